/*
 * Plays a stream either directly or through a tracked download whose cache feeds ExoPlayer, and
 * keeps that download moving, paused or restarted as playback goes on. setPlayURL picks one of
 * three paths: VLC playback, plain ExoPlayer playback, or a background download whose media source
 * is handed to ExoPlayer once it starts. Download progress arrives as a local broadcast, which
 * downloadEvent turns into saved preferences and into the shared CacheDataSink.isPause flag,
 * polling every 5 seconds while paused. In archive mode a finished download arms a one-second
 * timer that restarts playback once enough time has passed and playback has reached the buffered
 * end. createPlayer must have set player before setPlayURL runs, because setPlayURL dereferences
 * it at once.
 */
package com.miravan.anyplayiptv.main.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheDataSink;
import androidx.media3.datasource.cronet.CronetDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.offline.DownloadService;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.player.offline.DownloadTracker;
import com.miravan.anyplayiptv.main.player.offline.OfflineUtil;
import com.miravan.anyplayiptv.main.player.offline.OfflineVideoDownloadService;
import com.miravan.anyplayiptv.main.player.player.APlayer;
import com.miravan.anyplayiptv.main.server.base.ServerBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Works with state inherited from its superclasses (player, activity, callback, context,
 * canDownload). Its fields are touched from the UI thread, a worker thread started by setPlayURL
 * and Timer threads.
 */
public abstract class APPlayerOffline extends APPlayerStatistics {
    public static final String TAG = "APPlayerOffline";
    /**
     * Created and registered in the constructor; forwards download broadcasts that carry extras to
     * downloadEvent.
     */
    BroadcastReceiver downloadEvent;
    /**
     * videoTimeStart is the reference time, in epoch milliseconds, for the 20-minute age check in
     * setPlayURL, and is copied into videoTimePlay when a download starts.
     */
    long videoTimeStart, videoTimeEnd;
    long videoTime, videoTimePlay;
    /**
     * Active data transfers reported by the player callback; reads and writes go through mutex.
     */
    ArrayList<TransferInfo> currentTransfers;
    final Object mutex = new Object();
    DownloadTracker downloadTracker;
    /**
     * URL of the stream now playing. It is also the key used to look up its Download in the
     * tracker.
     */
    public String bufferKey;
    boolean archiveMode = false;
    Timer timerArchiveDownload;
    /**
     * Cleared when a new player plays a URL and on every non-failed download event.
     */
    boolean playAfterError = false;
    /**
     * Epoch seconds of the last archive restart. It starts at 0, so the 20-minute gap in
     * startNewDownload is met on the first check.
     */
    long startNewDownloadTime;
    /**
     * Start position in milliseconds for the current URL, updated again by notifySeekTo.
     */
    long seekTo;
    public interface PrepareCallback {
        void onPrepared();
    }
    /**
     * UI hooks; the code here calls showProgress around download start and onUpdateCurrentPosition
     * when a segment finishes loading.
     */
    public interface IAPPlayerCallback {
        void showWrongDlg(String title, String s);
        void showNoInternetDlg(int code);
        void updateVideoTimeUI(String text);
        void onUpdateCurrentPosition(long position);
        void onVideoPause();
        void onVideoEnd();
        void showProgress(Boolean show);
        void showProgressWithDelay(Boolean show, long delay);
    }
    /**
     * Both are reset to 0 on each setPlayURL call.
     */
    long archiveBufferPosition, archiveBufferBitrate;
    /**
     * When true, the next download start skips removeBuffer; it is reset to false once that
     * download has started.
     */
    boolean ignoreRemovingBuffer = false;
    /**
     * Created when a download starts playing and set to null by pauseDownload.
     */
    Handler positionListener = null;
    /**
     * Five-second poller that lifts the cache pause; null while no poll is running.
     */
    Timer timerResumeDownload;
    long tvProgramTimeStart;
    /**
     * Passed unchanged to each APlayer built by createPlayer.
     */
    int videoPlaybackType;

    /**
     * Registers the receiver on the application's LocalBroadcastManager for the "downloadedEvent"
     * action, so download progress reaches this instance for as long as the receiver stays
     * registered.
     */
    public APPlayerOffline(Context context, int videoPlaybackType) {
        super(context);
        this.context = context;
        this.videoPlaybackType = videoPlaybackType;
        downloadEvent = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Intents without extras are dropped here, and downloadEvent checks the extras
                // again.
                if (intent != null) {
                    final Bundle extras = intent.getExtras();
                    if (extras != null)
                        downloadEvent(intent);
                }
            }
        };
        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).registerReceiver(downloadEvent, new IntentFilter("downloadedEvent"));
    }


    public long getVideoTimePlay() {
        return videoTimePlay;
    }

    /**
     * Builds a new APlayer sized mWidth by mHeight inside videoFrameLayout. With no layout it
     * returns and leaves player unchanged. Its callback reports transfer start and end into
     * currentTransfers.
     */
    public void createPlayer() {
        if (videoFrameLayout == null)
            return;

        final Context context = IPTVApplication.getAppContext();

        player = new APlayer(context.getApplicationContext(), videoPlaybackType, new APlayer.CallbackHTTPConnect() {
            @Override
            public void onReceiveHTTPMessage(String msg) {
                msg.contains("<-- 200 OK");
            }
            @Override
            public void onTransferStart(DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
                addToCurrentTransferList(dataSource, dataSpec, isNetwork);
            }
            @Override
            public void onTransferEnd(DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
                removeFromCurrentTransferList(dataSource, dataSpec, isNetwork);
            }
        });
        player.create(context.getApplicationContext(), videoFrameLayout, mWidth, mHeight);
    }

    /**
     * Starts playback of url at seekTo milliseconds. createNewPlayer tells it whether player was
     * just built: a reused player saves statistics first, and only a new player starts monitoring.
     * canDownload selects the cached-download path, and archiveMode enables the later restart
     * timer.
     */
    void setPlayURL(final String url, boolean canDownload, long seekTo, boolean archiveMode, boolean createNewPlayer) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            L.log(TAG, "setPlayURL(): Error! : uri = null : -> return", "PlayVideo", 4);
            return;
        }

        // Statistics for the previous stream are saved only when the existing player is reused.
        if (!createNewPlayer) {
            saveStatictics();
        } else
            playAfterError = false;

        bufferKey = url;
        this.seekTo = seekTo;
        this.canDownload = canDownload;
        this.archiveMode = archiveMode;
        // Captures the request in fields before the branches below, so bufferPercent, notifySeekTo
        // and downloadEvent see the new URL and position.
        archiveBufferPosition = archiveBufferBitrate = 0;

        // An archive stream skips the download path until 20 minutes (1,200,000 ms) have passed
        // since videoTimeStart. For example, 10 minutes is 600,000 ms, which is below the limit,
        // so it plays directly.
        if (canDownload && archiveMode) {
            long videoTime = (new Date()).getTime() - videoTimeStart;
            if (videoTime < 1000 * 60 * 20) {
                // Only the local parameter changes, so this call takes the direct path while the
                // canDownload field keeps the requested value.
                canDownload = false;
                L.log(TAG, "setPlayURL(): ignore buffer: " + videoTime, "PlayVideo", 4);
            }
        }

        // VLC plays the URI directly and ignores canDownload and the MediaItem.
        if (player.useVLC()) {
            player.play(uri, seekTo);
        } else {
            Uri finalUri = uri;
            // The URL doubles as the media title, and it is also the download's identity in the
            // tracker.
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(finalUri)
                    .setMediaMetadata(new MediaMetadata.Builder()
                            .setTitle(url)
                            .build())
                    .build();

            // Direct path: ExoPlayer streams the item with no download tracker involved.
            if (!canDownload) {
                if (player == null || player.playerExo == null) {
                    return;
                }
                player.beforePlay();
                player.playerExo.setMediaItem(mediaItem);
                // Seeking before prepare makes the player start loading at the requested position.
                player.playerExo.seekTo(seekTo);
                player.playerExo.setPlayWhenReady(true);
                player.playerExo.prepare();
                player.url = url;
                if (createNewPlayer)
                    startMonitoring();
                player.playerExo.play();
            } else {
                // Download path runs on a new thread. The progress indicator is shown and hidden
                // by posting back to the UI thread through activity.
                new Thread(new ServerBase.RunnableHelper(IPTVApplication.getAppContext(), null) {
                    public void run() {
                        if (activity != null)
                            activity.runOnUiThread(() -> {
                                if (callback != null) {
                                    callback.showProgress(true);
                                }
                            });

                        // Gets a tracker bound to this URL. removeBuffer and the callbacks below
                        // use the downloadTracker field, so it must be assigned first.
                        downloadTracker = OfflineUtil.getDownloadTracker(context, url, true);
                        if (!ignoreRemovingBuffer)
                            removeBuffer(url);
                        boolean isPause = CacheDataSink.isPause;
                        // Clears the shared pause flag so the new download does not start paused.
                        CacheDataSink.isPause = false;

                        OfflineUtil.updateMaxBytes(context);

                        // Stores the URL so the static removeBuffers can later stop this download
                        // by id.
                        Project.getProject().getPreferences().putString("download_url_ver2", url);

                        L.log(TAG, "Start download: " + url, false, false, "media");
                        Log.i("LOG_URL", "start download " + url);

                        downloadTracker.startDownload(mediaItem, new DownloadTracker.Callback() {
                            @Override
                            public void onStart(DownloadRequest downloadRequest) {
                                // The player may have been cleared while the download was being
                                // prepared; in that case nothing is played.
                                if (player == null)
                                    return;

                                if (activity != null)
                                    activity.runOnUiThread(() -> {
                                        if (callback != null) {
                                            callback.showProgress(false);
                                        }
                                    });

                                positionListener = new Handler();

                                // OfflineUtil learns the start position and URL before the media
                                // source is built and prepared.
                                OfflineUtil.notifySeekTo(seekTo);
                                OfflineUtil.setURL(url);
                                loadAnalytics();

                                // The media source is built from the same DownloadRequest the
                                // tracker started, using OfflineUtil's data source factory.
                                MediaSource mediaSource = DownloadHelper.createMediaSource(downloadRequest, OfflineUtil.getDataSourceFactory(context));

                                if (player.playerExo == null)
                                    return;
                                player.playerExo.setMediaSource(mediaSource);
                                // Uses APlayer's seekTo wrapper rather than seeking the ExoPlayer
                                // instance directly.
                                player.seekTo(seekTo);
                                player.playerExo.setPlayWhenReady(true);
                                player.playerExo.prepare();
                                L.log("APLayer", "startSeekTo: " + seekTo, false, false, "OFFLINE");

                                ignoreRemovingBuffer = false;

                                OfflineUtil.beforeStartNewDownload();

                                if (createNewPlayer)
                                    startMonitoring();

                                // Network monitoring is attached only when the HTTP factory is an
                                // OkHttp or Cronet factory; any other type gets none.
                                DataSource.Factory factory = OfflineUtil.getHttpDataSourceFactory(context);
                                if (factory instanceof OkHttpDataSource.Factory)
                                    player.networkMonitoring((OkHttpDataSource.Factory) factory);
                                else if (factory instanceof CronetDataSource.Factory)
                                    player.networkMonitoringCronet((CronetDataSource.Factory) factory);

                                videoTimePlay = videoTimeStart;

                                player.playerExo.play();
                            }

                            @Override
                            public void onError(IOException e) {
                                // Download start failures go to the shared play-exception handler.
                                handlePlayException(e);
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * Pauses the tracker's download when there is one, and drops the position handler either way.
     */
    public void pauseDownload() {
        if (downloadTracker != null)
            downloadTracker.pauseDownload();

        positionListener = null;
    }

    /**
     * Clears earlier downloads before a new one; downloadTracker must already be set. If this
     * URL's download is still recorded as completed, the tracker is replaced by a URL-less one.
     * Both that case and the no-record case call beforeStartNewDownload when an evictor cache
     * exists. An unfinished record changes nothing further.
     */
    void removeBuffer(final String url) {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            downloadTracker.removeDownloads();
        }

        Download download = downloadTracker.getDownload(uri);
        if (download != null) {
            boolean downloaded = download.state == Download.STATE_COMPLETED;
            if (downloaded) {
                DownloadTracker downloadTrackerNew = OfflineUtil.getDownloadTracker(context, null, false);
                downloadTracker = downloadTrackerNew;
                if (OfflineUtil.getEvictorCachee() != null)
                    OfflineUtil.beforeStartNewDownload();
            }
        } else if (OfflineUtil.getEvictorCachee() != null)
            OfflineUtil.beforeStartNewDownload();
    }

    /**
     * Handles a user seek to position in milliseconds. A completed download for bufferKey is
     * removed and started again, then resumed through the download service. While the download
     * cache is processing, it records the download percent and position, then sends pause and
     * resume to the service. OfflineUtil is told the new position in every case where a tracker
     * exists.
     */
    void notifySeekTo(long position) {
        seekTo = position;

        L.log(TAG, "notifySeekTo: " + position, false, false, "media");
        L.log("APLayer", "notifySeekTo: " + position, false, false, "OFFLINE");

        // Replaces the tracker on every seek with one obtained without a URL.
        downloadTracker = OfflineUtil.getDownloadTracker(context, null, false);

        if (downloadTracker != null) {
            Uri uri = Uri.parse(bufferKey);

            if (uri != null) {
                Download download = downloadTracker.getDownload(uri);
                if (download != null) {
                    boolean downloaded = download.state == Download.STATE_COMPLETED;
                    if (downloaded) {
                        // A finished download is removed so a fresh download of the same URL can
                        // follow from the new position.
                        downloadTracker.removeDownload(download);

                        String url = bufferKey;
                        if (url != null) {
                            Uri uri2 = Uri.parse(url);
                            if (uri2 != null) {
                                MediaItem mediaItem = new MediaItem.Builder()
                                        .setUri(uri2)
                                        .setMediaMetadata(new MediaMetadata.Builder()
                                                .setTitle(url)
                                                .build())
                                        .build();
                                L.log(TAG, "startDownload: " + url, false, false, "media");
                                downloadTracker.startDownload(mediaItem, new DownloadTracker.Callback() {
                                    @Override
                                    public void onStart(DownloadRequest downloadRequest) {
                                        OfflineUtil.notifySeekTo(position);
                                        Log.w("teST_Cache_Log", "sendResumeDownloads");
                                        boolean isPause = CacheDataSink.isPause;
                                        // The flag is cleared before the resume request so the
                                        // resumed download is not held paused.
                                        CacheDataSink.isPause = false;
                                        DownloadService.sendResumeDownloads(APPlayerOffline.this.context, OfflineVideoDownloadService.class, true);
                                    }

                                    @Override
                                    public void onError(IOException e) {
                                        handlePlayException(e);
                                    }
                                });
                                OfflineUtil.beforeStartNewDownload();
                            }
                        }
                    }
                }
            }
            // These two preferences are what getDownloadedWhenSeekTo and
            // getDownloadedWhenSeekToPosition read back.
            if (OfflineUtil.getDownloadCache().isProcessing() && uri != null) {
                Download download = downloadTracker.getDownload(uri);
                if (download != null) {
                    Project.getProject().getPreferences().putFloat("downloaded_when_seek_to", download.getPercentDownloaded());
                    Project.getProject().getPreferences().putLong("downloaded_when_seek_to_position", position);
                    boolean isPause = CacheDataSink.isPause;
                    CacheDataSink.isPause = false;
                    // Pause followed at once by resume, both sent to OfflineVideoDownloadService.
                    DownloadService.sendPauseDownloads(context, OfflineVideoDownloadService.class, true);
                    DownloadService.sendResumeDownloads(context, OfflineVideoDownloadService.class, true);
                }
            }
            OfflineUtil.notifySeekTo(position);
        }
    }

    /**
     * Persists progress only when duration is positive, so an unknown (zero or negative) duration
     * leaves the stored values as they were. clearDownloadInfo removes these same keys.
     */
    void saveDownloadInfo(String url, double percent, long duration, long currentPosition, long seek) {
        if (duration > 0) {
            Project.getProject().getPreferences().putString("download_url_ver2", url);
            Project.getProject().getPreferences().putFloat("downloaded_percent", (float) percent);
            Project.getProject().getPreferences().putLong("downloaded_duration", duration);
            Project.getProject().getPreferences().putLong("downloaded_position", currentPosition);
            Project.getProject().getPreferences().putLong("downloaded_seek_to", seek);
        }
    }

    /**
     * Removes every download-progress preference, including the seek snapshot,
     * downloaded_bytes_removed and last_position.
     */
    public static void clearDownloadInfo() {
        Project.getProject().getPreferences().removePreference("download_url_ver2");
        Project.getProject().getPreferences().removePreference("downloaded_percent");
        Project.getProject().getPreferences().removePreference("downloaded_duration");
        Project.getProject().getPreferences().removePreference("downloaded_position");
        Project.getProject().getPreferences().removePreference("downloaded_seek_to");
        Project.getProject().getPreferences().removePreference("downloaded_when_seek_to");
        Project.getProject().getPreferences().removePreference("downloaded_when_seek_to_position");
        Project.getProject().getPreferences().removePreference("downloaded_bytes_removed");
        Project.getProject().getPreferences().removePreference("last_position");
    }

    /**
     * Read straight from preferences; clearDownloadInfo removes the key.
     */
    long getDownloadedBytesRemoved() {
        return Project.getProject().getPreferences().getLong("downloaded_bytes_removed");
    }

    double getDownloadedWhenSeekTo() {
        return Project.getProject().getPreferences().getFloat("downloaded_when_seek_to");
    }

    long getDownloadedWhenSeekToPosition() {
        return Project.getProject().getPreferences().getLong("downloaded_when_seek_to_position");
    }

    /**
     * Returns how far the download has reached, as a fraction of the player duration. It is 0 when
     * VLC is in use or when no tracker, URL or download exists, and 1 when the download is
     * complete or reports 100 percent. Example: position 300,000 ms over a duration of 1,200,000
     * ms gives 0.25.
     */
    double bufferPercent() {
        if (player == null || player.useVLC() || downloadTracker == null)
            return 0;

        String url = bufferKey;
        if (url == null)
            return 0;

        Uri uri = Uri.parse(url);
        if (uri == null)
            return 0;

        Download download = downloadTracker.getDownload(uri);
        if (download == null || player == null)
            return 0;

        boolean downloaded = download.state == Download.STATE_COMPLETED;
        if (downloaded)
            return 1;

        long duration = player.getDuration();
        long pos = download.getPosition();
        // A negative download position falls back to the last value stored. Any non-negative
        // position is saved as the new last_position.
        if (pos < 0)
            pos = Project.getProject().getPreferences().getLong("last_position");
        else
            Project.getProject().getPreferences().putLong("last_position", pos);
        double position = (double) (pos) / (double) duration;

        float percentDownloaded = download.getPercentDownloaded();
        // A download at 100 percent counts as fully buffered even when the position ratio is
        // lower.
        if (percentDownloaded == 100)
            position = 1;

        return position;
    }

    /**
     * Returns -1 when there is no player, VLC is in use, or no tracker or Download exists for
     * bufferKey. Otherwise it returns OfflineUtil's global download position, not a value read
     * from the Download object.
     */
    public long getDownloadPosition() {
        if (player == null)
            return -1;
        if (player.useVLC() || downloadTracker == null)
            return -1;

        String url = bufferKey;
        if (url == null)
            return -1;

        Uri uri = Uri.parse(url);
        if (uri == null)
            return -1;

        Download download = downloadTracker.getDownload(uri);
        if (download == null || player == null)
            return -1;

        return OfflineUtil.getDownloadPosition();
    }

    /**
     * Stops the download saved under "download_url_ver2", using that URL as the download id with
     * stop reason 1. It then deletes the cache, removes all downloads and clears the stored
     * progress, in that order.
     */
    public static void removeBuffers(final Context context) {
        String url = Project.getProject().getPreferences().getString("download_url_ver2");
        if (url != null)
            DownloadService.sendSetStopReason(context, OfflineVideoDownloadService.class, url, 1, true);
        OfflineUtil.deleteCache(context);
        DownloadService.sendRemoveAllDownloads(context, OfflineVideoDownloadService.class, true);
        clearDownloadInfo();
    }

    /**
     * Adds a load listener for ExoPlayer only; with VLC, or with no player, nothing is registered.
     */
    void loadAnalytics() {
        if (player == null)
            return;
        if (!player.useVLC()) {
            AnalyticsListener analytics = new AnalyticsListener() {
                @Override
                public void onLoadingChanged(EventTime eventTime, boolean isLoading) {
                    AnalyticsListener.super.onLoadingChanged(eventTime, isLoading);
                }

                @Override
                public void onLoadStarted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                    AnalyticsListener.super.onLoadStarted(eventTime, loadEventInfo, mediaLoadData);

                    // The logged cached length covers the whole key range, from offset 0 to
                    // Long.MAX_VALUE.
                    L.log("Player", "onLoadStarted: " + mediaLoadData.mediaStartTimeMs + ", " + loadEventInfo.uri.toString() + ", downloaded: " + OfflineUtil.getDownloadCache().getCachedLength(loadEventInfo.uri.toString(), 0, Long.MAX_VALUE), false, false, "TEST_MPEG_CACHE_EVICTOR");

                    // Stores the media start time of the load that just began as
                    // "recent_position".
                    Project.getProject().getPreferences().putLong("recent_position", mediaLoadData.mediaStartTimeMs);
                }

                @Override
                public void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                    AnalyticsListener.super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData);

                    // Reports the segment's time range to OfflineUtil and then passes its start
                    // time to the UI as the current position.
                    OfflineUtil.loaded(loadEventInfo.dataSpec.uri.toString(), mediaLoadData.mediaStartTimeMs, mediaLoadData.mediaEndTimeMs);
                    L.log("Player", "onLoadCompleted: " + mediaLoadData.mediaStartTimeMs + ", " + loadEventInfo.uri.toString(), false, false, "TEST_MPEG_CACHE_EVICTOR");
                    if (callback != null) {
                        callback.onUpdateCurrentPosition(mediaLoadData.mediaStartTimeMs);
                    }
                }

                @Override
                public void onLoadCanceled(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                    AnalyticsListener.super.onLoadCanceled(eventTime, loadEventInfo, mediaLoadData);

                    Log.d("TEST_SEGMENT", "onLoadCanceled: " + mediaLoadData.mediaStartTimeMs + ", " + loadEventInfo.uri.toString());
                }

                @Override
                public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                    AnalyticsListener.super.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);

                    Log.d("TEST_SEGMENT", "onLoadError: " + mediaLoadData.mediaStartTimeMs + ", " + loadEventInfo.uri.toString());
                    L.log("Player", "onLoadError: " + mediaLoadData.mediaStartTimeMs + ", " + loadEventInfo.uri.toString(), false, false, "TEST_MPEG_CACHE_EVICTOR");
                }
            };

            player.addAnalyticsListener(analytics);
        }
    }

    /**
     * Handles one download broadcast using the extras "state" and "percent". A failed download
     * only logs and leaves the pause flag and timers untouched. Any other state applies the
     * cache-pause rule, and a completed download in archive mode arms the restart timer.
     */
    void downloadEvent(Intent data) {
        Bundle extras = data.getExtras();

        if (extras == null)
            return;

        int state = extras.getInt("state");

        if (state == Download.STATE_FAILED) {
            L.log(TAG, "startNewDownload()! - STATE_FAILED ", "Video Errors", 4);
            L.log("APLayer", "downloadEvent - STATE_FAILED", false, false, "OFFLINE");
            return;
        }

        playAfterError = false;

        // Progress is saved only when the duration is known. The save is posted to the UI thread,
        // which reads player values there.
        if (player != null && player.getDuration() > 0) {
            float percentDownloaded = extras.getFloat("percent");
            if (player != null && activity != null) {
                activity.runOnUiThread(() -> {
                    saveDownloadInfo(bufferKey, percentDownloaded, player.getDuration(), player.getCurrentPosition(), seekTo);
                });
            }

            long buffered = player.getDownloadedBufferMs();

            // Formats the buffer as minutes:seconds without zero padding. For example, 125,000 ms
            // is 125 s, giving minute 2 and second 125 − 120 = 5, logged as "2:5".
            L.log("APLayer", "downloadedBufferMs - " + buffered + "(" + (int) ((buffered / 1000) / 60) + ":" + (int) (buffered / 1000 - ((int) ((buffered / 1000) / 60)) * 60) + "), state: " + state, false, false, "OFFLINE");

            // When OfflineUtil says the cache needs a pause, the flag is set and the 5-second
            // poller is started so it can lift the pause later. Otherwise the poller is stopped
            // and the flag cleared.
            if (OfflineUtil.needPause(OfflineUtil.getDownloadCache())) {
                Log.w("teST_Cache_Log", "sendPauseDownloads");
                boolean isPause = CacheDataSink.isPause;
                CacheDataSink.isPause = true;
                startWaitingContinueDownload();
            } else {
                stopWaitingContinueDownload();
                boolean isPause = CacheDataSink.isPause;
                CacheDataSink.isPause = false;
            }
        } else {
            // Same pause rule, applied when the player is missing or its duration is not yet
            // known.
            if (OfflineUtil.needPause(OfflineUtil.getDownloadCache())) {
                Log.w("teST_Cache_Log", "sendPauseDownloads");
                CacheDataSink.isPause = true;
                startWaitingContinueDownload();
            } else {
                stopWaitingContinueDownload();
                CacheDataSink.isPause = false;
            }
        }

        if (state == Download.STATE_COMPLETED) {
            L.log("APLayer", "downloadEvent - STATE_COMPLETED", false, false, "OFFLINE");

            if (archiveMode)
                startWaitingForNewDownload();
        }
    }

    /**
     * Synchronized together with startWaitingContinueDownload, so the poller can cancel itself
     * from its own thread while events start or stop it.
     */
    synchronized void stopWaitingContinueDownload() {
        if (timerResumeDownload != null)
            timerResumeDownload.cancel();
        timerResumeDownload = null;
    }

    /**
     * Creates at most one poller: it first runs at once, then every 5000 ms. Each run checks
     * needPause on the UI thread; once no pause is needed, it stops the timer and clears the flag.
     * If no activity is available, it just stops.
     */
    synchronized void startWaitingContinueDownload() {
        if (timerResumeDownload == null) {
            timerResumeDownload = new Timer();
            timerResumeDownload.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (activity == null) {
                        stopWaitingContinueDownload();
                        return;
                    }

                    activity.runOnUiThread(() -> {
                        // Errors during the UI-thread check are ignored, so the poller keeps
                        // running.
                        try {
                            if (OfflineUtil.needPause(OfflineUtil.getDownloadCache()))
                                return;

                            stopWaitingContinueDownload();
                            boolean isPause = CacheDataSink.isPause;
                            CacheDataSink.isPause = false;
                        } catch (Exception ignored) {
                        }
                    });
                }
            }, 0, 5000);
        }
    }

    /**
     * Always returns true.
     */
    boolean canContinue() {
        return true;
    }

    synchronized void stopWaitingForNewDownload() {
        if (timerArchiveDownload != null) {
            timerArchiveDownload.cancel();

            timerArchiveDownload = null;
        }
    }

    /**
     * Creates at most one timer that, after 1 s and then every 1 s, calls startNewDownload on the
     * UI thread while a player exists.
     */
    synchronized void startWaitingForNewDownload() {
        if (timerArchiveDownload == null) {
            timerArchiveDownload = new Timer();
            timerArchiveDownload.schedule(new TimerTask() {
                @Override
                public void run() {

                    activity.runOnUiThread(() -> {
                        if (player != null) {
                            startNewDownload();
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    /**
     * Restarts playback only when at least 20 × 60 = 1200 s have passed since the last restart and
     * the buffered end is at or behind the play position. Example: with the initial
     * startNewDownloadTime of 0, a buffer of 600,000 ms and a position of 600,500 ms lead to a
     * restart.
     */
    void startNewDownload() {
        long time = (new Date()).getTime() / 1000;

        if ((time >= startNewDownloadTime + 20 * 60) && player.getDownloadedBufferMs() <= player.getCurrentPosition()) {
            startNewDownloadTime = time;
            // The timer is cancelled before the restart, so only one restart happens per armed
            // timer.
            stopWaitingForNewDownload();
            playStoppedVideo(false, true, false);
        }
    }

    /**
     * Holds both the instance lock and mutex while adding the transfer.
     */
    synchronized void addToCurrentTransferList(DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
        synchronized (mutex) {
            currentTransfers.add(new TransferInfo(dataSource, dataSpec));
        }
    }

    /**
     * Removes the first entry whose DataSource is the same object (compared by identity); dataSpec
     * is not compared. With no match, nothing changes.
     */
    public synchronized void removeFromCurrentTransferList(DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
        synchronized (mutex) {
            for (int i = 0; i < currentTransfers.size(); i++) {
                if (currentTransfers.get(i).dataSource == dataSource) {
                    currentTransfers.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Pairs a DataSource with the DataSpec of the transfer it started, as stored in
     * currentTransfers.
     */
    class TransferInfo {
        DataSource dataSource;
        DataSpec dataSpec;

        public TransferInfo(DataSource dataSource, DataSpec dataSpec) {
            this.dataSource = dataSource;
            this.dataSpec = dataSpec;
        }
    }
}
