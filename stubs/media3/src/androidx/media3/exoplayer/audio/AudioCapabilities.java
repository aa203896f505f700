// Stand-in for androidx.media3.exoplayer.audio.AudioCapabilities (modified media3 build, not
// served): only a parameter type of AudioCapabilitiesReceiver.Listener.
package androidx.media3.exoplayer.audio;

public final class AudioCapabilities {

    private AudioCapabilities() {
    }
}
