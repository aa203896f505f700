/*
 * Loads, refreshes and serves the app's remote configuration, and turns its URL templates into
 * concrete request URLs. On construction it rebuilds a ConfigItem from the locally saved config
 * text, or from a decrypted stub on the first config launch or when nothing is saved, clearing the
 * stored current domains in those cases. getConfig walks an ordered list of candidate URLs one
 * request at a time until one answers, stores a domain derived from that URL in the settings
 * store, replaces the in-memory config and saves the raw response. The other getters map a tag to
 * a template in the current config and fill its {d} and {id} placeholders, falling back to a
 * caller-supplied static URL when no config or template is available. The OTT id used for {id} is
 * cached in one field shared by every URL built here.
 */
package com.miravan.anyplayiptv.main.managers;

import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.ConfigItem;
import com.miravan.anyplayiptv.main.dto.SpeedTestItem;
import com.miravan.anyplayiptv.main.dto.SpeedTestUrlItem;
import com.miravan.anyplayiptv.main.dto.StreamDomainItem;
import com.miravan.anyplayiptv.main.dto.SupportInfoItem;
import com.miravan.anyplayiptv.main.dto.SupportItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    private static final String LOG_TAG = "ConfigManager";

    /**
     * Current parsed config; null when neither the saved text nor the stub could be parsed. Every
     * URL getter checks it first and falls back to the static URL when it is null, and each
     * successful getConfig response replaces it.
     */
    private ConfigItem configItem;
    /**
     * Config key of the config loaded at construction. It is final, so it keeps that value even
     * after getConfig installs a newer config. An empty key turns off the http copies added by
     * getHttpUrls.
     */
    private final String configKey;

    /**
     * Holds the callback of the latest public getConfig call; the retry chain itself passes its
     * callback along as a parameter.
     */
    ConfigManagerCallback callback;

    /**
     * Cached OTT id substituted for {id}. getOttId fills it lazily from the "ott_id" preference,
     * the four-argument getUrls overwrites it, and clearOttId resets it.
     */
    private String ottId;
    /**
     * Set to true once any candidate URL in the current getConfig run has failed, so onDone can
     * tell the caller that the answer came from a URL other than the first.
     */
    private boolean newDomainFlag;


    // -------- MANAGER --------

    public ConfigManager() {
        L.log(LOG_TAG, "ConfigManager(): -> getSavedConfig()", "Config");
        // The config must be built before configKey is read, because the key comes from it; with
        // no parseable config the key is "".
        configItem = getSavedConfig();
        configKey = (configItem == null) ? "" : configItem.getConfigKey();
    }


    // -------- CONFIG --------

    public void getConfig(ConfigManagerCallback callback) {
        // Builds the candidate list for the "Config" tag under the settings key
        // "config_domain_current", so a domain that answered before is tried first. The literal
        // URL is used only when there is no config or no config template.
        this.callback = callback;

        String urlStr = "https://api.player-service.example/api/android/get_config?filename=config2";
        List<String> urls = getUrls("config_domain_current", urlStr, "Config");
        // An empty list occurs when a config exists but has no saved, listed or dynamic domain;
        // the caller then gets onFail without any request being made.
        if (urls == null || urls.isEmpty()) {
            L.log(LOG_TAG, "getConfig(): Error! : urls size = null : -> return", "Config", 4);
            callback.onFail("urls = null");
            return;
        }

        // Reset for each run so a failure in an earlier call does not reach this run's onDone.
        newDomainFlag = false;
        // Starts the chain at the first candidate, passing the key fixed at construction.
        getConfig(urls, 0, configKey, callback);
    }

    /**
     * Tries list[index]. On an error it recurses with index + 1 from inside the response callback,
     * so requests are made strictly one after another. Example with three URLs where the first two
     * fail: index 0 fails, index 1 fails, index 2 succeeds and onDone(true) is called; if all
     * three fail, the call with index 3 reports onFail.
     */
    private void getConfig(List<String> list, int index,
                           String configKey,
                           ConfigManagerCallback callback) {
        // index == list.size() is the normal end of the chain after every URL has failed.
        if (list == null || list.isEmpty() || index == list.size()) {
            L.log(LOG_TAG, "getConfig(): Error! : index = list size = " + index,
                    "Config", 4);
            callback.onFail("index = list size");
            return;
        }
        String url = list.get(index);
        L.log(LOG_TAG, "getConfig(): Start: CONFIG : url = " + url, "Config");

        Project.getProject().getAPIManager().getConfig(url, configKey,
                (configJson, ex) -> {
                    if (ex != null) {
                        L.log(LOG_TAG, "getConfig(): Error! : ex = " + ex.getMessage()
                                + " : " + index + " -> " + (index + 1) + " -> getConfig()",
                                ("Config"), 4);
                        // Marks that a later success, if any, comes from a fallback URL.
                        newDomainFlag = true;
                        getConfig(list, index + 1, configKey, callback);
                        return;
                    }

                    // The value that Utils.getDomainFromUrl derives from the answering URL is
                    // stored under config_domain_current; getUrls puts it first on the next run
                    // and getUrlByDefaultDomain uses it directly.
                    String domain = Utils.getDomainFromUrl(url);
                    Project.getProject().getDBManager().setSettingsValue("config_domain_current", domain);
                    L.log(LOG_TAG, "getConfig(): End : domain = " + domain + " : saveConfigInfo()", "Config", 2);
                    // Replaces the in-memory config; the parser returns null when the response
                    // cannot be parsed, and later getters then fall back to static URLs.
                    configItem = getConfigItem(configJson);

                    // Saves the raw response through Utils.saveConfigInfo; getSavedConfig reads
                    // saved config text back through Utils.getConfigInfo on a later construction.
                    Utils.saveConfigInfo(configJson);
                    callback.onDone(newDomainFlag);
                }
        );
    }

    /**
     * Result of one getConfig run: onDone after the first URL that answers without an error, with
     * true when an earlier URL failed; onFail with a short reason when there were no URLs or every
     * URL failed.
     */
    public interface ConfigManagerCallback {
        void onDone(boolean newDomainFlag);
        void onFail(String error);
    }


    // -------- URLs --------

    public List<String> getUrls(String settingsKey, String staticUrl, String logsTag) {
        // Uses the cached or preference-stored OTT id, so the overload below writes the same value
        // back into the cache.
        return getUrls(settingsKey, staticUrl, getOttId(), logsTag);
    }

    /**
     * Builds every candidate URL for one tag in try order: the domain stored under settingsKey,
     * each config domain, each dynamic domain, then plain-http copies of the https entries.
     * Domains equal to the stored one are skipped so it appears once. Example: stored "b", domains
     * ["a","b"], dynamic ["x"] and an https template give the https forms for b, a and x, then
     * their three http copies when configKey is non-empty.
     */
    public List<String> getUrls(String settingsKey, String staticUrl,
                                String ottId,
                                String logsTag) {
        // Overwrites the shared cache, so later getValidUrl calls anywhere in this manager also
        // use this id.
        this.ottId = ottId;
        List<String> urls = new ArrayList<>();

        // Without a config only the static URL is offered, with {d} replaced by "".
        if (configItem == null) {
            L.log(LOG_TAG, "getUrls(): " + logsTag + " : Error! : configItem = null : -> app static url = " + staticUrl, "Config", 4);
            String urlStaticValid = getValidUrl(staticUrl, "");
            urls.add(urlStaticValid);
            return urls;
        }

        // get url by tag
        String url = getUrlByTag(false, logsTag);
        // Unknown tags and empty templates both land here; getUrlByTag returns null only for the
        // speed test tags when the config has no speedtest block.
        if (url == null || Utils.isEmpty(url)) {
            L.log(LOG_TAG, "getUrls(): " + logsTag + " : Error! : url = null : -> app static url = " + staticUrl, "Config", 4);
            String urlStaticValid = getValidUrl(staticUrl, "");
            urls.add(urlStaticValid);
            return urls;
        }

        String domainCurrent = Project.getProject().getDBManager().getSettingsValue(settingsKey);
        // Normalised to "" so the contentEquals checks below never see null; with nothing stored,
        // only an empty domain entry would be skipped.
        domainCurrent = (domainCurrent == null) ? "" : domainCurrent;

        // with saved domain
        if (!Utils.isEmpty(domainCurrent)) {
            // The domain stored under settingsKey goes first, so it is retried before the config's
            // own list.
            String urlCurrentValid = getValidUrl(url, domainCurrent);
            urls.add(urlCurrentValid);
        }

        // with domains
        for (String domain : configItem.getDomains()) {
            if (domain.contentEquals(domainCurrent)) {
                continue;
            }
            String urlValid = getValidUrl(url, domain);
            urls.add(urlValid);
        }

        // with dynamic domains
        for (String dynamicDomain : configItem.getDomainsDynamic()) {
            if (dynamicDomain.contentEquals(domainCurrent)) {
                continue;
            }
            String urlValidDynamic = getValidUrl(url, dynamicDomain);
            urls.add(urlValidDynamic);
        }

        // with http copies of https urls
        List<String> urlsHttp = getHttpUrls(urls);
        // getHttpUrls returns null rather than an empty list when it has nothing to add.
        if (urlsHttp != null) {
            urls.addAll(urlsHttp);
        }

        return urls;
    }

    /**
     * Same lookup with the release templates; devFlag only changes the AppDownload and AppVersion
     * tags.
     */
    public String getUrlByDefaultDomain(String staticUrl, String logsTag) {
        return getUrlByDefaultDomain(staticUrl, false, logsTag);
    }

    /**
     * Picks one URL instead of a list: the static fallback when there is no config or template,
     * otherwise the template filled with the saved config domain, or else with the first config
     * domain. The saved domain is always read from "config_domain_current", whatever the tag, so
     * every tag follows the domain that last served the config.
     */
    public String getUrlByDefaultDomain(String staticUrl, boolean devFlag, String logsTag) {
        if (configItem == null) {
            L.log(LOG_TAG, "getUrlByDefaultDomain(): " + logsTag + " : Error! : configItem = null : -> app static url = " + staticUrl, "Config", 4);
            return getValidUrl(staticUrl, "");
        }

        // get url by tag
        String url = getUrlByTag(devFlag, logsTag);
        if (url == null || Utils.isEmpty(url)) {
            L.log(LOG_TAG, "getUrlByDefaultDomain(): " + logsTag + " : Error! : logs url = null : -> app static url = " + staticUrl, "Config", 4);
            return getValidUrl(staticUrl, "");
        }

        // get domain current
        String domainCurrent = Project.getProject().getDBManager().getSettingsValue("config_domain_current");
        domainCurrent = (domainCurrent == null) ? "" : domainCurrent;

        // with saved domain
        if (!Utils.isEmpty(domainCurrent)) {
            // A saved domain wins over the config's own list even when it is not in that list.
            return getValidUrl(url, domainCurrent);
        }

        // get domain default
        List<String> domains = configItem.getDomains();
        // With no saved domain and no listed domains the static URL is used; dynamic domains are
        // not consulted here.
        if (domains.isEmpty()) {
            L.log(LOG_TAG, "getUrlByDefaultDomain(): " + logsTag + " : Error! : domains size = 0 : -> app static url = " + staticUrl, "Config", 4);
            return getValidUrl(staticUrl, "");
        }

        String domainDefault = domains.get(0);
        return getValidUrl(url, domainDefault);
    }

    /**
     * Maps a tag to the matching template or value of the current config; callers must have
     * checked configItem for null first. An empty or unknown tag yields "", which callers treat
     * like a missing template.
     */
    private String getUrlByTag(boolean devFlag, String logsTag) {
        if (Utils.isEmpty(logsTag)) {
            return "";
        }

        if (logsTag.contentEquals("Config")) {
            return configItem.getConfigUrl();
        }
        else if (logsTag.contentEquals("OttId")) {
            return configItem.getOttIdUrl();
        }
        else if (logsTag.contentEquals("Time")) {
            return configItem.getTimeUrl();
        }
        else if (logsTag.contentEquals("Playlist")) {
            return configItem.getPlaylistUrl();
        }
        else if (logsTag.contentEquals("Channels Logo")) {
            return configItem.getChannelsLogoUrl();
        }
        else if (logsTag.contentEquals("EPG")) {
            return configItem.getEpgDBUrl();
        }
        else if (logsTag.contentEquals("Library")) {
            return configItem.getMediaLibraryUrl();
        }
        else if (logsTag.contentEquals("User Settings Get")) {
            return configItem.getUserSettingsGetUrl();
        }
        else if (logsTag.contentEquals("User Settings Set")) {
            return configItem.getUserSettingsSetUrl();
        }
        else if (logsTag.contentEquals("Logs")) {
            return configItem.getLogsUrl();
        }
        else if (logsTag.contentEquals("SysLogs")) {
            return configItem.getSyslogHost();
        }
        else if (logsTag.contentEquals("Fetch IP")) {
            return configItem.getFetchIP();
        }
        else if (logsTag.contentEquals("AppDownload")) {
            String url = devFlag ? configItem.getAppDownloadDevUrl() : configItem.getAppDownloadUrl();
            return changeHttps(url);
        }
        else if (logsTag.contentEquals("AppVersion")) {
            return devFlag ? configItem.getAppVersionDev() : configItem.getAppVersion();
        }
        else if (logsTag.contentEquals("speed_test_results")) {
            // Null rather than "" when the config has no speedtest block; both callers treat null
            // like an empty template.
            return (configItem.getSpeedTest() != null) ? configItem.getSpeedTest().getResultUrl() : null;
        }
        else if (logsTag.contentEquals("speed_test_set_server")) {
            return (configItem.getSpeedTest() != null) ? configItem.getSpeedTest().getSetServerURL() : null;
        }

        else if (logsTag.contentEquals("support_qr")) {
            // The four QR tags return the qr value of a support item; setSupportItem sets it to ""
            // when the matching qr object has no qr field, and without that object the item keeps
            // what its constructor set.
            return configItem.getSupport().getSupport().getQrUrl();
        }
        else if (logsTag.contentEquals("lk_qr")) {
            return configItem.getSupport().getLk().getQrUrl();
        }
        else if (logsTag.contentEquals("payment_first_qr")) {
            return configItem.getSupport().getPaymentSanta().getQrUrl();
        }
        else if (logsTag.contentEquals("payment_second_qr")) {
            return configItem.getSupport().getPaymentIvin().getQrUrl();
        }

        return "";
    }

    /**
     * Makes http variants of the https candidates, only when the config loaded at construction had
     * a non-empty key. Returns null instead of an empty list when nothing is produced. Example: a
     * list with one https entry and one http entry yields a single copy of the https one.
     */
    private List<String> getHttpUrls(List<String> urls) {
        if (Utils.isEmpty(configKey)) {
            return null;
        }
        if (urls == null || urls.isEmpty()) {
            return null;
        }

        List<String> urlsHttp = new ArrayList<>();
        for (String url : urls) {
            if (!Utils.isEmpty(url)) {
                if (url.contains("https://")) {
                    urlsHttp.add(changeHttps(url));
                }
            }
        }

        return (urlsHttp.isEmpty()) ? null : urlsHttp;
    }

    private String changeHttps(String url) {
        return url.replace("https://", "http://");
    }


    // -------- STREAM --------

    public List<StreamDomainItem> getStreamDomains() {
        // Never returns null: a fresh empty list when there is no config or no stream domains,
        // otherwise whatever the config item's getter returns.
        if (configItem == null) {
            L.log(LOG_TAG, "getStreamDomains(): Error! : configItem = null", "Config", 4);
            return new ArrayList<>();
        }

        if (configItem.getStreamDomains().isEmpty()) {
            L.log(LOG_TAG, "getStreamDomains(): Error! : stream domains = 0", "Config", 4);
            return new ArrayList<>();
        }
        return configItem.getStreamDomains();
    }


    // -------- SPEEDTEST ---------

    public SpeedTestItem getSpeedTestItem() {
        // Null both when there is no config and when the config had no speedtest object.
        if (configItem == null) {
            L.log(LOG_TAG, "getSpeedTestItem(): Error! : configItem = null : -> return", "Config", 4);
            return null;
        }

        return configItem.getSpeedTest();
    }


    // -------- VALID URL --------

    public String getValidUrl(String url, String domain) {
        // Replaces every occurrence of {d} with the domain and of {id} with the current OTT id.
        // Example: template "{d}/list?id={id}" with domain "host" and id "42" gives
        // "host/list?id=42"; a domain of "" simply removes {d}.
        return url
                .replace("{d}", domain)
                .replace("{id}", getOttId());
    }


    // -------- CONFIG SAVED --------

    private ConfigItem getSavedConfig() {
        // Chooses the config text: the decrypted stub on the first config launch or when nothing
        // is saved, otherwise the saved text. Both stub paths clear the stored current domains
        // first, so candidate lists start from the stub's own domains.
        String configInfoStr = null;

        // The first_launch_app value is only read here; when it is empty the shared preference
        // files are deleted before the config text is chosen.
        String firstLaunchFlag = Project.getProject().getDBManager().getSettingsValue("first_launch_app");
        if (Utils.isEmpty(firstLaunchFlag)) {
            L.log(LOG_TAG, "getSavedConfig(): FIRST LAUNCH APP : deleteSharedPrefsFiles()", "Config");
            Utils.deleteSharedPrefsFiles();
        }

        firstLaunchFlag = Project.getProject().getDBManager().getSettingsValue("first_launch_app_config");
        if (Utils.isEmpty(firstLaunchFlag)) {
            // Stores a non-empty marker so this branch runs only while the setting is empty; the
            // check needs only non-emptiness.
            Project.getProject().getDBManager().setSettingsValue("first_launch_app_config", "НЕТ");
            L.log(LOG_TAG, "getSavedConfig(): FIRST LAUNCH APP : clearDomains() : -> getDecryptedStub()", "Config");
            clearDomains("#1");
            configInfoStr = Utils.getDecryptedStub();
        }
        else {
            configInfoStr = Utils.getConfigInfo();
            if (Utils.isEmpty(configInfoStr)) {
                L.log(LOG_TAG, "getSavedConfig(): Error! : config info str = null : clearDomains() : -> getDecryptedStub()", "Config", 4);
                clearDomains("#2");
                configInfoStr = Utils.getDecryptedStub();
            }
        }

        // Returning null leaves configItem null, so every URL getter falls back to static URLs and
        // configKey becomes "".
        if (Utils.isEmpty(configInfoStr)) {
            L.log(LOG_TAG, "getSavedConfig(): Error! : getDecryptedStub() = null : config info str = null", "Config", 4);
            return null;
        }

        return getConfigItem(configInfoStr);
    }

    /**
     * Resets the nine per-service current-domain settings to ""; candidate lists then start from
     * the config domains. The reason string is only logged.
     */
    public void clearDomains(String reason) {
        L.log(LOG_TAG, "clearDomains(): " + reason, "Config");

        setEmpty("time_domain_current");
        setEmpty("config_domain_current");
        setEmpty("ott_id_domain_current");
        setEmpty("user_settings_get_domain_current");
        setEmpty("user_settings_set_domain_current");
        setEmpty("epg_domain_current");
        setEmpty("playlist_domain_current");
        setEmpty("stream_domain_current");
        setEmpty("media_library_domain_current");
    }

    /**
     * Stores "" rather than removing the key; the readers in this class treat empty and null the
     * same way.
     */
    public void setEmpty(String key) {
        Project.getProject().getDBManager().setSettingsValue(key, "");
    }


    // -------- CONFIG ITEM --------

    public ConfigItem getConfigItem(String configStr) {
        // Returns null for text that is not a JSON object, or when the object parser returns null.
        try {
            JSONObject rootObject = new JSONObject(configStr);

            ConfigItem configItem = getConfigItem(rootObject);
            if (configItem == null) {
                L.log(LOG_TAG, "getConfigItem(): Error! : configItemSaved = null", "Config", 4);
                return null;
            }

            return configItem;
        }
        catch (JSONException ex) {
            L.log(LOG_TAG, "getConfigItem(): Error! : ex = " + ex.getMessage(), "Config", 4);
            return null;
        }
    }

    /**
     * Every field is optional: a key that is missing or JSON null keeps its default, "" or an
     * empty list. Any JSONException, such as a value of the wrong JSON type, discards the whole
     * parse and returns null, so a partly valid config never produces a partial ConfigItem.
     */
    public ConfigItem getConfigItem(JSONObject rootObject) {
        try {
            String configUrl = "";
            // This local configKey shadows the field; the parsed key goes only into the new
            // ConfigItem, never into the field.
            String configKey = "";
            String ottIdUrl = "";
            String timeUrl = "";

            String playlistUrl = "";
            String channelsLogoUrl = "";
            String epgdbUrl = "";
            String mediaLibraryUrl = "";
            String usersettingsGetUrl = "";
            String usersettingsSetUrl = "";

            String logsUrl = "";
            String syslogUrl = "";

            String fetchIP = "";

            List<String> timeDomains = new ArrayList<>();
            List<String> timeDomainsDynamic = new ArrayList<>();
            List<String> playlistDomains = new ArrayList<>();
            List<String> epgDomains = new ArrayList<>();
            List<StreamDomainItem> streamDomains = new ArrayList<>();

            String appVersionOFF = "";
            String appDownloadOFF = "";
            String appVersionDev = "";
            String appDownloadDev = "";
            String appVersionDEALER = "";
            String appDownloadDEALER = "";
            String appVersionDEALERDev = "";
            String appDownloadDEALERDev = "";

            if (rootObject.has("config") && !rootObject.isNull("config")) {
                configUrl = rootObject.getString("config");
            }
            if (rootObject.has("config_key") && !rootObject.isNull("config_key")) {
                configKey = rootObject.getString("config_key");
            }

            // url

            if (rootObject.has("ott_id") && !rootObject.isNull("ott_id")) {
                ottIdUrl = rootObject.getString("ott_id");
            }

            if (rootObject.has("time") && !rootObject.isNull("time")) {
                timeUrl = rootObject.getString("time");
            }

            if (rootObject.has("playlist") && !rootObject.isNull("playlist")) {
                playlistUrl = rootObject.getString("playlist");
            }

            if (rootObject.has("logo") && !rootObject.isNull("logo")) {
                channelsLogoUrl = rootObject.getString("logo");
            }

            if (rootObject.has("epg_db") && !rootObject.isNull("epg_db")) {
                epgdbUrl = rootObject.getString("epg_db");
            }

            if (rootObject.has("media_library") && !rootObject.isNull("media_library")) {
                mediaLibraryUrl = rootObject.getString("media_library");
            }

            if (rootObject.has("user_settings_get") && !rootObject.isNull("user_settings_get")) {
                usersettingsGetUrl = rootObject.getString("user_settings_get");
            }

            if (rootObject.has("user_settings_set") && !rootObject.isNull("user_settings_set")) {
                usersettingsSetUrl = rootObject.getString("user_settings_set");
            }

            if (rootObject.has("logs") && !rootObject.isNull("logs")) {
                logsUrl = rootObject.getString("logs");
            }

            if (rootObject.has("syslog_host") && !rootObject.isNull("syslog_host")) {
                syslogUrl = rootObject.getString("syslog_host");
            }

            if (rootObject.has("fetch_ip") && !rootObject.isNull("fetch_ip")) {
                fetchIP = rootObject.getString("fetch_ip");
            }

            // app version

            if (rootObject.has("app_version") && !rootObject.isNull("app_version")) {
                appVersionOFF = rootObject.getString("app_version");
            }

            if (rootObject.has("app_download") && !rootObject.isNull("app_download")) {
                appDownloadOFF = rootObject.getString("app_download");
            }

            if (rootObject.has("app_version_dev") && !rootObject.isNull("app_version_dev")) {
                appVersionDev = rootObject.getString("app_version_dev");
            }

            if (rootObject.has("app_download_dev") && !rootObject.isNull("app_download_dev")) {
                appDownloadDev = rootObject.getString("app_download_dev");
            }

            if (rootObject.has("app_version_dealer") && !rootObject.isNull("app_version_dealer")) {
                appVersionDEALER = rootObject.getString("app_version_dealer");
            }

            if (rootObject.has("app_download_dealer") && !rootObject.isNull("app_download_dealer")) {
                appDownloadDEALER = rootObject.getString("app_download_dealer");
            }

            if (rootObject.has("app_version_dealer_dev") && !rootObject.isNull("app_version_dealer_dev")) {
                appVersionDEALERDev = rootObject.getString("app_version_dealer_dev");
            }

            if (rootObject.has("app_download_dealer_dev") && !rootObject.isNull("app_download_dealer_dev")) {
                appDownloadDEALERDev = rootObject.getString("app_download_dealer_dev");
            }

            // domains

            if (rootObject.has("domains") && !rootObject.isNull("domains")) {
                JSONArray timeDomainsObjects = rootObject.getJSONArray("domains");
                for (int i = 0; i < timeDomainsObjects.length(); i++) {
                    String domain = timeDomainsObjects.getString(i);
                    timeDomains.add(domain);
                }
            }

            if (rootObject.has("domains_dynamic") && !rootObject.isNull("domains_dynamic")) {
                JSONArray timeDomainsDynamicObjects = rootObject.getJSONArray("domains_dynamic");
                for (int i = 0; i < timeDomainsDynamicObjects.length(); i++) {
                    String domain = timeDomainsDynamicObjects.getString(i);
                    timeDomainsDynamic.add(domain);
                }
            }
            // Both the raw dynamic list and the dated form built from it are handed to the
            // ConfigItem.
            List<String> timeDomainsDynamicObject = getDynamicDomains(timeDomainsDynamic);

            if (rootObject.has("playlist_domains") && !rootObject.isNull("playlist_domains")) {
                JSONArray playlistDomainsObjects = rootObject.getJSONArray("playlist_domains");
                for (int i = 0; i < playlistDomainsObjects.length(); i++) {
                    String domain = playlistDomainsObjects.getString(i);
                    playlistDomains.add(domain);
                }
            }

            if (rootObject.has("epg_domains") && !rootObject.isNull("epg_domains")) {
                JSONArray epgDomainsObjects = rootObject.getJSONArray("epg_domains");
                for (int i = 0; i < epgDomainsObjects.length(); i++) {
                    String domain = epgDomainsObjects.getString(i);
                    epgDomains.add(domain);
                }
            }

            if (rootObject.has("stream_domains") && !rootObject.isNull("stream_domains")) {
                JSONArray streamDomainsObjects = rootObject.getJSONArray("stream_domains");
                for (int i = 0; i < streamDomainsObjects.length(); i++) {
                    // Entries are read with toString, so non-string values are accepted; each
                    // StreamDomainItem starts with false.
                    String domain = streamDomainsObjects.get(i).toString();
                    streamDomains.add(new StreamDomainItem(domain, false));
                }
            }

            // speedtest

            SpeedTestItem speedTestItem = null;
            // The speedtest block is optional and leaves speedTestItem null when absent; inside it
            // each string defaults to "".
            if (rootObject.has("speedtest") && !rootObject.isNull("speedtest")) {
                JSONObject speedTestObject = rootObject.getJSONObject("speedtest");

                String cdnstr = "";
                String schemastr = "";
                String downloadstr = "";
                String resultstr = "";
                String setServerstr = "";

                if (speedTestObject.has("cdn") && !speedTestObject.isNull("cdn")) {
                    cdnstr = speedTestObject.getString("cdn");
                }
                if (speedTestObject.has("schema") && !speedTestObject.isNull("schema")) {
                    schemastr = speedTestObject.getString("schema");
                }
                if (speedTestObject.has("download_path") && !speedTestObject.isNull("download_path")) {
                    downloadstr = speedTestObject.getString("download_path");
                }
                if (speedTestObject.has("results") && !speedTestObject.isNull("results")) {
                    resultstr = speedTestObject.getString("results");
                }
                if (speedTestObject.has("set_server") && !speedTestObject.isNull("set_server")) {
                    setServerstr = speedTestObject.getString("set_server");
                }

                List<SpeedTestUrlItem> urls = new ArrayList<>();

                if (speedTestObject.has("server_urls") && !speedTestObject.isNull("server_urls")) {
                    JSONArray urlsObjects = speedTestObject.getJSONArray("server_urls");
                    for (int i = 0; i < urlsObjects.length(); i++) {
                        JSONObject urlObject = urlsObjects.getJSONObject(i);
                        String title = "";
                        String server = "";
                        String url = "";
                        boolean hidden = false;

                        if (urlObject.has("title") && !urlObject.isNull("title")) {
                            title = urlObject.getString("title");
                        }
                        if (urlObject.has("server") && !urlObject.isNull("server")) {
                            server = urlObject.getString("server");
                        }
                        if (urlObject.has("url") && !urlObject.isNull("url")) {
                            url = urlObject.getString("url");
                        }
                        if (urlObject.has("hidden") && !urlObject.isNull("hidden")) {
                            hidden = urlObject.getBoolean("hidden");
                        }

                        // A server entry is kept only when title, server and url are all
                        // non-empty; hidden defaults to false.
                        if (!Utils.isEmpty(title) && !Utils.isEmpty(server) && !Utils.isEmpty(url)) {
                            urls.add(new SpeedTestUrlItem(title, server, url, hidden));
                        }
                    }
                }

                speedTestItem = new SpeedTestItem(urls, cdnstr, schemastr, downloadstr, resultstr, setServerstr);
            }

            // support

            String baseUrl = "";
            // Defaults used when the config has no qr block or the block omits an item; baseUrl is
            // "" for all four.
            SupportItem support = new SupportItem(baseUrl, "https://t.me/+SupportGroupInvite", "t.me/+SupportGroupInvite");
            SupportItem lk = new SupportItem(baseUrl, "https://account-portal.example", "account-portal.example");
            SupportItem paymentFirst = new SupportItem(baseUrl, "https://t.me/PaymentAgentOne", "PaymentAgentOne");
            SupportItem paymentSecond = new SupportItem(baseUrl, "https://t.me/PaymentAgentTwo", "PaymentAgentTwo");

            // Each qr entry updates its default item in place through setSupportItem.
            if (rootObject.has("qr") && !rootObject.isNull("qr")) {
                JSONObject qrObject = rootObject.getJSONObject("qr");
                if (qrObject.has("support") && !qrObject.isNull("support")) {
                    setSupportItem(support, qrObject.getJSONObject("support"));
                }
                if (qrObject.has("lk") && !qrObject.isNull("lk")) {
                    setSupportItem(lk, qrObject.getJSONObject("lk"));
                }
                if (qrObject.has("payment_first") && !qrObject.isNull("payment_first")) {
                    setSupportItem(paymentFirst, qrObject.getJSONObject("payment_first"));
                }
                if (qrObject.has("payment_second") && !qrObject.isNull("payment_second")) {
                    setSupportItem(paymentSecond, qrObject.getJSONObject("payment_second"));
                }
            }

            SupportInfoItem supportInfo = new SupportInfoItem(support, lk, paymentFirst, paymentSecond);

            return new ConfigItem(configUrl, configKey,
                    ottIdUrl, timeUrl,
                    timeDomains, timeDomainsDynamicObject, timeDomainsDynamic,
                    playlistUrl, playlistDomains,
                    channelsLogoUrl,
                    epgdbUrl, epgDomains,
                    mediaLibraryUrl,
                    streamDomains,
                    usersettingsGetUrl, usersettingsSetUrl,
                    logsUrl,
                    syslogUrl,
                    fetchIP,
                    speedTestItem,
                    supportInfo,
                    appVersionOFF,
                    appDownloadOFF,
                    appVersionDev, appDownloadDev,
                    appVersionDEALER, appDownloadDEALER,
                    appVersionDEALERDev, appDownloadDEALERDev
            );
        }
        catch (JSONException ex) {
            L.log(LOG_TAG, "getConfigItem(): Error! : ex = " + ex, "Config", 4);
            return null;
        }
    }

    /**
     * Prefixes every dynamic domain with the last ten characters of the MD5 of the date string
     * built by the Utils date helpers. Example: dynamic "dyn" becomes "<ten chars>.dyn"; an empty
     * hash gives ".dyn". Any exception is logged and the list built so far is returned.
     */
    private List<String> getDynamicDomains(List<String> dynamicDomains) {
        List<String> domains = new ArrayList<>();
        try {
            String date = Utils.getDateStrFromEngDateStr(Utils.getDateStrEngNow());
            String dateMd5 = Utils.getMD5FromString(date);
            // substring needs at least ten characters; a shorter hash throws before the loop and
            // ends in the catch with an empty list.
            dateMd5 = (Utils.isEmpty(dateMd5)) ? "" : dateMd5.substring(dateMd5.length() - 10);
            for (String dynamicDomain : dynamicDomains) {
                domains.add(Utils.getString("%s.%s", dateMd5, dynamicDomain));
            }
        }
        catch (Exception e) {
            L.log(LOG_TAG, "getDynamicDomains(): Error! " + e.getMessage(), "Config", 4);
        }
        return domains;
    }

    /**
     * The qr value is always written, even as "", while url and text only replace the defaults
     * when non-empty. A JSONException stops at the failing field and keeps the changes made before
     * it.
     */
    private void setSupportItem(SupportItem support, JSONObject object) {
        try {
            String qrUrl = "";
            String url = "";
            String text = "";

            if (object.has("qr") && !object.isNull("qr")) {
                qrUrl = object.getString("qr");
            }
            support.setQrUrl(qrUrl);

            if (object.has("url") && !object.isNull("url")) {
                url = object.getString("url");
            }
            if (!Utils.isEmpty(url)) {
                support.setUrl(url);
            }

            if (object.has("text") && !object.isNull("text")) {
                text = object.getString("text");
            }
            if (!Utils.isEmpty(text)) {
                support.setText(text);
            }
        }
        catch (JSONException ex) {}
    }

    /**
     * Uses the same item names as the qr block keys; null for an empty or unknown name or when
     * there is no config.
     */
    public SupportItem getSupportItem(String logsTag) {
        if (Utils.isEmpty(logsTag)) {
            return null;
        }

        if (configItem == null) {
            L.log(LOG_TAG, "getSupportItem(): " + logsTag + " : Error! : configItem = null : -> return null", "Config", 4);
            return null;
        }

        if (logsTag.contentEquals("support")) {
            return configItem.getSupport().getSupport();
        }
        else if (logsTag.contentEquals("lk")) {
            return configItem.getSupport().getLk();
        }
        else if (logsTag.contentEquals("payment_first")) {
            return configItem.getSupport().getPaymentSanta();
        }
        else if (logsTag.contentEquals("payment_second")) {
            return configItem.getSupport().getPaymentIvin();
        }

        return null;
    }

    /**
     * Resolves the four QR image URLs through getUrlByDefaultDomain, each with its own static
     * fallback, and hands the non-empty ones to the image manager in one batch.
     */
    public void loadSupportImages() {
        ArrayList<String> imagesUrls = new ArrayList<>();

        String supportUrl = getUrlByDefaultDomain("https://api.player-service.example/app/support.png", "support_qr");
        if (!Utils.isEmpty(supportUrl)) {
            imagesUrls.add(supportUrl);
        }

        String lkUrl = getUrlByDefaultDomain("https://api.player-service.example/app/lk.png", "lk_qr");
        if (!Utils.isEmpty(lkUrl)) {
            imagesUrls.add(lkUrl);
        }

        String paymentFirstUrl = getUrlByDefaultDomain("https://api.player-service.example/app/payment_first.png", "payment_first_qr");
        if (!Utils.isEmpty(paymentFirstUrl)) {
            imagesUrls.add(paymentFirstUrl);
        }

        String paymentSecondUrl = getUrlByDefaultDomain("https://api.player-service.example/app/payment_second.png", "payment_second_qr");
        if (!Utils.isEmpty(paymentSecondUrl)) {
            imagesUrls.add(paymentSecondUrl);
        }

        Project.getProject().getImageManager().downloadImages(imagesUrls, 160, false);
    }


    // -------- OTT ID --------

    private String getOttId() {
        // Reads the preference only while the cache is empty, so a value set by getUrls or an
        // earlier read is reused.
        if (Utils.isEmpty(ottId)) {
            ottId = Utils.getStringPref("ott_id");
        }
        return ottId;
    }

    public void clearOttId() {
        // Empties the cache so the next getOttId call rereads the "ott_id" preference.
        ottId = "";
    }

}
