// Stand-in for androidx.media3.exoplayer.ExoPlaybackException (modified media3 build, not
// served): a playback error with its type (source, renderer, unexpected) and cause.
package androidx.media3.exoplayer;

import androidx.media3.common.PlaybackException;

import java.io.IOException;

public final class ExoPlaybackException extends PlaybackException {

    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;

    public final int type;

    private ExoPlaybackException(String message, Throwable cause, int type, int errorCode) {
        super(message, cause, errorCode);
        this.type = type;
    }

    public static ExoPlaybackException createForSource(IOException cause, int errorCode) {
        return new ExoPlaybackException("Source error", cause, TYPE_SOURCE, errorCode);
    }

    public static ExoPlaybackException createForUnexpected(RuntimeException cause, int errorCode) {
        return new ExoPlaybackException("Unexpected runtime error", cause, TYPE_UNEXPECTED, errorCode);
    }

    /** The cause of a TYPE_SOURCE error. */
    public IOException getSourceException() {
        return (IOException) getCause();
    }

    /** The cause of a TYPE_RENDERER error. */
    public Exception getRendererException() {
        return (Exception) getCause();
    }
}
