/*
 * Wires the child views of a ChannelsAdapter row into its view holder by resource ID, and later
 * clears them. The constructor fills the holder's fields from the inflated row. unbind releases
 * them once; a second call throws because the stored target is already null.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.NVProgressBarShort;

public class ChannelsListFragment$ChannelsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private ChannelsListFragment.ChannelsAdapter.ViewHolder target;

  public ChannelsListFragment$ChannelsAdapter$ViewHolder_ViewBinding(
      ChannelsListFragment.ChannelsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the quoted field if the ID is
    // absent or the view has another type.
    target.mainCl = Utils.findRequiredViewAsType(source, R.id.mainCl_ChannelsListSputnikItem, "field 'mainCl'", ConstraintLayout.class);
    // The icon is the only optional view here: if the row has no such ID, iconIv becomes null
    // instead of failing, so holder code must null-check it.
    target.iconIv = Utils.findOptionalViewAsType(source, R.id.iconIv_ChannelsListSputnikItem, "field 'iconIv'", RoundedImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_ChannelsListSputnikItem, "field 'titleTv'", TextView.class);
    target.favoritesIv = Utils.findRequiredViewAsType(source, R.id.favoritesIv_ChannelsListSputnikItem, "field 'favoritesIv'", ImageView.class);
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.numberTv_ChannelsListSputnikItem, "field 'numberTv'", TextView.class);
    target.detailsTv = Utils.findRequiredViewAsType(source, R.id.detailsTv_ChannelsListSputnikItem, "field 'detailsTv'", TextView.class);
    target.timePb = Utils.findRequiredViewAsType(source, R.id.timePb_ChannelsListSputnikItem, "field 'timePb'", NVProgressBarShort.class);
  }

  @Override
  public void unbind() {
    ChannelsListFragment.ChannelsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainCl = null;
    target.iconIv = null;
    target.titleTv = null;
    target.favoritesIv = null;
    target.numberTv = null;
    target.detailsTv = null;
    target.timePb = null;
  }
}
