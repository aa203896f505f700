/*
 * Connects a SelectPlayerDlgFragment to its inflated view tree. The constructor looks up each
 * required child by resource id and stores it in the fragment's fields. It also attaches debounced
 * click listeners to four ConstraintLayout buttons (exo, vlc, auto and back), and each listener
 * forwards to the matching handler on the fragment. The binding holds the fragment and those four
 * clickable views until unbind runs once, which nulls the fields and detaches the listeners.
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

/**
 * One instance serves one inflated view; calling unbind a second time throws rather than doing
 * nothing.
 */
public class SelectPlayerDlgFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
   */
  private SelectPlayerDlgFragment target;

  /**
   * The clickable views are kept apart from the fragment's fields so unbind can still remove their
   * listeners after those fields are nulled.
   */
  private View exoBtnClView;

  private View vlcBtnClView;

  private View autoBtnClView;

  private View backBtnClView;

  @UiThread
  public SelectPlayerDlgFragment_ViewBinding(final SelectPlayerDlgFragment target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_SelectPlayerDlgFrag, "field 'titleTv'", TextView.class);
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
    // Each click target is fetched as a plain View, cast into its field, remembered, then given a
    // listener; the local view variable is reused for each button.
    view = Utils.findRequiredView(source, R.id.exoBtnCl_SelectPlayerDlgFrag, "field 'exoBtnCl' and method 'onExoBtnClClick'");
    target.exoBtnCl = Utils.castView(view, R.id.exoBtnCl_SelectPlayerDlgFrag, "field 'exoBtnCl'", ConstraintLayout.class);
    exoBtnClView = view;
    // The debouncing listener drops repeat taps in quick succession, so a double tap calls
    // onExoBtnClClick once. The anonymous class captures target, so the view references the
    // fragment until unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExoBtnClClick();
      }
    });
    target.exoIv = Utils.findRequiredViewAsType(source, R.id.exoIv_SelectPlayerDlgFrag, "field 'exoIv'", ImageView.class);
    target.exoTv = Utils.findRequiredViewAsType(source, R.id.exoTv_SelectPlayerDlgFrag, "field 'exoTv'", TextView.class);
    target.exoSelectedIv = Utils.findRequiredViewAsType(source, R.id.exoSelectedIv_SelectPlayerDlgFrag, "field 'exoSelectedIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.vlcBtnCl_SelectPlayerDlgFrag, "field 'vlcBtnCl' and method 'onVlcBtnClClick'");
    target.vlcBtnCl = Utils.castView(view, R.id.vlcBtnCl_SelectPlayerDlgFrag, "field 'vlcBtnCl'", ConstraintLayout.class);
    vlcBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVlcBtnClClick();
      }
    });
    target.vlcIv = Utils.findRequiredViewAsType(source, R.id.vlcIv_SelectPlayerDlgFrag, "field 'vlcIv'", ImageView.class);
    target.vlcTv = Utils.findRequiredViewAsType(source, R.id.vlcTv_SelectPlayerDlgFrag, "field 'vlcTv'", TextView.class);
    target.vlcSelectedIv = Utils.findRequiredViewAsType(source, R.id.vlcSelectedIv_SelectPlayerDlgFrag, "field 'vlcSelectedIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.autoBtnCl_SelectPlayerDlgFrag, "field 'autoBtnCl' and method 'onAutoBtnClClick'");
    target.autoBtnCl = Utils.castView(view, R.id.autoBtnCl_SelectPlayerDlgFrag, "field 'autoBtnCl'", ConstraintLayout.class);
    autoBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAutoBtnClClick();
      }
    });
    target.autoIv = Utils.findRequiredViewAsType(source, R.id.autoIv_SelectPlayerDlgFrag, "field 'autoIv'", ImageView.class);
    target.autoTv = Utils.findRequiredViewAsType(source, R.id.autoTv_SelectPlayerDlgFrag, "field 'autoTv'", TextView.class);
    target.autoSelectedIv = Utils.findRequiredViewAsType(source, R.id.autoSelectedIv_SelectPlayerDlgFrag, "field 'autoSelectedIv'", ImageView.class);
    // The back-button ids belong to a shared back-button layout rather than this dialog's own ids.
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
    // A view under the header id that is not a TimeTextView fails the cast here.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is copied to a local before the field is cleared, so the nulling below still has a
    // reference to it.
    SelectPlayerDlgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.backTv = null;
    target.exoBtnCl = null;
    target.exoIv = null;
    target.exoTv = null;
    target.exoSelectedIv = null;
    target.vlcBtnCl = null;
    target.vlcIv = null;
    target.vlcTv = null;
    target.vlcSelectedIv = null;
    target.autoBtnCl = null;
    target.autoIv = null;
    target.autoTv = null;
    target.autoSelectedIv = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.timeTv = null;

    // Removing listeners drops each anonymous listener's hold on the fragment, so a view that
    // outlives the fragment neither keeps it alive nor calls its handlers.
    exoBtnClView.setOnClickListener(null);
    exoBtnClView = null;
    vlcBtnClView.setOnClickListener(null);
    vlcBtnClView = null;
    autoBtnClView.setOnClickListener(null);
    autoBtnClView = null;
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
