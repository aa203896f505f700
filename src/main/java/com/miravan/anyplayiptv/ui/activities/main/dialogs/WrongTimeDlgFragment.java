/*
 * Shows a full-screen dialog built from the time_incorrect texts, the time string passed in, and a
 * single Close control, and notifies a listener when it is dismissed. newInstance sets the static
 * timeStr and listener before creating the fragment. onViewCreated fills the texts from them and
 * starts a UIControlManager with Close as its only control. CENTER, BACK and a touch on Close each
 * call dismiss(), and onDismiss then calls the listener once and releases it.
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
import com.miravan.anyplayiptv.config.IConstants.BUTTON;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.Objects;

import static com.miravan.anyplayiptv.config.IConstants.BUTTON.BACK;
import static com.miravan.anyplayiptv.config.IConstants.BUTTON.CENTER;

public class WrongTimeDlgFragment extends BaseDialogFragment {

    public final static String N = "WrongTimeDlg";

    // UI Controls
    public final static int CLOSE_UI = 1;

    // Dialog Callback
    public interface IWrongDlgFragment {

        /**
         * Carries no result, since every way of closing the dialog leads to the same call.
         */
        void onWrongDlgResult();
    }

    /**
     * Writes the statics before constructing, so a later call replaces both values for any
     * instance already showing.
     */
    public static WrongTimeDlgFragment newInstance(String timeStr, IWrongDlgFragment listener) {
        WrongTimeDlgFragment.timeStr = timeStr;
        WrongTimeDlgFragment.listener = listener;
        return new WrongTimeDlgFragment();
    }

    /**
     * timeStr is read in onViewCreated; unlike listener it is never cleared on dismissal and keeps
     * the last value set.
     */
    static String timeStr;
    private static IWrongDlgFragment listener;

    @BindView(R.id.textTv_WrongTimeDlgFrag)
    TextView textTv;
    @BindView(R.id.textDtTv_WrongTimeDlgFrag)
    TextView textDtTv;
    @BindView(R.id.text2Tv_WrongTimeDlgFrag)
    TextView text2Tv;
    @BindView(R.id.closeTv_WrongDlgFrag)
    TextView closeTv;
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
        View rootView = inflater.inflate(R.layout.dialog_wrong_time, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        // Without a dialog the texts stay unset and no navigation is built, so dispatchKeyEvent
        // returns false.
        if (dialog == null) return;

        // transparent, full-screen dialog window
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT)
        );
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // setBlur is applied after the window has its transparent, full-screen layout.
        setBlur(dialog.getWindow());

        timeTv.setAct(getActivity());

        textTv.setText(getStringUI(R.string.time_incorrect));
        text2Tv.setText(getStringUI(R.string.time_incorrect2));
        closeTv.setText(getStringUI(R.string.close));

        // timeStr is shown unformatted, as given to newInstance.
        textDtTv.setText(timeStr);

        // CLOSE_UI is the only control, so focus starts on it and has nowhere else to go.
        activeUI = CLOSE_UI;
        setNavigation();
    }

    @OnClick(R.id.closeBtnCl_WrongTimeDlgFrag)
    void onCloseBtnClClick() {
        dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener is notified on the first dismissal, whatever caused it, and then released.
        // It runs before super.onDismiss.
        if (listener == null) {
            super.onDismiss(dialog);
            return;
        }
        IWrongDlgFragment current = listener;
        listener = null;
        current.onWrongDlgResult();
        super.onDismiss(dialog);
    }

    UIControlManager uiControlManager;
    int activeUI;

    /**
     * The focus callbacks are empty, so Close gets no focus styling, and no moves are registered
     * with only one control; CENTER and BACK both end in dismiss().
     */
    private void setNavigation() {
        uiControlManager = new UIControlManager(
                new UIControlManager.ControlListener() {
                    @Override
                    public void onSetFocus(int interfaceObject) {

                    }

                    @Override
                    public void onKillFocus(int interfaceObject) {

                    }

                    @Override
                    public void onAction(int interfaceObject, BUTTON button) {
                        if (interfaceObject == CLOSE_UI) {
                            dismiss();
                        }
                    }
                }
        );

        uiControlManager.addControl(CLOSE_UI);

        uiControlManager.addAction(CLOSE_UI, CENTER);
        uiControlManager.addAction(CLOSE_UI, BACK);

        uiControlManager.start(activeUI);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Before setNavigation has run the event is reported as not handled.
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
