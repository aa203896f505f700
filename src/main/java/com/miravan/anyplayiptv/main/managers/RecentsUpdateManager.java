/*
 * Refreshes stored recent films and serials in the app language and calls runAfterRecentsUpdate
 * once every refresh is done. One shared instance keeps the locale, the item list, the callback
 * and a list of URLs still loading, and each getRecentsData call replaces all four. Each item
 * whose locale differs adds its URL to the list and starts a load. Each finished load, whether it
 * succeeded or failed, removes one copy of its URL, and the call that empties the list fires the
 * callback.
 */
package com.miravan.anyplayiptv.main.managers;

import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.RecentFilmItem;
import com.miravan.anyplayiptv.main.managers.library.objects.Item;

import java.util.ArrayList;
import java.util.List;

public class RecentsUpdateManager {
    private static final String TAG = "RecentsUpdate";

    private static RecentsUpdateManager self;

    String locale;
    List<RecentFilmItem> recentItems;
    RecentsUpdateCallback callback;

    /**
     * Pending URLs, plus one null placeholder while items are being queued. List.remove drops one
     * copy, so two items with the same URL need two completions.
     */
    List<String> recentsLoadingList;

    public static RecentsUpdateManager shared() {
        if (self == null) {
            self = new RecentsUpdateManager();
        }

        return self;
    }

    public void getRecentsData(List<RecentFilmItem> recentItems, RecentsUpdateCallback callback) {
        this.callback = callback;
        locale = Project.getProject().getDBManager().getSettingsValue("app_language");
        recentsLoadingList = new ArrayList<>();
        boolean updateRecentsLocale = false;

        // With no list passed in, items come from the database and any item already in the current
        // locale is skipped. A list passed in is reloaded item by item, whatever its locale.
        if (recentItems == null) {
            this.recentItems = Project.getProject().getDBManager().getRecentItems(null);

            updateRecentsLocale = true;
        } else {
            this.recentItems = recentItems;
        }

        // With no items the callback fires at once and the loading list stays empty.
        if (this.recentItems.isEmpty()) {
            callback.runAfterRecentsUpdate();
            return;
        }

        L.log(TAG, "getRecentsData(): * : recentItems size = " + this.recentItems.size(), true, true, "Library");

        // Held until every item has been handled, so the callback cannot fire part way through.
        recentsLoadingList.add(null);
        for (RecentFilmItem item : this.recentItems) {
            updateRecent(item, updateRecentsLocale);
        }
        // Removes the placeholder. Example: three items, one already in the locale, give [null,
        // u1, u2]. If both loads finish first, this call empties the list and fires the callback.
        // If they are still pending, the last of them fires it. If every item was skipped, [null]
        // becomes empty here.
        updateRecentsLoadingList(null, null);
    }

    /**
     * Synchronized with updateRecentsLoadingList so that adding a URL and removing one do not
     * interleave.
     */
    private synchronized void updateRecent(RecentFilmItem item, boolean isLoad) {
        if (item == null) {
            L.log(TAG, "updateRecentLocale(): * : Error! : item = null : -> return", true, true, "Library", 4);
            return;
        }

        if (isLoad && locale.contentEquals(item.getLocale())) {
            L.log(TAG, "updateRecentLocale(): * : " + item.getTitle() + " : EQUALS : locale = " + locale + " : -> return", true, true, "Library");
            // The url was never added, so there is nothing to remove here.
            return;
        }

        // The URL is added before the load starts, so that a load finishing at once still finds
        // its entry to remove.
        recentsLoadingList.add(item.getUrl());
        L.log(TAG, "updateRecentLocale(): * : " + item.getTitle() + " : LOADING : size = " + recentsLoadingList.size() + " : locale = " + item.getLocale() + " -> " + locale + " : -> getRecentsData()", true, true, "Library", 2);
        getRecentsData(item.getUrl(), item.getTitle());
    }

    private void getRecentsData(String url, String name) {
        try {
            // Exactly one of film and items is expected. Every branch of this callback, and the
            // catch below, ends with exactly one updateRecentsLoadingList call for this URL.
            new Item().load(url, locale, (film, items, serialId, serialName, error) -> {
                if (error != null) {
                    L.log(TAG, "getRecentsData(): * : Error! : ex = " + error.getMessage(), true, true, "Library", 4);
                    updateRecentsLoadingList(url, name);
                    return;
                }

                if (film == null && items == null) {
                    L.log(TAG, "getRecentsData(): * : Error! : film = null && items = null : -> return", true, true, "Library", 4);
                    updateRecentsLoadingList(url, name);
                    return;
                }

                if (film != null && items != null) {
                    L.log(TAG, "getRecentsData(): * : Error! : film != null && items != null : -> return", true, true, "Library", 4);
                    updateRecentsLoadingList(url, name);
                    return;
                }

                if (film != null) {
                    L.log(TAG, "getRecentsData(): * : FILM : name = " + name + " -> " + film.getName(), true, true, "Library");

                    Project.getProject().getDBManager().updateRecentFilm(Utils.getValidIntFromString(film.getId()), film.getName(),
                            film.getPosterUrl(), film.getLength(), locale, url);
                    updateRecentsLoadingList(url, name);
                    return;
                }

                // Reached only when items is non-null and film is null, so the result is saved as
                // a serial under its serial id and name.
                L.log(TAG, "getRecentsData(): * : SERIAL : name = " + name + " -> " + serialName, true, true, "Library");

                Project.getProject().getDBManager().updateRecentSerial(Utils.getValidIntFromString(serialId), serialName, locale, url, name);
                updateRecentsLoadingList(url, name);
            });
        } catch (Exception ex2) {
            L.log(TAG, "getRecentsData(): * : Error! : ex2 = " + ex2.getMessage(), true, true, "Library", 4);
            updateRecentsLoadingList(url, name);
        }
    }

    /**
     * With the placeholder or other URLs left in the list, it only logs. The callback runs only on
     * the call that leaves the list empty.
     */
    private synchronized void updateRecentsLoadingList(String url, String name) {
        int before = recentsLoadingList.size();
        recentsLoadingList.remove(url);
        int after = recentsLoadingList.size();

        if (!recentsLoadingList.isEmpty()) {
            L.log(TAG, "updateRecentsLoadingList(): * : recents loading size = " + before + " -> " + after + " : name = " + name + " : -> return", true, true, "Library", 4);
            return;
        }

        L.log(TAG, "updateRecentsLoadingList(): * : recents loading size = " + before + " -> " + after + " : name = " + name + " : -> callback.runAfterRecentsUpdate()", true, true, "Library", 4);
        callback.runAfterRecentsUpdate();
    }

    public interface RecentsUpdateCallback {
        void runAfterRecentsUpdate();
    }
}
