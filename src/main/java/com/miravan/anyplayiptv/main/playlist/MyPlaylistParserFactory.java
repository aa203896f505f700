/*
 * Makes HLS playlists be parsed by MyPlaylistParser: each call returns a new parser instance.
 */
package com.miravan.anyplayiptv.main.playlist;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory;
import androidx.media3.exoplayer.upstream.ParsingLoadable;

public class MyPlaylistParserFactory implements HlsPlaylistParserFactory {

    @NonNull
    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser() {
        return new MyPlaylistParser();
    }

    /**
     * The multivariant playlist and the previous media playlist are not passed on, so this
     * overload gives the same parser as the one with no arguments.
     */
    @NonNull
    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser(HlsMultivariantPlaylist multivariantPlaylist,
                                                                    @Nullable HlsMediaPlaylist previousMediaPlaylist) {
        return new MyPlaylistParser();
    }
}
