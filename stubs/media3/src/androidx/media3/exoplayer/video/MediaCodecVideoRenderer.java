// Stand-in for androidx.media3.exoplayer.video.MediaCodecVideoRenderer of the modified media3
// build (not served): the fork's static fields. videoBytesTransfered counts the media bytes the
// stand-in player reads; preferToUseSoftwareCodec is the app's global decoder choice (nothing is
// decoded here).
package androidx.media3.exoplayer.video;

import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;

public class MediaCodecVideoRenderer extends MediaCodecRenderer {

    public static volatile boolean preferToUseSoftwareCodec;
    public static volatile long videoBytesTransfered;

    private MediaCodecVideoRenderer() {
    }
}
