/*
 * A full-screen dialog that sets the server used for playback, reached in one of three ways. The
 * CDN choice sends cdnServer at once. The internet choice runs a speed test and lists the results.
 * The no-test choice lists servers without testing. The flow is a state machine: status (START,
 * UPDATING, ERROR, SELECT, DONE) decides which panel drawUI shows and how each key is handled, and
 * activeUI records the focused control. Key events go to a UIControlManager built in
 * setNavigation, except in SELECT, where they go to the server list in itemsRv. SpeedTestManager
 * callbacks move status forward and redraw on the UI thread. newInstance must run before the
 * dialog is shown, because it fills the static fields read later.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings.dialogs;

import android.app.Activity;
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.SpeedTestResItem;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.main.speedtest.SpeedTestManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort;
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;
import com.miravan.anyplayiptv.ui.controls.recycler.layouts.FastLinearLayoutManager;
import com.miravan.anyplayiptv.ui.controls.recycler.viewholder.FastRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ServerUpdatingDlgFragment extends BaseDialogFragment {

    /**
     * Tag passed as the first argument of every L.log call in this class.
     */
    public static final String N = "ServerUpdatingDlg";

    /**
     * Values for status. START shows serverCl, UPDATING shows updatingCl, ERROR shows errorCl,
     * SELECT shows selectCl, and DONE shows doneCl.
     */
    public static final int START = 0;
    public static final int UPDATING = 1;
    public static final int ERROR = 2;
    public static final int SELECT = 3;
    public static final int DONE = 4;
    /**
     * Control ids registered with uiControlManager and also stored in activeUI. Some share values
     * with the status constants (CDN_UI and UPDATING are both 1), so compare them only against
     * activeUI or a control id.
     */
    public static final int CDN_UI = 1;
    public static final int INTERNET_UI = 2;
    public static final int NO_TEST_UI = 3;
    public static final int BACK_UI = 4;
    @BindView(R.id.timeTv_HeaderView)
    TimeTextView timeTv;
    @BindView(R.id.closeBtnCl_ServerUpdatingDlgFrag)
    ConstraintLayout closeBtnCl;
    @BindView(R.id.serverSelectionTv_ServerUpdatingDlgFrag)
    TextView serverSelectionTv;
    @BindView(R.id.cdnBtnCl_ServerUpdatingDlgFrag)
    ConstraintLayout cdnBtnCl;
    @BindView(R.id.cdnBtnIv_ServerUpdatingDlgFrag)
    ImageView cdnBtnIv;
    @BindView(R.id.cdnBtnTv_ServerUpdatingDlgFrag)
    TextView cdnBtnTv;
    @BindView(R.id.internetBtnCl_ServerUpdatingDlgFrag)
    ConstraintLayout internetBtnCl;
    @BindView(R.id.internetBtnIv_ServerUpdatingDlgFrag)
    ImageView internetBtnIv;
    @BindView(R.id.internetBtnTv_ServerUpdatingDlgFrag)
    TextView internetBtnTv;
    @BindView(R.id.noTestBtnCl_ServerUpdatingDlgFrag)
    ConstraintLayout noTestBtnCl;
    @BindView(R.id.noTestBtnIv_ServerUpdatingDlgFrag)
    ImageView noTestBtnIv;
    @BindView(R.id.noTestBtnTv_ServerUpdatingDlgFrag)
    TextView noTestBtnTv;
    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;
    @BindView(R.id.backTv_BackBtnView)
    TextView backTv;
    @BindView(R.id.serverCl_ServerUpdatingDlgFrag)
    ConstraintLayout serverCl;
    @BindView(R.id.updatingCl_ServerUpdatingDlgFrag)
    ConstraintLayout updatingCl;
    @BindView(R.id.progressPb_ServerUpdatingDlgFrag)
    NVProgressBarShort progressPb;
    @BindView(R.id.progressTv_ServerUpdatingDlgFrag)
    TextView progressTv;
    @BindView(R.id.updatingTv_ServerUpdatingDlgFrag)
    TextView updatingTv;
    @BindView(R.id.selectCl_ServerUpdatingDlgFrag)
    ConstraintLayout selectCl;
    @BindView(R.id.selectServerTv_ServerUpdatingDlgFrag)
    TextView selectServerTv;
    @BindView(R.id.itemsRv_ServerUpdatingDlgFrag)
    FastRecyclerView itemsRv;
    @BindView(R.id.doneCl_ServerUpdatingDlgFrag)
    ConstraintLayout doneCl;
    @BindView(R.id.doneTv_ServerUpdatingDlgFrag)
    TextView doneTv;
    @BindView(R.id.closeTv_ServerUpdatingDlgFrag)
    TextView closeTv;
    @BindView(R.id.errorCl_ServerUpdatingDlgFrag)
    ConstraintLayout errorCl;
    @BindView(R.id.errorBtnCl_ServerUpdatingDlgFrag)
    ConstraintLayout errorBtnCl;
    @BindView(R.id.errorIv_ServerUpdatingDlgFrag)
    ImageView errorIv;
    @BindView(R.id.errorTitleTv_ServerUpdatingDlgFrag)
    TextView errorTitleTv;
    @BindView(R.id.errorTv_ServerUpdatingDlgFrag)
    TextView errorTv;
    @BindView(R.id.downIv_ServerUpdatingDlgFrag)
    ImageView downIv;
    /**
     * Server rows shown by ServersAdapter, rebuilt by getDataList. checkedPos indexes into it.
     */
    List<SpeedTestResItem> list;
    Activity act;
    /**
     * One of START..DONE. Read by drawUI, onAction and dispatchKeyEvent, and written from the
     * SpeedTestManager callbacks as well as from key handling.
     */
    int status;
    /**
     * The focused control id. showBtnIcons draws the matching choice button as active, and drawUI
     * overwrites it with BACK_UI for every status other than START and ERROR.
     */
    int activeUI;
    UIControlManager uiControlManager;
    /**
     * When true, onCreateViewHolder inflates item_server_updating2 instead of
     * item_server_updating. The no-test path sets it; the speed-test path clears it.
     */
    boolean noTestFlag;
    /**
     * Index of the highlighted row in list. Reset to 0 whenever the list is rebuilt, and changed
     * only by user moves in checkItem.
     */
    int checkedPos;
    FastLinearLayoutManager linearLayoutManager;

    /**
     * Static, so newInstance can hand them over before the fragment exists. Each call overwrites
     * the values for every instance, and onDismiss clears listener after notifying it.
     */
    private static String currentServer;
    private static String cdnServer;
    private static IServerUpdatingDlgFragment listener;

    /**
     * Stores the arguments in the static fields and returns a bare fragment. Nothing is put in an
     * arguments Bundle, so the values live only in those fields.
     */
    public static ServerUpdatingDlgFragment newInstance(String currentServer_, String cdnServer_, IServerUpdatingDlgFragment listener_) {
        currentServer = currentServer_;
        cdnServer = cdnServer_;
        listener = listener_;
        return new ServerUpdatingDlgFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_server_updating, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Sets up the window, texts and progress ring, resets the selection state and builds
     * navigation. Both early returns skip setNavigation, which leaves uiControlManager null, so
     * dispatchKeyEvent then returns false for keys the base class does not take.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        L.log(N, "onViewCreated(): currentServer = " + currentServer, "Settings", 1);

        Dialog dialog = getDialog();
        if(dialog == null) return;

        // A transparent window background plus MATCH_PARENT in both directions makes the layout
        // itself fill the screen.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setBlur(dialog.getWindow());

        // act is the only route the SpeedTestManager callbacks use to reach the UI thread. Each
        // public entry point returns early while it is null.
        act = getActivity(); if(act == null) return;

        timeTv.setAct(getActivity());
        serverSelectionTv.setText(getStringUI(R.string.server_selection));
        cdnBtnTv.setText(getStringUI(R.string.server_selection_cdn));
        internetBtnTv.setText(getStringUI(R.string.server_selection_internet));
        noTestBtnTv.setText(getStringUI(R.string.server_selection_without_testing));

        // The ring runs from 0.01 to 0.998; onNext maps a finished test to 0.998, the same upper
        // end, rather than 1.0.
        progressPb.setMinRadius(0.01f);
        progressPb.setMaxRadius(0.998f);
        progressTv.setText("0%");

        // Reset on every view creation so a recreated view starts with an empty list and row 0
        // checked.
        noTestFlag = false;
        checkedPos = 0;
        list = new ArrayList<>();

        downIv.setVisibility(View.VISIBLE);

        updatingTv.setText(getStringUI(R.string.server_updating));
        selectServerTv.setText(getStringUI(R.string.server_select));
        doneTv.setText(getStringUI(R.string.server_changed));
        closeTv.setText(getStringUI(R.string.close));

        errorTitleTv.setText(getStringUI(R.string.server_sent_error));
        errorTv.setText(getStringUI(R.string.close));

        backTv.setText(getStringUI(R.string.back));

        // activeUI must be set before setNavigation, because setNavigation ends with
        // uiControlManager.start(activeUI). With CDN_UI, focus opens on the first button.
        status = START;
        activeUI = CDN_UI;
        setNavigation();

        drawUI();
    }

    /**
     * Shows the panel for the current status. The serverCl check returns early once the bound
     * views are null, which covers callbacks posted after the views have gone.
     */
    private void drawUI() {
        if(serverCl == null) return;
        // START and ERROR both redraw the three choice buttons from activeUI and leave the back
        // button inactive.
        if(status == START) {
            showBtnIcons();
            setInactiveBackBtn(backBtnCl, backIv);
            serverCl.setVisibility(View.VISIBLE);
            updatingCl.setVisibility(View.GONE);
            selectCl.setVisibility(View.GONE);
            doneCl.setVisibility(View.GONE);
            errorCl.setVisibility(View.GONE);
            // The control the manager holds is drawn focused again; it may have moved while
            // another screen showed.
            if(uiControlManager != null) uiControlManager.start(uiControlManager.getCurrentControlId());
        }
        else if(status == ERROR) {
            showBtnIcons();
            setInactiveBackBtn(backBtnCl, backIv);
            serverCl.setVisibility(View.GONE);
            updatingCl.setVisibility(View.GONE);
            selectCl.setVisibility(View.GONE);
            doneCl.setVisibility(View.GONE);
            errorCl.setVisibility(View.VISIBLE);
        }
        else {
            // UPDATING, SELECT, DONE and any other value move activeUI to BACK_UI and draw the
            // back button active. uiControlManager's own current control is not changed here.
            activeUI = BACK_UI;
            setActiveBackBtn(backBtnCl, backIv);
            serverCl.setVisibility(View.GONE);
            if (status == UPDATING) {
                updatingCl.setVisibility(View.VISIBLE);
                selectCl.setVisibility(View.GONE);
                doneCl.setVisibility(View.GONE);
                errorCl.setVisibility(View.GONE);
            } else if (status == SELECT) {
                selectCl.setVisibility(View.VISIBLE);
                updatingCl.setVisibility(View.GONE);
                doneCl.setVisibility(View.GONE);
                errorCl.setVisibility(View.GONE);
            } else {
                updatingCl.setVisibility(View.GONE);
                selectCl.setVisibility(View.GONE);
                doneCl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Draws the button matching activeUI with a white icon and the other two with blue icons. For
     * BACK_UI none of the three branches runs and the icons stay as they were.
     */
    private void showBtnIcons() {
        if(activeUI == CDN_UI) {
            setActiveBtnImage(cdnBtnCl, cdnBtnIv, R.drawable.ic_settings_by_geolocation_cdn_white);
            setInactiveBtnImage(internetBtnCl, internetBtnIv, R.drawable.ic_settings_by_internet_blue);
            setInactiveBtnImage(noTestBtnCl, noTestBtnIv, R.drawable.ic_settings_by_no_test_blue);
        }
        if(activeUI == INTERNET_UI) {
            setInactiveBtnImage(cdnBtnCl, cdnBtnIv, R.drawable.ic_settings_by_geolocation_cdn_blue);
            setActiveBtnImage(internetBtnCl, internetBtnIv, R.drawable.ic_settings_by_internet_white);
            setInactiveBtnImage(noTestBtnCl, noTestBtnIv, R.drawable.ic_settings_by_no_test_blue);
        }
        if(activeUI == NO_TEST_UI) {
            setInactiveBtnImage(cdnBtnCl, cdnBtnIv, R.drawable.ic_settings_by_geolocation_cdn_blue);
            setInactiveBtnImage(internetBtnCl, internetBtnIv, R.drawable.ic_settings_by_internet_blue);
            setActiveBtnImage(noTestBtnCl, noTestBtnIv, R.drawable.ic_settings_by_no_test_white);
        }
    }

    /**
     * Ignored while status is UPDATING, so close and back keys cannot leave the dialog during a
     * speed test or list fetch. Any other status dismisses, which reaches onDismiss.
     */
    private void closeDlg() {
        if(status == UPDATING) {
            L.log(N, "closeDlg(): status = UPDATING -> return", "Settings");
            return;
        }
        L.log(N, "closeDlg(): status = "+status+" -> back()", "Settings");
        dismiss();
    }

    /**
     * Calls onPlaylistUpdatingResult once and then clears the static listener, so a later dismiss
     * does not repeat the call unless newInstance supplies a new listener.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if(listener == null) {
            super.onDismiss(dialog);
            return;
        }
        listener.onPlaylistUpdatingResult();
        listener = null;
        super.onDismiss(dialog);
    }

    /**
     * Starts the speed test. Progress updates the ring and percentage, an error shows the error
     * panel, and the results switch the dialog to SELECT with the server list. The caller sets
     * status to UPDATING before this runs.
     */
    public void speedTestStart() {
        if(act == null) return;

        L.log(N, "speedTestStart()", "Settings", 4);

        Project.getProject().getSpeedTestManager().start(new SpeedTestManager.SpeedTestManagerCallback() {

            // progress is a fraction. For example, 0.456 is multiplied to 45.6 and formatted with
            // "%.0f%%". Any value of 1.0 or more shows "100%" and puts the ring at its 0.998
            // maximum.
            @Override
            public void onNext(float progress) {
                if(act == null) return;

                // UI changes are posted through act.runOnUiThread. The null checks cover views
                // that have been unbound before the post runs.
                act.runOnUiThread(() -> {
                    if(progressTv == null || progressPb == null) return;
                    if(progress >= 1.0f) {
                        progressTv.setText("100%");
                        progressPb.setProgress(0.998f);

                        L.log(N, "speedTestStart(): onNext(): progress = " + progress + " : 100%", "Settings");
                        return;
                    }
                    String progressStr = Utils.getString("%.0f%%", 100.0f*progress);

                    L.log(N, "speedTestStart(): onNext(): progress = " + progress + " : " + progressStr, "Settings");

                    progressTv.setText(progressStr);
                    progressPb.setProgress(progress);
                });
            }

            @Override
            public void onError(Exception ex) {
                L.log(N, "speedTestStart(): onError(): Error! : ex = " + ex.getMessage(), "Settings", 4);

                // status changes before the post, so a key handled in between already sees ERROR.
                status = ERROR;

                act.runOnUiThread(() -> {
                    if(errorIv != null) errorIv.setImageDrawable(BaseDialogFragment.getDrawable(R.drawable.ic_server_selection_wrong));
                    if(errorTitleTv != null) errorTitleTv.setText(getStringUI(R.string.server_select_error));
                    drawUI();
                });
            }

            // Switches to SELECT and fills the list.
            @Override
            public void onDone(List<SpeedTestResItem> resList) {
                L.log(N, "speedTestStart(): onDone()", "Settings");

                if (act == null) return;
                act.runOnUiThread(() -> {
                    // drawUI's SELECT branch sets activeUI to BACK_UI straight after this
                    // assignment.
                    activeUI = INTERNET_UI;
                    status = SELECT;
                    drawUI();

                    // getDataList must come before displayServersData, which reads list and
                    // checkedPos.
                    getDataList(resList);
                    displayServersData();
                });
            }
        });
    }

    /**
     * Fetches the server list without testing. onNext is ignored because no progress is reported
     * on this path, and the rest mirrors speedTestStart.
     */
    public void getServersList() {
        if(act == null) return;

        L.log(N, "getServersList()", "Settings");

        Project.getProject().getSpeedTestManager().getServersList(new SpeedTestManager.SpeedTestManagerCallback() {
            @Override
            public void onNext(float progress) {
            }

            @Override
            public void onError(Exception ex) {
                L.log(N, "getServersList(): onError(): Error! : ex = " + ex.getMessage(), "Settings", 4);

                if (act == null) return;
                status = ERROR;
                act.runOnUiThread(() -> {
                    if(errorIv != null) errorIv.setImageDrawable(BaseDialogFragment.getDrawable(R.drawable.ic_server_selection_wrong));
                    if(errorTitleTv != null) errorTitleTv.setText(getStringUI(R.string.server_select_error));
                    drawUI();
                });
            }

            @Override
            public void onDone(List<SpeedTestResItem> resList) {
                L.log(N, "getServersList(): onDone()", "Settings");

                if (act == null) return;
                act.runOnUiThread(() -> {
                    // drawUI also moves activeUI to BACK_UI here, because status is SELECT.
                    activeUI = NO_TEST_UI;
                    status = SELECT;
                    drawUI();

                    getDataList(resList);
                    displayServersData();
                });
            }
        });
    }

    /**
     * Builds list from resList, dropping hidden items and the current server, and resets
     * checkedPos to 0. A null currentServer becomes "" so contentEquals gets a string. For
     * example, resList [A, B(hidden), C] with currentServer "C" gives list [A]. The log line
     * reports the unfiltered size.
     */
    private void getDataList(List<SpeedTestResItem> resList) {
        list = new ArrayList<>();
        checkedPos = 0;

        if(currentServer == null) currentServer = "";
        for(SpeedTestResItem item : resList) {
            if(item.getHidden()) continue;
            if(item.getServer().contentEquals(currentServer)) continue;
            list.add(item);
        }

        L.log(N, "getDataList(): resList size = " + resList.size(), "Settings");
    }

    /**
     * Sends server through SpeedTestManager.setServer with the "ott_id" preference. An empty
     * server goes straight to the error panel with no request. status is not set to UPDATING
     * during the request, so closeDlg still works while it runs.
     */
    private void sendSelectedServer(String server) {
        if(isEmpty(server)) {
            L.log(N, "sendSelectedServer(): status = ERROR : Error!", "Other Errors");

            status = ERROR;
            act.runOnUiThread(() -> {
                drawUI();
            });
            return;
        }

        L.log(N, "sendSelectedServer(): setServer() : server = " + server, "Settings", 4);

        // Shown here and hidden in both callbacks, so the indicator lasts exactly as long as the
        // request.
        showProgress(true);

        Project.getProject().getSpeedTestManager().setServer(Utils.getStringPref("ott_id"), server, new SpeedTestManager.SpeedTestManagerCallback() {
            @Override
            public void onNext(float progress) {

            }

            @Override
            public void onError(Exception ex) {
                L.log(N, "sendSelectedServer(): status = ERROR : Error! : ex = " + ex.getMessage(), "Other Errors", 4);

                showProgress(false);
                status = ERROR;
                act.runOnUiThread(() -> {
                    // The image, title and redraw all depend on errorIv still being bound;
                    // otherwise only status changes.
                    if(errorIv != null) {
                        errorIv.setImageDrawable(BaseDialogFragment.getDrawable(R.drawable.ic_playlist_updating_error));
                        errorTitleTv.setText(getStringUI(R.string.server_sent_error));
                        drawUI();
                    }
                });
            }

            @Override
            public void onDone(List<SpeedTestResItem> list) {
                L.log(N, "sendSelectedServer(): status = DONE : sent server = " + server, "Settings");

                showProgress(false);
                status = DONE;

                // Saves the sent server under "server_updating_sent" before the DONE panel is
                // drawn.
                Project.getProject().getDBManager().setSettingsValue("server_updating_sent", server);

                act.runOnUiThread(() -> {
                    drawUI();
                });
            }
        });
    }

    /**
     * Wires four focusable controls into a vertical chain, CDN, INTERNET, NO_TEST, BACK, each
     * accepting CENTER and BACK. onSetFocus and onKillFocus swap white and blue icons. onAction
     * branches on the control and on status.
     */
    private void setNavigation() {
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            // Records the newly focused control in activeUI and draws it active. BACK_UI goes
            // through setBackBtnActive, which does both.
            @Override
            public void onSetFocus(int controlID) {
                if(controlID== BACK_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): BACK_UI "+controlID+" : activeUI = "+activeUI+" -> "+BACK_UI, false, false, "UIControlManager");

                    setBackBtnActive();
                }
                if(controlID== CDN_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): CDN_UI "+controlID+" : activeUI = "+activeUI+" -> "+CDN_UI, false, false, "UIControlManager");

                    activeUI = CDN_UI;
                    setActiveBtnImage(cdnBtnCl, cdnBtnIv, R.drawable.ic_settings_by_geolocation_cdn_white);
                }
                if(controlID== INTERNET_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): INTERNET_UI "+controlID+" : activeUI = "+activeUI+" -> "+INTERNET_UI, false, false, "UIControlManager");

                    activeUI = INTERNET_UI;
                    setActiveBtnImage(internetBtnCl, internetBtnIv, R.drawable.ic_settings_by_internet_white);
                }
                if(controlID== NO_TEST_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): NO_TEST_UI "+controlID+" : activeUI = "+activeUI+" -> "+NO_TEST_UI, false, false, "UIControlManager");

                    activeUI = NO_TEST_UI;
                    setActiveBtnImage(noTestBtnCl, noTestBtnIv, R.drawable.ic_settings_by_no_test_white);
                }
            }

            // Redraws only the control losing focus as inactive; activeUI is left for onSetFocus
            // to change.
            @Override
            public void onKillFocus(int controlID) {
                if(controlID== BACK_UI) {
                    L.log(N, "setNavigation(): onKillFocus(): BACK_UI "+controlID+" : activeUI = "+activeUI, false, false, "UIControlManager");

                    setInactiveBackBtn(backBtnCl, backIv);
                }
                if(controlID== CDN_UI) {
                    L.log(N, "setNavigation(): onKillFocus(): CDN_UI "+controlID+" : activeUI = "+activeUI, false, false, "UIControlManager");

                    setInactiveBtnImage(cdnBtnCl, cdnBtnIv, R.drawable.ic_settings_by_geolocation_cdn_blue);
                }
                if(controlID== INTERNET_UI) {
                    L.log(N, "setNavigation(): onKillFocus(): INTERNET_UI "+controlID+" : activeUI = "+activeUI, false, false, "UIControlManager");

                    setInactiveBtnImage(internetBtnCl, internetBtnIv, R.drawable.ic_settings_by_internet_blue);
                }
                if(controlID== NO_TEST_UI) {
                    L.log(N, "setNavigation(): onKillFocus(): NO_TEST_UI "+controlID+" : activeUI = "+activeUI, false, false, "UIControlManager");

                    setInactiveBtnImage(noTestBtnCl, noTestBtnIv, R.drawable.ic_settings_by_no_test_blue);
                }
            }

            // Only the branch whose id matches controlID runs.
            @Override
            public void onAction(int controlID, IConstants.BUTTON button) {
                // In SELECT, CENTER sends the checked row's server, or cdnServer when the list is
                // empty, and BACK returns to START. Every other case, including both buttons
                // outside SELECT, goes to closeDlg.
                if(controlID== BACK_UI) {
                    if(button == IConstants.BUTTON.CENTER && status == SELECT) {
                        L.log(N, "setNavigation(): onAction(): BACK_UI "+controlID+" : "+button.name()+" : status = SELECT : -> sendSpeedTestResult()", false, false, "UIControlManager");

                        L.log(N, "setNavigation(): list size = "+list.size()+" : checkedPos = "+checkedPos+" : currentServer = "+currentServer, false, false, "UIControlManager");

                        String server = (list == null || list.isEmpty())? cdnServer : list.get(checkedPos).getServer();

                        sendSelectedServer(server);
                    }
                    else if(button == IConstants.BUTTON.BACK && status == SELECT) {
                        L.log(N, "setNavigation(): onAction(): BACK_UI "+controlID+" : " + button.name() + " : status = START", false, false, "UIControlManager");
                        status = START;
                        drawUI();
                    }
                    else {
                        L.log(N, "setNavigation(): onAction(): BACK_UI " + controlID + " : " + button.name() + " : -> closeDlg()", false, false, "UIControlManager");
                        closeDlg();
                    }
                }
                // CENTER closes in ERROR or DONE, and sends cdnServer at once in START, with no
                // test and no list. CENTER in SELECT or UPDATING falls through to the lower
                // if/else: it is not BACK, so closeDlg runs, which does nothing in UPDATING.
                if(controlID== CDN_UI) {
                    if(button == IConstants.BUTTON.CENTER) {
                        if(status == ERROR) {
                            L.log(N, "setNavigation(): onAction(): CDN_UI "+controlID+" : " + button.name() + " : status = ERROR : -> closeDlg()", false, false, "UIControlManager");
                            closeDlg();
                            return;
                        }
                        else if(status == DONE) {
                            L.log(N, "setNavigation(): onAction(): CDN_UI "+controlID+" : " + button.name() + " : status = DONE : -> closeDlg()", false, false, "UIControlManager");
                            closeDlg();
                            return;
                        }
                        else if (status == START) {
                            L.log(N, "setNavigation(): onAction(): CDN_UI "+controlID+" : CENTER : status = START -> UPDATING : -> speedTestStart()", false, false, "UIControlManager");

                            String server = cdnServer;
                            sendSelectedServer(server);
                            return;
                        }
                    }
                    if(button == IConstants.BUTTON.BACK && status == SELECT) {
                        L.log(N, "setNavigation(): onAction(): CDN_UI "+controlID+" : " + button.name() + " : status = SELECT -> START", false, false, "UIControlManager");
                        status = START;
                        drawUI();
                    }
                    else {
                        L.log(N, "setNavigation(): onAction(): CDN_UI " + controlID + " : " + button.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");
                        closeDlg();
                    }
                }
                // In SELECT, CENTER sends the checked server. An empty list yields "", which
                // sendSelectedServer turns into the error panel.
                if(controlID== INTERNET_UI) {
                    if(button == IConstants.BUTTON.CENTER) {
                        if(status == SELECT) {
                            L.log(N, "setNavigation(): onAction(): INTERNET_UI "+controlID+" : " + button.name() + " : status = SELECT : -> sendSpeedTestResult()", false, false, "UIControlManager");

                            String server = (list == null || list.isEmpty())? "" : list.get(checkedPos).getServer();
                            sendSelectedServer(server);
                            return;
                        }
                        else if(status == ERROR) {
                            L.log(N, "setNavigation(): onAction(): INTERNET_UI "+controlID+" : " + button.name() + " : status = ERROR : -> closeDlg()", false, false, "UIControlManager");
                            closeDlg();
                            return;
                        }
                        else if(status == DONE) {
                            L.log(N, "setNavigation(): onAction(): INTERNET_UI "+controlID+" : " + button.name() + " : status = DONE : -> closeDlg()", false, false, "UIControlManager");
                            closeDlg();
                            return;
                        }
                        else if(status == START) {
                            L.log(N, "setNavigation(): onAction(): INTERNET_UI "+controlID+" : CENTER : status = START -> UPDATING : -> speedTestStart()", false, false, "UIControlManager");
                            status = UPDATING;
                            noTestFlag = false;
                            drawUI();
                            speedTestStart();
                            return;
                        }
                    }
                    if(button == IConstants.BUTTON.BACK && status == SELECT) {
                        L.log(N, "setNavigation(): onAction(): INTERNET_UI "+controlID+" : " + button.name() + " : status = SELECT -> START", false, false, "UIControlManager");
                        status = START;
                        drawUI();
                    }
                    else {
                        L.log(N, "setNavigation(): onAction(): INTERNET_UI " + controlID + " : " + button.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");
                        closeDlg();
                    }
                }
                // Same shape as INTERNET_UI, but in START it fetches the server list instead of
                // testing.
                if(controlID== NO_TEST_UI) {
                    if(button == IConstants.BUTTON.CENTER) {
                        if(status == SELECT) {
                            L.log(N, "setNavigation(): onAction(): NO_TEST_UI "+controlID+" : " + button.name() + " : status = SELECT : -> sendSpeedTestResult()", false, false, "UIControlManager");

                            String server = (list == null || list.isEmpty())? "" : list.get(checkedPos).getServer();
                            sendSelectedServer(server);
                            return;
                        }
                        else if(status == ERROR) {
                            L.log(N, "setNavigation(): onAction(): NO_TEST_UI "+controlID+" : " + button.name() + " : status = ERROR : -> closeDlg()", false, false, "UIControlManager");
                            closeDlg();
                            return;
                        }
                        else if(status == DONE) {
                            L.log(N, "setNavigation(): onAction(): NO_TEST_UI "+controlID+" : " + button.name() + " : status = DONE : -> closeDlg()", false, false, "UIControlManager");
                            closeDlg();
                            return;
                        }
                        else if(status == START) {
                            L.log(N, "setNavigation(): onAction(): NO_TEST_UI "+controlID+" : CENTER : status = START -> UPDATING : -> getServersList()", false, false, "UIControlManager");
                            // noTestFlag true makes onCreateViewHolder inflate
                            // item_server_updating2 for this list.
                            status = UPDATING;
                            noTestFlag = true;
                            drawUI();
                            getServersList();
                            return;
                        }
                    }
                    if(button == IConstants.BUTTON.BACK && status == SELECT) {
                        L.log(N, "setNavigation(): onAction(): NO_TEST_UI "+controlID+" : " + button.name() + " : status = SELECT -> START", false, false, "UIControlManager");
                        status = START;
                        drawUI();
                    }
                    else {
                        L.log(N, "setNavigation(): onAction(): NO_TEST_UI " + controlID + " : " + button.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");
                        closeDlg();
                    }
                }
            }
        });
        uiControlManager.addControl(CDN_UI);
        uiControlManager.addControl(INTERNET_UI);
        uiControlManager.addControl(NO_TEST_UI);
        uiControlManager.addControl(BACK_UI);

        uiControlManager.addAction(CDN_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(CDN_UI, IConstants.BUTTON.BACK);

        uiControlManager.addAction(INTERNET_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(INTERNET_UI, IConstants.BUTTON.BACK);

        uiControlManager.addAction(NO_TEST_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(NO_TEST_UI, IConstants.BUTTON.BACK);

        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.BACK);

        // UP and DOWN step along the chain. For example, DOWN three times from CDN_UI reaches
        // BACK_UI, and UP three times returns.
        uiControlManager.addMotion(CDN_UI, INTERNET_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(INTERNET_UI, CDN_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(INTERNET_UI, NO_TEST_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(NO_TEST_UI, INTERNET_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(NO_TEST_UI, BACK_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(BACK_UI, NO_TEST_UI, IConstants.BUTTON.UP);

        // Opens on activeUI, which onViewCreated set to CDN_UI.
        uiControlManager.start(activeUI);
    }

    /**
     * The base class sees every key first. In SELECT, BACK and ESCAPE return to START on key up
     * and are consumed on both down and up; other keys go to itemsRv. In every other status keys
     * go to uiControlManager.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(super.dispatchKeyEvent(event)) return true;
        if (itemsRv == null || uiControlManager == null) return false;
        if(status == SELECT) {
            int keyCode = event.getKeyCode();
            if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    L.log(N, "dispatchKeyEvent(): status = SELECT : BACK", "Settings");
                    status = START;
                    drawUI();
                }
                return true;
            }
            return itemsRv.dispatchKeyEvent(event);
        }
        return uiControlManager.dispatchKeyEvent(event);
    }

    /**
     * Same route as the back button: closeDlg, which does nothing during UPDATING.
     */
    @OnClick(R.id.closeBtnCl_ServerUpdatingDlgFrag)
    void onCloseBtnClClick() {
        L.log(N, "onCloseBtnClClick(): -> closeDlg()", "Settings");
        closeDlg();
    }

    /**
     * Called from onSetFocus when BACK_UI gains focus.
     */
    private void setBackBtnActive() {
        activeUI = BACK_UI;
        setActiveBackBtn(backBtnCl, backIv);
    }

    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
        L.log(N, "onBackBtnClClick(): -> closeDlg()", "Settings");
        closeDlg();
    }

    /**
     * An empty list only refreshes the adapter already in itemsRv. The caller has already switched to SELECT, so
     * nothing is listed. downIv hints at more rows below and shows only when there are more than 4
     * items.
     */
    private void displayServersData() {
        if(list == null || list.isEmpty() || downIv == null) {
            L.log(N, "displayServersData(): Error! : list = null || list = 0 || downIv = null", "Settings", 4);
            if(itemsRv != null && itemsRv.getAdapter() != null) itemsRv.getAdapter().notifyDataSetChanged();
            return;
        }

        downIv.setVisibility(list.size() > 4? View.VISIBLE : View.GONE);

        // A new adapter and layout manager are made on every call. The layout manager is kept in a
        // field because checkItem queries it.
        ServersAdapter adapter = new ServersAdapter();
        linearLayoutManager = new FastLinearLayoutManager(IPTVApplication.getAppContext());
        itemsRv.setLayoutManager(linearLayoutManager);
        itemsRv.setItemAnimator(null);
        itemsRv.setAdapter(adapter);
        // Starts the highlight on checkedPos, which getDataList has just reset to 0.
        itemsRv.setCheckedPos(checkedPos);
        itemsRv.setHideFastScroll(true);
        itemsRv.setDelegate(new FastRecyclerView.FastRecyclerViewDelegate() {
            // Only user moves update checkedPos and downIv. With fewer than 5 rows the arrow stays
            // hidden; otherwise it shows until the last row is checked. For example, with 6 rows
            // it is visible at position 4 and hidden at position 5.
            @Override
            public void checkItem(int pos, int subPos, boolean fromUser, boolean checkedByUser) {
                if (!fromUser) return;
                int firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
                int firstCompletelyVisiblePos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition();
                int lastCompletelyVisiblePos = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                checkedPos = pos;
                if(list.size() < 5) {
                    downIv.setVisibility(View.GONE);
                }
                else {
                    downIv.setVisibility((checkedPos != list.size() - 1) ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void stopScrolling() {

            }

            @Override
            public void startScrolling() {

            }

            @Override
            public void showFastScroll(boolean show, double Top) {

            }

            // Sends the server at checkedPos on press; pos is used only in the log. An empty list
            // gives "", which the error path handles.
            @Override
            public void selectItem(int pos, int subPos, boolean press) {
                if (!press) return;
                L.log(N, "displayServersData(): selectItem(): pos = "+pos, "Settings");

                String server = (list == null || list.isEmpty())? "" : list.get(checkedPos).getServer();
                sendSelectedServer(server);
            }

            @Override
            public void setItemsUpDownPos(int firstVis, int lastCompVis) {

            }

            @Override
            public void navigateFastCursor(double Top, boolean navigate) {

            }

            @Override
            public void leftDown() {

            }
        });

        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the fragment's list, checkedPos, noTestFlag and act directly rather than holding
     * copies, so any change to them shows at the next bind.
     */
    public class ServersAdapter extends FastRecyclerViewAdapter<ServersAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Both layouts bind through ViewHolder; only the layout without the optional ids
            // leaves resTv, pingTv and jitterTv null.
            View view = LayoutInflater.from(act).inflate(noTestFlag? R.layout.item_server_updating2 : R.layout.item_server_updating, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ServersAdapter.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            SpeedTestResItem item = list.get(position);

            holder.titleTv.setText(item.getTitle());

            // All three optional views must be present before any of them is filled. ping is
            // formatted with "%.0f" and jitter with "%.1f".
            if(holder.resTv != null && holder.pingTv != null && holder.jitterTv != null) {
                holder.resTv.setText(item.getRes());

                String tmpStr = Utils.getString("ping: %.0f", item.getPing());
                holder.pingTv.setText(tmpStr);

                tmpStr = Utils.getString("jitter: %.1f", item.getJitter());
                holder.jitterTv.setText(tmpStr);
            }

            // Both branches set colour and background, because recycled holders keep whatever an
            // earlier bind left on them.
            if (isChecked(position)) {
                holder.titleTv.setTextColor(Utils.getColor(R.color.group_item_text_active));
                if(holder.resTv != null) {
                    holder.resTv.setTextColor(Utils.getColor(R.color.group_item_text_active));
                }
                holder.mainCl.setBackground(Utils.getDrawable(R.drawable.bg_group_checked_active));
            }
            else  {
                holder.titleTv.setTextColor(Utils.getColor(R.color.group_item_text_inactive));
                if(holder.resTv != null) {
                    holder.resTv.setTextColor(Utils.getColor(R.color.group_item_text_inactive));
                }
                holder.mainCl.setBackground(null);
            }
        }

        private boolean isChecked(int position) {
            return position == checkedPos;
        }

        @Override
        public int getItemCount() {
            // A null list reports zero rows instead of failing.
            return (list == null)? 0 : list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.mainCl_ServerUpdatingItem)
            ConstraintLayout mainCl;

            @BindView(R.id.titleTv_ServerUpdatingItem)
            TextView titleTv;

            @BindView(R.id.resTv_ServerUpdatingItem)
            TextView resTv;

            @BindView(R.id.pingTv_ServerUpdatingItem)
            TextView pingTv;

            @BindView(R.id.jitterTv_ServerUpdatingItem)
            TextView jitterTv;

            @BindView(R.id.lineCl_ServerUpdatingItem)
            ConstraintLayout lineCl;

            /**
             * ButterKnife.bind fills the fields through the generated ViewHolder_ViewBinding.
             */
            ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the header clock stopped in onStop.
        if(timeTv != null) timeTv.startTimer();
    }

    /**
     * Stops the header clock that onStart restarts.
     */
    @Override
    public void onStop() {
        super.onStop();
        timeTv.stopTimer();
    }

    /**
     * Implemented by the caller of newInstance. onDismiss invokes it once and then clears the
     * reference.
     */
    public interface IServerUpdatingDlgFragment {
        public void onPlaylistUpdatingResult();
    }
}
