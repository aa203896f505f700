package com.miravan.anyplayiptv.main.managers;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Helpers for the tests that run the app's managers against the stand-in for the provider's
 * servers (stubs/server, started by its start.sh; the JVM resolves the app's host names to it
 * through stubs/hosts). The accounts are those of stubs/server/data/accounts.json.
 */
public final class StandInServer {

    static final String ACTIVE = "100200300";
    static final String EXPIRED = "100200301";
    static final String DEALER = "100200302";
    static final String UNKNOWN = "999000999";

    private static final long TIMEOUT_MS = 30000;

    private StandInServer() {
    }

    /** Fetches the config through the app's ConfigManager, as the app's start does. */
    public static void loadConfig() {
        CountDownLatch done = new CountDownLatch(1);
        String[] error = new String[1];
        Project.getProject().getConfigManager().getConfig(new ConfigManager.ConfigManagerCallback() {
            @Override
            public void onDone(boolean newDomainFlag) {
                done.countDown();
            }

            @Override
            public void onFail(String err) {
                error[0] = err;
                done.countDown();
            }
        });
        await(done);
        assertTrue("config not loaded: " + error[0], error[0] == null);
    }

    /** Device data of a box where the account is logged in, with the config it got. */
    public static void loggedIn(String ottId) {
        Utils.putStringPref("ott_id", ottId);
        Utils.setFirstLaunchDone(ottId);
        loadConfig();
    }

    /** Waits for the latch, meanwhile running what the app posts to the main looper. */
    static void await(CountDownLatch latch) {
        waitUntil(() -> latch.getCount() == 0, "callback");
    }

    static void waitUntil(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }

    /** Gives every account its own streaming server back at once (a set_server move takes a while). */
    public static void resetServers() {
        Request request = new Request.Builder().url("http://api.player-service.example/stub/servers")
                .put(RequestBody.create(new byte[0])).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        } catch (IOException e) {
            fail("stand-in server: " + e);
        }
    }

    /** Reads (body null) or writes the settings the stand-in server stores for the account. */
    public static String userSettings(String ottId, String body) throws IOException {
        Request.Builder request = new Request.Builder().url("https://settings.example/api/android/"
                + (body == null ? "get" : "set") + "_user_settings/" + ottId);
        if (body != null)
            request.post(RequestBody.create(body, MediaType.get("application/json; charset=utf-8")));
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /** What the server got through the log upload ("logs") or the syslog receiver ("syslog"). */
    static String received(String kind) {
        Request request = new Request.Builder()
                .url("http://api.player-service.example/stub/received/" + kind)
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            return "";
        }
    }
}
