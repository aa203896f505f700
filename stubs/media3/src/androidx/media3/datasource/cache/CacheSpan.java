// Stand-in for androidx.media3.datasource.cache.CacheSpan (media3, modified build used by the app).
package androidx.media3.datasource.cache;

import java.io.File;

/** A cached byte range of a resource, kept in one file. */
public class CacheSpan implements Comparable<CacheSpan> {

    public final String key;
    public final long position;
    public final long length;
    public final File file;
    public final long lastTouchTimestamp;

    public CacheSpan(String key, long position, long length, File file, long lastTouchTimestamp) {
        this.key = key;
        this.position = position;
        this.length = length;
        this.file = file;
        this.lastTouchTimestamp = lastTouchTimestamp;
    }

    @Override
    public int compareTo(CacheSpan other) {
        if (!key.equals(other.key)) {
            return key.compareTo(other.key);
        }
        return Long.compare(position, other.position);
    }

    @Override
    public String toString() {
        return "[" + position + ", " + length + "]";
    }
}
