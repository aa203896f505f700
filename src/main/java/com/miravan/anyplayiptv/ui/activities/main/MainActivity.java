/*
 * Runs the app's main screen: it holds the player view and a fragment stack, and drives a startup
 * chain before the home screen is usable. onCreate resets stored per-run settings and decides
 * whether this is a first launch; onStart then asks for a language, downloads user settings, or
 * calls startApp, and each path goes through checkTime, getConfig and afterGetConfig to either the
 * OTT id screen or checkOttId, whose success runs runOtherMethods. Lifecycle callbacks forward
 * pause, stop, release and re-init of the player to the current BaseFragment on API levels above
 * 23, and stop and destroy broadcast "onStopPlayer" locally. The fields firstLaunch, startFlag and
 * hideProgress are shared across these callbacks, while the progress overrides show EPG,
 * server-update and buffering state on the bound views.
 */
package com.miravan.anyplayiptv.ui.activities.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.ServerUpdatingItem;
import com.miravan.anyplayiptv.main.managers.ConfigManager;
import com.miravan.anyplayiptv.main.managers.EPGDatabaseManager;
import com.miravan.anyplayiptv.main.managers.ImageManager;
import com.miravan.anyplayiptv.main.managers.OttIdManager;
import com.miravan.anyplayiptv.main.managers.ServerUpdatingManager;
import com.miravan.anyplayiptv.main.managers.TimeManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseActivity;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.dialogs.SubscriptionEndDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.dialogs.WrongOttIdDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.dialogs.WrongTimeDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.home.HomeFragment;
import com.miravan.anyplayiptv.ui.activities.main.home.OttIdFragment;
import com.miravan.anyplayiptv.ui.activities.main.settings.dialogs.LanguageSetDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.settings.dialogs.PaySubscriptionDlgFragment;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort2;

public class MainActivity extends BaseActivity {
    /**
     * Passed as the first argument to each L.log call in this class.
     */
    public static final String TAG = "MA";      //MainActivity

    @BindView(R.id.mainCl_MainAct) ConstraintLayout mainCl;
    /**
     * Public, so code outside this class can reach the player container; initView makes it visible
     * on every creation.
     */
    @BindView(R.id.playerView_MainAct) public LinearLayout playerView;
    @BindView(R.id.startScreenCl_MainAct) ConstraintLayout startScreenCl;
    @BindView(R.id.progressBar) ProgressBar progressBar;

    @BindView(R.id.tvProgramLoadingLl_MainAct) LinearLayout tvProgramLoadingLl;
    @BindView(R.id.tvProgramLoadingTv_MainAct) TextView tvProgramLoadingTv;
    @BindView(R.id.tvProgramLoading2Tv_MainAct) TextView tvProgramLoading2Tv;

    @BindView(R.id.serverUpdatingLl_MainAct) LinearLayout serverUpdatingLl;
    @BindView(R.id.serverUpdatingPb_MainAct) ProgressBar serverUpdatingPb;
    @BindView(R.id.serverUpdatingTv_MainAct) TextView serverUpdatingTv;

    /**
     * Hidden at start and given its radius range in initView; only bufferingProgressNotify shows
     * it again.
     */
    @BindView(R.id.bufferingPb_MainAct) NVProgressBarShort2 bufferingPb;


    /**
     * True only when the "first_launch_app" setting is empty and no channels are stored. It
     * selects the first-launch path in onStart, afterGetConfig and checkAppVersion, and allows the
     * no-internet retry dialog in checkTime and getConfig.
     */
    boolean firstLaunch;
    /**
     * Set in initView and cleared by startApp or by the first-launch branch of onStart, so it
     * separates the first onStart of this instance from a return from background.
     */
    boolean startFlag;
    /**
     * Works as a cancel mark for the delayed show in showProgress: showProgress(false) clears it,
     * and a pending show then does nothing.
     */
    boolean hideProgress;

    /**
     * Created once on first use and reused by each openHomeFragment call, so the home screen keeps
     * its instance across back presses.
     */
    Fragment homeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.log(TAG, "onCreate()", "MA", 1);

        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);

        // Fullscreen and keep-screen-on are set on each creation, so playback is not interrupted
        // by the status bar or by the screen timing out.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   //не отключать экран

        setTitle(R.string.app_name);

        initView();
    }

    /**
     * Resets the state that belongs to one run of the activity and decides firstLaunch; onStart
     * relies on startFlag being true after this runs.
     */
    private void initView() {

        startFlag = true;
        hideProgress = false;
        showStartScreen(true);

        // showEPGLoadingProgressNotify shows the EPG loading row only in mode 1, so mode 0 keeps
        // that row hidden from the start.
        Project.appMode = 0;
        tvProgramLoadingLl.setVisibility(View.GONE);
        serverUpdatingLl.setVisibility(View.GONE);
        serverUpdatingPb.setVisibility(View.GONE);
        serverUpdatingTv.setText(getStringUI(R.string.server_updating_));
        bufferingPb.setVisibility(View.GONE);
        bufferingPb.setMinRadius(0.004f);
        bufferingPb.setMaxRadius(0.997f);
        Project.getProject().getDBManager().clearPasswordMainTime();
        Utils.putBooleanPref("read_external_storage_flag", false);
        // These loading markers are emptied on each creation, so no playlist or EPG load from a
        // previous run counts as loaded or in progress now.
        Project.getProject().getDBManager().setSettingsValue("playlist_loaded", "");
        Project.getProject().getDBManager().setSettingsValue("playlist_loading", "");
        Project.getProject().getDBManager().setSettingsValue("epg_loading", "");
        Project.getProject().getDBManager().setSettingsValue("epg_first_loading", "");
        Project.getProject().getDBManager().setSettingsValue("app_version_actual", "ДА");
        Project.getProject().getDBManager().setSettingsValue("app_version_show_notif", "НЕТ");

        // Example: fresh install with an empty setting and zero channels gives true; any stored
        // channel below overrides it to false.
        firstLaunch = Utils.isEmpty(Project.getProject().getDBManager().getSettingsValue("first_launch_app"));
        // Stored channels prove an earlier run, so both marks are written: the next creation reads
        // first_launch_app as set, and onStart will not show the language dialog.
        if (Project.getProject().getDBManager().getChannelsQty() != 0) {
            firstLaunch = false;
            Project.getProject().getDBManager().setSettingsValue("first_launch_app", "НЕТ");
            Project.getProject().getDBManager().setSettingsValue("app_language_start", "ДА");
        }

        // A missing group is replaced by the default group name, so later readers of current_group
        // find a value.
        if (Utils.isEmpty(Project.getProject().getDBManager().getSettingsValue("current_group")))
            Project.getProject().getDBManager().setSettingsValue("current_group", "Все каналы");
        playerView.setVisibility(View.VISIBLE);

        setTestData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        L.log(TAG, "onSaveInstanceState", "MA", 1);
    }

    @Override
    public void onStop() {
        super.onStop();
        L.log(TAG, "onStop()", "MA", 1);

        // This flag reads "stop" while the activity is stopped; onStart clears it. A finishing
        // activity does not come back, so it leaves no mark (a new one may have started already).
        if (!isFinishing())
            Project.getProject().getDBManager().setSettingsValue("strange_video_bug_flag", "stop");
        Project.getProject().getDBManager().clearPasswordMainTime();
        // Uploads the user settings on each stop, subject to the checks inside saveUserSettings.
        saveUserSettings();
        // Above API 23 the player is stopped and released here rather than in onPause; the
        // background branch of onStart and onResume re-create it.
        if (Build.VERSION.SDK_INT > 23) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;

                baseFragment.onPause();
                baseFragment.onStopPlayer();
                baseFragment.onReleasePlayer();
            }
        }
        // Sent on every API level, so receivers registered for "onStopPlayer" stop their playback
        // even where the fragment is not told directly.
        Intent intent = new Intent("onStopPlayer");
        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > 23) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;

                baseFragment.onReInitPlayer();
                baseFragment.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        L.log(TAG, "onPause()", "MA", 1);

        if (Build.VERSION.SDK_INT > 23) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;

                baseFragment.onPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.log(TAG, "onDestroy()", "MA", 1);

        if (Build.VERSION.SDK_INT > 23) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;

                baseFragment.onReleasePlayer();
                baseFragment.onPause();
            }
        }

        Intent intent = new Intent("onStopPlayer");
        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).sendBroadcast(intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys taken by the volume manager stop here and reach neither the fragments nor the
        // framework while it has a player; without one the framework sets the volume.
        if (Project.getProject().getVolumeManager().dispatchKeyEvent(event))
            return Project.getProject().getVolumeManager().player != null;

        // Next, the base class's fragmentDispatchKeyEvent gets the key; a true result ends
        // dispatch.
        if (fragmentDispatchKeyEvent(event))
            return true;
        // Only while OttIdFragment is current does a key reach the framework's default dispatch;
        // for every other fragment unhandled keys are dropped by returning false.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof OttIdFragment)
            return super.dispatchKeyEvent(event);

        return false;
    }

    @Override
    public void onBackPressed() {
        FragmentManager fM = getSupportFragmentManager();
        int stepsCount = fM.getBackStackEntryCount();

        if (stepsCount == 0) {
            openHomeFragment();
            return;
        }

        // Name of the top entry; an unnamed entry stops the press, since the rest of the logic
        // needs names.
        String name = fM.getBackStackEntryAt(stepsCount - 1).getName();
        if (name == null || Utils.isEmpty(name)) {
            L.log(TAG, "onBackPressed(): Error! : name = null", "MA", 4);
            return;
        }
        if (stepsCount == 1) {
            if (name.contentEquals("VideoFragment")) {
                super.onBackPressed();
                openHomeFragment();
            }
            return;
        }
        String currentName = fM.getBackStackEntryAt(stepsCount - 2).getName();    //текущий фрагмент, который нужно отображать следующим
        if (currentName == null || Utils.isEmpty(currentName)) {
            L.log(TAG, "onBackPressed(): Error! : currentName = null", "MA", 4);
            return;
        }
        // The fragment is looked up with the back stack name used as its tag; if none is found,
        // nothing is popped.
        Fragment fragment = fM.findFragmentByTag(currentName);
        if (fragment == null) {
            L.log(TAG, "onBackPressed(): Error! : fragment = null", "MA", 4);
            return;
        }
        // The current-fragment record is switched before the pop, so getCurrentFragment already
        // returns the fragment being revealed.
        clearCurrentFragment();
        setCurrentFragment(fragment);
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The log is skipped on the first start, when startFlag is still true.
        if (!startFlag)
            L.log(TAG, "onStart()", "MA", 1);

        // Clears the mark that onStop writes, so it is empty while the activity is started.
        Project.getProject().getDBManager().setSettingsValue("strange_video_bug_flag", "");

        // The first-launch sequence runs at most once per instance: startFlag is cleared before it
        // starts, and later onStart calls return here.
        if (firstLaunch) {
            if (!startFlag)
                return;
            startFlag = false;
            // Without a chosen language the dialog comes first, and its callback starts the same
            // progress and checkTime that follow directly when a language was already set.
            if (Utils.isEmpty(Project.getProject().getDBManager().getSettingsValue("app_language_start"))) {
                L.log(TAG, "onStart(): FIRST LAUNCH APP : -> LanguageSetDlgFragment()", "MA", 1);
                LanguageSetDlgFragment.newInstance(() -> {
                    L.log(TAG, "onStart(): FIRST LAUNCH APP : -> checkTime()", "MA", 1);
                    showProgress(true);
                    checkTime();
                }).show(getSupportFragmentManager(), "LanguageSetDlgFragment");
                return;
            }

            L.log(TAG, "onStart(): FIRST LAUNCH APP : -> checkTime()", "MA", 1);
            showProgress(true);
            checkTime();
        } else if (Utils.getBooleanPref("synchronization_flag")) {
            L.log(TAG, "onStart(): SYNCHRONIZATION NEEDED : -> getUserSettings()", "MA");
            showProgress(true);
            getUserSettings();
        } else if (startFlag) {
            L.log(TAG, "onStart(): -> startApp()", "MA", 1);
            startApp();
        } else {
            // A non-empty install-cancel mark closes the app on return from background, once.
            if (!Utils.isEmpty(Project.getProject().getDBManager().getSettingsValue("app_version_new_install_cancel"))) {
                Project.getProject().getDBManager().setSettingsValue("app_version_new_install_cancel", "");
                L.log(TAG, "onStart(): APP_VERSION_NEW_INSTALL_CANCEL : -> finishAffinity()", "MA", 1);
                finishAffinity();
            }

            // Above API 23 the player released in onStop is rebuilt and the fragment resumed.
            if (Build.VERSION.SDK_INT > 23) {
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) getCurrentFragment();

                    if (baseFragment != null) {
                        baseFragment.onReInitPlayer();
                        baseFragment.onResume();
                    }
                }
            }
        }
    }

    /**
     * Removes the start screen, opens home, then starts the time, config and OTT id chain.
     */
    private void startApp() {
        L.log(TAG, "startApp(): openHomeFragment() : checkTime()", "MA", 1);
        // Cleared so that later onStart calls take the background-return branch instead of
        // starting the app again, also when the settings sync started it.
        startFlag = false;
        hideStartScreenProgress();
        openHomeFragment();
        // checkTime is posted 10 ms later on the current thread's looper rather than called
        // directly, so it runs after the caller has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkTime();
            }
        }, 10);
    }

    /**
     * Shows the cached home fragment under the tag "HomeFragment", creating it on first call.
     */
    private void openHomeFragment() {
        if (homeFragment == null)
            homeFragment = new HomeFragment();
        changeFragment(homeFragment, "HomeFragment");
    }

    /**
     * Starts the chain with a TimeManager. A correct time goes on to getConfig. A wrong time shows
     * a dialog whose close goes on to getConfig. A failure also goes on to getConfig, except on a
     * first launch with no network and the error text "index = list size", where the user picks
     * between retrying checkTime and closing the app.
     */
    private void checkTime() {
        TimeManager timeManager = new TimeManager(new TimeManager.ITimeManagerCallback() {
            @Override
            public void onCorrectTime() {
                L.log(TAG, "checkTime(): onCorrectTime(): DONE : -> getConfig()", "Time");
                getConfig();
            }

            @Override
            public void onWrongTime(String dateTime) {
                String str = getStringUI(R.string.time_incorrect) + " : " + dateTime;
                boolean firstStart = firstLaunch;
                L.log(TAG, "checkTime(): onWrongTime(): Error! : " + str + " : -> showWrongTimeDlg()", "Time", 4);
                // The dialog does not stop startup: its callback continues with getConfig.
                WrongTimeDlgFragment.newInstance(dateTime, () -> getConfig())
                        .show(getSupportFragmentManager(), "WrongTimeDlgFragment");
            }


            @Override
            public void onFail(String err) {
                String s = (err == null) ? "" : err;

                // Once the activity is finishing, the chain stops here and no dialog is shown.
                if (isFinishing()) {
                    L.log(TAG, "checkTime(): onFail(): Error! : " + s + " : isFinishing : -> return", "OttId", 4);
                    return;
                }

                if (firstLaunch && s.contentEquals("index = list size") && Utils.internetNotAvailable()) {
                    L.log(TAG, "checkTime(): onFail(): onNoInternet(): Error! : -> showNoInternetDlg()", "Time", 4);
                    showNoInternetDlg((isRepeat) -> {
                        if (!isRepeat) {
                            L.log(TAG, "checkTime(): onFail(): onNoInternet(): CLOSE APP : -> finishAffinity()", "Time", 4);
                            finishAffinity();
                        } else {
                            L.log(TAG, "checkTime(): onFail(): onNoInternet(): REPEAT : -> checkTime()", "Time", 4);
                            checkTime();
                        }
                    });
                } else {
                    L.log(TAG, "checkTime(): onFail(): Error! : " + s + " : -> getConfig()", "Time", 4);
                    getConfig();
                }
            }
        });
        timeManager.checkTime();
    }

    /**
     * Loads the config through ConfigManager; both success and most failures continue with
     * afterGetConfig, and the first-launch no-internet case offers retry or exit like checkTime
     * does.
     */
    public void getConfig() {
        Project.getProject().getConfigManager().getConfig(new ConfigManager.ConfigManagerCallback() {
            @Override
            public void onDone(boolean newDomain) {
                L.log(TAG, "getConfig(): onDone(): DONE : -> afterGetConfig()", "Config");
                // A new domain means URLs built earlier are out of date, so the syslog, image URLs
                // and the home screen's library data are refreshed before continuing.
                if (newDomain) {
                    L.log(TAG, "getConfig(): onDone(): newDomain = true : -> updateSyslogHost() : getLibraryData()", "Config");
                    Project.getProject().getLogManager().createSysLog("Config");
                    ImageManager.updateImagesUrl();

                    Fragment fragment = getCurrentFragment();
                    if (fragment instanceof HomeFragment) {
                        HomeFragment homeFragment = (HomeFragment) fragment;
                        // The library reload is posted to the UI thread, since it updates the
                        // fragment's views.
                        runOnUiThread(() -> {
                            homeFragment.getLibraryData();
                        });
                    }
                }
                afterGetConfig();
            }

            @Override
            public void onFail(String err) {
                String s = (err == null) ? "" : err;

                if (isFinishing()) {
                    L.log(TAG, "getConfig(): onFail(): Error! : " + s + " : isFinishing : -> return", "OttId", 4);
                    return;
                }

                if (firstLaunch && s.contentEquals("index = list size") && Utils.internetNotAvailable()) {
                    L.log(TAG, "getConfig(): onFail(): onNoInternet(): Error! : -> showNoInternetDlg()", "Time", 4);
                    showNoInternetDlg((isRepeat) -> {
                        if (!isRepeat) {
                            L.log(TAG, "getConfig(): onFail(): onNoInternet(): CLOSE APP : -> finishAffinity()", "Time", 4);
                            finishAffinity();
                        } else {
                            L.log(TAG, "getConfig(): onFail(): onNoInternet(): REPEAT : -> getConfig()", "Time", 4);
                            getConfig();
                        }
                    });
                } else {
                    L.log(TAG, "getConfig(): onFail(): Error! : " + s + " : -> afterGetConfig()", "Time", 4);
                    afterGetConfig();
                }
            }
        });
    }

    /**
     * Removes the start screen and picks the next step. First launch: mark the new-version notice
     * and check the app version, whose callback opens the OTT id screen. Otherwise an empty OTT id
     * opens that screen, and a stored one is verified by checkOttId.
     */
    private void afterGetConfig() {
        hideStartScreenProgress();
        if (firstLaunch) {
            L.log(TAG, "afterGetConfig(): FIRST LAUNCH APP : -> checkAppVersion()", "Config");
            Project.getProject().getDBManager().setSettingsValue("new_version_notify", "nvn_yes");
            checkAppVersion();
        } else {
            if (Utils.isEmpty(getOttId())) {
                L.log(TAG, "afterGetConfig(): Error! : ottId = null : -> OttIdFragment()", "OttId", 4);
                changeFragment(new OttIdFragment(), "OttIdFragment");
            } else {
                L.log(TAG, "afterGetConfig(): -> checkOttId()", "Config");
                checkOttId();
            }
        }
    }

    /**
     * Verifies the stored OTT id. Success stores the server and continues with runOtherMethods;
     * expired shows the subscription dialog; unknown shows an error dialog leading to the OTT id
     * screen; failures are counted before a retry-or-exit dialog is shown.
     */
    private void checkOttId() {
        new OttIdManager(getOttId(), new OttIdManager.IOttIdManagerCallback() {
            @Override
            public void onDone(String phoneID, String server) {
                // The server from the reply is stored as the current server; the log compares it
                // with the "server_updating_sent" setting.
                Project.getProject().getDBManager().setSettingsValue("server_updating_current", server);
                L.log(TAG, "checkOttId(): onDone(): DONE : server = " + server +
                        " : server sent = " + Project.getProject().getDBManager().getSettingsValue("server_updating_sent") + " : -> runOtherMethods()", "OttId");

                runOtherMethods();
            }

            @Override
            public void onExpired(String comment) {
                L.log(TAG, "checkOttId(): onExpired(): comment = " + comment + " : -> showSubscriptionEndDlg()", "OttId", 4);
                showSubscriptionEndDlg(comment);
            }

            @Override
            public void onNotExist(String comment) {
                String s = comment + " : -> showWrongDlg()";
                L.log(TAG, "checkOttId(): onNotExist(): Error! : " + s, "OttId", 4);
                // After this dialog is closed, the user is sent to the OTT id screen to enter
                // another id.
                showWrongDlg(comment, getStringUI(R.string.check_data), "MA: checkOttId(): onNotExist()", () -> {
                    L.log(TAG, "checkOttId(): onNotExist(): -> OttIdFragment()", "OttId");
                    changeFragment(new OttIdFragment(), "OttIdFragment");
                });
            }

            @Override
            public void onFail(String error) {
                String err = (error == null) ? "" : error;
                int i;

                if (isFinishing()) {
                    L.log(TAG, "checkOttId(): onFail(): Error! : " + err + " : isFinishing : -> return", "OttId", 4);
                    return;
                }
                // Failures are tolerated while the stored count is at most 5. Example: stored 0
                // logs "0 -> 1", stores 1 and continues; only when the stored count is 6 does the
                // dialog below appear.
                i = Utils.getIntPref("ott_id_fail_qty");    // Количество неудачных попыток подключения.
                if (i <= 5) {
                    // The (i++) inside the log text is what raises i, so the value stored next is
                    // the old count plus one.
                    L.log(TAG, "checkOttId(): onFail(): Error! : " + err + " : qty = " + (i++) + " -> " + i + " : -> runOtherMethods()", "OttId", 4);
                    Utils.putIntPref("ott_id_fail_qty", i);
                    runOtherMethods();
                    return;
                }
                try {
                    // The no-network text is used only when the error text matches and the network
                    // is down; otherwise the server-error text is formatted with the error text.
                    String s = (err.contentEquals("index = list size") && Utils.internetNotAvailable()) ? getStringUI(R.string.ott_id_no_internet) :
                            Utils.getString(getStringUI(R.string.ott_id_no_server_internet), err);

                    L.log(TAG, "checkOttId(): onFail(): Error! : " + err + " : -> WrongOttIdDlgFragment()", "OttId", 4);
                    // The dialog result either closes the whole task or repeats checkOttId, which
                    // counts its failure again.
                    WrongOttIdDlgFragment.newInstance(s, (isRepeat) -> {
                        if (!isRepeat) {
                            L.log(TAG, "checkOttId(): onFail(): WrongOttIdDlgFragment(): CLOSE APP : -> finishAffinity()", "OttId", 4);
                            finishAffinity();
                        } else {
                            L.log(TAG, "checkOttId(): onFail(): onNoInternet(): REPEAT : -> checkOttId()", "OttId", 4);
                            checkOttId();
                        }
                    }).show(getSupportFragmentManager(), "WrongOttIdDlgFragment");
                } catch (Exception ex) {
                    L.log(TAG, "checkOttId(): Error! : ex = " + ex.getMessage(), "OttId", 4);
                }
            }
        }).checkOttId();
    }

    /**
     * Asks AutoUpdateManager to check the version; when its callback runs, a first launch moves to
     * the OTT id screen and otherwise the home fragment, if current, shows its version info on the
     * UI thread.
     */
    private void checkAppVersion() {
        Project.getProject().getAutoUpdateManager().checkAppVersion(this, () -> {
            if (firstLaunch) {
                L.log(TAG, "checkAppVersion(): FIRST LAUNCH APP : -> OttIdFragment()", "Update");
                changeFragment(new OttIdFragment(), "OttIdFragment");
            } else {
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof HomeFragment) {
                    HomeFragment homeFragment = (HomeFragment) fragment;
                    runOnUiThread(() -> {
                        homeFragment.showVersionInfo();
                    });
                }
            }
        });
    }

    /**
     * Runs the work that follows a good OTT id: a server-item request through
     * ServerUpdatingManager with callbacks whose bodies are empty, then the version check and the
     * delayed EPG update.
     */
    public void runOtherMethods() {
        ServerUpdatingManager.shared().getServerUpdatingItem(false, new ServerUpdatingManager.ServerUpdatingManagerCallback() {
            @Override
            public void done(ServerUpdatingItem serverUpdatingItem) {
            }

            @Override
            public void showWrongDlg(String comment, String ottId) {
            }
        });
        checkAppVersion();
        updateEPG();
    }

    /**
     * Waits one second on the main looper, then starts the EPG update; its callback only logs
     * errors and lack of network.
     */
    public void updateEPG() {
        new Handler(getMainLooper()).postDelayed(() -> {
            EPGDatabaseManager.shared(new EPGDatabaseManager.IEPGDatabaseManagerCallback() {

                @Override
                public void onEPGError(String error) {
                    L.log(TAG, "updateEPG(): onEPGError(): Error! : error = " + error, "MA", 4);
                }

                @Override
                public void onEPGNoInternet() {
                    L.log(TAG, "updateEPG(): onEPGNoInternet(): Error!", "MA", 4);
                }
            }).updateEPG();
        }, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 335588, which the log labels the app update request, AutoUpdateManager
        // fetches the new version.
        if (requestCode == 335588) {
            L.log(TAG, "onRequestPermissionsResult(): APP_UPDATE_REQUEST_CODE : -> getNewAppVersion()", "Update");
            Project.getProject().getAutoUpdateManager().getNewAppVersion(this);
        }
    }

    @Override
    public void showEPGLoadingProgressNotify(long loadingID, float progress, int status) {
        super.showEPGLoadingProgressNotify(loadingID, progress, status);
        // Returns when the views are not bound; the lambdas check again because they run later on
        // the UI thread.
        if (tvProgramLoadingLl == null)
            return;
        runOnUiThread(() -> {
            if (tvProgramLoadingLl != null) {
                // The row is visible only in app mode 1, otherwise it is hidden while still being
                // updated.
                tvProgramLoadingLl.setVisibility((Project.appMode == 1) ? View.VISIBLE : View.GONE);
                tvProgramLoadingTv.setText(getStringUI((status == 0) ? R.string.tv_program_loading5 : R.string.tv_program_loading6));
            }
        });
        if (loadingID == -1) {
            runOnUiThread(() -> tvProgramLoading2Tv.setText(getStringUI(R.string.tv_program_loading7)));

            if (status == 1) {
                new Handler().postDelayed(() -> runOnUiThread(() -> {
                    L.log(TAG, "showEPGLoadingProgressNotify(): Подготовка 100%", "EPG");
                    if (tvProgramLoadingLl != null)
                        tvProgramLoadingLl.setVisibility(View.GONE);
                }), 1000);
            } else
                L.log(TAG, "showEPGLoadingProgressNotify(): Загрузка 100%", "EPG");
        } else {
            // The pattern rounds to a whole percent: progress 0.426 gives "43%".
            final String str2 = Utils.getString("%.0f%%", progress * 100);
            runOnUiThread(() -> tvProgramLoading2Tv.setText(str2));
        }
    }

    @Override
    public void serverUpdatingProgressNotify(int status) { // состояние обновления сервера: 0 - скрыть, 2 - завершение
        super.serverUpdatingProgressNotify(status);
        if (serverUpdatingLl == null)
            return;
        runOnUiThread(() -> {
            // Status 2 shows the finished text without the spinner, hides the row after five
            // seconds and restarts the current fragment's player.
            if (status == 2) {
                if (serverUpdatingLl != null && serverUpdatingPb != null && serverUpdatingTv != null) {
                    serverUpdatingLl.setVisibility(View.VISIBLE);
                    serverUpdatingPb.setVisibility(View.GONE);
                    serverUpdatingTv.setText(getStringUI(R.string.server_updated));
                    new Handler().postDelayed(() -> runOnUiThread(() -> {
                        // The views can be unbound during the five-second delay, so this is
                        // checked again before use.
                        if (serverUpdatingLl == null)
                            return;
                        serverUpdatingLl.setVisibility(View.GONE);
                        Fragment fragment = getCurrentFragment();
                        if (fragment instanceof BaseFragment) {
                            BaseFragment baseFragment = (BaseFragment) fragment;
                            baseFragment.restartPlayerFromMain();
                        }
                    }), 5000);
                }
            } else {
                if (serverUpdatingLl != null) {
                    // Status 0 hides the row; any status other than 0 or 2 shows it with the
                    // spinner and the updating text.
                    serverUpdatingLl.setVisibility((status == 0) ? View.GONE : View.VISIBLE);
                    serverUpdatingPb.setVisibility(View.VISIBLE);
                    serverUpdatingTv.setText(getStringUI(R.string.server_updating_));
                }
            }
        });
    }

    @Override
    public void bufferingProgressNotify(float progress) {
        super.bufferingProgressNotify(progress);
        if (bufferingPb == null)
            return;
        runOnUiThread(() -> {
            if (progress >= 1.0f) {
                bufferingPb.setVisibility(View.GONE);
            } else {
                bufferingPb.setProgress(progress);
                bufferingPb.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Downloads the user settings and ends in startApp or a dialog. Errors: 404 and 403 clear the
     * sync flag and start; "NO INTERNET" offers exit or reopening via openMainActivity; other
     * errors show a dialog that then starts. Success clears the flag, settles the language and
     * starts. The language from before the sync is saved first, because the download can change
     * it.
     */
    private void getUserSettings() {
        Utils.putStringPref("before_sync_language", Utils.getLanguage2());
        // An empty "app_language_selected" counts as a first install, which decides below whether
        // the downloaded language is accepted.
        boolean firstInstall = Utils.isEmpty(Project.getProject().getDBManager().getSettingsValue("app_language_selected"));
        Project.getProject().getAPIManager().getUserSettings((arrayList, error) -> {
            if (error != null) {
                String err = (error.getMessage() != null) ? error.getMessage() : "";

                // Both steps run for every error, before the error text is compared.
                Utils.setFirstLaunchDone(getOttId());
                Project.getProject().getConfigManager().clearDomains("#3");
                if (err.contentEquals("404 NOT FOUND") || err.contentEquals("403 ACCESS ERROR")) {
                    L.log(TAG, "getUserSettings(): Error! : " + err + " : -> startApp()", "User Settings", 4);
                    Utils.putBooleanPref("synchronization_flag", false);
                    hideStartScreenProgress();
                    startApp();
                } else if (err.contentEquals("NO INTERNET")) {
                    L.log(TAG, "getUserSettings(): Error! : NO INTERNET : -> showWrongDlg()", "User Settings", 4);
                    hideStartScreenProgress();
                    showNoInternetDlg((isRepeat) -> {
                        if (!isRepeat) {
                            L.log(TAG, "getUserSettings(): onNoInternet(): isRepeat = false : -> finishAffinity()", "User Settings", 4);
                            finishAffinity();
                        } else {
                            L.log(TAG, "getUserSettings(): onNoInternet(): isRepeat = true : -> openMainActivity()", "User Settings", 4);
                            openMainActivity();
                        }
                    });
                } else {
                    L.log(TAG, "getUserSettings(): Error! : ex = " + error.getMessage() + " : -> showWrongDlg()", "User Settings", 4);
                    // On this path the sync flag stays set, so the next onStart downloads the
                    // settings again.
                    showWrongDlg(getStringUI(R.string.user_settings_not_loaded), getStringUI(R.string.user_settings_not_loaded2), "MA: getUserSettings()", () -> {
                        L.log(TAG, "getUserSettings(): -> startApp()", "User Settings");
                        startApp();
                    });
                }
            } else {
                Utils.putBooleanPref("synchronization_flag", false);
                // Cleared after each successful sync, so a later sync treats the install as first
                // install again.
                Project.getProject().getDBManager().setSettingsValue("app_language_selected", "");
                String lng = Utils.getStringPref("before_sync_language");
                String lngNew = Utils.getLanguage2();

                // If the language changed, a first install keeps the downloaded one and an earlier
                // install restores the one saved before the sync.
                if (!lng.contentEquals(lngNew)) {

                    if (firstInstall) {
                        L.log(TAG, "getUserSettings(): DONE : SET lng = " + lng + " -> " + lngNew + " = lngNew : -> startApp()", "User Settings");
                        Project.getProject().getDBManager().setSettingsValue("app_language", lngNew);
                        // Maps language codes to a library filter: "en" gives English, "de" gives
                        // German, any other code gives Russian, e.g. "fr" gives Russian.
                        String primaryLanguage = "German";
                        if(lngNew.contentEquals("en"))
                            primaryLanguage = "English";
                        else if(!lngNew.contentEquals("de"))
                            primaryLanguage = "Russian";

                        Utils.addLibraryLanguagesFilter(primaryLanguage);
                    } else {
                        L.log(TAG, "getUserSettings(): DONE : no update language : SET lng = " + lng + " : lngNew = " + lngNew + " : -> startApp()", "User Settings");
                        Project.getProject().getDBManager().setSettingsValue("app_language", lng);
                        String primaryLanguage = "German";
                        if(lng.contentEquals("en"))
                            primaryLanguage = "English";
                        else if(!lng.contentEquals("de"))
                            primaryLanguage = "Russian";

                        Utils.addLibraryLanguagesFilter(primaryLanguage);
                    }
                    Utils.setLanguageResource("UserSettings");
                } else
                    L.log(TAG, "getUserSettings(): DONE : lng = lngNew = " + lngNew + " : -> startApp()", "User Settings");
                // Clears the domains and records the first launch as done for this OTT id, then
                // starts the app.
                Project.getProject().getConfigManager().clearDomains("#4");
                Utils.setFirstLaunchDone(getOttId());
                startApp();
            }
        });
    }

    /**
     * Uploads the user settings only when an OTT id is stored. The first call after
     * "user_settings_first_start_flag" is set only clears that flag, and nothing is sent while a
     * settings download is pending. Upload errors are only logged.
     */
    private void saveUserSettings() {
        if (Utils.isEmpty(getOttId()))
            return;
        if (Utils.getBooleanPref("user_settings_first_start_flag")) {
            Utils.putBooleanPref("user_settings_first_start_flag", false);
            return;
        }
        if (Utils.getBooleanPref("synchronization_flag"))
            return;
        Project.getProject().getAPIManager().saveUserSettings((arr, error) -> {
            if (error != null)
                L.log(TAG, "saveUserSettings(): Error! : ex = " + error.getMessage(), "User Settings", 4);
        });
    }

    /**
     * The dialog reports whether the user wants to pay; onSubscriptionEndDlgResult handles the
     * answer.
     */
    public void showSubscriptionEndDlg(String comment) {
        SubscriptionEndDlgFragment.newInstance(comment, this::onSubscriptionEndDlgResult).show(getSupportFragmentManager(), "SubscriptionEndDlgFragment");
    }

    /**
     * True opens the payment dialog; false sends the user to the OTT id screen.
     */
    private void onSubscriptionEndDlgResult(boolean paySubscriptionDlgFlag) {
        if (paySubscriptionDlgFlag) {
            L.log(TAG, "onSubscriptionEndDlgResult(): paySubscriptionDlgFlag = true : -> showPaySubscriptionDlg()", "OttId");
            showPaySubscriptionDlg();
        } else {
            L.log(TAG, "onSubscriptionEndDlgResult(): paySubscriptionDlgFlag = false : -> OttIdFragment()", "OttId");
            changeFragment(new OttIdFragment(), "OttIdFragment");
        }
    }

    public void showPaySubscriptionDlg() {
        PaySubscriptionDlgFragment.newInstance(this::onPaySubscriptionDlgResult).show(getSupportFragmentManager(), "PaySubscriptionDlgFragment");
    }

    /**
     * Any result from the payment dialog leads to the OTT id screen, where the id is checked
     * again.
     */
    private void onPaySubscriptionDlgResult() {
        L.log(TAG, "onPaySubscriptionDlgResult(): -> OttIdFragment()", "OttId");
        changeFragment(new OttIdFragment(), "OttIdFragment");
    }

    /**
     * Cancels any pending progress show and removes the start screen.
     */
    private void hideStartScreenProgress() {
        showProgress(false);
        showStartScreen(false);
    }

    private void showStartScreen(boolean visible) {
        // Posted to the UI thread so callers on other threads can use it; the null check covers
        // views that are no longer bound.
        runOnUiThread(() -> {
            if (startScreenCl == null)
                return;
            startScreenCl.setVisibility((visible) ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Showing is delayed by three seconds, so short waits never show the bar. Example: show at 0 s
     * and hide at 1 s clears hideProgress, and the check at 3 s keeps the bar hidden.
     */
    public void showProgress(boolean visible) {
        runOnUiThread(() -> {
            if (progressBar == null)
                return;
            if (visible) {
                hideProgress = true;
                new Handler().postDelayed(() -> runOnUiThread(() -> {
                    if (!hideProgress)
                        return;
                    progressBar.setVisibility(View.VISIBLE);
                }), 3000);
            } else {
                hideProgress = false;
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Empty body; initView calls it as its last step.
     */
    private void setTestData() {
    }
}
