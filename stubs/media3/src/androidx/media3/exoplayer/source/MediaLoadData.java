// Stand-in for androidx.media3.exoplayer.source.MediaLoadData (modified media3 build, not
// served): the media time range of a load (C.TIME_UNSET for playlists and progressive data).
package androidx.media3.exoplayer.source;

public final class MediaLoadData {

    public final long mediaStartTimeMs;
    public final long mediaEndTimeMs;

    public MediaLoadData(long mediaStartTimeMs, long mediaEndTimeMs) {
        this.mediaStartTimeMs = mediaStartTimeMs;
        this.mediaEndTimeMs = mediaEndTimeMs;
    }
}
