/*
 * APlayer drives video playback through a Media3 ExoPlayer and its PlayerView behind a small
 * control and statistics API. Each branching method first asks useVLC(), which returns false here,
 * so only the ExoPlayer paths run. create() builds the view and the player once, and wires an
 * OkHttp data source whose transfer listener adds byte counts and bitrates into fields that the
 * statistics getters read. Buffering progress goes out as local "bufferingBroadcast" intents. Call
 * create() before the playback, seek and statistics calls; release() frees the player and nulls it
 * so a later create() builds a new one.
 */
package com.miravan.anyplayiptv.main.player.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.Tracks;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.StatsDataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.datasource.cronet.CronetDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.player.offline.OfflineUtil;
import com.miravan.anyplayiptv.main.player.offline.evictors.BaseCacheEvictor;
import com.miravan.anyplayiptv.main.server.components.OKHTTPConnector;
import com.miravan.anyplayiptv.main.server.components.UserAgentInterceptor;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class APlayer {
    public static final String LOG_TAG = "APlayer";

    /**
     * Null until create() builds it and again after release(). Most methods read null as "not
     * ready" and return 0 or false, but a few dereference it directly.
     */
    public ExoPlayer playerExo = null;
    public PlayerView playerViewExo = null;

    /**
     * Assigned only by setLayout(), and only when useVLC() is true.
     */
    public SurfaceView playerViewVLC = null;
    public LinearLayout parentLayout = null;

    Context context;

    CallbackHTTPConnect callback = null;

    boolean isAttachedViews = false;
    boolean isStopping = false;
    /**
     * Each beforeResumeDownload() call adds the running byte total to this; seekTo() and release()
     * reset it to zero.
     */
    long mPreviousBytesTransferred = 0;
    /**
     * Total bytes reported by the transfer listener since the last clearStatistics().
     * getReadBytes() reports it in KiB.
     */
    long mBytesTransferred = 0;
    long mBitrateInputStream = 0;
    int mRebuferringCount = 0;
    /**
     * Last position passed to seekTo(), in ms. getDownloadedBufferMs() uses it as the start of the
     * window over which the cache read rate is measured.
     */
    long seekTo = 0;
    /**
     * Wall-clock ms at which the current one-second bitrate window opened. Zero means no bytes
     * have arrived yet, and the listener then opens the window on the first callback.
     */
    long lastCheckedBitrateTime = 0;
    long lastCheckedBitrateTime2 = 0;
    /**
     * Bytes counted in the current short and long bitrate windows. Each is reset when its window
     * closes.
     */
    long mBytesTransferredSec = 0;
    long mBytesTransferredSec2 = 0;
    /**
     * Bitrates in kbit/s (1024-byte kilobytes) from the last closed short and long window.
     */
    long mBitrate = 0;
    long mBitrate2 = 0;
    /**
     * Dropped-buffer counts carried over by saveStatictics() and added on top of the live decoder
     * counters in the getDropped* methods.
     */
    long mPreviosDroppedVideoBufferCount = 0;
    long mPreviosDroppedAudioBufferCount = 0;
    int mWidth, mHeight;
    int displayMode = 0;  // 0 - fit, 1 - zoom, 2 - fill
    /**
     * The value 1 selects the "player_tv" setting in getPlayerType(); any other value selects
     * "player_library".
     */
    int videoPlaybackType;
    int playerType;

    public String url;

    public APlayer(Context context, int videoPlaybackType, CallbackHTTPConnect callback) {
        this.context = context;
        this.videoPlaybackType = videoPlaybackType;

        // Reads the resize mode from preferences now. No view exists yet, so create() applies it
        // through updateDisplayMode() once the PlayerView is built.
        displayMode = Project.getProject().getPreferences().getInt("displayMode");
        this.callback = callback;
    }

    // MARK: - Getters / Setters
    public int getVideoPlaybackType(){
        return videoPlaybackType;
    }

    /**
     * Recomputes the player type from settings on every call, and caches the result in playerType
     * only as a side effect.
     */
    public int getPlayerType() {
        String typeStr;
        if (videoPlaybackType == 1) {
            typeStr = "player_tv";
        } else {
            typeStr = "player_library";
        }
        playerType = Utils.getPlayerType(typeStr);

        L.log(LOG_TAG, "^^ : " + "getPlayerType(): playerType = " + Utils.getPTStr(playerType), "PlayVideo");
        return playerType;
    }


    /**
     * Each call adds the whole current total again. For example, two calls while mBytesTransferred
     * is 500 leave 1000.
     */
    public void beforeResumeDownload() {
        mPreviousBytesTransferred += mBytesTransferred;
        Log.w("DOWBLOAD_LOG", "beforeResumeDownload(): " + mPreviousBytesTransferred);
    }

    public void setLayout(SurfaceView view){
        boolean useVLC = useVLC();
        if (useVLC) {
            playerViewVLC = view;
        }
    }

    // MARK: - Player control
    public  void onPause(){
        boolean useVLC = useVLC();
        if (!useVLC) {
            if (playerViewExo != null) {
                playerViewExo.onPause();
            }
        }
    }

    public  void onResume(){
        boolean useVLC = useVLC();
        if (!useVLC) {
            if (playerViewExo != null) {
                playerViewExo.onResume();
            }
        }
    }

    public boolean isInitialized(){
        return playerExo != null;
    }

    /**
     * Builds the view and the player separately, each only if still null, so repeated calls reuse
     * what exists and only update the size and the parent layout. The context parameter, not the
     * field, is used for the view, the track selector and the player.
     */
    public  void create(Context context, LinearLayout parentLayout, int width, int height){
        mWidth = width;
        mHeight = height;
        this.parentLayout = parentLayout;

        boolean useVLC = useVLC();
        if (!useVLC) {
            // Clears any buffering indicator left from earlier playback before a new setup.
            hideLoadProgress();

            if (playerViewExo == null) {
                playerViewExo = new PlayerView(context);
                // The view must be added first: a view built in code has no LayoutParams until a
                // parent gives it default ones, so getLayoutParams() would return null without
                // addView().
                this.parentLayout.addView(playerViewExo);
                ViewGroup.LayoutParams layoutParams = playerViewExo.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = width;
                playerViewExo.setLayoutParams(layoutParams);
                // updateDisplayMode() dereferences playerViewExo, so it can only run after the
                // view exists.
                updateDisplayMode();

            }
            if (playerExo == null) {
                // At BASIC level, OkHttp emits only request and response summary lines. Each line
                // is sent to the app log and to the callback, when one was given.
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(@NonNull String message) {
                        L.log(LOG_TAG, message, false, false, "OKHTTP");
                        if (callback != null){
                            callback.onReceiveHTTPMessage(message);
                        }
                    }
                });
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                // Connect, write and read timeouts are 30, 10 and 60 seconds. The user-agent
                // interceptor runs after the logging one.
                OkHttpClient httpClient =
                        OKHTTPConnector.addCertificate(
                                new OkHttpClient.Builder()
                                        .connectTimeout(30000, TimeUnit.MILLISECONDS)
                                        .writeTimeout(10000, TimeUnit.MILLISECONDS)
                                        .readTimeout(60000, TimeUnit.MILLISECONDS)
                                        .addInterceptor(loggingInterceptor)
                                        .addInterceptor(new UserAgentInterceptor())
                        ).build();
                // PREFER mode chooses extension decoders over platform ones when both can handle a
                // format.
                DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(IPTVApplication.getAppContext().getApplicationContext())
                        .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
                OkHttpDataSource.Factory dataSourceFactory = new OkHttpDataSource.Factory(httpClient);

                // The transfer listener goes on the factory before the media source factory uses
                // it, so every data source it later creates reports its bytes into the bitrate
                // fields.
                networkMonitoring(dataSourceFactory);
                DefaultMediaSourceFactory mediaSourceFactory =
                        new DefaultMediaSourceFactory(dataSourceFactory);

                // An empty or "auto" setting picks the default buffer profile. Any other value
                // must parse as an integer in ms, or parseInt throws NumberFormatException and no
                // player is built.
                String stringValue = Project.getProject().getDBManager().getSettingsValue("buffer_size");
                int hardwareSupport = Utils.getPlayerVideoCodecsTypeNic();

                if (!Utils.isEmpty(stringValue) && !stringValue.contentEquals("auto")) {
                    int value = Integer.parseInt(stringValue);
                    // The user value fills both playback-start thresholds while min and max buffer
                    // stay at 50000 ms. For example, "8000" gives 50000, 50000, 8000, 8000.
                    DefaultLoadControl loadControl = new DefaultLoadControl
                            .Builder()
                            .setBufferDurationsMs(
                                    50000,
                                    50000,
                                    value,
                                    value,
                                    false,
                                    new DefaultLoadControl.DefaultLoadControlCallback() {
                                        @Override
                                        public void didChangeLoadProgress(float progress) {
                                            // Progress reaches the broadcast only when it is above
                                            // zero; see changeLoadProgress().
                                            changeLoadProgress(progress);
                                        }
                                    }
                            )
                            .build();

                    playerExo = new ExoPlayer.Builder(context)
                            .setRenderersFactory(renderersFactory)
                            .setMediaSourceFactory(mediaSourceFactory)
                            .setTrackSelector(trackSelector)
                            .setLoadControl(loadControl)
                            .build(hardwareSupport);
                } else {

                    // The automatic profile starts playback after 2500 ms of buffer, or after 5000
                    // ms following a rebuffer, with the flag set to true instead of false.
                    DefaultLoadControl loadControl = new DefaultLoadControl
                            .Builder()
                            .setBufferDurationsMs(
                                    50000,
                                    50000,
                                    2500,
                                    5000,
                                    true,
                                    new DefaultLoadControl.DefaultLoadControlCallback() {
                                        @Override
                                        public void didChangeLoadProgress(float progress) {
                                            changeLoadProgress(progress);
                                        }
                                    }
                            )
                            .build();

                    playerExo = new ExoPlayer.Builder(context)
                            .setRenderersFactory(renderersFactory)
                            .setMediaSourceFactory(mediaSourceFactory)
                            .setTrackSelector(trackSelector)
                            .setLoadControl(loadControl)
                            .build(hardwareSupport);
                }

                // Runs only when a new player was built in this call, so an existing player does
                // not re-register the Media3 logger.
                startPlayerLogs();
            }
       }
    }

    public void play(Uri uri, long position) {
        useVLC();
    }

    /**
     * Does nothing before create().
     */
    public void play() {
        boolean useVLC = useVLC();
        if (!useVLC) {
            if (playerExo == null) return;
            playerExo.play();
        }
    }

    public boolean isStopping(){
        return isStopping;
    }

    /**
     * IDLE, BUFFERING and READY all count as playing, so the result is false only when there is no
     * player, or when it is in ENDED (where ExoPlayer.isPlaying() is also false). A player just
     * stopped into IDLE still reports true.
     */
    public boolean isPlaying() {
        boolean useVLC = useVLC();
        if (!useVLC) {
            if(playerExo == null) {
                return false;
            }

            int state = playerExo.getPlaybackState();
            if (state == ExoPlayer.STATE_READY ||
                    state == ExoPlayer.STATE_IDLE ||
                    state == ExoPlayer.STATE_BUFFERING ||
                    playerExo.isPlaying() == true
            ){
                return true;
            }
        }
        return false;
    }


    /**
     * stop() keeps the ExoPlayer object. It needs prepare() again before it can play, and
     * release() is what frees it.
     */
    public void stop() {

        boolean useVLC = useVLC();
        if (!useVLC) {
            if (playerViewExo != null){
                playerViewExo.onPause();
            }
            if (playerExo != null){
                playerExo.stop();
            }
        }
        hideLoadProgress();

    }

    public void pause() {
        boolean useVLC = useVLC();
        if (!useVLC) {
            if (playerExo == null) return;
            playerExo.pause();
        }

    }

    /**
     * Needs create() to have run, since parentLayout is null until then. It removes every child of
     * that layout, not only the player view. Clearing mListener stops addAnalyticsListener() from
     * later removing a listener from a player that no longer exists.
     */
    public void release(){
        boolean useVLC = useVLC();
        if (!useVLC) {
            parentLayout.removeAllViews();
            if (playerExo != null){
                playerExo.stop();
                playerExo.release();
                playerExo = null;
            }
            mListener = null;
            playerViewExo = null;
            mPreviousBytesTransferred = 0;
        }
        hideLoadProgress();

    }

    // MARK: - Player positions logic
    public long getCurrentPosition(){
        boolean useVLC = useVLC();
        if (!useVLC) {
            if(playerExo == null) {
                return 0;
            }

            Log.i("TEST_PLAYER_POSITION", "current position: " + playerExo.getCurrentPosition());
            return playerExo.getCurrentPosition();
        }
        return 0;
    }


    /**
     * Passes ExoPlayer's value through unchanged, so an unknown duration comes back as
     * C.TIME_UNSET rather than 0.
     */
    public long getDuration(){
        boolean useVLC = useVLC();
        if (!useVLC) {
            if(playerExo == null) {
                return 0;
            }

            return playerExo.getDuration();
        }
        return 0;
    }

    public void seekTo(long position) {

        // The position is stored even when there is no player yet, so getDownloadedBufferMs()
        // still measures from it.
        this.seekTo = position;

        boolean useVLC = useVLC();
        if (!useVLC) {
            if(playerExo == null) {
                return;
            }

            playerExo.seekTo(position);
            mPreviousBytesTransferred = 0;
        }
    }


    // MARK: - Statitics
    public long getDroppedVideoFrames(){
        boolean useVLC = useVLC();
        if (!useVLC) {
            if(playerExo == null) {
                return 0;
            }

            DecoderCounters cntr = playerExo.getVideoDecoderCounters();
            if (cntr != null){
                return cntr.droppedBufferCount + cntr.skippedOutputBufferCount + cntr.skippedInputBufferCount + mPreviosDroppedVideoBufferCount;
            }
        }
        return 0;
    }

    /**
     * Raised by callers through addBuffering(); only clearStatistics() resets it.
     */
    public long getRebufferingAmount(){
        return mRebuferringCount;
    }

    public void addBuffering(){
        mRebuferringCount ++;
    }

    public long getDroppedAudioFrames(){
        boolean useVLC = useVLC();
        if (!useVLC) {
            if(playerExo == null) {
                return 0;
            }

            DecoderCounters cntr = playerExo.getAudioDecoderCounters();
            if (cntr != null){
                return cntr.droppedBufferCount + cntr.skippedOutputBufferCount + cntr.skippedInputBufferCount + mPreviosDroppedAudioBufferCount;
            }
        }
        return 0;
    }

    public int renderedVideoOutputBufferCount(){
        boolean useVLC = useVLC();
        if (!useVLC) {
            if(playerExo == null) {
                return 0;
            }

            DecoderCounters cntr = playerExo.getVideoDecoderCounters();
            if (cntr != null){
                return cntr.renderedOutputBufferCount;
            }
        }
        return 0;
    }

    public int renderedAudioOutputBufferCount(){
        boolean useVLC = useVLC();
        if (!useVLC) {
            if(playerExo == null) {
                return 0;
            }

            DecoderCounters cntr = playerExo.getAudioDecoderCounters();
            if (cntr != null){
                return cntr.renderedOutputBufferCount;
            }
        }
        return 0;
    }

    /**
     * Returns the count of input buffers queued to the video decoder, not decoded output.
     */
    public int decodedVideoOutputBufferCount(){
        boolean useVLC = useVLC();
        if (!useVLC) {
            if(playerExo == null) {
                return 0;
            }

            DecoderCounters cntr = playerExo.getVideoDecoderCounters();
            if (cntr != null){
                return cntr.queuedInputBufferCount;
            }
        }
        return 0;
    }

    public int decodedAudioOutputBufferCount(){
        boolean useVLC = useVLC();
        if (!useVLC) {
            if(playerExo == null) {
                return 0;
            }

            DecoderCounters cntr = playerExo.getAudioDecoderCounters();
            if (cntr != null){
                return cntr.queuedInputBufferCount;
            }
        }
        return 0;
    }

    /**
     * mBitrate is in kbit/s, and dividing by 8192 gives MiB per second. For example, 1,048,576
     * bytes in one second gives mBitrate 8192, which returns 1.0.
     */
    public float getDemuxBitrate(){
        boolean useVLC = useVLC();
        if (!useVLC) {
            Log.d("BITRATE_LOG", "bitate: " + mBitrate/8192f);
            return mBitrate/8192f;
        }
        return 0.0f;
    }

    public float getDemuxBitrate2(){
        boolean useVLC = useVLC();
        if (!useVLC) {
            return mBitrate2/8192f;
        }
        return 0.0f;
    }

    public int getDemultiplexed(){
        useVLC();
        return 0;
    }

    /**
     * Dereferences playerExo without a null check, so call only after create().
     */
    public float getInputBitrate(){
        boolean useVLC = useVLC();
        if (!useVLC) {
            if (playerExo.isPlaying()) {
                long rate = MediaCodecRenderer.videoBitrateKBS;
                return rate/8192f;
            }
        }
        return 0.0f;
    }

    /**
     * Estimates how far ahead, in ms, cached data reaches. The rate is cache bytes loaded per ms
     * played since the last seek, and the bytes still to come are divided by that rate. Example:
     * seekTo 0, position 10000, 5,000,000 bytes loaded gives 500 bytes/ms; a totalSize of
     * 20,000,000 adds 30000 ms and returns 40000. If position equals seekTo, the rate is infinite
     * or NaN and the added term becomes 0.
     */
    public long getDownloadedBufferMs(){
        boolean useVLC = useVLC();
        if (!useVLC) {
            long currentPositionMS = playerExo.getCurrentPosition();

            BaseCacheEvictor evictor = (BaseCacheEvictor)OfflineUtil.getEvictorCachee();
            if (evictor != null) {
                double rate = StatsDataSource.currentBytesLoadedFromCacheDataSource / (double)(currentPositionMS - seekTo);

                long sumSeconds =
                        (long)((evictor.totalSize - StatsDataSource.currentBytesLoadedFromCacheDataSource) / rate);


                L.log("APLayer", "evictor.totalSize: " + evictor.totalSize + ", " + StatsDataSource.currentBytesLoadedFromCacheDataSource + ", currentPlayerPositionMS: " + currentPositionMS, false, false, "OFFLINE");
                return currentPositionMS + sumSeconds;
            }
        }
        return 0;
    }

    public float getSentBitrate(){
        useVLC();
        return 0.0f;
    }

    public int getSentBytes(){
        useVLC();
        return 0;
    }

    /**
     * KiB, truncated. For example, 2047 bytes reports 1.
     */
    public int getReadBytes(){
        boolean useVLC = useVLC();
        if (!useVLC) {
            return (int)(mBytesTransferred/1024);
        }
        return 0;
    }

    /**
     * Same bitrate scheme as networkMonitoring(), but with a two-second long window. Its
     * transfer-end callback does not recompute mBitrate2.
     */
    public void networkMonitoringCronet(CronetDataSource.Factory dataSourceFactory) {

        dataSourceFactory.setTransferListener(new TransferListener() {
            @Override
            public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {

            }

            @Override
            public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {

                L.log("STAT", "onTransferStart: " + dataSpec.toString(), false, false, "TRANSFER_LOG", 4);
                if (callback != null){
                    callback.onTransferStart(source, dataSpec, isNetwork);
                }
            }

            @Override
            public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
                mBytesTransferred = mBytesTransferred + bytesTransferred;
                mBytesTransferredSec = mBytesTransferredSec + bytesTransferred;

                if (lastCheckedBitrateTime == 0){
                    lastCheckedBitrateTime = new java.util.Date().getTime();
                }
                long checkInterval = (new java.util.Date().getTime() - lastCheckedBitrateTime);
                if (checkInterval > 1000){
                    // kbit/s over the last interval
                    mBitrate = (long)(((mBytesTransferredSec)/1024.0) / (checkInterval/1000.0)) * 8;

                    mBytesTransferredSec = 0;
                    lastCheckedBitrateTime = new java.util.Date().getTime();
                }



                long checkInterval2 = (new java.util.Date().getTime() - lastCheckedBitrateTime2);
                if (checkInterval2 > 2000){
                    mBitrate2 = (long)(((mBytesTransferredSec2)/1024.0) / (checkInterval2/1000.0)) * 8;

                    lastCheckedBitrateTime2 = new java.util.Date().getTime();
                    mBytesTransferredSec2 = 0;
                }
            }

            @Override
            public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                L.log("STAT", "onTransferEnd: " + dataSpec.toString(), false, false, "TRANSFER_LOG", 4);
                if (callback != null){
                    callback.onTransferEnd(source, dataSpec, isNetwork);
                }
            }
        });
    }

    /**
     * Runs on every chunk the data sources read. It keeps a running total, a one-second window
     * that feeds mBitrate and a five-second window that feeds mBitrate2; each window closes on the
     * first chunk after its time has passed.
     */
    public void networkMonitoring(OkHttpDataSource.Factory dataSourceFactory){

        dataSourceFactory.setTransferListener(new TransferListener() {
            @Override
            public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {

                L.log("APLayer", "onTransferInitializing: " + dataSpec.toString(), false, false, "TRANSFER_LOG", 4);
            }

            @Override
            public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {

                L.log("APLayer", "onTransferStart: " + dataSpec.toString(), false, false, "TRANSFER_LOG", 4);
                if (callback != null){
                    callback.onTransferStart(source, dataSpec, isNetwork);
                }
            }

            @Override
            public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
                mBytesTransferred = mBytesTransferred + bytesTransferred;
                mBytesTransferredSec = mBytesTransferredSec + bytesTransferred;
                mBytesTransferredSec2 = mBytesTransferredSec2 + bytesTransferred;

                // Without opening the windows here, the first interval would be measured from the
                // epoch and the first bitrate would be close to zero.
                if (lastCheckedBitrateTime == 0){
                    lastCheckedBitrateTime = new java.util.Date().getTime();
                }

                if (lastCheckedBitrateTime2 == 0){
                    lastCheckedBitrateTime2 = new java.util.Date().getTime();
                }

                long checkInterval = (new java.util.Date().getTime() - lastCheckedBitrateTime);
                if (checkInterval > 1000){
                    // kbit/s over the last interval
                    mBitrate = (long)(((mBytesTransferredSec)/1024.0) / (checkInterval/1000.0)) * 8;

                    mBytesTransferredSec = 0;
                    lastCheckedBitrateTime = new java.util.Date().getTime();
                }



                long checkInterval2 = (new java.util.Date().getTime() - lastCheckedBitrateTime2);
                if (checkInterval2 > 5000){
                    mBitrate2 = (long)(((mBytesTransferredSec2)/1024.0) / (checkInterval2/1000.0)) * 8;

                    lastCheckedBitrateTime2 = new java.util.Date().getTime();
                    mBytesTransferredSec2 = 0;
                }
            }

            @Override
            public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                L.log("APLayer", "onTransferEnd: " + dataSpec.toString(), false, false, "TRANSFER_LOG", 4);



                // Closes the long window early at the end of each transfer, so the last partial
                // window is counted. For example, 3,000,000 bytes over 2500 ms gives 1171 KiB/s
                // after truncation, and 9368 kbit/s. Requiring a positive interval avoids dividing
                // by zero, which would turn into Long.MAX_VALUE and overflow when multiplied by 8.
                long checkInterval2 = (new java.util.Date().getTime() - lastCheckedBitrateTime2);
                if (checkInterval2 > 0){
                    mBitrate2 = (long)(((mBytesTransferredSec2)/1024.0) / (checkInterval2/1000.0)) * 8;

                    lastCheckedBitrateTime2 = new java.util.Date().getTime();
                    mBytesTransferredSec2 = 0;
                }

                if (callback != null){
                    callback.onTransferEnd(source, dataSpec, isNetwork);
                }
            }
        });
    }

    /**
     * Needs the PlayerView from create(). Values other than 0, 1 and 2 are stored but leave the
     * resize mode unchanged.
     */
    public void setDisplayMode(int mode){
        displayMode = mode;
        updateDisplayMode();
    }

    public int getDisplayMode(){
        return displayMode;
    }

    void updateDisplayMode(){

        if (displayMode == 0) {
            playerViewExo.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        } else if (displayMode == 1) {
            playerViewExo.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        } else if (displayMode == 2) {
            playerViewExo.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        }
    }
    /**
     * Holds the single analytics listener this class manages. Adding a new one removes the old one
     * first. With no player, the listener is neither attached nor stored.
     */
    AnalyticsListener mListener;
    public void addAnalyticsListener(AnalyticsListener listener) {
        if (mListener != null){
            playerExo.removeAnalyticsListener(mListener);
        }
        if (playerExo != null) {
            playerExo.addAnalyticsListener(listener);
            mListener = listener;
        }
    }


    /**
     * Needs a player with both decoders enabled; a null counters object here throws.
     */
    public void printStatictics(){
        DecoderCounters aCounters = playerExo.getAudioDecoderCounters();
        DecoderCounters vCounters = playerExo.getVideoDecoderCounters();



        Log.i("TEST_RECONNECT", "audio: " + aCounters.toString());
        Log.i("TEST_RECONNECT", "video: " + vCounters.toString());
    }

    /**
     * Leaves mBitrate, mBitrate2, the long-window byte count and the window timestamps as they
     * are, so the bitrate getters keep their last values until a window next closes.
     */
    public void clearStatistics(){
        mBytesTransferred = 0;
        mBitrateInputStream = 0;
        mBytesTransferredSec = 0;
        mRebuferringCount = 0;


        //Reset statistics
        mPreviosDroppedVideoBufferCount = 0;
        mPreviosDroppedAudioBufferCount = 0;
    }

    /**
     * Needs playerExo to be non-null at the counter reads below. The carried count becomes the
     * current drop total (which already includes the old carry) plus queued minus rendered
     * buffers. Example: 5 dropped, 1000 queued and 990 rendered gives 15. Calling again without
     * new decoding adds the gap once more.
     */
    public void saveStatictics(){
        mPreviosDroppedVideoBufferCount = getDroppedVideoFrames();
        mPreviosDroppedAudioBufferCount = getDroppedAudioFrames();


        DecoderCounters aCounters = playerExo.getAudioDecoderCounters();
        DecoderCounters vCounters = playerExo.getVideoDecoderCounters();

        if (vCounters != null){
            mPreviosDroppedVideoBufferCount += vCounters.queuedInputBufferCount - vCounters.renderedOutputBufferCount;
        }

        if (aCounters != null){
            mPreviosDroppedAudioBufferCount += aCounters.queuedInputBufferCount - aCounters.renderedOutputBufferCount;
        }
    }



    /**
     * Values of zero or below are not sent, so a reset to zero never reaches receivers. Progress
     * goes in the "progress" float extra with an empty "error".
     */
    void changeLoadProgress(float progress){
        if (progress > 0.0f) {
            Intent intent = new Intent("bufferingBroadcast");
            intent.putExtra("progress", progress);
            intent.putExtra("error", "");
            LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).sendBroadcast(intent);
        }
    }

    /**
     * Sends the full value 1.0 on the same action, which clears the indicator whatever progress
     * was shown before.
     */
    void hideLoadProgress(){
        Intent intent = new Intent("bufferingBroadcast");
        intent.putExtra("progress", 1.0f);
        intent.putExtra("error", "");
        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).sendBroadcast(intent);
    }


    /**
     * Both calls change process-wide Media3 logging state. Level 3 is Media3's error level, so
     * only error messages get through to the logger below.
     */
    void startPlayerLogs(){
        androidx.media3.common.util.Log.setLogLevel(3);
        androidx.media3.common.util.Log.setLogger(new androidx.media3.common.util.Log.Logger() {
            @Override
            public void d(@NonNull String s, @NonNull String s1, @Nullable Throwable throwable) {
                L.log(s, s1, false, "EXOLogger", 3);
            }

            @Override
            public void i(@NonNull String s, @NonNull String s1, @Nullable Throwable throwable) {
                L.log(s, s1, false, "EXOLogger", 0);
            }

            @Override
            public void w(@NonNull String s, @NonNull String s1, @Nullable Throwable throwable) {
                L.log(s, s1, false, "EXOLogger", 1);
            }

            @Override
            public void e(@NonNull String s, @NonNull String s1, @Nullable Throwable throwable) {
                L.log(s, s1, false, "EXOLogger", 4);
            }
        });
    }

    /**
     * The audio track type stays disabled in the track selection parameters for later media until
     * something re-enables it.
     */
    public void turnOffAudio() {
        if (playerExo != null) {
            playerExo.setTrackSelectionParameters(
                    playerExo
                            .getTrackSelectionParameters()
                            .buildUpon()
                            .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true)
                            .build());
        }
    }

    /**
     * Logs the first format of each track group the device cannot play. Media3 track groups always
     * hold at least one format, so index 0 exists.
     */
    public void printError(){
        if (playerExo != null) {
            Tracks tracks = playerExo.getCurrentTracks();
            tracks.toString();

            for (int groupIndex = 0; groupIndex < tracks.getGroups().size(); groupIndex++) {
                Tracks.Group group =  tracks.getGroups().get(groupIndex);
                Format format = group.getMediaTrackGroup().getFormat(0);

                if (!group.isSupported()) {
                    L.log(LOG_TAG, "NO SUPPORTED FORMAT: " + format.toString(), false, "CHANNELS_TEST", 4);
                }
            }
        }
    }

    /**
     * Unlike stop(), this skips the useVLC() check and does not send the buffering broadcast.
     */
    public void beforePlay() {
        if (playerExo != null) {
            playerExo.stop();
        }
        if (playerViewExo != null) {
            playerViewExo.onPause();
        }
    }

    /**
     * Reports true once more than 10 output buffers have been rendered on each track type present.
     * With video, audio must pass too, so a video-only stream never returns true. Example: 11
     * video and 5 audio buffers returns false. Without video, 11 audio buffers are enough.
     */
    public boolean isRendered(){
        boolean video = false;
        boolean audio = false;

        if (playerExo != null) {
            Tracks tracks = playerExo.getCurrentTracks();

            for (int groupIndex = 0; groupIndex < tracks.getGroups().size(); groupIndex++) {
                Tracks.Group group =  tracks.getGroups().get(groupIndex);
                group.getMediaTrackGroup().getFormat(0);

                if (group.getType() == C.TRACK_TYPE_VIDEO){
                    video = true;
                } else if (group.getType() == C.TRACK_TYPE_AUDIO){
                    audio = true;
                }
            }

            if (video) {
                if (renderedVideoOutputBufferCount() > 10 && renderedAudioOutputBufferCount() > 10) {
                    return true;
                }
            } else {
                if (audio) {
                    if (renderedAudioOutputBufferCount() > 10 && !video) {
                        return true;
                    }
                }
            }
        }

        return  false;
    }

    // MARK: - User defined interface
    public interface CallbackHTTPConnect {
        void onReceiveHTTPMessage(String text);
        void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork);
        void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork);
    }

    /**
     * Returns false here, so every method takes its ExoPlayer branch.
     */
    public boolean useVLC(){
        return false;
    }
}
