/*
 * Binds each annotated view field of PasswordLibraryDlgFragment to its view in the inflated
 * layout, wires two click handlers, and undoes both in unbind. The constructor looks up every view
 * by id in source and fails when a required view is missing or of another type. The enter and back
 * containers get debouncing click listeners that call onEnterBtnClClick and onBackBtnClClick on
 * the fragment. unbind nulls every field and detaches those listeners, and a second call throws
 * IllegalStateException.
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

public class PasswordLibraryDlgFragment_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind and checked there to detect a second call.
   */
  private PasswordLibraryDlgFragment target;

  /**
   * Held only so unbind can detach the listeners on these two views.
   */
  private View enterBtnClView;

  private View backBtnClView;

  public PasswordLibraryDlgFragment_ViewBinding(final PasswordLibraryDlgFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_PasswordLibraryDlgFrag, "field 'titleTv'", TextView.class);
    target.passwordCapTv = Utils.findRequiredViewAsType(source, R.id.passwordCapTv_PasswordLibraryDlgFrag, "field 'passwordCapTv'", TextView.class);
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
    target.passwordErrorTv = Utils.findRequiredViewAsType(source, R.id.passwordErrorTv_PasswordLibraryDlgFrag, "field 'passwordErrorTv'", TextView.class);
    target.passwordCl = Utils.findRequiredViewAsType(source, R.id.passwordCl_PasswordLibraryDlgFrag, "field 'passwordCl'", ConstraintLayout.class);
    target.passwordTv = Utils.findRequiredViewAsType(source, R.id.passwordTv_PasswordLibraryDlgFrag, "field 'passwordTv'", TextView.class);
    // Kept as a plain View, so no type check is made.
    target.passwordCursorV = Utils.findRequiredView(source, R.id.passwordCursorV_PasswordLibraryDlgFrag, "field 'passwordCursorV'");
    target.passwordHintTv = Utils.findRequiredViewAsType(source, R.id.passwordHintTv_PasswordLibraryDlgFrag, "field 'passwordHintTv'", TextView.class);
    // Found once, then cast for the field and given the click listener, so both refer to the same
    // view.
    view = Utils.findRequiredView(source, R.id.enterBtnCl_PasswordLibraryDlgFrag, "field 'enterBtnCl' and method 'onEnterBtnClClick'");
    target.enterBtnCl = Utils.castView(view, R.id.enterBtnCl_PasswordLibraryDlgFrag, "field 'enterBtnCl'", ConstraintLayout.class);
    enterBtnClView = view;
    // DebouncingOnClickListener ignores repeat clicks arriving right after one it has handled, so
    // one tap dismisses once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEnterBtnClClick();
      }
    });
    target.enterIv = Utils.findRequiredViewAsType(source, R.id.enterIv_PasswordLibraryDlgFrag, "field 'enterIv'", ImageView.class);
    target.enterTv = Utils.findRequiredViewAsType(source, R.id.enterTv_PasswordLibraryDlgFrag, "field 'enterTv'", TextView.class);
    // The back container is bound the same way as the enter container, with onBackBtnClClick as
    // handler.
    view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
    target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    backBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackBtnClClick();
      }
    });
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
    // The header clock's own timer is started and stopped by the fragment's lifecycle methods.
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
  public void unbind() {
    PasswordLibraryDlgFragment target = this.target;
    // Clearing target first makes a repeated unbind fail instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled fields let the fragment's blink task see passwordCursorV as null and stop its timer.
    target.titleTv = null;
    target.passwordCapTv = null;
    target.backTv = null;
    target.passwordErrorTv = null;
    target.passwordCl = null;
    target.passwordTv = null;
    target.passwordCursorV = null;
    target.passwordHintTv = null;
    target.enterBtnCl = null;
    target.enterIv = null;
    target.enterTv = null;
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

    // Detaching the listeners drops their references to the fragment.
    enterBtnClView.setOnClickListener(null);
    enterBtnClView = null;
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
