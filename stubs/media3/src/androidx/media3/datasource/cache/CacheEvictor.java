// Stand-in for androidx.media3.datasource.cache.CacheEvictor (media3, modified build used by the
// app), with the fork's callbacks.
package androidx.media3.datasource.cache;

/** Decides which spans to evict; SimpleCache calls it as spans come and go. */
public interface CacheEvictor extends Cache.Listener {

    boolean requiresCacheSpanTouches();

    void onCacheInitialized();

    /** A file of {@code length} bytes (or C.LENGTH_UNSET) is about to be written at {@code position}. */
    void onStartFile(Cache cache, String key, long position, long length);

    // The fork's callbacks.

    /** An I/O error inside the cache. */
    void notifyException(Exception ex);

    /** Asked before a span is removed; FALSE keeps it. */
    Boolean canSpanRemove(Cache cache, CacheSpan span, long length);

    /** A span starts being read from the cache. */
    void onStartRead(Cache cache, CacheSpan span);

    /** A span that had been read was removed. */
    void onSpanEmpty(Cache cache, CacheSpan span);

    long getCurrentPosition();

    /** The media position (ms) a restarted download continues from. */
    long getSeekTo();
}
