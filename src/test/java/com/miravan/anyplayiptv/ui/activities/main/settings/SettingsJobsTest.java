package com.miravan.anyplayiptv.ui.activities.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.miravan.anyplayiptv.AppHost;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.StandInServer;
import com.miravan.anyplayiptv.main.managers.DBManager;
import com.miravan.anyplayiptv.main.managers.ServerUpdatingManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The settings jobs and the log-out, driven with the remote's keys from Home, as
 * AppHost launches the app, against the stand-in server (stubs/server, started before the tests).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private static final String ACTIVE = "100200300";
    private static final String DEALER = "100200302";

    private final AppHost host = new AppHost();
    /** True once a test moved an account to another streaming server. */
    private boolean serverChanged;
    private boolean versionAnnounced;

    @After
    public void tearDown() throws Exception {
        host.close();
        // The stand-in server keeps the chosen streaming server; give the account its own back.
        if (serverChanged) {
            StandInServer.resetServers();
            ServerUpdatingManager.shared().stopTimer();
        }
        if (versionAnnounced)
            announce("");
    }

    /** The app version the server's config announces (empty: the one of its data). */
    private static void announce(String version) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1/stub/app_version")
                .put(RequestBody.create(version, MediaType.get("text/plain"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        }
    }

    private static DBManager db() {
        return Project.getProject().getDBManager();
    }

    /** The box logged in with the account and its config; the app opens Home; ▲ OK opens settings. */
    private String openSettings(String ottId) throws Exception {
        StandInServer.loggedIn(ottId);
        host.launch();
        host.until("titleTv_LibraryHomeItem", 15);
        host.steps("DPAD_UP,DPAD_CENTER");
        return host.until("serverTv_UserSettingsFrag", 5);
    }

    // The account, its expiry, the selected server (the config's cdn server shows as CDN)
    // and, for a non-dealer, the finance row; the menu goes on to the app settings.
    @Test
    public void openSettings() throws Exception {
        String user = openSettings(ACTIVE);
        assertTrue(user, user.startsWith("screen: UserSettingsFragment"));
        assertTrue(user, user.contains("settingsUserNameTv_MenuSettingsView: ****0300"));
        assertTrue(user, user.contains("subscriptionTv_UserSettingsFrag: Valid until 31.12.2099"));
        assertTrue(user, user.contains("serverTv_UserSettingsFrag: CDN"));
        assertTrue(user, user.contains("financeTv_UserSettingsFrag: Payment methods"));

        host.step("DPAD_DOWN");
        assertTrue(host.screen(), host.screen().startsWith("screen: AppSettingsFragment"));
    }

    // For a dealer: no finance row and no support page (the menu skips from Language
    // to About); the server row names the dealer's server.
    @Test
    public void dealerHasNoFinanceAndNoSupport() throws Exception {
        String user = openSettings(DEALER);
        assertTrue(user, user.contains("serverTv_UserSettingsFrag: Амстердам"));
        assertFalse(user, user.contains("financeTv_UserSettingsFrag"));

        host.steps("DPAD_DOWN,DPAD_DOWN,DPAD_DOWN");
        assertTrue(host.screen(), host.screen().startsWith("screen: AboutAppFragment"));
        // The newest version installed: the row's caption, not an update in progress.
        assertTrue(host.screen(), host.screen().contains("versionTv_AboutAppFrag: Update\n"));
    }

    // By Internet: the speed test runs against every server, the server's verdicts label the
    // list (the current server left out), and the chosen one is sent; the row then waits for
    // the server to take it. ▼▼ during a first test reach Back, which BACK from its list shows
    // focused.
    @Test
    public void speedTestChoosesServer() throws Exception {
        openSettings(ACTIVE);
        host.steps("DPAD_RIGHT,DPAD_DOWN,DPAD_CENTER,DPAD_DOWN,DPAD_CENTER,DPAD_DOWN,DPAD_DOWN");
        host.until("Select a server", 30);
        host.step("BACK");
        String start = host.screen();
        assertTrue(start, start.substring(start.indexOf("focus:")).contains("backBtnCl_BackBtnView"));

        host.steps("DPAD_UP,DPAD_UP,DPAD_CENTER");
        host.until("Select a server", 30);
        String list = host.until("resTv_ServerUpdatingItem", 30);
        assertTrue(list, list.contains("titleTv_ServerUpdatingItem: Франкфурт"));
        // Both servers are this machine: the server's verdict is "all channels, 4K", and the
        // optimal mark goes to whichever measured faster.
        assertTrue(list, list.contains("Подходит для всех каналов, включая 4К"));
        assertFalse(list, list.contains("Москва"));

        serverChanged = true;
        host.step("DPAD_CENTER");
        assertTrue(host.screen(), host.until("doneTv_ServerUpdatingDlgFrag", 5).contains("Server changed"));
        host.step("DPAD_CENTER");
        assertPending("s2");
    }

    /** The row waits for the server to take the chosen one (the provider moves the account later). */
    private void assertPending(String sent) {
        String user = host.until("serverTv_UserSettingsFrag: Changing the server…", 10);
        assertTrue(user, user.contains("serverTv_UserSettingsFrag: Changing the server…"));
        assertEquals(sent, db().getSettingsValue("server_updating_sent"));
    }

    // Without testing: the configured servers without the current (here the dealer's hidden
    // one); the second is chosen and sent, and the row names it once the server took it. Then
    // "CDN" sends the config's cdn server.
    @Test
    public void serverWithoutTestingThenCdn() throws Exception {
        openSettings(DEALER);
        host.steps("DPAD_RIGHT,DPAD_DOWN,DPAD_CENTER,DPAD_DOWN,DPAD_DOWN,DPAD_CENTER");
        String screen = host.until("titleTv_ServerUpdatingItem", 5);
        String list = screen.substring(screen.indexOf("dialog:"));
        assertTrue(list, list.contains("titleTv_ServerUpdatingItem: Москва\n"));
        assertTrue(list, list.contains("titleTv_ServerUpdatingItem: Франкфурт\n"));
        assertFalse(list, list.contains("Амстердам"));

        serverChanged = true;
        host.steps("DPAD_DOWN,DPAD_CENTER,DPAD_CENTER");
        assertPending("s2");
        // The server takes the account over after a while (stand-in: 30 s), polled every 20 s.
        String moved = host.until("serverTv_UserSettingsFrag: Франкфурт", 60);
        assertTrue(moved, moved.contains("serverTv_UserSettingsFrag: Франкфурт"));

        host.steps("DPAD_CENTER,DPAD_CENTER");
        assertTrue(host.screen(), host.until("doneTv_ServerUpdatingDlgFrag", 5).contains("Server changed"));
        host.step("DPAD_CENTER");
        assertPending("s1");
    }

    // The tile view is stored and shown on the row.
    @Test
    public void playlistView() throws Exception {
        openSettings(ACTIVE);
        host.steps("DPAD_DOWN,DPAD_RIGHT,DPAD_CENTER,DPAD_DOWN,DPAD_DOWN,DPAD_CENTER");
        assertEquals("tile", db().getSettingsValue("playlist_view"));
        assertTrue(host.screen(), host.screen().contains("channelsListTv_AppSettingsFrag: Tiles"));
    }

    // A new main passcode turns the row to "Edit"; after a restart the settings button asks
    // for it first.
    @Test
    public void mainPasscode() throws Exception {
        openSettings(ACTIVE);
        host.steps("DPAD_DOWN,DPAD_RIGHT,DPAD_DOWN,DPAD_CENTER,DPAD_RIGHT,DPAD_CENTER,DPAD_CENTER,DPAD_CENTER,DPAD_CENTER,BACK,DPAD_CENTER");
        assertEquals("2222", db().getPasswordMain());
        assertTrue(host.screen(), host.screen().contains("channelsPasswordStatusTv_AppSettingsFrag: Edit"));

        host.step("restart");
        host.until("titleTv_LibraryHomeItem", 15);
        host.steps("DPAD_UP,DPAD_CENTER");
        assertTrue(host.screen(), host.screen().contains("dialog: PasswordDlgFragment"));
    }

    // Rules: a stored passcode guards the settings (a wrong code keeps them shut); deleting it
    // takes the old code and turns the age limit off.
    @Test
    public void mainPasscodeGuardAndDelete() throws Exception {
        db().setPasswordMain("1111");
        db().setSettingsValue("age_limit", "age_3");
        openSettings(ACTIVE);
        host.steps("DPAD_CENTER,DPAD_CENTER,DPAD_CENTER,DPAD_RIGHT,DPAD_CENTER");
        String wrong = host.screen();
        assertTrue(wrong, wrong.contains("dialog: PasswordDlgFragment"));
        assertTrue(wrong, wrong.startsWith("screen: HomeFragment"));

        host.steps("BACK,DPAD_CENTER,DPAD_CENTER,DPAD_CENTER,DPAD_CENTER,DPAD_CENTER,DPAD_CENTER");
        assertTrue(host.screen(), host.screen().startsWith("screen: UserSettingsFragment"));

        host.steps("DPAD_DOWN,DPAD_RIGHT,DPAD_DOWN,DPAD_CENTER,DPAD_CENTER,DPAD_CENTER,DPAD_CENTER,DPAD_CENTER,"
                + "BACK,DPAD_DOWN,DPAD_DOWN,DPAD_CENTER");
        assertEquals("", db().getPasswordMain());
        assertEquals("age_limit_disable", db().getSettingsValue("age_limit"));
        assertTrue(host.screen(), host.screen().contains("channelsPasswordStatusTv_AppSettingsFrag: Create"));
    }

    // Live and archive over MPEG, a 500 ms buffer without keeping it, hardware codecs.
    @Test
    public void playerSettings() throws Exception {
        openSettings(ACTIVE);
        host.steps("DPAD_DOWN,DPAD_RIGHT,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_CENTER,"
                + "DPAD_CENTER,DPAD_CENTER,DPAD_RIGHT,DPAD_CENTER,DPAD_DOWN,DPAD_CENTER,DPAD_DOWN,DPAD_CENTER,BACK,"
                + "DPAD_DOWN,DPAD_CENTER,DPAD_UP,DPAD_CENTER,DPAD_DOWN,DPAD_CENTER,DPAD_UP,DPAD_CENTER,"
                + "DPAD_DOWN,DPAD_CENTER,DPAD_DOWN,DPAD_DOWN,DPAD_CENTER");
        String dlg = host.screen();
        assertTrue(dlg, dlg.contains("liveVideoTv_PlayerSettingsDlgFrag: MPEG"));
        assertTrue(dlg, dlg.contains("codecsTv_PlayerSettingsDlgFrag: Hardware"));
        assertEquals("MPEG", db().getSettingsValue("player_live_video"));
        assertEquals("MPEG", db().getSettingsValue("player_archive_video"));
        assertEquals("500", db().getSettingsValue("buffer_size"));
        assertEquals("0", db().getSettingsValue("buffer_store"));
        assertEquals(2, Utils.getPlayerVideoCodecsType());
    }

    // The auto-update interval, then "update now": the playlist loads again, and on closing
    // the EPG is downloaded again.
    @Test
    public void playlistAndEpgUpdate() throws Exception {
        openSettings(ACTIVE);
        host.steps("DPAD_DOWN,DPAD_RIGHT,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_CENTER,DPAD_CENTER,DPAD_DOWN,DPAD_CENTER");
        assertEquals("playlist_update_time_48", db().getSettingsValue("playlist_update_time"));
        assertTrue(host.screen(), host.screen().contains("playlistUpdateTv_PlaylistEpgUpdateDlgFrag: Every 48 hours"));

        String playlistDt = db().getSettingsValue("playlist_updated_dt");
        host.waitFor(() -> !db().getSettingsValue("epg_db_dt_ver6").isEmpty(), 10);
        String epgDt = db().getSettingsValue("epg_db_dt_ver6");
        host.steps("DPAD_DOWN,DPAD_CENTER,DPAD_CENTER");
        host.waitFor(() -> !playlistDt.equals(db().getSettingsValue("playlist_updated_dt")), 10);
        assertNotEquals(playlistDt, db().getSettingsValue("playlist_updated_dt"));

        host.steps("DPAD_CENTER");
        host.waitFor(() -> newValue(epgDt, db().getSettingsValue("epg_db_dt_ver6")), 15);
        assertTrue(newValue(epgDt, db().getSettingsValue("epg_db_dt_ver6")));
    }

    private static boolean newValue(String old, String now) {
        return !now.isEmpty() && !now.equals(old);
    }

    // The clock on the TV screen in the upper right corner, and Back on a single press: one
    // Back then leaves the TV screen.
    @Test
    public void clockAndBackButton() throws Exception {
        openSettings(ACTIVE);
        host.steps("DPAD_DOWN,DPAD_RIGHT,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_CENTER,"
                + "DPAD_CENTER,DPAD_CENTER,DPAD_RIGHT,DPAD_CENTER,BACK,DPAD_DOWN,DPAD_CENTER,DPAD_DOWN,DPAD_CENTER");
        assertEquals("cs_right_up", db().getSettingsValue("clock_settings_tv"));
        assertEquals("bb_single", db().getSettingsValue("back_button"));
        assertTrue(host.screen(), host.screen().contains("backButtonTv_OtherSettingsDlgFrag: Single press"));

        host.step("restart");
        host.until("titleTv_LibraryHomeItem", 15);
        host.step("DPAD_CENTER");
        String tv = host.until("screen: VideoFragment", 10);
        assertTrue(tv, tv.contains("clock3Tv_ClockView"));
        host.settle(1500);
        host.step("BACK");
        assertTrue(host.screen(), host.screen().startsWith("screen: HomeFragment"));
    }

    // Russian: the screens in Russian, the library's language filter with it. The user leaves
    // the app while the change is applied and comes back to it.
    @Test
    public void interfaceLanguage() throws Exception {
        openSettings(ACTIVE);
        host.steps("DPAD_DOWN,DPAD_DOWN,DPAD_RIGHT,DPAD_CENTER,leave,wait:2,return");
        assertFalse(host.screen(), host.screen().contains("dialog: LanguageChangeDlgFragment"));
        String ru = host.until("Язык приложения", 5);
        assertTrue(ru, ru.contains("russianTv_LanguageFrag: Русский"));
        assertEquals("ru", db().getSettingsValue("app_language"));
        assertEquals("Russian", db().getSettingsValue("languages_filter"));
    }

    // The support contacts of the config, each with its QR code.
    @Test
    public void supportInfo() throws Exception {
        openSettings(ACTIVE);
        host.steps("DPAD_DOWN,DPAD_DOWN,DPAD_DOWN");
        String support = host.screen();
        assertTrue(support, support.startsWith("screen: SupportFragment"));
        assertTrue(support, support.contains("supportTelegramTv_SupportFrag: t.me/+SupportGroupInvite"));
        assertTrue(support, support.contains("supportSiteTv_SupportFrag: account-portal.example"));
    }

    // "notify about a new version" turned on; without a newer version the Update row stays
    // closed.
    @Test
    public void newVersionNotify() throws Exception {
        openSettings(ACTIVE);
        host.steps("DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_RIGHT,DPAD_CENTER,DPAD_CENTER,DPAD_UP,DPAD_CENTER");
        assertEquals("nvn_yes", db().getSettingsValue("new_version_notify"));
        String dlg = host.screen();
        assertTrue(dlg, dlg.contains("updateTv_UpdateSettingsDlg: The latest version is installed"));
        assertTrue(dlg, dlg.contains("newVersionNotifyTv_UpdateSettingsDlg: Yes"));
    }

    // With a newer version: About names it, and the Update row opens the app update.
    @Test
    public void updateRowWithNewerVersion() throws Exception {
        versionAnnounced = true;
        announce("1.0.5");
        openSettings(ACTIVE);
        host.waitFor(() -> !"ДА".equals(db().getSettingsValue("app_version_actual")), 10);
        host.steps("DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN");
        assertTrue(host.screen(), host.screen().contains("versionTv_AboutAppFrag: Update available: Version 1.0.5"));

        host.steps("DPAD_RIGHT,DPAD_CENTER,DPAD_CENTER");
        assertTrue(host.screen(), host.screen().contains("dialog: AppUpdateDlgFragment"));
    }

    // The cache, the images and the library caches are deleted, the panel shows it, and the
    // EPG is downloaded again.
    @Test
    public void clearCache() throws Exception {
        openSettings(ACTIVE);
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "library.xml");
        Files.write(cached.toPath(), new byte[2048]);
        host.waitFor(() -> !db().getSettingsValue("epg_db_dt_ver6").isEmpty(), 10);
        String epgDt = db().getSettingsValue("epg_db_dt_ver6");
        host.steps("DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_RIGHT,DPAD_DOWN,DPAD_CENTER");
        String cleared = host.until("cacheHeaderTv_AboutAppFrag", 5);
        assertTrue(cleared, cleared.contains("clearCacheTv_AboutAppFrag: Cache is empty"));
        assertFalse(cached.exists());
        assertEquals(0L, (long) Utils.getLongPref("storedCacheSize"));
        host.waitFor(() -> newValue(epgDt, db().getSettingsValue("epg_db_dt_ver6")), 15);
        assertTrue(newValue(epgDt, db().getSettingsValue("epg_db_dt_ver6")));
    }

    // Log out clears the account and the settings and closes the app; the next start is a
    // first launch (the language question).
    @Test
    public void logOut() throws Exception {
        openSettings(ACTIVE);
        host.steps("DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_RIGHT,DPAD_DOWN,DPAD_DOWN,DPAD_CENTER,DPAD_DOWN,DPAD_CENTER");
        host.waitFor(() -> host.activity == null, 5);
        assertEquals("(app closed)\n", host.screen());
        assertEquals("", Utils.getStringPref("ott_id"));
        assertEquals("", db().getSettingsValue("username_ott_id"));

        host.launch();
        assertTrue(host.screen(), host.until("dialog: LanguageSetDlgFragment", 5).contains("dialog: LanguageSetDlgFragment"));
    }
}
