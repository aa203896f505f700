/*
 * Binds PasswordGroupsDlgFragment's views and the click listeners of its set-password and back
 * containers. The constructor finds each required id under `source`, casts it to the field's type
 * and assigns it to the fragment; the two containers forward clicks to onSetPasswordBtnClClick and
 * onBackBtnClClick. unbind nulls those fields, detaches both listeners and throws if called a
 * second time.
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

public class PasswordGroupsDlgFragment_ViewBinding implements Unbinder {
  private PasswordGroupsDlgFragment target;

  /**
   * Kept apart from the fragment field so unbind can still reach the view to remove its listener
   * after the field is nulled.
   */
  private View setPasswordBtnClView;

  private View backBtnClView;

  /**
   * Any of these ids missing under `source`, or bound to a view of the wrong type, makes
   * ButterKnife throw, so binding fails as a whole.
   */
  public PasswordGroupsDlgFragment_ViewBinding(final PasswordGroupsDlgFragment target,
      View source) {
    this.target = target;

    View view;
    target.chanelTv = Utils.findRequiredViewAsType(source, R.id.chanelTv_PasswordGroupsDlgFrag, "field 'chanelTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setPasswordBtnCl_PasswordGroupsDlgFrag, "field 'setPasswordBtnCl' and method 'onSetPasswordBtnClClick'");
    target.setPasswordBtnCl = Utils.castView(view, R.id.setPasswordBtnCl_PasswordGroupsDlgFrag, "field 'setPasswordBtnCl'", ConstraintLayout.class);
    setPasswordBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetPasswordBtnClClick();
      }
    });
    target.setPasswordIv = Utils.findRequiredViewAsType(source, R.id.setPasswordIv_PasswordGroupsDlgFrag, "field 'setPasswordIv'", ImageView.class);
    target.setPasswordBtnTv = Utils.findRequiredViewAsType(source, R.id.setPasswordBtnTv_PasswordGroupsDlgFrag, "field 'setPasswordBtnTv'", TextView.class);
    // The back button ids come from the shared back-button views and must also be present under
    // `source`.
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
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PasswordGroupsDlgFragment target = this.target;
    // Guards against a second unbind; the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chanelTv = null;
    target.setPasswordBtnCl = null;
    target.setPasswordIv = null;
    target.setPasswordBtnTv = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.timeTv = null;
    target.backTv = null;

    // Detaching the listeners drops the anonymous classes' captured references to the fragment.
    setPasswordBtnClView.setOnClickListener(null);
    setPasswordBtnClView = null;
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
