/*
 * Checks that app log lines leave the device by two routes and reach the server that the
 * StandInServer helper reads back. One route is the syslog receiver. The other is the log upload,
 * which also clears the uploaded rows from the local Logs table. Each test tags its log line with
 * a per-instance marker, so it can find that line among whatever the server has already received.
 */
package com.miravan.anyplayiptv.main.managers;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Environment;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

// Runs against the stand-in server (stubs/server/start.sh).
@RunWith(RobolectricTestRunner.class)
public class LogsManagerTest {

    /**
     * nanoTime makes the marker differ between test instances and runs, so text left on the server
     * or in the table by earlier runs does not match.
     */
    private final String marker = "marker-" + System.nanoTime();

    @Test
    public void syslogMessageArrives() {
        // What a logged-in device has: an account, a device id and the version check's result.
        Utils.putStringPref("ott_id", StandInServer.ACTIVE);
        Settings.Secure.putString(ApplicationProvider.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4");
        Project.getProject().getDBManager().setSettingsValue("app_version", "1.0.1");
        // createSysLog runs after the account, device id and version are set; the assertion below
        // expects the first two in the line it sends.
        Project.getProject().getLogManager().createSysLog("test");

        L.log("LogsManagerTest", marker, "Logs");

        StandInServer.waitUntil(() -> StandInServer.received("syslog").contains(marker), "syslog");
        // Keeps the text before the first marker, which is the head of the line that carries it.
        // The line must hold the app's name and the account id and device id joined by a colon.
        String line = StandInServer.received("syslog").split(marker)[0];
        assertTrue(line.contains("AnyPlayer") && line.contains("100200300:a1b2c3d4"));
    }

    @Test
    public void logUploadArrivesAndItsRowsAreDeleted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Utils.putStringPref("ott_id", StandInServer.ACTIVE);
        L.log("LogsManagerTest", marker, "Logs");
        // The row is not written at once, hence the wait, so that the upload has exactly one
        // marked row to send.
        StandInServer.waitUntil(() -> rowsWithMarker() == 1, "log row");

        // One upload round, as at start and every 10 minutes; the stand-in takes it over HTTPS only.
        Project.getProject().getLogManager().start();

        StandInServer.waitUntil(() -> StandInServer.received("logs").contains(marker), "upload");
        StandInServer.waitUntil(() -> rowsWithMarker() == 0, "rows deleted");
    }

    /**
     * Counts Logs rows whose text contains the marker. LIKE with % on both sides makes this a
     * substring match, and try-with-resources closes the cursor.
     */
    private int rowsWithMarker() {
        try (Cursor cursor = Project.getProject().getDatabase().getDB()
                .rawQuery("SELECT COUNT(*) FROM Logs WHERE text LIKE ?", new String[]{"%" + marker + "%"})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
