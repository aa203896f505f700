/*
 * Supplies RecyclerView rows for a list of TV programs, one item_video_tv_program row per
 * TVProgramItem, with views reached through the ButterKnife-bound ViewHolder. The caller passes
 * the list in through setTvProgramsList, and the adapter keeps that same reference rather than a
 * copy. checkItem sets an item's selected flag, and binding reads the flag back to choose the row
 * background. Status 2 (live) and 3 (next) get the active colours, and every other status is drawn
 * as past. The list has to be set before any row is bound.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.TVProgramItem;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.recycler.viewholder.FastRecyclerViewAdapter;

import java.util.List;

public class TVProgramsExAdapter extends FastRecyclerViewAdapter<TVProgramsExAdapter.ViewHolder> {
   public static final String LOG_TAG = "TVProgramsExAdapter";

    /**
     * Stays null until setTvProgramsList is called; getItemCount, checkItem and
     * getProgramByPosition handle null, but the other methods read it directly.
     */
    List<TVProgramItem> tvProgramsList;
    Activity activity;

    public TVProgramsExAdapter(Activity _activity) {
        activity = _activity;
    }

    public void setTvProgramsList(List<TVProgramItem> _tvProgramsList) {
        tvProgramsList = _tvProgramsList;
    }

    /**
     * Returns the index of the first item whose start and stop both equal the given item's values,
     * compared with ==. With items (100,200) and (200,300), a query of (200,300) gives 1; a query
     * of (300,400) has no match and also gives 0, just like a match at index 0.
     */
    public int getProgramPosition(TVProgramItem _tvProgramItem) {
        for (int i = 0; i < tvProgramsList.size(); i++) {
            TVProgramItem _tvProgramItem2 = tvProgramsList.get(i);
            if (_tvProgramItem.getStart() == _tvProgramItem2.getStart() && _tvProgramItem.getStop() == _tvProgramItem2.getStop()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * A null list or an out-of-range position is ignored without any error. No notify call is made
     * here, so the row looks different only after it is bound again.
     */
    public void checkItem(int _position, boolean _value) {
        if (tvProgramsList != null && _position >= 0 && _position < tvProgramsList.size()) {
            TVProgramItem _tvProgramItem = tvProgramsList.get(_position);
            _tvProgramItem.setSelected(_value);
        }
    }

    /**
     * Returns null when there is no list or the position is outside 0..size-1.
     */
    public TVProgramItem getProgramByPosition(int _position) {
        if (tvProgramsList == null) {
            return null;
        }

        if (_position >= 0 && _position < tvProgramsList.size()) {
            return tvProgramsList.get(_position);
        }

        return null;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup _parent, int _viewType) {
        // Passing the parent with attach set to false gives the row its layout params, while
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_video_tv_program, _parent, false);
        return new TVProgramsExAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TVProgramsExAdapter.ViewHolder _holder, int _position) {
        super.onBindViewHolder(_holder, _position);

        TVProgramItem _tvProgramItem = tvProgramsList.get(_position);

        // The three fixed labels are set again on every bind from UI strings.
        _holder.detailsInfTv.setText(IPTVApplication.getStringUI(R.string.about_tv_program));
        _holder.watchFirstTv.setText(IPTVApplication.getStringUI(R.string.watch_first));
        _holder.liveTv.setText(IPTVApplication.getStringUI(R.string.on_air));

        // Rows are recycled, so every branch sets the visibility, text and colour of each view it
        // touches. Without that, a reused row could keep the live badge or colours of the item it
        // showed before.
        if (_tvProgramItem.getStatus() == 2 || //live item
                _tvProgramItem.getStatus() == 3) //or next item
        {
            if (_tvProgramItem.getStatus() == 2) {
                _holder.liveCl.setVisibility(View.VISIBLE);
                _holder.watchFirstTv.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the space the status label takes up in the live
                // layout.
                _holder.statusTv.setVisibility(View.INVISIBLE);
            } else {
                _holder.liveCl.setVisibility(View.GONE);
                _holder.watchFirstTv.setVisibility(View.GONE);
                _holder.statusTv.setVisibility(View.VISIBLE);
                _holder.statusTv.setText(IPTVApplication.getStringUI(R.string.next));
            }

            _holder.statusTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_active));
            _holder.dateTimeTv.setBackground(Utils.getDrawable(R.drawable.bg_video_tv_program_dt_active));
            _holder.channelTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_active));
            _holder.titleTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_active));
            _holder.detailsInfTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_active));
            _holder.detailsTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_active));
        } else {
            _holder.liveCl.setVisibility(View.GONE);
            _holder.watchFirstTv.setVisibility(View.GONE);
            _holder.statusTv.setVisibility(View.VISIBLE);
            _holder.statusTv.setText(IPTVApplication.getStringUI(R.string.past));

            _holder.statusTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_inactive));
            _holder.dateTimeTv.setBackground(Utils.getDrawable(R.drawable.bg_video_tv_program_dt_inactive));
            _holder.channelTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_inactive));
            _holder.titleTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_inactive));
            _holder.detailsInfTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_inactive));
            _holder.detailsTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_inactive));
        }

        _holder.dateTimeTv.setText(_tvProgramItem.getDate());
        _holder.channelTv.setText(_tvProgramItem.getChannelName());
        _holder.titleTv.setText(_tvProgramItem.getTitle());

        // The line holding the country, year, category and age fields is always hidden, and those
        // fields are never filled in here.
        _holder.lineLl.setVisibility(View.GONE);
        if (!Utils.isEmpty(_tvProgramItem.getImageUrl())) {
            _holder.imageIv.setVisibility(View.VISIBLE);
            // The same 160 by 90 size is given both to the view's URL and to the image manager's
            // putImage call.
            _holder.imageIv.setUrl(_tvProgramItem.getImageUrl(), 160, 90);
            Project.getProject().getImageManager().putImage(_holder.imageIv, 160, 90);
        }
        else
        {
            // Hiding the image when there is no URL stops a recycled row from showing the previous
            // item's picture.
            _holder.imageIv.setVisibility(View.GONE);
        }

        // The selected flag set by checkItem chooses the highlight drawable; otherwise a
        // transparent colour clears any highlight left over from a recycled row.
        if (_tvProgramItem.getSelected()) {
            _holder.mainCl.setBackground(Utils.getDrawable(R.drawable.bg_video_tv_program_active));
        } else {
            _holder.mainCl.setBackgroundColor(Utils.getColor(R.color.transparent));
        }

        // The "about" label and the details text are always shown or hidden together.
        if (!Utils.isEmpty( _tvProgramItem.getDetails())) {
            _holder.detailsInfTv.setVisibility(View.VISIBLE);
            _holder.detailsTv.setVisibility(View.VISIBLE);
            _holder.detailsTv.setText(_tvProgramItem.getDetails());
        }
        else {
            _holder.detailsInfTv.setVisibility(View.GONE);
            _holder.detailsTv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // With no list set, the RecyclerView shows no rows and never calls onBindViewHolder.
        if (tvProgramsList == null)
        {
            return 0;
        }
        return tvProgramsList.size();
    }

    /**
     * Its fields are filled in by the generated binding class, so they are left package-private
     * and not final.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mainLl_VideoTVProgramItem)
        LinearLayout mainCl;
        @BindView(R.id.liveCl_VideoTVProgramItem)
        ConstraintLayout liveCl;
        @BindView(R.id.liveTv_VideoTVProgramItem)
        TextView liveTv;
        @BindView(R.id.statusTv_VideoTVProgramItem)
        TextView statusTv;

        @BindView(R.id.imageIv_VideoTVProgramItem)
        ImageRView imageIv;
        @BindView(R.id.dateTimeTv_VideoTVProgramItem)
        TextView dateTimeTv;
        @BindView(R.id.channelTv_VideoTVProgramItem)
        TextView channelTv;
        @BindView(R.id.titleTv_VideoTVProgramItem)
        TextView titleTv;

        @BindView(R.id.lineLl_VideoTVProgramItem)
        LinearLayout lineLl;
        @BindView(R.id.countryTv_VideoTVProgramItem)
        TextView countryTv;
        @BindView(R.id.yearTv_VideoTVProgramItem)
        TextView yearTv;
        @BindView(R.id.categoryTv_VideoTVProgramItem)
        TextView categoryTv;
        @BindView(R.id.ageTv_VideoTVProgramItem)
        TextView ageTv;

        @BindView(R.id.detailsInfTv_VideoTVProgramItem)
        TextView detailsInfTv;
        @BindView(R.id.detailsTv_VideoTVProgramItem)
        TextView detailsTv;

        @BindView(R.id.watchFirstTv_VideoTVProgramItem)
        TextView watchFirstTv;
        @BindView(R.id.lineV_VideoTVProgramItem)
        View lineV;

        ViewHolder(View _itemView) {
            super(_itemView);
            // This binding must run before the adapter reads any field in onBindViewHolder.
            ButterKnife.bind(this, _itemView);
        }
    }
}
