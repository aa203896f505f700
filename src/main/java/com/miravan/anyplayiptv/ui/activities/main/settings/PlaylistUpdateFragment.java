/*
 * Shows the playlist auto-update setting as four option rows (every 24, 48 or 96 hours, or
 * disabled) plus a back button, driven mainly by remote-control key events. Two int fields carry
 * the state: activeUI is the row that has focus, and currentUpdateMode is the saved option, which
 * decides which row draws its selection arrow. onViewCreated first draws every row inactive, then
 * reads the stored value and focuses its row. The key handlers then move focus along one vertical
 * chain, and the center key writes the focused option to the "playlist_update_time" setting before
 * leaving through back(act).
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

public class PlaylistUpdateFragment extends BaseFragment {
    /**
     * Prefix passed as the first argument to every log call in this class.
     */
    public static final String N = "PlaylistUpdate: ";

    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;

    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;

    @BindView(R.id.hours24BtnCl_PlaylistUpdateFrag)
    ConstraintLayout hours24BtnCl;

    @BindView(R.id.hours24Iv_PlaylistUpdateFrag)
    ImageView hours24Iv;

    @BindView(R.id.hours48BtnCl_PlaylistUpdateFrag)
    ConstraintLayout hours48BtnCl;

    @BindView(R.id.hours48Iv_PlaylistUpdateFrag)
    ImageView hours48Iv;

    @BindView(R.id.hours96BtnCl_PlaylistUpdateFrag)
    ConstraintLayout hours96BtnCl;

    @BindView(R.id.hours96Iv_PlaylistUpdateFrag)
    ImageView hours96Iv;

    @BindView(R.id.disableBtnCl_PlaylistUpdateFrag)
    ConstraintLayout disableBtnCl;

    @BindView(R.id.disableIv_PlaylistUpdateFrag)
    ImageView disableIv;

    @BindView(R.id.timeTv_HeaderView)
    TextView timeTv;

    /**
     * Focus identifiers stored in activeUI. currentUpdateMode reuses only the four option values
     * and is never assigned BACK_UI.
     */
    public static final int BACK_UI = 1;
    public static final int HOURS24_UI = 2;
    public static final int HOURS48_UI = 3;
    public static final int HOURS96_UI = 4;
    public static final int DISABLE_UI = 5;

    /**
     * Host activity, cast in onCreate and used for window flags, the header clock refresh and back
     * navigation; the cast throws ClassCastException under any other activity.
     */
    MainActivity act;

    /**
     * currentUpdateMode changes only in setCurrentUpdateMode, so moving focus never changes which
     * row shows the selection arrow.
     */
    int activeUI, currentUpdateMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logged only when IConstants.SL_OI is true, unlike most log calls here, which are
        // unconditional.
        if (IConstants.SL_OI) log(N, "onCreate()");

        act = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist_update, container, false);
        // ButterKnife.bind fills the @BindView fields and attaches the @OnClick handlers through
        // PlaylistUpdateFragment_ViewBinding; the returned Unbinder goes into the inherited
        // unbinder field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (IConstants.SL_OI) log(N, "onViewCreated()");

        // Clearing FLAG_LAYOUT_NO_LIMITS keeps the window laid out within the screen bounds rather
        // than extending under the system bars.
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        act.updateDateTimeUI();

        // Order matters: clearButtons runs while currentUpdateMode still holds 0 on a new
        // instance, so no row gets an arrow. setCurrentUpdateMode then highlights only the row
        // that matches the stored setting.
        clearButtons();
        setCurrentUpdateMode();
    }

    /**
     * Compares the stored "playlist_update_time" text with the localized option strings from
     * getString, so it must match the current locale's text exactly. On a match it sets activeUI
     * and currentUpdateMode and draws that row focused with its arrow. If nothing matches, both
     * fields stay at HOURS24_UI and no row is redrawn. Each matching branch writes the same value
     * back to the store.
     */
    private void setCurrentUpdateMode() {
        log(N, "setCurrentUpdateMode()");

        activeUI = HOURS24_UI;
        currentUpdateMode = HOURS24_UI;

        String playlistUpdateTime = Project.getProject().getDBManager().getSettingsValue("playlist_update_time");

        if(playlistUpdateTime.contentEquals(getString(R.string.every_24_hours))) {
            activeUI = HOURS24_UI;
            currentUpdateMode = HOURS24_UI;

            Project.getProject().getDBManager().setSettingsValue("playlist_update_time", getString(R.string.every_24_hours));
            setActiveBtnArrowSelected(hours24BtnCl, hours24Iv, true);
        }
        else if(playlistUpdateTime.contentEquals(getString(R.string.every_48_hours))) {
            activeUI = HOURS48_UI;
            currentUpdateMode = HOURS48_UI;

            Project.getProject().getDBManager().setSettingsValue("playlist_update_time", getString(R.string.every_48_hours));
            setActiveBtnArrowSelected(hours48BtnCl, hours48Iv, true);
        }
        else if(playlistUpdateTime.contentEquals(getString(R.string.every_96_hours))) {
            activeUI = HOURS96_UI;
            currentUpdateMode = HOURS96_UI;

            Project.getProject().getDBManager().setSettingsValue("playlist_update_time", getString(R.string.every_96_hours));
            setActiveBtnArrowSelected(hours96BtnCl, hours96Iv, true);
        }
        else if(playlistUpdateTime.contentEquals(getString(R.string.disable))) {
            activeUI = DISABLE_UI;
            currentUpdateMode = DISABLE_UI;

            Project.getProject().getDBManager().setSettingsValue("playlist_update_time", getString(R.string.disable));
            setActiveBtnArrowSelected(disableBtnCl, disableIv, true);
        }
    }

    /**
     * Left from any option row moves focus to the back button and redraws all option rows
     * inactive. Left while the back button has focus is ignored.
     */
    @Override
    public void onLeftKeyUp() {
        super.onLeftKeyUp();

        if(activeUI==BACK_UI) {
            log(N, "onLeftKeyUp(): LEFT : activeUI = BACK_UI -> return");
            return;
        }

        log(N, "onLeftKeyUp(): LEFT : ? -> BACK_UI");

        activeUI = BACK_UI;

        setActiveBackBtn(backBtnCl, backIv);
        clearButtons();
    }

    /**
     * Right acts only on the back button and moves focus to the disable row, the row next to it in
     * the vertical chain. Right on an option row does nothing.
     */
    @Override
    public void onRightKeyUp() {
        super.onRightKeyUp();

        if(activeUI==BACK_UI) {
            log(N, "onRightKeyUp(): RIGHT : BACK_UI -> DISABLE_UI");

            activeUI = DISABLE_UI;

            setInactiveBackBtn(backBtnCl, backIv);

            // The third argument shows the row's selection arrow only when that row is the saved
            // option; every redraw call below follows the same pattern.
            setActiveBtnArrowSelected(disableBtnCl, disableIv, currentUpdateMode == DISABLE_UI);
        }
    }

    /**
     * Moves focus one step up the chain BACK -> DISABLE -> 96 h -> 48 h -> 24 h. The 24-hour row
     * is the top, so up there does nothing. changeBtnArrowSelected redraws the old row inactive
     * and the new one active, and each keeps its arrow state.
     */
    @Override
    public void onUpKeyUp() {
        super.onUpKeyUp();

        if(activeUI==BACK_UI) {
            log(N, "onUpKeyUp(): UP : BACK_UI -> DISABLE_UI");

            activeUI = DISABLE_UI;

            setInactiveBackBtn(backBtnCl, backIv);

            setActiveBtnArrowSelected(disableBtnCl, disableIv, currentUpdateMode == DISABLE_UI);
        }
        else if(activeUI==DISABLE_UI) {
            log(N, "onUpKeyUp(): UP : DISABLE_UI -> HOURS96_UI");

            activeUI = HOURS96_UI;

            changeBtnArrowSelected(disableBtnCl, disableIv, currentUpdateMode == DISABLE_UI, hours96BtnCl, hours96Iv, currentUpdateMode == HOURS96_UI);
        }
        else if(activeUI==HOURS96_UI) {
            log(N, "onUpKeyUp(): UP : HOURS96_UI -> HOURS48_UI");

            activeUI = HOURS48_UI;

            changeBtnArrowSelected(hours96BtnCl, hours96Iv, currentUpdateMode == HOURS96_UI, hours48BtnCl, hours48Iv, currentUpdateMode == HOURS48_UI);
        }
        else if(activeUI==HOURS48_UI) {
            log(N, "onUpKeyUp(): UP : HOURS48_UI -> HOURS24_UI");

            activeUI = HOURS24_UI;

            changeBtnArrowSelected(hours48BtnCl, hours48Iv, currentUpdateMode == HOURS48_UI, hours24BtnCl, hours24Iv, currentUpdateMode == HOURS24_UI);
        }
    }

    /**
     * Mirror of onUpKeyUp: moves focus down 24 h -> 48 h -> 96 h -> DISABLE -> BACK, and down on
     * the back button does nothing. Going from the disable row to the back button needs two calls,
     * because the back button has its own drawing helpers.
     */
    @Override
    public void onDownKeyUp() {
        super.onDownKeyUp();

        if(activeUI==HOURS24_UI) {
            log(N, "onDownKeyUp(): DOWN : HOURS24_UI -> HOURS48_UI");

            activeUI = HOURS48_UI;

            changeBtnArrowSelected(hours24BtnCl, hours24Iv, currentUpdateMode == HOURS24_UI, hours48BtnCl, hours48Iv, currentUpdateMode == HOURS48_UI);
        }
        else if(activeUI==HOURS48_UI) {
            log(N, "onDownKeyUp(): DOWN : HOURS48_UI -> HOURS96_UI");

            activeUI = HOURS96_UI;

            changeBtnArrowSelected(hours48BtnCl, hours48Iv, currentUpdateMode == HOURS48_UI, hours96BtnCl, hours96Iv, currentUpdateMode == HOURS96_UI);
        }
        else if(activeUI==HOURS96_UI) {
            log(N, "onDownKeyUp(): DOWN : HOURS96_UI -> DISABLE_UI");

            activeUI = DISABLE_UI;

            changeBtnArrowSelected(hours96BtnCl, hours96Iv, currentUpdateMode == HOURS96_UI, disableBtnCl, disableIv, currentUpdateMode == DISABLE_UI);
        }
        else if(activeUI==DISABLE_UI) {
            log(N, "onUpKeyUp(): UP : DISABLE_UI -> BACK_UI");

            activeUI = BACK_UI;

            setActiveBackBtn(backBtnCl, backIv);

            setInactiveBtnArrowSelected(disableBtnCl, disableIv, currentUpdateMode == DISABLE_UI);
        }
    }

    /**
     * Saves the focused option's localized string as "playlist_update_time" and leaves via
     * back(act). On the back button it leaves without saving. currentUpdateMode is not updated
     * here; only setCurrentUpdateMode reads the saved value back.
     */
    @Override
    public void onCenterKeyUp() {
        super.onCenterKeyUp();

        if(activeUI==BACK_UI) {
            log(N, "onCenterKeyUp(): CENTER : BACK_UI : back()");

            back(act);
        }
        else if(activeUI==HOURS24_UI) {
            log(N, "onCenterKeyUp(): CENTER : HOURS24_UI : settingsLanguageTv = HOURS24_UI");

            Project.getProject().getDBManager().setSettingsValue("playlist_update_time", getString(R.string.every_24_hours));
            back(act);

        }
        else if(activeUI==HOURS48_UI) {
            log(N, "onCenterKeyUp(): CENTER : HOURS48_UI : settingsLanguageTv = HOURS48_UI");

            Project.getProject().getDBManager().setSettingsValue("playlist_update_time", getString(R.string.every_48_hours));
            back(act);

        }
        else if(activeUI==HOURS96_UI) {
            log(N, "onCenterKeyUp(): CENTER : HOURS96_UI : settingsLanguageTv = HOURS96_UI");

            Project.getProject().getDBManager().setSettingsValue("playlist_update_time", getString(R.string.every_96_hours));
            back(act);

        }
        else if(activeUI==DISABLE_UI) {
            log(N, "onCenterKeyUp(): CENTER : DISABLE_UI : settingsLanguageTv = DISABLE_UI");

            Project.getProject().getDBManager().setSettingsValue("playlist_update_time", getString(R.string.disable));
            back(act);

        }
    }

    /**
     * Back works in two stages. From an option row it first moves focus to the back button, the
     * same as left. Only a back press while the back button has focus leaves the screen.
     */
    @Override
    public void onBackKeyUp() {
        super.onBackKeyUp();

        if(activeUI==BACK_UI) {
            log(N, "onBackKeyUp(): BACK : BACK_UI -> back()");

            back(act);
        }
        else {
            log(N, "onBackKeyUp(): ? -> BACK_UI");

            activeUI = BACK_UI;

            setActiveBackBtn(backBtnCl, backIv);
            clearButtons();
        }
    }

    /**
     * Draws all four option rows unfocused, each keeping its arrow if it matches
     * currentUpdateMode. The back button is not touched, so callers draw it separately.
     */
    private void clearButtons() {
        log(N, "clearButtons()");

        setInactiveBtnArrowSelected(hours24BtnCl, hours24Iv, currentUpdateMode == HOURS24_UI);

        setInactiveBtnArrowSelected(hours48BtnCl, hours48Iv, currentUpdateMode == HOURS48_UI);

        setInactiveBtnArrowSelected(hours96BtnCl, hours96Iv, currentUpdateMode == HOURS96_UI);

        setInactiveBtnArrowSelected(disableBtnCl, disableIv, currentUpdateMode == DISABLE_UI);
    }

    /**
     * timeTv is null after the binding's unbind, so a call that arrives after teardown is dropped
     * instead of throwing.
     */
    @Override
    public void updateTimeUI(String playlistUpdateTime) {
        super.updateTimeUI(playlistUpdateTime);

        if(timeTv==null) return;

        timeTv.setText(playlistUpdateTime);
    }

    /**
     * A click on the back button leaves the screen, the same as the center key while the back
     * button has focus.
     */
    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
        back(act);
    }

    @OnClick(R.id.hours24BtnCl_PlaylistUpdateFrag)
    void onHours24BtnClClick() {

    }

    @OnClick(R.id.hours48BtnCl_PlaylistUpdateFrag)
    void onHours48BtnClClick() {

    }

    @OnClick(R.id.hours96BtnCl_PlaylistUpdateFrag)
    void onHours96BtnClClick() {

    }

    @OnClick(R.id.disableBtnCl_PlaylistUpdateFrag)
    void onDisableBtnClClick() {

    }
}
