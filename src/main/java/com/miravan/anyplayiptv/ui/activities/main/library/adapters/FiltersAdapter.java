/*
 * Supplies a RecyclerView with filter rows from a list of FilterItem objects, picking a row layout
 * from each item's typeData. Types 1 and 2 use a plain title row, 3 a language row with flag and
 * marker, and 4 a sort row with a direction arrow. Each item has two flags, selected and checked.
 * Callers change them through selectItem, selectItemLanguages and checkItem, and read them back
 * through getSelectedPos and getCheckedPos. onBindViewHolder turns the flags into text colour and
 * background. The adapter only edits FilterItem objects in the caller's list, so rows must be
 * rebound before changes show.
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
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.FilterItem;
import com.miravan.anyplayiptv.ui.controls.recycler.viewholder.FastRecyclerViewAdapter;

import java.util.List;

public class FiltersAdapter extends FastRecyclerViewAdapter<FiltersAdapter.ViewHolder> {

    public static final String N = "Filters";

    List<FilterItem> filters;
    Activity activity;
    /**
     * Only read in this class. When true, the checked flag no longer affects backgrounds, and only
     * selected rows get the inactive selection background.
     */
    boolean isSearchMode = false;

    /**
     * These values are the typeData codes returned as view types; onCreateViewHolder switches on
     * the same numbers written as literals.
     */
    public static final int YEAR_FILTER_MODE = 1;
    public static final int GENRE_FILTER_MODE = 2;
    public static final int LANGUAGE_FILTER_MODE = 3;
    public static final int SORT_FILTER_MODE = 4;


    public FiltersAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setFilters(List<FilterItem> filters) {
        this.filters = filters;
    }

    /**
     * With toggle true, both flags are cleared on every item and then set on the chosen one,
     * leaving exactly one selected and checked item. With toggle false, only this item's flags are
     * cleared. Returns null for a null list or an out-of-range position.
     */
    public FilterItem selectItem(int position, boolean toggle) {
        if (filters == null) return null;

        if ((position < 0) || (position >= filters.size())) return null;
        FilterItem item = filters.get(position);

        if (toggle) {
            for (FilterItem it : filters) {
                it.setSelected(false);
                it.setChecked(false);
            }
        }

        item.setSelected(toggle);
        item.setChecked(toggle);
        return item;
    }

    /**
     * Unlike selectItem, this changes only this item's selected flag and leaves the others alone,
     * so several languages can be selected at once.
     */
    public FilterItem selectItemLanguages(int position, boolean toggle) {
        if (filters == null) return null;

        if ((position < 0) || (position >= filters.size())) return null;
        FilterItem item = filters.get(position);

        item.setSelected(toggle);
        return item;
    }

    /**
     * Returns the item at position whatever its flags are; null for a null list or an out-of-range
     * position.
     */
    public FilterItem getSelectedItemLanguages(int position) {
        if (filters == null) return null;

        if ((position < 0) || (position >= filters.size())) return null;
        FilterItem item = filters.get(position);

        return item;
    }

    /**
     * Sets only the checked flag; a null list or invalid position does nothing.
     */
    public void checkItem(int position, boolean toggle) {
        if (filters == null) return;

        if ((position < 0) || (position >= filters.size())) return;
        filters.get(position).setChecked(toggle);
    }

    /**
     * Returns the first checked index. It also returns 0 when nothing is checked or the list is
     * null, so 0 does not tell "first item" apart from "none".
     */
    public int getCheckedPos() {
        if (filters == null) return 0;

        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).isChecked()) return i;
        }
        return 0;
    }

    /**
     * Same rule as getCheckedPos, applied to the selected flag.
     */
    public int getSelectedPos() {
        if (filters == null) return 0;

        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).isSelected()) return i;
        }
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Type 0 makes onCreateViewHolder return no holder.
        if (this.filters == null) return 0;
        // The view type is the item's typeData; e.g. an item with typeData 3 gets the language
        // layout.
        if (position <= this.filters.size())
            return this.filters.get(position).getTypeData();
        else return 0;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 2 share item_filter. Type 0 and any unknown type return null.
        switch (viewType) {
            case 1:
            case 2:
                View view = LayoutInflater.from(activity).inflate(R.layout.item_filter, parent, false);
                return new FiltersViewHolder(view);
            case 3:
                view = LayoutInflater.from(activity).inflate(R.layout.item_language, parent, false);
                return new LanguagesViewHolder(view);
            case 4:
                view = LayoutInflater.from(activity).inflate(R.layout.item_sort, parent, false);
                return new SortViewHolder(view);
            case 0:
            default:
                return null;
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The type picks which holder subclass the cast below expects, so it must match the type
        // the holder was created for.
        int type = getItemViewType(position);
        FilterItem item = filters.get(position);

        switch (type) {
            case SORT_FILTER_MODE: {

                SortViewHolder h = (SortViewHolder) holder;
                h.titleTv.setText(item.getName());

                int tColor = item.isChecked() ? R.color.group_item_text_active : R.color.group_item_text_inactive;
                h.titleTv.setTextColor(Utils.getColor(tColor));


                // For "name", reverse true shows the down arrow. For "year" and any other value,
                // reverse false shows down. E.g. name with reverse false gives up, and year with
                // reverse false gives down.
                if (item.getValue() != null && item.getValue().contentEquals("name")) {
                    Drawable drawable = Utils.getDrawable(item.getReverse() ? R.drawable.ic_sorting_arrow_down : R.drawable.ic_sorting_arrow_up);
                    h.sortingIv.setImageDrawable(drawable);
                } else if (item.getValue() != null && item.getValue().contentEquals("year")) {
                    Drawable drawable = Utils.getDrawable(!item.getReverse() ? R.drawable.ic_sorting_arrow_down : R.drawable.ic_sorting_arrow_up);
                    h.sortingIv.setImageDrawable(drawable);
                } else {
                    Drawable drawable = Utils.getDrawable(!item.getReverse() ? R.drawable.ic_sorting_arrow_down : R.drawable.ic_sorting_arrow_up);
                    h.sortingIv.setImageDrawable(drawable);
                }

                // Outside search mode: selected and checked gives selected_active, selected only
                // gives selected_inactive, checked only gives checked_active, and neither gives
                // none. In search mode only selected rows get selected_inactive. The other two
                // cases repeat these rules.
                int background = -1;

                if (!isSearchMode) {
                    if (item.isSelected())
                        background = item.isChecked() ? R.drawable.bg_group_selected_active : R.drawable.bg_group_selected_inactive;
                    else
                        background = item.isChecked() ? R.drawable.bg_group_checked_active : -1;
                } else {
                    background = item.isSelected() ? R.drawable.bg_group_selected_inactive : -1;
                }

                Drawable drawable = null;
                if (background != -1) drawable = Utils.getDrawable(background);
                // A null drawable clears any background left over from a recycled row.
                h.titleTv.setBackground(drawable);

                break;
            }
            case YEAR_FILTER_MODE:
            case GENRE_FILTER_MODE: {

                FiltersViewHolder h = (FiltersViewHolder) holder;

                h.titleTv.setText(item.getName());

                int tColor = item.isChecked() ? R.color.group_item_text_active : R.color.group_item_text_inactive;
                h.titleTv.setTextColor(Utils.getColor(tColor));

                int background = -1;
                if (!isSearchMode) {
                    if (item.isSelected())
                        background = item.isChecked() ? R.drawable.bg_group_selected_active : R.drawable.bg_group_selected_inactive;
                    else
                        background = item.isChecked() ? R.drawable.bg_group_checked_active : -1;
                } else {
                    background = item.isSelected() ? R.drawable.bg_group_selected_inactive : -1;
                }

                Drawable drawable = null;
                if (background != -1) drawable = Utils.getDrawable(background);
                h.titleTv.setBackground(drawable);

                break;
            }
            case LANGUAGE_FILTER_MODE: {

                LanguagesViewHolder h = (LanguagesViewHolder) holder;

                // Language rows show the item's value, while the other row kinds show its name.
                h.titleTv.setText(item.getValue());

                int tColor = item.isChecked() ? R.color.group_item_text_active : R.color.group_item_text_inactive;
                h.titleTv.setTextColor(Utils.getColor(tColor));

                // The marker reflects only the selected flag; the checked flag affects colour and
                // background.
                if (item.isSelected()) {
                    h.arrowIv.setImageDrawable(Utils.getDrawable(R.drawable.ic_circle_selected_blue));
                    h.arrowIv.setVisibility(View.VISIBLE);
                } else {
                    h.arrowIv.setVisibility(View.GONE);
                }

                // Without a flag bitmap, a stub drawable is shown in the flag's place.
                if (item.getFlag() != null) {
                    h.flagIv.setImageBitmap(item.getFlag());
                    h.flagIv.setVisibility(View.VISIBLE);
                } else {
                    h.flagIv.setImageDrawable(Utils.getDrawable(R.drawable.ic_flag_stub));
                }

                int background = -1;
                if (!isSearchMode) {
                    if (item.isSelected())
                        background = item.isChecked() ? R.drawable.bg_group_selected_active : R.drawable.bg_group_selected_inactive;
                    else
                        background = item.isChecked() ? R.drawable.bg_group_checked_active : -1;
                } else {
                    background = item.isSelected() ? R.drawable.bg_group_selected_inactive : -1;
                }

                Drawable drawable = null;
                if (background != -1) drawable = Utils.getDrawable(background);
                // Unlike the other kinds, the language row sets the background on the whole row
                // container rather than on the title.
                h.mainCl.setBackground(drawable);

                break;
            }
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (filters == null) return 0;
        return filters.size();
    }


    /**
     * Common base type so one adapter can create and bind all three row kinds; releaseResources
     * does nothing here.
     */
    abstract class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }

        protected void releaseResources() {
        }
    }

    class LanguagesViewHolder extends ViewHolder {

        @BindView(R.id.mainCl_LanguageItem)
        ConstraintLayout mainCl;

        @BindView(R.id.flagIv_LanguageItem)
        ImageView flagIv;

        @BindView(R.id.titleTv_LanguageItem)
        TextView titleTv;

        @BindView(R.id.arrowIv_LanguageItem)
        ImageView arrowIv;


        LanguagesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class FiltersViewHolder extends ViewHolder {

        @BindView(R.id.titleTv_FilterItem)
        TextView titleTv;

        FiltersViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Shares the title id with FiltersViewHolder and adds the sorting arrow image.
     */
    class SortViewHolder extends ViewHolder {

        @BindView(R.id.titleTv_FilterItem)
        TextView titleTv;

        @BindView(R.id.sortingIv_FilterItem)
        ImageView sortingIv;

        SortViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
