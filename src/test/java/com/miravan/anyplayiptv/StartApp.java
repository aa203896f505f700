package com.miravan.anyplayiptv;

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

/**
 * The start of the app on this machine (not a test): launches MainActivity under Robolectric on a
 * TV box (a landscape TV screen, a device id, mounted external storage), runs the key script of
 * the system property "keys" (comma-separated steps of AppHost.step: key names such as DPAD_DOWN,
 * DPAD_CENTER, BACK, digits, text:typed, wait:seconds, hold:KEY, restart, leave, return,
 * allow-installs) and prints the screen after each step. See the README for the command.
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
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5e1f0a7c93b2d846");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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
