/*
 * Shows the playlist loading screen: a status icon, a message, and two buttons (repeat and back)
 * moved between with remote-control keys through UIControlManager. When its view is created it
 * shows the loading state, sets up navigation, and starts a channel fetch unless the
 * playlistLoading flag is set. The manager's callbacks set status to DONE or ERROR, and drawUI()
 * then redraws. DONE leaves the screen after 750 ms; ERROR shows the repeat button and gives it
 * focus. status, activeUI and leaving are shared by drawUI(), the navigation listener and the
 * delayed auto-back. uiControlManager must exist before drawUI() runs.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.channels;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.managers.ChannelsManager;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

public class ChannelsLoadingFragment extends BaseFragment {

    public static final String TAG = "ChannelsLoading";
    /**
     * Control ids registered with UIControlManager: 1 is the repeat button and 2 is the back
     * button.
     */
    public static final int REPEAT_UI = 1;
    public static final int BACK_UI = 2;
    /**
     * Values of status; they decide which branch drawUI() takes.
     */
    public static final int LOADING = 1;
    public static final int ERROR = 2;
    public static final int DONE = 3;
    /**
     * Static, so one value is shared by every instance. Only the one-argument constructor writes
     * it, so later no-argument instances keep the last value set. When true, onViewCreated does
     * not start a fetch.
     */
    static boolean playlistLoading = false;
    /**
     * The control that currently has focus, kept in step with
     * uiControlManager.setCurrentControl().
     */
    int activeUI;
    int status;
    UIControlManager uiControlManager;
    /**
     * Set when the user leaves with the back button, so the delayed auto-back after DONE does not
     * call back() a second time.
     */
    boolean leaving = false;

    //*******************************************************************************************//
    /// <  REFS   > ///
    @BindView(R.id.iconIv_ChannelsLoadingFrag)  ImageView iconIv;
    @BindView(R.id.textTv_ChannelsLoadingFrag)  TextView textTv;
    @BindView(R.id.repeatBtnCl_ChannelsLoadingFrag)  ConstraintLayout repeatBtnCl;
    @BindView(R.id.repeatBtnTv_ChannelsLoadingFrag)  TextView repeatBtnTv;
    @BindView(R.id.closeBtnCl_ChannelsLoadingFrag)  ConstraintLayout closeBtnCl;
    @BindView(R.id.closeTv_ChannelsLoadingFrag)  TextView closeTv;
    @BindView(R.id.timeTv_HeaderView)  TimeTextView timeTv;

    public ChannelsLoadingFragment() {
        // empty public constructor
    }

    /**
     * Writes the shared static flag, not an instance field.
     */
    public ChannelsLoadingFragment(boolean playlistLoading) {
        ChannelsLoadingFragment.playlistLoading = playlistLoading;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channels_loading, container, false);
        // Fills the @BindView fields from the inflated view; unbinder is inherited and presumably
        // released by the base class.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.log(TAG, "onViewCreated(): playlistLoading = " + playlistLoading, "Channels", 1);
        setWindowFlagNoLimits();
        timeTv.setAct(getActivity());
        iconIv.setImageDrawable(getDrawable(R.drawable.ic_playlist_updating_time));
        textTv.setText(getStringUI(R.string.playlist_loading));
        repeatBtnTv.setText(getStringUI(R.string.repeat));
        closeTv.setText(getStringUI(R.string.back));
        closeBtnCl.setVisibility(View.VISIBLE);
        repeatBtnCl.setVisibility(View.GONE);
        // The screen starts in LOADING with only the back button visible and focused.
        activeUI = BACK_UI;
        status = LOADING;
        // Navigation is built before any fetch result can arrive, because drawUI() dereferences
        // uiControlManager.
        setNavigation();
        // When the flag is set, no new fetch is started here; the callbacks below still update the
        // screen.
        if (playlistLoading) return;
        L.log(TAG, "onViewCreated(): -> fetchChannels()", "Channels", 1);
        ChannelsManager.shared().fetchChannels();
    }

    //*******************************************************************************************//

    private void drawUI() {
        // Only LOADING and DONE are checked by name, so any other status, in practice ERROR, falls
        // into the last branch.
        if (status == LOADING) {
            setBackUI();
            iconIv.setImageDrawable(getDrawable(R.drawable.ic_playlist_updating_time));
            textTv.setText(getStringUI(R.string.playlist_loading));
            closeBtnCl.setVisibility(View.VISIBLE);
        } else if (status == DONE){
            setBackUI();
            iconIv.setImageDrawable(getDrawable(R.drawable.ic_server_selection_done));
            textTv.setText(getStringUI(R.string.playlist_loaded));
            closeBtnCl.setVisibility(View.GONE);
            FragmentActivity act = getActivity();
            // The activity is captured now; if the fragment is already detached, no auto-back is
            // scheduled.
            if (act == null) return;
            // After 750 ms the lambda runs on the UI thread and leaves the screen, unless the user
            // left first.
            new Handler().postDelayed(() -> act.runOnUiThread(() -> {
                if (leaving) return;
                L.log(TAG, "drawUI(): -> back()", "Channels");
                // Stores a fixed marker string under "playlist_loaded" before leaving, so the
                // loaded state is recorded in the settings table.
                Project.getProject().getDBManager().setSettingsValue("playlist_loaded", "\u0414\u0410");
                back();
            }), 750L);
        } else {
            // Error state: the repeat button is shown and gets focus, and back stays available
            // below it.
            activeUI = REPEAT_UI;
            setActiveBtnCl(repeatBtnCl);
            setInactiveBtnCl(closeBtnCl);
            uiControlManager.setCurrentControl(activeUI);
            closeBtnCl.setVisibility(View.VISIBLE);
            repeatBtnCl.setVisibility(View.VISIBLE);
            iconIv.setImageDrawable(getDrawable(R.drawable.ic_playlist_updating_error));
            textTv.setText(getStringUI(R.string.playlist_loading_error));
        }
    }

    /**
     * Gives focus to back and hides repeat; used by both the LOADING and DONE states.
     */
    private void setBackUI() {
        activeUI = BACK_UI;
        setActiveBtnCl(closeBtnCl);
        setInactiveBtnCl(repeatBtnCl);
        repeatBtnCl.setVisibility(View.GONE);
        uiControlManager.setCurrentControl(activeUI);
    }

    /**
     * Registers the two controls and the keys each one accepts. DOWN is the only declared motion,
     * from repeat to back. UP on back is handled as an action, so it can be refused outside the
     * error state.
     */
    private void setNavigation() {
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            @Override
            public void onSetFocus(int control) {
                if (control == BACK_UI) {
                    L.log(TAG, "setNavigation(): onSetFocus(): BACK_UI " + control + " : activeUI = " +
                            activeUI + " -> " + BACK_UI, false, false, "UIControlManager");
                    setBackBtnActive();
                } else if (control == REPEAT_UI) {
                    L.log(TAG, "setNavigation(): onSetFocus(): REPEAT_UI " + control + " : activeUI = " +
                            activeUI + " -> " + REPEAT_UI, false, false, "UIControlManager");
                    activeUI = REPEAT_UI;
                    setActiveBtnCl(repeatBtnCl);
                }
            }

            @Override
            public void onKillFocus(int control) {
                if (control == BACK_UI) {
                    L.log(TAG, "setNavigation(): onKillFocus(): BACK_UI " + control + " : activeUI = " +
                            activeUI, false, false, "UIControlManager");
                    setInactiveBtnCl(closeBtnCl);
                } else if (control == REPEAT_UI) {
                    L.log(TAG, "setNavigation(): onKillFocus(): REPEAT_UI " + control + " : activeUI " +
                            "" + "= " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnCl(repeatBtnCl);
                }
            }

            @Override
            public void onAction(int control, IConstants.BUTTON button) {
                if (control == BACK_UI) {
                    if (button == IConstants.BUTTON.UP) {
                        // Repeat is visible only in ERROR, so UP moves focus there only in that
                        // state and is otherwise ignored.
                        if (status == ERROR) {
                            L.log(TAG, "setNavigation(): onAction(): BACK_UI " + control + " : " +
                                    button.name() + " : -> REPEAT_UI", false, false, "UIControlManager");
                            activeUI = REPEAT_UI;
                            uiControlManager.setCurrentControl(activeUI);
                            setActiveBtnCl(repeatBtnCl);
                            setInactiveBtnCl(closeBtnCl);
                        } else {
                            L.log(TAG, "setNavigation(): onAction(): BACK_UI " + control + " : " +
                                    button.name() + " : -> return", false, false, "UIControlManager");
                        }
                    } else {
                        // CENTER or BACK on the back button clears the Channels table and sets
                        // leaving before navigating away.
                        L.log(TAG, "setNavigation(): onAction(): BACK_UI " + control + " : " +
                                button.name() + " : -> back()", false, false, "UIControlManager");
                        Project.getProject().getDBManager().clearTable("Channels");
                        leaving = true;
                        back();
                    }
                } else if (control == REPEAT_UI) {
                    if (button == IConstants.BUTTON.CENTER) {
                        L.log(TAG, "setNavigation(): onAction(): REPEAT_UI " + control + " : " +
                                "CENTER : status = LOADING : -> fetchChannels()", false, false, "Channels");
                        // Status and UI switch to LOADING before the fetch starts, so a fast
                        // result is not overwritten by the loading screen.
                        status = LOADING;
                        drawUI();
                        ChannelsManager.shared().fetchChannels();
                    } else {
                        // BACK on repeat leaves without clearing the Channels table and without
                        // setting leaving.
                        L.log(TAG, "setNavigation(): onAction(): REPEAT_UI " + control + " : " +
                                button.name() + " : -> back()", false, false, "UIControlManager");
                        back();
                    }
                }
            }
        });
        uiControlManager.addControl(REPEAT_UI);
        uiControlManager.addControl(BACK_UI);
        uiControlManager.addAction(REPEAT_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(REPEAT_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(REPEAT_UI, BACK_UI, IConstants.BUTTON.DOWN);
        // Focus starts on activeUI, which onViewCreated has just set to BACK_UI.
        uiControlManager.start(activeUI);
    }

    //*******************************************************************************************//
    /// <  OVERFACES   > ///

    @Override
    public void channelsUpdatingDone() {
        super.channelsUpdatingDone();
        L.log(TAG, "channelsUpdatingDone(): status = DONE : drawUI()", "Channels");
        // Status is set before drawUI(), which starts the 750 ms auto-back.
        status = DONE;
        drawUI();
    }

    @Override
    public void channelsUpdatingErrorShow(String title, String description) {
        super.channelsUpdatingErrorShow(title, description);
        L.log(TAG, "channelsUpdatingErrorShow(): Error!" + " : status = ERROR : -> showWrongDlg()", "Channels", 4);
        // ERROR and the redraw happen inside the callback passed to showWrongDlg, not when this
        // method returns.
        showWrongDlg(title, description, TAG + ": channelsUpdatingErrorShow(): showWrongDlg()", () -> {
            L.log(TAG, "channelsUpdatingErrorShow(): showWrongDlg(): status = ERROR : drawUI()", "Channels");
            status = ERROR;
            drawUI();
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns false until setNavigation has created the manager, so early key events are not
        // consumed.
        return uiControlManager != null && uiControlManager.dispatchKeyEvent(event);
    }


    //*******************************************************************************************//
    /// <  UTILS   > ///

    private void setBackBtnActive() {
        activeUI = BACK_UI;
        setActiveBtnCl(closeBtnCl);
    }

    @Override
    public void onStart() {
        super.onStart();
        // timeTv is null-checked because view binding may not have happened yet.
        if (timeTv != null) timeTv.startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        timeTv.stopTimer();
    }

    //*******************************************************************************************//

}
