/*
 * Tracks the streaming server the backend reports for this account against the server the app last
 * asked for, and tells the caller and local broadcast listeners when the two agree.
 * getServerUpdatingItem loads both values from settings and runs checkServer, which asks the
 * backend for a fresh value through getCurrentServer whenever it needs one; each backend reply
 * re-enters checkServer. While a requested change is pending, a Timer re-queries every 20 seconds,
 * and counter caps how many polls happen before the requested server is sent again through the
 * speed-test manager. All state lives in fields of the one shared instance, so a new call
 * overwrites the callback and counters of any check still in progress.
 */
package com.miravan.anyplayiptv.main.managers;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.ServerUpdatingItem;
import com.miravan.anyplayiptv.main.dto.SpeedTestItem;
import com.miravan.anyplayiptv.main.dto.SpeedTestResItem;
import com.miravan.anyplayiptv.main.dto.SpeedTestUrlItem;
import com.miravan.anyplayiptv.main.speedtest.SpeedTestManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ServerUpdatingManager {
    private static final String TAG = "ServerUpdatingManager";

    /**
     * Last item handed to the callback.
     */
    ServerUpdatingItem item;
    ServerUpdatingManagerCallback callback;
    /**
     * currentServer is what the backend last reported and sentServer is what the app last
     * requested; both are mirrored in settings under the server_updating keys.
     */
    String currentServer, sentServer;
    /**
     * serverChangedFlag turns true once polling starts, so a later match is broadcast as status 2
     * instead of 0; repeatFlag asks for one extra backend query after a match before the run ends.
     */
    boolean serverChangedFlag, repeatFlag;
    /**
     * Polls left before the requested server is resent: 30 per call (30 × 20 s = 10 minutes), and
     * 3 after a successful resend.
     */
    int counter;

    private static ServerUpdatingManager self = null;

    /**
     * Lazily created single instance shared by all callers.
     */
    public static ServerUpdatingManager shared() {
        if (self == null) {
            self = new ServerUpdatingManager();
        }
        return self;
    }

    /**
     * Resetting the counter and flags and stopping any running timer keeps a previous run's
     * polling from carrying over. Status 0 is broadcast first, then the stored current server is
     * checked synchronously, so the callback can fire before this method returns.
     */
    public void getServerUpdatingItem(boolean repeatFlag, ServerUpdatingManagerCallback _callback) {
        callback = _callback;
        counter = 30;
        this.repeatFlag = repeatFlag;
        serverChangedFlag = false;

        currentServer = Project.getProject().getDBManager().getSettingsValue("server_updating_current");
        sentServer = Project.getProject().getDBManager().getSettingsValue("server_updating_sent");

        stopTimer();

        serverUpdatingSendBroadcast(0);
        checkServer(currentServer);
    }

    /**
     * Decides the outcome for one reported server. An empty server reports unknown and asks the
     * backend. A server missing from the speed-test config reports unknown and stops. A reported
     * server equal to the sent one is success. A mismatch with no pending flag in settings accepts
     * the reported server. Otherwise a change is pending: it is reported as changing and polled,
     * or resent once the counter runs out.
     */
    private void checkServer(String server) {
        // repeatFlag is cleared so that the backend reply, which re-enters here, ends the run
        // after a match instead of asking again.
        if (Utils.isEmpty(server)) {
            repeatFlag = false;

            getCurrentServer();

            item = new ServerUpdatingItem(IPTVApplication.getStringUI(R.string.server_unknown), "", "");

            callback.done(item);

            return;
        }

        SpeedTestUrlItem speedTestUrlItem = getServerInfo(server);

        if (speedTestUrlItem == null) {
            L.log(TAG, "checkServer(): Error! : speedTestUrlItem = null : server = " + server,
                    "ServerUpdating",
                    4);

            item = new ServerUpdatingItem(IPTVApplication.getStringUI(R.string.server_unknown), "", "");

            callback.done(item);

            return;
        }

        String title = speedTestUrlItem.getTitle();
        currentServer = speedTestUrlItem.getServer();
        String url = speedTestUrlItem.getUrl();

        // On first use there is no requested server, so the reported one is adopted and persisted,
        // which makes the comparison below succeed.
        if (Utils.isEmpty(sentServer)) {
            sentServer = currentServer;
            Project.getProject().getDBManager().setSettingsValue("server_updating_sent", sentServer);
        }

        if (currentServer.contentEquals(sentServer)) {
            item = new ServerUpdatingItem(title, currentServer, url);

            callback.done(item);

            // Example: if polling started earlier in this run, serverChangedFlag is true and
            // listeners get 2; a match on the very first check gives 0.
            serverUpdatingSendBroadcast(serverChangedFlag ? 2 : 0);

            stopTimer();

            // Clearing the pending flag sends any later mismatch to the accept-as-is branch below
            // until the flag is set again.
            Project.getProject().getDBManager().setSettingsValue("server_updating_sent_flag", "");

            // repeatFlag allows exactly one more backend query: it is cleared before
            // getCurrentServer, so the re-entered check returns here.
            if (!repeatFlag)
                return;

            repeatFlag = false;

            getCurrentServer();

            return;
        }

        // No pending request is recorded, so the backend's choice wins and becomes the sent
        // server.
        if (Utils.isEmpty(Project.getProject().getDBManager().getSettingsValue("server_updating_sent_flag"))) {
            item = new ServerUpdatingItem(title, currentServer, url);

            callback.done(item);

            serverUpdatingSendBroadcast(serverChangedFlag ? 2 : 0);

            stopTimer();

            sentServer = currentServer;
            Project.getProject().getDBManager().setSettingsValue("server_updating_sent", sentServer);

            return;
        }

        title = IPTVApplication.getStringUI(R.string.server_changing_);

        item = new ServerUpdatingItem(title, currentServer, url);

        callback.done(item);

        serverUpdatingSendBroadcast(1);

        // counter starts at 30 and drops once per timer tick; at 0 the check reports an error and
        // pushes the requested server again instead of waiting further.
        if (counter <= 0) {
            item = new ServerUpdatingItem("Error!", currentServer, url);

            callback.done(item);

            sendSelectedServer(sentServer);

            return;
        }

        // A running timer already schedules the next query, so a reply during polling only updates
        // the report and the broadcast.
        if (timer != null)
            return;

        // The first mismatch starts the 20-second polling, marks the run as changed and asks the
        // backend once right away.
        startTimer();

        repeatFlag = false;
        serverChangedFlag = true;

        getCurrentServer();
    }

    /**
     * Resolves a server id to display info from the config's speed-test settings, returning null
     * for an empty id, a missing config, an empty server list or no match. The CDN value is
     * checked first and yields an item titled CDN whose server and url are both that value. List
     * entries with an empty server or title are skipped, and the first match is rebuilt from its
     * title, server and hidden flag plus the CDN value.
     */
    public static SpeedTestUrlItem getServerInfo(String server) {
        if (Utils.isEmpty(server)) {
            L.log(TAG, "getServerInfo(): Error! : server = null",
                    "ServerUpdating",
                    4);

            return null;
        }

        SpeedTestItem speedTestItem = Project.getProject().getConfigManager().getSpeedTestItem();

        if (speedTestItem == null) {
            L.log(TAG, "getServerInfo(): Error! : speedTestItem = null",
                    "ServerUpdating",
                    4);

            return null;
        }

        List<SpeedTestUrlItem> serverUrlsList = speedTestItem.getServerUrls();

        if (serverUrlsList.isEmpty()) {
            L.log(TAG, "getServerInfo(): Error! : serverUrlsList size = 0",
                    "ServerUpdating",
                    4);

            return null;
        }

        String cdn = speedTestItem.getCdn();

        if (!Utils.isEmpty(cdn) && server.contentEquals(cdn))
            return new SpeedTestUrlItem("CDN", cdn, cdn, false);

        for (SpeedTestUrlItem speedTestUrlItem : serverUrlsList) {
            if (Utils.isEmpty(speedTestUrlItem.getServer()) || Utils.isEmpty(speedTestUrlItem.getTitle()))
                continue;

            if (speedTestUrlItem.getServer().contentEquals(server))
                return new SpeedTestUrlItem(speedTestUrlItem.getTitle(), speedTestUrlItem.getServer(), cdn, speedTestUrlItem.getHidden());
        }

        L.log(TAG, "getServerInfo(): Error! : NO FOUND",
                "ServerUpdating",
                4);

        return null;
    }

    /**
     * Asks the backend, through OttIdManager with the stored ott_id, which server it currently
     * assigns. Only onDone continues: it stores the server in the field and in settings and
     * re-enters checkServer. Fail, not-exist and expired replies are only logged, so the chain
     * stops there while any running timer keeps polling.
     */
    private void getCurrentServer() {
        new OttIdManager(Utils.getStringPref("ott_id"), new OttIdManager.IOttIdManagerCallback() {
            @Override
            public void onFail(String category) {
                L.log(TAG, "getCurrentServer(): checkOttId(): onFail()",
                        "ServerUpdating",
                        4);
            }

            @Override
            public void onNotExist(String category) {
                L.log(TAG, "getCurrentServer(): checkOttId(): onNotExist(): Error! : comment = "+category,
                        "ServerUpdating",
                        4);
            }

            @Override
            public void onExpired(String category) {
                L.log(TAG, "getCurrentServer(): checkOttId(): onExpired(): comment = "+category,
                        "ServerUpdating",
                        4);
            }

            @Override
            public void onDone(String category, String _currentServer) {
                L.log(TAG, "getCurrentServer(): checkOttId(): onDone(): counter = " + counter + " : current server = " + _currentServer,
                        "ServerUpdating");

                currentServer = _currentServer;
                Project.getProject().getDBManager().setSettingsValue("server_updating_current", _currentServer);

                checkServer(_currentServer);
            }
        }).checkOttId();
    }

    /**
     * Asks the backend to switch to the given server through the speed-test manager. An empty
     * server or an error stops polling and broadcasts status 0.
     */
    private void sendSelectedServer(String server) {
        if (Utils.isEmpty(server)) {
            L.log(TAG, "sendSelectedServer(): Error! : server = null",
                    "ServerUpdating",
                    4);

            stopTimer();

            serverUpdatingSendBroadcast(0);

            return;
        }

        L.log(TAG, "sendSelectedServer(): setServer() : server = " + server,
                "ServerUpdating",
                4);

        Project.getProject().getSpeedTestManager().setServer(Utils.getStringPref("ott_id"), server, new SpeedTestManager.SpeedTestManagerCallback() {
            @Override
            public void onNext(float per) {

            }

            @Override
            public void onError(Exception ex) {
                L.log(TAG, "sendSelectedServer(): status = ERROR : Error! : ex = " + ex.getMessage(),
                        "ServerUpdating",
                        4);

                stopTimer();

                serverUpdatingSendBroadcast(0);
            }

            @Override
            public void onDone(List<SpeedTestResItem> speedTestResItemList) {
                L.log(TAG, "sendSelectedServer(): status = DONE : sent server = " + server+" : -> checkServer()",
                        "ServerUpdating");

                // Only three more 20-second polls (60 s) are allowed before the server is resent
                // again.
                counter = 3;
                sentServer = server;

                Project.getProject().getDBManager().setSettingsValue("server_updating_sent", sentServer);

                // Checked with the server the backend last reported; the timer polls until it
                // reports the sent one.
                checkServer(currentServer);
            }
        });
    }

    /**
     * Sends status 0, 1 or 2 as a local broadcast with an empty error extra: 1 while a change is
     * pending, 2 after a change completes within the run, 0 otherwise.
     */
    private static void serverUpdatingSendBroadcast(int status) {
        Intent intent = new Intent("serverUpdatingBroadcast");
        intent.putExtra("status", status);
        intent.putExtra("error", "");

        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).sendBroadcast(intent);
    }

    /**
     * True exactly while the polling timer exists.
     */
    public boolean isLoading() {
        return timer != null;
    }

    Timer timer;
    /**
     * 20,000 ms, used both as the delay before the first tick and as the interval between ticks.
     */
    private static final long PERIOD = 2000 * 10;

    /**
     * Synchronized with stopTimer; ticks run on the Timer's own background thread. A second start
     * while one runs is logged and ignored. Each tick decrements counter and queries the backend,
     * and the reply reaches checkServer, which may stop the timer.
     */
    public synchronized void startTimer() {
        if (timer != null) {
            L.log(TAG, "startTimer(): timer != null",
                    "ServerUpdating",
                    4);

            return;
        }

        timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                counter--;

                L.log(TAG, "startTimer(): run(): counter = " + counter + " : -> getCurrentServer()",
                        "ServerUpdating");

                getCurrentServer();
            }
        }, PERIOD, PERIOD);
    }

    /**
     * Does nothing when no timer exists, so callers invoke it unconditionally.
     */
    public synchronized void stopTimer() {
        if (timer == null)
            return;

        timer.cancel();
        timer = null;
    }

    /**
     * done receives each item checkServer produces; its title is a server name, an unknown or
     * changing label, or Error!.
     */
    public interface ServerUpdatingManagerCallback {
        void done(ServerUpdatingItem serverUpdatingItem);
        void showWrongDlg(String text, String textBtn);
    }
}
