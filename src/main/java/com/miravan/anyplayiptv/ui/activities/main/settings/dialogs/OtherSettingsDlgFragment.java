/*
 * Shows a full-screen settings dialog with two rows, clock and back button, plus a back control,
 * all driven by remote-control keys. ButterKnife binds the views in onCreateView; onViewCreated
 * then styles the window, fills in the texts and builds a UIControlManager that gives the three
 * control ids their focus, action and up/down motion rules. The focus callbacks switch each row
 * between its active and inactive look and record activeUI. A CENTER press on a row opens the
 * clock or back-button sub-dialog, while other registered actions and the back control dismiss.
 * The listener given to newInstance is stored statically and is told once, on dismiss, before it
 * is cleared.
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
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.Objects;

public class OtherSettingsDlgFragment extends BaseDialogFragment {

    public static final String TAG = "OtherSettingsDlg";

    /**
     * Ids the UIControlManager uses for the three focusable controls; the same values are stored
     * in activeUI and currentUpdateMode.
     */
    public final static int BACK_UI = 1;
    public final static int CLOCK_UI = 2;
    public final static int BACK_BUTTON_UI = 3;

    /**
     * Static, so one listener is shared by all instances and the last newInstance call decides
     * which one is notified; onDismiss clears it after notifying it.
     */
    private static IOtherSettingsDlgFragment listener;

    @BindView(R.id.headerTv_OtherSettingsDlgFrag)
    TextView headerTv;

    //****************** buttons start ****************************//

    @BindView(R.id.backTv_BackBtnView)
    TextView backTv;
    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;

    @BindView(R.id.clockBtnCl_OtherSettingsDlgFrag)
    ConstraintLayout showClockBtnCl;
    @BindView(R.id.clockTv_OtherSettingsDlgFrag)
    TextView clockTv;

    @BindView(R.id.backButtonBtnCl_OtherSettingsDlgFrag)
    ConstraintLayout backButtonBtnCl;
    @BindView(R.id.backButtonCapTv_OtherSettingsDlgFrag)
    TextView backButtonCapTv;
    @BindView(R.id.backButtonTv_OtherSettingsDlgFrag)
    TextView backButtonTv;
    @BindView(R.id.backButtonIv_OtherSettingsDlgFrag)
    ImageView backButtonIv;

    //****************** buttons end ****************************//

    @BindView(R.id.timeTv_HeaderView)
    TimeTextView timeTv;

    /**
     * Id of the control that last got focus. uiControlManager.start receives it, so its value when
     * setNavigation runs picks the starting control.
     */
    int activeUI;
    /**
     * Which sub-setting was last chosen; onCreate sets it to CLOCK_UI, and clicks or a CENTER
     * press change it.
     */
    int currentUpdateMode;

    UIControlManager uiControlManager;

    public OtherSettingsDlgFragment()
    {
    }

    /**
     * Sets the shared static listener and returns a new fragment; calling it again replaces the
     * listener for any instance still on screen.
     */
    public static OtherSettingsDlgFragment newInstance(IOtherSettingsDlgFragment listener)
    {
        OtherSettingsDlgFragment.listener = listener;
        OtherSettingsDlgFragment frag = new OtherSettingsDlgFragment();
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUpdateMode = CLOCK_UI;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        View v = inflater.inflate(R.layout.dialog_other_settings, container, false);

        // The returned Unbinder goes into the inherited unbinder field, which is later used to
        // release these bindings.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        L.log(TAG, "onViewCreated(): currentUpdateMode = " + currentUpdateMode, "Settings", 1);

        Dialog dialog = getDialog();

        // getDialog returns null when the fragment is not shown as a dialog; in that case no
        // window setup, texts or key navigation are done.
        if (dialog == null)
        {
            // no reason to stay here longer!
            return;
        }

        // A transparent background with a MATCH_PARENT layout makes the dialog cover the whole
        // screen and show only what the layout draws; the soft keyboard stays hidden because input
        // comes from keys.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setBlur(dialog.getWindow());

        // The header clock gets its activity here, before onStart calls startTimer.
        timeTv.setAct(this.getActivity());

        initView();
        setNavigation();
    }

    private void initView()
    {
        headerTv.setText(getStringUI(R.string.other_settings));

        clockTv.setText(getStringUI(R.string.clock));
        backButtonCapTv.setText(getStringUI(R.string.back_button));

        backTv.setText(getStringUI(R.string.back));

        // All rows start with the inactive look; a later focus callback from UIControlManager
        // makes one of them active.
        setInactiveBackBtn(backBtnCl, backIv);
        clearButtons();

        // Shows the current back-button setting; onBackButtonDlgResult refreshes the same text
        // after the sub-dialog changes it.
        backButtonTv.setText(Utils.getBackButtonStr());
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // With no listener, because none was given or it has already been notified, only the base
        // dismissal runs.
        if (listener == null)
        {
            super.onDismiss(dialog);
            return;
        }

        // Always reports true, whatever changed, and then clears the static listener so that it is
        // notified at most once.
        listener.onOtherSettingsDlgResult(true);
        listener = null;

        super.onDismiss(dialog);
    }

    private void setNavigation()
    {
        // Each focus callback maps a control id to its look: gaining focus marks the row active
        // and records activeUI, and losing focus restores the inactive look.
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            @Override
            public void onSetFocus(int id) {
                // this will be called when UI component gets focus
                if (id == BACK_UI)
                {
                    L.log(TAG, "setNavigation(): onSetFocus(): BACK_UI " + id + " : activeUI = " + activeUI + " -> 1", false, false, "UIControlManager");
                    setBackBtnActive();
                }
                else if (id == CLOCK_UI)
                {
                    L.log(TAG, "setNavigation(): onSetFocus(): CLOCK_UI " + id + " : activeUI = " + activeUI + " -> 2", false, false, "UIControlManager");
                    activeUI = CLOCK_UI;
                    setActiveBtnCl(showClockBtnCl);
                }
                else if (id == BACK_BUTTON_UI)
                {
                    L.log(TAG, "setNavigation(): onSetFocus(): BACK_BUTTON_UI " + id + " : activeUI = " + activeUI + " -> 2", false, false, "UIControlManager");
                    activeUI = BACK_BUTTON_UI;
                    setActiveBtnArrow(backButtonBtnCl, backButtonIv);
                }
            }
            @Override
            public void onKillFocus(int id) {
                // this will be called when UI component loses focus
                if (id == BACK_UI) {
                    L.log(TAG, "setNavigation(): onKillFocus(): BACK_UI " + id + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBackBtn(backBtnCl, backIv);
                }
                else if (id == CLOCK_UI)
                {
                    L.log(TAG, "setNavigation(): onKillFocus(): CLOCK_UI " + id + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnCl(showClockBtnCl);
                }
                else if (id == BACK_BUTTON_UI)
                {
                    L.log(TAG, "setNavigation(): onKillFocus(): BACK_BUTTON_UI " + id + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnArrow(backButtonBtnCl, backButtonIv);
                }
            }
            @Override
            public void onAction(int id, IConstants.BUTTON button) {
                // this will be called when the above buttons are clicked
                if (id == BACK_UI) {
                    L.log(TAG, "setNavigation(): onAction(): BACK_UI " + id + " : " + button.name() + " : " + "-> closeFragment()", false, false, "UIControlManager");
                    dismiss();
                }
                else if (id == CLOCK_UI)
                {
                    // On the clock row, CENTER opens the clock dialog and keeps this one open; the
                    // only other action registered for this row, BACK, dismisses.
                    if (button == IConstants.BUTTON.CENTER) {
                        L.log(TAG, "onCenterKeyUp(): CENTER : CLOCK_UI : -> showClockDlg()", false, false, "UIControlManager");
                        currentUpdateMode = CLOCK_UI;
                        showClockDlg();
                        return;
                    }

                    L.log(TAG, "setNavigation(): onAction(): CLOCK_UI " + id + " : " + button.name() + " : " + "-> setActiveMenuBtn()", false, false, "UIControlManager");
                    dismiss();
                }
                else if (id == BACK_BUTTON_UI)
                {
                    // Same split as the clock row: CENTER opens the back-button dialog, and BACK
                    // dismisses.
                    if (button == IConstants.BUTTON.CENTER) {
                        L.log(TAG, "onCenterKeyUp(): CENTER : BACK_BUTTON_UI : -> showBackButtonDlg()", false, false, "UIControlManager");
                        currentUpdateMode = BACK_BUTTON_UI;
                        showBackButtonDlg();
                        return;
                    }

                    L.log(TAG, "setNavigation(): onAction(): BACK_BUTTON_UI " + id + " : " + button.name() + " : " + "-> setActiveMenuBtn()", false, false, "UIControlManager");
                    dismiss();
                }
            }
        });

        // Registers the three focusable controls, then for each one the CENTER and BACK buttons it
        // acts on.
        uiControlManager.addControl(CLOCK_UI);
        uiControlManager.addControl(BACK_BUTTON_UI);
        uiControlManager.addControl(BACK_UI);

        uiControlManager.addAction(CLOCK_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(CLOCK_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(BACK_BUTTON_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BACK_BUTTON_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.BACK);

        // focus moves between the controls with the up/down keys
        uiControlManager.addMotion(CLOCK_UI, BACK_BUTTON_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(BACK_BUTTON_UI, CLOCK_UI, IConstants.BUTTON.UP);

        // With the pair above, the motions form a vertical chain CLOCK_UI, BACK_BUTTON_UI,
        // BACK_UI; no motion is added for DOWN from BACK_UI or UP from CLOCK_UI.
        uiControlManager.addMotion(BACK_BUTTON_UI, BACK_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(BACK_UI, BACK_BUTTON_UI, IConstants.BUTTON.UP);

        // Starts key navigation on the control whose id activeUI holds.
        uiControlManager.start(activeUI);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Keys go to UIControlManager first. Returning false leaves to the caller any key it does
        // not consume, and every key before setNavigation has created the manager.
        if (uiControlManager != null && uiControlManager.dispatchKeyEvent(event)) {
            return true;
        }

        return false;
    }

    public void showClockDlg()
    {
        FragmentActivity ac = getActivity();

        // Without an activity there is no fragment manager to show the sub-dialog with, so nothing
        // happens.
        if (ac == null)
        {
            return;
        }

        // Shown through the activity's fragment manager, so the clock dialog is a separate dialog
        // rather than a child of this fragment.
        ClockDlgFragment clockDlg = ClockDlgFragment.newInstance(this::onClockDlgResult);
        clockDlg.show(ac.getSupportFragmentManager(), "ClockDlgFragment");
    }

    private void onClockDlgResult(boolean changed) {
    }

    public void showBackButtonDlg()
    {
        FragmentActivity ac = getActivity();

        if (ac == null)
        {
            return;
        }

        // Same pattern as showClockDlg; the callback onBackButtonDlgResult refreshes the
        // back-button text on this dialog.
        BackButtonDlgFragment backButtonDlg = BackButtonDlgFragment.newInstance(this::onBackButtonDlgResult);
        backButtonDlg.show(ac.getSupportFragmentManager(), "BackButtonDlgFragment");
    }

    private void onBackButtonDlgResult(boolean changed) {

        L.log(TAG, "onBackButtonDlgResult(): changed = " + changed, "Settings");

        // The result can arrive after the views have been unbound; a null text view means there is
        // nothing to update.
        if (backButtonTv == null)
        {
            return;
        }

        // Reads the setting again rather than using changed, so the text matches the stored value
        // either way.
        backButtonTv.setText(Utils.getBackButtonStr());
    }

    private void setBackBtnActive()
    {
        activeUI = BACK_UI;
        setActiveBackBtn(backBtnCl, backIv);
    }

    private void clearButtons()
    {
        setInactiveBtnCl(showClockBtnCl);
        setInactiveBtnArrow(backButtonBtnCl, backButtonIv);
    }

    /**
     * A tap only records the mode; the sub-dialog opens only through a CENTER press in onAction.
     */
    @OnClick(R.id.backButtonBtnCl_OtherSettingsDlgFrag)
    void onBackButtonBtnClClick()
    {
        currentUpdateMode = BACK_BUTTON_UI;
    }

    @OnClick(R.id.clockBtnCl_OtherSettingsDlgFrag)
    void onShowClockBtnClClick()
    {
        currentUpdateMode = CLOCK_UI;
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

        // Stops the header clock while the dialog is not visible; onStart starts it again.
        timeTv.stopTimer();
    }

    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick()
    {
        dismiss();
    }

    /**
     * Callback type for newInstance; onDismiss always passes true.
     */
    public interface IOtherSettingsDlgFragment {
        void onOtherSettingsDlgResult(boolean changed);
    }
}
