// Stand-in for androidx.media3.datasource.cache.Cache (media3, modified build used by the app), with
// the fork's hooks (notifyStart/notifyEnd/isProcessing/isLocked/removeAllResource/getDownloadPosition).
package androidx.media3.datasource.cache;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;

/** A cache of byte ranges ("spans") of resources, each resource named by a key (its URL). */
public interface Cache {

    /** Told when spans are added, removed or touched. */
    interface Listener {
        void onSpanAdded(Cache cache, CacheSpan span);

        void onSpanRemoved(Cache cache, CacheSpan span);

        void onSpanTouched(Cache cache, CacheSpan oldSpan, CacheSpan newSpan);
    }

    /** Bytes held by the cache. */
    long getCacheSpace();

    /**
     * Length of the cached data of {@code key} that starts at {@code position}, at most
     * {@code length}; minus the length of the gap when {@code position} is not cached.
     */
    long getCachedLength(String key, long position, long length);

    boolean isCached(String key, long position, long length);

    void removeSpan(CacheSpan span);

    /** Removes every span of the resource. */
    void removeResource(String key);

    void release();

    /** Starts writing a span; the returned file is given to {@link #commitFile} once written. */
    File startFile(String key, long position, long length) throws IOException;

    void commitFile(File file, long length) throws IOException;

    /** The cached span that holds {@code position} of {@code key}, told to the evictor as read; null if none. */
    @Nullable
    CacheSpan startRead(String key, long position);

    /** The full length of the resource once a download has read it to its end, else -1. */
    long getContentLength(String key);

    void setContentLength(String key, long length);

    // The fork's hooks.

    /** A download entered the downloading state. */
    void notifyStart();

    /** The download completed. */
    void notifyEnd();

    /** True from {@link #notifyStart} until {@link #notifyEnd}: a download is writing. */
    boolean isProcessing();

    /** True while the range is being written. */
    boolean isLocked(String key, long position, long length);

    /** Removes every resource (or only the one with content id {@code id} when it is not -1). */
    void removeAllResource(boolean notifyEvictor, int id);

    /** The media position (ms) of the data the running download writes, -1 when unknown. */
    long getDownloadPosition();

    /** Set by the download as it goes: the media position (ms) of the data it writes next. */
    void setDownloadPosition(long positionMs);

    /** The evictor's {@code getSeekTo()}: the media position (ms) a restarted download continues from. */
    long getSeekTo();
}
