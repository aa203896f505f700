/*
 * Checks an ott id against a list of candidate URLs and reports the outcome through the four
 * callback methods. The URLs are tried in order: a request error moves on to the next one, and
 * onFail fires when the list runs out or a response is empty. The domain of the first URL that
 * answers is saved as a setting. The first three response values then decide between done, expired
 * and not-existing.
 */
package com.miravan.anyplayiptv.main.managers;

import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;

import java.util.List;

public class OttIdManager {
    private static final String TAG = "OttIdManager";

    IOttIdManagerCallback callback;
    String ottId;
    /**
     * A shortened form of the id that the log lines show in place of the full one.
     */
    String ottIdLog;

    public OttIdManager(String ottId, IOttIdManagerCallback callback) {
        this.ottId = ottId;
        this.callback = callback;

        // This changes only the parameter, not the field ottId. An empty id is logged as "ottId".
        // An id of 6 or more characters keeps its last 5, so ABCDEFGH logs as DEFGH. A 5-character
        // id is logged unchanged.
        if (Utils.isEmpty(ottId)) {
            ottId = "ottId";
        } else if (ottId.length() >= 6) {
            ottId = ottId.substring(ottId.length() - 5);
        }

        ottIdLog = ottId;
    }

    public void checkOttId() {
        // The settings key read here is the same one that the recursive check writes after a
        // successful request.
        List<String> urls = Project.getProject().getConfigManager().getUrls("ott_id_domain_current", "https://new.anyplayerandroid.net/api/android/check_ott?token={ottId}", ottId, "OttId");

        if (urls != null && !urls.isEmpty()) {
            checkOttId(urls, 0);
        } else {
            L.log(TAG, "checkOttId(): Error! : urls size = 0 : -> return", "OttId", 4);
            callback.onFail("urls = null");
        }
    }

    public void checkOttId(List<String> urls, int index) {
        // index equal to urls.size() means every URL has been tried. Example: two URLs that both
        // fail call this with 0, then 1, then 2, and the call with 2 ends in onFail.
        if (urls == null || urls.isEmpty() || (index == urls.size())) {
            L.log(TAG, "checkOttId(): Error! : index = list size = " + index, "OttId", 4);
            callback.onFail("index = list size");
            return;
        }

        String url = urls.get(index);

        L.log(TAG, "checkOttId(): Start : index = " + index + " : OTTID = " + ottIdLog + " : url = " + url.replace(ottId, ottIdLog), "OttId");

        Project.getProject().getAPIManager().checkOttId(url, (resList, error) -> {
            if (error != null) {
                String ex = error.getMessage();
                L.log(TAG, "checkOttId(): Error! : ex = " + ex + " : " + index + " -> " + (index + 1) + " -> checkOttId()", "OttId", 4);
                checkOttId(urls, index + 1);
                return;
            }

            // An empty response does not fall through to the next URL. It fails at once.
            if (resList == null || resList.isEmpty()) {
                L.log(TAG, "checkOttId(): Error! : resList = null", "OttId", 4);
                callback.onFail("resList = null");
                return;
            }

            Project.getProject().getDBManager().setSettingsValue("ott_id_domain_current", Utils.getDomainFromUrl(url));

            checkOttId(resList);
        });
    }

    /**
     * Expects at least three values: id, token and status. Status "2" resets the stored failure
     * count and reports success with the token. "1" reports expired. Any other status reports not
     * existing.
     */
    private void checkOttId(List<String> resList) {
        String ottId = resList.get(0);
        String ottToken = resList.get(1);
        String ottIdActive = resList.get(2);

        if (ottIdActive.contentEquals("2")) {
            Utils.putIntPref("ott_id_fail_qty", 0);
            callback.onDone(ottId, ottToken);
        } else if (ottIdActive.contentEquals("1")) {
            callback.onExpired(ottId);
        } else {
            callback.onNotExist(ottId);
        }
    }

    public interface IOttIdManagerCallback {
        void onDone(String ottId, String ottIdToken);
        void onNotExist(String ottId);
        void onExpired(String ottId);
        void onFail(String exStr);
    }
}
