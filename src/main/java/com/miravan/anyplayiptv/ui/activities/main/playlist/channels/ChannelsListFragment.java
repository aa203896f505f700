/*
 * Shows a TV playlist as a channel list beside a TV program (EPG) list and drives it from remote
 * D-pad key events. dispatchKeyEvent is a state machine over activeUI: it moves between the
 * channel list, groups, search, program list, program details and a live/archive choice. Each
 * change pushes the new state into both adapters and toggles view visibility. Selection delegates
 * on the two FastRecyclerViews update ChannelsManager's selected and current channel. A one-shot
 * Timer then fills the program list for the selected channel on the UI thread. Playback goes
 * through playVideo and runPlayVideo on the player given to the constructor, after which back()
 * leaves the screen.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.channels;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.ChannelItem;
import com.miravan.anyplayiptv.main.dto.GroupItem;
import com.miravan.anyplayiptv.main.dto.TVProgramItem;
import com.miravan.anyplayiptv.main.managers.ChannelsManager;
import com.miravan.anyplayiptv.main.player.APPlayerImpl;
import com.miravan.anyplayiptv.ui.activities.main.passwords.FavoritesDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.playlist.adapters.ChannelsAdapter;
import com.miravan.anyplayiptv.ui.activities.main.playlist.adapters.TVProgramsAdapter;
import com.miravan.anyplayiptv.ui.activities.main.playlist.channels.base.ChannelsBaseFragment;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;
import com.miravan.anyplayiptv.ui.controls.recycler.layouts.FastLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Channel list screen that handles its own key dispatch; it keeps activeUI, both adapters and
 * ChannelsManager's selected/current channel in step after every transition.
 */
public class ChannelsListFragment extends ChannelsBaseFragment {

    public static final String TAG = "ChannelsList";

    /**
     * Layout modes stored in currentPlaylistView; they set the adapter modes and the widths of the
     * channel and program columns.
     */
    public static final int SIDEBAR_UI_MODE = 1; // боковое меню
    public static final int LIST_UI_MODE = 2;    // стандартный список

    /**
     * Values taken by activeUI in this class; dispatchKeyEvent branches on them, and each adapter
     * receives the same value through setActiveUI so it can draw focus for the active list.
     */
    public static final int CHANNELS_UI      = 2;
    public static final int TV_PROGRAMS_UI   = 3;
    public static final int PLAY_VIDEO_LIVE_UI    = 4;
    public static final int PLAY_VIDEO_ARCHIVE_UI = 5;

    /**
     * Entered from TV_PROGRAMS_UI with a right key on a selected program; the main layout is then
     * hidden and the details scroll view shown.
     */
    public static final int TV_PROGRAM_DETAILS_UI = 6;


    @BindView(R.id.playLiveIv_ChannelsListFrag)     ImageView                playLiveIv;
    @BindView(R.id.editIv_HeaderChannelsView)       ImageView                editIv;
    @BindView(R.id.menuIv_ChannelsListFrag)         ImageView                menuIv;
    @BindView(R.id.passwordIv_ChannelsListFrag)     ImageView                passwordIv;
    @BindView(R.id.favoritesIv_ChannelsListFrag)    ImageView                favoritesIv;
    @BindView(R.id.playVideoArchiveIv_ChannelsListFrag) ImageView             playVideoArchiveIv;
    @BindView(R.id.channelsRv_ChannelsListFrag)     FastRecyclerView         channelsRv;
    @BindView(R.id.frame_channelsRv_ChannelsListFrag) FrameLayout            frameChannelsRv;

    @BindView(R.id.tvProgramsRv_ChannelsListFrag)   FastRecyclerView         smartProgramsRv;
    @BindView(R.id.pointsCl_ChannelsListFrag)       ConstraintLayout         pointsCl;
    @BindView(R.id.fastScrollPointerCl_ChannelsListFrag) ConstraintLayout    fastScrollPointerCl;

    @BindView(R.id.playLiveBtnCl_ChannelsListFrag) ConstraintLayout          playLiveBtnCl;
    @BindView(R.id.playVideoArchiveBtnCl_ChannelsListFrag) ConstraintLayout  playVideoArchiveBtnCl;
    @BindView(R.id.channelsFastScrollCl_ChannelsListFrag) ConstraintLayout   channelsFastScrollCl;

    String log;

    /**
     * Accumulated pixel shift added to the fast-scroll pointer position; setFastScrollPosition
     * clamps it so the pointer stays between firstPoint and lastPoint.
     */
    int fastScrollOffset = 0;
    /**
     * Total pixel height of the page-point column (points × 15 dp), set in createPoints and used
     * to map scroll progress 0..1 onto a pointer offset.
     */
    float pointsHeight;
    /**
     * Top margins of the first and last drawn page points, minus 4 dp; they bound the fast-scroll
     * pointer.
     */
    int firstPoint;
    int lastPoint;

    /**
     * One of SIDEBAR_UI_MODE or LIST_UI_MODE, fixed in onCreate from the stored playlist view
     * setting.
     */
    int currentPlaylistView;

    @BindView(R.id.channelNameTv_ChannelsListFrag)   TextView                channelNameTv;
    @BindView(R.id.archiveTv_ChannelsListFrag)   TextView               archiveTv;
    @BindView(R.id.archiveFromTv_ChannelsListFrag)TextView               archiveFromTv;
    @BindView(R.id.archiveDateTv_ChannelsListFrag)TextView               archiveDateTv;

    @BindView(R.id.titleChannelFrame) LinearLayout                        titleChannelFrame;
    @BindView(R.id.watchFirstIv_ChannelsListFrag)    TextView                watchFirstIv;
    @BindView(R.id.tvProgramLoading2Tv_ChannelsListFrag)    TextView                tvProgramLoading2Tv;
    @BindView(R.id.tvNoProgramsTv_ChannelsListFrag)    TextView                tvNoProgramsTv;
    @BindView(R.id.tvNoProgramsLl_ChannelsListFrag)     LinearLayout              tvNoProgramsLl;

    @BindView(R.id.playLiveTv_ChannelsListFrag)      TextView                playLiveTv;
    @BindView(R.id.nothingFoundTv_ChannelsListFrag) TextView                 nothingFoundTv;
    @BindView(R.id.mainLl_ChannelsListFrag)                LinearLayout            mainLl;
    @BindView(R.id.tvProgramLoadingTv_ChannelsListFrag)    TextView                tvProgramLoadingTv;

    @BindView(R.id.tvProgramLoadingLl_ChannelsListFrag)    LinearLayout                tvProgramLoadingLl;
    @BindView(R.id.imageTvpIv_ChannelsListFrag)        ImageRView              imageTvpIv;
    @BindView(R.id.imageTvpCv_ChannelsListFrag)        CardView                imageTvpCv;
    @BindView(R.id.channelTvpTv_ChannelsListFrag)      TextView                channelTvpTv;
    @BindView(R.id.liveTvpCl_ChannelsListFrag)      ConstraintLayout           liveTvpCl;
    @BindView(R.id.dateTimeTvpTv_ChannelsListFrag)           TextView                dateTimeTvpTv;
    @BindView(R.id.titleTvpTv_ChannelsListFrag)             TextView                titleTvpTv;
    @BindView(R.id.detailsTvpTv_ChannelsListFrag)     TextView                detailsTvpTv;
    @BindView(R.id.detailsInfTvpTv_ChannelsListFrag)     TextView                detailsInfTvpTv;
    @BindView(R.id.tvProgramsLl_ChannelsListFrag) LinearLayout                tvProgramsLl;
    @BindView(R.id.tvProgramDlgLl_ChannelsListFrag) LinearLayout            tvProgramDlgLl;
    @BindView(R.id.tvProgramDetailsSv_ChannelsListFrag) NestedScrollView    tvProgramDetailsSv;

    boolean bTVBusy = false;


    ChannelsAdapter channelsAdapter;
    TVProgramsAdapter tvProgramsAdapter;

    /**
     * Last channel passed to setChannelInfoUI; the program details view shows its title as the
     * channel name.
     */
    ChannelItem curCC;
    /**
     * Program chosen with center in TV_PROGRAMS_UI; archive playback reads it, and clearSelected
     * or a back key resets it to null.
     */
    TVProgramItem tvProgramSelected;

    /**
     * One-shot timer that defers filling the program list; only startTimerShowTVPrograms creates
     * it and only stopTimerShowTVPrograms cancels it.
     */
    Timer timerShowTVPrograms;

    /**
     * Cached layout params of the fast-scroll pointer; setFastScrollPosition rewrites their
     * topMargin to move the pointer.
     */
    ConstraintLayout.LayoutParams fastScrollPointerClp;

    public static ChannelsListFragment newInstance() {
        return new ChannelsListFragment();
    }
    /**
     * Player-bearing factory; the no-argument form passes no player, and the playback paths then
     * return early on a null player.
     */
    public static ChannelsListFragment newInstance(APPlayerImpl player) {
        return new ChannelsListFragment(player);
    }

    public ChannelsListFragment() { }
    public ChannelsListFragment(APPlayerImpl player) { super(player); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.log(TAG, "onCreate()", "Channels List", 1);

        // Sidebar mode is the default; list mode is used only when the stored playlist view is
        // exactly "list".
        this.currentPlaylistView = SIDEBAR_UI_MODE;
        if (Utils.getPlaylistView().contentEquals("list")) {
            this.currentPlaylistView = LIST_UI_MODE;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channels_list, container, false);
        // Binds every @BindView field to the inflated layout; the returned binder is kept in
        // unbinder.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.log(TAG, "onViewCreated()", "Channels List", 1);

        setWindowFlagNoLimits();

        this.timeTv.setAct(getActivity());
        this.dateTv.setAct(getActivity());

        this.watchFirstIv.setText(getStringUI(R.string.watch_first));
        this.playLiveTv.setText(getStringUI(R.string.watch_live));
        this.nothingFoundTv.setText(getStringUI(R.string.no_channels_found));
        this.detailsInfTvpTv.setText(getStringUI(R.string.about_tv_program));
        this.archiveTv.setText(getStringUI(R.string.archive));

        // Every new view starts on the channel list with no long-press, dialog or program state
        // left over from an earlier view.
        activeUI = CHANNELS_UI;
        pointsHeight = 0;
        log = "";

        favPswDlgFlag = false;
        centerKeyDownTime = 0;

        curCC = null;
        tvProgramSelected = null;

        searchEt.setHint(getStringUI(R.string.search));

        // Restores a saved search text; any non-empty value puts the screen in search mode with
        // the text already in the field.
        searchStr = Project.getProject().getPreferences().getString("current_search");
        if (!Utils.isEmpty(searchStr)) {
            isSearchMode = true;
            searchEt.setText(searchStr);
        } else {
            isSearchMode = false;
        }

        tvProgramDlgLl.setVisibility(View.GONE);
        channelsFastScrollCl.setVisibility(View.INVISIBLE);
        // Caches the pointer's layout params before hiding it, so setFastScrollPosition can later
        // move it by changing topMargin.
        fastScrollPointerClp = (ConstraintLayout.LayoutParams) fastScrollPointerCl.getLayoutParams();
        fastScrollPointerCl.setVisibility(View.GONE);

        // The search field starts unfocused and disabled so D-pad keys go to the lists and not to
        // the text field.
        searchEt.clearFocus();
        searchEt.setEnabled(false);

        this.isEpgLoadingVisible = false;
        tvProgramLoadingLl.setVisibility(View.GONE);

        mainLl.setVisibility(View.VISIBLE);
        tvProgramsLl.setVisibility(View.VISIBLE);
        tvProgramDetailsSv.setVisibility(View.GONE);

        // Fills the channel header from ChannelsManager before the adapters exist; it needs only
        // the header views.
        updateActiveChannelInfo();

        // Adapters are built in order channels, TV programs, groups; showChannelsAdapter then
        // chooses between the list and the "nothing found" text.
        initChannelsAdapter();
        initTVProgramsAdapter();
        initGroupsAdapter();

        showChannelsAdapter();

        // A missing current channel is only logged; the screen still opens with whatever the
        // adapters show.
        ChannelItem ci = ChannelsManager.shared().getCurrentChannel();

        if (ci == null) {
            L.log(TAG, "onViewCreated(): Error! : channel = null", "Channels List", 4);
        }

        L.log(TAG, "onViewCreated(): channel last = " + Utils.getCIN(ci), "Channels List", 1);
    }


    @Override
    public void onStart() {
        super.onStart();

        L.log(TAG, "onStart()", "Channels List", 1);

        // With no programs loaded yet, the list is filled 1 ms later by the timer; otherwise it is
        // filled at once with the 20-item limit.
        if (ChannelsManager.shared().getCurrentTVPrograms() == null) {
            // no TV programs yet: show them via timer
            this.startTimerShowTVPrograms();
        } else {
            this.displayDataTVPrograms(false);
        }

        // Starts the clock and date views updating; they received the activity in onViewCreated.
        timeTv.startTimer();
        dateTv.startTimer();
    }


    @Override
    public void onStop() {
        super.onStop();

        L.log(TAG, "onStop()", "Channels List", 1);
    }

    @Override
    public void onReleasePlayer() {
        super.onReleasePlayer();
        // Releasing goes through player.releasePlayer(true) only; onStopPlayer additionally stops
        // the inner player first.
        if (player != null) player.releasePlayer(true);
    }

    @Override
    public void onStopPlayer() {
        super.onStopPlayer();
        // Stops the inner player when one exists, then releases the wrapper in both cases.
        if (player != null) {
            if (player.getPlayer() != null) {
                player.getPlayer().stop();
            }
            player.releasePlayer(true);
        }
    }


    /**
     * Switches from the channel list to groups: hides the fast scroller, calls the no-argument
     * openGroup, pushes the resulting activeUI into both adapters, redraws without scrolling, then
     * forwards the key to channelsRv. A missing fast scroller means the view is gone, and the key
     * is not consumed.
     */
    private boolean openGroup(KeyEvent event) {
        if (this.channelsFastScrollCl == null) return false;

        this.channelsFastScrollCl.setVisibility(View.INVISIBLE);
        this.openGroup();
        this.channelsAdapter.setActiveUI(this.activeUI);
        this.tvProgramsAdapter.setActiveUI(this.activeUI);
        this.channelsNotifyDataSetChanged(false);
        return returnDKE(event);
    }

    /**
     * Replaces the main layout with the details view and fills it from the program; the channel
     * name comes from curCC, with an empty name when that is null.
     */
    private void showTVProgramDetails(TVProgramItem tvpi) {
        this.mainLl.setVisibility(View.GONE);
        this.tvProgramDetailsSv.setVisibility(View.VISIBLE);

        this.dateTimeTvpTv.setText(tvpi.getDate2());
        this.titleTvpTv.setText(tvpi.getTitle());
        // The live marker is shown only when getStatus() returns 2.
        this.liveTvpCl.setVisibility((tvpi.getStatus() == 2) ? View.VISIBLE : View.GONE);
        this.channelTvpTv.setText((this.curCC != null) ? this.curCC.getTitle() : "");

        // An image is requested at 160×90 only when the program has an image URL; otherwise the
        // image card and view are hidden together.
        if (!Utils.isEmpty(tvpi.getImageUrl())) {
            this.imageTvpCv.setVisibility(View.VISIBLE);
            this.imageTvpIv.setVisibility(View.VISIBLE);
            this.imageTvpIv.setUrl(tvpi.getImageUrl(), 160, 90);
            Project.getProject().getImageManager().putImage(this.imageTvpIv, 160, 90);
        } else {
            this.imageTvpCv.setVisibility(View.GONE);
            this.imageTvpIv.setVisibility(View.GONE);
        }
        // The "about" label and the details text are shown or hidden as a pair, depending on
        // whether details text exists.
        if (!Utils.isEmpty(tvpi.getDetails())) {
            this.detailsTvpTv.setText(tvpi.getDetails());
            this.detailsTvpTv.setVisibility(View.VISIBLE);
            this.detailsInfTvpTv.setVisibility(View.VISIBLE);
        } else {
            this.detailsInfTvpTv.setVisibility(View.GONE);
            this.detailsTvpTv.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses showTVProgramDetails; callers set activeUI first, so both adapters receive the
     * restored state.
     */
    private void hideTVProgramDetails() {
        this.tvProgramDetailsSv.setVisibility(View.GONE);
        this.mainLl.setVisibility(View.VISIBLE);
        this.channelsAdapter.setActiveUI(this.activeUI);
        this.tvProgramsAdapter.setActiveUI(this.activeUI);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        // search UI
        if (activeUI == SEARCH_ET_UI) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (this.searchEt != null) this.searchEt.requestFocus();
                return true;
            } else {
                return this.searchEt.dispatchKeyEvent(event);
            }
        }

        // activeUI == GROUPS_UI: groups UI
        switch (keyCode) {
            // Keys not listed below are left unconsumed.
            default:
                return false;

            // Left acts only on release: channels go to groups, programs go back to channels,
            // details go back to programs, and groups go back to channels.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (action == KeyEvent.ACTION_UP) {
                    if (this.channelsFastScrollCl == null) return false;
                    this.channelsFastScrollCl.setVisibility(View.INVISIBLE);
                    if (this.activeUI == CHANNELS_UI) {
                        return this.openGroup(event);
                    } else if (this.activeUI == TV_PROGRAMS_UI) {
                        this.activeUI = CHANNELS_UI;
                        this.channelsAdapter.setActiveUI(this.activeUI);
                        this.tvProgramsAdapter.setActiveUI(this.activeUI);
                        this.channelsNotifyDataSetChanged(false);
                        this.tvProgramsAdapter.notifyDataSetChanged();
                        if (this.smartProgramsRv != null) {
                            this.smartProgramsRv.dispatchKeyEvent(event);
                        }
                        return true;
                    } else if (this.activeUI == TV_PROGRAM_DETAILS_UI) {
                        this.activeUI = TV_PROGRAMS_UI;
                        this.hideTVProgramDetails();
                        return true;
                    } else if (this.activeUI == GROUPS_UI) {
                        this.activeUI = CHANNELS_UI;
                        this.channelsAdapter.setActiveUI(this.activeUI);
                        this.tvProgramsAdapter.setActiveUI(this.activeUI);
                        this.groupsV.setVisibility(View.GONE);
                        this.channelsNotifyDataSetChanged(false);
                        return true;
                    } else {
                        return false;
                    }
                } else if (action == KeyEvent.ACTION_DOWN) {
                    return false;
                } else {
                    return false;
                }

            // Right acts only on release: channels go to programs, groups go to channels, and a
            // selected program opens its details.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (action == KeyEvent.ACTION_UP) {
                    if (this.channelsFastScrollCl == null) return false;
                    this.channelsFastScrollCl.setVisibility(View.INVISIBLE);
                    if (this.activeUI == CHANNELS_UI) {
                        if (this.channelsFastScrollCl == null) return false;
                        this.channelsFastScrollCl.setVisibility(View.INVISIBLE);
                        this.activeUI = TV_PROGRAMS_UI;
                        this.channelsAdapter.setActiveUI(this.activeUI);
                        this.tvProgramsAdapter.setActiveUI(this.activeUI);
                        this.channelsNotifyDataSetChanged(false);
                        this.tvProgramsLl.setVisibility(View.VISIBLE);
                        // Entering the program list reloads it with no limit (-1) instead of the
                        // 20-item limit used by timed refreshes.
                        this.displayDataTVPrograms(true);
                        return returnDKE(event);
                    } else if (this.activeUI == GROUPS_UI) {
                        L.log(TAG, "onRightKeyUp(): UP : GROUPS_UI -> CHANNELS_UI", "Channels List", 4);
                        this.activeUI = CHANNELS_UI;
                        this.channelsAdapter.setActiveUI(this.activeUI);
                        this.tvProgramsAdapter.setActiveUI(this.activeUI);
                        this.groupsV.setVisibility(View.GONE);
                        this.channelsNotifyDataSetChanged(false);
                        return true;
                    } else if (this.activeUI == TV_PROGRAMS_UI) {
                        // With no selected program the key is consumed but the state stays
                        // TV_PROGRAMS_UI.
                        TVProgramItem tpi = this.tvProgramsAdapter.getSelectedTVProgram();
                        if (tpi == null) {
                            L.log(TAG, "onRightKeyUp(): UP : TV_PROGRAMS_UI : Error! : item = null", "Channels List", 4);
                            return true;
                        }
                        this.activeUI = TV_PROGRAM_DETAILS_UI;
                        this.showTVProgramDetails(tpi);
                        return true;
                    } else {
                        return false;
                    }
                } else if (action == KeyEvent.ACTION_DOWN) {
                    return false;
                } else {
                    return false;
                }

            // In the channel list, the key press cancels the pending program refresh and the
            // release starts a new 1 ms refresh. Holding the key therefore moves through channels
            // without reloading programs at each step.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (action == KeyEvent.ACTION_UP) {
                    if (this.activeUI == CHANNELS_UI) {
                        this.startTimerShowTVPrograms(1L);
                        return returnDKE(event);
                    } else if (this.activeUI == GROUPS_UI) {
                        if (this.groupsRv != null) this.groupsRv.dispatchKeyEvent(event);
                        // In groups, the release is passed to the group list and then handled by
                        // gotoSearch, whose result is returned.
                        return gotoSearch();
                    } else if (this.activeUI == TV_PROGRAMS_UI) {
                        if (this.smartProgramsRv != null) this.smartProgramsRv.dispatchKeyEvent(event);
                        return true;
                    } else if (this.activeUI == TV_PROGRAM_DETAILS_UI) {
                        this.tvProgramDetailsSv.scrollTo(0, 0);
                        return true;
                    } else if (this.activeUI == PLAY_VIDEO_LIVE_UI) {
                        this.activeUI = PLAY_VIDEO_ARCHIVE_UI;
                        this.channelsAdapter.setActiveUI(this.activeUI);
                        this.tvProgramsAdapter.setActiveUI(this.activeUI);
                        setInactiveBtnImage(playLiveBtnCl, playLiveIv, R.drawable.ic_channels_live_blue);
                        setActiveBtnImage(playVideoArchiveBtnCl, playVideoArchiveIv, R.drawable.ic_channels_from_start_white);
                        return true;
                    } else {
                        return false;
                    }
                } else if (action == KeyEvent.ACTION_DOWN) {
                    if (this.activeUI == CHANNELS_UI) {
                        this.stopTimerShowTVPrograms();
                        return returnDKE(event);
                    } else if (this.activeUI == GROUPS_UI) {
                        if (this.groupsRv != null) this.groupsRv.dispatchKeyEvent(event);
                        return true;
                    } else if (this.activeUI == TV_PROGRAMS_UI) {
                        if (this.smartProgramsRv != null) this.smartProgramsRv.dispatchKeyEvent(event);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (action == KeyEvent.ACTION_UP) {
                    if (this.activeUI == CHANNELS_UI) {
                        this.startTimerShowTVPrograms(1L);
                        return returnDKE(event);
                    } else if (this.activeUI == TV_PROGRAMS_UI) {
                        if (this.smartProgramsRv != null) this.smartProgramsRv.dispatchKeyEvent(event);
                        return true;
                    } else if (this.activeUI == TV_PROGRAM_DETAILS_UI) {
                        // Scrolls the details to the display height, which reaches the end of any
                        // text shorter than one screen.
                        this.tvProgramDetailsSv.scrollTo(0, Utils.getDisplayMetrics().getHeight());
                        return true;
                    } else if (this.activeUI == PLAY_VIDEO_ARCHIVE_UI) {
                        this.activeUI = PLAY_VIDEO_LIVE_UI;
                        this.channelsAdapter.setActiveUI(this.activeUI);
                        this.tvProgramsAdapter.setActiveUI(this.activeUI);
                        setInactiveBtnImage(playVideoArchiveBtnCl, playVideoArchiveIv, R.drawable.ic_channels_from_start_blue);
                        setActiveBtnImage(playLiveBtnCl, playLiveIv, R.drawable.ic_channels_live_white);
                        return true;
                    } else if (this.activeUI == GROUPS_UI) {
                        if (this.groupsRv == null) return false;
                        // Stores the group position checked before the move, then passes the
                        // release to the group list.
                        this.currentCheckedPos = this.groupsRv.getCheckedPos();
                        this.groupsRv.dispatchKeyEvent(event);
                        return true;
                    } else {
                        return false;
                    }
                } else if (action == KeyEvent.ACTION_DOWN) {
                    if (this.activeUI == CHANNELS_UI) {
                        this.stopTimerShowTVPrograms();
                        return returnDKE(event);
                    } else if (this.activeUI == GROUPS_UI) {
                        if (this.groupsRv != null) return this.groupsRv.dispatchKeyEvent(event);
                        return true;
                    } else if (this.activeUI == TV_PROGRAMS_UI) {
                        if (this.smartProgramsRv != null) this.smartProgramsRv.dispatchKeyEvent(event);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

            // Back and Escape act on release and step back one level; only in the channel list do
            // they call ChannelsManager.onBack() and leave the screen.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                if (action == KeyEvent.ACTION_UP) {
                    if (this.activeUI == CHANNELS_UI) {
                        ChannelsManager.shared().onBack();
                        back();
                        return true;
                    } else if (this.activeUI == TV_PROGRAMS_UI) {
                        // back to channels
                        this.activeUI = CHANNELS_UI;
                        this.channelsAdapter.setActiveUI(this.activeUI);
                        this.tvProgramsAdapter.setActiveUI(this.activeUI);
                        this.channelsNotifyDataSetChanged(false);
                        this.tvProgramsAdapter.notifyDataSetChanged();
                        return true;
                    } else if (this.activeUI == TV_PROGRAM_DETAILS_UI) {
                        this.activeUI = TV_PROGRAMS_UI;
                        this.hideTVProgramDetails();
                        return true;
                    } else if ((this.activeUI == PLAY_VIDEO_ARCHIVE_UI) || (this.activeUI == PLAY_VIDEO_LIVE_UI)) {
                        this.activeUI = TV_PROGRAMS_UI;
                        this.tvProgramSelected = null;
                        this.tvProgramsAdapter.setActiveUI(this.activeUI);
                        this.channelsAdapter.setActiveUI(this.activeUI);
                        this.tvProgramDlgLl.setVisibility(View.GONE);
                        return true;
                    } else if (this.activeUI == GROUPS_UI) {
                        this.activeUI = CHANNELS_UI;
                        this.tvProgramsAdapter.setActiveUI(this.activeUI);
                        this.channelsAdapter.setActiveUI(this.activeUI);
                        this.groupsV.setVisibility(View.GONE);
                        this.channelsNotifyDataSetChanged(false);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

            // Center or Enter: on release it plays, opens a program or opens a group; on press it
            // tracks a long press that opens the favorites or group password dialog.
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (action == KeyEvent.ACTION_UP) {
                    if (this.activeUI == CHANNELS_UI) {
                        // The release ends any long-press tracking; while the favorites dialog is
                        // open (favPswDlgFlag), the release of the press that opened it is
                        // swallowed.
                        this.centerKeyDownTime = 0;
                        if (this.favPswDlgFlag) {
                            L.log(TAG, "dispatchKeyEvent(): UP : CENTER : CHANNELS_UI : favPswDlgFlag = true : -> return", "Channels List", 3);
                            return true;
                        }
                        ChannelItem ci = ChannelsManager.shared().getCurrentChannel();
                        if (ci == null) {
                            L.log(TAG, "dispatchKeyEvent(): UP : CENTER : CHANNELS_UI : Error! : channel = null", "Channels List", 4);
                            return this.returnDKE(event);
                        }
                        // The key goes to channelsRv first; the current channel is then read again
                        // because the list's selectItem delegate may have changed it.
                        returnDKE(event);
                        ci = ChannelsManager.shared().getCurrentChannel();
                        String savedChannelPassword = Project.getProject().getDBManager().getPasswordChannel(ci.getId());
                        // A PIN is asked only when the channel has a saved password and the main
                        // password check is on; onPasswordDlgResultDone then starts playback.
                        if (!Utils.isEmpty(savedChannelPassword)) {
                            boolean needPassword = Project.getProject().getDBManager().isNeedPasswordMain();
                            if (needPassword) {
                                L.log(TAG, "dispatchKeyEvent(): UP : CENTER : CHANNELS_UI : password = *** : needPassword = true : -> showPasswordDlg()", "Channels List", 4);
                                if (this.channelsRv != null) this.channelsRv.stop();
                                showPasswordDlg(ci.getId(), ci.getTitle());
                                return true;
                            } else {
                                L.log(TAG, "dispatchKeyEvent(): UP : CENTER : CHANNELS_UI : password = *** : needPassword = false", "Channels List", 4);
                            }
                        }
                        // Plays the current channel live in "only play" mode; playVideo leaves the
                        // screen once playback starts.
                        playVideo(true, true);
                        return true;
                    } else if (this.activeUI == TV_PROGRAMS_UI) {
                        ChannelItem current_channel = ChannelsManager.shared().getCurrentChannel();
                        if (current_channel == null) {
                            L.log(TAG, "onCenterKeyUp(): CENTER : TV_PROGRAMS_UI : Error! : getCurrentChannel() = null : -> return", "Channels List", 4);
                            return true;
                        }
                        TVProgramItem tvProgram = this.tvProgramsAdapter.getSelectedTVProgram();
                        if (tvProgram == null) {
                            L.log(TAG, "onCenterKeyUp(): CENTER : TV_PROGRAMS_UI : Error! : tvProgramItem = null -> return", "Channels List", 4);
                            return true;
                        } else {
                            // Programs that start after now are ignored, so only running or past
                            // programs can be played.
                            long dtNow = System.currentTimeMillis();
                            if (tvProgram.getStart() > dtNow) {
                                L.log(TAG, "onCenterKeyUp(): CENTER : TV_PROGRAMS_UI : tvProgram start > dtNow : -> return", "Channels List");
                                return true;
                            }
                            // The program's own channel is looked up by id, and nothing happens
                            // when getTvgRec() is 0, which the log treats as no archive.
                            ChannelItem ci = ChannelsManager.shared().getChannelById(tvProgram.getChannelId());
                            if (ci == null) {
                                L.log(TAG, "onCenterKeyUp(): CENTER : TV_PROGRAMS_UI : Error! : channel = null : -> return", "Channels List");
                                return true;
                            }
                            if (ci.getTvgRec() == 0) {
                                L.log(TAG, "onCenterKeyUp(): CENTER : TV_PROGRAMS_UI : no archive : -> return", "Channels List");
                                return true;
                            }
                            // That channel becomes current and the current group is saved before
                            // playback, so the player and the list agree on the channel.
                            ChannelsManager.shared().setCurrentChannel(ci);
                            this.groupsAdapter.saveCurrentGroup();
                            this.tvProgramSelected = tvProgram;
                            // A running program opens the live/archive choice with the archive
                            // button focused; a past program plays from the archive at once.
                            if (tvProgram.isLive()) {
                                L.log(TAG, "onCenterKeyUp(): CENTER : TV_PROGRAMS_UI : " + Utils.getShortTvProgramTitle(tvProgram) + " : -> show dlg", "Channels List");
                                this.tvProgramDlgLl.setVisibility(View.VISIBLE);
                                this.activeUI = PLAY_VIDEO_ARCHIVE_UI;
                                this.channelsAdapter.setActiveUI(this.activeUI);
                                this.tvProgramsAdapter.setActiveUI(this.activeUI);
                                setActiveBtnImage(playVideoArchiveBtnCl, playVideoArchiveIv, R.drawable.ic_channels_from_start_white);
                            } else {
                                L.log(TAG, "onCenterKeyUp(): CENTER : TV_PROGRAMS_UI : -> playVideo()", "Channels List");
                                playVideo(false, false);
                            }
                        }
                        return true;
                    } else if (this.activeUI == PLAY_VIDEO_ARCHIVE_UI) {
                        L.log(TAG, "onCenterKeyUp(): CENTER : PLAY_VIDEO_ARCHIVE_UI : -> playVideo()", "Channels List");
                        playVideo(false, false);
                        return true;
                    } else if (this.activeUI == PLAY_VIDEO_LIVE_UI) {
                        L.log(TAG, "onCenterKeyUp(): CENTER : PLAY_VIDEO_LIVE_UI : -> playVideo()", "Channels List");
                        playVideo(true, false);
                        return true;
                    } else if (this.activeUI == GROUPS_UI) {
                        this.centerKeyDownTime = 0;
                        if (this.favPswDlgFlag) {
                            L.log(TAG, "dispatchKeyEvent(): UP : CENTER : GROUPS_UI : favPswDlgFlag = true : -> return", "Channels List", 3);
                            return true;
                        }
                        GroupItem gi = this.groupsAdapter.getCheckedGroup();
                        if (gi == null) {
                            L.log(TAG, "dispatchKeyEvent(): UP : CENTER : GROUPS_UI : Error! : group = null", "Channels List", 4);
                            return true;
                        }
                        String pswGroup = Project.getProject().getDBManager().getPasswordGroup(gi.getTitle());
                        if (!Utils.isEmpty(pswGroup)) {
                            boolean needPassword = Project.getProject().getDBManager().isNeedPasswordMain();
                            if (needPassword) {
                                L.log(TAG, "dispatchKeyEvent(): UP : CENTER : GROUPS_UI : password = *** : needPassword = true : -> return", "Channels List", 4);
                                if (this.groupsRv != null) {
                                    this.groupsRv.stop();
                                }
                                showPasswordDlg(gi.getTitle());
                            } else {
                                L.log(TAG, "dispatchKeyEvent(): UP : CENTER : GROUPS_UI : password = *** : needPassword = false", "Channels List", 4);
                                if (this.groupsRv != null) {
                                    this.groupsRv.dispatchKeyEvent(event);
                                }
                            }
                        } else {
                            if (this.groupsRv != null) {
                                this.groupsRv.dispatchKeyEvent(event);
                            }
                        }
                        return true;
                    } else {
                        return false;
                    }
                } else if (action == KeyEvent.ACTION_DOWN) {
                    // Long-press tracking: the first press stores the time and later auto-repeat
                    // presses are swallowed. For example, with a press at t=1000 ms, a repeat at
                    // 1500 (500 ms) is swallowed, and a repeat at 1700 (700 ms, over 600) opens
                    // the favorites dialog for the selected channel and resets the time. A release
                    // first resets the time, so a short press plays instead.
                    if (this.activeUI == CHANNELS_UI) {
                        ChannelItem ci = ChannelsManager.shared().getCurrentChannel();
                        if (ci == null) {
                            L.log(TAG, "dispatchKeyEvent(): DOWN : CENTER : CHANNELS_UI : Error! : channel = null", "Channels List", 4);
                            return this.returnDKE(event);
                        }
                        // long press: held longer than 600 ms
                        boolean repeat = (this.centerKeyDownTime != 0) && (System.currentTimeMillis() - this.centerKeyDownTime > 600);
                        if (repeat) {
                            this.centerKeyDownTime = 0;
                            L.log(TAG, "dispatchKeyEvent(): DOWN : CENTER : CHANNELS_UI : channel last = " + Utils.getCIN(ci), "Channels List");
                            ChannelItem cis = ChannelsManager.shared().getSelectedChannel();
                            L.log(TAG, "dispatchKeyEvent(): DOWN : CENTER : CHANNELS_UI : channel selected = " + Utils.getCIN(cis), "Channels List");
                            L.log(TAG, "dispatchKeyEvent(): DOWN : CENTER : CHANNELS_UI : -> showFavoritesDlg()", "Channels List", 4);
                            showFavoritesDlg(cis);
                            return this.returnDKE(event);
                        } else {
                            if (this.centerKeyDownTime != 0) return true;
                            this.centerKeyDownTime = System.currentTimeMillis();
                            return this.returnDKE(event);
                        }
                    } else if (this.activeUI == TV_PROGRAMS_UI) {
                        return false;
                    } else if (this.activeUI == GROUPS_UI) {
                        // Same long-press test for groups; when it fires it shows the group
                        // password dialog, except for the group whose title matches the fixed
                        // string below, which the log names ALL_CHANNELS.
                        boolean repeat = (this.centerKeyDownTime != 0) && (System.currentTimeMillis() - this.centerKeyDownTime > 600);
                        if (repeat) {
                            this.centerKeyDownTime = 0;
                            GroupItem gi = this.groupsAdapter.getCheckedGroup();
                            if (gi == null) {
                                L.log(TAG, "dispatchKeyEvent(): DOWN : CENTER : GROUPS_UI : Error! : group = null", "Channels List", 4);
                                return true;
                            }
                            if (gi.getTitle().contentEquals("\u0412\u0441\u0435 \u043a\u0430\u043d\u0430\u043b\u044b")) {
                                L.log(TAG, "dispatchKeyEvent(): DOWN : CENTER : GROUPS_UI : ALL_CHANNELS : -> return", "Channels List", 4);
                            } else {
                                L.log(TAG, "dispatchKeyEvent(): DOWN : CENTER : centerKeyDownTime = " + this.centerKeyDownTime + " : GROUPS_UI : -> showPasswordGroupsDlg()", "Channels List", 4);
                                showPasswordGroupsDlg(gi.getTitle());
                            }
                        } else {
                            if (this.centerKeyDownTime != 0) return true;
                            this.centerKeyDownTime = System.currentTimeMillis();
                            if (this.groupsRv != null) {
                                this.groupsRv.dispatchKeyEvent(event);
                            }
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
                // Any other action of Center or Enter, such as a multiple-event action, is not
                // consumed.
                return false;
        }
    }

    /**
     * Passes a key event to the channel list and returns its result; the result is false once the
     * list view is gone.
     */
    private boolean returnDKE(KeyEvent event) {
        if (this.channelsRv != null) {
            return this.channelsRv.dispatchKeyEvent(event);
        } else {
            return false;
        }
    }


    @Override
    public void channelsNotifyDataSetChanged(Boolean isNeedScroll) {
        this.channelsAdapter.notifyDataSetChanged();
        if (isNeedScroll) channelsScroll();
    }

    /**
     * The header shows the selected (highlighted) channel when it differs by id from the current
     * one, otherwise the current channel. For example, with current id 5 and selected id 7 it
     * shows 7. With no current channel the header and its markers are hidden.
     */
    void updateActiveChannelInfo() {
        ChannelItem selectedChannel = ChannelsManager.shared().getSelectedChannel();
        ChannelItem currentChannel = ChannelsManager.shared().getCurrentChannel();
        if (selectedChannel != null && ChannelsManager.shared().getCurrentChannel() != null && selectedChannel.getId() != ChannelsManager.shared().getCurrentChannel().getId()) {
            showChannelNameAndFavorite(selectedChannel);
        } else if (currentChannel != null) {
            showChannelNameAndFavorite(currentChannel);
        } else {
            this.titleChannelFrame.setVisibility(View.GONE);
            this.channelNameTv.setText("");
            this.favoritesIv.setVisibility(View.GONE);
            this.passwordIv.setVisibility(View.GONE);
            this.archiveTv.setVisibility(View.GONE);
            this.archiveFromTv.setVisibility(View.GONE);
            this.archiveDateTv.setVisibility(View.GONE);
        }
        this.tvProgramsLl.setVisibility(View.VISIBLE);
    }


    /**
     * Chooses what to play for the current channel. isOnlyPlay is true for center on a channel and
     * false for choices made in the program list; isLive selects live versus the archive program
     * in tvProgramSelected. With no channels or no current channel it only clears the selection.
     */
    private void playVideo(boolean isLive, boolean isOnlyPlay) {
        if ((this.channelsAdapter == null) || (ChannelsManager.shared().getChannelsQty() == 0)) {
            L.log(TAG, "playVideo(): #1 : Error! : channelsAdapter = null || channels qty = 0 : -> return", "Channels List", 4);
            clearSelected();
            return;
        }
        ChannelItem currentChannel = ChannelsManager.shared().getCurrentChannel();
        if (currentChannel == null) {
            L.log(TAG, "playVideo(): #2 : channel = null : -> return", "Channels List", 4);
            clearSelected();
            return;
        }
        if (!isOnlyPlay) {
            // When isPlayingChannel reports that the current channel is not playing, the choice is
            // started directly: archive for the stored program, or live for the channel's live
            // program.
            if (!isPlayingChannel(currentChannel)) {
                L.log(TAG, "playVideo(): #4 : " + Utils.getCIN(currentChannel) + " -> ", "Channels List");
                if (!isLive) {
                    L.log(TAG, "playVideo(): #4_0 : !isLive : -> runPlayVideo(tvProgramSelected, false)", "Channels List");
                    runPlayVideo(tvProgramSelected, false);
                } else {
                    TVProgramItem tvpi = currentChannel.getTVProgramLive();
                    L.log(TAG, "playVideo(): #4_1 : -> runPlayVideo(tvProgramLive, isLive)", "Channels List");
                    runPlayVideo(tvpi, true);
                }
                return;
            }
        } else { // isOnlyPlay = true
            if (!isPlayingChannel(currentChannel)) {
                // запускаем прямое воспроизведение видео:
                L.log(TAG, "playVideo(): #5 : -> runPlayVideo(tvProgramLive, isLive)", "Channels List");
                runPlayVideo(currentChannel.getTVProgramLive(), isLive);
                return;
            }
        }
        // это уже воспроизводится...

        if (!isLive) {
            L.log(TAG, "playVideo(): #6 : !isLive : -> runPlayVideo(tvProgramSelected, false)", "Channels List");
            runPlayVideo(tvProgramSelected, false);
        } else {
            TVProgramItem tvpi = currentChannel.getTVProgramLive();
            // For live, a non-empty archive URL on the player means archive is playing, so
            // playback switches to live; an empty URL means live is already playing, and the
            // screen just closes.
            String urlArchive = player == null ? null : player.getUrlArchive();
            if (!isEmpty(urlArchive)) {
                L.log(TAG, "playVideo(): #7 : urlArchive != null : -> runPlayVideo(tvProgramLive, true)", "Channels List");
                runPlayVideo(tvpi, true);
            } else {
                L.log(TAG, "playVideo(): #8 : -> back(act)", "Channels List");
                clearSelected();
                back();
            }
        }
    }

    /**
     * Starts playback on the player and then leaves the screen through back(); it does nothing
     * without a player.
     */
    private void runPlayVideo(TVProgramItem tvProgramItem, boolean isLive) {
        if (player == null) return;
        if (isLive) {
            L.log(TAG, "runPlayVideo(): LIVE : " + Utils.getShortTvProgramTitle(tvProgramItem) + " : -> playVideoLive()", "Channels List");
            player.playVideoLive("channels list runPlayVideo()", true);
            clearSelected();
            back();
        } else {
            // Every archive call passes tvProgramSelected itself, so this null check covers the
            // item read below.
            if (tvProgramSelected == null) {
                L.log(TAG, "runPlayVideo(): ARCHIVE : Error! : tvProgramSelected = null : -> return", "Channels List", 4);
                clearSelected();
                return;
            }
            L.log(TAG, "runPlayVideo(): ARCHIVE : " + Utils.getShortTvProgramTitle(tvProgramItem) + " : -> playVideoArchive()", "Channels List");
            // The start time, end time and program start are set on the player before
            // playVideoArchive, which then plays that window.
            player.setPauseFlag(false);
            player.setVideoTime(tvProgramItem.getStart(), "Channels runPlayVideo()");
            player.setVideoTimeEnd(tvProgramItem.getStop());
            player.setTVProgramStart(tvProgramItem.getStart());
            player.playVideoArchive("runPlayVideo()", true);
            clearSelected();
            back();
        }
    }

    private void clearSelected() {
        this.tvProgramSelected = null;
    }

    /**
     * Opens the favorites/PIN dialog for a channel; favPswDlgFlag stays true until
     * onFavoritesDlgResult runs, which swallows stray center releases. It needs an attached
     * activity.
     */
    public void showFavoritesDlg(ChannelItem channel) {
        if (channel == null) return;
        FragmentActivity act = getActivity();
        if (act == null) return;
        favPswDlgFlag = true;
        FavoritesDlgFragment.IFavoritesDlgFragment callback = this::onFavoritesDlgResult;
        FavoritesDlgFragment.newInstance(channel.getId(), channel.getTitle(), callback)
                .show(act.getSupportFragmentManager(), "FavoritesDlgFragment");
    }

    /**
     * Applies the dialog result. A PIN is stored on every copy of the channel and on the current
     * channel object; the favorite flag is toggled on every copy. A failed lookup, or missing
     * views after a PIN change, returns before the favorite step.
     */
    private void onFavoritesDlgResult(int channel_id, boolean bAddFavoritesToList, boolean bAddPasswordToList, String password) {
        L.log(TAG, "onFavoritesDlgResult(): channelId = " + channel_id + " : fav = " + bAddFavoritesToList + " : psw = " + bAddPasswordToList + " : psw = ***", "Channels List");
        this.favPswDlgFlag = false;
        this.centerKeyDownTime = 0;
        if (channel_id == 0) return; // ничего не менялось

        if (bAddPasswordToList) {
            ChannelItem item = ChannelsManager.shared().setPasswordChannelAll(channel_id, password);
            if (item != null) {
                L.log(TAG, "onFavoritesDlgResult(): password = *** : channel = " + Utils.getCIN(item), "Channels List");
                if (ChannelsManager.shared().getCurrentChannel().getId() == channel_id) {
                    L.log(TAG, "onFavoritesDlgResult(): channel = " + Utils.getCIN(ChannelsManager.shared().getCurrentChannel()) + " : -> ChannelManager.shared().getCurrentChannel().setPassword(password)", "Channels List");
                    ChannelsManager.shared().getCurrentChannel().setPassword(password);
                }
                if ((this.channelsAdapter == null) || (this.favoritesIv == null) || (this.passwordIv == null)) return;
                showChannelNameAndFavorite(item);
                this.channelsAdapter.notifyDataSetChanged();
            } else {
                return;
            }
        }
        if (bAddFavoritesToList) {
            ChannelItem item = ChannelsManager.shared().setFavoriteChannelAll(channel_id);
            if (item != null) {
                L.log(TAG, "onFavoritesDlgResult(): isFavorite = " + item.isFavorite() + " : " + Utils.getCIN(item), "Favorites");
                if ((this.channelsAdapter != null) && (this.favoritesIv != null) && (this.passwordIv != null)) {
                    // Inside the favorites group, a channel that is no longer a favorite is
                    // removed from the list by position, and the list, programs and scroll
                    // position are refreshed.
                    if (     (groupsAdapter.currentGroup.contentEquals("favorites_channels"))
                           &&(!item.isFavorite())
                    ) {
                        // если находимся в избранных каналах и удалилось избранное
                        int pos = ChannelsManager.shared().getChannelPosById(channel_id);
                        if (pos == -1) {
                            L.log(TAG, "onFavoritesDlgResult(): Error! : pos = -1 : channelId = " + channel_id, "Favorites");
                            return;
                        }
                        ChannelsManager.shared().removeChannelByPos(pos);
                        this.channelsAdapter.notifyDataSetChanged();
                        this.showChannelsAdapter();
                        this.startTimerShowTVPrograms();
                        this.channelsScrollAfterChangeGroup();
                        return;
                    } else {
                        showChannelNameAndFavorite(item);
                        this.channelsAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                return;
            }
        }
    }

    /**
     * An empty channel list hides both lists and the header and shows "nothing found"; otherwise
     * both lists are shown.
     */
    private void showChannelsAdapter( ) {
        if (ChannelsManager.shared().getChannelsQty() == 0) {
            this.channelsRv.setVisibility(View.GONE);
            this.nothingFoundTv.setVisibility(View.VISIBLE);
            this.smartProgramsRv.setVisibility(View.GONE);
            this.channelNameTv.setText("");
            this.titleChannelFrame.setVisibility(View.GONE);
            this.favoritesIv.setVisibility(View.GONE);
            this.passwordIv.setVisibility(View.GONE);
            this.archiveTv.setVisibility(View.GONE);
            this.archiveFromTv.setVisibility(View.GONE);
            this.archiveDateTv.setVisibility(View.GONE);
            return;
        } else {
            this.channelsRv.setVisibility(View.VISIBLE);
            this.nothingFoundTv.setVisibility(View.GONE);
            this.smartProgramsRv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the header and places the marker icons. With favorite and no PIN the name gets 28 dp
     * of right padding and the star a -23 dp margin; with favorite and a PIN these are 50 dp and
     * -46 dp so both icons fit. With no favorite, a PIN gives 28 dp and no marker gives 0.
     */
    private void showChannelNameAndFavorite(ChannelItem channel) {
        if ((channel == null) || (this.channelNameTv == null) || (this.favoritesIv == null) || (this.passwordIv == null)) return;
        this.channelNameTv.setText(channel.getTitle());
        this.titleChannelFrame.setVisibility(View.VISIBLE);
        // Channels with catch-up days show an archive label with the date that many days back.
        if (channel.getCatchupDays() != 0) {
            this.archiveTv.setVisibility(View.VISIBLE);
            this.archiveFromTv.setVisibility(View.VISIBLE);
            this.archiveDateTv.setVisibility(View.VISIBLE);
            this.archiveFromTv.setText(getStringUI(R.string.from));
            this.archiveDateTv.setText(Utils.getDateStrEngMinusDays2(channel.getCatchupDays()));
        } else {
            this.archiveTv.setVisibility(View.GONE);
            this.archiveFromTv.setVisibility(View.GONE);
            this.archiveDateTv.setVisibility(View.GONE);
        }


        if (channel.isFavorite()) {
            ViewGroup.MarginLayoutParams favoritesIvLayoutParams = (ViewGroup.MarginLayoutParams) this.favoritesIv.getLayoutParams();
            if (Utils.isEmpty(channel.getPassword())) {
                this.channelNameTv.setPadding(0, 0, Utils.dpToPixels(28), 0);
                favoritesIvLayoutParams.leftMargin = Utils.dpToPixels(-23);
                this.passwordIv.setVisibility(View.GONE);
            }  else {
                this.channelNameTv.setPadding(0, 0, Utils.dpToPixels(50), 0);
                favoritesIvLayoutParams.leftMargin = Utils.dpToPixels(-46);
                this.passwordIv.setVisibility(View.VISIBLE);
            }
            this.favoritesIv.setLayoutParams(favoritesIvLayoutParams);
            this.favoritesIv.setVisibility(View.VISIBLE);
        } else {
            if (Utils.isEmpty(channel.getPassword())) {
                this.channelNameTv.setPadding(0, 0, 0, 0);
                this.passwordIv.setVisibility(View.GONE);
            } else {
                this.channelNameTv.setPadding(0, 0, Utils.dpToPixels(28), 0);
                this.passwordIv.setVisibility(View.VISIBLE);
            }
            this.favoritesIv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPasswordDlgResultDone() {
        if (this.channelsRv != null) this.channelsRv.selectCheckedItem();
        playVideo(true, true);
    }


    /**
     * True only when the channel has a stored PIN and the main password check is on; the same two
     * conditions guard center in the channel list.
     */
    private boolean isNeedPassword(ChannelItem channel) {
        String channelPassword = Project.getProject().getDBManager().getPasswordChannel(channel.getId());
        boolean isPassword = !Utils.isEmpty(channelPassword);
        if (!isPassword) return false;
        return Project.getProject().getDBManager().isNeedPasswordMain();

    }


    private void channelsScroll() {
        this.prepareChannels();
    }

    /**
     * Records the channel in curCC and redraws the header; it does nothing for a null channel or
     * before the views are bound.
     */
    private void setChannelInfoUI(ChannelItem item) {
        if ((item == null) || (this.channelNameTv == null) || (this.favoritesIv == null)) return;

        this.curCC = item;

        this.showChannelNameAndFavorite(item);
    }

    public synchronized void startTimerShowTVPrograms() {
        this.startTimerShowTVPrograms(1L);
    }

    /**
     * Replaces any pending timer with a new one. Although scheduled at a fixed rate, the task
     * cancels its own timer first, so it runs once after delayLong ms. delayLong must be above 0,
     * since a fixed-rate period of 0 or less is rejected.
     */
    public synchronized void startTimerShowTVPrograms(long delayLong) {
        if (this.timerShowTVPrograms != null) this.stopTimerShowTVPrograms();
        this.timerShowTVPrograms = new Timer();
        this.timerShowTVPrograms.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                stopTimerShowTVPrograms();
                final Activity act = getActivity();
                if (act == null) return;
                // The timer runs on its own thread, so the views are updated on the UI thread, and
                // only while the fragment has an activity and bound views.
                act.runOnUiThread(() -> {
                    if (tvProgramsLl == null) return;
                    tvProgramsLl.setVisibility(View.VISIBLE);
                    displayDataTVPrograms(false);
                });
            }
        }, delayLong, delayLong);
    }

    /**
     * Safe to call with no timer pending; synchronized together with the start methods because the
     * timer thread also calls it.
     */
    private synchronized void stopTimerShowTVPrograms() {
        if (this.timerShowTVPrograms == null) return;
        this.timerShowTVPrograms.cancel();
        this.timerShowTVPrograms = null;
    }

    /**
     * Fills the header and program list for the selected (highlighted) channel rather than the
     * playing one; without a selected channel nothing changes.
     */
    public void displayDataTVPrograms(boolean isForceAll) {
        ChannelItem sci = ChannelsManager.shared().getSelectedChannel();
        if (sci == null) return;
        this.setChannelInfoUI(sci);
        this.updateTVPrograms(sci, isForceAll);
    }


    /**
     * The program list mirrors activeUI and the playlist mode; only its checkItem delegate does
     * work, selecting the program and prefetching images when a notify is requested.
     */
    private void initTVProgramsAdapter( ) {
        this.tvProgramsAdapter = new TVProgramsAdapter(getActivity());
        this.tvProgramsAdapter.setActiveUI(this.activeUI);
        this.tvProgramsAdapter.setMode(this.currentPlaylistView);

        FastLinearLayoutManager smartProgramsLayoutManager = new FastLinearLayoutManager(getActivity());
        this.smartProgramsRv.setLayoutManager(smartProgramsLayoutManager);
        this.smartProgramsRv.setItemAnimator(null);

        this.smartProgramsRv.setAdapter(this.tvProgramsAdapter);
        this.smartProgramsRv.setHideFastScroll(true);
        this.smartProgramsRv.setDelegate(new FastRecyclerView.FastRecyclerViewDelegate() {
            @Override
            public void startScrolling() {
            }

            @Override
            public void stopScrolling() {
            }

            @Override
            public void setItemsUpDownPos(int upItemPos, int downItemPos) {}

            @Override
            public void navigateFastCursor(double progress, boolean setOffset) {}

            @Override
            public void checkItem(int checkedPos, int selectedPos, boolean needNotify, boolean withScroll) {
                tvProgramsAdapter.selectItem( checkedPos, needNotify );
                if (needNotify) tryToDownloadTVImages(checkedPos);
            }

            @Override
            public void showFastScroll(boolean showFastScroll, double progress) {
            }

            @Override
            public void selectItem(int currentPos, int oldPos, boolean needNotify) {
            }

            @Override
            public void leftDown() {
            }
        });
    }


    @Override
    public void showEPGLoadingProgressNotify(long currentLoaded, float kb, int stage) {
        super.showEPGLoadingProgressNotify(currentLoaded, kb, stage);
        tvProgramLoadingTv.setText(getStringUI((stage == 0) ? R.string.tv_program_loading2 : R.string.tv_program_loading3));
        if (currentLoaded == -1) {
            tvProgramLoading2Tv.setText(getStringUI(R.string.tv_program_loading7));
            String stLog = (stage == 1) ? "Подготовка 100%" : "Загрузка 100%";
            String stMsg = "showEPGLoadingProgressNotify(): isVisible = " + this.isEpgLoadingVisible + " : " + stLog;
            L.log(TAG, stMsg, "EPG");
            return;
        }
        final String str = Utils.getString("%.0f%%", Float.valueOf(kb * 100));
        tvProgramLoading2Tv.setText(str);
    }


    /**
     * Loads up to 20 programs for the channel, or all when isForceAll is true. A PIN-protected
     * channel shows the blocked message instead. An empty list shows the loading panel while the
     * epg_first_loading setting is non-empty, and "no program" otherwise.
     */
    private void updateTVPrograms(ChannelItem channel, Boolean isForceAll) {
        if ((channel == null) || (this.tvProgramsAdapter == null)) return;
        List<TVProgramItem> items = ChannelsManager.shared().getTVPrograms(channel, (isForceAll ? -1 : 20));
        channel.getTVProgramLive();

        // PIN-защищенный канал: программу не показываем
        if (isNeedPassword(channel)) {
            this.isEpgLoadingVisible = false;
            this.tvProgramLoadingLl.setVisibility(View.GONE);
            this.smartProgramsRv.setVisibility(View.GONE);
            this.tvNoProgramsLl.setVisibility(View.VISIBLE);
            this.tvNoProgramsTv.setText(getStringUI(R.string.tv_no_program_blocked));
            return;
        }

        if ((this.tvProgramLoadingLl == null) || (this.smartProgramsRv == null) || (this.tvNoProgramsLl == null)) return;

        this.isEpgLoadingVisible = false;
        this.tvProgramLoadingLl.setVisibility(View.GONE);

        if (items.size() == 0) {
            this.smartProgramsRv.setVisibility(View.GONE);
            String settings_epg_first_loading = Project.getProject().getDBManager().getSettingsValue("epg_first_loading");
            boolean epg_first_loading = !Utils.isEmpty(settings_epg_first_loading);
            if (epg_first_loading) {
                this.isEpgLoadingVisible = true;
                this.tvProgramLoadingLl.setVisibility(View.VISIBLE);
                this.tvNoProgramsLl.setVisibility(View.GONE);
                return;
            }
            this.tvNoProgramsTv.setText(getStringUI(R.string.tv_no_program));
            this.tvNoProgramsLl.setVisibility(View.VISIBLE);
            return;
        }

        this.smartProgramsRv.setVisibility(View.VISIBLE);
        this.tvNoProgramsLl.setVisibility(View.GONE);
        this.tvProgramsAdapter.setItems(items);
        this.tvProgramsAdapter.selectedTV(channel);
        // A negative selected position is treated as 0. For channels with catch-up days the list
        // scrolls 3 rows above the selection so earlier, archived programs stay visible. For
        // example, position 10 scrolls to 7, while position 2, or a channel without catch-up,
        // scrolls to the selection itself.
        int currentSolidPos = Math.max(this.tvProgramsAdapter.getSelectedTVProgramPos(), 0);
        this.smartProgramsRv.setCheckedPos(currentSolidPos);
        this.smartProgramsRv.setSelectedPos(currentSolidPos);
        if ((currentSolidPos < 3) || (channel.getCatchupDays() == 0)) {
            this.smartProgramsRv.scrollToPosition(currentSolidPos, true);
        } else {
            this.smartProgramsRv.scrollToPosition(currentSolidPos - 3, true);
        }

        this.tvProgramsAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws the channel list on the UI thread only when the given program has a non-empty title
     * that differs from the channel's live program title.
     */
    private synchronized void updateLiveChannel(ChannelItem channel, TVProgramItem tvProgramItem) {
        if (channel.getTVProgramLive() != null) {
            String title = tvProgramItem.getTitle();
            if (!Utils.isEmpty(title)) {
                if (!channel.getTVProgramLive().getTitle().contentEquals(title)) {
                    Activity act = getActivity();
                    if (act == null) return;
                    act.runOnUiThread(() -> channelsAdapter.notifyDataSetChanged());
                }
            }
        }
    }


    /**
     * Sizes the columns by mode: sidebar uses 370 dp for channels and 484 dp for programs, list
     * uses 439 dp and 415 dp. It then attaches the adapter, positions the list and builds the page
     * points before setting the delegate.
     */
    private void initChannelsAdapter( ) {
        this.frameChannelsRv.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.frameChannelsRv.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsTvPrograms = (LinearLayout.LayoutParams) this.tvProgramsLl.getLayoutParams();

        if (this.currentPlaylistView == SIDEBAR_UI_MODE) {
            layoutParams.width = Utils.dpToPixels(370);
            layoutParamsTvPrograms.width = Utils.dpToPixels(484);
        } else {
            layoutParams.width = Utils.dpToPixels(439);
            layoutParamsTvPrograms.width = Utils.dpToPixels(415);
        }

        this.frameChannelsRv.setLayoutParams(layoutParams);
        this.tvProgramsLl.setLayoutParams(layoutParamsTvPrograms);

        this.channelsAdapter = new ChannelsAdapter(getActivity());
        this.channelsAdapter.setActiveUI(this.activeUI);
        this.channelsAdapter.setMode(this.currentPlaylistView);

        FastLinearLayoutManager channelsLayoutManager = new FastLinearLayoutManager(getActivity());
        this.channelsRv.setLayoutManager(channelsLayoutManager);
        this.channelsRv.setItemAnimator(null);

        this.channelsRv.setAdapter(this.channelsAdapter);
        this.channelsRv.setReverseOn(true);
        this.channelsRv.setHideFastScroll(true);

        this.prepareChannels();
        this.createPoints();
        this.channelsRv.setDelegate(new FastRecyclerView.FastRecyclerViewDelegate() {
            @Override
            public void startScrolling() {
            }

            @Override
            public void stopScrolling() {
            }

            @Override
            public void setItemsUpDownPos(int upItemPos, int downItemPos) {

            }

            @Override
            public void navigateFastCursor(double progress, boolean setOffset) {
                // Moves the fast-scroll pointer for a progress value; it is skipped until the
                // pointer and its cached params exist.
                if (fastScrollPointerCl != null && fastScrollPointerClp != null) {
                    setFastScrollPosition(progress, setOffset);
                }
            }

            @Override
            public void checkItem(int checkedPos, int selectedPos, boolean needNotify, boolean withScroll) {
                if (checkedPos < 0 || checkedPos >= ChannelsManager.shared().getChannelsQty()) return;
                ChannelsManager.shared().setSelectedChannelByPos(checkedPos);
                if (needNotify) {
                    ChannelsManager.shared().downloadIconsForCurrentChannel(checkedPos);
                }
            }

            @Override
            public void showFastScroll(boolean showFastScroll, double progress) {
                if (channelsFastScrollCl != null && fastScrollPointerCl != null) {
                    if (showFastScroll) {
                        makeShownFastScroll(progress);
                    } else {
                        channelsFastScrollCl.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void selectItem(int currentPos, int oldPos, boolean needNotify) {
                if (currentPos < 0 || currentPos >= ChannelsManager.shared().getChannelsQty()) return;
                ChannelItem cc = ChannelsManager.shared().getChannelByPos(currentPos);
                Log.w("CHANNEL", "select item " + currentPos + " new item " + cc.getTitle() + "selected " + needNotify);
                if (needNotify) {
                    groupsAdapter.saveCurrentGroup();
                    ChannelsManager.shared().setCurrentChannelByPos(currentPos);
                    setChannelInfoUI(cc);
                }
            }

            @Override
            public void leftDown() {
            }
        });
    }

    /**
     * After the list contents change, re-indexes the rows and checks and scrolls to
     * ChannelsManager's current position.
     */
    private void channelsScrollAfterChangeGroup() {
        this.channelsRv.updateIndexes();
        this.channelsRv.setCheckedPos(ChannelsManager.shared().getCurrentPos());
        this.channelsRv.scrollToPosition(ChannelsManager.shared().getCurrentPos());
    }

    /**
     * Maps progress onto the pointer's top margin. For example, with pointsHeight 300 and progress
     * 0.5, pointerY is 150; with offset 0 and points from 10 to 290, the margin is 150. If the
     * offset is 200, the sum 350 is clamped to 290 and the offset becomes 140, so later moves
     * start from the edge.
     */
    void setFastScrollPosition(double position, boolean setOffset) {
        int pointerY = (int) (pointsHeight * position);
        int fastScrollPosition;
        if (setOffset) {
            int height = getFastScrollHeight();
            // With setOffset true, the offset is rounded down to a whole multiple of the
            // fast-scroll height by integer division. For example, with a height of 958, an offset
            // of 1200 becomes 958 and 500 becomes 0.
            fastScrollOffset = (fastScrollOffset / height) * height;
        }
        int offset = pointerY + fastScrollOffset;


        if (offset < firstPoint) {
            fastScrollPosition = firstPoint;
            fastScrollOffset = firstPoint - pointerY;
        } else if (offset > lastPoint) {
            fastScrollPosition = lastPoint;
            fastScrollOffset = lastPoint - pointerY;
        } else {
            fastScrollPosition = offset;
        }


        fastScrollPointerClp.topMargin = fastScrollPosition;
        fastScrollPointerCl.setLayoutParams(fastScrollPointerClp);
    }

    /**
     * Positions the pointer without changing the offset, then shows the scroller and the pointer.
     */
    void makeShownFastScroll(double progress) {
        showPoints();
        setFastScrollPosition(progress, false);
        channelsFastScrollCl.setVisibility(View.VISIBLE);
        fastScrollPointerCl.setVisibility(View.VISIBLE);
    }

    /**
     * Number of page points, the channel count divided by the rows per screen, both by integer
     * division. The usable height is the screen height minus 138 dp and each row is 71 dp. For
     * example, 942 px of usable height at 1 px per dp gives 13 rows, and 200 channels give 15
     * points.
     */
    int getPoints() {
        int height = getResources().getDisplayMetrics().heightPixels - Utils.dpToPixels(138);
        int pagesCount = height / Utils.dpToPixels(71);
        return ChannelsManager.shared().getChannelsQty() / pagesCount;
    }

    int getFastScrollHeight() {
        // Uses the system display height, not the fragment's resources, minus 122 dp.
        return  Resources.getSystem().getDisplayMetrics().heightPixels - Utils.dpToPixels(122);
    }

    /**
     * Sets the list's page size to channels per point, truncated; 200 channels with 15 points
     * gives 13. It applies only with at least 10 channels and a positive point count.
     */
    void setScrollerPage() {
        if ((ChannelsManager.shared().getChannelsQty() >= 10) && (getPoints() > 0)) {
            float points = getPoints();
            float pageFloat = ChannelsManager.shared().getChannelsQty() / points;
            this.channelsRv.setPage((int)pageFloat);
        }
    }

    /**
     * Re-indexes the rows, checks the current channel's row, selects and scrolls to the selected
     * row, and updates the page size. The scroll is repeated 1 ms later through the view's
     * handler, and skipped if the list is gone by then.
     */
    void prepareChannels() {
        final int currentPos = ChannelsManager.shared().getCurrentPos();
        final int sel_pos = ChannelsManager.shared().getSelectedPos();
        this.channelsRv.updateIndexes();
        this.channelsRv.setCheckedPos(currentPos);
        this.channelsRv.setSelectedPos(sel_pos);
        this.channelsRv.scrollToPosition(sel_pos);
        this.channelsRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (channelsRv == null) return;
                channelsRv.scrollToPosition(sel_pos);
            }
        }, 1 );
        setScrollerPage();
    }

    @Override
    protected void displayGroupChannels() {
        super.displayGroupChannels();
        if ((this.channelsAdapter == null) || (this.groupsV == null)) return;
        this.activeUI = CHANNELS_UI;
        this.channelsAdapter.setActiveUI(this.activeUI);
        this.tvProgramsAdapter.setActiveUI(this.activeUI);
        this.groupsV.setVisibility(View.GONE);
        this.showChannelsAdapter();
        this.startTimerShowTVPrograms();
        this.channelsScrollAfterChangeGroup();
    }

    /**
     * Prefetches program images at 160 px for up to 12 rows on each side of the checked row, with
     * the end exclusive and clamped to the item count. For example, row 5 of 30 covers 0..16 and
     * row 25 covers 13..29. Nothing is started while the image manager is already downloading.
     */
    void tryToDownloadTVImages(int src) {
        if (!Project.getProject().getImageManager().isDownloadingImages()) {
            ArrayList<String> items = new ArrayList<>();
            int from = src - 12;
            if (from < 0) {
                from = 0;
            }
            int to = src + 12;
            if (to > this.tvProgramsAdapter.getItemCount()) {
                to = this.tvProgramsAdapter.getItemCount();
            }
            for (int i = from; i < to; i++) {
                TVProgramItem item = this.tvProgramsAdapter.getItem(i);
                if (item != null) {
                    items.add(item.getImageUrl());
                }
            }
            Project.getProject().getImageManager().downloadImages(items, 160, false);
        }
    }

    @Override
    protected void channelsAfterSearchBackKey() {
        if ((this.channelsAdapter == null) || (this.groupsV == null)) return;
        this.channelsAdapter.setActiveUI(this.activeUI);
        this.tvProgramsAdapter.setActiveUI(this.activeUI);
        this.showChannelsAdapter();
        this.startTimerShowTVPrograms();
        this.channelsScrollAfterChangeGroup();
    }

    /**
     * Builds the page-point column once per height change. Each point's margin is pointsHeight ×
     * (i/points) + 4 dp, which is i × 15 dp + 4 dp, and points beyond the fast-scroll height are
     * not drawn. For example, 200 channels and 15 points draw margins 4, 19, …, 229 dp and give
     * firstPoint 0 and lastPoint 225 dp. pages holds each point's first channel index: 0, 13, 26,
     * …, 200. Fewer than 10 channels clear the column; an empty list leaves it unchanged.
     */
    void createPoints() {
        if (ChannelsManager.shared().getChannelsQty() == 0) return;
        if ((ChannelsManager.shared().getChannelsQty() >= 10) && (this.getPoints() > 0)) {
            float points = this.getPoints();
            float pageFloat = ChannelsManager.shared().getChannelsQty() / points;
            float pointsHeightLocal = points * Utils.dpToPixels(15);
            if (pointsHeightLocal != this.pointsHeight) {
                this.pointsCl.removeAllViews();
                this.pointsHeight = pointsHeightLocal;
                int[] pages = new int[(int)points + 1];
                int maxHeight = this.getFastScrollHeight();

                for (int i = 0; i <= points; i++) {
                    float channelsPage = i * pageFloat;
                    float percent = channelsPage / ChannelsManager.shared().getChannelsQty();
                    int defaultHeight = Utils.dpToPixels(4);
                    int height = (int)(this.pointsHeight * percent) + defaultHeight;

                    if (height <= maxHeight) {
                        View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_point, null);
                        View pointV = v.findViewById(R.id.pointV);

                        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) pointV.getLayoutParams();
                        lp.topMargin = height;
                        pointV.setLayoutParams(lp);
                        this.pointsCl.addView(v);
                        this.lastPoint = height - Utils.dpToPixels(4);
                        if (i == 0) {
                            this.firstPoint = height - Utils.dpToPixels(4);
                        }
                    }
                    pages[i] = (int) channelsPage;
                }
                this.channelsRv.setPoints(pages);
            }
            this.channelsRv.setPage((int)pageFloat);
        } else {
            this.pointsCl.removeAllViews();
        }
    }

    void showPoints() {
    }
}
