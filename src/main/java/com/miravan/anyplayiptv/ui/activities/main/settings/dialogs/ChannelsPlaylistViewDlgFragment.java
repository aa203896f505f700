/*
 * A full-screen dialog with a transparent background lets the user pick the default channel
 * playlist view: sidebar, list or tile. On creation it reads the stored choice, draws all three
 * options as inactive, then starts remote-key focus on the stored option through a
 * UIControlManager. That manager links four positions in a vertical chain: sidebar, list, table,
 * back. Picking an option by click or CENTER saves the "playlist_view" setting and dismisses. On
 * dismiss, the static listener receives currentPlaylistView and is cleared.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings.dialogs;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.Objects;

public class ChannelsPlaylistViewDlgFragment extends BaseDialogFragment {
    public static final String LOG_TAG  = "ChannelsPlaylistViewDlg";

    /**
     * Position ids given to UIControlManager and also the values held by activeUI and
     * currentPlaylistView. TABLE_UI stands for the stored value "tile".
     */
    public static final int BACK_UI = 1;
    public static final int SIDEBAR_UI = 2;
    public static final int LIST_UI = 3;
    public static final int TABLE_UI = 4;

    /**
     * activeUI is the focused position. currentPlaylistView is the stored or newly chosen view. A
     * button shows its selected arrow only when the two are equal.
     */
    int activeUI;
    int currentPlaylistView;

    /**
     * Stays null until setNavigation runs, so dispatchKeyEvent consumes nothing before then.
     */
    UIControlManager uiControlManager;

    @BindView(R.id.headerTv_ChannelsPlaylistViewDlgFrag)
    TextView headerTv;
    @BindView(R.id.sidebarBtnCl_ChannelsPlaylistViewDlgFrag)
    ConstraintLayout sidebarBtnCl;
    @BindView(R.id.sidebarIv_ChannelsPlaylistViewDlgFrag)
    ImageView sidebarIv;
    @BindView(R.id.sidebarSelectedTv_ChannelsPlaylistViewDlgFrag)
    TextView sidebarSelectedTv;
    @BindView(R.id.sidebarSelectedIv_ChannelsPlaylistViewDlgFrag)
    ImageView sidebarSelectedIv;
    @BindView(R.id.listBtnCl_ChannelsPlaylistViewDlgFrag)
    ConstraintLayout listBtnCl;
    @BindView(R.id.listIv_ChannelsPlaylistViewDlgFrag)
    ImageView listIv;
    @BindView(R.id.listSelectedTv_ChannelsPlaylistViewDlgFrag)
    TextView listSelectedTv;
    @BindView(R.id.listSelectedIv_ChannelsPlaylistViewDlgFrag)
    ImageView listSelectedIv;
    @BindView(R.id.tableBtnCl_ChannelsPlaylistViewDlgFrag)
    ConstraintLayout tableBtnCl;
    @BindView(R.id.tableIv_ChannelsPlaylistViewDlgFrag)
    ImageView tableIv;
    @BindView(R.id.tableSelectedTv_ChannelsPlaylistViewDlgFrag)
    TextView tableSelectedTv;
    @BindView(R.id.tableSelectedIv_ChannelsPlaylistViewDlgFrag)
    ImageView tableSelectedIv;

    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;
    @BindView(R.id.backTv_BackBtnView)
    TextView backTv;

    @BindView(R.id.timeTv_HeaderView)
    TimeTextView timeTv;

    /**
     * Receives SIDEBAR_UI, LIST_UI or TABLE_UI, because currentPlaylistView is never set to
     * BACK_UI.
     */
    public interface IChannelsPlaylistViewDlgFragment {
        void onPlaylistUpdatingResult(int currentPlaylistViewUI);
    }

    /**
     * The listener is static, so it is shared by every instance. Each newInstance call replaces
     * it, and onDismiss clears it after notifying it.
     */
    private static IChannelsPlaylistViewDlgFragment listener;

    /**
     * The listener is stored statically, so a second call before an earlier dialog is dismissed
     * sends that dialog's result to the newer listener.
     */
    public static ChannelsPlaylistViewDlgFragment newInstance(IChannelsPlaylistViewDlgFragment listener) {
        ChannelsPlaylistViewDlgFragment.listener = listener;

        ChannelsPlaylistViewDlgFragment fragment = new ChannelsPlaylistViewDlgFragment();

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_channels_playlist_view, container, false);

        // The views bound here are usable only after this call. The Unbinder goes into the
        // inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        L.log(LOG_TAG, "onViewCreated()", "Channels List", 1);

        final Dialog dialog = getDialog();
        // If the fragment has no dialog, all setup below is skipped, including navigation, so key
        // events are never consumed.
        if (dialog == null) return;

        // requireNonNull fails fast if the dialog has no window. The next two calls reuse the same
        // window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        setBlur(dialog.getWindow());

        timeTv.setAct(getActivity());

        sidebarSelectedTv.setText(getStringUI(R.string.sidebar));
        listSelectedTv.setText(getStringUI(R.string.list));
        tableSelectedTv.setText(getStringUI(R.string.tile));

        headerTv.setText(getStringUI(R.string.default_channels_playlist_view));
        backTv.setText(getStringUI(R.string.back));

        // Order matters: buttons are reset first, then activeUI is chosen, and only then can
        // setNavigation start focus at that position.
        clearButtons();
        setCurrentPlaylistView();
        setNavigation();
    }

    private void setCurrentPlaylistView() {
        // Defaults to sidebar. A stored value matching none of the three strings leaves both
        // fields at SIDEBAR_UI.
        activeUI = SIDEBAR_UI;
        currentPlaylistView = SIDEBAR_UI;

        final String s = Utils.getPlaylistView();
        L.log(LOG_TAG, "setCurrentPlaylistView(): activeUI = " + activeUI + " : currentPlaylistView = " + currentPlaylistView + " : " + s, "Channels List");

        // Example: a stored "list" sets both fields to LIST_UI (3), so focus starts on the list
        // button with its selected arrow shown.
        if (s.contentEquals("sidebar")) {
            activeUI = SIDEBAR_UI;
            currentPlaylistView = SIDEBAR_UI;
            L.log(LOG_TAG, "setCurrentPlaylistView(): s = " + s + " : -> return", "Channels List");
            return;
        }
        if (s.contentEquals("list")) {
            activeUI = LIST_UI;
            currentPlaylistView = LIST_UI;
            L.log(LOG_TAG, "setCurrentPlaylistView(): s = " + s + " : -> return", "Channels List");
            return;
        }
        if (s.contentEquals("tile")) {
            activeUI = TABLE_UI;
            currentPlaylistView = TABLE_UI;
            L.log(LOG_TAG, "setCurrentPlaylistView(): s = " + s, "Channels List");
            return;
        }
    }

    private void setSidebarView() {
        L.log(LOG_TAG, "setSidebarView(): SIDEBAR_UI : currentPlaylistView = SIDEBAR_UI : " + getStringUI(R.string.sidebar), "Channels List");

        // Set before dismiss() so onDismiss reports the new choice to the listener.
        currentPlaylistView = SIDEBAR_UI;

        // Stores the same strings that setCurrentPlaylistView matches, so a saved choice is
        // recognised when the dialog is opened again.
        Project.getProject().getDBManager().setSettingsValue("playlist_view", "sidebar");
        dismiss();
    }

    /**
     * Sidebar button onclick listener.
     * */
    @OnClick(R.id.sidebarBtnCl_ChannelsPlaylistViewDlgFrag)
    void onSidebarBtnClClick() {
        setSidebarView();
    }

    /**
     * List button onclick listener.
     * */
    @OnClick(R.id.listBtnCl_ChannelsPlaylistViewDlgFrag)
    void onListBtnClClick() {
        setListView();
    }

    private void setListView() {
        L.log(LOG_TAG, "setListView(): LIST_UI : currentPlaylistView = LIST_UI : " + getStringUI(R.string.list), "Channels List");

        currentPlaylistView = LIST_UI;

        Project.getProject().getDBManager().setSettingsValue("playlist_view", "list");
        dismiss();
    }

    /**
     * Table button onclick listener.
     * */
    @OnClick(R.id.tableBtnCl_ChannelsPlaylistViewDlgFrag)
    void onTableBtnClClick() {
        setTableView();
    }
    private void setTableView() {
        L.log(LOG_TAG, "setTableView(): TABLE_UI : currentPlaylistView = TABLE_UI : " + getStringUI(R.string.tile), "Channels List");

        currentPlaylistView = TABLE_UI;

        Project.getProject().getDBManager().setSettingsValue("playlist_view", "tile");
        dismiss();
    }

    /**
     * Clear buttons states
     * */
    private void clearButtons() {
        // Each option is drawn unfocused and without the selected arrow. The focus callbacks then
        // redraw the focused one, with the arrow when it matches the stored view.
        setInactiveBtnImageArrowSelected(sidebarBtnCl, sidebarIv, sidebarSelectedIv, R.drawable.ic_channels_view_list_blue, false);
        setInactiveBtnImageArrowSelected(listBtnCl, listIv, listSelectedIv, R.drawable.ic_channels_view_sputnik_blue, false);
        setInactiveBtnImageArrowSelected(tableBtnCl, tableIv, tableSelectedIv, R.drawable.ic_channels_view_table_blue, false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Returns false while navigation is not set up, leaving the key unconsumed.
        return uiControlManager != null && uiControlManager.dispatchKeyEvent(keyEvent);
    }

    private void setNavigation() {
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            @Override
            public void onSetFocus(int pos) {
                // activeUI is updated before the button is redrawn, so the arrow test compares the
                // newly focused position with the stored view.
                if (pos == BACK_UI) {
                    L.log(LOG_TAG, "setNavigation(): onSetFocus(): BACK_UI " + pos + " : activeUI = " + activeUI + " -> " + BACK_UI, false, false, "UIControlManager");
                    activeUI = BACK_UI;
                    setActiveBackBtn(backBtnCl, backIv);
                }
                else if (pos == SIDEBAR_UI) {
                    L.log(LOG_TAG, "setNavigation(): onSetFocus(): SIDEBAR_UI " + pos + " : activeUI = " + activeUI + " -> " + SIDEBAR_UI, false, false, "UIControlManager");
                    activeUI = SIDEBAR_UI;
                    setActiveBtnImageArrowSelected(sidebarBtnCl, sidebarIv, sidebarSelectedIv, R.drawable.ic_channels_view_list_white, activeUI == currentPlaylistView);
                }
                else if (pos == LIST_UI) {
                    L.log(LOG_TAG, "setNavigation(): onSetFocus(): LIST_UI " + pos + " : activeUI = " + activeUI + " -> " + LIST_UI, false, false, "UIControlManager");
                    activeUI = LIST_UI;
                    setActiveBtnImageArrowSelected(listBtnCl, listIv, listSelectedIv, R.drawable.ic_channels_view_sputnik_white, activeUI == currentPlaylistView);
                }
                else if (pos == TABLE_UI) {
                    L.log(LOG_TAG, "setNavigation(): onSetFocus(): SIDEBAR_UI " + pos + " : activeUI = " + activeUI + " -> " + TABLE_UI, false, false, "UIControlManager");
                    activeUI = TABLE_UI;
                    setActiveBtnImageArrowSelected(tableBtnCl, tableIv, tableSelectedIv, R.drawable.ic_channels_view_table_white, activeUI == currentPlaylistView);
                }
            }

            @Override
            public void onKillFocus(int pos) {
                // The arrow test reads activeUI as it stands. It reflects the button losing focus
                // only if UIControlManager calls onKillFocus before onSetFocus for the next
                // position.
                if (pos == BACK_UI) {
                    L.log(LOG_TAG, "setNavigation(): onKillFocus(): BACK_UI " + pos + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBackBtn(backBtnCl, backIv);
                }
                else if (pos == SIDEBAR_UI) {
                    L.log(LOG_TAG, "setNavigation(): onKillFocus(): LIST_UI " + pos + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnImageArrowSelected(sidebarBtnCl, sidebarIv, sidebarSelectedIv, R.drawable.ic_channels_view_list_blue, activeUI == currentPlaylistView);
                }
                else if (pos == LIST_UI) {
                    L.log(LOG_TAG, "setNavigation(): onKillFocus(): SIDEBAR_UI " + pos + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnImageArrowSelected(listBtnCl, listIv, listSelectedIv, R.drawable.ic_channels_view_sputnik_blue, activeUI == currentPlaylistView);
                }
                else if (pos == TABLE_UI) {
                    L.log(LOG_TAG, "setNavigation(): onKillFocus(): TABLE_UI " + pos + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnImageArrowSelected(tableBtnCl, tableIv, tableSelectedIv, R.drawable.ic_channels_view_table_blue, activeUI == currentPlaylistView);
                }
            }

            @Override
            public void onAction(int pos, IConstants.BUTTON action) {
                // Any registered key on the back position closes the dialog without saving. The
                // listener still gets the unchanged view.
                if (pos == BACK_UI) {
                    L.log(LOG_TAG, "setNavigation(): onAction(): BACK_UI " + pos + " : " + action.name() + " : -> closeFragment()", false, false, "UIControlManager");
                    dismiss();
                }
                else if (pos == SIDEBAR_UI) {
                    // CENTER on an option saves it and closes. BACK closes without saving.
                    if (action == IConstants.BUTTON.CENTER) {
                        L.log(LOG_TAG, "onCenterKeyUp(): CENTER : SIDEBAR_UI : -> showChannelsPlaylistViewDlg()", false, false, "UIControlManager");
                        setSidebarView();
                    }
                    else {
                        L.log(LOG_TAG, "setNavigation(): onAction(): SIDEBAR_UI " + pos + " : " + action.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");
                        dismiss();
                    }
                }
                else if (pos == LIST_UI) {
                    if (action == IConstants.BUTTON.CENTER) {
                        L.log(LOG_TAG, "setNavigation(): onAction(): LIST_UI " + pos + " : CENTER : -> editPassword()", false, false, "UIControlManager");
                        setListView();
                    }
                    else {
                        L.log(LOG_TAG, "setNavigation(): onAction(): LIST_UI " + pos + " : " + action.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");
                        dismiss();
                    }
                }
                else if (pos == TABLE_UI) {
                    if (action == IConstants.BUTTON.CENTER) {
                        L.log(LOG_TAG, "setNavigation(): onAction(): TABLE_UI " + pos + " : CENTER : -> showPlayerSettingsDlg()", false, false, "UIControlManager");
                        setTableView();
                    }
                    else {
                        L.log(LOG_TAG, "setNavigation(): onAction(): TABLE_UI " + pos + " : " + action.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");
                        dismiss();
                    }
                }
            }
        });

        // The four positions registered for focus. Only CENTER and BACK are given as actions for
        // each of them.
        uiControlManager.addControl(SIDEBAR_UI);
        uiControlManager.addControl(LIST_UI);
        uiControlManager.addControl(TABLE_UI);
        uiControlManager.addControl(BACK_UI);

        uiControlManager.addAction(SIDEBAR_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(SIDEBAR_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(LIST_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(LIST_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(TABLE_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(TABLE_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.BACK);

        // The motions form a chain: sidebar, list, table, back. There is no wrap-around, since UP
        // from sidebar and DOWN from back are not added.
        uiControlManager.addMotion(SIDEBAR_UI, LIST_UI, IConstants.BUTTON.DOWN);

        uiControlManager.addMotion(LIST_UI, SIDEBAR_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(LIST_UI, TABLE_UI, IConstants.BUTTON.DOWN);

        uiControlManager.addMotion(TABLE_UI, LIST_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(TABLE_UI, BACK_UI, IConstants.BUTTON.DOWN);

        uiControlManager.addMotion(BACK_UI, TABLE_UI, IConstants.BUTTON.UP);

        // Focus starts on the stored view rather than always on the first button.
        uiControlManager.start(activeUI);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the header clock stopped in onStop.
        if (timeTv != null) timeTv.startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops the header clock while the dialog is not shown.
        timeTv.stopTimer();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Without a listener, the dialog just closes and nothing is reported.
        if (listener == null) {
            super.onDismiss(dialog);
            return;
        }

        // Reports the newly chosen view, or the stored one when the dialog was closed without a
        // choice.
        listener.onPlaylistUpdatingResult(currentPlaylistView);
        // Cleared after one report, so a later dismiss reaches no listener until newInstance sets
        // one again.
        listener = null;

        super.onDismiss(dialog);
    }

    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
        // Closes without saving. onDismiss still reports the current view.
        dismiss();
    }
}
