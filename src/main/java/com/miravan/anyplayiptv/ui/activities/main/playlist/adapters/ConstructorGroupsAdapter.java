/*
 * Feeds group rows to a RecyclerView. All row state lives on each GroupItem as the flags checked,
 * selected, checkedPassword and checkedShow. checkItem, selectItem and clearCheckedSelected set
 * those flags, and onBindViewHolder reads them to pick icons and highlighted backgrounds. None of
 * these methods notifies the view, so a rebind is needed before the screen shows the change.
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
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.GroupItem;
import com.miravan.anyplayiptv.ui.controls.recycler.viewholder.FastRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConstructorGroupsAdapter extends FastRecyclerViewAdapter<ConstructorGroupsAdapter.ViewHolder> {
    public static final String LOG_TAG = "ConstructorGroupsAdapter";

    Activity activity;

    /**
     * Starts as an empty list so the guards and getItemCount work before setGroupsList is called.
     * setGroupsList stores the caller's list itself, and because the field is public, other code
     * can read or replace it directly.
     */
    public List<GroupItem> groupsList;

    boolean isSearchMode;

    public ConstructorGroupsAdapter(Activity activity) {
        this.activity = activity;
        isSearchMode = false;
        groupsList = new ArrayList<>();
    }

    public void setGroupsList(List<GroupItem> groupsList) {
        this.groupsList = groupsList;
    }

    /**
     * Empty lists and out-of-range positions are ignored. Unchecking also clears the password and
     * show highlights, so an unchecked group never keeps a highlighted button.
     */
    public void checkItem(int position, boolean isChecked){
        if (groupsList == null || groupsList.isEmpty() || position < 0 || position >= groupsList.size())
            return;
        groupsList.get(position).setChecked(isChecked);
        if (!isChecked){
            groupsList.get(position).setCheckedPassword(false);
            groupsList.get(position).setCheckedShow(false);
        }
    }

    /**
     * Selecting first clears every item's selected flag, so selecting through this method leaves
     * exactly one group selected. Deselecting touches only the given item.
     */
    public void selectItem(int position, boolean isSelected){
        if (groupsList == null || groupsList.isEmpty() || position < 0 || position >= groupsList.size())
            return;
        GroupItem item = groupsList.get(position);
        if (isSelected){
            for (GroupItem groupItem : groupsList) {
                groupItem.setSelected(false);
            }
        }
        item.setSelected(isSelected);
    }

    public GroupItem getItem(int position){
        if (groupsList == null || groupsList.isEmpty() || position < 0 || position >= groupsList.size())
            return null;
        return groupsList.get(position);
    }

    /**
     * Returns the index of the first selected group. It returns 0 when nothing is selected or the
     * list is empty, so a result of 0 alone does not mean item 0 is selected.
     */
    public int getSelectedPos() {
        if (groupsList == null || groupsList.isEmpty())
            return 0;
        for (int i = 0; i < groupsList.size(); i++) {
            if (groupsList.get(i).getSelected()){
                return i;
            }
        }
        return 0;
    }

    public void clearCheckedSelected(){
        if (groupsList == null || groupsList.isEmpty())
            return;
        for (GroupItem groupItem : groupsList) {
            groupItem.setChecked(false);
            groupItem.setCheckedPassword(false);
            groupItem.setCheckedShow(false);
            groupItem.setSelected(false);
        }
    }

    /**
     * Unlike the channel setters, this does not stop at the first match: every group whose title
     * equals groupTitle gets the password.
     */
    public void setGroupPassword(String groupTitle, String password){
        if (groupsList == null || groupsList.isEmpty())
            return;
        for (GroupItem groupItem : groupsList) {
            if (groupItem.getTitle().contentEquals(groupTitle)){
                groupItem.setPassword(password);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_constructor_group, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        GroupItem item = groupsList.get(position);

        boolean isSelected = item.getSelected();
        boolean showIsChecked = item.getChecked();

        String title = item.getTitle();
        title = getValidTitle(title);
        holder.titleTv.setText(title);
        holder.titleTv.setTextColor(Utils.getColor(showIsChecked ? R.color.constructor_group_item_text_active : R.color.constructor_group_item_text_inactive));

        // Nothing resets passwordBtnCl before the branches below, so each branch sets or clears it
        // itself. Otherwise a recycled row could keep an old password highlight.
        holder.passwordBtnIv.setImageDrawable(Utils.getDrawable(Utils.isEmpty(item.getPassword()) ? R.drawable.ic_constructor_password_gray_light : R.drawable.ic_constructor_password_gray));

        int visibleIcon = item.getShow() ? R.drawable.ic_constructor_visible : R.drawable.ic_constructor_invisible;
        holder.showIv.setImageDrawable(Utils.getDrawable(visibleIcon));

        holder.selectedIv.setVisibility(View.GONE);
        holder.checkedIv.setImageDrawable(Utils.getDrawable(R.drawable.ic_constructor_unchecked));

        // A password highlight wins over show, and either one wins over the title highlight. For
        // example, an item with checkedShow and selected both true shows only the show button
        // highlighted. Its title background is cleared and it keeps the unchecked icon with no
        // selection marker.
        if (item.getCheckedPassword()){
            holder.passwordBtnIv.setVisibility(View.VISIBLE);
            holder.passwordBtnIv.setImageDrawable(Utils.getDrawable(R.drawable.ic_constructor_password_white));
            holder.passwordBtnCl.setBackground(Utils.getDrawable(R.drawable.bg_constructor_group_checked));

            holder.showBtnCl.setBackground(null);

            holder.titleBtnCl.setBackground(null);
        } else if(item.getCheckedShow()){
            holder.showBtnCl.setBackground(Utils.getDrawable(R.drawable.bg_constructor_group_checked));

            holder.passwordBtnCl.setBackground(null);

            holder.titleBtnCl.setBackground(null);
        } else {
            holder.passwordBtnCl.setBackground(null);

            holder.showBtnCl.setBackground(null);

            holder.checkedIv.setImageDrawable(Utils.getDrawable(R.drawable.ic_constructor_unchecked));

            Drawable titleDrawable = null;

            // -1 means the title gets no background. Checked alone gives the checked background.
            // Selected gives the same background and adds the checked icon and the selection
            // marker.
            int drawable = -1;
            if (item.getChecked()) {
                drawable = R.drawable.bg_constructor_group_checked;
            }
            if (item.getSelected()){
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

    // The favorites group is stored under a fixed key and shown with a localized title
    private String getValidTitle(String title){
        if (title.contentEquals("favorites_channels")){
            return IPTVApplication.getStringUI(R.string.favorites_channels);
        }
        return title;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows for a null list, which setGroupsList(null) can leave behind.
        return groupsList == null ? 0 : groupsList.size();
    }

    /**
     * ButterKnife.bind fills these fields from the group row layout in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.titleBtnCl_ConstructorGroupItem)
        ConstraintLayout titleBtnCl;

        @BindView(R.id.checkedIv_ConstructorGroupItem)
        ImageView checkedIv;

        @BindView(R.id.titleTv_ConstructorGroupItem)
        TextView titleTv;

        @BindView(R.id.selectedIv_ConstructorGroupItem)
        ImageView selectedIv;

        @BindView(R.id.passwordBtnCl_ConstructorGroupItem)
        ConstraintLayout passwordBtnCl;

        @BindView(R.id.passwordBtnIv_ConstructorGroupItem)
        ImageView passwordBtnIv;

        @BindView(R.id.showBtnCl_ConstructorGroupItem)
        ConstraintLayout showBtnCl;

        @BindView(R.id.showIv_ConstructorGroupItem)
        ImageView showIv;

        @BindView(R.id.lineV_ConstructorGroupItem)
        View lineV;

        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);

        }

    }
}
