/*
 * Shows a full-screen, blurred dialog with two payment contacts read from stored settings, each
 * shown as a handle text and an optional QR image, plus a header clock and a single back control.
 * onCreateView inflates the layout and binds the fields; onViewCreated then styles the window,
 * fills the labels, builds key navigation through UIControlManager and loads both contacts. Key
 * events reach that manager through dispatchKeyEvent. The back control, whether reached by key or
 * by click, dismisses the dialog. onDismiss then notifies the listener given to newInstance, which
 * is held in a static field shared by every instance.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings.dialogs;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;

import java.util.Objects;

public class PaySubscriptionDlgFragment extends BaseDialogFragment
{
    public interface IPaySubscriptionDlgFragment {
        void onPaySubscriptionDlgResult();
    }

    public static final String N = "PaySubscriptionDlg";
    /**
     * Static, not saved in the arguments Bundle: each newInstance call replaces it for all
     * instances, and a fragment recreated by the system sees whatever value it holds at that
     * moment.
     */
    private static IPaySubscriptionDlgFragment listener;

    @BindView(R.id.supportCap_PaySubscriptionDlgFrag) TextView supportCap;

    @BindView(R.id.supportSiteTv_PaySubscriptionDlgFrag) TextView supportSiteTv;
    @BindView(R.id.supportSite2Tv_PaySubscriptionDlgFrag) TextView supportSite2Tv;
    @BindView(R.id.pleaseContactTv_PaySubscriptionDlgFrag) TextView pleaseContactTv;
    @BindView(R.id.pleaseContact2Tv_PaySubscriptionDlgFrag) TextView pleaseContact2Tv;

    @BindView(R.id.qrUrl1Iv_PaySubscriptionDlgFrag) ImageRView qrUrl1Iv;
    @BindView(R.id.url1Tv_PaySubscriptionDlgFrag) TextView url1Tv;
    @BindView(R.id.text1Tv_PaySubscriptionDlgFrag) TextView text1Tv;

    @BindView(R.id.qrUrl2Iv_PaySubscriptionDlgFrag) ImageRView qrUrl2Iv;
    @BindView(R.id.url2Tv_PaySubscriptionDlgFrag) TextView url2Tv;
    @BindView(R.id.text2Tv_PaySubscriptionDlgFrag) TextView text2Tv;

    @BindView(R.id.backBtnCl_BackBtnView) ConstraintLayout backBtnCl;
    @BindView(R.id.backTv_BackBtnView) TextView backTv;
    @BindView(R.id.backIv_BackBtnView) ImageView backIv;

    @BindView(R.id.timeTv_HeaderView) TimeTextView timeTv;

    UIControlManager uiControlManager;

    /**
     * Id of the only control registered with uiControlManager; the navigation callbacks compare
     * against it.
     */
    public static final int BACK_UI = 1;

    public PaySubscriptionDlgFragment() {}

    /**
     * The listener is stored before the fragment is created, so use this factory rather than the
     * public constructor when a dismiss callback is needed.
     */
    public static PaySubscriptionDlgFragment newInstance(IPaySubscriptionDlgFragment l) {
        listener = l;
        PaySubscriptionDlgFragment dlgFragment = new PaySubscriptionDlgFragment();
        return dlgFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_pay_subscription, container, false);
        // Binding here, with the unbinder kept in the inherited field, makes every @BindView field
        // non-null before onViewCreated touches them.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        L.log(N, "onViewCreated()", true, true, "Pay Info", 1);

        Dialog dialog = getDialog();
        // Without a dialog, the return skips window styling, labels, navigation and contact
        // loading, so the views keep their layout defaults and uiControlManager stays null.
        if(dialog == null) return;

        // requireNonNull throws if the dialog has no window; the following getWindow calls rely on
        // this check having passed.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setBlur(dialog.getWindow());

        timeTv.setAct(getActivity());
        supportCap.setText(getStringUI(R.string.pay_subscription_details));
        supportSiteTv.setText(getStringUI(R.string.payment_systems));
        supportSite2Tv.setText(getStringUI(R.string.payment_systems));
        pleaseContactTv.setText(getStringUI(R.string.please_contact));
        pleaseContact2Tv.setText(getStringUI(R.string.please_contact));

        backTv.setText(getStringUI(R.string.back));

        // Navigation is set up before the contacts load, so key handling does not wait on the
        // settings reads.
        setNavigation();

        String url = "";
        String text = "";
        String s = "";

        // First payment contact: QR image url and handle
        url = Project.getProject().getDBManager().getSettingsValue("payment_contact01_qr");
        text = Project.getProject().getDBManager().getSettingsValue("payment_contact01_text");
        // An empty setting falls back to the placeholder "PayContact01"; a stored value such as
        // "abc" is used as given, and then passed through Utils.getString with the "@%s" pattern.
        s = isEmpty(text) ? "PayContact01" : text;
        s = Utils.getString("@%s", s);
        url1Tv.setText(s);
        // The same string goes into both text views of this contact.
        text1Tv.setText(s);
        // The QR image is requested only for a non-empty url; otherwise qrUrl1Iv keeps what the
        // layout gives it. The 160 by 160 size is passed to both setUrl and putImage, so change
        // both together.
        if(!isEmpty(url)) {
            qrUrl1Iv.setUrl(url, 160, 160);
            Project.getProject().getImageManager().putImage(qrUrl1Iv, 160, 160);
        }

        // Second payment contact: QR image url and handle
        url = Project.getProject().getDBManager().getSettingsValue("payment_contact02_qr");
        text = Project.getProject().getDBManager().getSettingsValue("payment_contact02_text");

        // Same steps as the first contact, with its own keys and the placeholder "PayContact02".
        s = isEmpty(text) ? "PayContact02" : text;
        s = Utils.getString("@%s", s);
        url2Tv.setText(s);
        text2Tv.setText(s);
        if(!isEmpty(url)) {
            qrUrl2Iv.setUrl(url, 160, 160);
            Project.getProject().getImageManager().putImage(qrUrl2Iv, 160, 160);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog)
    {
        // The static is copied to a local so the null check and the call use the same reference.
        IPaySubscriptionDlgFragment l = listener;
        if(l == null) {
            super.onDismiss(dialog);
            return;
        }
        // The listener runs before super.onDismiss, while the fragment is still being dismissed.
        l.onPaySubscriptionDlgResult();
        super.onDismiss(dialog);
    }

    private void setNavigation()
    {
        // Only BACK_UI is handled in these callbacks; other ids are ignored.
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener()
        {
            @Override
            public void onSetFocus(int id)
            {
                if(id == BACK_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): BACK_UI " + id, false, false, "UIControlManager");
                    setActiveBackBtn(backBtnCl, backIv);
                }
            }

            @Override
            public void onKillFocus(int id) {}

            @Override
            public void onAction(int id, IConstants.BUTTON button) {
                if(id == BACK_UI) {
                    L.log(N, "setNavigation(): onAction(): BACK_UI " + id + " : " + button.name() + " : -> dismiss()", false, false, "UIControlManager");
                    dismiss();
                }
            }
        });

        uiControlManager.addControl(BACK_UI);

        // CENTER and BACK are both registered as actions, so either key reaches onAction and
        // dismisses the dialog.
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.BACK);

        // BACK_UI is the only registered control, so navigation starts on it.
        uiControlManager.start(BACK_UI);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns false when uiControlManager is still null, either before onViewCreated or when
        // there was no dialog, and also when the manager does not consume the key.
        if(uiControlManager != null && uiControlManager.dispatchKeyEvent(event)) {
            L.log(N, "dispatchKeyEvent(): keyCode = " + event.getKeyCode(), false, false, "UIControlManager");
            return true;
        }
        return false;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Stops the clock that was bound to the activity through setAct in onViewCreated.
        timeTv.stopTimer();
    }

    @OnClick(R.id.backBtnCl_BackBtnView)
    void onCloseBtnClClick() {
        dismiss();
    }
}
