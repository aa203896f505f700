package com.miravan.anyplayiptv.main.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.media3.exoplayer.offline.Download;

import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.player.offline.OfflineUtil;
import com.miravan.anyplayiptv.main.player.offline.OfflineVideoDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Archive playback through the download cache (APPlayerOffline with buffer_store on): the archive
 * is downloaded by OfflineVideoDownloadService and played from the cache. The HLS archive is served
 * from 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class APPlayerOfflineTest {

    private static final int SEGMENT_BYTES = 64 * 1024;
    private static final String ARCHIVE = "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n"
            + "#EXTINF:2.0,\nseg0.ts\n#EXTINF:2.0,\nseg1.ts\n#EXTINF:2.0,\nseg2.ts\n#EXT-X-ENDLIST\n";

    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private String base;
    private Application app;
    private APPlayerImpl player;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            String path = exchange.getRequestURI().getPath();
            byte[] body = "not found".getBytes(StandardCharsets.UTF_8);
            int status = 200;
            if (path.startsWith("/ch1/archive-")) {
                body = ARCHIVE.getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/ch1/seg")) {
                body = new byte[SEGMENT_BYTES];
            } else {
                status = 404;
            }
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        app = RuntimeEnvironment.getApplication();
        // A device with 1 GB free, so the cache evictor leaves the download alone.
        ShadowStatFs.registerStats(Utils.getCacheDir(app), 262144, 262144, 262144);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new APPlayerImpl(activity, new LinearLayout(activity), 1280, 720, 1);
        player.init(1, activity, null);
        Project.getProject().getDBManager().setSettingsValue("buffer_store", "1");
        // The archive point is 30 minutes back, so it is buffered (the app buffers from 20 on).
        player.setVideoTimeStart(System.currentTimeMillis() - 30 * 60 * 1000, "test");
    }

    @After
    public void tearDown() {
        player.releasePlayer(true);
        server.stop(0);
    }

    @Test
    public void archivePointIsDownloadedIntoTheCacheAndPlayedFromIt() {
        String url = base + "/ch1/archive-" + (System.currentTimeMillis() / 1000 - 1800) + "-now.ts";
        // buffer_store is read the way APPlayerImpl.playVideo reads it for the archive.
        player.playURL(url, Utils.getBufferStoreType() == 1, 0, true, false);

        // The tracker hands the request to the download service; run the service as Android would,
        // by its lifecycle calls (a ServiceController would also run the paused main looper).
        Intent add = waitForStartedService();
        OfflineVideoDownloadService service = Robolectric.buildService(OfflineVideoDownloadService.class, add).get();
        service.onCreate();
        service.onStartCommand(add, 0, 1);
        service.onStartCommand(waitForStartedService(), 0, 2);

        // The main looper stays paused until the download is done, so playback starts on a full cache.
        Uri uri = Uri.parse(url);
        for (int i = 0; i < 200 && !completed(uri); i++) {
            sleep();
        }
        Download download = OfflineUtil.downloadTracker.getDownload(uri);
        assertEquals(Download.STATE_COMPLETED, download.state);
        assertEquals(100f, download.getPercentDownloaded(), 0f);
        assertEquals(6000, download.getPosition());
        int requestsForDownload = requests.get();

        waitUntil(player::isReady);

        assertTrue(player.isReady());
        assertEquals(6000, player.getDuration());
        // Played from the cache: the player asked the server for nothing.
        assertEquals(requestsForDownload, requests.get());
        File spans = new File(Utils.getCacheDir(app), "downloads");
        assertTrue(OfflineUtil.getDownloadCache().getCacheSpace() >= 3 * SEGMENT_BYTES);
        assertTrue(spans.list((dir, name) -> name.endsWith(".span")).length >= 4);
        service.onDestroy();
    }

    @Test
    public void archiveThatCannotBePreparedTakesTheErrorPathWithoutDownloading() {
        int attempts = player.attemptsQty;
        player.playURL(base + "/ch1/missing.ts", Utils.getBufferStoreType() == 1, 0, true, false);

        waitUntil(() -> player.attemptsQty != attempts);

        // A 404 is retried as another attempt, and nothing went to the download service.
        assertEquals(attempts + 1, player.attemptsQty);
        assertNull(shadowOf(app).getNextStartedService());
    }

    private boolean completed(Uri uri) {
        Download download = OfflineUtil.downloadTracker.getDownload(uri);
        return download != null && download.state == Download.STATE_COMPLETED;
    }

    /** The next service intent the app started, waiting at most about 10 s (the looper stays paused). */
    private Intent waitForStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        for (int i = 0; i < 200 && intent == null; i++) {
            sleep();
            intent = shadowOf(app).getNextStartedService();
        }
        return intent;
    }

    /** Runs the main looper until the condition holds, for at most about 10 s. */
    private static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            sleep();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
