/*
 * Shows a full-screen dialog where the user picks one of four screen corners for the clock, or
 * turns it off, and saves the choice as a settings value under a key chosen by a static flag.
 * newInstance stores that flag and a result listener in static fields. onViewCreated then labels
 * the buttons, draws them all unselected, reads the stored value to mark the saved choice and the
 * starting focus, and builds the key-navigation graph. Keys reach the UIControlManager through
 * dispatchKeyEvent, and the manager calls back onSetFocus, onKillFocus and onAction with the ids 1
 * to 6. CENTER on a choice writes its value, every action dismisses the dialog, and dismissal
 * notifies the listener once and then clears it.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.Objects;

public class ClockSettingsDlgFragment extends BaseDialogFragment {

    /**
     * Ids for the six focusable controls, shared by activeUI, currentClockMode and the
     * UIControlManager callbacks; 0 matches none of them, which onCreate relies on.
     */
    public static final int BACK_UI = 1;
    public static final int LEFT_UP_UI = 2;
    public static final int LEFT_DOWN_UI = 3;
    public static final int RIGHT_UP_UI = 4;
    public static final int RIGHT_DOWN_UI = 5;
    public static final int DISABLE_UI = 6;
    /**
     * Id of the control that has focus; it is set from the stored value before navigation starts
     * and updated in onSetFocus.
     */
    int activeUI;
    /**
     * Id of the saved choice; the button whose id equals it keeps its selected arrow whether
     * focused or not.
     */
    int currentClockMode;

    /**
     * Callback handed to newInstance; onDismiss calls it whenever the dialog closes, whether or
     * not a value was saved.
     */
    public interface IClockSettingsDlgFragment {
        void onClockSettingsDlgResult();
    }

    /**
     * Passed as the first argument of every log call in this class.
     */
    public static final String N = "ClockSettingsDlg";
    UIControlManager uiControlManager;

    /** whether the TV clock setting is edited instead of the library one
     */
    static boolean tvFlag;
    /**
     * Static, like tvFlag, so it is set without a fragment arguments bundle; a second newInstance
     * call replaces the listener of a dialog that is still open.
     */
    private static IClockSettingsDlgFragment listener;

    @BindView(R.id.timeTv_HeaderView)
    TimeTextView timeTv;
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;
    @BindView(R.id.backTv_BackBtnView)
    TextView backTv;

    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;

    @BindView(R.id.titleTv_ClockSettingsDlgFrag)
    TextView titleTv;
    @BindView(R.id.leftUpBtnCl_ClockSettingsDlgFrag)
    ConstraintLayout leftUpBtnCl;
    @BindView(R.id.leftUpIv_ClockSettingsDlgFrag)
    ImageView leftUpIv;
    @BindView(R.id.leftUpTv_ClockSettingsDlgFrag)
    TextView leftUpTv;

    @BindView(R.id.leftDownBtnCl_ClockSettingsDlgFrag)
    ConstraintLayout leftDownBtnCl;
    @BindView(R.id.leftDownIv_ClockSettingsDlgFrag)
    ImageView leftDownIv;
    @BindView(R.id.leftDownTv_ClockSettingsDlgFrag)
    TextView leftDownTv;

    @BindView(R.id.rightUpBtnCl_ClockSettingsDlgFrag)
    ConstraintLayout rightUpBtnCl;
    @BindView(R.id.rightUpIv_ClockSettingsDlgFrag)
    ImageView rightUpIv;
    @BindView(R.id.rightUpTv_ClockSettingsDlgFrag)
    TextView rightUpTv;

    @BindView(R.id.rightDownBtnCl_ClockSettingsDlgFrag)
    ConstraintLayout rightDownBtnCl;
    @BindView(R.id.rightDownIv_ClockSettingsDlgFrag)
    ImageView rightDownIv;
    @BindView(R.id.rightDownTv_ClockSettingsDlgFrag)
    TextView rightDownTv;

    @BindView(R.id.disableBtnCl_ClockSettingsDlgFrag)
    ConstraintLayout disableBtnCl;
    @BindView(R.id.disableIv_ClockSettingsDlgFrag)
    ImageView disableIv;
    @BindView(R.id.disableTv_ClockSettingsDlgFrag)
    TextView disableTv;

    /**
     * Touch path for closing; with the remote, closing goes through onAction for BACK_UI instead.
     */
    @OnClick(R.id.backBtnCl_BackBtnView) void onBackBtnClClick() {
        dismiss();
    }

    @OnClick(R.id.leftUpBtnCl_ClockSettingsDlgFrag) void onLeftUpBtnClClick() {
    }

    @OnClick(R.id.leftDownBtnCl_ClockSettingsDlgFrag) void onLeftDownBtnClClick() {
    }

    @OnClick(R.id.rightUpBtnCl_ClockSettingsDlgFrag) void onRightUpBtnClClick() {

    }

    @OnClick(R.id.rightDownBtnCl_ClockSettingsDlgFrag) void onRightDownBtnClClick() {

    }

    @OnClick(R.id.disableBtnCl_ClockSettingsDlgFrag) void onDisableBtnClClick() {

    }

    /**
     * Stores the flag and listener in static fields before construction, so the fragment carries
     * no arguments of its own; getCSName and onDismiss read them later.
     */
    public static ClockSettingsDlgFragment newInstance(boolean is, IClockSettingsDlgFragment listener) {
        ClockSettingsDlgFragment.tvFlag = is;
        ClockSettingsDlgFragment.listener = listener;
        return new ClockSettingsDlgFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 matches no id, so clearButtons in onViewCreated draws every button unselected before
        // setCurrentUpdateMode marks the saved one.
        currentClockMode = 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_clock_settings, container, false);
        // Binds the BindView fields to this view; onViewCreated and onStart use them, so binding
        // must happen here before either runs.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Dialog dialog = getDialog();
        // Without a dialog the method returns before setNavigation, so uiControlManager stays null
        // and dispatchKeyEvent reports every key as unhandled.
        if (dialog == null)
            return;

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// set transparent background
        // Match-parent width and height make the dialog cover the whole screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setBlur(dialog.getWindow());

        // Hands the header clock its activity before onStart calls startTimer.
        timeTv.setAct(getActivity());

        titleTv.setText(getStringUI(R.string.clock_location));
        leftUpTv.setText(getStringUI(R.string.left_up));
        leftDownTv.setText(getStringUI(R.string.left_down));
        rightUpTv.setText(getStringUI(R.string.right_up));
        rightDownTv.setText(getStringUI(R.string.right_down));
        disableTv.setText(getStringUI(R.string.disable));
        backTv.setText(getStringUI(R.string.back));

        // Order matters: clearButtons reads currentClockMode while it is still 0,
        // setCurrentUpdateMode then sets it and activeUI, and setNavigation passes activeUI to
        // start as the first focused control.
        clearButtons();

        setCurrentUpdateMode();

        setNavigation();
    }

    private void setCurrentUpdateMode() {
        String cs_mode;

        // Defaults used when the stored value matches none of the five strings, for example an
        // empty string: focus starts on left-up, but no button gets the selected look and nothing
        // is written back.
        activeUI = LEFT_UP_UI;
        currentClockMode = LEFT_UP_UI;

        // cs_mode is used without a null check, so getSettingsValue must return a string here.
        cs_mode = Project.getProject().getDBManager().getSettingsValue(getCSName());

        // Each matched branch sets both ids, writes the same value back unchanged and marks its
        // button as active and selected. Example: a stored cs_right_down gives activeUI =
        // currentClockMode = 5, so start(5) later focuses the right-down button.
        if (cs_mode.contentEquals("cs_left_up")) {
            activeUI = LEFT_UP_UI;
            currentClockMode = LEFT_UP_UI;
            Project.getProject().getDBManager().setSettingsValue(getCSName(), "cs_left_up");
            setActiveBtnArrowSelected(leftUpBtnCl, leftUpIv, true);
        } else if (cs_mode.contentEquals("cs_left_down")) {
            activeUI = LEFT_DOWN_UI;
            currentClockMode = LEFT_DOWN_UI;
            Project.getProject().getDBManager().setSettingsValue(getCSName(), "cs_left_down");
            setActiveBtnArrowSelected(leftDownBtnCl, leftDownIv, true);
        } else if (cs_mode.contentEquals("cs_right_up")) {
            activeUI = RIGHT_UP_UI;
            currentClockMode = RIGHT_UP_UI;
            Project.getProject().getDBManager().setSettingsValue(getCSName(), "cs_right_up");
            setActiveBtnArrowSelected(rightUpBtnCl, rightUpIv, true);
        } else if (cs_mode.contentEquals("cs_right_down")) {
            activeUI = RIGHT_DOWN_UI;
            currentClockMode = RIGHT_DOWN_UI;
            Project.getProject().getDBManager().setSettingsValue(getCSName(), "cs_right_down");
            setActiveBtnArrowSelected(rightDownBtnCl, rightDownIv, true);
        } else if (cs_mode.contentEquals("sc_disable")) {
            activeUI = DISABLE_UI;
            currentClockMode = DISABLE_UI;
            Project.getProject().getDBManager().setSettingsValue(getCSName(), "sc_disable");
            setActiveBtnArrowSelected(disableBtnCl, disableIv, true);
        }
    }

    private String getCSName() {
        // tvFlag true gives clock_settings_tv and false gives clock_settings_library; every read
        // and write of the clock setting in this class goes through this key.
        return tvFlag ? "clock_settings_tv" : "clock_settings_library";
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // With no listener, only the base dismissal runs.
        if (listener == null) {
            super.onDismiss(dialog);
            return;
        }
        listener.onClockSettingsDlgResult();
        // Cleared after the call, so a later dismissal of this or another instance does not notify
        // the same listener again.
        listener = null;
        super.onDismiss(dialog);
    }

    private void setNavigation() {

        // The three callbacks branch on the control id passed by the manager; an id outside 1 to 6
        // falls through every branch and does nothing.
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {

            @Override
            public void onSetFocus(int UI) {
                if (UI == BACK_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): BACK_UI " + UI + " : activeUI = " + activeUI + " -> " + BACK_UI, false, false, "UIControlManager");
                    // Back has no saved mode to show, so it gets the plain active style, and
                    // setBackBtnActive also records BACK_UI in activeUI.
                    setBackBtnActive();
                } else
                if (UI == LEFT_UP_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): LEFT_UP_UI " + UI + " : activeUI = " + activeUI + " -> " + LEFT_UP_UI, false, false, "UIControlManager");
                    activeUI = LEFT_UP_UI;
                    // The third argument keeps the arrow selected while focused only if this
                    // button is the saved choice.
                    setActiveBtnArrowSelected(leftUpBtnCl, leftUpIv, currentClockMode == LEFT_UP_UI);
                } else
                if (UI == LEFT_DOWN_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): LEFT_DOWN_UI " + UI + " : activeUI = " + activeUI + " -> " + LEFT_DOWN_UI, false, false, "UIControlManager");
                    activeUI = LEFT_DOWN_UI;
                    setActiveBtnArrowSelected(leftDownBtnCl, leftDownIv, currentClockMode == LEFT_DOWN_UI);
                } else
                if (UI == RIGHT_UP_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): LEFT_DOWN_UI " + UI + " : activeUI = " + activeUI + " -> " + RIGHT_UP_UI, false, false, "UIControlManager");
                    activeUI = RIGHT_UP_UI;
                    setActiveBtnArrowSelected(rightUpBtnCl, rightUpIv, currentClockMode == RIGHT_UP_UI);
                } else
                if (UI == RIGHT_DOWN_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): RIGHT_DOWN_UI " + UI + " : activeUI = " + activeUI + " -> " + RIGHT_DOWN_UI, false, false, "UIControlManager");
                    activeUI = RIGHT_DOWN_UI;
                    setActiveBtnArrowSelected(rightDownBtnCl, rightDownIv, currentClockMode == RIGHT_DOWN_UI);
                } else
                if (UI == DISABLE_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): DISABLE_UI " + UI + " : activeUI = " + activeUI + " -> " + DISABLE_UI, false, false, "UIControlManager");
                    activeUI = DISABLE_UI;
                    setActiveBtnArrowSelected(disableBtnCl, disableIv, currentClockMode == DISABLE_UI);
                }
            }

            @Override
            public void onKillFocus(int UI) {
                // Restores the unfocused look; activeUI is left as it is here and is overwritten
                // by the next onSetFocus.
                if (UI == BACK_UI) {
                    L.log(N, "setNavigation(): onKillFocus(): BACK_UI " + UI + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBackBtn(backBtnCl, backIv);
                } else
                if (UI == LEFT_UP_UI) {
                    L.log(N, "setNavigation(): onKillFocus(): LEFT_UP_UI " + UI + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnArrowSelected(leftUpBtnCl, leftUpIv, currentClockMode == LEFT_UP_UI);
                } else
                if (UI == LEFT_DOWN_UI) {
                    L.log(N, "setNavigation(): onKillFocus(): LEFT_DOWN_UI " + UI + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnArrowSelected(leftDownBtnCl, leftDownIv, currentClockMode == LEFT_DOWN_UI);
                } else
                if (UI == RIGHT_UP_UI) {
                    L.log(N, "setNavigation(): onKillFocus(): RIGHT_UP_UI " + UI + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnArrowSelected(rightUpBtnCl, rightUpIv, currentClockMode == RIGHT_UP_UI);
                } else
                if (UI == RIGHT_DOWN_UI) {
                    L.log(N, "setNavigation(): onKillFocus(): RIGHT_DOWN_UI " + UI + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnArrowSelected(rightDownBtnCl, rightDownIv, currentClockMode == RIGHT_DOWN_UI);
                } else
                if (UI == DISABLE_UI) {
                    L.log(N, "setNavigation(): onKillFocus(): DISABLE_UI " + UI + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnArrowSelected(disableBtnCl, disableIv, currentClockMode == DISABLE_UI);
                }
            }

            @Override
            public void onAction(int UI, IConstants.BUTTON kind) {
                // Back ignores the key kind: CENTER and BACK both close the dialog without writing
                // anything.
                if (UI == BACK_UI) {
                    L.log(N, "setNavigation(): onAction(): BACK_UI " + UI + " : " + kind.name(), false, false, "UIControlManager");
                    dismiss();
                } else
                if (UI == LEFT_UP_UI) {
                    // CENTER saves this corner before closing, while the BACK key closes and
                    // leaves the stored value as it was; either way, onDismiss then notifies the
                    // listener.
                    if (kind == IConstants.BUTTON.CENTER) {
                        L.log(N, "onCenterKeyUp(): CENTER : LEFT_UP_UI", false, false, "UIControlManager");
                        Project.getProject().getDBManager().setSettingsValue(getCSName(), "cs_left_up");
                        dismiss();
                    } else {
                        L.log(N, "setNavigation(): onAction(): LEFT_UP_UI " + UI + " : " + kind.name(), false, false, "UIControlManager");
                        dismiss();
                    }
                } else
                if (UI == LEFT_DOWN_UI) {
                    if (kind == IConstants.BUTTON.CENTER) {
                        L.log(N, "setNavigation(): onAction(): LEFT_DOWN_UI " + UI + " : CENTER", false, false, "UIControlManager");
                        Project.getProject().getDBManager().setSettingsValue(getCSName(), "cs_left_down");
                        dismiss();
                    } else {
                        L.log(N, "setNavigation(): onAction(): LEFT_DOWN_UI " + UI + " : " + kind.name(), false, false, "UIControlManager");
                        dismiss();
                    }
                } else
                if (UI == RIGHT_UP_UI) {
                    if (kind == IConstants.BUTTON.CENTER) {
                        L.log(N, "setNavigation(): onAction(): RIGHT_UP_UI " + UI + " : CENTER", false, false, "UIControlManager");
                        Project.getProject().getDBManager().setSettingsValue(getCSName(), "cs_right_up");
                        dismiss();
                    } else {
                        L.log(N, "setNavigation(): onAction(): RIGHT_UP_UI " + UI + " : " + kind.name(), false, false, "UIControlManager");
                        dismiss();
                    }
                } else
                if (UI == RIGHT_DOWN_UI) {
                    if (kind == IConstants.BUTTON.CENTER) {
                        L.log(N, "setNavigation(): onAction(): RIGHT_DOWN_UI " + UI + " : CENTER", false, false, "UIControlManager");
                        Project.getProject().getDBManager().setSettingsValue(getCSName(), "cs_right_down");
                        dismiss();
                    } else {
                        L.log(N, "setNavigation(): onAction(): RIGHT_DOWN_UI " + UI + " : " + kind.name(), false, false, "UIControlManager");
                        dismiss();
                    }
                } else
                if (UI == DISABLE_UI) {
                    if (kind == IConstants.BUTTON.CENTER) {
                        L.log(N, "setNavigation(): onAction(): DISABLE_UI " + UI + " : CENTER", false, false, "UIControlManager");
                        // The disable choice is saved as sc_disable, the same string
                        // setCurrentUpdateMode matches, so next time it reads back as DISABLE_UI.
                        Project.getProject().getDBManager().setSettingsValue(getCSName(), "sc_disable");
                        dismiss();
                    } else {
                        L.log(N, "setNavigation(): onAction(): DISABLE_UI " + UI + " : " + kind.name(), false, false, "UIControlManager");
                        dismiss();
                    }
                }
            }
        });

        // Registers all six ids, the same ones the callbacks above branch on.
        uiControlManager.addControl(LEFT_UP_UI);
        uiControlManager.addControl(LEFT_DOWN_UI);
        uiControlManager.addControl(RIGHT_UP_UI);
        uiControlManager.addControl(RIGHT_DOWN_UI);
        uiControlManager.addControl(DISABLE_UI);
        uiControlManager.addControl(BACK_UI);

        // Each control accepts CENTER and BACK, the two kinds onAction tells apart.
        uiControlManager.addAction(LEFT_UP_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(LEFT_UP_UI, IConstants.BUTTON.BACK);

        uiControlManager.addAction(LEFT_DOWN_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(LEFT_DOWN_UI, IConstants.BUTTON.BACK);

        uiControlManager.addAction(RIGHT_UP_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(RIGHT_UP_UI, IConstants.BUTTON.BACK);

        uiControlManager.addAction(RIGHT_DOWN_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(RIGHT_DOWN_UI, IConstants.BUTTON.BACK);

        uiControlManager.addAction(DISABLE_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(DISABLE_UI, IConstants.BUTTON.BACK);

        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.BACK);

        // Read as source, target and key, the motions lay the choices out as a two-by-two grid.
        // Disable is reached by DOWN from right-down, and back only by DOWN from disable.
        // Left-down has no DOWN target, and no control moves left or up from left-up.
        uiControlManager.addMotion(LEFT_UP_UI, LEFT_DOWN_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(LEFT_UP_UI, RIGHT_UP_UI, IConstants.BUTTON.RIGHT);

        uiControlManager.addMotion(LEFT_DOWN_UI, LEFT_UP_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(LEFT_DOWN_UI, RIGHT_DOWN_UI, IConstants.BUTTON.RIGHT);

        uiControlManager.addMotion(RIGHT_UP_UI, RIGHT_DOWN_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(RIGHT_UP_UI, LEFT_UP_UI, IConstants.BUTTON.LEFT);

        uiControlManager.addMotion(RIGHT_DOWN_UI, LEFT_DOWN_UI, IConstants.BUTTON.LEFT);
        uiControlManager.addMotion(RIGHT_DOWN_UI, RIGHT_UP_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(RIGHT_DOWN_UI, DISABLE_UI, IConstants.BUTTON.DOWN);

        uiControlManager.addMotion(DISABLE_UI, RIGHT_DOWN_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(DISABLE_UI, BACK_UI, IConstants.BUTTON.DOWN);

        uiControlManager.addMotion(BACK_UI, DISABLE_UI, IConstants.BUTTON.UP);

        // Focus begins on the saved choice, or on left-up when nothing matched.
        uiControlManager.start(activeUI);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns false, leaving the key unhandled, until setNavigation has created the manager.
        return uiControlManager != null && uiControlManager.dispatchKeyEvent(event);
    }

    /**
     * Draws all five choice buttons unfocused and keeps the selected arrow only on the one equal
     * to currentClockMode; it is called once, before the saved mode is read, while that value is
     * still 0.
     */
    private void clearButtons() {
        setInactiveBtnArrowSelected(leftUpBtnCl, leftUpIv, currentClockMode == LEFT_UP_UI);
        setInactiveBtnArrowSelected(leftDownBtnCl, leftDownIv, currentClockMode == LEFT_DOWN_UI);
        setInactiveBtnArrowSelected(rightUpBtnCl, rightUpIv, currentClockMode == RIGHT_UP_UI);
        setInactiveBtnArrowSelected(rightDownBtnCl, rightDownIv, currentClockMode == RIGHT_DOWN_UI);
        setInactiveBtnArrowSelected(disableBtnCl, disableIv, currentClockMode == DISABLE_UI);
    }

    private void setBackBtnActive() {
        // Recording BACK_UI here keeps activeUI in step with focus, as the choice branches of
        // onSetFocus do directly.
        activeUI = BACK_UI;
        setActiveBackBtn(backBtnCl, backIv);
    }

    private void setBackBtnInactive() {
        setInactiveBackBtn(backBtnCl, backIv);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the header clock stopped in onStop.
        if (timeTv != null)
            timeTv.startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with startTimer in onStart, so the header clock is not kept running while the
        // dialog is stopped.
        timeTv.stopTimer();
    }
}
