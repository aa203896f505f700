/*
 * Feeds channel rows to a RecyclerView, drawing each channel's title, icon and its favorite,
 * password and visibility states. The caller passes the channel list to setList and marks one
 * checked row and one selected row by position. The per-item checkedFavorite, checkedPassword and
 * checkedShow flags pick which button of a row is highlighted. The title-based setters edit items
 * in place, and no method here notifies the view, so the caller must trigger a rebind before
 * changes appear.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.ChannelItem;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;
import com.miravan.anyplayiptv.ui.controls.recycler.viewholder.FastRecyclerViewAdapter;

import java.util.List;

public class ConstructorChannelsAdapter extends FastRecyclerViewAdapter<ConstructorChannelsAdapter.ViewHolder>{
    public static final String LOG_TAG = "ConstructorChannelsAdapter";

    Activity act;

    /**
     * setList stores the caller's list itself. deleteFavorite's removal therefore changes the
     * caller's list, and edits made by the caller show up here.
     */
    List<ChannelItem> list;

    /**
     * Compared with the corrected bind position. Both default to 0, so until they are set the
     * first row draws as both checked and selected.
     */
    int selectedPos, checkedPos;

    public ConstructorChannelsAdapter(Activity act){
        this.act = act;
    }

    public void setList(List<ChannelItem> list) {
        this.list = list;
    }

    /**
     * Returns null for any position outside 0..size-1, for example 5 in a 5-item list.
     * onBindViewHolder relies on this to skip such a row.
     */
    public ChannelItem getItem(int position){
        if (position < 0 || position > list.size() - 1)
            return null;
        return list.get(position);
    }

    public void setCheckedPos(int checkedPos) {
        this.checkedPos = checkedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    private boolean isChecked(int position){
        return (position == checkedPos);
    }

    private boolean isSelected(int position){
        return (position == selectedPos);
    }

    /**
     * Resets only the per-item button highlight flags. checkedPos and selectedPos stay as they
     * are.
     */
    public void clearCheckedFavoritesPasswordShow(){
        if (list == null)
            return;
        for (ChannelItem channelItem : list) {
            channelItem.setCheckedFavorite(false);
            channelItem.setCheckedPassword(false);
            channelItem.setCheckedShow(false);
        }
    }

    /**
     * Stops at the first channel whose title has the same characters as channelTitle, so when
     * titles repeat only the earliest one gets the password.
     */
    public void setPassword(String channelTitle, String password){
        if (list == null || list.isEmpty())
            return;
        for (ChannelItem channelItem : list) {
            if (channelItem.getTitle().contentEquals(channelTitle)) {
                channelItem.setPassword(password);
                break;
            }
        }
    }

    /**
     * Uses the same first-match-by-title rule as setPassword. The flag it sets chooses between the
     * darker and lighter favorites icon when the row is bound.
     */
    public void setFavorites(String channelTitle, boolean isAdded){
        if (list == null || list.isEmpty())
            return;
        for (ChannelItem channelItem : list) {
            if (channelItem.getTitle().contentEquals(channelTitle)) {
                channelItem.setFavorite(isAdded);
                break;
            }
        }
    }

    /**
     * Removes only the first channel with a matching title. An unknown title leaves pos at -1 and
     * the list unchanged.
     */
    public void deleteFavorite(String channelTitle){
        if (list == null || list.isEmpty())
            return;
        int pos = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTitle().contentEquals(channelTitle)){
                pos = i;
                break;
            }
        }
        if (pos == -1)
            return;
        list.remove(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(act).inflate(R.layout.item_constructor_channels, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Before any lookup, the adapter position goes through the host view's reverseCorrection.
        // checkedPos and selectedPos are compared with this corrected value, not with position.
        int pos = ((FastRecyclerView)mRecyclerView).reverseCorrection(position);

        ChannelItem item = getItem(pos);
        if (item == null)
            return;

        holder.titleTv.setText(item.getTitle());
        holder.titleTv.setTextColor(Utils.getColor(isChecked(pos) ? R.color.constructor_group_item_text_active : R.color.constructor_group_item_text_inactive));
        // Rows are recycled, so each background and icon is first reset to its plain state. The
        // branches below then only add a highlight, which is why favoritesBtnCl and passwordBtnCl
        // need no clearing outside the branch that highlights them.
        holder.favoritesBtnCl.setBackground(null);
        holder.favoritesBtnIv.setImageDrawable(Utils.getDrawable(item.isFavorite() ? R.drawable.ic_constructor_favorites_gray : R.drawable.ic_constructor_favorites_gray_light));
        holder.passwordBtnCl.setBackground(null);
        holder.passwordBtnIv.setImageDrawable(Utils.getDrawable(Utils.isEmpty(item.getPassword()) ? R.drawable.ic_constructor_password_gray_light : R.drawable.ic_constructor_password_gray));
        int visibleIcon = item.getShow() ? R.drawable.ic_constructor_visible : R.drawable.ic_constructor_invisible;
        holder.showIv.setImageDrawable(Utils.getDrawable(visibleIcon));
        holder.selectedIv.setVisibility(View.GONE);
        holder.checkedIv.setImageDrawable(Utils.getDrawable(R.drawable.ic_constructor_unchecked));

        // The test is on the icon URL, but the image is requested by the item's file name.
        if (!Utils.isEmpty(item.getIconUrl())){
            Project.getProject().getImageManager().putImage(item.getImageFileName(),  holder.iconIv, 110, 59);
        } else {
            holder.iconIv.setImageResource(R.drawable.ic_stub_channel);
        }

        // Highlights are exclusive and checked in this order: favorite, password, show, then the
        // title. An item with both checkedFavorite and checkedPassword set shows only the
        // favorites button highlighted.
        if (item.getCheckedFavorite()){
            holder.favoritesBtnIv.setVisibility(View.VISIBLE);
            holder.favoritesBtnIv.setImageDrawable(Utils.getDrawable(R.drawable.ic_constructor_favorites_white));
            holder.favoritesBtnCl.setBackground(Utils.getDrawable(R.drawable.bg_constructor_group_checked));

            holder.passwordBtnCl.setBackground(null);

            holder.showBtnCl.setBackground(null);

            holder.titleBtnCl.setBackground(null);
        } else if (item.getCheckedPassword()){
            holder.passwordBtnIv.setVisibility(View.VISIBLE);
            holder.passwordBtnIv.setImageDrawable(Utils.getDrawable(R.drawable.ic_constructor_password_white));
            holder.passwordBtnCl.setBackground(Utils.getDrawable(R.drawable.bg_constructor_group_checked));

             holder.showBtnCl.setBackground(null);

             holder.titleBtnCl.setBackground(null);
        } else if(item.getCheckedShow()){
            holder.titleBtnCl.setBackground(null);
            holder.showBtnCl.setBackground(Utils.getDrawable(R.drawable.bg_constructor_group_checked));
        } else {
            holder.showBtnCl.setBackground(null);

            holder.checkedIv.setImageDrawable(Utils.getDrawable(R.drawable.ic_constructor_unchecked));

            Drawable titleDrawable = null;

            // -1 means the title gets no background. A row that is only checked gets the checked
            // background with the unchecked icon. A selected row gets the same background plus the
            // checked icon and the selection marker.
            int drawable = -1;
            if (isChecked(pos)) {
                drawable = R.drawable.bg_constructor_group_checked;
            }
            if (isSelected(pos)){
                holder.checkedIv.setImageDrawable(Utils.getDrawable(R.drawable.ic_constructor_checked));
                holder.selectedIv.setVisibility(View.VISIBLE);
                drawable = R.drawable.bg_constructor_group_checked;
            }
            if (drawable != -1){
                titleDrawable = Utils.getDrawable(drawable);
            }
            holder.titleBtnCl.setBackground(titleDrawable);
        }

    }

    @Override
    public int getItemCount() {
        // Reads list directly, so setList must be called before the adapter is attached.
        return list.size();
    }

    /**
     * ButterKnife.bind fills these fields from the row layout in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.titleBtnCl_ConstructorChannelsItem)
        ConstraintLayout titleBtnCl;

        @BindView(R.id.checkedIv_ConstructorChannelsItem)
        ImageView checkedIv;

        @BindView(R.id.iconIv_ConstructorChannelsItem)
        ImageRView iconIv;

        @BindView(R.id.titleTv_ConstructorChannelsItem)
        TextView titleTv;

        @BindView(R.id.favoritesBtnCl_ConstructorChannelsItem)
        ConstraintLayout favoritesBtnCl;

        @BindView(R.id.favoritesBtnIv_ConstructorChannelsItem)
        ImageView favoritesBtnIv;

        @BindView(R.id.passwordBtnCl_ConstructorChannelsItem)
        ConstraintLayout passwordBtnCl;

        @BindView(R.id.passwordBtnIv_ConstructorChannelsItem)
        ImageView passwordBtnIv;

        @BindView(R.id.showBtnCl_ConstructorChannelsItem)
        ConstraintLayout showBtnCl;

        @BindView(R.id.selectedIv_ConstructorChannelsItem)
        ImageView selectedIv;

        @BindView(R.id.showIv_ConstructorChannelsItem)
        ImageView showIv;

        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);

        }

    }
}
