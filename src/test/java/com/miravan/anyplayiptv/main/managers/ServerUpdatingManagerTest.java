package com.miravan.anyplayiptv.main.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.dto.ServerUpdatingItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Runs against the stand-in server (stubs/server/start.sh).
@RunWith(RobolectricTestRunner.class)
public class ServerUpdatingManagerTest {

    @After
    public void tearDown() {
        ServerUpdatingManager.shared().stopTimer();
        StandInServer.resetServers();
    }

    // A change to s2 is pending and its countdown has run out: s2 is requested again, and the
    // change stays pending until the account check reports s2 (the stand-in moves the account a
    // while after each request).
    @Test
    public void resentServerStaysPendingUntilReported() {
        StandInServer.loggedIn(StandInServer.ACTIVE);
        DBManager db = Project.getProject().getDBManager();
        db.setSettingsValue("server_updating_current", "s1");
        db.setSettingsValue("server_updating_sent", "s2");
        db.setSettingsValue("server_updating_sent_flag", "TRUE");
        List<String> titles = new CopyOnWriteArrayList<>();
        ServerUpdatingManager manager = ServerUpdatingManager.shared();
        manager.getServerUpdatingItem(false, new ServerUpdatingManager.ServerUpdatingManagerCallback() {
            @Override
            public void done(ServerUpdatingItem item) {
                titles.add(item.getTitle());
            }

            @Override
            public void showWrongDlg(String text, String textBtn) {
            }
        });
        manager.counter = 0;

        StandInServer.waitUntil(() -> titles.contains("Error!") && titles.size() > titles.indexOf("Error!") + 1, "resend");
        assertEquals(IPTVApplication.getStringUI(R.string.server_changing_), titles.get(titles.indexOf("Error!") + 1));
        assertEquals("TRUE", db.getSettingsValue("server_updating_sent_flag"));
        assertTrue(manager.isLoading());
    }
}
