/*
 * Looks up each view of a channel row by resource id inside the inflated item view and stores it
 * in the matching ChannelsAdapter.ViewHolder field, then clears those fields again in unbind. The
 * constructor does all lookups at once, so the holder's fields are usable as soon as it returns.
 * The icon is looked up as optional and may stay null. Every other view is required, and
 * ButterKnife's lookup throws if its id is missing from the layout. unbind works once: it nulls
 * the target first, so a second call throws.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort;

public class ChannelsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; set to null by unbind, which is how a repeated unbind is detected.
   */
  private ChannelsAdapter.ViewHolder target;

  @UiThread
  public ChannelsAdapter$ViewHolder_ViewBinding(ChannelsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mainCl = Utils.findRequiredViewAsType(source, R.id.mainCl_ChannelsListSputnikItem, "field 'mainCl'", ConstraintLayout.class);
    // Optional lookup: iconIv stays null when the inflated layout has no view with this id, unlike
    // the required lookups around it, which throw.
    target.iconIv = Utils.findOptionalViewAsType(source, R.id.iconIv_ChannelsListSputnikItem, "field 'iconIv'", ImageRView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_ChannelsListSputnikItem, "field 'titleTv'", TextView.class);
    target.favoritesIv = Utils.findRequiredViewAsType(source, R.id.favoritesIv_ChannelsListSputnikItem, "field 'favoritesIv'", ImageView.class);
    target.passwordIv = Utils.findRequiredViewAsType(source, R.id.passwordIv_ChannelsListSputnikItem, "field 'passwordIv'", ImageView.class);
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.numberTv_ChannelsListSputnikItem, "field 'numberTv'", TextView.class);
    target.detailsTv = Utils.findRequiredViewAsType(source, R.id.detailsTv_ChannelsListSputnikItem, "field 'detailsTv'", TextView.class);
    target.timePb = Utils.findRequiredViewAsType(source, R.id.timePb_ChannelsListSputnikItem, "field 'timePb'", NVProgressBarShort.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelsAdapter.ViewHolder target = this.target;
    // Reading target into a local before nulling the field lets the clearing below still reach the
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainCl = null;
    target.iconIv = null;
    target.titleTv = null;
    target.favoritesIv = null;
    target.passwordIv = null;
    target.numberTv = null;
    target.detailsTv = null;
    target.timePb = null;
  }
}
