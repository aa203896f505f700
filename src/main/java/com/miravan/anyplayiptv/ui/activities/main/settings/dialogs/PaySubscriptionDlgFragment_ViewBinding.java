/*
 * Binds the fragment's view fields at run time in ButterKnife's binder format. The constructor
 * looks up each id in the source view and assigns the matching field, throwing if a view is
 * missing or of the wrong type. It also attaches a click listener to the back container that calls
 * onCloseBtnClClick. unbind nulls those fields, detaches the listener, and may run only once.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings.dialogs;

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
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;

public class PaySubscriptionDlgFragment_ViewBinding implements Unbinder {
  private PaySubscriptionDlgFragment target;

  /**
   * Kept so that unbind can remove the click listener after the target's backBtnCl field has been
   * cleared.
   */
  private View backBtnClView;

  @UiThread
  public PaySubscriptionDlgFragment_ViewBinding(final PaySubscriptionDlgFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.supportCap = Utils.findRequiredViewAsType(source, R.id.supportCap_PaySubscriptionDlgFrag, "field 'supportCap'", TextView.class);
    target.supportSiteTv = Utils.findRequiredViewAsType(source, R.id.supportSiteTv_PaySubscriptionDlgFrag, "field 'supportSiteTv'", TextView.class);
    target.supportSite2Tv = Utils.findRequiredViewAsType(source, R.id.supportSite2Tv_PaySubscriptionDlgFrag, "field 'supportSite2Tv'", TextView.class);
    target.pleaseContactTv = Utils.findRequiredViewAsType(source, R.id.pleaseContactTv_PaySubscriptionDlgFrag, "field 'pleaseContactTv'", TextView.class);
    target.pleaseContact2Tv = Utils.findRequiredViewAsType(source, R.id.pleaseContact2Tv_PaySubscriptionDlgFrag, "field 'pleaseContact2Tv'", TextView.class);
    target.qrUrl1Iv = Utils.findRequiredViewAsType(source, R.id.qrUrl1Iv_PaySubscriptionDlgFrag, "field 'qrUrl1Iv'", ImageRView.class);
    target.url1Tv = Utils.findRequiredViewAsType(source, R.id.url1Tv_PaySubscriptionDlgFrag, "field 'url1Tv'", TextView.class);
    target.text1Tv = Utils.findRequiredViewAsType(source, R.id.text1Tv_PaySubscriptionDlgFrag, "field 'text1Tv'", TextView.class);
    target.qrUrl2Iv = Utils.findRequiredViewAsType(source, R.id.qrUrl2Iv_PaySubscriptionDlgFrag, "field 'qrUrl2Iv'", ImageRView.class);
    target.url2Tv = Utils.findRequiredViewAsType(source, R.id.url2Tv_PaySubscriptionDlgFrag, "field 'url2Tv'", TextView.class);
    target.text2Tv = Utils.findRequiredViewAsType(source, R.id.text2Tv_PaySubscriptionDlgFrag, "field 'text2Tv'", TextView.class);
    // The back container is looked up once, then cast for the field and reused for the click
    // listener.
    view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onCloseBtnClClick'");
    target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    backBtnClView = view;
    // DebouncingOnClickListener drops a click that follows too soon after one it already handled,
    // so a double tap dismisses only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseBtnClClick();
      }
    });
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySubscriptionDlgFragment target = this.target;
    // The check is against this.target, which the next line clears, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.supportCap = null;
    target.supportSiteTv = null;
    target.supportSite2Tv = null;
    target.pleaseContactTv = null;
    target.pleaseContact2Tv = null;
    target.qrUrl1Iv = null;
    target.url1Tv = null;
    target.text1Tv = null;
    target.qrUrl2Iv = null;
    target.url2Tv = null;
    target.text2Tv = null;
    target.backBtnCl = null;
    target.backTv = null;
    target.backIv = null;
    target.timeTv = null;

    // Clearing the listener drops the anonymous class that holds the target fragment.
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
