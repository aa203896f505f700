// Stand-in for androidx.media3.exoplayer.source.MediaSource (modified media3 build, not served):
// a media item together with the data source factory it is read through.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;

public interface MediaSource {

    interface Factory {
        MediaSource createMediaSource(MediaItem mediaItem);
    }

    MediaItem getMediaItem();

    /** Stand-in only: the factory the player opens the item's URL with. */
    DataSource.Factory getDataSourceFactory();
}
