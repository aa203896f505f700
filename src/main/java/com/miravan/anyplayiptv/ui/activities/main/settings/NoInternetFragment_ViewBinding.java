/*
 * Connects NoInternetFragment's four view fields to views in the given layout and sends clicks on
 * the back button to onBackBtnClClick through a debouncing listener. unbind reverses this. It can
 * run only once.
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

public class NoInternetFragment_ViewBinding implements Unbinder {
  private NoInternetFragment target;

  /**
   * Holds the back button view so unbind can remove its click listener after the fragment field is
   * cleared.
   */
  private View view7f0b0086;

  public NoInternetFragment_ViewBinding(final NoInternetFragment target, View source) {
    this.target = target;

    View view;
    target.repeatBtnCl = Utils.findRequiredViewAsType(source, R.id.repeatBtnCl_NoInternetFrag, "field 'repeatBtnCl'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
    target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    view7f0b0086 = view;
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
    NoInternetFragment target = this.target;
    // A second unbind call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repeatBtnCl = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.timeTv = null;

    view7f0b0086.setOnClickListener(null);
    view7f0b0086 = null;
  }
}
