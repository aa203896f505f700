/*
 * Lets the user enter an id and submits it for checking. D-pad keys move a highlight among three
 * controls: the text field, the Next button and a synchronization toggle. activeUI records which
 * control is current, and only setEtFocused, nextBtnFocused and setSynchronizationUI set it.
 * Confirming on Next, or clicking it, sends the trimmed text to OttIdManager, whose callback
 * either stores the id and opens the main activity or shows a subscription or error dialog. A
 * second unhandled key release within one second closes the app.
 */
package com.miravan.anyplayiptv.ui.activities.main.home;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.OttIdManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.dialogs.SubscriptionEndDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.settings.dialogs.PaySubscriptionDlgFragment;

import java.util.ArrayList;
import java.util.List;

public class OttIdFragment extends BaseFragment {

    /**
     * Tag passed to L.log as both the source and the name.
     */
    public static final String N = "OttId";
    /**
     * Possible values of activeUI, which decide what the confirm and D-pad keys act on.
     */
    public static final int ET_UI = 1;
    public static final int NEXT_UI = 2;
    public static final int SYNCHRONIZATION_UI = 3;

    /**
     * Time in milliseconds of the last key release that reached the double-press check; 0 means
     * none is pending.
     */
    long lastBackKeyPressedTime;
    int activeUI;

    @BindView(R.id.ottIdEt_OttIdFrag)
    EditText ottIdEt;

    @BindView(R.id.synchronizationIv_WelcomeAct)
    ImageView synchronizationIv;

    @BindView(R.id.welcomeTv_OttIdFrag)
    TextView welcomeTv;
    @BindView(R.id.ottIdCodeTv_OttIdFrag)
    TextView ottIdCodeTv;

    @BindView(R.id.nextBtnTv_OttIdFrag)
    TextView nextBtnTv;
    @BindView(R.id.synchronizationTv_WelcomeAct)
    TextView synchronizationTv;
    @BindView(R.id.synchronizationV_WelcomeAct)
    View synchronizationV;

    /**
     * ottId holds the full trimmed entry that gets saved; ottIdLog is the shortened form written
     * to logs.
     */
    String ottIdLog, ottId;

    List<String> ottIdUrlsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so a newly created fragment always starts with
        // synchronization turned on and shows the on icon.
        Utils.putBooleanPref("synchronization_flag", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_ott_id, container, false);
        // Fills the @BindView fields and wires onNextBtnTvClick and onOttIdEtDone; the returned
        // Unbinder is kept in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.log(N, "onViewCreated()", N, 1);

        setWindowFlagNoLimits();

        welcomeTv.setText(getStringUI(R.string.welcome));
        ottIdCodeTv.setText(getStringUI(R.string.your_ott_id_code));
        ottIdEt.setHint(getStringUI(R.string.enter_value));
        nextBtnTv.setText(getStringUI(R.string.next));

        // Each new view starts from the same state: an empty id, focus and keyboard on the text
        // field, the synchronization control drawn unselected, and no pending back press.
        ottIdUrlsList = new ArrayList<>();
        ottIdLog = ottId = "";
        ottIdEt.setText("");
        setEtFocused();
        setSynchronizationUI(false);
        synchronizationIv.setImageDrawable(getDrawable(Utils.
                getBooleanPref("synchronization_flag") ? R.drawable.
                ic_synchronization_on : R.drawable.ic_synchronization_off));
        lastBackKeyPressedTime = 0;
    }


    /**
     * Returns true when the event is consumed. Only key releases change state, and a press of a
     * handled key reaches the final return false so it passes on. Confirm keys act on the current
     * control, while Back and Escape go straight to the double-press check. Up and Down move the
     * highlight and consume every release, even when nothing moves.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (activeUI) {
                        case ET_UI:
                            break;
                        case NEXT_UI: {
                            hideKeyboard(ottIdEt);
                            ottIdEt.clearFocus();
                            checkOttId();
                            return true;
                        }
                        case SYNCHRONIZATION_UI: {
                            // Flips the stored preference and swaps the icon to match; the release
                            // is consumed, so it does not count toward the double-press check.
                            if (Utils.getBooleanPref("synchronization_flag")) {
                                Utils.putBooleanPref("synchronization_flag", false);
                                synchronizationIv.setImageDrawable(getDrawable(R.drawable.ic_synchronization_off));
                            } else {
                                Utils.putBooleanPref("synchronization_flag", true);
                                synchronizationIv.setImageDrawable(getDrawable(R.drawable.ic_synchronization_on));
                            }
                            return true;
                        }
                    }
                }
                // An unhandled confirm key is treated like a back press below
                break;
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                break;
            case KeyEvent.KEYCODE_DPAD_UP: {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (activeUI) {
                        case NEXT_UI: {
                            setEtFocused();
                            return true;
                        }
                        case SYNCHRONIZATION_UI: {
                            // The false call only restores the text style and hides
                            // synchronizationV; activeUI becomes NEXT_UI inside nextBtnFocused.
                            setSynchronizationUI(false);
                            nextBtnFocused();
                            return true;
                        }
                    }
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (activeUI) {
                        case ET_UI: {
                            // While the soft keyboard is showing, Down is consumed without moving
                            // the highlight.
                            if (!isKeyboardActive(ottIdEt)) {
                                nextBtnFocused();
                            }
                            return true;
                        }
                        case NEXT_UI: {
                            // Next loses its highlight, and setSynchronizationUI(true) makes the
                            // toggle the active control.
                            setInactiveBtnTv(nextBtnTv);
                            setSynchronizationUI(true);
                            return true;
                        }
                    }
                    return true;
                }
                break;
            }
            default:
                return false;
        }

        // Double-press check. Example: a release at 5000 ms stores 5000. A second release at 5600
        // ms is 600 ms later, under 1000, so the app closes. If the second came at 6500 ms
        // instead, the stamp is reset and then replaced by 6500, which starts a new one-second
        // window.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (lastBackKeyPressedTime != 0
                    && System.currentTimeMillis() - lastBackKeyPressedTime < 1000) {
                L.log(N, "dispatchKeyEvent(): BACK : OFF : -> closeApp()", N);
                closeApp();
                return true;
            } else if (lastBackKeyPressedTime != 0) {
                lastBackKeyPressedTime = 0;
            }
            lastBackKeyPressedTime = System.currentTimeMillis();
            return true;
        }

        return false;
    }

    /**
     * Returns a label for the current activeUI value, or an empty string for any other value.
     */
    private String getActiveUIName() {
        if (activeUI == ET_UI) {
            return "ET_UI 1";
        } else if (activeUI == NEXT_UI) {
            return "NEXT_UI 2";
        } else if (activeUI == SYNCHRONIZATION_UI) {
            return "SYNCHRONIZATION_UI 3";
        }
        return "";
    }

    /**
     * Rebuilds the label from the string resource on every call, so spans from an earlier call are
     * never left behind. The active branch sets activeUI but the inactive branch does not, so
     * callers must set it themselves. Only the inactive branch changes synchronizationV.
     */
    private void setSynchronizationUI(boolean active) {
        Spannable spannable = new SpannableString(getStringUI(R.string.synchronization));
        if (active) {
            activeUI = SYNCHRONIZATION_UI;
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
            synchronizationTv.setText(spannable);
            synchronizationTv.setTextColor(getColor(R.color.accent));
        } else {
            spannable.setSpan(new StyleSpan(Typeface.NORMAL), 0, spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            synchronizationTv.setText(spannable);
            synchronizationTv.setTextColor(getColor(R.color.white));
            synchronizationV.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the text field the active control. The keyboard is shown 100 ms later, through a
     * Handler on the calling thread's looper, after focus has been requested.
     */
    private void setEtFocused() {
        activeUI = ET_UI;
        nextBtnTv.clearFocus();
        setInactiveBtnTv(nextBtnTv);
        ottIdEt.requestFocus();
        new Handler().postDelayed(() -> showKeyboard(ottIdEt), 100);
        ottIdEt.setBackground(getDrawable(R.drawable.et_active_bg));
    }

    /**
     * Makes Next the active control: the keyboard is hidden, the field is shown inactive, and the
     * button is highlighted and given focus.
     */
    private void nextBtnFocused() {
        activeUI = NEXT_UI;
        hideKeyboard(ottIdEt);
        ottIdEt.clearFocus();
        ottIdEt.setBackground(getDrawable(R.drawable.et_inactive_bg));
        setActiveBtnTv(nextBtnTv);
        nextBtnTv.requestFocus();
    }

    @OnClick(R.id.nextBtnTv_OttIdFrag)
    void onNextBtnTvClick() {
        checkOttId();
    }

    /**
     * Editor action from the soft keyboard. Returning true in both branches consumes the action;
     * an empty entry leaves focus in the field, and anything else moves the highlight to Next.
     */
    @OnEditorAction(R.id.ottIdEt_OttIdFrag)
    boolean onOttIdEtDone() {
        if (isEmpty(ottIdEt.getText().toString())) {
            L.log(N, "onOttIdEtDone(): " +
                    "ottId = null : -> return", N);
            return true;
        }
        L.log(N, "onOttIdEtDone(): ET_UI -> NEXT_UI : " +
                "nextBtnFocused()", N);
        nextBtnFocused();
        return true;
    }

    private void checkOttId() {
        // Because of the trim, surrounding spaces are neither sent to OttIdManager nor saved.
        ottId = ottIdEt.getText().toString().trim();

        // Only the last five characters of a longer id are logged
        if (ottId.length() < 6) {
            ottIdLog = ottId;
        } else {
            // Example: the 6-character id 123456 is logged as 23456, while an id of 5 or fewer
            // characters is logged whole.
            ottIdLog = ottId.substring(ottId.length() - 5);
        }

        // The progress indicator stays up until a callback runs; onDone hides it inside
        // saveOttIdAndOpenMainActivity, and the other three callbacks hide it directly.
        showProgress(true);
        L.log(N, "checkOttId(): " +
                "-> checkOttId(): Start : " +
                "ottId = " + ottIdLog, N);

        new OttIdManager(ottId, new OttIdManager.IOttIdManagerCallback() {
            @Override
            public void onDone(String macAddress, String updaterUrl) {
                L.log(N, "checkOttId(): onDone(): " +
                        "DONE : server = " + updaterUrl +
                        " : -> saveOttIdAndOpenMainActivity()", N);

                // The server address is stored in settings before the id is saved and the main
                // activity opens.
                Project.getProject().getDBManager().setSettingsValue("server_updating_current", updaterUrl);
                saveOttIdAndOpenMainActivity();
            }

            @Override
            public void onExpired(String subscriptionEnd) {
                L.log(N, "checkOttId(): onExpired(): " +
                                "Error! : comment = " + subscriptionEnd +
                                " : -> saveOttIdAndOpenMainActivity()",
                        N, 4);
                showProgress(false);
                showSubscriptionEndDlg(subscriptionEnd);
            }

            // Shows the message with an empty close action, so the user stays on this screen and
            // can correct the entry.
            @Override
            public void onNotExist(String message) {
                showProgress(false);
                String logMessage = message + " : " + getStringUI(R.string.check_data) + " : -> showWrongDlg()";

                L.log(N, "checkOttId(): onNotExist(): Error! : " +
                        logMessage, N, 4);

                showWrongDlg(message, getStringUI(R.string.check_data),
                        "OttId: checkOttId(): onNotExist()", () -> {
                        });
            }

            // Unlike onNotExist, closing this dialog closes the app.
            @Override
            public void onFail(String message) {
                showProgress(false);
                message = getStringUI(R.string.no_ott_id) + " : " +
                        getStringUI(R.string.no_server) + " : -> showWrongDlg()";

                L.log(N, "checkOttId(): onFail(): Error! : " +
                        message, N, 4);

                showWrongDlg(getStringUI(R.string.no_ott_id), getStringUI(R.string.no_server),
                        "OttId: afterCheckTime(): checkOttId(): onFail()", () -> {
                    L.log(N, "checkOttId(): onFail(): " +
                            "showWrongDlg(): " +
                            "CLOSE APP : -> closeApp()", N);
                    closeApp();
                });
            }
        }).checkOttId();
    }

    /**
     * Stores the id under ott_id, writes a system log, marks first launch done with the id and
     * sets the first-start flag for user settings. The main activity opens only after all of these
     * are recorded.
     */
    private void saveOttIdAndOpenMainActivity() {
        showProgress(false);

        L.log(N, "saveOttIdAndOpenMainActivity(): " +
                "ottId = " + ottIdLog +
                " : -> openMainActivity()", N);

        Utils.putStringPref("ott_id", ottId);
        Project.getProject().getLogManager().createSysLog(N);
        Utils.setFirstLaunchDone(ottId);
        Utils.putBooleanPref("user_settings_first_start_flag", true);
        openMainActivity();
    }

    /**
     * Does nothing if the fragment is not attached to an activity. The dialog's result goes to
     * onSubscriptionEndDlgResult, which opens the payment dialog only when it receives true.
     */
    public void showSubscriptionEndDlg(String subscriptionEnd) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        SubscriptionEndDlgFragment.newInstance(subscriptionEnd, this::onSubscriptionEndDlgResult).
                show(activity.getSupportFragmentManager(), "SubscriptionEndDlgFragment");
    }

    private void onSubscriptionEndDlgResult(boolean paySubscriptionDlgFlag) {
        if (paySubscriptionDlgFlag) {
            L.log(N, "onSubscriptionEndDlgResult(): " +
                    "paySubscriptionDlgFlag = true : -> showPaySubscriptionDlg()", N);
            showPaySubscriptionDlg();
        } else {
            L.log(N, "onSubscriptionEndDlgResult(): " +
                    "paySubscriptionDlgFlag = false", N);
        }
    }

    public void showPaySubscriptionDlg() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        PaySubscriptionDlgFragment.newInstance(this::onPaySubscriptionDlgResult).
                show(activity.getSupportFragmentManager(), "PaySubscriptionDlgFragment");
    }

    /**
     * Only logs that the payment dialog returned.
     */
    private void onPaySubscriptionDlgResult() {
        L.log(N, "onPaySubscriptionDlgResult()", N);
    }
}
