package com.miravan.anyplayiptv;

import dalvik.system.CloseGuard;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start of the app on this machine (not a test): launches MainActivity under Robolectric,
 * runs the key script of the system property "keys" (comma-separated: key names such as DPAD_DOWN,
 * DPAD_CENTER, BACK, digits, text:typed, wait:seconds, restart) and prints the screen after each
 * step. See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void quiet() {
        // The app leaves cursors to the collector; the warnings would bury the screens printed.
        CloseGuard.setEnabled(false);
    }

    @Test
    public void run() {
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
