/*
 * Shows a form to change a password: a current-password field, a new-password field, a create
 * button and a back button, all moved between with remote keys. activeUI holds one of four states.
 * Down walks current → new → create → back, up walks back the other way, and left or back jumps to
 * the back button. Create accepts a non-empty new password. When id is 0 and a channels password
 * is stored, the current field must match it, and the new value then replaces the preference.
 * spaceCl is hidden only while the new-password field has focus.
 */
package com.miravan.anyplayiptv.ui.activities.main.passwords;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;

public class EditPasswordFragment extends BaseFragment {
    /**
     * Prefix passed to every log call in this class.
     */
    public static final String N = "EditPassword: ";

    /**
     * Focus states stored in activeUI; the values only need to differ from each other.
     */
    public static final int BACK_UI = 1;
    public static final int PASSWORD_UI = 2;
    public static final int NEW_PASSWORD_UI = 3;
    public static final int CREATE_UI = 4;

    int activeUI;

    MainActivity act;

    String title;
    /**
     * id 0 selects the stored channels password, both for the match check and for saving.
     */
    int id;
    String name;
    /**
     * The value the current field is checked against; it is "" for nonzero ids, which skips the
     * check.
     */
    String password;
    String newPassword;

    @BindView(R.id.titleTv_EditPasswordFrag) TextView titleTv;
    @BindView(R.id.passwordEt_EditPasswordFrag) EditText passwordEt;
    @BindView(R.id.spaceCl_EditPasswordFrag) ConstraintLayout spaceCl;
    @BindView(R.id.newPasswordEt_EditPasswordFrag) EditText newPasswordEt;
    @BindView(R.id.createBtnCl_EditPasswordFrag) ConstraintLayout createBtnCl;
    @BindView(R.id.createIv_EditPasswordFrag) ImageView createIv;
    @BindView(R.id.backBtnCl_BackBtnView) ConstraintLayout backBtnCl;
    @BindView(R.id.backTv_BackBtnView) TextView backTv;
    @BindView(R.id.backIv_BackBtnView) ImageView backIv;
    @BindView(R.id.timeTv_HeaderView) TextView timeTv;

    public EditPasswordFragment() {}

    public EditPasswordFragment(String title, int id, String name) {
        this.title = title;
        this.id = id;
        this.name = name;
        // Kept in the arguments too, so a fragment the system recreates gets them back in onCreate.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("id", id);
        args.putString("name", name);
        setArguments(args);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the constructor values, because a recreated fragment gets only its arguments
        // back.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            id = getArguments().getInt("id");
            name = getArguments().getString("name");
        }
        if (IConstants.SL_OI) log(N, "onCreate()");
        // The cast throws ClassCastException unless the host activity is a MainActivity.
        act = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_password, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (IConstants.SL_OI) log(N, "onViewCreated()");

        // Clears FLAG_LAYOUT_NO_LIMITS so the window stays inside the screen bounds while the form
        // is shown.
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        activeUI = PASSWORD_UI;
        act.updateDateTimeUI();

        titleTv.setText(title);
        // Reset each time the view is built, so a recreated view starts without a new password.
        newPassword = "";
        if (id != 0) password = "";
        else password = Utils.getStringPref("password_on_channels_ui");

        // Focus and the keyboard start on the current-password field.
        setActivePasswordEt();
    }



    // KEYS
    @Override
    public void onLeftKeyUp() {
        // From any other control, left jumps to back; when back is already selected it does
        // nothing.
        super.onLeftKeyUp();
        if (activeUI == BACK_UI) {
            log(N, "onLeftKeyUp(): LEFT : activeUI = BACK_UI -> return");
            return;
        }
        log(N, "onLeftKeyUp(): LEFT : ? -> BACK_UI");
        activeUI = BACK_UI;
        setActiveBackBtn(backBtnCl, backIv);
        clearButtons();
    }

    /**
     * Right only leaves the back button, landing on create.
     */
    @Override
    public void onRightKeyUp() {
        super.onRightKeyUp();
        if (activeUI == BACK_UI) {
            log(N, "onRightKeyUp(): RIGHT : BACK_UI -> CREATE_UI()");
            setInactiveBackBtn(backBtnCl, backIv);
            setActiveCreateBtn();
        }
    }

    @Override
    public void onUpKeyUp() {
        super.onUpKeyUp();
        if (activeUI == BACK_UI) {
            log(N, "onUpKeyUp(): UP : BACK_UI -> backToButtons()");
            setInactiveBackBtn(backBtnCl, backIv);
            setActiveCreateBtn();
        }
        else if (activeUI == CREATE_UI) {
            log(N, "onUpKeyUp(): UP : CREATE_UI -> NEW_PASSWORD_UI");
            activeUI = NEW_PASSWORD_UI;
            setActiveNewPasswordEt();
            // Dims the create button after focus has moved up to the new-password field.
            setInactiveBtnImage(createBtnCl, createIv, R.drawable.ic_arrow_selected_blue);
        }
        else if (activeUI == NEW_PASSWORD_UI) {
            log(N, "onUpKeyUp(): UP : NEW_PASSWORD_UI -> PASSWORD_UI");
            // Up from the new password returns to the current field, and the spacer shows again.
            setInactiveNewPasswordEt();
            setActivePasswordEt();
        }
    }

    @Override
    public void onDownKeyUp() {
        super.onDownKeyUp();
        // Each step down deactivates the control being left before activating the next one, so
        // only one field has focus at a time.
        if (activeUI == PASSWORD_UI) {
            log(N, "onDownKeyUp(): DOWN : PASSWORD_UI -> NEW_PASSWORD_UI");
            setInactivePasswordEt();
            setActiveNewPasswordEt();
        }
        else if (activeUI == NEW_PASSWORD_UI) {
            log(N, "onDownKeyUp(): DOWN : NEW_PASSWORD_UI -> CREATE_UI");
            setInactiveNewPasswordEt();
            setActiveCreateBtn();
        }
        else if (activeUI == CREATE_UI) {
            log(N, "onDownKeyUp(): DOWN : CREATE_UI -> BACK_UI");
            activeUI = BACK_UI;
            setActiveBackBtn(backBtnCl, backIv);
            clearButtons();
        }

    }

    @Override
    public void onCenterKeyUp() {
        super.onCenterKeyUp();
        if (activeUI == BACK_UI) {
            log(N, "onCenterKeyUp(): CENTER : BACK_UI : back()");
            back(act);
        }
        else if (activeUI == CREATE_UI) {
            log(N, "onCenterKeyUp(): CENTER : CREATE_UI ->");
            String newPassword = newPasswordEt.getText().toString();
            if (isEmpty(newPassword)) return;

            // Example: stored "1234" with "1234" typed in the current field passes, while "12"
            // returns and saves nothing. With no stored password, or any id other than 0, the
            // current field is not checked.
            if (id == 0 && password != null && !password.isEmpty()
                    && !password.equals(passwordEt.getText().toString())) return;

            this.newPassword = newPassword;
            // Only id 0 writes the preference; other ids just close.
            if (id == 0) Utils.putStringPref("password_on_channels_ui", newPassword);

            back(act);
        }
    }

    @Override
    public void onBackKeyUp() {
        super.onBackKeyUp();
        // The first back press from any other control only moves focus to the back button, and a
        // second press leaves.
        if (activeUI == BACK_UI) {
            log(N, "onBackKeyUp(): BACK : BACK_UI -> back()");
            back(act);
        }
        else {
            log(N, "onBackKeyUp(): ? -> BACK_UI");
            activeUI = BACK_UI;
            setActiveBackBtn(backBtnCl, backIv);
            clearButtons();
        }
    }



    // ONCLICKS
    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
    }

    @OnClick(R.id.createBtnCl_EditPasswordFrag)
    void onCreateBtnClick() {
    }

    /**
     * Done on the current field moves to the new-password field; returning true consumes the
     * action.
     */
    @OnEditorAction(R.id.passwordEt_EditPasswordFrag)
    boolean onPasswordEtDone() {
        log(N, "onPasswordEtDone()");
        setInactivePasswordEt();
        setActiveNewPasswordEt();
        return true;
    }

    /**
     * Done on the new-password field moves to create.
     */
    @OnEditorAction(R.id.newPasswordEt_EditPasswordFrag)
    boolean onNewPasswordEtDone() {
        log(N, "onNewPasswordEtDone()");
        setInactiveNewPasswordEt();
        setActiveCreateBtn();
        return true;
    }



    // BUTTON FOCUSED
    private void setActivePasswordEt() {
        // Sets activeUI itself, so callers only deactivate the control they are leaving.
        activeUI = PASSWORD_UI;
        passwordEt.requestFocus();
        showKeyboard(passwordEt);
        passwordEt.setBackground(getDrawable(R.drawable.et_active_bg));
    }

    private void setInactivePasswordEt() {
        // The field is passed as the reference view for hiding the keyboard before its focus is
        // cleared.
        hideKeyboard(passwordEt);
        passwordEt.clearFocus();
        passwordEt.setBackground(getDrawable(R.drawable.et_inactive_bg));
    }

    private void setActiveNewPasswordEt() {
        activeUI = NEW_PASSWORD_UI;
        // spaceCl is GONE only while this field is active, and setInactiveNewPasswordEt shows it
        // again.
        spaceCl.setVisibility(View.GONE);
        newPasswordEt.requestFocus();
        showKeyboard(newPasswordEt);
        newPasswordEt.setBackground(getDrawable(R.drawable.et_active_bg));
    }

    private void setInactiveNewPasswordEt() {
        spaceCl.setVisibility(View.VISIBLE);
        hideKeyboard(newPasswordEt);
        newPasswordEt.clearFocus();
        newPasswordEt.setBackground(getDrawable(R.drawable.et_inactive_bg));
    }

    private void setActiveCreateBtn() {
        // Only restyles create; any field left behind has to be deactivated by the caller first.
        activeUI = CREATE_UI;
        setActiveBtnImage(createBtnCl, createIv, R.drawable.ic_arrow_selected_white);
    }

    /**
     * Called whenever focus jumps to back; it resets both fields and create, and leaves the back
     * button's styling to the caller.
     */
    private void clearButtons() {
        log(N, "clearButtons()");
        setInactivePasswordEt();
        setInactiveNewPasswordEt();
        setInactiveBtnImage(createBtnCl, createIv, R.drawable.ic_arrow_selected_blue);
    }

    @Override
    public void updateTimeUI(String time) {
        super.updateTimeUI(time);
        // timeTv is null before binding and after unbind, so late clock updates are skipped.
        if(timeTv == null) return;
        timeTv.setText(time);
    }
}
