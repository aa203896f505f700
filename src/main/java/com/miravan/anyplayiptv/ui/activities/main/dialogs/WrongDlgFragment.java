/*
 * Shows a full-screen, blurred error dialog with a title, a message and one close button, then
 * notifies a callback after it closes. newInstance stores the title, text, a log tag and the
 * callback in static fields, which onViewCreated reads. setNavigation registers a single control,
 * CLOSE_UI, so CENTER or BACK on the remote dismisses the dialog, while touch goes through
 * onCloseBtnClClick. onDismiss clears the static callback before invoking it, so each callback
 * runs at most once.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.Objects;

public class WrongDlgFragment extends BaseDialogFragment {

    public final static String TAG = "WrongDlg";
    public final static int CLOSE_UI = 1;
    /**
     * These statics are shared by every instance; the most recent newInstance call decides what
     * the next created view shows.
     */
    static String title;
    static String text;
    /**
     * Used only in the log line in onViewCreated.
     */
    static String tag;
    int activeUI;
    @BindView(R.id.titleTv_WrongDlgFrag)
    TextView titleTv;
    @BindView(R.id.textTv_WrongDlgFrag)
    TextView textTv;
    @BindView(R.id.timeTv_HeaderView)
    TimeTextView timeTv;
    @BindView(R.id.closeTv_WrongDlgFrag)
    TextView closeTv;
    /**
     * Set to null in onDismiss before it is invoked, so a given callback fires once even if
     * dismissal is reached again.
     */
    static IWrongDlgCallback callback;
    UIControlManager uiControlManager;


    public static WrongDlgFragment newInstance(String title, String text, String tagDlg, IWrongDlgCallback callback) {
        WrongDlgFragment.title = title;
        WrongDlgFragment.text = text;
        WrongDlgFragment.tag = tagDlg;
        WrongDlgFragment.callback = callback;
        WrongDlgFragment dlgFrag = new WrongDlgFragment();
        return dlgFrag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_wrong, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.log(TAG, "onViewCreated(): "+ WrongDlgFragment.tag + " : "+ title + " : "+ text, "Wrong", 1);

        // With no dialog, navigation is never built and dispatchKeyEvent reports keys as
        // unhandled.
        Dialog dlg = getDialog();
        if (dlg == null) {
            return;
        }

        Objects.requireNonNull(dlg.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setBlur(dlg.getWindow());
        timeTv.setAct(getActivity());
        // Title and text come straight from the static fields set by newInstance.
        titleTv.setText(title);
        textTv.setText(text);
        closeTv.setText(getStringUI(R.string.close));

        activeUI = CLOSE_UI;
        setNavigation();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (callback == null) {
            super.onDismiss(dialog);
            return;
        }
        // Clearing the field before calling onResult matters: if onResult opens another
        // WrongDlgFragment through newInstance, that new callback is not wiped out, and a
        // re-entrant dismiss finds null and skips the call.
        IWrongDlgCallback current = callback;
        callback = null;
        current.onResult();
        super.onDismiss(dialog);
    }

    private void setNavigation() {

        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {

            // With only one control there is nothing to highlight, so the focus callbacks do
            // nothing.
            @Override
            public void onSetFocus(int UI_ID) {
            }

            @Override
            public void onKillFocus(int UI_ID) {

            }

            @Override
            public void onAction(int UI_ID, IConstants.BUTTON action) {
                if (UI_ID == CLOSE_UI) {
                    L.log(TAG, "setNavigation(): onAction(): CLOSE_UI "+ UI_ID+" : "+ action.name() +" : -> dismiss()", false, false, "UIControlManager");
                    // Any exception thrown by dismiss on the key path is swallowed; the touch path
                    // calls dismiss directly.
                    try {dismiss();} catch (Exception ex) {

                    }
                }
            }
        });

        uiControlManager.addControl(CLOSE_UI);

        // Both CENTER and BACK close the dialog, since CLOSE_UI is the only control.
        uiControlManager.addAction(CLOSE_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(CLOSE_UI, IConstants.BUTTON.BACK);

        uiControlManager.start(activeUI);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return uiControlManager != null && uiControlManager.dispatchKeyEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The header clock starts only when the view is bound and is stopped in onStop.
        if (timeTv != null) timeTv.startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        timeTv.stopTimer();
    }

    @OnClick(R.id.closeBtnCl_WrongDlgFrag)
    void onCloseBtnClClick() {
        dismiss();
    }

    /**
     * Carries no result; it only signals that the dialog has closed.
     */
    public interface IWrongDlgCallback {
        void onResult();
    }
}
