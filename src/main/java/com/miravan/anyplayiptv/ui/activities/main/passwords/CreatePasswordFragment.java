/*
 * Shows one password field with a create button and a back button, and moves between them with
 * remote-control key events rather than touch. The field activeUI records which control has focus.
 * Each key handler reads it, moves focus, and restyles the views to match. Focus starts on the
 * field when the view is created. Pressing center on the create button takes the typed text,
 * writes it to the "password_on_channels_ui" preference when id is 0, and leaves through
 * back(act).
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

public class CreatePasswordFragment extends BaseFragment {
    /**
     * Prefix passed to every log call in this class.
     */
    public static final String N = "CreatePassword: ";
    /**
     * Focus states stored in activeUI; the values only need to differ from each other.
     */
    public static final int BACK_UI = 1;
    public static final int ET_UI = 2;
    public static final int CREATE_UI = 3;

    MainActivity act;

    /**
     * Holds BACK_UI, ET_UI or CREATE_UI, and each key handler branches on it.
     */
    int activeUI;

    String title;
    /**
     * When id is 0, the saved channels password is loaded when the view is built and written on
     * create. Any other id starts password as "" and writes nothing.
     */
    int id;
    String name;
    String backFragment;
    String password;

    @BindView(R.id.titleTv_CreatePasswordFrag) TextView titleTv;
    @BindView(R.id.passwordEt_CreatePasswordFrag) EditText passwordEt;
    @BindView(R.id.createBtnCl_CreatePasswordFrag) ConstraintLayout createBtnCl;
    @BindView(R.id.createIv_CreatePasswordFrag) ImageView createIv;
    @BindView(R.id.backBtnCl_BackBtnView) ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView) ImageView backIv;
    @BindView(R.id.timeTv_HeaderView) TextView timeTv;

    public CreatePasswordFragment() {}

    public CreatePasswordFragment(String title, int id, String name, String backFragment) {
        this.title = title;
        this.id = id;
        this.name = name;
        this.backFragment = backFragment;
        // Kept in the arguments too, so a fragment the system recreates gets them back in onCreate.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("id", id);
        args.putString("name", name);
        args.putString("backFragment", backFragment);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the constructor values, because after recreation only the arguments still hold
        // them and the fields start at their defaults.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            id = getArguments().getInt("id");
            name = getArguments().getString("name");
            backFragment = getArguments().getString("backFragment");
        }
        if (IConstants.SL_OI) log(N, "onCreate()");
        // The cast throws ClassCastException unless the host activity is a MainActivity; act is
        // then used for window flags, the clock and back navigation.
        act = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_create_password, container, false);
        // The binding is stored in the inherited unbinder field so it can be released later.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (IConstants.SL_OI) log(N, "onViewCreated()");

        // Clears FLAG_LAYOUT_NO_LIMITS, so the window is again laid out inside the screen bounds
        // while this form is shown.
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        activeUI = ET_UI;
        act.updateDateTimeUI();

        titleTv.setText(title);
        // Example: id 0 loads the stored channels password, while id 5 starts with "".
        if (id != 0) password = "";
        else password = Utils.getStringPref("password_on_channels_ui");

        // Gives the field focus and opens the keyboard, and also sets activeUI to ET_UI.
        etFocused();
    }



    // KEYS
    @Override
    public void onLeftKeyUp() {
        // From the field or the create button, left jumps straight to back; when back is already
        // selected it does nothing.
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
     * Right only does something from the back button, and it lands on create rather than on the
     * field.
     */
    @Override
    public void onRightKeyUp() {
        super.onRightKeyUp();
        if (activeUI == BACK_UI) {
            log(N, "onRightKeyUp(): RIGHT : BACK_UI -> backToButtons()");
            activeUI = CREATE_UI;
            setInactiveBackBtn(backBtnCl, backIv);
            setActiveBtnImage(createBtnCl, createIv, R.drawable.ic_arrow_selected_white);
        }
    }

    /**
     * Up walks back → create → field; when the field has focus, up does nothing.
     */
    @Override
    public void onUpKeyUp() {
        super.onUpKeyUp();
        if (activeUI == BACK_UI) {
            log(N, "onUpKeyUp(): UP : BACK_UI -> backToButtons()");
            activeUI = CREATE_UI;
            setInactiveBackBtn(backBtnCl, backIv);
            setActiveBtnImage(createBtnCl, createIv, R.drawable.ic_arrow_selected_white);
        }
        else if (activeUI == CREATE_UI) {
            log(N, "onUpKeyUp(): UP : CREATE_UI -> ET_UI");
            etFocused();
        }
    }

    /**
     * Down walks field → create → back; when back has focus, down does nothing.
     */
    @Override
    public void onDownKeyUp() {
        super.onDownKeyUp();
        if (activeUI == ET_UI) {
            log(N, "onDownKeyUp(): DOWN : ET_UI -> ");
            createBtnFocused();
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
            // This local shadows the password field, which is assigned only after the empty check
            // passes.
            String password = passwordEt.getText().toString();
            // Empty input keeps the fragment open and saves nothing.
            if (isEmpty(password)) return;

            this.password = password;
            // Only id 0 writes the preference; other ids just close.
            if (id == 0) Utils.putStringPref("password_on_channels_ui", password);

            closeFragment();
        }
    }

    /**
     * The first back press from the field or the create button only moves focus to the back
     * button. A second press closes the fragment, so leaving takes two presses unless back is
     * already selected.
     */
    @Override
    public void onBackKeyUp() {
        super.onBackKeyUp();
        if (activeUI == BACK_UI)  {
            log(N, "onBackKeyUp(): BACK : BACK_UI -> back()");
            closeFragment();
        }
        else {
            log(N, "onBackKeyUp(): ? -> BACK_UI");
            activeUI = BACK_UI;
            setActiveBackBtn(backBtnCl, backIv);
            clearButtons();
        }
    }

    private void closeFragment() {
        log(N, "closeFragment()");
        back(act);
    }



    // ONCLICKS
    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {

    }

    @OnClick(R.id.createBtnCl_CreatePasswordFrag)
    void onCreateBtnClClick() {

    }

    /**
     * Runs on the keyboard's editor action and moves focus to the create button; returning true
     * marks the action as consumed.
     */
    @OnEditorAction(R.id.passwordEt_CreatePasswordFrag)
    boolean onPasswordEtDone() {
        log(N, "onPasswordEtDone()");
        createBtnFocused();
        return true;
    }



    // BUTTON FOCUSED
    private void etFocused() {
        // Used at start and on up from create; it dims the create button and styles the field as
        // active.
        activeUI = ET_UI;
        setInactiveBtnImage(createBtnCl, createIv, R.drawable.ic_arrow_selected_blue);
        passwordEt.requestFocus();
        showKeyboard(passwordEt);
        passwordEt.setBackground(getDrawable(R.drawable.et_active_bg));
    }

    private void createBtnFocused() {
        // Hides the keyboard and clears the field's focus before highlighting create, so typed
        // keys stop going to the field.
        activeUI = CREATE_UI;
        hideKeyboard(passwordEt);
        passwordEt.clearFocus();
        passwordEt.setBackground(getDrawable(R.drawable.et_inactive_bg));
        setActiveBtnImage(createBtnCl, createIv, R.drawable.ic_arrow_selected_white);
    }

    /**
     * Called whenever focus jumps to back; it leaves the back button's own styling to the caller.
     */
    private void clearButtons() {
        log(N, "clearButtons()");
        setInactiveBtnImage(createBtnCl, createIv, R.drawable.ic_arrow_selected_blue);
        hideKeyboard(passwordEt);
        passwordEt.clearFocus();
    }



    @Override
    public void updateTimeUI(String time) {
        super.updateTimeUI(time);
        // timeTv is null before the views are bound and after unbind, so calls that arrive then
        // are skipped.
        if(timeTv == null) return;
        timeTv.setText(time);
    }
}
