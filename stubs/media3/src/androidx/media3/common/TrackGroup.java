// Stand-in for androidx.media3.common.TrackGroup (modified media3 build, not served): a group of
// formats of one track type.
package androidx.media3.common;

public final class TrackGroup {

    public final String id;
    public final int length;
    public final int type;
    private final Format[] formats;

    public TrackGroup(String id, Format... formats) {
        this.id = id;
        this.formats = formats;
        this.length = formats.length;
        // An empty array, which media3 rejects, and "text/" types, which media3 marks as text
        // tracks, both give C.TRACK_TYPE_UNKNOWN here.
        String mime = formats.length > 0 ? formats[0].sampleMimeType : null;
        if (mime != null && mime.startsWith("audio/")) {
            type = C.TRACK_TYPE_AUDIO;
        } else if (mime != null && mime.startsWith("video/")) {
            type = C.TRACK_TYPE_VIDEO;
        } else {
            type = C.TRACK_TYPE_UNKNOWN;
        }
    }

    public Format getFormat(int index) {
        return formats[index];
    }
}
