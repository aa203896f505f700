/*
 * Full-screen video playback for the current channel, in three UI modes: plain live video, archive
 * (paused or time-shifted playback with a time-scale) and a TV-program overlay on live video.
 * Remote-control events enter through dispatchKeyEvent and are routed by activeUI to helpers that
 * switch channels, pause live into archive playback, scroll the archive timeline or open other
 * fragments. Several java.util.Timer fields, each managed by a synchronized start/stop pair,
 * refresh overlays, repeat archive steps while a key is held, and resume playback after scrolling;
 * their tasks post work back to the UI thread with runOnUiThread. The player is built in
 * initializePlayer, which also maps local stop, resume, pause and destroy broadcasts onto the
 * fragment's own lifecycle handlers, and the player reports progress and errors back through a
 * callback that is set again on every resume.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.ChannelItem;
import com.miravan.anyplayiptv.main.dto.DisplayMetricsItem;
import com.miravan.anyplayiptv.main.dto.ProgressItem;
import com.miravan.anyplayiptv.main.dto.TVProgramItem;
import com.miravan.anyplayiptv.main.managers.ChannelsManager;
import com.miravan.anyplayiptv.main.player.APPlayerImpl;
import com.miravan.anyplayiptv.main.player.APPlayerOffline;
import com.miravan.anyplayiptv.main.server.base.ServerBase;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.dialogs.WrongDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.playlist.channels.ChannelsListFragment;
import com.miravan.anyplayiptv.ui.activities.main.playlist.channels.ChannelsTableFragment;
import com.miravan.anyplayiptv.ui.controls.DateTextView;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarFull;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class VideoFragment extends BaseFragment {

    /**
     * Tag passed as the first argument of the L.log calls in this class.
     */
    public static final String N = "Video";
    /**
     * Values held by activeUI. Live shows plain playback, archive shows the pause icon and the
     * archive time-scale, and TV-program shows the tvProgramCl overlay above live video; almost
     * every key handler branches on which of these is set.
     */
    public static final int LIVE_MODE_UI = 1;
    public static final int ARCHIVE_MODE_UI = 2;
    public static final int TV_PROGRAM_MODE_UI = 3;

    /**
     * Play icon shown while archive playback is paused; setVideoPause shows it and hidePauseUI
     * hides it, and hidePauseUI treats a null value as a sign that the views are not bound yet.
     */
    @BindView(R.id.playIv_VideoFrag) ImageView playIv;

    @BindView(R.id.channelTv_VideoFrag) TextView channelTv;
    @BindView(R.id.timeTv_VideoFrag) TextView timeTv;
    @BindView(R.id.tvProgramTv_VideoFrag) TextView tvProgramTv;
    /**
     * Archive time-scale with three layers: setProgress for the playback position, setProgress2
     * for the live position and setProgress3 for the buffered amount, fed by setVideoTimeProgress
     * and showPauseProgressLive.
     */
    @BindView(R.id.timePb_VideoFrag) NVProgressBarFull timePb;
    /**
     * Channel-switch banner views inside switchChannelsLl, filled by setChannelAndTVProgramInfoUI
     * while a channel is being picked with digits or left/right in live mode, before the switch
     * takes effect.
     */
    @BindView(R.id.channelSwitchTv_VideoFrag) TextView channelSwitchTv;
    @BindView(R.id.tvProgramSwitchTv_VideoFrag) TextView tvProgramSwitchTv;
    @BindView(R.id.scrollArchiveCl_VideoFrag) ConstraintLayout scrollArchiveCl;
    @BindView(R.id.switchChannelsLl_VideoFrag) LinearLayout switchChannelsLl;

    /**
     * Clock views set up by Utils.setClock in onViewCreated, started in onStart and stopped by
     * Utils.stopClock in onStop.
     */
    @BindView(R.id.clockCl_VideoFrag) ConstraintLayout clockCl;
    @BindView(R.id.clock1Tv_ClockView) TimeTextView clock1Tv;
    @BindView(R.id.clock2Tv_ClockView) TimeTextView clock2Tv;
    @BindView(R.id.clock3Tv_ClockView) TimeTextView clock3Tv;
    @BindView(R.id.clock4Tv_ClockView) TimeTextView clock4Tv;

    /**
     * Overlay shown only in TV_PROGRAM_MODE_UI and filled by showTVProgramLiveUI with the live
     * program, its time range, progress and the next program.
     */
    @BindView(R.id.tvProgramCl_VideoFrag) ConstraintLayout tvProgramCl;
    @BindView(R.id.nextTvpTv_VideoFrag) TextView nextTvpTv;
    @BindView(R.id.tvProgramNextTvpTv_VideoFrag) TextView tvProgramNextTvpTv;
    @BindView(R.id.imageTvpIv_VideoFrag) ImageRView imageTvpIv;
    @BindView(R.id.channelTvpTv_VideoFrag) TextView channelTvpTv;
    @BindView(R.id.tvProgramTvpTv_VideoFrag) TextView tvProgramTvpTv;
    @BindView(R.id.startTimeTvpTv_VideoFrag) TextView startTimeTvpTv; /*время*/
    @BindView(R.id.endTimeTvpTv_VideoFrag) TextView endTimeTvpTv; /*время*/
    @BindView(R.id.timeNextTvpTv_VideoFrag) TextView timeNextTvpTv; /*время*/
    @BindView(R.id.timeTvpPb_VideoFrag) NVProgressBarShort timeTvpPb; /* Прогресс-бар */
    @BindView(R.id.timeTvpTv_VideoFrag) TimeTextView timeTvpTv; /*Время*/
    @BindView(R.id.dateTvpTv_VideoFrag) DateTextView dateTvpTv; /*Дата*/

    /* Сообщение загрузки телепрограммы */
    @BindView(R.id.tvProgramLoadingTvpLl_VideoFrag) LinearLayout tvProgramLoadingTvpLl;
    /**
     * Texts of the EPG loading block, updated by showEPGLoadingProgressNotify; the block itself is
     * shown or hidden by showTVProgramLiveUI.
     */
    @BindView(R.id.tvProgramLoadingTvpTv_VideoFrag) TextView tvProgramLoadingTvpTv;
    @BindView(R.id.tvProgramLoading2TvpTv_VideoFrag) TextView tvProgramLoading2TvpTv;

    /* Нет информации о телепрограмме*/
    @BindView(R.id.tvNoProgramsTvpLl_VideoFrag) LinearLayout tvNoProgramsTvpLl;

    /**
     * Digits typed on the remote so far; null means no number is being entered. It is cleared when
     * the channel-switch timer fires or is cancelled.
     */
    String newChannelNumber;

    /**
     * Created in initializePlayer; most methods return early when it, or the underlying player
     * from getPlayer(), is null.
     */
    APPlayerImpl player;

    /**
     * Repeat period in milliseconds for timerLive and timerPause; both first run 3000 ms after
     * being started.
     */
    public static final int UPDATE_VIDEO_TIME_INFO_PERIOD = 5000;

    int activeUI;
    /**
     * Set when a left/right key is released after archive scrolling and cleared by hidePauseUI;
     * playVideoAfterPause reads it to decide whether to restart the archive at the scrolled time
     * or just resume.
     */
    boolean scrolledFlag;
    /**
     * True from the first archive scroll step until the after-scroll timer either resumes playback
     * or finds the player paused; while true, the timerPause task skips its updates so they do not
     * fight the scroll display.
     */
    boolean scrollingFlag;
    /**
     * Channel whose data the overlays show; taken from the current channel in onViewCreated and
     * replaced when the channel-switch timer makes a new channel current.
     */
    ChannelItem channel;
    /**
     * True while the left or right key is held; the key's auto-repeated ACTION_DOWN events then
     * return early, so a hold starts scrolling and its repeat timer once.
     */
    boolean scrollLeft;
    boolean scrollRight;
    /**
     * Archive step in milliseconds: 30000 for the first step of a key hold, then 600000 for each
     * repeat-timer tick while the key stays down.
     */
    long scrollTime;

    /**
     * Each timer field is null when not running; start methods return early if it is already set,
     * and stop methods cancel it and set it back to null.
     */
    Timer timerLive;
    Timer timerPause;
    Timer timerScrollLeft;
    Timer timerScrollRight;
    Timer timerAfterScroll;
    Timer timerScrollChannels;
    /**
     * True when the channel's getTvgRec() is non-zero; pausing, archive scrolling and archive
     * resume all require it and fall back to doing nothing or to live playback without it.
     */
    boolean archiveExist;
    /**
     * Set when playVideoAfterPause starts archive playback itself after a scroll, so the pending
     * after-scroll timer skips its own start; cleared by that timer and by every scrollArchiveTime
     * step.
     */
    boolean playArchiveManuallyFlag;

    /* Обработчики плеера */
    BroadcastReceiver stopPlayerBroadcastReceiver;
    /**
     * Kept in fields so unregisterPlayerReceivers can remove the previous receivers before new
     * ones are registered and again in onDestroy.
     */
    BroadcastReceiver resumePlayerBroadcastReceiver;
    BroadcastReceiver pausePlayerBroadcastReceiver;
    BroadcastReceiver destroyPlayerBroadcastReceiver;

    /*Key*/
    long centerKeyDownTime;
    boolean backKeyPressed;

    public VideoFragment() {
        useDoubleBack = true;
    }

    /**
     * Видео контроллы.
     */

    @OnClick(R.id.settingsIv_VideoFrag) void onSettingsIvClick() { showVideoSettings(); }

    /**
     * Жизненный цикл.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        L.log(N, "onCreate()", "Video frag", 1);

        // A non-empty settings value under this key makes this creation abort: the value is
        // cleared first, so the next creation plays normally, then progress is hidden, any player
        // released and the fragment goes back without starting playback.
        if (!isEmpty(Project.getProject().getDBManager().getSettingsValue("strange_video_bug_flag"))) {

            /* Сброс */
            Project.getProject().getDBManager().setSettingsValue("strange_video_bug_flag", "");

            L.log(N, "onCreate(): Error! : STRANGE_VIDEO_BUG : -> back()", "Video frag", 4);

            showProgress(false);

            releasePlayer();

            back();

            return;
        }

        /* Переинициализация */
        initializePlayer();

        // ChannelsManager is started once the player exists; playVideo then sets LIVE_MODE_UI and
        // starts live playback, and does nothing more if initializePlayer returned without
        // creating a player (no activity or no playerView_MainAct layout).
        ChannelsManager.shared().start();

        /* Включение */
        playVideo("onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        // Binds the @BindView fields to this layout; until this runs they are null, which is why
        // several methods below check views for null before touching them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Delegates to the private no-argument onViewCreated, which resets the view state on every
        // view creation.
        onViewCreated();
    }

    @Override
    public void onResume() {
        super.onResume();

        /* Callback */
        setCallback();

        // The callback is set again on every resume, replacing the one given to init; with it,
        // closing a wrong dialog opens the channel list and the no-internet dialog can restart
        // live playback.
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    public void onReInitPlayer() {
        super.onReInitPlayer();
        // After re-initialising, the fragment's callback is attached again before resume so player
        // events reach this fragment; onResume called next by the resume receiver sets it once
        // more.
        if (player != null) {
            /* Callback */
            setCallback();
            player.resume();
        }
    }

    @Override
    public void onReleasePlayer() {
        super.onReleasePlayer();
        if (player != null) {
            player.releasePlayer(true);
        }
    }

    @Override
    public void onStopPlayer() {
        super.onStopPlayer();
        if (player == null) {
            return;
        }
        // The underlying player is stopped before APPlayerImpl releases it; when getPlayer() is
        // null only the release runs.
        if (player.getPlayer() != null) {
            player.getPlayer().stop();
        }
        player.releasePlayer(true);
    }

    @Override
    public void restartPlayerFromMain() {
        super.restartPlayerFromMain();
        if (player == null) {
            return;
        }
        /* Перезапуск */
        L.log(N, "restartPlayerFromMain(): -> player.playStoppedVideo()", "ServerUpdating");
        L.log(N, "restartPlayerFromMain()", "Video Errors", 4);
        // Restarts playback that was stopped, through the player's own restart path rather than
        // playVideo, so activeUI is left as it was.
        player.playStoppedVideo(false, false, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The clocks stopped in onStop run again; only those that have an activity start.
        timeTvpTv.startTimer();
        dateTvpTv.startTimer();
        clock1Tv.startTimer();
        clock2Tv.startTimer();
        clock3Tv.startTimer();
        clock4Tv.startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();

        /* Таймера */
        stopTimerLive();
        stopTimerPause();
        timeTvpTv.stopTimer();
        dateTvpTv.stopTimer(); /*Дата*/

        // Only the live and pause timers are stopped here; the channel-switch, scroll and
        // after-scroll timers keep their state.
        Utils.stopClock(clock1Tv, clock2Tv, clock3Tv, clock4Tv); /*Часы*/
    }

    /**
     * Resets the UI each time the view is created: makes a player if none exists, stops leftover
     * timers, hides the overlays, configures the bars and clocks, then derives archiveExist and
     * activeUI from the current channel and the player.
     */
    private void onViewCreated() {
        setWindowFlagNoLimits();

        if (player == null) {
            /* Переинициализация */
            initializePlayer();
        }

        /* Таймера */
        stopTimerLive();
        stopTimerPause();
        cancelTimerScrollChannels();

        /* Переключение каналов */
        switchChannelsLl.setVisibility(View.GONE);

        /* Курсор */
        timePb.setShowCursor(true);
        timePb.setMinRadius(0.004f);
        timePb.setMaxRadius(0.997f);

        /* Часы */
        Utils.setClock(clockCl, clock1Tv, clock2Tv, clock3Tv, clock4Tv, true, getActivity());

        // Scroll state from an earlier view must not leak into the new one, so both flags start
        // false.
        scrolledFlag = false;
        scrollingFlag = false;

        scrollArchiveCl.setVisibility(View.GONE);
        tvProgramCl.setVisibility(View.GONE);

        nextTvpTv.setText(getStringUI(R.string.next));

        timeTvpTv.setAct(getActivity()); /*Время*/

        dateTvpTv.setAct(getActivity()); /*Дата*/

        // Field of the base fragment; reset here and set again by showTVProgramLiveUI when the EPG
        // loading block is shown.
        isEpgLoadingVisible = false;
        timeTvpPb.setMinRadius(0.01f);
        timeTvpPb.setMaxRadius(0.99f);

        /*Key*/
        backKeyPressed = false;
        centerKeyDownTime = 0;

        // With no current channel the method stops here, so archiveExist, activeUI and the pause
        // UI keep their earlier values.
        channel = ChannelsManager.shared().getCurrentChannel();

        if (channel == null) {
            L.log(N, "onViewCreated(): Error! : channel = null : -> back()", "Video frag", 4);

            return;
        }

        archiveExist = channel.getTvgRec() != 0;

        // A non-empty archive URL on the player means archive playback is in progress, so the
        // archive UI is restored instead of the live one.
        activeUI = (isEmpty(player.getUrlArchive())) ? LIVE_MODE_UI : ARCHIVE_MODE_UI;

        // Without an underlying player the archive UI cannot work, so the fragment falls back to
        // live mode.
        if (player == null || player.getPlayer() == null) {
            L.log(N, "onViewCreated(): Error! : player = null : LIVE_MODE_UI", "Video frag", 4);

            activeUI = LIVE_MODE_UI;
        }

        L.log(N, "onViewCreated(): " + getActiveUIName() + " : " + Utils.getCIN(channel) + " : archiveExist = " + archiveExist, "Video frag");

        // A player that is still paused gets its pause icon and time-scale back; when activeUI is
        // already ARCHIVE_MODE_UI the live-to-archive switch inside setVideoPause is skipped and
        // only the pause UI is rebuilt.
        if (player.isPause()){
            L.log(N, "onViewCreated(): player.isPause = true : -> setVideoPause()", "Video frag", 1);

            setVideoPause("onViewCreated()");
        }
    }

    /**
     * Callback.
     */

    private void setCallback() {
        // Replaces the player's callback with one bound to this fragment; unlike the callback
        // passed to init, closing the wrong dialog opens the channel list and the no-internet
        // dialog's answer decides between the channel list and live playback.
        player.setCallback(new APPlayerOffline.IAPPlayerCallback() {
            @Override
            public void showProgress(Boolean show) {
                VideoFragment.this.showProgress(show);
            }

            @Override
            public void showProgressWithDelay(Boolean show, long delay) {
                VideoFragment.this.showProgress(show);
            }

            @Override
            public void showWrongDlg(String title, String subtitle) {
                L.log(N, "setCallback(): showWrongDlg(): Error! : " + title + " : " + subtitle + " : -> showWrongDlg", "Wrong", 4);

                VideoFragment.this.showWrongDlg(title, subtitle, "Video: setCallback(): showWrongDlg()", new WrongDlgFragment.IWrongDlgCallback() {
                    @Override
                    public void onResult() {
                        VideoFragment.this.showChannels();
                    }
                });
            }

            @Override
            public void showNoInternetDlg(int typeDlg) {
                L.log(N, "setCallback(): showNoInternetDlg(): Error! : -> showNoInternetDlg", "Wrong", 4);

                // A false isRepeat leaves playback and opens the channel list; true retries by
                // starting live playback again.
                VideoFragment.this.showNoInternetDlg(isRepeat -> {
                    if (!isRepeat) {
                        L.log(N, "setCallback(): showNoInternetDlg(): Error! : isRepeat = false : -> showChannels()", "Wrong", 4);

                        VideoFragment.this.showChannels();

                        return;
                    }

                    L.log(N, "setCallback(): showNoInternetDlg(): Error! : isRepeat = true : -> playVideo()", "Wrong", 4);

                    playVideo("showNoInternetDlg()");
                });
            }

            @Override
            public void onUpdateCurrentPosition(long currentPos) {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void updateVideoTimeUI(String methodCaller) {
                // The caller name is only prefixed here; updateVideoTime starts timerPause only
                // when its composed method text contains "PAUSE", so the caller string the player
                // sends decides that.
                VideoFragment.this.updateVideoTime("Video callback " + methodCaller);
            }

            @Override
            public void onVideoEnd() {

            }
        });
    }

    /**
     * Плеер.
     */

    public void initializePlayer() {
        // Builds a new APPlayerImpl inside the activity's playerView_MainAct layout, sized to the
        // display's real pixel size, initialises it with a callback, then replaces the four local
        // broadcast receivers. Without an activity or that layout it returns before creating
        // anything.
        Activity act = getActivity();
        if (act == null) {
            return;
        }

        /* Создаем */
        LinearLayout playerLayout = (LinearLayout) act.findViewById(R.id.playerView_MainAct);
        if (playerLayout == null) {
            return;
        }

        // The DisplayMetricsItem size and the layout size are only logged; the player is sized
        // from getRealMetrics, which reports the full display including system bar areas.
        DisplayMetricsItem dm = Utils.getDisplayMetrics();
        int w1 = dm.getWidth();
        int h1 = dm.getHeight();
        int w2 = playerLayout.getWidth();
        int h2 = playerLayout.getHeight();

        Display display = act.getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        int realWidth = realMetrics.widthPixels;
        int realHeight = realMetrics.heightPixels;

        L.log(N, "frameLayout"
                + " - dm.width: " + w1
                + ", dm.height: " + h1
                + "frame: w: " + w2
                + ", height: " + h2
                + ", width: " + realWidth
                + ", height: " + realHeight, "PlayVideo");

        player = new APPlayerImpl(getContext(), playerLayout, realWidth, realHeight, 2);

        if (player.getPlayer() != null) {
            L.log(N, "initializePlayer(): Error! : player = null : -> return", "Wrong", 4);

            return;
        }

        /* Запрещаем перемоту архива */
        player.setArchiveScrollFlag(false);

        /* Инициализация */
        player.init(1, act, new APPlayerOffline.IAPPlayerCallback() {
            // Callback used until the first onResume replaces it: showProgressWithDelay passes the
            // delay on, and closing either dialog does nothing further.
            @Override
            public void showProgress(Boolean show) {
                VideoFragment.this.showProgress(show);
            }

            @Override
            public void showProgressWithDelay(Boolean show, long delay) {
                VideoFragment.this.showProgress(show, delay);
            }

            @Override
            public void showWrongDlg(String title, String subtitle) {
                L.log(N, "initializePlayer(): init(): showWrongDlg(): Error! : " + title + " : " + subtitle + " : -> showWrongDlg", "Wrong", 4);

                VideoFragment.this.showWrongDlg(title, subtitle, "Video: initializePlayer(): init(): showWrongDlg()", new WrongDlgFragment.IWrongDlgCallback() {
                    @Override
                    public void onResult() {}
                });
            }

            @Override
            public void showNoInternetDlg(int typeDlg) {
                VideoFragment.this.showNoInternetDlg(isRepeat -> {});
            }

            @Override
            public void onUpdateCurrentPosition(long currentPos) {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void updateVideoTimeUI(String methodCaller) {
                VideoFragment.this.updateVideoTime("Video initializePlayer " + methodCaller);
            }

            @Override
            public void onVideoEnd() {

            }
        });

        /* Обработчики */
        unregisterPlayerReceivers();

        // Earlier receivers were removed just above, so repeated initializePlayer calls leave one
        // receiver per action. A stop broadcast pauses, stops and releases the player, in that
        // order.
        stopPlayerBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VideoFragment.this.onPause();
                VideoFragment.this.onStopPlayer();
                VideoFragment.this.onReleasePlayer();
            }
        };

        // Re-initialises the player, which sets the callback and resumes it, then runs onResume so
        // the player's onResume is called as well.
        resumePlayerBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VideoFragment.this.onReInitPlayer();
                VideoFragment.this.onResume();
            }
        };

        pausePlayerBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VideoFragment.this.onPause();
            }
        };

        destroyPlayerBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VideoFragment.this.onReleasePlayer();
            }
        };

        // Registered with the application context's LocalBroadcastManager, so only broadcasts sent
        // inside this process with these action names reach them; they stay registered until
        // onDestroy or the next initializePlayer.
        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).registerReceiver(stopPlayerBroadcastReceiver,
                new IntentFilter("onStopPlayer"));

        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).registerReceiver(resumePlayerBroadcastReceiver,
                new IntentFilter("onResumePlayer"));

        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).registerReceiver(pausePlayerBroadcastReceiver,
                new IntentFilter("onPausePlayer"));

        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).registerReceiver(destroyPlayerBroadcastReceiver,
                new IntentFilter("onDestroyPlayer"));
    }

    /**
     * Each receiver is checked for null because they exist only after initializePlayer has reached
     * the point that creates them.
     */
    private void unregisterPlayerReceivers() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(IPTVApplication.getAppContext());
        if (stopPlayerBroadcastReceiver != null) {
            lbm.unregisterReceiver(stopPlayerBroadcastReceiver);
        }
        if (resumePlayerBroadcastReceiver != null) {
            lbm.unregisterReceiver(resumePlayerBroadcastReceiver);
        }
        if (pausePlayerBroadcastReceiver != null) {
            lbm.unregisterReceiver(pausePlayerBroadcastReceiver);
        }
        if (destroyPlayerBroadcastReceiver != null) {
            lbm.unregisterReceiver(destroyPlayerBroadcastReceiver);
        }
    }

    @Override
    public void onDestroy() {
        // Receivers are removed before the base class tears down, so broadcasts arriving later no
        // longer call into this fragment.
        unregisterPlayerReceivers();
        super.onDestroy();
    }

    /**
     * Stops and releases the underlying player, then clears the callback so late player events no
     * longer reach this fragment; nothing happens when the underlying player is null.
     */
    private void releasePlayer() {
        if (player == null || player.getPlayer() == null) {
            return;
        }

        player.getPlayer().stop();
        player.releasePlayer(true);
        player.setCallback(null);
    }

    /**
     * Переход к списку каналов.
     */

    private void showChannels() {
        // The channel-list layout comes from Utils.getPlaylistView(): "tile" opens the table
        // fragment, any other value the list fragment, and the current player is handed to the new
        // fragment.
        if (Utils.getPlaylistView().contentEquals("tile")) {
            changeFragment(new ChannelsTableFragment(player), "ChannelsTableFragment");
        } else {
            changeFragment(new ChannelsListFragment(player), "ChannelsListFragment");
        }
    }

    /**
     * Пульт.
     */

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The base fragment gets the event first; if it consumes it, no key handling below runs.
        if (super.dispatchKeyEvent(event)) {
            return true;
        }

        int keyCode = event.getKeyCode();

        // Each case returns whether the event was consumed, and only the digit cases break out to
        // reach the channel-number code below. Back, play/pause, play, pause, up and down act on
        // ACTION_UP, digits on ACTION_DOWN, and center and left/right hand the event to helpers
        // that check the action themselves.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return onBackKeyUp();
                } else {
                    return false;
                }

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    runMediaPlayPauseUp();
                    return true;
                } else {
                    return false;
                }

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return onCenterKeyUp(event);

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                return onLeftRightKeyUp(event,false);

            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_CHANNEL_UP:
                return onLeftRightKeyUp(event, true);

            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    runMediaPlayUp();
                    return true;
                } else {
                    return false;
                }

            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    setVideoPause("MEDIA_PAUSE");
                    return true;
                } else {
                    return false;
                }

            // Up opens the video settings dialog in any of the three modes; with any other
            // activeUI value it is not consumed.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (activeUI == TV_PROGRAM_MODE_UI || activeUI == LIVE_MODE_UI || activeUI == ARCHIVE_MODE_UI) {
                        showVideoSettings();
                        return true;
                    }
                }
                return false;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return onUpDownKeyUp(event);
                } else {
                    return false;
                }

            // Zero only appends to a number already being typed, so it cannot start an entry:
            // pressing 0 with nothing typed leaves newChannelNumber null and the event is not
            // consumed. Pressing 0, 1, 2 yields "12".
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_NUMPAD_0:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (newChannelNumber != null) {
                        newChannelNumber = newChannelNumber + "0";
                    }
                } else {
                    return false;
                }
                break;

            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_NUMPAD_1:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (newChannelNumber != null) {
                        newChannelNumber = newChannelNumber + "1";
                    } else {
                        newChannelNumber = "1";
                    }
                } else {
                    return false;
                }
                break;

            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_NUMPAD_2:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (newChannelNumber != null) {
                        newChannelNumber = newChannelNumber + "2";
                    } else {
                        newChannelNumber = "2";
                    }
                } else {
                    return false;
                }
                break;

            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_NUMPAD_3:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (newChannelNumber != null) {
                        newChannelNumber = newChannelNumber + "3";
                    } else {
                        newChannelNumber = "3";
                    }
                } else {
                    return false;
                }
                break;

            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_NUMPAD_4:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (newChannelNumber != null) {
                        newChannelNumber = newChannelNumber + "4";
                    } else {
                        newChannelNumber = "4";
                    }
                } else {
                    return false;
                }
                break;

            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_NUMPAD_5:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (newChannelNumber != null) {
                        newChannelNumber = newChannelNumber + "5";
                    } else {
                        newChannelNumber = "5";
                    }
                } else {
                    return false;
                }
                break;

            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_NUMPAD_6:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (newChannelNumber != null) {
                        newChannelNumber = newChannelNumber + "6";
                    } else {
                        newChannelNumber = "6";
                    }
                } else {
                    return false;
                }
                break;

            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_NUMPAD_7:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (newChannelNumber != null) {
                        newChannelNumber = newChannelNumber + "7";
                    } else {
                        newChannelNumber = "7";
                    }
                } else {
                    return false;
                }
                break;

            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_NUMPAD_8:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (newChannelNumber != null) {
                        newChannelNumber = newChannelNumber + "8";
                    } else {
                        newChannelNumber = "8";
                    }
                } else {
                    return false;
                }
                break;

            case KeyEvent.KEYCODE_9:
            case KeyEvent.KEYCODE_NUMPAD_9:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (newChannelNumber != null) {
                        newChannelNumber = newChannelNumber + "9";
                    } else {
                        newChannelNumber = "9";
                    }
                } else {
                    return false;
                }
                break;

            default:
                return false;
        }

        /* Переключение на набранный номер канала */
        if (newChannelNumber != null) {
            try {

                int number = Utils.getValidIntFromString(newChannelNumber) - 1;

                if (number < 0) {
                    number = 0;
                } else if (number >= ChannelsManager.shared().getChannelsQty()) {
                    number = ChannelsManager.shared().getChannelsQty() - 1;
                }

                ChannelsManager.shared().setSelectedChannelByPos(number);

                /* Текущая */
                setChannelAndTVProgramInfoUI();

                return true;

            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The pending channel switch is cancelled first in every mode. TV-program mode only closes the
     * overlay, archive mode is handed to onBackArchiveMode, and live mode leaves the event
     * unconsumed.
     */
    private boolean onBackKeyUp() {
        cancelTimerScrollChannels();

        if (activeUI == TV_PROGRAM_MODE_UI) {
            // timerLive is not stopped here; its next tick sees that activeUI is no longer
            // TV_PROGRAM_MODE_UI and stops itself.
            activeUI = LIVE_MODE_UI;

            L.log(N, "onBackKeyUp(): BACK : TV_PROGRAM_MODE_UI : -> LIVE_MODE_UI", "Video frag");

            tvProgramCl.setVisibility(View.GONE);

            return true;
        }

        if (activeUI == ARCHIVE_MODE_UI) {
            L.log(N, "onBackKeyUp(): BACK : ARCHIVE_MODE_UI : -> onBackArchiveMode()", "Video frag");

            onBackArchiveMode();

            return true;
        }

        return false;
    }


    /**
     * Resumes only when all three hold: archive mode, the channel has an archive, and the player
     * is paused; otherwise play does nothing.
     */
    private void runMediaPlayUp() {
        if (activeUI != ARCHIVE_MODE_UI) {
            L.log(N, "runMediaPlayUp(): " + getActiveUIName() + " : -> return", "Video frag");

            return;
        }

        if (!archiveExist) {
            L.log(N, "runMediaPlayUp(): " + getActiveUIName() + " : archiveExist = false : -> return", "Video frag");

            return;
        }

        /* Если пауза - переключим в проигрывание */
        if (!player.isPause()) {
            L.log(N, "runMediaPlayUp(): " + getActiveUIName() + " : pauseFlag = false : -> return", "Video frag");

            return;
        }

        L.log(N, "runMediaPlayUp(): " + getActiveUIName() + " : -> playVideoAfterPause()", "Video frag");

        playVideoAfterPause("runMediaPlayUp()");
    }

    /**
     * Toggles: a playing player is paused through setVideoPause, which from live mode also
     * switches to archive playback; a paused one goes through runMediaPlayUp and its checks.
     */
    private void runMediaPlayPauseUp() {
        if (!player.isPause()) {
            L.log(N, "runMediaPlayPauseUp(): -> setVideoPause()", "Video frag");

            setVideoPause("runMediaPlayPauseUp()");

        } else {
            L.log(N, "runMediaPlayPauseUp(): -> runMediaPlayUp()", "Video frag");

            /* Если пауза - переключим в проигрывание */
            runMediaPlayUp();
        }
    }

    private boolean onCenterKeyUp(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }

        // Center in TV-program mode pauses live video: the overlay closes, timerLive stops and
        // setVideoPause switches into archive playback from this moment. Without an archive the
        // key is consumed and nothing changes. In live mode center opens the channel list, in
        // archive mode it toggles pause.
        if (activeUI == TV_PROGRAM_MODE_UI) {

            if (!archiveExist) {
                L.log(N, "dispatchKeyEvent(): UP : CENTER : TV_PROGRAM_MODE_UI : archiveExist = false : -> return", "Video frag");

                return true;
            }

            L.log(N, "dispatchKeyEvent(): UP : CENTER : TV_PROGRAM_MODE_UI : -> setVideoPause()", "Video frag");

            tvProgramCl.setVisibility(View.GONE);

            stopTimerLive();

            setVideoPause("TV_PROGRAM_MODE_UI ENTER");

            return true;
        }

        if (activeUI == LIVE_MODE_UI) {
            L.log(N, "dispatchKeyEvent(): UP : CENTER : LIVE_MODE_UI : -> showChannels()", "Video frag");

            showChannels();

            return true;
        }

        if (activeUI == ARCHIVE_MODE_UI) {
            onCenterArchiveMode();
            return true;
        }

        return false;
    }


    private boolean onUpDownKeyUp(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        // Down cycles through the views: from live it opens the TV-program overlay with its
        // refresh timer, from the overlay it returns to live mode and opens
        // VideoTVProgramsFragment.
        if (activeUI == TV_PROGRAM_MODE_UI) {
            L.log(N, "dispatchKeyEvent(): UP : DOWN : TV_PROGRAM_MODE_UI -> LIVE_MODE_UI : -> VideoTVProgramsFragment()", "Video frag");

            activeUI = LIVE_MODE_UI;

            tvProgramCl.setVisibility(View.GONE);

            stopTimerLive();

            changeFragment(new VideoTVProgramsFragment(player), "VideoTVProgramsFragment");

            return true;
        }

        if (activeUI == LIVE_MODE_UI) {
            L.log(N, "dispatchKeyEvent(): UP : DOWN : LIVE_MODE_UI : -> TV_PROGRAM_MODE_UI : showTVProgramLiveUI() : startTimerLive()", "Video frag");

            activeUI = TV_PROGRAM_MODE_UI;

            showTVProgramLiveUI();

            tvProgramCl.setVisibility(View.VISIBLE);

            startTimerLive();

            return true;
        }

        // Reached only when activeUI is archive mode or some other value; without an archive the
        // key is left unconsumed.
        if (!archiveExist) {
            L.log(N, "dispatchKeyEvent(): UP : DOWN : !archiveExist -> return", "Video frag");

            return false;
        }

        if (activeUI == ARCHIVE_MODE_UI) {
            L.log(N, "dispatchKeyEvent(): UP : DOWN : ARCHIVE_MODE_UI : -> VideoTVProgramsFragment()", "Video frag");

            changeFragment(new VideoTVProgramsFragment(player), "VideoTVProgramsFragment");

            return true;
        }

        L.log(N, "dispatchKeyEvent(): UP : DOWN : -> return", "Video frag");

        return false;
    }

    private boolean onLeftRightKeyUp(KeyEvent event, boolean isRight) {
        // Key release ends a held archive scroll (isEnter true). In live and TV-program modes the
        // release is consumed and does nothing.
        if (event.getAction() == KeyEvent.ACTION_UP) {

            if (activeUI == ARCHIVE_MODE_UI) {

                if (!archiveExist) {
                    return true;
                }

                if (isRight) {
                    scrollArchiveRight(true);
                } else {
                    scrollArchiveLeft(true);
                }
            }

            return true;
        }

        // Key-down, including auto-repeats, moves the live channel selection one step per event,
        // so holding the key walks through channels at the repeat rate. In archive mode it starts
        // a scroll, whose repeats are ignored by the scrollLeft and scrollRight flags.
        if (activeUI == LIVE_MODE_UI) {
            scrollChannels(isRight);

            return true;
        }

        if (activeUI == ARCHIVE_MODE_UI) {

            if (!archiveExist) {
                return true;
            }

            if (isRight) {
                scrollArchiveRight(false);
            } else {
                scrollArchiveLeft(false);
            }
        }

        return true;
    }

    /** Архив.
     *
     */

    /* Back в архиве */
    private void onBackArchiveMode() {
        // Back in archive mode first resumes a paused player; only back on a playing archive stops
        // the archive download and returns to live, so from a paused archive it takes two presses
        // to reach live.
        if (player.isPause()) {

            L.log(N, "onBackArchiveMode(): ARCHIVE_MODE_UI : pauseFlag = true : -> playVideoAfterPause()", "Video frag");

            playVideoAfterPause("onBackArchiveMode()");

            return;
        }

        player.pauseDownload();

        L.log(N, "onBackArchiveMode(): ARCHIVE_MODE_UI -> LIVE_MODE_UI : -> playVideo()", "Video frag");

        playVideo("onBackArchiveMode()");
    }

    /* Center в архиве */
    private void onCenterArchiveMode() {
        // Center toggles between pause and play while in archive mode.
        if (!player.isPause()) {

            L.log(N, "onCenterArchiveMode(): " + getActiveUIName() + " : pauseFlag = false : -> setVideoPause()", "Video frag");

            setVideoPause("onCenterArchiveMode()");

        } else {

            L.log(N, "onCenterArchiveMode(): " + getActiveUIName() + " : pauseFlag = true : -> playVideoAfterPause()", "Video frag");

            playVideoAfterPause("onCenterArchiveMode()");
        }
    }

    /**
     * Resumes after a pause. Without an archive it falls back to live playback. After a scroll
     * that set the player's archive scroll flag, it restarts archive playback from the scrolled
     * time itself and sets playArchiveManuallyFlag so the after-scroll timer does not start it a
     * second time; otherwise setVideoPlay resumes the paused player in place.
     */
    private void playVideoAfterPause(String method) {
        if (player == null || player.getPlayer() == null) {
            L.log(N, "playVideoAfterPause(): " + method + " : Error! : player = null || player.getPlayer() = null : -> return", "Video frag", 4);

            return;
        }

        if (ChannelsManager.shared().getCurrentChannel() == null) {
            L.log(N, "playVideoAfterPause(): " + method + " : Error! : currentChannel = null : -> return", "Video frag", 4);

            return;
        }

        if (!archiveExist) {
            L.log(N, "playVideoAfterPause(): " + method + " : archiveExist = false : ARCHIVE_MODE_UI -> LIVE_MODE_UI : -> playVideo()", "Video frag");

            playVideo("playVideoAfterPause()");

            return;
        }

        if (scrolledFlag) {
            if (player.isArchiveScrollFlag()) {

                L.log(N, "playVideoAfterPause(): " + method + " : scrolledFlag = true : archiveScrollFlag = true : -> playVideoArchive()", "Video frag");

                // Must be set before playback starts so that an after-scroll timer that fires in
                // between returns without restarting the archive.
                playArchiveManuallyFlag = true;

                /* Прячем следы паузы */
                hidePauseUI();

                /* Переключение паузы */
                player.setPauseFlag(false);

                player.playVideoArchive("after PAUSE", true);

                return;
            }

            L.log(N, "playVideoAfterPause(): " + method + " : scrolledFlag = true -> setVideoPlay()", "Video frag");

        } else {
            L.log(N, "playVideoAfterPause(): " + method + " : -> setVideoPlay()", "Video frag");
        }

        setVideoPlay();
    }

    /**
     * Changes only the selected channel and shows the banner; the current channel and playback
     * change when the channel-switch timer fires.
     */
    public void setChannelByPos(int pos) {

        ChannelsManager.shared().setSelectedChannelByPos(pos);

        /* Текущая */
        setChannelAndTVProgramInfoUI();
    }

    /* Видео */
    private void playVideo(String method) {

        // activeUI becomes live even when there is no player to start.
        activeUI = LIVE_MODE_UI;

        L.log(N, "playVideo(): " + method + " : LIVE_MODE_UI : player.playVideoLive()", "Video frag");

        if (player == null) {
            return;
        }

        /* Включение */
        player.playVideoLive("playVideo()", true);
    }

    /**
     * Pauses playback; requires an archive. From live or TV-program mode it captures the current
     * wall-clock time as the video time, sets the pause flag and starts archive playback at that
     * instant, so playback can later continue from the paused moment. A missing live or archive
     * program aborts before any UI changes. Already in archive mode, only the UI and
     * player.setVideoPause run.
     */
    private void setVideoPause(String method) {
        if (player == null || player.getPlayer() == null) {
            return;
        }

        if (!archiveExist) {
            L.log(N, "setVideoPause(): " + method + " : NO ARCHIVE : archiveExist = false : -> return", "Video frag", 4);

            return;
        }

        /* Если переключение с Live */
        if (activeUI != ARCHIVE_MODE_UI) {

            // The live program comes from the displayed channel field, while the archive program
            // below is looked up on ChannelsManager's current channel.
            TVProgramItem tvProgramLive = channel.getTVProgramLive();

            if (tvProgramLive == null) {
                L.log(N, "setVideoPause(): " + method + " : " + getActiveUIName() + " : Error! : tvProgramLive = null : -> return", "Video frag", 4);

                return;
            }

            ChannelItem currentChannel = ChannelsManager.shared().getCurrentChannel();

            if (currentChannel == null) {
                L.log(N, "setVideoPause(): " + method + " : " + getActiveUIName() + " : Error! : ChannelsManager.shared().getCurrentChannel() = null : -> return", "Video frag", 4);

                return;
            }

            // Wall-clock milliseconds; the archive program covering this instant must exist,
            // otherwise pausing is refused.
            long videoTime = System.currentTimeMillis();

            TVProgramItem tvProgramArchive = currentChannel.getTVProgramArchive(videoTime);

            if (tvProgramArchive == null) {
                L.log(N, "setVideoPause(): " + method + " : " + getActiveUIName() + " : Error! : tvProgramLive = null : -> return", "Video frag", 4);

                return;
            }

            L.log(N, "setVideoPause(): PAUSE : " + method + " : " + Utils.getCIN(channel) + " : " + Utils.getShortTvProgramTitle(tvProgramLive) + " : " +

                    Utils.getShortTvProgramTitle(tvProgramArchive)  + " : -> playVideoArchive()", "PlayVideo");

            /* Устанавливаем время паузы */
            player.setVideoTime(videoTime, "Video setVideoPause()");

            /* Переключение паузы */
            player.setPauseFlag(true);

            /* Пауза */
            player.playVideoArchive("set PAUSE", true);
        }

        L.log(N, "setVideoPause(): PAUSE : " + method , "PlayVideo");

        // From here both paths show the archive UI: mode, play icon and time-scale, then the
        // player pauses and the progress indicator is hidden.
        activeUI = ARCHIVE_MODE_UI;

        /* Картинка */
        playIv.setVisibility(View.VISIBLE);

        scrollArchiveCl.setVisibility(View.VISIBLE);

        player.setVideoPause();

        showProgress(false);
    }

    /**
     * Text for log messages only; any value other than the three modes gives an empty string.
     */
    private String getActiveUIName() {
        String s = "";

        if (activeUI == LIVE_MODE_UI) {
            s+= "LIVE_MODE_UI " + LIVE_MODE_UI;
        } else if (activeUI == ARCHIVE_MODE_UI) {
            s+= "ARCHIVE_MODE_UI " + ARCHIVE_MODE_UI;
        } else if (activeUI == TV_PROGRAM_MODE_UI) {
            s+= "TV_PROGRAM_MODE_UI " + TV_PROGRAM_MODE_UI;
        }

        return s;
    }

    /**
     * Hides the pause UI before the player resumes, so the progress indicator reflects whether the
     * player is ready.
     */
    private void setVideoPlay() {
        /* Прячем следы паузы */
        hidePauseUI();

        /* Пауза */
        player.setVideoPlay();
    }

    /**
     * A null playIv means the views are not bound, so nothing is touched. Otherwise it clears
     * scrolledFlag, stops the pause-progress timer, hides the icon and time-scale, and shows
     * progress until the player reports ready.
     */
    public void hidePauseUI() {

        if (playIv == null) {
            return;
        }

        scrolledFlag = false;

        /* Таймера */
        stopTimerPause();

        playIv.setVisibility(View.GONE); /* Проиграть */

        scrollArchiveCl.setVisibility(View.GONE); /* Шкала времени */

        /* Показываем progress */
        showProgress(!player.isReady());
    }


    /**
     * Архив: TVProgramsUI.
     */

    /* Живое отображение телепрограммы Live */
    public void showTVProgramLiveUI() {

        // Fills the TV-program overlay; the view and player checks let it be called from timerLive
        // after the views are gone without touching them.
        if (channelTvpTv == null || tvProgramTvpTv == null) {
            return;
        }

        if (player == null || player.getPlayer() == null || channel == null) {
            L.log(N, "showTVProgramLiveUI(): Error! : player = null : " + Utils.getCIN(channel) + " : -> return", false, false, "Archive vt", 4);

            return;
        }

        String channelTitle = Utils.getString("%s. %s", channel.getNumUIStr(), channel.getTitle());

        TVProgramItem tvProgram = channel.getTVProgramLive();

        // Without a live program the overlay shows the channel title, its icon or the stub image
        // and an almost empty bar, then either the EPG loading block or the no-information block,
        // chosen by whether the "epg_first_loading" settings value is non-empty.
        if (tvProgram == null) {
            L.log(N, "showTVProgramLiveUI(): Error! : tvProgram = null : " + Utils.getCIN(channel) , false, false, "Archive vt", 4);

            /* Название канала */
            channelTvpTv.setText(channelTitle);

            /* Очищаем телепрограмму */
            imageTvpIv.setImageResource(R.drawable.ic_stub_tv);

            timeTvpPb.setProgress(0.01f); /*Прогресс-бар*/

            /* Картинка канала */
            if (!isEmpty(channel.getIconUrl())) {

                imageTvpIv.setUrl(channel.getIconUrl(), 160, 90);

                Project.getProject().getImageManager().putImage(imageTvpIv, 160, 90);
            }

            /* Загрузка телепрограммы */
            if (!isEmpty(Project.getProject().getDBManager().getSettingsValue("epg_first_loading"))) {

                isEpgLoadingVisible = true;

                tvProgramLoadingTvpLl.setVisibility(View.VISIBLE);

                tvNoProgramsTvpLl.setVisibility(View.GONE);

            } else {/* Нет информации о телепрограмме*/

                isEpgLoadingVisible = false;

                tvProgramLoadingTvpLl.setVisibility(View.GONE);

                tvNoProgramsTvpLl.setVisibility(View.VISIBLE);
            }

            return;
        }

        long startTime = tvProgram.getStart();
        long stopTime = tvProgram.getStop();

        /* Название канала */
        channelTvpTv.setText(channelTitle);

        /* Название телепрограммы */
        tvProgramTvpTv.setText(tvProgram.getTitle());

        /*Стрлочка Нет телепрограммы*/
        tvNoProgramsTvpLl.setVisibility(View.GONE);

        /* Загрузка телепрограммы */
        isEpgLoadingVisible = false;

        tvProgramLoadingTvpLl.setVisibility(View.GONE);

        /* Время */
        startTimeTvpTv.setText(Utils.getTimeStr(startTime)); /*Начало*/

        endTimeTvpTv.setText(Utils.getTimeStr(stopTime)); /*Конец*/

        // Progress is computed from the program's start and stop and the player's video time; the
        // overlay bar takes the live-progress value from the result.
        long videoTime = player.getVideoTime();

        ProgressItem progressItem = Utils.getProgressInfo(startTime, stopTime, videoTime);

        L.log(N, "showTVProgramLiveUI(): " + Utils.getCIN(channel) + " : " +

                Utils.getShortTvProgramTitle(tvProgram) , false, false, "Archive vt");

        L.log(N, "showTVProgramLiveUI(): start = " + Utils.getSV(startTime) + " : stop = " + Utils.getSV(stopTime) + " : dtNow = " + Utils.getSV(progressItem.getDtMsNow()) +

                " : passed live = " + Utils.getSV(progressItem.getPassed()) +

                " = " + progressItem.getPassedStr() +

                " : progress live = " + progressItem.getProgressLiveStr()
                , false, false, "Archive vt");

        /* Прогресс-бар */
        timeTvpPb.setProgress(progressItem.getProgressLive());

        /* Картинка телепрограммы */
        if (!isEmpty(tvProgram.getImageUrl())) {

            // Image priority is the program image, then the channel icon, then the stub drawable;
            // both URLs are loaded at 160x90 through the image manager.
            imageTvpIv.setUrl(tvProgram.getImageUrl(), 160, 90);

            Project.getProject().getImageManager().putImage(imageTvpIv, 160, 90);

        } else if (!isEmpty(channel.getIconUrl())) {
            /* Картинка канала */
            imageTvpIv.setUrl(channel.getIconUrl(), 160, 90);

            Project.getProject().getImageManager().putImage(imageTvpIv, 160, 90);

        } else {//nopicture
            imageTvpIv.setImageResource(R.drawable.ic_stub_tv);
        }

        /* Следующая телепрограмма */
        TVProgramItem tvProgramNext = channel.getTVProgramArchive(stopTime + 1000);
        // The next program is looked up one second after the current one's stop, so a stop at
        // 20:00:00 queries 20:00:01. When none is found, or the next-program views are unbound,
        // the earlier next-program texts stay on screen.
        if (tvProgramNext == null) {
            return;
        }

        if (tvProgramNextTvpTv == null || timeNextTvpTv == null) {
            return;
        }

        /* Название телепрограммы */
        tvProgramNextTvpTv.setText(tvProgramNext.getTitle());

        /* Время */
        timeNextTvpTv.setText(Utils.getString("%s - %s", Utils.getTimeStr(tvProgramNext.getStart()), Utils.getTimeStr(tvProgramNext.getStop())));
    }


    @Override
    public void showEPGLoadingProgressNotify(long channelId, float loading, int indexUpdating) {
        // indexUpdating 0 selects the tv_program_loading2 text and any other value
        // tv_program_loading3; channelId -1 marks the end and shows the finished text instead of a
        // percentage.
        super.showEPGLoadingProgressNotify(channelId, loading, indexUpdating);

        /* Загрузка телепрограммы */
        tvProgramLoadingTvpTv.setText(getStringUI(indexUpdating == 0 ? R.string.tv_program_loading2 : R.string.tv_program_loading3));

        if (channelId == -1) { /* Прогресс -1 - сигнал об окончании */

            tvProgramLoading2TvpTv.setText(getStringUI(R.string.tv_program_loading7));

            L.log(N, "showEPGLoadingProgressNotify(): isVisible = " + isEpgLoadingVisible + " : " +

                    ((indexUpdating == 1) ? "Подготовка 100%" : "Загрузка 100%"), "EPG");

        } else {

            /* Загрузка телепрограммы */
            String lText2 = Utils.getString("%.0f%%", loading * 100f);
            tvProgramLoading2TvpTv.setText(lText2);
        }
    }

    /**
     * Архив: scroll.
     */


    private void showVideoSettings() {
        // The dialog gets the player so settings can act on it.
        showVideoSettingsDlg(player);
    }

    /* Scroll */
    private void scrollChannels(boolean isRight) {

        /* Направление +/- 1 */
        int direction = isRight ? 1 : -1;

        // Moves the selection one step. With 10 channels, right from position 9 gives 10, clamped
        // to 9, or wrapped to 0 when IConstants.NEED_REVERS is set; left from 0 gives -1, clamped
        // to 0, or wrapped to 9 with NEED_REVERS.
        int selectedPos = ChannelsManager.shared().getSelectedPos() + direction;

        /* Если вне диапазона - ставим в начало или в конец */
        if (selectedPos < 0) {

            selectedPos = IConstants.NEED_REVERS ? ChannelsManager.shared().getChannelsQty() - 1 : 0;

        } else if (selectedPos >= ChannelsManager.shared().getChannelsQty()) {

            selectedPos = ChannelsManager.shared().getChannelsQty() - 1;

            /* Текущая */
            if (IConstants.NEED_REVERS) {
                selectedPos = 0;
            }
        }

        /* Текущая */
        setChannelByPos(selectedPos);
    }

    /**
     * Work is posted to the UI thread, so key handlers and background threads can both call it. It
     * shows the selected channel, not the current one, and every call restarts the switch timer,
     * so rapid key presses keep postponing the switch.
     */
    public void setChannelAndTVProgramInfoUI() {
        Activity act = getActivity();
        if (act == null) {
            return;
        }

        act.runOnUiThread(() -> {
            ChannelItem channel = ChannelsManager.shared().getSelectedChannel();

            if (switchChannelsLl == null || channel == null || channelSwitchTv == null) {
                return;
            }

            /* Название канала */
            final String channelTitle = Utils.getString("%s. %s", channel.getNumUIStr(), channel.getTitle());

            channelSwitchTv.setText(channelTitle);

            /* Название телепрограммы */
            tvProgramSwitchTv.setText(channel.getTVProgramLive() == null ? "" : channel.getTVProgramLive().getTitle());

            switchChannelsLl.setVisibility(View.VISIBLE);

            startTimerScrollChannels();
        });
    }

    /**
     * Архив: таймера.
     */

    private void startTimerScrollChannels() {
        // Any running switch timer is replaced, so the switch happens 1500 ms after the last call.
        // The posted action cancels the timer before acting, so the 1000 ms repeat normally does
        // not run. It hides the banner, clears typed digits, and, if the selected channel's id
        // differs from the current one, makes it current, updates channel and archiveExist and
        // starts live playback.
        if (timerScrollChannels != null) {
            stopTimerScrollChannels();
        }

        timerScrollChannels = new Timer();

        timerScrollChannels.schedule(new TimerTask() {
            @Override
            public void run() {
                Activity act = getActivity();
                if (act == null) {
                    return;
                }

                act.runOnUiThread(() -> {
                    stopTimerScrollChannels();

                    if (switchChannelsLl != null) {
                        switchChannelsLl.setVisibility(View.GONE);
                    }

                    newChannelNumber = null;

                    ChannelItem item = ChannelsManager.shared().getSelectedChannel();

                    // Selecting the channel already playing only hides the banner; playback is not
                    // restarted.
                    if (ChannelsManager.shared().getCurrentChannel() != null && item != null && item.getId() == ChannelsManager.shared().getCurrentChannel().getId()){
                        return;
                    }

                    ChannelsManager.shared().setCurrentChannelByPos(ChannelsManager.shared().getSelectedPos());

                    channel = item;

                    archiveExist = item != null && item.getTvgRec() != 0;

                    playVideo("startTimerScrollChannels()");
                });
            }
        }, 1500L, 1000L);
    }

    private void stopTimerScrollChannels() {
        if (timerScrollChannels == null) {
            return;
        }

        timerScrollChannels.cancel();

        timerScrollChannels = null;
    }

    /**
     * Unlike stopTimerScrollChannels it also hides the banner and clears typed digits, but only
     * when a switch is pending; with no timer running newChannelNumber is left untouched.
     */
    private void cancelTimerScrollChannels() {
        if (timerScrollChannels == null) {
            return;
        }

        stopTimerScrollChannels();

        if (switchChannelsLl != null) {
            switchChannelsLl.setVisibility(View.GONE);
        }

        newChannelNumber = null;
    }

    /** Архив: Scroll.
     *
     */

    private void scrollArchiveLeft(boolean isEnter) {
        // On key release the hold ends: the repeat timer stops, scrolledFlag is set and the
        // after-scroll timer will resume playback 1.5 s later. On first press it refreshes the
        // video time, shows the time-scale, cancels a pending resume, steps back 30 s at once and
        // starts the repeat timer, which steps 10 minutes each second. Holding for 3.5 s steps 30
        // s plus three ticks of 10 minutes, 30.5 minutes in total.
        if (isEnter) {

            L.log(N, "scrollArchiveLeft(): LEFT : OFF : scrollLeft = false : scrolledFlag = true", false, false, "Archive vt");

            scrollLeft = false;

            scrolledFlag = true;

            /* Таймер */
            stopTimerLeftScroll();

            /* Таймер скрола по настданивания = true */
            startTimerAfterScroll();

        } else {
            if (scrollLeft) {

                L.log(N, "scrollArchiveLeft(): LEFT : ON : scrollLeft = true : scrolledFlag = " + scrolledFlag + " : -> return", false, false, "Archive vt");

                return;
            }

            L.log(N, "scrollArchiveLeft(): LEFT : ON : : scrollLeft = false -> true : scrolledFlag = " + scrolledFlag + " : scrollingFlag = true", false, false, "Archive vt");

            updateVideoTime("scrollArchiveLeft()");

            /* Картинка паузы */
            playIv.setVisibility(player.isPause() ? View.VISIBLE : View.GONE);

            /* Активность UI */
            scrollArchiveCl.setVisibility(View.VISIBLE);

            /* Отключаем пока таймер настаивания */
            stopTimerAfterScroll();

            /* Начальный шаг скрола - 30 секунд */
            scrollTime = 30000L;

            scrollArchiveTime(false);

            scrollLeft = true;
            scrollingFlag = true;

            startTimerLeftScroll();
        }
    }

    private void scrollArchiveRight(boolean isEnter) {
        // Mirror of scrollArchiveLeft for moving forward; the forward limit is the current time,
        // applied in scrollArchiveTime.
        if (isEnter) {
            scrollRight = false;

            scrolledFlag = true;

            /* Таймер */
            stopTimerRightScroll();

            /* Таймер скрола по настданивания = true */
            startTimerAfterScroll();

        } else {
            if (scrollRight) {
                return;
            }

            updateVideoTime("scrollArchiveRight()");

            /* Картинка паузы */
            playIv.setVisibility(player.isPause() ? View.VISIBLE : View.GONE);

            /* Активность UI */
            scrollArchiveCl.setVisibility(View.VISIBLE);

            /* Отключаем пока таймер настаивания */
            stopTimerAfterScroll();

            /* Начальный шаг скрола - 30 секунд */
            scrollTime = 30000L;

            scrollArchiveTime(true);

            scrollRight = true;
            scrollingFlag = true;
            startTimerRightScroll();
        }
    }

    /**
     * Shifts the archive video time by scrollTime. It first sets the player's archive scroll flag,
     * which makes updateVideoTime stop overwriting the shifted time with the playback position.
     * Forward steps are capped at now: video time 19:45:00 plus 30 s gives 19:45:30 unless that is
     * later than the current time.
     */
    public void scrollArchiveTime(boolean isRight) {
        String method = "* scrollArchiveTime(): " + (isRight ? "RIGHT : " : "LEFT : ");

        if (player == null || player.getPlayer() == null) {
            L.log(N, method + "Error! : player = null : -> return", false, false, "Archive vt", 4);

            return;
        }

        if (isEmpty(player.getUrlArchive())) {
            L.log(N, method + "Error! : urlArchive = null : -> return", false, false, "Archive vt", 4);

            return;
        }

        long videoTime = player.getVideoTime();

        player.setArchiveScrollFlag(true);
        playArchiveManuallyFlag = false;

        TVProgramItem tvProgram = channel.getTVProgramArchive(videoTime);

        if (tvProgram == null) {
            L.log(N, method + "Error! : tvProgram = null : " + Utils.getCIN(channel) + " : -> return", false, false, "Archive vt", 4);

            return;
        }

        /* Сдвигаем */
        long vt = videoTime;

        if (isRight) {

            vt += scrollTime;

            L.log(N, method + "vt old = " + Utils.getSV(videoTime) + " + scrollTime = " + Utils.getSV(scrollTime) + " = vt = " +

                    Utils.getSV(vt), false, false, "Archive vt");

            /* Не больше dtNow */
            long dtNow = System.currentTimeMillis();

            if (vt >= dtNow) {
                L.log(N, method + "vt = " + Utils.getSV(vt) + " >= dtNowMs = " + Utils.getSV(dtNow) + " : vt = dtNow = " + Utils.getSV(dtNow), false, false, "Archive vt", 4);

                vt = dtNow;
            }

        } else {
            vt -= scrollTime;

            L.log(N, method + "vt old = " + Utils.getSV(videoTime) + " - scrollTime " + Utils.getSV(scrollTime) + " = vt = " + Utils.getSV(vt), false, false, "Archive vt");
        }

        TVProgramItem tvProgramNew = channel.getTVProgramArchive(vt);

        // No program at the new time: a forward step keeps the old time, while a backward step
        // jumps to the start of the current program. With a program from 19:00 to 20:00 and video
        // time 19:00:20, stepping back 30 s reaches 18:59:50; if no entry covers that, the time
        // becomes 19:00:00 and the bar still shows the old program.
        if (tvProgramNew == null) {

            if (isRight) {

                L.log(N, method + "tvProgramNew = null : vt old = vt = " + Utils.getSV(videoTime), false, false, "Archive vt", 4);

                vt = videoTime;

            } else { /* Переключаем на начало текущей телепрограммы */

                vt = tvProgram.getStart();

                L.log(N, method + "tvProgramNew = null : vt old = " + Utils.getSV(videoTime) + " : start = vt = " + Utils.getSV(vt), false, false, "Archive vt", 4);

            }

            L.log(N, method + "vt old = " + Utils.getSV(videoTime) + " : vt start = vt = " + Utils.getSV(vt), false, false, "Archive vt", 4);

            /* Установка */
            player.setVideoTime(vt, "Video scrollArchiveTime() tvProgramNew = null");

            player.setVideoTimeStart(vt, "Video scrollArchiveTime() tvProgramNew = null");

            player.setTVProgramStart(vt);

            setVideoTimeProgress(tvProgram, channel);

            return;
        }

        L.log(N, method + "vt old = " + Utils.getSV(videoTime) + " : vt start = vt = " + Utils.getSV(vt), false, false, "Archive vt", 4);

        /* Установка */
        player.setVideoTime(vt, "Video scrollArchiveTime()");
        // Video time and its start point are set together, so playback started later by
        // playVideoArchive begins at the shifted time; the program start is taken from the program
        // found at that time.
        player.setVideoTimeStart(vt, "Video scrollArchiveTime()");
        player.setTVProgramStart(tvProgramNew.getStart());

        setVideoTimeProgress(tvProgramNew, channel);
    }

    /**
     * Derives the archive video time as the start point plus the player's position: start 19:30:00
     * with a position of 125000 ms gives 19:32:05. It returns early while an archive scroll is in
     * progress, so scrolled times are not replaced, and it uses ChannelsManager's current channel
     * for the lookup but the channel field for display.
     */
    public void updateVideoTime(String method) {
        /* Метод */
        method = "updateVideoTime(): " + method + " : ";

        if (player == null || player.getPlayer() == null) {
            L.log(N, method + "Error! : player = null : -> return", false, false, "Archive vt", 4);
            return;
        }

        if (isEmpty(player.getUrlArchive())) {
            L.log(N, method + "Error! : urlArchive = null : -> return", false, false, "Archive vt", 4);
            return;
        }

        /* Если настривание - выходим */
        if (player.isArchiveScrollFlag()) {

            L.log(N, method + "archiveScrollFlag = true : " + Utils.getCIN(channel) + " : -> return", false, false, "Archive vt", 4);

            return;
        }

        long videoTime = player.getVideoTime();

        long position = player.getPlayer().getCurrentPosition();

        long vt = player.getVideoTimeStart() + position;

        TVProgramItem tvProgram = ChannelsManager.shared().getCurrentChannel().getTVProgramArchive(vt);

        if (tvProgram == null) {
            L.log(N, method + "vt start ( " + Utils.getSV(player.getVideoTimeStart()) + " ) + player position ( " + Utils.getSV(position) + " ) = " + Utils.getSV(vt) + " : vt = " + Utils.getSV(videoTime), false, false, "Video Time", 4);

            L.log(N, method + "Error! : tvProgram = null : " + Utils.getCIN(channel) + " : -> return", false, false, "Archive vt", 4);

            return;
        }

        /* Устанавливаем */
        L.log(N, method + "vt old = " + Utils.getSV(videoTime) + " : vt start = " + Utils.getSV(player.getVideoTimeStart()) + " + player position = " + Utils.getSV(position) + " = vt = " + Utils.getSV(vt), false, false, "Video Time", 4);

        /* Таймер - устанавливаем закадровый прогрес */
        if (method.contains("PAUSE")) {

            L.log(N, method + " : startTimerPause()", false, false, "Archive vt", 4);

            startTimerPause();
        }

        player.setVideoTime(vt,"Video updateVideoTime()");

        player.setTVProgramStart(tvProgram.getStart());

        setVideoTimeProgress(tvProgram, channel);
    }

    private void setVideoTimeProgress(TVProgramItem tvProgram, ChannelItem channel) {
        // The time-scale is only updated in archive mode with bound views; the log text mentions
        // only the mode check even when a view is missing.
        if (activeUI != ARCHIVE_MODE_UI || channelTv == null || timeTv == null || timePb == null) {
            L.log(N, "setVideoTimeProgress(): Error! : activeUI != ARCHIVE_MODE_UI : " + getActiveUIName() + " : -> return", "Video frag", 4);

            return;
        }

        long startTime = tvProgram.getStart();
        long videoTime = player.getVideoTime();
        player.getVideoTimeStart();

        ProgressItem progressItem = Utils.getProgressInfo(startTime, tvProgram.getStop(),  videoTime);
        // Label "passed / duration", both parts formatted from the progress result for the given
        // program and the player's video time.
        String lText = Utils.getString("%s / %s", progressItem.getPassedStr(), Utils.getTimeStrUI(progressItem.getDuration()));

        L.log(N, "setVideoTimeProgress(): vt = " + Utils.getSV(videoTime) +

                        " - start = " + Utils.getSV(startTime) +

                        " = passed = " + Utils.getSV(progressItem.getPassed()) +

                        " = " + progressItem.getPassedStr() +

                        " : progress = " + progressItem.getProgressStr() +

                        " : " + Utils.getShortTvProgramTitle(tvProgram)

                , false, false, "Video Time");

        Activity act = getActivity();
        if (act == null) {
            return;
        }

        if (channel == null) {
            return;
        }

        act.runOnUiThread(() -> {
            /* Имя канала */
            final String channelTitle = Utils.getString("%s. %s", channel.getNumUIStr(), channel.getTitle());

            channelTv.setText(channelTitle);

            /* Имя телепрограммы */
            tvProgramTv.setText(tvProgram.getTitle());

            timeTv.setText(lText);

            /* Прогресс-бар */
            timePb.setProgress(progressItem.getProgress());

            /* Живой прогресс */
            timePb.setProgress2(progressItem.getProgressLive());

            if (player == null || player.getPlayer() == null) {
                L.log(N, "setVideoTimeProgress(): Error! : player = null : -> return", false, false, "Archive vt", 4);

                return;
            }

            /* Буфер */
            if (player != null) {  /* Буфер функция mSec */
                long bufferedPosition = player.getPlayer().getDownloadedBufferMs();
                if (bufferedPosition >= 0) {
                    // Buffered fraction of the program: (buffered ms + (play time − program
                    // start)) / duration. With start 19:00, play time 19:30, 60000 ms buffered and
                    // a 3600000 ms program this is 1860000 / 3600000 ≈ 0.517; a negative buffered
                    // value skips the layer.
                    float bufferProgress = (bufferedPosition + (player.getVideoTimePlay() - startTime)) / (float) progressItem.getDuration();

                    /* Установка % */
                    timePb.setProgress3(bufferProgress);
                }
            }
        });
    }


    /**
     * Архив: Таймера.
     */

    /* Обновление телепрограммы Live */
    public synchronized void startTimerLive() {
        // One refresh timer at a time: first refresh after 3 s, then every 5 s, posted to the UI
        // thread. The task stops the timer itself once activeUI leaves TV-program mode; start and
        // stop are synchronized because they are called from both the timer thread and the UI
        // thread.
        if (timerLive != null) {
            return;
        }

        timerLive = new Timer();

        timerLive.schedule(new TimerTask() {
            @Override
            public void run() {

                /* Если отключено - стопим таймер */
                if (activeUI != TV_PROGRAM_MODE_UI) {
                    L.log(N, "startTimerLive(): activeUI != TV_PROGRAM_MODE_UI : stopTimerLive() : -> return", false, false, "Archive vt", 4);

                    stopTimerLive();

                    return;
                }

                Activity act = getActivity();
                if (act == null) {
                    return;
                }

                act.runOnUiThread(() -> showTVProgramLiveUI());
            }
        }, 3000, UPDATE_VIDEO_TIME_INFO_PERIOD);
    }

    public synchronized void stopTimerLive() {
        if (timerLive == null) {
            return;
        }

        timerLive.cancel();
        timerLive = null;
    }


    /* Pause прогресса */
    public synchronized void startTimerPause() {
        // Pause-progress timer with the same schedule as timerLive; ticks are skipped while an
        // archive scroll is active, and otherwise refresh the live and buffer layers on the UI
        // thread.
        if (timerPause != null) {
            return;
        }

        timerPause = new Timer(); /* Таймер паузы */

        timerPause.schedule(new TimerTask() {
            @Override
            public void run() {
                if (scrollingFlag) {
                    L.log(N, "startTimerPause(): scrollingFlag = true : -> return", false, false, "Archive vt", 4);

                    return;
                }

                Activity act = getActivity();
                if (act == null) {
                    return;
                }

                act.runOnUiThread(() -> showPauseProgressLive());
            }
        }, 3000, UPDATE_VIDEO_TIME_INFO_PERIOD);
    }

    private void showPauseProgressLive() {

        // Uses the program returned by the channel's getTvProgramArchive() with no time argument;
        // the video time passed below is 0 because only the live progress and the duration of the
        // result are used.
        TVProgramItem tvProgram = channel.getTvProgramArchive();

        if (tvProgram == null) {
            return;
        }

        if (timePb == null) {
            return;
        }

        long startTime = tvProgram.getStart();
        long stopTime = tvProgram.getStop();

        ProgressItem progressItem = Utils.getProgressInfo(startTime, stopTime, 0L);

        /* Живой прогресс */
        float progressLive = progressItem.getProgressLive();

        L.log(N, "showPauseProgressLive(): progress 2 live = " + progressLive + " : start = " + Utils.getSV(startTime) + " : stop = " + Utils.getSV(stopTime) + " : dtNow = " + Utils.getSV(progressItem.getDtMsNow()) +

                " : passed live = " + Utils.getSV(progressItem.getPassed()) +

                " = " + progressItem.getPassedStr() +

                " : progress live = " + progressItem.getProgressLiveStr()
                , false, false, "Archive vt", 4);

        /* Живой прогресс */
        timePb.setProgress2(progressLive);

        /* Буфер */
        player.getVideoTime();
        player.getVideoTimeStart();

        if (player != null && player.getPlayer() != null) {/* Буфер */
            long bufferedPosition = player.getPlayer().getDownloadedBufferMs();

            if (bufferedPosition >= 0) {

                // Same buffered-fraction formula as in setVideoTimeProgress, so both updates draw
                // the third layer on the same scale.
                float bufferProgress = (bufferedPosition + (player.getVideoTimePlay() - startTime)) / (float) progressItem.getDuration();

                /* Установка */

                player.getPlayer().getCurrentPosition();

                progressItem.getDuration();

                timePb.setProgress3(bufferProgress);
            }
        }
    }

    public synchronized void stopTimerPause() {
        if (timerPause == null) {
            return;
        }

        timerPause.cancel();
        timerPause = null;
    }


    /* Scroll left */
    public synchronized void startTimerLeftScroll() {
        // Repeats the backward step while the key is held: the first tick comes 1 s after the
        // press, then one per second, each setting the step to 10 minutes before scrolling.
        if (timerScrollLeft != null) {
            return;
        }

        timerScrollLeft = new Timer();

        timerScrollLeft.schedule(new TimerTask() {
            @Override
            public void run() {
                Activity act = getActivity();
                if (act == null) {
                    return;
                }

                act.runOnUiThread(() -> {

                    L.log(N, "+ startTimerLeftScroll(): SCROLL LEFT ", false, false, "Archive vt");

                    /* 10 минут */
                    scrollTime = 600000;

                    scrollArchiveTime(false);
                });
            }
        }, 1000, 1000);
    }

    public synchronized void stopTimerLeftScroll() {
        if (timerScrollLeft == null) {
            return;
        }

        timerScrollLeft.cancel();
        timerScrollLeft = null;
    }


    /* Scroll right */
    public synchronized void startTimerRightScroll() {
        // Forward counterpart of startTimerLeftScroll, with the same 1 s delay, 1 s period and
        // 10-minute step.
        if (timerScrollRight != null) {
            return;
        }

        timerScrollRight = new Timer();

        timerScrollRight.schedule(new TimerTask() {
            @Override
            public void run() {
                Activity act = getActivity();
                if (act == null) {
                    return;
                }

                act.runOnUiThread(() -> {

                    L.log(N, "+ startTimerRightScroll(): SCROLL RIGHT : -> scrollTvProgramsTime()", false, false, "Archive vt");

                    /* 10 минут */
                    scrollTime = 600000;

                    scrollArchiveTime(true);
                });
            }
        }, 1000, 1000);
    }

    public synchronized void stopTimerRightScroll() {
        if (timerScrollRight == null) {
            return;
        }

        timerScrollRight.cancel();
        timerScrollRight = null;
    }


    /* Таймер после scroll */
    public synchronized void startTimerAfterScroll() {
        // Fires 1.5 s after a left/right key release; a new scroll press stops it first, so a
        // quick second press postpones the resume. The action stops the timer, then in order:
        // gives way to a manual resume, keeps a paused player paused at the scrolled position,
        // requires a player and a current channel, and only then hides the pause UI and starts
        // archive playback at the scrolled time.
        if (timerAfterScroll != null) {
            return;
        }

        timerAfterScroll = new Timer();

        timerAfterScroll.schedule(new TimerTask() {
            @Override
            public void run() {
                Activity act = getActivity();
                if (act == null) {
                    return;
                }

                act.runOnUiThread(() -> {

                    /* Отключение таймера */
                    stopTimerAfterScroll();

                    if (playArchiveManuallyFlag) {
                        L.log(N, "startTimerAfterScroll(): playArchiveManuallyFlag = true -> false : -> return", false, false, "Archive vt");

                        playArchiveManuallyFlag = false;

                        return;
                    }

                    /* Если стоит пауза - выходим */
                    if (player.isPause()) {

                        L.log(N, "startTimerAfterScroll(): pauseFlag = true : -> return", false, false, "Archive vt");

                        // The scroll ends here even though playback stays paused, so the
                        // pause-progress timer updates again.
                        scrollingFlag = false;

                        return;
                    }

                    if (player == null || player.getPlayer() == null) {
                        return;
                    }

                    if (!ChannelsManager.shared().hasCurrentChannel()) {

                        L.log(N, "startTimerAfterScroll(): !ChannelsManager.shared().hasCurrentChannel() : -> return", false, false, "Archive vt");

                        return;
                    }

                    /* Прячем следы паузы */
                    hidePauseUI();

                    /* Переключение паузы */
                    player.setPauseFlag(false);

                    player.playVideoArchive("after SCROLL", true);

                    scrollingFlag = false;
                });
            }
        }, 1500, 1000);
    }

    public synchronized void stopTimerAfterScroll() {
        if (timerAfterScroll == null) {
            return;
        }

        timerAfterScroll.cancel();
        timerAfterScroll = null;
    }

    /**
     * Key.
     */


    @Override
    protected boolean onBackKeyEvent() {
        // In TV-program and archive modes it returns false without acting, since onBackKeyUp
        // handles back there. In live mode it hides progress, goes back and then releases the
        // player.
        if (activeUI == VideoFragment.TV_PROGRAM_MODE_UI){
            return false;
        }
        if (activeUI == VideoFragment.ARCHIVE_MODE_UI) {
            return false;
        }

        showProgress(false);

        back();

        releasePlayer();

        return true;
    }


    /* Тест переключения каналов */

    class StatInfo {
        /**
         * Counters for the channel-switching test; written from the test thread and from actions
         * it posts to the UI thread.
         */
        int channelCount = 0; //количество каналов
        int success = 0;
        int bad = 0;    //попыток подключиться
        int badError = 0;   // with error
        int badTimeout = 0; // timeout
        int rebuffering = 0;
        int error404 = 0;
        boolean repeat = false;
        boolean rendered = false;
        String bufferKey = null;
        Date start = null;
    }

    StatInfo mStat = new StatInfo();
    /**
     * Value channelCount starts from when a test begins.
     */
    int test_start = 0;

    /**
     * Steps through channels on a background thread. For each channel it polls once a second until
     * a new buffer renders, the player reports an error, or about two minutes pass, then on the UI
     * thread counts the result, logs statistics and moves the selection right. The loop ends when
     * the fragment has no activity or an exception occurs.
     */
    void startTest() {
        L.log(N, "START TEST", false, "CHANNELS_TEST");
        new Thread(new ServerBase.RunnableHelper(IPTVApplication.getAppContext(), null) {
            @Override
            public void run() {
                try {


                mStat.channelCount = test_start;

                while (true) {
                    Activity act = getActivity();
                    if (act == null) {
                        return;
                    }
                    mStat.rendered = false;
                    int count = 0;
                    while (true) {
                        Thread.sleep(1000);
                        // count is checked before being raised, so the timeout break comes on the
                        // 122nd one-second sleep.
                        if (count >120 || mStat.rendered || player.hasError != null) break;
                        count++;
                        act.runOnUiThread(() -> {
                            if (player != null && player.getPlayer() != null && player.getPlayer().isRendered()) {
                                // A render counts only when the buffer key differs from the last
                                // one recorded, so the previous channel's render is not counted
                                // for the new one.
                                if (!player.bufferKey.equals(mStat.bufferKey)) {
                                    mStat.rendered = true;
                                    player.released = false;
                                    mStat.bufferKey = player.bufferKey;
                                }
                            }
                        });
                    }
                      act.runOnUiThread(() -> {

                        ChannelItem channel = ChannelsManager.shared().getSelectedChannel();

                        if (switchChannelsLl == null || channel == null || channelSwitchTv == null) {
                            return;
                        }  else {

                            // Success needs both a rendered picture and no error; otherwise the
                            // failure is counted as an error or, without one, as a timeout.
                            if (player.getPlayer().isRendered() && player.hasError == null) {
                                mStat.success += 1;
                            } else {
                                mStat.bad += 1;
                                if (player.is404Error) {
                                    mStat.error404 += 1;
                                }
                                if (player.hasError != null) {
                                    mStat.badError += 1;
                                    L.log(N, "WRONG CHANNEL: " + mStat.channelCount + ", name: " + channel.getTitle() + ", url: " + mStat.bufferKey + ", error: " + player.hasError, false, "CHANNELS_TEST", 0);
                                } else {
                                    mStat.badTimeout += 1;
                                    L.log(N, "WRONG CHANNEL: " + mStat.channelCount + ", name: " + channel.getTitle() + ", url: " + mStat.bufferKey, false, "CHANNELS_TEST", 0);
                                }
                            }

                            // Time since the previous channel step; 0 for the first channel of a
                            // run.
                            long time = 0;
                            if (mStat.start != null) {
                                time = new Date().getTime() - mStat.start.getTime();
                            }

                            if (player.getPlayer().getRebufferingAmount() > 0) {
                                mStat.rebuffering +=1;
                            }

                            mStat.channelCount += 1;

                            L.log(N, "channel: " + mStat.channelCount + ", name: " + channel.getTitle() + ", time: " + time + ", renderedVideoOutputBufferCount: " + player.getPlayer().renderedVideoOutputBufferCount() +
                                    ", renderedAudioOutputBufferCount: " + player.getPlayer().renderedAudioOutputBufferCount() + ", buffering: " + player.getPlayer().getRebufferingAmount(), false, "CHANNELS_TEST", 3);

                            L.log(N, "statistics: count channels=" + mStat.channelCount + ", success: " + mStat.success + ", not start playing: " + mStat.bad +
                                    ", errors: " + mStat.badError + ", timeout: " + mStat.badTimeout + ", 404 errors: " + mStat.error404, false, "CHANNELS_TEST", 0);

                            mStat.repeat = false;

                            // Error state is reset before moving on; scrollChannels only changes
                            // the selection, so the switch itself happens 1.5 s later when the
                            // channel-switch timer fires.
                            player.hasError = null;
                            player.is404Error = true;
                            mStat.start = new Date();
                            scrollChannels(true);
                        }
                    });
                }
                  } catch (Exception ex) {
                      L.log(N, "Error: " + ex.getLocalizedMessage(), false, "CHANNELS_TEST");
                      return;
                  }
            }
        }).start();
    }

    void startNextChannel() {

    }
}
