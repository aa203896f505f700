/*
 * Opens the system package installer for a downloaded APK whose path arrives in the "filepath"
 * extra of the handled intent. As an IntentService, it runs onHandleIntent on a worker thread and
 * stops itself once its queue is empty. On API levels above M the file is passed as a FileProvider
 * content Uri with a read grant. On older levels getApkUri makes the file world-readable and a
 * plain file Uri is passed instead. The notification helpers build a low-priority builder and look
 * up the NotificationManager once, on first use.
 */
package com.miravan.anyplayiptv.main.autoupdate.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.L;

import java.io.File;
import java.io.IOException;

public class UpdateService extends IntentService{
    public static final String LOG_TAG = "UpdateService";
    private NotificationManager manager;

    public UpdateService() {
        super(" UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent installIntent;
        if (intent == null)
            return;
        // With no such extra the string is null, and new File throws NullPointerException before
        // anything is launched.
        String filepath = intent.getStringExtra("filepath");

        File apkFile = new File(filepath);

        // This Uri is built on every API level, so it is logged even where the older branch does
        // not use it; FileProvider throws IllegalArgumentException if the file lies outside the
        // paths configured for this authority.
        final Uri myUri = FileProvider.getUriForFile(this, "com.miravan.anyplayiptv.provider",
                apkFile);

        // getMimeTypeFromExtension returns null when the map has no entry for the extension, and
        // the intent then carries no type.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
        L.log(LOG_TAG, "onHandleIntent(): exist = " + apkFile.exists() + " : length = " + apkFile.length()  + " : uri = " + myUri, "Update");
        Log.i("test_update", "startActivity - prepary " + apkFile.exists() +  apkFile.length());


        installIntent = new  Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from a Service context rather than
        // from an Activity.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

            L.log(LOG_TAG, "onHandleIntent(): SDK_INT > M : installIntent() : FLAG_GRANT_READ_URI_PERMISSION", "Update");
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(myUri, mime);
        } else {
            L.log(LOG_TAG, "onHandleIntent(): SDK_INT > M : installIntent()", "Update");
            installIntent.setDataAndType(getApkUri(apkFile), mime);
        }
        L.log(LOG_TAG, "onHandleIntent(): startActivity(installIntent): Start", "Update");
        Log.i("test_update", "startActivity");
        // An ActivityNotFoundException thrown here is not caught, so the Done log lines are
        // reached only when some app accepts the intent.
        startActivity(installIntent);
        L.log(LOG_TAG, "onHandleIntent(): startActivity(installIntent): Done", "Update");
        Log.i("test_update", "startActivity - done");
    }


    /**
     * Auto-cancel removes the notification when it is tapped; on API 26 and later a channel with
     * the id "Autoupdate" must exist for it to be shown.
     */
    private NotificationCompat.Builder getNotify(String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                IPTVApplication.getAppContext(), "Autoupdate");
        builder.setTicker("Uo")
                .setContentTitle("AA")
                .setContentText(text)
                .setSmallIcon(R.drawable.app_logo_launch)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_LOW);

        return builder;
    }

    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * The installer runs as another app, so the file is made readable to others before a file Uri
     * is handed out. The chmod process is waited for and then destroyed. A launch failure is only
     * logged, and the Uri is still returned.
     */
    private static Uri getApkUri(File apkFile) {
        Process process = null;
        try {
            String[] args = {"chmod", "a+r", apkFile.toString()};
            process = new ProcessBuilder(args).start();
            process.waitFor();
        } catch (IOException e) {
            L.log(LOG_TAG, "getApkUri(): apkFile = " + apkFile.getName() + " : Error! : ex = " + e.getMessage(), "Update", 4);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that waitFor cleared, so the worker thread still sees
            // the interruption.
            Thread.currentThread().interrupt();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        Uri myUri = Uri.fromFile(apkFile);
        L.log(LOG_TAG, "getApkUri(): apkFile = " + apkFile.getName() + " : uri = " + myUri, "Update");
        return myUri;
    }

}
