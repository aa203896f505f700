/*
 * Runs a full-screen dialog that asks for a four-digit passcode, typed on an on-screen digit grid
 * driven by remote-control keys, and reports the outcome to a static listener when it closes. Key
 * events move focus among three areas tracked in activeUI: the digit grid, the
 * login-without-password button and the back button. Digits collect in passwordList. Reaching four
 * digits, or pressing the grid's enter key, checks them against the passcode loaded in
 * onViewCreated, and a match dismisses the dialog. A Timer blinks the cursor; onStop stops it and
 * onStart restarts it.
 */
package com.miravan.anyplayiptv.ui.activities.main.passwords;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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

public class PasswordLibraryDlgFragment extends BaseDialogFragment {
	public static final String TAG = "PasswordDlg";

	/**
	 * Values for activeUI naming the focused area; code only compares them for equality.
	 */
	public static final int ENTER_UI = 3;
	
	public static final int KB_UI = 2;
	public static final int BACK_UI = 1;

	/**
	 * Always one of ENTER_UI, KB_UI or BACK_UI once onViewCreated has run.
	 */
	int activeUI;
	/**
	 * Stays true until the user picks login-without-password, and is reported to the listener as
	 * is.
	 */
	boolean withPassword;
	/**
	 * Scratch value for the proposed row or column before it is range-checked.
	 */
	int nextPos;
	/**
	 * Row of the highlighted key, 0 to 3; columnPos is its column, 0 to 2.
	 */
	int linePos;
	int columnPos;
	/**
	 * Entered digits in order; capped at four by onKbDigitPressKey.
	 */
	List<String> passwordList;
	List<KbDigitItem> kbDigitList;
	
	public interface IPasswordLibraryDlgFragment {
		void onPasswordLibraryDlgResult(String password, boolean withPassword);
	}
	/**
	 * Static, so newInstance overwrites it for every instance; onDismiss clears it after reporting.
	 */
	private static IPasswordLibraryDlgFragment listener;
	
	/**
	 * The listener is stored before construction, so the latest call replaces any earlier one,
	 * even if that dialog is still open.
	 */
	public static PasswordLibraryDlgFragment newInstance(IPasswordLibraryDlgFragment listener) {
		PasswordLibraryDlgFragment.listener = listener;
		return new PasswordLibraryDlgFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@BindView(R.id.titleTv_PasswordLibraryDlgFrag) TextView titleTv;

	@BindView(R.id.passwordCapTv_PasswordLibraryDlgFrag) TextView passwordCapTv;

	@BindView(R.id.backTv_BackBtnView) TextView backTv;
	@BindView(R.id.passwordErrorTv_PasswordLibraryDlgFrag) TextView passwordErrorTv;
	
	@BindView(R.id.passwordCl_PasswordLibraryDlgFrag) ConstraintLayout passwordCl;
	@BindView(R.id.passwordTv_PasswordLibraryDlgFrag) TextView passwordTv;
	@BindView(R.id.passwordCursorV_PasswordLibraryDlgFrag) View passwordCursorV;
	@BindView(R.id.passwordHintTv_PasswordLibraryDlgFrag) TextView passwordHintTv;

	@BindView(R.id.enterBtnCl_PasswordLibraryDlgFrag) ConstraintLayout enterBtnCl;
	@BindView(R.id.enterIv_PasswordLibraryDlgFrag) ImageView enterIv;
	@BindView(R.id.enterTv_PasswordLibraryDlgFrag) TextView enterTv;
	@BindView(R.id.backBtnCl_BackBtnView) ConstraintLayout backBtnCl;
	@BindView(R.id.backIv_BackBtnView) ImageView backIv;

	@BindView(R.id.timeTv_HeaderView) TimeTextView timeTv;
	
	@BindView(R.id.keyboardDigitCl) ConstraintLayout keyboardDigitCl;
	@BindView(R.id.kbDigit1Tv) TextView kbDigit1Tv;
	@BindView(R.id.kbDigit2Tv) TextView kbDigit2Tv;
	@BindView(R.id.kbDigit3Tv) TextView kbDigit3Tv;
	@BindView(R.id.kbDigit4Tv) TextView kbDigit4Tv;
	@BindView(R.id.kbDigit5Tv) TextView kbDigit5Tv;
	@BindView(R.id.kbDigit6Tv) TextView kbDigit6Tv;
	@BindView(R.id.kbDigit7Tv) TextView kbDigit7Tv;
	@BindView(R.id.kbDigit8Tv) TextView kbDigit8Tv;
	@BindView(R.id.kbDigit9Tv) TextView kbDigit9Tv;
	@BindView(R.id.kbDigit0Tv) TextView kbDigit0Tv;
	@BindView(R.id.kbDeleteCl) ConstraintLayout kbDeleteCl;
	@BindView(R.id.kbEnterCl) ConstraintLayout kbEnterCl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_password_library, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// With no listener, nothing is reported; the listener is nulled after the first report, so
		// a later dismiss reports nothing.
		if (listener == null) {
			super.onDismiss(dialog);
			return;
		}
		
		// Passes password only when it equals the stored passcode, else an empty string. Example:
		// stored "1234", entered "1243", then login-without-password chosen: listener gets "" and
		// false.
		listener.onPasswordLibraryDlgResult(this.password.contentEquals(this.passwordStart) ? this.password : "", withPassword);
		listener = null;
			
		super.onDismiss(dialog);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Dialog dlg = getDialog();
		// Without a dialog, all setup below is skipped and the state fields keep their defaults.
		if (dlg == null)
			return;

		// Transparent, full-screen window; the soft keyboard stays hidden because input comes from
		// the digit grid.
		Objects.requireNonNull(dlg.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setBlur(dlg.getWindow());
		
		timeTv.setAct(getActivity());

		// State is reset each time the view is created, starting with focus on the grid.
		activeUI = KB_UI;
		withPassword = true;
		nextPos = 0;
		linePos = 0;
		columnPos = 0;
		passwordList = new ArrayList<>();
		kbDigitList = new ArrayList<>();

		// The first tick flips timerFlag to true and hides the cursor; it shows on every second
		// tick.
		timerFlag = false;
		startTimer();
		
		// Marks all three areas inactive so that setPasswordFieldActive at the end leaves only the
		// grid highlighted.
		clearButtons();
		
		passwordCapTv.setText(getStringUI(R.string.passcode));
		titleTv.setText(getStringUI(R.string.enter_passcode_for_library));
		enterTv.setText(getStringUI(R.string.login_without_password));
		passwordHintTv.setText(getStringUI(R.string.enter_passcode));
		backTv.setText(getStringUI(R.string.back));
		
		this.password = "";
		// checkPasswordError calls contentEquals on this value, so it must be non-null once four
		// digits are checked.
		this.passwordStart = Project.getProject().getDBManager().getPasswordMain();
		L.log(TAG, "onViewCreated(): password start loaded", "Passwords", 1);
		
		Utils.initKeyboardDigit(kbDigitList, kbDigit1Tv, kbDigit2Tv, kbDigit3Tv, kbDigit4Tv, kbDigit5Tv, kbDigit6Tv, kbDigit7Tv, kbDigit8Tv, kbDigit9Tv, kbDigit0Tv, kbDeleteCl, kbEnterCl);
		Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
		passwordErrorTv.setVisibility(View.GONE);
		passwordCursorV.setVisibility(View.GONE);
		passwordHintTv.setVisibility(View.VISIBLE);

		setPasswordFieldActive();
	}

	@Override
	public void onLeftKeyUp(KeyEvent event) {
		if (activeUI == KB_UI) {
			// Columns wrap: left from column 0 goes to column 2.
			nextPos = columnPos - 1;
			if (nextPos >= 0)
				columnPos = nextPos;
			else
				columnPos = 2;
			Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
		}
	}

	@Override
	public void onRightKeyUp(KeyEvent event) {
		if (activeUI == KB_UI) {
			// Right from column 2 wraps to column 0.
			nextPos = columnPos + 1;
			if (nextPos <= 2)
				columnPos = nextPos;
			else
				columnPos = 0;
			Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
		}
	}

	@Override
	public void onUpKeyUp(KeyEvent event) {
		if (activeUI == KB_UI) {
			// Up from row 0 does nothing; focus leaves the grid only through the back key.
			nextPos = linePos - 1;
			if (nextPos >= 0)
				linePos = nextPos;
			else
				return;
			Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
		}
		else
			if (activeUI == ENTER_UI) {
				setEnterBtnInactive();
				setPasswordFieldActive();
			}
			else
				if (activeUI == BACK_UI) {
					// Up from the back button moves focus to the enter button.
					setBackBtnInactive();
					setEnterBtnActive();
				}
	}

	@Override
	public void onDownKeyUp(KeyEvent event) {
		// Down from the back button is ignored.
		if (activeUI == ENTER_UI) {
			L.log(TAG, "onDownKeyUp(): UP : ENTER_UI -> BACK_UI", "Passwords");
			setEnterBtnInactive();
			setBackBtnActive();
		}
		else
			if (activeUI == KB_UI) {
				nextPos = linePos + 1;
				// Down stops at row 3, the last grid row.
				if (nextPos <= 3)
					linePos = nextPos;
				else
					return;
				Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
			}
	}

	@Override
	public void onCenterKeyUp(KeyEvent event) {
		if (activeUI == KB_UI) {
			// Redraws the plain highlight to undo the pressed look set in onCenterKeyDown, then
			// acts on the key under it.
			Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
			onKbDigitPressKey(Utils.getKeyboardDigit(kbDigitList, columnPos, linePos));
		}
		else
			if (activeUI == BACK_UI) {
				dismiss();
			}
			else
				if (activeUI == ENTER_UI) {
					// Same effect as clicking the enter button: the listener gets "" and false.
					withPassword = false;
					this.dismiss();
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
		// Back on the grid moves focus to the enter button; back from either button closes the
		// dialog.
		if (activeUI == KB_UI) {
			setPasswordFieldInactive();
			setEnterBtnActive();
		}
		else {
			dismiss();
		}
	}

	/**
	 * key is "enter", "delete" or a digit's text from the grid. Example: typing 1, 2, 3 and 4 runs
	 * applyPassword on the fourth digit.
	 */
	private void onKbDigitPressKey(String key) {
		if (key.contentEquals("enter")) {
			applyPassword();
			return;
		}
		
		if (key.contentEquals("delete")) {
			// Delete with nothing entered only shows the hint again.
			if (passwordList.isEmpty()) {
				passwordHintTv.setVisibility(View.VISIBLE);
				return;
			}
			
			this.passwordList.remove(this.passwordList.size() - 1);
			passwordHintTv.setVisibility(this.passwordList.isEmpty() ? View.VISIBLE : View.GONE);
			// Removing the last digit runs checkPasswordError, which shows the length error
			// because 0 is less than 4.
			if (this.passwordList.isEmpty() == true)
				checkPasswordError();
			updatePasswordTv();
		}
		else {
			this.passwordList.add(key);
			// After a failed four-digit check the list stays full, so a fifth digit is added and
			// removed here; the user must delete first.
			if (passwordList.size() > 4) {
				this.passwordList.remove(this.passwordList.size() - 1);
				return;
			}
		
			passwordHintTv.setVisibility(View.GONE);
		
			if (this.passwordList.size() == 4) {
				applyPassword();
				return;
			}
			
			updatePasswordTv();
		}
	}

	String password;
	String passwordStart;
	/**
	 * Returns true only when the entered digits equal the stored passcode; shorter input gets a
	 * length error and other input a mismatch error.
	 */
	private boolean checkPasswordError() {
		String password = getPassword();
		
		if (password.length() < 4) {
			passwordErrorTv.setText(getStringUI(R.string.passcode_error));
			passwordErrorTv.setVisibility(View.VISIBLE);
			return false;
		}
		else
			if (passwordStart.contentEquals(password) == false) {
				passwordErrorTv.setText(getStringUI(R.string.passcode_error2));
				passwordErrorTv.setVisibility(View.VISIBLE);
				return false;
			}
		else
			passwordErrorTv.setVisibility(View.GONE);
		
		return true;
	}
	
	private String getPassword() {
		// Joins the digits in entry order, for example ["1","2"] gives "12".
		StringBuilder res = new StringBuilder("");
		
		for (String digit : passwordList)
			res.append(digit);
		
		return res.toString();
	}
	
	private void updatePasswordTv() {
		String result = getPassword();
		// Shows the code masked by Utils.getStars.
		passwordTv.setText(Utils.getStars(result));
	}
	
	private void applyPassword() {
		// Stored before the check so onDismiss can compare it again; a failed attempt leaves it
		// set, but onDismiss then reports "".
		password = getPassword();
		
		if (!checkPasswordError()) {
			updatePasswordTv();
			return;
		}

		dismiss();
	}
	
	private void setPasswordFieldActive() {
		// Every return to the grid puts the highlight back at row 0, column 0.
		activeUI = KB_UI;
		linePos = 0;
		columnPos = 0;
		Utils.setKeyboardDigit(kbDigitList, columnPos, linePos);
		passwordCl.setBackground(getDrawable(R.drawable.et_active_bg));
		keyboardDigitCl.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Leaves activeUI unchanged; callers set the next focused area.
	 */
	private void setPasswordFieldInactive() {
		passwordCl.setBackground(getDrawable(R.drawable.et_inactive_bg));
		keyboardDigitCl.setVisibility(View.GONE);
	}
	
	private void setEnterBtnActive() {
		activeUI = ENTER_UI;
		setActiveBtnImage(enterBtnCl, enterIv, R.drawable.ic_library_lwp_white);
	}
	
	private void setEnterBtnInactive() {
		setInactiveBtnImage(enterBtnCl, enterIv, R.drawable.ic_library_lwp_blue);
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
		setEnterBtnInactive();
		setBackBtnInactive();
	}
	
	boolean timerFlag;
	Timer timer;
	// Blinks the password cursor while the digit keyboard is active
	private void startTimer() {
		// Cancels any running timer so only one blinks the cursor.
		if (timer != null)
			stopTimer();
		
		timer = new Timer();
		// TimerTask runs on the Timer's thread, so view work is posted with runOnUiThread; first
		// tick after 100 ms, then every 600 ms.
		timer.schedule(new TimerTask() { 
			@Override
			public void run() {
				// A cancel can race with a tick already queued.
				if (timer == null) // was canceled in meantime
					return;

				Activity act = getActivity();
				if (act == null)
					return;

				act.runOnUiThread(() -> { 
					// The views are null once unbound, so the timer stops itself.
					if (passwordCursorV == null) {
						stopTimer();
						return;
					}
					
					// The cursor is hidden whenever focus is off the grid.
					if (activeUI != KB_UI) {
						passwordCursorV.setVisibility(View.GONE);
						return;
					}
					
					if (timerFlag) {
						timerFlag = false;
						passwordCursorV.setVisibility(View.VISIBLE);
					}
					else {
						timerFlag = true;
						passwordCursorV.setVisibility(View.GONE);
					}
				});
			}
		}, 100, 600);
	}
	
	private void stopTimer() {
		if (timer == null)
			return;
		
		timer.cancel();
		timer = null;
	}
	
	@OnClick(R.id.enterBtnCl_PasswordLibraryDlgFrag)
	void onEnterBtnClClick() {
		
		// Same path as the center key on the enter button.
		withPassword = false;
		this.dismiss();
	}
	
	@OnClick(R.id.backBtnCl_BackBtnView)
	void onBackBtnClClick() {
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Restarts the cursor blink and the clock stopped in onStop while the views are still bound.
		if (passwordCursorV != null && timer == null) {
			startTimer();
			timeTv.startTimer();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Stops the cursor blink and the clock; onStart restarts both if the views are still
		// bound.
		stopTimer();
		timeTv.stopTimer();
	}
}
