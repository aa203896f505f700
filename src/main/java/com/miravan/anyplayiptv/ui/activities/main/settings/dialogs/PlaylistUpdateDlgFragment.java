/*
 * Shows a full-screen dialog where the user picks how often the playlist updates: every 24, 48 or
 * 96 hours, or never, using remote-control keys. When the view is created it reads the stored
 * setting name through Utils, highlights the matching option and builds a UIControlManager graph
 * of five focusable controls linked by UP/DOWN moves. Key events reach that manager through
 * dispatchKeyEvent. CENTER on an option writes the matching value under "playlist_update_time" and
 * dismisses, while BACK, or the back control, dismisses without writing. Every dismiss reports to
 * the static listener.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings.dialogs;

import android.annotation.SuppressLint;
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

public class PlaylistUpdateDlgFragment extends BaseDialogFragment {

    /**
     * Callback run from onDismiss; the only call in this class passes true, whether or not a new
     * value was saved.
     */
    public interface IPlaylistUpdateDlgFragment{
        void onPlaylistUpdateDlgResult(boolean resume);
    }

    /**
     * Static, so it is shared by all instances: the listener passed to the most recent
     * newInstance() is the one notified on dismiss, and it is cleared once the dialog is gone,
     * unless the activity is only being recreated for a configuration change.
     */
    private static IPlaylistUpdateDlgFragment listener;

    public static final String LOG_TAG = "PlaylistUpdateDlg";

    /**
     * Focus indexes registered with UIControlManager. The four option indexes also serve as the
     * values of currentUpdateMode, so a focused control and the stored mode are compared directly,
     * as in currentUpdateMode == HOURS48_UI.
     */
    public static final int BACK_UI     = 1;
    public static final int HOURS24_UI  = 2;
    public static final int HOURS48_UI  = 3;
    public static final int HOURS96_UI  = 4;
    public static final int DISABLE_UI  = 5;


    /**
     * Index of the control this class last marked as focused. setCurrentUpdateMode must set it
     * before setNavigation passes it to uiControlManager.start() as the starting focus.
     */
    int activeUI;
    /**
     * Index of the option that matches the stored setting, or 0 before setCurrentUpdateMode runs.
     * It decides which option keeps its selection arrow in both the focused and unfocused styles.
     * 0 matches no index, so no arrow is drawn.
     */
    int currentUpdateMode;

    //HeaderView controls
    @BindView(R.id.timeTv_HeaderView)
    TimeTextView timeTv;

    //BackBtnView controls
    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;
    @BindView(R.id.backTv_BackBtnView)
    TextView backTv;

    @BindView(R.id.titleTv_PlaylistUpdateDlgFrag)
    TextView titleTv;

    @BindView(R.id.hours24BtnCl_PlaylistUpdateDlgFrag)
    ConstraintLayout hours24BtnCl;
    @BindView(R.id.hours24Iv_PlaylistUpdateDlgFrag)
    ImageView hours24Iv;
    @BindView(R.id.hours24Tv_PlaylistUpdateDlgFrag)
    TextView hours24Tv;
    @BindView(R.id.hours48BtnCl_PlaylistUpdateDlgFrag)
    ConstraintLayout hours48BtnCl;
    @BindView(R.id.hours48Iv_PlaylistUpdateDlgFrag)
    ImageView hours48Iv;
    @BindView(R.id.hours48Tv_PlaylistUpdateDlgFrag)
    TextView hours48Tv;
    @BindView(R.id.hours96BtnCl_PlaylistUpdateDlgFrag)
    ConstraintLayout hours96BtnCl;
    @BindView(R.id.hours96Iv_PlaylistUpdateDlgFrag)
    ImageView hours96Iv;
    @BindView(R.id.hours96Tv_PlaylistUpdateDlgFrag)
    TextView hours96Tv;
    @BindView(R.id.disableBtnCl_PlaylistUpdateDlgFrag)
    ConstraintLayout disableBtnCl;
    @BindView(R.id.disableIv_PlaylistUpdateDlgFrag)
    ImageView disableIv;
    @BindView(R.id.disableTv_PlaylistUpdateDlgFrag)
    TextView disableTv;


    /**
     * Stays null until setNavigation runs, and until then dispatchKeyEvent returns false without
     * consuming the key.
     */
    UIControlManager uiControlManager;


    /**
     * Stores the listener before the fragment exists. A second call replaces the listener for any
     * dialog already showing.
     */
    public static PlaylistUpdateDlgFragment newInstance(IPlaylistUpdateDlgFragment l) {
        listener = l;
        return new PlaylistUpdateDlgFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starting at 0 lets clearButtons, which runs before setCurrentUpdateMode, draw all four
        // options without an arrow.
        currentUpdateMode = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_playlist_update, container, false);
        // Binding must happen here, before onViewCreated reads any @BindView field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Dialog dialog = getDialog();

        // Without a dialog there is no window to style and setNavigation never runs, so
        // uiControlManager stays null and keys are not handled.
        if(dialog == null){
            return;
        }

        // requireNonNull throws if the dialog has no window; the next two calls rely on that check
        // instead of testing again.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setBlur(dialog.getWindow());

        timeTv.setAct(getActivity());
        titleTv.setText(getStringUI(R.string.auto_update_epg));

        hours24Tv.setText(getStringUI(R.string.hours_24));
        hours48Tv.setText(getStringUI(R.string.hours_48));
        hours96Tv.setText(getStringUI(R.string.hours_96));
        disableTv.setText(getStringUI(R.string.disable));
        backTv.setText(getStringUI(R.string.back));

        // The order matters: first reset all four options, then mark the stored one, then start
        // navigation at the activeUI chosen in that step.
        clearButtons();

        setCurrentUpdateMode();

        setNavigation();
    }

    /**
     * Maps the stored name to an index. For example, "playlist_update_time_48" sets activeUI and
     * currentUpdateMode to HOURS48_UI (3), writes that same name back and draws the 48-hour button
     * as focused with its arrow. A name matching none of the four keeps the 24-hour default,
     * writes nothing and styles no button as focused.
     */
    private void setCurrentUpdateMode(){
        // This local shadows the field of the same name, so the field is written through this.
        // below.
        String currentUpdateMode = Utils.getPlaylistUpdateTimeName();

        // Default used when the stored name matches no branch.
        activeUI = HOURS24_UI;
        this.currentUpdateMode = HOURS24_UI;
        if(currentUpdateMode.contentEquals("playlist_update_time_24")){
            activeUI = HOURS24_UI;
            this.currentUpdateMode = HOURS24_UI;
            Project.getProject().getDBManager().setSettingsValue("playlist_update_time", "playlist_update_time_24");
            setActiveBtnArrowSelected(hours24BtnCl, hours24Iv, true);
        }else if(currentUpdateMode.contentEquals("playlist_update_time_48")){
            activeUI = HOURS48_UI;
            this.currentUpdateMode = HOURS48_UI;
            Project.getProject().getDBManager().setSettingsValue("playlist_update_time", "playlist_update_time_48");
            setActiveBtnArrowSelected(hours48BtnCl, hours48Iv, true);
        }else if(currentUpdateMode.contentEquals("playlist_update_time_96")){
            activeUI = HOURS96_UI;
            this.currentUpdateMode = HOURS96_UI;
            Project.getProject().getDBManager().setSettingsValue("playlist_update_time", "playlist_update_time_96");
            setActiveBtnArrowSelected(hours96BtnCl, hours96Iv, true);
        }else if(currentUpdateMode.contentEquals("playlist_update_time_disable")){
            activeUI = DISABLE_UI;
            this.currentUpdateMode = DISABLE_UI;
            Project.getProject().getDBManager().setSettingsValue("playlist_update_time", "playlist_update_time_disable");
            setActiveBtnArrowSelected(disableBtnCl, disableIv, true);
        }
    }

    /**
     * The listener is called before super.onDismiss. When no listener is set, the dialog only
     * closes.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if(listener == null){
            super.onDismiss(dialog);
            return;
        }

        listener.onPlaylistUpdateDlgResult(true);
        if(getActivity() == null || !getActivity().isChangingConfigurations()){
            listener = null;
        }
        super.onDismiss(dialog);
    }

    /**
     * Wires focus and key handling. onSetFocus draws a control in its focused style, and
     * onKillFocus draws it back unfocused. On both paths the arrow appears only on the option
     * equal to currentUpdateMode, so moving focus never changes which option looks selected.
     */
    private void setNavigation(){

        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            @Override
            public void onSetFocus(int uiIndex) {
                if(uiIndex == BACK_UI){
                    L.log(LOG_TAG, "setNavigation(): onSetFocus(): BACK_UI " + uiIndex + " : " +
                            "activeUI = " + activeUI + " -> " + BACK_UI, false, false, "UIControlManager");

                    // setBackBtnActive records BACK_UI in activeUI itself, which is why this
                    // branch does not assign it.
                    setBackBtnActive();
                }else if(uiIndex == HOURS24_UI){
                    L.log(LOG_TAG, "setNavigation(): onSetFocus(): HOURS24_UI " + uiIndex + " : " +
                            "activeUI = " + activeUI + " -> " + HOURS24_UI, false, false, "UIControlManager");

                    activeUI = HOURS24_UI;
                    // currentUpdateMode is not changed here, so focusing the 24-hour option does
                    // not select it; only CENTER in onAction saves a choice.
                    setActiveBtnArrowSelected(hours24BtnCl, hours24Iv, currentUpdateMode == HOURS24_UI);
                }else if(uiIndex == HOURS48_UI){
                    L.log(LOG_TAG, "setNavigation(): onSetFocus(): HOURS48_UI " + uiIndex + " : " +
                            "activeUI = " + activeUI + " -> " + HOURS48_UI, false, false, "UIControlManager");

                    activeUI = HOURS48_UI;
                    setActiveBtnArrowSelected(hours48BtnCl, hours48Iv, currentUpdateMode == HOURS48_UI);
                }else if(uiIndex == HOURS96_UI){
                    L.log(LOG_TAG, "setNavigation(): onSetFocus(): HOURS48_UI " + uiIndex + " : " +
                            "activeUI = " + activeUI + " -> " + HOURS96_UI, false, false, "UIControlManager");

                    activeUI = HOURS96_UI;
                    setActiveBtnArrowSelected(hours96BtnCl, hours96Iv, currentUpdateMode == HOURS96_UI);
                }else if(uiIndex == DISABLE_UI){
                    L.log(LOG_TAG, "setNavigation(): onSetFocus(): DISABLE_UI " + uiIndex + " : " +
                            "activeUI = " + activeUI + " -> " + DISABLE_UI, false, false, "UIControlManager");

                    activeUI = DISABLE_UI;
                    setActiveBtnArrowSelected(disableBtnCl, disableIv, currentUpdateMode == DISABLE_UI);
                }
            }

            @Override
            public void onKillFocus(int uiIndex) {
                if(uiIndex == BACK_UI){
                    L.log(LOG_TAG, "setNavigation(): onKillFocus(): BACK_UI " + uiIndex +
                            " : activeUI = " + activeUI, false, false, "UIControlManager");
                    // The back control has no selection arrow, so unlike the options it needs no
                    // mode comparison.
                    setInactiveBackBtn(backBtnCl, backIv);
                }else if(uiIndex == HOURS24_UI){
                    L.log(LOG_TAG, "setNavigation(): onKillFocus(): HOURS24_UI " + uiIndex +
                            " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnArrowSelected(hours24BtnCl, hours24Iv, currentUpdateMode == HOURS24_UI);
                }else if(uiIndex == HOURS48_UI){
                    L.log(LOG_TAG, "setNavigation(): onKillFocus(): HOURS48_UI " + uiIndex +
                            " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnArrowSelected(hours48BtnCl, hours48Iv, currentUpdateMode == HOURS48_UI);
                }else if(uiIndex == HOURS96_UI){
                    L.log(LOG_TAG, "setNavigation(): onKillFocus(): HOURS96_UI " + uiIndex +
                            " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnArrowSelected(hours96BtnCl, hours96Iv, currentUpdateMode == HOURS96_UI);
                }else if(uiIndex == DISABLE_UI){
                    L.log(LOG_TAG, "setNavigation(): onKillFocus(): DISABLE_UI " + uiIndex +
                            " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnArrowSelected(disableBtnCl, disableIv, currentUpdateMode == DISABLE_UI);
                }
            }

            @Override
            @SuppressLint("LogNotTimber")
            public void onAction(int uiIndex, IConstants.BUTTON buttonCode) {
                if(uiIndex == BACK_UI){
                    L.log(LOG_TAG, "setNavigation(): onAction(): BACK_UI " + uiIndex + " : "
                            + buttonCode.name() + " : -> closeFragment()", false, false, "UIControlManager");
                    dismiss();
                }else if (uiIndex == HOURS24_UI){
                    if(buttonCode == IConstants.BUTTON.CENTER){
                        L.log(LOG_TAG, "onCenterKeyUp(): CENTER : HOURS24_UI : -> " +
                                "showChannelsPlaylistViewDlg()", false, false, "UIControlManager");
                        // These value strings must match the ones compared in
                        // setCurrentUpdateMode. Otherwise the next opening falls back to the
                        // 24-hour default and highlights nothing.
                        Project.getProject().getDBManager().setSettingsValue("playlist_update_time", "playlist_update_time_24");
                        dismiss();
                    }else{
                        L.log(LOG_TAG, "setNavigation(): onAction(): HOURS24_UI " + uiIndex + " : "
                                + buttonCode.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");
                        dismiss();
                    }
                } else if (uiIndex == HOURS48_UI){
                    if(buttonCode == IConstants.BUTTON.CENTER){
                        L.log(LOG_TAG, "setNavigation(): onAction(): HOURS48_UI " + uiIndex + " : "
                                + "CENTER : -> editPassword()", false, false, "UIControlManager");
                        Project.getProject().getDBManager().setSettingsValue("playlist_update_time", "playlist_update_time_48");
                        dismiss();
                    }else{
                        L.log(LOG_TAG, "setNavigation(): onAction(): HOURS48_UI " + uiIndex + " : "
                                + buttonCode.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");
                        dismiss();
                    }
                } else if (uiIndex == HOURS96_UI){
                    if(buttonCode == IConstants.BUTTON.CENTER){
                        L.log(LOG_TAG, "setNavigation(): onAction(): HOURS96_UI " + uiIndex + " : "
                                + "CENTER : -> showPlayerSettingsDlg()", false, false, "UIControlManager");
                        Project.getProject().getDBManager().setSettingsValue("playlist_update_time", "playlist_update_time_96");
                        dismiss();
                    }else{
                        L.log(LOG_TAG, "setNavigation(): onAction(): HOURS96_UI " + uiIndex + " : "
                                + buttonCode.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");
                        dismiss();
                    }
                } else if (uiIndex == DISABLE_UI){
                    if(buttonCode == IConstants.BUTTON.CENTER){
                        L.log(LOG_TAG, "setNavigation(): onAction(): DISABLE_UI " + uiIndex + " : "
                                + "CENTER : -> showPlayerSettingsDlg()", false, false, "UIControlManager");
                        Project.getProject().getDBManager().setSettingsValue("playlist_update_time", "playlist_update_time_disable");
                        dismiss();
                    }else{
                        L.log(LOG_TAG, "setNavigation(): onAction(): DISABLE_UI " + uiIndex + " : "
                                + buttonCode.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");
                        dismiss();
                    }
                }
            }
        });

        uiControlManager.addControl(HOURS24_UI);
        uiControlManager.addControl(HOURS48_UI);
        uiControlManager.addControl(HOURS96_UI);
        uiControlManager.addControl(DISABLE_UI);
        uiControlManager.addControl(BACK_UI);

        // CENTER and BACK are registered as actions on every control; these are the two cases
        // onAction distinguishes for each option.
        uiControlManager.addAction(HOURS24_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(HOURS24_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(HOURS48_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(HOURS48_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(HOURS96_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(HOURS96_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(DISABLE_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(DISABLE_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.BACK);

        // Moves form one vertical chain: 24 ↔ 48 ↔ 96 ↔ disable ↔ back. No move is registered for
        // UP on the 24-hour option or DOWN on back.
        uiControlManager.addMotion(HOURS24_UI, HOURS48_UI, IConstants.BUTTON.DOWN);

        uiControlManager.addMotion(HOURS48_UI, HOURS24_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(HOURS48_UI, HOURS96_UI, IConstants.BUTTON.DOWN);

        uiControlManager.addMotion(HOURS96_UI, HOURS48_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(HOURS96_UI, DISABLE_UI, IConstants.BUTTON.DOWN);

        uiControlManager.addMotion(DISABLE_UI, HOURS96_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(DISABLE_UI, BACK_UI, IConstants.BUTTON.DOWN);

        uiControlManager.addMotion(BACK_UI, DISABLE_UI, IConstants.BUTTON.UP);

        // Focus starts on the stored option, or on the 24-hour option when the stored name matched
        // none.
        uiControlManager.start(activeUI);
    }

    /**
     * Sends every key to the navigation graph and returns its result, so the key counts as handled
     * only when the manager says so.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if(uiControlManager != null) {
            return uiControlManager.dispatchKeyEvent(event);
        }

        return false;
    }

    /**
     * Draws all four options unfocused. The arrow goes only on the option equal to
     * currentUpdateMode, which is none while that value is still 0 during onViewCreated.
     */
    private void clearButtons(){
        setInactiveBtnArrowSelected(hours24BtnCl, hours24Iv, currentUpdateMode == HOURS24_UI);
        setInactiveBtnArrowSelected(hours48BtnCl, hours48Iv, currentUpdateMode == HOURS48_UI);
        setInactiveBtnArrowSelected(hours96BtnCl, hours96Iv, currentUpdateMode == HOURS96_UI);
        setInactiveBtnArrowSelected(disableBtnCl, disableIv, currentUpdateMode == DISABLE_UI);
    }

    /**
     * Besides styling the back control, this records it as the focused control in activeUI.
     */
    private void setBackBtnActive(){
        activeUI = BACK_UI;
        setActiveBackBtn(backBtnCl, backIv);
    }

    private void setBackBtnInactive(){
        setInactiveBackBtn(backBtnCl, backIv);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The header clock runs only between onStart and onStop, which stops it again.
        if(timeTv != null){
            timeTv.startTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        timeTv.stopTimer();
    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.hours24BtnCl_PlaylistUpdateDlgFrag)
    void onHours24BtnClClick(){
    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.hours48BtnCl_PlaylistUpdateDlgFrag)
    void onHours48BtnClClick(){
    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.hours96BtnCl_PlaylistUpdateDlgFrag)
    void onHours96BtnClClick(){
    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.disableBtnCl_PlaylistUpdateDlgFrag)
    void onDisableBtnClClick(){
    }

    /**
     * A click on the back control closes the dialog the same way the BACK_UI action does. The
     * listener is still notified through onDismiss.
     */
    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick(){
        dismiss();
    }
}
