package com.miravan.anyplayiptv.main.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.dto.StreamDomainItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Runs against the stand-in server (stubs/server/start.sh).
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    /**
     * The scheme is left off so that the same path can be fetched with "https" or with "http".
     */
    private static final String CONFIG_PATH = "://api.player-service.example/api/android/get_config?filename=config2";

    @Test
    public void configIsFetchedOverHttpsAndItsUrlsAreUsed() {
        StandInServer.loadConfig();

        ConfigManager config = Project.getProject().getConfigManager();
        assertEquals("api.player-service.example",
                Project.getProject().getDBManager().getSettingsValue("config_domain_current"));
        List<String> streamDomains = new ArrayList<>();
        for (StreamDomainItem item : config.getStreamDomains()) {
            streamDomains.add(item.getName());
        }
        assertEquals("[stream-a.example, stream-b.example]", streamDomains.toString());
        // The account check now goes to the config's template on the last domain that answered.
        List<String> urls = config.getUrls("ott_id_domain_current",
                "https://new.anyplayerandroid.net/api/android/check_ott?token={ottId}", "42", "OttId");
        // The config's template on the last domain that answered replaces the default passed in,
        // and {ottId} becomes "42".
        assertEquals("https://api.player-service.example/api/android/check_ott?token=42", urls.get(0));
    }

    @Test
    public void configOverHttpIsDecryptedWithTheConfigKey() throws Exception {
        // The plain fetch needs no key (empty string) and gives the key that the HTTP form is
        // encrypted with.
        JSONObject plain = new JSONObject(fetch("https" + CONFIG_PATH, "")[0]);
        String key = plain.getString("config_key");

        String[] decrypted = fetch("http" + CONFIG_PATH, key);
        // Both sides are parsed and printed again by JSONObject, so the check compares content
        // rather than the raw text.
        assertEquals(plain.toString(), new JSONObject(decrypted[0]).toString());

        // A token that the key does not open is a failed request, not an empty config.
        String[] wrongKey = fetch("http" + CONFIG_PATH, "4ObJ5WjOyCBm3FERqlrCb8FzhOb_1XNAhVQMNZlMQ_k=");
        // A token that fails to decrypt leaves the JSON null and sets the error.
        assertNull(wrongKey[0]);
        assertNotNull(wrongKey[1]);
    }

    // {config JSON, error} from the app's APIManager
    private static String[] fetch(String url, String key) {
        // One-element arrays let the callback hand its results back; the latch is released once
        // the callback has run.
        String[] result = new String[2];
        CountDownLatch done = new CountDownLatch(1);
        Project.getProject().getAPIManager().getConfig(url, key, (json, ex) -> {
            result[0] = json;
            result[1] = ex == null ? null : String.valueOf(ex);
            done.countDown();
        });
        StandInServer.await(done);
        return result;
    }
}
