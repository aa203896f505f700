/*
 * Shows a subscription-ended message with two focusable choices, pay and back, driven by the
 * remote's D-pad keys. Title and mainFlag travel in the arguments bundle and are read back in
 * onCreate, which also caches the owning MainActivity. activeUI records which choice has focus;
 * the arrow handlers move it and swap the highlight, and CENTER acts on it. The BACK key and the
 * back choice both end in runBack, which leaves this screen and, when mainFlag is set, opens
 * OttIdFragment.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

import android.os.Bundle;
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
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;
import com.miravan.anyplayiptv.ui.activities.main.main.OttIdFragment;

/**
 * Фрагмент, отображающий сообщение о том, что подписка закончилась.
 * Предлагается выбор: оплатить или вернуться назад
 */
public class SubscriptionEndFragment extends BaseFragment {
    /**
     * Values of activeUI, naming which of the two on-screen choices currently has focus.
     */
    public static final int PAYMENT_UI = 1;
    public static final int BACK_UI = 2;
    public static final String N = "SubscriptionEnd: ";
    String title;
    boolean mainFlag;
    MainActivity act;
    int activeUI;
    /**
     * Filled by the generated SubscriptionEndFragment_ViewBinding when ButterKnife.bind runs, and
     * set to null by its unbind.
     */
    @BindView(R.id.titleTv_SubscriptionEndFrag)
    TextView titleTv;
    @BindView(R.id.paymentBtnCl_SubscriptionEndFrag)
    ConstraintLayout paymentBtnCl;
    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;
    @BindView(R.id.timeTv_HeaderView)
    TextView timeTv;

    /**
     * Конструктор создания фрагмента с параметрами
     *
     * @param mainFlag TRUE - после back() открывается OttIdFragment; FALSE - выполняется только back().
     * @param title    Текст (заголовок) сообщения.
     */
    public SubscriptionEndFragment(String title, boolean mainFlag) {
        super();
        this.title = title;
        this.mainFlag = mainFlag;
        // Kept in the arguments too, so a fragment the system recreates gets them back in onCreate.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("mainFlag", mainFlag);
        setArguments(args);
    }

    /**
     * Конструктор по умолчанию. Необходим для реинициализации при смене ориентации экрана.
     */
    public SubscriptionEndFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, title stays null and mainFlag stays false.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            mainFlag = getArguments().getBoolean("mainFlag");
        }
        if (IConstants.SL_OI) log(N, "onCreate()");
        // Throws ClassCastException if the host is not a MainActivity; the key handlers and
        // runBack all rely on act.
        act = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription_end, container, false);
        // The Unbinder is kept in the inherited unbinder field so the bindings can be cleared
        // later.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (IConstants.SL_OI) log(N, "onViewCreated()");
        // Clears FLAG_LAYOUT_NO_LIMITS on the activity window so this screen is laid out within
        // the window's normal bounds.
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        act.updateDateTimeUI();
        // Focus starts on pay, and activeUI must stay in step with the two button styles.
        activeUI = PAYMENT_UI;
        setActiveBtnCl(paymentBtnCl);
        setInactiveBackBtn(backBtnCl, backIv);
        titleTv.setText(title);
    }


    @Override
    public void onLeftKeyUp() {
        super.onLeftKeyUp();
        // LEFT and DOWN only move focus from pay to back; if back already has focus, the key does
        // nothing.
        if (activeUI == PAYMENT_UI) {
            log(N, "onLeftKeyUp(): LEFT : PAYMENT_UI -> BACK_UI");
            activeUI = BACK_UI;
            setInactiveBtnCl(paymentBtnCl);
            setActiveBackBtn(backBtnCl, backIv);
        }
    }

    @Override
    public void onRightKeyUp() {
        super.onRightKeyUp();
        // RIGHT and UP only move focus from back to pay and are ignored when pay already has
        // focus.
        if (activeUI == BACK_UI) {
            log(N, "onRightKeyUp(): RIGHT : BACK_UI -> PAYMENT_UI");
            activeUI = PAYMENT_UI;
            setInactiveBackBtn(backBtnCl, backIv);
            setActiveBtnCl(paymentBtnCl);
        }
    }

    @Override
    public void onUpKeyUp() {
        super.onUpKeyUp();
        if (activeUI == BACK_UI) {
            log(N, "onUpKeyUp(): UP : BACK_UI -> PAYMENT_UI");
            activeUI = PAYMENT_UI;
            setInactiveBackBtn(backBtnCl, backIv);
            setActiveBtnCl(paymentBtnCl);
        }
    }
    @Override
    public void onDownKeyUp() {
        super.onDownKeyUp();
        if (activeUI == PAYMENT_UI) {
            log(N, "onUpKeyUp(): UP : BACK_UI -> BACK_UI");
            activeUI = BACK_UI;
            setInactiveBtnCl(paymentBtnCl);
            setActiveBackBtn(backBtnCl, backIv);
        }
    }

    @Override
    public void onCenterKeyUp() {
        super.onCenterKeyUp();
        // With activeUI = 1 (pay), CENTER opens PaySubscriptionFragment; with activeUI = 2 (back),
        // it takes the same path as the BACK key.
        if (activeUI == PAYMENT_UI) {
            log(N, "onCenterKeyUp(): UP : PAYMENT_UI -> PaySubscriptionFragment()");
            act.changeFragment(new PaySubscriptionFragment(), "PaySubscriptionFragment");
        } else if (activeUI == BACK_UI) {
            log(N, "onCenterKeyUp(): CENTER : BACK_UI : -> runBack()");
            runBack();
        }
    }

    @Override
    public void onBackKeyUp() {
        super.onBackKeyUp();
        // BACK ignores which choice has focus and always leaves through runBack.
        log(N, "onBackKeyUp(): BACK : BACK_UI -> runBack()");
        runBack();
    }

    /**
     * Обрабатывается нажатие кнопок CENTER или BACK. В этот момент действия одинаковые.
     * Если mainFlag, после back() открывается OttIdFragment, иначе выполняется только back().
     */
    private void runBack() {
        // back(act) runs first in both branches, and OttIdFragment is opened only after that step.
        if (mainFlag) {
            log(N, "runBack(): BACK_UI : -> OttIdFragment()");
            back(act);
            act.changeFragment(new OttIdFragment(), "OttIdFragment");
            return;
        } else {
            log(N, "runBack(): BACK_UI : -> back()");
            back(act);
            return;
        }
    }

    @Override
    public void updateTimeUI(String timeStr) {
        super.updateTimeUI(timeStr);
        // timeTv is null before ButterKnife binds the view and after the bindings are cleared, so
        // time updates that arrive then are dropped.
        if (timeTv == null) return;
        timeTv.setText(timeStr);
    }

    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
    }
}
