/*
 * Shows a full-screen yes/no confirmation for logging out, driven either by touch or by remote and
 * keyboard keys routed through a UIControlManager. newInstance stores the caller's listener in a
 * static field, onCreateView inflates and binds the layout, and onViewCreated styles the window,
 * fills in the texts and starts key navigation with "No" focused. Every path that closes the
 * dialog sets res before calling dismiss, and onDismiss then hands res to the listener and clears
 * it. The header clock runs only between onStart and onStop.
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

public class LogoutDlgFragment extends BaseDialogFragment {

    /**
     * Tag passed as the first argument of every L.log call in this class.
     */
    public static final String N = "LogoutDlgFrag";

    public interface ILogoutDlgFragment
    {
        void onLogoutDlgResult(boolean isLogout);
    }

    /**
     * Set by newInstance, then read and cleared in onDismiss; being static, one value is shared by
     * all instances, so a later newInstance replaces the listener held for an earlier one.
     */
    private static ILogoutDlgFragment listener = null;

    /**
     * Control ids registered with UIControlManager; the focus and action callbacks compare against
     * them to pick which button to update.
     */
    public static final int NO_UI = 1;
    public static final int YES_UI = 2;

    @BindView(R.id.timeTv_HeaderView)
    TimeTextView timeTv;

    @BindView(R.id.headerTv_LogoutDlgFrag)
    TextView headerTv;

    @BindView(R.id.noTv_LogoutDlgFrag)
    TextView noTv;
    @BindView(R.id.yesTv_LogoutDlgFrag)
    TextView yesTv;
    @BindView(R.id.noCl_LogoutDlgFrag)
    ConstraintLayout noCl;
    @BindView(R.id.yesCl_LogoutDlgFrag)
    ConstraintLayout yesCl;

    UIControlManager uiControlManager;
    /**
     * Answer reported on dismiss; it is reset to false in onViewCreated and only the confirm paths
     * set it to true.
     */
    boolean res;
    /**
     * Last control given focus, updated in onSetFocus; setNavigation passes it to start() as the
     * initial focus.
     */
    int activeUI;

    /**
     * Stores the listener before creating the fragment, so the listener must be supplied through
     * this factory rather than a constructor.
     */
    public static LogoutDlgFragment newInstance(ILogoutDlgFragment _listener)
    {
        listener = _listener;
        return new LogoutDlgFragment();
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
        View v = inflater.inflate(R.layout.dialog_logout, container, false);
        // The binder is kept in the inherited unbinder field; binding fills the annotated view
        // fields and wires the two click handlers.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        L.log(N, "onViewCreated()", "MA", 1);

        Dialog dialog = getDialog();
        // Without a dialog, setNavigation never runs, so uiControlManager stays null and
        // dispatchKeyEvent consumes no keys.
        if (dialog == null) return;
        // Throws if the dialog has no window; the following getWindow calls rely on this check
        // having passed.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setBlur(dialog.getWindow());

        timeTv.setAct(getActivity());

        headerTv.setText(getStringUI(R.string.are_you_want_to_logout));
        noTv.setText(getStringUI(R.string.no_));
        yesTv.setText(getStringUI(R.string.yes_));

        // Focus starts on "No", so a CENTER press straight after opening answers no and leaves res
        // false.
        activeUI = NO_UI;
        res = false;

        // Must run after activeUI is set, because setNavigation starts navigation from activeUI.
        setNavigation();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog)
    {
        // With no listener there is nothing to report, so only the default dismissal runs.
        if (listener == null) { super.onDismiss(dialog); return; }
        listener.onLogoutDlgResult(res);
        // Cleared after reporting, so a second dismissal of the same dialog does not report again.
        listener = null;
        super.onDismiss(dialog);
    }

    private void setNavigation()
    {
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            @Override
            public void onSetFocus(int control)
            {
                // Records the newly focused control and highlights its container; onKillFocus
                // undoes the highlight on the one losing focus.
                if (control == NO_UI)
                {
                    L.log(N, "setNavigation(): onSetFocus(): NO_UI " + control + " : activeUI = " + activeUI + " -> " + NO_UI, false, false, "UIControlManager");
                    activeUI = NO_UI;
                    setActiveBtnCl(noCl);
                }
                else if (control == YES_UI)
                {
                    L.log(N, "setNavigation(): onSetFocus(): YES_UI " + control + " : activeUI = " + activeUI + " -> " + YES_UI, false, false, "UIControlManager");
                    activeUI = YES_UI;
                    setActiveBtnCl(yesCl);
                }
            }

            @Override
            public void onKillFocus(int control)
            {
                if (control == NO_UI)
                {
                    L.log(N, "setNavigation(): onKillFocus(): NO_UI " + control + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnCl(noCl);
                }
                else if (control == YES_UI)
                {
                    L.log(N, "setNavigation(): onKillFocus(): YES_UI " + control + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnCl(yesCl);
                }
            }

            @Override
            public void onAction(int control, IConstants.BUTTON action)
            {
                // On "No", both CENTER and BACK answer no.
                if (control == NO_UI)
                {
                    L.log(N, "setNavigation(): onAction(): NO_UI " + control + " : " + action.name() + " : -> dismiss()", false, false, "UIControlManager");
                    res = false;
                    dismiss();
                }
                else if (control == YES_UI)
                {
                    // On "Yes", only CENTER confirms; for example, pressing BACK while "Yes" is
                    // focused still sets res to false.
                    if (action == IConstants.BUTTON.CENTER)
                    {
                        L.log(N, "setNavigation(): onAction(): YES_UI " + control + " : " + action.name() + " : -> dismiss()", false, false, "UIControlManager");
                        res = true;
                        dismiss();
                    }
                    else
                    {
                        L.log(N, "setNavigation(): onAction(): YES_UI " + control + " : " + action.name() + " : -> dismiss()", false, false, "UIControlManager");
                        res = false;
                        dismiss();
                    }
                }
            }
        });

        // Two controls, each reacting to CENTER and BACK; DOWN moves focus from No to Yes and UP
        // moves it back.
        uiControlManager.addControl(NO_UI);
        uiControlManager.addControl(YES_UI);

        uiControlManager.addAction(NO_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(NO_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(YES_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(YES_UI, IConstants.BUTTON.BACK);

        uiControlManager.addMotion(NO_UI, YES_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(YES_UI, NO_UI, IConstants.BUTTON.UP);

        uiControlManager.start(activeUI);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent)
    {
        // Before setNavigation has run there is no manager, so the key is reported as not
        // consumed.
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

    @OnClick(R.id.noCl_LogoutDlgFrag)
    void onNoClClick()
    {
        // The touch handlers mirror the key paths: tapping "No" reports false and tapping "Yes"
        // reports true.
        res = false;
        dismiss();
    }

    @OnClick(R.id.yesCl_LogoutDlgFrag)
    void onYesClClick()
    {
        res = true;
        dismiss();
    }
}
