/*
 * Fills a RecyclerView row with library items and draws one of them highlighted. setItems supplies
 * the list, and setChecked and setFocus choose the highlighted position. onBindViewHolder styles
 * every card from those two fields. The highlighted card loses its shadow, gets a border and
 * larger text, and has its title selected after one second; every other card gets a shadow and
 * smaller text. getSelectedItem and getItem read the same list with bounds checks, and
 * downloadImagesForRow prefetches images for the items after a given position. setItems and clear
 * only replace fields; no change notification is sent here.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.library.objects.Item;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.recycler.viewholder.FastRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class LibraryHomeAdapter extends FastRecyclerViewAdapter<LibraryHomeAdapter.ViewHolder> {

    public static final String N = "LibraryHomeAdapter";
    int activeUI;

    Activity act;
    /**
     * Position of the highlighted card. It starts at 0, clear resets it to 0, and setChecked
     * stores it without checking it against the list size.
     */
    int checkedPos;
    List<Item> items = null;
    /**
     * When false, no card is drawn highlighted and getSelectedItem returns null.
     */
    boolean isFocus = true;
    /**
     * Holds 5 dp converted to pixels, used as both the elevation and the maximum elevation of
     * cards that are not highlighted.
     */
    float dp2;

    public LibraryHomeAdapter(Activity act) {
        this.act = act;
        this.dp2 = Utils.dpToPixels(5);
    }

    public void setActiveUI(int UI) {
        activeUI = UI;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * Drops the list and moves the highlight back to position 0, so getItemCount reports 0 until
     * setItems is called again.
     */
    public void clear() {
        items = null;
        checkedPos = 0;
    }

    private boolean isChecked(int pos) {
        return pos == checkedPos;
    }

    public void setChecked(int pos) {
        checkedPos = pos;
    }

    /**
     * Returns null when focus is off, the list is null or empty, or checkedPos lies outside
     * 0..size-1. For example, with 3 items and checkedPos 3 it returns null.
     */
    public Item getSelectedItem() {
        Item mi = null;
        if (isFocus && items != null && !items.isEmpty() && checkedPos >= 0 && checkedPos < items.size())
            mi = items.get(checkedPos);
        return mi;
    }

    public Item getItem(int pos) {
        Item mi = null;
        if (items != null && !items.isEmpty() && pos >= 0 && pos < items.size())
            mi = items.get(pos);
        return mi;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(act).inflate(R.layout.item_library_home, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // The list is non-null here, because getItemCount returns 0 for a null list and so no row
        // is bound.
        Item item = items.get(position);

        holder.titleTv.setText(item.getName());
        holder.typeTv.setText(getContentType(item.getType()));

        if(isFocus && isChecked(position)) {
            // Selects the title one second later. The inner check uses the holder's current
            // adapter position, so nothing is selected if the holder has since been rebound to
            // another row or the highlight has moved.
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
            holder.typeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            // Each branch resets every property the other branch sets, because a recycled holder
            // keeps the styling of the row it showed before.
            holder.titleTv.setSelected(false);

            holder.iconCv.setMaxCardElevation(dp2);
            holder.iconCv.setUseCompatPadding(true);
            holder.iconCv.setCardElevation(dp2);
            holder.iconCv.setForeground(null);

            holder.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder.typeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        // Prefers the logo, then the poster, and both load at 140 by 210. With neither, the image
        // manager sets its default drawable instead.
        if(!Utils.isEmpty(item.getLogo())) {
            holder.iconIv.setUrl(item.getLogo(), 140, 210);
            Project.getProject().getImageManager().putImage(holder.iconIv, 140, 210);
        } else if(!Utils.isEmpty(item.getPoster())) {
            holder.iconIv.setUrl(item.getPoster(), 140, 210);
            Project.getProject().getImageManager().putImage(holder.iconIv, 140, 210);
        } else
            Project.getProject().getImageManager().setImageDefaultDrawable(holder.iconIv, 140);
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    /**
     * Holds the four views of one row, filled by ButterKnife.bind when the holder is built.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iconCv_LibraryHomeItem)
        CardView iconCv;
        @BindView(R.id.iconIv_LibraryHomeItem)
        ImageRView iconIv;
        @BindView(R.id.typeTv_LibraryHomeItem)
        TextView typeTv;
        @BindView(R.id.titleTv_LibraryHomeItem)
        TextView titleTv;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // Maps the item's type label to the localized "film" or "serial" string
    private String getContentType(String mType) {
        // A null or empty type is returned unchanged. Any non-empty value that matches none of the
        // three film labels maps to the serial string.
        if(Utils.isEmpty(mType)) return mType;
        return IPTVApplication.getStringUI(
                mType.contentEquals("Фильм") || mType.contentEquals("Film") || mType.contentEquals("Der Film")
                        ? R.string.film : R.string.serial
        );
    }

    /**
     * Collects image links for the items after pos and asks the image manager to download them at
     * size 140. Unlike onBindViewHolder, it prefers the poster and falls back to the logo only
     * when the poster is null.
     */
    public void downloadImagesForRow(int pos) {
        ArrayList<String> links = new ArrayList<>();
        pos++;
        while (pos < getItemCount()) {
            Item item = getItem(pos);
            pos++;
            if(item == null) continue;
            links.add(item.getPoster() == null ? item.getLogo() : item.getPoster());

            // Stops once 13 links are gathered. With pos 0 and 20 items, it takes items 1 through
            // 13.
            if (links.size() > 12)
                break;
        }
        Project.getProject().getImageManager().downloadImages(links, 140, false);
    }
}
