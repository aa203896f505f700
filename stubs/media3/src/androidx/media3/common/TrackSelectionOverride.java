// Stand-in for androidx.media3.common.TrackSelectionOverride (modified media3 build, not
// served): forces a track of a group to be played.
package androidx.media3.common;

public final class TrackSelectionOverride {

    public final TrackGroup mediaTrackGroup;
    public final int trackIndex;

    public TrackSelectionOverride(TrackGroup mediaTrackGroup, int trackIndex) {
        this.mediaTrackGroup = mediaTrackGroup;
        this.trackIndex = trackIndex;
    }

    public int getType() {
        return mediaTrackGroup.type;
    }
}
