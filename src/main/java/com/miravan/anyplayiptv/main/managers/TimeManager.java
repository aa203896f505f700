/*
 * Checks whether the device clock is within an hour of a time reported by a server, trying
 * candidate URLs from the config one after another. The no-argument checkTime() fetches the URL
 * list and starts the chain at index 0. The indexed overload requests one URL and, when that
 * request reports an error, pauses and calls itself with the next index. On a reply it compares
 * the server time with the device clock, stores the answering domain in settings and reports
 * onWrongTime or onCorrectTime through the callback. Failures are reported through onFail.
 */
package com.miravan.anyplayiptv.main.managers;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;

import java.util.Date;
import java.util.List;

public class TimeManager {
    private static final String logTag = "TimeManager";

    /**
     * Receives every outcome of a check; it is set only in the constructor and is not
     * null-checked, so a null callback throws when the first outcome is reported.
     */
    ITimeManagerCallback callback;

    // ---------------------------------------------------------------------------------------------

    public interface ITimeManagerCallback {
        void onFail(String error);
        void onWrongTime(String error);
        void onCorrectTime();
    }

    public TimeManager(ITimeManagerCallback callback) {
        this.callback = callback;
    }

    // ---------------------------------------------------------------------------------------------

    public void checkTime() {
        // The same settings key is written back after a successful reply with the domain that
        // answered.
        List<String> urls = Project.getProject().getConfigManager().getUrls("time_domain_current", "http://time.iptvapp.example/api/android/time", "Time");
        if (urls == null || urls.isEmpty()) {
            L.log(logTag, "checkTime(): Error! : urls size = 0 : -> return", "Time", 4);
            callback.onFail("urls = null");
            return;
        }

        checkTime(urls, 0);
    }

    public void checkTime(List<String> urls, int index) {
        // Ends the retry chain once every URL has failed: with 3 URLs, errors at indexes 0, 1 and
        // 2 lead to a call with index 3, which reports onFail.
        if (urls == null || urls.isEmpty() || index == urls.size()) {
            L.log(logTag, "checkTime(): Error! : index = list size = " + index, "Time", 4);
            callback.onFail("index = list size");
            return;
        }

        try {
            String url = urls.get(index);
            L.log(logTag, "checkTime(): Start : index = " + index + " : TIME : url = " + url, "Time");

            Project.getProject().getServerManager().runRequestTime(url, (c, timeStr, ex) -> {
                if (ex != null) {
                    String message = ex.getMessage();
                    // A request error moves on to the next URL instead of failing the whole check.
                    int next = index + 1;
                    L.log(logTag, "checkTime(): Error! : ex = " + message + " : " + index + " -> " + next + " : -> checkTime()", "Time", 4);
                    // Pauses before the next attempt.
                    Utils.sleepForAPI("checkTime()");
                    checkTime(urls, next);
                    return;
                }
                else if (timeStr == null) {
                    // A missing time string with no error is final: the remaining URLs are not
                    // tried.
                    L.log(logTag, "checkTime(): Error! : timeStr = null", "Time", 4);
                    callback.onFail("timeStr = null");
                    return;
                }
                else {
                    // The reply is read as whole seconds and scaled to milliseconds to match
                    // Date.getTime(): "60" becomes 60000.
                    long time_server = 1000L * Long.parseLong(timeStr);

                    Date ds = new Date(time_server);
                    String server_dt = Utils.getStringFromDateTime(ds, Utils.DATE_TIME_FORMAT3);
                    L.log(logTag, "checkTime(): End : server dt = " + timeStr + " = " + server_dt, "Time", 2);

                    Date dt = new Date();
                    long time_now = dt.getTime();

                    long dtime;
                    // The absolute difference is used, so a clock running ahead and a clock
                    // running behind are judged the same way.
                    if (time_server >= time_now) dtime = time_server - time_now;
                    else dtime = time_now - time_server;

                    // The domain is saved whether or not the clock turns out to be right.
                    Project.getProject().getDBManager().setSettingsValue("time_domain_current", Utils.getDomainFromUrl(url));

                    // Only a difference strictly greater than Utils.HOUR is wrong; a difference
                    // exactly equal to it counts as correct.
                    if (dtime > Utils.HOUR) {
                        // The last three characters are cut from the formatted time when it is at
                        // least 10 characters long; otherwise a single space is shown.
                        String server_dt_short = !Utils.isEmpty(server_dt) && server_dt.length() >= 10 ? server_dt.substring(0, server_dt.length()-3) : " ";

                        String now_dt = Utils.getStringFromDateTime(dt, Utils.DATE_TIME_FORMAT3);
                        String now_dt_short = !Utils.isEmpty(now_dt) && now_dt.length() >= 10 ? now_dt.substring(0, now_dt.length()-3) : " ";

                        // Puts the device time under the "specified" label and the server time
                        // under the "right" label.
                        String msg = Utils.getString("%s: %s   |   %s: %s",
                                IPTVApplication.getStringUI(R.string.specified),
                                now_dt_short,
                                IPTVApplication.getStringUI(R.string.right),
                                server_dt_short
                        );

                        callback.onWrongTime(msg);
                    }
                    else {
                        // время выставлено верно
                        callback.onCorrectTime();
                    }
                }
            });
        }
        catch (Exception ex) {
            // Reached when starting the request throws, for example from urls.get; onFail is
            // called and no further URLs are tried.
            L.log(logTag, "checkTime(): Error! : Exception : ex = " + ex.getMessage(), "Time", 4);
            callback.onFail("ex = " + ex.getMessage());
        }
    }
}
