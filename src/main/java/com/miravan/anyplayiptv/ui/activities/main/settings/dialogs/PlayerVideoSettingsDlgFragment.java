/*
 * Shows a full-screen dialog that lets the user pick MPEG or HLS as the playback protocol for
 * either live or archive video, chosen by the static tag ("LIVE" means live, anything else
 * archive). onViewCreated reads the stored setting from the database, marks which option is
 * current and hands first focus to a UIControlManager that moves between the MPEG, HLS and Back
 * controls on key presses. Touch clicks reach the same setMpeg, setHls and dismiss paths. Picking
 * an option writes it back under the matching key and dismisses. onDismiss then tells the listener
 * whether the value differs from the one read at start, and clears the listener.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.Objects;

public class PlayerVideoSettingsDlgFragment extends BaseDialogFragment
{
    public static final String logTag = "PlayerVideoSettingsDlg";
    /**
     * Set by newInstance and static, so every instance reads the value from the latest newInstance
     * call. It is compared with "LIVE" to choose between the live and archive setting keys.
     */
    static String tag;

    public interface IPlayerVideoSettingsDlgFragment
    {
        void onPlayerVideoSettingsDlgResult(boolean changed);
    }

    /**
     * Static like tag and cleared in onDismiss after one callback, so a later dismissal without a
     * new newInstance call reports nothing.
     */
    private static IPlayerVideoSettingsDlgFragment listener;

    /**
     * Control ids registered with UIControlManager and passed back to the focus and action
     * callbacks; MPEG_UI and HLS_UI also mark which protocol is stored.
     */
    public static final int BACK_UI = 1;
    public static final int MPEG_UI = 2;
    public static final int HLS_UI = 3;

    /**
     * activeUI tracks the focused control and is the control start() focuses first;
     * currentVideoSetting is set only in onViewCreated and marks the protocol stored when the
     * dialog opened.
     */
    int activeUI, currentVideoSetting;

    UIControlManager uiControlManager;

    /**
     * playVideoType holds the protocol text to save; playVideoTypeStart keeps the value read at
     * open so onDismiss can tell whether it changed.
     */
    String playVideoType, playVideoTypeStart;

    @BindView(R.id.timeTv_HeaderView)
    TimeTextView timeTv;

    @BindView(R.id.titleTv_PlayerVideoSettingsDlgFrag)
    TextView titleTv;

    @BindView(R.id.mpegTv_PlayerVideoSettingsDlgFrag)
    TextView mpegTv;
    @BindView(R.id.hlsSelectedTv_PlayerVideoSettingsDlgFrag)
    TextView hlsSelectedTv;

    @BindView(R.id.backTv_BackBtnView)
    TextView backTv;

    @BindView(R.id.mpegBtnCl_PlayerVideoSettingsDlgFrag)
    ConstraintLayout mpegBtnCl;
    @BindView(R.id.mpegIv_PlayerVideoSettingsDlgFrag)
    ImageView mpegIv;
    @BindView(R.id.mpegSelectedIv_PlayerVideoSettingsDlgFrag)
    ImageView mpegSelectedIv;
    @BindView(R.id.hlsBtnCl_PlayerVideoSettingsDlgFrag)
    ConstraintLayout hlsBtnCl;
    @BindView(R.id.hlsIv_PlayerVideoSettingsDlgFrag)
    ImageView hlsIv;
    @BindView(R.id.hlsSelectedIv_PlayerVideoSettingsDlgFrag)
    ImageView hlsSelectedIv;
    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;

    /**
     * Returns a fresh fragment with no arguments bundle; tag and listener go into the static
     * fields instead, so this call must come before the dialog is shown.
     */
    public static PlayerVideoSettingsDlgFragment newInstance(String _tag, IPlayerVideoSettingsDlgFragment _listener)
    {
        tag = _tag;
        listener = _listener;
        return new PlayerVideoSettingsDlgFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_player_video_settings, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        L.log(logTag, "onViewCreated(): tag = " + tag, "Play video type", 1);

        // Without a dialog there is no window setup, no setting load and no navigation, and
        // dispatchKeyEvent keeps returning false.
        Dialog dlg = getDialog();
        if (dlg == null)
        {
            return;
        }

        // A transparent window background with a match-parent layout makes the dialog fill the
        // screen, and the soft keyboard stays hidden.
        Objects.requireNonNull(dlg.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setBlur(dlg.getWindow());

        timeTv.setAct(getActivity());
        mpegTv.setText(getStringUI(R.string.mpeg_protocol));
        hlsSelectedTv.setText(getStringUI(R.string.hls_protocol));
        backTv.setText(getStringUI(R.string.back));

        // Only an exact "LIVE" tag selects live video; any other tag uses the archive title and
        // key. saveAndClose repeats the same test to pick the key.
        if (tag.contentEquals("LIVE"))
        {
            titleTv.setText(getStringUI(R.string.player_play_live_video));
            playVideoType = Project.getProject().getDBManager()
                    .getSettingsValue("player_live_video");
        }
        else
        {
            titleTv.setText(getStringUI(R.string.player_play_archive_video));
            playVideoType = Project.getProject().getDBManager()
                    .getSettingsValue("player_archive_video");
        }

        playVideoTypeStart = playVideoType;
        // The stored text is compared with the player_mpeg string; any other stored value, not
        // only the HLS text, opens with HLS as current and focused.
        if(playVideoType.contentEquals(getStringUI(R.string.player_mpeg)))
        {
            activeUI = MPEG_UI;
            currentVideoSetting = MPEG_UI;
        }
        else
        {
            activeUI = HLS_UI;
            currentVideoSetting = HLS_UI;
        }

        // Must run after activeUI is set, because start(activeUI) puts the first focus on the
        // current protocol.
        setNavigation();
    }

    /**
     * Sets the MPEG text and saves at once; there is no separate confirm step.
     */
    private void setMpeg()
    {
        L.log(logTag, "setMpeg()", "Play video type");
        playVideoType = getStringUI(R.string.player_mpeg);
        saveAndClose();
    }

    private void setHls()
    {
        L.log(logTag, "setHls()", "Play video type");
        playVideoType = getStringUI(R.string.player_hls);
        saveAndClose();
    }

    /**
     * Writes under the same live or archive key chosen in onViewCreated, then dismisses, which
     * runs onDismiss. Example: the stored text equals player_mpeg and the user picks HLS, so
     * player_hls is saved and onDismiss passes true.
     */
    private void saveAndClose()
    {
        Project.getProject().getDBManager().setSettingsValue(
                tag.contentEquals("LIVE") ? "player_live_video" : "player_archive_video",
                playVideoType);
        dismiss();
    }

    /**
     * Reports whether playVideoType differs from the start value; closing through Back leaves them
     * equal, so it passes false. The listener is nulled after the call so it fires once.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if (listener == null)
        {
            super.onDismiss(dialog);
        }
        else
        {
            listener.onPlayerVideoSettingsDlgResult(!playVideoTypeStart.contentEquals(playVideoType));
            listener = null;
            super.onDismiss(dialog);
        }
    }

    private void setNavigation()
    {
        // Focus callbacks repaint buttons and update activeUI. Action callbacks save on CENTER
        // over MPEG or HLS and close without saving on any other registered action or on Back.
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener()
        {
            @Override
            public void onSetFocus(int control)
            {
                if (control == BACK_UI)
                {
                    L.log(logTag, "setNavigation(): onSetFocus(): BACK_UI " + control + " : activeUI = " + activeUI + " -> " + BACK_UI,
                            false, false, "UIControlManager");
                    setBackBtnActive();
                }
                else if (control == MPEG_UI)
                {
                    L.log(logTag, "setNavigation(): onSetFocus(): MPEG_UI " + control + " : activeUI = " + activeUI + " -> " + MPEG_UI,
                            false, false, "UIControlManager");
                    activeUI = MPEG_UI;
                    mpegActive();
                }
                else if (control == HLS_UI)
                {
                    L.log(logTag, "setNavigation(): onSetFocus(): HLS_UI " + control + " : activeUI = " + activeUI + " -> " + HLS_UI,
                            false, false, "UIControlManager");
                    activeUI = HLS_UI;
                    hlsActive();
                }
            }

            @Override
            public void onKillFocus(int control)
            {
                if (control == BACK_UI)
                {
                    L.log(logTag, "setNavigation(): onKillFocus(): BACK_UI " + control + " : activeUI = " + activeUI,
                            false, false, "UIControlManager");
                    setInactiveBackBtn(backBtnCl, backIv);
                }
                else if (control == MPEG_UI)
                {
                    L.log(logTag, "setNavigation(): onKillFocus(): MPEG_UI " + control + " : activeUI = " + activeUI,
                            false, false, "UIControlManager");
                    mpegInactive();
                }
                else if (control == HLS_UI)
                {
                    L.log(logTag, "setNavigation(): onKillFocus(): HLS_UI " + control + " : activeUI = " + activeUI,
                            false, false, "UIControlManager");
                    hlsInactive();
                }
            }

            @Override
            public void onAction(int control, IConstants.BUTTON action)
            {
                if (control == BACK_UI)
                {
                    L.log(logTag, "setNavigation(): onAction(): BACK_UI " + control + " : " + action.name() + " : -> closeFragment()",
                            false, false, "UIControlManager");
                    dismiss();
                }
                else if (control == MPEG_UI)
                {
                    if (action == IConstants.BUTTON.CENTER)
                    {
                        L.log(logTag, "onCenterKeyUp(): CENTER : MPEG_UI : -> showChannelsPlaylistViewDlg()", false, false,
                                "UIControlManager");
                        setMpeg();
                    }
                    else
                    {
                        L.log(logTag, "setNavigation(): onAction(): MPEG_UI " + control + " : " + action.name() + " : -> setActiveMenuBtn()",
                                false, false, "UIControlManager");
                        dismiss();
                    }
                }
                else if (control == HLS_UI)
                {
                    if (action == IConstants.BUTTON.CENTER)
                    {
                        L.log(logTag, "setNavigation(): onAction(): HLS_UI " + control + " : CENTER : -> editPassword()",
                                false, false, "UIControlManager");
                        setHls();
                    }
                    else
                    {
                        L.log(logTag, "setNavigation(): onAction(): HLS_UI " + control + " : " + action.name() + " : -> setActiveMenuBtn()",
                                false, false, "UIControlManager");
                        dismiss();
                    }
                }
            }
        });
        // Every control takes CENTER and BACK. The motions form a vertical chain MPEG, HLS, Back,
        // with DOWN moving down and UP moving up and no wrap at either end.
        uiControlManager.addControl(MPEG_UI);
        uiControlManager.addControl(HLS_UI);
        uiControlManager.addControl(BACK_UI);
        uiControlManager.addAction(MPEG_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(MPEG_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(HLS_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(HLS_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.BACK);
        uiControlManager.addMotion(MPEG_UI, HLS_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(HLS_UI, MPEG_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(HLS_UI, BACK_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(BACK_UI, HLS_UI, IConstants.BUTTON.UP);
        uiControlManager.start(activeUI);
    }

    /**
     * Key events go to the manager once setNavigation has built it; before that, or when
     * onViewCreated returned early, this returns false.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        return uiControlManager != null && uiControlManager.dispatchKeyEvent(event);
    }

    /**
     * Touch clicks bypass the focus manager and save directly.
     */
    @OnClick(R.id.mpegBtnCl_PlayerVideoSettingsDlgFrag)
    void onMpegBtnClClick()
    {
        setMpeg();
    }

    @OnClick(R.id.hlsBtnCl_PlayerVideoSettingsDlgFrag)
    void onHlsBtnClClick()
    {
        setHls();
    }

    /**
     * The onSetFocus path for Back relies on this method to set activeUI to BACK_UI.
     */
    private void setBackBtnActive()
    {
        activeUI = BACK_UI;
        setActiveBackBtn(backBtnCl, backIv);
    }

    /**
     * Highlights MPEG with the white icon and shows its selected marker only when MPEG was the
     * protocol stored at open.
     */
    private void mpegActive()
    {
        activeUI = MPEG_UI;
        setActiveBtnImageArrowSelected(mpegBtnCl, mpegIv, mpegSelectedIv,
                R.drawable.ic_protocol_mpeg_white, MPEG_UI == currentVideoSetting);
    }

    /**
     * Restores the blue MPEG icon when the focus leaves MPEG.
     */
    private void mpegInactive()
    {
        setInactiveBtnImageArrowSelected(mpegBtnCl, mpegIv, mpegSelectedIv,
                R.drawable.ic_protocol_mpeg_blue, activeUI == currentVideoSetting);
    }

    /**
     * Mirrors mpegActive for HLS: white icon, and the selected marker only when HLS was the stored
     * protocol.
     */
    private void hlsActive()
    {
        activeUI = HLS_UI;
        setActiveBtnImageArrowSelected(hlsBtnCl, hlsIv, hlsSelectedIv,
                R.drawable.ic_protocol_hls_white, HLS_UI == currentVideoSetting);
    }

    /**
     * Restores the blue HLS icon when the focus leaves HLS.
     */
    private void hlsInactive()
    {
        setInactiveBtnImageArrowSelected(hlsBtnCl, hlsIv, hlsSelectedIv,
                R.drawable.ic_protocol_hls_blue, activeUI == currentVideoSetting);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Restarts the header clock stopped in onStop.
        if (timeTv != null)
        {
            timeTv.startTimer();
        }
    }

    /**
     * Stops the header clock each time the fragment leaves the started state.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        timeTv.stopTimer();
    }

    /**
     * Closes without saving, like the BACK actions, so onDismiss reports no change.
     */
    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick()
    {
        dismiss();
    }
}
