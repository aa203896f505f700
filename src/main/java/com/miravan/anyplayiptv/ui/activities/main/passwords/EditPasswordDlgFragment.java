/*
 * A full-screen dialog for changing or removing a four-digit passcode, driven by remote-control
 * keys. The passcode can belong to the main channels, to one channel or to the library.
 * newInstance stores the target and a result listener in static fields. onViewCreated loads the
 * current passcode from the DB manager for that target. After that, the activeUI value decides how
 * each key event is handled: it moves focus along a vertical chain of fields and buttons, or walks
 * a 3-column by 4-row on-screen digit pad. Digits go into two lists, one for the current passcode
 * and one for the new one. Create checks both before writing the new passcode, while delete checks
 * only the current one before clearing it. Every dismissal reports back to the listener once, and
 * two background timers blink the cursor of whichever field is active.
 */
package com.miravan.anyplayiptv.ui.activities.main.passwords;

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
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.KbDigitItem;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Its target channel and listener are read from static fields, so newInstance must be called
 * before the dialog is shown. Creating the fragment any other way leaves whatever the last
 * newInstance call stored.
 */
public class EditPasswordDlgFragment extends BaseDialogFragment {
    /**
     * Used as the tag for every L.log call in this dialog.
     */
    public static final String N = "EditPasswordDlg";

    /**
     * Values of activeUI. KB_UI and KB_NEW_UI mean the digit pad is open for the current or the
     * new passcode. The others are focus stops in the vertical chain TV_NEW_UI, CREATE_UI,
     * DELETE_UI, BACK_UI, walked with the up and down keys.
     */
    public static final int BACK_UI = 1;
    public static final int KB_UI = 2;
    public static final int TV_NEW_UI = 3;
    public static final int KB_NEW_UI = 4;
    public static final int CREATE_UI = 5;
    public static final int DELETE_UI = 6;

    @BindView(R.id.titleTv_EditPasswordDlgFrag) TextView titleTv;
    @BindView(R.id.timeTv_HeaderView) TimeTextView timeTv;

    @BindView(R.id.passwordCapTv_EditPasswordDlgFrag) TextView passwordCapTv;
    @BindView(R.id.passwordTv_EditPasswordDlgFrag) TextView passwordTv;
    @BindView(R.id.passwordCursorV_EditPasswordDlgFrag) View passwordCursorV;
    @BindView(R.id.passwordHintTv_EditPasswordDlgFrag) TextView passwordHintTv;
    @BindView(R.id.passwordErrorTv_EditPasswordDlgFrag) TextView passwordErrorTv;
    @BindView(R.id.passwordCl_EditPasswordDlgFrag) ConstraintLayout passwordCl;

    @BindView(R.id.passwordNewCapTv_EditPasswordDlgFrag) TextView passwordNewCapTv;
    @BindView(R.id.passwordNewTv_EditPasswordDlgFrag) TextView passwordNewTv;
    @BindView(R.id.passwordNewCursorV_EditPasswordDlgFrag) View passwordNewCursorV;
    @BindView(R.id.passwordNewHintTv_EditPasswordDlgFrag) TextView passwordNewHintTv;
    @BindView(R.id.passwordNewErrorTv_EditPasswordDlgFrag) TextView passwordNewErrorTv;
    @BindView(R.id.passwordNewCl_EditPasswordDlgFrag) ConstraintLayout passwordNewCl;

    @BindView(R.id.createIv_EditPasswordDlgFrag) ImageView createIv;
    @BindView(R.id.createTv_EditPasswordDlgFrag) TextView createTv;
    @BindView(R.id.createBtnCl_EditPasswordDlgFrag) ConstraintLayout createBtnCl;
    @BindView(R.id.deleteIv_EditPasswordDlgFrag) ImageView deleteIv;
    @BindView(R.id.deleteTv_EditPasswordDlgFrag) TextView deleteTv;
    @BindView(R.id.deleteBtnCl_EditPasswordDlgFrag) ConstraintLayout deleteBtnCl;
    @BindView(R.id.backIv_BackBtnView) ImageView backIv;
    @BindView(R.id.backTv_BackBtnView) TextView backTv;
    @BindView(R.id.backBtnCl_BackBtnView) ConstraintLayout backBtnCl;

    /**
     * The pad views. Utils.initKeyboardDigit collects them into kbDigitList, and cells are then
     * looked up by column and line.
     */
    @BindView(R.id.keyboardDigitCl) ConstraintLayout keyboardDigitCl;
    @BindView(R.id.kbDigit0Tv) TextView kbDigit0Tv;
    @BindView(R.id.kbDigit1Tv) TextView kbDigit1Tv;
    @BindView(R.id.kbDigit2Tv) TextView kbDigit2Tv;
    @BindView(R.id.kbDigit3Tv) TextView kbDigit3Tv;
    @BindView(R.id.kbDigit4Tv) TextView kbDigit4Tv;
    @BindView(R.id.kbDigit5Tv) TextView kbDigit5Tv;
    @BindView(R.id.kbDigit6Tv) TextView kbDigit6Tv;
    @BindView(R.id.kbDigit7Tv) TextView kbDigit7Tv;
    @BindView(R.id.kbDigit8Tv) TextView kbDigit8Tv;
    @BindView(R.id.kbDigit9Tv) TextView kbDigit9Tv;
    @BindView(R.id.kbEnterCl) ConstraintLayout kbEnterCl;
    @BindView(R.id.kbDeleteCl) ConstraintLayout kbDeleteCl;
    /**
     * Filled in onViewCreated. It must be populated before any Utils keyboard call, because those
     * calls index it by column and line.
     */
    List<KbDigitItem> kbDigitList;

    /**
     * Current focus and input mode. Only the set...Active methods assign it, and the key handlers
     * branch on it.
     */
    int activeUI;

    /**
     * Cursor blink for the current-passcode field. timerFlag flips on each tick to alternate
     * between showing and hiding the cursor.
     */
    Timer timer;
    boolean timerFlag;

    /**
     * Same blink state for the new-passcode field. It runs independently, and only shows while
     * activeUI is KB_NEW_UI.
     */
    Timer timerNew;
    boolean timerNewFlag;

    /**
     * linePos is the pad row (0 to 3) and columnPos the pad column (0 to 2). nextPos is a scratch
     * value used to test a move before it is applied.
     */
    int nextPos;
    int linePos;
    int columnPos;

    /**
     * Entered digits, stored one string per key, with at most four kept in each list. passwordOld
     * holds the stored passcode loaded in onViewCreated, and both checks compare against it.
     */
    List<String> passwordList;
    List<String> passwordNewList;
    String passwordOld;


    /**
     * Stores the arguments in static fields instead of a Bundle, then returns a bare instance. A
     * second call before the first dialog is dismissed replaces the target and listener for both
     * dialogs.
     */
    public static EditPasswordDlgFragment newInstance(int channelId, String channelName,
                                                      boolean isChannels, IEditPasswordDlgFragment listener) {
        EditPasswordDlgFragment.channelId = channelId;
        EditPasswordDlgFragment.channelName = channelName;
        EditPasswordDlgFragment.isChannels = isChannels;

        EditPasswordDlgFragment.listener = listener;
        return new EditPasswordDlgFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views and keeps the unbinder in the base class field, so BaseDialogFragment
        // can release the bindings later.
        View view = inflater.inflate(R.layout.dialog_edit_password, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.log(N, "onViewCreated()", "Passwords", 1);

        Dialog dialog = getDialog();
        // Without a dialog window, for example when the fragment is used as a plain embedded
        // fragment, the whole setup below is skipped and the fields stay unset.
        if (dialog == null) return;

        // Set dialog layout params
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window is made full screen and transparent, and the system soft keyboard is kept
        // hidden because input comes only from the on-screen pad.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setBlur(dialog.getWindow());

        //Set header params
        timeTv.setAct(getActivity());

        passwordCapTv.setText(getStringUI(R.string.passcode_current));
        passwordHintTv.setText(getStringUI(R.string.enter_passcode));
        passwordErrorTv.setText(getStringUI(R.string.passcode_error2));
        passwordNewCapTv.setText(getStringUI(R.string.passcode_new));
        passwordNewHintTv.setText(getStringUI(R.string.enter_passcode));
        passwordNewErrorTv.setText(getStringUI(R.string.passcode_error3));
        createTv.setText(getStringUI(R.string.create));
        deleteTv.setText(getStringUI(R.string.delete));
        backTv.setText(getStringUI(R.string.back));



        // Init params
        activeUI = KB_UI;
        nextPos = 0;
        linePos = 0;
        columnPos = 0;
        // Fresh lists on every view creation, so a recreated view starts with no digits entered.
        passwordList = new ArrayList<>();
        passwordNewList = new ArrayList<>();

        kbDigitList = new ArrayList<>();

        timerFlag = false;
        timerNewFlag = false;
        // Both timers start at once and run for the dialog's whole visible life. Each one checks
        // activeUI on every tick, so only the active field's cursor ever blinks.
        startTimer();
        startTimerNew();

        //Set buttons
        clearButtons();

        // channelId 0 together with isChannels selects the main channels passcode. Any other id
        // selects that single channel's passcode, and isChannels false selects the library.
        // setPasswordNew and deletePassword repeat the same three-way choice.
        if (isChannels) {
            if (channelId == 0) {                                                                   // main
                titleTv.setText(getStringUI(R.string.enter_passcode_for_channels));
                passwordOld = Project.getProject().getDBManager().getPasswordMain();
            }
            else {                                                                                  // no main
                titleTv.setText(getStringUI(R.string.enter_passcode_for_channel));
                passwordOld = Project.getProject().getDBManager().getPasswordChannel(channelId);
            }
        }
        else {                                                                                      // library
            titleTv.setText(getStringUI(R.string.enter_passcode_for_library));
            passwordOld = Project.getProject().getDBManager().getPasswordLibrary();
        }
        // Only the channel identity is logged, not the loaded passcode.
        L.log(N, "onViewCreated(): password old loaded : " + Utils.getCIN(channelId, channelName), "Passwords", 1);

        // Create keyboard digits list
        Utils.initKeyboardDigit(kbDigitList, kbDigit1Tv, kbDigit2Tv, kbDigit3Tv,
                kbDigit4Tv, kbDigit5Tv, kbDigit6Tv,
                kbDigit7Tv, kbDigit8Tv, kbDigit9Tv,
                kbDigit0Tv, kbDeleteCl, kbEnterCl);
        // Highlights the starting cell. This has to come after initKeyboardDigit, which fills the
        // list that the highlight indexes into.
        Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);

        // Set  password etc
        passwordErrorTv.setVisibility(View.GONE);
        passwordCursorV.setVisibility(View.GONE);
        passwordHintTv.setVisibility(View.VISIBLE);

        // The new-passcode field starts empty: its hint is shown, and its error and cursor are
        // hidden.
        passwordNewErrorTv.setVisibility(View.GONE);
        passwordNewCursorV.setVisibility(View.GONE);
        passwordNewHintTv.setVisibility(View.VISIBLE);

        // clearButtons hid the pad above. This call reopens it, sets KB_UI and puts the border on
        // the current-passcode field, so the dialog opens ready for typing.
        setPasswordFieldActive();
    }


    @Override
    public void onLeftKeyDown(KeyEvent event) {
        // Moving left wraps around: from column 0, nextPos is -1, so columnPos becomes 2. From
        // column 2, nextPos is 1 and columnPos becomes 1.
        if ((activeUI == KB_UI) || (activeUI == KB_NEW_UI)) {
            nextPos = columnPos - 1;
            columnPos = (nextPos >= 0) ? nextPos : 2;
            L.log(N, "onLeftKeyDown(): LEFT : KB_UI : " + columnPos + " -> " + nextPos, false, false, "UIControlManager");
            Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
        }
    }


    @Override
    public void onRightKeyDown(KeyEvent event) {
        // Moving right wraps the other way: from column 2, nextPos is 3, which is greater than 2,
        // so columnPos becomes 0.
        if ((activeUI == KB_UI) || (activeUI == KB_NEW_UI)) {
            nextPos = columnPos + 1;
            columnPos = (nextPos > 2) ? 0 : nextPos;
            L.log(N, "onRightKeyDown(): RIGHT : KB_UI : " + columnPos + " -> " + nextPos, false, false, "UIControlManager");
            Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
        }
    }


    @Override
    public void onUpKeyUp(KeyEvent event) {
        if ((activeUI == KB_UI) || (activeUI == KB_NEW_UI)) {
            // UP VALUE DIGIT
            nextPos = linePos - 1;

            if (nextPos < 0) return;

            linePos = nextPos;

            L.log(N, "onUpKeyUp(): UP : KB_UI : " + linePos + " -> " + nextPos, false, false, "UIControlManager");
            Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
        }
        else if (activeUI == BACK_UI) {
            L.log(N, "onUpKeyUp(): UP : BACK_UI -> CREATE_UI", false, false, "UIControlManager");
            // From the back button, up activates the delete button, which is the stop directly
            // above it.
            setBackBtnInactive();
            setDeleteBtnActive();
        }
        else if (activeUI == DELETE_UI) {
            L.log(N, "onUpKeyUp(): UP : DELETE_UI -> CREATE_UI", false, false, "UIControlManager");
            setDeleteBtnInactive();
            setCreateBtnActive();
        }
        else if (activeUI == CREATE_UI) {
            L.log(N, "onUpKeyUp(): UP : CREATE_UI -> KB_NEW_UI", false, false, "UIControlManager");
            setCreateBtnInactive();
            setPasswordTvNewFieldActive();
        }
        else if (activeUI == TV_NEW_UI) {
            L.log(N, "onUpKeyUp(): UP : TV_NEW_UI -> KB_UI", false, false, "UIControlManager");
            setPasswordTvNewFieldInactive();
            setPasswordFieldActive();
        }
    }


    @Override
    public void onDownKeyUp(KeyEvent event) {
        if ((activeUI == KB_UI) || (activeUI == KB_NEW_UI)) {
            // DOWN VALUE DIGIT
            nextPos = linePos + 1;

            if (nextPos > 3) return;

            linePos = nextPos;

            L.log(N, "onDownKeyUp(): UP : KB_UI : " + linePos + " -> " + nextPos, false, false, "UIControlManager");
            Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
        }
        else if (activeUI == DELETE_UI) {
            L.log(N, "onDownKeyUp(): UP : DELETE_UI -> BACK_UI", false, false, "UIControlManager");
            setDeleteBtnInactive();
            setBackBtnActive();
        }
        else if (activeUI == CREATE_UI) {
            L.log(N, "onDownKeyUp(): UP : CREATE_UI -> DELETE_UI", false, false, "UIControlManager");
            setCreateBtnInactive();
            setDeleteBtnActive();
        }
        else if (activeUI == TV_NEW_UI) {
            L.log(N, "onDownKeyUp(): UP : TV_NEW_UI -> CREATE_UI", false, false, "UIControlManager");
            setPasswordTvNewFieldInactive();
            setCreateBtnActive();
        }
    }


    @Override
    public void onCenterKeyUp(KeyEvent event) {
        // Redrawing the cell first replaces the pressed look set in onCenterKeyDown with the
        // normal highlight. The key string read back is then sent to the handler for whichever
        // field the pad is editing.
        if ((activeUI == KB_UI) || (activeUI == KB_NEW_UI)) {
            Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
            String key = Utils.getKeyboardDigit(kbDigitList, columnPos, linePos);
            L.log(N, "onCenterKeyUp(): CENTER : " + (activeUI == KB_UI ? "KB_UI" : "KB_NEW_UI") + " : columnPos = " + columnPos + " : linePos = " + linePos + " : key = " + key, false, false, "UIControlManager");
            if (activeUI == KB_UI) onKbDigitPressKeyPassword(key);
            else onKbDigitPressKeyPasswordNew(key);
        }
        else if (activeUI == TV_NEW_UI) {
            L.log(N, "onCenterKeyUp(): CENTER : TV_NEW_UI : -> setPasswordNewFieldActive()", false, false, "UIControlManager");
            // On the new-passcode row, center opens the pad for that field. Merely focusing the
            // row leaves the pad hidden.
            setPasswordNewFieldActive();
        }
        else if (activeUI == CREATE_UI) {
            L.log(N, "onCenterKeyUp(): CENTER : CREATE_UI : -> setPassword()", false, false, "UIControlManager");
            setPasswordNew();
        }
        else if (activeUI == DELETE_UI) {
            L.log(N, "onCenterKeyUp(): CENTER : DELETE_UI : -> deletePassword()", false, false, "UIControlManager");
            deletePassword();
        }
        else if (activeUI == BACK_UI) {
            L.log(N, "onCenterKeyUp(): CENTER : BACK_UI : back()", false, false, "UIControlManager");
            dismiss();
        }
    }


    @Override
    public void onCenterKeyDown(KeyEvent event) {
        // Only sets the pressed look. The digit itself is acted on when the key is released, in
        // onCenterKeyUp.
        if ((activeUI == KB_UI) || (activeUI == KB_NEW_UI)) {
            // SET PRESSED DIGIT BUTTON UI
            Utils.setKeyboardDigitPressed(kbDigitList, columnPos, linePos);
        }
    }


    @Override
    public void onBackKeyUp(KeyEvent event) {
        // On the pad, back closes the pad and focuses the new-passcode row instead of closing the
        // dialog. This also applies while the current passcode is being typed. From any other
        // state the dialog is dismissed, which still notifies the listener.
        if (activeUI == KB_UI) {
            L.log(N, "onBackKeyUp(): BACK : KB_UI -> TV_NEW_UI", false, false, "UIControlManager");
            setPasswordFieldInactive();
            setPasswordTvNewFieldActive();
        }
        else if (activeUI == KB_NEW_UI) {
            L.log(N, "onBackKeyUp(): BACK : KB_NEW_UI -> TV_NEW_UI", false, false, "UIControlManager");
            setPasswordNewFieldInactive();
            setPasswordTvNewFieldActive();
        }
        else {
            L.log(N, "onBackKeyUp(): -> dismiss()", false, false, "UIControlManager");
            dismiss();
        }
    }


    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
    }


    //############################################## KEYBOARD PRESS BEHAVIOR #################################################################

    private void onKbDigitPressKeyPassword(String key) {                                            // PASSWORD
        // Enter runs the check only so that its error label is shown. Focus moves to the
        // new-passcode row whether or not the check passed, and the result is checked again when
        // create or delete is chosen.
        if (key.contentEquals("enter")) {                                                      // ENTER

            checkPasswordError();

            // Set password field inactive
            setPasswordFieldInactive();
            setPasswordTvNewFieldActive();
            return;
        }
        if (key.contentEquals("delete")) {                                                     // DELETE
            // Delete on an empty list only re-shows the hint, so nothing is removed and no error
            // appears.
            if (passwordList.isEmpty()) {
                passwordHintTv.setVisibility(View.VISIBLE);
                return;
            }

            passwordList.remove(passwordList.size() - 1);
            passwordHintTv.setVisibility(passwordList.isEmpty() ? View.VISIBLE : View.GONE);
            // Clearing the last digit runs the check. With zero digits this shows the too-short
            // error under the field.
            if (passwordList.isEmpty()) checkPasswordError();
            updatePasswordTv();
            return;
        }

        // ADD DIGIT
        passwordList.add(key);
        // The digit is added first and then taken back if it made five, so a fifth key press
        // changes nothing and skips the redraw.
        if (passwordList.size() > 4) {
            passwordList.remove(passwordList.size() - 1);
            return;
        }
        // The list holds at least one digit at this point, so the hint is always hidden here.
        passwordHintTv.setVisibility(passwordList.isEmpty() ? View.VISIBLE : View.GONE);
        // Reaching four digits checks the entry automatically against the stored passcode. For
        // example, typing 1, 2, 3, 4 against a stored "1234" hides the error, while 1, 2, 4, 3
        // shows passcode_error2.
        if (passwordList.size() == 4) checkPasswordError();
        updatePasswordTv();
    }


    /**
     * Mirrors onKbDigitPressKeyPassword for the new-passcode list, with one difference: enter
     * moves focus to the create button.
     */
    private void onKbDigitPressKeyPasswordNew(String key) {                                         // PASSWORD NEW
        if (key.contentEquals("enter")) {                                                      // ENTER
            checkPasswordNewError();

            // Set password field inactive
            setPasswordNewFieldInactive();
            setCreateBtnActive();
            return;
        }
        if (key.contentEquals("delete")) {                                                     // DELETE
            if (passwordNewList.isEmpty()) {
                passwordNewHintTv.setVisibility(View.VISIBLE);
                return;
            }

            passwordNewList.remove(passwordNewList.size() - 1);
            passwordNewHintTv.setVisibility(passwordNewList.isEmpty() ? View.VISIBLE : View.GONE);
            if (passwordNewList.isEmpty()) checkPasswordNewError();
            updatePasswordNewTv();
            return;
        }

        // ADD DIGIT
        passwordNewList.add(key);
        // As in the current-passcode field, a fifth digit is appended and then removed at once.
        if (passwordNewList.size() > 4) {
            passwordNewList.remove(passwordNewList.size() - 1);
            return;
        }
        passwordNewHintTv.setVisibility(passwordNewList.isEmpty() ? View.VISIBLE : View.GONE);
        // The automatic check at four digits here rejects a new passcode equal to the stored one.
        if (passwordNewList.size() == 4) checkPasswordNewError();
        updatePasswordNewTv();
    }

    //############################################## KEYBOARD PRESS BEHAVIOR #################################################################
    


    //------------------------------------------------  PASSWORD ----------------------------------------------------------------------------------------

    private String getPassword() {
        // Joins the digit strings in entry order. For example, ["0", "7", "3"] becomes "073", and
        // an empty list gives a zero-length string.
        StringBuilder password = new StringBuilder("");
        for (String s : passwordList) {
            password.append(s);
        }
        return password.toString();
    }

    private void updatePasswordTv() {
        String password = getPassword();
        // The field shows Utils.getStars of the joined digits, not the joined digits themselves.
        passwordTv.setText(Utils.getStars(password));
    }

    /**
     * Returns true only for exactly four digits that match passwordOld, and sets the error label
     * to match the result. Length is checked first: with "1234" stored, "12" shows passcode_error
     * and "1243" shows passcode_error2.
     */
    private boolean checkPasswordError() {

        String password = getPassword();
        if (password.length() < 4) {                                       // wrong
            passwordErrorTv.setText(getStringUI(R.string.passcode_error));
            passwordErrorTv.setVisibility(View.VISIBLE);
            return false;
        }

        // contentEquals compares character by character, so a stored passcode of any length other
        // than four can never match here.
        if (!passwordOld.contentEquals(password)) {                        // wrong
            passwordErrorTv.setText(getStringUI(R.string.passcode_error2));
            passwordErrorTv.setVisibility(View.VISIBLE);
            return false;
        }

        // password correct
        passwordErrorTv.setVisibility(View.GONE);
        return true;
    }

    //------------------------------------------------ PASSWORD ----------------------------------------------------------------------------------------






    //------------------------------------------------  PASSWORD NEW ----------------------------------------------------------------------------------------

    private String getPasswordNew() {
        StringBuilder password = new StringBuilder("");
        for (String s : passwordNewList) {
            password.append(s);
        }
        return password.toString();
    }

    private void updatePasswordNewTv() {
        String password = getPasswordNew();
        passwordNewTv.setText(Utils.getStars(password));
    }

    /**
     * Same length rule as the current-passcode check, but the comparison is reversed: a four-digit
     * entry passes only if it differs from passwordOld. With "1234" stored, "1234" shows
     * passcode_error4 and "5678" passes.
     */
    private boolean checkPasswordNewError() {

        String password = getPasswordNew();
        if (password.length() < 4) {                                       // wrong
            passwordNewErrorTv.setText(getStringUI(R.string.passcode_error));
            passwordNewErrorTv.setVisibility(View.VISIBLE);
            return false;
        }

        if (passwordOld.contentEquals(password)) {                         // wrong
            passwordNewErrorTv.setText(getStringUI(R.string.passcode_error4));
            passwordNewErrorTv.setVisibility(View.VISIBLE);
            return false;
        }

        // password correct
        passwordNewErrorTv.setVisibility(View.GONE);
        return true;
    }

    //------------------------------------------------ PASSWORD NEW ----------------------------------------------------------------------------------------


    static int channelId;
    /**
     * Static, so every instance shares them, and they keep their values after dismissal until the
     * next newInstance call.
     */
    static String channelName;
    static boolean isChannels;
    /**
     * Cleared in onDismiss after its single notification.
     */
    private static IEditPasswordDlgFragment listener;

    /**
     * Receives the channelId the dialog was opened with. It is called on every dismissal, whether
     * a passcode was changed, deleted or nothing happened.
     */
    public interface IEditPasswordDlgFragment {
        void onEditPasswordDlgResult(int channelId);
    }

    //-----------------------------------  PASSWORD NEW ----------------------------------------------------------------------------------------
    private void setPasswordNew() {

        // both checks run so that both error labels get updated
        boolean passwordOldCorrect = checkPasswordError();
        // Requires a correct current passcode and a valid, different new one. Only then does it
        // write the new passcode to the store chosen by isChannels and channelId.
        boolean passwordNewCorrect = checkPasswordNewError();
        if (!(passwordOldCorrect & passwordNewCorrect)) return;


        String password = getPasswordNew();
        if (isChannels) {
            if (channelId != 0) {                                   // no main
                // >>>>>>>>>>>>>>> SET PASSWORD NEW FOR NO MAIN CHANNEL <<<<<<<<<<<<<<
                Project.getProject().getDBManager().setPasswordChannel(channelId, channelName, password);
            }
            else {                                                  // main
                // >>>>>>>>>>>>>>> SET PASSWORD NEW FOR MAIN CHANNELS <<<<<<<<<<<<<<<<<<
                Project.getProject().getDBManager().setPasswordMain(password);
            }
        } else {                                                    // library
            // >>>>>>>>>>>>>>> SET PASSWORD NEW FOR LIBRARY  <<<<<<<<<<<<<<<<<<
            Project.getProject().getDBManager().setPasswordLibrary(password);
        }
        // Dismissing here runs onDismiss, which notifies the listener after the write has been
        // made.
        dismiss();
    }

    /**
     * Requires only the current passcode to be correct; whatever is in the new-passcode field is
     * ignored.
     */
    private void deletePassword() {

        String password = getPassword();
        boolean passwordCorrect = checkPasswordError();
        if (!passwordCorrect) return;

        if (isChannels) {
            if (channelId != 0) {                                   // no main
                // >>>>>>>>>>>>>>> DELETE FROM PASSWORDS (no main) <<<<<<<<<<<<<<
                Project.getProject().getDBManager().setPasswordChannel(channelId, channelName, "");
            }
            else {                                                  // main
                // >>>>>>>>>>>>>>> DELETE MAIN PASSWORDS <<<<<<<<<<<<<<<<<<
                Project.getProject().getDBManager().setPasswordMain("");
                // Deleting the main passcode does more than the other two cases: it also clears
                // the stored main passcode time and empties the Passwords table. Removing a single
                // channel's or the library's passcode touches only that entry.
                Project.getProject().getDBManager().clearPasswordMainTime();
                // >>>>>>>>>>>>>>> DELETE FROM PASSWORDS <<<<<<<<<<<<<<
                Project.getProject().getDBManager().clearTable("Passwords");
            }
        }
        else {                                                      // library
            // >>>>  DELETE PASSWORD LIBRARY <<<<<<<<<
            Project.getProject().getDBManager().setPasswordLibrary("");
        }
        // Dismissed only when the deletion ran. On a wrong current passcode the dialog stays open
        // with the error shown.
        dismiss();
    }

    //------------------------------------------------  PASSWORD NEW ----------------------------------------------------------------------------------------






    // ---------------------------------------------   SET PASSWORD FIELD ACTIVE -----------------------------------------------------------------
    private void setPasswordFieldActive() {
        activeUI = KB_UI;

        linePos = 0;
        columnPos = 0;
        Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);

        passwordCl.setBackground(getDrawable(R.drawable.et_active_bg));
        keyboardDigitCl.setVisibility(View.VISIBLE);
    }
    // ---------------------------------------------   SET PASSWORD FIELD ACTIVE -----------------------------------------------------------------






    // ---------------------------------------------   SET PASSWORD FIELD INACTIVE -----------------------------------------------------------------
    private void setPasswordFieldInactive() {
        // Changes only the look and hides the pad; activeUI is left alone. Callers therefore
        // follow it with an ...Active call that sets the next state.
        passwordCl.setBackground(getDrawable(R.drawable.et_inactive_bg));
        keyboardDigitCl.setVisibility(View.GONE);
    }
    // ---------------------------------------------   SET PASSWORD FIELD INACTIVE -----------------------------------------------------------------





    // ---------------------------------------------   SET PASSWORD TV NEW FIELD ACTIVE -----------------------------------------------------------------
    private void setPasswordTvNewFieldActive() {
        // Focuses the new-passcode row without opening the pad; a center press on this row then
        // calls setPasswordNewFieldActive.
        activeUI = TV_NEW_UI;

        passwordNewCl.setBackground(getDrawable(R.drawable.et_active_bg));
    }
    // ---------------------------------------------   SET PASSWORD TV NEW FIELD ACTIVE -----------------------------------------------------------------





    // ---------------------------------------------   SET PASSWORD TV NEW FIELD INACTIVE -----------------------------------------------------------------
    private void setPasswordTvNewFieldInactive() {
        // Like the other ...Inactive methods, this one leaves activeUI for the next ...Active call
        // to set.
        passwordNewCl.setBackground(getDrawable(R.drawable.et_inactive_bg));
    }
    // ---------------------------------------------   SET PASSWORD TV NEW FIELD INACTIVE -----------------------------------------------------------------





    // ---------------------------------------------   SET PASSWORD NEW FIELD ACTIVE -----------------------------------------------------------------
    private void setPasswordNewFieldActive() {
        // Reuses the shared pad and cursor position, resetting them to (0, 0) for the new-passcode
        // field.
        activeUI = KB_NEW_UI;

        linePos = 0;
        columnPos = 0;
        Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);

        passwordNewCl.setBackground(getDrawable(R.drawable.et_active_bg));
        keyboardDigitCl.setVisibility(View.VISIBLE);
    }
    // ---------------------------------------------   SET PASSWORD NEW FIELD ACTIVE -----------------------------------------------------------------





    // ---------------------------------------------   SET PASSWORD NEW FIELD INACTIVE -----------------------------------------------------------------
    private void setPasswordNewFieldInactive() {
        // Hides the shared pad. Neither digit list is touched, so entered digits survive moving
        // focus away.
        passwordNewCl.setBackground(getDrawable(R.drawable.et_inactive_bg));
        keyboardDigitCl.setVisibility(View.GONE);
    }
    // ---------------------------------------------   SET PASSWORD NEW FIELD INACTIVE -----------------------------------------------------------------



    // ---------------------------------------------   SET CREATE BUTTON  ACTIVE -----------------------------------------------------------------
    private void setCreateBtnActive() {
        // The base class helpers swap the icons: white for the focused button and blue for
        // unfocused ones. The same pattern is used for the delete button.
        activeUI = CREATE_UI;

        setActiveBtnImage(createBtnCl, createIv, R.drawable.ic_arrow_selected_white);
    }
    // ---------------------------------------------   SET CREATE BUTTON ACTIVE -----------------------------------------------------------------




    // ---------------------------------------------   SET CREATE BUTTON  INACTIVE -----------------------------------------------------------------
    private void setCreateBtnInactive() {
        setInactiveBtnImage(createBtnCl, createIv, R.drawable.ic_arrow_selected_blue);
    }
    // ---------------------------------------------   SET CREATE BUTTON INACTIVE -----------------------------------------------------------------



    // ---------------------------------------------   SET DELETE BUTTON  ACTIVE -----------------------------------------------------------------
    private void setDeleteBtnActive() {
        activeUI = DELETE_UI;

        setActiveBtnImage(deleteBtnCl, deleteIv, R.drawable.ic_delete_white);
    }
    // ---------------------------------------------   SET DELETE BUTTON ACTIVE -----------------------------------------------------------------




    // ---------------------------------------------   SET DELETE BUTTON  INACTIVE -----------------------------------------------------------------
    private void setDeleteBtnInactive() {
        setInactiveBtnImage(deleteBtnCl, deleteIv, R.drawable.ic_delete_blue);
    }
    // ---------------------------------------------   SET DELETE BUTTON INACTIVE -----------------------------------------------------------------




    // ---------------------------------------------   SET BACK BUTTON  ACTIVE -----------------------------------------------------------------
    private void setBackBtnActive() {
        // Uses the base class back-button helpers, which take no icon resource, unlike the create
        // and delete buttons.
        activeUI = BACK_UI;

        setActiveBackBtn(backBtnCl, backIv);
    }
    // ---------------------------------------------   SET BACK BUTTON ACTIVE -----------------------------------------------------------------




    // ---------------------------------------------   SET BACK BUTTON  INACTIVE -----------------------------------------------------------------
    private void setBackBtnInactive() {
        setInactiveBackBtn(backBtnCl, backIv);
    }
    // ---------------------------------------------   SET BACK BUTTON INACTIVE -----------------------------------------------------------------




    // ---------------------------------------------   CLEAR ALL ACTIVE BUTTONS -----------------------------------------------------------------
    private void clearButtons() {
        // Resets the look of the current-passcode field and the create and back buttons. It does
        // not change activeUI, which onViewCreated sets right afterwards.
        setPasswordFieldInactive();

        setCreateBtnInactive();

        setBackBtnInactive();
    }
    // ---------------------------------------------   CLEAR ALL ACTIVE BUTTONS -----------------------------------------------------------------




    // -------------------------------------------  CLICK LISTENERS --------------------------------------------------------------------------------------------

    @OnClick(R.id.createBtnCl_EditPasswordDlgFrag)
    void onCreateBtnClClick() {
        // A touch on create takes the same path as a center press while create is focused,
        // including both checks.
        setPasswordNew();
    }


    // -------------------------------------------  CLICK LISTENERS --------------------------------------------------------------------------------------------



    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Notifies at most once per listener: the field is static and nulled after the call, so a
        // later dismissal, or another instance, finds null and only runs the base handling.
        if (listener == null) {
            super.onDismiss(dialogInterface);
            return;
        }
        listener.onEditPasswordDlgResult(channelId);
        listener = null;
        super.onDismiss(dialogInterface);
    }



    // ----------------------------------------- CURSOR TIMER ----------------------------------------------------------------------------------------------------------
    private void startTimer() {
        // Cancels any earlier timer so that two timers never toggle the same cursor. The first
        // tick comes after 100 ms and then every 600 ms, so one full blink takes 1200 ms.
        if (timer != null) stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The run method executes on the Timer's own thread, so view changes are posted to
                // the UI thread. The null checks cover views already unbound or an activity
                // already detached between ticks.
                if(timer == null || passwordCursorV == null) return;
                FragmentActivity act = getActivity();
                if(act == null) return;

                act.runOnUiThread(() -> {
                    // Whenever the current-passcode pad is not open, the tick just keeps its
                    // cursor hidden.
                    if(activeUI != KB_UI) {
                        if(passwordCursorV != null) passwordCursorV.setVisibility(View.GONE);
                        return;
                    }

                    if (timerFlag) {
                        timerFlag = false;
                        if(passwordCursorV != null) passwordCursorV.setVisibility(View.VISIBLE);
                    } else {
                        timerFlag = true;
                        if(passwordCursorV != null) passwordCursorV.setVisibility(View.GONE);
                    }
                });
            }
        }, 100, 600);
    }


    private void stopTimer() {
        // Nulling the field after cancel is what lets onStart detect a stop and restart the
        // timers.
        if (timer == null) return;
        timer.cancel();
        timer = null;
    }



    /**
     * Same schedule and thread handling as startTimer, but for the new-passcode cursor, which
     * blinks only while activeUI is KB_NEW_UI.
     */
    private void startTimerNew() {
        if (timerNew != null) stopTimerNew();
        timerNew = new Timer();
        timerNew.schedule(new TimerTask() {
            @Override
            public void run() {
                if(timerNew == null || passwordNewCursorV == null) return;

                FragmentActivity act = getActivity();
                if(act == null) return;

                act.runOnUiThread(() -> {
                    if(activeUI != KB_NEW_UI) {
                        if(passwordNewCursorV != null) passwordNewCursorV.setVisibility(View.GONE);
                        return;
                    }

                    if (timerNewFlag) {
                        timerNewFlag = false;
                        if(passwordNewCursorV != null) passwordNewCursorV.setVisibility(View.VISIBLE);
                    } else {
                        timerNewFlag = true;
                        if(passwordNewCursorV != null) passwordNewCursorV.setVisibility(View.GONE);
                    }
                });
            }
        }, 100, 600);
    }


    /**
     * Paired with stopTimer in onStop.
     */
    private void stopTimerNew() {
        if (timerNew == null) return;
        timerNew.cancel();
        timerNew = null;
    }
    // ----------------------------------------- CURSOR TIMER ----------------------------------------------------------------------------------------------------------







    @Override
    public void onStart() {
        // On the first start after onViewCreated the timer already exists, so nothing is
        // restarted. Only timer is tested, because onStop always clears both timers together.
        super.onStart();
        // After onStop both timers are null; restart the cursor timers and the clock on return.
        if (timer == null) {
            startTimer();
            startTimerNew();
            timeTv.setAct(getActivity());
        }
    }



    @Override
    public void onStop() {
        // Stopping the timers avoids ticks, and posts to the UI thread, while the dialog is not
        // visible.
        super.onStop();
        // Both cursor timers and the clock are stopped here; they are started in onViewCreated
        // and started again in onStart.
        stopTimer();
        stopTimerNew();
        timeTv.stopTimer();
    }



}
