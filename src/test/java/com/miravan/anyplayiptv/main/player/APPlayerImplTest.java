/*
 * Runs APPlayerImpl against HLS playlists and segments served by an in-process HttpServer. It
 * checks readiness and byte counting, how a 404 and an unresolved host are retried, audio track
 * choice by app language, and the end of a finished playlist. setUp clears the ChannelsManager
 * singleton, starts the server on a free port, and builds and initialises the player on a
 * Robolectric activity. tearDown releases the player and stops the server. Player events arrive
 * through the main looper, so every wait drives it by hand.
 */
package com.miravan.anyplayiptv.main.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.media3.common.Player;

import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.managers.ChannelsManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app's player (APPlayerImpl over APlayer and the stand-in media3 player) against HLS served
 * from 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class APPlayerImplTest {

    /**
     * Each .ts segment is 64 KiB of zeros, which makes the byte counts easy to bound.
     */
    private static final int SEGMENT_BYTES = 64 * 1024;
    /**
     * Three 2 s segments, 6 s in all, shared by both playlists. Only the ENDLIST tag appended in
     * FILM makes it a finished playlist with a fixed duration.
     */
    private static final String SEGMENTS =
            "#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n"
                    + "#EXTINF:2.0,\nseg0.ts\n#EXTINF:2.0,\nseg1.ts\n#EXTINF:2.0,\nseg2.ts\n";
    private static final String LIVE = "#EXTM3U\n" + SEGMENTS;
    private static final String FILM = "#EXTM3U\n" + SEGMENTS + "#EXT-X-ENDLIST\n";
    /**
     * A master playlist with English (the default) and Russian audio in one group. Its single
     * video variant resolves, relative to /multi/, to the live playlist.
     */
    private static final String MASTER = "#EXTM3U\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"English\",LANGUAGE=\"en\",DEFAULT=YES,URI=\"en.m3u8\"\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"Russian\",LANGUAGE=\"ru\",URI=\"ru.m3u8\"\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,CODECS=\"avc1.4d401e,mp4a.40.2\",AUDIO=\"aud\"\n"
            + "../live/index.m3u8\n";

    private HttpServer server;
    private String base;
    private APPlayerImpl player;
    /**
     * Set by the callback's onVideoEnd and read only by the film test.
     */
    private boolean videoEnded;

    @Before
    public void setUp() throws Exception {
        // No channel left current by a test that ran before in this JVM: the player runs alone.
        Field channels = ChannelsManager.class.getDeclaredField("self");
        channels.setAccessible(true);
        // set(null, null) writes the static field; the first argument is null because there is no
        // instance.
        channels.set(null, null);
        // Port 0 lets the system pick a free port, which is read back into base; backlog 0 takes
        // the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler serves every path: the three playlists by exact path, any .ts path as a
        // zero-filled segment, and anything else as a 404 with a short text body.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = "not found".getBytes(StandardCharsets.UTF_8);
            int status = 200;
            if (path.equals("/live/index.m3u8")) {
                body = LIVE.getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/film/index.m3u8")) {
                body = FILM.getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/multi/index.m3u8")) {
                body = MASTER.getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith(".ts")) {
                body = new byte[SEGMENT_BYTES];
            } else {
                status = 404;
            }
            // The body length is declared in the headers, so each response goes out with a fixed
            // length rather than chunked.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new APPlayerImpl(activity, new LinearLayout(activity), 1280, 720, 2);
        player.init(2, activity, new Callback());
    }

    @After
    public void tearDown() {
        player.releasePlayer(true);
        server.stop(0);
    }

    @Test
    public void liveHlsReachesReadyAndItsBytesAreCounted() {
        player.playURL(base + "/live/index.m3u8", false, 0, false, false);

        // waitUntil gives up silently after about 10 s, so only the assertion below fails a player
        // that never becomes ready.
        waitUntil(player::isReady);

        // The byte bound below is 2 * 65536 / 1024 = 128, so getReadBytes is compared in KiB.
        assertTrue(player.isReady());
        // At least the two segments (2 x 64 KiB) that fill the 2.5 s start buffer.
        assertTrue(player.getReadBytes() >= 2 * SEGMENT_BYTES / 1024);
    }

    @Test
    public void notFoundUrlIsRetriedAsAnotherAttempt() {
        player.playURL(base + "/missing/index.m3u8", false, 0, false, false);
        // The handler answers 404 for this path. The wait ends once the player is back in
        // STATE_IDLE after the error.
        waitUntil(() -> player.getPlayer().playerExo.getPlaybackState() == Player.STATE_IDLE);
        long rebuffering = player.getRebufferingAmount();

        // After a 404, attemptsQty is 2, against 1 for an unresolved host. The next 2 s of looper
        // time let the scheduled retry run, and it adds one to the rebuffering count.
        assertEquals(2, player.attemptsQty);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(rebuffering + 1, player.getRebufferingAmount());
    }

    @Test
    public void unknownHostIsRetriedWithoutUsingAnAttempt() {
        // The .invalid top-level domain never resolves, so the failure is a host lookup and not an
        // HTTP status.
        player.playURL("http://nohost.invalid/live/index.m3u8", false, 0, false, false);
        waitUntil(() -> player.getPlayer().playerExo.getPlaybackState() == Player.STATE_IDLE);
        long rebuffering = player.getRebufferingAmount();

        // The attempt count stays at 1, yet a retry still runs within the 2 s and is counted as
        // rebuffering.
        assertEquals(1, player.attemptsQty);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(rebuffering + 1, player.getRebufferingAmount());
    }

    @Test
    public void audioTracksOfTwoLanguagesAreListedAndOneIsSelected() {
        // The app language is set before playURL so that getAudioTrackIdByAppLanguage can match
        // the ru rendition.
        Project.getProject().getDBManager().setSettingsValue("app_language", "ru");
        player.playURL(base + "/multi/index.m3u8", false, 0, false, false);
        waitUntil(player::isReady);

        // English is the playlist's default; Russian, the app language, is listed second.
        assertEquals(0, player.getSelectedAudioTrack());
        // Index 1 follows the order of the renditions in the master playlist.
        assertEquals(1, player.getAudioTrackIdByAppLanguage());

        player.setAudioTrack(1);
        // The track change shows up only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, player.getSelectedAudioTrack());
        assertEquals("ru", player.getCurrentAudioFormat().language);
    }

    @Test
    public void finishedPlaylistLastsItsSegmentsAndEndsTheFilm() {
        player.playURL(base + "/film/index.m3u8", false, 0, false, false);
        waitUntil(player::isReady);
        // 6000 ms is three segments of 2 s each.
        assertEquals(6000, player.getDuration());

        waitUntil(() -> {
            // Each check moves the looper clock by 500 ms, so the 6 s of playback pass in
            // simulated time. The outer loop's 200 checks allow up to 100 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return videoEnded;
        });

        assertTrue(videoEnded);
        // At the end, the position sits at the full duration.
        assertEquals(6000, player.getPlayer().getCurrentPosition());
    }

    /** Runs the main looper until the condition holds, for at most about 10 s. */
    private static void waitUntil(BooleanSupplier condition) {
        // 200 rounds with a 50 ms sleep make the bound of about 10 s. An interrupt ends the wait
        // early without failing.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Only onVideoEnd records anything; the tests check everything else through the player itself.
     */
    private class Callback implements APPlayerOffline.IAPPlayerCallback {
        @Override
        public void onVideoEnd() {
            videoEnded = true;
        }

        @Override
        public void showWrongDlg(String title, String s) {
        }

        @Override
        public void showNoInternetDlg(int code) {
        }

        @Override
        public void updateVideoTimeUI(String text) {
        }

        @Override
        public void onUpdateCurrentPosition(long position) {
        }

        @Override
        public void onVideoPause() {
        }

        @Override
        public void showProgress(Boolean show) {
        }

        @Override
        public void showProgressWithDelay(Boolean show, long delay) {
        }
    }
}
