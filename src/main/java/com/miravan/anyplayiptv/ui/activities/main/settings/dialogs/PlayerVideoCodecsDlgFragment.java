/*
 * Shows a full-screen dialog for choosing how the player decodes video: automatic, software or
 * hardware, stored as 0, 1 or 2 under the settings key player_video_codec. onViewCreated styles
 * the window, fills the labels, reads the current type and maps it to a control id, then
 * setNavigation builds a UIControlManager that moves focus between the three options and the back
 * row on remote keys. Touch clicks and CENTER presses both end in setAuto, setSoftware or
 * setHardware, which save and dismiss. onDismiss then tells the static listener whether the type
 * differs from the one read on open.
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
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.Objects;

public class PlayerVideoCodecsDlgFragment extends BaseDialogFragment {

    public static final String TAG = "PlayerVideoCodecsDlg";

    /**
     * The listener is held in a static field, so onDismiss reports to whichever listener the most
     * recent newInstance call passed in, for every instance. onDismiss clears it after reporting.
     */
    private static IPlayerVideoCodecsDlgFragment listener;
    /**
     * No arguments bundle is used; only the static listener carries state in, and the codec type
     * is read again in onViewCreated.
     */
    public static PlayerVideoCodecsDlgFragment newInstance(IPlayerVideoCodecsDlgFragment listener) {
        PlayerVideoCodecsDlgFragment.listener = listener;
        return new PlayerVideoCodecsDlgFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching, since the dialog window hosts the view.
        View mainView = inflater.inflate(R.layout.dialog_player_video_codecs, container, false);

        // The returned binder is kept in the inherited unbinder field; binding has to happen here,
        // before onViewCreated touches any bound view.
        unbinder = ButterKnife.bind(this, mainView);

        return mainView;
    }

    /**
     * Receives the dialog's outcome; result is true only when the codec type at dismissal differs
     * from the one read when the dialog opened.
     */
    public interface IPlayerVideoCodecsDlgFragment{
        void onPlayerVideoCodecsDlgResult(boolean result);
    }

    @BindView(R.id.titleTv_PlayerVideoCodecsDlgFrag)
    TextView titleTv;

    @BindView(R.id.autoBtnCl_PlayerVideoCodecsDlgFrag)
    ConstraintLayout autoBtnCl;
    @BindView(R.id.autoIv_PlayerVideoCodecsDlgFrag)
    ImageView autoIv;
    @BindView(R.id.autoTv_PlayerVideoCodecsDlgFrag)
    TextView autoTv;
    @BindView(R.id.autoSelectedIv_PlayerVideoCodecsDlgFrag)
    ImageView autoSelectedIv;
    /**
     * Codec type the dialog will report: 0 automatic, 1 software, 2 hardware, as set by setAuto,
     * setSoftware and setHardware.
     */
    int videoCodecsType;
    /**
     * Type read at open, kept so onDismiss can compare it with videoCodecsType.
     */
    int videoCodecsTypeStart;

    @BindView(R.id.softwareBtnCl_PlayerVideoCodecsDlgFrag)
    ConstraintLayout softwareBtnCl;
    @BindView(R.id.softwareIv_PlayerVideoCodecsDlgFrag)
    ImageView softwareIv;
    @BindView(R.id.softwareTv_PlayerVideoCodecsDlgFrag)
    TextView softwareTv;
    @BindView(R.id.softwareSelectedIv_PlayerVideoCodecsDlgFrag)
    ImageView softwareSelectedIv;

    @BindView(R.id.hardwareBtnCl_PlayerVideoCodecsDlgFrag)
    ConstraintLayout hardwareBtnCl;
    @BindView(R.id.hardwareIv_PlayerVideoCodecsDlgFrag)
    ImageView hardwareIv;
    @BindView(R.id.hardwareTv_PlayerVideoCodecsDlgFrag)
    TextView hardwareTv;
    @BindView(R.id.hardwareSelectedIv_PlayerVideoCodecsDlgFrag)
    ImageView hardwareSelectedIv;

    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;
    @BindView(R.id.backTv_BackBtnView)
    TextView backTv;

    @BindView(R.id.timeTv_HeaderView)
    TimeTextView timeTv;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        L.log(TAG, "onViewCreated()", "Play video type", 1);

        Dialog d = getDialog();
        // Without a dialog the rest is skipped, leaving uiControlManager null so dispatchKeyEvent
        // returns false.
        if (d == null) return;

        // A transparent background and MATCH_PARENT layout make the dialog fill the screen with
        // only the inflated layout visible; the soft keyboard is kept hidden.
        Objects.requireNonNull(d.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setBlur(d.getWindow());

        timeTv.setAct(getActivity());

        titleTv.setText(getStringUI(R.string.video_codecs));

        autoTv.setText(getStringUI(R.string.automatically));
        softwareTv.setText(getStringUI(R.string.software));
        hardwareTv.setText(getStringUI(R.string.hardware));

        backTv.setText(getStringUI(R.string.back));

        // Maps the stored type to a control id: 0 to AUTO_UI, 1 to SOFTWARE_UI, 2 to HARDWARE_UI.
        // activeUI is where focus starts and currentVideoCodecs marks which option shows the
        // selected arrow; a stored 2 starts focus on the hardware row with its arrow shown.
        videoCodecsType = Utils.getPlayerVideoCodecsType();
        videoCodecsTypeStart = videoCodecsType;
        if(videoCodecsType == 0) {
            activeUI = AUTO_UI;
            currentVideoCodecs = AUTO_UI;
        }
        if(videoCodecsType == 1) {
            activeUI = SOFTWARE_UI;
            currentVideoCodecs = SOFTWARE_UI;
        }
        if(videoCodecsType == 2) {
            activeUI = HARDWARE_UI;
            currentVideoCodecs = HARDWARE_UI;
        }

        // Must run after activeUI is set, because setNavigation starts the manager on it.
        setNavigation();
    }

    /**
     * Touch clicks skip the focus state and save at once, the same as CENTER on the focused row.
     */
    @OnClick(R.id.autoBtnCl_PlayerVideoCodecsDlgFrag)
    void onAutoBtnClClick() {
        setAuto();
    }
    @OnClick(R.id.softwareBtnCl_PlayerVideoCodecsDlgFrag)
    void onSoftwareBtnClClick() {
        setSoftware();
    }
    @OnClick(R.id.hardwareBtnCl_PlayerVideoCodecsDlgFrag)
    void onHardwareBtnClClick() {
        setHardware();
    }

    private void setAuto() {
        L.log(TAG, "setAuto()", "Play video type");
        videoCodecsType = 0;
        saveAndClose();
    }

    private void setSoftware() {
        L.log(TAG, "setSoftware()", "Play video type");
        videoCodecsType = 1;
        saveAndClose();
    }

    private void setHardware() {
        L.log(TAG, "setHardware()", "Play video type");
        videoCodecsType = 2;
        saveAndClose();
    }

    /**
     * Writes the value as text, so hardware is stored as "2", then dismisses, which runs
     * onDismiss. The write happens even when the choice equals the stored type.
     */
    private void saveAndClose() {
        Project.getProject().getDBManager().setSettingsValue("player_video_codec", String.valueOf(videoCodecsType));
        dismiss();
    }

    /**
     * Reports once per listener: the static field is nulled after the call, so later dismissals of
     * any instance report nothing. Example: opened on 1, user picks hardware, 2 != 1 gives true;
     * Back without choosing leaves both at 1 and gives false. super.onDismiss runs on both
     * branches.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if(listener != null) {
            listener.onPlayerVideoCodecsDlgResult(videoCodecsTypeStart != videoCodecsType);
            listener = null;
            super.onDismiss(dialog);
        }
        else
            super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the header clock only when timeTv is bound; onStop stops it.
        if (timeTv != null) timeTv.startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();

        timeTv.stopTimer();
    }

    ///// navigation /////

    public static final int BACK_UI = 1;
    /**
     * Control ids passed to UIControlManager and its callbacks; AUTO_UI, SOFTWARE_UI and
     * HARDWARE_UI also serve as values of currentVideoCodecs.
     */
    public static final int AUTO_UI = 2;
    public static final int SOFTWARE_UI = 3;
    public static final int HARDWARE_UI = 4;

    /**
     * Control that has or last had focus; each active method and onSetFocus set it.
     */
    int activeUI;
    /**
     * Control id of the type stored when the dialog opened; it never changes afterwards because
     * every choice dismisses the dialog.
     */
    int currentVideoCodecs;
    UIControlManager uiControlManager;
    private void setNavigation() {
        // The listener maps control ids to visual changes: onSetFocus highlights a control and
        // records activeUI, onKillFocus restores its inactive look, and onAction handles the
        // registered button presses.
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            @Override
            public void onSetFocus(int ui) {
                if(ui == BACK_UI) {
                    L.log(TAG, "setNavigation(): onSetFocus(): BACK_UI " + ui + " : activeUI = " + activeUI + " -> " + BACK_UI, false, false, "UIControlManager");
                    setBackBtnActive();
                }
                else if(ui == AUTO_UI) {
                    L.log(TAG, "setNavigation(): onSetFocus(): AUTO_UI " + ui + " : activeUI = " + activeUI + " -> " + AUTO_UI, false, false, "UIControlManager");
                    activeUI = AUTO_UI;
                    autoActive();
                }
                else if(ui == SOFTWARE_UI) {
                    L.log(TAG, "setNavigation(): onSetFocus(): SOFTWARE_UI " + ui + " : activeUI = " + activeUI + " -> " + SOFTWARE_UI, false, false, "UIControlManager");
                    activeUI = SOFTWARE_UI;
                    softwareActive();
                }
                else if(ui == HARDWARE_UI) {
                    L.log(TAG, "setNavigation(): onSetFocus(): HARDWARE_UI " + ui + " : activeUI = " + activeUI + " -> " + HARDWARE_UI, false, false, "UIControlManager");
                    activeUI = HARDWARE_UI;
                    hardwareActive();
                }
            }

            @Override
            public void onKillFocus(int ui) {
                if(ui == BACK_UI) {
                    L.log(TAG, "setNavigation(): onKillFocus(): BACK_UI " + ui + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBackBtn(backBtnCl, backIv);
                }
                else if(ui == AUTO_UI) {
                    L.log(TAG, "setNavigation(): onKillFocus(): AUTO_UI " + ui + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    autoInactive();
                }
                else if(ui == SOFTWARE_UI) {
                    L.log(TAG, "setNavigation(): onKillFocus(): SOFTWARE_UI " + ui + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    softwareInactive();
                }
                else if(ui == HARDWARE_UI) {
                    L.log(TAG, "setNavigation(): onKillFocus(): HARDWARE_UI " + ui + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    hardwareInactive();
                }
            }

            // On an option row CENTER saves that type and closes; any other button, which with the
            // registrations below means BACK, closes without saving. On the back row every button
            // closes.
            @Override
            public void onAction(int ui, IConstants.BUTTON button) {
                if(ui == BACK_UI) {
                    L.log(TAG, "setNavigation(): onAction(): BACK_UI " + ui + " : " + button.name() + " : -> dismiss()", false, false, "UIControlManager");
                    dismiss();
                }
                else if(ui == AUTO_UI) {
                    if(button == IConstants.BUTTON.CENTER) {
                        L.log(TAG, "onCenterKeyUp(): CENTER : AUTO_UI : -> setAuto()", false, false, "UIControlManager");
                        setAuto();
                    }
                    else {
                        L.log(TAG, "setNavigation(): onAction(): AUTO_UI " + ui + " : " + button.name() + " : -> dismiss()", false, false, "UIControlManager");
                        dismiss();
                    }
                }
                else if(ui == SOFTWARE_UI) {
                    if(button == IConstants.BUTTON.CENTER) {
                        L.log(TAG, "setNavigation(): onAction(): SOFTWARE_UI " + ui + " : CENTER : -> setSoftware()", false, false, "UIControlManager");
                        setSoftware();
                    }
                    else {
                        L.log(TAG, "setNavigation(): onAction(): SOFTWARE_UI " + ui + " : " + button.name() + " : -> dismiss()", false, false, "UIControlManager");
                        dismiss();
                    }
                }
                else if(ui == HARDWARE_UI) {
                    if(button == IConstants.BUTTON.CENTER) {
                        L.log(TAG, "setNavigation(): onAction(): HARDWARE_UI " + ui + " : CENTER : -> setHardware()", false, false, "UIControlManager");
                        setHardware();
                    }
                    else {
                        L.log(TAG, "setNavigation(): onAction(): HARDWARE_UI " + ui + " : " + button.name() + " : -> dismiss()", false, false, "UIControlManager");
                        dismiss();
                    }
                }
            }
        });

        // Each control accepts CENTER and BACK as actions, matching the two branches onAction
        // handles for it.
        uiControlManager.addControl(AUTO_UI);
        uiControlManager.addControl(SOFTWARE_UI);
        uiControlManager.addControl(HARDWARE_UI);
        uiControlManager.addControl(BACK_UI);

        uiControlManager.addAction(AUTO_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(AUTO_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(SOFTWARE_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(SOFTWARE_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(HARDWARE_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(HARDWARE_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.BACK);

        // Focus moves in one vertical column, AUTO to SOFTWARE to HARDWARE to BACK on DOWN and the
        // reverse on UP; no motion is added past either end, so focus does not wrap.
        uiControlManager.addMotion(AUTO_UI, SOFTWARE_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(SOFTWARE_UI, AUTO_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(SOFTWARE_UI, HARDWARE_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(HARDWARE_UI, SOFTWARE_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(HARDWARE_UI, BACK_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(BACK_UI, HARDWARE_UI, IConstants.BUTTON.UP);

        // Focus starts on the row of the stored type, for example SOFTWARE_UI when the stored type
        // is 1.
        uiControlManager.start(activeUI);
    }

    /**
     * Hands every key event to the manager once navigation is set up; before that it returns
     * false.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        if(uiControlManager != null)
            return uiControlManager.dispatchKeyEvent(e);
        return false;
    }

    private void setBackBtnActive() {
        activeUI = BACK_UI;
        setActiveBackBtn(backBtnCl, backIv);
    }

    /**
     * The last argument shows the selected arrow only when this row matches the stored type.
     */
    private void autoActive() {
        activeUI = AUTO_UI;
        setActiveBtnImageArrowSelected(autoBtnCl, autoIv, autoSelectedIv, R.drawable.ic_video_codecs_auto_white, AUTO_UI == currentVideoCodecs);
    }

    /**
     * Redraws the row with the blue icon; the selected flag compares activeUI rather than AUTO_UI,
     * so its value depends on what activeUI holds when focus leaves.
     */
    private void autoInactive() {
        setInactiveBtnImageArrowSelected(autoBtnCl, autoIv, autoSelectedIv, R.drawable.ic_video_codecs_auto_blue, activeUI == currentVideoCodecs);
    }

    private void softwareActive() {
        activeUI = SOFTWARE_UI;
        setActiveBtnImageArrowSelected(softwareBtnCl, softwareIv, softwareSelectedIv, R.drawable.ic_video_codecs_software_white, SOFTWARE_UI == currentVideoCodecs);
    }

    private void softwareInactive() {
        setInactiveBtnImageArrowSelected(softwareBtnCl, softwareIv, softwareSelectedIv, R.drawable.ic_video_codecs_software_blue, activeUI == currentVideoCodecs);
    }

    private void hardwareActive() {
        activeUI = HARDWARE_UI;
        setActiveBtnImageArrowSelected(hardwareBtnCl, hardwareIv, hardwareSelectedIv, R.drawable.ic_video_codecs_hardware_white, HARDWARE_UI == currentVideoCodecs);
    }

    private void hardwareInactive() {
        setInactiveBtnImageArrowSelected(hardwareBtnCl, hardwareIv, hardwareSelectedIv, R.drawable.ic_video_codecs_hardware_blue, activeUI == currentVideoCodecs);
    }

    /**
     * Touching the back row closes without saving, so onDismiss reports false.
     */
    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
        dismiss();
    }
}
