/*
 * Feeds the playlist's groups into a RecyclerView and keeps two independent flags on each
 * GroupItem: checked and selected. Callers mark rows with checkItem and selectItem, read them back
 * through the position and item lookups, then rebind. onBindViewHolder turns the two flags, plus
 * the search mode, into a text color and a background. Titles that are fixed keys are swapped for
 * localized strings, and some keys also show divider lines. currentGroup holds the title of the
 * last selected group, and saveCurrentGroup writes it to the settings database.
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

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.GroupItem;
import com.miravan.anyplayiptv.ui.controls.recycler.viewholder.FastRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupsAdapter extends FastRecyclerViewAdapter<GroupsAdapter.ViewHolder> {

    public static final String N = "GroupsAdapter";

    Activity activity;
    /**
     * Title of the group last chosen through selectItem or setGroup. saveCurrentGroup stores it
     * under the "current_group" settings key.
     */
    public String currentGroup;
    /**
     * The checked and selected flags and the passwords live on these item objects, not in the
     * adapter, so every change mutates the items in place.
     */
    public List<GroupItem> groupsList;
    /**
     * When true, onBindViewHolder ignores the checked flag for backgrounds and marks only the
     * selected row.
     */
    boolean isSearchMode;

    public GroupsAdapter(Activity activity) {
        this.activity = activity;
        isSearchMode = false;
        groupsList = new ArrayList<>();
    }

    /**
     * Records the title and empties the current list. Rows must be supplied afterwards through
     * setGroupsList.
     */
    public void setGroup(String group) {
        this.currentGroup = group;
        groupsList.clear();
    }

    public void saveCurrentGroup() {
        Project.getProject().getDBManager().setSettingsValue("current_group", currentGroup);
    }

    public void setSearchMode(boolean isSearchMode) {
        this.isSearchMode = isSearchMode;
    }

    /**
     * Keeps the given list object itself, so flag changes made here are visible to any other
     * holder of that list. getItemCount treats null as zero rows.
     */
    public void setGroupsList(List<GroupItem> newList) {
        this.groupsList = newList;
    }

    public void clearCheckedSelected() {
        if (groupsList != null && !groupsList.isEmpty()) {
            for (GroupItem group : groupsList) {
                group.setChecked(false);
                group.setSelected(false);
            }
        }
    }

    /**
     * Selection is exclusive. With selectValue true, every item is cleared first and currentGroup
     * becomes the chosen title; selecting pos 2 in a list of 5 leaves only item 2 selected. With
     * false, only that item is cleared and currentGroup stays unchanged. Out-of-range positions
     * and an empty list are ignored.
     */
    public void selectItem(int pos, boolean selectValue) {
        if (groupsList == null || groupsList.isEmpty()) {
            return;
        } else if (pos < 0 || pos >= groupsList.size()) {
            return;
        }

        GroupItem checkedGroup = groupsList.get(pos);
        if (selectValue) {
            currentGroup = checkedGroup.getTitle();

            for (GroupItem group : groupsList) {
                group.setSelected(false);
            }
        }
        checkedGroup.setSelected(selectValue);
    }

    /**
     * Unlike selectItem, checking leaves the other items alone, so several may be checked at once.
     * The first checked one wins in getCheckedPos and getCheckedGroup.
     */
    public void checkItem(int pos, boolean checkValue) {
        if (groupsList == null || groupsList.isEmpty()) {
            return;
        } else if (pos < 0 || pos >= groupsList.size()) {
            return;
        }

        GroupItem checkedGroup = groupsList.get(pos);
        checkedGroup.setChecked(checkValue);
    }

    /**
     * Returns the index of the first checked item. It returns 0 when none is checked or the list
     * is empty, so 0 does not tell "first item" apart from "none".
     */
    public int getCheckedPos() {
        if (groupsList != null && !groupsList.isEmpty()) {
            for (int i = 0; i < groupsList.size(); i++) {
                boolean checked = groupsList.get(i).getChecked();
                if (checked) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Falls back to 0 in the same way as getCheckedPos, whereas getSelectedGroupPos returns -1
     * when nothing is selected.
     */
    public int getSelectedPos() {
        if (groupsList != null && !groupsList.isEmpty()) {
            for (int i = 0; i < groupsList.size(); i++) {
                boolean selected = groupsList.get(i).getSelected();
                if (selected) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Returns the first checked item in list order, or null when none is checked.
     */
    public GroupItem getCheckedGroup() {
        if (groupsList != null && !groupsList.isEmpty()) {
            for (GroupItem groupItem : groupsList) {
                if (groupItem.getChecked()) {
                    return groupItem;
                }
            }
        }
        return null;
    }

    public GroupItem getSelectedItem() {
        if (groupsList != null && !groupsList.isEmpty()) {
            for (int i = 0; i < groupsList.size(); i++) {
                GroupItem groupItem = groupsList.get(i);
                if (groupItem.getSelected()) {
                    return groupItem;
                }
            }
        }
        return null;
    }

    /**
     * Sets the password on every item whose title matches exactly, so duplicate titles all receive
     * it. A non-empty password makes the row show the password icon on its next bind.
     */
    public void setGroupPassword(String groupTitle, String password) {
        if (groupsList != null && !groupsList.isEmpty()) {
            for (GroupItem groupItem : groupsList) {
                if (groupItem.getTitle().contentEquals(groupTitle)) {
                    groupItem.setPassword(password);
                }
            }
        }
    }

    /**
     * Returns -1 when no item is selected, unlike getSelectedPos, which returns 0.
     */
    public int getSelectedGroupPos() {
        int selectedPos = -1;
        for (int pos = 0; pos < groupsList.size(); pos++) {
            if (groupsList.get(pos).getSelected()) {
                selectedPos = pos;
                break;
            }
        }
        return selectedPos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        super.onBindViewHolder(holder,pos);
        // pos must lie within groupsList, because it is read without a range check.
        GroupItem groupItem = groupsList.get(pos);

        boolean needLineTop = false;
        // The top divider shows only on the "constructor_not_group" entry and only when there are
        // more than four groups: a list of 5 shows it, a list of 4 does not.
        if (groupItem.getTitle().contentEquals("constructor_not_group") && groupsList.size() > 4) {
            needLineTop = true;
        }
        holder.lineTopCl.setVisibility(needLineTop ? View.VISIBLE : View.GONE);

        // The filter label is always hidden by this adapter.
        holder.filterTv.setVisibility(View.GONE);

        String validTitle = getValidTitle(groupItem.getTitle());
        holder.titleTv.setText(validTitle);

        // Checked rows use the active text color and all others the inactive one, whatever their
        // selection or the search mode.
        int color = Utils.getColor(groupItem.getChecked() ? R.color.group_item_text_active : R.color.group_item_text_inactive);

        holder.titleTv.setTextColor(color);

        boolean needLineCl = groupItem.getTitle().contentEquals("recent_channels");
        holder.lineCl.setVisibility(needLineCl ? View.VISIBLE : View.GONE);

        boolean needPasswordIv = !Utils.isEmpty(groupItem.getPassword());
        holder.passwordIv.setVisibility(needPasswordIv ? View.VISIBLE : View.GONE);

        // In search mode, a selected row gets the inactive selected background and every other row
        // gets none.
        if (isSearchMode) {
            Drawable bg = groupItem.getSelected() ? Utils.getDrawable(R.drawable.bg_group_selected_inactive) : null;
            holder.titleTv.setBackground(bg);
        } else {
            // Background choice: selected and checked gives selected_active, selected only gives
            // selected_inactive, checked only gives checked_active, and neither gives -1, meaning
            // no background.
            int bgId;
            if (groupItem.getSelected()) {
                bgId = groupItem.getChecked() ? R.drawable.bg_group_selected_active : R.drawable.bg_group_selected_inactive;
            } else {
                bgId = groupItem.getChecked() ? R.drawable.bg_group_checked_active : -1;
            }
            // Passing null for -1 removes any background left over on a recycled holder from an
            // earlier row.
            Drawable bg = bgId != -1 ? Utils.getDrawable(bgId) : null;
            holder.titleTv.setBackground(bg);
        }
    }

    @Override
    public int getItemCount() {
        return groupsList == null ? 0 : groupsList.size();
    }

    /**
     * Maps fixed title keys to localized display names: one fixed non-ASCII title to the
     * all-channels string, and the favorites, recent and constructor keys to their own resources.
     * Any other title is shown unchanged.
     */
    private String getValidTitle(String title) {
        String resTitle;
        if (title.contentEquals("\u0412\u0441\u0435 \u043a\u0430\u043d\u0430\u043b\u044b")) {
            resTitle = IPTVApplication.getStringUI(R.string.all_channels);
        } else if (title.contentEquals("favorites_channels")) {
            resTitle = IPTVApplication.getStringUI(R.string.favorites_channels);
        } else if (title.contentEquals("recent_channels")) {
            resTitle = IPTVApplication.getStringUI(R.string.recent_channels);
        } else if (title.contentEquals("constructor_not_group")) {
            resTitle = IPTVApplication.getStringUI(R.string.edit_mode);
        } else {
            resTitle = title;
        }
        return resTitle;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lineTopCl_GroupCategoryItem)
        ConstraintLayout lineTopCl;
        @BindView(R.id.titleTv_GroupCategoryItem)
        TextView titleTv;
        @BindView(R.id.filterTv_GroupCategoryItem)
        TextView filterTv;
        @BindView(R.id.passwordIv_GroupCategoryItem)
        ImageView passwordIv;
        @BindView(R.id.lineCl_GroupCategoryItem)
        ConstraintLayout lineCl;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    } // ViewHolder
}
