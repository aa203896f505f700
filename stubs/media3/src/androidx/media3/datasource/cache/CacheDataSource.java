// Stand-in for androidx.media3.datasource.cache.CacheDataSource (media3, modified build used by the
// app). Reads the cached spans and fills the gaps from the upstream source; it never writes (the
// app passes a null sink factory: only the download manager fills the cache).
package androidx.media3.datasource.cache;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.media3.common.PriorityTaskManager;
import androidx.media3.datasource.DataSink;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.StatsDataSource;
import androidx.media3.datasource.TransferListener;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/** A {@link DataSource} that reads from a {@link Cache}, and from upstream where the cache has no data. */
public final class CacheDataSource implements DataSource {

    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 2;

    /** Creates {@link CacheDataSource}s. */
    public static final class Factory implements DataSource.Factory {
        private Cache cache;
        private DataSource.Factory upstreamFactory;
        @Nullable private DataSink.Factory cacheWriteDataSinkFactory;
        @Nullable private PriorityTaskManager upstreamPriorityTaskManager;
        private int flags;

        public Factory setCache(Cache cache) {
            this.cache = cache;
            return this;
        }

        public Factory setUpstreamDataSourceFactory(DataSource.Factory upstreamFactory) {
            this.upstreamFactory = upstreamFactory;
            return this;
        }

        /** Kept as given; this stand-in only reads (the app passes null). */
        public Factory setCacheWriteDataSinkFactory(@Nullable DataSink.Factory cacheWriteDataSinkFactory) {
            this.cacheWriteDataSinkFactory = cacheWriteDataSinkFactory;
            return this;
        }

        /** Kept as given; playback reads at the highest priority the app registers, so it never waits. */
        public Factory setUpstreamPriorityTaskManager(@Nullable PriorityTaskManager upstreamPriorityTaskManager) {
            this.upstreamPriorityTaskManager = upstreamPriorityTaskManager;
            return this;
        }

        public Factory setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        @Override
        public CacheDataSource createDataSource() {
            // Only the cache, the upstream factory and the flags reach the data source. Media3
            // writes what it reads from upstream through the sink factory and wraps upstream with
            // the priority task manager; this stub drops both.
            return new CacheDataSource(cache, upstreamFactory, flags);
        }
    }

    private final Cache cache;
    private final DataSource.Factory upstreamFactory;
    private final boolean ignoreCacheOnError;
    private final List<TransferListener> listeners = new ArrayList<>();
    @Nullable private DataSpec dataSpec;
    private String key;
    private long readPosition;
    private long bytesRemaining;
    private long contentLength;
    private boolean ignoreCache;
    @Nullable private RandomAccessFile spanFile;
    private long spanEnd;
    @Nullable private DataSource upstream;

    private CacheDataSource(Cache cache, DataSource.Factory upstreamFactory, int flags) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
        // Only this flag is read. Media3 also acts on its other flags, such as
        // FLAG_BLOCK_ON_CACHE, which this stub ignores.
        this.ignoreCacheOnError = (flags & FLAG_IGNORE_CACHE_ON_ERROR) != 0;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        listeners.add(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.dataSpec = dataSpec;
        key = dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
        readPosition = dataSpec.position;
        bytesRemaining = dataSpec.length;
        ignoreCache = false;
        contentLength = cache == null ? -1 : cache.getContentLength(key);
        long upstreamLength = openNext();
        if (dataSpec.length != -1) {
            return dataSpec.length;
        }
        // Media3 throws when the position lies past a known content length. This stub has no such
        // check and returns a negative length in that case.
        if (contentLength != -1) {
            bytesRemaining = contentLength - dataSpec.position;
            return bytesRemaining;
        }
        return upstream != null ? upstreamLength : -1;
    }

    /** Opens the cached span at readPosition, or else upstream from there; returns upstream's length. */
    private long openNext() throws IOException {
        CacheSpan span = cache == null || ignoreCache ? null : cache.startRead(key, readPosition);
        if (span != null) {
            try {
                RandomAccessFile file = new RandomAccessFile(span.file, "r");
                file.seek(readPosition - span.position);
                spanFile = file;
                spanEnd = span.position + span.length;
                return -1;
            } catch (IOException e) {
                if (!ignoreCacheOnError) {
                    throw e;
                }
                ignoreCache = true;
            }
        }
        upstream = upstreamFactory.createDataSource();
        for (TransferListener listener : listeners) {
            upstream.addTransferListener(listener);
        }
        DataSpec upstreamSpec = new DataSpec.Builder()
                .setUri(dataSpec.uri)
                .setPosition(readPosition)
                .setLength(bytesRemaining)
                .setKey(dataSpec.key)
                .build();
        return upstream.open(upstreamSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (bytesRemaining == 0) {
            return -1;
        }
        if (spanFile == null && upstream == null) {
            if (contentLength != -1 && readPosition >= contentLength) {
                return -1;
            }
            openNext();
        }
        if (spanFile != null) {
            int max = (int) Math.min(length, spanEnd - readPosition);
            if (bytesRemaining != -1) {
                max = (int) Math.min(max, bytesRemaining);
            }
            int read;
            try {
                read = spanFile.read(buffer, offset, max);
                if (read <= 0) {
                    throw new IOException("Cache span ended early: " + key + " at " + readPosition);
                }
            } catch (IOException e) {
                closeSpanFile();
                if (!ignoreCacheOnError) {
                    throw e;
                }
                ignoreCache = true;
                return read(buffer, offset, length);
            }
            readPosition += read;
            if (bytesRemaining != -1) {
                bytesRemaining -= read;
            }
            StatsDataSource.currentBytesLoadedFromCacheDataSource += read;
            if (readPosition >= spanEnd) {
                closeSpanFile();
            }
            return read;
        }
        // Once upstream is open, it serves every remaining byte here. Media3 instead limits an
        // upstream read to the gap before the next cached span and then goes back to the cache.
        int read = upstream.read(buffer, offset, length);
        if (read > 0) {
            readPosition += read;
            if (bytesRemaining != -1) {
                bytesRemaining -= read;
            }
        }
        return read;
    }

    @Nullable
    @Override
    public Uri getUri() {
        if (upstream != null) {
            return upstream.getUri();
        }
        return dataSpec == null ? null : dataSpec.uri;
    }

    @Override
    public void close() throws IOException {
        closeSpanFile();
        if (upstream != null) {
            DataSource source = upstream;
            upstream = null;
            source.close();
        }
    }

    private void closeSpanFile() {
        if (spanFile != null) {
            try {
                spanFile.close();
            } catch (IOException ignored) {
                // Nothing was written; a failed close of a read-only file loses nothing.
            }
            spanFile = null;
        }
    }
}
