/*
 * Binds the dialog's views by resource id into the fragment's fields and wires its three button
 * containers to the fragment's click handlers. ButterKnife.bind in the fragment's onCreateView
 * creates this object, and unbind reverses every step. The container views are also kept here, so
 * their listeners can be removed after the fragment fields are nulled.
 */
package com.miravan.anyplayiptv.ui.activities.main.library;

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

public class RecentDeleteDlgFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it, and that is how a second unbind is detected.
   */
  private RecentDeleteDlgFragment target;

  /**
   * Held separately from target's fields so unbind can still reach the view to remove its click
   * listener.
   */
  private View deleteRecentBtnClView;

  private View deleteAllBtnClView;

  private View backBtnClView;

  @UiThread
  public RecentDeleteDlgFragment_ViewBinding(RecentDeleteDlgFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing from the layout or has the wrong view type,
    // and the quoted description names the field and method in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_RecentDeleteDlgFrag, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.deleteRecentBtnCl_RecentDeleteDlgFrag, "field 'deleteRecentBtnCl' and method 'onDeleteRecentBtnClClick'");
    target.deleteRecentBtnCl = Utils.castView(view, R.id.deleteRecentBtnCl_RecentDeleteDlgFrag, "field 'deleteRecentBtnCl'", ConstraintLayout.class);
    deleteRecentBtnClView = view;
    // ButterKnife's debouncing listener ignores further clicks until its re-enable is posted back
    // to the main thread, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteRecentBtnClClick();
      }
    });
    target.deleteRecentIv = Utils.findRequiredViewAsType(source, R.id.deleteRecentIv_RecentDeleteDlgFrag, "field 'deleteRecentIv'", ImageView.class);
    target.deleteRecentTv = Utils.findRequiredViewAsType(source, R.id.deleteRecentTv_RecentDeleteDlgFrag, "field 'deleteRecentTv'", TextView.class);
    // The same pattern is used for delete-all and back: find the view, cast it into the field,
    // keep the view, and attach a debounced click.
    view = Utils.findRequiredView(source, R.id.deleteAllBtnCl_RecentDeleteDlgFrag, "field 'deleteAllBtnCl' and method 'onDeleteAllBtnClClick'");
    target.deleteAllBtnCl = Utils.castView(view, R.id.deleteAllBtnCl_RecentDeleteDlgFrag, "field 'deleteAllBtnCl'", ConstraintLayout.class);
    deleteAllBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteAllBtnClClick();
      }
    });
    target.deleteAllIv = Utils.findRequiredViewAsType(source, R.id.deleteAllIv_RecentDeleteDlgFrag, "field 'deleteAllIv'", ImageView.class);
    target.deleteAllTv = Utils.findRequiredViewAsType(source, R.id.deleteAllTv_RecentDeleteDlgFrag, "field 'deleteAllTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
    target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    backBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClClick();
      }
    });
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentDeleteDlgFragment target = this.target;
    // A second unbind, or an unbind after a failed bind, throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.deleteRecentBtnCl = null;
    target.deleteRecentIv = null;
    target.deleteRecentTv = null;
    target.deleteAllBtnCl = null;
    target.deleteAllIv = null;
    target.deleteAllTv = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.timeTv = null;
    target.backTv = null;

    // Removing the listeners drops their references to the fragment, so the views no longer call
    // back into it.
    deleteRecentBtnClView.setOnClickListener(null);
    deleteRecentBtnClView = null;
    deleteAllBtnClView.setOnClickListener(null);
    deleteAllBtnClView = null;
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
