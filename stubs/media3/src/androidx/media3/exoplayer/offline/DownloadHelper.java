// Stand-in for androidx.media3.exoplayer.offline.DownloadHelper (media3, modified build used by the
// app).
package androidx.media3.exoplayer.offline;

import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;

/** Builds the media source that plays a downloaded request. */
public final class DownloadHelper {

    /** The request's media read through {@code dataSourceFactory} (the app's cache-reading factory). */
    public static MediaSource createMediaSource(DownloadRequest downloadRequest, DataSource.Factory dataSourceFactory) {
        return new DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(downloadRequest.toMediaItem());
    }

    private DownloadHelper() {
    }
}
