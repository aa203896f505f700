/*
 * Shows a full-screen dialog in which the user picks one of six age limits or turns the limit off,
 * driven by remote-control keys through a UIControlManager. On open it reads the stored limit,
 * writes it back, marks its button and puts focus on it. Focus callbacks then redraw the buttons.
 * Action callbacks either save the chosen value under the age_limit setting and dismiss, or
 * dismiss without saving. Picking an age while no main password exists first opens
 * CreatePasswordDlgFragment, and the value is saved only after its callback finds a password.
 * Every dismissal reports true to the static listener passed to newInstance, then clears it.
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
import com.miravan.anyplayiptv.ui.activities.main.passwords.CreatePasswordDlgFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.Objects;

public class LibraryAgeDlgFragment extends BaseDialogFragment {
    /**
     * Tag passed as the first argument of every L.log call in this class.
     */
    public static final String LOG_TAG = "LibraryRestrictionDlg";

    /**
     * Callback for the host. onDismiss always passes true, whether or not a new limit was saved,
     * so this value cannot tell a saved choice from a back press.
     */
    public interface ILibraryAgeDlgFragment {
        void onLibraryRestrictionDlgResult(boolean resultCode);
    }

    /**
     * Static, so it is shared by every instance and the last newInstance call wins. It is
     * cleared in onDismiss after the listener has been notified.
     */
    private static LibraryAgeDlgFragment.ILibraryAgeDlgFragment listener;

    /**
     * Code of the limit stored when the dialog opened: 1 to 6 for the age buttons, 7 for disable,
     * and 0 until setCurrentAgeLimit runs. Moving focus or saving never changes it, so it decides
     * which button keeps the selected arrow.
     */
    int currentAgeLimit;

    /**
     * Returns a fresh fragment with no arguments. The caller still has to show it through a
     * FragmentManager.
     */
    public static LibraryAgeDlgFragment newInstance(LibraryAgeDlgFragment.ILibraryAgeDlgFragment newListener) {
        listener = newListener;
        return new LibraryAgeDlgFragment();
    }

    /**
     * Control IDs for UIControlManager, counted up from 1: AGE1_UI to AGE6_UI are 1 to 6,
     * DISABLE_UI is 7 and BACK_UI is 8. The age and disable IDs happen to equal the
     * currentAgeLimit codes, but the code compares against literal numbers, not these constants.
     */
    public final static int AGE1_UI = 1;
    public final static int AGE2_UI =  AGE1_UI + 1;
    public final static int AGE3_UI =  AGE2_UI + 1;
    public final static int AGE4_UI =  AGE3_UI + 1;
    public final static int AGE5_UI =  AGE4_UI + 1;
    public final static int AGE6_UI =  AGE5_UI + 1;

    public final static int DISABLE_UI = AGE6_UI + 1;
    /**
     * BACK_UI has no currentAgeLimit code; it only closes the dialog.
     */
    public final static int BACK_UI = DISABLE_UI + 1;

    /**
     * ID of the control that holds focus. setCurrentAgeLimit picks the start value, onSetFocus and
     * setBackBtnActive update it, and uiControlManager.start uses it for the first focus.
     */
    int activeUI;

    /**
     * Created in setNavigation only when onViewCreated gets a dialog. Until then it is null and
     * dispatchKeyEvent consumes no key.
     */
    UIControlManager uiControlManager;

    /**
     * Header clock. Its timer is started in onStart and stopped in onStop.
     */
    @BindView(R.id.timeTv_HeaderView)
    TimeTextView timeTv;

    @BindView(R.id.titleTv_LibraryAgeDlgFrag)
    TextView titleTv;

    /**
     * Age code waiting for a main password to be created. An empty value means no pending choice,
     * which stops onCreatePasswordDlgResult from saving anything.
     */
    String selectedAge;

    /**
     * Each choice is a ConstraintLayout button with an arrow ImageView and a label. The layout and
     * the image are passed together to the set*BtnArrowSelected helpers.
     */
    @BindView(R.id.age1BtnCl_LibraryAgeDlgFrag)
    ConstraintLayout age1BtnCl;
    @BindView(R.id.age1Iv_LibraryAgeDlgFrag)
    ImageView age1Iv;
    @BindView(R.id.age1Tv_LibraryAgeDlgFrag)
    TextView age1Tv;

    @BindView(R.id.age2BtnCl_LibraryAgeDlgFrag)
    ConstraintLayout age2BtnCl;
    @BindView(R.id.age2Iv_LibraryAgeDlgFrag)
    ImageView age2Iv;
    @BindView(R.id.age2Tv_LibraryAgeDlgFrag)
    TextView age2Tv;

    @BindView(R.id.age3BtnCl_LibraryAgeDlgFrag)
    ConstraintLayout age3BtnCl;
    @BindView(R.id.age3Iv_LibraryAgeDlgFrag)
    ImageView age3Iv;
    @BindView(R.id.age3Tv_LibraryAgeDlgFrag)
    TextView age3Tv;

    @BindView(R.id.age4BtnCl_LibraryAgeDlgFrag)
    ConstraintLayout age4BtnCl;
    @BindView(R.id.age4Iv_LibraryAgeDlgFrag)
    ImageView age4Iv;
    @BindView(R.id.age4Tv_LibraryAgeDlgFrag)
    TextView age4Tv;

    @BindView(R.id.age5BtnCl_LibraryAgeDlgFrag)
    ConstraintLayout age5BtnCl;
    @BindView(R.id.age5Iv_LibraryAgeDlgFrag)
    ImageView age5Iv;
    @BindView(R.id.age5Tv_LibraryAgeDlgFrag)
    TextView age5Tv;

    @BindView(R.id.age6BtnCl_LibraryAgeDlgFrag)
    ConstraintLayout age6BtnCl;
    @BindView(R.id.age6Iv_LibraryAgeDlgFrag)
    ImageView age6Iv;
    @BindView(R.id.age6Tv_LibraryAgeDlgFrag)
    TextView age6Tv;

    @BindView(R.id.disableBtnCl_LibraryAgeDlgFrag)
    ConstraintLayout disableBtnCl;
    @BindView(R.id.disableIv_LibraryAgeDlgFrag)
    ImageView disableIv;
    @BindView(R.id.disableTv_LibraryAgeDlgFrag)
    TextView disableTv;

    /**
     * The back button is bound through the shared back-button view IDs, not this dialog's own IDs.
     */
    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;
    @BindView(R.id.backTv_BackBtnView)
    TextView backTv;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts at 0, which matches none of the codes 1 to 7, so clearButtons in onViewCreated
        // draws every button without the selected arrow.
        currentAgeLimit = 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, as onCreateView requires. ButterKnife then
        // fills every @BindView field and wires the @OnClick handlers, and its unbinder is kept in
        // the inherited field.
        View view = inflater.inflate(R.layout.dialog_library_age, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Dialog dialog = getDialog();
        // With no dialog there is no window to style. Returning here also skips setNavigation, so
        // no keys are handled.
        if (dialog == null)
            return;

        // requireNonNull throws if the dialog has no window, and the next calls reuse that window
        // without checking again. A transparent background and MATCH_PARENT size make the dialog
        // fill the screen with only the layout visible.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Keeps the soft keyboard hidden while the dialog is shown.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setBlur(dialog.getWindow());

        // Gives the header clock its activity before onStart starts its timer.
        timeTv.setAct(getActivity());

        // All label texts are set in code through getStringUI, not taken from the layout.
        titleTv.setText(getStringUI(R.string.age_limit_));

        age1Tv.setText(getStringUI(R.string.age_1));
        age2Tv.setText(getStringUI(R.string.age_2));
        age3Tv.setText(getStringUI(R.string.age_3));
        age4Tv.setText(getStringUI(R.string.age_4));
        age5Tv.setText(getStringUI(R.string.age_5));
        age6Tv.setText(getStringUI(R.string.age_6));
        disableTv.setText(getStringUI(R.string.disable));
        backTv.setText(getStringUI(R.string.back));

        // Clears any pending choice each time the view is built.
        selectedAge = "";

        // Order matters. clearButtons runs while currentAgeLimit is still 0, so no button is
        // marked. setCurrentAgeLimit then marks the stored choice and sets activeUI, and
        // setNavigation needs that activeUI for start.
        clearButtons();

        setCurrentAgeLimit();

        setNavigation();
    }

    /**
     * Maps the stored age_limit string to a code and a focus ID, and draws that button active with
     * its selected arrow; for example, age_4 gives AGE4_UI and code 4. Each matching branch writes
     * the same value back to age_limit. A string that matches none of the seven values keeps the
     * defaults from the first two lines and nothing is written or drawn.
     */
    private void setCurrentAgeLimit() {
        // Defaults kept when the stored string matches no branch: focus on AGE1_UI, code 1.
        activeUI = AGE1_UI;
        currentAgeLimit = 1;

        // contentEquals compares the whole string, so a value such as age_10 would not match
        // age_1.
        String ageLimit = Utils.getAgeLimit();
        if (ageLimit.contentEquals("age_1")) {
            activeUI = AGE1_UI;
            currentAgeLimit = 1;
            Project.getProject().getDBManager().setSettingsValue("age_limit", "age_1");
            setActiveBtnArrowSelected(age1BtnCl, age1Iv, true);
        }
        else if (ageLimit.contentEquals("age_2")) {
            activeUI = AGE2_UI;
            currentAgeLimit = 2;
            Project.getProject().getDBManager().setSettingsValue("age_limit", "age_2");
            setActiveBtnArrowSelected(age2BtnCl, age2Iv, true);
        }
        else if (ageLimit.contentEquals("age_3")) {
            activeUI = AGE3_UI;
            currentAgeLimit = 3;
            Project.getProject().getDBManager().setSettingsValue("age_limit", "age_3");
            setActiveBtnArrowSelected(age3BtnCl, age3Iv, true);
        }
        else if (ageLimit.contentEquals("age_4")) {
            activeUI = AGE4_UI;
            currentAgeLimit = 4;
            Project.getProject().getDBManager().setSettingsValue("age_limit", "age_4");
            setActiveBtnArrowSelected(age4BtnCl, age4Iv, true);
        }
        else if (ageLimit.contentEquals("age_5")) {
            activeUI = AGE5_UI;
            currentAgeLimit = 5;
            Project.getProject().getDBManager().setSettingsValue("age_limit", "age_5");
            setActiveBtnArrowSelected(age5BtnCl, age5Iv, true);
        }
        else if (ageLimit.contentEquals("age_6")) {
            activeUI = AGE6_UI;
            currentAgeLimit = 6;
            Project.getProject().getDBManager().setSettingsValue("age_limit", "age_6");
            setActiveBtnArrowSelected(age6BtnCl, age6Iv, true);
        }
        else if (ageLimit.contentEquals("age_limit_disable")) {
            activeUI = DISABLE_UI;
            // Disable uses code 7, one past the last age code.
            currentAgeLimit = 7;
            Project.getProject().getDBManager().setSettingsValue("age_limit", "age_limit_disable");
            setActiveBtnArrowSelected(disableBtnCl, disableIv, true);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        if (listener == null) {
            super.onDismiss(dialogInterface);
            return;
        }

        // Always reports true; nothing here records whether a value was saved.
        listener.onLibraryRestrictionDlgResult(true);
        listener = null;

        super.onDismiss(dialogInterface);
    }

    /**
     * Registers the eight controls with UIControlManager, the keys each one accepts and the moves
     * between them, then starts with focus on activeUI. The listener's callbacks receive control
     * IDs and either redraw the matching button or act on it.
     */
    private void setNavigation() {
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            @Override
            public void onSetFocus(int controlID) {
                if (controlID == BACK_UI) {
                    L.log(LOG_TAG, "setNavigation(): onSetFocus(): BACK_UI " + controlID + " : activeUI = " + activeUI + " -> " + BACK_UI, false, false, "UIControlManager");

                    setBackBtnActive();
                }
                else if (controlID == AGE1_UI) {
                    L.log(LOG_TAG, "setNavigation(): onSetFocus(): AGE1_UI " + controlID + " : activeUI = " + activeUI + " -> " + AGE1_UI, false, false, "UIControlManager");

                    activeUI = AGE1_UI;
                    setActiveBtnArrowSelected(age1BtnCl, age1Iv, (currentAgeLimit == 1));
                }
                else if (controlID == AGE2_UI) {
                    L.log(LOG_TAG, "setNavigation(): onSetFocus(): AGE2_UI " + controlID + " : activeUI = " + activeUI + " -> " + AGE2_UI, false, false, "UIControlManager");

                    activeUI = AGE2_UI;
                    setActiveBtnArrowSelected(age2BtnCl, age2Iv, (currentAgeLimit == 2));
                }
                else if (controlID == AGE3_UI) {
                    L.log(LOG_TAG, "setNavigation(): onSetFocus(): AGE3_UI " + controlID + " : activeUI = " + activeUI + " -> " + AGE3_UI, false, false, "UIControlManager");

                    activeUI = AGE3_UI;
                    setActiveBtnArrowSelected(age3BtnCl, age3Iv, (currentAgeLimit == 3));
                }
                else if (controlID == AGE4_UI) {
                    L.log(LOG_TAG, "setNavigation(): onSetFocus(): AGE4_UI " + controlID + " : activeUI = " + activeUI + " -> " + AGE4_UI, false, false, "UIControlManager");

                    activeUI = AGE4_UI;
                    setActiveBtnArrowSelected(age4BtnCl, age4Iv, (currentAgeLimit == 4));
                }
                else if (controlID == AGE5_UI) {
                    L.log(LOG_TAG, "setNavigation(): onSetFocus(): AGE5_UI " + controlID + " : activeUI = " + activeUI + " -> " + AGE5_UI, false, false, "UIControlManager");

                    activeUI = AGE5_UI;
                    setActiveBtnArrowSelected(age5BtnCl, age5Iv, (currentAgeLimit == 5));
                }
                else if (controlID == AGE6_UI) {
                    L.log(LOG_TAG, "setNavigation(): onSetFocus(): AGE6_UI " + controlID + " : activeUI = " + activeUI + " -> " + AGE6_UI, false, false, "UIControlManager");

                    activeUI = AGE6_UI;
                    setActiveBtnArrowSelected(age6BtnCl, age6Iv, (currentAgeLimit == 6));
                }
                else if (controlID == DISABLE_UI) {
                    L.log(LOG_TAG, "setNavigation(): onSetFocus(): DISABLE_UI " + controlID + " : activeUI = " + activeUI + " -> " + DISABLE_UI, false, false, "UIControlManager");

                    activeUI = DISABLE_UI;
                    setActiveBtnArrowSelected(disableBtnCl, disableIv, (currentAgeLimit == 7));
                }
            }

            @Override
            public void onKillFocus(int controlID) {
                if (controlID == BACK_UI) {
                    L.log(LOG_TAG, "setNavigation(): onKillFocus(): BACK_UI " + controlID + " : activeUI = " + activeUI, false, false, "UIControlManager");

                    setBackBtnInactive();
                }
                else if (controlID == AGE1_UI) {
                    L.log(LOG_TAG, "setNavigation(): onKillFocus(): AGE1_UI " + controlID + " : activeUI = " + activeUI, false, false, "UIControlManager");

                    setInactiveBtnArrowSelected(age1BtnCl, age1Iv, (currentAgeLimit == 1));
                }
                else if (controlID == AGE2_UI) {
                    L.log(LOG_TAG, "setNavigation(): onKillFocus(): AGE2_UI " + controlID + " : activeUI = " + activeUI, false, false, "UIControlManager");

                    setInactiveBtnArrowSelected(age2BtnCl, age2Iv, (currentAgeLimit == 2));
                }
                else if (controlID == AGE3_UI) {
                    L.log(LOG_TAG, "setNavigation(): onKillFocus(): AGE3_UI " + controlID + " : activeUI = " + activeUI, false, false, "UIControlManager");

                    setInactiveBtnArrowSelected(age3BtnCl, age3Iv, (currentAgeLimit == 3));
                }
                else if (controlID == AGE4_UI) {
                    L.log(LOG_TAG, "setNavigation(): onKillFocus(): AGE4_UI " + controlID + " : activeUI = " + activeUI, false, false, "UIControlManager");

                    setInactiveBtnArrowSelected(age4BtnCl, age4Iv, (currentAgeLimit == 4));
                }
                else if (controlID == AGE5_UI) {
                    L.log(LOG_TAG, "setNavigation(): onKillFocus(): AGE5_UI " + controlID + " : activeUI = " + activeUI, false, false, "UIControlManager");

                    setInactiveBtnArrowSelected(age5BtnCl, age5Iv, (currentAgeLimit == 5));
                }
                else if (controlID == AGE6_UI) {
                    L.log(LOG_TAG, "setNavigation(): onKillFocus(): AGE6_UI " + controlID + " : activeUI = " + activeUI, false, false, "UIControlManager");

                    setInactiveBtnArrowSelected(age6BtnCl, age6Iv, (currentAgeLimit == 6));
                }
                else if (controlID == DISABLE_UI) {
                    L.log(LOG_TAG, "setNavigation(): onKillFocus(): DISABLE_UI " + controlID + " : activeUI = " + activeUI, false, false, "UIControlManager");

                    setInactiveBtnArrowSelected(disableBtnCl, disableIv, (currentAgeLimit == 7));
                }
            }

            @Override
            public void onAction(int controlID, IConstants.BUTTON action) {
                if (controlID == BACK_UI) {
                    L.log(LOG_TAG, "setNavigation(): onAction(): BACK_UI " + controlID + " : " + action.name() + " : -> closeFragment()" , false, false, "UIControlManager");

                    // Any registered action on the back button, CENTER or BACK, closes the dialog.
                    dismiss();
                }
                else if (controlID == AGE1_UI) {
                    if (action == IConstants.BUTTON.CENTER) {
                        // An empty main password means none exists yet. The choice is parked in
                        // selectedAge and saved later by onCreatePasswordDlgResult.
                        if (isEmpty(Project.getProject().getDBManager().getPasswordMain())) {
                            L.log(LOG_TAG, "setNavigation(): onAction(): " + "CHANNELS_PASSWORD_UI " + controlID + " : AGE1_UI" + " : -> createPassword()" , false, false, "UIControlManager");

                            selectedAge = "age_1";
                            createPassword();
                            // Returning here keeps this dialog open behind the password dialog.
                            return;
                        }

                        L.log(LOG_TAG, "onCenterKeyUp(): " + "CENTER" + " : " + "AGE1_UI" + " : -> showChannelsPlaylistViewDlg()", false, false, "UIControlManager");
                        // Saves the age code. currentAgeLimit is not updated because the dialog
                        // closes right after.
                        Project.getProject().getDBManager().setSettingsValue("age_limit", "age_1");
                        dismiss();
                    }
                    else {
                        L.log(LOG_TAG, "setNavigation(): onAction(): AGE1_UI " + controlID + " : " + action.name() + " : -> setActiveMenuBtn()" , false, false, "UIControlManager");

                        // BACK on an option closes the dialog without saving.
                        dismiss();
                    }
                }
                else if (controlID == AGE2_UI) {
                    if (action == IConstants.BUTTON.CENTER) {
                        if (isEmpty(Project.getProject().getDBManager().getPasswordMain())) {
                            L.log(LOG_TAG, "setNavigation(): onAction(): " + "CHANNELS_PASSWORD_UI " + controlID + " : AGE2_UI" + " : -> createPassword()" , false, false, "UIControlManager");

                            selectedAge = "age_2";
                            createPassword();
                            return;
                        }

                        L.log(LOG_TAG, "setNavigation(): onAction(): AGE2_UI " + controlID + " : CENTER : -> editPassword()", false, false, "UIControlManager");
                        Project.getProject().getDBManager().setSettingsValue("age_limit", "age_2");
                        dismiss();
                    }
                    else {
                        L.log(LOG_TAG, "setNavigation(): onAction(): AGE2_UI " + controlID + " : " + action.name() + " : -> setActiveMenuBtn()" , false, false, "UIControlManager");

                        dismiss();
                    }
                }
                else if (controlID == AGE3_UI) {
                    if (action == IConstants.BUTTON.CENTER) {
                        if (isEmpty(Project.getProject().getDBManager().getPasswordMain())) {
                            L.log(LOG_TAG, "setNavigation(): onAction(): " + "CHANNELS_PASSWORD_UI " + controlID + " : AGE3_UI" + " : -> createPassword()" , false, false, "UIControlManager");

                            selectedAge = "age_3";
                            createPassword();
                            return;
                        }

                        L.log(LOG_TAG, "setNavigation(): onAction(): AGE3_UI " + controlID + " : CENTER : -> showPlayerSettingsDlg()", false, false, "UIControlManager");
                        Project.getProject().getDBManager().setSettingsValue("age_limit", "age_3");
                        dismiss();
                    }
                    else {
                        L.log(LOG_TAG, "setNavigation(): onAction(): AGE3_UI " + controlID + " : " + action.name() + " : -> setActiveMenuBtn()" , false, false, "UIControlManager");

                        dismiss();
                    }
                }
                else if (controlID == AGE4_UI) {
                    if (action == IConstants.BUTTON.CENTER) {
                        if (isEmpty(Project.getProject().getDBManager().getPasswordMain())) {
                            L.log(LOG_TAG, "setNavigation(): onAction(): " + "CHANNELS_PASSWORD_UI " + controlID + " : AGE4_UI" + " : -> createPassword()" , false, false, "UIControlManager");

                            selectedAge = "age_4";
                            createPassword();
                            return;
                        }

                        L.log(LOG_TAG, "setNavigation(): onAction(): AGE4_UI " + controlID + " : CENTER : -> showPlayerSettingsDlg()", false, false, "UIControlManager");
                        Project.getProject().getDBManager().setSettingsValue("age_limit", "age_4");
                        dismiss();
                    }
                    else {
                        L.log(LOG_TAG, "setNavigation(): onAction(): AGE4_UI " + controlID + " : " + action.name() + " : -> setActiveMenuBtn()" , false, false, "UIControlManager");

                        dismiss();
                    }
                }
                else if (controlID == AGE5_UI) {
                    if (action == IConstants.BUTTON.CENTER) {
                        if (isEmpty(Project.getProject().getDBManager().getPasswordMain())) {
                            L.log(LOG_TAG, "setNavigation(): onAction(): " + "CHANNELS_PASSWORD_UI " + controlID + " : AGE5_UI" + " : -> createPassword()" , false, false, "UIControlManager");

                            selectedAge = "age_5";
                            createPassword();
                            return;
                        }

                        L.log(LOG_TAG, "setNavigation(): onAction(): AGE5_UI " + controlID + " : CENTER : -> showPlayerSettingsDlg()", false, false, "UIControlManager");
                        Project.getProject().getDBManager().setSettingsValue("age_limit", "age_5");
                        dismiss();
                    }
                    else {
                        L.log(LOG_TAG, "setNavigation(): onAction(): AGE5_UI " + controlID + " : " + action.name() + " : -> setActiveMenuBtn()" , false, false, "UIControlManager");

                        dismiss();
                    }
                }
                else if (controlID == AGE6_UI) {
                    if (action == IConstants.BUTTON.CENTER) {
                        if (isEmpty(Project.getProject().getDBManager().getPasswordMain())) {
                            L.log(LOG_TAG, "setNavigation(): onAction(): " + "CHANNELS_PASSWORD_UI " + controlID + " : AGE6_UI" + " : -> createPassword()" , false, false, "UIControlManager");

                            selectedAge = "age_6";
                            createPassword();
                            return;
                        }

                        L.log(LOG_TAG, "setNavigation(): onAction(): AGE6_UI " + controlID + " : CENTER : -> showPlayerSettingsDlg()", false, false, "UIControlManager");
                        Project.getProject().getDBManager().setSettingsValue("age_limit", "age_6");
                        dismiss();
                    }
                    else {
                        L.log(LOG_TAG, "setNavigation(): onAction(): AGE6_UI " + controlID + " : " + action.name() + " : -> setActiveMenuBtn()" , false, false, "UIControlManager");

                        dismiss();
                    }
                }
                else if (controlID == DISABLE_UI) {
                    // Disable does not ask for a password to be created.
                    if (action == IConstants.BUTTON.CENTER) {
                        L.log(LOG_TAG, "setNavigation(): onAction(): DISABLE_UI " + controlID + " : " + "CENTER" + " : -> showPlayerSettingsDlg()", false, false, "UIControlManager");
                        Project.getProject().getDBManager().setSettingsValue("age_limit", "age_limit_disable");
                        dismiss();
                    }
                    else {
                        L.log(LOG_TAG, "setNavigation(): onAction(): DISABLE_UI " + controlID + " : " + action.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");

                        dismiss();
                    }
                }
            }
        });

        // Controls are added in top-to-bottom order, with BACK_UI last.
        uiControlManager.addControl(AGE1_UI);
        uiControlManager.addControl(AGE2_UI);
        uiControlManager.addControl(AGE3_UI);
        uiControlManager.addControl(AGE4_UI);
        uiControlManager.addControl(AGE5_UI);
        uiControlManager.addControl(AGE6_UI);
        uiControlManager.addControl(DISABLE_UI);
        uiControlManager.addControl(BACK_UI);

        // Each control registers CENTER and BACK as actions. Arrow keys are registered only as
        // motions below.
        uiControlManager.addAction(AGE1_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(AGE1_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(AGE2_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(AGE2_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(AGE3_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(AGE3_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(AGE4_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(AGE4_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(AGE5_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(AGE5_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(AGE6_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(AGE6_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(DISABLE_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(DISABLE_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.BACK);

        // Vertical moves form one chain from AGE1 through AGE6, then DISABLE, then BACK, and back
        // up again. For example, DOWN on AGE3 goes to AGE4, and UP on AGE4 returns to AGE3.
        uiControlManager.addMotion(AGE1_UI, AGE2_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(AGE2_UI, AGE1_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(AGE2_UI, AGE3_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(AGE3_UI, AGE2_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(AGE3_UI, AGE4_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(AGE4_UI, AGE5_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(AGE4_UI, AGE3_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(AGE5_UI, AGE4_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(AGE5_UI, AGE6_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(AGE6_UI, AGE5_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(AGE6_UI, DISABLE_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(DISABLE_UI, AGE6_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(DISABLE_UI, BACK_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(BACK_UI, DISABLE_UI, IConstants.BUTTON.UP);

        // Horizontal moves pair the first three ages with the last three: RIGHT from AGE1 reaches
        // AGE4, and LEFT from AGE4 returns. DISABLE and BACK have no horizontal moves.
        uiControlManager.addMotion(AGE1_UI, AGE4_UI, IConstants.BUTTON.RIGHT);
        uiControlManager.addMotion(AGE2_UI, AGE5_UI, IConstants.BUTTON.RIGHT);
        uiControlManager.addMotion(AGE3_UI, AGE6_UI, IConstants.BUTTON.RIGHT);

        uiControlManager.addMotion(AGE4_UI, AGE1_UI, IConstants.BUTTON.LEFT);
        uiControlManager.addMotion(AGE5_UI, AGE2_UI, IConstants.BUTTON.LEFT);
        uiControlManager.addMotion(AGE6_UI, AGE3_UI, IConstants.BUTTON.LEFT);

        // Starts focus on the stored choice, or on AGE1_UI when the stored string matched nothing.
        uiControlManager.start(activeUI);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((uiControlManager != null) && (uiControlManager.dispatchKeyEvent(event))) {
            return true;
        }
        return false;
    }

    /**
     * Draws all seven choice buttons inactive, with the selected arrow only where the code equals
     * currentAgeLimit. The back button is not touched here.
     */
    private void clearButtons() {
        setInactiveBtnArrowSelected(age1BtnCl, age1Iv, (currentAgeLimit == 1));
        setInactiveBtnArrowSelected(age2BtnCl, age2Iv, (currentAgeLimit == 2));
        setInactiveBtnArrowSelected(age3BtnCl, age3Iv, (currentAgeLimit == 3));
        setInactiveBtnArrowSelected(age4BtnCl, age4Iv, (currentAgeLimit == 4));
        setInactiveBtnArrowSelected(age5BtnCl, age5Iv, (currentAgeLimit == 5));
        setInactiveBtnArrowSelected(age6BtnCl, age6Iv, (currentAgeLimit == 6));
        setInactiveBtnArrowSelected(disableBtnCl, disableIv, (currentAgeLimit == 7));
    }

    private void setBackBtnActive() {
        // Sets activeUI here because onSetFocus does not set it for BACK_UI.
        activeUI = BACK_UI;
        setActiveBackBtn(backBtnCl, backIv);
    }

    private void setBackBtnInactive() {
        setInactiveBackBtn(backBtnCl, backIv);
    }

    @OnClick(R.id.hours24BtnCl_LibraryAgeDlgFrag)
    void onHours24BtnClClick() {

    }

    @OnClick(R.id.hours48BtnCl_LibraryAgeDlgFrag)
    void onHours48BtnClClick() {

    }

    @OnClick(R.id.hours96BtnCl_LibraryAgeDlgFrag)
    void onHours96BtnClClick() {

    }

    /**
     * Touch path for the back button; it dismisses just as a key action on BACK_UI does.
     */
    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
        dismiss();
    }

    @OnClick(R.id.disableBtnCl_LibraryAgeDlgFrag)
    void onDisableBtnClClick() {
    }

    /**
     * Opens CreatePasswordDlgFragment over this dialog, with onCreatePasswordDlgResult as its
     * callback. If the fragment is no longer attached to an activity it does nothing, and
     * selectedAge stays set.
     */
    public void createPassword() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        CreatePasswordDlgFragment.newInstance(0, "", true, this::onCreatePasswordDlgResult).show(activity.getSupportFragmentManager(), "CreatePasswordDlgFragment");
    }

    /**
     * The resultCode is not read; success is judged by reading the main password again. If the
     * password dialog closes without creating one, the password stays empty, nothing is saved and
     * this dialog stays open.
     */
    private void onCreatePasswordDlgResult(int resultCode) {
        // clearPasswordMainTime is called on every result, before the check.
        Project.getProject().getDBManager().clearPasswordMainTime();
        // Apply the chosen age limit only once a main password exists
        if ((!isEmpty(Project.getProject().getDBManager().getPasswordMain())) && (!isEmpty(selectedAge))) {
            // Saves the age parked by onAction; for example, age_3 after CENTER on AGE3_UI.
            Project.getProject().getDBManager().setSettingsValue("age_limit", selectedAge);
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (timeTv != null)
            timeTv.startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();

        timeTv.stopTimer();
    }
}
