/*
 * Connects SubscriptionEndDlgFragment's annotated fields and click methods to the views of its
 * inflated layout, and later undoes that link. ButterKnife.bind in the fragment's onCreateView
 * builds this binder. The constructor finds each view by id, casts it to the declared type, and
 * stores it in the fragment's package-private fields. It also attaches debounced click listeners
 * to the three button containers. unbind nulls those fields and removes the listeners.
 */
package com.miravan.anyplayiptv.ui.activities.main.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

public class SubscriptionEndDlgFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, so a second unbind call can be detected.
   */
  private SubscriptionEndDlgFragment target;

  /**
   * Kept only so that unbind can remove the listener from this container.
   */
  private View paymentBtnClickView;

  private View closeBtnClickView;

  private View closeBtn2ClickView;

  public SubscriptionEndDlgFragment_ViewBinding(final SubscriptionEndDlgFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the id is missing or the view is not of the given class; the
    // quoted description goes into the message.
    target.mainCl = Utils.findRequiredViewAsType(source, R.id.mainCl_SubscriptionEndDlgFrag, "field 'mainCl'", ConstraintLayout.class);
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.headerTv_SubscriptionEndDlgFrag, "field 'headerTv'", TextView.class);
    target.paymentTv = Utils.findRequiredViewAsType(source, R.id.paymentTv_SubscriptionEndDlgFrag, "field 'paymentTv'", TextView.class);
    target.closeTv = Utils.findRequiredViewAsType(source, R.id.closeTv_SubscriptionEndDlgFrag, "field 'closeTv'", TextView.class);
    target.header2Tv = Utils.findRequiredViewAsType(source, R.id.header2Tv_SubscriptionEndDlgFrag, "field 'header2Tv'", TextView.class);
    target.close2Tv = Utils.findRequiredViewAsType(source, R.id.close2Tv_SubscriptionEndDlgFrag, "field 'close2Tv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_SubscriptionEndDlgFrag, "field 'titleTv'", TextView.class);
    // Found once and cast separately because the same view serves both as the paymentBtnCl field
    // and as the click source.
    view = Utils.findRequiredView(source, R.id.paymentBtnCl_SubscriptionEndDlgFrag, "field 'paymentBtnCl' and method 'onPaymentBtnClClick'");
    target.paymentBtnCl = Utils.castView(view, R.id.paymentBtnCl_SubscriptionEndDlgFrag, "field 'paymentBtnCl'", ConstraintLayout.class);
    paymentBtnClickView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on a posted
    // callback, so a quick double tap calls onPaymentBtnClClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPaymentBtnClClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeBtnCl_SubscriptionEndDlgFrag, "field 'closeBtnCl' and method 'onCloseBtnClClick'");
    target.closeBtnCl = Utils.castView(view, R.id.closeBtnCl_SubscriptionEndDlgFrag, "field 'closeBtnCl'", ConstraintLayout.class);
    closeBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseBtnClClick();
      }
    });
    target.dealerCl = Utils.findRequiredViewAsType(source, R.id.dealerCl_SubscriptionEndDlgFrag, "field 'dealerCl'", ConstraintLayout.class);
    target.time2Tv = Utils.findRequiredViewAsType(source, R.id.time2Tv_SubscriptionEndDlgFrag, "field 'time2Tv'", TimeTextView.class);
    view = Utils.findRequiredView(source, R.id.closeBtn2Cl_SubscriptionEndDlgFrag, "field 'closeBtn2Cl' and method 'onCloseBtn2ClClick'");
    target.closeBtn2Cl = Utils.castView(view, R.id.closeBtn2Cl_SubscriptionEndDlgFrag, "field 'closeBtn2Cl'", ConstraintLayout.class);
    closeBtn2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseBtn2ClClick();
      }
    });
    // This id belongs to the shared header layout rather than to the dialog's own ids.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionEndDlgFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainCl = null;
    target.headerTv = null;
    target.paymentTv = null;
    target.closeTv = null;
    target.header2Tv = null;
    target.close2Tv = null;
    target.titleTv = null;
    target.paymentBtnCl = null;
    target.closeBtnCl = null;
    target.dealerCl = null;
    target.time2Tv = null;
    target.closeBtn2Cl = null;
    target.timeTv = null;

    // Removing the listeners drops the anonymous classes, which hold the captured target, so the
    // views no longer keep the fragment reachable.
    paymentBtnClickView.setOnClickListener(null);
    paymentBtnClickView = null;
    closeBtnClickView.setOnClickListener(null);
    closeBtnClickView = null;
    closeBtn2ClickView.setOnClickListener(null);
    closeBtn2ClickView = null;
  }
}
