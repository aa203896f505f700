// Stand-in for the player of the modified media3 build (not served). It decodes and draws
// nothing. A worker thread opens the media item's URL through the media source's data source
// factory: an HLS playlist is read (a master playlist's renditions become the track groups, a
// media playlist's segments are read one after another, a live playlist is reloaded), any other
// response is read as one progressive stream. Listeners are told on the application looper:
// buffering, ready once enough media is loaded, ended at the end of a finished playlist or
// stream, and errors. The position advances with the clock while ready and playing.
package androidx.media3.exoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.ParserException;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for a player by reading media bytes instead of decoding them. prepare(), and
 * setMediaSource or seekTo on a prepared player, start a daemon Loader thread under a new
 * generation number; the loader posts its results to the handler, which drops those of an older
 * generation. Segment ends reported by the loader become bufferedEndMs on the application thread.
 * position() advances with elapsed realtime only while ready and playing, and never passes
 * bufferedEndMs. When the position reaches that end, checkPosition() moves to ended if everything
 * is loaded, or back to buffering otherwise.
 */
final class ExoPlayerImpl implements ExoPlayer {

    private final MediaSource.Factory mediaSourceFactory;
    private final LoadControl loadControl;
    /** Fork: 0 auto, 1 software, 2 hardware video decoder; nothing is decoded here. */
    final int codecType;
    private final Handler handler;
    private final AudioManager audioManager;
    private final CopyOnWriteArrayList<Player.Listener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();
    private final Runnable positionCheck = this::checkPosition;

    @Nullable private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;
    /**
     * Only stored here; nothing in this stub repeats the media, unlike media3's player.
     */
    private int repeatMode = REPEAT_MODE_OFF;
    private AudioAttributes audioAttributes = AudioAttributes.DEFAULT;
    /**
     * Only stored here; unlike media3, this stub never requests or abandons audio focus.
     */
    private boolean handleAudioFocus;
    private TrackSelectionParameters trackSelectionParameters = TrackSelectionParameters.DEFAULT;

    /** Events of a loader whose generation is no longer current are dropped. */
    private int generation;
    @Nullable private Loader loader;

    private TrackGroupArray trackGroups = TrackGroupArray.EMPTY;
    private int selectedAudioGroup = -1;
    private boolean hasVideo = true;
    @Nullable private Format audioFormat;
    @Nullable private Format videoFormat;
    @Nullable private DecoderCounters videoCounters;
    @Nullable private DecoderCounters audioCounters;
    private long durationMs = C.TIME_UNSET;
    private long progressiveBytes;
    /** Nothing more will be loaded: the playlist ended or the stream reached its end. */
    private boolean allLoaded;
    /** A live playlist is loaded as far as it goes for now. */
    private boolean loaderIdle;
    private boolean rebuffering;

    // The clock; also read by the loader thread.
    private volatile long bufferedEndMs;
    private long positionBaseMs;
    private long anchorRealtimeMs;
    private boolean advancing;

    ExoPlayerImpl(ExoPlayer.Builder builder, int codecType, Looper looper) {
        this.mediaSourceFactory = builder.mediaSourceFactory;
        this.loadControl = builder.loadControl;
        this.codecType = codecType;
        this.handler = new Handler(looper);
        this.audioManager = (AudioManager) builder.context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    // MARK: - Player

    @Override
    public void addListener(Player.Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    @Override
    public void removeAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.remove(listener);
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        setMediaSource(mediaSourceFactory.createMediaSource(mediaItem));
    }

    /** Replaces the media and starts again at position 0; a prepared player loads it at once. */
    @Override
    public void setMediaSource(MediaSource mediaSource) {
        cancelLoader();
        this.mediaSource = mediaSource;
        resetMedia(0);
        if (playbackState != STATE_IDLE) {
            startLoading();
        }
    }

    @Override
    public void clearMediaItems() {
        cancelLoader();
        mediaSource = null;
        resetMedia(0);
        if (playbackState != STATE_IDLE) {
            setState(STATE_ENDED);
        }
    }

    @Override
    public void prepare() {
        if (released || playbackState != STATE_IDLE) {
            return;
        }
        if (mediaSource == null) {
            setState(STATE_ENDED);
            return;
        }
        startLoading();
    }

    @Override
    public void play() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        updateClock();
        scheduleCheck();
    }

    @Override
    public boolean isPlaying() {
        return playbackState == STATE_READY && playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    /** Ms; before prepare() it only sets where the first load starts. */
    @Override
    public void seekTo(long positionMs) {
        cancelLoader();
        resetPosition(positionMs);
        if (playbackState != STATE_IDLE && mediaSource != null) {
            startLoading();
        }
    }

    @Override
    public void seekToDefaultPosition() {
        seekTo(0);
    }

    @Override
    public long getCurrentPosition() {
        return position();
    }

    /** Ms of a playlist that ends with #EXT-X-ENDLIST, otherwise C.TIME_UNSET. */
    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    /** Stops loading and goes idle; the media and the position stay. */
    @Override
    public void stop() {
        cancelLoader();
        trackGroups = TrackGroupArray.EMPTY;
        selectedAudioGroup = -1;
        audioFormat = null;
        videoFormat = null;
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        stop();
        released = true;
        listeners.clear();
        analyticsListeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public Tracks getCurrentTracks() {
        List<Tracks.Group> groups = new ArrayList<>();
        for (int i = 0; i < trackGroups.length; i++) {
            groups.add(new Tracks.Group(trackGroups.get(i)));
        }
        return new Tracks(groups);
    }

    @Override
    public TrackGroupArray getCurrentTrackGroups() {
        return trackGroups;
    }

    @Override
    public TrackSelectionParameters getTrackSelectionParameters() {
        return trackSelectionParameters;
    }

    /** An audio override of one of the current groups makes that group the played audio. */
    @Override
    public void setTrackSelectionParameters(TrackSelectionParameters parameters) {
        trackSelectionParameters = parameters;
        // Only an audio override has an effect in this stub; media3 applies all parameters and
        // overrides to its track selection.
        TrackSelectionOverride override = parameters.overrides.get(C.TRACK_TYPE_AUDIO);
        if (override == null) {
            return;
        }
        for (int i = 0; i < trackGroups.length; i++) {
            if (trackGroups.get(i) == override.mediaTrackGroup && i != selectedAudioGroup) {
                selectedAudioGroup = i;
                if (audioFormat != null) {
                    Format format = override.mediaTrackGroup.getFormat(override.trackIndex);
                    audioFormat = format;
                    int gen = generation;
                    handler.post(() -> {
                        if (gen == generation) {
                            notifyAudioFormat(format);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
        this.audioAttributes = audioAttributes;
        this.handleAudioFocus = handleAudioFocus;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        int min = Build.VERSION.SDK_INT >= 28 ? audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC) : 0;
        return new DeviceInfo(DeviceInfo.PLAYBACK_TYPE_LOCAL, min, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    @Override
    public int getDeviceVolume() {
        // Always the music stream here, whereas media3 takes the stream type from the usage in the
        // audio attributes.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void setDeviceVolume(int volume) {
        // Also fixed to the music stream, regardless of the audio attributes that were set, unlike
        // media3.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    @Nullable
    @Override
    public Format getAudioFormat() {
        return audioFormat;
    }

    @Nullable
    @Override
    public DecoderCounters getVideoDecoderCounters() {
        return videoCounters;
    }

    @Nullable
    @Override
    public DecoderCounters getAudioDecoderCounters() {
        return audioCounters;
    }

    // MARK: - State and clock (application thread)

    private void resetMedia(long positionMs) {
        trackGroups = TrackGroupArray.EMPTY;
        selectedAudioGroup = -1;
        hasVideo = true;
        audioFormat = null;
        videoFormat = null;
        videoCounters = null;
        audioCounters = null;
        durationMs = C.TIME_UNSET;
        resetPosition(positionMs);
    }

    private void resetPosition(long positionMs) {
        allLoaded = false;
        loaderIdle = false;
        rebuffering = false;
        progressiveBytes = 0;
        synchronized (this) {
            bufferedEndMs = positionMs;
            positionBaseMs = positionMs;
            anchorRealtimeMs = SystemClock.elapsedRealtime();
        }
    }

    private void startLoading() {
        generation++;
        loader = new Loader(generation, mediaSource, position());
        Thread thread = new Thread(loader, "ExoPlayerImpl:Loader");
        thread.setDaemon(true);
        loader.thread = thread;
        setState(STATE_BUFFERING);
        thread.start();
    }

    private void cancelLoader() {
        generation++;
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
        handler.removeCallbacks(positionCheck);
    }

    /** The position in ms: it advances with the clock while ready and playing, up to what is loaded. */
    synchronized long position() {
        long position = positionBaseMs;
        if (advancing) {
            position += SystemClock.elapsedRealtime() - anchorRealtimeMs;
        }
        return Math.min(position, bufferedEndMs);
    }

    private synchronized void updateClock() {
        positionBaseMs = position();
        anchorRealtimeMs = SystemClock.elapsedRealtime();
        advancing = playbackState == STATE_READY && playWhenReady;
    }

    /** Schedules the moment the position reaches the end of what is loaded. */
    private void scheduleCheck() {
        handler.removeCallbacks(positionCheck);
        if (advancing && bufferedEndMs != Long.MAX_VALUE) {
            handler.postDelayed(positionCheck, Math.max(0, bufferedEndMs - position()));
        }
    }

    private void checkPosition() {
        if (playbackState != STATE_READY) {
            return;
        }
        if (position() < bufferedEndMs) {
            scheduleCheck();
        } else if (allLoaded) {
            setState(STATE_ENDED);
        } else {
            rebuffering = true;
            setState(STATE_BUFFERING);
        }
    }

    private void maybeStartPlayback() {
        if (playbackState != STATE_BUFFERING) {
            return;
        }
        long buffered = bufferedEndMs == Long.MAX_VALUE ? Long.MAX_VALUE : bufferedEndMs - position();
        if (allLoaded || (loaderIdle && buffered > 0)) {
            buffered = Long.MAX_VALUE;
        }
        if (loadControl.shouldStartPlayback(buffered, rebuffering)) {
            rebuffering = false;
            setState(STATE_READY);
        }
    }

    private void setState(int state) {
        if (state == playbackState) {
            return;
        }
        // In this stub only analytics listeners hear of state changes; Player.Listener gets no
        // onPlaybackStateChanged or onIsPlayingChanged, which media3 sends, and in this stub it is
        // called only on errors.
        playbackState = state;
        updateClock();
        if (state == STATE_READY) {
            markRendered();
        }
        AnalyticsListener.EventTime eventTime = eventTime();
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPlaybackStateChanged(eventTime, state);
        }
        scheduleCheck();
    }

    private AnalyticsListener.EventTime eventTime() {
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), position());
    }

    /** While ready, what has been read counts as shown. */
    private void markRendered() {
        if (videoCounters != null) {
            videoCounters.renderedOutputBufferCount = videoCounters.queuedInputBufferCount;
        }
        if (audioCounters != null) {
            audioCounters.renderedOutputBufferCount = audioCounters.queuedInputBufferCount;
        }
    }

    private void notifyAudioFormat(Format format) {
        AnalyticsListener.EventTime eventTime = eventTime();
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onAudioInputFormatChanged(eventTime, format, null);
        }
    }

    // MARK: - Loader events (application thread)

    private void onTracks(HlsPlaylist master) {
        trackGroups = new TrackGroupArray(master.groups.toArray(new TrackGroup[0]));
        selectedAudioGroup = master.selectedAudioGroup;
        hasVideo = master.hasVideo;
    }

    /** One read of media data: one input buffer for each decoder that would get it. */
    private void onMediaBytes(int bytes, boolean progressive) {
        MediaCodecVideoRenderer.videoBytesTransfered += bytes;
        if (audioCounters == null) {
            audioCounters = new DecoderCounters();
            videoCounters = hasVideo ? new DecoderCounters() : null;
            AnalyticsListener.EventTime eventTime = eventTime();
            if (hasVideo && trackGroups.length > 0 && trackGroups.get(0).type == C.TRACK_TYPE_VIDEO) {
                videoFormat = trackGroups.get(0).getFormat(0);
                for (AnalyticsListener listener : analyticsListeners) {
                    listener.onVideoInputFormatChanged(eventTime, videoFormat, null);
                }
            }
            if (selectedAudioGroup >= 0) {
                audioFormat = trackGroups.get(selectedAudioGroup).getFormat(0);
                notifyAudioFormat(audioFormat);
            }
        }
        audioCounters.queuedInputBufferCount++;
        if (videoCounters != null) {
            videoCounters.queuedInputBufferCount++;
        }
        if (playbackState == STATE_READY) {
            markRendered();
        }
        if (progressive) {
            progressiveBytes += bytes;
            long positionMs = position();
            if (positionMs > 0) {
                MediaCodecRenderer.videoBitrateKBS = progressiveBytes * 8 * 1000 / 1024 / positionMs;
            }
            if (bufferedEndMs != Long.MAX_VALUE) {
                bufferedEndMs = Long.MAX_VALUE;
                maybeStartPlayback();
            }
        }
    }

    private void onSegmentLoaded(long endMs, long bytes, long segmentDurationMs) {
        if (segmentDurationMs > 0) {
            MediaCodecRenderer.videoBitrateKBS = bytes * 8 * 1000 / 1024 / segmentDurationMs;
        }
        bufferedEndMs = endMs;
        loaderIdle = false;
        maybeStartPlayback();
        scheduleCheck();
    }

    private void onLoaderIdle() {
        loaderIdle = true;
        maybeStartPlayback();
    }

    /** A finished playlist ends at endMs; a progressive stream (endMs unset) ends where it is now. */
    private void onAllLoaded(long endMs) {
        allLoaded = true;
        bufferedEndMs = endMs == C.TIME_UNSET ? position() : endMs;
        maybeStartPlayback();
        checkPosition();
    }

    private void onSourceError(IOException error) {
        onError(ExoPlaybackException.createForSource(error, errorCode(error)));
    }

    private void onUnexpectedError(RuntimeException error) {
        onError(ExoPlaybackException.createForUnexpected(error, PlaybackException.ERROR_CODE_UNSPECIFIED));
    }

    private void onError(ExoPlaybackException exception) {
        cancelLoader();
        for (Player.Listener listener : listeners) {
            listener.onPlayerError(exception);
        }
        AnalyticsListener.EventTime eventTime = eventTime();
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPlayerError(eventTime, exception);
        }
        setState(STATE_IDLE);
    }

    private static int errorCode(IOException error) {
        if (error instanceof BehindLiveWindowException) {
            return PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW;
        }
        if (error instanceof HttpDataSource.InvalidResponseCodeException) {
            return PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS;
        }
        if (error instanceof HttpDataSource.HttpDataSourceException) {
            return PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED;
        }
        if (error instanceof ParserException) {
            return PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED;
        }
        return PlaybackException.ERROR_CODE_IO_UNSPECIFIED;
    }

    /** A live playlist moved past the next segment before it was loaded. */
    static final class BehindLiveWindowException extends IOException {
        BehindLiveWindowException() {
            super("Behind live window");
        }
    }

    // MARK: - Loader (worker thread)

    private final class Loader implements Runnable {
        final int gen;
        final MediaSource source;
        final DataSource.Factory factory;
        final long startPositionMs;
        Thread thread;
        volatile boolean canceled;
        @Nullable volatile DataSource openSource;
        boolean progressive;

        Loader(int gen, MediaSource source, long startPositionMs) {
            this.gen = gen;
            this.source = source;
            this.factory = source.getDataSourceFactory();
            this.startPositionMs = startPositionMs;
        }

        void cancel() {
            canceled = true;
            thread.interrupt();
            DataSource open = openSource;
            if (open != null) {
                try {
                    open.close();
                } catch (Exception ignored) {
                }
            }
        }

        /** Runs on the application looper unless this loader has been replaced by then. */
        void post(Runnable runnable) {
            handler.post(() -> {
                if (gen == generation && !released) {
                    runnable.run();
                }
            });
        }

        @Override
        public void run() {
            try {
                load(source.getMediaItem().localConfiguration.uri);
            } catch (IOException e) {
                if (!canceled) {
                    post(() -> onSourceError(e));
                }
            } catch (RuntimeException e) {
                if (!canceled) {
                    post(() -> onUnexpectedError(e));
                }
            } catch (InterruptedException ignored) {
                // canceled
            }
        }

        private void load(Uri uri) throws IOException, InterruptedException {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            read(uri, text, C.TIME_UNSET, C.TIME_UNSET, true);
            if (canceled) {
                return;
            }
            if (progressive) {
                post(() -> onAllLoaded(C.TIME_UNSET));
                return;
            }
            HlsPlaylist playlist = HlsPlaylist.parse(uri, text.toString("UTF-8"));
            if (playlist.isMaster) {
                HlsPlaylist master = playlist;
                post(() -> onTracks(master));
                // In this stub only the one variant chosen by the parser is loaded; media3
                // switches between variants as the bandwidth changes.
                uri = master.variantUri;
                playlist = readPlaylist(uri);
                if (canceled) {
                    return;
                }
            }
            loadSegments(uri, playlist);
        }

        private HlsPlaylist readPlaylist(Uri uri) throws IOException {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            read(uri, text, C.TIME_UNSET, C.TIME_UNSET, false);
            HlsPlaylist playlist = HlsPlaylist.parse(uri, text.toString("UTF-8"));
            if (playlist.isMaster) {
                throw new ParserException("Master playlist where a media playlist was expected: " + uri);
            }
            return playlist;
        }

        private void loadSegments(Uri uri, HlsPlaylist playlist) throws IOException, InterruptedException {
            if (playlist.endList) {
                long total = playlist.durationMs();
                post(() -> durationMs = total);
            }
            // The first segment is the one that holds the start position.
            int index = 0;
            // Live playlists are also counted from their first segment, so a start at 0 begins
            // with the oldest segment listed, whereas media3 starts live streams near the live
            // edge.
            long nextStartMs = 0;
            while (index < playlist.segments.size() && nextStartMs + playlist.segments.get(index).durationMs <= startPositionMs) {
                nextStartMs += playlist.segments.get(index).durationMs;
                index++;
            }
            long nextSequence = playlist.mediaSequence + index;
            while (true) {
                for (int i = (int) (nextSequence - playlist.mediaSequence); i < playlist.segments.size(); i++) {
                    HlsPlaylist.Segment segment = playlist.segments.get(i);
                    while (!canceled && !loadControl.shouldContinueLoading(nextStartMs - position())) {
                        Thread.sleep(100);
                    }
                    long startMs = nextStartMs;
                    long endMs = startMs + segment.durationMs;
                    long bytes = read(segment.uri, null, startMs, endMs, false);
                    if (canceled) {
                        return;
                    }
                    nextSequence++;
                    nextStartMs = endMs;
                    post(() -> onSegmentLoaded(endMs, bytes, segment.durationMs));
                }
                if (playlist.endList) {
                    long endMs = nextStartMs;
                    post(() -> onAllLoaded(endMs));
                    return;
                }
                post(ExoPlayerImpl.this::onLoaderIdle);
                Thread.sleep(Math.max(500, playlist.targetDurationMs / 2));
                playlist = readPlaylist(uri);
                if (canceled) {
                    return;
                }
                if (playlist.mediaSequence > nextSequence) {
                    throw new BehindLiveWindowException();
                }
            }
        }

        /**
         * Reads one URL through the factory, into text (playlists) or as media (text null). With
         * sniff, a response that is no playlist is read on as a progressive stream.
         */
        private long read(Uri uri, @Nullable ByteArrayOutputStream text, long startMs, long endMs, boolean sniff) throws IOException {
            DataSpec dataSpec = new DataSpec(uri);
            MediaLoadData loadData = new MediaLoadData(startMs, endMs);
            post(() -> {
                AnalyticsListener.EventTime eventTime = eventTime();
                for (AnalyticsListener listener : analyticsListeners) {
                    listener.onLoadingChanged(eventTime, true);
                    listener.onLoadStarted(eventTime, new LoadEventInfo(dataSpec, uri, 0), loadData);
                }
            });
            DataSource dataSource = factory.createDataSource();
            openSource = dataSource;
            long total = 0;
            try {
                if (canceled) {
                    return 0;
                }
                dataSource.open(dataSpec);
                byte[] buffer = new byte[16 * 1024];
                while (!canceled) {
                    int read = dataSource.read(buffer, 0, buffer.length);
                    if (read == C.RESULT_END_OF_INPUT) {
                        break;
                    }
                    if (sniff && total == 0 && !HlsPlaylist.isPlaylist(buffer, read)) {
                        progressive = true;
                        text = null;
                    }
                    total += read;
                    if (text != null) {
                        text.write(buffer, 0, read);
                    } else {
                        boolean isProgressive = progressive;
                        post(() -> onMediaBytes(read, isProgressive));
                    }
                }
            } catch (IOException e) {
                if (!canceled) {
                    long bytes = total;
                    post(() -> {
                        AnalyticsListener.EventTime eventTime = eventTime();
                        for (AnalyticsListener listener : analyticsListeners) {
                            listener.onLoadError(eventTime, new LoadEventInfo(dataSpec, uri, bytes), loadData, e, false);
                        }
                    });
                }
                throw e;
            } finally {
                openSource = null;
                try {
                    dataSource.close();
                } catch (Exception ignored) {
                    // cancel() may have closed it from the application thread meanwhile
                }
            }
            long bytes = total;
            boolean wasCanceled = canceled;
            // Sent even when this loader was replaced, so that a canceled load is reported.
            handler.post(() -> {
                if (released) {
                    return;
                }
                AnalyticsListener.EventTime eventTime = eventTime();
                for (AnalyticsListener listener : analyticsListeners) {
                    LoadEventInfo info = new LoadEventInfo(dataSpec, uri, bytes);
                    if (wasCanceled) {
                        listener.onLoadCanceled(eventTime, info, loadData);
                    } else {
                        listener.onLoadCompleted(eventTime, info, loadData);
                    }
                    listener.onLoadingChanged(eventTime, false);
                }
            });
            return total;
        }
    }
}
