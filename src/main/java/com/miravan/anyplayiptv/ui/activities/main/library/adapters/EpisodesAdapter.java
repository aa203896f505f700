/*
 * Supplies a RecyclerView with one row per episode Item, inflated from
 * item_library_serial_episodes. Callers set the list with setEpisodes, the checked row with
 * setChecked and the active screen area with setActiveUI. onBindViewHolder reads all three each
 * time a row is drawn, so a change shows only after the rows are rebound. The checked row always
 * shows a play icon, and gets a highlighted icon background only while activeUI equals
 * EPISODES_UI. getCheckedItem returns the Item at the checked position, or logs an error and
 * returns null.
 */
package com.miravan.anyplayiptv.ui.activities.main.library.adapters;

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
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.library.objects.Item;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort;
import com.miravan.anyplayiptv.ui.controls.recycler.viewholder.FastRecyclerViewAdapter;

import java.util.List;

public class EpisodesAdapter extends FastRecyclerViewAdapter<EpisodesAdapter.ViewHolder> {

    public static final String N = "EpisodesAdapter";

    /**
     * The caller's list is kept and read directly; null means no rows.
     */
    List<Item> list = null;

    /**
     * Index into list of the checked row; it starts at 0 and is not range-checked when set.
     */
    int checkedPos;
    Activity activity;
    /**
     * Compared with EPISODES_UI to decide whether the checked row's icon background is
     * highlighted.
     */
    int activeUI;
    public static final int EPISODES_UI = 5;


    public EpisodesAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setActiveUI(int activeUI) {
        this.activeUI = activeUI;
    }

    public void setEpisodes(List<Item> list) {
        this.list = list;
    }

    public void setChecked(int pos) {
        checkedPos = pos;
    }

    public Item getCheckedItem() {
        if (list != null && !list.isEmpty()) {
            // Example: with 3 episodes and checkedPos 3, the error is logged and null is returned
            // instead of calling list.get.
            if (checkedPos >= list.size()) {
                L.log(N, "getCheckedItem(): Error! : checkedPos = " + checkedPos + " >= " + list.size() + " = list size", true, true, "Library", 4);
                return null;
            }
            return list.get(checkedPos);
        }
        L.log(N, "getCheckedItem(): Error! : list = null : checkedPos = " + checkedPos, true, true, "Library", 4);
        return null;
    }


    @Override
    public EpisodesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_library_serial_episodes, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(EpisodesAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // No null check here; getItemCount reports 0 rows for a null list, so binding does not
        // happen then.
        Item item = list.get(position);

        holder.titleTv.setText(item.getTitle());

        String length = "";
        // A length containing "None" is shown as empty text, e.g. "None" gives "".
        if (item.getLength() != null && !item.getLength().contains("None")) {
            length = item.getLength();
        }
        holder.timeTv.setText(length);

        holder.detailsTv.setText(item.getDescription());

        int v = View.GONE;
        if (item.isViewed()) v = View.VISIBLE;
        holder.viewedIv.setVisibility(v);

        // -1 means no background. It stays -1 for unchecked rows and for the checked row while
        // another area is active, and setBackground(null) then clears a highlight left on a
        // recycled row.
        int iconBG = -1;
        if (isChecked(position)) {
            if (activeUI == EPISODES_UI) iconBG = R.drawable.bg_episode_selected_active;

            holder.playIv.setVisibility(View.VISIBLE);
        } else {
            holder.playIv.setVisibility(View.GONE);
        }

        Drawable drawable = null;
        if (iconBG != -1) {
            drawable = Utils.getDrawable(iconBG);
        }
        holder.iconCl.setBackground(drawable);

        // Viewed items show progress 0.999. Otherwise a nonzero progress is shown with radii 0.07
        // and 0.95. Zero progress hides the bar but keeps its space.
        if (item.isViewed()) {
            holder.timePb.setProgress(0.999f);
            holder.timePb.setVisibility(View.VISIBLE);
        } else if (item.getProgress() != 0) {
            holder.timePb.setMinRadius(0.07f);
            holder.timePb.setMaxRadius(0.95f);
            holder.timePb.setProgress(item.getProgress());
            holder.timePb.setVisibility(View.VISIBLE);
        } else {
            holder.timePb.setVisibility(View.INVISIBLE);
        }

        if (!Utils.isEmpty(item.getPoster()) && !item.getPoster().contentEquals("http://None")) {
            holder.iconIv.setUrl(item.getPoster(), 213, 120);
            // The URL and the 213x120 size are set on the view before it is handed to the image
            // manager.
            Project.getProject().getImageManager().putImage(holder.iconIv, 213, 120);
        } else {
            holder.iconIv.setImageResource(R.drawable.ic_channel_table_stub);
        }
    }

    @Override
    public int getItemCount() {
        if (list == null) return 0;
        return list.size();
    }


    private boolean isChecked(int pos) {
        return pos == checkedPos;
    }


    /**
     * Holds the views of one episode row; ButterKnife.bind fills the annotated fields from the
     * matching ids when the holder is built.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mainCl_EpisodesSerialLibraryItem)
        ConstraintLayout mainCl;

        @BindView(R.id.iconCl_EpisodesSerialLibraryItem)
        ConstraintLayout iconCl;

        @BindView(R.id.iconIv_EpisodesSerialLibraryItem)
        ImageRView iconIv;

        @BindView(R.id.playIv_EpisodesSerialLibraryItem)
        ImageView playIv;

        @BindView(R.id.viewedIv_EpisodesSerialLibraryItem)
        ImageView viewedIv;

        @BindView(R.id.timePb_EpisodesSerialLibraryItem)
        NVProgressBarShort timePb;

        @BindView(R.id.titleTv_EpisodesSerialLibraryItem)
        TextView titleTv;

        @BindView(R.id.timeTv_EpisodesSerialLibraryItem)
        TextView timeTv;

        @BindView(R.id.detailsTv_EpisodesSerialLibraryItem)
        TextView detailsTv;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
