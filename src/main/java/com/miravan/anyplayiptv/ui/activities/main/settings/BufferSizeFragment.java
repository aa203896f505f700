/*
 * Sets up a settings screen with a back button and nine option rows, each a container plus an
 * icon, and reacts to D-pad key-up events through the activeUI focus state. Left, or Back pressed
 * from any state other than the back button, moves focus to the back button and calls
 * clearButtons(). From the back button, Right or Up removes its focus styling and calls
 * backToButtons(). Center or Back on the back button calls back() with the host activity.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

import android.os.Bundle;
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
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;

public class BufferSizeFragment extends BaseFragment {

    // LOG
    public static final String N = "BufferSize: ";

    // WIDGETS COMMON

    @BindView(R.id.timeTv_HeaderView)
    TextView timeTv;

    // WIDGETS BACK BUTTON

    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;

    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;

    // WIDGETS BUTTONS

    // AUTO
    @BindView(R.id.automaticallyBtnCl_BufferSizeFrag)
    ConstraintLayout automaticallyBtnCl;

    @BindView(R.id.automaticallyIv_BufferSizeFrag)
    ImageView automaticallyIv;

    // 500
    @BindView(R.id.ms500BtnCl_BufferSizeFrag)
    ConstraintLayout ms500BtnCl;

    @BindView(R.id.ms500Iv_BufferSizeFrag)
    ImageView ms500Iv;

    // 700
    @BindView(R.id.ms700BtnCl_BufferSizeFrag)
    ConstraintLayout ms700BtnCl;

    @BindView(R.id.ms700Iv_BufferSizeFrag)
    ImageView ms700Iv;

    // 1000
    @BindView(R.id.ms1000BtnCl_BufferSizeFrag)
    ConstraintLayout ms1000BtnCl;

    @BindView(R.id.ms1000Iv_BufferSizeFrag)
    ImageView ms1000Iv;

    // 2000
    @BindView(R.id.ms2000BtnCl_BufferSizeFrag)
    ConstraintLayout ms2000BtnCl;

    @BindView(R.id.ms2000Iv_BufferSizeFrag)
    ImageView ms2000Iv;

    // 3000
    @BindView(R.id.ms3000BtnCl_BufferSizeFrag)
    ConstraintLayout ms3000BtnCl;

    @BindView(R.id.ms3000Iv_BufferSizeFrag)
    ImageView ms3000Iv;

    // 4000
    @BindView(R.id.ms4000BtnCl_BufferSizeFrag)
    ConstraintLayout ms4000BtnCl;

    @BindView(R.id.ms4000Iv_BufferSizeFrag)
    ImageView ms4000Iv;

    // 5000
    @BindView(R.id.ms5000BtnCl_BufferSizeFrag)
    ConstraintLayout ms5000BtnCl;

    @BindView(R.id.ms5000Iv_BufferSizeFrag)
    ImageView ms5000Iv;

    // 10000
    @BindView(R.id.ms10000BtnCl_BufferSizeFrag)
    ConstraintLayout ms10000BtnCl;

    @BindView(R.id.ms10000Iv_BufferSizeFrag)
    ImageView ms10000Iv;

    // UI

    public static final int BACK_UI = 1;
    /**
     * Focus states for activeUI: the back button or the option rows.
     */
    public static final int BUTTONS_UI = 2;

    /**
     * Starts at the int default 0, which equals neither constant because nothing assigns it before
     * the first key event. From that state Right, Up and Center do nothing, while Left or Back
     * take the branch that focuses the back button.
     */
    int activeUI;

    // CUSTOM

    MainActivity act;

    /*
     * ESSENTIAL METHODS
     */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(IConstants.SL_OI) { log(N,"onCreate()"); }

        // The cast throws ClassCastException unless the host is MainActivity; act is needed by
        // onViewCreated and by every back() call.
        act = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buffer_size,container,false);
        // The @BindView fields are null until this call; the Unbinder is kept so the bound views
        // can be released later.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(IConstants.SL_OI) { log(N,"onViewCreated()"); }

        // keep the window layout within the screen bounds
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // set time
        act.updateDateTimeUI();

    }

    /*
     * Key Up Events
     */

    @Override
    public void onLeftKeyUp() {
        super.onLeftKeyUp();

        // Already on the back button, so Left has nowhere further to go.
        if(this.activeUI == BACK_UI) {
            log(N,"onLeftKeyUp(): LEFT : activeUI = BACK_UI -> return");
        } else {
            log(N,"onLeftKeyUp(): LEFT : ? -> BACK_UI");
            // From any other state, including the initial 0, focus moves to the back button and
            // clearButtons() runs after the styling change.
            this.activeUI = BACK_UI;
            setActiveBackBtn(backBtnCl,backIv);
            clearButtons();
        }
    }

    @Override
    public void onRightKeyUp() {
        super.onRightKeyUp();

        // Right acts only when leaving the back button; this branch does not change activeUI
        // itself, leaving that to backToButtons().
        if(this.activeUI == BACK_UI) {
            log(N,"onRightKeyUp(): RIGHT : BACK_UI -> backToButtons()");
            setInactiveBackBtn(backBtnCl,backIv);
            backToButtons();
        }

    }

    @Override
    public void onUpKeyUp() {
        super.onUpKeyUp();

        // Up mirrors Right.
        if(this.activeUI == BACK_UI) {
            log(N,"onUpKeyUp(): UP : BACK_UI -> backToButtons()");
            setInactiveBackBtn(backBtnCl,backIv);
            backToButtons();
        }

    }

    @Override
    public void onDownKeyUp() {
        // Down adds nothing beyond the base class.
        super.onDownKeyUp();
    }

    @Override
    public void onCenterKeyUp() {
        super.onCenterKeyUp();

        // Center activates only the back button; in any other state it does nothing here.
        if(this.activeUI == BACK_UI) {
            log(N,"onCenterKeyUp(): CENTER : BACK_UI : back()");
            this.back(act);
        }
    }

    @Override
    public void onBackKeyUp() {
        super.onBackKeyUp();

        // Back works in two steps: the first press from elsewhere focuses the back button, and the
        // second leaves the screen via back().
        if(this.activeUI == BACK_UI) {
            log(N,"onBackKeyUp(): BACK : BACK_UI -> back()");
            this.back(act);
        } else {
            log(N,"onBackKeyUp(): ? -> BACK_UI");
            this.activeUI = BACK_UI;
            setActiveBackBtn(backBtnCl,backIv);
            clearButtons();
        }
    }

    // UPDATE TIME

    @Override
    public void updateTimeUI(String time) {
        super.updateTimeUI(time);
        // timeTv is null before binding and after unbind(), so clock updates outside that window
        // are ignored.
        if(timeTv == null) { return; }
        timeTv.setText(time);
    }

    /*
     * ACTION
     */

    // BACK

    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {

    }

    private void backToButtons() {

    }

    private void clearButtons() {
        log(N,"clearButtons()");

    }

}
