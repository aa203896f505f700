// Stand-in for androidx.media3.common.Player (modified media3 build, not served): the player
// calls and states the app uses through ExoPlayer.
package androidx.media3.common;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int REPEAT_MODE_OFF = 0;

    /**
     * Only the error callback exists here, while media3's Listener also has default callbacks for
     * state, playing and track changes.
     */
    interface Listener {
        default void onPlayerError(PlaybackException error) {
        }
    }

    void addListener(Listener listener);

    void setMediaItem(MediaItem mediaItem);

    void clearMediaItems();

    void prepare();

    void play();

    void pause();

    void setPlayWhenReady(boolean playWhenReady);

    boolean isPlaying();

    int getPlaybackState();

    void seekTo(long positionMs);

    void seekToDefaultPosition();

    long getCurrentPosition();

    long getDuration();

    void setRepeatMode(int repeatMode);

    void stop();

    void release();

    Tracks getCurrentTracks();

    TrackSelectionParameters getTrackSelectionParameters();

    void setTrackSelectionParameters(TrackSelectionParameters parameters);

    void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus);

    DeviceInfo getDeviceInfo();

    int getDeviceVolume();

    void setDeviceVolume(int volume);
}
