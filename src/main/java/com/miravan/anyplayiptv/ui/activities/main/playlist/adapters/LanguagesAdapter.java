/*
 * Lists audio tracks in a RecyclerView, one row per AudioTrackItem, showing the track number, an
 * optional language and info text. Instead of keeping flags on the items, it keeps two positions:
 * checkedPos drives the highlighted text and background, and selectedPos drives the marker icon.
 * The highlight shows only while activeUI equals AUDIO_TRACKS_UI. Callers set the list, the two
 * positions and the active UI, then rebind.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.adapters;

import android.app.Activity;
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
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.AudioTrackItem;
import com.miravan.anyplayiptv.ui.controls.recycler.viewholder.FastRecyclerViewAdapter;

import java.util.List;

public class LanguagesAdapter extends FastRecyclerViewAdapter<LanguagesAdapter.ViewHolder> {

    public static final String N = "Languages";

    /**
     * The activeUI value that allows the checked row to be highlighted. With any other value,
     * every row renders as inactive.
     */
    public static final int AUDIO_TRACKS_UI = 1;

    Activity activity;
    List<AudioTrackItem> list = null;
    /**
     * Both positions default to 0, so the first row counts as checked and selected until a setter
     * runs. Neither setter checks the range.
     */
    int checkedPos;
    int selectedPos;

    int activeUI;

    public LanguagesAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setActiveUI(int value) {
        activeUI = value;
    }

    /**
     * Keeps the caller's list. A null list yields zero rows in getItemCount.
     */
    public void setLanguages(List<AudioTrackItem> list) {
        this.list = list;
    }

    public void setChecked(int pos) {
        this.checkedPos = pos;
    }

    private boolean isChecked(int pos) {
        return pos == checkedPos;
    }

    public void setSelectedPos(int pos) {
        this.selectedPos = pos;
    }

    private boolean isSelected(int pos) {
        return pos == selectedPos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_set_language, parent, false);
        return new LanguagesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LanguagesAdapter.ViewHolder holder, int pos) {
        super.onBindViewHolder(holder, pos);
        AudioTrackItem item = list.get(pos);
        L.log(N, "onBVH(): pos = " + pos + " : " + item.getLng() + " : " + item.getLanguage(), "Settings");
        String itemStr;
        String lng = item.getLanguage();
        // Without a language, the text reads "#3: <info>"; with one, it reads "#3: eng, <info>".
        // The language and its comma are dropped together.
        if (Utils.isEmpty(lng)) {
            itemStr = "#" + item.getTrackId() + ": " + item.getInfoStr();
        } else {
            itemStr = "#" + item.getTrackId() + ": " + lng + ", " + item.getInfoStr();
        }

        holder.titleTv.setText(itemStr);

        // The highlight needs both conditions: this row must be the checked one, and the
        // audio-track UI must be active.
        if ((activeUI == AUDIO_TRACKS_UI) && isChecked(pos)) {
            holder.titleTv.setTextColor(Utils.getColor(R.color.white));
            holder.titleTv.setSelected(true);
            holder.mainCl.setBackground(Utils.getDrawable(R.drawable.bg_settings_selected_active));
        } else {
            holder.titleTv.setTextColor(Utils.getColor(R.color.grey));
            holder.titleTv.setSelected(false);
            holder.mainCl.setBackground(Utils.getDrawable(R.drawable.bg_settings_selected_inactive));
        }

        // The marker follows selectedPos alone, independent of checkedPos and activeUI.
        if (isSelected(pos)) {
            holder.arrowIv.setImageDrawable(Utils.getDrawable(R.drawable.ic_circle_selected_blue));
            holder.arrowIv.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIv.setVisibility(View.GONE);
        }

        // Rows without a flag bitmap show the stub drawable instead.
        if (item.getFlag() != null) {
            holder.flagIv.setImageBitmap(item.getFlag());
            holder.flagIv.setVisibility(View.VISIBLE);
        } else {
            holder.flagIv.setImageDrawable(Utils.getDrawable(R.drawable.ic_flag_stub));
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mainCl_LanguageItem)
        ConstraintLayout mainCl;
        @BindView(R.id.flagIv_LanguageItem)
        ImageView flagIv;
        @BindView(R.id.titleTv_LanguageItem)
        TextView titleTv;
        @BindView(R.id.arrowIv_LanguageItem)
        ImageView arrowIv;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    } // ViewHolder
}
