/*
 * Binds the views of the BufferSizeDlgFragment layout onto that fragment's fields and routes
 * clicks on the shared back button to its onBackBtnClClick. The constructor looks up every view in
 * the given source hierarchy, checking each against its declared type, and attaches a click
 * listener to the back button only. unbind reverses this: it nulls each bound field and detaches
 * the listener. It can run only once, because it clears target and a second call throws.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

public class BufferSizeDlgFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first thing in unbind; null therefore means the bindings
   * are already gone.
   */
  private BufferSizeDlgFragment target;

  /**
   * Keeps the raw back button view so unbind can remove the click listener set on it.
   */
  private View backBtnClView;

  /**
   * source is the inflated root; each required lookup fails if its id is absent from that
   * hierarchy or the view is not of the requested class.
   */
  public BufferSizeDlgFragment_ViewBinding(final BufferSizeDlgFragment target, View source) {
    this.target = target;

    View view;
    // The quoted string only names the field and method in the failure message; it plays no part
    // in the lookup.
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.headerTv_BufferSizeFrag, "field 'headerTv'", TextView.class);
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
    target.autoBtnCl = Utils.findRequiredViewAsType(source, R.id.autoBtnCl_BufferSizeFrag, "field 'autoBtnCl'", ConstraintLayout.class);
    target.autoIv = Utils.findRequiredViewAsType(source, R.id.autoIv_BufferSizeFrag, "field 'autoIv'", ImageView.class);
    target.autoTv = Utils.findRequiredViewAsType(source, R.id.autoTv_BufferSizeFrag, "field 'autoTv'", TextView.class);
    target.ms500BtnCl = Utils.findRequiredViewAsType(source, R.id.ms500BtnCl_BufferSizeFrag, "field 'ms500BtnCl'", ConstraintLayout.class);
    target.ms500Iv = Utils.findRequiredViewAsType(source, R.id.ms500Iv_BufferSizeFrag, "field 'ms500Iv'", ImageView.class);
    target.ms500Tv = Utils.findRequiredViewAsType(source, R.id.ms500Tv_BufferSizeFrag, "field 'ms500Tv'", TextView.class);
    target.ms700BtnCl = Utils.findRequiredViewAsType(source, R.id.ms700BtnCl_BufferSizeFrag, "field 'ms700BtnCl'", ConstraintLayout.class);
    target.ms700Iv = Utils.findRequiredViewAsType(source, R.id.ms700Iv_BufferSizeFrag, "field 'ms700Iv'", ImageView.class);
    target.ms700Tv = Utils.findRequiredViewAsType(source, R.id.ms700Tv_BufferSizeFrag, "field 'ms700Tv'", TextView.class);
    target.ms1000BtnCl = Utils.findRequiredViewAsType(source, R.id.ms1000BtnCl_BufferSizeFrag, "field 'ms1000BtnCl'", ConstraintLayout.class);
    target.ms1000Iv = Utils.findRequiredViewAsType(source, R.id.ms1000Iv_BufferSizeFrag, "field 'ms1000Iv'", ImageView.class);
    target.ms1000Tv = Utils.findRequiredViewAsType(source, R.id.ms1000Tv_BufferSizeFrag, "field 'ms1000Tv'", TextView.class);
    target.ms2000BtnCl = Utils.findRequiredViewAsType(source, R.id.ms2000BtnCl_BufferSizeFrag, "field 'ms2000BtnCl'", ConstraintLayout.class);
    target.ms2000Iv = Utils.findRequiredViewAsType(source, R.id.ms2000Iv_BufferSizeFrag, "field 'ms2000Iv'", ImageView.class);
    target.ms2000Tv = Utils.findRequiredViewAsType(source, R.id.ms2000Tv_BufferSizeFrag, "field 'ms2000Tv'", TextView.class);
    target.ms3000BtnCl = Utils.findRequiredViewAsType(source, R.id.ms3000BtnCl_BufferSizeFrag, "field 'ms3000BtnCl'", ConstraintLayout.class);
    target.ms3000Iv = Utils.findRequiredViewAsType(source, R.id.ms3000Iv_BufferSizeFrag, "field 'ms3000Iv'", ImageView.class);
    target.ms3000Tv = Utils.findRequiredViewAsType(source, R.id.ms3000Tv_BufferSizeFrag, "field 'ms3000Tv'", TextView.class);
    target.ms4000BtnCl = Utils.findRequiredViewAsType(source, R.id.ms4000BtnCl_BufferSizeFrag, "field 'ms4000BtnCl'", ConstraintLayout.class);
    target.ms4000Iv = Utils.findRequiredViewAsType(source, R.id.ms4000Iv_BufferSizeFrag, "field 'ms4000Iv'", ImageView.class);
    target.ms4000Tv = Utils.findRequiredViewAsType(source, R.id.ms4000Tv_BufferSizeFrag, "field 'ms4000Tv'", TextView.class);
    target.ms5000BtnCl = Utils.findRequiredViewAsType(source, R.id.ms5000BtnCl_BufferSizeFrag, "field 'ms5000BtnCl'", ConstraintLayout.class);
    target.ms5000Iv = Utils.findRequiredViewAsType(source, R.id.ms5000Iv_BufferSizeFrag, "field 'ms5000Iv'", ImageView.class);
    target.ms5000Tv = Utils.findRequiredViewAsType(source, R.id.ms5000Tv_BufferSizeFrag, "field 'ms5000Tv'", TextView.class);
    target.ms10000BtnCl = Utils.findRequiredViewAsType(source, R.id.ms10000BtnCl_BufferSizeFrag, "field 'ms10000BtnCl'", ConstraintLayout.class);
    target.ms10000Iv = Utils.findRequiredViewAsType(source, R.id.ms10000Iv_BufferSizeFrag, "field 'ms10000Iv'", ImageView.class);
    target.ms10000Tv = Utils.findRequiredViewAsType(source, R.id.ms10000Tv_BufferSizeFrag, "field 'ms10000Tv'", TextView.class);
    // The back button is found untyped first and then cast, because the same view is also kept in
    // backBtnClView and given the click listener.
    view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
    target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    backBtnClView = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a double tap calls onBackBtnClClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the final constructor parameter, not this.target, so the listener keeps the
        // fragment reachable until unbind detaches it.
        target.onBackBtnClClick();
      }
    });
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
  }

  @Override
  public void unbind() {
    BufferSizeDlgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
    target.backTv = null;
    target.autoBtnCl = null;
    target.autoIv = null;
    target.autoTv = null;
    target.ms500BtnCl = null;
    target.ms500Iv = null;
    target.ms500Tv = null;
    target.ms700BtnCl = null;
    target.ms700Iv = null;
    target.ms700Tv = null;
    target.ms1000BtnCl = null;
    target.ms1000Iv = null;
    target.ms1000Tv = null;
    target.ms2000BtnCl = null;
    target.ms2000Iv = null;
    target.ms2000Tv = null;
    target.ms3000BtnCl = null;
    target.ms3000Iv = null;
    target.ms3000Tv = null;
    target.ms4000BtnCl = null;
    target.ms4000Iv = null;
    target.ms4000Tv = null;
    target.ms5000BtnCl = null;
    target.ms5000Iv = null;
    target.ms5000Tv = null;
    target.ms10000BtnCl = null;
    target.ms10000Iv = null;
    target.ms10000Tv = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.timeTv = null;

    // Detaching the listener drops its captured reference to the fragment, so a late click after
    // unbind cannot reach it.
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
