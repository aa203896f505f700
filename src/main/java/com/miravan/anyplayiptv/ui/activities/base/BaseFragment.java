/*
 * Base class for the app's screen fragments. It ties four local-broadcast receivers to the
 * start/stop lifecycle and passes each received message to empty hooks, so subclasses react to EPG
 * downloads, EPG updates, server updates and channel updates by overriding those hooks. It also
 * provides fragment navigation through the activity's container, launchers that attach dialogs to
 * the activity's fragment manager, keyboard helpers, and static button-styling wrappers that
 * delegate to Utils. Back-key handling only runs when the host calls dispatchKeyEvent, because
 * Fragment has no such callback; it compares key times with createdTimeAt to ignore presses that
 * began before the screen became current. Logout clears the cache and stored settings, then ends
 * the task and the process.
 */
package com.miravan.anyplayiptv.ui.activities.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.Unbinder;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.EPGDatabaseManager;
import com.miravan.anyplayiptv.main.player.APPlayerImpl;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;
import com.miravan.anyplayiptv.ui.activities.main.dialogs.LogoutDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.dialogs.NoInternetDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.dialogs.WrongDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.library.DetailsInfoDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.playlist.VideoSettingsDlgFragment;

import java.util.Objects;

public abstract class BaseFragment extends Fragment {

    /**
     * Used as the L.log tag and as the prefix of the log message passed to the error dialog.
     */
    public static final String BASE_FRAGMENT_TAG = "BF";

    /**
     * When true, a back key held down on this screen returns false instead of reaching
     * onBackKeyEvent.
     */
    private boolean ignoreBackKey = false;
    protected Unbinder unbinder;
    /**
     * When true, dispatchKeyEvent needs two back releases within 800 ms, unless the stored
     * back-button setting is "bb_single".
     */
    protected Boolean useDoubleBack = false;    //BACK KEY LOGIC
    /**
     * Wall-clock time in ms of the first release in a double-back pair; 0 means no first press is
     * pending.
     */
    private long lastBackKeyPressedTime;

    public boolean isEpgLoadingVisible = false;

    /**
     * Each receiver is built by its register method and set back to null on unregister, so
     * non-null means it is currently registered.
     */
    BroadcastReceiver downloadEPGBr;
    BroadcastReceiver updateEPGBr;
    BroadcastReceiver serverUpdatingBr;
    BroadcastReceiver channelsUpdatingBr;

    /**
     * Baseline taken from SystemClock.uptimeMillis, the same clock KeyEvent times use, so they can
     * be subtracted directly; onStop sets it to 0.
     */
    private long createdTimeAt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every fragment creation clears the image manager's pause flag.
        createdTimeAt = SystemClock.uptimeMillis();
        Project.getProject().getImageManager().setIsPause(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resetting the baseline here and in onResume makes a back key that was pressed on the
        // previous screen too old to count on this one.
        createdTimeAt = SystemClock.uptimeMillis();

        // Registering here and unregistering in onStop keeps the hooks from firing while the
        // fragment is stopped; broadcasts sent in that time are not delivered to it.
        downloadEPGBroadcastRegister();
        updateEPGBroadcastRegister();
        serverUpdatingBroadcastRegister();
        channelsUpdatingBroadcastRegister();
    }

    @Override
    public void onStop() {
        super.onStop();

        downloadEPGBroadcastUnregister();
        updateEPGBroadcastUnregister();
        serverUpdatingBroadcastUnregister();
        channelsUpdatingBroadcastUnregister();
        // With a zero baseline, any down time above 0 passes the check in dispatchKeyEvent, and a
        // release at uptime 5000 gives 5000 - 0 > 1000.
        createdTimeAt = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        createdTimeAt = SystemClock.uptimeMillis();
    }

    /**
     * Replaces whatever is in fragmentContainerRl and pushes the change onto the back stack under
     * the same tag, so a back press restores the previous fragment. A null fragment or a detached
     * host does nothing.
     */
    public void changeFragment(Fragment fragment, String tag) {
        if (fragment == null) return;
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(R.id.fragmentContainerRl, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.setReorderingAllowed(true);
        // commit() throws once the activity has saved its state, so commitAllowingStateLoss is used
        // then, letting the change go through at the cost of losing it if the state is restored.
        // If that call also fails, the screen stays as it was.
        try {
            if (fragmentManager.isStateSaved()) transaction.commitAllowingStateLoss();
            else transaction.commit();
        } catch (Exception ignore) {
            try {
                transaction.commitAllowingStateLoss();
            } catch (IllegalStateException illegalStateException) {
                // Просто удержимся в прежнем состоянии
            }
        }
    }

    /**
     * Reads text from the application's language resources rather than this fragment's context, so
     * every screen resolves strings from the same source.
     */
    public String getStringUI(int textId) {
        return IPTVApplication.getLanguageResources().getString(textId);
    }

    public void back() {
        // Posting defers the back press until the current main-thread work finishes. The activity
        // is fetched inside run because the fragment may detach before the post runs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) return;
                activity.onBackPressed();
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread with no posting; a count of 0 or less does
     * nothing, and each iteration is one full back press through the activity.
     */
    public void back(int count) {
        Activity activity = getActivity();
        if (activity == null) return;
        for (int i = 0; i < count; i++)
            activity.onBackPressed();
    }

    /**
     * Clears FLAG_LAYOUT_NO_LIMITS on the host window, so layout goes back to being bounded by the
     * window.
     */
    public void setWindowFlagNoLimits() {
        Activity activity = getActivity();
        if (activity == null) return;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public void showProgress(Boolean flag) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // Switching to the UI thread lets background callbacks call this. The spinner is found in
        // the activity's layout, so a layout without R.id.progressBar makes the call a no-op.
        activity.runOnUiThread(() -> {
            ProgressBar progressBar = activity.findViewById(R.id.progressBar);

            if (progressBar == null) return;
            Log.v("TAG_LOG", "show: " + flag + ", " + progressBar.toString());
            progressBar.setVisibility(flag ? View.VISIBLE : View.GONE);
        });
    }

    public void showProgress(Boolean flag, long delay) {
        showProgress(flag);
    }

    /**
     * Any exception while creating or showing the dialog is logged at level 4 and swallowed; for
     * example, show() throws once the activity has saved its state.
     */
    public void showNoInternetDlg(NoInternetDlgFragment.INoInternetDlgCallback iNoInternetDlgCallback) {
        try {
            FragmentActivity activity = getActivity();
            if (activity == null) return;
            NoInternetDlgFragment noInternetDlgFragment = NoInternetDlgFragment.newInstance(iNoInternetDlgCallback);
            noInternetDlgFragment.show(activity.getSupportFragmentManager(), "NoInternetDlgFragment");
        } catch (Exception ex) {
            L.log(BASE_FRAGMENT_TAG, "showNoInternetDlg(): Error! : ex = " + ex.getMessage(), "NoInternet", 4);
        }
    }

    public void showWrongDlg(String text, String text2, String logsMessage, WrongDlgFragment.IWrongDlgCallback iWrongDlgCallback) {
        try {
            FragmentActivity activity = getActivity();
            if (activity == null) return;
            WrongDlgFragment wrongDlgFragment = WrongDlgFragment.newInstance(text, text2, logsMessage, iWrongDlgCallback);
            wrongDlgFragment.show(activity.getSupportFragmentManager(), "WrongDlgFragmentNew");
        } catch (Exception ex) {
            L.log(BASE_FRAGMENT_TAG, "showWrongDlg(): Error! : ex = " + ex.getMessage(), "Wrong", 4);
        }
    }

    public void showDetailsInfoDlgFragment(String detailsTitle, String detailsOriginalTitle, String detailsYear, String detailsGenre, String detailsCountry, String detailsDirector, String detailsDescription, DetailsInfoDlgFragment.IDetailsInfoDlgCallback iDetailsInfoDlgCallback) {
        try {
            FragmentActivity activity = getActivity();
            if (activity == null) return;
            DetailsInfoDlgFragment detailsInfoDlgFragment = DetailsInfoDlgFragment.newInstance(detailsTitle, detailsOriginalTitle, detailsYear, detailsGenre, detailsCountry, detailsDirector, detailsDescription, iDetailsInfoDlgCallback);
            detailsInfoDlgFragment.show(activity.getSupportFragmentManager(), "DetailsInfoDlgFragment");
        } catch (Exception ex) {
            L.log(BASE_FRAGMENT_TAG, "showDetailsInfoDlgFragment(): Error! : ex = " + ex.getMessage(), "Other Errors", 4);
        }
    }

    /**
     * Unlike the other dialog launchers, this one also skips finishing or destroyed activities and
     * has no try/catch, so a failure in show() reaches the caller.
     */
    public void showVideoSettingsDlg(APPlayerImpl player) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        VideoSettingsDlgFragment videoSettingsDlgFragment = VideoSettingsDlgFragment.newInstance(player, this::onVideoSettingsDlgResult);
        videoSettingsDlgFragment.show(activity.getSupportFragmentManager(), "VideoSettingsFragment");
    }

    public void showLogoutDlg() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // The dialog reports the user's choice through onLogoutDlgResult.
        LogoutDlgFragment logoutDlgFragment = LogoutDlgFragment.newInstance(this::onLogoutDlgResult);
        logoutDlgFragment.show(activity.getSupportFragmentManager(), "LogoutDlgFragment");
    }

    /**
     * A false result means the user declined, and nothing happens. Otherwise the cache is cleared
     * asynchronously. If that fails, an error dialog appears and the stored settings stay
     * untouched. On success, the first-launch flag is set to an empty string, app parameters and
     * the OTT id are cleared, the task's activities are finished and the process is killed.
     */
    private void onLogoutDlgResult(boolean flag) {
        if (!flag) return;
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        Project.getProject().getCacheManager().clearCache(ex -> {
            if (ex != null) {
                L.log(BASE_FRAGMENT_TAG, "onLogoutDlgResult(): clearCache(): Error! : ex = " + ex.getMessage() + " : -> showWrongDlg()", "Settings", 4);
                showWrongDlg(getStringUI(R.string.clear_cache_error), getStringUI(R.string.to_support), BASE_FRAGMENT_TAG + ": onLogoutDlgResult(): clearCache(): ", () -> {
                });
                return;
            }

            Project.getProject().getDBManager().setSettingsValue("first_launch_app", "");
            Project.getProject().getDBManager().clearAppParameters();

            Project.getProject().getConfigManager().clearOttId();
            L.log(BASE_FRAGMENT_TAG, "onLogoutDlgResult(): -> closeApp()", "Settings");
            // Finishing the activities comes before the kill, and the 300 ms delay gives the
            // finish time to start before the process ends.
            activity.finishAffinity();

            // The handler uses the captured activity's looper, not the fragment, because the
            // fragment may already be detached.
            Handler handler = new Handler(activity.getMainLooper());
            handler.postDelayed(() -> android.os.Process.killProcess(android.os.Process.myPid()), 300);
        });
    }

    private void onVideoSettingsDlgResult(int result) {
    }

    public static Drawable getDrawable(int resource) {
        // requireNonNull turns a null result from ResourcesCompat into a NullPointerException, so
        // callers never receive null. Drawables are resolved with the application context and
        // IConstants.THEME.
        return Objects.requireNonNull(ResourcesCompat.getDrawable(IPTVApplication.getAppContext().getResources(), resource, IConstants.THEME));
    }

    public static int getColor(int resource) {
        return IPTVApplication.getAppContext().getResources().getColor(resource, IConstants.THEME);
    }

    public static void setActiveBtnTv(TextView textView) {
        // These static helpers only forward to Utils, so subclasses can style buttons without an
        // instance.
        Utils.setActiveBtnTv(textView);
    }

    public static void setInactiveBtnTv(TextView textView) {
        Utils.setInactiveBtnTv(textView);
    }

    public static void setActiveBtnCl(ConstraintLayout constraintLayout) {
        Utils.setActiveBtnCl(constraintLayout);
    }

    public static void setInactiveBtnCl(ConstraintLayout constraintLayout) {
        Utils.setInactiveBtnCl(constraintLayout);
    }

    public static void changeBtnClTv(ConstraintLayout constraintLayoutOld, TextView textViewNew) {
        // The old view is set inactive before the new one is set active, so if both are the same
        // view it ends up active. The other change* helpers use the same order.
        Utils.setInactiveBtnCl(constraintLayoutOld);
        Utils.setActiveBtnTv(textViewNew);
    }

    public static void changeBtnTvCl(TextView textViewOld, ConstraintLayout constraintLayoutNew) {
        Utils.setInactiveBtnTv(textViewOld);
        Utils.setActiveBtnCl(constraintLayoutNew);
    }

    public static void changeBtn(ConstraintLayout constraintLayoutOld, ConstraintLayout constraintLayoutNew) {
        Utils.setInactiveBtnCl(constraintLayoutOld);
        Utils.setActiveBtnCl(constraintLayoutNew);
    }

    public static void changeBtnArrow(ConstraintLayout constraintLayoutOld, ImageView imageViewOld, ConstraintLayout constraintLayoutNew, ImageView imageViewNew) {
        setInactiveBtnArrow(constraintLayoutOld, imageViewOld);
        setActiveBtnArrow(constraintLayoutNew, imageViewNew);
    }

    public static void setActiveBtnArrow(ConstraintLayout constraintLayout, ImageView imageView) {
        Utils.setActiveBtnArrow(constraintLayout, imageView);
    }

    public static void setInactiveBtnArrow(ConstraintLayout constraintLayout, ImageView imageView) {
        Utils.setInactiveBtnArrow(constraintLayout, imageView);
    }

    public static void changeBtnArrowSelected(ConstraintLayout constraintLayoutOld, ImageView imageViewOld, boolean isSelectedOld, ConstraintLayout constraintLayoutNew, ImageView imageViewNew, boolean isSelectedNew) {
        setInactiveBtnArrowSelected(constraintLayoutOld, imageViewOld, isSelectedOld);
        setActiveBtnArrowSelected(constraintLayoutNew, imageViewNew, isSelectedNew);
    }

    public static void setActiveBtnArrowSelected(ConstraintLayout constraintLayout, ImageView imageView, boolean isSelected) {
        Utils.setActiveBtnArrowSelected(constraintLayout, imageView, isSelected);
    }

    public static void setInactiveBtnArrowSelected(ConstraintLayout constraintLayout, ImageView imageView, boolean isSelected) {
        Utils.setInactiveBtnArrowSelected(constraintLayout, imageView, isSelected);
    }

    public static void changeBtnImageArrowSelected(ConstraintLayout constraintLayoutOld, ImageView imageViewOldArrow, ImageView imageViewOldImage, int imageViewOldImageId, boolean isSelectedOld,
                                                   ConstraintLayout constraintLayoutNew, ImageView imageViewNewArrow, ImageView imageViewNewImage, int imageViewNewImageId, boolean isSelectedNew) {
        setInactiveBtnImageArrowSelected(constraintLayoutOld, imageViewOldArrow, imageViewOldImage, imageViewOldImageId, isSelectedOld);
        setActiveBtnImageArrowSelected(constraintLayoutNew, imageViewNewArrow, imageViewNewImage, imageViewNewImageId, isSelectedNew);
    }

    public static void setActiveBtnImageArrowSelected(ConstraintLayout constraintLayout, ImageView imageViewArrow, ImageView imageViewImage, int resId, boolean isSelected) {
        Utils.setActiveBtnImageArrowSelected(constraintLayout, imageViewArrow, imageViewImage, resId, isSelected);
    }

    public static void setInactiveBtnImageArrowSelected(ConstraintLayout constraintLayout, ImageView imageViewArrow, ImageView imageViewImage, int resId, boolean isSelected) {
        Utils.setInactiveBtnImageArrowSelected(constraintLayout, imageViewArrow, imageViewImage, resId, isSelected);
    }

    public static void setActiveBtnImage(ConstraintLayout constraintLayout, ImageView imageView, int resId) {
        Utils.setActiveBtnImage(constraintLayout, imageView, resId);
    }

    public static void setInactiveBtnImage(ConstraintLayout constraintLayout, ImageView imageView, int resId) {
        Utils.setInactiveBtnImage(constraintLayout, imageView, resId);
    }

    public static void setActiveHomeBtn(ConstraintLayout constraintLayout, ImageView imageView) {
        Utils.setActiveHomeBtn(constraintLayout, imageView);
    }

    public static void setInactiveHomeBtn(ConstraintLayout constraintLayout, ImageView imageView) {
        Utils.setInactiveHomeBtn(constraintLayout, imageView);
    }

    public static void setActiveBackBtn(ConstraintLayout constraintLayout, ImageView imageView) {
        Utils.setActiveBackBtn(constraintLayout, imageView);
    }

    public static void setInactiveBackBtn(ConstraintLayout constraintLayout, ImageView imageView) {
        Utils.setInactiveBackBtn(constraintLayout, imageView);
    }

    public static void setActiveMenuBtn(View view) {
        // A null view is ignored instead of throwing.
        if (view == null) return;
        view.setBackground(Utils.getDrawable(R.drawable.bg_menu_settings_active));
    }

    public static void setInactiveMenuBtn(View view) {
        if (view == null) return;
        view.setBackground(Utils.getDrawable(R.drawable.bg_menu_settings_inactive));
    }

    public void serverUpdatingBroadcastRegister() {
        // Reads an int "status" (0 when missing) and a string "error". A non-blank error goes to
        // serverUpdatingErrorShow and the status is dropped; otherwise the status goes to
        // serverUpdatingProgressNotify.
        serverUpdatingBr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                if (intent.getExtras() == null) return;

                Bundle extras = intent.getExtras();
                int status = extras.getInt("status");
                String errText = extras.getString("error");
                if (!Utils.isEmpty(errText)) {
                    serverUpdatingErrorShow(errText);
                    return;
                }
                serverUpdatingProgressNotify(status);
            }
        };
        // LocalBroadcastManager delivers only within this process and calls onReceive on the main
        // thread, so the hooks may touch views.
        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).registerReceiver(serverUpdatingBr, new IntentFilter("serverUpdatingBroadcast"));
    }

    /**
     * The server-update hooks do nothing here; subclasses override them.
     */
    public void serverUpdatingProgressNotify(int status) {
    }

    public void serverUpdatingErrorShow(String errText) {
    }

    /**
     * Can be called repeatedly; when nothing is registered, it only clears the field.
     */
    public void serverUpdatingBroadcastUnregister() {
        if (serverUpdatingBr != null) {
            LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).unregisterReceiver(serverUpdatingBr);
        }
        serverUpdatingBr = null;
    }

    public void channelsUpdatingBroadcastRegister() {
        // The "title" and "text" extras are read as error fields. If either is non-blank after
        // trimming, both go to channelsUpdatingErrorShow; if both are null or blank, the update
        // counts as done.
        channelsUpdatingBr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                if (intent.getExtras() == null) return;

                Bundle extras = intent.getExtras();
                String errText = extras.getString("title");
                String errCode = extras.getString("text");
                if (!isEmpty(errText) || !isEmpty(errCode)) {
                    channelsUpdatingErrorShow(errText, errCode);
                    return;
                }
                channelsUpdatingDone();
            }
        };
        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).registerReceiver(channelsUpdatingBr, new IntentFilter("channelsUpdatingBroadcast"));
    }

    public void channelsUpdatingDone() {
    }

    public void channelsUpdatingErrorShow(String errText, String errCode) {
    }

    public void channelsUpdatingBroadcastUnregister() {
        if (channelsUpdatingBr != null) {
            LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).unregisterReceiver(channelsUpdatingBr);
        }
        channelsUpdatingBr = null;
    }

    public void downloadEPGBroadcastRegister() {
        // Reads a float "progress", a long "length" and an int "status", each 0 when missing. A
        // non-blank "error" skips the progress hook and is reported through showProgressErrorShow
        // instead.
        downloadEPGBr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                if (intent.getExtras() == null) return;

                Bundle extras = intent.getExtras();
                float progress = extras.getFloat("progress");
                long epgLength = extras.getLong("length");
                int epgErrId = extras.getInt("status");
                String errText = extras.getString("error");

                if (!Utils.isEmpty(errText)) {
                    showProgressErrorShow(errText);
                    return;
                }
                showEPGLoadingProgressNotify(epgLength, progress, epgErrId);
            }
        };
        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).registerReceiver(downloadEPGBr, new IntentFilter("downloadEPGBroadcast"));
    }

    public void showEPGLoadingProgressNotify(long length, float progress, int status) {
    }

    public void showProgressErrorShow(String errText) {
    }

    public void downloadEPGBroadcastUnregister() {
        if (downloadEPGBr != null) {
            LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).unregisterReceiver(downloadEPGBr);
        }
        downloadEPGBr = null;
    }

    public void updateEPGBroadcastRegister() {
        // Only the "error" extra matters: non-blank reports a failure, and anything else counts as
        // a finished EPG update. An intent with no extras at all is ignored.
        updateEPGBr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                if (intent.getExtras() == null) return;

                Bundle extras = intent.getExtras();
                String errText = extras.getString("error");

                if (!Utils.isEmpty(errText)) {
                    showEPGUpdatedErrorShow(errText);
                    return;
                }
                showEPGUpdatedNotify();
            }
        };
        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).registerReceiver(updateEPGBr, new IntentFilter("updateEPGBroadcast"));
    }

    public void showEPGUpdatedNotify() {
    }

    public void showEPGUpdatedErrorShow(String errText) {
    }

    /**
     * After a 1000 ms delay on the main thread, the EPG data is cleared through the shared
     * instance, obtained with a null callback, and a refresh is then started through the shared
     * instance obtained with a new callback. That callback's error and no-internet handlers are
     * empty, so this method itself shows nothing on failure.
     */
    public void updateEPG() {
        Activity activity = getActivity();
        if (activity == null) return;
        Handler handler = new Handler(activity.getMainLooper());
        handler.postDelayed(() -> {
            EPGDatabaseManager.shared(null).clearEPG();
            EPGDatabaseManager.shared(new EPGDatabaseManager.IEPGDatabaseManagerCallback() {
                @Override
                public void onEPGError(String errMsg) {

                }

                @Override
                public void onEPGNoInternet() {

                }
            }).updateEPG();
        }, 1000);
    }

    public void updateEPGBroadcastUnregister() {
        if (updateEPGBr != null) {
            LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).unregisterReceiver(updateEPGBr);
        }
        updateEPGBr = null;
    }

    public void setSettingsCommonUI(TextView usernameTv, TextView languageTv, TextView versionTv, TextView actualVersionTv, View actualVersionView,
                                    ConstraintLayout nonDealerCl, TextView userTitleTv, TextView appTitleTv, TextView serviceFunctionsTitleTv,
                                    TextView languageTitleTv, TextView supportTitleTv, TextView problemSolvingTitleTv, TextView aboutAppTitleTv,
                                    TextView toHomeTv, String title) {
        // Every view argument must be non-null, and contentEquals is called on each stored
        // settings value, so those values must be non-null too.
        usernameTv.setText(Project.getProject().getDBManager().getSettingsValue("username_ott_id"));
        languageTv.setText(Utils.getLanguageUI());
        // Shown only when the user is not a dealer
        nonDealerCl.setVisibility(Project.getProject().getDBManager().getSettingsValue("is_dealer").contentEquals("false") ? View.VISIBLE : View.GONE);
        toHomeTv.setText(getStringUI(R.string.to_home));
        actualVersionTv.setText(getStringUI(R.string.actual_ver));
        userTitleTv.setText(getStringUI(R.string.settings_user));
        appTitleTv.setText(getStringUI(R.string.settings_app));
        serviceFunctionsTitleTv.setText(getStringUI(R.string.settings_service_functions));
        languageTitleTv.setText(getStringUI(R.string.settings_language));
        supportTitleTv.setText(getStringUI(R.string.settings_support));
        problemSolvingTitleTv.setText(getStringUI(R.string.settings_problem_solving));
        aboutAppTitleTv.setText(getStringUI(R.string.settings_about_app));
        // The version label has the form "%s %s": the localized label, a space, then the stored
        // version.
        String appVersion = Project.getProject().getDBManager().getSettingsValue("app_version");
        // When the stored app_version_actual equals the fixed marker, the version text gets a
        // trailing period and the actual-version views are shown. In every other case there is no
        // period and both views are hidden.
        if (Project.getProject().getDBManager().getSettingsValue("app_version_actual").contentEquals("\u0414\u0410")) {
            versionTv.setText(Utils.getString("%s %s.", getStringUI(R.string.version), appVersion));
            actualVersionTv.setVisibility(View.VISIBLE);
            actualVersionView.setVisibility(View.VISIBLE);
            return;
        }
        versionTv.setText(Utils.getString("%s %s", getStringUI(R.string.version), appVersion));
        actualVersionTv.setVisibility(View.GONE);
        actualVersionView.setVisibility(View.GONE);
    }

    /**
     * Default returns false, meaning the key is not consumed; subclasses return true once they
     * have handled back.
     */
    protected boolean onBackKeyEvent() {
        return false;
    }

    /**
     * Moves the baseline to now, so a key pressed before this call cannot trigger the long-press
     * or the release path.
     */
    public void clearBackState() {
        createdTimeAt = SystemClock.uptimeMillis();
    }

    public void restartPlayerFromMain() {
    }

    // === LOG ===
    public void log(String val) {
        // Every message is logged at info level under the fixed tag "MyLogs".
        Log.i("MyLogs", val);
    }

    public void log(String tag, String val) {
        // Tag and message are joined with no separator: "Main" and "start" log as "Mainstart".
        Log.i("MyLogs", Utils.getString("%s%s", tag, val));
    }

    /**
     * Whitespace is trimmed first, so "  " counts as empty, like null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * The start is issued before finishAffinity, so the new MainActivity is requested before the
     * current task's activities are closed.
     */
    public void openMainActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        startActivity(new Intent(activity, MainActivity.class));
        activity.finishAffinity();
    }

    public void closeApp() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        activity.finishAffinity();
    }

    // === KEYBOARD ===
    public void showKeyboard(EditText editText) {
        // Without an EditText, the method falls back to whichever view currently has focus.
        if (editText == null) {
            showKeyboard();
            return;
        }
        editText.requestFocus();
        // requireActivity throws IllegalStateException if the fragment is not attached.
        InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return;
        inputMethodManager.showSoftInput(editText, 0);
    }

    /**
     * Same as the single-argument version. Also, after 500 ms it asks the list to select position
     * count + 1. listView must be non-null and have an adapter when the delay ends.
     */
    public void showKeyboard(EditText editText, ListView listView) {
        if (editText == null) {
            showKeyboard();
            return;
        }
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return;
        inputMethodManager.showSoftInput(editText, 0);

        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(listView.getAdapter().getCount() + 1);
            }
        }, 500);
    }

    public void showKeyboard() {
        // If nothing in the activity has focus, the keyboard is not requested.
        View view = requireActivity().getCurrentFocus();
        if (view == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return;
        inputMethodManager.showSoftInput(view, 0);
    }

    public void hideKeyboard() {
        // The window token of the focused view identifies which window's keyboard to hide; with no
        // focus there is nothing to hide.
        View view = requireActivity().getCurrentFocus();
        if (view == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return;
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void hideKeyboard(View view) {
        if (view == null) return;
        // Uses the application context, so this works even when the fragment is detached.
        InputMethodManager inputMethodManager = (InputMethodManager) IPTVApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return;
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns true when the view is null or the service is unavailable, so callers treat an
     * unknown state as active; otherwise it reports whether the view is the input method's active
     * target.
     */
    public boolean isKeyboardActive(View view) {
        if (view == null) return true;
        InputMethodManager inputMethodManager = (InputMethodManager) IPTVApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return true;
        return inputMethodManager.isActive(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subclasses that bound views through ButterKnife store the Unbinder, and it is released
        // here when the fragment is destroyed.
        if (unbinder != null) unbinder.unbind();
    }

    /**
     * Returns true only when onBackKeyEvent consumed the key. Keys other than KEYCODE_BACK and key
     * code 111 return false right away.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int keyReturnCodePlayer = 111;
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != keyReturnCodePlayer) return false;

        // On release without double back, the key counts only if released more than 1000 ms after
        // the baseline. With a baseline of 5000, a release at 5800 is ignored and a release at
        // 6200 calls onBackKeyEvent.
        if (event.getAction() == KeyEvent.ACTION_UP) {

            // Example: a first release at 10000 stores the time and returns false. A second at
            // 10500 (500 < 800) clears it and calls onBackKeyEvent. A second at 10900 (900 >= 800)
            // starts a new pair instead. This path does not check the baseline.
            if (useDoubleBack) {        //DOUBLE BACK LOGIC
                if (Utils.getBackButton().contentEquals("bb_single")) {
                    lastBackKeyPressedTime = 0;
                } else if (lastBackKeyPressedTime == 0 ||
                    (System.currentTimeMillis() - lastBackKeyPressedTime) >= 800) {
                    lastBackKeyPressedTime = System.currentTimeMillis();
                    return false;
                } else lastBackKeyPressedTime = 0;

                return onBackKeyEvent();
            } else if (event.getEventTime() - createdTimeAt > 1000) {
                //if don't need double back
                return onBackKeyEvent();
            }
        } else if (event.getDownTime() > createdTimeAt) {
            // Down events count only if the press began after the baseline. Each down event for a
            // key held past 1000 ms calls onBackKeyEvent, so repeated down events during a long
            // hold can trigger it more than once.
            if (ignoreBackKey) return false;
            // Long back key press
            if (event.getEventTime() - event.getDownTime() > 1000) {
                return onBackKeyEvent();
            }
        }

        return false;
    }

    /**
     * The player hooks do nothing here; screens that host a player override them.
     */
    public void onReInitPlayer() {
    }

    public void onStopPlayer() {
    }

    public void onReleasePlayer() {
    }
}
