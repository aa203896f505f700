/*
 * Binds the views of one server row onto a ServersAdapter.ViewHolder and releases them again. The
 * constructor looks up each view in source by resource id and assigns it to the matching holder
 * field. unbind nulls every field and can run only once.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class ServerUpdatingDlgFragment$ServersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServerUpdatingDlgFragment.ServersAdapter.ViewHolder target;

  public ServerUpdatingDlgFragment$ServersAdapter$ViewHolder_ViewBinding(ServerUpdatingDlgFragment.ServersAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // mainCl, titleTv and lineCl are required, so a layout without one of these ids fails here
    // instead of leaving a null field.
    target.mainCl = Utils.findRequiredViewAsType(source, R.id.mainCl_ServerUpdatingItem, "field 'mainCl'", ConstraintLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_ServerUpdatingItem, "field 'titleTv'", TextView.class);
    // resTv, pingTv and jitterTv are optional: a row layout that lacks them leaves the fields
    // null, and onBindViewHolder checks for that before filling them.
    target.resTv = Utils.findOptionalViewAsType(source, R.id.resTv_ServerUpdatingItem, "field 'resTv'", TextView.class);
    target.pingTv = Utils.findOptionalViewAsType(source, R.id.pingTv_ServerUpdatingItem, "field 'pingTv'", TextView.class);
    target.jitterTv = Utils.findOptionalViewAsType(source, R.id.jitterTv_ServerUpdatingItem, "field 'jitterTv'", TextView.class);
    target.lineCl = Utils.findRequiredViewAsType(source, R.id.lineCl_ServerUpdatingItem, "field 'lineCl'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    ServerUpdatingDlgFragment.ServersAdapter.ViewHolder target = this.target;
    // Clearing target first means a second unbind call always throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainCl = null;
    target.titleTv = null;
    target.resTv = null;
    target.pingTv = null;
    target.jitterTv = null;
    target.lineCl = null;
  }
}
