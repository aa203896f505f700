/*
 * Binds the views of a TVProgramsAdapter row into its view holder by resource ID during
 * construction, and clears them in unbind. Every view is required, so a row layout that lacks one
 * of these IDs, or holds a view of another type under one, makes construction throw
 * IllegalStateException with the quoted field description. unbind works once per binding; the next
 * call throws.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.NVProgressBarShort;

public class ChannelsListFragment$TVProgramsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private ChannelsListFragment.TVProgramsAdapter.ViewHolder target;

  public ChannelsListFragment$TVProgramsAdapter$ViewHolder_ViewBinding(
      ChannelsListFragment.TVProgramsAdapter.ViewHolder target, View source) {
    this.target = target;

    // The field named mainCl receives the view with ID mainLl_TVProgramItem, cast to LinearLayout,
    // so the holder's field type has to accept a LinearLayout.
    target.mainCl = Utils.findRequiredViewAsType(source, R.id.mainLl_TVProgramItem, "field 'mainCl'", LinearLayout.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv_TVProgramItem, "field 'dateTv'", TextView.class);
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.startTimeTv_TVProgramItem, "field 'startTimeTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_TVProgramItem, "field 'titleTv'", TextView.class);
    target.liveCl = Utils.findRequiredViewAsType(source, R.id.liveCl_TVProgramItem, "field 'liveCl'", ConstraintLayout.class);
    target.detailsLl = Utils.findRequiredViewAsType(source, R.id.detailsLl_TVProgramItem, "field 'detailsLl'", LinearLayout.class);
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.imageIv_TVProgramItem, "field 'imageIv'", RoundedImageView.class);
    target.detailsTv = Utils.findRequiredViewAsType(source, R.id.detailsTv_TVProgramItem, "field 'detailsTv'", TextView.class);
    // timePb is the app's NVProgressBarShort control, so the row layout must declare that class
    // for this ID or the typed lookup throws.
    target.timePb = Utils.findRequiredViewAsType(source, R.id.timePb_TVProgramItem, "field 'timePb'", NVProgressBarShort.class);
  }

  @Override
  public void unbind() {
    ChannelsListFragment.TVProgramsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainCl = null;
    target.dateTv = null;
    target.startTimeTv = null;
    target.titleTv = null;
    target.liveCl = null;
    target.detailsLl = null;
    target.imageIv = null;
    target.detailsTv = null;
    target.timePb = null;
  }
}
