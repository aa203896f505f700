/*
 * Serves as the shared base for the app's activities: while the activity is started it listens for
 * three local broadcasts (EPG download, server update, buffering) and routes each to error or
 * progress hooks that subclasses override. It swaps fragments into one container and remembers the
 * last one placed. It shows spinner, popup and fragment dialogs, and handles the soft keyboard. It
 * keeps the OTT id in memory, in preferences and in L. Receivers are registered in onStart and
 * removed in onStop, so the hooks only fire between those two calls.
 */
package com.miravan.anyplayiptv.ui.activities.base;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.Unbinder;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;
import com.miravan.anyplayiptv.ui.activities.main.dialogs.NoInternetDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.dialogs.WrongDlgFragment;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.dialogs.PopupDialog;

import java.util.List;

public class BaseActivity extends AppCompatActivity {

    /**
     * Empty hooks that do nothing unless a subclass overrides them; the three broadcast receivers
     * below are their only callers here, each calling either the error hook or the progress hook
     * per broadcast, never both.
     */
    public void bufferingErrorShow(String msg) {}
    public void bufferingProgressNotify(float progress) {}
    public void serverUpdatingErrorShow(String msg) {}
    public void serverUpdatingProgressNotify(int status) {}
    public void showEPGLoadingProgressNotify(long length, float progress, int status) {}
    public void showProgressErrorShow(String msg) {}


    /**
     * Used as the tag for this class's messages to L.
     */
    public static final String BASE_ACTIVITY_TAG = "BA";

    /**
     * Nothing in this class assigns it; onDestroy unbinds it only if it has been set.
     */
    protected Unbinder unbinder;

    /**
     * Fallback answer for getCurrentFragment, used only while the support fragment manager reports
     * no fragments.
     */
    private Fragment currentFragment;
    /**
     * In-memory cache of the OTT id; getOttId refills it from preferences when it is empty.
     */
    private String ottId;

    private ProgressDialog    progressDialog       = null;
    private PopupDialog       popupDialog          = null;

    /**
     * Each field is non-null only between its register and unregister call; the unregister methods
     * rely on that null check.
     */
    BroadcastReceiver downloadEPGBr, serverUpdatingBr, bufferingBr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering here and unregistering in onStop pairs every receiver with one registration
        // per visible period, so broadcasts sent while the activity is stopped are not delivered
        // to it.
        downloadEPGBroadcastRegister();
        serverUpdatingBroadcastRegister();
        bufferingBroadcastRegister();
    }

    @Override
    public void onStop() {
        super.onStop();

        downloadEPGBroadcastUnregister();
        serverUpdatingBroadcastUnregister();
        bufferingBroadcastUnregister();

        // Records in preferences whether the whole application, not just this activity, has gone
        // to the background at the moment this activity stops.
        Utils.putBooleanPref("app_was_hide_or_close_flag", Utils.isApplicationInTheBackground());
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
    }

    /**
     * Hands the key event to the current fragment only when it is a BaseFragment and returns its
     * answer; it returns false for no fragment or any other fragment type, so the caller knows the
     * event was not consumed.
     */
    protected boolean fragmentDispatchKeyEvent(KeyEvent event) {

        Fragment cf = getCurrentFragment();

        if (cf == null)

            return false;

        if (cf instanceof BaseFragment) {

            BaseFragment bf = (BaseFragment) cf;

            return bf.dispatchKeyEvent(event);
        }

        return false;
    }

    /**
     * Prefers the fragment manager's own list and returns its first entry, which may differ from
     * the fragment last passed to setCurrentFragment; the stored field is used only when the list
     * is empty.
     */
    public Fragment getCurrentFragment() {

        FragmentManager   fm = getSupportFragmentManager();
        List<Fragment> list = fm.getFragments();

        if (list.size() > 0)

            return list.get(0);

        return currentFragment;
    }

    /**
     * A null argument is ignored, so the stored fragment can only be reset through
     * clearCurrentFragment.
     */
    public void setCurrentFragment(Fragment fragment) {

        if (fragment == null)

            return;

        currentFragment = fragment;
    }

    public void clearCurrentFragment() {

        currentFragment = null;
    }

    /**
     * Replaces whatever is in fragmentContainerRl and puts the change on the back stack under the
     * same tag, so the back key undoes it.
     */
    public void changeFragment(Fragment fragment, String tag) {

        if (fragment == null) return;

        FragmentManager cfm = getSupportFragmentManager();
        FragmentTransaction ft = cfm.beginTransaction().replace(R.id.fragmentContainerRl, fragment, tag);

        ft.addToBackStack(tag);
        ft.setReorderingAllowed(true);
        try {

            // commit throws IllegalStateException once the activity has saved its state; that case
            // drops into the catch below.
            ft.commit();

            // Only reached when the normal commit succeeded; after the fallback path the stored
            // fragment is left unchanged.
            setCurrentFragment(fragment);

        } catch (Exception ex) {
            try {
                // A new transaction is needed because the failed one cannot be committed again;
                // this copy uses commitAllowingStateLoss, and if even that throws, the change is
                // silently dropped.
                cfm.beginTransaction().replace(R.id.fragmentContainerRl, fragment, tag)
                        .addToBackStack(tag).setReorderingAllowed(true).commitAllowingStateLoss();
            } catch (IllegalStateException ex1) {
            }
        }
    }

    public void downloadEPGBroadcastRegister() {

        // Missing extras read as zero: with only "error" set, progress is 0.0, length 0 and status
        // 0, but the error path returns before they are used.
        downloadEPGBr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent != null) {

                    Bundle b = intent.getExtras();

                    if (b != null) {

                        float progress = b.getFloat("progress");
                        long length = b.getLong("length");
                        int status = b.getInt("status");
                        String errorMessage = b.getString("error");

                        // A non-empty "error" extra wins: the error hook runs and the progress
                        // hook is skipped for that broadcast.
                        if (!Utils.isEmpty(errorMessage)) {

                            showProgressErrorShow(errorMessage);

                            return;
                        }

                        showEPGLoadingProgressNotify(length, progress, status);
                    }
                }
            }
        };

        // Uses the application context's LocalBroadcastManager, so the senders must post
        // "downloadEPGBroadcast" through the same in-process manager.
        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).registerReceiver(downloadEPGBr, new IntentFilter("downloadEPGBroadcast"));
    }

    public void downloadEPGBroadcastUnregister() {

        if (downloadEPGBr != null)

            LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).unregisterReceiver(downloadEPGBr);

        // Cleared even if it was already null, so a repeated unregister call is harmless.
        downloadEPGBr = null;
    }

    public void serverUpdatingBroadcastRegister() {

        // Reads only "status" and "error"; a broadcast with a non-empty error never reports its
        // status.
        serverUpdatingBr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent != null) {

                    Bundle b = intent.getExtras();

                    if (b != null) {

                        int updateStatus = b.getInt("status");
                        String errorMessage = b.getString("error");

                        if (!Utils.isEmpty(errorMessage)) {

                            serverUpdatingErrorShow(errorMessage);

                            return;
                        }

                        serverUpdatingProgressNotify(updateStatus);
                    }
                }
            }
        };

        // Listens only for the "serverUpdatingBroadcast" action.
        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).registerReceiver(serverUpdatingBr, new IntentFilter("serverUpdatingBroadcast"));
    }

    public void serverUpdatingBroadcastUnregister() {

        if (serverUpdatingBr != null)

            LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).unregisterReceiver(serverUpdatingBr);

        serverUpdatingBr = null;
    }

    public void bufferingBroadcastRegister() {

        // Same pattern as the other receivers: a non-empty "error" goes to bufferingErrorShow,
        // otherwise the float "progress" (0.0 if absent) goes to bufferingProgressNotify.
        bufferingBr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent != null) {

                    Bundle b = intent.getExtras();

                    if (b != null) {

                        float progress = b.getFloat("progress");
                        String errorMessage = b.getString("error");

                        if (!Utils.isEmpty(errorMessage)) {

                            bufferingErrorShow(errorMessage);

                            return;
                        }

                        bufferingProgressNotify(progress);
                    }
                }
            }
        };

        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).registerReceiver(bufferingBr, new IntentFilter("bufferingBroadcast"));
    }

    public void bufferingBroadcastUnregister() {

        if (bufferingBr != null)

            LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).unregisterReceiver(bufferingBr);

        bufferingBr = null;
    }

    public void showProgressDialog() {
        showProgressDialog("");
    }

    /**
     * Hides the keyboard first, then builds a new non-cancelable spinner; an empty or null message
     * is shown as "Connecting ...". Any exception while building or showing is ignored, so the
     * caller gets no dialog and no error.
     */
    public void showProgressDialog(String msg) {

        Log.i("progres_log", "showProgressDialog ");
        hideKeyboard();

        // Only the reference is dropped here; the earlier dialog is not dismissed, so
        // hideProgressDialog afterwards can reach only the newest one.
        if (progressDialog != null) {
            progressDialog = null;
        }

        try {
            progressDialog = new ProgressDialog(this, R.style.ProgressDialogStyle);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(Utils.isEmpty(msg) ? "Connecting ..." : msg);
            progressDialog.show();
        } catch (Exception ex) {
        }
    }

    public void hideProgressDialog() {

        Log.i("progres_log", "hideProgressDialog() ");

        // A dismiss failure is ignored and the field is cleared either way, so a second call is a
        // no-op.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
            }
        }

        progressDialog = null;
    }

    /**
     * Focuses the field and asks for the soft keyboard; 500 ms later it selects the position one
     * past the adapter's item count, moving the list toward its end. Returns before posting that
     * step if no input method service is available.
     */
    public void showKeyboard(final EditText editText, final ListView lv) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.showSoftInput(editText, 0);

        lv.postDelayed(new Runnable() {
            @Override
            public void run() {

                lv.setSelection(lv.getAdapter().getCount() + 1);
            }
        }, 500);
    }

    public void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.showSoftInput(editText, 0);
    }

    /**
     * Uses the currently focused view's window token; with nothing focused it returns without
     * hiding anything.
     */
    public void hideKeyboard() {

        View view = getCurrentFocus();

        if (view == null)

            return;

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Unlike the no-argument version, this takes the input method service from the application
     * context and works from the given view.
     */
    public void hideKeyboard(View view) {

        if (view == null) return;

        InputMethodManager imm = (InputMethodManager) IPTVApplication.getAppContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showAlert(String title, String message) {

        showAlert(title, message, "OK", null);
    }

    public void showAlert(String title, String message, String btn1) {

        showAlert(title, message, btn1, null);
    }

    /**
     * The overloads above fill in "OK" and null for missing buttons. Each call creates a new
     * PopupDialog, stores it in popupDialog and shows it through the framework fragment manager;
     * the dialog is made non-cancelable right after show, and any exception ends the call
     * silently.
     */
    public void showAlert(String title, String message, String btn1, String btn2) {

        hideKeyboard();

        try {

            popupDialog = new PopupDialog();

            popupDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
            popupDialog.setParams(title, message, btn1, btn2, null, null);
            popupDialog.show(getFragmentManager(), "popup_dialog");
            popupDialog.setCancelable(false);

        } catch (Exception ex) {
        }
    }

    public void showAlertOneBtn(String title, String message, String btn1, PopupDialog.PopupDialogResult pdr) {

        // Returns without showing anything while PopupDialog.isCreatingDialog is set; the other
        // showAlert overloads do not check this flag.
        if (PopupDialog.isCreatingDialog) return;

        hideKeyboard();

        try {

            popupDialog = new PopupDialog();

            popupDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
            popupDialog.setParams(title, message, btn1, null, null, null, pdr);
            popupDialog.show(getFragmentManager(), "popup_dialog");
            popupDialog.setCancelable(false);

        } catch (Exception ex) {
        }
    }

    /**
     * Same as the four-argument form but passes a PopupDialogResult along with the button labels.
     */
    public void showAlert(String title, String message, String btn1, String btn2, PopupDialog.PopupDialogResult popupDialogResult) {

        hideKeyboard();

        try {

            popupDialog = new PopupDialog();

            popupDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
            popupDialog.setParams(title, message, btn1, btn2, null, null, popupDialogResult);
            popupDialog.show(getFragmentManager(), "popup_dialog");
            popupDialog.setCancelable(false);

        } catch (Exception ex) {
        }
    }

    /**
     * Three-button form; the fourth button slot is passed as null.
     */
    public void showAlert(String title, String message, String btn1, String btn2, String btn3, PopupDialog.PopupDialogResult popupDialogResult) {

        hideKeyboard();

        try {

            popupDialog = new PopupDialog();

            popupDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
            popupDialog.setParams(title, message, btn1, btn2, btn3, null, popupDialogResult);
            popupDialog.show(getFragmentManager(), "popup_dialog");
            popupDialog.setCancelable(false);

        } catch (Exception ex) {
        }
    }

    /**
     * Four-button form, passing every label and the result callback through to setParams.
     */
    public void showAlert(String title, String message, String btn1, String btn2, String btn3, String btn4, PopupDialog.PopupDialogResult popupDialogResult) {

        hideKeyboard();

        try {

            popupDialog = new PopupDialog();

            popupDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
            popupDialog.setParams(title, message, btn1, btn2, btn3, btn4, popupDialogResult);
            popupDialog.show(getFragmentManager(), "popup_dialog");
            popupDialog.setCancelable(false);

        } catch (Exception ex) {
        }
    }

    /**
     * Shown through the support fragment manager under the tag "WrongDlgFragmentNew"; a failure is
     * logged through L instead of being thrown.
     */
    public void showWrongDlg(String title, String message, String okStr,
                             WrongDlgFragment.IWrongDlgCallback wrongCallback) {

        try {

            WrongDlgFragment dialog = WrongDlgFragment.newInstance(title, message, okStr, wrongCallback);

            dialog.show(getSupportFragmentManager(), "WrongDlgFragmentNew");
        }
        catch (Exception ex) {

            L.log(BASE_ACTIVITY_TAG, "showWrongDlg(): Error! : ex = " + ex.getMessage(),
                    "Wrong", 4);
        }
    }

    /**
     * Same handling as showWrongDlg, with the tag "NoInternetDlgFragment" and its own log
     * category.
     */
    public void showNoInternetDlg(NoInternetDlgFragment.INoInternetDlgCallback noInternetCallback) {

        try {

            NoInternetDlgFragment dialog = NoInternetDlgFragment.newInstance(noInternetCallback);

            dialog.show(getSupportFragmentManager(), "NoInternetDlgFragment");
        }
        catch (Exception ex) {

            L.log(BASE_ACTIVITY_TAG, "showNoInternetDlg(): Error! : ex = " + ex.getMessage(),
                    "NoInternet", 4);
        }
    }

    /**
     * Serves the cached id when it is non-empty; otherwise reads "ott_id" from preferences and, if
     * found, caches it through setOttId. When the preference is also empty, that empty or null
     * value is returned and nothing is stored.
     */
    public String getOttId() {

        if (Utils.isEmpty(ottId)) {

            String sOttId = Utils.getStringPref("ott_id");

            if (!Utils.isEmpty(sOttId)) {

                setOttId(sOttId);
            }

            return sOttId;
        }

        return ottId;
    }

    /**
     * Writes preferences, the field and L together, keeping all three in step; getOttId calls
     * this, which rewrites the value it just read.
     */
    public void setOttId(String ottId) {

        Utils.putStringPref("ott_id", ottId);
        this.ottId = ottId;

        L.setOttId(ottId);
    }

    public void putImage(String url, ImageRView imgImg, int width, int height) {

        // Hands the URL, target view and size straight to the project's image manager.
        Project.getProject().getImageManager().putImage(url, imgImg, width, height);
    }

    /**
     * Joins code and message with " : "; for example 5 and "Timeout" give "5 : Timeout".
     */
    public String getCIN(int code, String message) {

        return code + " : " + message;
    }

    private String getValueOrEmpty(String value) {

        return Utils.isEmpty(value) ? "" : value;
    }

    protected void log(String str) {

        Log.i("MyLogs", str);
    }

    protected void log(String str1, String str2) {

        // Joins the two strings through Utils.getString with a "%s%s" pattern before logging under
        // "MyLogs".
        Log.i("MyLogs", Utils.getString("%s%s", str1, str2));
    }

    /**
     * Reads the string from the application's language resources rather than from this activity's
     * own resources.
     */
    public String getStringUI(int id) {

        return IPTVApplication.getLanguageResources().getString(id);
    }

    /**
     * Stores an empty string for the key in the database settings instead of removing the entry.
     */
    public void setEmpty(String key) {

        Project.getProject().getDBManager().setSettingsValue(key, "");
    }

    /**
     * Starts MainActivity with CLEAR_TOP and CLEAR_TASK set, then finishes this activity so it
     * does not stay behind MainActivity.
     */
    public void openMainActivity() {

        L.log(BASE_ACTIVITY_TAG, "openMainActivity()", BASE_ACTIVITY_TAG);

        Intent intent = new Intent(this, MainActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only unbound when something has assigned the binder, since nothing in this class sets
        // it.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
