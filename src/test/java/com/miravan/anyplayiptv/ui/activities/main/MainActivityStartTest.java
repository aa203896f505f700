package com.miravan.anyplayiptv.ui.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.miravan.anyplayiptv.AppHost;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.StandInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start of the app (account, first screens, start checks) as StartApp runs it, against the
 * stand-in server (stubs/server, started before the tests).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    private static final String ACTIVE = "100200300";
    private static final String EXPIRED = "100200301";
    private static final String DEALER = "100200302";
    /** The hosts file of the surefire JVM, which maps every server name to this machine. */
    private static final String STUB_HOSTS = System.getProperty("start.stubHosts", System.getProperty("jdk.net.hosts.file"));

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    // The language chosen at first start, then a login with sync restores
    // the account's settings from the server (the language chosen here wins over the synced
    // one); a restart opens Home straight away. Leaving the app and coming back before the login
    // keeps the id typed (the start ran again on a new login screen).
    @Test
    public void firstStartLanguageLoginAndSync() throws Exception {
        StandInServer.userSettings(DEALER, "{\"settings\":[{\"name\":\"app_language\",\"value\":\"de\"},"
                + "{\"name\":\"back_button\",\"value\":\"bb_single\"}]}");
        host.launch();
        host.steps("recreate,DPAD_UP,DPAD_CENTER");
        assertTrue(host.screen(), host.screen().contains("welcomeTv_OttIdFrag: Добро пожаловать!"));
        assertFalse(host.screen(), host.screen().contains("dialog:"));

        host.steps("text:" + DEALER + ",leave,return");
        assertTrue(host.screen(), host.screen().contains("ottIdEt_OttIdFrag: " + DEALER));
        host.steps("DPAD_DOWN,DPAD_CENTER");
        String home = host.until("channelsQtyTv_HomeFrag", 20);
        assertTrue(home, home.contains("screen: HomeFragment"));
        assertTrue(home, home.contains("settingsTv_HomeFrag: Настройки"));
        assertEquals("bb_single", Project.getProject().getDBManager().getSettingsValue("back_button"));
        assertFalse(Utils.getBooleanPref("synchronization_flag"));

        host.step("restart");
        assertTrue(host.screen(), host.screen().startsWith("screen: HomeFragment"));
    }

    // The subscription-end dialog with the server's comment, then the
    // payment contacts.
    @Test
    public void expiredAccountShowsPaymentContacts() {
        host.launch();
        host.steps("DPAD_CENTER,text:" + EXPIRED + ",DPAD_DOWN,DPAD_CENTER");
        String end = host.until("dialog: SubscriptionEndDlgFragment", 10);
        assertTrue(end, end.contains("titleTv_SubscriptionEndDlgFrag: Срок подписки истёк"));

        host.step("DPAD_CENTER");
        String pay = host.screen();
        assertTrue(pay, pay.contains("dialog: PaySubscriptionDlgFragment"));
        assertTrue(pay, pay.contains("url1Tv_PaySubscriptionDlgFrag: @PayContact01"));
    }

    // The server's comment, and the user stays on the login screen.
    @Test
    public void unknownAccountShowsServerComment() {
        host.launch();
        host.steps("DPAD_CENTER,text:999000999,DPAD_DOWN,DPAD_CENTER");
        String wrong = host.until("dialog: WrongDlgFragment", 10);
        assertTrue(wrong, wrong.contains("titleTv_WrongDlgFrag: Аккаунт не найден"));
        assertTrue(wrong, wrong.contains("Please check the data you entered"));

        host.step("DPAD_CENTER");
        assertTrue(host.screen(), host.screen().startsWith("screen: OttIdFragment\n"));
        assertFalse(host.screen().contains("dialog:"));
    }

    // With an empty field the account check fails (the server takes no empty token), and
    // the app shows its own message; closing it closes the app.
    @Test
    public void emptyLoginShowsOwnMessage() {
        host.launch();
        host.steps("DPAD_CENTER,DPAD_DOWN,DPAD_CENTER");
        String wrong = host.until("dialog: WrongDlgFragment", 15);
        assertTrue(wrong, wrong.contains("titleTv_WrongDlgFrag: Account not found"));
        assertTrue(wrong, wrong.contains("textTv_WrongDlgFrag: The server is not reachable"));

        host.step("DPAD_CENTER");
        assertEquals("(app closed)\n", host.screen());
    }

    // On stop the local settings are sent to the server.
    @Test
    public void settingsUploadedOnStop() throws Exception {
        StandInServer.loggedIn(ACTIVE);
        String mark = "A4-" + System.nanoTime();
        Project.getProject().getDBManager().setSettingsValue("clock_settings_size", mark);
        host.launch();
        host.settle(1000);
        host.close();
        for (int i = 0; i < 50 && !StandInServer.userSettings(ACTIVE, null).contains(mark); i++)
            host.settle(200);
        assertTrue(StandInServer.userSettings(ACTIVE, null).contains(mark));
    }

    // Home: a logged-in start opens Home, the remote moves from the cards to the rows,
    // and Back twice closes the app.
    @Test
    public void homeRowsAndBackTwiceCloses() throws Exception {
        StandInServer.loggedIn(ACTIVE);
        host.launch();
        String home = host.until("titleTv_LibraryHomeItem", 15);
        assertTrue(home, home.contains("focus: playlistCv_HomeFrag"));

        host.step("DPAD_DOWN");
        assertTrue(host.screen(), host.screen().contains("focus: iconCv_LibraryHomeItem"));
        host.step("DPAD_UP");
        assertTrue(host.screen(), host.screen().contains("focus: playlistCv_HomeFrag"));

        host.steps("BACK,BACK");
        assertEquals("(app closed)\n", host.screen());
    }

    // A server clock an hour and more away from the device's shows the wrong-time dialog on
    // a cold start; closing it goes on with the start.
    @Test
    public void wrongTimeDialog() throws Exception {
        HttpServer clock = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        clock.createContext("/api/android/time", exchange -> {
            byte[] body = String.valueOf(System.currentTimeMillis() / 1000 + 7200).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        clock.start();
        try {
            StandInServer.loggedIn(ACTIVE);
            host.launch();
            host.until("titleTv_LibraryHomeItem", 15);
            // The time check of this start is done; the next one asks the domain that answered
            // last, set here to this clock.
            Project.getProject().getDBManager().setSettingsValue("time_domain_current",
                    "127.0.0.1:" + clock.getAddress().getPort());

            host.step("restart");
            String wrong = host.until("dialog: WrongTimeDlgFragment", 10);
            assertTrue(wrong, wrong.contains("Correct:"));

            host.step("DPAD_CENTER");
            assertFalse(host.screen(), host.screen().contains("dialog:"));
        } finally {
            clock.stop(0);
        }
    }

    // ---- Network failures: these tests run again in a JVM of their own, whose hosts file (its
    // name service) they change to take the network or the provider's servers away.

    /** True in the JVM of the test's own; in the surefire JVM runs the test there and checks it. */
    private static boolean ownNetwork(String test) throws Exception {
        if (System.getProperty("start.hosts") != null)
            return true;
        Path dir = Files.createTempDirectory("start-net");
        Path hosts = dir.resolve("hosts");
        Path security = dir.resolve("java.security");
        Path out = dir.resolve("out.txt");
        Files.copy(Paths.get(System.getProperty("jdk.net.hosts.file")), hosts);
        Files.write(security, "networkaddress.cache.ttl=0\nnetworkaddress.cache.negative.ttl=0\n"
                .getBytes(StandardCharsets.UTF_8));
        List<String> cmd = new ArrayList<>(Arrays.asList(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"),
                "-Djdk.net.hosts.file=" + hosts, "-Dstart.hosts=" + hosts,
                "-Dstart.stubHosts=" + System.getProperty("jdk.net.hosts.file"),
                "-Djava.security.properties=" + security));
        for (String name : System.getProperties().stringPropertyNames())
            if (name.startsWith("robolectric.") || name.startsWith("javax.net.ssl.") || name.equals("java.library.path"))
                cmd.add("-D" + name + "=" + System.getProperty(name));
        cmd.add(MainActivityStartTest.class.getName());
        cmd.add(test);
        Process child = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out.toFile()).start();
        if (!child.waitFor(240, TimeUnit.SECONDS))
            child.destroyForcibly().waitFor();
        String log = new String(Files.readAllBytes(out), StandardCharsets.UTF_8);
        for (Path file : new Path[] {hosts, security, out, dir})
            Files.delete(file);
        assertEquals(log.substring(Math.max(0, log.length() - 4000)), 0, child.exitValue());
        return false;
    }

    /** Runs one test of this class (in the JVM of ownNetwork). */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(org.junit.runner.Request.method(MainActivityStartTest.class, args[0]));
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() && result.getRunCount() == 1 ? 0 : 1);
    }

    /** What the name service resolves: the DNS probe's google.com (internet) and the servers. */
    private static void network(boolean internet, boolean servers) throws Exception {
        StringBuilder hosts = new StringBuilder("127.0.0.1 localhost\n");
        if (internet)
            hosts.append("127.0.0.1 google.com\n");
        if (servers)
            hosts.append(new String(Files.readAllBytes(Paths.get(STUB_HOSTS)), StandardCharsets.UTF_8));
        Files.write(Paths.get(System.getProperty("start.hosts")), hosts.toString().getBytes(StandardCharsets.UTF_8));
    }

    // No network on a first start shows the no-internet dialog; its Repeat, once the network
    // is back, checks again and goes on to the login screen.
    @Test
    public void noInternetOnFirstStartThenRepeat() throws Exception {
        if (!ownNetwork("noInternetOnFirstStartThenRepeat"))
            return;
        network(false, false);
        host.launch();
        host.step("DPAD_CENTER");
        String none = host.until("dialog: NoInternetDlgFragment", 15);
        assertTrue(none, none.contains("dialog: NoInternetDlgFragment"));

        network(true, true);
        host.step("DPAD_CENTER");
        String login = host.until("screen: OttIdFragment", 15);
        assertTrue(login, login.startsWith("screen: OttIdFragment\n"));
        assertFalse(login, login.contains("dialog:"));
    }

    // Failed account checks are tolerated up to the sixth in a row; the seventh shows the
    // wrong-account dialog, whose Repeat checks again (and, the server still away, shows it
    // again). No config here: the box has the account but the servers never answered it.
    @Test
    public void repeatedAccountCheckFailures() throws Exception {
        if (!ownNetwork("repeatedAccountCheckFailures"))
            return;
        network(true, false);
        Utils.putStringPref("ott_id", ACTIVE);
        Utils.setFirstLaunchDone(ACTIVE);
        Utils.putIntPref("ott_id_fail_qty", 5);
        host.launch();
        host.waitFor(() -> Utils.getIntPref("ott_id_fail_qty") == 6, 15);
        assertEquals(6, (int) Utils.getIntPref("ott_id_fail_qty"));
        assertFalse(host.screen(), host.screen().contains("WrongOttIdDlgFragment"));

        host.step("restart");
        String wrong = host.until("dialog: WrongOttIdDlgFragment", 15);
        assertTrue(wrong, wrong.contains("The server is not reachable or there is no internet"));
        assertEquals(6, (int) Utils.getIntPref("ott_id_fail_qty"));

        Dialog first = host.topDialog();
        host.step("DPAD_CENTER");
        host.waitFor(() -> host.topDialog() != null && host.topDialog() != first, 15);
        assertTrue(host.screen(), host.topDialog() != first && host.screen().contains("dialog: WrongOttIdDlgFragment"));
    }
}
