package com.miravan.anyplayiptv.ui.activities.main.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.miravan.anyplayiptv.AppHost;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.StandInServer;
import com.miravan.anyplayiptv.main.dto.RecentFilmItem;
import com.miravan.anyplayiptv.main.managers.DBManager;

import dalvik.system.CloseGuard;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The film library: Home's library row, the library screen with its categories and
 * filters, films, series and recents, and the age limit, driven by the remote's keys against the
 * stand-in server (stubs/server, started before the tests).
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {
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

    private String assertShows(String text, int seconds) {
        String screen = host.until(text, seconds);
        assertTrue(screen, screen.contains(text));
        return screen;
    }

    private static DBManager db() {
        return Project.getProject().getDBManager();
    }

    /** A box where the account is logged in with the config it got; the app starts on Home. */
    private void home() throws InterruptedException {
        StandInServer.loggedIn(ACTIVE);
        host.launch();
        assertShows("titleTv_LibraryHomeItem: Orbit", 15);
    }

    /** Plays what the shown film or series screen offers first until it is saved to the recents, then goes back. */
    private void watchFewSeconds() {
        host.step("DPAD_CENTER");
        assertShows("screen: LibraryVideoFragment", 10);
        host.waitFor(() -> !db().getRecentItems(null).isEmpty(), 15);
        back();
    }

    /** Back pressed twice in a row (a single Back is only armed), without a pause between. */
    private void back() {
        host.key(KeyEvent.KEYCODE_BACK);
        host.key(KeyEvent.KEYCODE_BACK);
        host.settle(AppHost.STEP_MS);
    }

    /** Moves the one recent entry close to its end (10 s left), as a long watch would. */
    private static RecentFilmItem nearEnd() {
        List<RecentFilmItem> recents = db().getRecentItems(null);
        assertEquals(1, recents.size());
        RecentFilmItem r = recents.get(0);
        db().saveRecentItem(r.getId(), r.getTitle(), r.getUrl(), r.getPoster(), r.getStreamUrl(), r.getLength(),
                r.getSeasonNum(), r.getEpisodeNum(), r.getDuration(), 1f - 10000f / r.getDuration(), 0, r.getAge(), r.getLocale());
        return r;
    }

    // The row on Home opens the film; watching it leaves a recent entry, and the film
    // screen then offers to continue from where it stopped.
    @Test
    public void homeRowFilmWatchedThenContinued() throws Exception {
        home();
        host.steps("DPAD_DOWN,DPAD_CENTER");
        assertShows("nameTv_FilmFrag: Orbit", 10);
        watchFewSeconds();
        String film = assertShows("continuePlayBtnTv_FilmFrag: Continue from 00:00:", 10);
        assertTrue(film, film.contains("focus: continuePlayBtnCl_FilmFrag"));

        List<RecentFilmItem> recents = db().getRecentItems(null);
        assertEquals(1, recents.size());
        assertEquals(500004, recents.get(0).getId());
        assertEquals("en", recents.get(0).getLocale());
    }

    // A film continued within 30 s of its end is taken off the recents and the screen closes.
    @Test
    public void filmEndDropsItFromRecents() throws Exception {
        home();
        host.steps("DPAD_DOWN,DPAD_CENTER");
        assertShows("nameTv_FilmFrag: Orbit", 10);
        watchFewSeconds();
        assertShows("Continue from", 10);
        nearEnd();
        host.step("restart");
        assertShows("titleTv_LibraryHomeItem: Orbit", 15);
        host.steps("DPAD_DOWN,DPAD_CENTER");
        assertShows("continuePlayBtnTv_FilmFrag", 10);
        host.step("DPAD_CENTER");
        assertShows("screen: LibraryVideoFragment", 10);
        String after = host.until("screen: FilmFragment", 20);
        assertTrue(after, after.startsWith("screen: FilmFragment"));
        assertTrue(db().getRecentItems(null).isEmpty());
    }

    // A series opens on its seasons and episodes; an episode watched to its end is marked
    // viewed and the next one starts by itself.
    @Test
    public void seriesEpisodeEndStartsNextEpisode() throws Exception {
        home();
        host.steps("DPAD_DOWN,DPAD_RIGHT,DPAD_CENTER");
        String serial = assertShows("nameTv_SerialFrag: Northern Division", 10);
        assertTrue(serial, serial.contains("seasonTv_SeasonSerialLibraryItem: Season 1"));
        assertTrue(serial, serial.contains("seasonTv_SeasonSerialLibraryItem: Season 2"));
        watchFewSeconds();
        assertShows("Continue", 10);
        RecentFilmItem first = nearEnd();
        assertEquals(1, first.getEpisodeNum());
        host.step("restart");
        assertShows("titleTv_LibraryHomeItem: Orbit", 15);
        host.steps("DPAD_DOWN,DPAD_RIGHT,DPAD_CENTER");
        assertShows("Continue", 10);
        host.steps("DPAD_CENTER");
        assertShows("screen: LibraryVideoFragment", 10);
        host.waitFor(() -> !db().getSettingsValue("serial_next_episode_id").isEmpty(), 20);
        assertEquals("60010102", db().getSettingsValue("serial_next_episode_id"));
        assertEquals(null, db().getRecentSerialSeasonEpisode(first.getId()));
        assertTrue(host.screen(), host.screen().startsWith("screen: LibraryVideoFragment"));

        // The series then opens on the episode that is not finished: the second.
        host.waitFor(() -> db().getRecentProgressSerial(first.getId(), 1, 2) != null, 15);
        host.step("restart");
        assertShows("titleTv_LibraryHomeItem: Orbit", 15);
        host.steps("DPAD_DOWN,DPAD_RIGHT,DPAD_CENTER");
        String serial2 = assertShows("Continue", 10);
        assertTrue(serial2, serial2.contains("Continue from 00:00:"));
    }

    // A category chosen in the side panel shows only its kind, and the choice is stored.
    @Test
    public void libraryCategoryShowsItsKind() throws Exception {
        home();
        host.steps("DPAD_RIGHT,DPAD_CENTER");
        assertShows("title1Tv_LibraryItem: Orbit", 10);
        host.steps("DPAD_LEFT,DPAD_DOWN,DPAD_DOWN,DPAD_CENTER");
        String series = assertShows("titleBig1Tv_LibraryItem: Northern Division", 10);
        assertFalse(series, series.contains("Orbit"));
        assertEquals("2", Utils.getStringsList("library_category_info").get(0));
    }

    // After two minutes and more of watching away from the library's home view, coming back
    // to the library shows its home view again instead of the category left.
    @Test
    public void libraryReturnsHomeAfterLongWatch() throws Exception {
        home();
        host.steps("DPAD_RIGHT,DPAD_CENTER");
        assertShows("title1Tv_LibraryItem: Orbit", 10);
        host.steps("DPAD_LEFT,DPAD_DOWN,DPAD_DOWN,DPAD_CENTER");
        assertShows("titleBig1Tv_LibraryItem: Northern Division", 10);
        host.step("DPAD_CENTER");
        assertShows("screen: SerialFragment", 10);
        // What 24 saves of the player (every 5 s) leave behind.
        Utils.putLongPref("library_start_from_main_time", 2 * 60 * 1000L);
        back();
        String library = assertShows("title1Tv_LibraryItem: Orbit", 10);
        assertTrue(library, library.startsWith("screen: LibraryFragment"));
        assertEquals("0", Utils.getStringsList("library_category_info").get(0));
    }

    // From the top of the categories the search field opens; a shorter search shows the
    // error, one of three letters and more finds films by a part of their name.
    @Test
    public void librarySearchByName() throws Exception {
        home();
        host.steps("DPAD_RIGHT,DPAD_CENTER");
        assertShows("title1Tv_LibraryItem: Orbit", 10);
        host.steps("DPAD_LEFT,DPAD_UP");
        assertShows("focus: searchEt_GroupsCategoriesView", 5);
        host.steps("text:or,SEARCH");
        assertShows("searchErrorTv_GroupsCategoriesView: Enter at least 3 characters", 5);
        host.steps("text:b,SEARCH");
        String found = assertShows("Orbit", 10);
        assertFalse(found, found.contains("Neighbours"));
    }

    // The recents on the library's home view; a long OK offers to delete the entry. The app
    // closed over that offer deletes nothing.
    @Test
    public void libraryRecentDeletedByLongOk() throws Exception {
        home();
        host.steps("DPAD_DOWN,DPAD_CENTER");
        assertShows("nameTv_FilmFrag: Orbit", 10);
        watchFewSeconds();
        for (int i = 0; i < 2; i++) {
            host.step("restart");
            assertEquals(1, db().getRecentItems(null).size());
            assertShows("titleTv_LibraryHomeItem: Orbit", 15);
            host.steps("DPAD_RIGHT,DPAD_CENTER");
            assertShows("titleTv_RecentLibraryItem: Orbit", 10);
            host.hold(KeyEvent.KEYCODE_DPAD_CENTER, 800);
            assertShows("dialog: RecentDeleteDlgFragment", 5);
        }
        host.step("DPAD_CENTER");
        assertTrue(db().getRecentItems(null).isEmpty());
        assertFalse(host.screen(), host.screen().contains("RecentLibraryItem"));
    }

    // After a change of the interface language the recents are loaded again in it.
    @Test
    public void recentsRelocalisedAfterLanguageChange() throws Exception {
        home();
        host.steps("DPAD_DOWN,DPAD_CENTER");
        assertShows("nameTv_FilmFrag: Orbit", 10);
        watchFewSeconds();
        host.step("restart");
        assertShows("titleTv_LibraryHomeItem: Orbit", 15);
        host.steps("DPAD_UP,DPAD_CENTER,DPAD_DOWN,DPAD_DOWN");
        assertShows("screen: LanguageFragment", 5);
        host.steps("DPAD_RIGHT,DPAD_UP,DPAD_CENTER");
        host.waitFor(() -> "ru".equals(db().getRecentItems(null).get(0).getLocale()), 10);
        RecentFilmItem recent = db().getRecentItems(null).get(0);
        assertEquals("ru", recent.getLocale());
        assertEquals("Орбита", recent.getTitle());
    }

    // An age limit chosen in the settings hides the films above it in the library, and a
    // film above it on Home's row asks for the passcode first.
    @Test
    public void ageLimitRestrictsLibrary() throws Exception {
        home();
        // A passcode the user has just entered (so the settings open without asking for it).
        db().setPasswordMain("1234");
        db().setPasswordMainTime();
        host.steps("DPAD_UP,DPAD_CENTER,DPAD_DOWN,DPAD_RIGHT,DPAD_DOWN,DPAD_DOWN,DPAD_CENTER");
        assertShows("dialog: LibraryAgeDlgFragment", 5);
        // From the stored "disable" row up to 15+, over to 11+ and down to 12+.
        host.steps("DPAD_UP,DPAD_UP,DPAD_UP,DPAD_LEFT,DPAD_DOWN,DPAD_DOWN,DPAD_CENTER");
        assertEquals("age_3", db().getSettingsValue("age_limit"));

        host.step("restart");
        assertShows("titleTv_LibraryHomeItem: Orbit", 15);
        host.steps("DPAD_DOWN,DPAD_CENTER");
        assertShows("dialog: PasswordLibraryDlgFragment", 5);
        host.step("restart");
        assertShows("titleTv_LibraryHomeItem: Orbit", 15);
        host.steps("DPAD_RIGHT,DPAD_CENTER");
        String library = assertShows("Neighbours", 10);
        assertFalse(library, library.contains("Orbit"));
        assertFalse(library, library.contains("Midnight Call"));
    }

    // Under an age limit the library's categories end with an entry that lifts it; the
    // main passcode typed on the dialog's keypad shows the whole library again.
    @Test
    public void ageLimitLiftedWithPasscode() throws Exception {
        db().setPasswordMain("1234");
        db().setSettingsValue("age_limit", "age_3");
        home();
        host.steps("DPAD_RIGHT,DPAD_CENTER");
        assertFalse(assertShows("Neighbours", 10).contains("Orbit"));
        host.steps("DPAD_LEFT,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN");
        host.steps("DPAD_CENTER");
        assertShows("dialog: PasswordLibraryDlgFragment", 5);
        // The keypad rows are 1 2 3, 4 5 6, ...; the fourth digit submits the code.
        host.steps("DPAD_CENTER,DPAD_RIGHT,DPAD_CENTER,DPAD_RIGHT,DPAD_CENTER,DPAD_DOWN,DPAD_LEFT,DPAD_LEFT,DPAD_CENTER");
        String all = assertShows("Orbit", 10);
        assertTrue(all, all.contains("Neighbours"));
        assertFalse(all, all.contains("dialog:"));
    }
}
