/*
 * Connects WrongOttIdDlgFragment to its inflated layout. The constructor looks up each view by id,
 * checks its type and writes it into the matching fragment field. It also routes clicks on the
 * Close container to onCloseBtnClClick. unbind nulls those fields and removes the click listener,
 * and it may run only once.
 */
package com.miravan.anyplayiptv.ui.activities.main.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

public class WrongOttIdDlgFragment_ViewBinding implements Unbinder {
  private WrongOttIdDlgFragment target;

  private View closeBtnClView;

  /**
   * Each findRequired call and castView throw an IllegalStateException naming the field when the
   * id is missing or the view has another type, so a layout lacking any of these views fails here.
   */
  public WrongOttIdDlgFragment_ViewBinding(final WrongOttIdDlgFragment target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_WrongOttIdDlgFrag, "field 'titleTv'", TextView.class);
    target.textTv = Utils.findRequiredViewAsType(source, R.id.textTv_WrongOttIdDlgFrag, "field 'textTv'", TextView.class);
    target.repeatTv = Utils.findRequiredViewAsType(source, R.id.repeatTv_WrongOttIdDlgFrag, "field 'repeatTv'", TextView.class);
    target.closeTv = Utils.findRequiredViewAsType(source, R.id.closeTv_WrongOttIdDlgFrag, "field 'closeTv'", TextView.class);
    target.repeatBtnCl = Utils.findRequiredViewAsType(source, R.id.repeatBtnCl_WrongOttIdDlgFrag, "field 'repeatBtnCl'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.closeBtnCl_WrongOttIdDlgFrag, "field 'closeBtnCl' and method 'onCloseBtnClClick'");
    target.closeBtnCl = Utils.castView(view, R.id.closeBtnCl_WrongOttIdDlgFrag, "field 'closeBtnCl'", ConstraintLayout.class);
    // Kept in this object so unbind can still remove the listener after the fragment's closeBtnCl
    // field is nulled.
    closeBtnClView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after one it has handled,
    // so a fast double tap calls onCloseBtnClClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseBtnClClick();
      }
    });
    target.closeIv = Utils.findRequiredViewAsType(source, R.id.closeIv_WrongOttIdDlgFrag, "field 'closeIv'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
  }

  @Override
  public void unbind() {
    WrongOttIdDlgFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.textTv = null;
    target.repeatTv = null;
    target.closeTv = null;
    target.repeatBtnCl = null;
    target.closeBtnCl = null;
    target.closeIv = null;
    target.timeTv = null;

    // Removing the listener stops a late click from reaching the fragment after unbinding.
    closeBtnClView.setOnClickListener(null);
    closeBtnClView = null;
  }
}
