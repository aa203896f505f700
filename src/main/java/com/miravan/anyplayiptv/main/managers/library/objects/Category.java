/*
 * Describes one library category and loads its contents. A cached XML copy of the category URL is
 * parsed into filters and one page of items, while the URL is fetched again to refresh that copy.
 * Search builds a query URL and goes through the same load, and later pages are read from the
 * cached file only, by skipping earlier items. Results arrive through the CallbackSearch done
 * call, with an exception in place of data on failure.
 */
package com.miravan.anyplayiptv.main.managers.library.objects;

import com.google.common.base.Charsets;
import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.library.LibraryManager;
import com.miravan.anyplayiptv.main.managers.library.base.LibraryObjects;
import com.miravan.anyplayiptv.main.server.base.ServerBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Category extends LibraryObjects {
    /**
     * Title, filter and the two flags are set by callers and are not read from XML.
     */
    String title;
    String filter;
    boolean checked;
    boolean selected;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getFilter() { return filter; }
    public void setFilter(String filter) { this.filter = filter; }

    @Override
    public String getTag() { return "category"; }

    public String getType() { return getValue("type"); }
    public String getIdStr() { return getValue("id"); }
    public String getName() { return getValue("name"); }
    public String getLogo() { return getValue("logo"); }
    public String getUrl() { return getValue("url"); }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    /**
     * For example, search "x y" with genres Drama and Comedy appends
     * "/search?name=x+y&genre=Drama,Comedy"; values after the first genre or year are
     * comma-joined.
     */
    public void search(String search, List<String> genres, List<String> years, LibraryManager.CallbackSearch callback) throws Exception {
        String url = getUrl() + "/";
        if (search != null) url += "search?name=" + URLEncoder.encode(search, Charsets.UTF_8.name());

        if (genres != null) for (int i = 0; i < genres.size(); i++)
            if (i == 0) url += "&genre=" + URLEncoder.encode(genres.get(i), Charsets.UTF_8.name());
            else url += "," + URLEncoder.encode(genres.get(i), Charsets.UTF_8.name());

        if (years != null) for (int i = 0; i < years.size(); i++)
            if (i == 0) url += "&year=" + URLEncoder.encode(years.get(i), Charsets.UTF_8.name());
            else url+= "," + URLEncoder.encode(years.get(i), Charsets.UTF_8.name());

        load(url, callback);
    }

    public void load(LibraryManager.CallbackSearch callback) throws Exception { load(getUrl(), callback); }

    /**
     * Parses any filter element into Filters and the items element into Items with skipLoad items
     * dropped, and stops once a page of 36 items is held.
     */
    void loadByFile(String cache_xml, LibraryManager.CallbackSearch finished, int skipLoad) {
        Filters filters = new Filters(); Items items = new Items();
        InputStream fis = null;
        try {
            fis = new FileInputStream(cache_xml);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(fis, null);
            String pTag;

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    pTag = parser.getName();
                    if (pTag.equalsIgnoreCase("filter")) { parser.next(); filters.parse(parser, 0); }
                    else if (pTag.equalsIgnoreCase("items")) { items.parse(parser, skipLoad); if (items.getCount() >= 36) break; }
                }
                eventType = parser.next();
            }
            fis.close();
        } catch (Exception ex) {
            finished.done(null,null,null,ex);
            return;
        }
        downloadFirstImages(items);
        finished.done(filters,items,null,null);
    }

    /**
     * If a cached copy exists, it is parsed at once on a new thread and delivered, and the fresh
     * download only replaces the cache for the next load; otherwise the callback waits until the
     * download is written and parsed.
     */
    void load(final String url, LibraryManager.CallbackSearch finished) throws Exception {
        String cache_xml = Utils.getCacheXML(url);
        boolean bCached = cache_xml != null && new File(cache_xml).exists();
        if (bCached) new Thread(new ServerBase.RunnableHelper(IPTVApplication.getAppContext(), null) {
            @Override
            public void run() {
                loadByFile(cache_xml, finished, 0);
            }
        }).start();

        Project.getProject().getServerManager().fetchInputStreamByURL(IPTVApplication.getAppContext(), url, (context, result, ex) -> {
            // A fetch error reaches the callback even when the cached copy has already been
            // delivered.
            if (ex != null) { finished.done(null, null, null, ex); return; }
            try {
                copyStream(result, cache_xml);
            } catch (Exception e) {
                if (!bCached) finished.done(null, null, null, e);
                return;
            }

            if (!bCached) loadByFile(cache_xml, finished, 0);
        });
    }

    /**
     * Requests posters of at most the first 18 items, half a page, through the image manager.
     */
    void downloadFirstImages(Items items) {
        if (items.getCount() == 0) return;
        List<String> images = new ArrayList<>();
        for (Item item : items.getItems()) {
            images.add(item.getPoster());
            if (images.size() >= 18) break;
        }
        Project.getProject().getImageManager().downloadImages(images, 140, true);
    }

    /**
     * Reads a later page from the cached file only, with no network fetch; skipLoad 36, for
     * example, yields items 37 to 72.
     */
    public void getNextPage(final int skipLoad, final LibraryManager.CallbackSearch finished) {
        String url = getUrl();
        String cache_xml = Utils.getCacheXML(url);
        new Thread(new ServerBase.RunnableHelper(IPTVApplication.getAppContext(), null) {
            @Override
            public void run() {
                loadByFile(cache_xml, finished, skipLoad);
            }
        }).start();
    }

    /**
     * With no item tag, Category never creates child items and its parse only collects child texts
     * as values.
     */
    @Override
    public String getItemTag() { return null; }
}
