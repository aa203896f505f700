/*
 * Shows recently watched items in a RecyclerView row, with one of them highlighted. setList
 * supplies the items, and setChecked and setFocus mark the highlighted position. onBindViewHolder
 * styles each card from those fields: the highlighted card gets a border, no shadow, larger text
 * and a delayed title selection, while every other card gets a shadow and smaller text. Cards also
 * show a progress bar when progress is nonzero, and choose the poster size from the season number.
 * getRecentItem hands back the highlighted item.
 */
package com.miravan.anyplayiptv.ui.activities.main.library.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.RecentFilmItem;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort;
import com.miravan.anyplayiptv.ui.controls.recycler.viewholder.FastRecyclerViewAdapter;

import java.util.List;

public class RecentsAdapter extends FastRecyclerViewAdapter<RecentsAdapter.ViewHolder> {

    public static final String N = "RecentsAdapter";
    int activeUI;

    Activity act;
    /**
     * Highlighted position. getRecentItem expects it to be a valid index into list whenever the
     * list is non-empty.
     */
    int checkedPos;
    List<RecentFilmItem> list = null;
    /**
     * When false, every card is drawn unhighlighted and getRecentItem returns null.
     */
    Boolean isFocus = true;
    float dp2;

    public RecentsAdapter(Activity act) {
        this.act = act;
        this.dp2 = Utils.dpToPixels(5);
    }

    public void setActiveUI(int UI) {
        activeUI = UI;
    }

    public void setList(List<RecentFilmItem> list) {
        this.list = list;
    }

    private boolean isChecked(int position) {
        return position == checkedPos;
    }

    public void setChecked(int position) {
        checkedPos = position;
    }

    /**
     * Returns null when focus is off or the list is null or empty. Otherwise it returns the item
     * at checkedPos, and list.get throws if that index is out of range.
     */
    public RecentFilmItem getRecentItem() {
        RecentFilmItem ri = null;
        if (isFocus) {
            if (list != null && !list.isEmpty())
                ri = list.get(checkedPos);
        }
        return ri;
    }

    public void setFocus(Boolean focus) {
        isFocus = focus;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(act).inflate(R.layout.item_library_recent, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // The list is non-null here, since getItemCount reports 0 for a null list.
        RecentFilmItem item = list.get(position);

        holder.titleTv.setText(item.getTitle());
        holder.detailsTv.setText(item.getDetails());

        if(isFocus && isChecked(position)) {
            // After one second, the title is selected only if the holder's current adapter
            // position is still the checked one, which guards against recycling in the meantime.
            new Handler().postDelayed(
                    () -> act.runOnUiThread(() -> {
                        if(isChecked(holder.getAdapterPosition()))
                            holder.titleTv.setSelected(true);
                    }),
                    1000
            );

            holder.iconCv.setUseCompatPadding(false);
            holder.iconCv.setCardElevation(0);
            holder.iconCv.setForeground(Utils.getDrawable(R.drawable.bg_library_card_view_border));

            holder.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            holder.detailsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            // Resets the highlighted styling, because a recycled holder may still carry it from an
            // earlier row.
            holder.titleTv.setSelected(false);

            holder.iconCv.setMaxCardElevation(dp2);
            holder.iconCv.setUseCompatPadding(true);
            holder.iconCv.setCardElevation(dp2);
            holder.iconCv.setForeground(null);

            holder.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder.detailsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        // The bar is shown only for nonzero progress. It is hidden while its radii and progress
        // are set, then made visible again.
        if(item.getProgress() != 0) {
            holder.timePb.setVisibility(View.GONE);
            holder.timePb.setMinRadius(0.015f);
            holder.timePb.setMaxRadius(0.987f);
            holder.timePb.setProgress(item.getProgress());
            holder.timePb.setVisibility(View.VISIBLE);
        } else
            holder.timePb.setVisibility(View.GONE);

        if (!Utils.isEmpty(item.getPoster()) && !item.getPoster().contentEquals("http://None")) {
            // Season number 0 loads the poster at 220 by 328; any other season number loads it at
            // 213 by 120.
            if(item.getSeasonNum() == 0) {
                holder.iconIv.setUrl(item.getPoster(), 220, 328);
                Project.getProject().getImageManager().putImage(holder.iconIv, 220, 328);
            } else {
                holder.iconIv.setUrl(item.getPoster(), 213, 120);
                Project.getProject().getImageManager().putImage(holder.iconIv, 213, 120);
            }
        } else
            holder.iconIv.setImageResource(R.drawable.ic_stub_episode);
    }

    @Override
    public int getItemCount() {
        if (list == null)
            return 0;
        return list.size();
    }

    /**
     * Holds the six views of one recent row, filled by ButterKnife.bind in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mainCl_RecentLibraryItem)
        ConstraintLayout mainCl;
        @BindView(R.id.iconCv_RecentLibraryItem)
        CardView iconCv;
        @BindView(R.id.iconIv_RecentLibraryItem)
        ImageRView iconIv;
        @BindView(R.id.timePb_RecentLibraryItem)
        NVProgressBarShort timePb;
        @BindView(R.id.titleTv_RecentLibraryItem)
        TextView titleTv;
        @BindView(R.id.detailsTv_RecentLibraryItem)
        TextView detailsTv;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
