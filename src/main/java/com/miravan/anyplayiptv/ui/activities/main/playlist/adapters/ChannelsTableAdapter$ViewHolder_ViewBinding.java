/*
 * Connects a ChannelsTableAdapter.ViewHolder to the views of one inflated table row, and later
 * releases them. The constructor looks up each view by its resource id inside source, casts it to
 * the field's type and stores it in the holder. unbind reverses this by nulling every field the
 * constructor set. The holder is kept in target between the two calls, so unbind can only follow
 * construction and can run just once. The fields are one row container plus four slots of twelve
 * views each, numbered 1 to 4, matching the four channels the adapter draws per row.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort;

public class ChannelsTableAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields the constructor filled. unbind sets it to null, and that null is how a
   * second unbind call is detected.
   */
  private ChannelsTableAdapter.ViewHolder target;

  /**
   * Runs once per created holder, from ButterKnife.bind in the holder's constructor. Every lookup
   * is required: findRequiredViewAsType throws IllegalStateException when the id is missing from
   * source or the view is not of the requested class, and the quoted field name goes into that
   * message. A layout edit that drops or retypes any of these views therefore fails when the row
   * is created, not later when it is bound.
   */
  public ChannelsTableAdapter$ViewHolder_ViewBinding(ChannelsTableAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // mainCl is filled from the id mainLl_ChannelsTableItem as a LinearLayout. The holder's field
    // must keep that type for this assignment to compile.
    target.mainCl = Utils.findRequiredViewAsType(source, R.id.mainLl_ChannelsTableItem, "field 'mainCl'", LinearLayout.class);
    // Slot 1: the views the adapter fills with channel 4*row of the row. The next three blocks
    // repeat the same twelve lookups, in the same order, for slots 2, 3 and 4.
    target.pos1Cl = Utils.findRequiredViewAsType(source, R.id.pos1Cl_ChannelsTableItem, "field 'pos1Cl'", ConstraintLayout.class);
    target.icon1Cl = Utils.findRequiredViewAsType(source, R.id.icon1Cl_ChannelsTableItem, "field 'icon1Cl'", ConstraintLayout.class);
    target.icon1Cv = Utils.findRequiredViewAsType(source, R.id.icon1Cv_ChannelsTableItem, "field 'icon1Cv'", CardView.class);
    target.icon1Iv = Utils.findRequiredViewAsType(source, R.id.icon1Iv_ChannelsTableItem, "field 'icon1Iv'", ImageRView.class);
    target.number1Tv = Utils.findRequiredViewAsType(source, R.id.number1Tv_ChannelsTableItem, "field 'number1Tv'", TextView.class);
    target.title1Tv = Utils.findRequiredViewAsType(source, R.id.title1Tv_ChannelsTableItem, "field 'title1Tv'", TextView.class);
    target.favorites1Iv = Utils.findRequiredViewAsType(source, R.id.favorites1Iv_ChannelsTableItem, "field 'favorites1Iv'", ImageView.class);
    target.password1Iv = Utils.findRequiredViewAsType(source, R.id.password1Iv_ChannelsTableItem, "field 'password1Iv'", ImageView.class);
    target.tvProgram1Tv = Utils.findRequiredViewAsType(source, R.id.tvProgram1Tv_ChannelsTableItem, "field 'tvProgram1Tv'", TextView.class);
    target.time1Pb = Utils.findRequiredViewAsType(source, R.id.time1Pb_ChannelsTableItem, "field 'time1Pb'", NVProgressBarShort.class);
    target.startTime1Tv = Utils.findRequiredViewAsType(source, R.id.startTime1Tv_ChannelsTableItem, "field 'startTime1Tv'", TextView.class);
    target.endTime1Tv = Utils.findRequiredViewAsType(source, R.id.endTime1Tv_ChannelsTableItem, "field 'endTime1Tv'", TextView.class);
    // Slot 2 views, filled with channel 4*row+1.
    target.pos2Cl = Utils.findRequiredViewAsType(source, R.id.pos2Cl_ChannelsTableItem, "field 'pos2Cl'", ConstraintLayout.class);
    target.icon2Cl = Utils.findRequiredViewAsType(source, R.id.icon2Cl_ChannelsTableItem, "field 'icon2Cl'", ConstraintLayout.class);
    target.icon2Cv = Utils.findRequiredViewAsType(source, R.id.icon2Cv_ChannelsTableItem, "field 'icon2Cv'", CardView.class);
    target.icon2Iv = Utils.findRequiredViewAsType(source, R.id.icon2Iv_ChannelsTableItem, "field 'icon2Iv'", ImageRView.class);
    target.number2Tv = Utils.findRequiredViewAsType(source, R.id.number2Tv_ChannelsTableItem, "field 'number2Tv'", TextView.class);
    target.title2Tv = Utils.findRequiredViewAsType(source, R.id.title2Tv_ChannelsTableItem, "field 'title2Tv'", TextView.class);
    target.favorites2Iv = Utils.findRequiredViewAsType(source, R.id.favorites2Iv_ChannelsTableItem, "field 'favorites2Iv'", ImageView.class);
    target.password2Iv = Utils.findRequiredViewAsType(source, R.id.password2Iv_ChannelsTableItem, "field 'password2Iv'", ImageView.class);
    target.tvProgram2Tv = Utils.findRequiredViewAsType(source, R.id.tvProgram2Tv_ChannelsTableItem, "field 'tvProgram2Tv'", TextView.class);
    target.time2Pb = Utils.findRequiredViewAsType(source, R.id.time2Pb_ChannelsTableItem, "field 'time2Pb'", NVProgressBarShort.class);
    target.startTime2Tv = Utils.findRequiredViewAsType(source, R.id.startTime2Tv_ChannelsTableItem, "field 'startTime2Tv'", TextView.class);
    target.endTime2Tv = Utils.findRequiredViewAsType(source, R.id.endTime2Tv_ChannelsTableItem, "field 'endTime2Tv'", TextView.class);
    // Slot 3 views, filled with channel 4*row+2.
    target.pos3Cl = Utils.findRequiredViewAsType(source, R.id.pos3Cl_ChannelsTableItem, "field 'pos3Cl'", ConstraintLayout.class);
    target.icon3Cl = Utils.findRequiredViewAsType(source, R.id.icon3Cl_ChannelsTableItem, "field 'icon3Cl'", ConstraintLayout.class);
    target.icon3Cv = Utils.findRequiredViewAsType(source, R.id.icon3Cv_ChannelsTableItem, "field 'icon3Cv'", CardView.class);
    target.icon3Iv = Utils.findRequiredViewAsType(source, R.id.icon3Iv_ChannelsTableItem, "field 'icon3Iv'", ImageRView.class);
    target.number3Tv = Utils.findRequiredViewAsType(source, R.id.number3Tv_ChannelsTableItem, "field 'number3Tv'", TextView.class);
    target.title3Tv = Utils.findRequiredViewAsType(source, R.id.title3Tv_ChannelsTableItem, "field 'title3Tv'", TextView.class);
    target.favorites3Iv = Utils.findRequiredViewAsType(source, R.id.favorites3Iv_ChannelsTableItem, "field 'favorites3Iv'", ImageView.class);
    target.password3Iv = Utils.findRequiredViewAsType(source, R.id.password3Iv_ChannelsTableItem, "field 'password3Iv'", ImageView.class);
    target.tvProgram3Tv = Utils.findRequiredViewAsType(source, R.id.tvProgram3Tv_ChannelsTableItem, "field 'tvProgram3Tv'", TextView.class);
    target.time3Pb = Utils.findRequiredViewAsType(source, R.id.time3Pb_ChannelsTableItem, "field 'time3Pb'", NVProgressBarShort.class);
    target.startTime3Tv = Utils.findRequiredViewAsType(source, R.id.startTime3Tv_ChannelsTableItem, "field 'startTime3Tv'", TextView.class);
    target.endTime3Tv = Utils.findRequiredViewAsType(source, R.id.endTime3Tv_ChannelsTableItem, "field 'endTime3Tv'", TextView.class);
    // Slot 4 views, filled with channel 4*row+3. Each slot has its own position container, icon
    // container, card and image, number, title, favorite and password marks, programme text,
    // progress bar and start and end times.
    target.pos4Cl = Utils.findRequiredViewAsType(source, R.id.pos4Cl_ChannelsTableItem, "field 'pos4Cl'", ConstraintLayout.class);
    target.icon4Cl = Utils.findRequiredViewAsType(source, R.id.icon4Cl_ChannelsTableItem, "field 'icon4Cl'", ConstraintLayout.class);
    target.icon4Cv = Utils.findRequiredViewAsType(source, R.id.icon4Cv_ChannelsTableItem, "field 'icon4Cv'", CardView.class);
    target.icon4Iv = Utils.findRequiredViewAsType(source, R.id.icon4Iv_ChannelsTableItem, "field 'icon4Iv'", ImageRView.class);
    target.number4Tv = Utils.findRequiredViewAsType(source, R.id.number4Tv_ChannelsTableItem, "field 'number4Tv'", TextView.class);
    target.title4Tv = Utils.findRequiredViewAsType(source, R.id.title4Tv_ChannelsTableItem, "field 'title4Tv'", TextView.class);
    target.favorites4Iv = Utils.findRequiredViewAsType(source, R.id.favorites4Iv_ChannelsTableItem, "field 'favorites4Iv'", ImageView.class);
    target.password4Iv = Utils.findRequiredViewAsType(source, R.id.password4Iv_ChannelsTableItem, "field 'password4Iv'", ImageView.class);
    target.tvProgram4Tv = Utils.findRequiredViewAsType(source, R.id.tvProgram4Tv_ChannelsTableItem, "field 'tvProgram4Tv'", TextView.class);
    target.time4Pb = Utils.findRequiredViewAsType(source, R.id.time4Pb_ChannelsTableItem, "field 'time4Pb'", NVProgressBarShort.class);
    target.startTime4Tv = Utils.findRequiredViewAsType(source, R.id.startTime4Tv_ChannelsTableItem, "field 'startTime4Tv'", TextView.class);
    target.endTime4Tv = Utils.findRequiredViewAsType(source, R.id.endTime4Tv_ChannelsTableItem, "field 'endTime4Tv'", TextView.class);
  }

  @Override
  public void unbind() {
    // The holder is copied to a local before the field is cleared, so the nulling below still
    // reaches it.
    ChannelsTableAdapter.ViewHolder target = this.target;
    // A repeated unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The back reference is dropped first, so this binding no longer points at the holder once
    // unbind has run.
    this.target = null;

    // Every view field that was set is nulled, in the same order as the constructor, so the holder
    // stops referencing the row's views. Holder code that reads these fields after unbind gets
    // null and throws NullPointerException on use.
    target.mainCl = null;
    target.pos1Cl = null;
    target.icon1Cl = null;
    target.icon1Cv = null;
    target.icon1Iv = null;
    target.number1Tv = null;
    target.title1Tv = null;
    target.favorites1Iv = null;
    target.password1Iv = null;
    target.tvProgram1Tv = null;
    target.time1Pb = null;
    target.startTime1Tv = null;
    target.endTime1Tv = null;
    target.pos2Cl = null;
    target.icon2Cl = null;
    target.icon2Cv = null;
    target.icon2Iv = null;
    target.number2Tv = null;
    target.title2Tv = null;
    target.favorites2Iv = null;
    target.password2Iv = null;
    target.tvProgram2Tv = null;
    target.time2Pb = null;
    target.startTime2Tv = null;
    target.endTime2Tv = null;
    target.pos3Cl = null;
    target.icon3Cl = null;
    target.icon3Cv = null;
    target.icon3Iv = null;
    target.number3Tv = null;
    target.title3Tv = null;
    target.favorites3Iv = null;
    target.password3Iv = null;
    target.tvProgram3Tv = null;
    target.time3Pb = null;
    target.startTime3Tv = null;
    target.endTime3Tv = null;
    target.pos4Cl = null;
    target.icon4Cl = null;
    target.icon4Cv = null;
    target.icon4Iv = null;
    target.number4Tv = null;
    target.title4Tv = null;
    target.favorites4Iv = null;
    target.password4Iv = null;
    target.tvProgram4Tv = null;
    target.time4Pb = null;
    target.startTime4Tv = null;
    target.endTime4Tv = null;
  }
}
