package com.miravan.anyplayiptv.main.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Runs against the stand-in server (stubs/server/start.sh).
@RunWith(RobolectricTestRunner.class)
public class APIManagerTest {

    @Test
    public void userSettingsSentAreReadBackAfterAFreshInstall() {
        DBManager db = Project.getProject().getDBManager();
        APIManager api = Project.getProject().getAPIManager();
        Utils.putStringPref("ott_id", StandInServer.DEALER);
        StandInServer.loadConfig();
        String view = "tile-" + System.currentTimeMillis();
        db.setSettingsValue("playlist_view", view);
        db.setChannelFavorite(201, "Спорт Один");
        db.setSettingsValue("strange_video_bug_flag", "stop");
        assertNull(call(api::saveUserSettings));

        // A fresh install: the app's data are gone and the account is entered again.
        db.clearAppParameters();
        Utils.putStringPref("ott_id", StandInServer.DEALER);
        assertEquals("", db.getSettingsValue("playlist_view"));

        assertNull(call(api::getUserSettings));
        assertEquals(view, db.getSettingsValue("playlist_view"));
        // The device's stop mark stays on the device that set it.
        assertEquals("", db.getSettingsValue("strange_video_bug_flag"));
        assertEquals(1, db.getFavorites().size());
        assertEquals(201, db.getFavorites().get(0).getId());
    }

    // The error of a settings call, or null
    private static String call(java.util.function.Consumer<APIManager.IResultUIStringDone> request) {
        String[] error = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        request.accept((result, ex) -> {
            error[0] = ex == null ? null : String.valueOf(ex);
            done.countDown();
        });
        StandInServer.await(done);
        return error[0];
    }
}
