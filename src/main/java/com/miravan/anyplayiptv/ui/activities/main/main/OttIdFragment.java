/*
 * Asks the user for an OTT id on a key-driven screen, checks it with the server and, on success,
 * stores it and opens the main activity. Up and down keys move focus between the text field and
 * the next button, tracked in activeUI, with the keyboard shown only while the field is active;
 * down refuses to leave an empty field. Center on the button, or a tap, calls onNextBtnTvClick,
 * which builds a check URL from the domain of the stored config URL and hands it to the API
 * manager. The asynchronous reply leads to an error screen, a subscription-ended screen or
 * success, and back opens the logout screen.
 */
package com.miravan.anyplayiptv.ui.activities.main.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;
import com.miravan.anyplayiptv.ui.activities.main.settings.LogoutFragment;
import com.miravan.anyplayiptv.ui.activities.main.settings.SubscriptionEndFragment;
import com.miravan.anyplayiptv.ui.activities.main.settings.WrongFragment;

public class OttIdFragment extends BaseFragment {

    /**
     * Values of activeUI: ET_UI while the text field has focus, NEXT_UI while the next button
     * does.
     */
    public final static int ET_UI = 1, NEXT_UI = 2;
    public static final String N = "OttId: ";
    MainActivity act;
    int activeUI;
    String ottId;
    @BindView(R.id.ottIdEt_OttIdFrag) EditText ottIdEt;
    @BindView(R.id.nextBtnTv_OttIdFrag) TextView nextBtnTv;
    @BindView(R.id.progressBar) ProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (IConstants.SL_OI) log(N, "onCreate()");
        act = (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ott_id, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (IConstants.SL_OI) log(N, "onViewCreated()");
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        act.updateDateTimeUI();
        // Each new view starts with an empty id and the field focused, and the stored "Logout"
        // flag is cleared.
        ottId = "";
        ottIdEt.setText("");
        activeUI = ET_UI;
        showKeyboard(ottIdEt);
        ottIdEt.setBackground(getDrawable(R.drawable.et_active_bg));
        Utils.putBooleanPref("Logout", false);
    }

    /**
     * Returning true marks the editor action as handled; only the keyboard and focus are dropped,
     * and the check is not started from here.
     */
    @OnEditorAction(R.id.ottIdEt_OttIdFrag) boolean onOttIdEtDone() {
        log(N, "onOttIdEtDone()");
        hideKeyboard(ottIdEt);
        ottIdEt.clearFocus();
        return true;
    }

    @Override
    public void onUpKeyUp() {
        super.onUpKeyUp();
        if (activeUI == NEXT_UI) {
            log(N, "onKeyDown(): UP : NEXT_UI -> ET_UI : etFocused()");
            etFocused();
        }
    }

    @Override
    public void onDownKeyUp() {
        super.onDownKeyUp();
        if (activeUI == ET_UI) {
            // Moving down from an empty field is ignored, so by keys the next button is reachable
            // only after something is typed.
            if (isEmpty(ottIdEt.getText().toString())) {
                log(N, "onKeyDown(): DOWN : ottId = null : -> return");
                return;
            }
            log(N, "onKeyDown(): DOWN : ET_UI -> NEXT_UI : nextBtnFocused()");
            nextBtnFocused();
        }
    }

    @Override
    public void onCenterKeyUp() {
        super.onCenterKeyUp();
        if (activeUI == NEXT_UI) {
            log(N, "onKeyDown(): CENTER : NEXT_UI -> onReadyBtnTvClick()");
            hideKeyboard(ottIdEt);
            ottIdEt.clearFocus();
            onNextBtnTvClick();
        }
    }

    @Override
    public void onBackKeyUp() {
        super.onBackKeyUp();
        log(N, "onKeyDown(): BACK : OTT_ID_UI : -> act.onBackPressed()");
        // Back does not leave the screen directly; it opens the logout screen with true as its
        // argument.
        act.changeFragment(new LogoutFragment(true), "LogoutFragment");
    }

    //    --------------------------------------------------------------- NEXT
    private void etFocused() {
        // etFocused and nextBtnFocused mirror each other; each updates activeUI first so later key
        // events see the new focus, then swaps focus, keyboard and the active and inactive styles.
        activeUI = ET_UI;
        nextBtnTv.clearFocus();
        setInactiveBtnTv(nextBtnTv);
        ottIdEt.requestFocus();
        showKeyboard(ottIdEt);
        ottIdEt.setBackground(getDrawable(R.drawable.et_active_bg));
    }

    private void nextBtnFocused() {
        activeUI = NEXT_UI;
        hideKeyboard(ottIdEt);
        ottIdEt.clearFocus();
        ottIdEt.setBackground(getDrawable(R.drawable.et_inactive_bg));
        setActiveBtnTv(nextBtnTv);
        nextBtnTv.requestFocus();
    }

    @OnClick(R.id.nextBtnTv_OttIdFrag) void onNextBtnTvClick() {
        ottId = ottIdEt.getText().toString();
        Project project = Project.getProject();
        // With no stored "config_url_current" value the fixed default is used; only the host part
        // is kept, so the check goes to the same server as the config endpoint, with the typed id
        // as the token parameter.
        String url = project.getDBManager().getSettingsValue("config_url_current");
        if (isEmpty(url)) {
            url = "https://iptv.provider.example/api/android/get_config";
        }
        String domain = Utils.getDomainFromUrl(url);
        String checkUrl = Utils.getString("https://%s/api/android/check_ott?token=%s", domain, ottId);
        log(N, "onNextBtnTvClick(): checkOttId() : Start : domain = " + domain);
        progressBar.setVisibility(View.VISIBLE);
        // The server answers "status|text": status 0 is a wrong id, 1 is an ended subscription
        Project.getProject().getAPIManager().checkOttId(checkUrl, (status_text, ex) -> {
            // The spinner is hidden through runOnUiThread, since the callback is not assumed to
            // run on the UI thread; every outcome below starts with it hidden.
            act.runOnUiThread(() -> progressBar.setVisibility(View.GONE));
            // These defaults stand when the reply has fewer than two "|"-separated parts, so a
            // reply without a separator is handled as status 0 with the generic error text.
            String status = "0";
            String text = act.getString(R.string.something_went_wrong);
            if (ex != null) {
                log(N, "onNextBtnTvClick(): Error! : ex = " + ex + " : -> WrongFragment()");
                act.changeFragment(new WrongFragment(text, getString(R.string.restart_app), 2), "WrongFragment");
                return;
            }
            // The bar is escaped because a bare | is regex alternation. Example: "1|Your
            // subscription has ended" gives status 1 and that text.
            String[] split = status_text.split("\\|");
            if (split.length >= 2) {
                status = split[0];
                text = split[1];
            }
            if (status.contentEquals("0")) {
                log(N, "onNextBtnTvClick(): checkOttId() : End : " + text + " : -> WrongFragment()");
                act.changeFragment(new WrongFragment(text, getString(R.string.check_data), 3), "WrongFragment");
                return;
            }
            if (status.contentEquals("1")) {
                log(N, "onNextBtnTvClick(): checkOttId() : End : " + text + " : -> SubscriptionEndFragment()");
                act.changeFragment(new SubscriptionEndFragment(text, false), "SubscriptionEndFragment");
                return;
            }
            // Any status other than 0 or 1, such as "2|ok", counts as success.
            log(N, "onNextBtnTvClick(): checkOttId() : End : -> runAfterStart()");
            Utils.putStringPref("ott_id", ottId);
            act.setOttId(ottId);
            // Only the last four characters are kept in the stored username; an id of 12345678 is
            // stored as ****5678.
            Project.getProject().getDBManager().setSettingsValue("username_ott_id", Utils.getString("****%s", ottId.substring(ottId.length() - 4)));
            act.openMainActivity();
        });
    }
}
