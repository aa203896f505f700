/*
 * Supplies the rows of a RecyclerView that lists library categories, taken from a `Categories`
 * object that stays null until `setCategories` is called. Each `Category` carries two flags,
 * selected and checked. The adapter's methods set and search these flags, and `onBindViewHolder`
 * turns them into text color and a background drawable. Raw names from the data are mapped to
 * localized strings for display, while separator lines are chosen by the raw name. None of the
 * setters calls a notify method, so the caller must refresh the list after changing categories,
 * filters or flags.
 */
package com.miravan.anyplayiptv.ui.activities.main.library.adapters;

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

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.library.objects.Categories;
import com.miravan.anyplayiptv.main.managers.library.objects.Category;
import com.miravan.anyplayiptv.ui.controls.recycler.viewholder.FastRecyclerViewAdapter;

public class CategoriesAdapter extends FastRecyclerViewAdapter<CategoriesAdapter.ViewHolder> {

    public static final String CATEGORIES_NAME = "Categories";

    Activity activity;
    Categories categories;
    /**
     * When true, the background ignores the checked flag and highlights selected rows only.
     */
    boolean isSearchMode;

    public CategoriesAdapter(Activity activity) {
        this.activity = activity;

        this.categories = null;
        this.isSearchMode = false;
    }

    public void setCategories(Categories categories) {
        this.categories = categories;
    }
    public void setSearchMode(boolean isSearchMode) {
        this.isSearchMode = isSearchMode;
    }

    /**
     * Matches on the title, not the name, and sets the filter text on every category whose title
     * equals `category_id`. Duplicate titles all receive it, and no match changes nothing. Before
     * categories are set, this returns without effect.
     */
    public void setFilter(String category_id, String filter) {
        if(categories == null)
            return;

        for(Category category : categories.getItems()) {
            if(category.getTitle() != null && category.getTitle().contentEquals(category_id)) {
                category.setFilter(filter);
            }
        }
    }

    /**
     * Resets every category's filter to an empty string, which `filterTv` then shows as blank.
     */
    public void clearFilters() {
        if(categories == null)
            return;

        for(Category category : categories.getItems()) {
            category.setFilter("");
        }
    }

    /**
     * With `selected` true, this first clears both flags on every category and then sets both on
     * `pos`, so at most one row is selected and checked. With `selected` false, only `pos` is
     * cleared. It expects categories to be set, because the range check reads its count. An
     * out-of-range position returns null, for example `pos` 5 when there are 5 items.
     */
    public Category selectCheckItem(int pos, boolean selected) {
        if(pos < 0 || pos >= categories.getCount())
            return null;

        Category category = categories.getItem(pos);
        if(selected)
            for(Category cat : categories.getItems()) {
                cat.setSelected(false);
                cat.setChecked(false);
            }
        category.setSelected(selected);
        category.setChecked(selected);

        return category;
    }

    /**
     * Changes only the selected flag of one row without clearing the others, so several rows can
     * end up selected. Null categories or an out-of-range `pos` are ignored.
     */
    public void selectItem(int pos, boolean selected) {
        if(this.categories == null)
            return;

        if(pos < 0 || pos >= categories.getCount())
            return;

        Category cat = categories.getItem(pos);
        cat.setSelected(selected);
    }

    /**
     * Sets only the checked flag and returns the affected category, or null when categories is
     * unset or `pos` is out of range.
     */
    public Category checkItem(int pos, boolean selected) {
        if(this.categories == null)
            return null;

        if(pos < 0 || pos >= categories.getCount())
            return null;

        Category cat = categories.getItem(pos);
        cat.setChecked(selected);
        return cat;
    }

    /**
     * Returns the first checked position, or 0 when none is checked or categories is null. A
     * result of 0 therefore cannot tell "first row checked" from "nothing checked".
     */
    public int getCheckedPos() {
        if(this.categories == null)
            return 0;

        for(int pos = 0; pos < this.categories.getCount(); ++pos) {
            Category cat = this.categories.getItem(pos);
            if(cat.isChecked())
                return pos;
        }

        return 0;
    }

    /**
     * Returns the first selected position, with the same fallback to 0 as `getCheckedPos`.
     */
    public int getSelectedPos() {
        if(this.categories == null)
            return 0;

        for(int pos = 0; pos < this.categories.getCount(); ++pos) {
            Category cat = this.categories.getItem(pos);
            if(cat.isSelected())
                return pos;
        }

        return 0;
    }

    /**
     * Same scan as `getSelectedPos`, but returns -1 when nothing is selected: three rows with none
     * selected give -1. It expects categories to be set.
     */
    public int getSelectedCategoryPos() {
        for(int pos = 0; pos < this.categories.getCount(); ++pos) {
            Category cat = this.categories.getItem(pos);
            if(cat.isSelected())
                return pos;
        }

        return -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing `false` leaves attaching the row to the RecyclerView, while `parent` still
        // supplies the layout params.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_library_category , parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        Category cat = categories.getItem(position);

        holder.passwordIv.setVisibility(View.GONE);

        // Prefers the name, falls back to the title, then to an empty string. `val` is therefore
        // never null, and the `contentEquals` checks below cannot throw on it.
        String val = cat.getName() == null ? (cat.getTitle() == null ? "" : cat.getTitle()) : cat.getName();
        String title = getValidTitle(val);
        holder.titleTv.setText(title);
        // Text color follows the checked flag only; the selected flag affects the background
        // below.
        holder.titleTv.setTextColor(Utils.getColor(cat.isChecked() ? R.color.group_item_text_active : R.color.group_item_text_inactive));

        holder.filterTv.setText(cat.getFilter());
        // The filter text view's selected state mirrors the checked flag of the category.
        holder.filterTv.setSelected(cat.isChecked());

        // separator lines are keyed on the raw name, not the localized title
        holder.lineCl.setVisibility(val.contentEquals("sorting_filter") || val.contentEquals("clear_filters") ? View.VISIBLE : View.GONE);
        // The second separator appears only on the row whose raw name is `category_to_main`.
        holder.line2Cl.setVisibility(val.contentEquals("category_to_main") ? View.VISIBLE : View.GONE);

        if(!isSearchMode) {
            // Selected and checked gives `bg_group_selected_active`; selected only gives
            // `bg_group_selected_inactive`; checked only gives `bg_group_checked_active`. Neither
            // flag leaves -1, which clears the background. For example, a checked but unselected
            // row gets `bg_group_checked_active`.
            int background = -1;
            if (cat.isSelected() && cat.isChecked())
                background = R.drawable.bg_group_selected_active;
            else if (cat.isSelected())
                background = R.drawable.bg_group_selected_inactive;
            else if (cat.isChecked())
                background = R.drawable.bg_group_checked_active;
            holder.titleTv.setBackground(background == -1 ? null : Utils.getDrawable(background));
        }
        else {
            // In search mode, only the selected flag counts, and a checked but unselected row has
            // no background.
            holder.titleTv.setBackground(!cat.isSelected() ? null : Utils.getDrawable(R.drawable.bg_group_selected_inactive));
        }
    }

    /**
     * Maps the fixed keys and several fixed category names from the data to localized strings by
     * exact, case-sensitive match. Any other value, including an empty string, is returned
     * unchanged.
     */
    private String getValidTitle(String val) {
        if(val.contentEquals("category_to_main"))
            return IPTVApplication.getStringUI(R.string.category_to_main);
        else if(val.contentEquals("sorting_filter"))
            return IPTVApplication.getStringUI(R.string.sort_filter);
        else if(val.contentEquals("years_filter"))
            return IPTVApplication.getStringUI(R.string.year_filter);
        else if(val.contentEquals("genres_filter"))
            return IPTVApplication.getStringUI(R.string.genre_filter);
        else if(val.contentEquals("languages_filter"))
            return IPTVApplication.getStringUI(R.string.language);
        else if(val.contentEquals("clear_filters"))
            return IPTVApplication.getStringUI(R.string.clear_filters);
        else if(val.contentEquals("clear_age_limit"))
            return IPTVApplication.getStringUI(R.string.clear_age_limit);
        else if(val.contentEquals("Зарубежные мультфильмы"))
            return IPTVApplication.getStringUI(R.string.foreign_cartoons);
        else if(val.contentEquals("Зарубежные фильмы"))
            return IPTVApplication.getStringUI(R.string.foreign_films);
        else if(val.contentEquals("Русские мультфильмы"))
            return IPTVApplication.getStringUI(R.string.russian_cartoons);
        else if(val.contentEquals("Русские фильмы"))
            return IPTVApplication.getStringUI(R.string.russian_films);
        else if(val.contentEquals("Фильмы 4К"))
            return IPTVApplication.getStringUI(R.string.movies_4k);
        else if(val.contentEquals("Зарубежные сериалы"))
            return IPTVApplication.getStringUI(R.string.foreign_tv_series);
        else if(val.contentEquals("Русские сериалы"))
            return IPTVApplication.getStringUI(R.string.russian_serials);

        return val;
    }

    @Override
    public int getItemCount() {
        // Zero rows before `setCategories`, so binding never reads a null `categories`.
        return this.categories == null ? 0 : categories.getCount();
    }

    /**
     * `ButterKnife.bind` fills the annotated fields from the row view through
     * `CategoriesAdapter$ViewHolder_ViewBinding`. The fields are package-private so that class can
     * write them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.titleTv_LibraryCategoryItem) TextView titleTv;
        @BindView(R.id.filterTv_LibraryCategoryItem) TextView filterTv;
        @BindView(R.id.passwordIv_LibraryCategoryItem) ImageView passwordIv;
        @BindView(R.id.lineCl_LibraryCategoryItem) ConstraintLayout lineCl;
        @BindView(R.id.line2Cl_LibraryCategoryItem) ConstraintLayout line2Cl;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
