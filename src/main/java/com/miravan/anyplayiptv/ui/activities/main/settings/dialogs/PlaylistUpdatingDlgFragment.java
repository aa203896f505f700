/*
 * Runs a modal playlist refresh. The user confirms on Next, the dialog asks ChannelsManager to
 * fetch channels, and the results come back through the channelsUpdatingDone and
 * channelsUpdatingErrorShow overrides. The status field moves from START to UPDATING, then to DONE
 * or ERROR, and drawUI turns each status into a visible panel and a focused-looking button. Key
 * input passes through dispatchKeyEvent to a UIControlManager built in setNavigation, whose Next
 * and Back controls call back into onSetFocus, onKillFocus and onAction. newInstance stores the
 * caller's listener, which onDismiss hands the final status once and then clears.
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
import com.miravan.anyplayiptv.main.managers.ChannelsManager;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.activities.main.home.HomeFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.Objects;

public class PlaylistUpdatingDlgFragment extends BaseDialogFragment {
    /**
     * Static, so it is shared by every instance, and the latest newInstance call replaces any
     * earlier listener. onDismiss nulls it after reporting.
     */
    private static IPlaylistUpdatingDlgFragment listener;
    public static PlaylistUpdatingDlgFragment newInstance(IPlaylistUpdatingDlgFragment l) {
        listener = l;
        return new PlaylistUpdatingDlgFragment();
    }

    // UI
    public static final int NEXT_UI = 1;
    /**
     * Ids of the two focusable controls registered with UIControlManager. They are also the values
     * stored in activeUI.
     */
    public static final int BACK_UI = 2;
    /**
     * Which of NEXT_UI or BACK_UI was last styled as focused. setNavigation starts the manager on
     * this value.
     */
    int activeUI;

    // TAGS
    public static final String N = "PlaylistUpdatingDlg";

    // Binding UI variables
    @BindView(R.id.timeTv_HeaderView)
    TimeTextView timeTv;
    /**
     * Update panel, shown for START and ERROR, holding an icon, a message and the Next button.
     */
    @BindView(R.id.updateCl_PlaylistUpdatingDlgFrag)
    ConstraintLayout updateCl;
    @BindView(R.id.updateTv_PlaylistUpdatingDlgFrag)
    TextView updateTv;
    @BindView(R.id.updateIv_PlaylistUpdatingDlgFrag)
    ImageView updateIv;
    @BindView(R.id.nextBtnCl_PlaylistUpdatingDlgFrag)
    ConstraintLayout nextBtnCl;
    @BindView(R.id.nextBtnTv_PlaylistUpdatingDlgFrag)
    TextView nextBtnTv;
    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;
    @BindView(R.id.backTv_BackBtnView)
    TextView backTv;
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;

    /**
     * Progress panel, visible only while status is UPDATING.
     */
    @BindView(R.id.updatingCl_PlaylistUpdatingDlgFrag)
    ConstraintLayout updatingCl;
    @BindView(R.id.updatingTv_PlaylistUpdatingDlgFrag)
    TextView updatingTv;
    @BindView(R.id.closeBtnCl_PlaylistUpdatingDlgFrag)
    ConstraintLayout closeBtnCl;
    @BindView(R.id.closeTv_PlaylistUpdatingDlgFrag)
    TextView closeTv;


    /**
     * Done panel, visible only when status is DONE.
     */
    @BindView(R.id.doneCl_PlaylistUpdatingDlgFrag)
    ConstraintLayout doneCl;
    @BindView(R.id.doneTv_PlaylistUpdatingDlgFrag)
    TextView doneTv;
    @BindView(R.id.done2Tv_PlaylistUpdatingDlgFrag)
    TextView done2Tv;

    // STATUS
    public static final int START = 0;
    public static final int UPDATING = 1;
    public static final int ERROR = 2;
    public static final int DONE = 3;
    /**
     * Starts at START because int fields default to 0. It changes only in onAction,
     * channelsUpdatingDone and the error lambda.
     */
    int status;

    // UI MANAGER
    UIControlManager uiControlManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding here, right after inflation, means the fields are set before onViewCreated reads
        // them. The unbinder field comes from the base class.
        View view = inflater.inflate(R.layout.dialog_playlist_updating, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        L.log(N, "onViewCreated()", "Channels", 1);

        Dialog dlg;
        // Without a dialog this returns before setNavigation. uiControlManager then stays null, so
        // dispatchKeyEvent reports every key as unhandled.
        if ((dlg = getDialog()) == null) return;
        // The transparent background plus the MATCH_PARENT layout make the dialog window cover the
        // whole screen with no opaque frame.
        Objects.requireNonNull(dlg.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBlur(dlg.getWindow());
        timeTv.setAct(getActivity());

        // LANGUAGE
        updateTv.setText(getStringUI(R.string.playlist_update));
        updatingTv.setText(getStringUI(R.string.playlist_updating));
        doneTv.setText(getStringUI(R.string.playlist_updating_done));
        done2Tv.setText(getStringUI(R.string.playlist_updating_done2));
        closeTv.setText(getStringUI(R.string.close));
        nextBtnTv.setText(getStringUI(R.string.next));
        backTv.setText(getStringUI(R.string.back));

        // Focus starts on Next. drawUI is not called here, so the panels stay as inflated, and
        // updateTv keeps the playlist_update text, until status first changes.
        activeUI = NEXT_UI;
        setNavigation();
    }

    /**
     * START and ERROR show the update panel with Next focused. UPDATING shows the progress panel
     * and DONE shows the done panel, both with Back focused. Only activeUI and the view styling
     * change; the focus held inside UIControlManager is not moved.
     */
    private void drawUI() {
        if(status == START || status == ERROR) {
            activeUI = NEXT_UI;
            setActiveBtnCl(nextBtnCl);
            setInactiveBackBtn(backBtnCl, backIv);

            updateCl.setVisibility(View.VISIBLE);
            updatingCl.setVisibility(View.GONE);
            doneCl.setVisibility(View.GONE);

            // Both statuses share one panel and differ only in icon and text. In ERROR, Next reads
            // "update" because a centre press from here starts the fetch again.
            if(status == START) {
                updateIv.setImageDrawable(getDrawable(R.drawable.ic_server_selection_info));
                updateTv.setText(getStringUI(R.string.auto_update_epg_playlist));
                nextBtnTv.setText(getStringUI(R.string.next));
            } else {
                updateIv.setImageDrawable(getDrawable(R.drawable.ic_playlist_updating_error));
                updateTv.setText(getStringUI(R.string.playlist_update_error));
                nextBtnTv.setText(getStringUI(R.string.update));
            }

        } else {
            activeUI = BACK_UI;
            setActiveBackBtn(backBtnCl, backIv);

            updateCl.setVisibility(View.GONE);
            if(status == UPDATING) {
                updatingCl.setVisibility(View.VISIBLE);
                doneCl.setVisibility(View.GONE);
            } else {
                updatingCl.setVisibility(View.GONE);
                doneCl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Refuses to dismiss while a fetch runs. The Back key, the Back button and the close button
     * all route here, so each does nothing in UPDATING.
     */
    private void closeDlg() {
        if(status == UPDATING) {
            L.log(N,
                    "closeDlg(): status = UPDATING -> return",
                    "Channels");
            return;
        }
        L.log(N,
                "closeDlg(): status = " + status + " -> back()",
                "Channels");
        dismiss();
    }

    /**
     * Reports the status held at dismissal, for example START if closed before updating or DONE
     * after a successful fetch. It then clears the listener, so a later dismiss reports nothing.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dlg) {
        if(listener == null) {
            super.onDismiss(dlg);
            return;
        }

        listener.onPlaylistUpdatingResult(status);
        listener = null;
        super.onDismiss(dlg);
    }


    public void openStartFragment() {
        // Replaces the current screen with a new HomeFragment under the tag "HomeFragment", using
        // the base class's changeFragment.
        changeFragment(new HomeFragment(), "HomeFragment");
    }

    /**
     * Next and Back each accept CENTER and BACK. DOWN moves focus from Next to Back and UP moves
     * it back. The manager is started only after all controls, actions and motions are added.
     */
    private void setNavigation() {
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            @Override
            public void onSetFocus(int focusedUI) {
                // Focus changes only restyle the buttons and update activeUI; they never touch
                // status.
                if(focusedUI == BACK_UI) {
                    L.log(N,
                            "setNavigation(): onSetFocus(): BACK_UI " + focusedUI + " : activeUI = " + activeUI + " -> " + BACK_UI,
                            false, false, "UIControlManager");
                    setBackBtnActive();
                } else if(focusedUI == NEXT_UI){
                    L.log(N,
                            "setNavigation(): onSetFocus(): NEXT_UI " + focusedUI + " : activeUI = " + activeUI + " -> " + NEXT_UI,
                            false, false, "UIControlManager");
                    activeUI = NEXT_UI;
                    setActiveBtnCl(nextBtnCl);
                }
            }

            @Override
            public void onKillFocus(int focusedUI) {
                if (focusedUI == BACK_UI) {
                    L.log(N,
                            "setNavigation(): onKillFocus(): BACK_UI " + focusedUI + " : activeUI = " + activeUI,
                            false, false, "UIControlManager");

                    setInactiveBackBtn(backBtnCl, backIv);
                } else if (focusedUI == NEXT_UI) {
                    L.log(N,
                            "setNavigation(): onKillFocus(): NEXT_UI " + focusedUI + " : activeUI = " + activeUI,
                            false, false, "UIControlManager");

                    setInactiveBtnCl(nextBtnCl);
                }
            }

            @Override
            public void onAction(int focusedUI, IConstants.BUTTON actionButton) {
                if (focusedUI == BACK_UI) {
                    L.log(N,
                            "setNavigation(): onAction(): BACK_UI " + focusedUI + " : " + actionButton.name() + " : -> closeDlg()",
                            false, false, "UIControlManager");

                    closeDlg();
                } else if (focusedUI == NEXT_UI) {
                    // A center press on Next closes when DONE. Otherwise, unless a fetch is running, it starts one.
                    if (actionButton == IConstants.BUTTON.CENTER) {
                        if(status == DONE) {
                            closeDlg();
                        } else if(status != UPDATING) {
                            L.log(N,
                                    "setNavigation(): onAction(): NEXT_UI " + focusedUI + " : CENTER : -> fetchChannels()",
                                    "Channels");

                            // Status is set and drawn before the fetch call. If a completion
                            // callback fires during fetchChannels, its DONE or ERROR is therefore
                            // not overwritten by UPDATING afterwards.
                            status = UPDATING;
                            drawUI();

                            ChannelsManager.shared().fetchChannels();
                        }
                    } else {
                        // Only CENTER and BACK are registered for Next, so this branch handles
                        // BACK, which closes just like the Back control.
                        L.log(N,
                                "setNavigation(): onAction(): NEXT_UI " + focusedUI + " : " + actionButton.name() + " : -> setActiveMenuBtn()",
                                false, false, "UIControlManager");

                        closeDlg();
                    }
                }
            }
        });
        uiControlManager.addControl(NEXT_UI);
        uiControlManager.addControl(BACK_UI);
        uiControlManager.addAction(NEXT_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(NEXT_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.BACK);
        uiControlManager.addMotion(NEXT_UI, BACK_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(BACK_UI, NEXT_UI, IConstants.BUTTON.UP);
        uiControlManager.start(activeUI);
    }


    @Override
    public void channelsUpdatingDone() {
        super.channelsUpdatingDone();

        L.log(N,
                "channelsUpdatingDone(): status = DONE : drawUI()",
                "Channels");

        // Fetch success goes straight to the done panel, where closeDlg no longer refuses.
        status = DONE;
        drawUI();
    }

    @Override
    public void channelsUpdatingErrorShow(String title, String message) {
        super.channelsUpdatingErrorShow(title, message);

        L.log(N,
                "channelsUpdatingErrorShow(): Error! : status = ERROR : -> showWrongDlg()",
                "Channels",
                4);

        // Status stays UPDATING until the lambda passed to showWrongDlg runs, so closeDlg keeps
        // refusing until then. After that, ERROR shows the update panel with Next relabelled so a
        // centre press retries.
        showWrongDlg(title, message, N + ": channelsUpdatingErrorShow(): showWrongDlg()", () -> {
            L.log(N,
                    "channelsUpdatingErrorShow(): showWrongDlg(): status = ERROR : drawUI()",
                    "Channels");

            status = ERROR;
            drawUI();
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Keys go only to the manager. With no manager, the event is reported as unhandled.
        return uiControlManager != null && uiControlManager.dispatchKeyEvent(e);
    }

    private void setBackBtnActive() {
        activeUI = BACK_UI;
        setActiveBackBtn(backBtnCl, backIv);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The header clock runs only between onStart and onStop. timeTv is null if no view has
        // been bound.
        if (timeTv != null) timeTv.startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        timeTv.stopTimer();
    }

    /**
     * Touch clicks on Back and Close share closeDlg with the key path, so they obey the same
     * UPDATING block.
     */
    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
        L.log(N,
                "onBackBtnClClick(): -> closeDlg()",
                "Channels");

        closeDlg();
    }

    @OnClick(R.id.closeBtnCl_PlaylistUpdatingDlgFrag)
    void onCloseBtnClClick() {
        L.log(N,
                "onCloseBtnClClick(): -> closeDlg()",
                "Channels");

        closeDlg();
    }

//    ------------------------------------------------------------------------
//      IPlaylistUpdatingDlgFragment CALLBACK
//    ------------------------------------------------------------------------
    public interface IPlaylistUpdatingDlgFragment {
        /**
         * Receives the status value held when the dialog was dismissed.
         */
        void onPlaylistUpdatingResult(int result);
    }
}
