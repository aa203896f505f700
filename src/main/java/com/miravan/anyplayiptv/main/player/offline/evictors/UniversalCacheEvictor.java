/*
 * Frees cache space for offline playback by removing spans from the lists kept by BaseCacheEvictor
 * whenever the current size plus the requested space is over maxBytes. It removes spans in this
 * order: spans marked for removal, then spans of another URL, then the least recently touched
 * span. It pauses downloading when removing more would eat into data not yet read from cache, and
 * it resumes once reading catches up. Seeks and new downloads reset the shared static byte
 * counters and mark every known span for removal.
 */
package com.miravan.anyplayiptv.main.player.offline.evictors;

import android.util.Log;

import androidx.media3.datasource.StatsDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheSpan;
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer;

public class UniversalCacheEvictor extends BaseCacheEvictor{

    /**
     * Eight times the length of the last span chosen as a candidate; it is the margin kept between
     * bytes removed and bytes read from cache.
     */
    long safeBufferSize = 0L;

    public UniversalCacheEvictor(long maxBytes) {
        super(maxBytes);
    }

    /**
     * Resets the static read counters and marks existing spans for removal before the base resets
     * seek and size state, so the next eviction drops the old spans first.
     */
    @Override
    public void notifySeekTo(long time) {
        super.removedSize = 0L;
        StatsDataSource.currentBytesLoadedFromCacheDataSource = 0L;
        MediaCodecVideoRenderer.videoBytesTransfered = 0L;
        makeRemoved();
        super.notifySeekTo(time);
    }

    /**
     * Same reset as on a seek: old spans are marked so a new download starts by evicting them.
     */
    @Override
    public void beforeStartNewDownload() {
        super.removedSize = 0L;
        StatsDataSource.currentBytesLoadedFromCacheDataSource = 0L;
        MediaCodecVideoRenderer.videoBytesTransfered = 0L;
        makeRemoved();
        super.beforeStartNewDownload();
    }

    @Override
    public void evictCache(Cache cache, long requiredSpace) {

        // Resumes once reads have passed removed bytes plus the margin, e.g. removedSize 4 MB,
        // margin 8 MB, 13 MB read from cache: 12 < 13, so the pause ends.
        if(super.isPause && super.removedSize + safeBufferSize < StatsDataSource.currentBytesLoadedFromCacheDataSource
                && super.removedSize > 0 && StatsDataSource.currentBytesLoadedFromCacheDataSource > 0){
            super.isPause = false;
        }

        while (super.currentSize + requiredSpace > super.maxBytes) {
            // Stops when nothing is tracked, because the size could otherwise never drop and the
            // loop would not end.
            if (super.items.isEmpty()) {
                break;
            }

            boolean needToRemove;
            // spans marked for removal are evicted one after another without rechecking the size
            do {
                needToRemove = false;
                int idx = -1;
                long touch = 0L;
                for (int i=0; i<super.items.size(); i++) {
                    CacheSpanPostion c = super.items.get(i);
                    if (c != null) {
                        if (c.needToRemove) {
                            idx = i;
                            needToRemove = true;
                            break;
                        }
                        // spans of another url are evicted first
                        if (super.items.get(i).url == null || !super.items.get(i).url.equals(super.url)) {
                            idx = i;
                            break;
                        }
                        long t = c.span.lastTouchTimestamp;
                        // The first candidate is always taken, and after that only a span with an
                        // older lastTouchTimestamp replaces it, giving the least recently touched
                        // span.
                        if (idx == -1 || touch > t) {
                            idx = i;
                            touch = t;
                        }
                    }
                }

                if (idx >= 0) {
                    CacheSpan removedSpan = super.items.get(idx).span;
                    // Marked spans skip the margin check, since they belong to a stream that was
                    // left.
                    if (!needToRemove) {
                        safeBufferSize = 8 * removedSpan.length;

                        // Example: a 1 MB span gives an 8 MB margin, and with 4 MB removed and 10
                        // MB read, 4 + 8 = 12 >= 10, so it pauses instead of removing unread data.
                        if (super.removedSize + safeBufferSize >= StatsDataSource.currentBytesLoadedFromCacheDataSource
                                && super.removedSize > 0 && StatsDataSource.currentBytesLoadedFromCacheDataSource > 0){
                            if (!super.isPause) {
                                super.isPause = true;
                            }
                            break;
                        }
                    }

                    // A span that is not fully cached also pauses eviction and ends this pass.
                    if (!cache.isCached(removedSpan.key, removedSpan.position, removedSpan.length)) {
                        super.isPause = true;
                        break;
                    }
                    cache.isLocked(removedSpan.key, removedSpan.position, removedSpan.length);

                    // Only spans of the current URL count toward removedSize, because it is
                    // compared against bytes read for that stream.
                    if (super.items.get(idx).url != null && super.items.get(idx).url.equals(super.url)) {
                        super.removedSize += removedSpan.length;
                    }

                    Log.v("REMOVE_LOG", "remove span: " + removedSpan.key + ", position: " +
                            removedSpan.position + ", currentSize: " + super.currentSize
                            + ", totalSize: " + super.totalSize + ", removedSize: " + super.removedSize
                            + ", unused: " + (super.totalSize - StatsDataSource.currentBytesLoadedFromCacheDataSource)
                            + ", currentBytesLoadedFromCacheDataSource: " + StatsDataSource.currentBytesLoadedFromCacheDataSource);
                    // The span is dropped from the tracked list and the database before the cache
                    // removes it.
                    removeSpanFromItems(removedSpan);
                    cache.removeSpan(removedSpan);
                }
            } while (needToRemove);

            // A pause set inside the inner loop also ends the outer size loop.
            if (super.isPause) {
                break;
            }
        }

        super.evictCache(cache, requiredSpace);
    }

}
