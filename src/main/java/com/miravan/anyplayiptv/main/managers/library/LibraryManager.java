/*
 * Fetches media-library XML from a server, stores each response in a local cache file, and parses
 * those files with an XmlPullParser into filter, category, collection and item objects that are
 * delivered through callbacks. Each loader follows the same pattern. If a cache file for the URL
 * exists, a background thread parses it and answers the callback, and the network fetch only
 * refreshes the file. With no cache file, the callback waits for the fetch, the copy and the
 * parse. Item lists are read in pages of 36: the parser and its open stream are kept in shared
 * fields so nextContent() can continue where the last read stopped. checkOnNews() compares the
 * newest server item date with the cached list and can make the next getContent() call skip its
 * cache.
 */
package com.miravan.anyplayiptv.main.managers.library;

import android.util.Log;

import com.google.common.base.Charsets;
import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.library.base.LibraryBase;
import com.miravan.anyplayiptv.main.managers.library.base.LibraryObject;
import com.miravan.anyplayiptv.main.managers.library.objects.Categories;
import com.miravan.anyplayiptv.main.managers.library.objects.Collection;
import com.miravan.anyplayiptv.main.managers.library.objects.Collections;
import com.miravan.anyplayiptv.main.managers.library.objects.Film;
import com.miravan.anyplayiptv.main.managers.library.objects.Filters;
import com.miravan.anyplayiptv.main.managers.library.objects.Item;
import com.miravan.anyplayiptv.main.managers.library.objects.Items;
import com.miravan.anyplayiptv.main.server.base.ServerBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LibraryManager extends LibraryBase
{
    /**
     * Log tag passed to L.log by every logging call in this class.
     */
    public static final String N = "LibraryManager";

    /**
     * Receives either the three parsed lists with a null exception, or three nulls with the
     * exception; load() and loadByFile() report through it.
     */
    public interface CallbackMain {
        void done(Filters filters, Categories categories, Collections collections, Exception exception);
    }

    /**
     * Used by the search, content, category and paging paths. On error all three lists are null,
     * while a page from nextContent() carries only items, with filters and categories null.
     */
    public interface CallbackSearch {
        void done(Filters filters, Items items, Categories categories, Exception exception);
    }

    public interface CallbackItem {
        void done(Film info, Items items, String season, String episode, Exception exception);
    }
    public interface Callback {
        void done(Exception exception);
    }

    public static LibraryManager self;
    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static LibraryManager shared() {
        if (self == null) {
            self = new LibraryManager();
        }
        return self;
    }

    /**
     * Charset name used for every URLEncoder.encode call; the constructor sets it to UTF-8.
     */
    String charset;
    /**
     * True while a nextContent() page read is scheduled or running, so a second page request is
     * ignored; it is reset when that read ends or a new file search starts.
     */
    Boolean mIsBusy;
    /**
     * Stream behind mXmlCurrentPullParser. It is left open after a full page so the next page can
     * be read from it, and it is closed when a new file search replaces it.
     */
    InputStream mCurrentStream;

    /**
     * Parser positioned after the last page read. Null means there is no open paged read, which
     * sends nextContent() down its restart-from-cache path.
     */
    XmlPullParser mXmlCurrentPullParser;
    /**
     * Last URL built by getContent() or checkOnNews(); nextContent() maps it back to its cache
     * file when no parser is open.
     */
    String mLastURL;

    public LibraryManager() {
        super();
        charset = Charsets.UTF_8.name();
        mIsBusy = false;
        mCurrentStream = null;
        mXmlCurrentPullParser = null;
        mLastURL = null;
        needToUpdateHome = false;
    }

    public void clear() {
    }

    /**
     * Reads a cached library file into fresh Filters, Categories and Collections, starts image
     * downloads for the first collection entries, then passes the results to the callback. Opening
     * or closing failures land in the outer catch and are reported the same way, with null lists.
     */
    void loadByFile(String fileName, CallbackMain callback) {
        try {
            InputStream is = new FileInputStream(fileName);
            Filters filters = new Filters();
            Categories categories = new Categories();
            Collections collections = new Collections();

            List<LibraryObject> objects = new ArrayList<>();
            objects.add(filters);
            objects.add(categories);
            objects.add(collections);

            // A parse failure closes the stream, reports the error and returns. A successful
            // parse reaches is.close() below.
            try {
                parse(is, objects);
            } catch (Exception e) {
                is.close();
                callback.done(null, null, null, e);
                return;
            }
            is.close();

            downloadFirstImages(collections);
            callback.done(filters,categories, collections, null);
        } catch (Exception e) {
            callback.done(null, null, null, e);
        }
    }

    /**
     * Walks the whole document and hands the parser to each object whose getTag() matches a start
     * tag, ignoring case. That object's own parse() reads from there, and the loop continues from
     * wherever it leaves the parser. Unmatched tags are stepped over, so nesting depth does not
     * matter to this loop.
     */
    void parse(InputStream is, List<LibraryObject> objects) throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        // A null encoding lets the parser detect the encoding from the document itself.
        parser.setInput(is,null);
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    for (int i=0; i<objects.size(); i++) {
                        if (objects.get(i).getTag().equalsIgnoreCase(name)) {
                            objects.get(i).parse(parser,0);
                        }
                    }
                case XmlPullParser.END_TAG:
                    break;
            }
            event = parser.next();
        }
    }

    /**
     * Answers from the cache file when it exists and only refreshes that file from the network.
     * Without a cache file, the fetched stream is copied to the cache path and then parsed through
     * loadByFile().
     */
    public void load(String url, CallbackMain callback) throws Exception {
        String cacheXml = Utils.getCacheXML(url);

        Boolean hasCache = false;
        if (cacheXml != null) {
            File cacheFile = new File(cacheXml);
            if (cacheFile.exists()) {
                // The cached file is parsed on its own thread, independently of the network
                // callback below.
                ServerBase.RunnableHelper runnable = new ServerBase.RunnableHelper(IPTVApplication.getAppContext(), null) {
                    @Override
                    public void run() {
                        loadByFile(cacheXml,callback);
                    }
                };
                Thread thread = new Thread(runnable);
                thread.start();
                hasCache = true;
            }
        }
        // Lambdas need an effectively final copy. It records whether the callback was already
        // handed to the cache thread; if so, the network path stays silent on both success and
        // failure.
        final Boolean hasCacheCopy = hasCache;

        Project.getProject().getServerManager().fetchInputStreamByURL(IPTVApplication.getAppContext(),url, (context, is, exception) -> {
            if (exception != null) {
                if (!hasCacheCopy) {
                    callback.done(null, null, null, exception);
                }
                return;
            }

            try {
                if (hasCacheCopy) {
                    // Gives the thread started above a one-second head start on reading the cache
                    // file before it is overwritten; nothing else coordinates the two.
                    Thread.sleep(1000);
                }
                copyStream(is,cacheXml);
            } catch (Exception e) {
                if (!hasCacheCopy) {
                    callback.done(null, null, null, e);
                }
                return;
            }

            // After a cache hit the fresh file is only stored for the next call, because the
            // caller has already received the older cached copy.
            if (!hasCacheCopy) {
                loadByFile(cacheXml, callback);
            }
        });
    }

    /**
     * Reads one page from an already positioned parser: filter tags fill Filters, an items tag
     * fills Items and a categories tag fills Categories. If either list reaches 36 entries, the
     * labelled block is left before is.close(), so the stream and parser stay usable by
     * nextContent(). Otherwise the whole document is read and the stream is closed. On an error
     * the stream is closed and only the exception is reported.
     */
    void searchByFile(XmlPullParser parser, InputStream is, CallbackSearch callback, int total) {
        Filters filters = new Filters();
        Items items = new Items();
        Categories categories = new Categories();

        // On reaching the page limit the stream stays open so that nextContent() can continue reading it
        limitReached:
        {
            try {
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    String name = null;

                    switch (event) {
                        case XmlPullParser.START_DOCUMENT:
                        case XmlPullParser.END_TAG:
                            break;
                        case XmlPullParser.START_TAG:
                            name = parser.getName();
                            if (name.equalsIgnoreCase("filter")) {
                                // Steps past the filter start tag before Filters.parse() takes
                                // over; the items and categories branches instead hand over the
                                // parser while it is still on their tag.
                                event = parser.next();
                                filters.parse(parser, 0);
                            } else if (name.equalsIgnoreCase("items")) {
                                items.parse(parser, total);
                                // 36 is the page size; searchByFileItems() tests the same limit.
                                if (items.getCount() >= 36) {
                                    break limitReached;
                                }
                            } else if (name.equalsIgnoreCase("categories")) {
                                categories.parse(parser, total);
                                if (categories.getCount() >= 36) {
                                    break limitReached;
                                }
                            }
                            break;
                    }
                    event = parser.next();
                }

                is.close();
            } catch (Exception e) {
                try { is.close(); } catch (Exception ignored) {}
                callback.done(null, null, null, e);
                return;
            }
        }

        // Reached both after a full read and after breaking out at the page limit.
        downloadFirstImagesForItems(items, true);
        callback.done(filters, items, categories, null);
    }

    /**
     * Returns true when the stream is finished: fewer than 36 items were read, or parsing failed.
     * False means exactly 36 or more were read and the stream is left open for another page. The
     * stream is also closed on the failure path.
     */
    Boolean searchByFileItems(XmlPullParser parser, InputStream is, CallbackSearch callback, int total) {
        Items items = new Items();
        Boolean isFinished;

        try {
            items.parse(parser, total);
            if (items.getCount() < 36) {
                is.close();
                isFinished = true;
            } else {
                isFinished = false;
            }
        } catch (Exception e) {
            try { is.close(); } catch (Exception ignored) {}
            callback.done(null, null, null, e);
            return true;
        }

        // The flag is false here and true for the first page in searchByFile(); it is passed
        // straight to downloadImages().
        downloadFirstImagesForItems(items, false);
        callback.done(null, items, null, null);
        return isFinished;
    }

    /**
     * Opens a cache file for a fresh paged read. Any earlier open stream is closed first, and the
     * new parser and stream become the shared paging state, so a new search drops the previous
     * one's remaining pages. Because the method is synchronized, it cannot run while a
     * nextContent() worker holds the lock.
     */
    synchronized void searchByFile(String fileName, CallbackSearch callback, int total) {
        try {
            InputStream is = new FileInputStream(fileName);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, null);

            if (mCurrentStream != null) {
                try { mCurrentStream.close(); } catch (Exception ignored) {}
            }
            mXmlCurrentPullParser = parser;
            mCurrentStream = is;
            // A new read starts idle, so nextContent() can request its second page.
            mIsBusy = false;

            searchByFile(parser, is, callback, total);

        } catch (Exception e) {
            callback.done(null, null, null, e);
        }
    }

    /**
     * A non-empty query searches by name only and ignores years and genres. Otherwise each list
     * becomes one comma-joined parameter. For example, years [2020, 2021] with genres [drama] give
     * serverURL/search?year=2020,2021&genre=drama, and genres alone give
     * serverURL/search?genre=drama.
     */
    public void search(String serverURL, String query, List<String> years, List<String> genres, CallbackSearch callback) throws Exception {
        StringBuilder sb = new StringBuilder(serverURL + "/");
        if (!Utils.isEmpty(query)) {
            String encoded = URLEncoder.encode(query, charset);
            sb.append("search?name=").append(encoded);
        } else {
            if (years != null) {
                for (int i=0; i<years.size(); i++) {
                    if (i == 0) {
                        sb.append("search?year=").append(URLEncoder.encode(years.get(i), charset));
                    } else {
                        sb.append(",").append(URLEncoder.encode(years.get(i), charset));
                    }
                }
            }
            if (genres != null) {
                for (int i=0; i<genres.size(); i++) {
                    if (i == 0) {
                        String str = sb.toString();
                        // Decides whether the genre parameter starts the query string or follows
                        // the year parameter.
                        if (str.contains("year=")) {
                            sb.append("&genre=").append(URLEncoder.encode(genres.get(i), charset));
                        } else {
                            sb.append("search?genre=").append(URLEncoder.encode(genres.get(i), charset));
                        }
                    } else {
                        sb.append(",").append(URLEncoder.encode(genres.get(i), charset));
                    }
                }
            }
        }
        String url = sb.toString();

        String cacheXml = Utils.getCacheXML(url);

        Boolean hasCache = false;
        if (cacheXml != null) {
            File cacheFile = new File(cacheXml);
            if (cacheFile.exists()) {
                ServerBase.RunnableHelper runnable = new ServerBase.RunnableHelper(IPTVApplication.getAppContext(), null) {
                    @Override
                    public void run() {
                        // 0 is passed as total on first reads, from the cache here and from the
                        // network below.
                        searchByFile(cacheXml, callback, 0);
                    }
                };
                Thread thread = new Thread(runnable);
                thread.start();
                hasCache = true;
            }
        }
        final Boolean hasCacheCopy = hasCache;

        L.log(N, "search(): url = " + sb, "Library");

        Project.getProject().getServerManager().fetchInputStreamByURL(IPTVApplication.getAppContext(),sb.toString(), (context, is, exception) -> {
            if (exception != null) {
                if (!hasCacheCopy) {
                    callback.done(null, null, null, exception);
                }
                return;
            }

            try {
                // Unlike load(), this path does not wait before overwriting the file the cache
                // thread may be reading.
                copyStream(is,cacheXml);
            } catch (Exception e) {
                if (!hasCacheCopy) {
                    callback.done(null, null, null, e);
                }
                return;
            }

            if (!hasCacheCopy) {
                searchByFile(cacheXml, callback, 0);
            }
        });
    }

    /**
     * Gathers logo URLs across collections in order and checks the count after each add. It stops
     * once more than 18 are collected, so at most 19 are passed on; the outer check ends the
     * collection loop as well.
     */
    void downloadFirstImages(Collections collections) {
        if (collections == null || collections.getCount() == 0) {
            return;
        }

        List<String> urlImages = new ArrayList<>();
        for (Collection collection : collections.getItems()) {
            for (Item item : collection.items.getItems()) {
                urlImages.add(item.getLogo());
                if (urlImages.size() > 18) break;
            }
            if (urlImages.size() > 18) break;
        }
        Project.getProject().getImageManager().downloadImages(urlImages, 140, true);
    }

    /**
     * Works like downloadFirstImages() but takes poster URLs from a flat item list, with the same
     * cap of 19; isStartedSearch is forwarded unchanged.
     */
    void downloadFirstImagesForItems(Items items, Boolean isStartedSearch) {
        if (items == null || items.getItems() == null) {
            return;
        }

        List<String> urlImages = new ArrayList<>();
        for (Item item : items.getItems()) {
            urlImages.add(item.getPoster());

            if (urlImages.size() > 18) {
                break;
            }
        }
        Project.getProject().getImageManager().downloadImages(urlImages, 140, isStartedSearch);
    }

    /**
     * Set by checkOnNews() when the server has newer content. The next getContent() call reads it
     * once, clears it and skips reading its cache file.
     */
    Boolean needToUpdateHome;

    /**
     * Builds serverURL/content? followed by the non-null filters in a fixed order: name, year,
     * genre, lang, order, reverse, type, category, locale, age. The and flag decides whether each
     * one needs a leading &. The name and list values are URL-encoded, with list values
     * comma-joined; the remaining strings are appended as given. Example: genres [Action] and
     * order date, with everything else null, give serverURL/content?genre=Action&order=date.
     */
    public void getContent(String serverURL, String query, List<String> years, List<String> genres, List<String> langs, String order, String reverse, String type, String category, String locale, String age, String labelPage, CallbackSearch callback) throws Exception {
        Boolean and = false;

        StringBuilder sb = new StringBuilder(serverURL + "/content?");
        if (!Utils.isEmpty(query)) {
            String encoded = URLEncoder.encode(query, charset);
            sb.append("name=").append(encoded);
            and = true;
        }
        if (years != null && !years.isEmpty()) {
            for (int i=0; i<years.size(); i++) {
                if (i == 0) {
                    if (and) {
                        sb.append("&year=");
                    } else {
                        sb.append("year=");
                    }
                    sb.append(URLEncoder.encode(years.get(i), charset));
                } else {
                    sb.append(",").append(URLEncoder.encode(years.get(i), charset));
                }
            }
            and = true;
        }
        if (genres != null && !genres.isEmpty()) {
            for (int i=0; i<genres.size(); i++) {
                if (i == 0) {
                    if (and) {
                        sb.append("&genre=");
                    } else {
                        sb.append("genre=");
                    }
                    sb.append(URLEncoder.encode(genres.get(i), charset));
                } else {
                    sb.append(",").append(URLEncoder.encode(genres.get(i), charset));
                }
            }
            and = true;
        }
        if (langs != null && !langs.isEmpty()) {
            for (int i=0; i<langs.size(); i++) {
                if (i == 0) {
                    if (and) {
                        sb.append("&lang=");
                    } else {
                        sb.append("lang=");
                    }
                    sb.append(URLEncoder.encode(langs.get(i), charset));
                } else {
                    sb.append(",").append(URLEncoder.encode(langs.get(i), charset));
                }
            }
            and = true;
        }
        if (order != null) {
            if (and) {
                sb.append("&order=");
            } else {
                sb.append("order=");
            }
            sb.append(order);
            and = true;
        }
        if (reverse != null) {
            if (and) {
                sb.append("&reverse=");
            } else {
                sb.append("reverse=");
            }
            sb.append(reverse);
            and = true;
        }
        if (type != null) {
            if (and) {
                sb.append("&type=");
            } else {
                sb.append("type=");
            }
            sb.append(type);
            and = true;
        }
        if (category != null) {
            if (and) {
                sb.append("&category=");
            } else {
                sb.append("category=");
            }
            sb.append(category);
            and = true;
        }
        if (locale != null) {
            if (and) {
                sb.append("&locale=");
            } else {
                sb.append("locale=");
            }
            sb.append(locale);
            and = true;
        }
        if (age != null) {
            if (and) {
                sb.append("&age=");
            } else {
                sb.append("age=");
            }
            // age is the last parameter, so the and flag is not updated after it.
            sb.append(age);
        }
        String url = sb.toString();
        // With no filters at all the URL ends in ?, which is stripped to give serverURL/content.
        // replace() removes every ? in the string, including any that serverURL itself contains.
        if (url.endsWith("?")) {
            url = url.replace("?","");
        }
        // Remembered so nextContent() can restart from this URL's cache file.
        mLastURL = url;

        String cacheXml = Utils.getCacheXML(url);
        // A pending update turns off the cache read for this one call only; clearing the flag lets
        // the following call use the cache again. With no cache read, hasCache stays false and the
        // callback waits for the fresh download.
        Boolean isCacheOn = !needToUpdateHome;
        if (needToUpdateHome) {
            needToUpdateHome = false;
        }

        Boolean hasCache = false;
        if (cacheXml != null && isCacheOn) {
            File cacheFile = new File(cacheXml);
            if (cacheFile.exists()) {
                ServerBase.RunnableHelper runnable = new ServerBase.RunnableHelper(IPTVApplication.getAppContext(), null) {
                    @Override
                    public void run() {
                        searchByFile(cacheXml, callback, 0);
                    }
                };
                Thread thread = new Thread(runnable);
                thread.start();
                hasCache = true;
            }
        }
        final Boolean hasCacheCopy = hasCache;

        L.log(N, "getContent(): " + labelPage + " : LIBRARY : url = " + url, "Library");

        Project.getProject().getServerManager().fetchInputStreamByURL(IPTVApplication.getAppContext(),url, (context, is, exception) -> {
            if (exception != null) {
                if (!hasCacheCopy) {
                    // The #1 and #2 prefixes tell whether the fetch or the cache copy failed.
                    callback.done(null, null, null, new Exception("#1 " + exception.getMessage()));
                }
                return;
            }

            try {
                copyStream(is,cacheXml);
            } catch (Exception e) {
                if (!hasCacheCopy) {
                    callback.done(null, null, null, new Exception("#2 " + e.getMessage()));
                }
                return;
            }

            if (!hasCacheCopy) {
                searchByFile(cacheXml, callback, 0);
            }
        });
    }

    /**
     * Delivers the next page of items. With no open parser but a previous URL, it re-reads that
     * URL's cache file from the start on a new thread, passing total through, and returns. With no
     * parser and no URL, or with a page already in flight, the call is ignored. Otherwise a worker
     * thread reads the next items from the shared parser while holding this object's lock.
     */
    public synchronized void nextContent(int total, CallbackSearch callback) {
        if (mXmlCurrentPullParser == null && mLastURL != null) {
            String cacheXml = Utils.getCacheXML(mLastURL);
            if (cacheXml != null) {
                File cacheFile = new File(cacheXml);
                if (cacheFile.exists()) {
                    ServerBase.RunnableHelper runnable = new ServerBase.RunnableHelper(IPTVApplication.getAppContext(), null) {
                        @Override
                        public void run() {
                            searchByFile(cacheXml, callback, total);
                        }
                    };
                    Thread thread = new Thread(runnable);
                    thread.start();
                }
            }
            return;
        }

        if (mXmlCurrentPullParser == null || mIsBusy) {
            return;
        }
        // Set before the thread starts, so a second call arriving in the meantime returns at the
        // check above.
        mIsBusy = true;

        ServerBase.RunnableHelper runnable = new ServerBase.RunnableHelper(IPTVApplication.getAppContext(), null) {
            @Override
            public void run() {
                synchronized (LibraryManager.this) {
                    // A true result means the stream is finished or failed. The parser is then
                    // dropped, and the next call takes the restart path.
                    if (searchByFileItems(mXmlCurrentPullParser, mCurrentStream, callback, 0)) {
                        mXmlCurrentPullParser = null;
                    }
                    mIsBusy = false;
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Appends the locale as the only query parameter, then follows the same cache-first pattern as
     * search(). The cache thread waits 100 ms before parsing; an interrupt during that wait
     * becomes a RuntimeException on that thread.
     */
    public void getCategories(String url, String locale, CallbackSearch callback) throws Exception {
        if (locale != null) {
            url = url + "?locale=" + locale;
        }
        // Strips a ? only when the resulting URL ends with one, which happens only when the
        // caller's URL already ended with ? and no locale was given.
        if (url.endsWith("?")) {
            url = url.replace("?","");
        }

        String cacheXml = Utils.getCacheXML(url);

        Boolean hasCache = false;
        if (cacheXml != null) {
            File cacheFile = new File(cacheXml);
            if (cacheFile.exists()) {
                ServerBase.RunnableHelper runnable = new ServerBase.RunnableHelper(IPTVApplication.getAppContext(), null) {
                    @Override
                    public void run() {
                        try {Thread.sleep(100);} catch (InterruptedException e) {throw new RuntimeException(e);}
                        searchByFile(cacheXml, callback, 0);
                    }
                };
                Thread thread = new Thread(runnable);
                thread.start();
                hasCache = true;
            }
        }
        final Boolean hasCacheCopy = hasCache;

        L.log(N, "getCategories(): LIBRARY : url = " + url, "Library");

        Project.getProject().getServerManager().fetchInputStreamByURL(IPTVApplication.getAppContext(),url, (context, is, exception) -> {
            if (exception != null) {
                if (!hasCacheCopy) {
                    callback.done(null, null, null, new Exception("#1 " + exception.getMessage()));
                }
                return;
            }

            try {
                copyStream(is,cacheXml);
            } catch (Exception e) {
                if (!hasCacheCopy) {
                    callback.done(null, null, null, new Exception("#2 " + e.getMessage()));
                }
                return;
            }

            if (!hasCacheCopy) {
                searchByFile(cacheXml, callback, 0);
            }
        });

    }


    /**
     * Checks whether the server has newer library content than the cached list. It builds a
     * content URL from the saved language filter and the app language, and stops if that URL has
     * no cache file, since there is then nothing to compare. Otherwise it fetches a one-item
     * version of the list and reads the added date of the newest server item. It then reads the
     * first cached item's date, and if the server date is later it sets needToUpdateHome and
     * clears the media library caches.
     */
    public void checkOnNews() throws Exception {
        String urlByDefaultDomain = Project.getProject().getConfigManager().getUrlByDefaultDomain("https://media.library.example/library/{ottId}", "Library");
        // An empty configured URL ends the check without an error.
        if (Utils.isEmpty(urlByDefaultDomain)) {
            L.log(N, "getLibraryData(): Error! : url = null : -> return", "Library", Log.INFO);
            return;
        }

        StringBuilder sb = new StringBuilder(urlByDefaultDomain + "/content?");
        String locale = Project.getProject().getDBManager().getSettingsValue("app_language");
        Boolean and = false;
        List<String> langsFilter = Utils.getStringsList("languages_filter");
        // Only languages and locale are added here, so lang comes first when present.
        if (!langsFilter.isEmpty()) {
            for (int i=0; i<langsFilter.size(); i++) {
                if (i == 0) {
                    sb.append("lang=").append(URLEncoder.encode(langsFilter.get(i), charset));
                } else {
                    sb.append(",").append(URLEncoder.encode(langsFilter.get(i), charset));
                }
            }
            and = true;
        }

        if (!Utils.isEmpty(locale)) {
            if (and) {
                sb.append("&locale=");
            } else {
                sb.append("locale=");
            }
            sb.append(locale);
        }
        String url = sb.toString();
        // When no filter was appended, the trailing ? is removed, leaving .../content.
        if (url.endsWith("?")) {
            url = url.replace("?","");
        }
        mLastURL = url;


        String cacheXml = Utils.getCacheXML(url);
        if (cacheXml == null) {
            L.log(N, "checkOnNews(): cacheXml = null" + " : url tmp = " + url, "Library");
            return;
        }

        File cacheFile = new File(cacheXml);

        if (!cacheFile.exists()) {
            L.log(N, "checkOnNews(): !file.exists() : url tmp = " + url, "Library");
            return;
        }

        // Fetch only the newest item and compare its date with the newest cached one
        url = (and || !Utils.isEmpty(locale)) ? url + "&limit=1" : url + "?limit=1";
        // Because that ? was removed, limit becomes the first parameter in that case: with lang
        // [en] the URL ends in content?lang=en&limit=1, and with neither filter in
        // content?limit=1. mLastURL now holds this one-item URL, so a later nextContent() restart
        // would read its cache file.
        mLastURL = url;
        L.log(N, "checkOnNews(): LIBRARY : url = " + url, "Library");

        // The one-item response gets its own cache file, separate from the full list in cacheXml.
        String cacheXml2 = Utils.getCacheXML(url);

        try {
            // Fetch and copy failures end the check without calling anything further.
            Project.getProject().getServerManager().fetchInputStreamByURL(IPTVApplication.getAppContext(),url, (context, is, exception) -> {
                if (exception != null) {
                    return;
                }

                try {
                    copyStream(is,cacheXml2);
                } catch (Exception e) {
                    return;
                }

                // Both parses below go through searchByFile(), so they replace the shared paging
                // parser and stream just as any other search does.
                searchByFile(cacheXml2, new CallbackSearch() {
                    @Override
                    public void done(Filters filters, Items items, Categories categories, Exception exception) {
                        if (exception != null) {
                            return;
                        }

                        final int count = items.getCount();
                        if (count > 0) {
                            Item item = items.getItem(0);
                            String srvDate = item.getAdded();
                            String lgType = "CHECK_NEWS";
                            // Both dates are parsed in dd.MM.yyyy form, so they are compared at
                            // day precision.
                            Date server_date = Utils.getDateTimeFromString(srvDate, "dd.MM.yyyy");
                            Log.i(lgType, "server date: " + server_date + ", name: " + item.getName());

                            // The cached list is read only after the server item is known, and its
                            // first item stands for the newest cached entry.
                            searchByFile(cacheXml, new CallbackSearch() {
                                @Override
                                public void done(Filters filters, Items items, Categories categories, Exception exception) {
                                    if (exception != null) {
                                        return;
                                    }
                                    if (count > 0) {
                                        Item item = items.getItem(0);
                                        String hmDate = item.getAdded();
                                        Date exist_date = Utils.getDateTimeFromString(hmDate, "dd.MM.yyyy");
                                        Log.i(lgType, "exist date: " + exist_date + ", name: " + item.getName());

                                        // The difference is positive only when the server item
                                        // carries a later day; equal dates leave the cache alone.
                                        long diff = server_date.getTime() - exist_date.getTime();
                                        if (diff > 0) {
                                            Log.i(lgType, "need to remove");
                                            needToUpdateHome = true;
                                            Project.getProject().getCacheManager().clearMediaLibraryCaches();
                                        }
                                    }
                                }
                            }, 0);

                        }
                    }
                }, 0);


            });
        } catch (Exception e) {
            // Exceptions from starting the fetch are rethrown as unchecked exceptions.
            throw new RuntimeException(e);
        }
    }
}
