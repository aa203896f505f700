/*
 * Connects CreatePasswordDlgFragment's annotated fields and click handlers to the views of an
 * inflated layout, and undoes that connection on unbind. The constructor looks up each view by id
 * with ButterKnife's internal Utils, not the app's own Utils class, and writes it into the
 * fragment's field. It also attaches click listeners to the create and back buttons that forward
 * to the fragment's handler methods. unbind may be called only once; after it, the fragment's view
 * fields are null and the listeners are removed.
 */
package com.miravan.anyplayiptv.ui.activities.main.passwords;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

public class CreatePasswordDlgFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, and a null value there means the bindings were already released.
   */
  private CreatePasswordDlgFragment target;

  /**
   * The two clickable views are kept so unbind can remove their listeners after the fragment's own
   * fields are set to null.
   */
  private View createBtnClView;

  private View backBtnClView;

  @UiThread
  public CreatePasswordDlgFragment_ViewBinding(final CreatePasswordDlgFragment target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing from source or
    // the view has another class, so a layout change fails at bind time rather than later.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_CreatePasswordDlgFrag, "field 'titleTv'", TextView.class);
    target.passwordCapTv = Utils.findRequiredViewAsType(source, R.id.passwordCapTv_CreatePasswordDlgFrag, "field 'passwordCapTv'", TextView.class);
    target.createTv = Utils.findRequiredViewAsType(source, R.id.createTv_CreatePasswordDlgFrag, "field 'createTv'", TextView.class);
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
    target.passwordErrorTv = Utils.findRequiredViewAsType(source, R.id.passwordErrorTv_CreatePasswordDlgFrag, "field 'passwordErrorTv'", TextView.class);
    target.passwordCl = Utils.findRequiredViewAsType(source, R.id.passwordCl_CreatePasswordDlgFrag, "field 'passwordCl'", ConstraintLayout.class);
    target.passwordTv = Utils.findRequiredViewAsType(source, R.id.passwordTv_CreatePasswordDlgFrag, "field 'passwordTv'", TextView.class);
    // The cursor is used only as a View, so it is found without a type check.
    target.passwordCursorV = Utils.findRequiredView(source, R.id.passwordCursorV_CreatePasswordDlgFrag, "field 'passwordCursorV'");
    target.passwordHintTv = Utils.findRequiredViewAsType(source, R.id.passwordHintTv_CreatePasswordDlgFrag, "field 'passwordHintTv'", TextView.class);
    View view;
    // The same view serves as both field and click target, and the description names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.createBtnCl_CreatePasswordDlgFrag, "field 'createBtnCl' and method 'onCreateBtnClClick'");
    target.createBtnCl = Utils.castView(view, R.id.createBtnCl_CreatePasswordDlgFrag, "field 'createBtnCl'", ConstraintLayout.class);
    createBtnClView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has handled the
    // previous one, so a quick double press runs onCreateBtnClClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateBtnClClick();
      }
    });
    target.createIv = Utils.findRequiredViewAsType(source, R.id.createIv_CreatePasswordDlgFrag, "field 'createIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
    target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    backBtnClView = view;
    // Back button clicks are forwarded to onBackBtnClClick in the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClClick();
      }
    });
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
    target.keyboardDigitCl = Utils.findRequiredViewAsType(source, R.id.keyboardDigitCl, "field 'keyboardDigitCl'", ConstraintLayout.class);
    target.kbDigit1Tv = Utils.findRequiredViewAsType(source, R.id.kbDigit1Tv, "field 'kbDigit1Tv'", TextView.class);
    target.kbDigit2Tv = Utils.findRequiredViewAsType(source, R.id.kbDigit2Tv, "field 'kbDigit2Tv'", TextView.class);
    target.kbDigit3Tv = Utils.findRequiredViewAsType(source, R.id.kbDigit3Tv, "field 'kbDigit3Tv'", TextView.class);
    target.kbDigit4Tv = Utils.findRequiredViewAsType(source, R.id.kbDigit4Tv, "field 'kbDigit4Tv'", TextView.class);
    target.kbDigit5Tv = Utils.findRequiredViewAsType(source, R.id.kbDigit5Tv, "field 'kbDigit5Tv'", TextView.class);
    target.kbDigit6Tv = Utils.findRequiredViewAsType(source, R.id.kbDigit6Tv, "field 'kbDigit6Tv'", TextView.class);
    target.kbDigit7Tv = Utils.findRequiredViewAsType(source, R.id.kbDigit7Tv, "field 'kbDigit7Tv'", TextView.class);
    target.kbDigit8Tv = Utils.findRequiredViewAsType(source, R.id.kbDigit8Tv, "field 'kbDigit8Tv'", TextView.class);
    target.kbDigit9Tv = Utils.findRequiredViewAsType(source, R.id.kbDigit9Tv, "field 'kbDigit9Tv'", TextView.class);
    target.kbDigit0Tv = Utils.findRequiredViewAsType(source, R.id.kbDigit0Tv, "field 'kbDigit0Tv'", TextView.class);
    target.kbDeleteCl = Utils.findRequiredViewAsType(source, R.id.kbDeleteCl, "field 'kbDeleteCl'", ConstraintLayout.class);
    target.kbEnterCl = Utils.findRequiredViewAsType(source, R.id.kbEnterCl, "field 'kbEnterCl'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatePasswordDlgFragment target = this.target;
    // target is read and then cleared, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null lets code that checks them, such as the fragment's timer task,
    // see that the views are gone.
    target.titleTv = null;
    target.passwordCapTv = null;
    target.createTv = null;
    target.backTv = null;
    target.passwordErrorTv = null;
    target.passwordCl = null;
    target.passwordTv = null;
    target.passwordCursorV = null;
    target.passwordHintTv = null;
    target.createBtnCl = null;
    target.createIv = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.timeTv = null;
    target.keyboardDigitCl = null;
    target.kbDigit1Tv = null;
    target.kbDigit2Tv = null;
    target.kbDigit3Tv = null;
    target.kbDigit4Tv = null;
    target.kbDigit5Tv = null;
    target.kbDigit6Tv = null;
    target.kbDigit7Tv = null;
    target.kbDigit8Tv = null;
    target.kbDigit9Tv = null;
    target.kbDigit0Tv = null;
    target.kbDeleteCl = null;
    target.kbEnterCl = null;

    // Listeners are removed through the saved references, because the fragment's own fields were
    // already set to null above.
    createBtnClView.setOnClickListener(null);
    createBtnClView = null;
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
