/*
 * Lets the user pick one of three channel playlist views (list, sputnik, table) with
 * remote-control keys. The saved choice lives in the database setting "playlist_view" and is
 * compared against the matching string resources. Two int fields hold the state: activeUI is the
 * focused item, and currentPlaylistView is the saved view, whose button shows the selected marker.
 * The key handlers move focus through a back button and a column of three buttons, and the center
 * key saves the focused view and leaves the screen.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;

public class ChannelsPlaylistViewFragment extends BaseFragment {

    @BindView(R.id.listBtnCl_ChannelsPlaylistViewFrag)
    ConstraintLayout listBtnCl;
    @BindView(R.id.listIv_ChannelsPlaylistViewFrag)
    ImageView listIv;
    @BindView(R.id.listSelectedIv_ChannelsPlaylistViewFrag)
    ImageView listSelectedIv;
    @BindView(R.id.sputnikBtnCl_ChannelsPlaylistViewFrag)
    ConstraintLayout sputnikBtnCl;
    @BindView(R.id.sputnikIv_ChannelsPlaylistViewFrag)
    ImageView sputnikIv;
    @BindView(R.id.sputnikSelectedIv_ChannelsPlaylistViewFrag)
    ImageView sputnikSelectedIv;
    @BindView(R.id.tableBtnCl_ChannelsPlaylistViewFrag)
    ConstraintLayout tableBtnCl;
    @BindView(R.id.tableIv_ChannelsPlaylistViewFrag)
    ImageView tableIv;
    @BindView(R.id.tableSelectedIv_ChannelsPlaylistViewFrag)
    ImageView tableSelectedIv;

    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;
    @BindView(R.id.timeTv_HeaderView)
    TextView timeTv;

    public static final String TAG = "ChannelsPlaylistView: ";

    /**
     * Focus and view ids all differ from 0, the default of an unset int field, so an unset state
     * matches no branch of the key handlers.
     */
    public static final int BACK_UI = 1;
    public static final int LIST_UI = 2;
    public static final int SPUTNIK_UI = 3;
    public static final int TABLE_UI = 4;

    /**
     * Cast in onCreate, so the fragment must be hosted by MainActivity or the cast throws
     * ClassCastException.
     */
    MainActivity act;
    /**
     * Item that has focus, one of the four *_UI constants; every key handler branches on it.
     */
    int activeUI;
    /**
     * Saved view as read in setCurrentPlaylistView; it only decides which button carries the
     * selected marker and never changes while the screen is open, because the center key saves and
     * leaves at once.
     */
    int currentPlaylistView;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (IConstants.SL_OI) log(TAG, "onCreate()");
        act = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_channels_playlist_view, container, false);
        // The binding is kept in the inherited unbinder field; before this call the @BindView
        // fields are still null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (IConstants.SL_OI) log(TAG, "onViewCreated()");
        // Removes the no-limits layout flag from the host window so this screen lays out within
        // the normal window bounds.
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        act.updateDateTimeUI();
        // Runs before the saved view is read; on a new fragment currentPlaylistView is still 0, so
        // no button gets the selected marker here, and setCurrentPlaylistView then adds it to the
        // saved one.
        clearButtons();
        setCurrentPlaylistView();
    }

    /**
     * Gives both focus and the selected marker to the button of the saved view. Example: if the
     * setting equals the sputnik string, both fields become SPUTNIK_UI and the sputnik button is
     * drawn active with its white icon. If the setting matches none of the three strings, both
     * fields keep the LIST_UI default but no button is drawn active.
     */
    private void setCurrentPlaylistView() {
        activeUI = LIST_UI;
        currentPlaylistView = LIST_UI;
        String pWatchingPlaylist = Project.getProject().getDBManager().getSettingsValue("playlist_view");
        log(TAG, "setCurrentPlaylistView(): activeUI = " + activeUI + " : currentPlaylistView = " + currentPlaylistView + " : " + pWatchingPlaylist);
        // contentEquals compares the stored text with the resource string, which is the same
        // string onCenterKeyUp writes.
        if (pWatchingPlaylist.contentEquals(getString(R.string.list))) {
            activeUI = LIST_UI;
            currentPlaylistView = LIST_UI;
            setActiveBtnImageArrowSelected(listBtnCl, listIv, listSelectedIv, R.drawable.ic_channels_view_list_white, true);
        } else if (pWatchingPlaylist.contentEquals(getString(R.string.sputnik))) {
            activeUI = SPUTNIK_UI;
            currentPlaylistView = SPUTNIK_UI;
            setActiveBtnImageArrowSelected(sputnikBtnCl, sputnikIv, sputnikSelectedIv, R.drawable.ic_channels_view_sputnik_white, true);
        } else if (pWatchingPlaylist.contentEquals(getString(R.string.table))) {
            activeUI = TABLE_UI;
            currentPlaylistView = TABLE_UI;
            setActiveBtnImageArrowSelected(tableBtnCl, tableIv, tableSelectedIv, R.drawable.ic_channels_view_table_white, true);
        }
    }

    /**
     * Left from any of the three buttons jumps straight to the back button and redraws all three
     * unfocused; on the back button it does nothing.
     */
    @Override public void onLeftKeyUp() {
        super.onLeftKeyUp();
        if (activeUI == BACK_UI) {
            log(TAG, "onLeftKeyUp(): LEFT : activeUI = BACK_UI -> return");
        } else {
            log(TAG, "onLeftKeyUp(): LEFT : ? -> BACK_UI");
            activeUI = BACK_UI;
            setActiveBackBtn(backBtnCl, backIv);
            clearButtons();
        }
    }

    /**
     * Right leaves the back button for the list button at the top, whichever view is saved; from
     * the three buttons it does nothing.
     */
    @Override public void onRightKeyUp() {
        super.onRightKeyUp();
        if (activeUI == BACK_UI) {
            log(TAG, "onRightKeyUp(): RIGHT : BACK_UI -> LIST_UI");
            activeUI = LIST_UI;
            setInactiveBackBtn(backBtnCl, backIv);
            setActiveBtnImageArrowSelected(listBtnCl, listIv, listSelectedIv, R.drawable.ic_channels_view_list_white, currentPlaylistView == LIST_UI);
        }
    }

    /**
     * Up moves focus one step toward the list button, and from the back button it goes to the
     * table button at the bottom; on the list button it does nothing. Each move passes the blue
     * icon for the button losing focus, the white icon for the one gaining it, and each button's
     * selected flag.
     */
    @Override public void onUpKeyUp() {
        super.onUpKeyUp();
        if (activeUI == BACK_UI) {
            log(TAG, "onUpKeyUp(): UP : BACK_UI -> TABLE_UI");
            activeUI = TABLE_UI;
            setInactiveBackBtn(backBtnCl, backIv);
            setActiveBtnImageArrowSelected(tableBtnCl, tableIv, tableSelectedIv, R.drawable.ic_channels_view_table_white, currentPlaylistView == TABLE_UI);
        } else if (activeUI == TABLE_UI) {
            log(TAG, "onUpKeyUp(): UP : TABLE_UI -> SPUTNIK_UI");
            activeUI = SPUTNIK_UI;
            changeBtnImageArrowSelected(
                    tableBtnCl, tableIv, tableSelectedIv, R.drawable.ic_channels_view_table_blue,       currentPlaylistView == TABLE_UI,
                    sputnikBtnCl, sputnikIv, sputnikSelectedIv, R.drawable.ic_channels_view_sputnik_white, currentPlaylistView == SPUTNIK_UI);
        } else if (activeUI == SPUTNIK_UI) {
            log(TAG, "onUpKeyUp(): UP : SPUTNIK_UI -> LIST_UI");
            activeUI = LIST_UI;
            changeBtnImageArrowSelected(
                    sputnikBtnCl, sputnikIv, sputnikSelectedIv, R.drawable.ic_channels_view_sputnik_blue, currentPlaylistView == SPUTNIK_UI,
                    listBtnCl, listIv, listSelectedIv, R.drawable.ic_channels_view_list_white, currentPlaylistView == LIST_UI);
        }
    }

    /**
     * Down moves list, then sputnik, then table, then the back button; on the back button it does
     * nothing, so focus does not wrap round to the list.
     */
    @Override public void onDownKeyUp() {
        super.onDownKeyUp();
        if (activeUI == LIST_UI) {
            log(TAG, "onDownKeyUp(): DOWN : LIST_UI -> SPUTNIK_UI");
            activeUI = SPUTNIK_UI;
            changeBtnImageArrowSelected(
                    listBtnCl, listIv, listSelectedIv, R.drawable.ic_channels_view_list_blue, currentPlaylistView == LIST_UI,
                    sputnikBtnCl, sputnikIv, sputnikSelectedIv, R.drawable.ic_channels_view_sputnik_white, currentPlaylistView == SPUTNIK_UI );
        } else if (activeUI == SPUTNIK_UI) {
            log(TAG, "onDownKeyUp(): DOWN : SPUTNIK_UI -> TABLE_UI");
            activeUI = TABLE_UI;
            changeBtnImageArrowSelected(
                    sputnikBtnCl, sputnikIv, sputnikSelectedIv, R.drawable.ic_channels_view_sputnik_blue, currentPlaylistView == SPUTNIK_UI,
                    tableBtnCl, tableIv, tableSelectedIv, R.drawable.ic_channels_view_table_white, currentPlaylistView == TABLE_UI );
        } else if (activeUI == TABLE_UI) {
            log(TAG, "onDownKeyUp(): DOWN : TABLE_UI -> BACK_UI");
            activeUI = BACK_UI;
            setActiveBackBtn(backBtnCl, backIv);
            // Only the table button is redrawn, as it is the one that had focus.
            setInactiveBtnImageArrowSelected(tableBtnCl, tableIv, tableSelectedIv, R.drawable.ic_channels_view_table_blue, currentPlaylistView == TABLE_UI);
        }


    }

    /**
     * On a button, this writes that view's string to the playlist_view setting and leaves; on the
     * back button it leaves without saving.
     */
    @Override public void onCenterKeyUp() {
        super.onCenterKeyUp();
        if (activeUI == BACK_UI) {
            log(TAG, "onCenterKeyUp(): CENTER : BACK_UI : back()");
            back(act);
        } else if (activeUI == LIST_UI) {
            log(TAG, "onCenterKeyUp(): CENTER : LIST_UI : currentPlaylistView = LIST_UI");
            Project.getProject().getDBManager().setSettingsValue("playlist_view", getString(R.string.list));
            back(act);
        } else if (activeUI == SPUTNIK_UI) {
            log(TAG, "onCenterKeyUp(): CENTER : SPUTNIK_UI : currentPlaylistView = SPUTNIK_UI");
            Project.getProject().getDBManager().setSettingsValue("playlist_view", getString(R.string.sputnik));
            back(act);
        } else if (activeUI == TABLE_UI) {
            log(TAG, "onCenterKeyUp(): CENTER : TABLE_UI : currentPlaylistView = TABLE_UI");
            Project.getProject().getDBManager().setSettingsValue("playlist_view", getString(R.string.table));
            back(act);
        }
    }

    /**
     * From a button, leaving takes two presses: the first moves focus to the back button, the
     * second calls back(act).
     */
    @Override public void onBackKeyUp() {
        super.onBackKeyUp();
        if (activeUI == BACK_UI) {
            log(TAG, "onBackKeyUp(): BACK : BACK_UI -> back()");
            back(act);
        } else {
            log(TAG, "onBackKeyUp(): ? -> BACK_UI");
            activeUI = BACK_UI;
            setActiveBackBtn(backBtnCl, backIv);
            clearButtons();
        }
    }

    /**
     * Draws all three buttons unfocused with their blue icons, keeping the selected marker on the
     * saved view's button.
     */
    private void clearButtons() {
        log(TAG, "clearButtons()");
        setInactiveBtnImageArrowSelected(listBtnCl, listIv, listSelectedIv, R.drawable.ic_channels_view_list_blue, currentPlaylistView == LIST_UI);
        setInactiveBtnImageArrowSelected(sputnikBtnCl, sputnikIv, sputnikSelectedIv, R.drawable.ic_channels_view_sputnik_blue, currentPlaylistView == SPUTNIK_UI);
        setInactiveBtnImageArrowSelected(tableBtnCl, tableIv, tableSelectedIv, R.drawable.ic_channels_view_table_blue, currentPlaylistView == TABLE_UI);

    }

    /**
     * timeTv is null before binding and after unbind() clears it, so updates arriving then are
     * skipped.
     */
    @Override public void updateTimeUI(String timeStr) {
        super.updateTimeUI(timeStr);
        if (timeTv == null) return;
        timeTv.setText(timeStr);
    }

    // region View
    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
        // A tap on the back button leaves without saving, like the center key on it.
        back(act);
    }

    @OnClick(R.id.listBtnCl_ChannelsPlaylistViewFrag)
    void onListBtnClClick() {

    }

    @OnClick(R.id.sputnikBtnCl_ChannelsPlaylistViewFrag)
    void onSputnikBtnClClick() {

    }

    @OnClick(R.id.tableBtnCl_ChannelsPlaylistViewFrag)
    void onTableBtnClClick() {

    }

    // endregion View

}
