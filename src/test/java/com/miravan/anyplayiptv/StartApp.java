package com.miravan.anyplayiptv;

import android.app.Application;
import android.os.Environment;
import android.provider.Settings;

import dalvik.system.CloseGuard;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The start of the app on this machine (not a test): launches MainActivity under Robolectric on a
 * TV box (a landscape TV screen, a device id, mounted external storage, a few GB free), runs the
 * key script of the system property "keys" (comma-separated steps of AppHost.step: key names such
 * as DPAD_DOWN, DPAD_CENTER, BACK, digits, text:typed, wait:seconds, hold:KEY, restart, leave,
 * return, allow-installs, hdmi:off, hdmi:on) and prints the screen after each step. See the README
 * for the command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class StartApp {

    @BeforeClass
    public static void quiet() {
        // The app leaves cursors to the collector; the warnings would bury the screens printed.
        CloseGuard.setEnabled(false);
    }

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a7c93b2d846");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 16 GB of 4 KB blocks, 4 GB of them free, for the app's data and the external storage.
        ShadowStatFs.registerStats(app.getDataDir(), 4194304, 1048576, 1048576);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4194304, 1048576, 1048576);
        AppHost host = new AppHost();
        host.launch();
        host.settle(AppHost.STEP_MS);
        System.out.println("== start\n" + host.screen());
        String keys = System.getProperty("keys", "wait:3");
        for (String step : keys.split(",")) {
            if (step.trim().isEmpty())
                continue;
            host.step(step.trim());
            System.out.println("== " + step.trim() + "\n" + host.screen());
        }
        host.close();
    }
}
