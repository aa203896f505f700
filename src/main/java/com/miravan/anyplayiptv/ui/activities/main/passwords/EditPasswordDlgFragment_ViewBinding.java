/*
 * Wires the password-editing dialog's views into its fragment. The constructor looks up each
 * required view in the given source view by id, stores it in the matching field of the target, and
 * attaches debounced click listeners to the create and back button containers. Those listeners
 * call the fragment's handlers. unbind() reverses this by clearing every field, detaching the two
 * listeners and dropping the target, and it can run only once per binding because a second call
 * throws.
 */
package com.miravan.anyplayiptv.ui.activities.main.passwords;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

public class EditPasswordDlgFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private EditPasswordDlgFragment target;

  /**
   * Kept so unbind can remove the create button's listener after target.createBtnCl has already
   * been nulled. Only the create and back containers get listeners, so only they are stored here.
   */
  private View createBtnClView;

  private View backBtnClView;

  /**
   * Each lookup throws if the id is absent from source or the view has the wrong type. The quoted
   * description names the field (and method) in that error message, so the inflated hierarchy must
   * contain every id listed here.
   */
  public EditPasswordDlgFragment_ViewBinding(final EditPasswordDlgFragment target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_EditPasswordDlgFrag, "field 'titleTv'", TextView.class);
    target.passwordCapTv = Utils.findRequiredViewAsType(source, R.id.passwordCapTv_EditPasswordDlgFrag, "field 'passwordCapTv'", TextView.class);
    target.passwordNewCapTv = Utils.findRequiredViewAsType(source, R.id.passwordNewCapTv_EditPasswordDlgFrag, "field 'passwordNewCapTv'", TextView.class);
    target.createTv = Utils.findRequiredViewAsType(source, R.id.createTv_EditPasswordDlgFrag, "field 'createTv'", TextView.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.deleteTv_EditPasswordDlgFrag, "field 'deleteTv'", TextView.class);
    // The back, clock and keyboard views use ids from shared back-button, header and keyboard
    // views rather than this dialog's own ids, so the hierarchy must include views with those ids
    // too.
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
    target.passwordErrorTv = Utils.findRequiredViewAsType(source, R.id.passwordErrorTv_EditPasswordDlgFrag, "field 'passwordErrorTv'", TextView.class);
    target.passwordCl = Utils.findRequiredViewAsType(source, R.id.passwordCl_EditPasswordDlgFrag, "field 'passwordCl'", ConstraintLayout.class);
    target.passwordTv = Utils.findRequiredViewAsType(source, R.id.passwordTv_EditPasswordDlgFrag, "field 'passwordTv'", TextView.class);
    // Cursor views are bound as plain View, so no type check is made for them.
    target.passwordCursorV = Utils.findRequiredView(source, R.id.passwordCursorV_EditPasswordDlgFrag, "field 'passwordCursorV'");
    target.passwordHintTv = Utils.findRequiredViewAsType(source, R.id.passwordHintTv_EditPasswordDlgFrag, "field 'passwordHintTv'", TextView.class);
    target.passwordNewErrorTv = Utils.findRequiredViewAsType(source, R.id.passwordNewErrorTv_EditPasswordDlgFrag, "field 'passwordNewErrorTv'", TextView.class);
    target.passwordNewCl = Utils.findRequiredViewAsType(source, R.id.passwordNewCl_EditPasswordDlgFrag, "field 'passwordNewCl'", ConstraintLayout.class);
    target.passwordNewTv = Utils.findRequiredViewAsType(source, R.id.passwordNewTv_EditPasswordDlgFrag, "field 'passwordNewTv'", TextView.class);
    target.passwordNewCursorV = Utils.findRequiredView(source, R.id.passwordNewCursorV_EditPasswordDlgFrag, "field 'passwordNewCursorV'");
    target.passwordNewHintTv = Utils.findRequiredViewAsType(source, R.id.passwordNewHintTv_EditPasswordDlgFrag, "field 'passwordNewHintTv'", TextView.class);
    // Looked up once as a plain View so the same object can both be cast into the field and
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.createBtnCl_EditPasswordDlgFrag, "field 'createBtnCl' and method 'onCreateBtnClClick'");
    target.createBtnCl = Utils.castView(view, R.id.createBtnCl_EditPasswordDlgFrag, "field 'createBtnCl'", ConstraintLayout.class);
    createBtnClView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the main
    // thread, so rapid repeat presses collapse into one onCreateBtnClClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateBtnClClick();
      }
    });
    target.createIv = Utils.findRequiredViewAsType(source, R.id.createIv_EditPasswordDlgFrag, "field 'createIv'", ImageView.class);
    // The delete container is only stored; no click listener is attached to it here.
    target.deleteBtnCl = Utils.findRequiredViewAsType(source, R.id.deleteBtnCl_EditPasswordDlgFrag, "field 'deleteBtnCl'", ConstraintLayout.class);
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.deleteIv_EditPasswordDlgFrag, "field 'deleteIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
    target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    backBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClClick();
      }
    });
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
    // The on-screen digit keyboard views are only stored; this binding attaches no listeners to
    // them.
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
  public void unbind() {
    // Copying to a local and clearing the field first makes a second unbind fail with
    // IllegalStateException instead of running again.
    EditPasswordDlgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields releases the fragment's references to the views, so the hierarchy is
    // not held through them after unbinding.
    target.titleTv = null;
    target.passwordCapTv = null;
    target.passwordNewCapTv = null;
    target.createTv = null;
    target.deleteTv = null;
    target.backTv = null;
    target.passwordErrorTv = null;
    target.passwordCl = null;
    target.passwordTv = null;
    target.passwordCursorV = null;
    target.passwordHintTv = null;
    target.passwordNewErrorTv = null;
    target.passwordNewCl = null;
    target.passwordNewTv = null;
    target.passwordNewCursorV = null;
    target.passwordNewHintTv = null;
    target.createBtnCl = null;
    target.createIv = null;
    target.deleteBtnCl = null;
    target.deleteIv = null;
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

    // Listeners are removed through the stored views because the target's fields were already
    // nulled above. The anonymous listeners capture the target, so detaching them also drops that
    // reference.
    createBtnClView.setOnClickListener(null);
    createBtnClView = null;
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
