package com.miravan.anyplayiptv.main.player.offline.evictors;

import android.database.Cursor;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.media3.common.C;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheEvictor;
import androidx.media3.datasource.cache.CacheSpan;

import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;

import java.util.ArrayList;

/**
 * Base evictor that keeps the added spans in items, each paired with a media position stored in
 * the offline_spans table. Subclasses do the actual eviction by overriding evictCache; every
 * eviction call made here goes through that hook.
 */
public class BaseCacheEvictor implements CacheEvictor {

    protected ArrayList<CacheSpanPostion> items;
    protected String url = "";
    protected long currentSize = 0L;
    public long totalSize = 0L;
    public long removedSize = 0L;
    protected long maxBytes = 0L;

    protected boolean isPause = false;
    private long seekTo = 0L;
    protected CacheEvictorListener listener = null;
    protected boolean archiveMode = false;
    private final Object mutex = new Object();
    private long loaded = 0L;

    /**
     * Only the last positive length is kept and offset is ignored; getSeekTo adds this value to
     * the seek time.
     */
    public void loaded(String basicString, long offset, long length) {
        if (length > 0) {
            loaded = length;
        }
    }

    @Override
    public void notifyException(Exception ex) {
        if(listener != null) {
            listener.onException(ex);
        }
    }

    @Override
    public Boolean canSpanRemove(@NonNull Cache cache, @NonNull CacheSpan span, long length) {
        return true;
    }

    /**
     * This method is called when a file is starting to be downloaded. {@code length} can be used
     * to ensure that there is enough space in the cache.
     *
     * @param cache  The cache that is being evicted.
     * @param key    The key of a file that is starting to be downloaded.
     * @param length The length in bytes of the data to load or {@link C#LENGTH_UNSET}.
     */
    @Override
    public void onStartFile(@NonNull Cache cache, @NonNull String key, long position, long length) {
        // With an unknown length no space can be reserved in advance, so nothing is evicted before
        // the file starts.
        if (length == C.LENGTH_UNSET) {
            return;
        }
        evictCache(cache, length);
    }

    @Override
    public void onStartRead(@NonNull Cache cache, @NonNull CacheSpan span) {
        readSpanSaveItems(span);
    }

    /**
     * This method is called after a {@link CacheSpan} has been added to the cache.
     *
     * @param cache The cache.
     * @param span  The added {@link CacheSpan}.
     */
    @Override
    public void onSpanAdded(Cache cache, CacheSpan span) {
        // The first media position recorded for a span's key and position is reused, so a span
        // added again keeps its earlier media position.
        long mediaPosition = addOrFindSpanDB(span, cache.getDownloadPosition());
        synchronized (mutex) {
            items.add(new CacheSpanPostion(span, mediaPosition, url));
        }

        // currentSize counts the bytes now tracked, while totalSize counts bytes added since the
        // last seek or new download reset it.
        currentSize += span.length;
        totalSize = totalSize + span.length;

        Log.i("CACHE_DATA_LOG", "addSpan: " + span.key + ", position: " + span.position + ", currentSize: " + currentSize
                + ", totalSize: " + totalSize + ", removedSize: " + removedSize);
        L.log("APLayer", "addSpan: " + span.key + ", position: " + span.position + ", currentSize: " + currentSize
                + ", totalSize: " + totalSize + ", removedSize: " + removedSize, false, false, "OFFLINE");

        // Requesting zero extra space only brings the cache back under maxBytes after this span
        // grew it.
        evictCache(cache, 0L);
    }

    /**
     * Marks every tracked span; UniversalCacheEvictor evicts marked spans ahead of any others,
     * whatever their url or age.
     */
    void makeRemoved() {
        synchronized (mutex) {
            for (int i = 0; i < items.size(); i++) {
                CacheSpanPostion c = items.get(i);
                if (c != null) {
                    c.needToRemove = true;
                }
            }
        }
    }

    @Override
    public void onSpanRemoved(Cache cache, CacheSpan span) {
        // removedSize is not changed here; only the subclass's eviction loop adds to it.
        currentSize -= span.length;

        removeSpanFromItems(span);

        Log.v("CACHE_DATA_LOG", "removeSpan: " + span.key + ", position: "
                + span.position + ", currentSize: " + currentSize +
                ", removedSize: " + removedSize + ", totalSize: " + totalSize);
        L.log("APLayer", "removeSpan: " + span.key + ", position: "
                + span.position + ", currentSize: " + currentSize +
                ", removedSize: " + removedSize + ", totalSize: " + totalSize, false, false, "OFFLINE");

    }

    /**
     * Spans are matched by identity, so an equal but distinct CacheSpan object is not found.
     * Exceptions during the scan are swallowed, and the database row is deleted either way.
     */
    synchronized boolean removeSpanFromItems(CacheSpan span) {
        boolean status = false;
        synchronized (mutex) {
            try {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).span == span) {
                        items.remove(i);
                        status = true;
                        break;
                    }
                }
            } catch (Exception ex) {
            }
        }
        removeSpanDB(span);
        return status;
    }

    /**
     * This method is called when the cache has been initialized.
     */
    @Override
    public void onCacheInitialized() {

    }

    /**
     * This method is called when a {@link CacheSpan} is touched.
     *
     * @param cache   The cache.
     * @param oldSpan The old {@link CacheSpan}.
     * @param newSpan The new {@link CacheSpan}.
     */
    @Override
    public void onSpanTouched(Cache cache, CacheSpan oldSpan, CacheSpan newSpan) {

    }

    /**
     * Returns whether the evictor requires to be notified of cache touches.
     */
    @Override
    public boolean requiresCacheSpanTouches() {
        return false;
    }

    /// Custom methods

    /**
     * This method is called when a file start reading from cache.
     *
     * @param span   The starting {@link CacheSpan}.
     */
    synchronized void readSpanSaveItems(CacheSpan span) {

    }

    /**
     * This method is called when a {@link CacheSpan} which has been accessed has been removed.
     *
     * @param cache The cache.
     * @param span  The removed {@link CacheSpan}.
     */
    @Override
    public void onSpanEmpty(Cache cache, CacheSpan span) {
        // Only the database row goes; items and currentSize stay as they are.
        removeSpanDB(span);
    }

    @Override
    public long getCurrentPosition() {
        return 0L;
    }

    public interface CacheEvictorListener {
        void onTest();

        void onException(Exception ex);
    }

    @Override
    public long getSeekTo() {
        // The seek time plus the last length reported to loaded(), which notifySeekTo resets to
        // zero.
        return seekTo + loaded;
    }

    public void setListener(CacheEvictorListener listener) {
        this.listener = listener;
    }

    public BaseCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
        items = new ArrayList<>();
    }

    public void setMaxBytes(long maxBytes) { // in bytes
        this.maxBytes = maxBytes;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public void setArchiveMode(boolean val) {
        this.archiveMode = val;
    }

    public Boolean isPause() {
        return isPause;
    }

    public void notifySeekTo(long time) {
        seekTo = time;
        removedSize = 0L;
        totalSize = 0L;
        loaded = 0L;
    }

    public void beforeStartNewDownload() {
        isPause = false;
        removedSize = 0L;
        totalSize = 0L;
    }

    /**
     * While paused, eviction runs again first, because it may clear the pause before the result is
     * read.
     */
    public boolean needPause(Cache cache) {
        if (isPause) {
            checkPause(cache);
        }
        return isPause;
    }

    void checkPause(Cache cache) {
        evictCache(cache, 0L);
    }

//////// DataBase ----------------------------------------------------------------------------------------

    long addOrFindSpanDB(CacheSpan span, long mediaPosition) {
        // quotes are doubled so the key stays a single SQL string literal
        String k = span.key.replace("'", "''");
        long p = span.position;
        // Looks up a stored row by position and key; when several match, the first row's
        // media_position is used.
        Cursor cursor = Project.getProject().getDatabase().getCursor("select media_position from offline_spans where position=" + p + " and span_key='" + k + "'");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                long pp = cursor.getLong(0);
                cursor.close();

                return pp;
            }
            cursor.close();
        }

        // Runs only when no row matched, so each key and position pair is inserted once.
        Project.getProject().getDatabase().executeSQL("insert into offline_spans(position, span_key, media_position) values(" + p + ", '" + k + "', " + mediaPosition + " )");

        return mediaPosition;
    }

    /**
     * True clears every row; false keeps the rows whose media_position is negative.
     */
    void removeAllSpanDB(Boolean needToChange) {
        if (needToChange) {
            Project.getProject().getDatabase().executeSQL("delete from offline_spans");
        } else {
            Project.getProject().getDatabase().executeSQL("delete from offline_spans where media_position >= 0");
        }
    }

    void removeSpanDB(CacheSpan span) {
        // quotes are doubled so the key stays a single SQL string literal
        String k = span.key.replace("'", "''");
        long p = span.position;
        Project.getProject().getDatabase().executeSQL("delete from offline_spans where position=" + p + " and span_key='" + k + "'");
    }

    public void removeAllSpans(Cache cache, Boolean needToChange, long seekTo) {
        // override it
    }

    public void evictCache(Cache cache, long l) {
        // override it
    }

    /**
     * One tracked span together with its media position and the url set when it was added;
     * needToRemove is set by makeRemoved.
     */
    public class CacheSpanPostion {
        final CacheSpan span;
        final long mediaPosition;
        boolean read;
        boolean needToRemove;
        final String url;

        CacheSpanPostion(CacheSpan span, long pos, String u) {
            this.span = span;
            this.mediaPosition = pos;
            this.read = false;
            this.needToRemove = false;
            this.url = u;
        }
    }

}
