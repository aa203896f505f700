/*
 * Shows a full-screen dialog where a remote-control user picks one of four clock options for one
 * of two settings: clock size or clock background. A static flag set in newInstance chooses which
 * setting is edited. When the view is created, the dialog labels the four buttons for that
 * setting, reads the stored value from the settings database to highlight the current choice, and
 * builds a UIControlManager focus grid that starts on that choice. Key events pass through
 * dispatchKeyEvent to the manager, whose callbacks redraw buttons as focus moves and, on CENTER,
 * write the focused option's value before dismissing. The flag and listener are static, so a later
 * newInstance call replaces them for any instance still showing.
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
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.Objects;

/**
 * Two ids are tracked separately: activeUI follows keyboard focus, while currentClockMode marks
 * the option that matched the stored setting when the view was built.
 */
public class ClockSettings2DlgFragment extends BaseDialogFragment
{
    /**
     * Used as the log tag in every L.log call in this class.
     */
    public static final String TAG = "ClockSettings2Dlg";

    /**
     * Control ids registered with UIControlManager and compared in its callbacks. VAR1_UI to
     * VAR4_UI are the left-up, left-down, right-up and right-down option buttons. The same numbers
     * are stored in currentClockMode, so a control id can be compared directly with the saved
     * option.
     */
    public static final int BACK_UI = 1;
    public static final int VAR1_UI = 2;
    public static final int VAR2_UI = 3;
    public static final int VAR3_UI = 4;
    public static final int VAR4_UI = 5;

    /**
     * ButterKnife fills these in onCreateView. Each option is a container, an arrow icon and a
     * label; the container and icon are passed together to the base class drawing helpers.
     */
    @BindView(R.id.backBtnCl_BackBtnView) ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView) ImageView backIv;
    @BindView(R.id.backTv_BackBtnView) TextView backTv;
    @BindView(R.id.leftUpBtnCl_ClockSettings2DlgFrag) ConstraintLayout leftUpBtnCl;
    @BindView(R.id.leftUpIv_ClockSettings2DlgFrag) ImageView leftUpIv;
    @BindView(R.id.leftUpTv_ClockSettings2DlgFrag) TextView leftUpTv;
    @BindView(R.id.leftDownBtnCl_ClockSettings2DlgFrag) ConstraintLayout leftDownBtnCl;
    @BindView(R.id.leftDownIv_ClockSettings2DlgFrag) ImageView leftDownIv;
    @BindView(R.id.leftDownTv_ClockSettings2DlgFrag) TextView leftDownTv;
    @BindView(R.id.rightUpBtnCl_ClockSettings2DlgFrag) ConstraintLayout rightUpBtnCl;
    @BindView(R.id.rightUpIv_ClockSettings2DlgFrag) ImageView rightUpIv;
    @BindView(R.id.rightUpTv_ClockSettings2DlgFrag) TextView rightUpTv;
    @BindView(R.id.rightDownBtnCl_ClockSettings2DlgFrag) ConstraintLayout rightDownBtnCl;
    @BindView(R.id.rightDownIv_ClockSettings2DlgFrag) ImageView rightDownIv;
    @BindView(R.id.rightDownTv_ClockSettings2DlgFrag) TextView rightDownTv;
    @BindView(R.id.titleTv_ClockSettings2DlgFrag) TextView titleTv;
    /**
     * Header clock; it is bound to the activity in onViewCreated and started and stopped with the
     * fragment.
     */
    @BindView(R.id.timeTv_HeaderView) TimeTextView timeTv;

    /**
     * Zero after onCreate matches no option. setCurrentUpdateMode sets it, and focus moves never
     * change it, so it alone decides which button keeps its selected mark.
     */
    int currentClockMode;

    /**
     * Created in setNavigation; it stays null until then, which dispatchKeyEvent relies on.
     */
    UIControlManager uiControlManager;
    /**
     * Id of the focused control; its value when setNavigation runs becomes the starting focus.
     */
    int activeUI;
    /**
     * True edits the size setting and shows size labels; false edits the background setting.
     * Static, so it is shared by all instances.
     */
    static boolean sizeFlag;
    /**
     * Static; onDismiss clears it after its first notification.
     */
    private static IClockSettings2DlgFragment listener;

    /**
     * Stores both arguments in static fields instead of an arguments bundle, so each instance
     * reads whichever values the latest call stored.
     */
    public static ClockSettings2DlgFragment newInstance(boolean _sizeFlag, IClockSettings2DlgFragment listener)
    {
        sizeFlag = _sizeFlag;
        ClockSettings2DlgFragment.listener = listener;
        return new ClockSettings2DlgFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With zero here, clearButtons in onViewCreated draws all four buttons without a selection
        // mark.
        this.currentClockMode = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_clock_settings2, container, false);
        // The returned unbinder goes into the field inherited from BaseDialogFragment.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a dialog, no window setup, labels or navigation happen, and key events stay
        // unhandled because uiControlManager remains null.
        Dialog dialog = getDialog();
        if (dialog == null)
            return;

        // Makes the window transparent and full screen, keeps the soft keyboard hidden, and blurs
        // it through the base class helper.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setBlur(dialog.getWindow());

        timeTv.setAct(getActivity());

        titleTv.setText(getStringUI(R.string.clock_location));
        leftUpTv.setText(getStringUI(R.string.clock_standard));
        // The lower three labels follow sizeFlag in the same VAR2 to VAR4 order that getCSValue
        // maps to values. For example, with sizeFlag true the right-up button shows the large
        // label and saves "cs_large".
        leftDownTv.setText(getStringUI(sizeFlag ? R.string.clock_small : R.string.clock_dark));
        rightUpTv.setText(getStringUI(sizeFlag ? R.string.clock_large : R.string.clock_no_background));
        rightDownTv.setText(getStringUI(sizeFlag ? R.string.clock_very_large : R.string.clock_bright_background));

        backTv.setText(getStringUI(R.string.back));

        // Order matters. clearButtons runs while currentClockMode is still 0 and draws every
        // option plain. setCurrentUpdateMode then highlights the stored option and sets activeUI.
        // setNavigation must come last because it starts focus at activeUI.
        clearButtons();
        setCurrentUpdateMode();
        setNavigation();
    }

    /**
     * Defaults to VAR1_UI, so focus starts top-left when the stored value matches none of the
     * four. In that case no button is highlighted and nothing is written. A matched branch writes
     * the same value back, leaving the setting unchanged. Example: sizeFlag false with stored
     * "cs_no_background" gives activeUI and currentClockMode VAR3_UI and highlights the right-up
     * button.
     */
    private void setCurrentUpdateMode()
    {
        activeUI = VAR1_UI;
        currentClockMode = VAR1_UI;
        // The key comes from getCSName, so one lookup serves both settings.
        String cs = Project.getProject().getDBManager().getSettingsValue(getCSName());
        if (sizeFlag)
        {
            // "cs_standard" is valid for both settings and always maps to the left-up button.
            if (cs.contentEquals("cs_standard"))
            {
                activeUI = VAR1_UI;
                currentClockMode = VAR1_UI;
                Project.getProject().getDBManager().setSettingsValue(getCSName(), "cs_standard");
                setActiveBtnArrowSelected(leftUpBtnCl, leftUpIv, true);
                return;
            }

            if (cs.contentEquals("cs_small"))
            {
                activeUI = VAR2_UI;
                currentClockMode = VAR2_UI;
                Project.getProject().getDBManager().setSettingsValue(getCSName(), "cs_small");
                setActiveBtnArrowSelected(leftDownBtnCl, leftDownIv, true);
                return;
            }

            if (cs.contentEquals("cs_large"))
            {
                activeUI = VAR3_UI;
                currentClockMode = VAR3_UI;
                Project.getProject().getDBManager().setSettingsValue(getCSName(), "cs_large");
                setActiveBtnArrowSelected(rightUpBtnCl, rightUpIv, true);
                return;
            }

            if (cs.contentEquals("cs_very_large"))
            {
                activeUI = VAR4_UI;
                currentClockMode = VAR4_UI;
                Project.getProject().getDBManager().setSettingsValue(getCSName(), "cs_very_large");
                setActiveBtnArrowSelected(rightDownBtnCl, rightDownIv, true);
                return;
            }
        }
        else
        {
            if (cs.contentEquals("cs_standard"))
            {
                activeUI = VAR1_UI;
                currentClockMode = VAR1_UI;
                Project.getProject().getDBManager().setSettingsValue(getCSName(), "cs_standard");
                setActiveBtnArrowSelected(leftUpBtnCl, leftUpIv, true);
                return;
            }

            if (cs.contentEquals("cs_dark"))
            {
                activeUI = VAR2_UI;
                currentClockMode = VAR2_UI;
                Project.getProject().getDBManager().setSettingsValue(getCSName(), "cs_dark");
                setActiveBtnArrowSelected(leftDownBtnCl, leftDownIv, true);
                return;
            }

            if (cs.contentEquals("cs_no_background"))
            {
                activeUI = VAR3_UI;
                currentClockMode = VAR3_UI;
                Project.getProject().getDBManager().setSettingsValue(getCSName(), "cs_no_background");
                setActiveBtnArrowSelected(rightUpBtnCl, rightUpIv, true);
                return;
            }

            if (cs.contentEquals("cs_no_background_bright"))
            {
                activeUI = VAR4_UI;
                currentClockMode = VAR4_UI;
                Project.getProject().getDBManager().setSettingsValue(getCSName(), "cs_no_background_bright");
                setActiveBtnArrowSelected(rightDownBtnCl, rightDownIv, true);
                return;
            }
        }
    }

    /**
     * Settings key for the edited setting. setCurrentUpdateMode and the CENTER actions use it for
     * both reading and writing.
     */
    private String getCSName()
    {
        return sizeFlag ? "clock_settings_size" : "clock_settings_background";
    }

    /**
     * Maps a control name given as text, such as "VAR2_UI", to the stored value for the current
     * setting. Example: "VAR2_UI" gives "cs_small" when sizeFlag is true and "cs_dark" when it is
     * false.
     */
    private String getCSValue(String uics)
    {
        if (sizeFlag)
        {
            if (uics.contentEquals("VAR1_UI"))
                return "cs_standard";

            if (uics.contentEquals("VAR2_UI"))
                return "cs_small";

            if (uics.contentEquals("VAR3_UI"))
                return "cs_large";

            if (uics.contentEquals("VAR4_UI"))
                return "cs_very_large";
        }
        else
        {
            if (uics.contentEquals("VAR1_UI"))
                return "cs_standard";

            if (uics.contentEquals("VAR2_UI"))
                return "cs_dark";

            if (uics.contentEquals("VAR3_UI"))
                return "cs_no_background";

            if (uics.contentEquals("VAR4_UI"))
                return "cs_no_background_bright";
        }

        // Any other name gives an empty string; the callers here pass only the four names above.
        return "";
    }

    /**
     * Every dismissal path reaches here: a saved CENTER, BACK, the back control or a touch on the
     * back button. The listener runs before super.onDismiss and is then cleared, so a repeated
     * dismissal does not notify twice. The callback carries no value; the choice exists only in
     * the settings database.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (listener == null)
        {
            super.onDismiss(dialog);
            return;
        }

        listener.onClockSettingsDlgResult();
        listener = null;
        super.onDismiss(dialog);
    }

    /**
     * Builds the focus graph for the five controls and starts it. Drawing and saving happen only
     * in the listener callbacks below.
     */
    private void setNavigation()
    {
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener()
        {
            // Records the newly focused control in activeUI. The selected flag is true only when
            // the focused button is the stored option, so focus and selection are drawn
            // separately.
            @Override
            public void onSetFocus(int uiControl)
            {
                if (uiControl == BACK_UI)
                {
                    L.log(TAG, "setNavigation(): onSetFocus(): BACK_UI " + uiControl + " : activeUI = " + activeUI + " -> 1", false, false, "UIControlManager");
                    // setBackBtnActive also sets activeUI to BACK_UI.
                    setBackBtnActive();
                }
                else
                if (uiControl == VAR1_UI)
                {
                    L.log(TAG, "setNavigation(): onSetFocus(): VAR1_UI " + uiControl + " : activeUI = " + activeUI + " -> 2", false, false, "UIControlManager");
                    activeUI = VAR1_UI;
                    setActiveBtnArrowSelected(leftUpBtnCl, leftUpIv, (currentClockMode == VAR1_UI));
                }
                else
                if (uiControl == VAR2_UI)
                {
                    L.log(TAG, "setNavigation(): onSetFocus(): VAR2_UI " + uiControl + " : activeUI = " + activeUI + " -> 3", false, false, "UIControlManager");
                    activeUI = VAR2_UI;
                    setActiveBtnArrowSelected(leftDownBtnCl, leftDownIv, (currentClockMode == VAR2_UI));
                }
                else
                if (uiControl == VAR3_UI)
                {
                    L.log(TAG, "setNavigation(): onSetFocus(): VAR2_UI " + uiControl + " : activeUI = " + activeUI + " -> 4", false, false, "UIControlManager");
                    activeUI = VAR3_UI;
                    setActiveBtnArrowSelected(rightUpBtnCl, rightUpIv, (currentClockMode == VAR3_UI));
                }
                else
                if (uiControl == VAR4_UI)
                {
                    L.log(TAG, "setNavigation(): onSetFocus(): VAR4_UI " + uiControl + " : activeUI = " + activeUI + " -> 5", false, false, "UIControlManager");
                    activeUI = VAR4_UI;
                    setActiveBtnArrowSelected(rightDownBtnCl, rightDownIv, (currentClockMode == VAR4_UI));
                }
            }

            // Redraws the control that lost focus as inactive but keeps its selected mark.
            // activeUI is left for the next onSetFocus to update.
            @Override
            public void onKillFocus(int uiControl)
            {
                if (uiControl == BACK_UI)
                {
                    L.log(TAG, "setNavigation(): onKillFocus(): BACK_UI " + uiControl + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBackBtn(backBtnCl, backIv);
                }
                else
                if (uiControl == VAR1_UI)
                {
                    L.log(TAG, "setNavigation(): onKillFocus(): VAR1_UI " + uiControl + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnArrowSelected(leftUpBtnCl, leftUpIv, (currentClockMode == VAR1_UI));
                }
                else
                if (uiControl == VAR2_UI)
                {
                    L.log(TAG, "setNavigation(): onKillFocus(): VAR2_UI " + uiControl + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnArrowSelected(leftDownBtnCl, leftDownIv, (currentClockMode == VAR2_UI));
                }
                else
                if (uiControl == VAR3_UI)
                {
                    L.log(TAG, "setNavigation(): onKillFocus(): VAR3_UI " + uiControl + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnArrowSelected(rightUpBtnCl, rightUpIv, (currentClockMode == VAR3_UI));
                }
                else
                if (uiControl == VAR4_UI)
                {
                    L.log(TAG, "setNavigation(): onKillFocus(): VAR4_UI " + uiControl + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnArrowSelected(rightDownBtnCl, rightDownIv, (currentClockMode == VAR4_UI));
                }
            }

            // Called for the buttons registered with addAction. CENTER on an option saves that
            // option and closes the dialog. BACK on an option, or either button on the back
            // control, closes it without writing.
            @Override
            public void onAction(int uiControl, IConstants.BUTTON b)
            {
                if (uiControl == BACK_UI)
                {
                    L.log(TAG, "setNavigation(): onAction(): BACK_UI " + uiControl + " : " + b.name(), false, false, "UIControlManager");
                    dismiss();
                }
                else
                if (uiControl == VAR1_UI)
                {
                    if (b == IConstants.BUTTON.CENTER)
                    {
                        L.log(TAG, "onCenterKeyUp(): CENTER : VAR1_UI", false, false, "UIControlManager");
                        // With sizeFlag true this writes "cs_standard" under
                        // "clock_settings_size".
                        Project.getProject().getDBManager().setSettingsValue(getCSName(), getCSValue("VAR1_UI"));
                        dismiss();
                    }
                    else
                    {
                        L.log(TAG, "setNavigation(): onAction(): VAR1_UI " + uiControl + " : " + b.name(), false, false, "UIControlManager");
                        dismiss();
                    }
                }
                else
                if (uiControl == VAR2_UI)
                {
                    if (b == IConstants.BUTTON.CENTER)
                    {
                        L.log(TAG, "setNavigation(): onAction(): VAR2_UI " + uiControl + " : CENTER", false, false, "UIControlManager");
                        Project.getProject().getDBManager().setSettingsValue(getCSName(), getCSValue("VAR2_UI"));
                        dismiss();
                    }
                    else
                    {
                        L.log(TAG, "setNavigation(): onAction(): VAR2_UI " + uiControl + " : " + b.name(), false, false, "UIControlManager");
                        dismiss();
                    }
                }
                else
                if (uiControl == VAR3_UI)
                {
                    if (b == IConstants.BUTTON.CENTER)
                    {
                        L.log(TAG, "setNavigation(): onAction(): VAR3_UI " + uiControl + " : CENTER", false, false, "UIControlManager");
                        Project.getProject().getDBManager().setSettingsValue(getCSName(), getCSValue("VAR3_UI"));
                        dismiss();
                    }
                    else
                    {
                        L.log(TAG, "setNavigation(): onAction(): VAR3_UI " + uiControl + " : " + b.name(), false, false, "UIControlManager");
                        dismiss();
                    }
                }
                else
                if (uiControl == VAR4_UI)
                {
                    if (b == IConstants.BUTTON.CENTER)
                    {
                        L.log(TAG, "setNavigation(): onAction(): VAR4_UI " + uiControl + " : CENTER", false, false, "UIControlManager");
                        Project.getProject().getDBManager().setSettingsValue(getCSName(), getCSValue("VAR4_UI"));
                        dismiss();
                    }
                    else
                    {
                        L.log(TAG, "setNavigation(): onAction(): VAR4_UI " + uiControl + " : " + b.name(), false, false, "UIControlManager");
                        dismiss();
                    }
                }
            }
        });

        // Registers five controls: the four options and the back button.
        uiControlManager.addControl(VAR1_UI);
        uiControlManager.addControl(VAR2_UI);
        uiControlManager.addControl(VAR3_UI);
        uiControlManager.addControl(VAR4_UI);
        uiControlManager.addControl(BACK_UI);

        // Each control accepts both CENTER and BACK, so BACK closes the dialog from any focus
        // position.
        uiControlManager.addAction(VAR1_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(VAR1_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(VAR2_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(VAR2_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(VAR3_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(VAR3_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(VAR4_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(VAR4_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.BACK);

        // Motions form a 2x2 grid: VAR1 top-left, VAR2 below it, VAR3 to its right, VAR4
        // bottom-right. Directions not listed, such as DOWN from VAR2 or LEFT from VAR1, have no
        // target here.
        uiControlManager.addMotion(VAR1_UI, VAR2_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(VAR1_UI, VAR3_UI, IConstants.BUTTON.RIGHT);

        uiControlManager.addMotion(VAR2_UI, VAR1_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(VAR2_UI, VAR4_UI, IConstants.BUTTON.RIGHT);

        uiControlManager.addMotion(VAR3_UI, VAR4_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(VAR3_UI, VAR1_UI, IConstants.BUTTON.LEFT);

        uiControlManager.addMotion(VAR4_UI, VAR2_UI, IConstants.BUTTON.LEFT);
        uiControlManager.addMotion(VAR4_UI, VAR3_UI, IConstants.BUTTON.UP);
        // The back control is reached only by DOWN from VAR4, and UP is its only way back.
        uiControlManager.addMotion(VAR4_UI, BACK_UI, IConstants.BUTTON.DOWN);

        uiControlManager.addMotion(BACK_UI, VAR4_UI, IConstants.BUTTON.UP);

        // Starts focus at the stored option. For example, stored "cs_large" with sizeFlag true
        // starts on VAR3_UI, the right-up button.
        uiControlManager.start(activeUI);
    }

    /**
     * Returns false, leaving the key unhandled, until setNavigation has created the manager, for
     * example when getDialog returned null.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (uiControlManager == null)
            return false;

        return uiControlManager.dispatchKeyEvent(event);
    }

    /**
     * Draws all four options unfocused. Each keeps a selected mark only if it equals
     * currentClockMode.
     */
    private void clearButtons()
    {
        setInactiveBtnArrowSelected(leftUpBtnCl, leftUpIv, (currentClockMode == VAR1_UI));
        setInactiveBtnArrowSelected(leftDownBtnCl, leftDownIv, (currentClockMode == VAR2_UI));
        setInactiveBtnArrowSelected(rightUpBtnCl, rightUpIv, (currentClockMode == VAR3_UI));
        setInactiveBtnArrowSelected(rightDownBtnCl, rightDownIv, (currentClockMode == VAR4_UI));
    }

    /**
     * Updates activeUI itself, because the BACK_UI branch of onSetFocus does not.
     */
    private void setBackBtnActive()
    {
        activeUI = BACK_UI;
        setActiveBackBtn(backBtnCl, backIv);
    }

    private void setBackBtnInactive()
    {
        setInactiveBackBtn(backBtnCl, backIv);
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
        // Stops the header clock while the dialog is not visible; onStart restarts it.
        super.onStop();

        timeTv.stopTimer();
    }

    /**
     * Touch on the back button closes the dialog without saving, which still notifies the listener
     * through onDismiss.
     */
    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
        dismiss();
    }

    @OnClick(R.id.leftUpBtnCl_ClockSettings2DlgFrag)
    void onLeftUpBtnClClick() {
    }

    @OnClick(R.id.leftDownBtnCl_ClockSettings2DlgFrag)
    void onLeftDownBtnClClick() {
    }

    @OnClick(R.id.rightUpBtnCl_ClockSettings2DlgFrag)
    void onRightUpBtnClClick() {
    }

    @OnClick(R.id.rightDownBtnCl_ClockSettings2DlgFrag)
    void onRightDownBtnClClick() {
    }

    /**
     * Implemented by the caller of newInstance. It is notified once when the dialog closes,
     * whether or not a value was saved.
     */
    public interface IClockSettings2DlgFragment
    {
        void onClockSettingsDlgResult();
    }
}
