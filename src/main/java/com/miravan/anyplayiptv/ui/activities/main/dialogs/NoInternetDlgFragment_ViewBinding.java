/*
 * Connects NoInternetDlgFragment's annotated fields to views in its inflated layout and sends taps
 * on the close container to onCloseBtnClClick. The constructor looks up each view by id and fails
 * when a view is missing or of the wrong type. unbind nulls every field and detaches the click
 * listener, and a second call throws.
 */
package com.miravan.anyplayiptv.ui.activities.main.dialogs;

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

public class NoInternetDlgFragment_ViewBinding implements Unbinder {
  private NoInternetDlgFragment target;

  /**
   * Only the close container gets a click listener, so only that view is kept for unbind to
   * detach.
   */
  private View closeBtnClView;

  @UiThread
  public NoInternetDlgFragment_ViewBinding(final NoInternetDlgFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field when the id is absent or the view has a
    // different type.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_NoInternetDlgFrag, "field 'titleTv'", TextView.class);
    target.textTv = Utils.findRequiredViewAsType(source, R.id.textTv_NoInternetDlgFrag, "field 'textTv'", TextView.class);
    target.repeatTv = Utils.findRequiredViewAsType(source, R.id.repeatTv_NoInternetDlgFrag, "field 'repeatTv'", TextView.class);
    target.closeTv = Utils.findRequiredViewAsType(source, R.id.closeTv_NoInternetDlgFrag, "field 'closeTv'", TextView.class);
    target.repeatBtnCl = Utils.findRequiredViewAsType(source, R.id.repeatBtnCl_NoInternetDlgFrag, "field 'repeatBtnCl'", ConstraintLayout.class);
    // Found as a plain view first because the same view is both cast into the field and given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.closeBtnCl_NoInternetDlgFrag, "field 'closeBtnCl' and method 'onCloseBtnClClick'");
    target.closeBtnCl = Utils.castView(view, R.id.closeBtnCl_NoInternetDlgFrag, "field 'closeBtnCl'", ConstraintLayout.class);
    closeBtnClView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a rapid double tap
    // dismisses once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseBtnClClick();
      }
    });
    target.closeIv = Utils.findRequiredViewAsType(source, R.id.closeIv_NoInternetDlgFrag, "field 'closeIv'", ImageView.class);
    // Clock view from the shared header layout, matched by its header id.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoInternetDlgFragment target = this.target;
    // Clearing target first makes a repeated unbind throw rather than clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.textTv = null;
    target.repeatTv = null;
    target.closeTv = null;
    target.repeatBtnCl = null;
    target.closeBtnCl = null;
    target.closeIv = null;
    target.timeTv = null;

    // Detaching the listener stops later taps from calling into a fragment whose fields are now
    // null.
    closeBtnClView.setOnClickListener(null);
    closeBtnClView = null;
  }
}
