package com.miravan.anyplayiptv.ui.activities.main.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.miravan.anyplayiptv.AppHost;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.managers.StandInServer;
import com.miravan.anyplayiptv.main.managers.ChannelsManager;
import com.miravan.anyplayiptv.main.managers.DBManager;
import com.miravan.anyplayiptv.main.player.APPlayerImpl;
import com.miravan.anyplayiptv.ui.activities.main.playlist.adapters.GroupsAdapter;
import com.miravan.anyplayiptv.ui.activities.main.playlist.channels.base.ChannelsBaseFragment;

import dalvik.system.CloseGuard;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The live-TV jobs (playlist, watching and switching channels, the channel list, groups, search,
 * favourites, passcodes, volume, the constructor, Home's rows), driven by the remote's keys
 * through AppHost against the stand-in server (stubs/server, started before the tests).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvJobsTest {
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

    private static DBManager db() {
        return Project.getProject().getDBManager();
    }

    /** OK held down past the 600 ms of a long press (the remote repeats the press), then released. */
    private void longOk() {
        host.hold(KeyEvent.KEYCODE_DPAD_CENTER, 700);
    }

    private int checkedId() {
        return db().getCheckedChannelId();
    }

    private VideoFragment video() {
        for (Fragment f : host.activity.getSupportFragmentManager().getFragments())
            if (f instanceof VideoFragment)
                return (VideoFragment) f;
        return null;
    }

    /** Moves in the open groups panel from its checked group (the list's) to the given row. */
    private void toGroupRow(int row) throws ReflectiveOperationException {
        int checked = groupsPanel().getCheckedPos();
        for (int i = checked; i < row; i++)
            host.step("DPAD_DOWN");
        for (int i = checked; i > row; i--)
            host.step("DPAD_UP");
    }

    /** The groups panel of the channel list shown. */
    private GroupsAdapter groupsPanel() throws ReflectiveOperationException {
        for (Fragment f : host.activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChannelsBaseFragment) {
                Field adapter = ChannelsBaseFragment.class.getDeclaredField("groupsAdapter");
                adapter.setAccessible(true);
                return (GroupsAdapter) adapter.get(f);
            }
        }
        throw new AssertionError(host.screen());
    }

    /** True once the player of the video screen reads the live stream of the channel. */
    private boolean playing(int channelId) {
        VideoFragment video = video();
        return video != null && video.player != null && video.player.isReady()
                && APPlayerImpl.currentUrl.contains("/" + channelId + "/");
    }

    /** Device data of a box logged in with the active account and its config. */
    private static void loggedIn() throws InterruptedException {
        StandInServer.loggedIn(ACTIVE);
    }

    /** Starts the app logged in; waits for Home with the loaded playlist and the account check. */
    private String home() throws Exception {
        loggedIn();
        host.launch();
        return homeLoaded();
    }

    /**
     * Logs in on a first start of an account with no settings stored yet (the activity restarts
     * itself), then waits for Home as home() does.
     */
    private String login() throws Exception {
        StandInServer.userSettings(ACTIVE, "{}");
        host.launch();
        host.steps("DPAD_CENTER,text:" + ACTIVE + ",DPAD_DOWN,DPAD_CENTER");
        return homeLoaded();
    }

    private String homeLoaded() {
        String home = host.until("channelsQtyTv_HomeFrag: 12 channels", 15);
        assertTrue(home, home.contains("channelsQtyTv_HomeFrag: 12 channels"));
        assertTrue(host.waitFor(() -> !db().getSettingsValue("server_updating_current").isEmpty(), 10));
        return home;
    }

    /** From Home: the Playlist card opens the video screen, which plays the first channel. */
    private void watch() throws Exception {
        home();
        playFirst();
    }

    private void playFirst() {
        host.step("DPAD_CENTER");
        assertTrue(host.screen(), host.waitFor(() -> playing(101), 10));
    }

    // The first Home loads the playlist from the server, stores it and shows the count (the
    // load's end was lost when it came before Home listened for it).
    @Test
    public void playlistLoadsOnFirstHome() throws Exception {
        loggedIn();
        assertEquals(0, db().getChannelsQty());
        home();
        assertEquals(12, db().getChannelsQty());
        assertEquals("api.player-service.example", db().getSettingsValue("playlist_domain_current"));
        assertFalse(db().getSettingsValue("playlist_updated_dt").isEmpty());
        assertFalse(ChannelsManager.shared().needPlaylistUpdate());
    }

    // Right after a login, the Playlist card plays the first channel live (the stop of
    // the activity the login finished made it go back to Home once); ▶ shows the next channel and
    // switches to it after the pause; ◀ past the first channel wraps round to the last.
    @Test
    public void watchAndSwitchWithArrows() throws Exception {
        login();
        playFirst();
        host.step("DPAD_RIGHT");
        assertTrue(host.screen(), host.screen().contains("channelSwitchTv_VideoFrag: 2. Мир сегодня"));
        assertTrue(host.screen(), host.waitFor(() -> playing(102), 10));
        assertEquals(102, checkedId());
        assertTrue(db().getRecentChannelsIds().contains(102));

        host.steps("DPAD_LEFT,DPAD_LEFT");
        assertTrue(host.screen(), host.screen().contains("channelSwitchTv_VideoFrag: 12. Знайка"));
        assertTrue(host.screen(), host.waitFor(() -> playing(403), 10));
    }

    // Digits switch to that channel number (the stream was left on the old channel); a
    // leading 0 is dropped and a number past the end picks the last channel.
    @Test
    public void switchByNumber() throws Exception {
        watch();
        host.step("5");
        assertTrue(host.screen(), host.screen().contains("channelSwitchTv_VideoFrag: 5. Футбол HD"));
        assertTrue(host.screen(), host.waitFor(() -> playing(202), 10));
        assertEquals(202, checkedId());

        host.steps("0,9,9");
        assertTrue(host.screen(), host.screen().contains("channelSwitchTv_VideoFrag: 12. Знайка"));
        assertTrue(host.screen(), host.waitFor(() -> playing(403), 10));
    }

    // OK opens the channel list on the playing channel; ◀ opens the groups, a group
    // shows its channels, and OK on a channel plays it and closes the list.
    @Test
    public void channelListAndGroups() throws Exception {
        watch();
        host.step("DPAD_CENTER");
        String list = host.screen();
        assertTrue(list, list.startsWith("screen: ChannelsListFragment"));
        assertTrue(list, list.contains("channelNameTv_ChannelsListFrag: Новости 24"));

        host.step("DPAD_LEFT");
        String groups = host.screen();
        assertTrue(groups, groups.contains("titleTv_GroupCategoryItem: All channels\n"
                + "  titleTv_GroupCategoryItem: Favourite channels\n"
                + "  titleTv_GroupCategoryItem: Recent channels\n"
                + "  titleTv_GroupCategoryItem: Новости\n"
                + "  titleTv_GroupCategoryItem: Спорт"));
        toGroupRow(4);
        assertEquals("Спорт", groupsPanel().getCheckedGroup().getTitle());
        host.step("DPAD_CENTER");
        assertTrue(host.screen(), host.screen().contains("titleTv_ChannelsListSputnikItem: Спорт Один"));
        assertFalse(host.screen(), host.screen().contains("titleTv_ChannelsListSputnikItem: Новости 24"));
        // ▲ on the first of a few channels wraps round to the last, and ▼ back to the first.
        host.step("DPAD_UP");
        assertTrue(host.screen(), host.screen().contains("channelNameTv_ChannelsListFrag: Экстрим"));
        host.step("DPAD_DOWN");
        assertTrue(host.screen(), host.screen().contains("channelNameTv_ChannelsListFrag: Спорт Один"));

        host.steps("DPAD_DOWN,DPAD_CENTER");
        assertTrue(host.screen(), host.waitFor(() -> playing(202), 10));
        assertTrue(host.screen(), host.screen().startsWith("screen: VideoFragment"));
        assertEquals("Спорт", db().getSettingsValue("current_group"));
        assertEquals(202, checkedId());
    }

    // With the tile view set, OK opens the channel table; a tile chosen there plays.
    @Test
    public void channelTable() throws Exception {
        loggedIn();
        db().setSettingsValue("playlist_view", "tile");
        watch();
        host.step("DPAD_CENTER");
        assertTrue(host.screen(), host.screen().startsWith("screen: ChannelsTableFragment"));
        host.steps("DPAD_RIGHT,DPAD_CENTER");
        assertTrue(host.screen(), host.waitFor(() -> playing(102), 10));
        assertTrue(host.screen(), host.screen().startsWith("screen: VideoFragment"));
    }

    // ▲ twice at the top of the groups opens the search; a title part of three letters
    // lists the matching channels, a shorter one shows the error, ▼ leaves the search.
    @Test
    public void searchChannels() throws Exception {
        watch();
        host.steps("DPAD_CENTER,DPAD_LEFT,DPAD_UP,DPAD_UP,text:ки,SEARCH");
        assertTrue(host.screen(), host.screen().contains("searchErrorTv_GroupsCategoriesView: Enter at least 3 characters"));

        host.steps("text:н,SEARCH");
        String found = host.screen();
        assertEquals("кин", Project.getProject().getPreferences().getString("current_search"));
        assertTrue(found, found.contains("titleTv_ChannelsListSputnikItem: Кино Хит"));
        assertTrue(found, found.contains("titleTv_ChannelsListSputnikItem: Наше кино"));
        assertFalse(found, found.contains("titleTv_ChannelsListSputnikItem: Новости 24"));
    }

    // A long OK on a channel opens its dialog; OK adds it to the favourites, which then
    // lists it.
    @Test
    public void favouriteFromChannelList() throws Exception {
        watch();
        host.step("DPAD_CENTER");
        longOk();
        String dlg = host.screen();
        assertTrue(dlg, dlg.contains("chanelTv_FavoritesDlgFrag: Channel: Новости 24"));
        host.step("DPAD_CENTER");
        assertTrue(host.screen(), host.screen().contains("addToFavoritesTv_FavoritesDlgFrag: Remove from favourites"));
        assertEquals(101, db().getFavorites().get(0).getId());

        host.steps("BACK,DPAD_LEFT,DPAD_DOWN,DPAD_CENTER");
        assertTrue(host.screen(), host.screen().contains("titleTv_ChannelsListSputnikItem: Новости 24"));
        assertFalse(host.screen(), host.screen().contains("titleTv_ChannelsListSputnikItem: Мир сегодня"));
    }

    // With a main passcode, locking a channel asks for it first; later, while the code
    // is needed, choosing that channel asks again: a wrong code keeps the channel that played,
    // the right one plays it.
    @Test
    public void lockedChannelAsksPasscode() throws Exception {
        loggedIn();
        db().setPasswordMain("1111");
        watch();
        host.steps("DPAD_CENTER,DPAD_DOWN");
        longOk();
        host.steps("DPAD_DOWN,DPAD_CENTER");
        assertTrue(host.screen(), host.screen().contains("dialog: PasswordDlgFragment"));
        host.steps("DPAD_CENTER,DPAD_CENTER,DPAD_CENTER,DPAD_CENTER");
        assertEquals("1111", db().getPasswordChannel(102));

        host.step("BACK");
        assertTrue(host.screen(), host.screen().startsWith("screen: VideoFragment"));
        db().clearPasswordMainTime();
        host.step("2");
        String ask = host.until("dialog: PasswordDlgFragment", 5);
        assertTrue(ask, ask.contains("dialog: PasswordDlgFragment"));
        host.steps("DPAD_RIGHT,DPAD_CENTER,DPAD_CENTER,DPAD_CENTER,DPAD_CENTER");
        assertTrue(host.screen(), host.screen().contains("passwordErrorTv_PasswordDlgFrag"));
        host.steps("BACK,BACK");
        assertFalse(host.screen(), host.screen().contains("dialog:"));
        assertEquals(101, ChannelsManager.shared().getCurrentChannel().getId());
        assertTrue(playing(101));

        host.step("2");
        host.until("dialog: PasswordDlgFragment", 5);
        host.steps("DPAD_CENTER,DPAD_CENTER,DPAD_CENTER,DPAD_CENTER");
        assertTrue(host.screen(), host.waitFor(() -> playing(102), 10));
        assertFalse(db().isNeedPasswordMain());
    }

    // While the main passcode is needed, the video screen passes over a locked channel that
    // would play first and plays the next one (it went on to play the locked one after it).
    @Test
    public void lockedFirstChannelPassedOver() throws Exception {
        loggedIn();
        db().setPasswordMain("1111");
        db().setPasswordChannel(101, "Новости 24", "1111");
        home();
        assertTrue(db().isNeedPasswordMain());
        host.step("DPAD_CENTER");
        assertTrue(host.screen(), host.waitFor(() -> playing(102), 10));
        assertFalse(APPlayerImpl.currentUrl, APPlayerImpl.currentUrl.contains("/101/"));
    }

    // A long OK on a group locks it with the main passcode (asked for first, as it is
    // needed); while the code is needed, its channels are left out of the channel list.
    @Test
    public void lockGroup() throws Exception {
        loggedIn();
        db().setPasswordMain("1111");
        watch();
        host.steps("DPAD_CENTER,DPAD_LEFT");
        toGroupRow(4);
        longOk();
        assertTrue(host.screen(), host.screen().contains("chanelTv_PasswordGroupsDlgFrag: Group: Спорт"));
        host.steps("DPAD_CENTER,DPAD_CENTER,DPAD_CENTER,DPAD_CENTER,DPAD_CENTER");
        assertEquals("1111", db().getPasswordGroup("Спорт"));
        assertFalse(host.screen(), host.screen().contains("dialog:"));

        // Home clears the time of the entered code: the code is needed again.
        host.steps("BACK,BACK,BACK,BACK");
        assertTrue(host.screen(), host.screen().startsWith("screen: HomeFragment"));
        assertTrue(db().isNeedPasswordMain());
        host.step("DPAD_CENTER");
        assertTrue(host.screen(), host.waitFor(() -> playing(101), 10));
        assertEquals(9, ChannelsManager.shared().getChannelsQty());
        for (int i = 0; i < 9; i++)
            assertFalse(ChannelsManager.shared().getChannelByPos(i).getGroup().equals("Спорт"));
    }

    // The volume keys step the player's device volume, wherever the app is.
    @Test
    public void volumeKeys() throws Exception {
        watch();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        host.steps("VOLUME_UP,VOLUME_UP");
        assertEquals(before + 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.step("VOLUME_DOWN");
        assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    // The groups panel's Edit row opens the constructor; a group set hidden there and
    // saved leaves the groups and its channels leave the channel list.
    @Test
    public void constructorHidesGroup() throws Exception {
        watch();
        host.steps("DPAD_CENTER,DPAD_LEFT");
        toGroupRow(7);
        host.step("DPAD_CENTER");
        assertTrue(host.screen(), host.screen().startsWith("screen: ConstructorFragment"));
        for (int i = 0; i < 8 && !host.screen().contains("selectedGroupTv_ConstructorFrag: Group: Кино"); i++)
            host.step("DPAD_DOWN");
        host.steps("DPAD_RIGHT,DPAD_RIGHT,DPAD_CENTER");
        for (int i = 0; i < 8 && !host.screen().contains("focus: saveBtnCl_ConstructorFrag"); i++)
            host.step("DPAD_UP");
        host.step("DPAD_CENTER");
        assertEquals(Arrays.asList("Кино"), db().getGroupsTitlesShow());
        assertTrue(host.screen(), host.screen().startsWith("screen: ChannelsListFragment"));
        assertEquals(9, ChannelsManager.shared().getChannelsQty());
    }

    // Home's favourites row opens its channel in the favourites group; the recents row lists
    // what was watched, and a long OK on it deletes the entry.
    @Test
    public void homeFavouritesAndRecentsRows() throws Exception {
        loggedIn();
        db().setChannelFavorite(303, "Cinema Premiere");
        watch();
        host.steps("BACK,BACK");
        String home = host.until("channelsQtyTv_HomeFrag: 12 channels", 5);
        assertTrue(home, home.contains("Cinema Premiere"));

        host.steps("DPAD_DOWN,DPAD_CENTER");
        assertTrue(host.screen(), host.waitFor(() -> playing(303), 10));
        assertEquals("favorites_channels", db().getSettingsValue("current_group"));

        host.steps("BACK,BACK");
        host.until("channelsQtyTv_HomeFrag: 12 channels", 5);
        assertEquals(Arrays.asList(303, 101), db().getRecentChannelsIds());
        for (int i = 0; i < 3 && !host.screen().contains("focus: recentRv_HomeFrag"); i++)
            host.step("DPAD_DOWN");
        longOk();
        assertTrue(host.screen(), host.screen().contains("dialog: RecentDeleteDlgFragment"));
        host.step("DPAD_CENTER");
        assertEquals(Arrays.asList(101), db().getRecentChannelsIds());
    }
}
