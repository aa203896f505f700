/*
 * Connects the fragment's annotated fields and click methods to views in the inflated layout. The
 * constructor looks up each view by id with ButterKnife's required lookups, which throw when a
 * view is missing or has the wrong type, and assigns it straight into the fragment's
 * package-private fields. The four clickable containers get DebouncingOnClickListener handlers
 * that forward to the fragment's click methods. unbind reverses all of this: it nulls every field,
 * removes the click listeners and may run only once.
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

public class PlayerVideoCodecsDlgFragment_ViewBinding implements Unbinder {
  private PlayerVideoCodecsDlgFragment target;

  /**
   * Clickable views are kept so unbind can detach their listeners after the fragment's fields are
   * cleared.
   */
  private View autoBtnClView;
  private View softwareBtnClView;
  private View hardwareBtnClView;
  private View backBtnClView;

  /**
   * Runs on the UI thread from ButterKnife.bind in onCreateView; source is the inflated root, and
   * each description string names the field and method for the exception text if a lookup fails.
   */
  @UiThread
  public PlayerVideoCodecsDlgFragment_ViewBinding(final PlayerVideoCodecsDlgFragment target,
      View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_PlayerVideoCodecsDlgFrag, "field 'titleTv'", TextView.class);
    // Looked up once as a plain View so it can both be cast into the field and receive the click
    // listener; the same steps repeat for each clickable row.
    view = Utils.findRequiredView(source, R.id.autoBtnCl_PlayerVideoCodecsDlgFrag, "field 'autoBtnCl' and method 'onAutoBtnClClick'");
    target.autoBtnCl = Utils.castView(view, R.id.autoBtnCl_PlayerVideoCodecsDlgFrag, "field 'autoBtnCl'", ConstraintLayout.class);
    autoBtnClView = view;
    // The debouncing listener ignores rapid repeat clicks, which keeps a double tap from saving
    // and dismissing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAutoBtnClClick();
      }
    });
    target.autoIv = Utils.findRequiredViewAsType(source, R.id.autoIv_PlayerVideoCodecsDlgFrag, "field 'autoIv'", ImageView.class);
    target.autoTv = Utils.findRequiredViewAsType(source, R.id.autoTv_PlayerVideoCodecsDlgFrag, "field 'autoTv'", TextView.class);
    target.autoSelectedIv = Utils.findRequiredViewAsType(source, R.id.autoSelectedIv_PlayerVideoCodecsDlgFrag, "field 'autoSelectedIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.softwareBtnCl_PlayerVideoCodecsDlgFrag, "field 'softwareBtnCl' and method 'onSoftwareBtnClClick'");
    target.softwareBtnCl = Utils.castView(view, R.id.softwareBtnCl_PlayerVideoCodecsDlgFrag, "field 'softwareBtnCl'", ConstraintLayout.class);
    softwareBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSoftwareBtnClClick();
      }
    });
    target.softwareIv = Utils.findRequiredViewAsType(source, R.id.softwareIv_PlayerVideoCodecsDlgFrag, "field 'softwareIv'", ImageView.class);
    target.softwareTv = Utils.findRequiredViewAsType(source, R.id.softwareTv_PlayerVideoCodecsDlgFrag, "field 'softwareTv'", TextView.class);
    target.softwareSelectedIv = Utils.findRequiredViewAsType(source, R.id.softwareSelectedIv_PlayerVideoCodecsDlgFrag, "field 'softwareSelectedIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.hardwareBtnCl_PlayerVideoCodecsDlgFrag, "field 'hardwareBtnCl' and method 'onHardwareBtnClClick'");
    target.hardwareBtnCl = Utils.castView(view, R.id.hardwareBtnCl_PlayerVideoCodecsDlgFrag, "field 'hardwareBtnCl'", ConstraintLayout.class);
    hardwareBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHardwareBtnClClick();
      }
    });
    target.hardwareIv = Utils.findRequiredViewAsType(source, R.id.hardwareIv_PlayerVideoCodecsDlgFrag, "field 'hardwareIv'", ImageView.class);
    target.hardwareTv = Utils.findRequiredViewAsType(source, R.id.hardwareTv_PlayerVideoCodecsDlgFrag, "field 'hardwareTv'", TextView.class);
    target.hardwareSelectedIv = Utils.findRequiredViewAsType(source, R.id.hardwareSelectedIv_PlayerVideoCodecsDlgFrag, "field 'hardwareSelectedIv'", ImageView.class);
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
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerVideoCodecsDlgFragment target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the fragment lives on; afterwards timeTv
    // is null, which onStart checks for.
    target.titleTv = null;
    target.autoBtnCl = null;
    target.autoIv = null;
    target.autoTv = null;
    target.autoSelectedIv = null;
    target.softwareBtnCl = null;
    target.softwareIv = null;
    target.softwareTv = null;
    target.softwareSelectedIv = null;
    target.hardwareBtnCl = null;
    target.hardwareIv = null;
    target.hardwareTv = null;
    target.hardwareSelectedIv = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.backTv = null;
    target.timeTv = null;

    // Listeners are removed from the kept views so their inner classes no longer hold the
    // fragment.
    autoBtnClView.setOnClickListener(null);
    autoBtnClView = null;
    softwareBtnClView.setOnClickListener(null);
    softwareBtnClView = null;
    hardwareBtnClView.setOnClickListener(null);
    hardwareBtnClView = null;
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
