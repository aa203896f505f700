/*
 * Shows a full-screen "no internet" notice that lets the user retry the connection or close it,
 * using touch or keys routed through a UIControlManager. newInstance stores the callback
 * statically, onViewCreated styles the window, fills in the texts and starts navigation with the
 * retry button focused. isRepeat starts false and becomes true only when CENTER is pressed on
 * retry; onDismiss passes the final value to the callback. Only the close container has a touch
 * handler, so retrying is reached through key navigation. The header clock runs only between
 * onStart and onStop.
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
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.Objects;

public class NoInternetDlgFragment extends BaseDialogFragment {

    /**
     * Tag passed as the first argument of every L.log call in this class.
     */
    public static final String N = "NoInternetDlg";

    @BindView(R.id.timeTv_HeaderView )
    TimeTextView timeTv;

    @BindView(R.id.titleTv_NoInternetDlgFrag )
    TextView titleTv;
    @BindView(R.id.textTv_NoInternetDlgFrag )
    TextView textTv;
    @BindView(R.id.repeatTv_NoInternetDlgFrag )
    TextView repeatTv;
    @BindView(R.id.closeTv_NoInternetDlgFrag )
    TextView closeTv;

    @BindView(R.id.repeatBtnCl_NoInternetDlgFrag )
    ConstraintLayout repeatBtnCl;
    @BindView(R.id.closeBtnCl_NoInternetDlgFrag )
    ConstraintLayout closeBtnCl;
    @BindView(R.id.closeIv_NoInternetDlgFrag )
    ImageView closeIv;

    /**
     * Control ids registered with UIControlManager and matched in the focus and action callbacks.
     */
    public static final int REPEAT_UI = 1;
    public static final int CLOSE_UI = 2;

    /**
     * Static, so it is shared by all instances; it is set by newInstance and cleared once it has
     * been reported in onDismiss.
     */
    private static INoInternetDlgCallback callback = null;

    UIControlManager uiControlManager;
    int activeUI;

    /**
     * Result handed to the callback; every path except CENTER on retry leaves it false.
     */
    boolean isRepeat;

    public interface INoInternetDlgCallback
    {
        void onResult(boolean isRepeat);
    }

    public static NoInternetDlgFragment newInstance(INoInternetDlgCallback _callback)
    {
        callback = _callback;
        return new NoInternetDlgFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.dialog_no_internet, container, false);
        // The binder is kept in the inherited unbinder field; binding fills the view fields and
        // wires the close click.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        L.log(N, "onViewCreated()", "NoInternet");

        Dialog dialog = getDialog();
        // Returning here skips setNavigation, leaving uiControlManager null so no keys are
        // consumed.
        if (dialog == null) return;
        // Throws if the dialog has no window; the following getWindow calls depend on this check
        // having passed.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setBlur(dialog.getWindow());

        timeTv.setAct(getActivity());

        titleTv.setText(getStringUI(R.string.no_internet));
        textTv.setText(getStringUI(R.string.no_internet_text));
        repeatTv.setText(getStringUI(R.string.repeat_connection));
        closeTv.setText(getStringUI(R.string.close));

        // Reset each time the view is created, so a recreated view starts again from "no retry".
        isRepeat = false;

        // Focus starts on retry, so an immediate CENTER press requests a new attempt.
        activeUI = REPEAT_UI;

        setNavigation();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog)
    {
        // Without a callback only the default dismissal runs and nothing is reported.
        if (callback == null) { super.onDismiss(dialog); return; }
        // Cleared before the call, so a dialog reopened by a retry keeps its own callback.
        INoInternetDlgCallback current = callback;
        callback = null;
        current.onResult(isRepeat);
        super.onDismiss(dialog);
    }

    private void setNavigation()
    {
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            @Override
            public void onSetFocus(int control)
            {
                if (control == REPEAT_UI)
                {
                    L.log(N, "setNavigation(): onSetFocus(): REPEAT_UI " + control + " : activeUI = " + activeUI + " -> " + REPEAT_UI, false, false, "UIControlManager");
                    activeUI = REPEAT_UI;
                    setActiveBtnCl(repeatBtnCl);
                }
                else if (control == CLOSE_UI)
                {
                    L.log(N, "setNavigation(): onSetFocus(): CLOSE_UI " + control + " : activeUI = " + activeUI + " -> " + CLOSE_UI, false, false, "UIControlManager");
                    activeUI = CLOSE_UI;
                    // The close button is highlighted through both its container and its icon,
                    // unlike retry, which uses only its container.
                    setActiveBackBtn(closeBtnCl, closeIv);
                }
            }

            @Override
            public void onKillFocus(int control)
            {
                if (control == REPEAT_UI)
                {
                    L.log(N, "setNavigation(): onKillFocus(): REPEAT_UI " + control + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnCl(repeatBtnCl);
                }
                else if (control == CLOSE_UI)
                {
                    L.log(N, "setNavigation(): onKillFocus(): CLOSE_UI " + control + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBackBtn(closeBtnCl, closeIv);
                }
            }

            @Override
            public void onAction(int control, IConstants.BUTTON action)
            {
                // CENTER and BACK are both registered for REPEAT_UI, but only CENTER reports a
                // retry.
                if (control == REPEAT_UI)
                {
                    L.log(N, "setNavigation(): onAction(): REPEAT_UI " + control + " : " + action.name() + " : -> dismiss()", false, false, "UIControlManager");
                    // For example, CENTER sets isRepeat to true and BACK sets it to false, and
                    // both then dismiss.
                    isRepeat = action != IConstants.BUTTON.BACK;
                    dismiss();
                }
                else if (control == CLOSE_UI)
                {
                    L.log(N, "setNavigation(): onAction(): CLOSE_UI " + control + " : " + action.name() + " : -> dismiss()", false, false, "UIControlManager");
                    // isRepeat is left at the false set in onViewCreated, so closing always
                    // reports no retry.
                    dismiss();
                }
            }
        });

        // Both controls react to CENTER and BACK; DOWN moves focus from retry to close and UP
        // moves it back.
        uiControlManager.addControl(REPEAT_UI);
        uiControlManager.addControl(CLOSE_UI);

        uiControlManager.addAction(REPEAT_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(REPEAT_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(CLOSE_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(CLOSE_UI, IConstants.BUTTON.BACK);

        uiControlManager.addMotion(REPEAT_UI, CLOSE_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(CLOSE_UI, REPEAT_UI, IConstants.BUTTON.UP);

        uiControlManager.start(activeUI);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent)
    {
        // Until navigation has started, keys are reported as not consumed.
        return uiControlManager != null && uiControlManager.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The clock ticks only while the dialog is started; timeTv is null until binding has
        // filled it.
        if (timeTv != null) timeTv.startTimer();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        timeTv.stopTimer();
    }

    // OnClicks

    @OnClick(R.id.closeBtnCl_NoInternetDlgFrag )
    void onCloseBtnClClick()
    {
        // Tapping close dismisses without touching isRepeat, so the callback receives false.
        dismiss();
    }
}
