/*
 * Lets the user reorder, hide, favorite and password-protect channel groups and channels on a
 * remote-driven screen, then write the changes to the database. On open it records each group's
 * and channel's number and visibility. It then fills a filtered groups column and, beside it, the
 * channels of the checked group. D-pad keys go either to a UIControlManager, for the button row
 * and the filter picker, or to this fragment's own handling of the two lists. Moves swap numbers
 * between neighbours in memory; Save compares against the recorded values and writes the
 * differences, while Cancel and Back reload channel data and close without writing.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.ChannelItem;
import com.miravan.anyplayiptv.main.dto.GroupItem;
import com.miravan.anyplayiptv.main.dto.IntIntItem;
import com.miravan.anyplayiptv.main.dto.StringIntItem;
import com.miravan.anyplayiptv.main.managers.ChannelsManager;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.main.player.APPlayerImpl;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.passwords.FavoritesDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.passwords.PasswordDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.passwords.PasswordGroupsDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.playlist.adapters.ConstructorChannelsAdapter;
import com.miravan.anyplayiptv.ui.activities.main.playlist.adapters.ConstructorGroupsAdapter;
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;
import com.miravan.anyplayiptv.ui.controls.recycler.layouts.FastLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Editor fragment. The no-argument constructor exists because the framework recreates fragments
 * through it; in that case player stays null and the player hooks below skip it.
 */
public class ConstructorFragment extends BaseFragment {
    public final static String LOG_TAG = "Constructor";

    /**
     * Filter applied by displayDataGroups to the groups column: every group, only groups whose
     * show flag is set, or only groups whose show flag is cleared.
     */
    public final static int ALL_STATUS = 1;
    public final static int VISIBLE_STATUS = 2;
    public final static int INVISIBLE_STATUS = 3;

    /**
     * Control ids registered with UIControlManager and stored in activeUI. dispatchKeyEvent and
     * onBackKeyEvent branch on them to decide who handles a key.
     */
    public final static int SAVE_AND_EXIT_UI = 1;
    public final static int CANCEL_UI = 2;
    public final static int SELECT_UI = 3;
    public final static int SELECT_DLG_UI = 4;
    public final static int GROUPS_UI = 5;
    public final static int CHANNELS_UI = 6;
    public final static int ALL_BTN_UI = 7;
    public final static int VISIBLE_BTN_UI = 8;
    public final static int INVISIBLE_BTN_UI = 9;

    @BindView(R.id.titleTv_ConstructorFrag)
    TextView titleTv;
    @BindView(R.id.saveBtnTv_ConstructorFrag)
    TextView saveBtnTv;
    @BindView(R.id.cancelBtnTv_ConstructorFrag)
    TextView cancelBtnTv;
    @BindView(R.id.infoTv_ConstructorFrag)
    TextView infoTv;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.selectBtnTv_ConstructorFrag)
    TextView selectBtnTv;
    @BindView(R.id.selectStatusBtnTv_ConstructorFrag)
    TextView selectStatusBtnTv;
    @BindView(R.id.groupsTv_ConstructorFrag)
    TextView groupsTv;
    @BindView(R.id.selectedGroupTv_ConstructorFrag)
    TextView selectedGroupTv;
    @BindView(R.id.allBtnTv_ConstructorFrag)
    TextView allBtnTv;
    @BindView(R.id.visibleBtnTv_ConstructorFrag)
    TextView visibleBtnTv;
    @BindView(R.id.invisibleBtnTv_ConstructorFrag)
    TextView invisibleBtnTv;
    @BindView(R.id.selectDlgCl_ConstructorFrag)
    ConstraintLayout selectDlgCl;
    @BindView(R.id.groupsRv_ConstructorFrag)
    FastRecyclerView groupsRv;
    @BindView(R.id.channelsRv_ConstructorFrag)
    FastRecyclerView channelsRv;
    @BindView(R.id.saveBtnCl_ConstructorFrag)
    ConstraintLayout saveBtnCl;
    @BindView(R.id.cancelBtnCl_ConstructorFrag)
    ConstraintLayout cancelBtnCl;
    @BindView(R.id.selectBtnCl_ConstructorFrag)
    ConstraintLayout selectBtnCl;
    @BindView(R.id.selectBtnIv_ConstructorFrag)
    ImageView selectBtnIv;
    @BindView(R.id.allBtnCl_ConstructorFrag)
    ConstraintLayout allBtnCl;
    @BindView(R.id.allBtnIv_ConstructorFrag)
    ImageView allBtnIv;
    @BindView(R.id.visibleBtnCl_ConstructorFrag)
    ConstraintLayout visibleBtnCl;
    @BindView(R.id.visibleBtnIv_ConstructorFrag)
    ImageView visibleBtnIv;
    @BindView(R.id.invisibleBtnCl_ConstructorFrag)
    ConstraintLayout invisibleBtnCl;
    @BindView(R.id.invisibleBtnIv_ConstructorFrag)
    ImageView invisibleBtnIv;

    /**
     * Player handed in by the creator. This class only stops and releases it.
     */
    APPlayerImpl player;

    boolean startFlag;

    /**
     * Which control owns the key focus, as one of the *_UI constants. It is kept in step with
     * uiControlManager.setCurrentControl wherever focus changes.
     */
    int activeUI;

    /**
     * Every group, sorted by number. groupsList holds the same objects, so moves and visibility
     * toggles in the column change these entries directly, and saveGroups reads them back from
     * here.
     */
    List<GroupItem> groupsAllList;
    List<GroupItem> groupsList;
    /**
     * Number of each group at open time, keyed by title. saveGroups compares moved groups against
     * it.
     */
    List<StringIntItem> groupsNumStartList;
    /**
     * Groups moved in this session, each with its latest number, kept to one entry per title by
     * setMovedGroup.
     */
    List<StringIntItem> groupsNumList;
    /**
     * Visibility at open time, 1 for shown and 0 for hidden, keyed by title, so saveGroups writes
     * only flags that changed.
     */
    List<StringIntItem> groupsShowList;

    /**
     * Channel counterparts of the group lists, keyed by channel id: all channels, the filtered
     * list for currentGroup, the open-time numbers, the moved numbers and the open-time
     * visibility.
     */
    List<ChannelItem> channelsAllList;
    List<ChannelItem> channelsList;
    List<IntIntItem> channelsNumStartList;
    List<IntIntItem> channelsNumList;
    List<IntIntItem> channelsShowList;

    /**
     * A checked position is the cursor row in a column. A selected position is the row picked up
     * for moving, and -1 means nothing is picked up. For channels a checked position of -1 also
     * means the column shows no cursor.
     */
    int checkedPosGroups;
    int selectedPosGroups;
    int checkedPosChannels;
    int selectedPosChannels;

    /**
     * Set while a password or favorites dialog is open and cleared by each result callback.
     */
    boolean favPswDlgFlag;

    /**
     * Reset to 0 whenever a group-password or favorites dialog returns.
     */
    long centerKeyDownTime;

    /**
     * Column mode carried from row to row. When the cursor leaves a row, that row's password, show
     * and (for channels) favorite marks are copied here. The next checked row gets them
     * re-applied, so the chosen action stays active while scrolling.
     */
    boolean checkedShowGroupsPasswordFlag;
    boolean checkedShowGroupsFlag;
    boolean checkedShowChannelsFavoritesFlag;
    boolean checkedShowChannelsPasswordFlag;
    boolean checkedShowChannelsFlag;

    /**
     * Groups cursor row recorded before the last UP or DOWN. setSelectBtn uses it to tell a press
     * at the very top from a move that has only just reached the top.
     */
    int currentCheckedPos;

    int showStatus;

    /**
     * Created in setNavigation. dispatchKeyEvent ignores keys until it exists.
     */
    UIControlManager uiControlManager;

    /**
     * Adapters that hold the displayed lists and the per-row marks.
     */
    ConstructorGroupsAdapter groupsAdapter;
    ConstructorChannelsAdapter channelsAdapter;

    /**
     * Title of the group whose channels fill the right column. The value "favorites_channels"
     * selects channels by their favorite flag instead of by group name.
     */
    String currentGroup;

    public ConstructorFragment() {
    }

    public ConstructorFragment(APPlayerImpl player) {
        this.player = player;
    }

    //**********************************************************************************************
    // LifeCycle
    //**********************************************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.log(LOG_TAG, "onCreate()", LOG_TAG, 1);
        startFlag = true;

        // Start state: the groups cursor is on row 0, nothing is picked up, the channels column
        // has no cursor and no column mode is carried.
        checkedPosGroups = 0;
        selectedPosGroups = -1;

        checkedPosChannels = -1;
        selectedPosChannels = -1;

        favPswDlgFlag = false;

        checkedShowGroupsPasswordFlag = false;
        checkedShowGroupsFlag = false;

        checkedShowChannelsFavoritesFlag = false;
        checkedShowChannelsPasswordFlag = false;
        checkedShowChannelsFlag = false;

        currentGroup = "";

        currentCheckedPos = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binds the annotated views here; the unbinder field belongs to the base
        // class.
        View view = inflater.inflate(R.layout.fragment_constructor, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setWindowFlagNoLimits();

        progressBar.setVisibility(View.GONE);

        titleTv.setText(getStringUI(R.string.edit_channel_list_mode));
        infoTv.setText(getStringUI(R.string.select_group_or_channel));

        saveBtnTv.setText(getStringUI(R.string.save_and_exit));
        cancelBtnTv.setText(getStringUI(R.string.cancel));
        selectBtnTv.setText(getStringUI(R.string.show));
        // The filter starts at ALL so the first fill shows every non-system group, and
        // showSelectStatus writes the matching label.
        showStatus = ALL_STATUS;
        showSelectStatus();

        groupsTv.setText(getStringUI(R.string.groups));
        selectedGroupTv.setText(getStringUI(R.string.group_));
        selectDlgCl.setVisibility(View.GONE);
        allBtnTv.setText(getStringUI(R.string.all));
        visibleBtnTv.setText(getStringUI(R.string.visible));
        invisibleBtnTv.setText(getStringUI(R.string.hidden));

        // Stores in settings that the editor has been opened.
        Project.getProject().getDBManager().setSettingsValue("constructor_opened", "ДА");

        activeUI = GROUPS_UI;

        // The order matters here. Navigation is built first and starts on GROUPS_UI. Start data is
        // loaded next. Both adapters must exist before displayDataGroups runs, because it returns
        // early without them and in turn fills the channels column.
        setNavigation();

        getStartData();

        initGroupsAdapter();
        initChannelsAdapter();

        displayDataGroups();
    }

    /**
     * Loads every channel from the database and every group from ChannelsManager, sorts both by
     * number, and records their open-time numbers and visibility so saving can later write only
     * what changed. Example: a channel with id 42, number 7 and show true adds (42, 7) to
     * channelsNumStartList and (42, 1) to channelsShowList.
     */
    private void getStartData() {
        channelsAllList = Project.getProject().getDBManager().getChannels(false, true);
        channelsShowList = new ArrayList<>();
        // The comparator orders by ascending number, so both records follow display order.
        Collections.sort(channelsAllList, (o1, o2) -> o1.getNum() - o2.getNum());
        channelsNumList = new ArrayList<>();
        channelsNumStartList = new ArrayList<>();
        for (ChannelItem item : channelsAllList) {
            channelsNumStartList.add(new IntIntItem(item.getId(), item.getNum()));
            channelsShowList.add(new IntIntItem(item.getId(), item.getShow() ? 1 : 0));
        }

        groupsAllList = ChannelsManager.shared().getAllGroups();
        groupsShowList = new ArrayList<>();
        Collections.sort(groupsAllList, (o1, o2) -> o1.getNum() - o2.getNum());
        groupsNumList = new ArrayList<>();
        groupsNumStartList = new ArrayList<>();
        for (GroupItem item : groupsAllList) {
            groupsNumStartList.add(new StringIntItem(item.getTitle(), item.getNum()));
            groupsShowList.add(new StringIntItem(item.getTitle(), item.getShow() ? 1 : 0));
        }
    }

    @Override
    public void onReleasePlayer() {
        super.onReleasePlayer();
        // A fragment built with the no-argument constructor has no player and only logs that fact.
        if (player != null) {
            L.log(LOG_TAG, "onReleasePlayer(): player.releasePlayer()", LOG_TAG);
            player.releasePlayer(true);
        } else {
            L.log(LOG_TAG, "onReleasePlayer(): player = null", LOG_TAG);
        }
    }

    @Override
    public void onStopPlayer() {
        super.onStopPlayer();
        // Stops playback on the wrapped player when one exists, then releases the wrapper in the
        // same way as onReleasePlayer.
        if (player != null) {
            L.log(LOG_TAG, "onStopPlayer(): player.stop() : player.releasePlayer()", LOG_TAG);
            if (player.getPlayer() != null)
                player.getPlayer().stop();
            player.releasePlayer(true);
        }
    }

    /**
     * Save order: group and channel rows are written synchronously first. User settings are then
     * sent through the API manager, whose callback closes the screen.
     */
    private void saveSettings() {
        saveGroups();
        saveChannels();
        saveUserSettings();
    }

    /**
     * Shows the progress bar while the request runs. Both visibility calls check for null because
     * the bound views may already be unbound when the callback arrives. The screen closes whether
     * or not the request failed; a failure is only logged.
     */
    private void saveUserSettings() {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        Project.getProject().getAPIManager().saveUserSettings((response, ex) -> {
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
            if (ex != null)
                L.log(LOG_TAG, "saveUserSettings(): Error! : ex = " + ex.getMessage(), LOG_TAG, 4);
            back();
        });
    }

    /**
     * Writes group changes in three passes for each group in groupsAllList. The first pass writes
     * a visibility flag that differs from the open-time value. The second writes the current
     * number of every group found in the database's stored number list. The third writes the
     * current number again for moved groups whose moved number differs from the open-time number.
     * Example: a group that started at 4, moved to 5 and came back to 4 has a groupsNumList entry
     * of 4, equal to its start, so the third pass skips it.
     */
    private void saveGroups() {
        Collections.sort(groupsAllList, (o1, o2) -> o1.getNum() - o2.getNum());
        List<StringIntItem> list = Project.getProject().getDBManager().getGroupsNum();
        for (GroupItem item : groupsAllList) {

            for (StringIntItem itemShow : groupsShowList) {
                if (itemShow.getS().contentEquals(item.getTitle())) {
                    // Comparing with the open-time value means an unchanged flag causes no
                    // database write.
                    int value = item.getShow() ? 1 : 0;
                    if (itemShow.getI() != value)
                        Project.getProject().getDBManager().saveGroupShow(item.getTitle(), value);
                }
            }

            for (StringIntItem itemNum : list) {
                if (itemNum.getS().contentEquals(item.getTitle()))
                    Project.getProject().getDBManager().saveGroupNum(item.getTitle(), item.getNum());
            }

            // Moved entries are matched to open-time entries by title. The inner loop stops at the
            // first match, so only one open-time entry is compared per moved group.
            for (StringIntItem itemNum : groupsNumList) {
                if (itemNum.getS().contentEquals(item.getTitle())) {
                    for (StringIntItem itemNumStart : groupsNumStartList) {
                        if (itemNumStart.getS().contentEquals(itemNum.getS())) {
                            if (itemNumStart.getI() != itemNum.getI())
                                Project.getProject().getDBManager().saveGroupNum(item.getTitle(), item.getNum());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Records a group's new number by updating the entry for that title or appending a new one.
     * Repeated moves of the same group therefore leave one entry holding the latest number.
     */
    private void setMovedGroup(String title, int num) {
        for (StringIntItem item : groupsNumList)
            if (item.getS().contentEquals(title)) {
                item.setI(num);
                return;
            }
        groupsNumList.add(new StringIntItem(title, num));
    }

    /**
     * Runs the same three passes as saveGroups but matches by channel id. Afterwards
     * ChannelsManager reloads its channels and their grouping so the rest of the app sees the
     * saved order and visibility.
     */
    private void saveChannels() {
        Collections.sort(channelsAllList, (o1, o2) -> o1.getNum() - o2.getNum());
        List<IntIntItem> list = Project.getProject().getDBManager().getChannelsNum();
        for (ChannelItem item : channelsAllList) {

            for (IntIntItem itemShow : channelsShowList) {
                if (itemShow.getI1() == item.getId()) {
                    int value = item.getShow() ? 1 : 0;
                    if (itemShow.getI2() != value)
                        Project.getProject().getDBManager().saveChannelShow(item.getId(), value);
                }
            }

            // Every channel present in the database number list gets its current number written,
            // whether or not it moved.
            for (IntIntItem itemNum : list) {
                if (itemNum.getI1() == item.getId())
                    Project.getProject().getDBManager().saveChannelNum(item.getId(), item.getNum());
            }

            for (IntIntItem itemNum : channelsNumList) {
                if (itemNum.getI1() == item.getId()) {
                    for (IntIntItem itemNumStart : channelsNumStartList) {
                        if (itemNumStart.getI1() == itemNum.getI1()) {
                            if (itemNumStart.getI2() != itemNum.getI2())
                                Project.getProject().getDBManager().saveChannelNum(item.getId(), item.getNum());
                            break;
                        }
                    }
                }
            }
        }
        ChannelsManager.shared().getChannelsStart("Constructor: saveChannels()");
        ChannelsManager.shared().getChannelsByGroup();
    }

    /**
     * Per-id counterpart of setMovedGroup: it updates or appends, keeping one entry per channel.
     */
    private void setMovedChannel(int id, int num) {
        for (IntIntItem item : channelsNumList)
            if (item.getI1() == id) {
                item.setI2(num);
                return;
            }
        channelsNumList.add(new IntIntItem(id, num));
    }

    /**
     * Builds the navigation for the controls outside the lists: the Save/Cancel row, the filter
     * button and the three filter choices. onSetFocus and onKillFocus repaint a control, and
     * onAction runs it when CENTER is pressed. The two list controls are registered as well, but
     * keys inside them are handled by dispatchKeyEvent.
     */
    private void setNavigation() {
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            @Override
            public void onSetFocus(int ui) {
                if (ui == SAVE_AND_EXIT_UI) {
                    activeUI = SAVE_AND_EXIT_UI;
                    saveBtnCl.setBackground(Utils.getDrawable(R.drawable.btn_film_active));
                    return;
                }
                if (ui == CANCEL_UI) {
                    activeUI = CANCEL_UI;
                    cancelBtnCl.setBackground(Utils.getDrawable(R.drawable.btn_film_active));
                    return;
                }
                if (ui == SELECT_UI) {
                    setSelectUI(true);
                    return;
                }
                if (ui == ALL_BTN_UI) {
                    activeUI = ALL_BTN_UI;
                    setBtnActiveArrow(allBtnCl, allBtnIv);
                    return;
                }
                if (ui == VISIBLE_BTN_UI) {
                    activeUI = VISIBLE_BTN_UI;
                    setBtnActiveArrow(visibleBtnCl, visibleBtnIv);
                    return;
                }
                if (ui == INVISIBLE_BTN_UI) {
                    activeUI = INVISIBLE_BTN_UI;
                    setBtnActiveArrow(invisibleBtnCl, invisibleBtnIv);
                    return;
                }
                // Entering the groups column through the navigation manager always resets it to
                // the top row.
                if (ui == GROUPS_UI) {
                    setGroupsUIStart(true);
                }
            }

            @Override
            public void onKillFocus(int ui) {
                if (ui == SAVE_AND_EXIT_UI) {
                    saveBtnCl.setBackground(Utils.getDrawable(R.drawable.btn_film_inactive));
                    return;
                }
                if (ui == CANCEL_UI) {
                    cancelBtnCl.setBackground(Utils.getDrawable(R.drawable.btn_film_inactive));
                    return;
                }
                if (ui == SELECT_UI) {
                    setSelectUI(false);
                    return;
                }
                if (ui == ALL_BTN_UI) {
                    setBtnInactiveArrow(allBtnCl, allBtnIv);
                    return;
                }
                if (ui == VISIBLE_BTN_UI) {
                    setBtnInactiveArrow(visibleBtnCl, visibleBtnIv);
                    return;
                }
                if (ui == INVISIBLE_BTN_UI) {
                    setBtnInactiveArrow(invisibleBtnCl, invisibleBtnIv);
                }
            }

            @Override
            public void onAction(int ui, IConstants.BUTTON button) {
                if (ui == SAVE_AND_EXIT_UI) {
                    saveSettings();
                    return;
                }
                if (ui == CANCEL_UI) {
                    // отменить все изменения
                    ChannelsManager.shared().getChannelsStart("Constructor: onAction()");
                    ChannelsManager.shared().getChannelsByGroup();
                    back();
                    return;
                }
                if (ui == SELECT_UI) {
                    showSelectDlg();
                    return;
                }
                if (ui == ALL_BTN_UI) {
                    setShowStatus(ALL_STATUS);
                    return;
                }
                if (ui == VISIBLE_BTN_UI) {
                    setShowStatus(VISIBLE_STATUS);
                    return;
                }
                if (ui == INVISIBLE_BTN_UI) {
                    setShowStatus(INVISIBLE_STATUS);
                }
            }
        });

        uiControlManager.addControl(SAVE_AND_EXIT_UI);
        uiControlManager.addControl(CANCEL_UI);
        uiControlManager.addControl(SELECT_UI);
        uiControlManager.addControl(SELECT_DLG_UI);
        uiControlManager.addControl(GROUPS_UI);
        uiControlManager.addControl(CHANNELS_UI);
        uiControlManager.addControl(ALL_BTN_UI);
        uiControlManager.addControl(VISIBLE_BTN_UI);
        uiControlManager.addControl(INVISIBLE_BTN_UI);

        uiControlManager.addAction(SAVE_AND_EXIT_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(CANCEL_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(SELECT_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(ALL_BTN_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(VISIBLE_BTN_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(INVISIBLE_BTN_UI, IConstants.BUTTON.CENTER);

        // Save and Cancel sit side by side, and DOWN from either leads to the filter button. DOWN
        // from the filter button enters the groups column, and the three filter choices form a
        // vertical stack. No motion leads out of the lists; dispatchKeyEvent moves focus out of
        // them itself.
        uiControlManager.addMotion(SAVE_AND_EXIT_UI, CANCEL_UI, IConstants.BUTTON.RIGHT);
        uiControlManager.addMotion(SAVE_AND_EXIT_UI, SELECT_UI, IConstants.BUTTON.LEFT);
        uiControlManager.addMotion(SAVE_AND_EXIT_UI, SELECT_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(CANCEL_UI, SAVE_AND_EXIT_UI, IConstants.BUTTON.LEFT);
        uiControlManager.addMotion(CANCEL_UI, SELECT_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(SELECT_UI, SAVE_AND_EXIT_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(SELECT_UI, SAVE_AND_EXIT_UI, IConstants.BUTTON.RIGHT);
        uiControlManager.addMotion(SELECT_UI, GROUPS_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(ALL_BTN_UI, VISIBLE_BTN_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(VISIBLE_BTN_UI, ALL_BTN_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(VISIBLE_BTN_UI, INVISIBLE_BTN_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(INVISIBLE_BTN_UI, VISIBLE_BTN_UI, IConstants.BUTTON.UP);

        uiControlManager.start(activeUI);
    }

    /**
     * Key routing. After the base class and the null guards, buttons and filter choices receive
     * every key through uiControlManager. In a list with a picked-up row, UP/DOWN releases become
     * moves and all other keys are swallowed. Otherwise LEFT/RIGHT step through the row modes,
     * CENTER runs the current mode, and the rest goes to the recycler view. Only ACTION_UP is
     * acted on inside the lists, so each press counts once.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (super.dispatchKeyEvent(event)) return true;

        // The views are null before binding and after unbinding; the key is then left to the rest
        // of the chain.
        if (groupsRv == null || channelsRv == null) return false;

        if (uiControlManager == null) return false;

        // While a button or filter choice has focus, the manager consumes every key, including the
        // down half of each press.
        if (activeUI == SAVE_AND_EXIT_UI || activeUI == CANCEL_UI || activeUI == SELECT_UI
                || activeUI == ALL_BTN_UI || activeUI == VISIBLE_BTN_UI || activeUI == INVISIBLE_BTN_UI) {
            uiControlManager.dispatchKeyEvent(event);
            return true;
        }

        int code = event.getKeyCode();
        Utils.getKeyInfo(event);

        if (activeUI == GROUPS_UI) {
            // A group is picked up for moving. UP and DOWN releases swap it with its neighbour,
            // and CENTER is passed on so the view can drop it. Every other event, including every
            // key-down, is consumed so the cursor cannot wander.
            if (selectedPosGroups != -1) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (code == KeyEvent.KEYCODE_DPAD_DOWN) {
                        moveGroup(false);
                        return true;
                    } else if (code == KeyEvent.KEYCODE_DPAD_UP) {
                        moveGroup(true);
                        return true;
                    } else if (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER) {
                        uiControlManager.dispatchKeyEvent(event);
                        return groupsRv.dispatchKeyEvent(event);
                    }
                }
                return true;
            } else {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // RIGHT steps the checked group through the modes none, password, show. From
                    // show it moves focus to the channels column. Example: a row with no marks
                    // gets the password mark, a row with the password mark gets show, and a row
                    // with show hands focus to the channels.
                    if (code == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // включаем/выключаем
                        GroupItem item = groupsAdapter.getItem(checkedPosGroups);
                        if (item == null)
                            return true;
                        if (!item.getCheckedPassword() && !item.getCheckedShow()) {
                            item.setCheckedPassword(true);
                            groupsAdapter.notifyDataSetChanged();
                            return true;
                        } else if (!item.getCheckedShow()) {
                            item.setCheckedPassword(false);
                            item.setCheckedShow(true);
                            groupsAdapter.notifyDataSetChanged();
                            return true;
                        } else {
                            setGroupsUI(false);
                            setChannelsUIStart(true);
                            return true;
                        }
                    } else if (code == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // включаем/выключаем
                        GroupItem item = groupsAdapter.getItem(checkedPosGroups);
                        if (item == null)
                            return true;
                        // LEFT steps back from password to none and from show to password. With no
                        // marks nothing matches, and the key falls through to the view.
                        if (item.getCheckedPassword() && !item.getCheckedShow()) {
                            item.setCheckedPassword(false);
                            groupsAdapter.notifyDataSetChanged();
                            return true;
                        } else if (item.getCheckedShow()) {
                            item.setCheckedPassword(true);
                            item.setCheckedShow(false);
                            groupsAdapter.notifyDataSetChanged();
                            return true;
                        }
                    }
                    if (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER) {
                        // включаем/выключаем
                        GroupItem item = groupsAdapter.getItem(checkedPosGroups);
                        if (item == null)
                            return true;
                        // In password mode, a group that already has a password while the main
                        // password is required opens the password check, whose result clears the
                        // group password. Otherwise the group-password dialog opens. In show mode
                        // CENTER flips the group's visibility in memory only.
                        if (item.getCheckedPassword()) {
                            String password = Project.getProject().getDBManager().getPasswordGroup(item.getTitle());
                            if (!Utils.isEmpty(password) && Project.getProject().getDBManager().isNeedPasswordMain())
                                showPasswordDlg(item.getTitle());
                            else
                                showPasswordGroupsDlg(item.getTitle());
                            return true;
                        } else if (item.getCheckedShow()) {
                            item.setShow(!item.getShow());
                            groupsAdapter.notifyDataSetChanged();
                            return true;
                        }
                    }
                    // UP is forwarded first, and setSelectBtn then moves focus to the filter
                    // button if the press came from the top row.
                    if (code == KeyEvent.KEYCODE_DPAD_UP) {
                        uiControlManager.dispatchKeyEvent(event);
                        groupsRv.dispatchKeyEvent(event);
                        return setSelectBtn();
                    }
                    if (code == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (groupsRv == null)
                            return false;
                        // Remembers the row before the move so a later UP can be compared with it.
                        currentCheckedPos = groupsRv.getCheckedPos();
                        uiControlManager.dispatchKeyEvent(event);
                        return groupsRv.dispatchKeyEvent(event);
                    }
                }
                // Key-down events and unhandled releases go to the navigation manager and then to
                // the recycler view, which moves the cursor.
                uiControlManager.dispatchKeyEvent(event);
                return groupsRv.dispatchKeyEvent(event);
            }
        }

        if (activeUI == CHANNELS_UI) {
            // Same picked-up handling as the groups column, applied to channels.
            if (selectedPosChannels != -1) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (code == KeyEvent.KEYCODE_DPAD_DOWN) {
                        moveChannel(false);
                        return true;
                    } else if (code == KeyEvent.KEYCODE_DPAD_UP) {
                        moveChannel(true);
                        return true;
                    } else if (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER) {
                        uiControlManager.dispatchKeyEvent(event);
                        return channelsRv.dispatchKeyEvent(event);
                    }
                }
                return true;
            } else {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // RIGHT steps the checked channel through none, favorite, password, show. At
                    // show no branch matches and the key falls through to the view.
                    if (code == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // включаем/выключаем
                        ChannelItem item = channelsAdapter.getItem(checkedPosChannels);
                        if (item == null)
                            return true;
                        if (!item.getCheckedFavorite() && !item.getCheckedPassword() && !item.getCheckedShow()) {
                            item.setCheckedFavorite(true);
                            channelsAdapter.notifyDataSetChanged();
                            return true;
                        } else if (!item.getCheckedPassword() && !item.getCheckedShow()) {
                            item.setCheckedFavorite(false);
                            item.setCheckedPassword(true);
                            channelsAdapter.notifyDataSetChanged();
                            return true;
                        } else if (!item.getCheckedShow()) {
                            item.setCheckedPassword(false);
                            item.setCheckedShow(true);
                            channelsAdapter.notifyDataSetChanged();
                            return true;
                        }
                    } else if (code == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // включаем/выключаем
                        ChannelItem item = channelsAdapter.getItem(checkedPosChannels);
                        if (item == null)
                            return true;
                        // LEFT steps back: favorite to none, password to favorite, show to
                        // password. With no mode it returns focus to the groups column at the row
                        // it left.
                        if (item.getCheckedFavorite() && !item.getCheckedPassword() && !item.getCheckedShow()) {
                            item.setCheckedFavorite(false);
                            channelsAdapter.notifyDataSetChanged();
                            return true;
                        } else if (item.getCheckedPassword() && !item.getCheckedShow()) {
                            item.setCheckedFavorite(true);
                            item.setCheckedPassword(false);
                            channelsAdapter.notifyDataSetChanged();
                            return true;
                        } else if (item.getCheckedShow()) {
                            item.setCheckedPassword(true);
                            item.setCheckedShow(false);
                            channelsAdapter.notifyDataSetChanged();
                            return true;
                        } else {
                            setChannelsUIStart(false);
                            setGroupsUI(true);
                            return true;
                        }
                    }
                    if (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER) {
                        // включаем/выключаем
                        ChannelItem item = channelsAdapter.getItem(checkedPosChannels);
                        if (item == null)
                            return true;
                        // Favorite and password modes both open the favorites dialog for the
                        // channel. Show mode flips the channel's visibility in memory.
                        if (item.getCheckedFavorite() || item.getCheckedPassword()) {
                            showFavoritesDlg(item);
                            return true;
                        } else if (item.getCheckedShow()) {
                            item.setShow(!item.getShow());
                            channelsAdapter.notifyDataSetChanged();
                            return true;
                        }
                    }
                }
                // Whatever is not handled above moves the channel cursor through the view.
                uiControlManager.dispatchKeyEvent(event);
                return channelsRv.dispatchKeyEvent(event);
            }
        }
        // Reached only for an activeUI that no branch handles, such as SELECT_DLG_UI.
        return false;
    }

    /**
     * Swaps the picked-up group with its upper or lower neighbour. It inserts a second reference
     * to one item and removes the leftover duplicate, then reassigns numbers so each slot keeps
     * its own number. A move off either end, or onto the favorites group, is ignored. Example
     * moving up from row 3: [A(20), B(30)] at rows 2–3 becomes [B(20), A(30)], and groupsNumList
     * records B=20 and A=30.
     */
    private void moveGroup(boolean up) {
        int position = selectedPosGroups; // текущая позиция
        int num1 = groupsList.get(position).getNum(); // текущий
        String title1 = groupsList.get(position).getTitle();

        int posOld = position;
        int posNew;
        int posDel;
        int num2;
        String title2;

        if (up) {
            posNew = position - 1;
            // posDel is the index of the leftover duplicate. Moving up, inserting at position-1
            // pushes the original entry to position+1. Moving down, inserting at position pushes
            // the old neighbour from position+1 to position+2.
            posDel = position + 1;
            if (posNew < 0)
                return;
            num2 = groupsList.get(posNew).getNum();
            title2 = groupsList.get(posNew).getTitle();
            if (title2.contentEquals("favorites_channels"))
                return;
            groupsList.add(posNew, groupsList.get(position));
        } else {
            posNew = position + 1;
            posDel = position + 2;
            if (posNew >= groupsList.size())
                return;
            num2 = groupsList.get(posNew).getNum();
            title2 = groupsList.get(posNew).getTitle();
            if (title2.contentEquals("favorites_channels"))
                return;
            groupsList.add(position, groupsList.get(posNew));
        }

        // удалить пред/след
        groupsList.remove(posDel);

        // изменить номера
        groupsList.get(posOld).setNum(num1);
        groupsList.get(posNew).setNum(num2);

        // The pick-up mark moves with the item, so further presses keep moving the same group.
        groupsAdapter.selectItem(posOld, false);
        groupsAdapter.selectItem(posNew, true);
        selectedPosGroups = posNew;
        checkedPosGroups = posNew;

        // Both new numbers are recorded by title for saveGroups.
        setMovedGroup(title1, num2);
        setMovedGroup(title2, num1);

        // The recycler view tracks cursor and selection separately from the adapter, so both are
        // updated and the moved row is scrolled into view.
        groupsRv.setCheckedPos(checkedPosGroups);
        groupsRv.setSelectedPos(selectedPosGroups);
        groupsRv.scrollToPosition(selectedPosGroups);
        groupsAdapter.notifyDataSetChanged();
    }

    /**
     * Channel counterpart of moveGroup, with the same insert-and-remove swap and number exchange,
     * recorded by id. Unlike groups, no neighbour is exempt. Example moving down from row 0 with
     * numbers 1 and 2: the two channels swap rows, the moved one now has 2 and its neighbour has
     * 1.
     */
    private void moveChannel(boolean up) {
        int position = selectedPosChannels; // текущая позиция
        int id1 = channelsList.get(position).getId();
        int num1 = channelsList.get(position).getNum(); // текущий
        String channel1 = channelsList.get(position).getTitle();

        int posOld = position;
        int posNew;
        int posDel;
        int id2;
        int num2;
        String channel2;

        if (up) {
            posNew = position - 1;
            posDel = position + 1;
            if (posNew < 0)
                return;
            id2 = channelsList.get(posNew).getId();
            num2 = channelsList.get(posNew).getNum();
            channel2 = channelsList.get(posNew).getTitle();
            channelsList.add(posNew, channelsList.get(position));
        } else {
            posNew = position + 1;
            posDel = position + 2;
            if (posNew >= channelsList.size())
                return;
            id2 = channelsList.get(posNew).getId();
            num2 = channelsList.get(posNew).getNum();
            channel2 = channelsList.get(posNew).getTitle();
            channelsList.add(position, channelsList.get(posNew));
        }

        // удалить пред/след
        channelsList.remove(posDel);

        // изменить номера
        channelsList.get(posOld).setNum(num1);
        channelsList.get(posNew).setNum(num2);

        selectedPosChannels = posNew;
        checkedPosChannels = posNew;

        channelsAdapter.setSelectedPos(posNew);
        channelsAdapter.setCheckedPos(checkedPosChannels);

        setMovedChannel(id1, num2);
        setMovedChannel(id2, num1);

        channelsRv.setSelectedPos(selectedPosChannels);
        channelsRv.setCheckedPos(checkedPosChannels);
        channelsRv.scrollToPosition(selectedPosChannels);
        channelsAdapter.notifyDataSetChanged();
    }

    //**********************************************************************************************
    // Dialogs
    //**********************************************************************************************
    public void showPasswordGroupsDlg(String title) {
        // Opens the dialog for a group's password. Nothing happens when the fragment is not
        // attached to an activity.
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        favPswDlgFlag = true;
        PasswordGroupsDlgFragment dialog = PasswordGroupsDlgFragment.newInstance(title, true,
                this::onPasswordGroupsDlgResult);
        dialog.show(activity.getSupportFragmentManager(), "PasswordGroupsDlgFragment");
    }

    /**
     * Refreshes the adapter's row for the group with the password the dialog returned.
     */
    protected void onPasswordGroupsDlgResult(String groupTitle, boolean result, String password) {
        favPswDlgFlag = false;
        centerKeyDownTime = 0;

        if (groupsAdapter == null)
            return;
        groupsAdapter.setGroupPassword(groupTitle, password);
        groupsAdapter.notifyDataSetChanged();
    }

    //**********************************************************************************************
    // Password Dialog
    //**********************************************************************************************
    public void showPasswordDlg(int channelId, String channelTitle) {
        // Password check for a channel. The channel id is passed through to onPasswordDlgResult.
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        favPswDlgFlag = true;
        PasswordDlgFragment dialog = PasswordDlgFragment.newInstance(channelId, channelTitle, LOG_TAG,
                this::onPasswordDlgResult);
        dialog.show(activity.getSupportFragmentManager(), "PasswordDlgFragment");
    }

    /**
     * Group variant of the password check. Channel id 0 tells onPasswordDlgResult that the check
     * concerned the checked group.
     */
    public void showPasswordDlg(String title) {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        favPswDlgFlag = true;
        PasswordDlgFragment dialog = PasswordDlgFragment.newInstance(0, title,
                LOG_TAG, this::onPasswordDlgResult);
        dialog.show(activity.getSupportFragmentManager(), "PasswordDlgFragment");
    }

    /**
     * Returns at once for an empty password. Otherwise it records the main-password time. For id 0
     * it also clears the checked group's password in the database and in the adapter; other ids
     * cause no further change.
     */
    private void onPasswordDlgResult(int channelId, String password) {
        favPswDlgFlag = false;
        if (Utils.isEmpty(password))
            return;

        // реакция на корректный пароль
        Project.getProject().getDBManager().setPasswordMainTime();

        if (channelId == 0) {
            // снимаем пароль с группы
            GroupItem item = groupsAdapter.getItem(checkedPosGroups);
            if (item == null)
                return;
            Project.getProject().getDBManager().setPasswordGroup(item.getTitle(), "");
            groupsAdapter.setGroupPassword(item.getTitle(), "");
            groupsAdapter.notifyDataSetChanged();
            return;
        }
    }

    //**********************************************************************************************
    // Favorites Dialog
    //**********************************************************************************************
    public void showFavoritesDlg(ChannelItem item) {
        // Opens the favorites/password dialog for one channel. A null item or a detached fragment
        // does nothing.
        if (item == null)
            return;
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        favPswDlgFlag = true;
        FavoritesDlgFragment.IFavoritesDlgFragment listener = this::onFavoritesDlgResult;
        FavoritesDlgFragment dialog = FavoritesDlgFragment.newInstance(item.getId(), item.getTitle(), true, listener);

        dialog.show(activity.getSupportFragmentManager(), "FavoritesDlgFragment");
    }

    /**
     * Refreshes the checked channel's row from the dialog's outcome, and id 0 returns early. In
     * the favorites group, a channel whose favorite state changed is removed from the column. The
     * cursor then steps up one row, for example from row 3 to row 2, and stays at 0 from row 0. If
     * no item is left at that row, the groups column takes focus again.
     */
    private void onFavoritesDlgResult(int channelId, boolean favoritesChanged, boolean passwordChanged, String password) {
        favPswDlgFlag = false;
        centerKeyDownTime = 0;

        if (channelId == 0)
            return;

        ChannelItem item = channelsAdapter.getItem(checkedPosChannels);
        if (item == null)
            return;

        if (passwordChanged)
            channelsAdapter.setPassword(item.getTitle(), password);

        if (favoritesChanged) {
            boolean isFavorites = Project.getProject().getDBManager().isFavoritesChannel(channelId);
            channelsAdapter.setFavorites(item.getTitle(), isFavorites);

            if (currentGroup.contentEquals("favorites_channels")) {
                checkedShowGroupsFlag = false;
                item.setCheckedFavorite(false);
                item.setCheckedPassword(false);
                item.setCheckedShow(false);

                channelsAdapter.deleteFavorite(item.getTitle());

                int newPos = checkedPosChannels;
                if (newPos != 0)
                    newPos--;

                if (channelsAdapter.getItem(newPos) == null) {
                    channelsAdapter.notifyDataSetChanged();
                    setGroupsUIStart(true);
                    return;
                }

                checkedPosChannels = newPos;

                channelsAdapter.setCheckedPos(checkedPosChannels);

                channelsRv.setCheckedPos(checkedPosChannels);
                channelsRv.scrollToPosition(checkedPosChannels);
            }
        }
        channelsAdapter.notifyDataSetChanged();
    }

    //**********************************************************************************************
    // BackKeyEvent
    //**********************************************************************************************
    @Override
    protected boolean onBackKeyEvent() {
        // Back unwinds one level at a time. A filter choice goes back to the filter button, and
        // the filter button goes to Save. In a list, Back first drops a picked-up row, then leaves
        // the column: groups go to Save, channels go to groups. From Save or Cancel it reloads
        // channel data through ChannelsManager and closes without writing.
        if (activeUI == ALL_BTN_UI || activeUI == VISIBLE_BTN_UI || activeUI == INVISIBLE_BTN_UI) {
            setSelectUI(true);
            return true;
        }
        if (activeUI == SELECT_UI) {
            setSelectUI(false);
            activeUI = SAVE_AND_EXIT_UI;
            uiControlManager.setCurrentControl(SAVE_AND_EXIT_UI);
            saveBtnCl.setBackground(Utils.getDrawable(R.drawable.btn_film_active));
            return true;
        }

        if (activeUI == GROUPS_UI) {
            // отключаем выделение
            if (selectedPosGroups != -1) {
                selectedPosGroups = -1;
                groupsAdapter.selectItem(checkedPosGroups, false);
                groupsRv.setCheckedPos(checkedPosGroups);
                groupsRv.setSelectedPos(selectedPosGroups);
                groupsAdapter.notifyDataSetChanged();
                return true;
            } else {
                setGroupsUIStart(false);
                activeUI = SAVE_AND_EXIT_UI;
                uiControlManager.setCurrentControl(SAVE_AND_EXIT_UI);
                saveBtnCl.setBackground(Utils.getDrawable(R.drawable.btn_film_active));
                return true;
            }
        }
        if (activeUI == CHANNELS_UI) {
            if (selectedPosChannels != -1) {
                //  если выделен канал
                selectedPosChannels = -1;
                channelsAdapter.setCheckedPos(checkedPosChannels);
                channelsAdapter.setSelectedPos(selectedPosChannels);
                channelsRv.setCheckedPos(checkedPosChannels);
                channelsRv.setSelectedPos(selectedPosChannels);
                channelsAdapter.notifyDataSetChanged();
                return true;
            } else {
                // если нет выделения
                setChannelsUIStart(false);
                setGroupsUI(true);
                return true;
            }
        }
        // назад: перечитываем каналы, закрываем фрагмент
        ChannelsManager.shared().getChannelsStart("Constructor: onBackKeyEvent()");
        ChannelsManager.shared().getChannelsByGroup();
        back();
        return true;
    }

    //**********************************************************************************************
    // Group, Channels control Work
    //**********************************************************************************************
    private void setShowStatus(int status) {
        // Re-filters the groups column. Only choosing ALL while ALL is already active just closes
        // the picker. Any other choice, even the current one, rebuilds both columns and resets the
        // groups cursor, with focus left on the filter button.
        if (showStatus == ALL_STATUS && showStatus == status)
            setSelectUI(true);
        else {
            showStatus = status;

            setSelectUI(true);

            // изменить массивы
            displayDataGroups();
            setGroupsUIStart(false);
        }
    }

    /**
     * Called after UP in the groups column. Example: the cursor was on row 0 before the press
     * (currentCheckedPos 0) and is still on row 0 after it, so the press was at the top. Focus
     * then goes to the filter button and the key counts as handled. Otherwise the new row is
     * remembered and false is returned.
     */
    protected boolean setSelectBtn() {
        if (currentCheckedPos == 0 && groupsRv.getCheckedPos() == 0) {
            setGroupsUIStart(false);
            setSelectUI(true);
            return true;
        } else {
            currentCheckedPos = groupsRv.getCheckedPos();
            return false;
        }
    }

    /**
     * Hides the filter choices and refreshes the label. Then it either gives focus to the filter
     * button with active artwork, or only paints the button inactive without moving focus.
     */
    private void setSelectUI(boolean isActive) {
        selectDlgCl.setVisibility(View.GONE);
        showSelectStatus();
        if (isActive) {
            activeUI = SELECT_UI;
            uiControlManager.setCurrentControl(SELECT_UI);
            selectBtnCl.setBackground(Utils.getDrawable(R.drawable.btn_film_active));
            selectBtnIv.setImageDrawable(Utils.getDrawable(R.drawable.ic_constructor_selected_arrow_active));
        } else {
            selectBtnCl.setBackground(Utils.getDrawable(R.drawable.btn_film_inactive));
            selectBtnIv.setImageDrawable(Utils.getDrawable(R.drawable.ic_constructor_selected_arrow));
        }
    }

    /**
     * Opens the filter choices with focus on the one that matches the current filter, and draws
     * the other two inactive.
     */
    private void showSelectDlg() {
        selectBtnCl.setBackground(Utils.getDrawable(R.drawable.btn_film_inactive));
        selectBtnIv.setImageDrawable(Utils.getDrawable(R.drawable.ic_constructor_selected_arrow_inactive));
        selectDlgCl.setVisibility(View.VISIBLE);
        if (showStatus == ALL_STATUS) {
            activeUI = ALL_BTN_UI;
            uiControlManager.setCurrentControl(ALL_BTN_UI);
            setBtnActiveArrow(allBtnCl, allBtnIv);
            setBtnInactiveArrow(visibleBtnCl, visibleBtnIv);
            setBtnInactiveArrow(invisibleBtnCl, invisibleBtnIv);
        } else if (showStatus == VISIBLE_STATUS) {
            activeUI = VISIBLE_BTN_UI;
            uiControlManager.setCurrentControl(VISIBLE_BTN_UI);
            setBtnInactiveArrow(allBtnCl, allBtnIv);
            setBtnActiveArrow(visibleBtnCl, visibleBtnIv);
            setBtnInactiveArrow(invisibleBtnCl, invisibleBtnIv);
        } else {
            activeUI = INVISIBLE_BTN_UI;
            uiControlManager.setCurrentControl(INVISIBLE_BTN_UI);
            setBtnInactiveArrow(allBtnCl, allBtnIv);
            setBtnInactiveArrow(visibleBtnCl, visibleBtnIv);
            setBtnActiveArrow(invisibleBtnCl, invisibleBtnIv);
        }
    }

    /**
     * The focused filter choice gets the active background and a visible arrow. The null check
     * covers unbound views.
     */
    private void setBtnActiveArrow(ConstraintLayout cl, ImageView iv) {
        if (cl == null) return;
        cl.setBackground(getDrawable(R.drawable.btn_constructor_select_active));
        iv.setVisibility(View.VISIBLE);
    }

    /**
     * The inactive look: plain background with the arrow hidden.
     */
    private static void setBtnInactiveArrow(ConstraintLayout cl, ImageView iv) {
        if (cl == null) return;
        cl.setBackground(getDrawable(R.drawable.btn_constructor_select_inactive));
        iv.setVisibility(View.GONE);
    }

    /**
     * Moves focus into or out of the groups column while keeping the cursor row. It is used when
     * coming back from the channels column.
     */
    private void setGroupsUI(boolean isActive) {
        if (groupsAdapter == null || groupsRv == null)
            return;
        if (isActive) {
            activeUI = GROUPS_UI;
            uiControlManager.setCurrentControl(GROUPS_UI);
            groupsAdapter.checkItem(checkedPosGroups, true);
            groupsRv.requestFocus();
            groupsRv.setCheckedPos(checkedPosGroups);
            groupsRv.scrollToPosition(checkedPosGroups);
            groupsAdapter.notifyDataSetChanged();
        } else {
            groupsAdapter.checkItem(checkedPosGroups, false);
            groupsRv.setCheckedPos(checkedPosGroups);
            groupsRv.clearFocus();
            groupsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Works like setGroupsUI but resets the cursor to row 0 and drops every check and pick-up
     * mark. Leaving also resets currentCheckedPos so the next top-row test in setSelectBtn starts
     * fresh.
     */
    private void setGroupsUIStart(boolean isActive) {
        if (groupsAdapter == null || groupsRv == null)
            return;
        if (isActive) {
            activeUI = GROUPS_UI;
            uiControlManager.setCurrentControl(GROUPS_UI);
            checkedPosGroups = 0;
            selectedPosGroups = -1;
            groupsAdapter.clearCheckedSelected();
            groupsAdapter.checkItem(checkedPosGroups, true);
            groupsRv.requestFocus();
            groupsRv.setCheckedPos(checkedPosGroups);
            groupsRv.scrollToPosition(checkedPosGroups);
            groupsAdapter.notifyDataSetChanged();
        } else {
            currentCheckedPos = 0;
            checkedPosGroups = 0;
            selectedPosGroups = -1;
            groupsAdapter.clearCheckedSelected();
            groupsRv.scrollToPosition(checkedPosGroups);
            groupsRv.clearFocus();
            groupsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Entering the channels column puts the cursor on row 0 with all mode marks cleared. Leaving
     * it removes the cursor (-1) and scrolls back to the top.
     */
    private void setChannelsUIStart(boolean isActive) {
        if (groupsAdapter == null || groupsRv == null)
            return;
        if (isActive) {
            activeUI = CHANNELS_UI;
            uiControlManager.setCurrentControl(CHANNELS_UI);
            checkedPosChannels = 0;
            selectedPosChannels = -1;
            channelsAdapter.clearCheckedFavoritesPasswordShow();
            channelsAdapter.setCheckedPos(checkedPosChannels);
            channelsAdapter.setSelectedPos(selectedPosChannels);
            channelsRv.requestFocus();
            channelsRv.setCheckedPos(checkedPosChannels);
            channelsRv.scrollToPosition(checkedPosChannels);
            channelsAdapter.notifyDataSetChanged();
        } else {
            checkedPosChannels = -1;
            selectedPosChannels = -1;
            channelsAdapter.clearCheckedFavoritesPasswordShow();
            channelsAdapter.setCheckedPos(checkedPosChannels);
            channelsAdapter.setSelectedPos(selectedPosChannels);
            channelsRv.setCheckedPos(checkedPosChannels);
            channelsRv.setSelectedPos(selectedPosChannels);
            channelsRv.scrollToPosition(0);
            groupsRv.clearFocus();
            channelsAdapter.notifyDataSetChanged();
        }
    }

    //******************************************************************************************************************
    // Display Groups Data
    //******************************************************************************************************************
    protected void displayDataGroups() {
        // Rebuilds the groups column from groupsAllList. It skips three system titles and any
        // group that does not match the filter, and resets the cursor to row 0. It then sets
        // currentGroup to the first remaining group, or "" when none remain, updates the header
        // and refreshes the channels column. If groupsAllList is empty it only logs, and the
        // adapter keeps its previous list.
        if (groupsAdapter == null || groupsRv == null)
            return;
        groupsList = new ArrayList<>();
        if (groupsAllList.isEmpty()) {
            L.log(LOG_TAG, "displayDataGroups(): Error! : groups size = 0", LOG_TAG, 4);
            return;
        }

        Collections.sort(groupsAllList, (o1, o2) -> o1.getNum() - o2.getNum());

        // get filtered list
        for (GroupItem item : groupsAllList) {
            if (item.getTitle().contentEquals("Все каналы"))
                continue;
            if (item.getTitle().contentEquals("recent_channels"))
                continue;
            if (item.getTitle().contentEquals("constructor_not_group"))
                continue;
            if (showStatus == VISIBLE_STATUS && !item.getShow())
                continue;
            if (showStatus == INVISIBLE_STATUS && item.getShow())
                continue;
            groupsList.add(item);
        }

        // Each rebuild starts the groups cursor at the top and drops any picked-up row.
        checkedPosGroups = 0;
        selectedPosGroups = -1;

        groupsAdapter.setGroupsList(groupsList);
        groupsAdapter.checkItem(checkedPosGroups, true);
        groupsRv.setCheckedPos(checkedPosGroups);
        groupsRv.setSelectedPos(selectedPosGroups);
        groupsRv.scrollToPosition(checkedPosGroups);

        currentGroup = groupsList.isEmpty() ? "" : groupsList.get(0).getTitle();
        GroupItem item = groupsAdapter.getItem(checkedPosGroups);
        selectedGroupTv.setText(item == null ? getStringUI(R.string.group_) :
                Utils.getString("%s %s", getStringUI(R.string.group_), getValidGroupTitle(item.getTitle())));

        groupsAdapter.notifyDataSetChanged();

        displayDataChannels();
    }

    //******************************************************************************************************************
    // GroupsAdapter
    //******************************************************************************************************************
    protected void initGroupsAdapter() {
        // Groups column delegate. selectItem picks up or drops a row for moving. checkItem follows
        // the cursor, carries the column mode across rows and reloads the channels for the newly
        // checked group. The other callbacks do nothing.
        groupsAdapter = new ConstructorGroupsAdapter(getActivity());
        groupsRv.setLayoutManager(new FastLinearLayoutManager(getActivity()));
        groupsRv.setItemAnimator(null);
        groupsRv.setAdapter(groupsAdapter);
        groupsRv.setHideFastScroll(true);
        groupsRv.setFastMode(true);
        groupsRv.setNewScrollMode(false);
        groupsRv.setDelegate(new FastRecyclerView.FastRecyclerViewDelegate() {
            @Override
            public void startScrolling() {

            }

            @Override
            public void stopScrolling() {

            }

            @Override
            public void selectItem(int position, int section, boolean isSelected) {
                // Pressing again on the picked-up row drops it. Row 0 can never be picked up.
                if (!isSelected) {
                    groupsAdapter.selectItem(position, false);
                    return;
                }
                if (selectedPosGroups == position) {
                    selectedPosGroups = -1;
                    return;
                }
                if (position == 0) {
                    selectedPosGroups = -1;
                    return;
                }
                selectedPosGroups = position;
                groupsAdapter.selectItem(position, true);
            }

            @Override
            public void checkItem(int position, int section, boolean isChecked, boolean isSelected) {
                // When the cursor leaves a row, that row's marks are copied to the carry flags.
                // The row itself keeps its marks here, unlike in the channels delegate.
                if (!isChecked) {
                    // если покидаем группу, сохраняем данные во временные переменные
                    GroupItem item = groupsAdapter.getItem(checkedPosGroups);
                    if (item == null)
                        return;

                    checkedShowGroupsPasswordFlag = item.getCheckedPassword();
                    checkedShowGroupsFlag = item.getCheckedShow();

                    groupsAdapter.checkItem(position, false);
                    return;
                }
                groupsAdapter.checkItem(position, true);

                GroupItem item = groupsAdapter.getItem(position);
                if (item == null)
                    return;

                selectedGroupTv.setText(Utils.getString("%s %s",
                        ConstructorFragment.this.getStringUI(R.string.group_), getValidGroupTitle(item.getTitle())));

                // Every cursor move onto a group rebuilds the channels column for it, which also
                // resets the channel cursor.
                checkedPosGroups = position;

                // если передвинулись в новую группу, проставляем значения из временных переменных
                if (checkedShowGroupsPasswordFlag)
                    item.setCheckedPassword(true);
                if (checkedShowGroupsFlag)
                    item.setCheckedShow(true);
                currentGroup = item.getTitle();
                displayDataChannels();
            }

            @Override
            public void navigateFastCursor(double progress, boolean last) {

            }

            @Override
            public void leftDown() {

            }

            @Override
            public void showFastScroll(boolean show, double ratio) {

            }

            @Override
            public void setItemsUpDownPos(int upPos, int downPos) {

            }
        });
    }

    // системные группы
    private String getValidGroupTitle(final String title) {
        // Maps the internal favorites title to its localized name for display. Other titles pass
        // through unchanged.
        if (title.contentEquals("favorites_channels"))
            return IPTVApplication.getStringUI(R.string.favorites_channels);
        return title;
    }

    //******************************************************************************************************************
    // Display Channels Data
    //******************************************************************************************************************
    private void displayDataChannels() {
        // Builds the channels column from channelsAllList sorted by number. Channels whose group
        // is "Все каналы" are always kept. For the favorites group the others are kept by their
        // favorite flag; otherwise they are kept by an exact group title match. Cursor and pick-up
        // reset to -1, so no row is highlighted until focus enters the column.
        if (channelsAdapter == null || channelsRv == null)
            return;

        channelsList = new ArrayList<>();

        Collections.sort(channelsAllList, (o1, o2) -> o1.getNum() - o2.getNum());

        // filter channels
        for (ChannelItem item : channelsAllList) {
            // This check runs before the group filter, so such channels appear under every group.
            if (item.getGroup().contentEquals("Все каналы")) {
                channelsList.add(item);
                continue;
            }
            if (currentGroup.contentEquals("favorites_channels")) {
                if (!item.isFavorite())
                    continue;
            } else {
                if (!item.getGroup().contentEquals(currentGroup))
                    continue;
            }
            channelsList.add(item);
        }

        checkedPosChannels = -1;
        selectedPosChannels = -1;

        channelsAdapter.setList(channelsList);
        channelsAdapter.setCheckedPos(checkedPosChannels);
        channelsAdapter.setSelectedPos(selectedPosChannels);

        channelsRv.setCheckedPos(checkedPosChannels);
        channelsRv.setSelectedPos(selectedPosChannels);
        channelsRv.scrollToPosition(checkedPosChannels);

        channelsAdapter.notifyDataSetChanged();
    }

    //******************************************************************************************************************
    // Channels Adapter
    //******************************************************************************************************************
    private void initChannelsAdapter() {
        // Channels column delegate. selectItem toggles the pick-up on a row, and unlike the groups
        // column row 0 is allowed. checkItem moves the channel cursor and carries the mode marks
        // to the new row.
        channelsAdapter = new ConstructorChannelsAdapter(getActivity());
        channelsRv.setLayoutManager(new FastLinearLayoutManager(getActivity()));
        channelsRv.setItemAnimator(null);
        channelsRv.setAdapter(channelsAdapter);
        channelsRv.setReverseOn(false);
        channelsRv.setHideFastScroll(true);
        channelsRv.setFastMode(true);
        channelsRv.setNewScrollMode(false);
        channelsRv.setDelegate(new FastRecyclerView.FastRecyclerViewDelegate() {
            @Override
            public void startScrolling() {

            }

            @Override
            public void stopScrolling() {

            }

            @Override
            public void selectItem(int position, int section, boolean isSelected) {
                if (!isSelected)
                    return;
                // Selecting the already picked-up row drops it, and the adapter is told in both
                // cases so the row redraws.
                if (selectedPosChannels == position) {
                    selectedPosChannels = -1;
                    channelsAdapter.setSelectedPos(selectedPosChannels);
                    return;
                }
                selectedPosChannels = position;
                channelsAdapter.setSelectedPos(selectedPosChannels);
            }

            @Override
            public void checkItem(int position, int section, boolean isChecked, boolean isSelected) {
                // Marks are copied to the carry flags and then cleared on the row being left, so
                // only the cursor row shows a mode.
                if (!isChecked) {
                    ChannelItem item = channelsAdapter.getItem(checkedPosChannels);
                    if (item == null)
                        return;
                    checkedShowChannelsFavoritesFlag = item.getCheckedFavorite();
                    checkedShowChannelsPasswordFlag = item.getCheckedPassword();
                    checkedShowChannelsFlag = item.getCheckedShow();

                    item.setCheckedFavorite(false);
                    item.setCheckedPassword(false);
                    item.setCheckedShow(false);
                    return;
                }

                checkedPosChannels = position;

                channelsAdapter.setCheckedPos(position);

                ChannelItem item = channelsAdapter.getItem(position);
                if (item == null)
                    return;

                checkedPosChannels = position;

                if (checkedShowChannelsFavoritesFlag)
                    item.setCheckedFavorite(true);
                if (checkedShowChannelsPasswordFlag)
                    item.setCheckedPassword(true);
                if (checkedShowChannelsFlag)
                    item.setCheckedShow(true);
            }

            @Override
            public void navigateFastCursor(double progress, boolean last) {

            }

            @Override
            public void leftDown() {

            }

            @Override
            public void showFastScroll(boolean show, double ratio) {

            }

            @Override
            public void setItemsUpDownPos(int upPos, int downPos) {

            }
        });
    }

    /**
     * Label of the filter button. A status outside the three constants leaves it blank.
     */
    private void showSelectStatus() {
        String text = showStatus == ALL_STATUS ? getStringUI(R.string.all) : "";
        text = showStatus == VISIBLE_STATUS ? getStringUI(R.string.visible) : text;
        text = showStatus == INVISIBLE_STATUS ? getStringUI(R.string.hidden) : text;
        selectStatusBtnTv.setText(text);
    }

    private String getActiveUIName() {
        // Text label of activeUI. The three filter choice controls map to an empty string.
        if (activeUI == SAVE_AND_EXIT_UI)
            return "SAVE_AND_EXIT_UI = 1";
        else  if (activeUI == CANCEL_UI)
            return "CANCEL_UI = 2";
        else  if (activeUI == SELECT_UI)
            return "SELECT_UI = 3";
        else  if (activeUI == SELECT_DLG_UI)
            return "SELECT_DLG_UI = 4";
        else  if (activeUI == GROUPS_UI)
            return "GROUPS_UI = 5";
        else  if (activeUI == CHANNELS_UI)
            return "CHANNELS_UI = 6";
        else
            return "";
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
