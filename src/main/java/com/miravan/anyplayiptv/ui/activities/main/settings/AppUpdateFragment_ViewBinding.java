/*
 * Binds AppUpdateFragment's annotated fields to views in its inflated layout and wires the two
 * button containers' clicks to the fragment's handlers. ButterKnife.bind in the fragment's
 * onCreateView constructs it and returns it as the Unbinder. The constructor runs on the UI thread
 * after inflation, and unbind() reverses every assignment once.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class AppUpdateFragment_ViewBinding implements Unbinder {
  private AppUpdateFragment target;

  /**
   * Kept so unbind() can detach the click listener even after the fragment's own field has been
   * nulled.
   */
  private View updateBtnClView;

  private View updateLaterBtnClView;

  @UiThread
  public AppUpdateFragment_ViewBinding(final AppUpdateFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is missing from
    // the layout, so every bound view must exist.
    target.updateCl = Utils.findRequiredViewAsType(source, R.id.updateCl_AppUpdateFrag, "field 'updateCl'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.updateBtnCl_AppUpdateFrag, "field 'updateBtnCl' and method 'onUpdateBtnClClick'");
    target.updateBtnCl = Utils.castView(view, R.id.updateBtnCl_AppUpdateFrag, "field 'updateBtnCl'", ConstraintLayout.class);
    updateBtnClView = view;
    // The debouncing listener drops a repeat click delivered before the previous one is reset, so
    // a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUpdateBtnClClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.updateLaterBtnCl_AppUpdateFrag, "field 'updateLaterBtnCl' and method 'onUpdateLaterBtnClClick'");
    target.updateLaterBtnCl = Utils.castView(view, R.id.updateLaterBtnCl_AppUpdateFrag, "field 'updateLaterBtnCl'", ConstraintLayout.class);
    updateLaterBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUpdateLaterBtnClClick();
      }
    });
    target.processingCl = Utils.findRequiredViewAsType(source, R.id.processingCl_AppUpdateFrag, "field 'processingCl'", ConstraintLayout.class);
    target.processingIv = Utils.findRequiredViewAsType(source, R.id.processingIv_AppUpdateFrag, "field 'processingIv'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppUpdateFragment target = this.target;
    // A second unbind() throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updateCl = null;
    target.updateBtnCl = null;
    target.updateLaterBtnCl = null;
    target.processingCl = null;
    target.processingIv = null;
    target.timeTv = null;
    target.progressBar = null;

    // Removing the listeners stops the views' anonymous listeners from keeping the fragment
    // reachable after unbinding.
    updateBtnClView.setOnClickListener(null);
    updateBtnClView = null;
    updateLaterBtnClView.setOnClickListener(null);
    updateLaterBtnClView = null;
  }
}
