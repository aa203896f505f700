/*
 * Shows a full-screen dialog where the user picks one of two back-button behaviours, stored as the
 * setting "back_button" with "bb_double" or "bb_single", or leaves without changing it.
 * onViewCreated prepares the window and notes which option matches the stored value. It then
 * builds a UIControlManager that moves focus among two option rows and a back row on key presses,
 * fed through dispatchKeyEvent. CENTER on an option row saves its value and closes the dialog,
 * while the other handled actions close it without saving. However the dialog closes, onDismiss
 * notifies the listener passed to newInstance and then forgets it.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class BackButtonDlgFragment extends BaseDialogFragment {
    public static final String N = "BackButtonDlg";
    /**
     * Static, so every instance shares it. Each newInstance call replaces it, and onDismiss clears
     * it after one notification. An instance created without newInstance finds it null and
     * notifies nobody.
     */
    private static IBackButtonDlgFragment listener;

    public static BackButtonDlgFragment newInstance(IBackButtonDlgFragment myListener) {
        listener = myListener;
        return new BackButtonDlgFragment();
    }

    /**
     * Ids of the three focusable controls registered with UIControlManager. The switch statements
     * in setNavigation dispatch on these same values.
     */
    public static final int BACK_UI = 1;
    public static final int BB1_UI = 2;
    public static final int BB2_UI = 3;
    /**
     * activeUI is the control that last took focus; before navigation starts, it is the option
     * matching the stored value. selectedUI is set once in initView to that option and is compared
     * with activeUI whenever an option row loses focus.
     */
    int activeUI;
    int selectedUI;
    UIControlManager uiControlManager;

    @BindView(R.id.headerTv_BackButtonDlg)
    TextView headerTv;
    @BindView(R.id.timeTv_HeaderView)
    TimeTextView timeTv;

    @BindView(R.id.bb1BtnCl_BackButtonDlg)
    ConstraintLayout bb1BtnCl;
    @BindView(R.id.bb1Iv_BackButtonDlg)
    ImageView bb1Iv;
    @BindView(R.id.bb1Tv_BackButtonDlg)
    TextView bb1Tv;

    @BindView(R.id.bb2BtnCl_BackButtonDlg)
    ConstraintLayout bb2BtnCl;
    @BindView(R.id.bb2Iv_BackButtonDlg)
    ImageView bb2Iv;
    @BindView(R.id.bb2Tv_BackButtonDlg)
    TextView bb2Tv;

    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;
    @BindView(R.id.backTv_BackBtnView)
    TextView backTv;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_back_button, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.log(N, "onViewCreated()", "Settings", 1);
        // getDialog is null when the fragment is shown as an ordinary embedded fragment. In that
        // case window setup and navigation are skipped, uiControlManager stays null, and
        // dispatchKeyEvent consumes no keys.
        Dialog dlg = getDialog();
        if (dlg == null) {
            return;
        }

        // A transparent background and MATCH_PARENT layout let the dialog's own layout cover the
        // whole screen, and the soft keyboard is kept hidden. requireNonNull throws at once if the
        // dialog has no window.
        Objects.requireNonNull(dlg.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setBlur(dlg.getWindow());
        // The clock receives the activity here, before onStart starts its timer.
        timeTv.setAct(getActivity());
        initView();
        setNavigation();
    }

    private void initView() {
        headerTv.setText(getStringUI(R.string.back_button_control));
        backTv.setText(getStringUI(R.string.back));
        bb1Tv.setText(getStringUI(R.string.back_button2));
        bb2Tv.setText(getStringUI(R.string.back_button1));

        // The stored value picks the starting row: "bb_double" maps to row 1, and any other string
        // maps to row 2. For example, a stored "bb_single" gives activeUI = BB2_UI = 3, and
        // selectedUI becomes 3 as well.
        if (Utils.getBackButton().contentEquals("bb_double")) {
            activeUI = BB1_UI;
            setActiveBtnArrowSelected(bb1BtnCl, bb1Iv, true);
            setInactiveBtnArrowSelected(bb2BtnCl, bb2Iv, false);
        } else {
            activeUI = BB2_UI;
            setInactiveBtnArrowSelected(bb1BtnCl, bb1Iv, false);
            setActiveBtnArrowSelected(bb2BtnCl, bb2Iv, true);
        }

        selectedUI = activeUI;
        setInactiveBackBtn(backBtnCl, backIv);

        // clearButtons redraws both option rows as inactive without an arrow. After initView, only
        // activeUI records which option matches the stored value, and that is the control passed
        // to uiControlManager.start.
        clearButtons();
    }

    /**
     * Reads the static listener once, calls onBackButtonDlgResult(true) and clears it, so each
     * listener hears of at most one dismissal. The result is true whether or not a value was
     * saved, and super.onDismiss runs on both paths.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        IBackButtonDlgFragment dlg = listener;
        if (dlg == null) {
            super.onDismiss(dialog);
            return;
        }
        dlg.onBackButtonDlgResult(true);
        listener = null;

        super.onDismiss(dialog);
    }

    private void setNavigation() {
        // onSetFocus records the newly focused control in activeUI and draws it active.
        // onKillFocus draws the control inactive, keeping the arrow on an option row only when
        // activeUI equals selectedUI.
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            @Override
            public void onSetFocus(int UI) {
                switch (UI) {
                    case BACK_UI:
                        L.log(N, "setNavigation(): onSetFocus(): BACK_UI " + UI + " : activeUI = " + activeUI + " -> " + BACK_UI, false, false, "UIControlManager");
                        setBackBtnActive();
                        break;
                    case BB1_UI:
                        L.log(N, "setNavigation(): onSetFocus(): BB1_UI " + UI + " : activeUI = " + activeUI + " -> " + BB1_UI, false, false, "UIControlManager");
                        activeUI = BB1_UI;
                        setActiveBtnArrowSelected(bb1BtnCl, bb1Iv, true);
                        break;
                    case BB2_UI:
                        L.log(N, "setNavigation(): onSetFocus(): BB2_UI " + UI + " : activeUI = " + activeUI + " -> " + BB2_UI, false, false, "UIControlManager");
                        activeUI = BB2_UI;
                        setActiveBtnArrowSelected(bb2BtnCl, bb2Iv, true);
                        break;
                }
            }

            @Override
            public void onKillFocus(int UI) {
                switch (UI) {
                    case BACK_UI:
                        L.log(N, "setNavigation(): onKillFocus(): BACK_UI " + UI + " : activeUI = " + activeUI, false, false, "UIControlManager");
                        setInactiveBackBtn(backBtnCl, backIv);
                        break;
                    case BB1_UI:
                        L.log(N, "setNavigation(): onKillFocus(): BB1_UI " + UI + " : activeUI = " + activeUI, false, false, "UIControlManager");
                        setInactiveBtnArrowSelected(bb1BtnCl, bb1Iv, activeUI == selectedUI);
                        break;
                    case BB2_UI:
                        L.log(N, "setNavigation(): onKillFocus(): BB2_UI " + UI + " : activeUI = " + activeUI, false, false, "UIControlManager");
                        setInactiveBtnArrowSelected(bb2BtnCl, bb2Iv, activeUI == selectedUI);
                        break;
                }
            }

            // CENTER on an option row writes its value to the settings through the project's DB
            // manager before dismissing. BACK on any row, and CENTER on the back row, dismiss with
            // nothing written.
            @Override
            public void onAction(int UI, IConstants.BUTTON action) {
                switch (UI) {
                    case BACK_UI:
                        L.log(N, "setNavigation(): onAction(): BACK_UI " + UI + " : " + action.name() + " : -> closeFragment()", false, false, "UIControlManager");
                        dismiss();
                        break;
                    case BB1_UI:
                        switch (action) {
                            case CENTER:
                                L.log(N, "setNavigation(): onAction(): BB1_UI " + UI + " : CENTER : -> showClockSettingsDlg()", false, false, "UIControlManager");
                                Project.getProject().getDBManager().setSettingsValue("back_button", "bb_double");
                                dismiss();
                                break;
                            default:
                                L.log(N, "setNavigation(): onAction(): BB1_UI " + UI + " : " + action.name(), false, false, "UIControlManager");
                                dismiss();
                        }
                        break;
                    case BB2_UI:
                        switch (action) {
                            case CENTER:
                                L.log(N, "setNavigation(): onAction(): BB2_UI " + UI + " : CENTER : -> showClockSettingsDlg()", false, false, "UIControlManager");
                                Project.getProject().getDBManager().setSettingsValue("back_button", "bb_single");
                                dismiss();
                                break;
                            default:
                                L.log(N, "setNavigation(): onAction(): BB2_UI " + UI + " : " + action.name(), false, false, "UIControlManager");
                                dismiss();
                        }
                        break;
                }
            }
        });
        // Each control accepts CENTER and BACK. The motions form a vertical chain: DOWN goes row 1
        // → row 2 → back row, and UP goes the other way. No motion is registered for UP from row
        // 1, DOWN from the back row, or LEFT and RIGHT anywhere.
        uiControlManager.addControl(BB1_UI);
        uiControlManager.addControl(BB2_UI);
        uiControlManager.addControl(BACK_UI);
        uiControlManager.addAction(BB1_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BB1_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(BB2_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BB2_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.BACK);
        uiControlManager.addMotion(BB1_UI, BB2_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(BB2_UI, BB1_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(BB2_UI, BACK_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(BACK_UI, BB2_UI, IConstants.BUTTON.UP);
        // Navigation starts on the row chosen in initView, so focus opens on the option matching
        // the stored value.
        uiControlManager.start(activeUI);
    }

    /**
     * Returns false, leaving the key to default handling, until setNavigation has built the
     * manager. After that, the manager's answer decides whether the key is consumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return uiControlManager != null && uiControlManager.dispatchKeyEvent(event);
    }
    /**
     * The only place activeUI becomes BACK_UI. selectedUI is left unchanged, so the option rows
     * still compare against the stored value.
     */
    private void setBackBtnActive() {
        activeUI = BACK_UI;
        setActiveBackBtn(backBtnCl, backIv);
    }

    /**
     * A touch on the back row dismisses the same way as BACK_UI's key actions, so onDismiss still
     * notifies the listener.
     */
    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
        dismiss();
    }

    @OnClick(R.id.bb1BtnCl_BackButtonDlg)
    void onBb1BtnClClick() {

    }

    @OnClick(R.id.bb2BtnCl_BackButtonDlg)
    void onBb2BtnClClick() {

    }

    private void clearButtons() {
        setInactiveBtnArrowSelected(bb1BtnCl, bb1Iv, false);
        setInactiveBtnArrowSelected(bb2BtnCl, bb2Iv, false);
    }

    /**
     * The header clock ticks only between onStart and onStop. timeTv is null-checked here because
     * binding may not have taken place.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (timeTv != null) {
            timeTv.startTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        timeTv.stopTimer();
    }

    /**
     * Callback for whoever opened the dialog. The only caller, onDismiss, passes true.
     */
    public interface IBackButtonDlgFragment {
        void onBackButtonDlgResult(boolean ok);
    }
}
