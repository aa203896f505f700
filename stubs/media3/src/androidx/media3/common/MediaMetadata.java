// Stand-in for androidx.media3.common.MediaMetadata (modified media3 build, not served): the
// title the app attaches to its media items.
package androidx.media3.common;

import androidx.annotation.Nullable;

public final class MediaMetadata {

    public static final MediaMetadata EMPTY = new Builder().build();

    @Nullable public final CharSequence title;

    private MediaMetadata(@Nullable CharSequence title) {
        this.title = title;
    }

    public static final class Builder {
        private CharSequence title;

        public Builder setTitle(@Nullable CharSequence title) {
            this.title = title;
            return this;
        }

        public MediaMetadata build() {
            return new MediaMetadata(title);
        }
    }
}
