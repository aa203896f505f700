/*
 * Shows a full-screen, transparent, blurred dialog offering an app update, driven by remote-style
 * key callbacks and two clickable buttons. activeUI records which choice has focus: Update or
 * Update later in the first button group, Not show or Close in the second, and BACK_UI while an
 * update is being processed. Choosing Update asks the auto-update manager to start; if it does,
 * the dialog swaps to a progress panel fed by showProgressNotify. Update later counts deferrals
 * and settings decide whether to just close or offer the second group. On dismiss the shared
 * static callback gets startUpdate and is cleared.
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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort;

import java.util.Objects;

public class AppUpdateDlgFragment extends BaseDialogFragment {

    /**
     * Log tag passed to every L.log call in this class.
     */
    public static final String N = "AppUpdateDlg";

    /**
     * Values for activeUI; BACK_UI is the state while the processing panel is shown.
     */
    public static final int UPDATE_UI = 1;
    public static final int UPDATE_LATER_UI = 2;
    public static final int NOT_SHOW_UI = 3;
    public static final int CLOSE_UI = 4;
    public static final int BACK_UI = 5;

    /**
     * Which button or panel currently reacts to key presses; every key handler branches on it.
     */
    int activeUI;

    /**
     * Becomes true only after updateApp starts an update; onDismiss reports it and close() forces
     * it back to false.
     */
    boolean startUpdate;
    /**
     * Read from the settings store in onViewCreated; stored as the suppressed version when Not
     * show is chosen and compared against that in updateLater.
     */
    String appVersionNew;

    /**
     * The callback is static, so every instance shares the most recent one until onDismiss reports
     * to it and clears it.
     */
    public static AppUpdateDlgFragment newInstance(IAppUpdateDlgFragment callback) {

        AppUpdateDlgFragment.callback = callback;
        AppUpdateDlgFragment f = new AppUpdateDlgFragment();

        return f;
    }

    /**
     * Receives true only if the dialog started an update before it was dismissed.
     */
    public interface IAppUpdateDlgFragment {
        void onAppUpdateDlgResult(boolean startUpdate);
    }

    public AppUpdateDlgFragment() {
    }

    /**
     * Static, so it outlives any single instance; onDismiss clears it after reporting once.
     */
    private static IAppUpdateDlgFragment callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_app_update, container, false);
        // Binding must happen here so that the @BindView fields are set before onViewCreated uses
        // them.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @BindView(R.id.titleTv_AppUpdateDlgFrag)
    TextView titleTv;
    @BindView(R.id.updateTv_AppUpdateDlgFrag)
    TextView updateTv;
    @BindView(R.id.updateLaterTv_AppUpdateDlgFrag)
    TextView updateLaterTv;
    @BindView(R.id.notShowTv_AppUpdateDlgFrag)
    TextView notShowTv;
    @BindView(R.id.closeTv_AppUpdateDlgFrag)
    TextView closeTv;
    @BindView(R.id.progressCapTv_AppUpdateDlgFrag)
    TextView progressCapTv;

    @BindView(R.id.updateCl_AppUpdateDlgFrag)
    ConstraintLayout updateCl;
    @BindView(R.id.updateButtonsCl_AppUpdateDlgFrag)
    ConstraintLayout updateButtonsCl;
    @BindView(R.id.updateBtnCl_AppUpdateDlgFrag)
    ConstraintLayout updateBtnCl;
    @BindView(R.id.updateLaterBtnCl_AppUpdateDlgFrag)
    ConstraintLayout updateLaterBtnCl;
    @BindView(R.id.notShowButtonsCl_AppUpdateDlgFrag)
    ConstraintLayout notShowButtonsCl;
    @BindView(R.id.notShowBtnCl_AppUpdateDlgFrag)
    ConstraintLayout notShowBtnCl;
    @BindView(R.id.closeBtnCl_AppUpdateDlgFrag)
    ConstraintLayout closeBtnCl;
    @BindView(R.id.processingCl_AppUpdateDlgFrag)
    ConstraintLayout processingCl;
    @BindView(R.id.progressPb_AppUpdateDlgFrag)
    NVProgressBarShort progressPb;
    @BindView(R.id.progressTv_AppUpdateDlgFrag)
    TextView progressTv;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        L.log(N, "onViewCreated()", "Update", 1);

        Dialog dialog = getDialog();
        // Without a dialog the method returns before any labels, state or settings are set up.
        if (dialog == null) {
            return;
        }
        // A transparent background with MATCH_PARENT in both directions makes the dialog cover the
        // whole screen; requireNonNull throws if the window is absent.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        setBlur(dialog.getWindow());

        // Each new view starts with no update requested, so a recreated view does not report an
        // earlier result.
        startUpdate = false;

        // The bar's range tops out at 0.998, the same value showProgressNotify sets on completion.
        progressPb.setMinRadius(0.01f);
        progressPb.setMaxRadius(0.998f);
        progressTv.setText("0%");

        titleTv.setText(getStringUI(R.string.app_update_available));
        updateTv.setText(getStringUI(R.string.update));
        updateLaterTv.setText(getStringUI(R.string.update_later));
        notShowTv.setText(getStringUI(R.string.not_show));
        closeTv.setText(getStringUI(R.string.close));
        progressCapTv.setText(getStringUI(R.string.app_update_processing));

        // Focus starts on Update with the update panel shown and the processing panel hidden.
        activeUI = UPDATE_UI;
        setActiveBtnCl(updateBtnCl);
        updateCl.setVisibility(View.VISIBLE);
        processingCl.setVisibility(View.GONE);

        appVersionNew = Project.getProject().getDBManager().getSettingsValue("app_version_new");

        // The first button group is shown; updateLater swaps to the Not show or Close group when
        // needed.
        updateButtonsCl.setVisibility(View.VISIBLE);
        notShowButtonsCl.setVisibility(View.GONE);
    }

    /**
     * Moves focus up within the visible group: UPDATE_LATER_UI goes to UPDATE_UI and CLOSE_UI goes
     * to NOT_SHOW_UI; other states ignore the key.
     */
    @Override
    public void onUpKeyUp(KeyEvent event) {
        if(activeUI == UPDATE_LATER_UI){
            L.log(N, "onUpKeyUp(): UP : UPDATE_LATER_UI -> UPDATE_UI", false, false, "UIControlManager");

            activeUI = UPDATE_UI;
            setInactiveBtnCl(updateLaterBtnCl);
            setActiveBtnCl(updateBtnCl);
            return;
        }
        if(activeUI == CLOSE_UI){
            L.log(N, "onDownKeyUp(): DOWN : CLOSE_UI -> NOT_SHOW_UI", false, false, "UIControlManager");

            activeUI = NOT_SHOW_UI;
            setInactiveBtnCl(closeBtnCl);
            setActiveBtnCl(notShowBtnCl);
        }
    }

    /**
     * Moves focus down within the visible group: UPDATE_UI goes to UPDATE_LATER_UI and NOT_SHOW_UI
     * goes to CLOSE_UI; other states ignore the key.
     */
    @Override
    public void onDownKeyUp(KeyEvent event) {
        if(activeUI == UPDATE_UI){
            L.log(N, "onDownKeyUp(): DOWN : UPDATE_UI -> UPDATE_LATER_UI", false, false, "UIControlManager");

            activeUI = UPDATE_LATER_UI;
            setInactiveBtnCl(updateBtnCl);
            setActiveBtnCl(updateLaterBtnCl);
            return;
        }
        if(activeUI == NOT_SHOW_UI){
            L.log(N, "onDownKeyUp(): DOWN : NOT_SHOW_UI -> CLOSE_UI", false, false, "UIControlManager");

            activeUI = CLOSE_UI;
            setInactiveBtnCl(notShowBtnCl);
            setActiveBtnCl(closeBtnCl);
        }
    }

    /**
     * Runs the focused choice; in BACK_UI, while processing, the key does nothing.
     */
    @Override
    public void onCenterKeyUp(KeyEvent event) {
        if(activeUI == UPDATE_UI) {
            L.log(N, "onCenterKeyUp(): CENTER : UPDATE_UI : -> updateApp()", "Update");

            updateApp();
            return;
        }
        if(activeUI == UPDATE_LATER_UI) {
            L.log(N, "onCenterKeyUp(): CENTER : UPDATE_LATER_UI : -> updateLater()", false, false, "UIControlManager");

            updateLater();
            return;
        }
        if(activeUI == NOT_SHOW_UI){
            L.log(N, "onCenterKeyUp(): CENTER : NOT_SHOW_UI", false, false, "UIControlManager");

            // The deferral count is reset to empty and the offered version is recorded, so a later
            // updateLater for the same version closes straight away.
            Project.getProject().getDBManager().setSettingsValue("app_version_new_qty", "");
            Project.getProject().getDBManager().setSettingsValue("app_version_show_dialog", appVersionNew);

            dismiss();
            return;
        }
        if(activeUI == CLOSE_UI){
            L.log(N, "onCenterKeyUp(): CENTER : CLOSE_UI : -> dismiss()", false, false, "UIControlManager");

            dismiss();
        }
    }

    /**
     * In the second group Back just closes; in every other state, including BACK_UI during
     * processing, it takes the Update later path.
     */
    @Override
    public void onBackKeyUp(KeyEvent event) {
        if(activeUI == CLOSE_UI || activeUI == NOT_SHOW_UI) {
            L.log(N, "onBackKeyUp(): BACK : -> dismiss()", false, false, "UIControlManager");

            dismiss();
            return;
        }
        updateLater();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // With no callback, for example after another instance already reported, the dialog only
        // closes.
        if(callback == null){
            super.onDismiss(dialog);
            return;
        }
        // Reports once, then clears the callback so a later dismissal cannot report again.
        callback.onAppUpdateDlgResult(startUpdate);
        callback = null;

        super.onDismiss(dialog);
    }

    /**
     * Forces a false result, so the callback hears that no update started even if one was
     * requested.
     */
    public void close(){
        startUpdate = false;
        dismiss();
    }

    @OnClick(R.id.updateBtnCl_AppUpdateDlgFrag)
    void onUpdateBtnClClick(){
        L.log(N, "onUpdateBtnClClick(): -> updateApp()", "Update");

        updateApp();
    }

    private void updateApp() {
        // The views are null after unbinding, so a late click or key does nothing.
        if(updateCl == null || processingCl == null){
            return;
        }
        // The manager's boolean decides the outcome: false keeps or restores the choice screen,
        // and true switches to processing.
        if(!Project.getProject().getAutoUpdateManager().updateApp(this)) {
            L.log(N, "updateApp(): startUpdate = false : activeUI = " + activeUI, "Update");

            // A failed retry from the processing state returns to the first panel with focus on
            // Update.
            if(activeUI == BACK_UI) {
                L.log(N, "updateApp(): startUpdate = false : activeUI = BACK_UI 5 -> UPDATE_UI 1", "Update");

                activeUI = UPDATE_UI;

                updateCl.setVisibility(View.VISIBLE);
                processingCl.setVisibility(View.GONE);
                setInactiveBtnCl(updateLaterBtnCl);
                setActiveBtnCl(updateBtnCl);
            }
            return;
        }
        L.log(N, "updateApp(): startUpdate = true : activeUI = " + activeUI + " -> BACK_UI 5", "Update");

        // Enters processing: the update panel is hidden, the progress panel is shown at 0, and the
        // result to report becomes true.
        activeUI = BACK_UI;
        updateCl.setVisibility(View.GONE);
        processingCl.setVisibility(View.VISIBLE);
        progressPb.setProgress(0f);
        startUpdate = true;
    }

    @OnClick(R.id.updateLaterBtnCl_AppUpdateDlgFrag)
    void onUpdateLaterBtnClClick(){

        updateLater();
    }

    /**
     * Example: with app_version_new_qty empty, qty is 0, so 1 is stored and the dialog closes. On
     * the next offer qty is 1, so the dialog closes if app_version_show_dialog equals
     * appVersionNew, otherwise it shows Not show or Close with focus on Not show. Only 1 is ever
     * written here.
     */
    private void updateLater(){
        String appVersionNewQty = Project.getProject().getDBManager().getSettingsValue("app_version_new_qty");
        int qty;
        if (isEmpty(appVersionNewQty)) {
            qty = 0;
        } else {
            qty = Utils.getValidIntFromString(appVersionNewQty);
        }
        L.log(N, "updateLater(): appVersionNew = " + appVersionNew + " : qty = " + qty, "Update");

        if (qty == 0) {
            qty += 1;
            Project.getProject().getDBManager().setSettingsValue("app_version_new_qty", String.valueOf(qty));

            dismiss();
            return;
        }

        String appVersionShowDialog = Project.getProject().getDBManager().getSettingsValue("app_version_show_dialog");
        if (!isEmpty(appVersionShowDialog) && appVersionShowDialog.contentEquals(appVersionNew)) {
            dismiss();
            return;
        }

        // Switches to the second button group; the Update and Update later buttons are hidden from
        // then on.
        updateButtonsCl.setVisibility(View.GONE);
        notShowButtonsCl.setVisibility(View.VISIBLE);

        activeUI = NOT_SHOW_UI;
        setActiveBtnCl(notShowBtnCl);
        setInactiveBtnCl(closeBtnCl);
    }

    @Override
    public void showProgressNotify(long sent_size, float smbPortion) {
        super.showProgressNotify(sent_size, smbPortion);

        // -1 marks completion: the bar is set to its maximum and the stored suppressed version is
        // cleared so a later version can be offered again.
        if (sent_size == -1) {
            progressTv.setText("100%");

            progressPb.setProgress(0.998f);
            Project.getProject().getDBManager().setSettingsValue("app_version_show_dialog", "");

            L.log(N, "showProgressNotify(): 100% : length = " + sent_size + " : progress = " + smbPortion, "Update");

            return;
        }
        // -2 ends the dialog without further progress display.
        if (sent_size == -2) {
            L.log(N, "showProgressNotify(): length = -2 : dismiss()", "Update");

            dismiss();
            return;
        }

        // smbPortion is a fraction; for example 0.456 becomes 45.6 and, with no decimals, is shown
        // as 46%.
        String percent = Utils.getString("%.0f%%", 100 * smbPortion);
        progressTv.setText(percent);

        progressPb.setProgress(smbPortion);
    }
}
