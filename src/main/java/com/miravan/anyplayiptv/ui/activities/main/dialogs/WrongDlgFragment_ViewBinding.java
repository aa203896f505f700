/*
 * Binds WrongDlgFragment's four text views to its layout and sends clicks on the close container
 * to onCloseBtnClClick; unbind reverses this. The close container has no field in the fragment, so
 * only its view reference is kept here, for unbind.
 */
package com.miravan.anyplayiptv.ui.activities.main.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

public class WrongDlgFragment_ViewBinding implements Unbinder {
  private WrongDlgFragment target;

  private View closeBtnClickView;

  public WrongDlgFragment_ViewBinding(final WrongDlgFragment target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_WrongDlgFrag, "field 'titleTv'", TextView.class);
    target.textTv = Utils.findRequiredViewAsType(source, R.id.textTv_WrongDlgFrag, "field 'textTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
    target.closeTv = Utils.findRequiredViewAsType(source, R.id.closeTv_WrongDlgFrag, "field 'closeTv'", TextView.class);
    // Throws if the id is missing; the description names only the method because no field receives
    // this view.
    view = Utils.findRequiredView(source, R.id.closeBtnCl_WrongDlgFrag, "method 'onCloseBtnClClick'");
    closeBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseBtnClClick();
      }
    });
  }

  @Override
  public void unbind() {
    WrongDlgFragment target = this.target;
    // Unbinding twice throws; the listener is then removed so that the captured target is
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.textTv = null;
    target.timeTv = null;
    target.closeTv = null;

    closeBtnClickView.setOnClickListener(null);
    closeBtnClickView = null;
  }
}
