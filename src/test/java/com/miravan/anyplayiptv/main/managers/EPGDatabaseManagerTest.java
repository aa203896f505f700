/*
 * Loads the EPG database from the zip at the config's EPG URLs and checks the live programme and
 * the next one for a channel. The static instance is cleared first so that the load starts from
 * scratch. A set "epg_db_dt_ver6" setting marks that the load has finished.
 */
package com.miravan.anyplayiptv.main.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.TVProgramItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Runs against the stand-in server (stubs/server/start.sh).
@RunWith(RobolectricTestRunner.class)
public class EPGDatabaseManagerTest {

    @Test
    public void epgZipIsLoadedAndGivesTheLiveAndNextProgrammes() {
        StandInServer.loadConfig();
        DBManager db = Project.getProject().getDBManager();
        List<String> urls = Project.getProject().getConfigManager().getUrls("epg_domain_current",
                "http://epg-server.example/epg.sqlite.zip", "EPG");

        // Robolectric keeps static fields from test to test; a new process starts without them.
        EPGDatabaseManager.self = null;
        EPGDatabaseManager.shared(null).loadDB(urls);
        StandInServer.waitUntil(() -> !Utils.isEmpty(db.getSettingsValue("epg_db_dt_ver6")), "EPG");

        // The zip's last-modified time is kept as an HTTP date; the server's file is dated on a
        // whole hour.
        assertTrue(Utils.getStringPref("epg.sqlite.zip_last_modified").endsWith(":00:00 GMT"));
        long now = System.currentTimeMillis();
        TVProgramItem live = TVProgramManager.shared().getTVProgramLive(101, "Новости 24");
        assertNotNull(live);
        // The live programme is the one whose interval holds now: start at or before it, stop
        // after it.
        assertTrue(live.getStart() <= now && now < live.getStop());
        // With a limit of 1: the programme that started last, then the one after it.
        List<TVProgramItem> liveAndNext = TVProgramManager.shared().getTVPrograms(101, "Новости 24", true, 1);
        assertEquals(2, liveAndNext.size());
        assertEquals(live.getTitle(), liveAndNext.get(0).getTitle());
        // The next programme begins exactly when the live one stops.
        assertEquals(live.getStop(), liveAndNext.get(1).getStart());
    }
}
