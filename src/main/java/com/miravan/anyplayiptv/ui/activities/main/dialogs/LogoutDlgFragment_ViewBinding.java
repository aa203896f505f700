/*
 * Connects LogoutDlgFragment's annotated fields to views in its inflated layout and sends taps on
 * the two button containers to onNoClClick and onYesClClick. The constructor looks up each view by
 * id and fails when a view is missing or of the wrong type. unbind reverses this by nulling the
 * fields and removing the click listeners, and it may run only once.
 */
package com.miravan.anyplayiptv.ui.activities.main.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

public class LogoutDlgFragment_ViewBinding implements Unbinder {
  private LogoutDlgFragment target;

  /**
   * The container views are kept here so that unbind can detach their click listeners.
   */
  private View noClView;

  private View yesClView;

  @UiThread
  public LogoutDlgFragment_ViewBinding(final LogoutDlgFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field and method when the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.noCl_LogoutDlgFrag, "field 'noCl' and method 'onNoClClick'");
    target.noCl = Utils.castView(view, R.id.noCl_LogoutDlgFrag, "field 'noCl'", ConstraintLayout.class);
    noClView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a rapid double tap
    // triggers one dismissal.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoClClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.yesCl_LogoutDlgFrag, "field 'yesCl' and method 'onYesClClick'");
    target.yesCl = Utils.castView(view, R.id.yesCl_LogoutDlgFrag, "field 'yesCl'", ConstraintLayout.class);
    yesClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYesClClick();
      }
    });
    // Clock view from the shared header layout, matched by its header id rather than a
    // dialog-specific one.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.headerTv_LogoutDlgFrag, "field 'headerTv'", TextView.class);
    target.noTv = Utils.findRequiredViewAsType(source, R.id.noTv_LogoutDlgFrag, "field 'noTv'", TextView.class);
    target.yesTv = Utils.findRequiredViewAsType(source, R.id.yesTv_LogoutDlgFrag, "field 'yesTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoutDlgFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noCl = null;
    target.yesCl = null;
    target.timeTv = null;
    target.headerTv = null;
    target.noTv = null;
    target.yesTv = null;

    // Detaching the listeners stops later taps from reaching a fragment whose fields are now null.
    noClView.setOnClickListener(null);
    noClView = null;
    yesClView.setOnClickListener(null);
    yesClView = null;
  }
}
