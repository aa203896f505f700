// Stand-in for androidx.media3.exoplayer.util.EventLogger (modified media3 build, not served):
// writes one line per player event through logd/loge, which subclasses may override.
package androidx.media3.exoplayer.util;

import androidx.annotation.Nullable;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.util.Log;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import java.io.IOException;

/**
 * Logs only these five events, in a shorter line than media3's EventLogger, which logs many more
 * callbacks.
 */
public class EventLogger implements AnalyticsListener {

    private static final String TAG = "EventLogger";

    public EventLogger() {
    }

    @Override
    public void onPlaybackStateChanged(EventTime eventTime, int state) {
        logd("state [" + eventTime.currentPlaybackPositionMs + ", " + state + "]");
    }

    @Override
    public void onPlayerError(EventTime eventTime, PlaybackException error) {
        loge("playerFailed [" + eventTime.currentPlaybackPositionMs + ", " + error.getMessage() + ", "
                + PlaybackException.getErrorCodeName(error.errorCode) + "]");
    }

    @Override
    public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        loge("loadError [" + loadEventInfo.uri + ", " + error + "]");
    }

    @Override
    public void onAudioInputFormatChanged(EventTime eventTime, Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
        logd("audioInputFormat [" + format + "]");
    }

    @Override
    public void onVideoInputFormatChanged(EventTime eventTime, Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
        logd("videoInputFormat [" + format + "]");
    }

    protected void logd(String msg) {
        Log.d(TAG, msg);
    }

    protected void loge(String msg) {
        Log.e(TAG, msg, null);
    }
}
