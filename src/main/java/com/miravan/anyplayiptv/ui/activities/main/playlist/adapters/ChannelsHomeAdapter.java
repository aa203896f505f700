/*
 * Shows a row of channel cards from a list owned by this adapter and given through setItems, with
 * one checked position highlighted while the adapter has focus. onBindViewHolder fills the title,
 * favourite and password marks, card elevation and background, the channel image, and the live
 * programme title, progress and start and end times. getItem and getCheckedItem check bounds and
 * return null instead of throwing. setItems, clear and deleteRecentItem change the data without
 * notifying the RecyclerView, so the caller has to. downloadImagesForRow prefetches icons for the
 * items after a given position.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.adapters;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.ChannelItem;
import com.miravan.anyplayiptv.main.dto.TVProgramItem;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort;
import com.miravan.anyplayiptv.ui.controls.recycler.viewholder.FastRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChannelsHomeAdapter extends FastRecyclerViewAdapter<ChannelsHomeAdapter.ViewHolder> {

    /**
     * One card's views, filled by ButterKnife.bind in the constructor so they are ready before the
     * first bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.headerTv_ChannelsHomeItem)
        TextView headerTv;
        @BindView(R.id.iconCl_ChannelsHomeItem)
        ConstraintLayout iconCl;
        @BindView(R.id.iconCv_ChannelsHomeItem)
        CardView iconCv;
        @BindView(R.id.iconIv_ChannelsHomeItem)
        ImageRView iconIv;
        @BindView(R.id.numberTv_ChannelsHomeItem)
        TextView numberTv;
        @BindView(R.id.titleTv_ChannelsHomeItem)
        TextView titleTv;
        @BindView(R.id.favoritesIv_ChannelsHomeItem)
        ImageView favoritesIv;
        @BindView(R.id.passwordIv_ChannelsHomeItem)
        ImageView passwordIv;
        @BindView(R.id.tvProgramTv_ChannelsHomeItem)
        TextView tvProgramTv;
        @BindView(R.id.timePb_ChannelsHomeItem)
        NVProgressBarShort timePb;
        @BindView(R.id.startTimeTv_ChannelsHomeItem)
        TextView startTimeTv;
        @BindView(R.id.endTimeTv_ChannelsHomeItem)
        TextView endTimeTv;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public static final String N = "ChannelsHomeAdapter";

    Activity act;
    String header;
    /**
     * Pixel value of 5dp, used as the card elevation and maximum elevation of cards that are not
     * checked.
     */
    float dp2;
    int activeUI;
    /**
     * Null until setItems is called and again after clear; getItemCount then reports 0, so no bind
     * reads it.
     */
    List<ChannelItem> items = null;
    /**
     * Index into items of the highlighted card. setChecked does not bounds-check it, so
     * getCheckedItem checks it instead.
     */
    int checkedPos;
    /**
     * When false, no card is drawn as checked and getCheckedItem returns null.
     */
    boolean isFocus = true;

    public ChannelsHomeAdapter(String header, Activity act) {
        this.header = header;
        this.act = act;
        this.dp2 = Utils.dpToPixels(5);
    }

    public void setActiveUI(int activeUI) {
        this.activeUI = activeUI;
    }

    public void setItems(List<ChannelItem> items) {
        this.items = items;
    }

    /**
     * Resets the checked index to 0 along with dropping the list.
     */
    public void clear() {
        this.items = null;
        this.checkedPos = 0;
    }

    private boolean isChecked(int pos) {
        return (pos == checkedPos);
    }

    public void setChecked(int pos) {
        this.checkedPos = pos;
    }

    public ChannelItem getCheckedItem() {
        // Returns null when unfocused, empty or out of range. For example, with 3 items and
        // checkedPos 3 it returns null.
        return (isFocus && items != null && !items.isEmpty() && checkedPos >= 0 && checkedPos < items.size()) ? items.get(checkedPos) : null;
    }

    public ChannelItem getItem(int pos) {
        return (items != null && !items.isEmpty() && pos >= 0 && pos < items.size()) ? items.get(pos) : null;
    }

    /**
     * Scans linearly, skips null entries, and removes only the first item with a matching id.
     * checkedPos is not adjusted: with checkedPos 2, deleting index 0 makes it point at the item
     * that was at index 3.
     */
    public void deleteRecentItem(int channelItemId) {
        if (items == null || items.isEmpty())  return;

        int posDeleted = -1;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == null)  continue;
            if (items.get(i).getId() == channelItemId) {
                posDeleted = i;
                break;
            }
        }

        if (posDeleted == -1)  return;

        items.remove(posDeleted);
    }

    public void setFocus(boolean isFocus) {
        this.isFocus = isFocus;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(act).inflate(R.layout.item_channels_home, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Reads the list directly; items is non-null here because getItemCount is 0 while it is
        // null.
        ChannelItem item = items.get(position);

        holder.titleTv.setText(item.getTitle());

        // The number view is always hidden in this card.
        holder.numberTv.setVisibility(View.GONE);

        // The title's right padding is 0, 27dp or 50dp for zero, one or two marks. The favourite
        // icon's left margin is -23dp or -46dp.
        if (item.isFavorite()) {
            ViewGroup.MarginLayoutParams mParamsFav = (ViewGroup.MarginLayoutParams) holder.favoritesIv.getLayoutParams();
            if (Utils.isEmpty(item.getPassword())) {
                holder.titleTv.setPadding(0, 0, Utils.dpToPixels(27), 0);
                mParamsFav.leftMargin = Utils.dpToPixels(-23);
                holder.passwordIv.setVisibility(View.GONE);
            } else {
                holder.titleTv.setPadding(0, 0, Utils.dpToPixels(50), 0);
                mParamsFav.leftMargin = Utils.dpToPixels(-46);
                holder.passwordIv.setVisibility(View.VISIBLE);
            }
            holder.favoritesIv.setLayoutParams(mParamsFav);
            holder.favoritesIv.setVisibility(View.VISIBLE);
        } else {
            holder.favoritesIv.setVisibility(View.GONE);
            if (Utils.isEmpty(item.getPassword())) {
                holder.titleTv.setPadding(0, 0, 0, 0);
                holder.passwordIv.setVisibility(View.GONE);
            } else {
                holder.titleTv.setPadding(0, 0, Utils.dpToPixels(27), 0);
                holder.passwordIv.setVisibility(View.VISIBLE);
            }
        }

        // On a checked card, the selected state is set one second later. Before setting it, the
        // code re-checks focus and the holder's current adapter position, because the holder may
        // have been recycled to another position or focus may have moved in that time. new
        // Handler() uses the looper of the binding thread.
        if (isFocus && isChecked(position)) {
            new Handler().postDelayed(() -> {
                act.runOnUiThread(() -> {
                    if (!isFocus || !isChecked(holder.getAdapterPosition()))  return;
                    holder.tvProgramTv.setSelected(true);
                    holder.titleTv.setSelected(true);
                });
            }, 1000);

            // The checked card is drawn flat, without compat padding, on the checked background.
            // Other cards get dp2 elevation and compat padding.
            holder.iconCv.setUseCompatPadding(false);
            holder.iconCv.setCardElevation(0f);

            holder.iconCl.setBackground(Utils.getDrawable(R.drawable.bg_channel_table_checked));
        } else {
            // Cleared explicitly so a recycled holder does not keep the selected state of a
            // previously checked card.
            holder.titleTv.setSelected(false);
            holder.tvProgramTv.setSelected(false);

            holder.iconCv.setMaxCardElevation(dp2);
            holder.iconCv.setUseCompatPadding(true);
            holder.iconCv.setCardElevation(dp2);

            holder.iconCl.setBackground(null);
        }

        // Always loads by image file name at 205x110, with no empty-URL stub.
        Project.getProject().getImageManager().putImage(item.getImageFileName(), holder.iconIv, 205, 110);

        holder.timePb.setMinRadius(0.07f);
        holder.timePb.setMaxRadius(0.95f);

        TVProgramItem tvProgram = item.getTVProgramLive();

        if (tvProgram == null) {
            // A missing live programme is logged with the position and title before the card is
            // filled with the placeholder text.
            L.log(N, "onBVH(): pos = " + position + " : " + item.getTitle() + " : tvProgram = null", true, true, "Library");

            holder.tvProgramTv.setText(IPTVApplication.getStringUI(R.string.no_tv_program));
            holder.tvProgramTv.setTextColor(Utils.getColor(R.color.video_tv_program_item_text_inactive));
            holder.tvProgramTv.setSelected(false);
            // Times are blanked and progress is zeroed and hidden, so a recycled holder shows
            // nothing from the previous channel.
            holder.startTimeTv.setText("");
            holder.endTimeTv.setText("");
            holder.timePb.setVisibility(View.GONE);
            holder.timePb.setProgress(0);
        } else {
            holder.tvProgramTv.setText(tvProgram.getTitle());
            holder.tvProgramTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_active));

            holder.timePb.setVisibility(View.VISIBLE);
            holder.timePb.setProgress(tvProgram.getProgressLive());
            holder.startTimeTv.setText(Utils.getTimeStr(tvProgram.getStart()));
            holder.endTimeTv.setText(Utils.getTimeStr(tvProgram.getStop()));
        }
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    /**
     * Collects icon URLs of the items after rowCurrent, skipping null items and empty URLs. The
     * size check comes after each add, so at most 13 URLs are collected. For example, with
     * rowCurrent 4 the scan starts at index 5 and stops at the 13th URL or at the end of the list.
     * The list goes to the image manager with 140 and false.
     */
    public void downloadImagesForRow(int rowCurrent) {
        ArrayList<String> iconsUrl = new ArrayList<>();

        for (int i = rowCurrent + 1; i < getItemCount(); i++) {
            ChannelItem item = getItem(i);
            if (item == null || Utils.isEmpty(item.getIconUrl()))  continue;
            iconsUrl.add(item.getIconUrl());

            if (iconsUrl.size() > 12)  break;
        }

        Project.getProject().getImageManager().downloadImages(iconsUrl, 140, false);
    }

}
