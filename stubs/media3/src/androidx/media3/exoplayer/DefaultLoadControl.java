// Stand-in for androidx.media3.exoplayer.DefaultLoadControl of the modified media3 build (not
// served), with the fork's 6-argument setBufferDurationsMs and its load-progress callback.
package androidx.media3.exoplayer;

import androidx.annotation.Nullable;

public class DefaultLoadControl implements LoadControl {

    /** Fork callback: buffering progress 0..1 toward the playback start threshold. */
    public interface DefaultLoadControlCallback {
        void didChangeLoadProgress(float progress);
    }

    final int minBufferMs;
    final int maxBufferMs;
    final int bufferForPlaybackMs;
    final int bufferForPlaybackAfterRebufferMs;
    /** The fork's boolean; its meaning is not shown by the app, and nothing here depends on it. */
    final boolean flag;
    @Nullable final DefaultLoadControlCallback callback;

    DefaultLoadControl(Builder builder) {
        minBufferMs = builder.minBufferMs;
        maxBufferMs = builder.maxBufferMs;
        bufferForPlaybackMs = builder.bufferForPlaybackMs;
        bufferForPlaybackAfterRebufferMs = builder.bufferForPlaybackAfterRebufferMs;
        flag = builder.flag;
        callback = builder.callback;
    }

    @Override
    public boolean shouldContinueLoading(long bufferedDurationMs) {
        return bufferedDurationMs < maxBufferMs;
    }

    /** Also reports the progress toward the threshold to the fork callback. */
    @Override
    public boolean shouldStartPlayback(long bufferedDurationMs, boolean rebuffering) {
        long target = rebuffering ? bufferForPlaybackAfterRebufferMs : bufferForPlaybackMs;
        float progress = target <= 0 ? 1f : Math.min(1f, bufferedDurationMs / (float) target);
        if (callback != null) {
            callback.didChangeLoadProgress(progress);
        }
        return progress >= 1f;
    }

    public static final class Builder {
        private int minBufferMs = 50000;
        private int maxBufferMs = 50000;
        private int bufferForPlaybackMs = 2500;
        private int bufferForPlaybackAfterRebufferMs = 5000;
        private boolean flag;
        private DefaultLoadControlCallback callback;

        public Builder setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
                                            int bufferForPlaybackAfterRebufferMs, boolean flag,
                                            @Nullable DefaultLoadControlCallback callback) {
            this.minBufferMs = minBufferMs;
            this.maxBufferMs = maxBufferMs;
            this.bufferForPlaybackMs = bufferForPlaybackMs;
            this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
            this.flag = flag;
            this.callback = callback;
            return this;
        }

        public DefaultLoadControl build() {
            return new DefaultLoadControl(this);
        }
    }
}
