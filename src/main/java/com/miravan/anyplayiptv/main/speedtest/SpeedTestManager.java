/*
 * Runs a per-server network test over the servers listed in the config, posts the measurements,
 * and turns the rating reply into a result list. start builds one SpeedTestURL per configured
 * entry, and pingServer runs them one at a time. Each PingStream callback records pings, download
 * speed, an error or completion on the matching entry; on error or done it calls pingServer again
 * for the next server. Once every entry has been started, the user IP is read or fetched and
 * successful entries are sent. The reply is merged with the local measurements and config titles
 * before the callback's onDone. Progress goes through onNext as a fraction from 0 to 1, and a
 * non-empty "server_ping_stop" setting in the DB ends the chain.
 */
package com.miravan.anyplayiptv.main.speedtest;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.SpeedTestItem;
import com.miravan.anyplayiptv.main.dto.SpeedTestResItem;
import com.miravan.anyplayiptv.main.dto.SpeedTestUrlItem;
import com.miravan.anyplayiptv.main.speedtest.core.ping.PingStream;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the state of one run: counter, progress, server lists and callback. Calling
 * start or getServersList on the same instance replaces the callback of a run in progress.
 */
public class SpeedTestManager {

    public static final String N = "SpeedTestManager";

    /**
     * Passed twice to PingStream, once for each of its two timeout arguments.
     */
    private static final int TIMEOUT = 600;
    /**
     * Number of pings asked for per server. It also sets how finely a server's progress slice is
     * cut, since PINGS - 1 steps fill the ping share.
     */
    private static final int PINGS = 15;
    /**
     * onPong answers true to PingStream only for pings strictly below this value.
     */
    private static final int SLOW_THRESHOLD = 500;  // max ping time (500ms)

    /**
     * Measurements for one server during a run. Entries are found again by comparing their
     * schema-prefixed URL with the URL that PingStream reports.
     */
    class SpeedTestURL {

        /**
         * Identifier sent as ServerUrl, and matched against the keys of the rating reply and
         * against config entries.
         */
        String server;
        /**
         * Held without a schema; getUrl joins the schema and this value with "://".
         */
        String url;
        /**
         * Entries of -1 are ignored by the jitter and ping calculations, and non-positive entries
         * never become the ping value.
         */
        ArrayList<Long> pings; // list of pings
        /**
         * Non-null marks a failed server, which isSuccessfully then rejects.
         */
        String error;
        Boolean done = false;
        /**
         * Stays 0 until onDownloadSpeed reports, and a zero value makes the server unsuccessful.
         */
        Float downloadSpeed = 0f;

        SpeedTestURL(String server, String url) {
            this.server = server;
            this.url = url;
            this.pings = new ArrayList<>();
        }

        // Add url schema (http, https...)
        public String getUrl(String schema) {
            return schema + "://" + this.url;
        }

        public void addPing(long ping) {
            this.pings.add(ping);
        }

        public void setError(String error) {
            this.error = error;
            // Setting an error also marks the entry done, so a failed server counts as finished
            // but never as successful.
            this.setDone(true);
        }

        public void setDone(boolean done) {
            this.done = done;
        }

        public Boolean isDone() {
            return this.done;
        }

        // Done without error, with download speed, ping and jitter measured
        public Boolean isSuccessfully() {
            Float ping = this.getPingSpeed();
            Float jitter = this.getJitterSpeed();
            // All five conditions must hold. A server with no positive ping gets -1 from
            // getPingSpeed, and one with no usable pings keeps jitter -1, so either case rejects
            // it.
            if (this.isDone() && this.error == null && this.downloadSpeed > 0 && ping > 0 && jitter >= 0) {
                return true;
            }
            return false;
        }

        public Float getDownloadSpeed() {
            return this.downloadSpeed;
        }

        public void setDownloadSpeed(Float speed) {
            this.downloadSpeed = speed;
        }

        public Float getJitterSpeed() {

            // Jitter is an exponential moving average of the difference between consecutive pings:
            // If diff > jitter then  jitter = jitter * 0.3 + diff * 0.7
            // else                   jitter = jitter * 0.8 + diff * 0.2

            float jitter = -1;
            // prev starts at 0, so the first usable ping is compared with 0 and the jitter starts
            // at the value of that ping.
            long prev = 0;
            for (int i = 0; i < this.pings.size(); i++) {
                long ping = this.pings.get(i);
                // -1 samples are skipped entirely and do not update prev.
                if (ping == -1) {
                    continue;
                }
                // Any other sample of 0 or below takes the previous ping's value; if there is no
                // previous ping yet, the next check forces it to 1.
                if (ping < 1) {
                    ping = prev;
                }
                if (ping < 1) {
                    ping = 1;
                }
                long p0 = Math.abs(ping - prev);
                // Example: pings 20, 30, 25 give jitter 20, then diff 10 ≤ 20 gives 20*0.8+10*0.2
                // = 18, then diff 5 gives 18*0.8+5*0.2 = 15.4.
                if (jitter < 0) {
                    jitter = p0;
                } else {
                    if (p0 > jitter) {
                        jitter = jitter * 0.3f + p0 * 0.7f;
                    } else {
                        jitter = jitter * 0.8f + p0 * 0.2f;
                    }
                }
                prev = ping;
            }
            // Stays -1 when there is no usable sample (an empty list or only -1s), and
            // isSuccessfully rejects that.
            return jitter;
        }

        /**
         * The reported ping is the largest positive sample, not an average. Example: pings 20, -1,
         * 35, 28 give 35, and a list with no positive sample gives -1.
         */
        public Float getPingSpeed() {
            Float max = 0F;
            if (!this.pings.isEmpty()) {
                for(int i = 0; i < this.pings.size(); i++) {
                    if (this.pings.get(i) > 0 && this.pings.get(i) > max) {
                        max = this.pings.get(i).floatValue();
                    }
                }
                if (max > 0) {
                    return max;
                }
            }
            return -1F;
        }

        public String getServer() {
            return this.server;
        }
    }

    /**
     * Index of the next server to start. It is incremented as each PingStream is created, so while
     * a server is tested it equals that server's position plus one.
     */
    private int counter;
    /**
     * Copied from the config item by start and used for every server of the run.
     */
    private String schema = null;
    /**
     * Progress reached inside the current server's slice. endCurProgress is the top of that slice,
     * and every reported value is clamped to it.
     */
    private float curProgress = 0;
    private float endCurProgress = 0;
    private String downloadPath = null;
    /**
     * Stream of the current server, kept so checkIsStop can stop its pinger.
     */
    private PingStream pingStream = null;
    /**
     * Guards the counter and progress setup in pingServer, which is re-entered from stream
     * callbacks.
     */
    private final Object mutex = new Object();
    /**
     * Per-run measurement entries, rebuilt by start in config order.
     */
    private ArrayList<SpeedTestURL> serverUrls;
    /**
     * Config entries, kept after start so title, url and hidden flag can be copied into the final
     * results.
     */
    private List<SpeedTestUrlItem> serverUrlsList;

    /**
     * Receives a run's outcome: onNext gets progress from 0 to 1, onError reports a failure, and
     * onDone gets the result list (null after setServer).
     */
    public interface SpeedTestManagerCallback {

        void onNext(float progress);
        void onError(Exception ex);
        void onDone(List<SpeedTestResItem> list);

    }

    /**
     * Set by start and getServersList and overwritten by whichever was called last; the async
     * paths report through this field.
     */
    SpeedTestManagerCallback callback = null;

    /**
     * Does nothing when a user IP is already stored. Otherwise it asks the server manager, stores
     * the json "ip" under "user_ip" and, when callApi is true, goes on to send the results. A
     * request error or a missing "ip" field goes to the callback.
     */
    public void fetchIP(boolean callApi) {
        String ip = Project.getProject().getPreferences().getString("user_ip");
        if (ip == null || ip.isEmpty()) {
            L.log(N, "fetchIP(): ip = null : -> fetchIP()", "SpeedTest");
            Project.getProject().getServerManager().fetchIP((context, status, json, ex) -> {
                if (ex != null) {
                    L.log(N, "fetchIP(): ip = null : Error! : ex = " + ex.getMessage(), "SpeedTest", 4);
                    if (callback != null) callback.onError(ex);
                    return;
                }
                String userIp;
                try {
                    userIp = json.getString("ip");
                } catch (JSONException jEx) {
                    L.log(N, "fetchIP(): ip = null : Error! : jEx = " + jEx.getMessage(), "SpeedTest", 4);
                    if (callback != null) callback.onError(jEx);
                    return;
                }
                // Stored first, so later runs reuse it and pingServer skips the fetch.
                Project.getProject().getPreferences().putString("user_ip", userIp);
                if (callApi) {
                    L.log(N, "fetchIP(): response = " + json + " : -> sendResult()", "SpeedTest");
                    sendSpeedTestResult(userIp);
                } else {
                    L.log(N, "fetchIP(): response = " + json, "SpeedTest");
                }
            });
        }
    }

    /**
     * Checks the callback, the stored "ott_id", the config speed test item and its server list, in
     * that order. The first failure is reported (a null callback is only logged) and nothing
     * starts.
     */
    public void start(SpeedTestManagerCallback callback) {
        this.callback = callback;

        if (callback == null) {
            L.log(N, "start(): Error! : callback = null", "SpeedTest", 4);
            return;
        }
        String ottId = Utils.getStringPref("ott_id");
        if (Utils.isEmpty(ottId)) {
            L.log(N, "start(): Error! : ottId = null", "SpeedTest", 4);
            callback.onError(new Exception("Error! : ottId = null"));
            return;
        }
        SpeedTestItem item = Project.getProject().getConfigManager().getSpeedTestItem();
        if (item == null) {
            L.log(N, "start(): Error! : speedTestItem = null", "SpeedTest", 4);
            callback.onError(new Exception("Error! : speedTestItem = null"));
            return;
        }
        serverUrlsList = item.getServerUrls();
        if (serverUrlsList.isEmpty()) {
            L.log(N, "start(): Error! : serverUrlsList size = 0", "SpeedTest", 4);
            callback.onError(new Exception("Error! : serverUrlsList size = 0"));
            return;
        }
        // Resets per-run state, so a second start on the same instance begins again from the first
        // server at progress 0.
        counter = 0;
        serverUrls = new ArrayList<>();
        schema = item.getSchema();
        downloadPath = item.getDownloadPath();
        // Clears any leftover stop request; otherwise the first checkIsStop would end this run at
        // once.
        Project.getProject().getDBManager().setSettingsValue("server_ping_stop", "");
        for (SpeedTestUrlItem urlItem : serverUrlsList) {
            serverUrls.add(new SpeedTestURL(
                urlItem.getServer(),
                urlItem.getUrl()
            ));
        }
        L.log(N, "start(): serverUrls size = " + serverUrls.size(), "SpeedTest");
        // Starts the first server; the others are chained from PingStream callbacks.
        pingServer();
    }

    /**
     * Makes the same checks as start but measures nothing. It returns the configured servers at
     * once through onDone, with zero measurements and an empty label.
     */
    public void getServersList(SpeedTestManagerCallback callback) {
        this.callback = callback;

        if (callback == null) {
            L.log(N, "getServersList(): Error! : callback = null", "SpeedTest", 4);
            return;
        }
        String ottId = Utils.getStringPref("ott_id");
        if (Utils.isEmpty(ottId)) {
            L.log(N, "getServersList(): Error! : ottId = null", "SpeedTest", 4);
            callback.onError(new Exception("Error! : ottId = null"));
            return;
        }
        SpeedTestItem item = Project.getProject().getConfigManager().getSpeedTestItem();
        if (item == null) {
            L.log(N, "getServersList(): Error! : speedTestItem = null", "SpeedTest", 4);
            callback.onError(new Exception("Error! : speedTestItem = null"));
            return;
        }
        serverUrlsList = item.getServerUrls();
        if (serverUrlsList.isEmpty()) {
            L.log(N, "getServersList(): Error! : serverUrlsList size = 0", "SpeedTest", 4);
            callback.onError(new Exception("Error! : serverUrlsList size = 0"));
            return;
        }
        List<SpeedTestResItem> list = new ArrayList<>();
        for (SpeedTestUrlItem urlItem : serverUrlsList) {
            list.add(new SpeedTestResItem(
               urlItem.getTitle(),
               urlItem.getServer(),
               urlItem.getUrl(),
               urlItem.getHidden(),
               0,
               0,
               0,
               ""
            ));
        }
        L.log(N, "getServersList(): list size = " + list.size(), "SpeedTest");
        callback.onDone(list);
    }

    /**
     * A non-empty "server_ping_stop" setting is the stop request. It is consumed here by resetting
     * it to empty, and the current stream's pinger is asked to stop. Returns true when a request
     * was found.
     */
    private boolean checkIsStop() {
        String val = Project.getProject().getDBManager().getSettingsValue("server_ping_stop");
        if (!Utils.isEmpty(val)) {
            L.log(N, "checkIsStop(): SERVER PING STOP", "SpeedTest");
            Project.getProject().getDBManager().setSettingsValue("server_ping_stop", "");
            if (pingStream != null) {
                pingStream.pinger.stopASAP();
            }
            return true;
        }
        return false;
    }

    private void pingServer() {

        // On stop the chain ends here: no further server starts and no result is sent.
        if (checkIsStop()) return;

        synchronized(mutex) {

            // While servers remain, start the next one and return; otherwise fall through to
            // sending the results.
            if (this.counter < serverUrls.size()) {
                // Each server gets an equal slice of the progress range. 80% of the slice is for
                // the download and the rest is split into PINGS - 1 ping steps. Example with 4
                // servers: count 0.25, download share 0.2, step 0.05 / 14 ≈ 0.0036.
                float count = 1f / serverUrls.size();
                float downloadSPeedStep = count * 0.8f;
                float step = (count - downloadSPeedStep) / (PINGS - 1);
                // Read before counter is incremented, so the slice begins at counter / size. The
                // second of 4 servers runs from 0.25 to 0.5.
                float tempCurProgress = this.getPercent();
                this.curProgress = tempCurProgress;
                this.endCurProgress = tempCurProgress + count;
                if (this.callback != null) {
                    this.callback.onNext(tempCurProgress);
                }
                // The post-increment takes the entry at counter and advances it, which is why the
                // constructor below reads counter - 1 for the same entry.
                String url = this.serverUrls.get(this.counter++).getUrl(this.schema);
                L.log(N, "pingServer(): PingStream(): START : " + this.counter + " : " + tempCurProgress + " : url = " + url, "SpeedTest");
                // The stream gets the bare url, the schema-prefixed url, the download path, PINGS
                // and the timeouts. Its callbacks tie results back to serverUrls by the URL they
                // report.
                this.pingStream = new PingStream(IPTVApplication.getAppContext(), this.serverUrls.get(this.counter - 1).url, url, this.downloadPath, PINGS, "fail", TIMEOUT, TIMEOUT, -1, -1, null) {

                    @Override
                    public void onError(String url, String err) {
                        L.log(N, "pingServer(): PingStream(): onError(): PING : " + url + " : Error! : err = " + err, "SpeedTest", 4);
                        // Marks the server failed and moves on to the next one; a failed server is
                        // left out of the sent results.
                        setError(url, err);
                        pingServer();
                    }

                    @Override
                    public boolean onPong(String addr, long ms) {
                        L.log(N, "pingServer(): PingStream(): onPong(): PING : " + addr + " : ping ms = " + ms, "SpeedTest");
                        addPing(addr, ms);
                        // The return value is ignored here. A stop request only halts the current
                        // pinger, and the chain then ends at the check at the top of pingServer.
                        checkIsStop();
                        // Each pong adds one ping step, clamped so progress never passes the end
                        // of this server's slice.
                        curProgress = curProgress + step;
                        curProgress = Math.min(curProgress, endCurProgress);
                        if (callback != null) {
                            callback.onNext(curProgress);
                        }
                        // The result goes back to PingStream: true only when this ping was under
                        // SLOW_THRESHOLD.
                        return (ms < SLOW_THRESHOLD);
                    }

                    @Override
                    public void onDone(String url) {
                        L.log(N, "pingServer(): PingStream(): onDone(): PING : " + url + " : DONE", "SpeedTest", 3);
                        // Marks the entry finished and starts the next server, as onError does.
                        setDone(url, true);
                        pingServer();
                    }

                    @Override
                    public void onDownloadSpeed(String url, float mBps) {
                        L.log(N, "pingServer(): PingStream(): onDownloadSpeed(): PING : " + url + " : mps = " + mBps, "SpeedTest");
                        setDownloadSpeed(url, mBps);
                        // The whole download share is added once the speed is known.
                        curProgress = curProgress + downloadSPeedStep;
                        curProgress = Math.min(curProgress, endCurProgress);
                        if (callback != null) {
                            callback.onNext(curProgress);
                        }
                    }

                    @Override
                    public void onDownloadPercent(String url, float percent) {
                        L.log(N, "pingServer(): PingStream(): onDownloadPercent(): PING : " + url + " : percent = " + percent, "SpeedTest");
                        // Intermediate download progress is reported but not stored, so the next
                        // step starts again from curProgress. Example: curProgress 0.26, share 0.2
                        // and percent 0.5 give 0.36, clamped to endCurProgress.
                        float p = curProgress + downloadSPeedStep * percent;
                        p = Math.min(p, endCurProgress);
                        if (callback != null) {
                            callback.onNext(p);
                        }
                    }

                };
                return;
            }
            // All servers have been started. Send the results with the stored IP, or fetch the IP
            // first and let fetchIP send them.
            String ip = Project.getProject().getPreferences().getString("user_ip");
            if (ip == null || ip.isEmpty()) {
                L.log(N, "pingServer(): ip = null : -> fetchIP()", "SpeedTest");
                fetchIP(true);
            } else {
                L.log(N, "pingServer(): -> sendResult()", "SpeedTest");
                sendSpeedTestResult(ip);
            }
        }
    }

    /**
     * Builds the request body: Text, IpAddress, Username from "ott_id", and a Tests array with one
     * object per successful server.
     */
    private void sendSpeedTestResult(String ip) {
        try {
            JSONObject object = new JSONObject();
            object.put("Text", "AnyPlayer");
            object.put("IpAddress", ip);
            String ottId = Utils.getStringPref("ott_id");
            object.put("Username", ottId);
            JSONArray Tests = new JSONArray();
            int count = 0;
            for (int i = 0; i < this.serverUrls.size(); i++) {
                SpeedTestURL item = this.serverUrls.get(i);
                // Failed or unmeasured servers are skipped; count keeps the Tests indexes
                // consecutive.
                if (item.isSuccessfully()) {
                    JSONObject jItem = new JSONObject();
                    jItem.put("Download", item.getDownloadSpeed());
                    jItem.put("Jitter", item.getJitterSpeed());
                    jItem.put("Ping", item.getPingSpeed());
                    jItem.put("ServerUrl", item.getServer());
                    Tests.put(count, jItem);
                    count++;
                }
            }
            object.put("Tests", Tests);
            // The URL comes from the config manager under the key "speed_test_results", with a
            // default. An empty result reports onError and nothing is sent.
            String url = Project.getProject().getConfigManager().getUrlByDefaultDomain("https://new.media-backend.example/api/speedtest_results", "speed_test_results");
            if (Utils.isEmpty(url)) {
                L.log(
                    N,
                    "sendSpeedTestResult(): Error! : url = null" +
                        " : object = " + object +
                        " : -> return",
                    "SpeedTest", 4
                );
                if (this.callback != null) this.callback.onError(new Exception("url = null"));
                return;
            }
            L.log(N, "sendSpeedTestResult(): Start : " + object, "SpeedTest");
            // Sent with a 120000 timeout argument. An exception or a missing JSON body goes to
            // onError, and a JSON body goes to sendResultsList.
            Project.getProject().getServerManager().runRequest(url, object, 120000, (context, status, json, ex) -> {
                if (ex != null) {
                    L.log(N, "sendSpeedTestResult(): Error! : Cannot send SpeedTest result : ex = " + ex.getMessage(), "SpeedTest", 4);
                    if (this.callback != null) this.callback.onError(ex);
                } else {
                    if (json == null) {
                        L.log(N, "sendSpeedTestResult(): Error! : response = null", "SpeedTest", 4);
                        if (this.callback != null) this.callback.onError(new Exception("response = null"));
                        return;
                    }
                    L.log(N, "sendSpeedTestResult(): SpeedTest result sent : response = " + json, "SpeedTest");
                    sendResultsList(json);
                }
            });
        } catch (Exception ex) {
            // Covers exceptions thrown while building the JSON body or setting up the request.
            L.log(N, "sendSpeedTestResult(): Error! : Cannot send SpeedTest result : ex2 = " + ex.getMessage(), "SpeedTest", 4);
            if (this.callback != null) this.callback.onError(ex);
        }
    }

    /**
     * Turns the reply into the result list. "Response2User" maps each server key to a text label.
     * The server named by "Best" comes first, then servers grouped by label in a fixed order. Each
     * entry then gets measurements and config data, matched by server.
     */
    private void sendResultsList(JSONObject json) {
        List<SpeedTestResItem> list = new ArrayList<>();
        try {
            if (serverUrlsList.isEmpty()) {
                L.log(N, "sendResultsList(): Error! : serverUrlsList = null", "SpeedTest", 4);
                this.callback.onError(new Exception("Error! : serverUrlsList = null"));
                return;
            }
            if (!json.has("Response2User") || json.isNull("Response2User")) {
                L.log(N, "sendResultsList(): Error! : response = 0", "SpeedTest", 4);
                this.callback.onError(new Exception("Error! : response = 0"));
                return;
            }
            JSONObject jsonObject = json.getJSONObject("Response2User");
            JSONArray names = jsonObject.names();
            if (names == null) {
                L.log(N, "sendResultsList(): Error! : names = null", "SpeedTest", 4);
                this.callback.onError(new Exception("Error! : names = null"));
                return;
            }
            int foundIndex1 = -1;
            // A missing or null "Best" counts as empty, so no best entry is picked.
            String best = (!json.has("Best") || json.isNull("Best")) ? "" : json.getString("Best");
            if (!Utils.isEmpty(best)) {
                for (int i = 0; i < names.length(); i++) {
                    String key = names.get(i).toString();
                    String val = jsonObject.get(key).toString();
                    // Only the first key equal to Best with a non-empty label is taken. Its index
                    // is kept so addListItems does not add it again.
                    if (!Utils.isEmpty(key) && !Utils.isEmpty(val) && key.contentEquals(best)) {
                        foundIndex1 = i;
                        list.add(new SpeedTestResItem(
                            "",
                            key,
                            "",
                            false,
                            0,
                            0,
                            0,
                            val
                        ));
                        break;
                    }
                }
            }

            // Without a best entry, servers carrying the first label are listed first instead.
            if (foundIndex1 == -1) {
                addListItems(jsonObject, names, foundIndex1, "Оптимальный. Подходит для всех каналов, включая 4К", list);
            }

            // The order of these calls sets the order of the list; servers whose label is not
            // among these strings are left out.
            addListItems(jsonObject, names, foundIndex1, "Подходит для всех каналов, включая 4К", list);
            addListItems(jsonObject, names, foundIndex1, "Подходит для SD, HD каналов", list);
            addListItems(jsonObject, names, foundIndex1, "Подходит для SD каналов", list);
            addListItems(jsonObject, names, foundIndex1, "Не рекомендуется, низкая скорость", list);
            addListItems(jsonObject, names, foundIndex1, "Не рекомендуется, высокий джиттер", list);
            addListItems(jsonObject, names, foundIndex1, "Не рекомендуется, высокий пинг", list);

            // Measurements are copied from serverUrls. The break means only the first list item
            // with that server is filled.
            for (int i = 0; i < serverUrls.size(); i++) {
                SpeedTestURL su = serverUrls.get(i);
                for (SpeedTestResItem item : list) {
                    if (item.getServer().contentEquals(su.getServer())) {
                        item.setDownload(su.getDownloadSpeed());
                        item.setJitter(su.getJitterSpeed());
                        item.setPing(su.getPingSpeed());
                        break;
                    }
                }
            }

            // Title, url and hidden flag come from the config entries, matched the same way.
            for (int i = 0; i < serverUrlsList.size(); i++) {
                SpeedTestUrlItem s = serverUrlsList.get(i);
                for (SpeedTestResItem item : list) {
                    if (item.getServer().contentEquals(s.getServer())) {
                        item.setTitle(s.getTitle());
                        item.setUrl(s.getUrl());
                        item.setHidden(s.getHidden());
                        break;
                    }
                }
            }

            // An empty list, for example when no label matched, is reported as an error instead of
            // through onDone.
            if (list.isEmpty()) {
                L.log(N, "sendResultsList(): Error! : list size = 0", "SpeedTest", 4);
                if (this.callback != null) this.callback.onError(new Exception("Error! : list size = 0"));
                return;
            }
        } catch (JSONException jEx) {
            L.log(N, "sendResultsList(): Error! : jEx = " + jEx.getMessage(), "SpeedTest", 4);
            if (this.callback != null) this.callback.onError(new Exception("Error! : JSONException"));
            return;
        }
        if (this.callback != null) this.callback.onDone(list);
    }

    /**
     * Appends, in names order, each server whose label equals value exactly. It skips empty keys
     * or labels and the index already used as best.
     */
    private void addListItems (JSONObject jsonObject, JSONArray names, int foundIndex, String value, List<SpeedTestResItem> list) throws JSONException {
        for (int i = 0; i < jsonObject.length(); i++) {
            String key = names.get(i).toString();
            String val = jsonObject.get(key).toString();
            // A foundIndex of -1 means there is no best entry, so nothing is skipped for it.
            if (Utils.isEmpty(key) || Utils.isEmpty(val) || (foundIndex != -1 && i == foundIndex)) {
                continue;
            }
            if (val.contentEquals(value)) {
                list.add(new SpeedTestResItem(
                    "",
                    key,
                    "",
                    false,
                    0,
                    0,
                    0,
                    val
                ));
            }
        }
    }

    /**
     * Sends a PUT with ottid and server to the URL configured under "speed_test_set_server". It
     * does not depend on a run and reports through its own callback argument, not the stored one.
     */
    public void setServer(String ottId, String server, SpeedTestManagerCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("ottid", ottId);
            object.put("server", server);
            String url = Project.getProject().getConfigManager().getUrlByDefaultDomain("https://new.media-backend.example/api/android/set_server", "speed_test_set_server");
            if (Utils.isEmpty(url)) {
                L.log(N, "setServer(): Error! : url = null : object = " + object + " : -> return", "SpeedTest", 4);
                if (callback != null) callback.onError(new Exception("url = null"));
                return;
            }
            L.log(N, "setServer(): Start : " + object + " : url = " + url, "SpeedTest");
            Project.getProject().getServerManager().runPUTRequest(url, object, (context, status, ex) -> {
                if (ex != null) {
                   L.log(N, "setServer(): Error! : Cannot send server : ex = " + ex.getMessage(), "SpeedTest", 4);
                    if (callback != null) callback.onError(ex);
                    return;
                }
                // Success requires the status text to be exactly ["Ok"]; anything else, including
                // an empty status, is an error.
                if (Utils.isEmpty(status) || !status.contentEquals("[\"Ok\"]")) {
                    L.log(N, "setServer(): Error! : Cannot send server - incorrect server answer : res = " + status, "SpeedTest", 4);
                    if (callback != null) callback.onError(new Exception("Error! : Cannot send server - incorrect server answer"));
                    return;
                }
                L.log(N, "setServer(): Server sent : str = " + status, "SpeedTest");
                // Records in settings that the server choice was sent, then calls onDone(null).
                Project.getProject().getDBManager().setSettingsValue("server_updating_sent_flag", "TRUE");
                if (callback != null) callback.onDone(null);
            });
        } catch (Exception ex2) {
            L.log(N, "setServer(): Error! : Cannot send server : ex2 = " + ex2.getMessage(), "SpeedTest", 4);
            if (callback != null) callback.onError(ex2);
        }
    }

    /**
     * This helper and the three below find entries by comparing schema + "://" + url with the
     * reported URL. Every matching entry is updated, and an unknown URL changes nothing.
     */
    private void setError(String url, String err) {
        for (int i = 0; i < serverUrls.size(); i++) {
            SpeedTestURL su = serverUrls.get(i);
            if (su.getUrl(this.schema).equals(url)) {
                su.setError(err);
            }
        }
    }

    private void setDone(String url, boolean done) {
        for (int i = 0; i < serverUrls.size(); i++) {
            SpeedTestURL su = serverUrls.get(i);
            if (su.getUrl(this.schema).equals(url)) {
                su.setDone(done);
            }
        }
    }

    private void setDownloadSpeed(String url, float bps) {
        for (int i = 0; i < serverUrls.size(); i++) {
            SpeedTestURL su = serverUrls.get(i);
            if (su.getUrl(this.schema).equals(url)) {
                su.setDownloadSpeed(bps);
            }
        }
    }

    private void addPing(String url, long ping) {
        for (int i = 0; i < serverUrls.size(); i++) {
            SpeedTestURL su = serverUrls.get(i);
            if (su.getUrl(this.schema).equals(url)) {
                su.addPing(ping);
            }
        }
    }

    /**
     * Fraction of servers already started; it returns 0 when there are no servers, avoiding a
     * division by zero.
     */
    private float getPercent() {
        if (this.serverUrls.isEmpty()) return 0;
        return (float)this.counter / this.serverUrls.size();
    }

    /**
     * True only when every entry is done, whether finished or failed; it logs the first unfinished
     * entry.
     */
    private Boolean isFinishAll() {
        for (int i = 0; i < this.serverUrls.size(); i++) {
            SpeedTestURL su = this.serverUrls.get(i);
            if (!su.isDone()) {
                L.log(N, "loadData(): NO DONE : " + su.url, "SpeedTest", 4);
                return false;
            }
        }
        return true;
    }

}
