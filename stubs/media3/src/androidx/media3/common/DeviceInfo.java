// Stand-in for androidx.media3.common.DeviceInfo (modified media3 build, not served): the
// volume range of the playback device.
package androidx.media3.common;

public final class DeviceInfo {

    public static final int PLAYBACK_TYPE_LOCAL = 0;

    public final int playbackType;
    public final int minVolume;
    public final int maxVolume;

    public DeviceInfo(int playbackType, int minVolume, int maxVolume) {
        this.playbackType = playbackType;
        this.minVolume = minVolume;
        this.maxVolume = maxVolume;
    }
}
