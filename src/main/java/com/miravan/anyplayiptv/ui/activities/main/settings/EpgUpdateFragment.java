/*
 * A remote-control settings screen for choosing whether the EPG updates every 24 or every 48
 * hours, stored under the "epg_update" settings key. activeUI records which of three rows has
 * focus (24h, 48h, back). currentUpdateMode records the stored choice, so the selected arrow stays
 * on that row while focus moves. onViewCreated loads the stored value and draws the focus. The
 * D-pad handlers then walk focus down 24h→48h→back and up back→48h→24h, while left or the back key
 * jump to back. Center either saves the focused row's value and leaves, or, on back, just leaves.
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

public class EpgUpdateFragment extends BaseFragment {
    /**
     * Prefix added to every log line from this screen.
     */
    public static final String N = "EpgUpdate: ";

    /**
     * Host activity, captured in onCreate; the cast throws ClassCastException if the fragment is
     * hosted anywhere but MainActivity.
     */
    MainActivity act;

    /**
     * These three values serve as focus states for activeUI, and HOURS24_UI and HOURS48_UI double
     * as the two possible values of currentUpdateMode.
     */
    public static final int BACK_UI = 1;
    public static final int HOURS24_UI = 2;
    public static final int HOURS48_UI = 3;
    int activeUI;

    @BindView(R.id.timeTv_HeaderView)
    TextView timeTv;
    @BindView(R.id.hours24BtnCl_EpgUpdateFrag)
    ConstraintLayout hours24BtnCl;
    @BindView(R.id.hours24Iv_EpgUpdateFrag)
    ImageView hours24Iv;
    @BindView(R.id.hours48BtnCl_EpgUpdateFrag)
    ConstraintLayout hours48BtnCl;
    @BindView(R.id.hours48Iv_EpgUpdateFrag)
    ImageView hours48Iv;
    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;

    /**
     * The saved mode, passed as the "selected" flag to every row draw so the arrow marks the saved
     * row whether or not it is focused.
     */
    int currentUpdateMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (IConstants.SL_OI) log(N, "onCreate()");
        act = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_epg_update, container, false);
        // Fills the @BindView fields and wires the @OnClick methods through
        // EpgUpdateFragment_ViewBinding; the returned binder is kept in unbinder.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (IConstants.SL_OI) log(N, "onViewCreated()");

        // Clearing FLAG_LAYOUT_NO_LIMITS lays the window out inside the screen insets again for
        // this screen.
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        activeUI = HOURS24_UI;

        act.updateDateTimeUI();

        // Overwrites both activeUI and currentUpdateMode, so focus starts on the saved row; for
        // example, a stored 48-hour string puts focus and the arrow on the 48h row.
        setCurrentUpdateMode();

        // Both rows are drawn inactive first and then the focused row is highlighted. The reverse
        // order would wipe the highlight.
        clearButtons();
        if (activeUI == HOURS48_UI) {
            setActiveBtnArrowSelected(hours48BtnCl, hours48Iv, currentUpdateMode == HOURS48_UI);
        } else {
            setActiveBtnArrowSelected(hours24BtnCl, hours24Iv, currentUpdateMode == HOURS24_UI);
        }

    }

    /**
     * Falls back to 24h for both focus and mode when the stored string matches neither resource
     * string; its own active draws are redrawn afterwards by onViewCreated.
     */
    private void setCurrentUpdateMode() {
        log(N, "setCurrentUpdateMode()");

        activeUI = HOURS24_UI;
        currentUpdateMode = HOURS24_UI;

        // Compared against resource strings, so the stored text must equal the string of the
        // current locale to be recognised.
        String s = Project.getProject().getDBManager().getSettingsValue("epg_update");
        if (s.contentEquals(getString(R.string.every_24_hours))) {
            activeUI = HOURS24_UI;
            currentUpdateMode = HOURS24_UI;

            Project.getProject().getDBManager().setSettingsValue("epg_update", getString(R.string.every_24_hours));
            setActiveBtnArrowSelected(hours24BtnCl, hours24Iv, true);
        } else if (s.contentEquals(getString(R.string.every_48_hours))) {
            activeUI = HOURS48_UI;
            currentUpdateMode = HOURS48_UI;

            Project.getProject().getDBManager().setSettingsValue("epg_update", getString(R.string.every_48_hours));
            setActiveBtnArrowSelected(hours48BtnCl, hours48Iv, true);
        }
    }

    /**
     * From either hour row, left moves focus to back and redraws both rows inactive with their
     * arrows kept; left on back does nothing.
     */
    @Override
    public void onLeftKeyUp() {
        super.onLeftKeyUp();
        if (activeUI == BACK_UI) {
            log(N, "onLeftKeyUp(): LEFT : activeUI = BACK_UI -> return");
            return;
        }

        log(N, "onLeftKeyUp(): LEFT : ? -> BACK_UI");

        activeUI = BACK_UI;
        setActiveBackBtn(backBtnCl, backIv);
        clearButtons();
    }

    /**
     * Acts only when back has focus, returning focus to the 48h row, the row next to back.
     */
    @Override
    public void onRightKeyUp() {
        super.onRightKeyUp();
        if (activeUI == BACK_UI) {
            log(N, "onRightKeyUp(): RIGHT : BACK_UI -> DISABLE_UI");

            activeUI = HOURS48_UI;
            setInactiveBackBtn(backBtnCl, backIv);
            setActiveBtnArrowSelected(hours48BtnCl, hours48Iv, currentUpdateMode == HOURS48_UI);
        }
    }

    /**
     * Up on the 24h row is the top of the list and does nothing.
     */
    @Override
    public void onUpKeyUp() {
        super.onUpKeyUp();
        if (activeUI == BACK_UI) {
            log(N, "onUpKeyUp(): UP : BACK_UI -> HOURS48_UI");

            activeUI = HOURS48_UI;
            setInactiveBackBtn(backBtnCl, backIv);
            setActiveBtnArrowSelected(hours48BtnCl, hours48Iv, currentUpdateMode == HOURS48_UI);
        } else if (activeUI == HOURS48_UI) {
            log(N, "onUpKeyUp(): UP : HOURS48_UI -> HOURS24_UI");

            activeUI = HOURS24_UI;
            // Called with the row losing focus first and the row gaining it second, as in
            // onDownKeyUp.
            changeBtnArrowSelected(hours48BtnCl, hours48Iv, currentUpdateMode == HOURS48_UI, hours24BtnCl, hours24Iv, currentUpdateMode == HOURS24_UI);
        }
    }

    /**
     * Down on back is the bottom of the list and does nothing.
     */
    @Override
    public void onDownKeyUp() {
        super.onDownKeyUp();
        if (activeUI == HOURS24_UI) {
            log(N, "onDownKeyUp(): DOWN : HOURS24_UI -> HOURS48_UI");

            activeUI = HOURS48_UI;
            changeBtnArrowSelected(hours24BtnCl, hours24Iv, currentUpdateMode == HOURS24_UI, hours48BtnCl, hours48Iv, currentUpdateMode == HOURS48_UI);
        } else if (activeUI == HOURS48_UI) {
            log(N, "onDownKeyUp(): DOWN : HOURS48_UI -> BACK_UI");

            activeUI = BACK_UI;
            setActiveBackBtn(backBtnCl, backIv);
            // Only the 48h row needs redrawing because down reaches back only from it; the 24h row
            // is already inactive.
            setInactiveBtnArrowSelected(hours48BtnCl, hours48Iv, currentUpdateMode == HOURS48_UI);
        }
    }

    /**
     * Saving happens only here, writing the focused row's string without checking whether it
     * differs from the stored one, and every branch leaves the screen.
     */
    @Override
    public void onCenterKeyUp() {
        super.onCenterKeyUp();
        if (activeUI == BACK_UI) {
            log(N, "onCenterKeyUp(): CENTER : BACK_UI : back()");
            back(act);
        } else if (activeUI == HOURS24_UI) {
            log(N, "onCenterKeyUp(): CENTER : HOURS24_UI : settingsLanguageTv = HOURS24_UI");

            Project.getProject().getDBManager().
                    setSettingsValue("epg_update", getString(R.string.every_24_hours));

            back(act);
        } else if (activeUI == HOURS48_UI) {
            log(N, "onCenterKeyUp(): CENTER : HOURS48_UI : settingsLanguageTv = HOURS48_UI");

            Project.getProject().getDBManager().
                    setSettingsValue("epg_update", getString(R.string.every_48_hours));

            back(act);
        }
    }

    /**
     * A two-step exit: the first press moves focus to back, and a second press while back has
     * focus leaves.
     */
    @Override
    public void onBackKeyUp() {
        super.onBackKeyUp();

        if (activeUI == BACK_UI) {
            log(N, "onBackKeyUp(): BACK : BACK_UI -> back()");

            back(act);
            return;
        }

        log(N, "onBackKeyUp(): ? -> BACK_UI");

        activeUI = BACK_UI;
        setActiveBackBtn(backBtnCl, backIv);
        clearButtons();
    }

    /**
     * Draws both rows unfocused but keeps each arrow tied to the saved mode.
     */
    private void clearButtons() {
        log(N, "clearButtons()");

        setInactiveBtnArrowSelected(hours24BtnCl, hours24Iv, currentUpdateMode == HOURS24_UI);
        setInactiveBtnArrowSelected(hours48BtnCl, hours48Iv, currentUpdateMode == HOURS48_UI);
    }

    @Override
    public void updateTimeUI(String timeValue) {
        super.updateTimeUI(timeValue);
        // timeTv is null before binding and after unbind sets it to null, so updates arriving then
        // are dropped.
        if (timeTv == null) return;
        timeTv.setText(timeValue);
    }

    @OnClick(R.id.hours24BtnCl_EpgUpdateFrag)
    void onHours24BtnClClick() {

    }

    @OnClick(R.id.hours48BtnCl_EpgUpdateFrag)
    void onHours48BtnClClick() {

    }

    /**
     * Touch on the back button leaves without saving anything.
     */
    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
        back(act);
    }

}
