/*
 * Wires a ServerUpdatingDlgFragment to its view tree. The constructor resolves every required
 * child by id into the fragment's fields: a server-choice panel (cdn, internet and no-test
 * buttons), an updating-progress panel, a server list, done and error panels, plus a shared back
 * button and header clock. Only the close and back buttons get debounced listeners, which forward
 * to onCloseBtnClClick and onBackBtnClClick. The other ConstraintLayout buttons are stored as
 * plain fields, with no click handling attached here. The binding holds the fragment and the two
 * clickable views until unbind runs once.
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
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort;
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;

/**
 * Unbind must be called exactly once per construction; a second call throws.
 */
public class ServerUpdatingDlgFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; a null value marks the bindings as already cleared.
   */
  private ServerUpdatingDlgFragment target;

  /**
   * Kept separately from target.closeBtnCl so its listener can be removed after the fragment
   * fields are nulled.
   */
  private View closeBtnClView;

  /**
   * Holds the back button for the same reason: unbind clears its listener after target.backBtnCl
   * is already null.
   */
  private View backBtnClView;

  /**
   * Each lookup throws at bind time if the id is absent or the view has another class. The layout
   * must therefore supply all these ids, with progressPb as an NVProgressBarShort and itemsRv as a
   * FastRecyclerView.
   */
  @UiThread
  public ServerUpdatingDlgFragment_ViewBinding(final ServerUpdatingDlgFragment target,
      View source) {
    this.target = target;

    View view;
    target.serverCl = Utils.findRequiredViewAsType(source, R.id.serverCl_ServerUpdatingDlgFrag, "field 'serverCl'", ConstraintLayout.class);
    target.serverSelectionTv = Utils.findRequiredViewAsType(source, R.id.serverSelectionTv_ServerUpdatingDlgFrag, "field 'serverSelectionTv'", TextView.class);
    // The cdn, internet and noTest buttons are fetched with findRequiredViewAsType alone, unlike
    // close and back, so this binding sets no listener on them.
    target.cdnBtnCl = Utils.findRequiredViewAsType(source, R.id.cdnBtnCl_ServerUpdatingDlgFrag, "field 'cdnBtnCl'", ConstraintLayout.class);
    target.cdnBtnIv = Utils.findRequiredViewAsType(source, R.id.cdnBtnIv_ServerUpdatingDlgFrag, "field 'cdnBtnIv'", ImageView.class);
    target.cdnBtnTv = Utils.findRequiredViewAsType(source, R.id.cdnBtnTv_ServerUpdatingDlgFrag, "field 'cdnBtnTv'", TextView.class);
    target.internetBtnCl = Utils.findRequiredViewAsType(source, R.id.internetBtnCl_ServerUpdatingDlgFrag, "field 'internetBtnCl'", ConstraintLayout.class);
    target.internetBtnIv = Utils.findRequiredViewAsType(source, R.id.internetBtnIv_ServerUpdatingDlgFrag, "field 'internetBtnIv'", ImageView.class);
    target.internetBtnTv = Utils.findRequiredViewAsType(source, R.id.internetBtnTv_ServerUpdatingDlgFrag, "field 'internetBtnTv'", TextView.class);
    target.noTestBtnCl = Utils.findRequiredViewAsType(source, R.id.noTestBtnCl_ServerUpdatingDlgFrag, "field 'noTestBtnCl'", ConstraintLayout.class);
    target.noTestBtnIv = Utils.findRequiredViewAsType(source, R.id.noTestBtnIv_ServerUpdatingDlgFrag, "field 'noTestBtnIv'", ImageView.class);
    target.noTestBtnTv = Utils.findRequiredViewAsType(source, R.id.noTestBtnTv_ServerUpdatingDlgFrag, "field 'noTestBtnTv'", TextView.class);
    // The progress views are only stored; this binding sets no progress or text values.
    target.updatingCl = Utils.findRequiredViewAsType(source, R.id.updatingCl_ServerUpdatingDlgFrag, "field 'updatingCl'", ConstraintLayout.class);
    target.updatingTv = Utils.findRequiredViewAsType(source, R.id.updatingTv_ServerUpdatingDlgFrag, "field 'updatingTv'", TextView.class);
    target.progressPb = Utils.findRequiredViewAsType(source, R.id.progressPb_ServerUpdatingDlgFrag, "field 'progressPb'", NVProgressBarShort.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.progressTv_ServerUpdatingDlgFrag, "field 'progressTv'", TextView.class);
    target.selectCl = Utils.findRequiredViewAsType(source, R.id.selectCl_ServerUpdatingDlgFrag, "field 'selectCl'", ConstraintLayout.class);
    target.selectServerTv = Utils.findRequiredViewAsType(source, R.id.selectServerTv_ServerUpdatingDlgFrag, "field 'selectServerTv'", TextView.class);
    target.itemsRv = Utils.findRequiredViewAsType(source, R.id.itemsRv_ServerUpdatingDlgFrag, "field 'itemsRv'", FastRecyclerView.class);
    target.downIv = Utils.findRequiredViewAsType(source, R.id.downIv_ServerUpdatingDlgFrag, "field 'downIv'", ImageView.class);
    target.doneCl = Utils.findRequiredViewAsType(source, R.id.doneCl_ServerUpdatingDlgFrag, "field 'doneCl'", ConstraintLayout.class);
    target.doneTv = Utils.findRequiredViewAsType(source, R.id.doneTv_ServerUpdatingDlgFrag, "field 'doneTv'", TextView.class);
    // Close uses the two-step findRequiredView then castView, so the raw View can be kept in
    // closeBtnClView for listener removal.
    view = Utils.findRequiredView(source, R.id.closeBtnCl_ServerUpdatingDlgFrag, "field 'closeBtnCl' and method 'onCloseBtnClClick'");
    target.closeBtnCl = Utils.castView(view, R.id.closeBtnCl_ServerUpdatingDlgFrag, "field 'closeBtnCl'", ConstraintLayout.class);
    closeBtnClView = view;
    // Repeat taps in quick succession reach onCloseBtnClClick once. The anonymous listener
    // captures target, tying the view to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseBtnClClick();
      }
    });
    target.closeTv = Utils.findRequiredViewAsType(source, R.id.closeTv_ServerUpdatingDlgFrag, "field 'closeTv'", TextView.class);
    target.errorCl = Utils.findRequiredViewAsType(source, R.id.errorCl_ServerUpdatingDlgFrag, "field 'errorCl'", ConstraintLayout.class);
    target.errorIv = Utils.findRequiredViewAsType(source, R.id.errorIv_ServerUpdatingDlgFrag, "field 'errorIv'", ImageView.class);
    target.errorTitleTv = Utils.findRequiredViewAsType(source, R.id.errorTitleTv_ServerUpdatingDlgFrag, "field 'errorTitleTv'", TextView.class);
    // errorBtnCl is bound as a field only; no listener is attached to it in this binding.
    target.errorBtnCl = Utils.findRequiredViewAsType(source, R.id.errorBtnCl_ServerUpdatingDlgFrag, "field 'errorBtnCl'", ConstraintLayout.class);
    target.errorTv = Utils.findRequiredViewAsType(source, R.id.errorTv_ServerUpdatingDlgFrag, "field 'errorTv'", TextView.class);
    // These back-button ids are the same shared ids that SelectPlayerDlgFragment_ViewBinding
    // binds, here routed to this fragment's onBackBtnClClick.
    view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
    target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    backBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClClick();
      }
    });
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the fragment reachable for the nulling below once this.target is
    // cleared.
    ServerUpdatingDlgFragment target = this.target;
    // A repeated call throws here; otherwise it would reach the setOnClickListener calls on view
    // fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serverCl = null;
    target.serverSelectionTv = null;
    target.cdnBtnCl = null;
    target.cdnBtnIv = null;
    target.cdnBtnTv = null;
    target.internetBtnCl = null;
    target.internetBtnIv = null;
    target.internetBtnTv = null;
    target.noTestBtnCl = null;
    target.noTestBtnIv = null;
    target.noTestBtnTv = null;
    target.updatingCl = null;
    target.updatingTv = null;
    target.progressPb = null;
    target.progressTv = null;
    target.selectCl = null;
    target.selectServerTv = null;
    target.itemsRv = null;
    target.downIv = null;
    target.doneCl = null;
    target.doneTv = null;
    target.closeBtnCl = null;
    target.closeTv = null;
    target.errorCl = null;
    target.errorIv = null;
    target.errorTitleTv = null;
    target.errorBtnCl = null;
    target.errorTv = null;
    target.backBtnCl = null;
    target.backTv = null;
    target.backIv = null;
    target.timeTv = null;

    // Detaching both listeners releases the fragment references they captured, so a view that
    // outlives the fragment neither keeps it alive nor invokes its handlers.
    closeBtnClView.setOnClickListener(null);
    closeBtnClView = null;
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
