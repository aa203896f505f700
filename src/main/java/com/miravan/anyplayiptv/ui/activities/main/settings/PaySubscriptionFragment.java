/*
 * Shows two payment panels, each with a QR image and a handle, plus a back button and a clock.
 * onViewCreated reads the QR URL and text for each panel from stored settings. An empty text falls
 * back to a demo handle. An empty URL shows a bundled drawable; otherwise Picasso loads the URL
 * with that drawable as the placeholder. The center key, the back key and a back button click each
 * leave with one back(act) call. act is set in onCreate and must be set before onViewCreated runs.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;

public class PaySubscriptionFragment extends BaseFragment {

    public static final String N = "PaySubscription: ";

    MainActivity act;

    @BindView(R.id.qrUrl1Iv_PaySubscriptionFrag) RoundedImageView qrUrl1Iv;
    @BindView(R.id.url1Tv_PaySubscriptionFrag) TextView url1Tv;
    @BindView(R.id.text1Tv_PaySubscriptionFrag) TextView text1Tv;
    @BindView(R.id.qrUrl2Iv_PaySubscriptionFrag) RoundedImageView qrUrl2Iv;
    @BindView(R.id.url2Tv_PaySubscriptionFrag) TextView url2Tv;
    @BindView(R.id.text2Tv_PaySubscriptionFrag) TextView text2Tv;
    @BindView(R.id.backBtnCl_BackBtnView) ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView) ImageView backIv;
    @BindView(R.id.timeTv_HeaderView) TextView timeTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (IConstants.SL_OI) {
            log(N, "onCreate()");
        }
        // The cast throws ClassCastException if the host is not MainActivity.
        act = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_subscription, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (IConstants.SL_OI) {
            log(N, "onViewCreated()");
        }
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        act.updateDateTimeUI();
        // The back button is the only control, so it is highlighted from the start.
        setActiveBackBtn(backBtnCl, backIv);

        String santaUrl = Project.getProject().getDBManager().getSettingsValue("payment_santa_qr_url");
        String santaText = Project.getProject().getDBManager().getSettingsValue("payment_santa_text");
        // The handle is formatted as "@%s". For example, a stored value abc becomes @abc, and an
        // empty one becomes @DemoUser01.
        santaText = Utils.getString("@%s", isEmpty(santaText) ? "DemoUser01" : santaText);
        // The same handle fills both the URL label and the text label of the first panel.
        url1Tv.setText(santaText);
        text1Tv.setText(santaText);

        if (isEmpty(santaUrl)) {
            qrUrl1Iv.setImageResource(R.drawable.img_payment_santa_qr_url);
        } else {
            // Picasso shows the bundled QR image until the download finishes.
            act.picasso.load(santaUrl)
                    .placeholder(R.drawable.img_payment_santa_qr_url)
                    .into(qrUrl1Iv);
        }

        String ivinUrl = Project.getProject().getDBManager().getSettingsValue("payment_ivin_qr_url");
        String ivinText = Project.getProject().getDBManager().getSettingsValue("payment_ivin_text");
        // The second panel follows the same steps, with its own keys, its own drawable and the
        // fallback @DemoUser02.
        ivinText = Utils.getString("@%s", isEmpty(ivinText) ? "DemoUser02" : ivinText);
        url2Tv.setText(ivinText);
        text2Tv.setText(ivinText);

        if (isEmpty(ivinUrl)) {
            qrUrl2Iv.setImageResource(R.drawable.img_payment_ivin_qr_url);
        } else {
            act.picasso.load(ivinUrl)
                    .placeholder(R.drawable.img_payment_ivin_qr_url)
                    .into(qrUrl2Iv);
        }
    }

    @Override
    public void onCenterKeyUp() {
        super.onCenterKeyUp();
        log(N, "onCenterKeyUp(): -> back()");
        back(act);
    }

    @Override
    public void onBackKeyUp() {
        super.onBackKeyUp();
        log(N, "onBackKeyUp(): -> back()");
        back(act);
    }

    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
        log(N, "onBackBtnClClick(): -> back()");
        back(act);
    }

    @Override
    public void updateTimeUI(String formattedTime) {
        super.updateTimeUI(formattedTime);
        // timeTv is null before binding and after unbind, so updates outside the view's lifetime
        // are skipped.
        if (timeTv == null) {
            return;
        }
        timeTv.setText(formattedTime);
    }
}
