/*
 * Connects PaySubscriptionFragment's nine view fields to views in the given layout and sends back
 * button clicks to onBackBtnClClick through a debouncing listener. The constructor does all
 * lookups. ButterKnife's findRequiredView helpers throw if an id is missing or has the wrong type.
 * unbind clears every field and the listener.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.miravan.anyplayiptv.R;

public class PaySubscriptionFragment_ViewBinding implements Unbinder {
  private PaySubscriptionFragment target;

  /**
   * Holds the back button view so unbind can still reach it to remove the click listener.
   */
  private View view7f0b0086;

  public PaySubscriptionFragment_ViewBinding(final PaySubscriptionFragment target, View source) {
    this.target = target;

    View view;
    target.qrUrl1Iv = Utils.findRequiredViewAsType(source, R.id.qrUrl1Iv_PaySubscriptionFrag, "field 'qrUrl1Iv'", RoundedImageView.class);
    target.url1Tv = Utils.findRequiredViewAsType(source, R.id.url1Tv_PaySubscriptionFrag, "field 'url1Tv'", TextView.class);
    target.text1Tv = Utils.findRequiredViewAsType(source, R.id.text1Tv_PaySubscriptionFrag, "field 'text1Tv'", TextView.class);
    target.qrUrl2Iv = Utils.findRequiredViewAsType(source, R.id.qrUrl2Iv_PaySubscriptionFrag, "field 'qrUrl2Iv'", RoundedImageView.class);
    target.url2Tv = Utils.findRequiredViewAsType(source, R.id.url2Tv_PaySubscriptionFrag, "field 'url2Tv'", TextView.class);
    target.text2Tv = Utils.findRequiredViewAsType(source, R.id.text2Tv_PaySubscriptionFrag, "field 'text2Tv'", TextView.class);
    // The back button is looked up once and used both for the backBtnCl field and for the click
    // listener.
    view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
    target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    view7f0b0086 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap calls back(act) only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackBtnClClick();
      }
    });
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PaySubscriptionFragment target = this.target;
    // Calling unbind a second time throws here, so the binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrUrl1Iv = null;
    target.url1Tv = null;
    target.text1Tv = null;
    target.qrUrl2Iv = null;
    target.url2Tv = null;
    target.text2Tv = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.timeTv = null;

    // Removing the listener stops the retained button view from referencing the fragment through
    // the anonymous listener.
    view7f0b0086.setOnClickListener(null);
    view7f0b0086 = null;
  }
}
