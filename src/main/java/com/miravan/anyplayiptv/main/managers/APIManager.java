/*
 * Connects the server layer to the local database for an IPTV client. The request methods start a
 * call through the project's server manager and report back through one of the nested callback
 * interfaces, passing either a result or an exception. The account check and the config fetch hand
 * the reply to the caller. The channel fetch parses a playlist stream and stores the channels it
 * finds. User settings move in both directions: the get* exporters turn database tables into JSON
 * arrays for the upload in saveUserSettings, and the save* loaders wipe and refill those tables
 * from a downloaded reply. Both settings calls walk a list of candidate URLs, move to the next one
 * after a failed attempt, and remember the domain of the URL that worked.
 */
package com.miravan.anyplayiptv.main.managers;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.XmlTvParser;
import com.miravan.anyplayiptv.main.dto.ConfigItem;
import com.miravan.anyplayiptv.main.dto.IdNameItem;
import com.miravan.anyplayiptv.main.dto.IntIntItem;
import com.miravan.anyplayiptv.main.dto.PasswordItem;
import com.miravan.anyplayiptv.main.dto.RecentChannelItem;
import com.miravan.anyplayiptv.main.dto.RecentFilmItem;
import com.miravan.anyplayiptv.main.dto.StringIntItem;
import com.miravan.anyplayiptv.main.dto.StringStringItem;
import com.miravan.anyplayiptv.main.exceptions.ServerException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * There are no instance fields. Every method reaches the server, database, config manager and
 * database handle through Project.getProject(), so all calls share that singleton's state.
 */
public class APIManager {
    public static final String N = "API";
    public interface IResultUIDone {
        void done (final Exception ex);
    }
    /**
     * In every call made here, exactly one argument is non-null. Success passes the reply as text
     * with a null exception, and failure passes a null result with the cause.
     */
    public interface IResultUIStringDone {
        void done (final String result, final Exception ex);
    }
    /**
     * Used by checkOttId. On success it passes a three-element list with a null exception; on any
     * failure it passes null with the cause.
     */
    public interface IResultUIListStringDone {
        void done (final List<String> results, final Exception ex);
    }
    public interface IResultUIIntDone {
        void done (final int result, final Exception ex);
    }
    /**
     * Used by getChannels. It gets true with a null exception only after channels were saved, and
     * false with the cause otherwise.
     */
    public interface IResultUIBooleanDone {
        void done (final boolean result, final Exception ex);
    }
    public interface IResultUIConfigItemDone {
        void done (final ConfigItem config, final Exception ex);
    }


    /**
     * Sends the ott id through the server manager and, on a JSON reply, reads comment, expires,
     * is_dealer, server and status. Each falls back to an empty string, false or 0 when its key is
     * missing or JSON null. The dealer flag and the expiry are written as settings, and the caller
     * receives only [comment, server, status]. Exceptions thrown while starting the request are
     * caught at the end and passed to done, so the callback is the only error channel.
     */
    public void checkOttId(final String ottId, final IResultUIListStringDone done) {
        try {
            Project.getProject().getServerManager().runRequest(ottId, (context, code, object, ex) -> {
                // A transport or server error takes priority, and the reply body is not inspected
                // at all.
                if (ex != null) {
                    L.log("API", "checkOttId(): Error! : ex = " + ex.getMessage(), "OttId", 4);
                    done.done(null, ex);
                } else if (object == null) {
                    L.log("API", "checkOttId(): Error! :" +
                            " object = null : code = " + code + " : -> return", "OttId", 4);
                    done.done(null, new ServerException(code, "No object"));
                } else {
                    try {
                        L.log("API", "checkOttId(): End :" +
                                " object = " + object + " : code = " + code, "OttId", 2);
                        String response;
                        // The isNull check sends a key that is present but set to JSON null to the
                        // default, instead of reading it as a string.
                        if (object != null && object.has("comment") && !object.isNull("comment")) {
                            response = object.getString("comment");
                        } else response = "";

                        String expires;
                        if (object != null && object.has("expires") && !object.isNull("expires")) {
                            expires = object.getString("expires");
                        } else expires = "";

                        boolean isDealer;
                        // If is_dealer holds something getBoolean cannot read, the JSONException
                        // lands in the catch below. The reply is then reported as failed before
                        // either setting is written.
                        if (object != null && object.has("is_dealer") && !object.isNull("is_dealer")) {
                            isDealer = object.getBoolean("is_dealer");
                        } else isDealer = false;

                        String mainServer;
                        if (object != null && object.has("server") && !object.isNull("server")) {
                            mainServer = object.getString("server");
                        } else mainServer = "";

                        int status;
                        if (object != null && object.has("status") && !object.isNull("status")) {
                            // Example: a reply without status gives 0 here, and the caller
                            // receives it as the string "0" at index 2.
                            status = object.getInt("status");
                        } else status = 0;


                        // The flag is stored as the text "true" or "false". The expiry is stored
                        // even when empty, which overwrites any earlier value.
                        Project.getProject().getDBManager().setSettingsValue("is_dealer", String.valueOf(isDealer));
                        Project.getProject().getDBManager().setSettingsValue("subscription_expires", expires);

                        // Callers read entries by position, so this order is the contract: 0 is
                        // comment, 1 is server, 2 is status as text.
                        List<String> result = new ArrayList<>();
                        result.add(response); //0
                        result.add(mainServer); //1
                        result.add(String.valueOf(status)); //2

                        done.done(result, null);
                    } catch (JSONException jEx) {
                        L.log("API", "checkOttId(): Error! : jEx = " + jEx.getMessage() +
                                " : code = " + code + " : -> return", "OttId", 4);
                        done.done(null, jEx);
                    }
                }
            });
        } catch (Exception ex) {
            // Catches failures raised while starting the request, such as an exception from the
            // project or server manager lookup, so the callback still fires.
            L.log("API", "checkOttId(): Error! : Exception : ex = " + ex.getMessage() +
                    " : -> return", "OttId", 4);
            done.done(null, ex);
        }
    }
    /**
     * Fetches config with the given user agent and request and returns the raw JSON reply as text;
     * parsing is left to the caller. Error handling follows checkOttId: a reported exception
     * first, then a missing body as a ServerException with the response code.
     */
    public void getConfig(final String userAgent, final String request, final IResultUIStringDone done) {
        try {
            Project.getProject().getServerManager().runRequestConfig(userAgent, request, (context, code, object, ex) -> {
                if (ex != null) {
                    L.log("API", "getConfig(): Error! : ex = " + ex.getMessage(), "Config", 4);
                    done.done(null, ex);
                } else if (object == null) {
                    L.log("API", "getConfig(): Error! :" +
                            " object = null : code = " + code + " : -> return", "Config", 4);
                    done.done(null, new ServerException(code, "No object"));
                } else {
                    done.done(object.toString(), null);
                }
            });
        } catch (Exception ex) {
            L.log("API", "getConfig(): Error! : Exception : ex = " + ex.getMessage() +
                    " : -> return", "Config", 4);
            done.done(null, ex);
        }
    }
    /**
     * Downloads the playlist through parseHLS2 and parses the returned stream with XmlTvParser
     * into a channel list. It saves that list and reports true only when at least one channel was
     * stored.
     */
    public void getChannels(final int tryNum, final String request, final IResultUIBooleanDone done) {
        try {
                final int index = tryNum;

                L.log("API", "getChannels(): Start :" +
                                " index = " + index + " : PLAYLIST : url = " + request, "Channels", 2);
                // The application context comes from IPTVApplication, not from the caller.
                Project.getProject().getServerManager().parseHLS2(IPTVApplication.getAppContext(), request, (context, stream, filmsMapJson, error) -> {
                    if (error != null) {
                        L.log("API", "getChannels(): Error! : ex = " + error.getMessage(), "Channels", 4);
                        done.done(false, error);
                    } else if (stream == null) {
                        L.log("API", "getChannels(): Error! :" +
                                        " stream = null", "Channels", 4);
                        done.done(false, new ServerException(404, "Stream not found"));
                    } else {
                        try {
                            L.log("API", "getChannels(): End :" +
                                    " -> XmlTvParser.getChannelsListFromStream(stream)", "Channels", 2);
                            final List channelItems = XmlTvParser.getChannelsListFromStream(stream);
                            // An empty list counts as failure. saveChannels is not called in that
                            // case, so the channels already stored stay as they were.
                            if (channelItems.isEmpty()) {
                                L.log("API", "getChannels(): XmlTvParser.getChannelsListFromStream(stream): Error! :" +
                                                " list size = 0", "Channels", 4);
                                done.done(false, new Exception("list size = 0"));
                            } else {
                                L.log("API", "getChannels(): -> saveChannels() :" +
                                        " list size = " + channelItems.size(), "Channels", 2);
                                Project.getProject().getDBManager().saveChannels(channelItems, true);
                                done.done(true, null);
                            }
                        } catch (IOException ex) {
                            L.log("API", "getChannels(): Error! : ioEx = " + ex, "Channels", 4);
                            done.done(false, ex);
                        }
                    }
                });

        } catch (Exception ex) {
            L.log("API", "getChannels(): Error! : Exception = " + ex, "Channels", 4);
            done.done(false, ex);
        }
    }

    /**
     * Asks the config manager for candidate download URLs. It passes the settings key under which
     * a successful call stores its domain, a default URL and a label. A null or empty list fails
     * at once with code 1 and the text urls = null, instead of the NO INTERNET result that ends a
     * retry walk.
     */
    public void getUserSettings(final IResultUIStringDone done) {
        final List<String> urls = Project.getProject().getConfigManager().getUrls("user_settings_get_domain_current", "https://settings.example/api/android/get_user_settings/{ottId}", "User Settings Get");

        if (urls == null || urls.isEmpty()) {
            L.log("API", "getUserSettings(): Error! : urls size = 0" +
                            " : -> return", "User Settings", 4);

            done.done(null, new ServerException(1, "urls = null"));
        } else getUserSettings(urls, 0, done);
    }
    /**
     * Tries urls[index]. On any failure other than 404 or 403 it pauses through Utils.sleepForAPI
     * and recurses with index + 1. Example with three URLs: attempts 0, 1 and 2 each time out, and
     * the call with index 3 equals urls.size() and reports NO INTERNET with code 1. A 404 or 403
     * message, a missing body or a parse error ends the walk at once without trying further URLs.
     */
    public void getUserSettings(final List<String> urls, final int index, final IResultUIStringDone done) {
        // index == size is the normal end of the retry chain. The index starts at 0 and only grows
        // by one per attempt, so it cannot pass the size.
        if (urls == null || urls.isEmpty() || index == urls.size()) {
            L.log("API", "getUserSettings(): Error! : index = list size = " + index +
                            " : -> NO INTERNET", "User Settings", 4);

            done.done(null, new ServerException(1, "NO INTERNET"));
        } else {
            try {
                final String url = urls.get(index);

                L.log("API", "getUserSettings(): Start :" +
                        " index = " + index + " : USER SETTINGS GET : url = " + url, "User Settings");
                Project.getProject().getServerManager().connectSettings(url, new JSONObject(), "GET",
                        (context, code, object, ex) -> {
                            if (ex != null) {
                                String exceptionStr = ex.getMessage();
                                // A null message becomes an empty string, so the contentEquals
                                // checks below cannot throw.
                                if (exceptionStr == null || Utils.isEmpty(exceptionStr))
                                    exceptionStr = "";

                                // These exact, case-sensitive message texts are taken as final
                                // answers from the server. No other URL is tried, and the reply
                                // code is kept in the ServerException.
                                if (exceptionStr.contentEquals("404 NOT FOUND")) {
                                    done.done(null, new ServerException(code, "404 NOT FOUND"));
                                } else if (exceptionStr.contentEquals("403 ACCESS ERROR")) {
                                    done.done(null, new ServerException(code, "403 ACCESS ERROR"));
                                } else {
                                    L.log("API", "getUserSettings(): Error! :" +
                                            " ex = " + ex.getMessage() + " : " + index + " -> " +
                                            (index + 1) + " : -> getUserSettings()", "User Settings", 4);

                                    // retry with the next url
                                    Utils.sleepForAPI("getUserSettings()");
                                    // The same done callback is passed down the chain, so the
                                    // caller hears once, from whichever attempt ends it.
                                    getUserSettings(urls, index + 1, done);
                                }
                            } else if (object == null) {
                                L.log("API", "getUserSettings(): Error! :" +
                                        " object = null : code = " + code + " : -> return", "User Settings", 4);
                                done.done(null, new ServerException(code, "No object"));
                            } else {
                                try {
                                    // Each loader clears and refills its table only when its key
                                    // holds a non-empty array, so a section that is absent or
                                    // empty in the reply leaves local data untouched. A
                                    // JSONException in a later loader leaves the earlier tables
                                    // already replaced. The failing table may also be left cleared
                                    // and only partly refilled.
                                    saveSettings(object);
                                    saveFavoritesSettings(object);
                                    savePasswordsSettings(object);
                                    saveGroupsShowSettings(object);
                                    saveGroupsNumSettings(object);
                                    saveChannelsShowSettings(object);
                                    saveChannelsNumSettings(object);

                                    // Stored after saveSettings has cleared and refilled the
                                    // settings rows, so that reload does not wipe the remembered
                                    // domain.
                                    Project.getProject().getDBManager().setSettingsValue("user_settings_get_domain_current", Utils.getDomainFromUrl(url));

                                    // The caller gets the whole reply as text after all seven
                                    // tables have been applied.
                                    done.done(object.toString(), null);
                                } catch (JSONException jEx) {
                                    L.log("API", "getUserSettings(): Error! : jEx = " + jEx.getMessage() +
                                            " : code = " + code + " : -> return", "User Settings", 4);
                                    done.done(null, jEx);
                                }
                            }
                        });
            } catch (Exception ex) {
                L.log("API", "getUserSettings(): Error! : Exception : ex = " + ex.getMessage() +
                        " : -> return", "User Settings", 4);

                done.done(null, ex);
            }
        }
    }
    /**
     * Exports the Settings table as an array of {name, value} objects for upload. It returns null,
     * not an empty array, when the table has no rows, so saveUserSettings can leave the key out.
     * If every row is one of the excluded names, the result is an empty array rather than null.
     */
    public JSONArray getSettings() {
        JSONArray array = null;
        final List<StringStringItem> items = Project.getProject().getDBManager().getSettingsTableData();
        if (!items.isEmpty()) {
            array = new JSONArray();
            for (final StringStringItem item : items) {
                final JSONObject object = new JSONObject();
                try {
                    final String name = item.getS1();

                    // The stop mark is this device's own state (MainActivity.onStop): synced to
                    // another start, it would send the first channel back to Home.
                    if (name.contentEquals("support_qr_loaded") ||
                        name.contentEquals("strange_video_bug_flag") ||
                        name.contentEquals("app_version") ||
                        name.contentEquals("app_version_new") ||
                        name.contentEquals("app_version_actual")) {
                        // continue also skips array.put, so an excluded row leaves no empty object
                        // in the array.
                        continue;
                    }

                    object.put("name", name);
                    object.put("value", item.getS2());
                } catch (JSONException ignored) {
                }

                // If put threw above, the row is still added with whatever fields were set before
                // the exception.
                array.put(object);
            }
        }

        return array;
    }
    /**
     * Replaces the Settings table with the downloaded name/value pairs using hand-built INSERT
     * statements. A missing or empty array leaves the table as it is, so a reply cannot wipe
     * settings by sending []. An entry without name or value makes getString throw after
     * clearSettings has run.
     */
    public void saveSettings(final JSONObject jo) throws JSONException {
        if (jo != null && jo.has("settings") && !jo.isNull("settings")) {
            final JSONArray ja = jo.getJSONArray("settings");
            if (ja.length() != 0) {
                Project.getProject().getDBManager().clearSettings();

                final int size = ja.length();
                L.log("API", "saveSettings(): objects size = " + size, "User Settings", 2);
                for (int i = 0; i < size; ++i) {
                    final JSONObject object = ja.getJSONObject(i);
                    // Both values are quoted through gvdbrs. Example: the name a"b becomes "a""b"
                    // inside the statement.
                    final String sql = "INSERT INTO Settings (name, value) VALUES (" +
                            gvdbrs(object.getString("name")) + ", " +
                            gvdbrs(object.getString("value")) + ");";
                    Project.getProject().getDatabase().executeSQL(sql);
                }
            }
        }
    }
    /**
     * Exports favourites as {channel_id, channel_name} objects, returning null when there are none
     * so the upload omits the key.
     */
    public JSONArray getFavoritesSettings() {
        JSONArray array = null;
        final List<IdNameItem> items = Project.getProject().getDBManager().getFavorites();
        if (!items.isEmpty()) {
            array = new JSONArray();
            for (final IdNameItem item : items) {
                final JSONObject object = new JSONObject();
                try {
                    object.put("channel_id", item.getId());
                    object.put("channel_name", item.getName());
                } catch (JSONException ignored) {
                }

                array.put(object);
            }
        }

        return array;
    }
    /**
     * channel_id is inserted as a bare integer, and channel_name is quoted through gvdbrs. An id
     * that getInt cannot read throws after the table has already been cleared.
     */
    public void saveFavoritesSettings(final JSONObject jo) throws JSONException {
        if (jo != null && jo.has("favorites") && !jo.isNull("favorites")) {
            final JSONArray ja = jo.getJSONArray("favorites");
            if (ja.length() != 0) {
                Project.getProject().getDBManager().clearFavorites();

                final int size = ja.length();
                for (int i = 0; i < size; ++i) {
                    final JSONObject object = ja.getJSONObject(i);
                    final String sql = "INSERT INTO Favorites (channel_id, channel_name) VALUES (" +
                            object.getInt("channel_id") + ", " +
                            gvdbrs(object.getString("channel_name")) + ");";
                    Project.getProject().getDatabase().executeSQL(sql);
                }
            }
        }
    }
    /**
     * Exports each password row with its channel, group, password and dt_ms, returning null for an
     * empty table.
     */
    public JSONArray getPasswordsSettings() {
        JSONArray array = null;
        final List<PasswordItem> items = Project.getProject().getDBManager().getPasswordsTableData();
        if (!items.isEmpty()) {
            array = new JSONArray();
            for (final PasswordItem item : items) {
                final JSONObject object = new JSONObject();
                try {
                    object.put("channel_id", item.getChannelId());
                    object.put("channel_name", item.getChannelName());
                    object.put("group_name", item.getGroupName());
                    object.put("password", item.getPassword());
                    object.put("dt_ms", item.getDtMs());
                } catch (JSONException ignored) {
                }

                array.put(object);
            }
        }

        return array;
    }
    /**
     * dt_ms is read with getLong, so millisecond timestamps larger than an int are inserted in
     * full. The id is an int, and the three text fields are quoted through gvdbrs.
     */
    public void savePasswordsSettings(final JSONObject jo) throws JSONException {
        if (jo != null && jo.has("passwords") && !jo.isNull("passwords")) {
            final JSONArray ja = jo.getJSONArray("passwords");
            if (ja.length() != 0) {
                Project.getProject().getDBManager().clearPasswords();

                final int size = ja.length();
                for (int i = 0; i < size; ++i) {
                    final JSONObject object = ja.getJSONObject(i);
                    final String sql = "INSERT INTO Passwords (channel_id, channel_name," +
                            " group_name, password, dt_ms) VALUES (" +
                            object.getInt("channel_id") + ", " +
                            gvdbrs(object.getString("channel_name")) + ", " +
                            gvdbrs(object.getString("group_name")) + ", " +
                            gvdbrs(object.getString("password")) + ", " +
                            object.getLong("dt_ms") + ");";
                    Project.getProject().getDatabase().executeSQL(sql);
                }
            }
        }
    }
    /**
     * Maps each StringIntItem's string to title and its int to show; an empty table gives null.
     */
    public JSONArray getGroupsShowSettings() {
        JSONArray array = null;
        final List<StringIntItem> items = Project.getProject().getDBManager().getGroupsShow();
        if (!items.isEmpty()) {
            array = new JSONArray();
            for (final StringIntItem item : items) {
                final JSONObject object = new JSONObject();
                try {
                    object.put("title", item.getS());
                    object.put("show", item.getI());
                } catch (JSONException ignored) {
                }

                array.put(object);
            }
        }

        return array;
    }
    /**
     * Unlike the settings, favourites and passwords loaders, these rows go through
     * DBManager.saveNewGroupShow instead of hand-built SQL. The table is emptied with clearTable
     * by name.
     */
    public void saveGroupsShowSettings(final JSONObject jo) throws JSONException {
        if (jo != null && jo.has("groups_show") && !jo.isNull("groups_show")) {
            final JSONArray ja = jo.getJSONArray("groups_show");
            if (ja.length() != 0) {
                Project.getProject().getDBManager().clearTable("GroupsShow");

                final int size = ja.length();
                for (int i = 0; i < size; ++i) {
                    final JSONObject object = ja.getJSONObject(i);
                    final String title = object.getString("title");
                    final int show = object.getInt("show");
                    Project.getProject().getDBManager().saveNewGroupShow(title, show);
                }
            }
        }
    }
    /**
     * Same shape as the group visibility export, with the int sent as num.
     */
    public JSONArray getGroupsNumSettings() {
        JSONArray array = null;
        final List<StringIntItem> items = Project.getProject().getDBManager().getGroupsNum();
        if (!items.isEmpty()) {
            array = new JSONArray();
            for (final StringIntItem item : items) {
                final JSONObject object = new JSONObject();
                try {
                    object.put("title", item.getS());
                    object.put("num", item.getI());
                } catch (JSONException ignored) {
                }

                array.put(object);
            }
        }

        return array;
    }
    /**
     * Clears GroupsNum only when the array has entries, then stores each title with its num
     * through saveNewGroupNum.
     */
    public void saveGroupsNumSettings(final JSONObject jo) throws JSONException {
        if (jo != null && jo.has("groups_num") && !jo.isNull("groups_num")) {
            final JSONArray ja = jo.getJSONArray("groups_num");
            if (ja.length() != 0) {
                Project.getProject().getDBManager().clearTable("GroupsNum");

                final int size = ja.length();
                for (int i = 0; i < size; ++i) {
                    final JSONObject object = ja.getJSONObject(i);
                    final String title = object.getString("title");
                    final int num = object.getInt("num");
                    Project.getProject().getDBManager().saveNewGroupNum(title, num);
                }
            }
        }
    }
    /**
     * Maps each IntIntItem's first int to id and its second to show; null when there are no rows.
     */
    public JSONArray getChannelsShowSettings() {
        JSONArray array = null;
        final List<IntIntItem> items = Project.getProject().getDBManager().getChannelsShow();
        if (!items.isEmpty()) {
            array = new JSONArray();
            for (final IntIntItem item : items) {
                final JSONObject object = new JSONObject();
                try {
                    object.put("id", item.getI1());
                    object.put("show", item.getI2());
                } catch (JSONException ignored) {
                }

                array.put(object);
            }
        }

        return array;
    }
    /**
     * Both fields are read with getInt. A value that cannot be read as an int throws after
     * ChannelsShow has been cleared, leaving it partly refilled.
     */
    public void saveChannelsShowSettings(final JSONObject jo) throws JSONException {
        if (jo != null && jo.has("channels_show") && !jo.isNull("channels_show")) {
            final JSONArray ja = jo.getJSONArray("channels_show");
            if (ja.length() != 0) {
                Project.getProject().getDBManager().clearTable("ChannelsShow");

                final int size = ja.length();
                for (int i = 0; i < size; ++i) {
                    final JSONObject object = ja.getJSONObject(i);
                    final int id = object.getInt("id");
                    final int show = object.getInt("show");
                    Project.getProject().getDBManager().saveNewChannelShow(id, show);
                }
            }
        }
    }
    /**
     * Same shape as the channel visibility export, with the second int sent as num.
     */
    public JSONArray getChannelsNumSettings() {
        JSONArray array = null;
        final List<IntIntItem> items = Project.getProject().getDBManager().getChannelsNum();
        if (!items.isEmpty()) {
            array = new JSONArray();
            for (final IntIntItem item : items) {
                final JSONObject object = new JSONObject();
                try {
                    object.put("id", item.getI1());
                    object.put("num", item.getI2());
                } catch (JSONException ignored) {
                }

                array.put(object);
            }
        }

        return array;
    }
    /**
     * Clears ChannelsNum only for a non-empty array, then stores each id with its num through
     * saveNewChannelNum.
     */
    public void saveChannelsNumSettings(final JSONObject jo) throws JSONException {
        if (jo != null && jo.has("channels_num") && !jo.isNull("channels_num")) {
            final JSONArray ja = jo.getJSONArray("channels_num");
            if (ja.length() != 0) {
                Project.getProject().getDBManager().clearTable("ChannelsNum");

                final int size = ja.length();
                for (int i = 0; i < size; ++i) {
                    final JSONObject object = ja.getJSONObject(i);
                    final int id = object.getInt("id");
                    final int num = object.getInt("num");
                    Project.getProject().getDBManager().saveNewChannelNum(id, num);
                }
            }
        }
    }
    /**
     * Exports recent channels as {id, title, dt_ms} objects, returning null when the list is
     * empty.
     */
    public JSONArray getRecentChannelsSettings() {
        JSONArray array = null;
        final List<RecentChannelItem> items = Project.getProject().getDBManager().getRecentChannels();
        if (!items.isEmpty()) {
            array = new JSONArray();
            for (final RecentChannelItem item : items) {
                final JSONObject object = new JSONObject();
                try {
                    object.put("id", item.getId());
                    object.put("title", item.getTitle());
                    object.put("dt_ms", item.getDtMs());
                } catch (JSONException ignored) {
                }

                array.put(object);
            }
        }

        return array;
    }
    /**
     * Replaces RecentChannels with the downloaded entries using hand-built SQL. The title is
     * quoted through gvdbrs and dt_ms is read as a long. The log line includes the whole incoming
     * object, not just this section.
     */
    public void saveRecentChannels(final JSONObject jo) throws JSONException {
        if (jo != null && jo.has("recent_channels") && !jo.isNull("recent_channels")) {
            final JSONArray ja = jo.getJSONArray("recent_channels");
            if (ja.length() != 0) {
                Project.getProject().getDBManager().clearRecentChannels();

                final int size = ja.length();
                L.log("API", "saveRecentChannels(): objects size = " + size +
                        " : object = " + jo, "User Settings", 2);
                for (int i = 0; i < size; ++i) {
                    final JSONObject object = ja.getJSONObject(i);
                    final String sql = "INSERT INTO RecentChannels (id, title, dt_ms) VALUES (" +
                            object.getInt("id") + ", " +
                            gvdbrs(object.getString("title")) + ", " +
                            object.getLong("dt_ms") + ");";
                    Project.getProject().getDatabase().executeSQL(sql);
                }
            }
        }
    }
    /**
     * Passes null to getRecentItems and exports every returned film with its playback fields,
     * returning null when nothing comes back.
     */
    public JSONArray getRecentFilmsSettings() {
        JSONArray array = null;
        final List<RecentFilmItem> items = Project.getProject().getDBManager().getRecentItems(null);
        if (!items.isEmpty()) {
            array = new JSONArray();
            for (final RecentFilmItem item : items) {
                final JSONObject object = new JSONObject();
                try {
                    object.put("id", item.getId());
                    object.put("title", item.getTitle());
                    object.put("url", item.getUrl());
                    object.put("poster", item.getPoster());
                    object.put("stream_url", item.getStreamUrl());
                    object.put("length", item.getLength());
                    object.put("season_num", item.getSeasonNum());
                    object.put("episode_num", item.getEpisodeNum());
                    object.put("duration", item.getDuration());
                    object.put("progress", item.getProgress());
                    // The boolean is sent as 1 or 0, the integer form that saveRecentFilms reads
                    // back with getInt.
                    object.put("viewed", (item.getViewed())? 1 : 0);
                    object.put("updated_at", item.getUpdatedAt());
                    object.put("age", item.getAge());
                    object.put("locale", item.getLocale());
                } catch (JSONException ignored) {
                }

                array.put(object);
            }
        }

        return array;
    }
    /**
     * Reads id, season_num, episode_num and viewed as ints, duration and updated_at as longs,
     * progress as a double, and the remaining keys as strings. Any key missing from an entry
     * throws JSONException after clearRecents has run. Like the other loaders, it does nothing for
     * a missing or empty array.
     */
    public void saveRecentFilms(final JSONObject jo) throws JSONException {
        if (jo != null && jo.has("recent_films") && !jo.isNull("recent_films")) {
            final JSONArray ja = jo.getJSONArray("recent_films");
            if (ja.length() != 0) {
                Project.getProject().getDBManager().clearRecents();

                final int size = ja.length();
                L.log("API", "saveRecentFilms(): objects size = " + size +
                        " : object = " + jo, "User Settings", 2);
                for (int i = 0; i < size; ++i) {
                    final JSONObject object = ja.getJSONObject(i);
                    final String sql = "INSERT INTO RecentFilms (id, " +
                            "title, " +
                            "url, " +
                            "poster, " +
                            "stream_url, " +
                            "length, " +
                            "season, " +
                            "season_num, " +
                            "episode, " +
                            "episode_num, " +
                            "dt_ms, " +
                            "duration, " +
                            "viewed, " +
                            "updated_at) VALUES (" +
                            object.getInt("id") + ", " +
                            gvdbrs(object.getString("title")) + ", " +
                            gvdbrs(object.getString("url")) + ", " +
                            gvdbrs(object.getString("poster")) + ", " +
                            gvdbrs(object.getString("stream_url")) + ", " +
                            gvdbrs(object.getString("length")) + ", " +
                            object.getInt("season_num") + ", " +
                            object.getInt("episode_num") + ", " +
                            object.getLong("duration") + ", " +
                            object.getDouble("progress") + ", " +
                            object.getInt("viewed") + ", " +
                            object.getLong("updated_at") + ", " +
                            gvdbrs(object.getString("age")) + ", " +
                            gvdbrs(object.getString("locale")) + ");";
                    Project.getProject().getDatabase().executeSQL(sql);
                }
            }
        }
    }
    /**
     * Requires a stored ott_id preference before anything is sent; without one it fails with code
     * 1. It then fetches candidate upload URLs the same way getUserSettings does, and fails with
     * urls = null when the list is empty.
     */
    public void saveUserSettings(final IResultUIStringDone done) {
        String ottId = Utils.getStringPref("ott_id");
        if (Utils.isEmpty(ottId)) {
            L.log("API", "saveUserSettings(): Error! : ottId = null" +
                    " : -> return", "User Settings", 4);

            done.done(null, new ServerException(1, "ottId = null"));
        } else {
            final List<String> urls = Project.getProject().getConfigManager().getUrls("user_settings_set_domain_current", "https://settings.example/api/android/set_user_settings/{ottId}", "User Settings Set");

            if (urls == null || urls.isEmpty()) {
                L.log("API", "saveUserSettings(): Error! : urls size = 0" +
                        " : -> return", "User Settings", 4);

                done.done(null, new ServerException(1, "urls = null"));
            } else saveUserSettings(urls, 0, done);
        }
    }
    /**
     * Builds the upload body from seven exports, settings through channel numbers, and leaves out
     * each key whose export returned null. The body is rebuilt on every attempt, so a retry sends
     * the current data. Unlike the download, every exception reported by the server moves on to
     * the next URL, 404 and 403 included. The chain ends with NO INTERNET once index reaches
     * urls.size().
     */
    public void saveUserSettings(final List<String> urls, final int index, final IResultUIStringDone done) {
        if (urls == null || urls.isEmpty() || index == urls.size()) {
            L.log("API", "saveUserSettings(): Error! : index = list size = " + index +
                            " : -> NO INTERNET", "User Settings", 4);

            done.done(null, new ServerException(1, "NO INTERNET"));
        } else {
            try {
                final JSONObject params = new JSONObject();
                // A null export means an empty table. When these settings later come back through
                // getUserSettings, the missing key makes that loader leave its table unchanged.
                final JSONArray settings = getSettings();
                if (settings != null)
                    params.put("settings", settings);

                final JSONArray favorites = getFavoritesSettings();
                if (favorites != null)
                    params.put("favorites", favorites);

                final JSONArray passwords = getPasswordsSettings();
                if (passwords != null)
                    params.put("passwords", passwords);

                final JSONArray groups_show = getGroupsShowSettings();
                if (groups_show != null)
                    params.put("groups_show", groups_show);

                final JSONArray groups_num = getGroupsNumSettings();
                if (groups_num != null)
                    params.put("groups_num", groups_num);

                final JSONArray channels_show = getChannelsShowSettings();
                if (channels_show != null)
                    params.put("channels_show", channels_show);

                final JSONArray channels_num = getChannelsNumSettings();
                if (channels_num != null)
                    params.put("channels_num", channels_num);

                // An exception anywhere in this try block, including while building the body
                // above, lands in the catch below and ends the chain without trying further URLs.
                final String url = urls.get(index);

                L.log("API", "saveUserSettings(): Start :" +
                        " index = " + index + " : USER SETTINGS SET : url = " + url, "User Settings");
                Project.getProject().getServerManager().connectSettings(url, params, "POST",
                        (context, code, object, ex) -> {
                            if (ex != null) {
                                String exceptionStr = ex.getMessage();
                                    L.log("API", "saveUserSettings(): Error! :" +
                                            " ex = " + exceptionStr + " : " + index + " -> " +
                                            (index + 1) + " : -> saveUserSettings()", "User Settings", 4);

                                    // retry with the next url
                                    Utils.sleepForAPI("saveUserSettings()");
                                    // The retry uses the same urls and done and rebuilds the body
                                    // from the database.
                                    saveUserSettings(urls, index + 1, done);
                            } else if (object == null) {
                                L.log("API", "saveUserSettings(): Error! :" +
                                        " object = null : code = " + code + " : -> return", "User Settings", 4);

                                // A reply with no body ends the chain instead of trying the next
                                // URL, and the response code is kept in the ServerException.
                                done.done(null, new ServerException(code,"No object"));
                            } else {
                                L.log("API", "saveUserSettings(): DONE :" +
                                        " object = " + object, "User Settings", 2);

                                // The domain of the URL that accepted the upload is stored under
                                // the key given to getUrls for uploads.
                                Project.getProject().getDBManager().setSettingsValue("user_settings_set_domain_current", Utils.getDomainFromUrl(url));
                                done.done(object.toString(), null);
                            }
                        });
            } catch (Exception ex) {
                // Failures thrown before the request starts end the chain here, with the exception
                // passed straight to done.
                L.log("API", "saveUserSettings(): Error! : Exception : ex = " + ex.getMessage() +
                        " : -> return", "User Settings", 4);
                done.done(null, ex);
            }
        }
    }

    // Wraps a value in double quotes for an SQL statement; null stays null
    protected String gvdbrs(final String str) {
        // Embedded double quotes are doubled, which is SQL's escape inside a quoted token. For
        // null, the callers' string concatenation writes the bare word null into the statement,
        // which SQL reads as NULL.
        return str != null ? "\"" + str.replace("\"", "\"\"") + "\"" : null;
    }
}
