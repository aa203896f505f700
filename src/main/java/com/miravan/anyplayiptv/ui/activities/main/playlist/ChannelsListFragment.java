/*
 * Drives a D-pad controlled playlist screen with a channel list, a TV program panel for the
 * checked channel, a group picker, a search field and a live-or-archive dialog. The field activeUI
 * records which panel has focus. The key handlers branch on it, change it and refresh the adapters
 * whose row backgrounds depend on it. Channel lists, the current channel and list positions live
 * on the MainActivity and are rewritten here before the screen redraws. Timers and short Handler
 * delays post key-repeat steps, the delayed program display and scrolls back to the UI thread
 * after layout.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;

import com.makeramen.roundedimageview.RoundedImageView;
import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.ChannelItem;
import com.miravan.anyplayiptv.main.dto.GroupItem;
import com.miravan.anyplayiptv.main.dto.RecentChannelItem;
import com.miravan.anyplayiptv.main.dto.TVProgramItem;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;
import com.miravan.anyplayiptv.ui.controls.NVProgressBarShort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChannelsListFragment extends BaseFragment {

    public static final String LOG_PREFIX = "ChannelsList: ";
    private static final String LOG_TAG_APP = "Channels List";
    String log;

    // Constants
    public static final int GROUPS_UI = 1;
    /**
     * Together with GROUPS_UI above, these are the values of activeUI, the panel that receives the
     * D-pad keys. SEARCH_ET_UI is entered from the channel list, and the two PLAY_VIDEO values
     * from the program dialog.
     */
    public static final int CHANNELS_UI = 2;
    public static final int TV_PROGRAMS_UI = 3;
    public static final int SEARCH_ET_UI = 7;
    public static final int PLAY_VIDEO_ARCHIVE_UI = 8;
    public static final int PLAY_VIDEO_LIVE_UI = 9;

    /**
     * Row styles for the channel list. onCreate picks LIST_UI_MODE only when the stored
     * "playlist_view" setting equals the R.string.list text; otherwise it uses SPUTNIK_UI_MODE.
     */
    public static final int LIST_UI_MODE = 1;
    public static final int SPUTNIK_UI_MODE = 2;

    // For logic
    MainActivity act;

    /**
     * First and last visible positions, cached by checkChannel and selectTVProgram. Both the
     * channel list and the program list write them, so they hold only the most recently measured
     * list.
     */
    int downPos;
    int upPos;
    /**
     * Scratch target index shared by the channel fast scroll, the program up/down handlers and
     * scrollGroups; each of them computes it and uses it within one call.
     */
    int nextPos;

    /**
     * Fast-scroll pointer offset in dp from the top of the dot column, kept between 0 and
     * pointsAll. posTemp only keeps previous values for log lines.
     */
    int posPoints;
    int posTemp;

    /**
     * Panel that has key focus, one of the *_UI constants. The adapters read it while binding, so
     * a change must be followed by a notifyDataSetChanged to restyle the rows.
     */
    int activeUI;
    /**
     * Title of the group under the group cursor. After setGroup it is also the group whose
     * channels fill act.channelsList, and CENTER saves it as the "current_group" setting.
     */
    String currentGroup;

    TVProgramsAdapter tvProgramsAdapter;
    ChannelsAdapter channelsAdapter;
    GroupsAdapter groupsAdapter;

    String searchStr;

    /**
     * Set true when a delayed program display is requested, and false when that timer fires or is
     * stopped.
     */
    boolean showTVProgramsFlag;
    int currentPlaylistView;
    /**
     * True while the search field is active and during the rebuild that runSearch starts.
     * displayDataGroupsSearch filters channel titles only while it is true.
     */
    boolean isSearchMode;

    /**
     * Program and channel chosen in TV_PROGRAMS_UI. playVideo needs both and returns at once while
     * either is null.
     */
    TVProgramItem tvProgramSelected;
    ChannelItem channelSelected;

    boolean centerKeyPressed;
    boolean centerKeyLongPressed;
    long lastKeyUpPressedTime;

    /**
     * Pending delayed display of the program panel. While it is non-null, further start requests
     * are ignored until the timer fires or is stopped.
     */
    Timer timerShowTVPrograms;

    /**
     * Cursor state of the group picker. posGroups is the index under the cursor and
     * upPosGroups/downPosGroups the visible range used to decide on scrolling. The two key flags
     * block a second key-down while a repeat timer runs.
     */
    int upPosGroups;
    int downPosGroups;
    int posGroups;
    String currentGroupStart;
    boolean scrollUpKeyPressedGroups;
    boolean scrollDownKeyPressedGroups;
    Timer timerScrollUpGroups;
    Timer timerScrollDownGroups;
    /**
     * Group rows built by displayDataGroups. A row's selected flag marks the applied group and its
     * checked flag marks the cursor.
     */
    List<GroupItem> groupsList;
    LinearLayoutManager groupsLlManager;
    LinearLayoutManager channelsLlManager;
    LinearLayoutManager tvProgramLlManager;
    /**
     * Programs of the checked channel, replaced on each reload from the database. The program
     * adapter and the up/down handlers index into it, and each item carries its own selected flag.
     */
    List<TVProgramItem> tvProgramsList;

    // For UI
    @BindView(R.id.editIv_HeaderChannelsView)
    ImageView editIv;

    @BindView(R.id.searchEt_HeaderChannelsView)
    EditText searchEt;

    @BindView(R.id.timeTv_HeaderChannelsView)
    TextView timeTv;

    @BindView(R.id.groupsCl_ChannelsListFrag)
    ConstraintLayout groupsCl;

    @BindView(R.id.groupsRv_ChannelsListFrag)
    RecyclerView groupsRv;

    @BindView(R.id.frame_channelsRv_ChannelsListFrag)
    FrameLayout frameChannelsRv;

    @BindView(R.id.channelsRv_ChannelsListFrag)
    RecyclerView channelsRv;

    @BindView(R.id.channelsRv_top_row)
    LinearLayout topRowLayout;

    @BindView(R.id.channelsRv_bottom_row)
    LinearLayout bottomRowLayout;

    @BindView(R.id.tvProgramsLl_ChannelsListFrag)
    LinearLayout tvProgramsLl;

    @BindView(R.id.tvProgramsRv_ChannelsListFrag)
    RecyclerView tvProgramsRv;

    @BindView(R.id.channelNameTv_ChannelsListFrag)
    TextView channelNameTv;

    @BindView(R.id.favoritesIv_ChannelsListFrag)
    ImageView favoritesIv;

    @BindView(R.id.pointsCl_ChannelsListFrag)
    ConstraintLayout pointsCl;

    @BindView(R.id.channelsFastScrollCl_ChannelsListFrag)
    ConstraintLayout channelsFastScrollCl;

    @BindView(R.id.fastScrollPointerCl_ChannelsListFrag)
    ConstraintLayout fastScrollPointerCl;
    /**
     * Cached layout params of the pointer. drawPointer edits topMargin on this same object and
     * reapplies it.
     */
    ConstraintLayout.LayoutParams fastScrollPointerClp;

    // TV Program Dialog
    @BindView(R.id.tvProgramDlgLl_ChannelsListFrag)
    LinearLayout tvProgramDlgLl;

    @BindView(R.id.playLiveBtnCl_ChannelsListFrag)
    ConstraintLayout playLiveBtnCl;

    @BindView(R.id.playLiveIv_ChannelsListFrag)
    ImageView playLiveIv;

    @BindView(R.id.playVideoArchiveBtnCl_ChannelsListFrag)
    ConstraintLayout playVideoArchiveBtnCl;

    @BindView(R.id.playVideoArchiveIv_ChannelsListFrag)
    ImageView playVideoArchiveIv;

    @BindView(R.id.tvProgramLoadingLl_ChannelsListFrag)
    LinearLayout tvProgramLoadingLl;

    float posPointsKof = 0;
    /**
     * Height of the dot column in dp less 20. It is the upper bound of posPoints and the divisor
     * when a pointer position is mapped to a channel index.
     */
    int pointsAll;
    /**
     * Top offsets of the 20 dots in dp, filled by displayDataChannelsFastScroll.
     */
    List<Integer> pointsUIPosList; // dp
    public void shiftPointAfterScroll() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The later handlers reach the shared channel state and the logging through this
        // MainActivity reference.
        act = (MainActivity) getActivity();
        if (act == null) return;

        if (IConstants.SL_CL) log(LOG_PREFIX,"onCreate()");

        // Sputnik is the default row style; only an exact match with the localized R.string.list
        // text switches to the list style.
        currentPlaylistView = SPUTNIK_UI_MODE;
        String viewMode = Project.getProject().getDBManager().getSettingsValue("playlist_view");
        if (viewMode.contentEquals(getString(R.string.list))) currentPlaylistView = LIST_UI_MODE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channels_list, container, false);

        // The @BindView fields of the fragment stay null until this bind runs.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (IConstants.SL_CL) act.log(LOG_PREFIX + "onViewCreated()", true, true, LOG_TAG_APP);

        // Clears FLAG_LAYOUT_NO_LIMITS so the window is laid out inside the system bars while this
        // panel is shown.
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Each opening starts in the channel list with reset cursors, an empty search and no
        // chosen program.
        activeUI = CHANNELS_UI;
        upPos = 0;
        downPos = 0;
        nextPos = 0;
        posTemp = 0;
        posPoints = 0;
        pointsAll = 0;
        lastKeyUpPressedTime = 0;
        log = "";
        searchStr = "";
        isSearchMode = false;
        tvProgramSelected = null;
        pointsUIPosList = new ArrayList<>();
        tvProgramsList = new ArrayList<>();

        centerKeyPressed = false;
        centerKeyLongPressed = false;
        // The program dialog, fast-scroll column, pointer and both scroll hint rows start hidden.
        // The search field is disabled so D-pad focus cannot land on it until setActiveSearchEt
        // enables it.
        tvProgramDlgLl.setVisibility(View.GONE);

        channelsFastScrollCl.setVisibility(View.INVISIBLE);
        fastScrollPointerClp = (ConstraintLayout.LayoutParams) fastScrollPointerCl.getLayoutParams();
        fastScrollPointerCl.setVisibility(View.GONE);

        searchEt.clearFocus();
        searchEt.setEnabled(false);

        act.hideUICounter = 0;

        bottomRowLayout.setVisibility(View.INVISIBLE);
        topRowLayout.setVisibility(View.INVISIBLE);

        // Without a current channel there is nothing to position on, so the panel closes at once
        // and no adapter is created.
        if (act.currentChannel == null) {
            if (IConstants.SL_CL) act.log(LOG_PREFIX + "onViewCreated(): " + "Error! : act.currentChannel = null", true, true, LOG_TAG_APP);
            back(act);
            return;
        }

        // While the "is_first_start_playlist_mode" preference is true, the current-channel restore
        // and the delayed program display are skipped, and the flag is cleared further down. Later
        // openings sync the list to the current or checked channel.
        if (!Utils.getBooleanPref("is_first_start_playlist_mode")) {

            // The current program is read before setChannel runs, so it can be reattached at the
            // end when an archive URL is set.
            TVProgramItem tvProgramTmp = act.currentChannel.getTvProgram();

            act.posChannels = act.getChannelPos();

            if (IConstants.SL_CL)
                act.log(LOG_PREFIX + "onViewCreated(): pos = " + act.posChannels + " : " +
                    act.currentChannel.getId() + " : " +
                    act.currentChannel.getTitle(), true, true, LOG_TAG_APP);

            if (IConstants.SL_CL)
                act.log(LOG_PREFIX + "onViewCreated(): size " +
                        act.channelsList.size() + " : " +
                        "group = " + act.currentChannel.getGroup(), true, true, LOG_TAG_APP);

            if (IConstants.SL_CL)
                act.log(LOG_PREFIX + "onViewCreated(): " +
                        "urlArchive = " + act.urlArchive + " : " +
                        Utils.getShortTvProgramTitle(tvProgramTmp), true, true, LOG_TAG_APP);

            // When the checked channel differs from the current one, the list is placed on the
            // checked channel, at index 0 if it is no longer in the list, and its title is shown.
            // Otherwise the current channel is applied again through setChannel when its index is
            // valid.
            ChannelItem channelTmp = act.getChannelChecked();
            if (channelTmp != null) {
                if (channelTmp.getId() != act.currentChannel.getId()) {
                    act.posChannels = act.getChannelPosById(channelTmp.getId());
                    act.posChannels = act.posChannels == -1 ? 0 : act.posChannels;
                    channelNameTv.setText(channelTmp.getTitle());
                }
                else {
                    if (act.posChannels != -1) {
                        act.setChannel(false);
                    }
                    channelNameTv.setText(act.currentChannel != null ? act.currentChannel.getTitle() : "");
                }
            }
            else {
                if (act.posChannels != -1) {
                    act.setChannel(false);
                }
                channelNameTv.setText(act.currentChannel != null ? act.currentChannel.getTitle() : "");
            }

            // While an archive URL is set, the program read above is attached again, so the
            // current channel keeps the archived program whatever the calls above did to it.
            if (!isEmpty(act.urlArchive)) {
                act.currentChannel.setTvProgram(tvProgramTmp);
            }
        }

        // Order matters here. initChannelsAdapter creates channelsLlManager, which
        // displayDataChannelsFastScroll and channelsScrollWithOffset read right after.
        initChannelsAdapter();
        initTVProgramsAdapter();

        showTVProgramsFlag = true;
        displayDataChannelsFastScroll();

        if (!Utils.getBooleanPref("is_first_start_playlist_mode")) {
            startTimerShowTVPrograms();
        }
        else {
            // Clears the first-start flag so the next opening takes the restore path above.
            Utils.putBooleanPref("is_first_start_playlist_mode", false);
        }

        // Immediate scroll that puts act.posChannels at the top edge of the channel list.
        channelsScrollWithOffset(true);

        upPosGroups = 0;
        downPosGroups = 0;
        posGroups = 0;
        nextPos = 0;
        scrollUpKeyPressedGroups = false;
        scrollDownKeyPressedGroups = false;

        // Groups are built last. posGroups starts at 0, the index of the first fixed group, and
        // displayDataGroups moves it when another group was saved.
        initGroupsAdapter();
        displayDataGroups();
    }

    @Override
    public void onLeftKeyUp() {
        super.onLeftKeyUp();

        // Any LEFT release hides the fast-scroll column, whichever panel has focus.
        channelsFastScrollCl.setVisibility(View.INVISIBLE);

        // LEFT moves CHANNELS to GROUPS, TV_PROGRAMS to CHANNELS and GROUPS back to CHANNELS, so
        // from the group picker it toggles back. In other states it only hides the column.
        if (activeUI == CHANNELS_UI) {

            if (IConstants.SL_CL) log(LOG_PREFIX, "onLeftKeyUp(): LEFT : CHANNELS_UI -> GROUPS_UI");
            activeUI = GROUPS_UI;

            groupsCl.setVisibility(View.VISIBLE);

            // Channel rows are restyled because their backgrounds depend on whether activeUI is
            // CHANNELS_UI.
            channelsNotifyDataSetChanged();
        }
        else if (activeUI == TV_PROGRAMS_UI) {

            activeUI = CHANNELS_UI;
            if (IConstants.SL_CL) log(LOG_PREFIX, "onLeftKeyUp(): LEFT : TV_PROGRAMS_UI -> CHANNELS");

            act.hideUICounter = 0;

            channelsNotifyDataSetChanged();
            // Program rows switch from the active to the inactive selected background now that
            // TV_PROGRAMS_UI has lost focus.
            tvProgramsAdapter.notifyDataSetChanged();
        }
        else if (activeUI == GROUPS_UI) {

            if (IConstants.SL_CL) log(LOG_PREFIX, "onBackKeyUp(): GROUPS_UI -> CHANNELS_UI");

            act.hideUICounter = 0;

            activeUI = CHANNELS_UI;

            groupsCl.setVisibility(View.GONE);

            channelsNotifyDataSetChanged();
        }
    }

    @Override
    public void onRightKeyUp() {
        super.onRightKeyUp();

        channelsFastScrollCl.setVisibility(View.INVISIBLE);

        // RIGHT acts only from the channel list. It shows the program panel at once instead of
        // waiting for the delayed timer, and reloads the checked channel's programs with a scroll
        // to the current one.
        if (activeUI == CHANNELS_UI) {

            activeUI = TV_PROGRAMS_UI;

            if (IConstants.SL_CL) log(LOG_PREFIX, "onRightKeyUp(): RIGHT : CHANNELS -> TV_PROGRAMS");

            channelsNotifyDataSetChanged();

            tvProgramsLl.setVisibility(View.VISIBLE);
            displayDataTVPrograms(true);
        }
    }

    @Override
    public void onUpKeyUp() {
        super.onUpKeyUp();

        if (activeUI == CHANNELS_UI) {

            if (IConstants.SL_CL) log(LOG_PREFIX, "- onUpKeyUp(): UP : CHANNELS_UI");

            // Releasing UP ends the key repeat. The fast channel scroll timer is stopped only when
            // act.isFastScroll is false.
            act.stopTimerUpFastScroll();
            if (!act.isFastScroll) act.stopTimerFastChannelsScroll();

            // onUpKeyDown reads this release time: a new UP press at position 0 more than 1100 ms
            // later opens the search field.
            lastKeyUpPressedTime = System.currentTimeMillis();

            // Programs for the newly checked channel appear 1500 ms after the release, unless
            // another scroll key-down stops the timer first.
            showTVProgramsFlag = true;
            startTimerShowTVPrograms();
        }
        else if (activeUI == TV_PROGRAMS_UI) {

            // The program list wraps. From the first item, or with nothing selected
            // (getSelectedTVProgramPos returns -1, so nextPos becomes -2), UP jumps to the last
            // item.
            if (tvProgramsRv == null || tvProgramsList == null || tvProgramsList.size() == 0) return;

            // for sync
            int posSelected = getSelectedTVProgramPos();

            nextPos = posSelected - 1;

            if (nextPos < 0) {
                nextPos = tvProgramsList.size() - 1;

                if (IConstants.SL_CL) log(LOG_PREFIX, "onUpKeyUp(): UP : TV_PROGRAMS_UI : " + posSelected + " -> " + nextPos);

                // Direction 0 only moves the selection, so the scroll to the far end is issued
                // separately.
                selectTVProgram(nextPos, 0);

                tvProgramsScroll(nextPos, false);

                return;
            }

            if (IConstants.SL_CL) log(LOG_PREFIX, "onUpKeyUp(): UP : TV_PROGRAMS_UI : " + posSelected + " -> " + nextPos);

            // Direction 1 lets selectTVProgram scroll only when the new item reaches the top of
            // the visible range.
            selectTVProgram(nextPos, 1);
        }
        else if (activeUI == PLAY_VIDEO_LIVE_UI) {
            // In the live/archive dialog, UP moves the highlight from the live button to the
            // archive button.
            log(LOG_PREFIX, "onUpKeyUp(): UP : PLAY_VIDEO_LIVE_UI -> PLAY_VIDEO_ARCHIVE_UI");
            activeUI = PLAY_VIDEO_ARCHIVE_UI;

            setInactiveBtnImage(playLiveBtnCl, playLiveIv, R.drawable.ic_channels_live_blue);
            setActiveBtnImage(playVideoArchiveBtnCl, playVideoArchiveIv, R.drawable.ic_channels_from_start_white);
        }
        else if (activeUI == GROUPS_UI) {
            // Releasing UP stops the group repeat timer and clears the pressed flag, so the next
            // press is accepted.
            if (IConstants.SL_GR) log(LOG_PREFIX, "onKeyUp(): UP : GROUPS_UI");

            stopTimerUpFastScrollGroups();
        }
    }

    @Override
    public void onDownKeyUp() {
        super.onDownKeyUp();

        if (activeUI == CHANNELS_UI) {

            if (IConstants.SL_CL) log(LOG_PREFIX, "- onDownKeyUp(): DOWN : CHANNELS_UI : isFastScroll = " + act.isFastScroll);

            // Same release handling as UP, without recording a release time.
            act.stopTimerDownFastScroll();
            if (!act.isFastScroll) act.stopTimerFastChannelsScroll();

            showTVProgramsFlag = true;
            startTimerShowTVPrograms();
        }
        else if (activeUI == TV_PROGRAMS_UI) {

            // From the last item DOWN wraps to index 0. With nothing selected, posSelected is -1
            // and DOWN reaches index 0 through the ordinary path.
            if (tvProgramsRv == null || tvProgramsList == null || tvProgramsList.size() == 0) return;

            // for sync
            int posSelected = getSelectedTVProgramPos();

            nextPos = posSelected + 1;

            if (nextPos > tvProgramsList.size() - 1) {
                nextPos = 0;

                if (IConstants.SL_CL) log(LOG_PREFIX, "onDownKeyUp(): DOWN : TV_PROGRAMS_UI : " + posSelected + " -> " + nextPos);

                selectTVProgram(nextPos, 0);

                tvProgramsScroll(nextPos, false);

                return;
            }

            if (IConstants.SL_CL) log(LOG_PREFIX, "onDownKeyUp(): DOWN : TV_PROGRAMS_UI : " + posSelected + " -> " + nextPos);

            selectTVProgram(nextPos, 2);
        }
        else if (activeUI == PLAY_VIDEO_ARCHIVE_UI) {
            log(LOG_PREFIX, "onUpKeyUp(): UP : PLAY_VIDEO_ARCHIVE_UI -> PLAY_VIDEO_LIVE_UI");
            activeUI = PLAY_VIDEO_LIVE_UI;

            setInactiveBtnImage(playVideoArchiveBtnCl, playVideoArchiveIv, R.drawable.ic_channels_from_start_blue);
            setActiveBtnImage(playLiveBtnCl, playLiveIv, R.drawable.ic_channels_live_white);
        }
        else if (activeUI == GROUPS_UI) {
            // Releasing DOWN stops the group repeat timer and clears its pressed flag.
            if (IConstants.SL_GR) log(LOG_PREFIX, "onDownKeyUp(): DOWN : GROUPS_UI");

            stopTimerDownFastScrollGroups();
        }
    }

    @Override
    public void onCenterKeyUp() {
        super.onCenterKeyUp();

        if (activeUI == CHANNELS_UI) {

            if (channelsAdapter == null || channelsRv == null || act.channelsList == null || act.channelsList.size() == 0) return;

            // Nothing happens while there is no current channel.
            if (act.currentChannel == null) return;

            TVProgramItem tvProgramTmp = act.currentChannel.getTvProgram();

            // CENTER only closes the panel when act.posChannelSelected equals the cursor index
            // act.posChannels, the current channel has a program and no archive URL is set. In any
            // other case it applies the channel through setChannel, starts act.playVideo and then
            // closes.
            act.posChannelSelected = act.getPosChannelSelected();

            if (act.posChannelSelected == act.posChannels && tvProgramTmp != null && isEmpty(act.urlArchive)) {
                if (IConstants.SL_CL)
                    act.log(LOG_PREFIX + "onCenterKeyUp(): " +
                            "CENTER : CHANNELS : pos = " + act.posChannels + " = " + act.posChannelSelected + " = channelSelectedPos -> return", true, true, LOG_TAG_APP);

                back(act);
            }
            else {
                if (IConstants.SL_CL)
                    act.log(LOG_PREFIX + "onCenterKeyUp(): " +
                            "CENTER : CHANNELS : " + act.posChannels + " : setChannel() : -> act.playVideo()", true, true, LOG_TAG_APP);

                act.setChannel(false);

                act.playVideo();

                back(act);
            }
        }
        else if (activeUI == TV_PROGRAMS_UI) {

            if (act.currentChannel == null) return;

            TVProgramItem tvProgram = getSelectedTVProgram();
            if (tvProgram == null) {
                if (IConstants.SL_CL)
                    act.log(LOG_PREFIX + "onCenterKeyUp(): " +
                        "CENTER : TV_PROGRAMS_UI : Error! : tvProgramItem = null -> return", true, true, LOG_TAG_APP);
                return;
            }

            // A program whose start lies in the future cannot be played, so CENTER on it does
            // nothing.
            if (tvProgram.getStart() > new Date().getTime()) {
                if (IConstants.SL_CL)
                    act.log(LOG_PREFIX + "onCenterKeyUp(): " +
                        "CENTER : TV_PROGRAMS_UI : " +
                        "tvProgram.getStart() > new Date().getTime() : -> return", true, true, LOG_TAG_APP);
                return;
            }

            ChannelItem channel = act.getChannelById(tvProgram.getChannelId());
            if (channel == null) {
                if (IConstants.SL_CL)
                    act.log(LOG_PREFIX + "onCenterKeyUp(): " +
                        "CENTER : TV_PROGRAMS_UI : Error! : channel = null : -> return", true, true, LOG_TAG_APP);
                return;
            }

            // Channels with tvgRec 0 have no archive, so CENTER on their programs does nothing.
            if (channel.getTvgRec() == 0) {
                if (IConstants.SL_CL)
                    act.log(LOG_PREFIX + "onCenterKeyUp(): " +
                        "CENTER : TV_PROGRAMS_UI : no archive : -> return", true, true, LOG_TAG_APP);
                return;
            }

            channelSelected = channel;
            tvProgramSelected = tvProgram;

            // A live program opens the dialog with the archive button highlighted. Any other
            // started program goes straight to archive playback.
            if (act.isTvProgramLive(tvProgram)) {
                if (IConstants.SL_CL)
                    act.log(LOG_PREFIX + "onCenterKeyUp(): " +
                        "CENTER : TV_PROGRAMS_UI : " + tvProgram.getTitle() + " -> show dlg", true, true, LOG_TAG_APP);

                tvProgramDlgLl.setVisibility(View.VISIBLE);
                activeUI = PLAY_VIDEO_ARCHIVE_UI;
                setActiveBtnImage(playVideoArchiveBtnCl, playVideoArchiveIv, R.drawable.ic_channels_from_start_white);
            }
            else {
                if (IConstants.SL_CL)
                    act.log(LOG_PREFIX + "onCenterKeyUp(): " +
                        "CENTER : TV_PROGRAMS_UI : " + tvProgram.getTitle() + " -> playVideo()", true, true, LOG_TAG_APP);
                playVideo(false);
            }
        }
        else if (activeUI == PLAY_VIDEO_ARCHIVE_UI) {
            if (IConstants.SL_CL) act.log(LOG_PREFIX + "onCenterKeyUp(): CENTER : PLAY_VIDEO_ARCHIVE_UI -> playVideo()", true, true, LOG_TAG_APP);
            playVideo(false);
        }
        else if (activeUI == PLAY_VIDEO_LIVE_UI) {
            if (IConstants.SL_CL) act.log(LOG_PREFIX + "onCenterKeyUp(): CENTER : PLAY_VIDEO_LIVE_UI -> playVideo()", true, true, LOG_TAG_APP);
            playVideo(true);
        }
        else if (activeUI == GROUPS_UI) {
            // CENTER in the picker applies the group under the cursor and rebuilds the channel
            // list. It then stores the group title in the "current_group" setting, which
            // displayDataGroups reads on the next opening.
            if (groupsRv == null || groupsList == null || groupsList.size() == 0) return;

            if (IConstants.SL_CL) act.log(LOG_PREFIX + "onCenterKeyUp(): CENTER : GROUPS : " + posGroups, true, true, LOG_TAG_APP);

            setGroup();

            Project.getProject().getDBManager().setSettingsValue("current_group", currentGroup);
        }
    }

    private void playVideo(boolean isLive) {

        // Reached from CENTER on a non-live program and from both dialog buttons. It needs the
        // channel and program chosen in TV_PROGRAMS_UI.
        if (act.currentChannel == null || channelSelected == null || tvProgramSelected == null) return;

        if (IConstants.SL_CL) act.log(LOG_PREFIX + "playVideo(): isLive = " + isLive, true, true, LOG_TAG_APP);

        // A program of another channel makes that channel current. Its index is recomputed and the
        // channel applied before the program is attached.
        if (act.currentChannel.getId() != channelSelected.getId()) {
            if (IConstants.SL_CL)
                act.log(LOG_PREFIX + "playVideo(): id = " + act.currentChannel.getId() +
                        " -> " + channelSelected.getId() + " : " +
                    act.currentChannel.getTitle() + " -> " + channelSelected.getTitle(), true, true, LOG_TAG_APP);

            act.currentChannel = channelSelected;

            act.posChannels = act.getChannelPos();

            act.setChannel(false);

            act.currentChannel.setTvProgram(tvProgramSelected);
        }
        else {
            TVProgramItem tvArchiveProgram = act.currentChannel.getTvProgram();

            // Live on the same channel with no archive URL, while the current program has the same
            // start and stop as the chosen one, changes nothing, so the panel only closes.
            if (isLive && isEmpty(act.urlArchive) &&
                    tvArchiveProgram != null &&
                    tvArchiveProgram.getStart() == tvProgramSelected.getStart() &&
                    tvArchiveProgram.getStop() == tvProgramSelected.getStop()) {

                if (IConstants.SL_CL) act.log(LOG_PREFIX + "playVideo(): live tv program no changed -> return", true, true, LOG_TAG_APP);

                back(act);
                return;
            }

            act.currentChannel.setTvProgram(tvProgramSelected);
        }

        // With isLive false, tvProgramSelected plays from the archive. The panel closes in both
        // cases.
        if (isLive) {
            act.playVideo();
        }
        else {
            act.playVideoArchive(tvProgramSelected, true);
        }

        back(act);
    }

    @Override
    public void onBackKeyUp() {
        super.onBackKeyUp();

        if (IConstants.SL_CL) log(LOG_PREFIX, "onBackKeyUp(): BACK : -> return");

        // BACK steps one level out. The program panel, search field and group picker return to
        // CHANNELS_UI, and the dialog returns to TV_PROGRAMS_UI. From the channel list, BACK tries
        // to close the panel.
        if (activeUI == TV_PROGRAMS_UI) {
            activeUI = CHANNELS_UI;
            if (IConstants.SL_CL) log(LOG_PREFIX, "onBackKeyUp(): BACK : TV_PROGRAMS_UI -> CHANNELS");

            act.hideUICounter = 0;

            channelsNotifyDataSetChanged();
        }
        else if (activeUI == SEARCH_ET_UI) {
            if (IConstants.SL_CL) log(LOG_PREFIX, "onBackKeyUp(): BACK : SEARCH_ET_UI -> CHANNELS_UI");

            act.hideUICounter = 0;
            setInactiveSearchEt();
            isSearchMode = false;

            channelsNotifyDataSetChanged();
        }
        else if (activeUI == PLAY_VIDEO_ARCHIVE_UI || activeUI == PLAY_VIDEO_LIVE_UI) {
            if (IConstants.SL_CL) log(LOG_PREFIX, "onBackKeyUp(): BACK : PLAY_VIDEO_ARCHIVE_UI || PLAY_VIDEO_LIVE_UI -> TV_PROGRAMS_UI");
            // Leaving the dialog needs no restyle, because the program rows were last bound with
            // TV_PROGRAMS_UI focus, which now returns.
            activeUI = TV_PROGRAMS_UI;
            tvProgramDlgLl.setVisibility(View.GONE);
        }
        else if (activeUI == GROUPS_UI) {
            if (IConstants.SL_CL) log(LOG_PREFIX, "onBackKeyUp(): GROUPS_UI -> CHANNELS_UI");

            activeUI = CHANNELS_UI;

            act.hideUICounter = 0;

            groupsCl.setVisibility(View.GONE);

            channelsNotifyDataSetChanged();
        }
        else {
            hideFragment();
        }
    }

    @Override
    public void hideFragment() {
        super.hideFragment();

        // Closing is refused unless the channel list has focus and no channel scroll key or fast
        // scroll is active. The refusals reset act.hideUICounter instead of closing.
        if (activeUI != CHANNELS_UI) {
            if (IConstants.SL_CL) log(LOG_PREFIX, "hideFragment(): activeUI = " + activeUI + " != CHANNELS_UI -> return");
            act.hideUICounter = 0;
            return;
        }

        if (act.scrollUpKeyPressed || act.scrollDownKeyPressed || act.isFastScroll) {
            if (IConstants.SL_CL) log(LOG_PREFIX, "hideFragment(): scroll ... -> return");
            act.hideUICounter = 0;
            return;
        }

        // Saves the visible channel range to preferences before closing; displayDataGroupsSearch
        // writes the same two keys.
        if (channelsLlManager != null) {
            Utils.putIntPref("channels_first_pos_ui", channelsLlManager.findFirstVisibleItemPosition());
            Utils.putIntPref("channels_last_pos_ui", channelsLlManager.findLastVisibleItemPosition());
        }

        if (IConstants.SL_CL) log(LOG_PREFIX, "hideFragment(): -> back()");

        act.stopTimerFastChannelsScroll();
        back(act);
    }

    @Override
    public void onCenterKeyDown() {
        super.onCenterKeyDown();
    }

    @Override
    public void onUpKeyDown() {
        super.onUpKeyDown();

        if (IConstants.SL_CL) log(LOG_PREFIX, "onKeyDown(): UP : activeUI = " + activeUI);

        if (activeUI == CHANNELS_UI) {

            if (channelsRv == null || act.channelsList == null || act.channelsList.size() == 0) return;

            // Key-down events can repeat while the key is held. The pressed flag lets only the
            // first one start scrolling.
            if (act.scrollUpKeyPressed) {
                if (IConstants.SL_CL) log(LOG_PREFIX, "onKeyDown(): UP : CHANNELS_UI : scrollUp = true -> return");
                return;
            }

            act.scrollUpKeyPressed = true;

            // Cancels any pending delayed program display, so programs are not loaded for channels
            // that are only passed over.
            stopTimerShowTVPrograms();

            // At index 0 outside fast scroll, an UP pressed more than 1100 ms after the last UP
            // release opens the search field instead of scrolling. A release at t=5000 and a press
            // at t=6200 give 1200 > 1100. A quicker press, or any UP while lastKeyUpPressedTime is
            // still 0, scrolls as usual.
            if (!act.isFastScroll && act.posChannels == 0) {
                if (IConstants.SL_CL) log(LOG_PREFIX, "onKeyDown(): UP : CHANNELS_UI : !isFastScroll && act.posChannels == ZERO");

                if (lastKeyUpPressedTime != 0 && (System.currentTimeMillis() - lastKeyUpPressedTime) > 1100) {
                    if (IConstants.SL_CL) log(LOG_PREFIX, "+ onUpKeyDown(): UP : CHANNELS_UI : -> SEARCH_ET_UI");

                    act.stopTimerUpFastScroll();

                    activeUI = SEARCH_ET_UI;

                    setActiveSearchEt();

                    return;
                }
            }

            if (IConstants.SL_CL) log(LOG_PREFIX, "+ onUpKeyDown(): UP : CHANNELS_UI");

            // The activity's step counters are reset to one item and zero fast-scroll progress
            // before the first step.
            act.channelsScrollQty = 1;
            act.channelsFastScrollCounter = 0;
            act.channelsFastScrollQty = 0;

            // In fast-scroll mode the first step moves the pointer by one page; otherwise the list
            // moves by channelsScrollQty.
            if (act.isFastScroll) {
                scrollChannelsFast(true, false);
            }
            else {
                scrollChannels(true, false);
            }

            act.startTimerUpFastScroll();

            // The fast channel scroll timer is started only for lists of 50 or more channels.
            if (!act.isFastScroll && act.channelsList.size() > 49) act.startTimerFastChannelsScroll(true);
        }
        else if (activeUI == GROUPS_UI) {

            // The group cursor moves once right away, then keeps moving from
            // startTimerUpFastScrollGroups until the key is released.
            if (groupsRv == null || groupsList == null || groupsList.size() == 0) return;

            if (scrollUpKeyPressedGroups) return;

            if (IConstants.SL_GR) log(LOG_PREFIX, "onUpKeyDown(): UP : GROUPS");

            scrollUpKeyPressedGroups = true;

            scrollGroups(true);

            startTimerUpFastScrollGroups();
        }
    }

    @Override
    public void onDownKeyDown() {
        super.onDownKeyDown();

        if (activeUI == CHANNELS_UI) {

            if (channelsRv == null || act.channelsList == null || act.channelsList.size() == 0) return;

            if (act.scrollDownKeyPressed) return;

            // DOWN on the last channel is ignored before any flag or timer is set, so the list
            // does not wrap.
            if (act.posChannels == act.channelsList.size() - 1) {
                if (IConstants.SL_CL) log(LOG_PREFIX, "+ onDownKeyDown(): DOWN : CHANNELS_UI : -> return");
                return;
            }

            if (IConstants.SL_CL) log(LOG_PREFIX, "+ onDownKeyDown(): DOWN : CHANNELS_UI");

            stopTimerShowTVPrograms();

            act.scrollDownKeyPressed = true;

            act.channelsScrollQty = 1;
            act.channelsFastScrollCounter = 0;
            act.channelsFastScrollQty = 0;

            if (act.isFastScroll) {
                scrollChannelsFast(false, false);
            }
            else {
                scrollChannels(false, false);
            }

            act.startTimerDownFastScroll();

            if (!act.isFastScroll && act.channelsList.size() > 49) act.startTimerFastChannelsScroll(false);
        }
        else if (activeUI == GROUPS_UI) {

            if (groupsRv == null || groupsList == null || groupsList.size() == 0) return;

            if (scrollDownKeyPressedGroups) return;

            if (IConstants.SL_GR) log(LOG_PREFIX, "onDownKeyDown(): DOWN : GROUPS");

            scrollDownKeyPressedGroups = true;

            scrollGroups(false);

            startTimerDownFastScrollGroups();
        }
    }

    /**
     * Enabling and focusing the field lets the on-screen keyboard type into it, and the active
     * background marks it.
     */
    private void setActiveSearchEt() {
        activeUI = SEARCH_ET_UI;

        isSearchMode = true;

        searchEt.setEnabled(true);
        searchEt.requestFocus();
        showKeyboard(searchEt);
        searchEt.setBackground(getDrawable(R.drawable.et_active_bg));
    }

    /**
     * Returns focus to the channel list and disables the field again, so the D-pad no longer lands
     * on it.
     */
    private void setInactiveSearchEt() {
        activeUI = CHANNELS_UI;

        act.hideUICounter = 0;

        hideKeyboard(searchEt);
        searchEt.clearFocus();
        searchEt.setEnabled(false);
        searchEt.setBackground(getDrawable(R.drawable.et_inactive_bg));
    }

    /**
     * Handles the keyboard's editor action on the search field. Returning true consumes the action
     * whatever the text is.
     */
    @OnEditorAction(R.id.searchEt_HeaderChannelsView)
    boolean onSearchEtDone() {
        log(LOG_PREFIX, "onSearchEtDone()");
        runSearch();
        return true;
    }

    private void runSearch() {
        searchStr = searchEt.getText().toString().trim();

        if (IConstants.SL_MA) log(LOG_PREFIX, "runSearch(): searchStr = " + searchStr);

        // An empty or blank query leaves the field active.
        if (isEmpty(searchStr)) return;

        // isSearchMode is still true while displayDataGroupsSearch rebuilds the list, which is
        // what makes it filter by the query. It is cleared afterwards, so later group changes are
        // unfiltered.
        setInactiveSearchEt();

        displayDataGroupsSearch();

        isSearchMode = false;
    }

    @Override
    public void scrollChannelsFast(boolean isUp, boolean isTimer) {
        super.scrollChannelsFast(isUp, isTimer);

        // A timer step moves the pointer by the activity's channelsFastScrollQty. A key press
        // moves it by one page, channelsFastPageScrollQty, the dp gap between two dots.
        int qty = isTimer ? act.channelsFastScrollQty : act.channelsFastPageScrollQty;
        String log1 = "timer = " + isTimer + " : " + (isTimer ? "" : "page ") + "scroll Qty = " + qty;

        if (isUp) {
            posTemp = posPoints;
            nextPos = posPoints - qty;

            // Within one step of the top the pointer snaps to 0. With posPoints 30 and qty 24, the
            // result 6 is below 24, so the pointer goes to 0; from 50 it goes to 26.
            if (nextPos < qty) nextPos = 0;

            posPoints = nextPos;

            drawPointer(isTimer);

            if (IConstants.SL_CL) log(LOG_PREFIX, "scrollChannelsFast(): UP : " + log1 + " : POINTS ( " + posTemp + " -> " + posPoints + " )");

            posTemp = act.posChannels;

            // The pointer position maps to a channel index in proportion. posPoints 250 of
            // pointsAll 500 over 1000 channels gives 250*1000/500 = 500. The multiplication comes
            // first so integer division loses less.
            act.posChannels = ((posPoints * act.channelsList.size()) / pointsAll);

            int temp = act.posChannels;
            act.posChannels = act.posChannels < 0 ? 0 : act.posChannels;

            if (IConstants.SL_CL) log(LOG_PREFIX, "scrollChannelsFast(): UP : " + log1 + " : CHANNELS [ " + posTemp + " -> " + temp + " -> " + act.posChannels + " ]");

            channelsScroll();

            act.checkChannel(0);
        }
        else {
            posTemp = posPoints;
            nextPos = posPoints + qty;

            // The pointer is capped at pointsAll. There the mapping yields channelsList.size(),
            // which the clamp below turns into the last index.
            if (nextPos >= pointsAll) nextPos = pointsAll;

            posPoints = nextPos;

            drawPointer(isTimer);

            if (IConstants.SL_CL) log(LOG_PREFIX, "scrollChannelsFast(): DOWN : " + log1 + " : POINTS ( " + posTemp + " -> " + posPoints + " )");

            posTemp = act.posChannels;

            act.posChannels = ((posPoints * act.channelsList.size()) / pointsAll);

            int temp = act.posChannels;
            act.posChannels = act.posChannels >= act.channelsList.size() - 1 ? act.channelsList.size() - 1 : act.posChannels;

            if (IConstants.SL_CL) log(LOG_PREFIX, "scrollChannelsFast(): DOWN : " + log1 + " : CHANNELS [ " + posTemp + " -> " + temp + " -> " + act.posChannels + " ]");

            channelsScroll();

            act.checkChannel(0);
        }
    }

    @Override
    public void scrollChannels(boolean isUp, boolean isTimer) {

        super.scrollChannels(isUp, isTimer);

        // Ordinary scrolling hides the dot pointer and clears fast-scroll mode. The dot column
        // stays visible only while act.isFastScroll is set.
        fastScrollPointerCl.setVisibility(View.GONE);

        act.isFastScrollMode = false;

        if (act.isFastScroll) {
            channelsFastScrollCl.setVisibility(View.VISIBLE);
        }
        else {
            channelsFastScrollCl.setVisibility(View.INVISIBLE);
        }

        if (isUp) {
            act.scrollChannelsUp(act.channelsScrollQty, isTimer);
        }
        else {
            act.scrollChannelsDown(act.channelsScrollQty, isTimer);
        }

        checkScrollTopBottom();

    }


    /**
     * Posts the visibility change to the UI thread, so it may be called from timer threads. It
     * does nothing before the view is bound.
     */
    public void showFastScrollUI(boolean flag) {
        if (channelsFastScrollCl == null) return;

        act.runOnUiThread(() -> {
            channelsFastScrollCl.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        });
    }

    /**
     * Inverse of the mapping in scrollChannelsFast: places the pointer where the current channel
     * lies. posChannels 500 of 1000 channels with pointsAll 500 gives 250, rounded down by integer
     * division.
     */
    public void setPosPoints() {
        posTemp = posPoints;

        posPoints = ((act.posChannels * pointsAll) / act.channelsList.size());

        if (IConstants.SL_CL) log(LOG_PREFIX, "! scrollChannelsFast(): isFastScrollMode = false : POINTS ( " + posTemp + " -> " + posPoints + " )");
    }

    private int getNearestPointPosition(int newPosPoints) {
        int diff = 0, minDiff = 1000, pos = 0;
        for (Integer pointPos : pointsUIPosList) {
            if (newPosPoints == pointPos) return pointPos;

            if (newPosPoints > pointPos) {
                diff = newPosPoints - pointPos;

                if (diff < minDiff) {
                    minDiff = diff;
                    pos = pointPos;
                }
            }
            else {
                diff = pointPos - newPosPoints;

                if (diff < minDiff) {
                    minDiff = diff;
                    pos = pointPos;
                }
            }
        }

        return pos;
    }
    private void drawPointer(boolean isTimer) {

        int temp = posPoints;

        // The pointer is drawn 4 dp above posPoints. The only exception is a timer step that
        // reached pointsAll, which is drawn at pointsAll itself. act.needShift shares that choice
        // with the activity.
        act.needShift = true;

        if (isTimer && posPoints == pointsAll) {
            act.needShift = false;
        }

        // For example, posPoints 100 gives a margin of 96. posPoints 2 gives -2, which the next
        // line raises to 0, and posPoints 0 stays 0.
        int margin = posPoints > 0 ? (act.needShift ? posPoints - 4 : posPoints) : posPoints;
        margin = Math.max(margin, 0);

        if (IConstants.SL_CL) log(LOG_PREFIX, "drawPointer(): ( " + temp + " -> " + margin + " ) : [ " + act.posChannels + " ]");

        fastScrollPointerClp.topMargin = Utils.dpToPixels(margin);
        fastScrollPointerCl.setLayoutParams(fastScrollPointerClp);

        fastScrollPointerCl.setVisibility(View.VISIBLE);
    }

    private void displayDataChannelsFastScroll() {

        if (act.channelsList == null || act.channelsList.size() == 0) return;

        pointsUIPosList = new ArrayList<>();

        pointsCl.removeAllViews();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The usable column height is the screen height less 102 dp and 4 dp. pointsAll keeps that
        // height in dp minus 20.
        int screenPx = dm.heightPixels - Utils.dpToPixels(102) - Utils.dpToPixels(4); // px
        int screenDp = Utils.pixelsToDp(screenPx);
        pointsAll = screenDp - 20;

        View view;
        ConstraintLayout.LayoutParams clp;
        int startPx;

        // Reads channelsLlManager, so initChannelsAdapter must have run first.
        upPos = channelsLlManager.findFirstVisibleItemPosition();
        downPos = channelsLlManager.findLastVisibleItemPosition();

        posPointsKof = 1.f;
        // 20 points spread evenly over the available height
        float stepPx = screenPx / 20;

        // set UI
        float startPxFinal;
        int startDp;
        // stepPx divides the height into 20 slots; screenPx / 20 is an integer division before the
        // float. Each dot sits 5 px above the middle of its slot: with screenPx 960 the step is 48
        // and the dots start at 19, 67 and 115 px.
        startPxFinal = (stepPx / 2.f) - 5.f;

        for (int i = 0; i < 20; i++) {

            // Each dot's offset is set through its inner pointV view. topMargin gets the value in
            // pixels, while pointsUIPosList stores the same offset in dp.
            view = LayoutInflater.from(act).inflate(R.layout.view_point, null);

            View pointV = view.findViewById(R.id.pointV);

            clp = (ConstraintLayout.LayoutParams) pointV.getLayoutParams();

            if (i == 0) {
                startPx = (int) startPxFinal;
            }
            else {
                startPx = (int) ((float) i * stepPx + startPxFinal);
            }

            startDp = Utils.pixelsToDp(startPx);
            pointsUIPosList.add(startDp);

            clp.topMargin = startPx;
            pointV.setLayoutParams(clp);

            pointsCl.addView(view);
        }

        // A key press in fast-scroll mode moves the pointer by the gap between the second and
        // third dots, in dp, which is about one slot.
        act.channelsFastPageScrollQty = pointsUIPosList.get(2) - pointsUIPosList.get(1);
    }

    // -----------------------------------------------------------------------------------------------------------
    // ChannelsAdapter
    // -----------------------------------------------------------------------------------------------------------
    class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int resId = currentPlaylistView == LIST_UI_MODE ? R.layout.item_channels_list : R.layout.item_channels_sputnik;

            View v = LayoutInflater.from(IPTVApplication.getAppContext()).inflate(resId, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder vh, int pos) {

            // Rows index straight into act.channelsList, so a replaced list must be followed by a
            // refresh of this adapter.
            ChannelItem channel = act.channelsList.get(pos);
            vh.titleTv.setText(channel.getTitle());

            // The progress bar radii differ per style. List rows show the channel icon and sputnik
            // rows the channel number.
            if (currentPlaylistView == LIST_UI_MODE) {
                setListItemUI(vh.mainCl, vh.iconIv, channel, pos);
                vh.timePb.setMinRadius(0.015f);
                vh.timePb.setMaxRadius(0.987f);
            }
            else {
                setSputnikItemUI(vh.mainCl, vh.numberTv, channel);
                vh.timePb.setMinRadius(0.07f);
                vh.timePb.setMaxRadius(0.95f);
            }

            TVProgramItem tvProgramItem = channel.getTvProgram();
            if (tvProgramItem == null) {
                vh.detailsTv.setText(null);
                vh.timePb.setProgress(0);
                return;
            }

            // Progress is the share of the current program already passed: 900 s passed of 3600 s
            // gives 0.25.
            vh.timePb.setProgress((float)tvProgramItem.getTimePassed() / (float)tvProgramItem.getDuration());
            vh.detailsTv.setText(tvProgramItem.getTitle());
        }

        /**
         * While the channel list has focus and no fast scroll runs, a row that is both selected
         * and checked gets selected_active, a selected-only row keeps the selected_inactive
         * default, a checked row gets checked_active, and other rows get none. During fast scroll
         * no row has a background. With another panel focused, selected rows get selected_inactive
         * and checked rows checked_inactive. -1 stands for no background.
         */
        private void setListItemUI(ConstraintLayout clMain, RoundedImageView riv, ChannelItem item, int pos) {
            int resBg = R.drawable.bg_channel_selected_inactive;

            if (activeUI == CHANNELS_UI) {
                if (!act.isFastScroll) {
                    if (item.getSelected()) {
                        if (item.getChecked()) {
                            resBg = R.drawable.bg_channel_selected_active;
                        }
                    }
                    else {
                        if (item.getChecked()) {
                            resBg = R.drawable.bg_channel_checked_active;
                        }
                        else {
                            resBg = -1;
                        }
                    }
                }
                else {
                    resBg = -1;
                }
            }
            else {
                if (item.getSelected()) {
                    resBg = R.drawable.bg_channel_selected_inactive;
                }
                else {
                    if (item.getChecked()) {
                        resBg = R.drawable.bg_channel_checked_inactive;
                    }
                    else {
                        resBg = -1;
                    }
                }
            }

            clMain.setBackground(resBg == -1 ? null : getDrawable(resBg));

            // Rows without an icon URL show the stub image. Otherwise Picasso loads the URL, with
            // the stub as placeholder.
            if (isEmpty(item.getIconUrl())) {
                riv.setImageResource(R.drawable.ic_channel_stub);
            }
            else {

                act.picasso.load(item.getIconUrl())
                        .placeholder(R.drawable.ic_channel_stub)
                        .into(riv);
            }
        }

        /**
         * Same selected and checked rules as the list style, without the fast-scroll case. It also
         * shows the display number that displayDataGroupsSearch set through setNumUIStr.
         */
        private void setSputnikItemUI(ConstraintLayout cl, TextView numberTv, ChannelItem item) {
            numberTv.setText(item.getNumUIStr());

            int resBg = R.drawable.bg_channel_sputnik_selected_inactive;
            if (activeUI == CHANNELS_UI) {
                if (item.getSelected()) {
                    if (item.getChecked()) {
                        resBg = R.drawable.bg_channel_sputnik_selected_active;
                    }
                }
                else {
                    if (item.getChecked()) {
                        resBg = R.drawable.bg_channel_sputnik_checked_active;
                    }
                    else {
                        resBg = -1;
                    }
                }
            }
            else {
                if (item.getSelected()) {
                    resBg = R.drawable.bg_channel_sputnik_selected_inactive;
                }
                else {
                    if (item.getChecked()) {
                        resBg = R.drawable.bg_channel_sputnik_checked_inactive;
                    }
                    else {
                        resBg = -1;
                    }
                }
            }

            cl.setBackground(resBg == -1 ? null : getDrawable(resBg));
        }

        @Override
        public int getItemCount() {
            return act.channelsList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            // List
            @Nullable
            @BindView(R.id.iconIv_ChannelsListSputnikItem)
            RoundedImageView iconIv;

            // Sputnik
            @Nullable
            @BindView(R.id.numberTv_ChannelsListSputnikItem)
            TextView numberTv;

            @Nullable
            @BindView(R.id.favoritesIv_ChannelsListSputnikItem)
            ImageView favoritesIv;

            // Shared
            @BindView(R.id.titleTv_ChannelsListSputnikItem)
            TextView titleTv;

            @BindView(R.id.detailsTv_ChannelsListSputnikItem)
            TextView detailsTv;

            @BindView(R.id.timePb_ChannelsListSputnikItem)
            NVProgressBarShort timePb;

            @BindView(R.id.mainCl_ChannelsListSputnikItem)
            ConstraintLayout mainCl;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * A full refresh is used because row backgrounds depend on activeUI and on the flags of
     * several rows. It is skipped until the adapter exists.
     */
    @Override
    public void channelsNotifyDataSetChanged() {
        super.channelsNotifyDataSetChanged();

        if (channelsAdapter == null || act.channelsList == null) return;

        channelsAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the scroll 10 ms later so it runs after the pending adapter refresh. act.posChannels
     * is read when the scroll runs, not when it is posted. scrollToPosition moves only as far as
     * needed to show the row.
     */
    private void channelsScroll() {
        new Handler().postDelayed(() -> {
            if (channelsLlManager == null || act.posChannels == -1) return;

            if (IConstants.SL_CL) log(LOG_PREFIX, "channelsScroll(): scrollToPosition = " + act.posChannels);
            channelsLlManager.scrollToPosition(act.posChannels);
            checkScrollTopBottom();
        }, 10);
    }
    /**
     * With true the scroll runs at once; with false it is posted 10 ms later and also updates the
     * hint rows. Both put act.posChannels at the top edge, offset 0.
     */
    private void channelsScrollWithOffset(Boolean fragment) {
        Log.i("TAG", "");
        if(fragment){
            if (channelsLlManager == null || act.posChannels == -1) return;

            if (IConstants.SL_CL) log(LOG_PREFIX, "channelsScrollWithOffset(): scrollToPositionWithOffset = " + act.posChannels);
            channelsLlManager.scrollToPositionWithOffset(act.posChannels, 0);
        }
        else{
            new Handler().postDelayed(() -> {
                if (channelsLlManager == null || act.posChannels == -1) return;

                if (IConstants.SL_CL) log(LOG_PREFIX, "channelsScrollWithOffset(): scrollToPositionWithOffset = " + act.posChannels);
                channelsLlManager.scrollToPositionWithOffset(act.posChannels, 0);
                checkScrollTopBottom();
            }, 10);
        }



    }

    @Override
    public void checkChannel(ChannelItem channelItem, int direction) {

        super.checkChannel(channelItem, direction);

        if (IConstants.SL_CL) log(LOG_PREFIX, "checkChannel(): direction = " + direction);

        setChannelInfoUI(channelItem);

        channelsNotifyDataSetChanged();

        // Direction 0 only updates the name and rows, without scrolling. 1 and 2 stand for UP and
        // DOWN.
        if (direction == 0) {
            if (IConstants.SL_CL) log(LOG_PREFIX, "checkChannel(): pos = " + act.posChannels +
                    " : upPos = " + upPos + " : downPos = " + downPos + " : NONE : " + act.channelsList.get(act.posChannels).getTitle());

            return;
        }

        upPos = channelsLlManager.findFirstVisibleItemPosition();
        downPos = channelsLlManager.findLastVisibleItemPosition();

        boolean needScroll = false;

        // Scrolls only when the channel reaches the edge it moves toward. For UP that is at or
        // above the first visible row, unless the list is already at the top; for DOWN it is at or
        // below the last visible row. With rows 10..19 visible, moving down to posChannels 20
        // scrolls.
        if (direction == 1 && act.posChannels <= upPos) {
            if (upPos > 0) needScroll = true;
        }

        if (direction == 2 && act.posChannels >= downPos) {
            if (downPos < act.channelsList.size()) needScroll = true;
        }

        if (!needScroll) {
            if (IConstants.SL_CL) log(LOG_PREFIX, "checkChannel(): pos = " + act.posChannels +
                    " : upPos = " + upPos + " : downPos = " + downPos +
                " : " + (direction == 1 ? "UP" : "DOWN") +
                " : " + act.currentChannel.getTitle());
            return;
        }

        if (IConstants.SL_CL) log(LOG_PREFIX, "checkChannel(): scrollToPosition = " + act.posChannels +
                " : upPos = " + upPos + " : downPos = " + downPos +
            " : " + (direction == 1 ? "UP" : "DOWN") +
            " : " + act.currentChannel.getTitle());

        channelsScroll();
    }

    private void setChannelInfoUI(ChannelItem channelItem) {
        if (channelItem == null || channelNameTv == null) return;

        if (IConstants.SL_CL) log(LOG_PREFIX, "setChannelInfoUI(): " + channelItem.getTitle());

        channelNameTv.setText(channelItem.getTitle());
    }

    private void initChannelsAdapter() {
        // Creates the adapter only once; later calls keep the first layout.
        if (channelsAdapter != null) return;

        frameChannelsRv.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams llpFrameListRv = (LinearLayout.LayoutParams) frameChannelsRv.getLayoutParams();
        LinearLayout.LayoutParams llpTvProgramsLl = (LinearLayout.LayoutParams) tvProgramsLl.getLayoutParams();

        // Panel widths per style are 370 + 484 dp for the list and 439 + 415 dp for sputnik, 854
        // dp in total for both.
        if (currentPlaylistView == LIST_UI_MODE) {
            llpFrameListRv.width = Utils.dpToPixels(370);
            llpTvProgramsLl.width = Utils.dpToPixels(484);
        }
        else {
            llpFrameListRv.width = Utils.dpToPixels(439);
            llpTvProgramsLl.width = Utils.dpToPixels(415);
        }

        frameChannelsRv.setLayoutParams(llpFrameListRv);
        tvProgramsLl.setLayoutParams(llpTvProgramsLl);

        channelsAdapter = new ChannelsAdapter();

        channelsLlManager = new LinearLayoutManager(act);

        channelsRv.setLayoutManager(channelsLlManager);
        // Item animations are turned off, so the frequent full refreshes redraw rows without
        // change animations.
        channelsRv.setItemAnimator(null);
        channelsRv.setAdapter(channelsAdapter);
    }
    // -----------------------------------------------------------------------------------------------------------
    //
    // Timer programs
    //
    // -----------------------------------------------------------------------------------------------------------
    public void startTimerShowTVPrograms() {
        // Default delay of 1500 ms before the program panel appears.
        startTimerShowTVPrograms(1500);
    }
    /**
     * Only one display can be pending, so a call while a timer exists neither queues another nor
     * restarts the delay. The task is scheduled at a fixed 1000 ms rate, but its UI-thread part
     * calls stopTimerShowTVPrograms, which cancels it after the first display.
     */
    public void startTimerShowTVPrograms(long delaySec) {
        if (timerShowTVPrograms != null) return;

        timerShowTVPrograms = new Timer();

        if (IConstants.SL_CL) log(LOG_PREFIX, "+ startTimerShowTVPrograms()");

        timerShowTVPrograms.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                // Runs on the timer thread. The view work is posted to the UI thread and skipped
                // there if the view is gone.
                showTVProgramsFlag = false;

                act.runOnUiThread(() -> {
                    if (tvProgramsLl == null) return;

                    tvProgramsLl.setVisibility(View.VISIBLE);

                    displayDataTVPrograms(true);

                    stopTimerShowTVPrograms();
                });
            }
        }, delaySec, 1000);
    }

    /**
     * Clears the flag even when no timer is pending. Dropping the reference after cancel lets the
     * next start create a new Timer.
     */
    private void stopTimerShowTVPrograms() {
        if (IConstants.SL_CL) log(LOG_PREFIX, "- stopTimerShowTVPrograms()");

        showTVProgramsFlag = false;

        if (timerShowTVPrograms == null) return;

        timerShowTVPrograms.cancel();
        timerShowTVPrograms = null;
    }

    @Override
    public void displayDataTVPrograms(boolean needScroll) {
        super.displayDataTVPrograms(needScroll);

        // Programs are loaded for the checked channel, not for the current one.
        ChannelItem channelTmp = act.getChannelChecked();

        if (channelTmp == null) {
            if (IConstants.SL_CL) log(LOG_PREFIX, "$ displayDataTVPrograms(): Error! : channel = null -> return");
            return;
        }

        // Checks whether the database holds programs for the next day, now plus 86400000 ms (24
        // hours).
        boolean flag = Project.getProject().getDBManager().isTVProgramsNextDayExist(
                channelTmp.getId(),
                Utils.getStartDateMs(Utils.getDateStrEng(System.currentTimeMillis() + 86400000)));

        // Without next-day data there are two cases. A channel with no current program, or with
        // the "Программа отсутствует" title, gets stub programs written and shown below. Any other
        // channel shows the loading panel, and its full schedule is requested from the activity
        // before returning.
        if (!flag) {
            boolean stubFlag = channelTmp.getTvProgram() == null ? true :
                    channelTmp.getTvProgram().getTitle().contentEquals("Программа отсутствует");

            if (stubFlag) {
                if (IConstants.SL_CL) log(LOG_PREFIX, "$ displayDataTVPrograms(): isTVProgramsNextDayExist() = false -> setStubTVProgramsNew()");
                Project.getProject().getDBManager().setStubTVPrograms(channelTmp.getId(), channelTmp.getTitle());
            }
            else {
                tvProgramsRv.setVisibility(View.GONE);
                tvProgramLoadingLl.setVisibility(View.VISIBLE);

                if (IConstants.SL_CL) log(LOG_PREFIX, "$ displayDataTVPrograms(): isTVProgramsNextDayExist() = false -> getTVProgramsForChannelAll()");

                act.getTVProgramsForChannelAll(channelTmp.getId(), channelTmp.getTitle());

                return;
            }
        }

        Project.getProject().getDBManager().clearTvProgramsTmp(channelTmp.getId());

        tvProgramsList = Project.getProject().getDBManager().getTVPrograms(channelTmp.getId(), channelTmp.getTitle());

        tvProgramsRv.setVisibility(View.VISIBLE);
        tvProgramLoadingLl.setVisibility(View.GONE);

        if (tvProgramsList.size() == 0) {
            if (IConstants.SL_CL) log(LOG_PREFIX, "$ displayDataTVPrograms(): Error! : " +
                    channelTmp.getId() + " : " + channelTmp.getTitle() + " : size = 0 : -> return");
            return;
        }

        if (IConstants.SL_CL) log(LOG_PREFIX, "$ displayDataTVPrograms(): size = " + tvProgramsList.size() + " : needScroll = " + needScroll);

        tvProgramsAdapter.notifyDataSetChanged();

        // With needScroll the list also moves to the channel's current program.
        if (!needScroll) return;

        runTVProgramScroll(channelTmp);
    }

    @Override
    public void displayDataTVPrograms(ChannelItem channelItem, boolean all) {
        super.displayDataTVPrograms(channelItem, all);

        if (channelItem == null || tvProgramsAdapter == null) return;

        TVProgramItem tvProgram = channelItem.getTvProgram();
        if (tvProgram == null) return;

        // With all false this is a progress update. Only the item with the same start and stop as
        // the channel's current program gets the new passed and left times, and the database is
        // not read.
        if (!all) {
            for (TVProgramItem tvProgramItem : tvProgramsList) {
                if (tvProgramItem.getStart() == tvProgram.getStart() &&
                        tvProgramItem.getStop() == tvProgram.getStop()) {

                    tvProgramItem.setTimePassed(tvProgram.getTimePassed());
                    tvProgramItem.setTimeLeft(tvProgram.getTimeLeft());

                    break;
                }
            }

            tvProgramsAdapter.notifyDataSetChanged();

            return;
        }

        // With all true the list is reloaded from the database and scrolled to the selected item.
        tvProgramsList = Project.getProject().getDBManager().getTVPrograms(channelItem.getId(), channelItem.getTitle());

        if (tvProgramsList.size() == 0) {
            if (IConstants.SL_CL) log(LOG_PREFIX, "^ displayDataTVPrograms(): Error! : " +
                    channelItem.getId() + " : " + channelItem.getTitle() + " : size = 0 : -> return");
            return;
        }

        tvProgramsAdapter.notifyDataSetChanged();

        doTVProgramScroll();
    }

    /**
     * Finds the item whose start and stop match the channel's current program. If none matches, it
     * only scrolls to the selected item. If the selection already is that item it scrolls there;
     * otherwise it moves the selection there first. Nothing happens when no item is selected.
     */
    private void runTVProgramScroll(ChannelItem channel) {

        TVProgramItem tvProgram = channel.getTvProgram();

        if (tvProgram == null) {
            if (IConstants.SL_CL) log(LOG_PREFIX, "# runTVProgramScroll(): Error! : tvProgram = null -> return");
            return;
        }

        int posLast = getLastSelectedTVProgramPos(tvProgram.getStart(), tvProgram.getStop());

        if (posLast == -1) {
            if (IConstants.SL_CL) log(LOG_PREFIX, "# runTVProgramScroll(): posLast = -1 : doTVProgramScroll()");
            doTVProgramScroll();
            return;
        }

        int pos = getSelectedTVProgramPos();

        if (pos == -1) {
            if (IConstants.SL_CL) log(LOG_PREFIX, "$ runTVProgramScroll(): Error! : pos = -1 -> return");
            return;
        }

        if (pos == posLast) {
            if (IConstants.SL_CL) log(LOG_PREFIX, "$ runTVProgramScroll(): pos = posLast = " + pos + " : -> tvProgramsScroll()");
            tvProgramsScroll(pos, true);
        }
        else {
            if (IConstants.SL_CL) log(LOG_PREFIX, "$ runTVProgramScroll(): pos = " + pos + " != " + posLast + " = posLast : -> selectTVProgram()");

            selectTVProgram(posLast, 0);
            tvProgramsScroll(posLast, true);
        }
    }
    /**
     * Scrolls the selected item to the top of the program list; nothing happens when no item is
     * selected.
     */
    private void doTVProgramScroll() {

        int pos = getSelectedTVProgramPos();

        if (pos == -1) {
            if (IConstants.SL_CL) log(LOG_PREFIX, "## doTVProgramScroll(): Error! : pos = -1 -> return");
            return;
        }

        if (IConstants.SL_CL) log(LOG_PREFIX, "## doTVProgramScroll(): pos = " + pos + " : -> tvProgramsScroll()");

        tvProgramsScroll(pos, true);
    }

    /**
     * Selection is exclusive: every item is cleared and only newPos is marked, so newPos must be a
     * valid index. Direction 0 never scrolls. Direction 1 scrolls when newPos is at or above the
     * first visible item and the list is not at the top; direction 2 scrolls when newPos is at or
     * below the last visible item.
     */
    private void selectTVProgram(int newPos, int direction) {

        if (tvProgramsAdapter == null || tvProgramsList == null || tvProgramsList.size() == 0) return;

        for (TVProgramItem tvProgramItem : tvProgramsList) {
            tvProgramItem.setSelected(false);
        }

        TVProgramItem tvProgramItem = tvProgramsList.get(newPos);
        tvProgramItem.setSelected(true);

        if (IConstants.SL_CL) log(LOG_PREFIX, "selectTVProgram(): pos = " + newPos + " : " + tvProgramItem.getTitle() + " : selected");

        tvProgramsAdapter.notifyDataSetChanged();

        if (direction == 0) return;

        upPos = tvProgramLlManager.findFirstVisibleItemPosition();
        downPos = tvProgramLlManager.findLastVisibleItemPosition();

        boolean needScroll = false;

        if (direction == 1 && newPos <= upPos) {
            if (upPos > 0) needScroll = true;
        }

        if (direction == 2 && newPos >= downPos) {
            if (downPos < tvProgramsList.size()) needScroll = true;
        }

        if (!needScroll) return;

        tvProgramsScroll(newPos, false);
    }
    /**
     * Returns the first index whose start and stop both equal the given times, or -1.
     */
    private int getLastSelectedTVProgramPos(long start, long stop) {
        for (int i = 0; i < tvProgramsList.size(); i++) {
            TVProgramItem tvProgramItem = tvProgramsList.get(i);
            if (tvProgramItem.getStart() == start && tvProgramItem.getStop() == stop) return i;
        }

        return -1;
    }

    /**
     * Returns the first selected item, or null for an empty list or when nothing is selected.
     */
    private TVProgramItem getSelectedTVProgram() {

        if (tvProgramsList == null || tvProgramsList.size() == 0) return null;

        for (int i = 0; i < tvProgramsList.size(); i++) {
            TVProgramItem tvProgramItem = tvProgramsList.get(i);
            if (tvProgramItem.getSelected()) return tvProgramItem;
        }

        return null;
    }
    /**
     * Returns -1 before the program adapter exists or when no item is selected.
     */
    private int getSelectedTVProgramPos() {

        if (tvProgramsAdapter == null) return -1;

        for (int i = 0; i < tvProgramsList.size(); i++) {
            TVProgramItem tvProgramItem = tvProgramsList.get(i);
            if (tvProgramItem.getSelected()) return i;
        }

        return -1;
    }

    /**
     * Posted 20 ms later so the scroll follows the adapter refresh. isOffset true puts the item at
     * the top, while false scrolls only enough to show it. Position -1 is ignored.
     */
    private void tvProgramsScroll(int position, boolean isOffset) {
        new Handler().postDelayed(() -> {

            if (tvProgramLlManager == null) return;

            if (position == -1) {
                if (IConstants.SL_CL) log(LOG_PREFIX, "tvProgramsScroll(): position = -1 -> return");
                return;
            }

            if (IConstants.SL_CL) log(LOG_PREFIX, "tvProgramsScroll(): scrollToPosition = " + position + " : withOffset = " + isOffset);

            if (isOffset) tvProgramLlManager.scrollToPositionWithOffset(position, 0);
            else tvProgramLlManager.scrollToPosition(position);

        }, 20);
    }
    // -----------------------------------------------------------------------------------------------------------
    //
    // TVProgramsAdapter
    //
    // -----------------------------------------------------------------------------------------------------------
    class TVProgramsAdapter extends RecyclerView.Adapter<TVProgramsAdapter.ViewHolder>  {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(IPTVApplication.getAppContext()).inflate(R.layout.item_tv_program, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder vh, int pos) {

            // Rows with status 2 show the live badge and a progress bar with per-style radii;
            // other statuses hide both.
            TVProgramItem tvProgramItem = tvProgramsList.get(pos);

            vh.startTimeTv.setText(tvProgramItem.getTime());
            vh.titleTv.setText(tvProgramItem.getTitle());

            if (tvProgramItem.isShowDate()) {
                vh.dateTv.setText(tvProgramItem.getDate());
                vh.dateTv.setVisibility(View.VISIBLE);
            }
            else {
                vh.dateTv.setVisibility(View.GONE);
            }

            // Live
            if (tvProgramItem.getStatus() == 2) {

                vh.liveCl.setVisibility(View.VISIBLE);

                if (currentPlaylistView == LIST_UI_MODE) {
                    vh.timePb.setMinRadius(0.015f);
                    vh.timePb.setMaxRadius(0.987f);
                }
                else {
                    vh.timePb.setMinRadius(0.02f);
                    vh.timePb.setMaxRadius(0.980f);
                }

                vh.timePb.setProgress((float)tvProgramItem.getTimePassed() / (float)tvProgramItem.getDuration());
                vh.timePb.setVisibility(View.VISIBLE);
            }
            else {
                vh.liveCl.setVisibility(View.GONE);
                vh.timePb.setVisibility(View.GONE);
            }

            // The selected row gets the active background only while the program panel has focus.
            // Its details block is hidden for status 3 unless details text exists, which shows it
            // again, so a status 3 row with details still shows them.
            if (tvProgramItem.getSelected()) {
                vh.mainCl.setBackground(Utils.getDrawable(activeUI == TV_PROGRAMS_UI ? R.drawable.bg_tv_program_active : R.drawable.bg_tv_program_inactive));
                vh.dateTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_active));
                vh.startTimeTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_active));
                vh.titleTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_active));

                vh.detailsLl.setVisibility(tvProgramItem.getStatus() == 3 ? View.GONE : View.VISIBLE);

                if (!isEmpty(tvProgramItem.getDetails())) {
                    vh.detailsLl.setVisibility(View.VISIBLE);
                    vh.detailsTv.setText(tvProgramItem.getDetails());
                    vh.detailsTv.setVisibility(View.VISIBLE);
                }
                else {
                    vh.detailsTv.setText(null);
                }
            }
            else {
                vh.mainCl.setBackgroundColor(Utils.getColor(R.color.transparent));
                vh.dateTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_inactive));
                vh.startTimeTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_inactive));
                vh.titleTv.setTextColor(Utils.getColor(R.color.tv_program_item_text_inactive));

                vh.detailsLl.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return tvProgramsList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            // For UI
            @Nullable
            @BindView(R.id.imageIv_TVProgramItem)
            RoundedImageView imageIv;

            @BindView(R.id.mainLl_TVProgramItem)
            LinearLayout mainCl;

            @BindView(R.id.titleTv_TVProgramItem)
            TextView titleTv;

            @BindView(R.id.startTimeTv_TVProgramItem)
            TextView startTimeTv;

            @BindView(R.id.dateTv_TVProgramItem)
            TextView dateTv;

            @BindView(R.id.detailsTv_TVProgramItem)
            TextView detailsTv;

            @BindView(R.id.detailsLl_TVProgramItem)
            LinearLayout detailsLl;

            @BindView(R.id.timePb_TVProgramItem)
            NVProgressBarShort  timePb;

            @BindView(R.id.liveCl_TVProgramItem)
            ConstraintLayout liveCl;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Created once. The panel stays hidden until the delayed timer or RIGHT shows it, and
     * tvProgramsList starts empty so the adapter can count items at once.
     */
    private void initTVProgramsAdapter() {
        if (tvProgramsAdapter != null) return;

        tvProgramsLl.setVisibility(View.GONE);

        // UI
        tvProgramsList = new ArrayList<>();

        tvProgramsAdapter = new TVProgramsAdapter();

        tvProgramLlManager = new LinearLayoutManager(act);

        tvProgramsRv.setLayoutManager(tvProgramLlManager);
        tvProgramsRv.setItemAnimator(null);
        tvProgramsRv.setAdapter(tvProgramsAdapter);
    }

    /**
     * Key repeat for the group picker: the first extra step comes 333 ms after the press, then one
     * every 100 ms on the UI thread. Holding UP for one second gives the press step plus ticks at
     * 333, 433 … 933 ms, eight moves in all. scrollGroups stops at the first row.
     */
    private void startTimerUpFastScrollGroups() {
        if (timerScrollUpGroups != null) return;

        timerScrollUpGroups = new Timer();

        timerScrollUpGroups.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                act.runOnUiThread(() -> scrollGroups(true));
            }
        }, 333, 100);
    }

    /**
     * Clears the pressed flag first, so a new press is accepted even when no timer was running.
     */
    private void stopTimerUpFastScrollGroups() {
        scrollUpKeyPressedGroups = false;

        if (timerScrollUpGroups == null) return;

        timerScrollUpGroups.cancel();
        timerScrollUpGroups = null;
    }

    /**
     * Same repeat as for UP; here scrollGroups stops at the last row.
     */
    private void startTimerDownFastScrollGroups() {
        if (timerScrollDownGroups != null) return;

        timerScrollDownGroups = new Timer();

        timerScrollDownGroups.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                act.runOnUiThread(() -> scrollGroups(false));
            }
        }, 333, 100);
    }

    private void stopTimerDownFastScrollGroups() {
        scrollDownKeyPressedGroups = false;

        if (timerScrollDownGroups == null) return;

        timerScrollDownGroups.cancel();
        timerScrollDownGroups = null;
    }

    /**
     * Checked rows use the active text colour, and only the "Недавние" row shows the separator
     * line. Backgrounds: selected and checked gives selected_active, selected only gives
     * selected_inactive, checked only gives checked_active, and other rows get none.
     */
    class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.ViewHolder>  {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(IPTVApplication.getAppContext()).inflate(R.layout.item_group_channels, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder vh, int pos) {

            GroupItem groupItem = groupsList.get(pos);

            vh.titleTv.setText(groupItem.getTitle());

            vh.titleTv.setTextColor(Utils.getColor(groupItem.getChecked() ? R.color.group_item_text_active : R.color.group_item_text_inactive));

            vh.lineCl.setVisibility(groupItem.getTitle().contentEquals("Недавние") ? View.VISIBLE : View.GONE);

            int resId = -1;
            if (groupItem.getSelected()) {
                resId = groupItem.getChecked() ? R.drawable.bg_group_selected_active : R.drawable.bg_group_selected_inactive;
            }
            else {
                if (groupItem.getChecked()) resId = R.drawable.bg_group_checked_active;
            }

            vh.titleTv.setBackground(resId == -1 ? null : getDrawable(resId));
        }

        @Override
        public int getItemCount() {
            return groupsList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            // For UI
            @BindView(R.id.lineCl_GroupChannelsItem)
            ConstraintLayout lineCl;

            @BindView(R.id.titleTv_GroupChannelsItem)
            TextView titleTv;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * The picker stays hidden until LEFT opens it from the channel list.
     */
    private void initGroupsAdapter() {
        groupsCl.setVisibility(View.GONE);
        groupsAdapter = new GroupsAdapter();
        groupsLlManager = new LinearLayoutManager(act);
        groupsRv.setLayoutManager(groupsLlManager);
        groupsRv.setItemAnimator(null);
        groupsRv.setAdapter(groupsAdapter);
    }

    private void displayDataGroups() {
        if (act.channelsListAll == null) return;

        groupsList = new ArrayList<>();

        // The saved "current_group" setting names the applied group; an empty value falls back to
        // "Все каналы".
        String tmpGroup = Project.getProject().getDBManager().getSettingsValue("current_group");
        tmpGroup = isEmpty(tmpGroup) ? "Все каналы" : tmpGroup;

        currentGroup = tmpGroup;
        currentGroupStart = currentGroup;

        // The three fixed groups come first, then each distinct group of act.channelsListAll in
        // first-seen order. contains() skips repeats and groups named like a fixed one, so groups
        // News, Sport, News give the fixed three, then News and Sport.
        List<String> tmpNamesList = new ArrayList<>();

        tmpNamesList.add("Все каналы");
        tmpNamesList.add("Любимые");
        tmpNamesList.add("Недавние");

        for (ChannelItem channelItem : act.channelsListAll) {
            if (tmpNamesList.contains(channelItem.getGroup())) continue;
            tmpNamesList.add(channelItem.getGroup());
        }

        // Only the row whose title equals currentGroup is marked selected and checked; if the
        // saved group no longer exists, no row is.
        for(String groupName : tmpNamesList) {
            if (groupName.contentEquals(currentGroup)) {
                groupsList.add(new GroupItem(0, groupName, true, true));
            }
            else {
                groupsList.add(new GroupItem(0, groupName, false, false));
            }
        }

        if (IConstants.SL_GR) log(LOG_PREFIX, "displayDataGroups(): currentGroup = " + currentGroup + " : size = " + groupsList.size());

        groupsAdapter.notifyDataSetChanged();

        // posGroups already points at index 0, the first fixed group. Any other saved group is
        // located 10 ms later, after the rows are laid out, so showGroupBg can read the visible
        // range.
        if (currentGroup.contentEquals("Все каналы")) return;

        // active group bg shift
        new Handler().postDelayed(() -> {
            if (groupsLlManager == null) return;

            if (IConstants.SL_GR) log(LOG_PREFIX, "displayDataGroups(): " + currentGroup + " -> showGroupBg()");
            showGroupBg();

        }, 10);
    }

    /**
     * Moves the cursor onto the applied group. checked follows selected, posGroups and
     * currentGroup take that row's index and title, and the picker scrolls only when the row lies
     * outside the visible range.
     */
    private void showGroupBg() {

        if (groupsAdapter == null || groupsList.size() == 0) return;

        for (int i = 0; i < groupsList.size(); i++) {
            GroupItem item = groupsList.get(i);
            if (!item.getSelected()) {
                item.setChecked(false);
            }
            else {
                item.setChecked(true);
                posGroups = i;
                currentGroup = item.getTitle();
            }
        }

        groupsAdapter.notifyDataSetChanged();

        upPosGroups = groupsLlManager.findFirstVisibleItemPosition();
        downPosGroups = groupsLlManager.findLastVisibleItemPosition();

        if (posGroups < upPosGroups || posGroups > downPosGroups) {
            groupsScroll();
        }
    }

    /**
     * Moves the cursor to posGroups without applying the group, and currentGroup follows the
     * cursor. The direction rules match selectTVProgram.
     */
    private void selectGroup(int direction) {
        if (groupsAdapter == null || isEmpty(currentGroup)) return;

        for (GroupItem groupItem : groupsList) {
            groupItem.setChecked(false);
        }

        GroupItem item = groupsList.get(posGroups);
        item.setChecked(true);

        currentGroup = groupsList.get(posGroups).getTitle();

        groupsAdapter.notifyDataSetChanged();

        if (direction == 0) return;

        upPosGroups = groupsLlManager.findFirstVisibleItemPosition();
        downPosGroups = groupsLlManager.findLastVisibleItemPosition();

        boolean needScroll = false;

        if (direction == 1 && posGroups <= upPosGroups) {
            if (upPosGroups > 0) needScroll = true;
        }

        if (direction == 2 && posGroups >= downPosGroups) {
            if (downPosGroups < groupsList.size()) needScroll = true;
        }

        if (IConstants.SL_GR)
            log(LOG_PREFIX, "selectGroup(): " +
                "pos = " + posGroups + " : upPos = " + upPosGroups + " : downPos = " + downPosGroups + " : " + currentGroup);

        if (!needScroll) return;

        groupsScroll();
    }

    /**
     * Steps the cursor by one row without wrapping. At either end the call changes nothing, so
     * further repeat ticks have no effect.
     */
    private void scrollGroups(boolean isUp) {

        if (isUp) {
            nextPos = posGroups - 1;
            if (nextPos < 0) return;
            posGroups = nextPos;

            selectGroup(1);
        }
        else {
            nextPos = posGroups + 1;
            if (nextPos > groupsList.size() - 1) return;
            posGroups = nextPos;

            selectGroup(2);
        }
    }

    /**
     * Applies the group under the cursor. selectGroup(0) syncs currentGroup with the cursor, then
     * the row with that title becomes the only selected one and the channel list is rebuilt for
     * it.
     */
    private void setGroup() {

        selectGroup(0);

        for (GroupItem groupItem : groupsList) {
            if (!groupItem.getTitle().contentEquals(currentGroup)) {
                groupItem.setSelected(false);
                groupItem.setChecked(false);
            }
            else {
                groupItem.setSelected(true);
                groupItem.setChecked(true);
            }
        }

        displayDataGroupsSearch();
    }

    private void displayDataGroupsSearch() {
        if (channelsRv == null || channelsAdapter == null) return;

        log(LOG_PREFIX, "displayDataGroupsSearch(): isSearchMode = " + isSearchMode);

        activeUI = CHANNELS_UI;

        groupsCl.setVisibility(View.GONE);

        ChannelItem channelItem;

        // Rebuilds act.channelsList from act.channelsListAll. This replaces the list the activity
        // and the adapter read, and each kept channel gets a display number from 1 through
        // setNumUIStr.
        act.channelsList = new ArrayList<>();
        List<ChannelItem> recentChannelsList = new ArrayList<>();

        int newPos = 1;
        for (int i = 0; i < act.channelsListAll.size(); i++) {

            channelItem = act.channelsListAll.get(i);

            // A channel passes when search mode is off, the query is empty, or its lower-cased
            // title contains the lower-cased query. The search applies within the current group.
            if (!isSearchMode || isEmpty(searchStr) || channelItem.getTitle().toLowerCase().contains(searchStr.toLowerCase())) {

                if (currentGroup.contentEquals("Все каналы")) {
                    channelItem.setNumUIStr(String.valueOf(newPos));
                    act.channelsList.add(channelItem);
                }
                else {
                    // In the "Недавние" group, channels flagged recent are held back and appended
                    // after the loop. Unflagged channels are kept only if their own group has that
                    // title.
                    if (currentGroup.contentEquals("Недавние") && channelItem.getRecent()) {
                        // numbered later in the order of the recent channels
                        recentChannelsList.add(channelItem);
                        continue;
                    }
                    else {
                        if (channelItem.getGroup().contentEquals(currentGroup)) {
                            channelItem.setNumUIStr(String.valueOf(newPos));
                            act.channelsList.add(channelItem);
                        }
                        else {
                            continue;
                        }
                    }
                }

                // Skipped and held-back channels continue before this increment, so the numbers
                // stay consecutive.
                newPos++;
            }
        }

        // Recent channels are appended in the order getRecentChannels returns, matched by id. With
        // flagged channels A and C and the recent order C, A, C becomes number 1 and A number 2.
        if (currentGroup.contentEquals("Недавние")) {
            List<RecentChannelItem> recentItems = Project.getProject().getDBManager().getRecentChannels();

            for (RecentChannelItem rcItem : recentItems) {
                for (ChannelItem channel : recentChannelsList) {
                    if (rcItem.getId() == channel.getId()) {
                        channel.setNumUIStr(String.valueOf(newPos));
                        act.channelsList.add(channel);
                        newPos++;
                    }
                }
            }
        }

        // The cursor goes to the selected channel's index in the new list, or to 0 when that
        // channel is not in it.
        act.posChannelSelected = act.getPosChannelSelected();
        act.posChannels = act.posChannelSelected == -1 ? 0 : act.posChannelSelected;

        if (IConstants.SL_GR) log(LOG_PREFIX, "setGroup(): " + currentGroup +
                " : act.posChannelselected = " + act.posChannelSelected +
                " : act.posChannels = " + act.posChannels +
                " : channelsList size = " + act.channelsList.size());

        act.checkChannel(0);

        startTimerShowTVPrograms();

        channelsNotifyDataSetChanged();

        channelsScroll();

        // The visible range is saved 10 ms later, after the list has been laid out with its new
        // contents.
        new Handler().postDelayed(() -> {
            Utils.putIntPref("channels_first_pos_ui", channelsLlManager.findFirstVisibleItemPosition());
            Utils.putIntPref("channels_last_pos_ui", channelsLlManager.findLastVisibleItemPosition());

        }, 10);
    }
    /**
     * Posted 10 ms later; scrollToPosition brings posGroups into view with the least movement.
     */
    private void groupsScroll() {
        new Handler().postDelayed(() -> {
            if (groupsLlManager == null) return;

            if (IConstants.SL_GR) log(LOG_PREFIX, "groupsScroll(): scrollToPosition = " + posGroups);
            groupsLlManager.scrollToPosition(posGroups);
        }, 10);
    }

    private int getCurrentGroupId() {
        if (groupsAdapter == null || groupsList.size() == 0 || isEmpty(currentGroup)) return 0;

        for (GroupItem groupItem : groupsList) {
            if (!groupItem.getTitle().contentEquals(currentGroup)) continue;
            return groupItem.getId();
        }

        return 0;
    }

    /**
     * Shows the clock text passed in from outside; ignored before the header view is bound.
     */
    @Override
    public void updateTimeUI(String timeStr) {
        super.updateTimeUI(timeStr);

        if (timeTv == null) return;

        timeTv.setText(timeStr);
    }

    /**
     * Shows the top hint row when act.posChannels lies above the visible rows and the bottom hint
     * row when it lies below. Both are hidden when the row is visible or nothing is laid out (-1).
     * With rows 10..19 visible and posChannels 25, the bottom row shows.
     */
    void checkScrollTopBottom() {
        int first = channelsLlManager.findFirstVisibleItemPosition();
        int last = channelsLlManager.findLastVisibleItemPosition();
        if (last == -1 || first == -1) {
            bottomRowLayout.setVisibility(View.INVISIBLE);
            topRowLayout.setVisibility(View.INVISIBLE);
            return;
        }
        if (act.posChannels < first) {
            bottomRowLayout.setVisibility(View.INVISIBLE);
            topRowLayout.setVisibility(View.VISIBLE);
        } else if (act.posChannels > last) {
            bottomRowLayout.setVisibility(View.VISIBLE);
            topRowLayout.setVisibility(View.INVISIBLE);
        } else {
            bottomRowLayout.setVisibility(View.INVISIBLE);
            topRowLayout.setVisibility(View.INVISIBLE);
        }

    }
}
