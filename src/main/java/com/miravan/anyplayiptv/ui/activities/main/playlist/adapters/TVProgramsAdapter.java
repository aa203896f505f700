/*
 * Shows a list of TV program entries in a RecyclerView and tracks the chosen entry through each
 * item's own selected flag. Each row shows its date, start time and title, plus an on-air progress
 * bar, and the selected row can also show an image and details text. Callers set the list with
 * setItems, and usually the mode and activeUI, before rows are bound. The selection methods only
 * change flags and make no notify call here, so a redraw has to come from elsewhere. The list is
 * kept by reference, so flags written here are also visible to whoever passed the list in.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.ChannelItem;
import com.miravan.anyplayiptv.main.dto.TVProgramItem;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort;
import com.miravan.anyplayiptv.ui.controls.recycler.viewholder.FastRecyclerViewAdapter;

import java.util.List;

public class TVProgramsAdapter extends FastRecyclerViewAdapter<TVProgramsAdapter.ViewHolder> {
    public static final String TAG = "TVProgramsAdapter";

    /**
     * Set through setMode; a value of 1 selects the tighter progress bar radii in
     * onBindViewHolder, and any other value selects the wider ones.
     */
    int currentPlaylistView;
    Activity activity;
    List<TVProgramItem> tvProgramsList;
    /**
     * Set through setActiveUI; the selected row gets the active background only when this is 3,
     * and otherwise it gets the inactive background.
     */
    int activeUI;

    public TVProgramsAdapter(Activity activity)
    {
        this.activity = activity;
    }

    public void setItems(List<TVProgramItem> items) {
        tvProgramsList = items;
    }

    public void setMode(int m) {
        currentPlaylistView = m;
    }

    public void setActiveUI(int u) {
        activeUI = u;
    }

    /**
     * Finds a program by its exact start and stop times rather than by object identity, so a
     * program can be found again in a freshly supplied list; returns the first match or -1.
     */
    public int getLastSelectedTVProgramPos(long start, long stop) {
        for(int i=0; i<tvProgramsList.size(); i++) {
            TVProgramItem t = tvProgramsList.get(i);
            if(t.getStart() == start && t.getStop() == stop) return i;
        }

        return -1;
    }

    /**
     * Returns the index of the first flagged item, or -1 if none is flagged; setItems must already
     * have supplied a list.
     */
    public int getSelectedTVProgramPos()
    {
        for(int i=0; i< tvProgramsList.size(); i++) {
            if(tvProgramsList.get(i).getSelected()) return i;
        }

        return -1;
    }

    /**
     * Selects the channel's live program by looking up its start and stop times; nothing changes
     * if the channel has no live program or that program is not in the current list.
     */
    public void selectedTV(ChannelItem c) {
        TVProgramItem tvp = c.getTVProgramLive();
        if(tvp == null) return;

        int pos =getLastSelectedTVProgramPos(tvp.getStart(), tvp.getStop());
        if(pos == -1) return;

        selectItem(pos, true);
    }

    /**
     * Unlike selectItem, this sets a single flag without clearing the others, so several items can
     * end up flagged; an out-of-range pos is ignored.
     */
    public void checkItem(int pos, boolean check) {
        if(pos<0 || pos>= tvProgramsList.size()) return;

        TVProgramItem t = tvProgramsList.get(pos);
        t.setSelected(check);
    }

    /**
     * With select true, every flag is cleared first so that only pos stays selected. For example,
     * if items 0 and 3 are flagged, selectItem(3, true) leaves only 3 flagged. With select false,
     * only pos is unflagged.
     */
    public void selectItem(int pos, boolean select) {
        if(tvProgramsList == null) return;

        if(pos<0 || pos>= tvProgramsList.size()) return;

        TVProgramItem t = tvProgramsList.get(pos);
        if(select) {
            for(TVProgramItem item : tvProgramsList) {
                item.setSelected(false);
            }
        }
        t.setSelected(select);
    }

    /**
     * Returns the first flagged item; returns null when there is no list, the list is empty or
     * nothing is flagged.
     */
    public TVProgramItem getSelectedTVProgram() {
        if(tvProgramsList == null || tvProgramsList.size() == 0) return null;

        for(int i=0; i< tvProgramsList.size(); i++) {
            TVProgramItem item = tvProgramsList.get(i);
            if(item.getSelected()) return  item;
        }

        return null;
    }
    @Override
    public TVProgramsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_tv_program, parent, false);
        return new TVProgramsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TVProgramsAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if(position > tvProgramsList.size()) return;

        TVProgramItem tvProgramItem = tvProgramsList.get(position);
        Log.i("TVPROGRAM_LOG", "onBVH(): pos = " + position + " : status = " + tvProgramItem.getStatus() + " : " + Utils.getShortTvProgramTitle(tvProgramItem) + " : " + tvProgramItem.getDetails() + " : " + tvProgramItem.getImageUrl());

        // Every branch below sets visibility both ways, because a recycled holder still carries
        // the state of the row it showed before.
        if(tvProgramItem.isShowDate()) {
            holder.dateTv.setText(tvProgramItem.getDate());
            holder.dateTv.setVisibility(View.VISIBLE);
        } else {
            holder.dateTv.setVisibility(View.GONE);
        }



        holder.startTimeTv.setText(tvProgramItem.getDate2());

        holder.titleTv.setText(tvProgramItem.getTitle());

        // status 2 is the program currently on air
        if(tvProgramItem.getStatus() == 2) {
            holder.liveCl.setVisibility(View.VISIBLE);
            holder.liveTv.setText(IPTVApplication.getStringUI(R.string.on_air));
            // Mode 1 uses a slightly wider radius range (0.015 to 0.987) than other modes (0.02 to
            // 0.98).
            if(currentPlaylistView == 1) {
                holder.timePb.setMinRadius(0.015f);
                holder.timePb.setMaxRadius(0.987f);
            } else {
                holder.timePb.setMinRadius(0.02f);
                holder.timePb.setMaxRadius(0.98f);
            }
            // The bar is filled with the item's own live progress and is shown only for the on-air
            // row.
            holder.timePb.setProgress(tvProgramItem.getProgressLive());
            holder.timePb.setVisibility(View.VISIBLE);
        } else {
            holder.liveCl.setVisibility(View.GONE);
            holder.timePb.setVisibility(View.GONE);
        }

        if(tvProgramItem.getSelected()) {
            // The selected row switches to active text colours, and its background depends on
            // activeUI.
            holder.mainCl.setBackground(Utils.getDrawable(activeUI == 3 ?  R.drawable.bg_tv_program_active : R.drawable.bg_tv_program_inactive));
            holder.dateTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_active));
            holder.startTimeTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_active));
            holder.titleTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_active));
        } else {
            // Unselected rows reset the background to transparent and the text to inactive
            // colours, which undoes any selected styling left on a recycled holder.
            holder.mainCl.setBackgroundColor(Utils.getColor(R.color.transparent));
            holder.dateTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_inactive));
            holder.startTimeTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_inactive));
            holder.titleTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_inactive));
        }

        // The details block appears only for the selected item, and only when it has an image URL
        // or details text. For example, a selected item with details but an empty URL shows the
        // text and the arrow but hides the image card.
        if(tvProgramItem.getSelected() && (!Utils.isEmpty(tvProgramItem.getImageUrl()) || !Utils.isEmpty(tvProgramItem.getDetails()))) {
            holder.detailsLl.setVisibility(View.VISIBLE);

            if(!Utils.isEmpty(tvProgramItem.getImageUrl())) {
                holder.cardView.setVisibility(View.VISIBLE);
                holder.imageIv.setVisibility(View.VISIBLE);
                // The URL is set at 160 by 90, and the view is then handed to the project's image
                // manager with the same size.
                holder.imageIv.setUrl(tvProgramItem.getImageUrl(), 160, 90);
                Project.getProject().getImageManager().putImage(holder.imageIv, 160, 90);
            } else {
                holder.cardView.setVisibility(View.GONE);
                holder.imageIv.setVisibility(View.GONE);
            }

            if(!Utils.isEmpty(tvProgramItem.getDetails())) {
                holder.detailsTv.setText(tvProgramItem.getDetails());
                holder.detailsTv.setVisibility(View.VISIBLE);
                holder.rightIv.setVisibility(View.VISIBLE);
            } else {
                holder.detailsTv.setVisibility(View.GONE);
                holder.rightIv.setVisibility(View.GONE);
            }
        } else {
            holder.detailsLl.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount()
    {
        // Reports zero rows until setItems has supplied a list.
        if(tvProgramsList == null) return 0;

        return tvProgramsList.size();
    }

    /**
     * A bounds-checked accessor that returns null instead of throwing when there is no list or pos
     * is out of range.
     */
    public TVProgramItem getItem(int pos) {
        if(tvProgramsList == null) return null;

        if(pos<0 || pos>=tvProgramsList.size()) return null;

        return tvProgramsList.get(pos);
    }

    /**
     * The fields are filled by ButterKnife in the constructor through the generated binding class,
     * using the row ids of the item_tv_program layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder  {
        @BindView(R.id.mainLl_TVProgramItem)
        LinearLayout mainCl;
        @BindView(R.id.dateTv_TVProgramItem)
        TextView dateTv;
        @BindView(R.id.startTimeTv_TVProgramItem)
        TextView startTimeTv;
        @BindView(R.id.titleTv_TVProgramItem)
        TextView titleTv;
        @BindView(R.id.liveCl_TVProgramItem)
        ConstraintLayout liveCl;
        @BindView(R.id.liveTv_TVProgramItem)
        TextView liveTv;
        @BindView(R.id.detailsLl_TVProgramItem)
        LinearLayout detailsLl;
        @BindView(R.id.cardView_TVProgramItem)
        CardView cardView;
        @BindView(R.id.imageIv_TVProgramItem)
        ImageRView imageIv;
        @BindView(R.id.detailsTv_TVProgramItem)
        TextView detailsTv;
        @BindView(R.id.rightIv_TVProgramItem)
        ImageView rightIv;
        @BindView(R.id.timePb_TVProgramItem)
        NVProgressBarShort timePb;

        ViewHolder(View view)  {
            super(view);
            // Binding happens once per holder, so onBindViewHolder can use the fields directly on
            // every bind.
            ButterKnife.bind(this, view);
        }
    }
}
