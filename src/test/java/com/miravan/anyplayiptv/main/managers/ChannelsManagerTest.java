package com.miravan.anyplayiptv.main.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.ChannelItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Runs against the stand-in server (stubs/server/start.sh).
@RunWith(RobolectricTestRunner.class)
public class ChannelsManagerTest {

    private final DBManager db = Project.getProject().getDBManager();

    @Test
    public void playlistIsDownloadedIntoTheChannelTable() {
        fetchChannels(StandInServer.ACTIVE);

        assertTrue(!Utils.isEmpty(db.getSettingsValue("playlist_updated_dt")));
        List<ChannelItem> channels = db.getChannels();
        assertEquals(12, channels.size());
        ChannelItem first = channels.get(0);
        assertEquals(101, first.getId());
        assertEquals("Новости 24", first.getTitle());
        // The URL is stored with its {domain_stream} placeholder still in it, not with a stream
        // domain put in.
        assertEquals("https://{domain_stream}/100200300/101/index.m3u8", first.getUrl());
        assertEquals(3, first.getTvgRec());
        assertEquals(0, channels.get(1).getTvgRec());
        // Groups are added in the order they first appear, so the check below also tests the order
        // of the channels.
        List<String> groups = new ArrayList<>();
        for (ChannelItem channel : channels) {
            if (!groups.contains(channel.getGroup())) {
                groups.add(channel.getGroup());
            }
        }
        assertEquals("[Новости, Спорт, Кино, Детские]", groups.toString());
    }

    @Test
    public void expiredAccountGetsNoPlaylist() {
        fetchChannels(StandInServer.EXPIRED);

        assertTrue(Utils.isEmpty(db.getSettingsValue("playlist_updated_dt")));
        assertEquals(0, db.getChannels().size());
    }

    private void fetchChannels(String ottId) {
        Utils.putStringPref("ott_id", ottId);
        // The config has to be loaded before the fetch, because the fetch runs for the account set
        // just above.
        StandInServer.loadConfig();
        ChannelsManager.shared().fetchChannels();
        // The fetch runs in the background; an empty "playlist_loading" setting shows that it has
        // finished, whether it succeeded or failed.
        StandInServer.waitUntil(() -> Utils.isEmpty(db.getSettingsValue("playlist_loading")), "playlist");
    }
}
