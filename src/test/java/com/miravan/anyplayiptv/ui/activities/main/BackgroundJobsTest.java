package com.miravan.anyplayiptv.ui.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadRequest;

import com.miravan.anyplayiptv.AppHost;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.autoupdate.services.UpdateService;
import com.miravan.anyplayiptv.main.managers.ServerUpdatingManager;
import com.miravan.anyplayiptv.main.managers.StandInServer;
import com.miravan.anyplayiptv.main.player.APPlayerImpl;
import com.miravan.anyplayiptv.main.player.offline.DownloadTracker;
import com.miravan.anyplayiptv.main.player.offline.OfflineUtil;
import com.miravan.anyplayiptv.main.player.offline.OfflineVideoDownloadService;
import com.miravan.anyplayiptv.ui.activities.main.playlist.VideoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The background jobs of the app that show on its screen or in what it sends: the player's
 * handling when the app leaves and comes back, an HDMI unplug, the server change that is waited
 * for, the download service's notifications and broadcasts, the installer service, the library's
 * cached answers and the cache size; against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private static final String ACTIVE = "100200300";

    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicInteger stops = new AtomicInteger();
    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stops.incrementAndGet();
        }
    };

    @Before
    public void setUp() {
        LocalBroadcastManager.getInstance(app).registerReceiver(stopReceiver, new IntentFilter("onStopPlayer"));
    }

    @After
    public void tearDown() {
        host.close();
        LocalBroadcastManager.getInstance(app).unregisterReceiver(stopReceiver);
        ServerUpdatingManager.shared().stopTimer();
    }

    private static void loggedIn() {
        Utils.putStringPref("ott_id", ACTIVE);
        Utils.setFirstLaunchDone(ACTIVE);
        StandInServer.loadConfig();
    }

    private static String setting(String name) {
        return Project.getProject().getDBManager().getSettingsValue(name);
    }

    /** Chooses the account's streaming server on the stand-in server, as set_server does. */
    private static void setServer(String server) throws Exception {
        Request request = new Request.Builder().url("https://new.media-backend.example/api/android/set_server")
                .put(RequestBody.create("{\"ottid\":\"" + ACTIVE + "\",\"server\":\"" + server + "\"}",
                        MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals("[\"Ok\"]", response.body().string());
        }
    }

    /** The player of the video screen shown, or null. */
    private APPlayerImpl videoPlayer() throws ReflectiveOperationException {
        for (Fragment f : host.activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoFragment) {
                Field player = VideoFragment.class.getDeclaredField("player");
                player.setAccessible(true);
                return (APPlayerImpl) player.get(f);
            }
        }
        return null;
    }

    private boolean playing() throws ReflectiveOperationException {
        APPlayerImpl player = videoPlayer();
        return player != null && player.isReady();
    }

    private boolean playingWithin(int seconds) throws ReflectiveOperationException {
        for (int i = 0; i < seconds * 5 && !playing(); i++)
            host.settle(200);
        return playing();
    }

    /** From Home, once the playlist and the account check are in, plays the first channel. */
    private void watch() throws ReflectiveOperationException {
        loggedIn();
        host.launch();
        playFromHome();
    }

    private void playFromHome() throws ReflectiveOperationException {
        String home = host.until("channelsQtyTv_HomeFrag: 12 channels", 20);
        assertTrue(home, home.contains("channelsQtyTv_HomeFrag: 12 channels"));
        // The stream host comes with the account check's server.
        host.waitFor(() -> !setting("server_updating_current").isEmpty(), 10);
        host.step("DPAD_CENTER");
        assertTrue(host.screen(), playingWithin(10));
    }

    // Leaving the app while a channel plays marks the stop for the video screen and stops and
    // releases the player; back in the app the mark is cleared and the channel plays again (after
    // a login too, which used to start the app anew on the return and show Home).
    @Test
    public void leavingTheAppStopsThePlayerAndReturnResumesIt() throws Exception {
        host.launch();
        host.steps("DPAD_CENTER,text:" + ACTIVE + ",DPAD_DOWN,DPAD_CENTER");
        playFromHome();
        stops.set(0);

        host.background();
        assertEquals("stop", setting("strange_video_bug_flag"));
        assertEquals(1, stops.get());
        assertFalse(playing());

        host.foreground();
        assertEquals("", setting("strange_video_bug_flag"));
        assertTrue(host.screen(), playingWithin(10));
        assertTrue(host.screen(), host.screen().startsWith("screen: VideoFragment"));
    }

    // The system's HDMI broadcast reaches the receiver the manifest declares; an unplug stops
    // the player, a plug-in does not.
    @Test
    public void hdmiUnplugStopsThePlayer() throws Exception {
        watch();
        host.step("hdmi:on");
        assertTrue(playing());

        host.step("hdmi:off");
        assertEquals(1, stops.get());
        assertFalse(playing());
    }

    // A server change asked for earlier is pending at the start: the app shows that it
    // is choosing the server, polls the account check, and shows when the server took it.
    @Test
    public void pendingServerChangeIsFollowedUntilDone() throws Exception {
        loggedIn();
        Project.getProject().getDBManager().setSettingsValue("server_updating_sent", "s2");
        Project.getProject().getDBManager().setSettingsValue("server_updating_sent_flag", "ДА");
        try {
            host.launch();
            String pending = host.until("serverUpdatingTv_MainAct", 15);
            assertTrue(pending, pending.contains("serverUpdatingTv_MainAct: Choosing a server…"));
            assertEquals("s1", setting("server_updating_current"));

            setServer("s2");
            // The server takes the account over after a while (stand-in: 30 s), polled every 20 s.
            String done = host.until("Server updated", 60);
            assertTrue(done, done.contains("serverUpdatingTv_MainAct: Server updated"));
            assertEquals("s2", setting("server_updating_current"));
            assertEquals("", setting("server_updating_sent_flag"));
        } finally {
            StandInServer.resetServers();
        }
    }

    // The installer service hands the package to the system's installer through the app's
    // FileProvider.
    @Test
    public void updateServiceStartsTheInstaller() throws Exception {
        forgetFileProviderRoots();
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("apk", "application/vnd.android.package-archive");
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/AnyplayerIPTV1/AnyPlayer.apk");
        assertTrue(apk.getParentFile().mkdirs());
        Files.write(apk.toPath(), new byte[] {0x50, 0x4b, 3, 4});

        Intent start = new Intent(app, UpdateService.class).putExtra("filepath", apk.getPath());
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        Intent install = null;
        for (int i = 0; i < 50 && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            install = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.miravan.anyplayiptv.provider/downloads/AnyplayerIPTV1/AnyPlayer.apk",
                install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    // An archive download (buffer_store on) runs in the download service: its progress shows
    // in the foreground notification and goes out as downloadedEvent; the finished download gets
    // its own notification, with the stream's URL, and a completed event.
    @Test
    public void archiveDownloadNotifiesAndBroadcasts() throws Exception {
        ShadowStatFs.registerStats(Utils.getCacheDir(app), 262144, 262144, 262144);
        String url = "https://s1.stream-a.example/" + ACTIVE + "/101/archive-" + (System.currentTimeMillis() / 1000 - 60) + "-now.ts";
        // The download manager is made once per process; this test's app gets its own.
        freshDownloadManager();
        try {
            downloadIn(url);
        } finally {
            freshDownloadManager();
        }
    }

    /** OfflineUtil keeps its download objects (and their folders) for the process: drops them. */
    private static void freshDownloadManager() throws IllegalAccessException {
        OfflineUtil.releaseCache(RuntimeEnvironment.getApplication());
        for (Field field : OfflineUtil.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                    && !field.getType().isPrimitive()) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    private void downloadIn(String url) throws Exception {
        AtomicInteger completed = new AtomicInteger();
        AtomicInteger progress = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra("bytes"))
                    progress.incrementAndGet();
                else if (intent.getIntExtra("state", -1) == Download.STATE_COMPLETED)
                    completed.incrementAndGet();
            }
        }, new IntentFilter("downloadedEvent"));
        DownloadTracker tracker = OfflineUtil.getDownloadTracker(app, url, true);
        AtomicReference<DownloadRequest> started = new AtomicReference<>();
        tracker.startDownload(MediaItem.fromUri(Uri.parse(url)), new DownloadTracker.Callback() {
            @Override
            public void onStart(DownloadRequest request) {
                started.set(request);
            }

            @Override
            public void onError(java.io.IOException e) {
            }
        });

        // The host runs the download service that the tracker starts, as the system does.
        host.waitFor(() -> completed.get() > 0, 25);
        assertEquals(1, completed.get());
        assertTrue(progress.get() > 0);
        assertNotNull(started.get());
        Service service = host.services.get(OfflineVideoDownloadService.class);
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification done = shadowOf(manager).getNotification(2);
        assertNotNull(done);
        assertEquals(OfflineUtil.DOWNLOAD_NOTIFICATION_CHANNEL_ID, done.getChannelId());
        assertEquals(url, shadowOf(done).getContentText().toString());
        service.onDestroy();
    }

    // A library list is shown from its cached answer at once, and the cached file is then
    // refreshed from the server.
    @Test
    public void libraryIsShownFromCacheAndRefreshed() throws Exception {
        loggedIn();
        host.launch();
        host.until("titleTv_LibraryHomeItem: Orbit", 15);
        host.close();
        File[] cached = app.getCacheDir().listFiles((dir, name) -> name.endsWith(".xml")
                && new String(readAll(new File(dir, name)), StandardCharsets.UTF_8).contains("Orbit"));
        assertTrue(cached != null && cached.length > 0);
        for (File file : cached)
            Files.write(file.toPath(), new String(readAll(file), StandardCharsets.UTF_8)
                    .replace("Orbit", "Cached").getBytes(StandardCharsets.UTF_8));

        host.launch();
        String home = host.until("titleTv_LibraryHomeItem", 15);
        assertTrue(home, home.contains("titleTv_LibraryHomeItem: Cached"));
        host.waitFor(() -> new String(readAll(cached[0]), StandardCharsets.UTF_8).contains("Orbit"), 5);
        assertTrue(new String(readAll(cached[0]), StandardCharsets.UTF_8).contains("Orbit"));
    }

    private static byte[] readAll(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException ex) {
            return new byte[0];
        }
    }

    // Opening the user settings sums the app's caches into the stored size.
    @Test
    public void userSettingsMeasureTheCache() throws Exception {
        loggedIn();
        File images = new File(Utils.getAppFilesImagesPath());
        images.mkdirs();
        Files.write(new File(images, "test_big.jpg").toPath(), new byte[300000]);
        host.launch();
        host.until("titleTv_LibraryHomeItem", 15);
        assertEquals(0L, (long) Utils.getLongPref("storedCacheSize"));

        host.step("DPAD_UP");
        host.step("DPAD_CENTER");
        assertTrue(host.screen(), host.screen().startsWith("screen: UserSettingsFragment"));
        host.waitFor(() -> Utils.getLongPref("storedCacheSize") >= 300000, 5);
        assertTrue(Utils.getLongPref("storedCacheSize") >= 300000);
    }

    /** FileProvider keeps the folders of its first use for the process; each test has its own. */
    private static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
