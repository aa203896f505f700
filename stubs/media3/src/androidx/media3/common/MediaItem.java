// Stand-in for androidx.media3.common.MediaItem (modified media3 build, not served): a URL to
// play with its metadata.
package androidx.media3.common;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Unlike media3's MediaItem, which compares by value, this keeps Object's identity equals, so two
 * items built from the same URI are not equal.
 */
public final class MediaItem {

    @Nullable public final LocalConfiguration localConfiguration;
    public final MediaMetadata mediaMetadata;

    private MediaItem(@Nullable LocalConfiguration localConfiguration, MediaMetadata mediaMetadata) {
        this.localConfiguration = localConfiguration;
        this.mediaMetadata = mediaMetadata;
    }

    public static MediaItem fromUri(Uri uri) {
        return new Builder().setUri(uri).build();
    }

    public static final class LocalConfiguration {
        public final Uri uri;

        LocalConfiguration(Uri uri) {
            this.uri = uri;
        }
    }

    public static final class Builder {
        private Uri uri;
        private MediaMetadata mediaMetadata = MediaMetadata.EMPTY;

        public Builder setUri(@Nullable Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setMediaMetadata(MediaMetadata mediaMetadata) {
            this.mediaMetadata = mediaMetadata;
            return this;
        }

        public MediaItem build() {
            return new MediaItem(uri == null ? null : new LocalConfiguration(uri), mediaMetadata);
        }
    }
}
