// Stand-in for androidx.media3.common.AudioAttributes (modified media3 build, not served):
// only the DEFAULT instance the app passes to ExoPlayer.setAudioAttributes.
package androidx.media3.common;

public final class AudioAttributes {

    public static final AudioAttributes DEFAULT = new AudioAttributes();

    private AudioAttributes() {
    }
}
