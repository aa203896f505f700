/*
 * Base fragment for a channel-list screen. It holds a groups panel (a recycler with its adapter),
 * a search field and a player, plus the password dialogs. initGroupsAdapter wires the adapter and
 * a delegate whose selection loads the chosen group's channels through ChannelsManager. It then
 * hands off to channelsNotifyDataSetChanged, which subclasses override along with the other empty
 * hooks. Search runs from gotoSearch to startSearching, then through TVEditText key callbacks to
 * runSearch or onSearchBackKey, and the query is saved under "current_search" in preferences.
 * activeUI, isSearchMode, searchStr and currentCheckedPos are shared across these paths, and
 * initGroupsAdapter must run before any method that dereferences groupsAdapter.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.channels.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.ChannelItem;
import com.miravan.anyplayiptv.main.dto.GroupItem;
import com.miravan.anyplayiptv.main.managers.ChannelsManager;
import com.miravan.anyplayiptv.main.player.APPlayerImpl;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.passwords.PasswordDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.passwords.PasswordGroupsDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.playlist.ConstructorFragment;
import com.miravan.anyplayiptv.ui.activities.main.playlist.adapters.GroupsAdapter;
import com.miravan.anyplayiptv.ui.controls.DateTextView;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;
import com.miravan.anyplayiptv.ui.controls.edittext.TVEditText;
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;
import com.miravan.anyplayiptv.ui.controls.recycler.layouts.FastLinearLayoutManager;

public class ChannelsBaseFragment extends BaseFragment {

    /**
     * Logging tag, also passed to PasswordDlgFragment as the caller's tag.
     */
    public static final String N = "ChannelsBF";
    /**
     * Values for activeUI: SEARCH_ET_UI while the search field is active, GROUPS_UI while focus
     * belongs to the groups list.
     */
    protected static final int SEARCH_ET_UI = 10;
    public static final int GROUPS_UI = 1;

    public ChannelsBaseFragment() {
    }
    /**
     * The player given here is also handed to ConstructorFragment when the constructor entry is
     * selected.
     */
    public ChannelsBaseFragment(APPlayerImpl player) {
        this.player = player;
    }
    //region PLAYER
    protected APPlayerImpl player;
    @Override
    public void onReleasePlayer() { super.onReleasePlayer();
        if (player != null) {
            player.releasePlayer(true);
        }
    }
    /**
     * Stops the underlying player when one exists, then releases the wrapper the same way
     * onReleasePlayer does.
     */
    @Override
    public void onStopPlayer() {
        super.onStopPlayer();
        if (player != null) {
            if (player.getPlayer() != null) {
                player.getPlayer().stop();
            }
            player.releasePlayer(true);
        }
    }
    //endregion
    //region VIEW
    @BindView(R.id.groupsV_ChannelsListFrag) protected ConstraintLayout groupsV;
    @BindView(R.id.itemsRv_GroupsCategoriesView) protected FastRecyclerView groupsRv;
    @BindView(R.id.nothingFoundTv_GroupsCategoriesView) protected TextView nothingFoundCategoriesTv;
    @BindView(R.id.searchEt_GroupsCategoriesView) protected TVEditText searchEt;
    @BindView(R.id.searchErrorTv_GroupsCategoriesView) protected TextView searchErrorTv;
    @BindView(R.id.timeTv_GroupsCategoriesView) protected TimeTextView timeTv;
    @BindView(R.id.dateTv_GroupsCategoriesView) protected DateTextView dateTv;
    @BindView(R.id.channelEditorCl_GroupsCategoriesView) protected ConstraintLayout channelEditorCl;
    @BindView(R.id.groupsGradientTopCl_GroupsCategoriesView) ConstraintLayout groupsGradientTopCl;
    //endregion
    //region SEARCH MODE
    protected int activeUI;
    protected boolean isSearchMode;
    protected String searchStr;
    private TextWatcher searchTextWatcher;

    /**
     * Search opens only when the remembered position and the recycler's checked position are both
     * 0. Example: remembered 2 and recycler 0 stores 0 and returns false, and the next call with
     * the recycler still at 0 starts the search. The return value is true only when the search
     * started.
     */
    protected boolean gotoSearch() {
        if (currentCheckedPos == 0 && groupsRv.getCheckedPos() == 0) {
            startSearching();
            return true;
        } else {
            currentCheckedPos = groupsRv.getCheckedPos();
            return false;
        }
    }

    protected void startSearching() {
        activeUI = SEARCH_ET_UI;
        searchEt.setEnabled(true);
        searchEt.setKeyboardOpen(false);
        searchEt.requestFocus();
        searchEt.setBackground(getDrawable(R.drawable.et_search_active_library_bg));
        searchErrorTv.setVisibility(View.GONE);
        groupsAdapter.setSearchMode(true);
        groupsAdapter.notifyDataSetChanged();
        // Drops the previous watcher so repeated calls do not stack listeners on the same field.
        if (searchTextWatcher != null) searchEt.removeTextChangedListener(searchTextWatcher);
        searchTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable editable) {
                // Hides the error once the text reaches 3 characters, the same minimum runSearch
                // enforces.
                if (editable.toString().length() >= 3) searchErrorTv.setVisibility(View.GONE);
            }
        };
        searchEt.addTextChangedListener(searchTextWatcher);
        // The back and down keys both leave the search, and the search key submits it.
        searchEt.setListener(new TVEditText.TVEditTextListener() {
            @Override
            public void onBackKey() {
                onSearchBackKey();
            }
            @Override
            public void onSearchKey() {
                runSearch();
            }
            @Override
            public void onDownKey() {
                onSearchBackKey();
            }

        });
    }

    /**
     * Fully resets the search: it clears the state and the saved preference and reloads channels
     * for the fixed group name literal. After the subclass hook runs, it puts both the adapter and
     * the recycler back on position 0, checked and selected.
     */
    private void onSearchBackKey() {  if (searchEt == null) return;
        isSearchMode = false; searchStr = ""; searchEt.setText(""); searchErrorTv.setVisibility(View.GONE);
        Project.getProject().getPreferences().putString("current_search", ""); // Save Search
        setInactiveSearchEt();
        ChannelsManager.shared().getChannelsByGroup("Все каналы");
        channelsAfterSearchBackKey();
        groupsAdapter.clearCheckedSelected(); groupsAdapter.checkItem(0, true); groupsAdapter.selectItem(0, true);
        groupsAdapter.setSearchMode(false);
        groupsRv.setCheckedPos(0); groupsRv.setSelectedPos(0);
        groupsRv.scrollToPosition(groupsAdapter.getSelectedGroupPos());
        groupsAdapter.notifyDataSetChanged();
    }

    /**
     * Hook for subclasses to refresh their channel list after the search is cancelled.
     */
    protected void channelsAfterSearchBackKey() { }

    /**
     * Returns control to the groups list and restores the inactive background.
     */
    protected void setInactiveSearchEt() { if (searchEt == null) return;
        activeUI = GROUPS_UI;
        hideKeyboard(searchEt);
        searchEt.clearFocus();
        searchEt.setEnabled(false);
        searchEt.setBackground(getDrawable(R.drawable.et_search_inactive_library_bg));
    }

    /**
     * The query is trimmed before the length check. Example: " ab " becomes "ab", length 2, so the
     * error is shown and search mode stays unchanged. A valid query is saved, the field is
     * deactivated, and the channels are reloaded for the adapter's current group.
     */
    private void runSearch() { if (searchEt == null) return;
        searchStr = searchEt.getText().toString().trim();
        L.log(N, "runSearch(): searchStr = " + searchStr, "Channels List", 4);
        if (!Utils.isEmpty(searchStr) && searchStr.length() >= 3) {
            isSearchMode = true;
            Project.getProject().getPreferences().putString("current_search", searchStr); // Save Search
            setInactiveSearchEt();
            displayGroupChannels();
        } else {
            searchErrorTv.setVisibility(View.VISIBLE);
        }
    }
    //endregion
    //region GROUPS & ADAPTER
    protected int currentCheckedPos;
    protected GroupsAdapter groupsAdapter;

    /**
     * The zero assigned to currentCheckedPos is immediately replaced by displayDataGroups with the
     * adapter's checked position. A search that was still active is reopened.
     */
    protected void openGroup() {
        activeUI = GROUPS_UI;
        currentCheckedPos = 0;
        displayDataGroups();
        groupsV.setVisibility(View.VISIBLE);
        if (isSearchMode) {
            startSearching();
        }
    }

    /**
     * Loads the current group and the group list from ChannelsManager into the adapter, then syncs
     * the recycler's checked position, selected position and scroll with the adapter.
     */
    protected void displayDataGroups() {
        groupsAdapter.setGroup(ChannelsManager.shared().getCurrentGroup());
        groupsAdapter.setGroupsList(ChannelsManager.shared().getGroups(false));
        currentCheckedPos = groupsAdapter.getCheckedPos();
        groupsRv.setCheckedPos(groupsAdapter.getCheckedPos());
        groupsRv.setSelectedPos(groupsAdapter.getSelectedPos());
        groupsRv.scrollToPosition(groupsAdapter.getSelectedGroupPos());
        groupsAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the adapter with the current search mode and group, and keeps the panel hidden until
     * openGroup shows it. Setting the item animator to null turns off change animations.
     */
    protected void initGroupsAdapter() {
        groupsV.setVisibility(View.GONE);
        searchErrorTv.setVisibility(View.GONE);
        groupsAdapter = new GroupsAdapter(getActivity()); groupsAdapter.setSearchMode(isSearchMode); groupsAdapter.setGroup(ChannelsManager.shared().getCurrentGroup());
        groupsRv.setLayoutManager(new FastLinearLayoutManager(getActivity())); groupsRv.setItemAnimator(null); groupsRv.setAdapter(groupsAdapter); groupsRv.setHideFastScroll(true);
        groupsRv.setDelegate(new FastRecyclerView.FastRecyclerViewDelegate() { //region Delegate
            @Override public void setItemsUpDownPos(int up, int down) { }
            @Override public void startScrolling() { }
            @Override public void stopScrolling() { }
            @Override
            public void selectItem(int position, int column, boolean selected) {
                groupsAdapter.selectItem(position, selected);
                if (selected) {
                    GroupItem gi = groupsAdapter.getSelectedItem();
                    if (gi == null) return;
                    // The special title "constructor_not_group" opens ConstructorFragment instead
                    // of loading channels.
                    if (gi.getTitle().contentEquals("constructor_not_group")) {
                        changeFragment(new ConstructorFragment(player), "ConstructorFragment");
                    } else {
                        displayGroupChannels();
                    }
                }
            }
            @Override
            public void checkItem(int position, int column, boolean checked, boolean left) {
                groupsAdapter.checkItem(position, checked);
            }
            @Override public void navigateFastCursor(double y, boolean isLeft) { }
            @Override public void showFastScroll(boolean isShow, double value) { }
            @Override public void leftDown() { }
        });//endregion
    }

    /**
     * Loads the current group's channels into ChannelsManager, then asks the subclass to redraw
     * with filtering on.
     */
    protected void displayGroupChannels() {
        ChannelsManager.shared().getChannelsByGroup(groupsAdapter.currentGroup);
        channelsNotifyDataSetChanged(true);
    }
    //endregion
    //region FAVORITES & CHANNELS & PASSWORDS
    protected long centerKeyDownTime;
    protected boolean favPswDlgFlag;
    /**
     * Returns false when either the channel or the player is null; otherwise it compares the
     * channel id with the player's current channel id.
     */
    protected Boolean isPlayingChannel(ChannelItem channelItem) {
        boolean isPlayingCh = (channelItem != null && player != null) && (player.getCurrentChannelId() == channelItem.getId());
        return isPlayingCh;
    }

    /**
     * Hook for subclasses; the base version does nothing.
     */
    public void channelsNotifyDataSetChanged(Boolean isFilter) { }
    //endregion
    //region PASSWORD DIALOG
    public void showPasswordGroupsDlg(String group) {
        FragmentActivity fa = getActivity();
        if (fa == null) return;
        favPswDlgFlag = true;
        DialogFragment dlgFragment = PasswordGroupsDlgFragment.newInstance(group, false, this::onPasswordGroupsDlgResult);
        dlgFragment.show(fa.getSupportFragmentManager(), "PasswordGroupsDlgFragment");
    }

    /**
     * Clears the dialog flag even when the adapter is gone, then stores the returned password for
     * the group in the adapter.
     */
    protected void onPasswordGroupsDlgResult(String group, boolean background, String password) {
        favPswDlgFlag = false;
        centerKeyDownTime = 0;
        if (groupsAdapter == null) return;
        groupsAdapter.setGroupPassword(group, password);
        groupsAdapter.notifyDataSetChanged();
    }

    public void showPasswordDlg(int iTag, String group) {
        FragmentActivity fa = getActivity();
        if (fa == null) return;
        favPswDlgFlag = true;
        DialogFragment dlgFragment = PasswordDlgFragment.newInstance(iTag, group, N, this::onPasswordDlgResult);
        dlgFragment.show(fa.getSupportFragmentManager(), "PasswordDlgFragment");
    }

    /**
     * Same as the tagged overload with tag 0, so its result re-selects the checked group.
     */
    public void showPasswordDlg(String group) {
        FragmentActivity fa = getActivity();
        if (fa == null) return;
        favPswDlgFlag = true;
        DialogFragment dlgFragment = PasswordDlgFragment.newInstance(0, group, N, this::onPasswordDlgResult);
        dlgFragment.show(fa.getSupportFragmentManager(), "PasswordDlgFragment");
    }

    /**
     * An empty password ends the handling with only the flag cleared. Otherwise the DB manager
     * records the password time; tag 0 asks the groups list to select its checked item, and any
     * other tag goes to onPasswordDlgResultDone.
     */
    private void onPasswordDlgResult(int iTag, String password) {
        favPswDlgFlag = false;
        if (Utils.isEmpty(password)) return;
        Project.getProject().getDBManager().setPasswordMainTime();
        if (iTag == 0) {
            if (groupsRv != null) groupsRv.selectCheckedItem();
        } else {
            onPasswordDlgResultDone();
        }
    }
    protected void onPasswordDlgResultDone() { }
    //endregion

}
