// Stand-in for androidx.media3.exoplayer.source.DefaultMediaSourceFactory (modified media3
// build, not served): makes media sources that read their item's URL through the given data
// source factory (HLS playlists and progressive streams alike).
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;

public final class DefaultMediaSourceFactory implements MediaSource.Factory {

    private final DataSource.Factory dataSourceFactory;

    public DefaultMediaSourceFactory(DataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public MediaSource createMediaSource(MediaItem mediaItem) {
        return new MediaSource() {
            @Override
            public MediaItem getMediaItem() {
                return mediaItem;
            }

            @Override
            public DataSource.Factory getDataSourceFactory() {
                return dataSourceFactory;
            }
        };
    }
}
