// Stand-in for androidx.media3.exoplayer.mediacodec.MediaCodecRenderer of the modified media3
// build (not served): the fork's static video bitrate (kbit/s, set by the stand-in player from
// the media it reads) and the decoder-initialisation exception type.
package androidx.media3.exoplayer.mediacodec;

public abstract class MediaCodecRenderer {

    /** Fork: current video bitrate in kbit/s. */
    public static volatile long videoBitrateKBS;

    public static class DecoderInitializationException extends Exception {
    }
}
