/*
 * Shows a full-screen dialog, driven by remote-control keys, where the user types a four-digit
 * passcode on an on-screen digit pad and saves it for the library, for all channels, or for one
 * channel. Key callbacks from BaseDialogFragment move focus between three areas tracked in
 * activeUI: the digit pad, the create button and the back button. What each key does depends on
 * which area has focus. Digits collect in passwordList, which is joined into the passcode for
 * display, validation and saving through the project's DB manager. A Timer blinks the cursor;
 * onStop stops it and onStart restarts it, and on dismissal the listener receives the channel id
 * once.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.R;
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

public class CreatePasswordDlgFragment extends BaseDialogFragment {

    public static final String TAG = "CreatePasswordDlg";

    /**
     * Focus values for activeUI. The digit pad (KB_UI) gets focus when the view is set up, and
     * again whenever Up moves focus back from the create button.
     */
    public static final int BACK_UI = 1;
    public static final int KB_UI = 2;
    public static final int CREATE_UI = 3;

    public interface ICreatePasswordDlgFragment {
        void onCreatePasswordDlgResult(int id);
    }

    @BindView(R.id.titleTv_CreatePasswordDlgFrag)
    TextView titleTv;
    @BindView(R.id.passwordCapTv_CreatePasswordDlgFrag)
    TextView passwordCapTv;
    @BindView(R.id.createTv_CreatePasswordDlgFrag)
    TextView createTv;
    @BindView(R.id.backTv_BackBtnView)
    TextView backTv;

    @BindView(R.id.passwordErrorTv_CreatePasswordDlgFrag)
    TextView passwordErrorTv;

    @BindView(R.id.passwordCl_CreatePasswordDlgFrag)
    ConstraintLayout passwordCl;
    @BindView(R.id.passwordTv_CreatePasswordDlgFrag)
    TextView passwordTv;
    @BindView(R.id.passwordCursorV_CreatePasswordDlgFrag)
    View passwordCursorV;
    @BindView(R.id.passwordHintTv_CreatePasswordDlgFrag)
    TextView passwordHintTv;

    @BindView(R.id.createBtnCl_CreatePasswordDlgFrag)
    ConstraintLayout createBtnCl;
    @BindView(R.id.createIv_CreatePasswordDlgFrag)
    ImageView createIv;

    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;

    @BindView(R.id.timeTv_HeaderView)
    TimeTextView timeTv;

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

    /**
     * The listener and the channel arguments below are static, so each newInstance call replaces
     * them for every instance. A fragment recreated by the system reads whatever values were set
     * last.
     */
    private static ICreatePasswordDlgFragment listener;

    int activeUI;
    Timer timer;
    /**
     * Blink phase shared with the timer task; true means the last tick hid the cursor.
     */
    boolean timerFlag;
    /**
     * Cursor on the digit pad. columnPos wraps within 0 to 2, and linePos stays within 0 to 3.
     * nextPos holds the candidate position before it is range-checked.
     */
    int nextPos;
    int linePos;
    int columnPos;
    List<KbDigitItem> kbDigitList;

    /**
     * With isChannels true, channelId 0 selects the main channel passcode, and any other id
     * selects that one channel.
     */
    static int channelId;
    static String channelName;
    static boolean isChannels;

    List<String> passwordList;
    String passwordStart;

    public CreatePasswordDlgFragment() {
    }

    /**
     * The constructor takes no arguments, so these values are stored statically before the
     * instance is built.
     */
    public static CreatePasswordDlgFragment newInstance(int id, String name, boolean isChannels_, ICreatePasswordDlgFragment listener) {
        channelId = id;
        channelName = name;
        isChannels = isChannels_;
        CreatePasswordDlgFragment.listener = listener;
        return new CreatePasswordDlgFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_create_password, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Dialog dialog = getDialog();
        // Without a dialog there is no window to style, and the method returns before any of the
        // state below is set up.
        if (dialog == null)
            return;
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setBlur(dialog.getWindow());

        timeTv.setAct(getActivity());

        passwordCapTv.setText(getStringUI(R.string.passcode));
        passwordErrorTv.setText(getStringUI(R.string.passcode_error));
        passwordHintTv.setText(getStringUI(R.string.enter_passcode));
        createTv.setText(getStringUI(R.string.create));
        backTv.setText(getStringUI(R.string.back));

        // Focus and pad position are reset here and reset again by setPasswordFieldActive at the
        // end.
        activeUI = KB_UI;
        nextPos = 0;
        linePos = 0;
        columnPos = 0;

        passwordList = new ArrayList<>();
        kbDigitList = new ArrayList<>();
        timerFlag = false;
        // Starting the timer here leaves timer non-null, so the first onStart after this does not
        // start a second one.
        startTimer();
        // Every area is made inactive first, so only the pad is highlighted after
        // setPasswordFieldActive below.
        clearButtons();
        if (isChannels) {
            // A channelId of 0 loads the main passcode and any other id loads that channel's
            // passcode; outside channels the library passcode is used.
            if (channelId == 0) {
                titleTv.setText(getStringUI(R.string.enter_passcode_for_channels));
                passwordStart = Project.getProject().getDBManager().getPasswordMain();
            } else {
                titleTv.setText(getStringUI(R.string.enter_passcode_for_channel));
                passwordStart = Project.getProject().getDBManager().getPasswordChannel(channelId);
            }
        } else {
            titleTv.setText(getStringUI(R.string.enter_passcode_for_library));
            passwordStart = Project.getProject().getDBManager().getPasswordLibrary();
        }
        // kbDigitList is passed to Utils.initKeyboardDigit while still empty, so the position and
        // highlight calls must come after it.
        Utils.initKeyboardDigit(kbDigitList, kbDigit1Tv, kbDigit2Tv, kbDigit3Tv, kbDigit4Tv, kbDigit5Tv, kbDigit6Tv, kbDigit7Tv, kbDigit8Tv, kbDigit9Tv, kbDigit0Tv, kbDeleteCl, kbEnterCl);
        Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
        passwordErrorTv.setVisibility(View.GONE);
        passwordCursorV.setVisibility(View.GONE);
        passwordHintTv.setVisibility(View.VISIBLE);

        setPasswordFieldActive();
    }

    @Override
    public void onLeftKeyDown(KeyEvent keyEvent) {
        if (activeUI == KB_UI) {
            // Left wraps around: from column 0, nextPos is -1, so the cursor jumps to column 2.
            nextPos = columnPos - 1;
            columnPos = nextPos < 0 ? 2 : nextPos;
            Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
        }
    }

    @Override
    public void onRightKeyDown(KeyEvent keyEvent) {
        if (activeUI == KB_UI) {
            // Right wraps the other way: from column 2, 2 + 1 = 3 goes back to column 0.
            nextPos = columnPos + 1;
            columnPos = nextPos > 2 ? 0 : nextPos;
            Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
        }
    }

    @Override
    public void onUpKeyUp(KeyEvent keyEvent) {
        if (activeUI == KB_UI) {
            nextPos = linePos - 1;
            if (nextPos < 0) {
                return;
            }
            linePos = nextPos;
            Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
        } else if (activeUI == BACK_UI) {
            setBackBtnInactive();
            setCreateBtnActive();
        } else if (activeUI == CREATE_UI) {
            setCreateBtnInactive();
            setPasswordFieldActive();
        }
    }

    @Override
    public void onDownKeyUp(KeyEvent keyEvent) {
        if (activeUI == KB_UI) {
            nextPos = linePos + 1;
            if (nextPos > 3) {
                return;
            }
            linePos = nextPos;
            Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
        } else if (activeUI == CREATE_UI) {
            setCreateBtnInactive();
            setBackBtnActive();
        }
    }

    @Override
    public void onCenterKeyUp(KeyEvent keyEvent) {
        // Press and release are handled separately: onCenterKeyDown shows the key pressed, and
        // this release restores its normal look before reading which key it is.
        if (activeUI == KB_UI) {
            Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
            String key = Utils.getKeyboardDigit(kbDigitList, columnPos, linePos);
            onKbDigitPressKey(key);
        } else if (activeUI == BACK_UI) {
            dismiss();
        } else if (activeUI == CREATE_UI) {
            // Saves only when the passcode has four digits; otherwise the error shows and the
            // dialog stays open.
            setPassword();
        }
    }

    @Override
    public void onCenterKeyDown(KeyEvent keyEvent) {
        if (activeUI == KB_UI) {
            Utils.setKeyboardDigitPressed(kbDigitList, columnPos, linePos);
        }
    }

    @Override
    public void onBackKeyUp(KeyEvent keyEvent) {
        // On the pad, Back moves focus to the create button instead of closing. From either button
        // it closes the dialog.
        if (activeUI == KB_UI) {
            setPasswordFieldInactive();
            setCreateBtnActive();
        } else {
            dismiss();
        }
    }

    private void onKbDigitPressKey(String key) {
        // The pad reports its two special keys as the strings enter and delete, and any other
        // value is treated as a digit. Enter shows the length error when fewer than four digits
        // are entered, but moves focus to create either way.
        if (key.contentEquals("enter")) {
            checkPasswordError();
            setPasswordFieldInactive();
            setCreateBtnActive();
        } else if (key.contentEquals("delete")) {
            // Deleting from an empty entry only shows the hint again.
            if (passwordList.isEmpty()) {
                passwordHintTv.setVisibility(View.VISIBLE);
                return;
            }
            passwordList.remove(passwordList.size() - 1);
            passwordHintTv.setVisibility(passwordList.isEmpty() ? View.VISIBLE : View.GONE);
            // Removing the last digit shows the error, since an empty entry is shorter than four.
            if (passwordList.isEmpty())
                checkPasswordError();
            updatePasswordTv();
        } else {
            // The digit is added first and removed again if it was a fifth one. For example, with
            // 1234 entered, pressing 5 leaves 1234 and returns without redrawing.
            passwordList.add(key);
            if (passwordList.size() > 4) {
                passwordList.remove(passwordList.size() - 1);
                return;
            }
            passwordHintTv.setVisibility(View.GONE);
            // Reaching exactly four digits clears any error shown earlier.
            if (passwordList.size() == 4)
                checkPasswordError();
            updatePasswordTv();
        }
    }

    private boolean checkPasswordError() {
        // Passes at four or more characters of the joined entry; shorter entries, including an
        // empty one, show the error and return false.
        if (getPassword().length() < 4) {
            passwordErrorTv.setText(getStringUI(R.string.passcode_error));
            passwordErrorTv.setVisibility(View.VISIBLE);
            return false;
        }
        passwordErrorTv.setVisibility(View.GONE);
        return true;
    }

    private String getPassword() {
        // Joins the digits in entry order; for example, 1, 2, 3, 4 become 1234.
        StringBuilder password = new StringBuilder("");
        for (String value : passwordList)
            password.append(value);
        return password.toString();
    }

    private void updatePasswordTv() {
        String password_ = getPassword();
        // The shown value is rebuilt from the whole list on every change, using Utils.getStars of
        // the joined entry.
        passwordTv.setText(Utils.getStars(password_));
    }

    private void setPassword() {
        String password_ = getPassword();
        // Validation runs before any write, so a short entry saves nothing.
        if (!checkPasswordError())
            return;

        // For channels, the main passcode and its time are written in both cases. A non-zero
        // channelId also gets its own entry, stored with the channel name.
        if (isChannels) {
            if (channelId != 0) {
                Project.getProject().getDBManager().setPasswordChannel(channelId, channelName, password_);
            }
            Project.getProject().getDBManager().setPasswordMain(password_);
            Project.getProject().getDBManager().setPasswordMainTime();
        } else
            Project.getProject().getDBManager().setPasswordLibrary(password_);
        // Dismissing here triggers onDismiss, which reports channelId to the listener.
        dismiss();
    }

    private void setPasswordFieldActive() {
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

    private void setCreateBtnActive() {
        // Only the Active methods change activeUI; the Inactive ones just restyle. To move focus,
        // callers pair an Inactive call with an Active one.
        activeUI = CREATE_UI;
        setActiveBtnImage(createBtnCl, createIv, R.drawable.ic_arrow_selected_white);
    }

    private void setCreateBtnInactive() {
        setInactiveBtnImage(createBtnCl, createIv, R.drawable.ic_arrow_selected_blue);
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
        setCreateBtnInactive();
        setBackBtnInactive();
    }

    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
    }

    @OnClick(R.id.createBtnCl_CreatePasswordDlgFrag)
    void onCreateBtnClClick() {
        setPassword();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (listener == null) {
            super.onDismiss(dialog);
            return;
        }
        // The listener is cleared after its one call, so any later dismissal only runs the default
        // handling.
        listener.onCreatePasswordDlgResult(channelId);
        listener = null;
        super.onDismiss(dialog);
    }

    private void startTimer() {
        // Any running timer is cancelled first, so only one blink task runs. The task runs on the
        // timer's own thread and posts the visibility change to the UI thread.
        if (timer != null)
            stopTimer();
        timer = new Timer();
        // Blinks the password cursor while the keyboard is active
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (timer == null)
                    return;

                // passwordCursorV is set to null by unbind, which can happen while the task is
                // still scheduled.
                if (passwordCursorV == null)
                    return;

                FragmentActivity act = getActivity();
                if (act == null)
                    return;

                act.runOnUiThread(() -> {
                    // Away from the pad, the cursor stays hidden.
                    if (activeUI != KB_UI) {
                        if (passwordCursorV != null)
                            passwordCursorV.setVisibility(View.GONE);
                        return;
                    }

                    // Each 600 ms tick flips the phase, so the cursor is shown for one tick and
                    // hidden for the next, a full blink of 1200 ms. The first tick comes after 100
                    // ms and hides the cursor, because timerFlag starts false.
                    if (timerFlag) {
                        timerFlag = false;
                        if (passwordCursorV != null)
                            passwordCursorV.setVisibility(View.VISIBLE);
                        return;
                    }

                    timerFlag = true;
                    if (passwordCursorV != null)
                        passwordCursorV.setVisibility(View.GONE);
                });
            }
        }, 100, 600);
    }

    private void stopTimer() {
        // Returns early when already stopped, so repeated calls from onStop or startTimer do
        // nothing more.
        if (timer == null)
            return;
        timer.cancel();
        timer = null;
    }

    /**
     * Restarts the blink timer and the header clock after they were stopped in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The null check on timer keeps the first onStart, which follows the startTimer call in
        // onViewCreated, from starting a second timer. Non-null kbDigitList and timeTv show that
        // the view was set up.
        if (timer == null && kbDigitList != null && timeTv != null) {
            startTimer();
            timeTv.setAct(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both the blink timer and the header clock's timer stop while the dialog is stopped.
        stopTimer();
        timeTv.stopTimer();
    }
}
