/*
 * Feeds a RecyclerView with channel rows read from the shared ChannelsManager, in one of two
 * layouts chosen by mode: 1 gives a list row with an icon, any other value gives a compact row
 * with a channel number. onCreateViewHolder picks the layout from mode. onBindViewHolder maps the
 * shown position to a real channel position, then fills the title, favourite and password marks,
 * the highlight background and the live programme details. The highlight depends on activeUI and
 * on the manager's current and selected positions. mode is read both at creation and at binding,
 * so a holder keeps the layout it was inflated with.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.miravan.anyplayiptv.main.managers.ChannelsManager;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort;
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;
import com.miravan.anyplayiptv.ui.controls.recycler.viewholder.FastRecyclerViewAdapter;

public class ChannelsAdapter extends FastRecyclerViewAdapter<ChannelsAdapter.ViewHolder> {

    /**
     * Holds the views of one row. ButterKnife.bind fills the fields in the constructor, so they
     * are set before any bind call. iconIv is nullable because it is looked up as optional, yet
     * setListItemUI uses it, so the list layout must contain it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mainCl_ChannelsListSputnikItem)
        ConstraintLayout mainCl;
        @Nullable
        @BindView(R.id.iconIv_ChannelsListSputnikItem)
        ImageRView iconIv;
        @BindView(R.id.titleTv_ChannelsListSputnikItem)
        TextView titleTv;
        @BindView(R.id.favoritesIv_ChannelsListSputnikItem)
        ImageView favoritesIv;
        @BindView(R.id.passwordIv_ChannelsListSputnikItem)
        ImageView passwordIv;
        @BindView(R.id.numberTv_ChannelsListSputnikItem)
        TextView numberTv;
        @BindView(R.id.detailsTv_ChannelsListSputnikItem)
        TextView detailsTv;
        @BindView(R.id.timePb_ChannelsListSputnikItem)
        NVProgressBarShort timePb;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public static final String N = "ChannelsAdapter";

    Activity activity;
    /**
     * When 2, a row that is both current and selected, or only selected, gets the "active"
     * background; any other value uses only the inactive backgrounds.
     */
    int activeUI;
    int mode;   // 1 - list, other - sputnik

    public ChannelsAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setActiveUI(int activeUI) {
        this.activeUI = activeUI;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same mode value later picks the bind branch, so the layout and the binding logic
        // must agree.
        int layoutId = (mode == 1) ? R.layout.item_channels_list : R.layout.item_channels_sputnik;
        View v = LayoutInflater.from(activity).inflate(layoutId, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // mRecyclerView comes from FastRecyclerViewAdapter and is cast to FastRecyclerView, so the
        // adapter must be attached to one. reverseCorrection turns the adapter position into the
        // index used by ChannelsManager, and that same posReal is compared with the current and
        // selected positions.
        int posReal = ((FastRecyclerView)mRecyclerView).reverseCorrection(position);
        ChannelItem item = ChannelsManager.shared().getChannelByPos(posReal);

        // With no channel at that index, the method returns and none of the row's views are
        // updated.
        if (item == null)  return;

        holder.titleTv.setText(item.getTitle());

        if (mode == 1) {
            // The title's right padding grows with each visible mark: 27dp for one mark, 50dp for
            // both. The favourite icon's left margin moves to -23dp or -46dp to match.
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
                // The changed margin takes effect only once the params are set back on the view.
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

            setListItemUI(holder.mainCl, holder.iconIv, item, posReal);

            // The progress radii differ between the two layouts: 0.015–0.987 here and 0.07–0.95 in
            // the compact row.
            holder.timePb.setMinRadius(0.015f);
            holder.timePb.setMaxRadius(0.987f);
        }
        // sputnik
        else {
            holder.favoritesIv.setVisibility(item.isFavorite() ? View.VISIBLE : View.GONE);
            holder.passwordIv.setVisibility(Utils.isEmpty(item.getPassword()) ? View.GONE : View.VISIBLE);

            setSputnikItemUI(holder.mainCl, holder.numberTv, item, posReal);

            holder.timePb.setMinRadius(0.07f);
            holder.timePb.setMaxRadius(0.95f);
        }

        // With no live programme, the progress is reset to 0 and hidden, so a recycled holder
        // cannot show the previous channel's progress.
        TVProgramItem tvProgram = item.getTVProgramLive();

        if (tvProgram == null) {
            holder.detailsTv.setText(IPTVApplication.getStringUI(R.string.no_tv_program));
            holder.detailsTv.setTextColor(Utils.getColor(R.color.video_tv_program_item_text_inactive));
            holder.timePb.setProgress(0);
            holder.timePb.setVisibility(View.GONE);
        } else {
            holder.timePb.setVisibility(View.VISIBLE);
            holder.timePb.setProgress(tvProgram.getProgressLive());
            holder.detailsTv.setText(tvProgram.getTitle());
            holder.detailsTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_active));
        }
    }

    /**
     * Picks the background from a small table, with -1 meaning none. If activeUI is 2: current and
     * selected gives selected_active, current only gives selected_inactive, selected only gives
     * checked_active, and neither gives none. Otherwise: current gives selected_inactive whatever
     * the selection, selected only gives checked_inactive, and neither gives none. The icon is a
     * stub when the icon URL is empty; otherwise the image manager puts the image named by
     * getImageFileName into iconIv at 110x59.
     */
    private void setListItemUI(ConstraintLayout item, ImageRView iconIv, ChannelItem channel, int pos) {
        int colorResId = -1;

        if (activeUI == 2) {
            if (ChannelsManager.shared().getCurrentPos() == pos) {
                colorResId = (ChannelsManager.shared().getSelectedPos() == pos) ? R.drawable.bg_channel_selected_active : R.drawable.bg_channel_selected_inactive;
            } else {
                colorResId = (ChannelsManager.shared().getSelectedPos() == pos) ? R.drawable.bg_channel_checked_active : -1;
            }
        } else {
            if (ChannelsManager.shared().getCurrentPos() == pos) {
                colorResId = R.drawable.bg_channel_selected_inactive;
            } else {
                colorResId = (ChannelsManager.shared().getSelectedPos() == pos) ? R.drawable.bg_channel_checked_inactive : -1;
            }
        }

        // Passing null when there is no highlight clears any background left over from a previous
        // row.
        item.setBackground((colorResId != -1) ? Utils.getDrawable(colorResId) : null);

        if (Utils.isEmpty(channel.getIconUrl())) {
            iconIv.setImageResource(R.drawable.ic_stub_channel);
        } else {
            Project.getProject().getImageManager().putImage(channel.getImageFileName(), iconIv, 110, 59);
        }
    }

    /**
     * Same background table as setListItemUI but with the compact drawables. It also sets the
     * channel number and loads no icon.
     */
    private void setSputnikItemUI(ConstraintLayout item, TextView numberTv, ChannelItem channel, int pos) {
        numberTv.setText(channel.getNumUIStr());

        int colorResId = -1;

        if (activeUI == 2) {
            if (ChannelsManager.shared().getCurrentPos() == pos) {
                colorResId = (ChannelsManager.shared().getSelectedPos() == pos) ? R.drawable.bg_channel_sputnik_selected_active : R.drawable.bg_channel_sputnik_selected_inactive;
            } else {
                colorResId = (ChannelsManager.shared().getSelectedPos() == pos) ? R.drawable.bg_channel_sputnik_checked_active : -1;
            }
        } else {
            if (ChannelsManager.shared().getCurrentPos() == pos) {
                colorResId = R.drawable.bg_channel_sputnik_selected_inactive;
            } else {
                colorResId = (ChannelsManager.shared().getSelectedPos() == pos) ? R.drawable.bg_channel_sputnik_checked_inactive : -1;
            }
        }

        item.setBackground((colorResId != -1) ? Utils.getDrawable(colorResId) : null);
    }

    @Override
    public int getItemCount() {
        // The count comes from the shared manager rather than from a list kept by this adapter.
        return ChannelsManager.shared().getChannelsQty();
    }

}
