/*
 * Shows the current channel list as a four-column grid in a custom recycler and maps grid
 * row/column pairs to flat channel positions held by the shared ChannelsManager. It routes
 * remote-control keys between the search field, the groups list and the channel grid according to
 * activeUI. onViewCreated creates the adapter before the first display, because the display and
 * notify methods return early while the adapter is null. A short center press plays the current
 * channel or acts on the checked group, possibly after a password prompt. Holding the key past 600
 * ms opens a favorites/password dialog for a channel or a password dialog for a group, and dialog
 * results update the manager before the grid is redrawn.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.channels;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.ChannelItem;
import com.miravan.anyplayiptv.main.dto.GroupItem;
import com.miravan.anyplayiptv.main.managers.ChannelsManager;
import com.miravan.anyplayiptv.main.player.APPlayerImpl;
import com.miravan.anyplayiptv.ui.activities.main.passwords.FavoritesDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.playlist.adapters.ChannelsTableAdapter;
import com.miravan.anyplayiptv.ui.activities.main.playlist.channels.base.ChannelsBaseFragment;
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;
import com.miravan.anyplayiptv.ui.controls.recycler.layouts.SlowLinearLayoutManager;

public class ChannelsTableFragment extends ChannelsBaseFragment {
    public static final String N = "ChannelsTable";
    /**
     * Number of grid columns: a flat position p maps to row p / COLS and column p % COLS, and a
     * row/column pair maps back as row * COLS + column.
     */
    public static final int COLS = 4;
    /**
     * Stored in activeUI while the channel grid owns key input; dispatchKeyEvent compares activeUI
     * against this, GROUPS_UI and SEARCH_ET_UI.
     */
    public static final int CHANNELS_UI = 2;

    @BindView(R.id.channelsTableRv_ChannelsTableFrag)
    com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView channelsTableRv;
    @BindView(R.id.nothingFoundTv_ChannelsTableFrag)
    TextView nothingFoundTv;

    /**
     * Null until initChannelsTableAdapter runs; displayDataChannelsTable, displayGroupChannels and
     * channelsNotifyDataSetChanged do nothing while it is null.
     */
    ChannelsTableAdapter adapter;

    public ChannelsTableFragment() {
        super();
    }

    public ChannelsTableFragment(APPlayerImpl player) {
        super(player);
    }

    public static ChannelsTableFragment newInstance() {
        return new ChannelsTableFragment();
    }

    public static ChannelsTableFragment newInstance(APPlayerImpl player) {
        return new ChannelsTableFragment(player);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channels_table, container, false);
        // Binding fills channelsTableRv and nothingFoundTv through the generated binding class;
        // the returned unbinder is kept so those references can be cleared later.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setWindowFlagNoLimits();
        timeTv.setAct(getActivity());
        dateTv.setAct(getActivity());

        // Set before the adapter is built so initChannelsTableAdapter hands CHANNELS_UI to the
        // adapter.
        activeUI = CHANNELS_UI;

        channelsTableRv.setFastMode(true);
        channelsTableRv.setNewScrollMode(false);
        channelsTableRv.setIsChannelTable(true);
        channelsTableRv.setReverseOn(true);

        searchStr = Project.getProject().getPreferences().getString("current_search");
        // Search mode is restored only when a saved search string exists and the "searching_fail"
        // setting is empty; in every other case the fragment starts outside search mode.
        if (!Utils.isEmpty(searchStr) && Utils.isEmpty(Project.getProject().getDBManager().getSettingsValue("searching_fail")))
            isSearchMode = true;
        else
            isSearchMode = false;

        if (isSearchMode)
            searchEt.setText(searchStr);

        // The adapter must exist before displayDataChannelsTable below, which otherwise returns
        // without showing the grid or the empty text.
        initChannelsTableAdapter();
        initGroupsAdapter();

        // The manager's selected position decides which cell is checked and scrolled to on entry.
        int pos = ChannelsManager.shared().getSelectedPos();
        displayDataChannelsTable(pos);
    }

    @Override
    public void onStop() {
        super.onStop();
        timeTv.stopTimer();
        dateTv.stopTimer();
    }

    @Override
    public void onStart() {
        super.onStart();
        timeTv.startTimer();
        dateTv.startTimer();
    }

    @Override
    public void onReleasePlayer() {
        super.onReleasePlayer();
        // player stays null when the fragment was built with the no-argument constructor, so
        // releasing is skipped then.
        if (player == null)
            return;
        player.releasePlayer(true);
    }

    @Override
    public void onStopPlayer() {
        super.onStopPlayer();
        if (player == null)
            return;
        // The underlying player is stopped only if one exists; release runs either way.
        if (player.getPlayer() != null)
            player.getPlayer().stop();
        player.releasePlayer(true);
    }

    @Override
    protected void displayGroupChannels() {
        super.displayGroupChannels();

        // Both the adapter and the inherited groups view must exist; after that the groups panel
        // is hidden and the grid is redrawn at the manager's selected position.
        if (adapter == null || groupsV == null) {
            return;
        }
        activeUI = CHANNELS_UI;
        adapter.setActiveUI(activeUI);
        groupsV.setVisibility(View.GONE);

        int pos = ChannelsManager.shared().getSelectedPos();
        displayDataChannelsTable(pos);
    }

    @Override
    public void channelsNotifyDataSetChanged(Boolean selectedChannel) {
        if (adapter == null) {
            return;
        }
        adapter.setActiveUI(activeUI);
        adapter.notifyDataSetChanged();
    }

    private void displayDataChannelsTable(int pos) {
        if (adapter == null) {
            return;
        }

        int items = ChannelsManager.shared().getChannelsQty();
        if (items > 0) {
            // Example: pos 9 gives row 2, column 1; pos -1 gives -1 / 4 = 0 and -1 % 4 = -1, and
            // Math.max turns that into cell (0, 0).
            int up = Math.max(pos / COLS, 0);
            int down = Math.max(pos % COLS, 0);

            // The item count and the checked and selected cells are set before the scroll and the
            // redraw so the grid draws the restored cell.
            channelsTableRv.setAllItems(items);
            channelsTableRv.setCheckedPos(up, down);
            channelsTableRv.setSelectedPos(up, down);
            channelsTableRv.scrollToPosition(up);

            adapter.notifyDataSetChanged();

            channelsTableRv.setVisibility(View.VISIBLE);
            nothingFoundTv.setVisibility(View.GONE);
        } else {
            channelsTableRv.setVisibility(View.GONE);
            nothingFoundTv.setVisibility(View.VISIBLE);
        }
    }

    private void initChannelsTableAdapter() {
        adapter = new ChannelsTableAdapter(getActivity());
        adapter.setActiveUI(activeUI);

        channelsTableRv.setLayoutManager(new SlowLinearLayoutManager(getActivity()));
        // Removing the item animator makes notifyDataSetChanged redraw cells without change
        // animations.
        channelsTableRv.setItemAnimator(null);
        channelsTableRv.setAdapter(adapter);
        channelsTableRv.setHideFastScroll(true);
        channelsTableRv.setColls(COLS);
        channelsTableRv.setLeftDownEnable(true);
        // Only selectItem, checkItem and leftDown act; the other delegate callbacks are left
        // empty.
        channelsTableRv.setDelegate(new FastRecyclerView.FastRecyclerViewDelegate() {
            @Override
            public void startScrolling() {
            }

            @Override
            public void stopScrolling() {
            }

            @Override
            public void showFastScroll(boolean b, double pos) {
            }

            @Override
            public void navigateFastCursor(double pos, boolean scrolled) {
            }

            @Override
            public void selectItem(int positionUp, int positionDown, boolean stopped) {
                // Example: row 3, column 2 gives 3 * 4 + 2 = 14. Out-of-range cells and moves that
                // have not stopped are ignored; otherwise the channel becomes current and the
                // group is saved.
                int pos = positionUp * COLS + positionDown;
                if (pos < 0 || pos >= ChannelsManager.shared().getChannelsQty()) {
                    return;
                }
                if (!stopped) {
                    return;
                }
                ChannelsManager.shared().setCurrentChannelByPos(pos);
                groupsAdapter.saveCurrentGroup();
            }

            @Override
            public void checkItem(int positionUp, int positionDown, boolean stopped, boolean isLongPress) {
                if (!stopped) {
                    return;
                }
                // Runs only once movement has stopped; the flat position becomes the selected
                // channel and starts the icon download for it.
                int positionDownUpdate = positionUp * COLS + positionDown;
                ChannelsManager.shared().setSelectedChannelByPos(positionDownUpdate);
                ChannelsManager.shared().downloadIconsForCurrentChannel(positionDownUpdate);
            }

            @Override
            public void leftDown() {
                // Opens the groups list, then redraws the grid with whatever activeUI openGroup
                // left behind.
                openGroup();
                adapter.setActiveUI(activeUI);
                channelsNotifyDataSetChanged(false);
            }

            @Override
            public void setItemsUpDownPos(int itemsUp, int itemsDown) {
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The search field is checked first, then center/enter, then back/escape, and any other
        // key is forwarded to the groups list or the grid, whichever activeUI names.
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        // search field is active
        if (activeUI == SEARCH_ET_UI) {
            // In search mode Enter only refocuses the search field and is consumed; every other
            // key goes to the search field.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (searchEt != null) {
                    searchEt.requestFocus();
                }
                return true;
            }
            return searchEt.dispatchKeyEvent(event);
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (action == KeyEvent.ACTION_UP) {
                if (activeUI == CHANNELS_UI) {
                    // A release ends any long-press timing started by the matching key-down.
                    centerKeyDownTime = 0;

                    // While the favorites dialog is open, center releases are swallowed.
                    if (favPswDlgFlag) {
                        L.log(N, "dispatchKeyEvent(): UP : CENTER : CHANNELS_UI : favPswDlgFlag = true : -> return", "Passwords", 3);
                        return true;
                    }

                    ChannelItem channel = ChannelsManager.shared().getCurrentChannel();
                    if (channel == null) {
                        L.log(N, "dispatchKeyEvent(): UP : CENTER : CHANNELS_UI : Error! : channel = null", "Passwords", 4);
                        return returnDKE(event);
                    }

                    // The grid receives the release before the password check; its handled result
                    // is ignored.
                    returnDKE(event);

                    ChannelItem channelInfo = ChannelsManager.shared().getCurrentChannel();
                    String psw = Project.getProject().getDBManager().getPasswordChannel(channelInfo.getId());

                    // A prompt appears only when the channel has a stored password and the main
                    // password setting requires it; grid scrolling is stopped first.
                    if (!Utils.isEmpty(psw) && Project.getProject().getDBManager().isNeedPasswordMain()) {
                        if (channelsTableRv != null)
                            channelsTableRv.stop();

                        showPasswordDlg(channelInfo.getId(), channelInfo.getTitle());
                        return true;
                    }

                    // With no prompt needed, playback starts and the fragment leaves through
                    // back().
                    playVideo();
                    back();
                    return true;
                } else if (activeUI == GROUPS_UI) { // groups list is active
                    centerKeyDownTime = 0;

                    if (favPswDlgFlag) {
                        L.log(N, "dispatchKeyEvent(): UP : CENTER : GROUPS_UI : favPswDlgFlag = true : -> return", "Passwords", 3);
                        return true;
                    }

                    GroupItem group = groupsAdapter.getCheckedGroup();
                    if (group == null) {
                        L.log(N, "dispatchKeyEvent(): UP : CENTER : GROUPS_UI : Error! : group = null", "Passwords", 4);
                        return true;
                    }
                    // A group with a stored password is prompted for only when the main setting
                    // requires it; otherwise, like a group without a password, the release goes to
                    // the groups list.
                    String psw = Project.getProject().getDBManager().getPasswordGroup(group.getTitle());
                    if (!Utils.isEmpty(psw)) {
                        if (Project.getProject().getDBManager().isNeedPasswordMain()) {
                            L.log(N, "dispatchKeyEvent(): UP : CENTER : GROUPS_UI : password = *** : needPassword = true : -> return", "Passwords", 4);
                            if (groupsRv != null) {
                                groupsRv.stop();
                            }
                            showPasswordDlg(group.getTitle());
                            return true;
                        }
                        L.log(N, "dispatchKeyEvent(): UP : CENTER : GROUPS_UI : password = *** : needPassword = false", "Passwords", 4);
                        if (groupsRv != null) {
                            groupsRv.dispatchKeyEvent(event);
                        }
                        return true;
                    }
                    if (groupsRv != null)
                        groupsRv.dispatchKeyEvent(event);
                    return true;
                }
                return false;

            } else if (action == KeyEvent.ACTION_DOWN) {
                if (activeUI == CHANNELS_UI) {
                    if (ChannelsManager.shared().getCurrentChannel() == null) {
                        L.log(N, "dispatchKeyEvent(): DOWN : CENTER : CHANNELS_UI : Error! : channel = null", "Passwords", 4);
                        return returnDKE(event);
                    }
                    // The first key-down stores a timestamp and auto-repeated downs inside 600 ms
                    // are swallowed. Example: first down at t=1000 is stored, a repeat at 1400 is
                    // swallowed, and a repeat at 1650 (650 > 600) opens the favorites dialog and
                    // clears the timer.
                    if (centerKeyDownTime != 0 && System.currentTimeMillis() - centerKeyDownTime > 600) {
                        centerKeyDownTime = 0;
                        showFavoritesDlg(ChannelsManager.shared().getSelectedChannel());
                        return returnDKE(event);
                    } else if (centerKeyDownTime != 0)
                        return true;
                    centerKeyDownTime = System.currentTimeMillis();
                    return returnDKE(event);
                } else if (activeUI == GROUPS_UI) { // groups list is active
                    // Same long-press timing as the channel grid, but a long press opens the group
                    // password dialog instead.
                    if (centerKeyDownTime != 0 && System.currentTimeMillis() - centerKeyDownTime > 600) {
                        centerKeyDownTime = 0;
                        GroupItem group = groupsAdapter.getCheckedGroup();
                        if (group == null) {
                            L.log(N, "dispatchKeyEvent(): DOWN : CENTER : GROUPS_UI : Error! : group = null", "Passwords", 4);
                            return true;
                        }
                        // A group whose title equals this fixed string never gets the password
                        // dialog.
                        if (group.getTitle().contentEquals("\u0412\u0441\u0435 \u043a\u0430\u043d\u0430\u043b\u044b")) {
                            L.log(N, "dispatchKeyEvent(): DOWN : CENTER : GROUPS_UI : ALL_CHANNELS : -> return", "Passwords", 4);
                            return true;
                        }
                        L.log(N, "dispatchKeyEvent(): DOWN : CENTER : centerKeyDownTime = " + centerKeyDownTime + " : GROUPS_UI : -> showPasswordGroupsDlg()", "Passwords", 4);
                        showPasswordGroupsDlg(group.getTitle());
                        return true;
                    } else if (centerKeyDownTime != 0)
                        return true;
                    centerKeyDownTime = System.currentTimeMillis();

                    if (groupsRv != null)
                        groupsRv.dispatchKeyEvent(event);
                    return true;
                }
                return false;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (action == KeyEvent.ACTION_UP) {
                // Back from the groups list returns to the grid; back from the grid notifies the
                // manager and leaves the fragment.
                if (activeUI == GROUPS_UI) {
                    activeUI = CHANNELS_UI;
                    groupsV.setVisibility(View.GONE);
                    channelsNotifyDataSetChanged(false);
                    return true;
                }
                ChannelsManager.shared().onBack();
                back();
                return true;
            }
        }

        if (activeUI == GROUPS_UI) {
            if (groupsRv != null) {
                if (action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // The checked group position is recorded before the list handles a down
                    // release.
                    currentCheckedPos = groupsRv.getCheckedPos();
                }
                boolean handled = groupsRv.dispatchKeyEvent(event);
                // An up release is handled by the list first; gotoSearch may then move input to
                // the search field.
                if (action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (gotoSearch()) {
                        return true;
                    }
                }
                return handled;
            }
        } else if (activeUI == CHANNELS_UI) {
            // Remaining keys go to the grid; anything it does not handle returns false to the
            // caller.
            if (channelsTableRv != null)
                if (channelsTableRv.dispatchKeyEvent(event))
                    return true;
        }
        return false;
    }

    /**
     * Forwards the event to the grid and reports its result, or false when the grid view is gone.
     */
    private boolean returnDKE(KeyEvent event) {
        boolean handled = false;
        if (channelsTableRv != null)
            handled = channelsTableRv.dispatchKeyEvent(event);
        return handled;
    }

    private void playVideo() {
        // Playback needs the adapter, at least one channel and a player; a channel that
        // isPlayingChannel reports as already playing is not restarted.
        if (adapter == null || ChannelsManager.shared().getChannelsQty() == 0 || player == null) {
            L.log(N, "playVideo(): #1 : -> return", "Channels List", 4);
            return;
        }
        ChannelItem channel;
        channel = ChannelsManager.shared().getCurrentChannel();

        if (channel == null) {
            L.log(N, "playVideo(): #2 : ChannelManager.shared().getCurrentChannel() = null : -> return", "Channels List", 4);
            return;
        }

        if (isPlayingChannel(channel)) {
            L.log(N, "playVideo(): #4 : currentChannel.getId() = channelLast.getId() = " + channel.getId() + " : -> return", "Channels List", 4);
            return;
        }

        L.log(N, "playVideo(): #5 : -> player.playVideoLive()", "Channels List");
        player.playVideoLive("channels table playVideo()", true);
    }

    public void showFavoritesDlg(ChannelItem channel) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (channel == null) {
            return;
        }
        // Set so center-key releases are ignored until onFavoritesDlgResult clears it.
        favPswDlgFlag = true;
        FavoritesDlgFragment.IFavoritesDlgFragment listener = this::onFavoritesDlgResult;
        FavoritesDlgFragment.newInstance(channel.getId(), channel.getTitle(), listener).show(activity.getSupportFragmentManager(), "FavoritesDlgFragment");
    }

    private void onFavoritesDlgResult(int selectId, boolean result, boolean resultPsw, String password) {
        L.log(N, "onFavoritesDlgResult(): channelId = " + selectId +
                " : fav = " + result + " : psw = " + resultPsw + " : psw = ***", "Passwords");
        // The flag and the long-press timer are cleared first, so key handling recovers even when
        // the dialog returns selectId 0 and nothing else is applied.
        favPswDlgFlag = false;
        centerKeyDownTime = 0;
        if (selectId == 0) {
            return;
        }
        if (resultPsw) {
            // The password is applied through the manager by channel id; when the id matches the
            // current channel, that object gets the password as well.
            ChannelItem channel = ChannelsManager.shared().setPasswordChannelAll(selectId, password);
            if (channel == null) {
                return;
            }
            L.log(N, "onFavoritesDlgResult(): password = ***" +
                    " : channel = " + Utils.getCIN(channel), "Passwords");

            if (ChannelsManager.shared().getCurrentChannel().getId() == selectId) {
                L.log(N, "onFavoritesDlgResult(): channel = " + Utils.getCIN(ChannelsManager.shared().getCurrentChannel()) +
                        " : -> ChannelManager.shared().getCurrentChannel().setPassword(password)", "Passwords");

                ChannelsManager.shared().getCurrentChannel().setPassword(password);
            }
            if (adapter == null) {
                return;
            }
            adapter.notifyDataSetChanged();
        }
        if (result) {
            ChannelItem channel = ChannelsManager.shared().setFavoriteChannelAll(selectId);
            if (channel == null) {
                return;
            }
            if (adapter == null) {
                return;
            }
            L.log(N, "onFavoritesDlgResult(): isFavorite = " + channel.isFavorite() + " : " + Utils.getCIN(channel), "Favorites");

            // In the "favorites_channels" group a channel that is no longer a favorite is removed
            // from the list, and the grid may switch to the nothing-found text.
            if (groupsAdapter.currentGroup.contentEquals("favorites_channels") && !channel.isFavorite()) {
                int pos = ChannelsManager.shared().getChannelPosById(selectId);
                if (pos == -1) {
                    L.log(N, "onFavoritesDlgResult(): Error! : pos = -1 : channelId = " + selectId, "Favorites");
                    return;
                }
                ChannelsManager.shared().removeChannelByPos(pos);
                adapter.notifyDataSetChanged();
                showChannelsAdapter();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only toggles visibility between the grid and the nothing-found text; selection and scroll
     * position are left as they are.
     */
    private void showChannelsAdapter() {
        if (ChannelsManager.shared().getChannelsQty() == 0) {
            channelsTableRv.setVisibility(View.GONE);
            nothingFoundTv.setVisibility(View.VISIBLE);
        } else {
            channelsTableRv.setVisibility(View.VISIBLE);
            nothingFoundTv.setVisibility(View.GONE);
        }
    }
}
