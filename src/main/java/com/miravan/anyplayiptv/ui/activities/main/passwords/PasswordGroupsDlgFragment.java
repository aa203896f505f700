/*
 * Shows a dialog that locks or unlocks one channel group with a password, driven by remote-control
 * keys. newInstance puts the group name, a start flag and the result listener in static fields,
 * which the instance reads later. onViewCreated loads the group and main passwords through
 * setPasswordBtn. A center-key release on the password button then either locks the group
 * (setCreatePassword) or unlocks it (removePassword). When isNeedPasswordMain returns true, a
 * PasswordDlgFragment is shown first and onPasswordDlgResult finishes the action. Each finished
 * action dismisses the dialog, and onDismiss tells the listener whether the group password differs
 * from the one loaded at start.
 */
package com.miravan.anyplayiptv.ui.activities.main.passwords;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.Objects;

@SuppressWarnings({"UnnecessaryLocalVariable", "ConstantConditions"})
public class PasswordGroupsDlgFragment extends BaseDialogFragment {
    public static final String PASSWORD_GROUPS_DLG_TAG = "PasswordGroupsDlg";
    @BindView(R.id.chanelTv_PasswordGroupsDlgFrag) TextView chanelTv;
    @BindView(R.id.setPasswordBtnCl_PasswordGroupsDlgFrag) ConstraintLayout setPasswordBtnCl;
    @BindView(R.id.setPasswordIv_PasswordGroupsDlgFrag) ImageView setPasswordIv;
    @BindView(R.id.setPasswordBtnTv_PasswordGroupsDlgFrag) TextView setPasswordBtnTv;
    @BindView(R.id.backBtnCl_BackBtnView) ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView) ImageView backIv;
    @BindView(R.id.timeTv_HeaderView) TimeTextView timeTv;
    @BindView(R.id.backTv_BackBtnView) TextView backTv;
    // The two focus states moved between by the up and down keys; activeUI holds one of them.
    public final static int BACK_UI = 1;
    public final static int PASSWORD_UI = 2;
    // Static so newInstance can hand values to the instance before it exists; each newInstance
    // call overwrites them for any open dialog.
    static String groupName;
    private static IPasswordGroupsDlgFragment listener;
    // The group password captured in onViewCreated, compared with the final password in onDismiss.
    String passwordStart;
    String password;
    String passwordMain;
    // Set in onCreate and cleared by the first down-key press or center-key release; while set,
    // the first center release is ignored unless constructorFlag is true.
    boolean startFlag;
    // Records which action awaits the PasswordDlgFragment result: true locks the group with the
    // main password, false unlocks it.
    boolean isPasswordSet;
    int activeUI;

    static boolean constructorFlag;

    // Parameters are passed through static fields rather than fragment arguments, so they must be
    // set before the fragment is shown.
    public static PasswordGroupsDlgFragment newInstance(String chanel, boolean flag, IPasswordGroupsDlgFragment l) {
        groupName = chanel;
        constructorFlag = flag;
        listener = l;
        PasswordGroupsDlgFragment fragment = new PasswordGroupsDlgFragment();
        return fragment;
    }

    public interface IPasswordGroupsDlgFragment {
        void onPasswordGroupsDlgResult(String group, boolean flag, String password);
    }

    public PasswordGroupsDlgFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startFlag = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_password_groups, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle s) {
        super.onViewCreated(v, s);
        Dialog dlg = getDialog();
        if (dlg == null) return;
        Objects.requireNonNull(dlg.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBlur(dlg.getWindow());
        timeTv.setAct(getActivity());
        backTv.setText(getStringUI(R.string.back));
        chanelTv.setText(Utils.getString("%s: %s", getStringUI(R.string.group), groupName));
        // The dialog opens with focus on the password button and the back button inactive.
        activeUI = PASSWORD_UI;
        setActiveBtnCl(setPasswordBtnCl);
        // Passing false loads both passwords and updates the button without ever applying a lock
        // automatically.
        setPasswordBtn(false);
        // Taken after setPasswordBtn so the snapshot equals the group password read from the
        // database.
        passwordStart = password;
        isPasswordSet = false;
        L.log(PASSWORD_GROUPS_DLG_TAG, "onViewCreated(): password set = " + !isEmpty(password) + " : " + groupName, "Passwords", 1);
    }

    @OnClick(R.id.setPasswordBtnCl_PasswordGroupsDlgFrag)
    void onSetPasswordBtnClClick() {
    }

    // Three cases: with no main password, the user is sent to create one; when isNeedPasswordMain
    // returns true, the password dialog verifies first; otherwise the group is locked at once with
    // the main password.
    private void setCreatePassword() {
        if (isEmpty(passwordMain))
            createPassword();
        else if (Project.getProject().getDBManager().isNeedPasswordMain()) {
            isPasswordSet = true;
            showPasswordDlg();
        }else
            setPassword();
    }

    // A locked group stores the main password itself as its group password.
    private void setPassword() {
        password = passwordMain;
        updatePassword();
    }

    private void deletePassword() {
        password = "";
        updatePassword();
    }

    // Writes the group password, calls setPasswordMainTime, then dismisses, which triggers the
    // listener report in onDismiss.
    private void updatePassword() {
        Project.getProject().getDBManager().setPasswordGroup(groupName, password);
        Project.getProject().getDBManager().setPasswordMainTime();
        dismiss();
    }

    public void createPassword() {
        FragmentActivity act = getActivity();
        if (act == null) return;
        CreatePasswordDlgFragment.ICreatePasswordDlgFragment l = this::onCreatePasswordDlgResult;
        // When the create dialog reports back, onCreatePasswordDlgResult reloads with flag true,
        // so if a main password now exists the group is locked straight away.
        CreatePasswordDlgFragment dlgFragment = CreatePasswordDlgFragment.newInstance(0, groupName, true, l);
        dlgFragment.show(act.getSupportFragmentManager(), "CreatePasswordDlgFragment");
    }

    private void onCreatePasswordDlgResult(int code) {
        setPasswordBtn(true);
    }

    // Returns early if the views are unbound. Example: an empty group password and main password
    // "1234" show the inactive icon and passcode_block text, and with flag true the group is then
    // locked with "1234".
    private void setPasswordBtn(boolean flag) {
        if (this.setPasswordIv == null || this.setPasswordBtnTv == null) return;
        password = Project.getProject().getDBManager().getPasswordGroup(groupName);
        passwordMain = Project.getProject().getDBManager().getPasswordMain();
        if (isEmpty(password)) {
            setPasswordIv.setImageDrawable(getDrawable(R.drawable.ic_password_inactive_white));
            setPasswordBtnTv.setText(getStringUI(isEmpty(passwordMain) ? R.string.create_password : R.string.passcode_block));
            if (flag && !isEmpty(passwordMain))
                setPassword();
        }
        else {
            setPasswordIv.setImageDrawable(getDrawable(R.drawable.ic_password_active_white));
            setPasswordBtnTv.setText(getStringUI(R.string.passcode_unblock));
        }
    }

    // Mirrors setCreatePassword for unlocking: it verifies first when required, otherwise it
    // clears the group password and closes.
    private void removePassword() {
        if (Project.getProject().getDBManager().isNeedPasswordMain()) {
            isPasswordSet = false;
            showPasswordDlg();
        }
        else {
            password = "";
            Project.getProject().getDBManager().setPasswordGroup(groupName, "");
            dismiss();
        }
    }

    public void showPasswordDlg() {
        FragmentActivity act = getActivity();
        if (act == null || act.isDestroyed() || act.isFinishing()) return;
        PasswordDlgFragment.IPasswordDlgFragment l = this::onPasswordDlgResult;
        PasswordDlgFragment fragment = PasswordDlgFragment.newInstance(0, groupName, PASSWORD_GROUPS_DLG_TAG, l);
        fragment.show(act.getSupportFragmentManager(), "PasswordDlgFragment");
    }

    // The parameter shadows the password field and is only checked for emptiness: an empty result
    // closes without any change, otherwise isPasswordSet chooses between locking and unlocking.
    private void onPasswordDlgResult(int code, String password) {
        if (isEmpty(password))
            dismiss();
        else if (isPasswordSet)
            setPassword();
        else
            deletePassword();
    }

    @Override
    public void onUpKeyUp(KeyEvent event) {
        // Up only moves focus from back to the password button; it does nothing when the password
        // button already has focus.
        if (activeUI == BACK_UI) {
            activeUI = PASSWORD_UI;
            setInactiveBackBtn(backBtnCl, backIv);
            setActiveBtnCl(setPasswordBtnCl);
        }
    }

    @Override
    public void onDownKeyDown(KeyEvent event) {
        if (startFlag) {
            startFlag = false;
        }
    }

    @Override
    public void onDownKeyUp(KeyEvent event) {
        if (activeUI == PASSWORD_UI) {
            activeUI = BACK_UI;
            setActiveBackBtn(backBtnCl, backIv);
            setInactiveBtnCl(setPasswordBtnCl);
        }
    }

    @Override
    public void onCenterKeyDown(KeyEvent event) {
    }

    @Override
    public void onCenterKeyUp(KeyEvent event) {
        if (startFlag) {
            startFlag = false;
            if (!constructorFlag) return;
        }
        // On the password button, the current group password picks the action: empty means lock or
        // create, non-empty means unlock.
        if (activeUI == BACK_UI)
            dismiss();
        else if (activeUI == PASSWORD_UI) {
            if (isEmpty(password))
                setCreatePassword();
            else
                removePassword();
        }
    }

    @Override
    public void onBackKeyUp(KeyEvent event) {
        onBackPressed();
    }

    private void onBackPressed() {
        dismiss();
    }

    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // With no listener, the dialog just closes without comparing passwords.
        if (listener == null) {
            super.onDismiss(dialog);
            return;
        }
        // True when the password changed, for example loaded as "" and locked with main password
        // "1234".
        boolean value = !passwordStart.contentEquals(password);
        listener.onPasswordGroupsDlgResult(groupName, value, password);
        // Clearing the listener ensures the result is reported only once.
        listener = null;
        super.onDismiss(dialog);
    }

}
