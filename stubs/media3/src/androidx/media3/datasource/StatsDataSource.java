// Stand-in for androidx.media3.datasource.StatsDataSource (media3, modified build used by the app),
// with the fork's static counter of the bytes read from the cache.
package androidx.media3.datasource;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.IOException;

/** Counts the bytes read through a wrapped {@link DataSource}. */
public final class StatsDataSource implements DataSource {

    /**
     * Bytes read out of the cache by CacheDataSource since the app last reset it (the app resets
     * it on a seek and before a new download).
     */
    public static volatile long currentBytesLoadedFromCacheDataSource;

    private final DataSource dataSource;
    private long bytesRead;

    public StatsDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        dataSource.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        return dataSource.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = dataSource.read(buffer, offset, length);
        if (read > 0) {
            bytesRead += read;
        }
        return read;
    }

    @Nullable
    @Override
    public Uri getUri() {
        return dataSource.getUri();
    }

    @Override
    public void close() throws IOException {
        dataSource.close();
    }
}
