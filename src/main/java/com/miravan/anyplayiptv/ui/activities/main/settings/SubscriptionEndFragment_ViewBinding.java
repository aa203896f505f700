/*
 * Binds the five view fields of SubscriptionEndFragment to its inflated layout and wires clicks on
 * the back button to onBackBtnClClick; unbind reverses both. The back button view is looked up
 * once, cast into its field, and also kept in backBtnClView so that unbind can remove the listener
 * it was given.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class SubscriptionEndFragment_ViewBinding implements Unbinder {
  private SubscriptionEndFragment target;

  /**
   * Held apart from the target's field because unbind nulls the target's fields before it detaches
   * the listener.
   */
  private View backBtnClView;

  public SubscriptionEndFragment_ViewBinding(final SubscriptionEndFragment target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_SubscriptionEndFrag, "field 'titleTv'", TextView.class);
    target.paymentBtnCl = Utils.findRequiredViewAsType(source, R.id.paymentBtnCl_SubscriptionEndFrag, "field 'paymentBtnCl'", ConstraintLayout.class);
    View view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
    target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    backBtnClView = view;
    // DebouncingOnClickListener ignores clicks that come too soon after an accepted one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClClick();
      }
    });
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionEndFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.paymentBtnCl = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.timeTv = null;

    // Detaches the listener so the view no longer holds the anonymous listener and, through it,
    // the fragment.
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
