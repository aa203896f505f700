/*
 * Checks whether a newer app version is published, records the outcome in settings and may offer
 * an update dialog. If the update goes ahead, it downloads the APK, checks that the file has the
 * installed app's package name and signing certificate, and hands it to the system installer.
 * checkAppVersion leads to showAppUpdateDlg, updateApp (which receives the dialog) leads to
 * getNewAppVersion, and the download callback runs setupNewAppVersion and hasOwnSignature. The
 * act, callback and appUpdateDlg fields carry state between these asynchronous steps. updateApp
 * needs act to have been set by an earlier checkAppVersion or getNewAppVersion call.
 */
package com.miravan.anyplayiptv.main.autoupdate;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.webkit.MimeTypeMap;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.autoupdate.services.UpdateService;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;
import com.miravan.anyplayiptv.ui.activities.main.dialogs.AppUpdateDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.dialogs.WrongDlgFragment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public class AutoUpdateManager {

    /**
     * Set by checkAppVersion and getNewAppVersion. updateApp refuses to run while it is null, and
     * every dialog and installer intent in this class is launched from it.
     */
    MainActivity act;

    public static final String TAG = "AutoUpdateManager";

    /**
     * Tells the caller the version check is finished. checkAppVersion fires it on each early
     * return. When the dialog is shown, it is deferred to onAppUpdateDlgResult.
     */
    public interface IAutoUpdateManagerCallback {
        public void onResult();
    }

    /**
     * Comes from the latest checkAppVersion call. onAppUpdateDlgResult null-checks it because
     * showAppUpdateDlg can also run from an error dialog.
     */
    IAutoUpdateManagerCallback callback;

    /**
     * Compares the version string published in the config with the installed version and stores
     * several settings along the way. The callback fires at once unless the update dialog is
     * shown.
     */
    public void checkAppVersion(MainActivity act, IAutoUpdateManagerCallback callback) {
        this.act = act;
        // Dropping the previous dialog reference keeps a later error dialog from closing a dialog
        // left over from an earlier run.
        appUpdateDlg = null;
        this.callback = callback;

        // Runs on every check, before any early return, so it happens even when no newer version
        // exists.
        Utils.clearAppUpdateFiles();

        // An empty AppVersion entry ends the check before any setting is written.
        String appVersionNewStr = Project.getProject().getConfigManager().getUrlByDefaultDomain("", false, "AppVersion");
        if (Utils.isEmpty(appVersionNewStr)) {
            L.log(TAG, "checkAppVersion(): Error! : appVersionNewStr = null : -> return", "Update", 4);
            callback.onResult();
            return;
        }

        // A 0 from either conversion is treated as an error below, and the check stops.
        int appVersionOldInt = Utils.getAppVersionIntValue();
        int appVersionNewInt = Utils.getAppVersionIntValueFromString(appVersionNewStr);
        // These are written before the comparison, so they reflect the latest check even when no
        // update exists. app_version_actual gets its first value here and is overwritten below
        // only once a newer version is confirmed.
        Project.getProject().getDBManager().setSettingsValue("app_version", Utils.getAppVersionUI());
        Project.getProject().getDBManager().setSettingsValue("app_version_new", appVersionNewStr);
        Project.getProject().getDBManager().setSettingsValue("app_version_actual", "\u0414\u0410");

        if (appVersionOldInt == 0 || appVersionNewInt == 0) {
            L.log(TAG, "checkAppVersion(): Error! : isDev = false : version = 0 || version new = 0 -> return", "Update", 4);
            callback.onResult();
            return;
        }

        // Example: installed 105 with published 104 or 105 stops here, and app_version_actual
        // keeps the value written above.
        if (appVersionNewInt <= appVersionOldInt) {
            L.log(TAG, "checkAppVersion(): isDev = false : version new " + appVersionNewInt + " <= " + appVersionOldInt  + " version : clearAppUpdateFiles() : -> return", "Update");
            callback.onResult();
            return;
        }

        // Compared as strings with the published version string, not as ints. A match stores the
        // other value in app_version_show_notif.
        String appVersionShownStr = Project.getProject().getDBManager().getSettingsValue("app_version_notif_shown");
        if (!Utils.isEmpty(appVersionShownStr) && appVersionShownStr.contentEquals(appVersionNewStr)) {
            L.log(TAG, "checkAppVersion(): NOT SHOW NOTIF : version shown = version new = " + appVersionNewInt, "Update");
            Project.getProject().getDBManager().setSettingsValue("app_version_show_notif", "\u041d\u0415\u0422");
        } else {
            L.log(TAG, "checkAppVersion(): SHOW NOTIF : version shown = " + appVersionOldInt + " : version new = " + appVersionNewInt, "Update");
            Project.getProject().getDBManager().setSettingsValue("app_version_show_notif", "\u0414\u0410");
        }

        // Only reached when the published version is strictly newer than the installed one.
        Project.getProject().getDBManager().setSettingsValue("app_version_actual", "\u041d\u0415\u0422");

        // If app_version_show_dialog already holds this exact version string, the dialog is
        // skipped and the caller is released.
        String appVersionShowDialogStr = Project.getProject().getDBManager().getSettingsValue("app_version_show_dialog");
        if (!Utils.isEmpty(appVersionShowDialogStr) && appVersionShowDialogStr.contentEquals(appVersionNewStr)) {
            L.log(TAG, "checkAppVersion(): version = " + appVersionOldInt + " : version new = " + appVersionNewInt + " : -> return", "Update");
            callback.onResult();
            return;
        }

        // The dialog appears only when the notify preference equals "nvn_yes". In that branch the
        // callback is not fired here.
        if (Utils.getNewVersionNotify().contentEquals("nvn_yes")) {
            L.log(TAG, "checkAppVersion(): version = " + appVersionOldInt + " : version new = " + appVersionNewInt + " : -> showAppUpdateDlg()", "Update");
            showAppUpdateDlg(act);
        } else {
            L.log(TAG, "checkAppVersion(): version = " + appVersionOldInt + " : version new = " + appVersionNewInt, "Update");
            callback.onResult();
        }
    }

    /**
     * Set by showAppUpdateDlg and updateApp. It is cleared by checkAppVersion and once a download
     * is started. Error-dialog handlers close it if it is still set.
     */
    AppUpdateDlgFragment appUpdateDlg;

    /**
     * Returns without showing anything when the activity is finishing. Exceptions from creating or
     * showing the dialog are only logged.
     */
    public void showAppUpdateDlg(FragmentActivity act) {
        try {
            if (act.isFinishing())
                return;

            appUpdateDlg = AppUpdateDlgFragment.newInstance(this::onAppUpdateDlgResult);
            appUpdateDlg.show(act.getSupportFragmentManager(), "AppUpdateDlgFragment");
        } catch (Exception ex) {
            L.log(TAG, "showAppUpdateDlg(): Error! : ex = " + ex.getMessage(), "Update", 4);
        }
    }

    /**
     * When startUpdate is true, nothing happens here and the callback is not fired. Only a
     * declined update releases the caller.
     */
    private void onAppUpdateDlgResult(boolean startUpdate) {
        if (startUpdate) {
            L.log(TAG, "onAppUpdateDlgResult(): startUpdate = true : -> return", "Update");
            return;
        } else {
            L.log(TAG, "onAppUpdateDlgResult(): startUpdate = false : callback.onResult()", "Update");
            if (callback != null)
                callback.onResult();
        }
    }

    /**
     * Returns true only when getNewAppVersion is reached and returns true. Opening a settings
     * screen or showing an error gives false, so the user has to start the update again after
     * granting permission.
     */
    public boolean updateApp(AppUpdateDlgFragment appUpdateDlg) {
        // Without an activity no dialog can be shown, so the passed dialog is closed and the
        // method gives up.
        if (act == null) {
            if (appUpdateDlg == null) {
                L.log(TAG, "updateApp(): Error! : act = null : appUpdateDlg = null : -> return", "Update", 4);
                return false;
            }

            L.log(TAG, "updateApp(): Error! : act = null : appUpdateDlg != null : -> appUpdateDlg.close()", "Update", 4);
            appUpdateDlg.close();
            return false;
        }

        this.appUpdateDlg = appUpdateDlg;

        // On API 26+ the per-app canRequestPackageInstalls permission decides. Older releases read
        // the global INSTALL_NON_MARKET_APPS setting instead.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (act.getPackageManager().canRequestPackageInstalls()) {
                L.log(TAG, "updateApp(): SDK_INT >= 26 : -> getNewAppVersion()", "Update");
                return getNewAppVersion(act);
            }

            L.log(TAG, "updateApp(): ACTION_MANAGE_UNKNOWN_APP_SOURCES : startActivity()", "Update");
            try {
                act.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES));
            } catch (Exception ex1) {
                L.log(TAG, "updateApp(): Error! : ex1 = " + ex1.getMessage() + " : NO PERMISSIONS : -> showWrongDlg()", "Update");
                // Used when the settings screen cannot be opened. The error dialog closes the
                // update dialog passed to this method once it is dismissed.
                act.showWrongDlg(act.getStringUI(R.string.app_no_update3), act.getStringUI(R.string.app_update_permissions_next_launch), "AutoUpdateManager: updateApp() #1", new WrongDlgFragment.IWrongDlgCallback() {
                    @Override
                    public void onResult() {
                        if (appUpdateDlg == null)
                            return;

                        L.log(TAG, "updateApp(): Error! : showWrongDlg(): appUpdateDlg != null : -> appUpdateDlg.close()", "Update", 4);
                        appUpdateDlg.close();
                    }
                });
                return false;
            }
        } else {
            // Defaulting to 1 means a missing setting counts as allowed, and the download
            // proceeds.
            int updateMode = 1;
            try {
                // Example: a value of 0 opens the security settings and returns false, while 1
                // starts the download.
                updateMode = Settings.Secure.getInt(IPTVApplication.getAppContext().getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS);
                L.log(TAG, "updateApp(): INSTALL_NON_MARKET_APPS : installAllow = " + updateMode, "Update");
            } catch (Settings.SettingNotFoundException ex2) {
                L.log(TAG, "updateApp(): Error! : ex2 = " + ex2.getMessage(), "Update", 4);
            }

            if (updateMode == 1) {
                L.log(TAG, "updateApp(): installAllow = 1 : -> getNewAppVersion()", "Update");
                return getNewAppVersion(act);
            }

            try {
                L.log(TAG, "updateApp(): ACTION_SECURITY_SETTINGS : startActivity()", "Update", 4);
                act.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
            } catch (Exception ex3) {
                L.log(TAG, "updateApp(): Error! : ex3 = " + ex3.getMessage() + " : NO PERMISSIONS : -> showWrongDlg()", "Update");
                act.showWrongDlg(act.getStringUI(R.string.app_no_update3), act.getStringUI(R.string.app_update_permissions_next_launch), "AutoUpdateManager: updateApp() #2", new WrongDlgFragment.IWrongDlgCallback() {
                    @Override
                    public void onResult() {
                        if (appUpdateDlg == null)
                            return;

                        L.log(TAG, "updateApp(): Error! : showWrongDlg(): appUpdateDlg != null : -> appUpdateDlg.close()", "Update", 4);
                        appUpdateDlg.close();
                    }
                });
            }
        }

        return false;
    }

    /**
     * Starts the APK download and handles its result in the callback. Returns true when the
     * download or a permission request was started. Returns false when the activity or URL is
     * missing, or when the permission error dialog is shown.
     */
    public boolean getNewAppVersion(MainActivity act) {
        if (act == null) {
            L.log(TAG, "getNewAppVersion(): Error! : act = null : -> return", "Update", 4);
            return false;
        }

        this.act = act;
        // setupNewAppVersion later derives the on-disk file location from this same URL.
        String url = Project.getProject().getConfigManager().getUrlByDefaultDomain("", false, "AppDownload");
        if (Utils.isEmpty(url)) {
            L.log(TAG, "getNewAppVersion(): Error! : url = null : -> return", "Update", 4);
            return false;
        }

        // Below API 33 a missing READ_EXTERNAL_STORAGE permission blocks the download. The pref
        // flag alternates: one call requests the permission and sets it, the next clears it and
        // shows the error dialog instead, so the request is made at most every other attempt.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(act, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Utils.getBooleanPref("read_external_storage_flag")) { // запрос не первый раз
                Utils.putBooleanPref("read_external_storage_flag", false);
                L.log(TAG, "getNewAppVersion(): Error! : NO PERMISSIONS : -> showWrongDlg()", "Update", 4);
                act.showWrongDlg(act.getStringUI(R.string.app_no_update3), act.getStringUI(R.string.app_update_permissions_next_launch), "AutoUpdateManager: getNewAppVersion() #1", new WrongDlgFragment.IWrongDlgCallback() {
                    @Override
                    public void onResult() {
                        if (appUpdateDlg == null)
                            return;

                        L.log(TAG, "getNewAppVersion(): Error! : showWrongDlg(): appUpdateDlg != null : -> appUpdateDlg.close()", "Update", 4);
                        appUpdateDlg.close();
                    }
                });
                return false;
            } else { // запрос первый раз
                Utils.putBooleanPref("read_external_storage_flag", true);
                // On API 30+ MANAGE_EXTERNAL_STORAGE is requested too. In both branches the method
                // returns without downloading.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    L.log(TAG, "getNewAppVersion(): NO PERMISSIONS : R : -> requestPermissions()", "Update", 1);
                    ActivityCompat.requestPermissions(act, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE}, 335588);
                } else {
                    L.log(TAG, "getNewAppVersion(): NO PERMISSIONS : -> requestPermissions()", "Update", 1);
                    ActivityCompat.requestPermissions(act, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 335588);
                }
            }

            // Если нет разрешения -> выходим
            return true;
        }

        L.log(TAG, "getNewAppVersion(): Start : isDev = false : url = " + url, "Update");
        // A non-null ex means the download failed. Otherwise the file is expected at the path
        // setupNewAppVersion derives from url.
        Project.getProject().getServerManager().downloadFile(url, (context, progress, result, ex) -> {
            if (ex != null) {
                // With no connection, the retry dialog restarts getNewAppVersion. Any other error
                // shows an error dialog that reopens the update dialog.
                if (Utils.internetNotAvailable()) {
                    L.log(TAG, "getNewAppVersion(): Error! : NO INTERNET : ex = " + ex.getMessage() + " : -> showNoInternetDlg()", "Update");
                    act.showNoInternetDlg(retry -> {
                        if (!retry)
                            return;

                        L.log(TAG, "getNewAppVersion(): showNoInternetDlg(): REPEAT : -> getNewAppVersion()", "Update");
                        getNewAppVersion(act);
                    });
                } else {
                    L.log(TAG, "getNewAppVersion(): Error! : ex = " + ex.getMessage() + " : -> showWrongDlg()", "Update", 4);
                    act.showWrongDlg(act.getStringUI(R.string.app_no_update3), act.getStringUI(R.string.app_failed_download_update_next_launch), "AutoUpdateManager: getNewAppVersion() #2", new WrongDlgFragment.IWrongDlgCallback() {
                        @Override
                        public void onResult() {
                            showAppUpdateDlg(act);
                        }
                    });
                }
                return;
            }

            L.log(TAG, "getNewAppVersion(): End : -> setupNewAppVersion()", "Update");
            // A missing file or a signature mismatch ends in an error dialog with no callback, and
            // the installer is not launched.
            if (!setupNewAppVersion(url)) {
                L.log(TAG, "getNewAppVersion(): Error! : res = false : -> showWrongDlg()", "Update", 4);
                act.showWrongDlg(act.getStringUI(R.string.app_no_update3), act.getStringUI(R.string.app_failed_install_update_next_launch), "AutoUpdateManager: getNewAppVersion() #3", null);
                return;
            }
            // On releases below API 29 all of the app's activities are finished after the
            // installer is launched.
            if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                L.log(TAG, "getNewAppVersion(): SDK_INT < 29 : -> finishAffinity()", "Update");

                act.finishAffinity();
            }
        });

        // Cleared right after the download is scheduled, so the field no longer refers to the
        // dialog that started it.
        appUpdateDlg = null;

        return true;
    }

    /**
     * Finds the downloaded APK from the same URL and index, checks that it exists and is signed
     * like the installed app, then launches installation. Returns true once the installer or
     * service has been started.
     */
    private boolean setupNewAppVersion(String url) {
        String filePath = Utils.getPublicFilePathFromUrl(url, Utils.getAppVDPIndex());
        L.log(TAG, "setupNewAppVersion(): filePath = " + filePath + " : url = " + url, "Update");

        File file = new File(filePath);
        if (!file.exists()) {
            L.log(TAG, "setupNewAppVersion(): Error! : FILE NOT EXIST : -> return false", "Update", 4);
            return false;
        }

        if (!hasOwnSignature(file)) {
            L.log(TAG, "setupNewAppVersion(): Error! : SIGNATURE MISMATCH : -> return false", "Update", 4);
            return false;
        }

        // Only on API 23 exactly is installation handed to UpdateService, with the file path as an
        // extra.
        if (Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.M) {
            L.log(TAG, "setupNewAppVersion(): Start -> UpdateService()", "Update");

            Intent startServiceIntent = new Intent(IPTVApplication.getAppContext(), UpdateService.class);
            startServiceIntent.putExtra("filepath", filePath);
            act.startService(startServiceIntent);
        } else {
            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie in its configured paths, or getUriForFile throws.
            Uri apkUri = FileProvider.getUriForFile(IPTVApplication.getAppContext(), "com.miravan.anyplayiptv.provider", file);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
            // API 24+ uses ACTION_INSTALL_PACKAGE with a read grant. The ACTION_VIEW branch, the
            // only one using mimeType, is reached below API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent installerIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                installerIntent.setData(apkUri);
                installerIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                act.startActivity(installerIntent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(apkUri, mimeType);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                act.startActivity(intent);
            }
        }

        // Set once installation has been started, not once it has succeeded.
        Project.getProject().getDBManager().setSettingsValue("app_version_new_install_cancel", "\u0414\u0410");

        return true;
    }

    /**
     * Checks whether the APK at file has the installed app's package name and signing
     * certificates. Any exception, missing package info or name mismatch gives false.
     */
    private static boolean hasOwnSignature(File file) {
        try {
            PackageManager pm = IPTVApplication.getAppContext().getPackageManager();
            String ownPackage = IPTVApplication.getAppContext().getPackageName();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNING_CERTIFICATES);
                PackageInfo own = pm.getPackageInfo(ownPackage, PackageManager.GET_SIGNING_CERTIFICATES);
                if (archive == null || archive.signingInfo == null || own.signingInfo == null || !ownPackage.equals(archive.packageName))
                    return false;
                SigningInfo archiveInfo = archive.signingInfo;
                SigningInfo ownInfo = own.signingInfo;
                // If either side has multiple signers, both must have multiple signers and
                // identical signer sets. Single versus multiple fails.
                if (archiveInfo.hasMultipleSigners() || ownInfo.hasMultipleSigners())
                    return archiveInfo.hasMultipleSigners() && ownInfo.hasMultipleSigners() && sameSigners(archiveInfo.getApkContentsSigners(), ownInfo.getApkContentsSigners());
                // The certificate history includes earlier keys after a key rotation, so one
                // shared certificate is enough. Example: APK history [A, B] and own history [B]
                // match through B.
                Signature[] archiveHistory = archiveInfo.getSigningCertificateHistory();
                Signature[] ownHistory = ownInfo.getSigningCertificateHistory();
                return archiveHistory != null && ownHistory != null && !Collections.disjoint(Arrays.asList(archiveHistory), Arrays.asList(ownHistory));
            }
            // Below API 28 the plain signature arrays must match exactly as sets.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo own = pm.getPackageInfo(ownPackage, PackageManager.GET_SIGNATURES);
            return archive != null && ownPackage.equals(archive.packageName) && sameSigners(archive.signatures, own.signatures);
        } catch (Exception ex) {
            L.log(TAG, "hasOwnSignature(): Error! : ex = " + ex.getMessage(), "Update", 4);
            return false;
        }
    }

    /**
     * Order-insensitive set comparison. Null arrays or an empty a give false. Example: {X, Y}
     * against {Y, X} is true, while {X} against {X, Y} is false.
     */
    private static boolean sameSigners(Signature[] a, Signature[] b) {
        return a != null && b != null && a.length > 0 && new HashSet<>(Arrays.asList(a)).equals(new HashSet<>(Arrays.asList(b)));
    }
}
