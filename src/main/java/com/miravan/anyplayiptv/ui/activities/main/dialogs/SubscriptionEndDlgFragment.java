/*
 * Shows a full-screen, blurred "subscription ended" dialog in one of two layouts and tells a
 * caller whether the user chose to pay. newInstance puts the title and the result listener in
 * static fields before the fragment exists. onViewCreated reads the "is_dealer" setting and picks
 * either the dealer panel or the payment/close panel. It then builds a UIControlManager that turns
 * remote-control keys into focus changes and actions. Key actions and touch clicks both set
 * paySubscriptionDlgFlag before calling dismiss, and onDismiss passes that flag to the listener.
 */
package com.miravan.anyplayiptv.ui.activities.main.dialogs;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.Objects;

public class SubscriptionEndDlgFragment extends BaseDialogFragment {

    /**
     * Control ids for UIControlManager; onSetFocus, onKillFocus and onAction each map every id to
     * exactly one button container.
     */
    public final static String TAG = "SubscriptionEndDlg";
    public final static int PAYMENT_UI = 1;
    public final static int CLOSE_UI = 2;
    public final static int DEALER_UI = 3;
    /**
     * Static so that newInstance can set it before the instance exists; a later newInstance call
     * replaces it for any dialog whose view has not yet been created.
     */
    static String title;
    /**
     * Id of the control that currently has focus; its value when navigation is built becomes the
     * starting control passed to start.
     */
    int activeUI;
    @BindView(R.id.mainCl_SubscriptionEndDlgFrag)
    ConstraintLayout mainCl;
    @BindView(R.id.headerTv_SubscriptionEndDlgFrag)
    TextView headerTv;
    @BindView(R.id.paymentTv_SubscriptionEndDlgFrag)
    TextView paymentTv;
    @BindView(R.id.closeTv_SubscriptionEndDlgFrag)
    TextView closeTv;
    @BindView(R.id.header2Tv_SubscriptionEndDlgFrag)
    TextView header2Tv;
    @BindView(R.id.close2Tv_SubscriptionEndDlgFrag)
    TextView close2Tv;
    @BindView(R.id.titleTv_SubscriptionEndDlgFrag)
    TextView titleTv;
    @BindView(R.id.paymentBtnCl_SubscriptionEndDlgFrag)
    ConstraintLayout paymentBtnCl;
    @BindView(R.id.closeBtnCl_SubscriptionEndDlgFrag)
    ConstraintLayout closeBtnCl;
    @BindView(R.id.dealerCl_SubscriptionEndDlgFrag)
    ConstraintLayout dealerCl;
    @BindView(R.id.time2Tv_SubscriptionEndDlgFrag)
    TimeTextView time2Tv;
    @BindView(R.id.closeBtn2Cl_SubscriptionEndDlgFrag)
    ConstraintLayout closeBtn2Cl;
    @BindView(R.id.timeTv_HeaderView)
    TimeTextView timeTv;
    /**
     * Shared by all instances and never cleared in this class, so it stays referenced after the
     * dialog closes.
     */
    private static ISubscriptionEndDlgFragment listener;
    /**
     * Reset to false in onViewCreated, so a dialog closed without any handler running reports
     * false; only the payment paths set it to true.
     */
    boolean paySubscriptionDlgFlag;
    UIControlManager uiControlManager;

    /**
     * No arguments Bundle is used, so title and listener exist only in the static fields and are
     * not part of saved fragment state.
     */
    public static SubscriptionEndDlgFragment newInstance(String title, ISubscriptionEndDlgFragment listener) {
        SubscriptionEndDlgFragment.listener = listener;
        SubscriptionEndDlgFragment.title = title;
        SubscriptionEndDlgFragment dlgFrag = new SubscriptionEndDlgFragment();
        return dlgFrag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment adds the returned view itself; the
        // binder from ButterKnife is kept in unbinder.
        View view = inflater.inflate(R.layout.dialog_subscription_end, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.log(TAG, "onViewCreated()", "OttId", 1);

        // When there is no dialog, returning here skips the texts and navigation, so
        // uiControlManager stays null and dispatchKeyEvent reports keys as unhandled.
        Dialog dlg = getDialog();
        if (dlg == null) {
            return;
        }

        // A transparent window background plus MATCH_PARENT size lets the layout cover the whole
        // screen; requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(dlg.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setBlur(dlg.getWindow());
        timeTv.setAct(getActivity());
        time2Tv.setAct(getActivity());

        // This text stays visible only in dealer mode, because the payment branch below replaces
        // it with the static title.
        titleTv.setText(getStringUI(R.string.subscription_end));
        headerTv.setText(getStringUI(R.string.subscription_renew));
        paymentTv.setText(getStringUI(R.string.payment_balance));
        closeTv.setText(getStringUI(R.string.close));
        header2Tv.setText(getStringUI(R.string.back));
        close2Tv.setText(getStringUI(R.string.back));
        paySubscriptionDlgFlag = false;
        // Dealers get the dealer panel with a single close button instead of the payment options
        if (Project.getProject().getDBManager().getSettingsValue("is_dealer").contentEquals("true") == true) {
            // Only the exact string "true" selects dealer mode; any other value, such as "TRUE" or
            // "1", takes the payment branch.
            activeUI = DEALER_UI;
            setActiveBtnCl(closeBtn2Cl);
            mainCl.setVisibility(View.GONE);
            dealerCl.setVisibility(View.VISIBLE);
        }
        else {
            activeUI = PAYMENT_UI;
            // Payment starts highlighted and close dimmed, matching start(PAYMENT_UI) in
            // setNavigation.
            setActiveBtnCl(paymentBtnCl);
            setInactiveBtnCl(closeBtnCl);
            mainCl.setVisibility(View.VISIBLE);
            dealerCl.setVisibility(View.GONE);
            titleTv.setText(title);
        }
        // Must run after activeUI is chosen, because setNavigation passes activeUI to start as the
        // initially focused control.
        setNavigation();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // With no listener the dialog still closes normally; the flag is simply not reported.
        if (listener == null) {
            super.onDismiss(dialog);
            return;
        }
        listener.onSubscriptionEndDlgResult(paySubscriptionDlgFlag);
        super.onDismiss(dialog);
    }

    private void setNavigation() {

        // The callbacks translate a control id into highlighting of its container; only onSetFocus
        // updates activeUI.
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {

            @Override
            public void onSetFocus(int UI_ID) {
                if (UI_ID == PAYMENT_UI) {
                    L.log(TAG, "setNavigation(): onSetFocus(): PAYMENT_UI "+ UI_ID+" : activeUI = " + activeUI + " -> " + PAYMENT_UI, false, false, "UIControlManager");
                    activeUI = PAYMENT_UI;
                    setActiveBtnCl(paymentBtnCl);
                }
                else if (UI_ID == CLOSE_UI) {
                    L.log(TAG, "setNavigation(): onSetFocus(): CLOSE_UI "+ UI_ID+" : activeUI = " + activeUI + " -> " + CLOSE_UI, false, false, "UIControlManager");
                    activeUI = CLOSE_UI;
                    setActiveBtnCl(closeBtnCl);
                }
                else if (UI_ID == DEALER_UI) {
                    L.log(TAG, "setNavigation(): onSetFocus(): DEALER_UI "+ UI_ID+" : activeUI = " + activeUI + " -> " + DEALER_UI, false, false, "UIControlManager");
                    activeUI = DEALER_UI;
                    setActiveBtnCl(closeBtn2Cl);
                }
            }

            @Override
            public void onKillFocus(int UI_ID) {
                if (UI_ID == PAYMENT_UI) {
                    L.log(TAG, "setNavigation(): onKillFocus(): PAYMENT_UI "+ UI_ID+" : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnCl(paymentBtnCl);
                }
                else if (UI_ID == CLOSE_UI) {
                    L.log(TAG, "setNavigation(): onKillFocus(): CLOSE_UI "+ UI_ID+" : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnCl(closeBtnCl);
                }
                else if (UI_ID == DEALER_UI) {
                    L.log(TAG, "setNavigation(): onKillFocus(): DEALER_UI "+ UI_ID+" : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnCl(closeBtn2Cl);
                }
            }

            @Override
            public void onAction(int UI_ID, IConstants.BUTTON action) {
                if (UI_ID == PAYMENT_UI) {
                    // The flag is set before dismiss so that onDismiss, which runs during
                    // dismissal, reports true.
                    L.log(TAG, "setNavigation(): onAction(): PAYMENT_UI "+ UI_ID+" : "+ action.name() +" : -> closeDlg()", false, false, "UIControlManager");
                    paySubscriptionDlgFlag = true;
                    dismiss();
                }
                else if (UI_ID == CLOSE_UI) {
                    L.log(TAG, "setNavigation(): onAction(): CLOSE_UI "+ UI_ID+" : "+ action.name() +" : -> dismiss()", false, false, "UIControlManager");
                    paySubscriptionDlgFlag = false;
                    dismiss();
                }
                else if (UI_ID == DEALER_UI) {
                    L.log(TAG, "setNavigation(): onAction(): DEALER_UI "+ UI_ID+" : "+ action.name() +" : -> dismiss()", false, false, "UIControlManager");
                    paySubscriptionDlgFlag = false;
                    dismiss();
                }
            }
        });

        // All three controls are registered in both modes; which one is used depends on the id
        // passed to start.
        uiControlManager.addControl(CLOSE_UI);
        uiControlManager.addControl(PAYMENT_UI);
        uiControlManager.addControl(DEALER_UI);

        // CENTER and BACK both fire onAction, so BACK while the payment button has focus counts as
        // paying: onAction(PAYMENT_UI, BACK) sets the flag to true.
        uiControlManager.addAction(CLOSE_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(CLOSE_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(PAYMENT_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(PAYMENT_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(DEALER_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(DEALER_UI, IConstants.BUTTON.BACK);

        // DOWN moves payment→close and UP moves close→payment; no motion leads to or from
        // DEALER_UI, so in dealer mode focus stays on the single close button.
        uiControlManager.addMotion(PAYMENT_UI, CLOSE_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(CLOSE_UI, PAYMENT_UI, IConstants.BUTTON.UP);

        uiControlManager.start(activeUI);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns false until setNavigation has created the manager.
        return uiControlManager != null && uiControlManager.dispatchKeyEvent(event);
    }

    @Override
    public void onStop() {
        // Stops both header clocks; time2Tv sits in the dealer panel and timeTv in the shared
        // header.
        super.onStop();
        timeTv.stopTimer();
        time2Tv.stopTimer();
    }

    /**
     * The touch handlers mirror onAction: only the payment container sends true.
     */
    @OnClick(R.id.paymentBtnCl_SubscriptionEndDlgFrag)
    void onPaymentBtnClClick() {
        paySubscriptionDlgFlag = true;
        dismiss();
    }

    @OnClick(R.id.closeBtnCl_SubscriptionEndDlgFrag)
    void onCloseBtnClClick() {
        paySubscriptionDlgFlag = false;
        dismiss();
    }

    @OnClick(R.id.closeBtn2Cl_SubscriptionEndDlgFrag)
    void onCloseBtn2ClClick() {
        paySubscriptionDlgFlag = false;
        dismiss();
    }

    /**
     * payBtnPressed is true only after the payment container is clicked or PAYMENT_UI receives
     * CENTER or BACK.
     */
    public interface ISubscriptionEndDlgFragment {
        void onSubscriptionEndDlgResult(boolean payBtnPressed);
    }
}
