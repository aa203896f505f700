/*
 * Looks up the twelve views of a home channel card by resource id inside the inflated item view
 * and stores each one in the matching ChannelsHomeAdapter.ViewHolder field. All lookups are
 * required, so ButterKnife's lookup throws if any id is missing from the inflated layout. unbind
 * nulls the stored target first and then every view field. A second call finds the target null and
 * throws, so each binding can be cleared only once.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort;

public class ChannelsHomeAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; null after unbind, which is what the repeated-unbind check relies on.
   */
  private ChannelsHomeAdapter.ViewHolder target;

  @UiThread
  public ChannelsHomeAdapter$ViewHolder_ViewBinding(ChannelsHomeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.headerTv = Utils.findRequiredViewAsType(source, R.id.headerTv_ChannelsHomeItem, "field 'headerTv'", TextView.class);
    target.iconCl = Utils.findRequiredViewAsType(source, R.id.iconCl_ChannelsHomeItem, "field 'iconCl'", ConstraintLayout.class);
    target.iconCv = Utils.findRequiredViewAsType(source, R.id.iconCv_ChannelsHomeItem, "field 'iconCv'", CardView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.iconIv_ChannelsHomeItem, "field 'iconIv'", ImageRView.class);
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.numberTv_ChannelsHomeItem, "field 'numberTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_ChannelsHomeItem, "field 'titleTv'", TextView.class);
    target.favoritesIv = Utils.findRequiredViewAsType(source, R.id.favoritesIv_ChannelsHomeItem, "field 'favoritesIv'", ImageView.class);
    target.passwordIv = Utils.findRequiredViewAsType(source, R.id.passwordIv_ChannelsHomeItem, "field 'passwordIv'", ImageView.class);
    target.tvProgramTv = Utils.findRequiredViewAsType(source, R.id.tvProgramTv_ChannelsHomeItem, "field 'tvProgramTv'", TextView.class);
    target.timePb = Utils.findRequiredViewAsType(source, R.id.timePb_ChannelsHomeItem, "field 'timePb'", NVProgressBarShort.class);
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.startTimeTv_ChannelsHomeItem, "field 'startTimeTv'", TextView.class);
    target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.endTimeTv_ChannelsHomeItem, "field 'endTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelsHomeAdapter.ViewHolder target = this.target;
    // The check runs before anything is cleared, so a second unbind throws without changing the
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
    target.iconCl = null;
    target.iconCv = null;
    target.iconIv = null;
    target.numberTv = null;
    target.titleTv = null;
    target.favoritesIv = null;
    target.passwordIv = null;
    target.tvProgramTv = null;
    target.timePb = null;
    target.startTimeTv = null;
    target.endTimeTv = null;
  }
}
