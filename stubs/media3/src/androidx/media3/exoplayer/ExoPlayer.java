// Stand-in for androidx.media3.exoplayer.ExoPlayer of the modified media3 build (not served),
// with the fork's Builder.build(int). The player itself is ExoPlayerImpl.
package androidx.media3.exoplayer;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.TrackSelector;

/**
 * Player interface whose builder collects settings and, in build(int), adds a default load control
 * and creates ExoPlayerImpl on the calling thread's looper.
 */
public interface ExoPlayer extends Player {

    void addAnalyticsListener(AnalyticsListener listener);

    void removeAnalyticsListener(AnalyticsListener listener);

    void setMediaSource(MediaSource mediaSource);

    TrackGroupArray getCurrentTrackGroups();

    @Nullable
    Format getAudioFormat();

    @Nullable
    DecoderCounters getVideoDecoderCounters();

    @Nullable
    DecoderCounters getAudioDecoderCounters();

    final class Builder {
        final Context context;
        /**
         * Unlike media3, this stub's player never uses the renderers factory or the track
         * selector.
         */
        RenderersFactory renderersFactory;
        MediaSource.Factory mediaSourceFactory;
        TrackSelector trackSelector;
        LoadControl loadControl;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setRenderersFactory(RenderersFactory renderersFactory) {
            this.renderersFactory = renderersFactory;
            return this;
        }

        public Builder setMediaSourceFactory(MediaSource.Factory mediaSourceFactory) {
            this.mediaSourceFactory = mediaSourceFactory;
            return this;
        }

        public Builder setTrackSelector(TrackSelector trackSelector) {
            this.trackSelector = trackSelector;
            return this;
        }

        public Builder setLoadControl(LoadControl loadControl) {
            this.loadControl = loadControl;
            return this;
        }

        /**
         * Fork: builds the player with the video decoder choice (0 auto, 1 software, 2 hardware).
         * Callbacks arrive on the looper of the calling thread, or the main looper without one.
         */
        public ExoPlayer build(int codecType) {
            if (loadControl == null) {
                loadControl = new DefaultLoadControl.Builder().build();
            }
            Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
            return new ExoPlayerImpl(this, codecType, looper);
        }
    }
}
