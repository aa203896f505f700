/*
 * Shows a full-screen, two-button dialog driven by key navigation and writes the chosen value of
 * the "new_version_notify" setting to the settings database. onCreateView inflates and binds the
 * layout, and onViewCreated then styles the window. After that, initView marks the button that
 * matches the stored value, and setNavigation hands key handling to a UIControlManager that starts
 * on that button. Keys reach the manager through dispatchKeyEvent. Its focus callbacks restyle the
 * controls and update activeUI, and its action callbacks save "nvn_yes" or "nvn_no" before
 * dismissing. The static listener set by newInstance is notified once on dismissal and then
 * cleared.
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

public class NewVersionNotifyDlgFragment extends BaseDialogFragment
{
    public static final String TAG = "NewVersionNotifyDlg";

    /**
     * Callback for the code that opened the dialog. onDismiss passes true whenever it finds a
     * non-null listener, whichever control closed the dialog.
     */
    public interface INewVersionNotifyDlgFragment
    {
        void onNewVersionNotifyDlgResult(boolean isCanceled);
    }

    /**
     * Static, so one listener is shared by every instance; newInstance replaces it and onDismiss
     * clears it after notifying it.
     */
    private static INewVersionNotifyDlgFragment listener = null;

    // finals
    public final static int BACK_UI = 1;
    public final static int BUTTON1_UI = 2;
    public final static int BUTTON2_UI = 3;

    // variables
    UIControlManager uiControlManager;
    /**
     * activeUI follows the focused control and is the position the manager starts from. selectedUI
     * is the button matching the stored setting and is assigned only in initView.
     */
    int activeUI, selectedUI;

    // UI
    @BindView(R.id.timeTv_HeaderView)
    TimeTextView timeTv;
    @BindView(R.id.headerTv_NewVersionNotifyDlg)
    TextView headerTv;
    @BindView(R.id.btn1BtnCl_NewVersionNotifyDlg)
    ConstraintLayout btn1BtnCl;
    @BindView(R.id.btn1Tv_NewVersionNotifyDlg)
    TextView btn1Tv;
    @BindView(R.id.btn1Iv_NewVersionNotifyDlg)
    ImageView btn1Iv;
    @BindView(R.id.btn2BtnCl_NewVersionNotifyDlg)
    ConstraintLayout btn2BtnCl;
    @BindView(R.id.btn2Tv_NewVersionNotifyDlg)
    TextView btn2Tv;
    @BindView(R.id.btn2Iv_NewVersionNotifyDlg)
    ImageView btn2Iv;
    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;
    @BindView(R.id.backTv_BackBtnView)
    TextView backTv;
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;

    /**
     * Replaces the shared listener before the fragment is built, so creating a second instance
     * moves the callback away from the first.
     */
    public static NewVersionNotifyDlgFragment newInstance(INewVersionNotifyDlgFragment listener)
    {
        NewVersionNotifyDlgFragment.listener = listener;
        return new NewVersionNotifyDlgFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View fragView = inflater.inflate(R.layout.dialog_new_version_notify, container, false);
        // The returned Unbinder is stored in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, fragView);
        return fragView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        L.log(TAG, "onViewCreated()", "Settings", 1);

        // initial window
        Dialog dialog = getDialog();
        // With no dialog, window setup, initView and setNavigation are all skipped.
        // uiControlManager then stays null and dispatchKeyEvent reports every key as unhandled.
        if (dialog == null)
        {
            return;
        }

        // requireNonNull throws if the dialog has no window. The later getWindow calls rely on
        // this check having passed.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setBlur(dialog.getWindow());

        // initial header view
        timeTv.setAct(getActivity());

        // initial UIs
        initView();

        // go
        setNavigation();
    }

    private void initView()
    {
        // header
        headerTv.setText(getStringUI(R.string.show_notify_window));

        // back btn
        backTv.setText(getStringUI(R.string.back));

        // buttons
        btn1Tv.setText(getStringUI(R.string.yes_));
        btn2Tv.setText(getStringUI(R.string.no_));

        // Any value other than exactly "nvn_yes", including an empty string, makes the second
        // button the starting focus.
        if (Utils.getNewVersionNotify().contentEquals("nvn_yes"))
        {
            activeUI = BUTTON1_UI;
            setActiveBtnArrowSelected(btn1BtnCl, btn1Iv, true);
            setInactiveBtnArrowSelected(btn2BtnCl, btn2Iv, false);
        }
        else
        {
            activeUI = BUTTON2_UI;
            setInactiveBtnArrowSelected(btn1BtnCl, btn1Iv, false);
            setActiveBtnArrowSelected(btn2BtnCl, btn2Iv, true);
        }
        selectedUI = activeUI;

        //UIs
        setInactiveBackBtn(backBtnCl, backIv);
        // clearButtons removes the arrow from both buttons again. The remembered choice then lives
        // only in activeUI and selectedUI, and styling is left to the focus callbacks once the
        // manager starts.
        clearButtons();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        // With no listener (none was passed, or it was already notified), the dismissal goes ahead
        // without a callback.
        if (listener == null)
        {
            super.onDismiss(dialogInterface);
            return;
        }

        listener.onNewVersionNotifyDlgResult(true);
        // Cleared after notifying, so a later dismissal of this or another instance does not
        // report a second time.
        listener = null;
        super.onDismiss(dialogInterface);
    }

    private void setNavigation()
    {
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener()
        {
            @Override
            public void onSetFocus(int ui)
            {
                if (ui == BACK_UI)
                {
                    L.log(TAG, "setNavigation(): onSetFocus(): BACK_UI " + ui + " : " + "activeUI = " + activeUI + " -> " + BACK_UI, false, false, "UIControlManager");
                    // setBackBtnActive also updates activeUI, just as the button branches below do
                    // inline.
                    setBackBtnActive();
                }
                else if (ui == BUTTON1_UI)
                {
                    L.log(TAG, "setNavigation(): onSetFocus(): BUTTON1_UI " + ui + " : " + "activeUI = " + activeUI + " -> " + BUTTON1_UI, false, false, "UIControlManager");
                    activeUI = BUTTON1_UI;
                    setActiveBtnArrowSelected(btn1BtnCl, btn1Iv, true);
                }
                else if (ui == BUTTON2_UI)
                {
                    L.log(TAG, "setNavigation(): onSetFocus(): BUTTON2_UI " + ui + " : " + "activeUI = " + activeUI + " -> " + BUTTON2_UI, false, false, "UIControlManager");
                    activeUI = BUTTON2_UI;
                    setActiveBtnArrowSelected(btn2BtnCl, btn2Iv, true);
                }
            }

            @Override
            public void onKillFocus(int ui)
            {
                if (ui == BACK_UI)
                {
                    L.log(TAG, "setNavigation(): onKillFocus(): BACK_UI " + ui + " : " + "activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBackBtn(backBtnCl, backIv);
                }
                else if (ui == BUTTON1_UI)
                {
                    L.log(TAG, "setNavigation(): onKillFocus(): BUTTON1_UI " + ui + " : " + "activeUI = " + activeUI, false, false, "UIControlManager");
                    // The arrow flag for the button losing focus is whether activeUI, as it stands
                    // when this callback runs, still equals selectedUI, the stored choice captured
                    // in initView.
                    setInactiveBtnArrowSelected(btn1BtnCl, btn1Iv, activeUI == selectedUI);
                }
                else if (ui == BUTTON2_UI)
                {
                    L.log(TAG, "setNavigation(): onKillFocus(): BUTTON2_UI " + ui + " : " + "activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnArrowSelected(btn2BtnCl, btn2Iv, activeUI == selectedUI);
                }
            }

            @Override
            public void onAction(int ui, IConstants.BUTTON action)
            {
                // Either registered action on the back control, CENTER or BACK, closes the dialog
                // without saving anything.
                if (ui == BACK_UI)
                {
                    L.log(TAG, "setNavigation(): onAction(): BACK_UI " + ui + " : " + action.name() + " : -> closeFragment()", false, false, "UIControlManager");
                    dismiss();
                }
                else if (ui == BUTTON1_UI)
                {
                    // Only CENTER saves. The BACK key on a button closes the dialog and leaves the
                    // stored value unchanged.
                    if (action == IConstants.BUTTON.CENTER)
                    {
                        L.log(TAG, "setNavigation(): onAction(): BUTTON1_UI " + ui + " : CENTER : -> NVN_YES", false, false, "UIControlManager");
                        // The value is written before dismiss(), which then runs onDismiss and the
                        // listener callback.
                        Project.getProject().getDBManager().setSettingsValue("new_version_notify", "nvn_yes");
                        dismiss();
                    }
                    else
                    {
                        L.log(TAG, "setNavigation(): onAction(): BUTTON1_UI " + ui + " : " + action.name(), false, false, "UIControlManager");
                        dismiss();
                    }
                }
                else if (ui == BUTTON2_UI)
                {
                    if (action == IConstants.BUTTON.CENTER)
                    {
                        L.log(TAG, "setNavigation(): onAction(): BUTTON2_UI " + ui + " : CENTER : -> NVN_NO", false, false, "UIControlManager");
                        Project.getProject().getDBManager().setSettingsValue("new_version_notify", "nvn_no");
                        dismiss();
                    }
                    else
                    {
                        L.log(TAG, "setNavigation(): onAction(): BUTTON2_UI " + ui + " : " + action.name(), false, false, "UIControlManager");
                        dismiss();
                    }
                }
            }
        });
        // add controls to uiControlManager
        uiControlManager.addControl(BUTTON1_UI);
        uiControlManager.addControl(BUTTON2_UI);
        uiControlManager.addControl(BACK_UI);
        // add actions to uiControlManager
        uiControlManager.addAction(BUTTON1_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BUTTON1_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(BUTTON2_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BUTTON2_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.BACK);
        // add motions to uiControlManager
        uiControlManager.addMotion(BUTTON1_UI, BUTTON2_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(BUTTON2_UI, BUTTON1_UI, IConstants.BUTTON.UP);

        uiControlManager.addMotion(BUTTON2_UI, BACK_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(BACK_UI, BUTTON2_UI, IConstants.BUTTON.UP);

        // start uiControlManager
        uiControlManager.start(activeUI);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Null until setNavigation runs, and it stays null if onViewCreated returned early. In
        // that case the key is reported as not handled.
        if (uiControlManager != null)
        {
            return uiControlManager.dispatchKeyEvent(event);
        }
        return false;
    }

    private void setBackBtnActive()
    {
        activeUI = BACK_UI;
        setActiveBackBtn(backBtnCl, backIv);
    }

    /**
     * Puts both buttons in their inactive, no-arrow style. The back button's styling is not
     * changed here.
     */
    private void clearButtons()
    {
        setInactiveBtnArrowSelected(btn1BtnCl, btn1Iv, false);
        setInactiveBtnArrowSelected(btn2BtnCl, btn2Iv, false);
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

    @Override
    public void onStop()
    {
        super.onStop();
        timeTv.stopTimer();
    }

    /**
     * A click on the back container closes the dialog, which leads to the same onDismiss callback
     * as key navigation.
     */
    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick()
    {
        dismiss();
    }

    @OnClick(R.id.btn1BtnCl_NewVersionNotifyDlg)
    void onBtn1BtnClClick()
    {

    }

    @OnClick(R.id.btn2BtnCl_NewVersionNotifyDlg)
    void onBtn2BtnClClick()
    {

    }
}
