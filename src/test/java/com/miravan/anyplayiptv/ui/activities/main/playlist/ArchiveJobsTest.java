package com.miravan.anyplayiptv.ui.activities.main.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.miravan.anyplayiptv.AppHost;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.StandInServer;
import com.miravan.anyplayiptv.main.dto.ChannelItem;
import com.miravan.anyplayiptv.main.dto.StreamDomainItem;
import com.miravan.anyplayiptv.main.dto.TVProgramItem;
import com.miravan.anyplayiptv.main.managers.ChannelsManager;
import com.miravan.anyplayiptv.main.player.APPlayerImpl;

import dalvik.system.CloseGuard;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * The archive jobs of live TV: timeshift pause, rewind in the archive, the now/next
 * overlay, a channel's guide with a past programme, the video settings and the recovery of
 * playback, driven by the remote's keys against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveJobsTest {
    private static final String ACTIVE = "100200300";

    private final AppHost host = new AppHost();

    @BeforeClass
    public static void quiet() {
        CloseGuard.setEnabled(false);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Lets the app run until the condition holds, for at most the given seconds. */
    private void until(BooleanSupplier condition, int seconds) {
        assertTrue(host.screen(), host.waitFor(condition, seconds));
    }

    private VideoFragment video() {
        if (host.activity == null)
            return null;
        for (Fragment f : host.activity.getSupportFragmentManager().getFragments())
            if (f instanceof VideoFragment && f.isResumed())
                return (VideoFragment) f;
        return null;
    }

    private ExoPlayer exo() {
        VideoFragment video = video();
        if (video == null || video.player == null || video.player.getPlayer() == null)
            return null;
        return video.player.getPlayer().playerExo;
    }

    private boolean ready() {
        return exo() != null && exo().getPlaybackState() == Player.STATE_READY;
    }

    /** Logs the account in (as a box that has it) and starts the app on Home. */
    private void home() throws InterruptedException {
        StandInServer.loggedIn(ACTIVE);
        host.launch();
        until(() -> host.screen().contains("channelsQtyTv_HomeFrag"), 20);
        // The stream server comes with the account check of the start.
        until(() -> !Utils.isEmpty(Project.getProject().getDBManager().getSettingsValue("server_updating_current")), 20);
    }

    /** From Home, opens the first channel (it has an archive) and waits for it and its guide. */
    private ChannelItem openChannel() {
        host.step("DPAD_CENTER");
        until(this::ready, 20);
        until(() -> ChannelsManager.shared().getCurrentChannel().getTVProgramLive() != null, 20);
        return ChannelsManager.shared().getCurrentChannel();
    }

    /** Seconds of the archive start in the URL played now. */
    private static long archiveStart() {
        String url = APPlayerImpl.currentUrl;
        int at = url.indexOf("/archive-");
        assertTrue(url, at > 0);
        return Long.parseLong(url.substring(at + 9, url.indexOf("-now", at)));
    }

    // OK in the overlay pauses live TV: the timeline shows and the player stops; OK again
    // plays on from the pause.
    @Test
    public void pauseLiveAndResume() throws Exception {
        home();
        openChannel();
        host.steps("DPAD_DOWN,DPAD_CENTER");
        assertTrue(host.screen(), host.screen().contains("timeTv_VideoFrag: "));
        assertTrue(video().player.isPause());
        assertFalse(exo().isPlaying());

        host.step("DPAD_CENTER");
        until(() -> exo().isPlaying(), 10);
        assertFalse(video().player.isPause());
    }

    // A channel switched to with ▶ that has no archive does not pause (the archive of the
    // channel before was taken for its own).
    @Test
    public void switchedChannelWithoutArchiveDoesNotPause() throws Exception {
        home();
        openChannel();
        host.step("DPAD_RIGHT");
        until(() -> APPlayerImpl.currentUrl.contains("/102/") && ready(), 10);
        host.steps("DPAD_DOWN,DPAD_CENTER");
        assertFalse(video().player.isPause());
        assertTrue(exo().isPlaying());
    }

    // In the archive ◀ steps 30 s back, ▶ steps forward but not past now; 1.5 s after the
    // last key the archive plays from the chosen time.
    @Test
    public void rewindAndForwardInTheArchive() throws Exception {
        home();
        openChannel();
        host.steps("DPAD_DOWN,DPAD_CENTER");
        APPlayerImpl player = video().player;
        long before = player.getVideoTime();

        host.step("DPAD_LEFT");
        assertEquals(before - 30000, player.getVideoTime());
        host.steps("DPAD_RIGHT,DPAD_RIGHT");
        assertTrue(player.getVideoTime() <= System.currentTimeMillis());
        assertTrue(player.getVideoTime() > before - 30000);

        host.steps("DPAD_LEFT,DPAD_LEFT,DPAD_CENTER");
        long chosen = player.getVideoTime() / 1000;
        until(() -> APPlayerImpl.currentUrl.contains("/archive-") && ready(), 15);
        assertEquals(chosen, archiveStart());
        // The archive up to now plays on (it does not end and start again).
        host.settle(2500);
        assertEquals(chosen, archiveStart());
        assertTrue(String.valueOf(exo().getCurrentPosition()), exo().getCurrentPosition() >= 1500);
    }

    // ▼ in live mode shows the channel, the programme on air from the guide and the next one.
    @Test
    public void nowNextOverlay() throws Exception {
        home();
        ChannelItem channel = openChannel();
        TVProgramItem live = channel.getTVProgramLive();
        TVProgramItem next = channel.getTVProgramArchive(live.getStop() + 1);

        host.step("DPAD_DOWN");
        String screen = host.screen();
        assertTrue(screen, screen.contains("channelTvpTv_VideoFrag: 1. " + channel.getTitle()));
        assertTrue(screen, screen.contains("tvProgramTvpTv_VideoFrag: " + live.getTitle()));
        assertTrue(screen, screen.contains("tvProgramNextTvpTv_VideoFrag: " + next.getTitle()));
    }

    // ▼ twice opens the channel's guide on the programme on air; ▲ and OK play the previous
    // programme from its start.
    @Test
    public void guidePlaysPastProgrammeFromItsStart() throws Exception {
        home();
        ChannelItem channel = openChannel();
        TVProgramItem live = channel.getTVProgramLive();
        TVProgramItem past = channel.getTVProgramArchive(live.getStart() - 1);

        host.steps("DPAD_DOWN,DPAD_DOWN");
        String guide = host.screen();
        assertTrue(guide, guide.startsWith("screen: VideoTVProgramsFragment"));
        assertTrue(guide, guide.contains("liveTv_VideoTVProgramItem: On air"));
        assertTrue(guide, guide.contains("titleTv_VideoTVProgramItem: " + live.getTitle()));

        host.step("DPAD_UP");
        assertTrue(host.screen(), host.screen().contains("titleTv_VideoTVProgramItem: " + past.getTitle()));
        host.step("DPAD_CENTER");
        until(() -> APPlayerImpl.currentUrl.contains("/archive-") && ready(), 15);
        assertEquals(past.getStart() / 1000, archiveStart());
    }

    private String audio() {
        return exo() == null || exo().getAudioFormat() == null ? null : exo().getAudioFormat().language;
    }

    // ▲ opens the video settings: the audio tracks with their codec (AAC was named AC3), a
    // track chosen and kept for the channel, the picture format set to zoom, and the statistics.
    @Test
    public void videoSettingsAudioPictureAndStatistics() throws Exception {
        home();
        ChannelItem channel = openChannel();
        host.step("DPAD_UP");
        String dlg = host.screen();
        assertTrue(dlg, dlg.contains("dialog: VideoSettingsDlgFragment"));
        assertTrue(dlg, dlg.contains("titleTv_LanguageItem: #0: Русский, AAC"));
        assertTrue(dlg, dlg.contains("titleTv_LanguageItem: #1: Английский, AAC"));

        // The list stands on the track playing (English, the app's language); ▲ and OK take Russian.
        host.steps("DPAD_UP,DPAD_CENTER");
        until(() -> "ru".equals(audio()), 5);
        assertEquals("1", Project.getProject().getDBManager().getSettingsValue("channel_" + channel.getId() + "_language_id_set"));

        host.steps("DPAD_LEFT,DPAD_DOWN,DPAD_CENTER");
        assertEquals("1", Project.getProject().getDBManager().getSettingsValue("channel_" + channel.getId() + "_video_display_mode"));

        host.steps("DPAD_LEFT,DPAD_CENTER");
        host.settle(1500);
        String stats = host.screen();
        assertTrue(stats, stats.contains("inputBitrateCapTv_VideoSettingsFrag: "));
        assertTrue(stats, java.util.regex.Pattern.compile("videoFramesShownTv_VideoSettingsFrag: [1-9]").matcher(stats).find());
    }

    // A channel plays in the app's language (English) rather than the stream's default
    // (Russian) until the user chooses a track; that choice then wins when the channel plays again.
    @Test
    public void audioTrackOfAppLanguageUnlessChosen() throws Exception {
        home();
        openChannel();
        until(() -> "en".equals(audio()), 5);

        host.steps("DPAD_UP,DPAD_UP,DPAD_CENTER,BACK");
        until(() -> "ru".equals(audio()), 5);
        host.step("restart");
        until(() -> host.screen().contains("channelsQtyTv_HomeFrag"), 20);
        openChannel();
        host.settle(1000);
        assertEquals("ru", audio());
    }

    // A stream domain that does not resolve is left for the next one, and the channel plays
    // without a message.
    @Test
    public void unknownStreamHostMovesToNextDomain() throws Exception {
        home();
        Project.getProject().getConfigManager().getStreamDomains().add(0, new StreamDomainItem("nohost.invalid", false));
        openChannel();
        assertTrue(APPlayerImpl.currentUrl, APPlayerImpl.currentUrl.contains("https://s1.stream-a.example/"));
        assertFalse(host.screen(), host.screen().contains("dialog:"));
    }

    // When the archive played up to now ends, playback goes on from where it ended.
    @Test
    public void archiveEndContinuesFromItsEnd() throws Exception {
        home();
        openChannel();
        host.steps("DPAD_DOWN,DPAD_CENTER,DPAD_RIGHT,DPAD_CENTER");
        until(() -> APPlayerImpl.currentUrl.contains("/archive-") && ready(), 15);
        long first = archiveStart();
        until(() -> archiveStart() != first, 20);
        assertTrue(archiveStart() > first);
        assertNotEquals(Player.STATE_IDLE, exo().getPlaybackState());
    }
}
