/*
 * Plays channel streams (live or archive) and library files through one wrapped player. The public
 * play methods build a URL from the current channel, the archive position or the library URL.
 * getVideoUrl fills in the stream server and domain, and playURL recreates the player and starts
 * the result. init registers ExoPlayer listeners whose state callbacks run on the activity's UI
 * thread: they toggle the progress UI, pick the audio track and display mode when ready, and call
 * playStoppedVideo to restart after an end or a rewind. init(appMode, activity, callback) must run
 * first so that appMode and activity are set. Stream domains rotate through the config list when a
 * new domain is requested.
 */
package com.miravan.anyplayiptv.main.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.audio.AudioCapabilities;
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.util.EventLogger;
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.ChannelItem;
import com.miravan.anyplayiptv.main.dto.LangItem;
import com.miravan.anyplayiptv.main.dto.ProgressItem;
import com.miravan.anyplayiptv.main.dto.StreamDomainItem;
import com.miravan.anyplayiptv.main.dto.TVProgramItem;
import com.miravan.anyplayiptv.main.managers.ChannelsManager;
import com.miravan.anyplayiptv.main.player.player.APlayer;
import com.miravan.anyplayiptv.ui.activities.main.passwords.PasswordDlgFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class APPlayerImpl extends APPlayerOffline implements AudioCapabilitiesReceiver.Listener {

    /**
     * Tag passed as the first argument of every L.log call here, and to the password dialog.
     */
    public static final String N = "Player";

    /**
     * Static, so it is shared by every instance; holds " : url = " plus the last URL passed to
     * setPlayURL and is appended to log messages.
     */
    public static String currentUrl = "";
    /**
     * Set true after the first successful playURL; later calls with showCacheView false show the
     * progress indicator before restarting.
     */
    boolean played = false;
    int channelId;
    /**
     * Position saved when the player is released in mode 2; -1 means nothing saved.
     * playStoppedVideo uses it once and then resets it.
     */
    long lastLibraryPosition;
    /**
     * Set by the analytics listener from init whenever ExoPlayer reports a new audio input format.
     */
    Format currentAudioFormat;
    Format currentVideoFormat;
    /**
     * Language table, loaded from JSON on the first call of getValidLanguageName and kept
     * afterwards.
     */
    List<LangItem> languages;
    /**
     * Cleared by every method that starts playback (playVideo, playVideoArchive,
     * playVideoLibrary).
     */
    boolean archiveScrollFlag;
    /**
     * 1 plays the current channel (live or archive) and 2 plays urlLibrary; playStoppedVideo and
     * playVideo reject any other value.
     */
    int appMode;
    String urlLibrary;
    ChannelItem previousChannel;
    /**
     * While true, playVideoArchive updates the archive URL and times but returns before playing.
     */
    boolean pauseFlag;
    public boolean released = false;
    Timer selectAudioReconnect;
    /**
     * Playback position recorded on each BUFFERING state and compared with the position at the
     * next READY state.
     */
    long lastPlaybackPositionMs;
    /**
     * Reset to 0 on READY and set to the current channel id on ENDED.
     */
    int lastStateEndedVideoId;
    /**
     * Empty means live playback. playVideoArchive sets it to the rewritten channel URL and
     * playVideoLive clears it, so getVideoUrl and the READY check use it to tell archive from
     * live.
     */
    String urlArchive;
    /**
     * Starts true and chooses which branch of showPasswordDlg runs; it turns false once a channel
     * passes the check or the password is accepted.
     */
    boolean firstStartPlayListMode;
    String streamDomainOld;

    /**
     * Only stores the size, the container and empty state; the player itself is created later by
     * init().
     */
    public APPlayerImpl(Context context, LinearLayout videoFrameLayout, int width, int height, int playerType) {
        super(context, playerType);
        this.mWidth = width;
        this.mHeight = height;
        this.videoFrameLayout = videoFrameLayout;
        played = false;
        currentTransfers = new ArrayList<>();
        firstStartPlayListMode = true;
        streamDomainOld = "";
    }

    public APlayer getPlayer() {
        return player;
    }

    public Format getCurrentAudioFormat() {
        return currentAudioFormat;
    }

    public Format getCurrentVideoFormat() {
        return currentVideoFormat;
    }

    public String getUrlArchive() {
        return urlArchive;
    }

    public String getUrlLibrary() {
        return urlLibrary;
    }

    public int getCurrentChannelId() {
        return channelId;
    }

    public void setUrlLibrary(String urlLibrary) {
        this.urlLibrary = urlLibrary;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(long vt, String name) {
        if (videoTime == vt) {
            return;
        }
        videoTime = vt;
    }

    public void onPause() {
        if (player != null) {
            player.onPause();
        }
    }

    public void onResume() {
        if (player != null) {
            player.onResume();
        }
    }

    public long getVideoTimeStart() {
        return videoTimeStart;
    }

    public void setVideoTimeStart(long vt, String name) {
        if (videoTimeStart == vt) {
            return;
        }

        videoTimeStart = vt;
    }

    public void setTVProgramStart(long tvProgramTimeStart) {
        this.tvProgramTimeStart = tvProgramTimeStart;
    }

    public void setVideoTimeEnd(long videoTimeEnd) {
        this.videoTimeEnd = videoTimeEnd;
    }

    @Override
    public long getVideoTimePlay() {
        return videoTimePlay;
    }

    public boolean isPause() {
        return pauseFlag;
    }

    /**
     * False when there is no ExoPlayer instance, so a VLC-backed player without playerExo never
     * reports ready here.
     */
    public boolean isReady() {
        if (player == null || player.playerExo == null)
            return false;

        int state = player.playerExo.getPlaybackState();
        return (state == Player.STATE_READY);
    }

    public void setPauseFlag(boolean pauseFlag) {
        this.pauseFlag = pauseFlag;
    }

    public boolean isArchiveScrollFlag() {
        return archiveScrollFlag;
    }

    public void setArchiveScrollFlag(boolean archiveScrollFlag) {
        this.archiveScrollFlag = archiveScrollFlag;
    }

    public double getBufferPercent() {
        return bufferPercent();
    }

    /**
     * Stops the current player, recreates it through updatePlayer, then hands the URL to
     * setPlayURL. When showCacheView is false the URL is first rewritten by getValidUrl to match
     * the live format setting. If updatePlayer fails, a background thread waits one second and
     * calls playURL again on the UI thread. This repeats every second until the player can be
     * recreated, and stops only if activity is null.
     */
    public void playURL(final String url, final boolean showCacheView, final long startPosition, final boolean isArchive, final boolean isPreviousFileExist) {
        if (player != null) {
            player.stop();
        }
        // Shown only for the second and later plays that are not cached, and posted to the UI
        // thread because playURL may also run from the retry thread.
        if (played && showCacheView == false){
            if (activity != null){
                activity.runOnUiThread(() -> {
                    if (callback != null){
                        callback.showProgress(true);
                    }
                    Log.v("TAG_LOG", "showProgress");
                });
            }

        }

        if (updatePlayer()) {
            String finalUrl = url;
            // playVideo passes saveDownload as showCacheView, so cached archive and library URLs
            // keep their form and skip the live-format rewrite.
            if (showCacheView == false) {
                finalUrl = getValidUrl(url);
            }
            currentUrl = " : url = " + finalUrl;
            played = true;
            L.log(N, "*** playURL(): " + finalUrl, "PlayVideo");
            setPlayURL(finalUrl, showCacheView, startPosition, isArchive, isPreviousFileExist);
            pauseFlag = false;
            // The player object was replaced by updatePlayer, so the volume manager must be given
            // the new one.
            Project.getProject().getVolumeManager().setPlayer(context, player);
        }
        else{
            // Player could not be recreated yet: retry after a second
            String finalUrl = url;
            Thread runnable = new Thread(){
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        if (activity!= null){
                            activity.runOnUiThread(() -> {
                                L.log(N, "*** playURL(): finalUrl = " + finalUrl, "PlayVideo");
                                playURL(finalUrl, showCacheView, startPosition, isArchive, isPreviousFileExist);
                            });
                        }
                    } catch (Exception ignored) {
                    }
                }
            };
            runnable.start();
        }
    }

    /**
     * Switches the URL between the two live formats according to the "player_live_video" setting.
     * Example: with "MPEG", ".../index.m3u8" becomes ".../mpegts"; with any other value,
     * ".../mpegts" becomes ".../index.m3u8". A URL that has neither token comes back unchanged.
     */
    private String getValidUrl(String url) {
        String url2;
        String type = Project.getProject().getDBManager().getSettingsValue("player_live_video");
        if (type.contentEquals("MPEG")) {
            if (!url.contains("mpegts")) {
                url2 = url.replace("index.m3u8", "mpegts");
            } else {
                url2 = url;
            }
        } else {
            if (!url.contains("index.m3u8")) {
                url2 = url.replace("mpegts", "index.m3u8");
            } else {
                url2 = url;
            }
        }
        if (url2.contentEquals(url)) {
            L.log(N, "getValidUrl(): " + type + " : LIVE : url = " + url2, "PlayVideo");
        } else {
            L.log(N, "getValidUrl(): " + type + " : LIVE : CHANGED : url = " + url2 + " <- " + url, "PlayVideo");
        }
        return url2;
    }

    /**
     * Returns the base class's canContinue() result whether or not a player existed. In mode 2 it
     * first saves the position so a later playStoppedVideo can resume there. The callback is
     * dropped only when canContinue is true, so updatePlayer, which passes false, keeps it across
     * the rebuild.
     */
    public boolean releasePlayer(boolean canContinue) {
        if (player == null) {
            return canContinue();
        }

        if (appMode == 2) {
            lastLibraryPosition = player.getCurrentPosition();
        }

        player.release();

        player = null;

        if (canContinue) {
            callback = null;
        }

        pauseDownload();

        Project.getProject().getVolumeManager().setPlayer(context, null);
        released = true;
        return canContinue();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Resets lastLibraryPosition to -1 before the player is created, so a resume after this call
     * does not reuse a position from an earlier library session.
     */
    public void init(int appMode, Activity activity, IAPPlayerCallback callback) {
        Log.w("TEST_CALLBACK_LOG", "set callback");
        this.callback = callback;
        this.activity = activity;
        this.appMode = appMode;
        lastLibraryPosition = -1;
        init();
    }

    public IAPPlayerCallback getCallback() {
        return callback;
    }

    public void setCallback(IAPPlayerCallback callback) {
        Log.i("TEST_CALLBACK_LOG", "set callback 2");
        this.callback = callback;
    }

    /**
     * Creates the player and, unless it uses VLC, configures ExoPlayer and adds its listeners.
     * updatePlayer calls this on every playURL, so each new player instance gets its own fresh set
     * of listeners.
     */
    public void init() {
        createPlayer();

        if (!player.useVLC()) {
            player.playerExo.addAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onAudioInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
                    AnalyticsListener.super.onAudioInputFormatChanged(eventTime, format, decoderReuseEvaluation);
                    currentAudioFormat = format;
                    // A local broadcast with no extras; receivers must read getCurrentAudioFormat
                    // to see the new format.
                    Intent intent = new Intent("audioInputFormatChanged");
                    LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).sendBroadcast(intent);
                }

                @Override
                public void onVideoInputFormatChanged(EventTime eventTime, Format format,
                                                      DecoderReuseEvaluation decoderReuseEvaluation) {
                    AnalyticsListener.super.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation);
                    currentVideoFormat = format;
                }
            });
            player.playerExo.addAnalyticsListener(new EventLogger());
            // Passing true lets ExoPlayer handle audio focus itself.
            player.playerExo.setAudioAttributes(AudioAttributes.DEFAULT, true);
            player.playerExo.setPlayWhenReady(true);
            player.playerExo.setRepeatMode(Player.REPEAT_MODE_OFF);
            player.playerViewExo.refreshDrawableState();
            player.playerViewExo.requestFocus();
            player.playerViewExo.setPlayer(player.playerExo);
            // The built-in controls are disabled; the progress indicator and time display go
            // through callback instead.
            player.playerViewExo.setUseController(false);

            Project.getProject().getVolumeManager().setPlayer(context, player);
            player.playerExo.addAnalyticsListener(new APEventLogger());

            player.playerExo.addListener(new Player.Listener() {
                @Override
                public void onPlayerError(PlaybackException error) {
                    Player.Listener.super.onPlayerError(error);
                    // Playback errors are handed to the inherited handlePlayException.
                    handlePlayException(error);
                }
            });

            Log.i("progres_log", "init(boolean isLive)");

            player.playerExo.addAnalyticsListener(new AnalyticsListener() {

                @Override
                public void onAudioCodecError(EventTime eventTime, Exception audioCodecError) {
                    String ex = audioCodecError.getMessage();
                    L.log(N, "onAudioCodecError(): Error! : ex = " + ex + " : url = " + currentUrl, "Video Errors", 4);
                }

                @Override
                public void onPlaybackStateChanged(EventTime eventTime, int state) {
                    AnalyticsListener.super.onPlaybackStateChanged(eventTime, state);
                    Log.i("TEST_ERROR", "state " + state);
                    // Needs a non-null activity, which only init(appMode, activity, callback)
                    // sets; state handling always runs on the UI thread.
                    activity.runOnUiThread(() -> {
                        if (state == Player.STATE_IDLE) {
                            if (callback != null) {
                                callback.showProgress(false);
                            }
                            stopReconnectTimer();
                        } else if (state == Player.STATE_BUFFERING) {
                            player.getReadBytes();
                            player.getInputBitrate();
                            player.getDemuxBitrate();
                            player.getDemuxBitrate2();
                            lastPlaybackPositionMs = eventTime.currentPlaybackPositionMs;
                            player.addBuffering();
                            Log.v("TAG_LOG", "STATE_BUFFERING - showProgress: " + callback);

                            if (callback != null) {
                                callback.showProgressWithDelay(true, 1000);
                            }

                            startReconnectTimer(activity);
                        } else if (state == Player.STATE_READY) {
                            if (callback != null) {
                                callback.showProgress(false);
                            } // для выхода из прогресс диалога
                            lastStateEndedVideoId = 0;
                            // Picks an audio track by comparing the track in the app language with
                            // the index stored for this channel or library URL (see
                            // selectAudioTrackDo).
                            selectAudioTrackByDefault(getAudioTrackIdByAppLanguage());
                            selectDisplayMode();
                            stopReconnectTimer();
                            clearAttemptsQty();

                            // Archive playback is behind the position remembered while buffering: restart it
                            if (lastPlaybackPositionMs > eventTime.currentPlaybackPositionMs && !Utils.isEmpty(urlArchive)) {
                                if (lastPlaybackPositionMs > 0) {
                                    L.log(N, "playStoppedVideo(): ready ", "PlayVideo", 4);
                                    playStoppedVideo(false, true, false);
                                }
                            }
                        } else if (state == Player.STATE_ENDED) {
                            if (callback != null) {
                                callback.showProgress(false);
                            }
                            stopReconnectTimer();
                            if (appMode == 2) {
                                if (callback != null) {
                                    callback.onVideoEnd();
                                }
                                return;
                            }

                            ChannelsManager shared = ChannelsManager.shared();
                            ChannelItem currentChannel = shared.getCurrentChannel();
                            if (currentChannel == null) {
                                return;
                            }
                            int lastVideo = lastStateEndedVideoId;
                            lastVideo = currentChannel.getId();
                            lastStateEndedVideoId = currentChannel.getId();

                            L.log(N, "playStoppedVideo(): ready2 ", "PlayVideo", 4);
                            playStoppedVideo(false, true, false);
                        }
                    });
                }
            });
        }
    }

    /**
     * Synchronized, so two threads can never cancel the same timer twice or leave a cancelled one
     * in place.
     */
    synchronized void stopSelectAudioTimer() {
        if (selectAudioReconnect != null) {
            selectAudioReconnect.cancel();
            selectAudioReconnect = null;
        }
    }

    /**
     * Returns 0 when no player exists instead of failing.
     */
    public long getDuration() {
        if (player == null) {
            return 0;
        }

        return player.getDuration();
    }

    /**
     * Acts only after the player was released: it rebuilds the player and replays from the saved
     * state. A call while a player exists changes nothing.
     */
    public void resume() {
        L.log(N, "resume(): resume player", "PlayVideo");
        if (player == null) {
            init();
            L.log(N, "resume(): ~4~ : -> playStoppedVideo()", "PlayVideo", 4);
            playStoppedVideo(false, false, false);
        }
    }

    /**
     * pauseFlag is set before pausing so playVideoArchive will not restart playback. Mode 2
     * reports the pause through onVideoPause; other modes refresh the time display with "PAUSE".
     */
    public void setVideoPause() {
        if (player == null) {
            L.log(N, "setVideoPause(): Error! : player = null : -> return : " + currentUrl, "PlayVideo", 4);
            return;
        }

        pauseFlag = true;
        if (appMode == 2) {
            player.pause();
            L.log(N, "setVideoPause(): PAUSE : appMode = LIBRARY : -> callback.onVideoPause()", "PlayVideo", 3);
            if (callback != null) {
                callback.onVideoPause();
            }
            return;
        }

        player.pause();
        if (callback != null) {
            callback.updateVideoTimeUI("PAUSE");
        }
    }

    public void setVideoPlay() {
        if (player == null) {
            L.log(N, "setVideoPlay(): Error! : player = null || player.getPlayer() = null : -> return : " + currentUrl, "PlayVideo", 4);
            return;
        }

        L.log(N, "setVideoPlay(): PLAY : player.play()", "PlayVideo", 3);
        pauseFlag = false;
        player.play();
    }

    /**
     * Replays whatever the current mode was showing. The static software-codec flag is set before
     * any early return, so it takes the passed value even when nothing is replayed. In mode 1,
     * archive playback moves videoTime to the point reached. Example: videoTimeStart 600000 plus a
     * position of 30000 gives 630000, which playVideoArchive then uses as the new start. In mode 2
     * a saved release position wins once over the current position; a position of 0 returns
     * without replaying.
     */
    @Override
    public void playStoppedVideo(boolean clearDownloadedAndSetNewDomen, boolean canWaitForDownload, boolean forceAddSoftwareDecoder) {
        stopWaitingForNewDownload();
        MediaCodecVideoRenderer.preferToUseSoftwareCodec = forceAddSoftwareDecoder;
        if (player == null) {
            L.log(N, "playStoppedVideo(): ~1~ : needNewDomain = " + clearDownloadedAndSetNewDomen + " : Error! : player = null : -> return" + currentUrl, "PlayVideo", 4);
            return;
        }

        if (appMode != 1 && appMode != 2) {
            L.log(N, "playStoppedVideo(): ~2~ : needNewDomain = " + clearDownloadedAndSetNewDomen + " : Error! : !PLAYLIST && !LIBRARY : appMode = " + appMode + " : -> return" + currentUrl, "PlayVideo", 4);
            return;
        }

        if (appMode == 1) {
            ChannelsManager shared = ChannelsManager.shared();
            if (!shared.hasCurrentChannel()) {
                L.log(N, "playStoppedVideo(): ~3~ : needNewDomain = " + clearDownloadedAndSetNewDomen + " : Error! : PLAYLIST && currentChannel = null : -> return" + currentUrl, "PlayVideo", 4);
                return;
            }

            if (Utils.isEmpty(urlArchive)) {
                L.log(N, "playStoppedVideo(): ~4~ : needNewDomain = " + clearDownloadedAndSetNewDomen + " : LIVE : -> playVideoLive()" + currentUrl, "PlayVideo", 1);
                playVideoLive("playStoppedVideo()", clearDownloadedAndSetNewDomen, canWaitForDownload);
                return;
            }

            long playerTime = player.getCurrentPosition();
            videoTime = videoTimeStart + playerTime;

            L.log(N, "playStoppedVideo(): ~5~ : needNewDomain = " + clearDownloadedAndSetNewDomen + " : ARCHIVE : vt start ( " + videoTimeStart + " ) + player position ( " + playerTime + " ) = vt = " + videoTime, "PlayVideo", 1);
            L.log(N, "playStoppedVideo(): ~6~ : needNewDomain = " + clearDownloadedAndSetNewDomen + " : ARCHIVE : -> playVideoArchive()" + currentUrl, "PlayVideo", 1);

            pauseFlag = false;
            playVideoArchive("playStoppedVideo()", clearDownloadedAndSetNewDomen, canWaitForDownload);
        } else {
            if (Utils.isEmpty(urlLibrary)) {
                L.log(N, "playStoppedVideo(): ~7~ : needNewDomain = " + clearDownloadedAndSetNewDomen + " : Error! : LIBRARY && urlLibrary = null : -> return" + currentUrl, "PlayVideo", 4);
                return;
            }

            long playerTime = player.getCurrentPosition();
            L.log(N, "playStoppedVideo(): ~8~ : needNewDomain = " + clearDownloadedAndSetNewDomen + " : LIBRARY : vt = " + playerTime + " : last lib pos = " + lastLibraryPosition + currentUrl, "PlayVideo", 1);
            long videoTimeLib = playerTime;
            if (lastLibraryPosition > 0) {
                videoTimeLib = lastLibraryPosition;
                lastLibraryPosition = -1;
            }
            if (videoTimeLib == 0) {
                L.log(N, "playStoppedVideo(): ~9~ : needNewDomain = " + clearDownloadedAndSetNewDomen + " : LIBRARY : vt = 0 : -> return", "PlayVideo", 1);
                return;
            }

            L.log(N, "playStoppedVideo(): ~10~ : needNewDomain = " + clearDownloadedAndSetNewDomen + " : LIBRARY : vt tmp = " + videoTimeLib + " : -> playVideo(videoTimeLib)", "PlayVideo", 1);
            playVideo("playStoppedVideo()", clearDownloadedAndSetNewDomen, videoTimeLib, canWaitForDownload);
        }
    }

    public void playVideoLive(String from, boolean isPreviousFileExist) {
        playVideoLive(from, false, isPreviousFileExist);
    }

    /**
     * Clears urlArchive first so that getVideoUrl takes the channel's own URL. It makes one
     * attempt to create a missing player and always starts at position 0.
     */
    public void playVideoLive(String from, boolean clearDownloadedAndSetNewDomen, boolean isPreviousFileExist) {
        urlArchive = "";
        if (player == null) {
            L.log(N, "* playVideoLive(): " + from + " : Error! : player = null : -> createPlayer() : " + currentUrl, "PlayVideo", 4);
            createPlayer();
        }

        if (player == null) {
            L.log(N, "* playVideoLive(): " + from + " : Error! : player = null : -> showWrongDlg() : " + currentUrl, "PlayVideo", 4);
            if (callback != null) {
                callback.showWrongDlg(IPTVApplication.getStringUI(R.string.video_playback_error), IPTVApplication.getStringUI(R.string.failed_to_start_player));
            }
            return;
        }

        ChannelItem currentChannel = ChannelsManager.shared().getCurrentChannel();
        if (currentChannel == null) {
            L.log(N, "* playVideoLive(): " + from + " : Error! : channel = null : -> showWrongDlg() : " + currentUrl, "PlayVideo", 4);
            if (callback != null) {
                callback.showWrongDlg(IPTVApplication.getStringUI(R.string.video_playback_error), IPTVApplication.getStringUI(R.string.failed_to_current_channel));
            }
            return;
        }

        channelId = currentChannel.getId();
        TVProgramItem tvProgramLive = ChannelsManager.shared().getCurrentChannel().getTVProgramLive();

        if (tvProgramLive != null) {
            L.log(N, "* playVideoLive(): " + from + " : LIVE : " + Utils.getCIN(currentChannel) + " : " + Utils.getShortTvProgramTitle(tvProgramLive) + " : -> playVideo()", "PlayVideo", 3);
        } else {
            L.log(N, "* playVideoLive(): " + from + " : LIVE : " + Utils.getCIN(currentChannel) + " : tvProgramLive = null : -> playVideo()", "PlayVideo", 3);
        }

        playVideo("playVideoLive()", clearDownloadedAndSetNewDomen, 0, isPreviousFileExist);
    }

    public void playVideoArchive(String from, boolean canCacheVideo) {
        playVideoArchive(from, false, canCacheVideo);
    }

    /**
     * Finds the program that covers videoTime and makes videoTime the new start and the program's
     * stop the end. The channel URL's "mpegts" or "index.m3u8" token is replaced by a suffix
     * template chosen by the "player_archive_video" setting and filled through Utils.getString
     * with the start in seconds. Example: videoTimeStart 90000 ms gives baseTime 90. No URL is
     * built when no program covers videoTime.
     */
    public void playVideoArchive(String from, boolean clearDownloadedAndSetNewDomen, boolean isPreviousFileExist) {
        if (player == null) {
            L.log(N, "~ playVideoArchive(): " + from + " : Error! : player = null : -> showWrongDlg()" + currentUrl, "PlayVideo", 4);
            if (callback != null) {
                callback.showWrongDlg(IPTVApplication.getStringUI(R.string.video_playback_error), IPTVApplication.getStringUI(R.string.failed_to_start_player));
            }
            return;
        }

        ChannelItem currentChannel = ChannelsManager.shared().getCurrentChannel();
        if (currentChannel == null) {
            L.log(N, "~ playVideoArchive(): " + from + " : Error! : channel = null : -> showWrongDlg()" + currentUrl, "PlayVideo", 4);
            if (callback != null) {
                callback.showWrongDlg(IPTVApplication.getStringUI(R.string.video_playback_error), IPTVApplication.getStringUI(R.string.failed_to_current_channel));
            }
            return;
        }

        channelId = currentChannel.getId();
        TVProgramItem tvProgram = currentChannel.getTVProgramArchive(videoTime);
        if (tvProgram == null) {
            L.log(N, "~ playVideoArchive(): " + from + " : Error! : tvProgram = null : -> return" + currentUrl, "PlayVideo", 4);
            return;
        }

        setVideoTimeStart(videoTime, "Player playVideoArchive()");
        setVideoTimeEnd(tvProgram.getStop());

        archiveScrollFlag = false;

        long videoStartEPGTime = tvProgram.getStart();
        ProgressItem progressInfo = Utils.getProgressInfo(videoStartEPGTime, tvProgram.getStop(), videoTime);

        // The archive suffix takes seconds, while videoTimeStart is held in milliseconds.
        long baseTime = videoTimeStart / 1000;

        String type = Project.getProject().getDBManager().getSettingsValue("player_archive_video");
        String suffix = type.contentEquals("MPEG") ? "timeshift_abs-%d.ts" : "archive-%d-now.ts";
        suffix = Utils.getString(suffix, baseTime);
        urlArchive = currentChannel.getUrl().replace("mpegts", suffix).replace("index.m3u8", suffix);

        L.log(N, "~ playVideoArchive(): " + from + " : start = " + Utils.getUnixTime(videoStartEPGTime) + " : " + Utils.getCIN(currentChannel) + " : " + Utils.getShortTvProgramTitle(tvProgram) + " : " + type + " : " + urlArchive, "PlayVideo", 3);
        L.log(N, "~ playVideoArchive(): " + from + " : vt start = vt = " + Utils.getUnixTime(videoTime) + " : passed = " + Utils.getSV(progressInfo.getPassed()) + " = " + progressInfo.getPassedStr() + " : progress = " + progressInfo.getProgressStr(), "PlayVideo", 3);

        // Checked after the URL and times are updated, so a later unpause can play the prepared
        // archive position.
        if (pauseFlag) {
            L.log(N, "~ playVideoArchive(): pauseFlag = true : -> return", "PlayVideo");
            return;
        }

        playVideo("playVideoArchive()", clearDownloadedAndSetNewDomen, 0, isPreviousFileExist);
    }

    /**
     * Seeks within the media already loaded and does not rebuild the URL or the player;
     * notifySeekTo passes the new position on.
     */
    public void playVideoLibrary(long startPosition) {
        if (player == null) {
            return;
        }

        L.log(N, "playVideoLibrary(): vt = " + startPosition + " : player.play()" + currentUrl, "PlayVideo");

        player.seekTo(startPosition);
        player.play();

        notifySeekTo(startPosition);
        pauseFlag = false;
        archiveScrollFlag = false;
    }

    /**
     * Hides progress, checks the mode, the channel and its password, then resolves the final URL
     * and calls playURL. In mode 1 the URL comes from the channel, or from urlArchive when it is
     * set; in mode 2 it comes from urlLibrary. Buffer store type 1 marks archive and library
     * playback as saved downloads, and that value reaches playURL as showCacheView.
     */
    public void playVideo(String from, boolean clearDownloadedAndSetNewDomen, long startPosition, boolean isPreviousFileExist) {
        Log.v("TAG_LOG", "STATE_IDLE - hideProgress - playVideo");


        if (callback != null) {
            callback.showProgress(false);
        }

        if (player == null) {
            L.log(N, "** playVideo(): from " + from + " : Error! : player = null : -> showWrongDlg()" + currentUrl, "PlayVideo", 4);
            if (callback != null) {
                callback.showWrongDlg(IPTVApplication.getStringUI(R.string.video_playback_error), IPTVApplication.getStringUI(R.string.failed_to_start_player));
            }
            return;
        }

        if (appMode != 1 && appMode != 2) {
            L.log(N, "** playVideo(): from " + from + " : Error! : appMode != PLAYLIST && appMode != LIBRARY : -> showWrongDlg()" + currentUrl, "PlayVideo", 4);
            if (callback != null) {
                callback.showWrongDlg(IPTVApplication.getStringUI(R.string.something_went_wrong), IPTVApplication.getStringUI(R.string.unknown));
            }
            return;
        }

        String url = "";
        String type;
        ChannelItem currentChannel = null;
        boolean archive = false;
        boolean saveDownload = false;
        boolean isValid;
        if (appMode == 1) {
            currentChannel = ChannelsManager.shared().getCurrentChannel();
            if (currentChannel == null || Utils.isEmpty(currentChannel.getTitle())) {
                L.log(N, "** playVideo(): from " + from + " : Error! : currentChannel = null || title = null : -> showWrongDlg()" + currentUrl, "PlayVideo", 4);
                if (callback != null) {
                    callback.showWrongDlg(IPTVApplication.getStringUI(R.string.video_playback_error), IPTVApplication.getStringUI(R.string.failed_to_current_channel));
                }
                return;
            }

            // showPasswordDlg returns true when it has taken over: it has opened the dialog,
            // switched to another channel or stopped playback. In each of those cases this call
            // must not go on.
            isValid = showPasswordDlg(currentChannel);
            if (isValid) {
                return;
            }

            url = currentChannel.getUrl();
            if (!Utils.isEmpty(urlArchive)) {
                archive = true;
                saveDownload = Utils.getBufferStoreType() == 1;
                type = "ARCHIVE";
            } else {
                type = "LIVE";
            }
        } else {
            if (Utils.isEmpty(urlLibrary)) {
                L.log(N, "** playVideo(): Error! : from " + from + " : urlLibrary = null : -> showWrongDlg()" + currentUrl, "PlayVideo", 4);
                if (callback != null) {
                    callback.showWrongDlg(IPTVApplication.getStringUI(R.string.video_playback_error), "");
                }
                return;
            }

            saveDownload = Utils.getBufferStoreType() == 1;
            type = "LIBRARY";
        }

        String error = "";
        String url2 = getVideoUrl(url, clearDownloadedAndSetNewDomen, type);
        // getVideoUrl returns these sentinel strings instead of a URL on failure; each is mapped
        // to a message shown to the user after the player is stopped.
        switch (url2) {
            case "stream_url_empty": {
                error = IPTVApplication.getStringUI(R.string.link_video_empty);
                break;
            }
            case "stream_url_incorrect": {
                error = IPTVApplication.getStringUI(R.string.link_video_incorrect);
                break;
            }
            case "stream_url_no_domain": {
                error = IPTVApplication.getStringUI(R.string.no_video_domain_found);
                break;
            }
        }
        if (!Utils.isEmpty(error)) {
            L.log(N, "** playVideo(): Error! : from " + from + " : needNewDomain = " + clearDownloadedAndSetNewDomen + " : player.stop() : -> callback.showWrongDlg()" + currentUrl, "PlayVideo", 4);
            player.stop();
            if (callback != null) {
                callback.showWrongDlg(IPTVApplication.getStringUI(R.string.video_playback_error), error);
            }
            return;
        }

        if (appMode == 1) {
            // Remembered only after the URL resolved, so a cancelled password dialog can switch
            // back to the last channel that actually started.
            previousChannel = currentChannel;
        }

        L.log(N, "** playVideo(): from " + from + " : " + type + " : url = " + url2, "PlayVideo", 3);
        playURL(url2, saveDownload, startPosition, archive, isPreviousFileExist);
        pauseFlag = false;
        archiveScrollFlag = false;
    }

    private String getVideoUrl(String url, boolean needNewDomain, String type) {
        if (appMode == 1) {
            if (!Utils.isEmpty(urlArchive)) {
                url = urlArchive;
            }
        } else {
            url = urlLibrary;
        }

        String need = type + " : needNewDomain = " + needNewDomain;
        if (Utils.isEmpty(url)) {
            L.log(N, "getVideoUrl(): Error! : " + need + " : url = null : -> return", "PlayVideo", 4);
            return "stream_url_empty";
        }

        if (!url.contains("{domain_stream}")) {
            L.log(N, "getVideoUrl(): Warning! : " + need + " : url - NO {domain_stream} : url = " + url, "PlayVideo");

            if (!url.contains("streams.example")) {
                L.log(N, "getVideoUrl(): Error! : " + need + " : url - NO streams.example : url = " + url + " : -> return", "PlayVideo", 4);
                return "stream_url_incorrect";
            }

            try {
                url = url.replace("http://", "https://");

                String sub = url.substring(8, 13);
                // String.replace removes every occurrence of the five-character piece, not only
                // the one after the scheme.
                url = url.replace(sub, "");
                url = url.replace("streams.example", "{domain_stream}");
            } catch (Exception ex) {
                L.log(N, "getVideoUrl(): Error! : " + need + " : url - streams.example -> {domain_stream} : url = " + url + " : ex = " + ex.getMessage() + " : -> return", "PlayVideo", 4);
                return "stream_url_incorrect";
            }
        }

        String currentServer = Project.getProject().getDBManager().getSettingsValue("server_updating_current");
        if (Utils.isEmpty(currentServer)) {
            L.log(N, "getVideoUrl(): Error! : " + need + " : currentServer = null : -> return", "PlayVideo", 4);
            return "stream_url_incorrect";
        }

        String currentDomain = Project.getProject().getDBManager().getSettingsValue("stream_domain_current");
        // isFirst is true when no domain is stored yet. The API wait runs only when an existing
        // domain is being replaced, not for the first choice.
        boolean isFirst = Utils.isEmpty(currentDomain);
        if (needNewDomain || Utils.isEmpty(currentDomain)) {
            String logType;
            if (!isFirst) {
                Utils.sleepForAPI("getVideoUrl()");
                logType = "NEW DOMAIN";
            } else {
                logType = "START DOMAIN";
            }

            // When no unused domain is left, getStreamDomain returns the sentinel, the method
            // falls through and returns "stream_url_no_domain" without touching the URL.
            String domain = getStreamDomain(need, currentDomain, logType);
            if (!domain.contentEquals("stream_url_no_domain")) {
                url = getStreamUrl(url, currentServer, domain);
                L.log(N, "getVideoUrl(): " + need + " : " + logType + " : url = " + url, "PlayVideo");
                return url;
            }
        } else {
            url = getStreamUrl(url, currentServer, currentDomain);
            L.log(N, "getVideoUrl(): " + need + " : url = " + url, "PlayVideo");
            return url;
        }

        return "stream_url_no_domain";
    }

    private String getStreamUrl(String url, String currentServer, String domain) {
        String server = currentServer + "." + domain;
        url = url.replace("{domain_stream}", server);
        return url;
    }

    /**
     * Picks the first domain item that is not marked used and is not the current domain, marks it
     * used and stores it as current. Example: list [A, B] with current A marks A used and returns
     * B. A later call with current B marks B used, finds none left, clears the stored domain and
     * every mark, and returns the sentinel. The call after that, with no stored domain, starts
     * again at A. An empty list returns the sentinel and stores nothing.
     */
    private String getStreamDomain(String type, String currentDomain, String logType) {
        List<StreamDomainItem> domains = Project.getProject().getConfigManager().getStreamDomains();
        String domain = "";
        if (domains.isEmpty()) {
            L.log(N, "getStreamDomain(): Error! : " + type + " : domainsStream size = 0 : -> return", "PlayVideo", 4);
            domain = "stream_url_no_domain";
        } else {
            for (int i = 0; i < domains.size(); i++) {
                StreamDomainItem item = domains.get(i);
                if (!Utils.isEmpty(currentDomain)) {
                    if (item.getName().contentEquals(currentDomain)) {
                        L.log(N, "getStreamDomain(): " + type + " : domain = streamDomain = " + item.getName() + " : setUsed(true) : -> continue", "PlayVideo");
                        item.setUsed(true);
                        continue;
                    }
                }

                if (!item.getUsed()) {
                    L.log(N, "getStreamDomain(): " + type + " : list size = " + domains.size() + " : pos = " + (i) + " : " + logType + " : domain = " + item.getName(), "PlayVideo", 3);
                    domain = item.getName();
                    item.setUsed(true);
                    Project.getProject().getDBManager().setSettingsValue("stream_domain_current", item.getName());
                    return domain;
                } else {
                    L.log(N, "getStreamDomain(): " + type + " : domain = " + item.getName() + " : used = true : -> continue", "PlayVideo");
                }
            }
            // Every domain has been tried: reset them for the next round
            L.log(N, "getStreamDomain(): Error! : " + logType + " - NOT FOUND : clear streamDomains", "PlayVideo", 4);
            Project.getProject().getDBManager().setSettingsValue("stream_domain_current", "");
            for (StreamDomainItem item : domains) {
                item.setUsed(false);
            }
            domain = "stream_url_no_domain";
        }

        return domain;
    }

    /**
     * Returns true when the caller must not start playback. On the first check either password
     * enables the gate. When it applies, a group password switches the current group setting to
     * the all-channels group and reloads the channel list. If another channel can be found, it is
     * played live instead; otherwise playback is stopped and the flag stays set. Later checks use
     * only the channel's own password and open the dialog, whose answer arrives in
     * onPasswordDlgResult. The activity must be a FragmentActivity, as it is cast.
     */
    public boolean showPasswordDlg(ChannelItem currentChannel) {
        if (player == null) {
            return false;
        }

        if (firstStartPlayListMode) {
            String group = currentChannel.getGroup();
            String passwordGroup = Project.getProject().getDBManager().getPasswordGroup(group);
            boolean isPasswordEmpty = Utils.isEmpty(currentChannel.getPassword());
            boolean isPasswordGroupEmpty = Utils.isEmpty(passwordGroup);
            if (isPasswordEmpty && isPasswordGroupEmpty) {
                firstStartPlayListMode = false;
                return false;
            }

            if (!Project.getProject().getDBManager().isNeedPasswordMain()) {
                firstStartPlayListMode = false;
                return false;
            } else {
                if (!isPasswordGroupEmpty) {
                    Project.getProject().getDBManager().setSettingsValue("current_group", "Все каналы");
                    ChannelsManager.shared().getChannelsByGroup();
                }
                // Replaces the local reference with the manager's current channel after
                // findOtherChannel, and returns false if there is none.
                boolean another = ChannelsManager.shared().findOtherChannel(currentChannel);
                if (another) {
                    currentChannel = ChannelsManager.shared().getCurrentChannel();
                    if (currentChannel == null) {
                        return false;
                    }

                    firstStartPlayListMode = false;
                    // The two-argument overload passes true as isPreviousFileExist and keeps the
                    // stream domain.
                    playVideoLive("showPasswordDlg()", true);
                    return true;
                } else {
                    player.stop();
                    if (!player.useVLC()) {
                        player.playerExo.clearMediaItems();
                    }
                    return true;
                }
            }
        } else {
            if (Utils.isEmpty(currentChannel.getPassword())) {
                firstStartPlayListMode = false;
                return false;
            }

            if (!Project.getProject().getDBManager().isNeedPasswordMain()) {
                firstStartPlayListMode = false;
                return false;
            }

            // A dialog cannot be shown on a destroyed or finishing activity, so false lets the
            // caller play without asking.
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }

            FragmentActivity newActivity = (FragmentActivity) activity;
            PasswordDlgFragment.IPasswordDlgFragment iPasswordDlgFragment = this::onPasswordDlgResult;
            PasswordDlgFragment dlgFragment = PasswordDlgFragment.newInstance(currentChannel.getId(), currentChannel.getTitle(), N, iPasswordDlgFragment);
            FragmentManager fm = newActivity.getSupportFragmentManager();
            String tag = "PasswordDlgFragment";
            dlgFragment.show(fm, tag);
            return true;
        }
    }

    /**
     * A non-zero result with a non-empty password records the password time and plays the channel
     * live. Any other answer moves the current channel back to previousChannel; if that channel is
     * no longer in the list nothing happens, and with no previous channel playback is stopped and
     * its media cleared.
     */
    private void onPasswordDlgResult(int result, String password) {
        if (player == null) {
            return;
        }

        ChannelsManager shared = ChannelsManager.shared();
        ChannelItem currentChannel1 = shared.getCurrentChannel();
        if (currentChannel1 == null) {
            return;
        }

        if (result != 0 && !Utils.isEmpty(password)) {
            Project.getProject().getDBManager().setPasswordMainTime();
            firstStartPlayListMode = false;
            playVideoLive("onPasswordDlgResult()", true);
        } else {
            if (previousChannel != null) {
                int channelPosById = shared.getChannelPosById(previousChannel.getId());
                if (channelPosById == -1) {
                    return;
                }
                shared.setCurrentChannelByPos(channelPosById);
            } else {
                player.stop();
                if (!player.useVLC()) {
                    player.playerExo.clearMediaItems();
                }
            }
        }
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        APlayer player = this.player;
    }

    /**
     * Ignored when there is no player; getDisplayMode returns 0 in that case.
     */
    public void setDisplayMode(int displayMode) {
        if (player != null) {
            player.setDisplayMode(displayMode);
        }
    }

    public int getDisplayMode() {
        if (player != null) {
            return player.getDisplayMode();
        }

        return 0;
    }

    /**
     * Reads the stored audio index for the current channel, or for the library URL when there is
     * no channel; -1 means nothing is stored. Integer.parseInt throws if the stored value is not a
     * number. The channel branch passes an empty library URL so that selectAudioTrackDo builds the
     * channel key.
     */
    private void selectAudioTrackByDefault(int outerIndex) {
        ChannelItem channelItem = ChannelsManager.shared().getCurrentChannel();
        if (channelItem != null) {
            int channelId = channelItem.getId();
            String setting = Utils.getString("channel_%d_language_id", channelId);
            String inner = Project.getProject().getDBManager().getSettingsValue(setting);
            int innerIndex;
            if (!Utils.isEmpty(inner)) {
                innerIndex = Integer.parseInt(inner);
            } else {
                innerIndex = -1;
            }

            String settingSet = Utils.getString("channel_%d_language_id_set", channelId);
            String innerSet = Project.getProject().getDBManager().getSettingsValue(settingSet);
            String urlLibrary = "";

            selectAudioTrackDo(outerIndex, innerIndex, innerSet, channelId, urlLibrary);
        } else {
            String urlLibrary = getUrlLibrary();
            if (urlLibrary == null) {
                return;
            }

            String setting = Utils.getString("%s_language_id", urlLibrary);
            String inner = Project.getProject().getDBManager().getSettingsValue(setting);
            int innerIndex;
            if (!Utils.isEmpty(inner)) {
                innerIndex = Integer.parseInt(inner);
            } else {
                innerIndex = -1;
            }

            String settingSet = Utils.getString("%s_language_id_set", urlLibrary);
            String innerSet = Project.getProject().getDBManager().getSettingsValue(settingSet);
            selectAudioTrackDo(outerIndex, innerIndex, innerSet, 0, urlLibrary);
        }
    }

    /**
     * outerIndex is the track in the app language (-1 if none) and innerIndex is the stored
     * choice. With no app-language match the stored one is used if present; equal indices are used
     * directly. Otherwise a non-empty, non-"0" set flag keeps the stored choice and writes it
     * back, and without the flag the app-language track wins and is stored. Example: outer 1,
     * inner 0, set "1" gives track 0; with an empty set flag it gives track 1 and stores "1".
     */
    private void selectAudioTrackDo(int outerIndex, int innerIndex, String innerSet, int channelId, String urlLibrary) {
        String languageKey = Utils.isEmpty(urlLibrary) ? Utils.getString("channel_%d_language_id", channelId) : Utils.getString("%s_language_id", urlLibrary);
        if (outerIndex == -1) {
            if (innerIndex == -1) {
                return;
            }

            setAudioTrack(innerIndex);
        } else {
            if (innerIndex == outerIndex) {
                setAudioTrack(innerIndex);
            } else {
                if (!Utils.isEmpty(innerSet) && !innerSet.contentEquals("0")) {
                    if (innerIndex == -1) {
                        return;
                    }

                    Project.getProject().getDBManager().setSettingsValue(languageKey, String.valueOf(innerIndex));
                    setAudioTrack(innerIndex);
                } else {
                    Project.getProject().getDBManager().setSettingsValue(languageKey, String.valueOf(outerIndex));
                    setAudioTrack(outerIndex);
                }
            }
        }
    }

    /**
     * Matches the code without regard to case and returns the language name, or "" for null input
     * or no match; entries with no code are skipped.
     */
    private String getValidLanguageName(String lang) {
        if (lang == null) {
            return "";
        }

        if (languages == null) {
            languages = Utils.getLanguagesFromJSON();
        }

        for (int i = 0; i < languages.size(); i++) {
            LangItem item = languages.get(i);
            if (item == null || item.getCode() == null || Utils.isEmpty(item.getCode())) {
                continue;
            }

            if (item.getCode().toLowerCase().contentEquals(lang.toLowerCase())) {
                return item.getName();
            }
        }

        return "";
    }

    /**
     * Counts only track groups whose first format has an audio MIME type, and returns the position
     * of the one whose id matches the active audio format. It returns 0 when nothing matches or
     * when the format or ExoPlayer is missing, and -1 for VLC.
     */
    public int getSelectedAudioTrack() {
        if (player == null) {
            return 0;
        }

        if (player.useVLC()) {
            return -1;
        }

        if (player.playerExo == null) {
            return 0;
        }

        Format audioFormat = player.playerExo.getAudioFormat();
        if (audioFormat == null) {
            return 0;
        }

        int pos = 0;

        TrackGroupArray groups = player.playerExo.getCurrentTrackGroups();
        for (int i = 0; i < groups.length; i++) {
            Format trackFormat = groups.get(i).getFormat(0);
            if (trackFormat.sampleMimeType != null && trackFormat.sampleMimeType.contains("audio")) {
                if (trackFormat.id != null && audioFormat.id != null) {
                    if (trackFormat.id.equals(audioFormat.id)) {
                        return pos;
                    }
                }

                pos++;
            }
        }

        return 0;
    }

    /**
     * selectedIndex counts audio groups only. Example: groups [video, audio, audio] with index 1
     * override the third group, using its first track. An index past the last audio group sets no
     * override but still returns true; false comes only from a missing player or VLC.
     */
    public boolean setAudioTrack(int selectedIndex) {
        if (player == null) {
            return false;
        }

        if (player.useVLC()) {
            return false;
        }

        TrackGroupArray groups = player.playerExo.getCurrentTrackGroups();
        int pos = 0;
        String language;
        for (int i = 0; i < groups.length; i++) {
            Format trackFormat = groups.get(i).getFormat(0);
            if (trackFormat.sampleMimeType != null && trackFormat.sampleMimeType.contains("audio")) {
                language = trackFormat.language;
                if (pos == selectedIndex) {
                    TrackGroup mappedGroup = groups.get(i);
                    player.playerExo.setTrackSelectionParameters(
                            player.playerExo.getTrackSelectionParameters().buildUpon().
                                    setOverrideForType(new TrackSelectionOverride(mappedGroup, 0)).build()

                    );
                    return true;
                }

                pos++;
            }
        }

        return true;
    }

    /**
     * Applies the mode stored for the current channel, or 0 when nothing is stored; with no
     * current channel the display mode is left as it is. parseInt throws on a value that is not a
     * number.
     */
    void selectDisplayMode() {
        ChannelItem channelItem = ChannelsManager.shared().getCurrentChannel();
        if (channelItem != null) {
            String channelKey = Utils.getString("channel_%d_video_display_mode", channelItem.getId());
            String videoDisplayMode = Project.getProject().getDBManager().getSettingsValue(channelKey);
            int displayMode = 0;
            if (!Utils.isEmpty(videoDisplayMode)) {
                displayMode = Integer.parseInt(videoDisplayMode);
            }

            setDisplayMode(displayMode);
        }
    }

    /**
     * True when there is no player or it is not playing.
     */
    public Boolean isNeedToShowProgress() {
        return player == null || !player.isPlaying();
    }

    /**
     * Only an app-language match above index 0 is applied directly; a match at index 0 is handled
     * like no match and falls back to the stored channel or library index. A missing stored value
     * counts as success.
     */
    private boolean selectAudioTrackByDefault() {
        boolean result;
        int outerIndex = getAudioTrackIdByAppLanguage();
        if (outerIndex > 0) { // если в медиа-файле нашли язык равный языку приложения - выставляем его
            result = setAudioTrack(outerIndex);
        } else {
            ChannelItem channelItem = ChannelsManager.shared().getCurrentChannel();
            if (channelItem != null) {
                String setting = Utils.getString("channel_%d_language_id", channelItem.getId());
                String inner = Project.getProject().getDBManager().getSettingsValue(setting);
                if (Utils.isEmpty(inner)) {
                    result = true;
                } else {
                    result = setAudioTrack(Integer.parseInt(inner));
                }
            } else {
                String urlLibrary = getUrlLibrary();
                if (urlLibrary == null) {
                    result = true;
                } else {
                    String setting = Utils.getString("%s_language_id", urlLibrary);
                    String inner = Project.getProject().getDBManager().getSettingsValue(setting);
                    if (Utils.isEmpty(inner)) {
                        result = true;
                    } else {
                        result = setAudioTrack(Integer.parseInt(inner));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Compares each audio track's language string, or "null" when absent, exactly and with case to
     * Utils.getLanguage2(), and returns its position among audio groups, or -1 when nothing
     * matches or VLC is used.
     */
    public int getAudioTrackIdByAppLanguage() {
        if (player == null) {
            return -1;
        }

        if (player.useVLC()) {
            return -1;
        }

        TrackGroupArray trackGroups = player.playerExo.getCurrentTrackGroups();
        String language2 = Utils.getLanguage2();
        int pos = 0;
        String language;
        for (int i = 0; i < trackGroups.length; i++) {
            Format trackFormat = trackGroups.get(i).getFormat(0);
            if (trackFormat.sampleMimeType != null && trackFormat.sampleMimeType.contains("audio")) {
                language = trackFormat.language;
                if (language == null) {
                    language = "null";
                }
                String track = getValidLanguageName(trackFormat.language);
                if (language.contentEquals(language2)) {
                    return pos;
                }

                pos++;
            }
        }

        return -1;
    }

    /**
     * Only stores the new size in the inherited fields.
     */
    public void setDisplay(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    /**
     * Releases the old player while keeping the callback, then calls init to build a new one. It
     * returns false when canContinue() refuses, and playURL then retries a second later.
     */
    public boolean updatePlayer() {
        if (releasePlayer(false)) {
            init();
            return true;
        }

        return false;
    }
}
