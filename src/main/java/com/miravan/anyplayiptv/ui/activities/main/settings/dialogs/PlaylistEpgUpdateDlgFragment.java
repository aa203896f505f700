/*
 * Shows a full-screen, blurred settings dialog with two rows, automatic playlist update and
 * playlist-plus-EPG update, plus a back row, all driven by D-pad keys. onViewCreated styles the
 * window, initView fills in the texts and highlights the first row, and setNavigation then wires a
 * UIControlManager whose focus, unfocus and action callbacks swap row looks and open follow-up
 * dialogs. Centre on the first row opens PlaylistUpdateDlgFragment and refreshes the shown update
 * time when it returns. Centre on the second opens PlaylistUpdatingDlgFragment, and a result of 3
 * clears the cache and then calls updateEPG. The caller's listener lives in a static field and is
 * told true once on dismiss.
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
import androidx.fragment.app.FragmentActivity;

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

public class PlaylistEpgUpdateDlgFragment extends BaseDialogFragment {
    /**** TAG ****/
    public static final String TAG = "PlaylistEpgUpdateDlg";
    /**
     * Control ids handed to UIControlManager and compared in every callback; none is 0, so the
     * default value of activeUI matches no registered control.
     */
    public static final int BACK_UI = 1;
    public static final int PLAYLIST_UPDATE_UI = 2;
    public static final int PLAYLIST_EPG_UPDATE_UI = 3;
    ///////////////////////////////////////////////

    int activeUI;

    /*******************************************/
    /************* XML PROPERTIES *************/
    /*****************************************/
    // -- header
    @BindView(R.id.headerTv_PlaylistEpgUpdateDlgFrag)
    TextView headerTv;
    @BindView(R.id.playlistUpdateCapTv_PlaylistEpgUpdateDlgFrag)
    TextView playlistUpdateCapTv;
    @BindView(R.id.playlistEpgUpdateTv_PlaylistEpgUpdateDlgFrag)
    TextView playlistEpgUpdateTv;

    @BindView(R.id.backTv_BackBtnView)
    TextView backTv;

    // --  timeTv
    @BindView(R.id.timeTv_HeaderView)
    TimeTextView timeTv;

    // -- playlistUpdate Button
    @BindView(R.id.playlistUpdateBtnCl_PlaylistEpgUpdateDlgFrag)
    ConstraintLayout playlistUpdateBtnCl;
    @BindView(R.id.playlistUpdateTv_PlaylistEpgUpdateDlgFrag)
    TextView playlistUpdateTv;
    @BindView(R.id.playlistUpdateIv_PlaylistEpgUpdateDlgFrag)
    ImageView playlistUpdateIv;

    // -- playlistEpgUpdate Button
    @BindView(R.id.playlistEpgUpdateBtnCl_PlaylistEpgUpdateDlgFrag)
    ConstraintLayout playlistEpgUpdateBtnCl;


    // -- Back Button
    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;
    //////////////////////////////////////////////////

    // -- EXTRA
    UIControlManager uiControlManager;

    public interface IPlaylistEpgUpdateDlgFragment {
        void onPlaylistEpgUpdateDlgResult(boolean res);
    }
    /**
     * Static, so it is shared by every instance and outlives the fragment; a second newInstance
     * call replaces the first caller's listener before that caller is notified.
     */
    private static IPlaylistEpgUpdateDlgFragment listener;
    /**
     * Nothing is put in the fragment's arguments, so the listener is held only in the static field
     * above.
     */
    public static PlaylistEpgUpdateDlgFragment newInstance(IPlaylistEpgUpdateDlgFragment listener_) {
        listener = listener_;
        PlaylistEpgUpdateDlgFragment fragment = new PlaylistEpgUpdateDlgFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init active properties
        currentUpdateMode = PLAYLIST_UPDATE_UI;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_playlist_epg_update, container, false);
        // This binds the view for butterknife
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.log(TAG, "onViewCreated()", "EPG Playlist Update", 1);

        // With no dialog, returning here skips initView and setNavigation, leaving
        // uiControlManager null so dispatchKeyEvent reports keys as unhandled.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        // transparent window background
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // set dialog to full screen
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Hide keyboard
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // blur of background for dialogs
        setBlur(dialog.getWindow());

        // The clock only gets its activity here; its timer is started in onStart.
        timeTv.setAct(getActivity());

        // initView must run before setNavigation: it sets activeUI, which start() then receives as
        // the first focused control.
        initView();

        // navigation
        setNavigation();
    }

    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
        // Dismissing runs onDismiss, which notifies the caller's listener.
        dismiss();
    }


    private void initView() {
        L.log(TAG, "initView(): currentUpdateMode = " + currentUpdateMode, "EPG Playlist Update");

        // -- header
        headerTv.setText(getStringUI(R.string.auto_update_playlist_epg));
        playlistUpdateCapTv.setText(getStringUI(R.string.playlist_auto_update2));
        // Cleared here and set again only when the first row receives focus through onSetFocus.
        playlistUpdateCapTv.setSelected(false);
        playlistEpgUpdateTv.setText(getStringUI(R.string.auto_update_epg_playlist));

        // -- back button
        backTv.setText(getStringUI(R.string.back));
        setInactiveBackBtn(backBtnCl, backIv);

        // -- clear buttons
        clearButtons();
        // -- active button
        activeUI = PLAYLIST_UPDATE_UI;
        // Unlike onSetFocus, this changes only the background and arrow and leaves
        // playlistUpdateCapTv unselected.
        setActiveBtn(playlistUpdateBtnCl, playlistUpdateIv);

        // -- additional
        playlistUpdateTv.setText(Utils.getPlaylistUpdateTimeStr());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // No listener means either none was given or an earlier dismiss already consumed it.
        if (listener == null) {
            super.onDismiss(dialog);
            return;
        }


        // The field is cleared before the callback, so a dismiss triggered from inside the
        // callback, or any later one, cannot notify twice; the result passed is always true,
        // whatever the user did.
        IPlaylistEpgUpdateDlgFragment currentListener = listener;
        listener = null;
        currentListener.onPlaylistEpgUpdateDlgResult(true);
        super.onDismiss(dialog);
    }

    // ---------- DPAD control ------------
    /***** DPAD properties *****/
    private void setNavigation() {
        // The manager calls back with one of the three control ids; each callback branches on that
        // id, so an id not handled in a branch does nothing.
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            @Override
            public void onSetFocus(int action) {
                // BACK_BTN
                if (action == BACK_UI) {
                    L.log(TAG, "setNavigation(): onSetFocus(): BACK_UI " + action + " : activeUI = " + activeUI + " -> " + BACK_UI, false, false, "UIControlManager");
                    // setBackBtnActive also records BACK_UI in activeUI, as the other two branches
                    // do inline.
                    setBackBtnActive();
                }
                // PLAYLIST_UPDATE_UI
                else if (action == PLAYLIST_UPDATE_UI) {
                    L.log(TAG, "setNavigation(): onSetFocus(): PLAYLIST_UPDATE_UI " + action + " : activeUI = " + activeUI + " -> " + PLAYLIST_UPDATE_UI, false, false, "UIControlManager");
                    activeUI = PLAYLIST_UPDATE_UI;

                    // PLAYLIST_UPDATE
                    playlistUpdateCapTv.setSelected(true);
                    setActiveBtn(playlistUpdateBtnCl, playlistUpdateIv);
                }
                // PLAYLIST_EPG_UPDATE_UI
                else if (action == PLAYLIST_EPG_UPDATE_UI) {
                    L.log(TAG, "setNavigation(): onSetFocus(): EPG_UPDATE_UI " + action + " : activeUI = " + activeUI + " -> " + PLAYLIST_EPG_UPDATE_UI, false, false, "UIControlManager");

                    activeUI = PLAYLIST_EPG_UPDATE_UI;

                    // PLAYLIST_EPG_UPDATE
                    setActiveBtn(playlistEpgUpdateBtnCl, null);
                }
            }

            // Only restores the look of the row losing focus; activeUI keeps its value until the
            // next onSetFocus replaces it.
            @Override
            public void onKillFocus(int action) {
                // BACK_UI
                if (action == BACK_UI) {
                    L.log(TAG, "setNavigation(): onKillFocus(): BACK_UI " + action + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBackBtn(backBtnCl, backIv);
                }
                // PLAYLIST_UPDATE_UI
                else if (action == PLAYLIST_UPDATE_UI) {
                    L.log(TAG, "setNavigation(): onKillFocus(): PLAYLIST_UPDATE_UI " + action + " : activeUI = " + activeUI, false, false, "UIControlManager");

                    // PLAYLIST_UPDATE
                    playlistUpdateCapTv.setSelected(false);
                    setInactiveBtn(playlistUpdateBtnCl, playlistUpdateIv);
                }
                // PLAYLIST_EPG_UPDATE
                else if (action == PLAYLIST_EPG_UPDATE_UI) {
                    L.log(TAG, "setNavigation(): onKillFocus(): PLAYLIST_EPG_UPDATE_UI " + action + " : activeUI = " + activeUI, false, false, "UIControlManager");

                    // PLAYLIST_EPG_UPDATE
                    setInactiveBtn(playlistEpgUpdateBtnCl, null);
                }
            }

            // For the update rows only CENTER and BACK are registered below; CENTER opens a
            // sub-dialog and any other button falls into the else branch, which dismisses.
            @Override
            public void onAction(int action, IConstants.BUTTON btnType) {
                // BACK_UI
                if (action == BACK_UI) {
                    L.log(TAG, "setNavigation(): onAction(): BACK_UI " + action + " : " + btnType.name() + " : -> closeFragment()", false, false, "UIControlManager");
                    // For the back row every button, CENTER or BACK, closes the dialog.
                    dismiss();
                }
                // PLAYLIST_UPDATE_UI
                else if (action == PLAYLIST_UPDATE_UI) {
                    if (btnType == IConstants.BUTTON.CENTER) {
                        L.log(TAG, "onCenterKeyUp(): CENTER : PLAYLIST_UPDATE_UI : -> showChannelsPlaylistViewDlg()", false, false, "UIControlManager");
                        // currentUpdateMode records which row launched a sub-dialog; this dialog
                        // stays open underneath it.
                        currentUpdateMode = PLAYLIST_UPDATE_UI;
                        showPlaylistUpdateDlg();
                    } else {
                        L.log(TAG, "setNavigation(): onAction(): PLAYLIST_UPDATE_UI " + action + " : " + btnType.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");
                        dismiss();
                    }
                }
                // PLAYLIST_EPG_UPDATE_UI
                else if (action == PLAYLIST_EPG_UPDATE_UI) {
                    if (btnType == IConstants.BUTTON.CENTER) {
                        L.log(TAG, "setNavigation(): onAction(): PLAYLIST_EPG_UPDATE_UI " + action + " : CENTER : -> showPlayerSettingsDlg()", false, false, "UIControlManager");
                        currentUpdateMode = PLAYLIST_EPG_UPDATE_UI;
                        playlistUpdatingDlg();
                    } else {
                        L.log(TAG, "setNavigation(): onAction(): PLAYLIST_EPG_UPDATE_UI " + action + " : " + btnType.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");
                        dismiss();
                    }
                }
            }
        });

        // The motion pairs below chain the rows in the order PLAYLIST_UPDATE_UI,
        // PLAYLIST_EPG_UPDATE_UI, BACK_UI, with DOWN registered from each row to the next and UP
        // back to the one before; no pair links the first row with the back row directly.
        uiControlManager.addControl(PLAYLIST_UPDATE_UI);
        uiControlManager.addControl(PLAYLIST_EPG_UPDATE_UI);
        uiControlManager.addControl(BACK_UI);

        uiControlManager.addAction(PLAYLIST_UPDATE_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(PLAYLIST_UPDATE_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(PLAYLIST_EPG_UPDATE_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(PLAYLIST_EPG_UPDATE_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.BACK);

        uiControlManager.addMotion(PLAYLIST_UPDATE_UI, PLAYLIST_EPG_UPDATE_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(PLAYLIST_EPG_UPDATE_UI, PLAYLIST_UPDATE_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(PLAYLIST_EPG_UPDATE_UI, BACK_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(BACK_UI, PLAYLIST_EPG_UPDATE_UI, IConstants.BUTTON.UP);

        uiControlManager.start(activeUI);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Null until setNavigation runs, so keys that arrive earlier, or after the early return in
        // onViewCreated, are reported unhandled.
        if (uiControlManager == null) {
            return false;
        }

        return uiControlManager.dispatchKeyEvent(event);
    }

    private void setBackBtnActive() {
        activeUI = BACK_UI;
        setActiveBackBtn(backBtnCl, backIv);
    }

    /**
     * Resets both update rows to the inactive look; the back row is handled separately through
     * setInactiveBackBtn.
     */
    private void clearButtons() {
        L.log(TAG, "clearButtons()", "EPG Playlist Update");

        setInactiveBtn(playlistUpdateBtnCl, playlistUpdateIv);
        setInactiveBtn(playlistEpgUpdateBtnCl, null);

    }

    /**
     * iv may be null, as for the EPG row, which has no bound arrow icon; then only the background
     * changes. setInactiveBtn follows the same rule with the blue arrow.
     */
    private void setActiveBtn(ConstraintLayout btnCl, ImageView iv) {
        btnCl.setBackground(getDrawable(R.drawable.btn_active));
        if (iv != null) {
            iv.setImageDrawable(getDrawable(R.drawable.ic_settings_arrow_white));
        }
    }

    private void setInactiveBtn(ConstraintLayout btnCl, ImageView iv) {
        btnCl.setBackground(getDrawable(R.drawable.btn_inactive));
        if (iv != null) {
            iv.setImageDrawable(getDrawable(R.drawable.ic_settings_arrow_blue));
        }
    }

    /**
     * Set to PLAYLIST_UPDATE_UI in onCreate and overwritten when a row's CENTER action opens a
     * sub-dialog.
     */
    int currentUpdateMode;
    /******************************/
    /** Playlist **/
    public void showPlaylistUpdateDlg() {
        // Without an attached activity there is no fragment manager to show the child dialog, so
        // nothing opens.
        FragmentActivity act = getActivity();
        if (act == null) {
            return;
        }

        // The method reference makes this fragment receive the result; the child is shown through
        // the activity's fragment manager, not this fragment's child manager.
        PlaylistUpdateDlgFragment.newInstance(this::onPlaylistUpdateDlgResult)
                .show(act.getSupportFragmentManager(), "PlaylistUpdateDlgFragment");
    }

    private void onPlaylistUpdateDlgResult(boolean res) {
        L.log(TAG, "onPlaylistUpdateDlgResult(): changed = " + res, "EPG Playlist Update");

        // playlistUpdateTv can be null if the bindings were cleared before the child dialog
        // returned; the time text is refreshed whatever res says.
        if (playlistUpdateTv != null) {
            playlistUpdateTv.setText(Utils.getPlaylistUpdateTimeStr());
        }
    }

    /******************************/
    /** Updating **/
    public void playlistUpdatingDlg() {
        FragmentActivity act = getActivity();
        if (act == null) {
            return;
        }

        // Only a result of 3 continues to the cache step; any other value is logged and the flow
        // ends there.
        PlaylistUpdatingDlgFragment.newInstance(this::onPlaylistUpdatingDlgResult)
                .show(act.getSupportFragmentManager(), "PlaylistUpdatingDlgFragment");
    }

    private void onPlaylistUpdatingDlgResult(int res) {
        // 3 = updating finished
        if (res == 3) {
            L.log(TAG, "onPlaylistUpdatingDlgResult(): DONE : -> clearCache()", "EPG Playlist Update");
            clearCache();
        } else {
            L.log(TAG, "onPlaylistUpdatingDlgResult(): res = " + res, "EPG Playlist Update");
        }
    }

    /******************************/
    /** ClearCache **/
    private void clearCache() {
        // Errors arrive as a non-null ex in the callback; updateEPG runs only after a successful
        // clear, so a failure ends the flow at the error dialog, whose callback does nothing.
        Project.getProject().getCacheManager().clearCache((ex) -> {

            if (ex != null) {
                L.log(TAG, "clearCache(): Error! : ex = " + ex.getMessage() + " : -> showWrongDlg()", "EPG Playlist Update", 4);

                String message = getStringUI(R.string.clear_cache_error);
                String subMessage = getStringUI(R.string.to_support);
                showWrongDlg(message, subMessage, TAG + ": clearCache(): ", () -> {
                });
            } else {
                updateEPG();
            }

        });
    }
    //////////////////////////////////////////////////////////

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the header clock stopped in onStop.
        if (timeTv != null) {
            timeTv.startTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        timeTv.stopTimer();
    }
}
