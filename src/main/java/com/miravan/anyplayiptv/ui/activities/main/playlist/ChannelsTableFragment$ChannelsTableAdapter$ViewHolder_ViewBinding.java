/*
 * Connects each view of one channels-table row to a field of
 * ChannelsTableFragment.ChannelsTableAdapter.ViewHolder, then clears those fields again on unbind.
 * The constructor finds every view by resource id inside the row's root view in a single pass.
 * Utils.findRequiredViewAsType throws when a view is missing or is not of the requested class, and
 * the quoted field text names the field in that error. The row has four slot groups of nine views
 * each, plus one outer container. unbind() may run only once for each instance.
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

public class ChannelsTableFragment$ChannelsTableAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private ChannelsTableFragment.ChannelsTableAdapter.ViewHolder target;

  /**
   * source is the inflated row root, and every lookup searches only inside it. target is stored
   * first so unbind can later reach the same holder.
   */
  public ChannelsTableFragment$ChannelsTableAdapter$ViewHolder_ViewBinding(ChannelsTableFragment.ChannelsTableAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The outer container is bound as a LinearLayout despite the Cl suffix. The class passed here
    // must match both the holder's field type and the view in the layout, or the lookup throws.
    target.mainCl = Utils.findRequiredViewAsType(source, R.id.mainLl_ChannelsTableItem, "field 'mainCl'", LinearLayout.class);
    // Slot 1's group runs from its container to its end-time label: container, icon frame, icon,
    // number, title, programme title, progress bar, start time, end time.
    target.pos1Cl = Utils.findRequiredViewAsType(source, R.id.pos1Cl_ChannelsTableItem, "field 'pos1Cl'", ConstraintLayout.class);
    target.icon1Cl = Utils.findRequiredViewAsType(source, R.id.icon1Cl_ChannelsTableItem, "field 'icon1Cl'", ConstraintLayout.class);
    target.icon1Iv = Utils.findRequiredViewAsType(source, R.id.icon1Iv_ChannelsTableItem, "field 'icon1Iv'", RoundedImageView.class);
    target.number1Tv = Utils.findRequiredViewAsType(source, R.id.number1Tv_ChannelsTableItem, "field 'number1Tv'", TextView.class);
    target.title1Tv = Utils.findRequiredViewAsType(source, R.id.title1Tv_ChannelsTableItem, "field 'title1Tv'", TextView.class);
    target.tvProgram1Tv = Utils.findRequiredViewAsType(source, R.id.tvProgram1Tv_ChannelsTableItem, "field 'tvProgram1Tv'", TextView.class);
    // Cast to the custom progress control because the holder declares that exact type.
    target.time1Pb = Utils.findRequiredViewAsType(source, R.id.time1Pb_ChannelsTableItem, "field 'time1Pb'", NVProgressBarShort.class);
    target.startTime1Tv = Utils.findRequiredViewAsType(source, R.id.startTime1Tv_ChannelsTableItem, "field 'startTime1Tv'", TextView.class);
    target.endTime1Tv = Utils.findRequiredViewAsType(source, R.id.endTime1Tv_ChannelsTableItem, "field 'endTime1Tv'", TextView.class);
    // Slots 2 to 4 repeat slot 1's nine lookups, with ids differing only in the slot digit.
    target.pos2Cl = Utils.findRequiredViewAsType(source, R.id.pos2Cl_ChannelsTableItem, "field 'pos2Cl'", ConstraintLayout.class);
    target.icon2Cl = Utils.findRequiredViewAsType(source, R.id.icon2Cl_ChannelsTableItem, "field 'icon2Cl'", ConstraintLayout.class);
    target.icon2Iv = Utils.findRequiredViewAsType(source, R.id.icon2Iv_ChannelsTableItem, "field 'icon2Iv'", RoundedImageView.class);
    target.number2Tv = Utils.findRequiredViewAsType(source, R.id.number2Tv_ChannelsTableItem, "field 'number2Tv'", TextView.class);
    target.title2Tv = Utils.findRequiredViewAsType(source, R.id.title2Tv_ChannelsTableItem, "field 'title2Tv'", TextView.class);
    target.tvProgram2Tv = Utils.findRequiredViewAsType(source, R.id.tvProgram2Tv_ChannelsTableItem, "field 'tvProgram2Tv'", TextView.class);
    target.time2Pb = Utils.findRequiredViewAsType(source, R.id.time2Pb_ChannelsTableItem, "field 'time2Pb'", NVProgressBarShort.class);
    target.startTime2Tv = Utils.findRequiredViewAsType(source, R.id.startTime2Tv_ChannelsTableItem, "field 'startTime2Tv'", TextView.class);
    target.endTime2Tv = Utils.findRequiredViewAsType(source, R.id.endTime2Tv_ChannelsTableItem, "field 'endTime2Tv'", TextView.class);
    target.pos3Cl = Utils.findRequiredViewAsType(source, R.id.pos3Cl_ChannelsTableItem, "field 'pos3Cl'", ConstraintLayout.class);
    target.icon3Cl = Utils.findRequiredViewAsType(source, R.id.icon3Cl_ChannelsTableItem, "field 'icon3Cl'", ConstraintLayout.class);
    target.icon3Iv = Utils.findRequiredViewAsType(source, R.id.icon3Iv_ChannelsTableItem, "field 'icon3Iv'", RoundedImageView.class);
    target.number3Tv = Utils.findRequiredViewAsType(source, R.id.number3Tv_ChannelsTableItem, "field 'number3Tv'", TextView.class);
    target.title3Tv = Utils.findRequiredViewAsType(source, R.id.title3Tv_ChannelsTableItem, "field 'title3Tv'", TextView.class);
    target.tvProgram3Tv = Utils.findRequiredViewAsType(source, R.id.tvProgram3Tv_ChannelsTableItem, "field 'tvProgram3Tv'", TextView.class);
    target.time3Pb = Utils.findRequiredViewAsType(source, R.id.time3Pb_ChannelsTableItem, "field 'time3Pb'", NVProgressBarShort.class);
    target.startTime3Tv = Utils.findRequiredViewAsType(source, R.id.startTime3Tv_ChannelsTableItem, "field 'startTime3Tv'", TextView.class);
    target.endTime3Tv = Utils.findRequiredViewAsType(source, R.id.endTime3Tv_ChannelsTableItem, "field 'endTime3Tv'", TextView.class);
    target.pos4Cl = Utils.findRequiredViewAsType(source, R.id.pos4Cl_ChannelsTableItem, "field 'pos4Cl'", ConstraintLayout.class);
    target.icon4Cl = Utils.findRequiredViewAsType(source, R.id.icon4Cl_ChannelsTableItem, "field 'icon4Cl'", ConstraintLayout.class);
    target.icon4Iv = Utils.findRequiredViewAsType(source, R.id.icon4Iv_ChannelsTableItem, "field 'icon4Iv'", RoundedImageView.class);
    target.number4Tv = Utils.findRequiredViewAsType(source, R.id.number4Tv_ChannelsTableItem, "field 'number4Tv'", TextView.class);
    target.title4Tv = Utils.findRequiredViewAsType(source, R.id.title4Tv_ChannelsTableItem, "field 'title4Tv'", TextView.class);
    target.tvProgram4Tv = Utils.findRequiredViewAsType(source, R.id.tvProgram4Tv_ChannelsTableItem, "field 'tvProgram4Tv'", TextView.class);
    target.time4Pb = Utils.findRequiredViewAsType(source, R.id.time4Pb_ChannelsTableItem, "field 'time4Pb'", NVProgressBarShort.class);
    target.startTime4Tv = Utils.findRequiredViewAsType(source, R.id.startTime4Tv_ChannelsTableItem, "field 'startTime4Tv'", TextView.class);
    target.endTime4Tv = Utils.findRequiredViewAsType(source, R.id.endTime4Tv_ChannelsTableItem, "field 'endTime4Tv'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local and nulled before any clearing, so a repeated call finds null
    // and throws instead of silently doing nothing.
    ChannelsTableFragment.ChannelsTableAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views. A field left out here
    // would keep its view reachable through the holder.
    target.mainCl = null;
    target.pos1Cl = null;
    target.icon1Cl = null;
    target.icon1Iv = null;
    target.number1Tv = null;
    target.title1Tv = null;
    target.tvProgram1Tv = null;
    target.time1Pb = null;
    target.startTime1Tv = null;
    target.endTime1Tv = null;
    target.pos2Cl = null;
    target.icon2Cl = null;
    target.icon2Iv = null;
    target.number2Tv = null;
    target.title2Tv = null;
    target.tvProgram2Tv = null;
    target.time2Pb = null;
    target.startTime2Tv = null;
    target.endTime2Tv = null;
    target.pos3Cl = null;
    target.icon3Cl = null;
    target.icon3Iv = null;
    target.number3Tv = null;
    target.title3Tv = null;
    target.tvProgram3Tv = null;
    target.time3Pb = null;
    target.startTime3Tv = null;
    target.endTime3Tv = null;
    target.pos4Cl = null;
    target.icon4Cl = null;
    target.icon4Iv = null;
    target.number4Tv = null;
    target.title4Tv = null;
    target.tvProgram4Tv = null;
    target.time4Pb = null;
    target.startTime4Tv = null;
    target.endTime4Tv = null;
  }
}
