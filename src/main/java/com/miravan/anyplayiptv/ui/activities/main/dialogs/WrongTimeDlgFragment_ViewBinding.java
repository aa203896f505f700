/*
 * Binds WrongTimeDlgFragment's five view fields from the inflated layout and routes clicks on the
 * Close container to onCloseBtnClClick. unbind nulls the fields and removes that listener, and it
 * may run only once.
 */
package com.miravan.anyplayiptv.ui.activities.main.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

public class WrongTimeDlgFragment_ViewBinding implements Unbinder {
  private WrongTimeDlgFragment target;

  private View closeBtnClView;

  public WrongTimeDlgFragment_ViewBinding(final WrongTimeDlgFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws an IllegalStateException naming the field when the id is
    // missing or the view has another type.
    target.textTv = Utils.findRequiredViewAsType(source, R.id.textTv_WrongTimeDlgFrag, "field 'textTv'", TextView.class);
    target.textDtTv = Utils.findRequiredViewAsType(source, R.id.textDtTv_WrongTimeDlgFrag, "field 'textDtTv'", TextView.class);
    target.text2Tv = Utils.findRequiredViewAsType(source, R.id.text2Tv_WrongTimeDlgFrag, "field 'text2Tv'", TextView.class);
    target.closeTv = Utils.findRequiredViewAsType(source, R.id.closeTv_WrongDlgFrag, "field 'closeTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
    // The Close container has no fragment field, so only this binding keeps a reference, which
    // unbind needs to clear its listener.
    view = Utils.findRequiredView(source, R.id.closeBtnCl_WrongTimeDlgFrag, "method 'onCloseBtnClClick'");
    closeBtnClView = view;
    // The debouncing listener ignores clicks that follow too quickly after one it has handled, so
    // dismiss is requested once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseBtnClClick();
      }
    });
  }

  @Override
  public void unbind() {
    WrongTimeDlgFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTv = null;
    target.textDtTv = null;
    target.text2Tv = null;
    target.closeTv = null;
    target.timeTv = null;

    closeBtnClView.setOnClickListener(null);
    closeBtnClView = null;
  }
}
