// Stand-in for androidx.media3.exoplayer.source.LoadEventInfo (modified media3 build, not
// served): what one load of the player read.
package androidx.media3.exoplayer.source;

import android.net.Uri;

import androidx.media3.datasource.DataSpec;

public final class LoadEventInfo {

    public final DataSpec dataSpec;
    public final Uri uri;
    public final long bytesLoaded;

    public LoadEventInfo(DataSpec dataSpec, Uri uri, long bytesLoaded) {
        this.dataSpec = dataSpec;
        this.uri = uri;
        this.bytesLoaded = bytesLoaded;
    }
}
