/*
 * Looks up every view the fragment uses in the inflated layout, assigns them to its fields and
 * attaches click listeners to the MPEG, HLS and Back containers. unbind undoes all of it. The
 * fragment creates this object through ButterKnife.bind in onCreateView and keeps the returned
 * Unbinder.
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

/**
 * Binds the dialog's views and click handlers to PlayerVideoSettingsDlgFragment. mpegBtnCl
 * receives the MPEG button container.
 */
public class PlayerVideoSettingsDlgFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it, so a second unbind throws instead of clearing twice.
   */
  private PlayerVideoSettingsDlgFragment target;

  /**
   * Kept so unbind can remove the click listeners from these views after the fragment fields are
   * cleared.
   */
  private View mpegBtnClView;

  private View hlsBtnClView;

  private View backBtnClView;

  /**
   * Each findRequired call throws if the id is missing or the view has the wrong type, so the
   * layout must contain all thirteen views. The description string names the field in that error.
   */
  public PlayerVideoSettingsDlgFragment_ViewBinding(final PlayerVideoSettingsDlgFragment target,
      View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_PlayerVideoSettingsDlgFrag, "field 'titleTv'", TextView.class);
    target.mpegTv = Utils.findRequiredViewAsType(source, R.id.mpegTv_PlayerVideoSettingsDlgFrag, "field 'mpegTv'", TextView.class);
    target.hlsSelectedTv = Utils.findRequiredViewAsType(source, R.id.hlsSelectedTv_PlayerVideoSettingsDlgFrag, "field 'hlsSelectedTv'", TextView.class);
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
    // The container is looked up once, cast into the field and kept in mpegBtnClView, so the
    // listener goes onto the same view.
    view = Utils.findRequiredView(source, R.id.mpegBtnCl_PlayerVideoSettingsDlgFrag, "field 'mpegBtnCl' and method 'onMpegBtnClClick'");
    target.mpegBtnCl = Utils.castView(view, R.id.mpegBtnCl_PlayerVideoSettingsDlgFrag, "field 'mpegBtnCl'", ConstraintLayout.class);
    mpegBtnClView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one is handled,
    // so a double tap calls onMpegBtnClClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMpegBtnClClick();
      }
    });
    target.mpegIv = Utils.findRequiredViewAsType(source, R.id.mpegIv_PlayerVideoSettingsDlgFrag, "field 'mpegIv'", ImageView.class);
    target.mpegSelectedIv = Utils.findRequiredViewAsType(source, R.id.mpegSelectedIv_PlayerVideoSettingsDlgFrag, "field 'mpegSelectedIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.hlsBtnCl_PlayerVideoSettingsDlgFrag, "field 'hlsBtnCl' and method 'onHlsBtnClClick'");
    target.hlsBtnCl = Utils.castView(view, R.id.hlsBtnCl_PlayerVideoSettingsDlgFrag, "field 'hlsBtnCl'", ConstraintLayout.class);
    hlsBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHlsBtnClClick();
      }
    });
    target.hlsIv = Utils.findRequiredViewAsType(source, R.id.hlsIv_PlayerVideoSettingsDlgFrag, "field 'hlsIv'", ImageView.class);
    target.hlsSelectedIv = Utils.findRequiredViewAsType(source, R.id.hlsSelectedIv_PlayerVideoSettingsDlgFrag, "field 'hlsSelectedIv'", ImageView.class);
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
  }

  /**
   * Clears the fragment's view fields first, then the listeners. A second call throws
   * IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    PlayerVideoSettingsDlgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.mpegTv = null;
    target.hlsSelectedTv = null;
    target.backTv = null;
    target.mpegBtnCl = null;
    target.mpegIv = null;
    target.mpegSelectedIv = null;
    target.hlsBtnCl = null;
    target.hlsIv = null;
    target.hlsSelectedIv = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.timeTv = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // keep the fragment reachable.
    mpegBtnClView.setOnClickListener(null);
    mpegBtnClView = null;
    hlsBtnClView.setOnClickListener(null);
    hlsBtnClView = null;
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
