package com.miravan.anyplayiptv.main.autoupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.core.content.FileProvider;

import com.miravan.anyplayiptv.AppHost;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The check for a new version and the download and install of the update as the app runs them
 * at its start, against the stand-in server, which announces a newer version for these tests
 * (PUT /stub/app_version) and serves the update's package.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateJobsTest {
    private static final String ACTIVE = "100200300";
    /** Newer than the app's versionCode 1: the last number counts. */
    private static final String NEWER = "1.0.7";

    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        announce(NEWER);
    }

    @After
    public void tearDown() throws Exception {
        host.close();
        announce("");
        // Robolectric keeps this one for the process: later tests get a device without the right.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
    }

    /** The version the server's config announces (empty: the one of its data). */
    private static void announce(String version) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1/stub/app_version")
                .put(RequestBody.create(version, MediaType.get("text/plain"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        }
    }

    /** A box where the account is logged in and the config is stored; notify as given. */
    private static void loggedIn(String notify) {
        Utils.putStringPref("ott_id", ACTIVE);
        Utils.setFirstLaunchDone(ACTIVE);
        Project.getProject().getDBManager().setSettingsValue("new_version_notify", notify);
        StandInServer.loadConfig();
    }

    private String until(String text, int seconds) {
        for (int i = 0; i < seconds * 5 && !host.screen().contains(text); i++)
            host.settle(200);
        return host.screen();
    }

    /** Waits for the update dialog of this start. */
    private void offered() {
        String offer = until("dialog: AppUpdateDlgFragment", 20);
        assertTrue(offer, offer.contains("dialog: AppUpdateDlgFragment"));
    }

    /** Waits until the version check of this start has run (it marks the version not actual). */
    private void versionChecked() {
        host.waitFor(() -> "НЕТ".equals(setting("app_version_actual")), 15);
        assertEquals("НЕТ", setting("app_version_actual"));
        host.settle(1000);
    }

    private static String setting(String name) {
        return Project.getProject().getDBManager().getSettingsValue(name);
    }

    /** The next activity the app started with this action, waited for while the looper runs. */
    private Intent started(String action, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && action.equals(next.getAction()))
                return next;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return null;
    }

    private static File apk() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "AnyplayerIPTV1/AnyPlayer.apk");
    }

    /**
     * The device: its public Downloads lie in its external storage (Robolectric's stand-ins keep
     * them apart), and its package manager finds this app and the downloaded package signed with
     * one key.
     */
    private void signedAlike() throws Exception {
        forgetFileProviderRoots();
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        SigningInfo signing = new SigningInfo();
        shadowOf(signing).setSignatures(new Signature[] {new Signature("0a1b2c3d")});
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signing;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signingInfo = signing;
        shadowOf(pm).setPackageArchiveInfo(apk().getAbsolutePath(), archive);
    }

    // Notify off (the default after a login): a newer version shows Home's banner once;
    // the next start, same version, does not show it again.
    @Test
    public void newerVersionShowsHomeBannerOnce() {
        loggedIn("nvn_no");
        host.launch();
        String home = until("newVersionTv_MainAct", 20);
        assertTrue(home, home.contains("newVersionTv_MainAct: A new app version is available"));
        assertFalse(home, home.contains("dialog:"));
        assertEquals(NEWER, setting("app_version_notif_shown"));

        host.step("restart");
        versionChecked();
        assertFalse(host.screen(), host.screen().contains("newVersionTv_MainAct"));
    }

    // The check on a first start: the update dialog comes before the login; "later" goes on to it.
    @Test
    public void firstStartOffersUpdateBeforeLogin() {
        host.launch();
        host.step("DPAD_CENTER");
        String offer = until("dialog: AppUpdateDlgFragment", 15);
        assertTrue(offer, offer.contains("titleTv_AppUpdateDlgFrag: A new app version is available"));
        assertTrue(offer, offer.contains("focus: updateBtnCl_AppUpdateDlgFrag"));

        host.step("DPAD_DOWN");
        host.step("DPAD_CENTER");
        String login = until("screen: OttIdFragment", 5);
        assertTrue(login, login.startsWith("screen: OttIdFragment\n"));
        assertFalse(login, login.contains("dialog:"));
    }

    // Update rules: "later" once closes the dialog; at the next start "later" offers "do not show",
    // and after it the same version is not offered again.
    @Test
    public void laterTwiceThenDoNotShowStopsTheOffer() {
        loggedIn("nvn_yes");
        host.launch();
        offered();
        host.step("DPAD_DOWN");
        host.step("DPAD_CENTER");
        assertFalse(host.screen(), host.screen().contains("dialog:"));

        host.step("restart");
        offered();
        host.step("DPAD_DOWN");
        host.step("DPAD_CENTER");
        String second = host.screen();
        assertTrue(second, second.contains("notShowTv_AppUpdateDlgFrag: Do not show again"));
        assertTrue(second, second.contains("focus: notShowBtnCl_AppUpdateDlgFrag"));
        host.step("DPAD_CENTER");
        assertEquals(NEWER, setting("app_version_show_dialog"));

        host.step("restart");
        versionChecked();
        assertFalse(host.screen(), host.screen().contains("dialog:"));
    }

    // Without the right to install packages: the app opens the system's screen for it and the
    // dialog stays on "Update".
    @Test
    public void updateWithoutInstallPermissionOpensItsSettings() throws Exception {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        loggedIn("nvn_yes");
        host.launch();
        offered();
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull(started(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, 2));
        assertTrue(host.screen(), host.screen().contains("focus: updateBtnCl_AppUpdateDlgFrag"));
        assertFalse(apk().exists());
    }

    // The package is downloaded from the server into Downloads, checked and handed to the
    // installer through the app's FileProvider; back from the installer the app closes, once.
    @Test
    public void updateIsDownloadedAndHandedToTheInstaller() throws Exception {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        signedAlike();
        loggedIn("nvn_yes");
        host.launch();
        offered();
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(host.screen(), host.screen().contains("progressCapTv_AppUpdateDlgFrag: Updating…"));

        Intent install = started(Intent.ACTION_INSTALL_PACKAGE, 20);
        assertNotNull(host.screen(), install);
        assertEquals("content://com.miravan.anyplayiptv.provider/downloads/AnyplayerIPTV1/AnyPlayer.apk",
                install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(512 * 2048, apk().length());
        for (int i = 0; i < 10 && setting("app_version_new_install_cancel").isEmpty(); i++)
            Thread.sleep(100);
        assertEquals("ДА", setting("app_version_new_install_cancel"));
        host.waitFor(() -> !host.screen().contains("dialog: AppUpdateDlgFragment"), 5);
        assertFalse(host.screen(), host.screen().contains("dialog: AppUpdateDlgFragment"));

        // The installer was left: back in the app, it closes.
        host.background();
        host.foreground();
        assertEquals("(app closed)\n", host.screen());
        // Only once: the next start goes to the background and back as usual.
        host.launch();
        until("titleTv_LibraryHomeItem", 15);
        host.background();
        host.foreground();
        assertTrue(host.screen(), host.screen().startsWith("screen: HomeFragment"));
    }

    // A downloaded package that is not signed like the app is not installed.
    @Test
    public void foreignPackageIsNotInstalled() throws Exception {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        loggedIn("nvn_yes");
        host.launch();
        offered();
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        String wrong = until("dialog: WrongDlgFragment", 20);
        assertTrue(wrong, wrong.contains("The update could not be installed"));
        assertNull(started(Intent.ACTION_INSTALL_PACKAGE, 1));
        assertEquals("", setting("app_version_new_install_cancel"));
    }

    /** FileProvider keeps the folders of its first use for the process; each test has its own. */
    private static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
