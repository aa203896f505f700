/*
 * Shows a full-screen dialog that asks for a four-digit passcode on an on-screen digit keyboard
 * driven by remote-style arrow, centre and back keys. newInstance stores the channel data and the
 * result listener in static fields, so it must run before the dialog is shown, and the latest call
 * wins for every instance. activeUI records whether focus is on the keyboard, the back button or
 * the apply button, and each key handler branches on it. Digits collect in passwordList; a fourth
 * digit or the enter key compares them with the stored main passcode, and on dismiss the listener
 * receives the digits if they match, otherwise an empty string. A Timer blinks the text cursor
 * while the keyboard has focus; it starts in onViewCreated and onStart and stops in onStop.
 */
package com.miravan.anyplayiptv.ui.activities.main.passwords;

import android.app.Activity;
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

public class PasswordDlgFragment extends BaseDialogFragment {
    public static final String DLG_TAG = "PasswordDlg";
    /**
     * Cleared in onDismiss before the callback runs, so one newInstance call yields at most one
     * result.
     */
    private static IPasswordDlgFragment listener;
    static int channelId;
    static String channelName;
    static String tag;

    /**
     * The three values activeUI can take; moving focus means calling the matching set...Active
     * method, which updates activeUI.
     */
    public static final int BACK_UI = 1;
    public static final int KB_UI = 2;
    public static final int APPLY_UI = 3;
    int activeUI;
    /**
     * linePos is the keyboard row, 0 to 3, and columnPos the column, 0 to 2; nextPos holds the
     * candidate position before its range check.
     */
    int linePos, columnPos, nextPos;
    List<KbDigitItem> kbDigitList;
    /**
     * One entry per key press, in order; it never holds more than four entries.
     */
    List<String> passwordList;
    /**
     * password is the attempt recorded by applyPassword; passwordStart is the stored main
     * passcode, read once in onViewCreated and compared in both checkPasswordError and onDismiss.
     */
    String password, passwordStart;
    Timer timer;
    /**
     * Flipped on each timer tick to alternate the cursor between shown and hidden.
     */
    boolean timerFlag;

    @BindView(R.id.titleTv_PasswordDlgFrag)
    TextView titleTv;
    @BindView(R.id.passwordCl_PasswordDlgFrag)
    ConstraintLayout passwordCl;
    @BindView(R.id.passwordCapTv_PasswordDlgFrag)
    TextView passwordCapTv;
    @BindView(R.id.passwordTv_PasswordDlgFrag)
    TextView passwordTv;
    @BindView(R.id.passwordHintTv_PasswordDlgFrag)
    TextView passwordHintTv;
    @BindView(R.id.passwordCursorV_PasswordDlgFrag)
    View passwordCursorV;
    @BindView(R.id.keyboardDigitCl)
    ConstraintLayout keyboardDigitCl;
    @BindView(R.id.kbDigit1Tv)
    TextView kbDigit1Tv;
    @BindView(R.id.kbDigit2Tv)
    TextView kbDigit2Tv;
    @BindView(R.id.kbDigit3Tv)
    TextView kbDigit3Tv;
    @BindView(R.id.kbDigit4Tv)
    TextView kbDigit4Tv;
    @BindView(R.id.kbDigit5Tv)
    TextView kbDigit5Tv;
    @BindView(R.id.kbDigit6Tv)
    TextView kbDigit6Tv;
    @BindView(R.id.kbDigit7Tv)
    TextView kbDigit7Tv;
    @BindView(R.id.kbDigit8Tv)
    TextView kbDigit8Tv;
    @BindView(R.id.kbDigit9Tv)
    TextView kbDigit9Tv;
    @BindView(R.id.kbDigit0Tv)
    TextView kbDigit0Tv;
    @BindView(R.id.kbDeleteCl)
    ConstraintLayout kbDeleteCl;
    @BindView(R.id.kbEnterCl)
    ConstraintLayout kbEnterCl;
    @BindView(R.id.passwordErrorTv_PasswordDlgFrag)
    TextView passwordErrorTv;
    @BindView(R.id.applyBtnCl_PasswordDlgFrag)
    ConstraintLayout applyBtnCl;
    @BindView(R.id.applyIv_PasswordDlgFrag)
    ImageView applyIv;
    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;
    @BindView(R.id.backTv_BackBtnView)
    TextView backTv;
    @BindView(R.id.timeTv_HeaderView)
    TimeTextView timeTv;

    /**
     * Only the statics are set; the returned fragment carries no arguments, so these values come
     * from whichever newInstance call ran last.
     */
    public static PasswordDlgFragment newInstance(int channelId, String channelName,
                                                  String tag, IPasswordDlgFragment listener) {
        PasswordDlgFragment.channelId = channelId;
        PasswordDlgFragment.channelName = channelName;
        PasswordDlgFragment.tag = tag;
        PasswordDlgFragment.listener = listener;
        return new PasswordDlgFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_password, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        // Without a dialog, the method returns before any of the state below, such as
        // passwordList, is initialised.
        if (dialog == null) {
            return;
        }
        Objects.requireNonNull(dialog.getWindow())
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The platform soft keyboard stays hidden because input comes from the on-screen digit
        // keys.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setBlur(dialog.getWindow());
        timeTv.setAct(getActivity());

        passwordCapTv.setText(getStringUI(R.string.passcode));
        backTv.setText(getStringUI(R.string.back));
        activeUI = KB_UI;
        nextPos = 0;
        linePos = 0;
        columnPos = 0;

        passwordList = new ArrayList<>();
        kbDigitList = new ArrayList<>();
        timerFlag = false;
        // First tick comes after 100 ms and then every 600 ms, posted to the UI thread.
        startTimer();

        // Sets the field, apply and back buttons all inactive; setPasswordFieldActive at the end
        // then re-shows the keyboard and gives it focus.
        clearButtons();
        password = "";
        titleTv.setText(getStringUI(R.string.enter_passcode_for_channels));
        passwordStart = Project.getProject().getDBManager().getPasswordMain();
        L.log(DLG_TAG, "onViewCreated(): " + tag + " : " + channelId + " : " + channelName,
                "Passwords", 1);
        Utils.initKeyboardDigit(kbDigitList, kbDigit1Tv, kbDigit2Tv, kbDigit3Tv, kbDigit4Tv,
                kbDigit5Tv, kbDigit6Tv, kbDigit7Tv, kbDigit8Tv, kbDigit9Tv, kbDigit0Tv,
                kbDeleteCl, kbEnterCl);
        // Highlights the top-left key, row 0, column 0.
        Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
        passwordErrorTv.setVisibility(View.GONE);
        passwordCursorV.setVisibility(View.GONE);
        passwordHintTv.setVisibility(View.VISIBLE);
        setPasswordFieldActive();
    }

    @Override
    public void onLeftKeyUp(KeyEvent event) {
        if (activeUI == KB_UI) {
            // Example: from column 0, nextPos is -1, so the highlight moves to column 2.
            nextPos = columnPos - 1;
            // wrap around to the last column
            columnPos = nextPos < 0 ? 2 : nextPos;
            Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
        }
    }

    @Override
    public void onRightKeyUp(KeyEvent event) {
        if (activeUI == KB_UI) {
            nextPos = columnPos + 1;
            // wrap around to the first column
            columnPos = nextPos > 2 ? 0 : nextPos;
            Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
        }
    }

    @Override
    public void onUpKeyUp(KeyEvent event) {
        if (activeUI == KB_UI) {
            // Rows do not wrap: up on row 0 does nothing, while from the back or apply button it
            // returns focus to the keyboard with the highlight reset to row 0, column 0.
            nextPos = linePos - 1;
            if (nextPos < 0) {
                return;
            }
            linePos = nextPos;
            Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
        } else if (activeUI == BACK_UI) {
            setBackBtnInactive();
            setPasswordFieldActive();
        } else if (activeUI == APPLY_UI) {
            setApplyBtnInactive();
            setPasswordFieldActive();
        }
    }

    @Override
    public void onDownKeyUp(KeyEvent event) {
        if (activeUI == KB_UI) {
            nextPos = linePos + 1;
            // Down on the last row does nothing; with focus on the back button down is also
            // ignored, while from apply it moves to back.
            if (nextPos > 3) {
                return;
            }
            linePos = nextPos;
            Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
        } else if (activeUI == APPLY_UI) {
            setApplyBtnInactive();
            setBackBtnActive();
        }
    }

    @Override
    public void onCenterKeyUp(KeyEvent event) {
        if (activeUI == KB_UI) {
            // Re-applying the normal highlight undoes the pressed look set by onCenterKeyDown
            // before the key's label is acted on.
            Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
            onKbDigitPressKey(Utils.getKeyboardDigit(kbDigitList, columnPos, linePos));
        } else if (activeUI == BACK_UI) {
            dismiss();
        } else if (activeUI == APPLY_UI) {
            applyPassword();
        }
    }

    @Override
    public void onCenterKeyDown(KeyEvent event) {
        if (activeUI == KB_UI) {
            Utils.setKeyboardDigitPressed(kbDigitList, columnPos, linePos);
        }
    }

    @Override
    public void onBackKeyUp(KeyEvent event) {
        // The first back press only moves focus from the keyboard to the back button; back from
        // either button then closes the dialog.
        if (activeUI == KB_UI) {
            setPasswordFieldInactive();
            setBackBtnActive();
        } else {
            dismiss();
        }
    }

    @OnClick(R.id.applyBtnCl_PasswordDlgFrag)
    void onApplyBtnClClick() {
        applyPassword();
    }

    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
    }

    /**
     * str is the label of the highlighted key: "enter" and "delete" are handled specially and any
     * other label is appended as a digit.
     */
    private void onKbDigitPressKey(String str) {

        if (str.contentEquals("enter")) {
            applyPassword();
            return;
        }
        if (str.contentEquals("delete")) {
            if (!passwordList.isEmpty()) {
                passwordList.remove(passwordList.size() - 1);
                passwordHintTv.setVisibility(passwordList.isEmpty() ? View.VISIBLE : View.GONE);
                // With no digits left the length check fails, so the too-short passcode_error
                // message is shown.
                if (passwordList.isEmpty()) {
                    checkPasswordError();
                }
                updatePasswordTv();
            } else {
                passwordHintTv.setVisibility(View.VISIBLE);
            }

            return;
        }
        // Append first, then trim: after a wrong four-digit attempt the list stays at four, so a
        // fifth digit is added and removed at once, and nothing changes until delete is used.
        passwordList.add(str);
        if (passwordList.size() > 4) {
            passwordList.remove(passwordList.size() - 1);
        } else {
            passwordHintTv.setVisibility(View.GONE);
            // The fourth digit submits automatically; on a mismatch applyPassword shows the error
            // and refreshes the field.
            if (passwordList.size() == 4) {
                applyPassword();
            } else {
                updatePasswordTv();
            }
        }
    }

    /**
     * Returns true only when the joined digits are at least four long and equal passwordStart;
     * short input shows passcode_error and a mismatch shows passcode_error2.
     */
    private boolean checkPasswordError() {
        String pass = getPassword();
        if (pass.length() < 4) {
            passwordErrorTv.setText(getStringUI(R.string.passcode_error));
            passwordErrorTv.setVisibility(View.VISIBLE);
            return false;
        }
        if (!passwordStart.contentEquals(pass)) {
            passwordErrorTv.setText(getStringUI(R.string.passcode_error2));
            passwordErrorTv.setVisibility(View.VISIBLE);
            return false;
        }
        passwordErrorTv.setVisibility(View.GONE);
        return true;
    }

    private String getPassword() {
        StringBuilder str = new StringBuilder("");
        for (String sy : passwordList) {
            str.append(sy);
        }
        return str.toString();
    }

    private void updatePasswordTv() {
        String str = getPassword();
        // The field shows the result of Utils.getStars on the joined digits rather than the joined
        // digits themselves.
        str = Utils.getStars(str);
        passwordTv.setText(str);
    }

    private void applyPassword() {
        // The attempt is stored before checking, so onDismiss always compares the latest submitted
        // digits.
        password = getPassword();
        if (!checkPasswordError()) {
            updatePasswordTv();
            return;
        }
        // Success only closes the dialog; the result itself reaches the listener through
        // onDismiss.
        dismiss();
    }

    private void setPasswordFieldActive() {
        // Each return of focus to the keyboard resets the highlight to row 0, column 0.
        activeUI = KB_UI;
        linePos = 0;
        columnPos = 0;
        Utils.setKeyboardDigit(kbDigitList, 0, 0);
        passwordCl.setBackground(getDrawable(R.drawable.et_active_bg));
        keyboardDigitCl.setVisibility(View.VISIBLE);
    }

    private void setPasswordFieldInactive() {
        passwordCl.setBackground(getDrawable(R.drawable.et_inactive_bg));
        keyboardDigitCl.setVisibility(View.GONE);
    }

    private void setApplyBtnActive() {
        activeUI = APPLY_UI;
        setActiveBtnImage(applyBtnCl, applyIv, R.drawable.ic_arrow_selected_white);
    }

    private void setApplyBtnInactive() {
        setInactiveBtnImage(applyBtnCl, applyIv, R.drawable.ic_arrow_selected_blue);
    }

    private void setBackBtnActive() {
        activeUI = BACK_UI;
        setActiveBackBtn(backBtnCl, backIv);
    }

    private void setBackBtnInactive() {
        setInactiveBackBtn(backBtnCl, backIv);
    }

    private void clearButtons() {
        setPasswordFieldInactive();
        setApplyBtnInactive();
        setBackBtnInactive();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener == null) {
            super.onDismiss(dialog);
            return;
        }
        // The listener is cleared before the callback, so a repeated dismiss delivers nothing
        // more.
        IPasswordDlgFragment current = listener;
        listener = null;
        // Example: a matching attempt sends those digits; closing via back after a wrong attempt
        // sends an empty string, because password still holds the wrong digits.
        current.onPasswordDlgResult(channelId, password.contentEquals(passwordStart) ? password : "");
        super.onDismiss(dialog);
    }

    private void startTimer() {
        // Stopping any existing timer first keeps restarts from stacking two timers that flip the
        // cursor twice per tick.
        if (timer != null) {
            stopTimer();
        }
        // create timer
        timer = new Timer();
        // set task to timer
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A tick that is already queued when stopTimer runs exits here.
                if (timer == null) {
                    return;
                }
                Activity act = getActivity();
                if (act == null) {
                    return;
                }
                act.runOnUiThread(() -> {
                    // A null cursor view means the views are no longer bound, so the timer stops
                    // itself instead of touching them.
                    if (passwordCursorV == null) {
                        stopTimer();
                        return;
                    }
                    // Outside keyboard focus the cursor is kept hidden rather than blinking.
                    if (activeUI != KB_UI) {
                        passwordCursorV.setVisibility(View.GONE);
                        return;
                    }
                    if (timerFlag) {
                        timerFlag = false;
                        passwordCursorV.setVisibility(View.VISIBLE);
                    } else {
                        timerFlag = true;
                        passwordCursorV.setVisibility(View.GONE);
                    }
                });
            }
        }, 100L, 600L);
    }

    private void stopTimer() {
        // Safe to call repeatedly; a second call finds timer null and returns.
        if (timer == null) {
            return;
        }
        timer.cancel();
        timer = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cursor timer and the clock stopped in onStop run again once the dialog is back.
        if (passwordCursorV != null) {
            startTimer();
            timeTv.startTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both timers stop while the dialog is not visible.
        stopTimer();
        timeTv.stopTimer();
    }

    /**
     * Receives the channel id passed to newInstance and either the matching passcode or an empty
     * string.
     */
    public interface IPasswordDlgFragment {
        void onPasswordDlgResult(int channelId, String password);
    }
}
