/*
 * Connects a player settings dialog fragment to its layout using ButterKnife: the constructor
 * looks up each view by id under the given root, stores it in a field of the fragment, and wires
 * six clickable views to the fragment's handler methods. Each lookup is required, so a missing id
 * or a view of the wrong type fails binding at construction time. The clickable views are also
 * kept here so that unbind can detach their listeners later. unbind releases everything and may
 * run only once per binding; a second call throws IllegalStateException.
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

public class PlayerSettingsDlgFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private PlayerSettingsDlgFragment target;

  /**
   * Each clickable view is held here as well as on the fragment, because unbind needs it to remove
   * its listener after the fragment's fields are cleared.
   */
  private View bufferSizeBtnClView;

  private View liveVideoBtnClView;

  private View archiveVideoBtnClView;

  private View codecsBtnClView;

  private View backBtnClView;

  /**
   * Only this binding holds the player button: the fragment has no field for it, so unbind can
   * reach it through this reference alone.
   */
  private View playerBtnClView;

  /**
   * The source root must contain every id bound below, including the shared back-button and header
   * ids, or the constructor fails partway.
   */
  public PlayerSettingsDlgFragment_ViewBinding(final PlayerSettingsDlgFragment target,
      View source) {
    this.target = target;

    // Scratch reference, reused by each clickable view between lookup and listener setup.
    View view;
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.headerTv_PlayerSettingsDlgFrag, "field 'headerTv'", TextView.class);
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
    // The description names both the field and the click method, so the error raised for a missing
    // view shows both uses of the id.
    view = Utils.findRequiredView(source, R.id.bufferSizeBtnCl_PlayerSettingsDlgFrag, "field 'bufferSizeBtnCl' and method 'onBufferSizeBtnClClick'");
    target.bufferSizeBtnCl = Utils.castView(view, R.id.bufferSizeBtnCl_PlayerSettingsDlgFrag, "field 'bufferSizeBtnCl'", ConstraintLayout.class);
    bufferSizeBtnClView = view;
    // Clicks go through ButterKnife's debouncing listener, which ignores a second click arriving
    // before the first has been handled, then call the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBufferSizeBtnClClick();
      }
    });
    target.bufferSizeCapTv = Utils.findRequiredViewAsType(source, R.id.bufferSizeCapTv_PlayerSettingsDlgFrag, "field 'bufferSizeCapTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.liveVideoBtnCl_PlayerSettingsDlgFrag, "field 'liveVideoBtnCl' and method 'onLiveVideoBtnClClick'");
    target.liveVideoBtnCl = Utils.castView(view, R.id.liveVideoBtnCl_PlayerSettingsDlgFrag, "field 'liveVideoBtnCl'", ConstraintLayout.class);
    liveVideoBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLiveVideoBtnClClick();
      }
    });
    target.liveVideoCapTv = Utils.findRequiredViewAsType(source, R.id.liveVideoCapTv_PlayerSettingsDlgFrag, "field 'liveVideoCapTv'", TextView.class);
    target.liveVideoTv = Utils.findRequiredViewAsType(source, R.id.liveVideoTv_PlayerSettingsDlgFrag, "field 'liveVideoTv'", TextView.class);
    target.liveVideoIv = Utils.findRequiredViewAsType(source, R.id.liveVideoIv_PlayerSettingsDlgFrag, "field 'liveVideoIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.archiveVideoBtnCl_PlayerSettingsDlgFrag, "field 'archiveVideoBtnCl' and method 'onArchiveVideoBtnClClick'");
    target.archiveVideoBtnCl = Utils.castView(view, R.id.archiveVideoBtnCl_PlayerSettingsDlgFrag, "field 'archiveVideoBtnCl'", ConstraintLayout.class);
    archiveVideoBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArchiveVideoBtnClClick();
      }
    });
    target.archiveVideoCapTv = Utils.findRequiredViewAsType(source, R.id.archiveVideoCapTv_PlayerSettingsDlgFrag, "field 'archiveVideoCapTv'", TextView.class);
    target.archiveVideoTv = Utils.findRequiredViewAsType(source, R.id.archiveVideoTv_PlayerSettingsDlgFrag, "field 'archiveVideoTv'", TextView.class);
    target.archiveVideoIv = Utils.findRequiredViewAsType(source, R.id.archiveVideoIv_PlayerSettingsDlgFrag, "field 'archiveVideoIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.codecsBtnCl_PlayerSettingsDlgFrag, "field 'codecsBtnCl' and method 'onCodecsBtnClClick'");
    target.codecsBtnCl = Utils.castView(view, R.id.codecsBtnCl_PlayerSettingsDlgFrag, "field 'codecsBtnCl'", ConstraintLayout.class);
    codecsBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCodecsBtnClClick();
      }
    });
    target.codecsCapTv = Utils.findRequiredViewAsType(source, R.id.codecsCapTv_PlayerSettingsDlgFrag, "field 'codecsCapTv'", TextView.class);
    target.codecsTv = Utils.findRequiredViewAsType(source, R.id.codecsTv_PlayerSettingsDlgFrag, "field 'codecsTv'", TextView.class);
    target.codecsIv = Utils.findRequiredViewAsType(source, R.id.codecsIv_PlayerSettingsDlgFrag, "field 'codecsIv'", ImageView.class);
    // The back button and its text and icon come from ids shared by a back-button view rather than
    // ids specific to this dialog.
    view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
    target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    backBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClClick();
      }
    });
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
    // The time view is found as TimeTextView, so the view with this id in the layout must be that
    // type.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
    // Bound for the click handler only; no field on the fragment receives this view.
    view = Utils.findRequiredView(source, R.id.playerBtnCl_PlayerSettingsDlgFrag, "method 'onPlayerBtnClClick'");
    playerBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayerBtnClClick();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerSettingsDlgFragment target = this.target;
    // A binding already cleared has no target, so a second unbind fails here before anything else
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call hits the guard above.
    this.target = null;

    // The fragment's view fields are nulled so it keeps no references to the torn-down layout.
    target.headerTv = null;
    target.backTv = null;
    target.bufferSizeBtnCl = null;
    target.bufferSizeCapTv = null;
    target.liveVideoBtnCl = null;
    target.liveVideoCapTv = null;
    target.liveVideoTv = null;
    target.liveVideoIv = null;
    target.archiveVideoBtnCl = null;
    target.archiveVideoCapTv = null;
    target.archiveVideoTv = null;
    target.archiveVideoIv = null;
    target.codecsBtnCl = null;
    target.codecsCapTv = null;
    target.codecsTv = null;
    target.codecsIv = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.timeTv = null;

    // Removing each listener stops the views, if anything still holds them, from calling back into
    // the fragment or keeping it reachable through the anonymous listeners.
    bufferSizeBtnClView.setOnClickListener(null);
    bufferSizeBtnClView = null;
    liveVideoBtnClView.setOnClickListener(null);
    liveVideoBtnClView = null;
    archiveVideoBtnClView.setOnClickListener(null);
    archiveVideoBtnClView = null;
    codecsBtnClView.setOnClickListener(null);
    codecsBtnClView = null;
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
    playerBtnClView.setOnClickListener(null);
    playerBtnClView = null;
  }
}
