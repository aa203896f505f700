/*
 * Shows a full-screen settings dialog with three focusable rows (an update button, a
 * new-version-notification setting and a back button) driven by directional, center and back keys.
 * newInstance stores the availability flag and the result listener in static fields. onCreate
 * picks the starting row from that flag, onCreateView binds the views through the generated
 * binding, and onViewCreated styles the window, fills the texts and builds the focus graph in
 * setNavigation. Keys reach the UIControlManager through dispatchKeyEvent, and it calls back to
 * restyle rows, open the update or notification dialogs, or dismiss. On dismiss the listener gets
 * the result and is released.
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
import androidx.fragment.app.FragmentActivity;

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

public class UpdateSettingsDlgFragment extends BaseDialogFragment {

    /**
     * Log tag used by every L.log call in this class.
     */
    public static final String TAG = "UpdateSettingsDlg";

    /**
     * Row ids registered with UIControlManager; the UPDATE_UI and NEW_VERSION_NOTIFY_UI values
     * also serve as values of currentUpdateMode and activeUI.
     */
    public static final int BACK_UI = 1;
    public static final int UPDATE_UI = 2;
    public static final int NEW_VERSION_NOTIFY_UI = 3;

    @BindView(R.id.headerTv_UpdateSettingsDlg)
    TextView headerTv;
    @BindView(R.id.backTv_BackBtnView)
    TextView backTv;

    @BindView(R.id.updateBtnCl_UpdateSettingsDlg)
    ConstraintLayout updateBtnCl;
    @BindView(R.id.updateTv_UpdateSettingsDlg)
    TextView updateTv;
    @BindView(R.id.updateIv_UpdateSettingsDlg)
    ImageView updateIv;
    @BindView(R.id.newVersionNotifyBtnCl_UpdateSettingsDlg)
    ConstraintLayout newVersionNotifyBtnCl;
    @BindView(R.id.newVersionNotifyCapTv_UpdateSettingsDlg)
    TextView newVersionNotifyCapTv;
    @BindView(R.id.newVersionNotifyTv_UpdateSettingsDlg)
    TextView newVersionNotifyTv;
    @BindView(R.id.newVersionNotifyIv_UpdateSettingsDlg)
    ImageView newVersionNotifyIv;

    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;

    @BindView(R.id.timeTv_HeaderView)
    TimeTextView timeTv;

    /**
     * Built in setNavigation only when the dialog exists; until then it is null and
     * dispatchKeyEvent reports keys as unhandled.
     */
    UIControlManager uiControlManager;
    /**
     * Row that holds focus: seeded from currentUpdateMode in initView, handed to start(), then
     * updated by onSetFocus (onKillFocus leaves it alone).
     */
    int activeUI;
    /**
     * Last row chosen by click or CENTER; its first value comes from the availability flag in
     * onCreate.
     */
    int currentUpdateMode;

    /**
     * Static, so every instance shares these two values and each newInstance call overwrites them;
     * they are not stored in fragment arguments, so a recreated fragment reads whatever the last
     * newInstance left.
     */
    private static IUpdateSettingsDlgFragment listener;
    static boolean newAppVersionAvailable;

    /**
     * onDismiss always passes true, whatever way the dialog was closed.
     */
    public interface IUpdateSettingsDlgFragment {
        void onUpdateSettingsDlgResult(boolean accept);
    }

    /**
     * Sets the statics before construction so onCreate of the new instance sees them; e.g.
     * newInstance(false, l) makes onCreate choose NEW_VERSION_NOTIFY_UI.
     */
    public static UpdateSettingsDlgFragment newInstance(boolean newAppVersionAvailable,
                                                        IUpdateSettingsDlgFragment listener) {
        UpdateSettingsDlgFragment.newAppVersionAvailable = newAppVersionAvailable;
        UpdateSettingsDlgFragment.listener = listener;
        return new UpdateSettingsDlgFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // true → UPDATE_UI (focus starts on the update button); false → NEW_VERSION_NOTIFY_UI,
        // because the update row is then disabled.
        currentUpdateMode = newAppVersionAvailable ? UPDATE_UI : NEW_VERSION_NOTIFY_UI;
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        View v = inflater.inflate(R.layout.dialog_update_settings, container, false);

        // Fills every @BindView field and wires the @OnClick methods through the generated
        // binding; a missing view id fails here with an exception.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        L.log(
                TAG, "onViewCreated(): currentUpdateMode = " + currentUpdateMode,
                "Settings", 1
        );

        // getDialog() is null when the fragment is not shown as a dialog; then window setup,
        // initView and setNavigation are all skipped, so uiControlManager stays null and no keys
        // are handled.
        Dialog dlg = getDialog();

        if (dlg == null)
            return;

        // requireNonNull throws if the window is missing, which is why the following getWindow()
        // calls are not checked again.
        Objects.requireNonNull(dlg.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Fills the screen; with the transparent background set above, only the layout's own
        // drawing is visible.
        dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dlg.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );

        setBlur(dlg.getWindow());

        timeTv.setAct(getActivity());

        // initView must run first: it sets activeUI, which setNavigation passes to start().
        initView();
        setNavigation();
    }

    private void initView() {
        activeUI = currentUpdateMode;

        headerTv.setText(getStringUI(R.string.app_update));
        // Example: flag true → "app update" label on an enabled button; false → the "latest
        // version installed" text on a disabled-looking button.
        updateTv.setText(getStringUI(
                newAppVersionAvailable ? R.string.app_update : R.string.latest_version_installed
                ));
        newVersionNotifyCapTv.setText(getStringUI(R.string.nv_notify_start_app));
        backTv.setText(getStringUI(R.string.back));

        setInactiveBackBtn(backBtnCl, backIv);

        // Resets the update and notify rows to their unfocused look before navigation starts; the
        // back button was reset just above.
        clearButtons();

        newVersionNotifyTv.setText(Utils.getNewVersionNotifyStr());
        // Runs after clearButtons because clearButtons set btn_inactive; when no new version
        // exists, this replaces it with btn_disabled.
        updateBtnCl.setBackground(Utils.getDrawable(
                newAppVersionAvailable ? R.drawable.btn_inactive : R.drawable.btn_disabled
                ));
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Snapshot, so the callback is made on one listener even if the callback itself calls
        // newInstance.
        IUpdateSettingsDlgFragment l = listener;

        if (l == null) {
            super.onDismiss(dialog);
            return;
        }

        l.onUpdateSettingsDlgResult(true);
        // Clears the static only if the callback did not install a new listener through
        // newInstance; otherwise the new one is kept for the next dialog.
        if (listener == l)
            listener = null;

        super.onDismiss(dialog);
    }

    /**
     * Builds the focus graph. The handlers below restyle rows as focus moves and turn CENTER/BACK
     * presses into actions.
     */
    private void setNavigation() {
        uiControlManager = new UIControlManager(
                new UIControlManager.ControlListener() {
                    @Override
                    public void onSetFocus(int ui) {
                        if (ui == BACK_UI) {
                            L.log(
                                    TAG, "setNavigation(): onSetFocus(): " +
                                            "BACK_UI " + ui + " : " +
                                            "activeUI = " + activeUI + " -> " + ui,
                                    false, false, "UIControlManager"
                            );
                            setBackBtnActive();
                            return;
                        }
                        if (ui == UPDATE_UI) {
                            L.log(
                                    TAG, "setNavigation(): onSetFocus(): " +
                                            "UPDATE_UI " + ui + " : " +
                                            "activeUI = " + activeUI + " -> " + ui,
                                    false, false, "UIControlManager"
                            );
                            activeUI = UPDATE_UI;
                            setActiveUpdateBtn(updateBtnCl, updateIv);
                            return;
                        }
                        if (ui == NEW_VERSION_NOTIFY_UI) {
                            L.log(
                                    TAG, "setNavigation(): onSetFocus(): " +
                                            "NEW_VERSION_NOTIFY_UI " + ui + " : " +
                                            "activeUI = " + activeUI + " -> " + ui,
                                    false, false, "UIControlManager"
                            );
                            activeUI = NEW_VERSION_NOTIFY_UI;
                            setActiveBtnArrow(newVersionNotifyBtnCl,  newVersionNotifyIv);
                        }
                    }

                    @Override
                    public void onKillFocus(int ui) {
                        if (ui == BACK_UI) {
                            L.log(
                                    TAG, "setNavigation(): onKillFocus(): " +
                                            "BACK_UI " + ui + " : " +
                                            "activeUI = " + activeUI,
                                    false, false, "UIControlManager"
                            );
                            setInactiveBackBtn(backBtnCl, backIv);
                            return;
                        }
                        if (ui == UPDATE_UI) {
                            L.log(
                                    TAG, "setNavigation(): onKillFocus(): " +
                                            "UPDATE_UI " + ui + " : " +
                                            "activeUI = " + activeUI,
                                    false, false, "UIControlManager"
                            );
                            setInactiveUpdateBtn(updateBtnCl, updateIv);
                            return;
                        }
                        if (ui == NEW_VERSION_NOTIFY_UI) {
                            L.log(
                                    TAG, "setNavigation(): onKillFocus(): " +
                                            "NEW_VERSION_NOTIFY_UI " + ui + " : " +
                                            "activeUI = " + activeUI,
                                    false, false, "UIControlManager"
                            );
                            setInactiveBtnArrow(newVersionNotifyBtnCl,  newVersionNotifyIv);
                        }
                    }

                    @Override
                    public void onAction(int ui, IConstants.BUTTON button) {
                        if (ui == BACK_UI) {
                            L.log(
                                    TAG, "setNavigation(): onAction(): " +
                                            "BACK_UI " + ui + " : " +
                                            button.name() + " : -> closeFragment()",
                                    false, false, "UIControlManager"
                            );
                            dismiss();
                            return;
                        }
                        if (ui == UPDATE_UI) {
                            if (button == IConstants.BUTTON.CENTER) {
                                // Without a new version CENTER does nothing; no UPDATE_UI actions
                                // are registered in that case anyway.
                                if (newAppVersionAvailable) {
                                    L.log(TAG,
                                            "onCenterKeyUp(): " +
                                                    button.name() + " : " +
                                                    "UPDATE_UI : -> showAppUpdateDlg()",
                                            false, false, "UIControlManager");
                                    currentUpdateMode = UPDATE_UI;
                                    FragmentActivity act = getActivity();
                                    // The fragment may already be detached when the key arrives;
                                    // the update dialog then is not shown.
                                    if (act == null)
                                        return;
                                    Project.getProject().getAutoUpdateManager().showAppUpdateDlg(act);
                                }
                                return;
                            }
                            // Any other button on the update row (BACK is the only other one
                            // registered) closes this dialog.
                            L.log(
                                    TAG, "setNavigation(): onAction(): " +
                                            "UPDATE_UI " + ui + " : " +
                                            button.name() + " : -> setActiveMenuBtn()",
                                    false, false, "UIControlManager"
                            );
                            dismiss();
                            return;
                        }
                        if (ui == NEW_VERSION_NOTIFY_UI) {
                            if (button == IConstants.BUTTON.CENTER) {
                                L.log(
                                        TAG, "setNavigation(): onAction(): " +
                                                "NEW_VERSION_NOTIFY_UI " + ui + " : " +
                                                button.name() + " : -> editPassword()",
                                        false, false, "UIControlManager"
                                );
                                currentUpdateMode = NEW_VERSION_NOTIFY_UI;
                                showNewVersionNotifyDlg();
                                return;
                            }
                            L.log(
                                    TAG, "setNavigation(): onAction(): " +
                                            "NEW_VERSION_NOTIFY_UI " + ui + " : " +
                                            button.name() + " : -> setActiveMenuBtn()",
                                    false, false, "UIControlManager"
                            );
                            dismiss();
                            return;
                        }
                    }
                }
        );
        // All three rows are registered, but with no new version UPDATE_UI gets no actions and no
        // motion leads to it, so only notify ↔ back can be reached, starting at notify.
        uiControlManager.addControl(UPDATE_UI);
        uiControlManager.addControl(NEW_VERSION_NOTIFY_UI);
        uiControlManager.addControl(BACK_UI);
        if (newAppVersionAvailable) {
            uiControlManager.addAction(UPDATE_UI, IConstants.BUTTON.CENTER);
            uiControlManager.addAction(UPDATE_UI, IConstants.BUTTON.BACK);
        }
        uiControlManager.addAction(NEW_VERSION_NOTIFY_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(NEW_VERSION_NOTIFY_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.BACK);
        if (newAppVersionAvailable) {
            // DOWN/UP links are added in pairs so that moving down and back up returns to the same
            // row.
            uiControlManager.addMotion(UPDATE_UI, NEW_VERSION_NOTIFY_UI, IConstants.BUTTON.DOWN);
            uiControlManager.addMotion(NEW_VERSION_NOTIFY_UI, UPDATE_UI, IConstants.BUTTON.UP);
        }

        uiControlManager.addMotion(NEW_VERSION_NOTIFY_UI, BACK_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(BACK_UI, NEW_VERSION_NOTIFY_UI, IConstants.BUTTON.UP);

        // Gives focus to the row chosen in initView.
        uiControlManager.start(activeUI);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns false while uiControlManager is null so the key falls through to default
        // handling.
        return uiControlManager != null && uiControlManager.dispatchKeyEvent(event);
    }

    /**
     * Opens the notification-setting dialog on top of this one; its result only refreshes the
     * summary text.
     */
    public void showNewVersionNotifyDlg() {
        FragmentActivity act = getActivity();
        if (act == null)
            return;
        NewVersionNotifyDlgFragment
                .newInstance(this::onNewVersionNotifyDlgResult)
                .show(act.getSupportFragmentManager(), "NewVersionNotifyDlgFragment");
    }

    private void onNewVersionNotifyDlgResult(boolean accept) {
        L.log(
                TAG, "onNewVersionNotifyDlgResult(): changed = " + accept,
                "Settings"
        );

        // The views are nulled when the binding is unbound, and the child dialog's callback can
        // arrive after that.
        if (newVersionNotifyTv == null)
            return;

        // Re-reads the current setting rather than relying on the accept flag, so the text shows
        // the stored value either way.
        newVersionNotifyTv.setText(Utils.getNewVersionNotifyStr());
    }

    /**
     * Focused look: active background with a white arrow; the inactive variant below uses a blue
     * arrow.
     */
    private void setActiveUpdateBtn(@NonNull ConstraintLayout tabCl, ImageView tabArrowIv) {
        tabCl.setBackground(getDrawable(R.drawable.btn_active));
        tabArrowIv.setImageDrawable(getDrawable(R.drawable.ic_arrow_right_white));
    }

    private void setInactiveUpdateBtn(@NonNull ConstraintLayout tabCl, ImageView tabArrowIv) {
        tabCl.setBackground(getDrawable(R.drawable.btn_inactive));
        tabArrowIv.setImageDrawable(getDrawable(R.drawable.ic_arrow_right_blue));
    }

    private void setBackBtnActive() {
        activeUI = BACK_UI;
        setActiveBackBtn(backBtnCl, backIv);
    }

    /**
     * Leaves the back button alone; initView styles it separately.
     */
    private void clearButtons() {
        setInactiveUpdateBtn(updateBtnCl, updateIv);
        setInactiveBtnArrow(newVersionNotifyBtnCl, newVersionNotifyIv);
    }

    /**
     * Touch clicks only record the chosen mode; focus, dialogs and dismissal come through the key
     * handlers.
     */
    @OnClick(R.id.updateBtnCl_UpdateSettingsDlg)
    void onUpdateBtnClClick() {
        currentUpdateMode = UPDATE_UI;
    }

    @OnClick(R.id.newVersionNotifyBtnCl_UpdateSettingsDlg)
    void onNewVersionNotifyBtnClClick() {
        currentUpdateMode = NEW_VERSION_NOTIFY_UI;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the header clock stopped in onStop.
        if (timeTv != null)
            timeTv.startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();

        timeTv.stopTimer();
    }

    /**
     * Touching back goes through dismiss(), so onDismiss still notifies the listener.
     */
    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
        dismiss();
    }


}
