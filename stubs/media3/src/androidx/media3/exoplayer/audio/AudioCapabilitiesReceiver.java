// Stand-in for androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver (modified media3 build,
// not served): only its Listener interface, which the app implements and never registers.
package androidx.media3.exoplayer.audio;

public final class AudioCapabilitiesReceiver {

    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    private AudioCapabilitiesReceiver() {
    }
}
