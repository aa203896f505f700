// Stand-in for androidx.media3.datasource.cache.CacheDataSink (media3, modified build used by the
// app), with the fork's global pause switch isPause.
package androidx.media3.datasource.cache;

import androidx.annotation.Nullable;
import androidx.media3.datasource.DataSink;
import androidx.media3.datasource.DataSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;

/** Writes data into a {@link Cache} as span files of at most {@code fragmentSize} bytes. */
public final class CacheDataSink implements DataSink {

    public static final long DEFAULT_FRAGMENT_SIZE = 5 * 1024 * 1024;

    /**
     * The fork's global switch: while true, writing into the cache waits (so the evictor does not
     * have to drop data that has not been played yet); false lets it go on.
     */
    public static volatile boolean isPause;

    private final Cache cache;
    private final long fragmentSize;
    @Nullable private DataSpec dataSpec;
    private String key;
    private long position;
    @Nullable private File file;
    @Nullable private FileOutputStream out;
    private long fileBytes;

    public CacheDataSink(Cache cache, long fragmentSize) {
        this.cache = cache;
        this.fragmentSize = fragmentSize;
    }

    @Override
    public void open(DataSpec dataSpec) {
        this.dataSpec = dataSpec;
        key = dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
        position = dataSpec.position;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        while (isPause) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new InterruptedIOException("Cache write cancelled while paused");
            }
        }
        int written = 0;
        while (written < length) {
            if (out == null) {
                long remaining = dataSpec.length == -1 ? -1 : dataSpec.position + dataSpec.length - position;
                long fileLength = remaining == -1 ? -1 : Math.min(remaining, fragmentSize);
                file = cache.startFile(key, position, fileLength);
                out = new FileOutputStream(file);
                fileBytes = 0;
            }
            int chunk = (int) Math.min(length - written, fragmentSize - fileBytes);
            out.write(buffer, offset + written, chunk);
            written += chunk;
            fileBytes += chunk;
            position += chunk;
            if (fileBytes == fragmentSize) {
                commit();
            }
        }
    }

    @Override
    public void close() throws IOException {
        commit();
    }

    private void commit() throws IOException {
        if (out == null) {
            return;
        }
        out.close();
        out = null;
        File written = file;
        file = null;
        cache.commitFile(written, fileBytes);
    }
}
