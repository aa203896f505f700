/*
 * Lists season labels as plain strings in a RecyclerView and marks the checked one.
 * onBindViewHolder sets each label's text colour from whether its position is checked. It sets the
 * background from that and from activeUI: the checked label is drawn active only while activeUI
 * equals SEASONS_UI, and inactive otherwise. Unchecked labels always get the plain season
 * background. Unlike the other library adapters, there is no focus flag here.
 */
package com.miravan.anyplayiptv.ui.activities.main.library.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.ui.controls.recycler.viewholder.FastRecyclerViewAdapter;

import java.util.List;

public class SeasonsAdapter extends FastRecyclerViewAdapter<SeasonsAdapter.ViewHolder> {

    public static final String N = "SeasonsAdapter";
    /**
     * The activeUI value at which the checked season gets the active background.
     */
    public static final int SEASONS_UI = 4;
    int activeUI;
    Activity activity;
    /**
     * Checked position. It starts at 0, so the first season is checked until setChecked is called.
     */
    int checkedPos;
    List<String> list = null;

    public SeasonsAdapter(Activity act) {
        this.activity = act;
    }

    public void setActiveUI(int UI) {
        activeUI = UI;
    }

    public void setList(List<String> series) {
        list = series;
    }

    public void setChecked(int position) {
        checkedPos = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_library_serial_season, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The list is non-null here, because a null list gives an item count of 0 and so no row is
        // bound.
        String serials = list.get(position);
        holder.seasonTv.setText(serials);

        holder.seasonTv.setTextColor(
                Utils.getColor(isChecked(position)
                        ? R.color.group_item_text_active : R.color.group_item_text_inactive)
        );

        // With the checked position and activeUI 4, this gives bg_season_checked_active. With any
        // other activeUI it gives bg_season_checked_inactive, and unchecked rows always get
        // bg_season.
        int resId = isChecked(position)
                ? activeUI == SEASONS_UI
                  ? R.drawable.bg_season_checked_active : R.drawable.bg_season_checked_inactive
                : R.drawable.bg_season;

        holder.seasonTv.setBackground(Utils.getDrawable(resId));
    }

    private boolean isChecked(int position) {
        return position == checkedPos;
    }

    @Override
    public int getItemCount() {
        if (list == null)
            return 0;
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.seasonTv_SeasonSerialLibraryItem)
        TextView seasonTv;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
