/*
 * Binds the ServerUpdatingFragment's view fields to views in its inflated layout and clears them
 * again. The constructor runs once per bind. It looks up each id under the source view and stores
 * the cast view in the matching field of the target. unbind later nulls the same eight fields so
 * the fragment stops referencing the old view tree. A missing id, or a view of another class,
 * makes the lookup fail at bind time rather than leaving a null field.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.NVProgressBarShort;

public class ServerUpdatingFragment_ViewBinding implements Unbinder {
  private ServerUpdatingFragment target;

  public ServerUpdatingFragment_ViewBinding(ServerUpdatingFragment target, View source) {
    this.target = target;

    // The quoted string only names the field in the error that is raised when the id is not found.
    target.serverSelectionCl = Utils.findRequiredViewAsType(source, R.id.serverSelectionCl_ServerSelectionFrag, "field 'serverSelectionCl'", ConstraintLayout.class);
    target.serverSelectionProcessingCl = Utils.findRequiredViewAsType(source, R.id.serverSelectionProcessingCl_ServerSelectionFrag, "field 'serverSelectionProcessingCl'", ConstraintLayout.class);
    target.progressPb = Utils.findRequiredViewAsType(source, R.id.progressPb_ServerSelectionFrag, "field 'progressPb'", NVProgressBarShort.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.progressTv_ServerSelectionFrag, "field 'progressTv'", TextView.class);
    target.serverSelectionDoneCl = Utils.findRequiredViewAsType(source, R.id.serverSelectionDoneCl_ServerSelectionFrag, "field 'serverSelectionDoneCl'", ConstraintLayout.class);
    target.serverSelectionNotFoundCl = Utils.findRequiredViewAsType(source, R.id.serverSelectionNotFoundCl_ServerSelectionFrag, "field 'serverSelectionNotFoundCl'", ConstraintLayout.class);
    target.backBtnCl = Utils.findRequiredViewAsType(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    ServerUpdatingFragment target = this.target;
    // A second unbind call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serverSelectionCl = null;
    target.serverSelectionProcessingCl = null;
    target.progressPb = null;
    target.progressTv = null;
    target.serverSelectionDoneCl = null;
    target.serverSelectionNotFoundCl = null;
    target.backBtnCl = null;
    target.backIv = null;
  }
}
