/*
 * Binds the password dialog's views onto the fields of a PasswordDlgFragment and wires its apply
 * and back buttons. The constructor looks up each view under `source` by id, casts it to the
 * field's type and assigns it to the target. The apply and back containers also get click
 * listeners that forward to the fragment's onApplyBtnClClick and onBackBtnClClick. unbind reverses
 * all of this: it nulls every bound field and detaches both listeners, and it may run only once
 * per binding.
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

public class PasswordDlgFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the fragment's fields; it becomes null after the first unbind, which
   * marks this binding as spent.
   */
  private PasswordDlgFragment target;

  /**
   * The raw clickable view is kept separately because unbind still needs it to remove the listener
   * after the fragment's field has been cleared.
   */
  private View applyBtnClView;

  private View backBtnClView;

  /**
   * Every id below must exist in the tree under `source`, including ids named for other views such
   * as backTv_BackBtnView and timeTv_HeaderView; a missing view or a view of the wrong type makes
   * ButterKnife throw, so binding fails as a whole.
   */
  public PasswordDlgFragment_ViewBinding(final PasswordDlgFragment target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_PasswordDlgFrag, "field 'titleTv'", TextView.class);
    target.passwordCapTv = Utils.findRequiredViewAsType(source, R.id.passwordCapTv_PasswordDlgFrag, "field 'passwordCapTv'", TextView.class);
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
    target.passwordErrorTv = Utils.findRequiredViewAsType(source, R.id.passwordErrorTv_PasswordDlgFrag, "field 'passwordErrorTv'", TextView.class);
    target.passwordCl = Utils.findRequiredViewAsType(source, R.id.passwordCl_PasswordDlgFrag, "field 'passwordCl'", ConstraintLayout.class);
    target.passwordTv = Utils.findRequiredViewAsType(source, R.id.passwordTv_PasswordDlgFrag, "field 'passwordTv'", TextView.class);
    target.passwordCursorV = Utils.findRequiredView(source, R.id.passwordCursorV_PasswordDlgFrag, "field 'passwordCursorV'");
    target.passwordHintTv = Utils.findRequiredViewAsType(source, R.id.passwordHintTv_PasswordDlgFrag, "field 'passwordHintTv'", TextView.class);
    // The description names both the field and the click method, so an error for a missing view
    // points at both users of this id.
    view = Utils.findRequiredView(source, R.id.applyBtnCl_PasswordDlgFrag, "field 'applyBtnCl' and method 'onApplyBtnClClick'");
    // castView checks that the already-found view is a ConstraintLayout before it is stored in the
    // typed field.
    target.applyBtnCl = Utils.castView(view, R.id.applyBtnCl_PasswordDlgFrag, "field 'applyBtnCl'", ConstraintLayout.class);
    applyBtnClView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double press calls
    // onApplyBtnClClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyBtnClClick();
      }
    });
    target.applyIv = Utils.findRequiredViewAsType(source, R.id.applyIv_PasswordDlgFrag, "field 'applyIv'", ImageView.class);
    // The back button follows the same find, cast, remember and listen pattern as the apply
    // button.
    view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
    target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    backBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClClick();
      }
    });
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
    // The keypad containers and digit views are bound as fields only, and no click listeners are
    // attached to them here.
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
    PasswordDlgFragment target = this.target;
    // A second call throws IllegalStateException, so the owner must call unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.passwordCapTv = null;
    target.backTv = null;
    target.passwordErrorTv = null;
    target.passwordCl = null;
    target.passwordTv = null;
    target.passwordCursorV = null;
    target.passwordHintTv = null;
    target.applyBtnCl = null;
    target.applyIv = null;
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

    // Removing the listeners drops the anonymous classes' references to the fragment captured in
    // the constructor.
    applyBtnClView.setOnClickListener(null);
    applyBtnClView = null;
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
