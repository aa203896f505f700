// Stand-in for androidx.media3.datasource.DataSpec (media3, modified build used by the app).
package androidx.media3.datasource;

import android.net.Uri;

import androidx.annotation.Nullable;

/** Where to read: a URI, a byte position, a length (-1 = to the end) and an optional cache key. */
public final class DataSpec {

    /** Builds {@link DataSpec} instances. */
    public static final class Builder {
        private Uri uri;
        private long position;
        private long length = -1;
        @Nullable private String key;

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setPosition(long position) {
            this.position = position;
            return this;
        }

        public Builder setLength(long length) {
            this.length = length;
            return this;
        }

        public Builder setKey(@Nullable String key) {
            this.key = key;
            return this;
        }

        public DataSpec build() {
            return new DataSpec(uri, position, length, key);
        }
    }

    public final Uri uri;
    public final long position;
    public final long length;
    @Nullable public final String key;

    public DataSpec(Uri uri) {
        this(uri, 0, -1, null);
    }

    private DataSpec(Uri uri, long position, long length, @Nullable String key) {
        this.uri = uri;
        this.position = position;
        this.length = length;
        this.key = key;
    }

    @Override
    public String toString() {
        return "DataSpec[" + uri + ", " + position + ", " + length + ", " + key + "]";
    }
}
