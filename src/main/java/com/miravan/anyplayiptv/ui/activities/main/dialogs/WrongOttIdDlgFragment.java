/*
 * Shows a full-screen dialog about an OTT ID problem with a Repeat and a Close choice, and reports
 * through a callback which one was taken. The choice is made with D-pad keys or by touching Close.
 * newInstance puts the message text and the callback in static fields, and onViewCreated and
 * onDismiss read them later. onViewCreated styles the window, fills the texts, resets isRepeat and
 * starts a UIControlManager on Repeat, which then routes key events and calls back on focus
 * changes and actions. Every path ends in dismiss(), and onDismiss passes isRepeat to the callback
 * at most once.
 */
package com.miravan.anyplayiptv.ui.activities.main.dialogs;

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
import com.miravan.anyplayiptv.config.IConstants.BUTTON;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.Objects;

import static com.miravan.anyplayiptv.config.IConstants.BUTTON.BACK;
import static com.miravan.anyplayiptv.config.IConstants.BUTTON.CENTER;
import static com.miravan.anyplayiptv.config.IConstants.BUTTON.DOWN;
import static com.miravan.anyplayiptv.config.IConstants.BUTTON.UP;

public class WrongOttIdDlgFragment extends BaseDialogFragment {

    /**
     * Tag passed as the first argument to every L.log call in this class.
     */
    public final static String N = "WrongOttIdDlg";

    // UI Controls
    public final static int REPEAT_UI = 1;
    /**
     * Control ids handed to UIControlManager and compared in every listener callback; activeUI
     * always holds one of them.
     */
    public final static int CLOSE_UI = 2;

    // Dialog Callback
    public interface IWrongOttIdDlgCallback {

        /**
         * Receives true only after CENTER on Repeat; a touch on Close, or CENTER or BACK on Close,
         * or BACK on Repeat, passes false.
         */
        void onResult(boolean isRepeat);
    }

    /**
     * Shared by all instances: each newInstance call overwrites both, so they hold the values of
     * the last dialog created, and onDismiss sets callback back to null.
     */
    private static String details;
    private static IWrongOttIdDlgCallback callback;

    /**
     * Stores the arguments in the static fields and returns a bare fragment; nothing goes into a
     * Bundle, so the fragment can read them only from those statics.
     */
    public static WrongOttIdDlgFragment newInstance(String details,
                                                    IWrongOttIdDlgCallback callback) {
        WrongOttIdDlgFragment dlg = new WrongOttIdDlgFragment();
        WrongOttIdDlgFragment.details = details;
        WrongOttIdDlgFragment.callback = callback;
        return dlg;
    }

    @BindView(R.id.titleTv_WrongOttIdDlgFrag)
    TextView titleTv;
    @BindView(R.id.textTv_WrongOttIdDlgFrag)
    TextView textTv;
    @BindView(R.id.repeatTv_WrongOttIdDlgFrag)
    TextView repeatTv;
    @BindView(R.id.closeTv_WrongOttIdDlgFrag)
    TextView closeTv;
    @BindView(R.id.repeatBtnCl_WrongOttIdDlgFrag)
    ConstraintLayout repeatBtnCl;
    @BindView(R.id.closeBtnCl_WrongOttIdDlgFrag)
    ConstraintLayout closeBtnCl;
    @BindView(R.id.closeIv_WrongOttIdDlgFrag)
    ImageView closeIv;
    @BindView(R.id.timeTv_HeaderView)
    TimeTextView timeTv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_wrong_ott_id, container, false);
        // Binding has to happen here, before onViewCreated writes to the bound views; unbinder
        // keeps the returned Unbinder.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        // Without a dialog the method stops here, so the texts stay unset and uiControlManager
        // stays null, which makes dispatchKeyEvent return false.
        if (dialog == null) return;

        // The window gets a transparent background, fills the screen and keeps the soft keyboard
        // hidden before setBlur is applied to it.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT)
        );
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setBlur(dialog.getWindow());

        timeTv.setAct(getActivity());

        L.log(N, "onViewCreated(): " +
                getStringUI(R.string.no_ott_id) + " : " + details, "OttId");

        titleTv.setText(getStringUI(R.string.no_ott_id));
        // details is shown exactly as passed to newInstance.
        textTv.setText(details);
        repeatTv.setText(getStringUI(R.string.repeat_the_check));
        closeTv.setText(getStringUI(R.string.close));

        // Reset on every view creation, so only an action in this showing can turn it true.
        isRepeat = false;

        // setNavigation starts the manager on activeUI, so this must be set before the call.
        activeUI = REPEAT_UI;
        setNavigation();
    }

    @OnClick(R.id.closeBtnCl_WrongOttIdDlgFrag)
    void onCloseBtnClClick() {
        // A touch on Close never touches isRepeat, so the callback gets false.
        dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Once the callback has been used or was never given, a dismissal goes straight to the
        // base class without reporting again.
        if (callback == null) {
            super.onDismiss(dialog);
            return;
        }
        // Cleared before the call, so a dialog reopened by Repeat keeps its own callback.
        IWrongOttIdDlgCallback current = callback;
        callback = null;
        current.onResult(isRepeat);
        super.onDismiss(dialog);
    }

    /**
     * Result handed to the callback; only onAction on Repeat with a key other than BACK sets it
     * true.
     */
    boolean isRepeat;

    UIControlManager uiControlManager;
    /**
     * Id of the focused control, updated in onSetFocus; setNavigation starts the manager from it.
     */
    int activeUI;

    /**
     * Builds a new UIControlManager on each call, registers both controls, their CENTER and BACK
     * actions and the moves between them, and only then starts it on activeUI.
     */
    private void setNavigation() {
        uiControlManager = new UIControlManager(
                new UIControlManager.ControlListener() {
                    @Override
                    public void onSetFocus(int interfaceObject) {
                        // Repeat and Close use different styling helpers: Close is drawn as a back
                        // button together with its icon closeIv.
                        if (interfaceObject == REPEAT_UI) {
                            L.log(N, "setNavigation(): onSetFocus(): REPEAT_UI " +
                                    interfaceObject + " : activeUI = " + activeUI +
                                    " -> " + REPEAT_UI, false, false, "UIControlManager");
                            activeUI = REPEAT_UI;
                            setActiveBtnCl(repeatBtnCl);
                        } else
                            if (interfaceObject == CLOSE_UI) {
                                L.log(N, "setNavigation(): onSetFocus(): CLOSE_UI " +
                                        interfaceObject + " : activeUI = " + activeUI +
                                        " -> " + CLOSE_UI, false, false, "UIControlManager");
                                activeUI = CLOSE_UI;
                                setActiveBackBtn(closeBtnCl, closeIv);
                            }
                    }

                    @Override
                    public void onKillFocus(int interfaceObject) {
                        // Mirrors onSetFocus, each control returning to the inactive form of its
                        // own helper.
                        if (interfaceObject == REPEAT_UI) {
                            L.log(N, "setNavigation(): onKillFocus(): REPEAT_UI " +
                                    interfaceObject + " : activeUI = " + activeUI, false, false,
                                    "UIControlManager");
                            setInactiveBtnCl(repeatBtnCl);
                        } else
                            if (interfaceObject == CLOSE_UI) {
                                L.log(N, "setNavigation(): onKillFocus(): CLOSE_UI " +
                                        interfaceObject + " : activeUI = " + activeUI, false, false,
                                        "UIControlManager");
                                setInactiveBackBtn(closeBtnCl, closeIv);
                            }
                    }


                    // CENTER and BACK both arrive here. Only CENTER on Repeat reports a repeat;
                    // BACK while Repeat is focused reports false, like Close.
                    @Override
                    public void onAction(int interfaceObject, BUTTON button) {
                        if (interfaceObject == REPEAT_UI) {
                            L.log(N, "setNavigation(): onAction(): REPEAT_UI " +
                                    interfaceObject + " : " + button.name() + " : -> dismiss()",
                                    false, false, "UIControlManager");
                            // Must be set before dismiss(), since onDismiss hands this value to
                            // the callback.
                            isRepeat = button != BACK;
                            dismiss();
                        } else
                            if (interfaceObject == CLOSE_UI) {
                                L.log(N, "setNavigation(): onAction(): CLOSE_UI " +
                                                interfaceObject + " : " + button.name() + " : -> dismiss()",
                                        false, false, "UIControlManager");
                                // isRepeat is left as onViewCreated set it, false, so Close always
                                // reports no repeat.
                                dismiss();
                            }
                    }
                }
        );

        uiControlManager.addControl(REPEAT_UI);
        uiControlManager.addControl(CLOSE_UI);

        uiControlManager.addAction(REPEAT_UI, CENTER);
        uiControlManager.addAction(REPEAT_UI, BACK);
        uiControlManager.addAction(CLOSE_UI, CENTER);
        uiControlManager.addAction(CLOSE_UI, BACK);

        // Only two moves are registered, DOWN between Repeat and Close and UP back again; other
        // direction keys have no mapping here.
        uiControlManager.addMotion(REPEAT_UI, CLOSE_UI, DOWN);
        uiControlManager.addMotion(CLOSE_UI, REPEAT_UI, UP);

        // Called last, once all controls, actions and moves are registered; focus starts on
        // activeUI, which is REPEAT_UI.
        uiControlManager.start(activeUI);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys go to the manager once setNavigation has run; before that, or after onViewCreated
        // returned early, the event is reported as not handled.
        if (uiControlManager != null)
            return uiControlManager.dispatchKeyEvent(event);
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The clock runs only between onStart and onStop.
        if (timeTv != null) timeTv.startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();

        timeTv.stopTimer();
    }
}
