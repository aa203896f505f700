/*
 * Shows a full-screen dialog for choosing the video player: Exo, VLC or automatic. The dialog can
 * be driven by remote keys or by clicks. onViewCreated reads the stored choice, marks it, and then
 * starts a UIControlManager that moves focus along a vertical chain Exo, VLC, Auto, Back and calls
 * back into onSetFocus, onKillFocus and onAction. A confirmed choice is written to three settings
 * keys and the dialog is dismissed. Any dismissal then notifies the static listener once and
 * clears it.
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

public class SelectPlayerDlgFragment extends BaseDialogFragment {

    /**
     * Tag passed to every L.log call in this class.
     */
    public static final String N = "SelectPlayerDlg";
    /**
     * This is static, so each newInstance call replaces the listener for every instance. A
     * fragment the system recreates without newInstance still reports to the last listener set,
     * unless a dismissal has cleared it.
     */
    private static ISelectPlayerDlgFragment listener;
    /**
     * Control ids registered with UIControlManager. They are not the stored player codes (1 Exo, 2
     * VLC, 0 automatic), so each code has to be mapped to its id, as onViewCreated and the set
     * methods do.
     */
    public final static int
            BACK_UI = 1,
            EXO_UI = 2,
            VLC_UI = 3,
            AUTO_UI = 4;

    @BindView(R.id.timeTv_HeaderView) TimeTextView timeTv;

    @BindView(R.id.titleTv_SelectPlayerDlgFrag) TextView titleTv;

    @BindView(R.id.exoBtnCl_SelectPlayerDlgFrag) ConstraintLayout exoBtnCl;
    @BindView(R.id.exoIv_SelectPlayerDlgFrag) ImageView exoIv;
    @BindView(R.id.exoTv_SelectPlayerDlgFrag) TextView exoTv;
    @BindView(R.id.exoSelectedIv_SelectPlayerDlgFrag) ImageView exoSelectedIv;

    @BindView(R.id.vlcBtnCl_SelectPlayerDlgFrag) ConstraintLayout vlcBtnCl;
    @BindView(R.id.vlcIv_SelectPlayerDlgFrag) ImageView vlcIv;
    @BindView(R.id.vlcTv_SelectPlayerDlgFrag) TextView vlcTv;
    @BindView(R.id.vlcSelectedIv_SelectPlayerDlgFrag) ImageView vlcSelectedIv;

    @BindView(R.id.autoBtnCl_SelectPlayerDlgFrag) ConstraintLayout autoBtnCl;
    @BindView(R.id.autoIv_SelectPlayerDlgFrag) ImageView autoIv;
    @BindView(R.id.autoTv_SelectPlayerDlgFrag) TextView autoTv;
    @BindView(R.id.autoSelectedIv_SelectPlayerDlgFrag) ImageView autoSelectedIv;

    @BindView(R.id.backBtnCl_BackBtnView) ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView) ImageView backIv;
    @BindView(R.id.backTv_BackBtnView) TextView backTv;

    /**
     * The stored player code: read in onViewCreated, overwritten by setExo, setVlc or setAuto just
     * before it is saved.
     */
    int playerType;
    /**
     * The control that holds focus now. The focus callbacks update it, and the inactive methods
     * also read it to decide whether to show the selected mark.
     */
    int activeUI;
    /**
     * The saved choice, as a UI id. It never changes while the dialog is open, and the active
     * methods compare against it to show the selected mark.
     */
    int currentPlayer;

    UIControlManager uiControlManager;

    public SelectPlayerDlgFragment() {
        super();
    }

    /**
     * The listener is stored in the static field, not in fragment arguments, so the fragment
     * itself is created with no state.
     */
    public static SelectPlayerDlgFragment newInstance(SelectPlayerDlgFragment.ISelectPlayerDlgFragment listener) {
        SelectPlayerDlgFragment.listener = listener;
        return new SelectPlayerDlgFragment();
    }

    @Override
    public void onCreate(Bundle inSavedState) {
        super.onCreate(inSavedState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup inContainer, Bundle inSavedState) {
        View view = inflater.inflate(R.layout.dialog_select_player, inContainer, false);
        // Keeps the unbinder in the field inherited from BaseDialogFragment, so the @BindView
        // fields are filled before onViewCreated uses them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View inView, Bundle inSavedState) {
        super.onViewCreated(inView, inSavedState);

        L.log(N, "onViewCreated()", "Play video type", 1);

        Dialog dlg = getDialog();
        // Without a dialog the method returns here, before navigation is set up. uiControlManager
        // then stays null and dispatchKeyEvent returns false for every key.
        if (dlg == null) {return;}
        Objects.requireNonNull(dlg.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setBlur(dlg.getWindow());

        timeTv.setAct(getActivity());

        titleTv.setText(getStringUI(R.string.select_player));

        exoTv.setText(getStringUI(R.string.select_player_exo_player));

        vlcTv.setText(getStringUI(R.string.select_player_vlc_player));

        autoTv.setText(getStringUI(R.string.automatically));

        backTv.setText(getStringUI(R.string.back));


        // If the stored value is not 0, 1 or 2, none of the branches below runs. activeUI and
        // currentPlayer then keep their default 0, which matches none of the UI ids, and no option
        // shows as selected.
        playerType = Utils.getPlayerType("player_settings");

        // Player types: 1 = Exo, 2 = VLC, 0 = automatic
        if (playerType == 1) {
            activeUI = EXO_UI;
            currentPlayer = EXO_UI;
        }
        if (playerType == 2) {
            activeUI = VLC_UI;
            currentPlayer = VLC_UI;
        }
        if (playerType == 0) {
            activeUI = AUTO_UI;
            currentPlayer = AUTO_UI;
        }

        setNavigation();
    }

    private void setExo(){
        L.log(N, "setExo()", "Play video type");
        playerType = 1;
        saveAndClose();
    }

    private void setVlc(){
        L.log(N, "setVlc()", "Play video type");
        playerType = 2;
        saveAndClose();
    }

    private void setAuto(){
        L.log(N, "setAuto()", "Play video type");
        playerType = 0;
        saveAndClose();
    }

    /**
     * Example: automatic writes "0" to player_settings, "2" to player_tv and "1" to
     * player_library, while VLC writes "2" to all three. The settings are written before dismiss,
     * so the listener called from onDismiss can already read them.
     */
    private void saveAndClose() {
        String value = String.valueOf(playerType);
        // Only automatic gives TV and library different players. The explicit choices apply one
        // player everywhere.
        if (playerType == 0) {
            Project.getProject().getDBManager().setSettingsValue("player_settings", value);
            Project.getProject().getDBManager().setSettingsValue("player_tv", String.valueOf(2)); //TV always VLC
            Project.getProject().getDBManager().setSettingsValue("player_library", String.valueOf(1)); //Library always EXO
        } else {
            Project.getProject().getDBManager().setSettingsValue("player_settings", value);
            Project.getProject().getDBManager().setSettingsValue("player_tv", value);
            Project.getProject().getDBManager().setSettingsValue("player_library", value);
        }
        dismiss();
    }

    /**
     * Runs on every dismissal, including Back or Back-key exits that saved nothing, so the
     * listener is told that the dialog closed, not that something changed.
     */
    @Override
    public void onDismiss(DialogInterface inDlg) {

        if (listener == null) {
            super.onDismiss(inDlg);
            return;
        }

        listener.onSelectPlayerDlgResult();
        // The listener is cleared after its single call, so a later dismissal of any instance does
        // not report again until newInstance sets a new one.
        listener = null;

        super.onDismiss(inDlg);
    }

    /**
     * Registers the four controls, the keys each one accepts and the up/down moves between
     * neighbours, then starts with focus on the saved choice. Up from Exo and down from Back are
     * not registered.
     */
    private void setNavigation() {

        //region UIControlListener
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {

            @Override
            public void onSetFocus(int inActiveUI) {
                // Back does not change the selected marks, so it only moves activeUI and redraws
                // its own button.
                if (inActiveUI == BACK_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): BACK_UI " + inActiveUI + " : activeUI = " + activeUI + " -> " + 1,
                            false, false, "UIControlManager");

                    setBackBtnActive();
                    return;
                }
                if (inActiveUI == EXO_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): EXO_UI " + inActiveUI + " : activeUI = " + activeUI + " -> " + 2,
                            false, false, "UIControlManager");

                    activeUI = EXO_UI;
                    exoActive();
                    return;
                }
                if (inActiveUI == VLC_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): VLC_UI " + inActiveUI + " : activeUI = " + activeUI + " -> " + 3,
                            false, false, "UIControlManager");

                    activeUI = VLC_UI;
                    vlcActive();
                }
                if (inActiveUI == AUTO_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): AUTO_UI " + inActiveUI + " : activeUI = " + activeUI + " -> " + 4,
                            false, false, "UIControlManager");

                    activeUI = AUTO_UI;
                    autoActive();
                }
            }


            @Override
            public void onKillFocus(int inActiveUI) {
                // The inactive methods below decide the selected mark from activeUI ==
                // currentPlayer. That flag describes the control losing focus only while activeUI
                // still holds that control, that is, before onSetFocus for the next control has
                // changed it.
                if(inActiveUI == BACK_UI) {
                    L.log(N, "setNavigation(): onKillFocus(): BACK_UI " + inActiveUI + " : activeUI = " + activeUI,
                            false, false, "UIControlManager");

                    setInactiveBackBtn(backBtnCl, backIv);
                    return;
                }

                if(inActiveUI == EXO_UI) {
                    L.log(N, "setNavigation(): onKillFocus(): EXO_UI " + inActiveUI + " : activeUI = " +  activeUI,
                            false, false, "UIControlManager");

                    exoInactive();
                    return;
                }
                if(inActiveUI == VLC_UI) {
                    L.log(N, "setNavigation(): onKillFocus(): VLC_UI " + inActiveUI + " : activeUI = " + activeUI,
                            false, false, "UIControlManager");

                    vlcInactive();
                }
                if(inActiveUI == AUTO_UI) {
                    L.log(N, "setNavigation(): onKillFocus(): AUTO_UI " + inActiveUI + " : activeUI = " + activeUI,
                            false, false, "UIControlManager");

                    autoInactive();
                }
            }

            @Override
            public void onAction(int inActiveUI, IConstants.BUTTON inButton) {
                // Both registered keys on Back close the dialog without saving.
                if (inActiveUI == BACK_UI) {
                    L.log(N, "setNavigation(): onAction(): BACK_UI " + inActiveUI + " : " + inButton.name() + " : -> dismiss()",
                            false, false, "UIControlManager");

                    dismiss();
                    return;
                }
                if (inActiveUI == EXO_UI) {
                    // CENTER on a player option saves that choice and closes the dialog. The only
                    // other key registered for it, BACK, closes without saving.
                    if (inButton == IConstants.BUTTON.CENTER) {
                        L.log(N, "onCenterKeyUp(): CENTER : " + "EXO_UI" + " : -> setMpeg()",
                                false, false, "UIControlManager");

                        setExo();
                        return;
                    }else {
                        L.log(N, "setNavigation(): onAction(): EXO_UI " + inActiveUI + " : " + inButton.name() + " : -> dismiss()",
                                false, false, "UIControlManager");

                        dismiss();
                        return;
                    }
                }
                if (inActiveUI == VLC_UI) {
                    if (inButton == IConstants.BUTTON.CENTER) {
                        L.log(N, "setNavigation(): onAction(): VLC_UI " + inActiveUI + " : CENTER : -> setHls()",
                                false, false, "UIControlManager");

                        setVlc();
                        return;
                    }else {
                        L.log(N, "setNavigation(): onAction(): VLC_UI " + inActiveUI + " : " + inButton.name() + " : -> dismiss()",
                                false, false, "UIControlManager");

                        dismiss();
                    }
                }
                if (inActiveUI == AUTO_UI) {
                    if (inButton == IConstants.BUTTON.CENTER) {
                        L.log(N, "setNavigation(): onAction(): AUTO_UI " + inActiveUI + " : CENTER : -> setAuto()",
                                false, false, "UIControlManager");

                        setAuto();
                        return;
                    }else {
                        L.log(N, "setNavigation(): onAction(): AUTO_UI " + inActiveUI + " : " + inButton.name() + " : -> dismiss()",
                                false, false, "UIControlManager");

                        dismiss();
                    }
                }
            }
        });
        //endregion

        //Register UI elements
        uiControlManager.addControl(EXO_UI);
        uiControlManager.addControl(VLC_UI);
        uiControlManager.addControl(AUTO_UI);
        uiControlManager.addControl(BACK_UI);

        // Add all buttons available for each UI
        uiControlManager.addAction(EXO_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(EXO_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(VLC_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(VLC_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(AUTO_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(AUTO_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.BACK);

        // Set all buttons transfers from UI to another
        uiControlManager.addMotion(EXO_UI, VLC_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(VLC_UI, EXO_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(VLC_UI, AUTO_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(AUTO_UI, VLC_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(AUTO_UI, BACK_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(BACK_UI, AUTO_UI, IConstants.BUTTON.UP);

        // Start UIControlManager
        uiControlManager.start(activeUI);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns false before setNavigation has run or when the dialog was missing, so the key is
        // left for default handling.
        return uiControlManager != null && uiControlManager.dispatchKeyEvent(event);
    }

    private void setBackBtnActive() {
        activeUI = BACK_UI;
        setActiveBackBtn(backBtnCl, backIv);
    }

    /**
     * Focused look: white icon, with the selected mark shown only if Exo is the saved choice.
     */
    private void exoActive() {
        activeUI = EXO_UI;
        setActiveBtnImageArrowSelected(exoBtnCl, exoIv, exoSelectedIv, R.drawable.ic_player_exo_white,
                EXO_UI == currentPlayer);
    }

    /**
     * Unfocused look: blue icon. The mark flag depends on activeUI, as described in onKillFocus.
     */
    private void exoInactive() {
        setInactiveBtnImageArrowSelected(exoBtnCl, exoIv, exoSelectedIv, R.drawable.ic_player_exo_blue,
                activeUI == currentPlayer);
    }

    /**
     * Same as exoActive, for VLC.
     */
    private void vlcActive() {
        activeUI = VLC_UI;
        setActiveBtnImageArrowSelected(vlcBtnCl, vlcIv, vlcSelectedIv, R.drawable.ic_player_vlc_white,
                VLC_UI == currentPlayer);
    }

    private void vlcInactive() {
        setInactiveBtnImageArrowSelected(vlcBtnCl, vlcIv, vlcSelectedIv, R.drawable.ic_player_vlc_blue,
                activeUI == currentPlayer);
    }

    /**
     * Same as exoActive, for the automatic option.
     */
    private void autoActive() {
        activeUI = AUTO_UI;
        setActiveBtnImageArrowSelected(autoBtnCl, autoIv, autoSelectedIv, R.drawable.ic_player_auto_white,
                AUTO_UI == currentPlayer);
    }

    private void autoInactive() {
        setInactiveBtnImageArrowSelected(autoBtnCl, autoIv, autoSelectedIv, R.drawable.ic_player_auto_blue,
                activeUI == currentPlayer);
    }

    /**
     * A tap saves at once and skips the focus manager, so no focus state changes first.
     */
    @OnClick(R.id.exoBtnCl_SelectPlayerDlgFrag)
    void onExoBtnClClick() {
        setExo();
    }

    @OnClick(R.id.vlcBtnCl_SelectPlayerDlgFrag)
    void onVlcBtnClClick() {
        setVlc();
    }

    @OnClick(R.id.autoBtnCl_SelectPlayerDlgFrag)
    void onAutoBtnClClick() {
        setAuto();
    }

    /**
     * Closes without saving, but onDismiss still notifies the listener.
     */
    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() { dismiss(); }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the header clock stopped in onStop.
        if (timeTv != null) {
            timeTv.startTimer();
        }
    }

    /**
     * Pauses the header clock while the dialog is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        timeTv.stopTimer();
    }

    /**
     * The callback carries no value, so the receiver learns only that the dialog closed, not which
     * player was chosen or whether one was chosen at all.
     */
    public interface ISelectPlayerDlgFragment {
        public void onSelectPlayerDlgResult();
    }
}
