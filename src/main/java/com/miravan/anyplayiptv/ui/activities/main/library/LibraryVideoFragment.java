/*
 * Plays one library film or serial episode full screen through an APPlayerImpl that
 * initializePlayer builds on the activity's player view. onViewCreated resets the fragment state,
 * starts a repeating timer that calls saveRecent, and starts playback at the stored videoTime. The
 * D-pad seeks: left and right jump 30 s on the first press and 600 s per second while held, and
 * playback resumes 1.5 s after the key is released. The center and media keys toggle pause.
 * saveRecent writes the progress to the recent list through the DB manager; when the video counts
 * as ended it either leaves (film) or loads the next item of episodes (serial). The videoTime and
 * duration fields are shared by the timer, seek, pause and save paths, and timer tasks post their
 * work through runOnUiThread.
 */
package com.miravan.anyplayiptv.ui.activities.main.library;

import android.app.Activity;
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
import androidx.fragment.app.FragmentActivity;
import androidx.media3.exoplayer.offline.DownloadService;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.DisplayMetricsItem;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.main.managers.library.LibraryManager;
import com.miravan.anyplayiptv.main.managers.library.objects.Film;
import com.miravan.anyplayiptv.main.managers.library.objects.Item;
import com.miravan.anyplayiptv.main.player.APPlayerImpl;
import com.miravan.anyplayiptv.main.player.APPlayerOffline;
import com.miravan.anyplayiptv.main.player.offline.OfflineVideoDownloadService;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.dialogs.WrongDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.passwords.PasswordLibraryDlgFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarFull;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Overrides BaseFragment's key dispatch, back handling and player lifecycle hooks; useDoubleBack
 * and unbinder are fields it inherits and sets here.
 */
public class LibraryVideoFragment extends BaseFragment {
    /**
     * Used as the log tag, and as the log category of most L.log calls in this class.
     */
    public static final String N = "LibraryVideo";
    /**
     * PLAY_UI and PAUSE_UI are the two values of activeUI and also the control ids registered with
     * UIControlManager in setNavigation.
     */
    public static final int PLAY_UI = 1;
    public static final int PAUSE_UI = 2;

    /**
     * Refreshed by every getAct() call; code that uses act calls getAct() first and returns when
     * it gives null.
     */
    Activity act;
    UIControlManager uiControlManager;
    /**
     * Period in ms of the saveRecent timer, and also the amount each non-final save adds to the
     * library_start_from_main_time pref.
     */
    public static final int UPDATE_VIDEO_TIME_INFO_PERIOD = 5000;

    @BindView(R.id.clockCl_LibraryVideoFrag) ConstraintLayout clockCl;
    @BindView(R.id.clock1Tv_ClockView) TimeTextView clock1Tv;
    @BindView(R.id.clock2Tv_ClockView) TimeTextView clock2Tv;
    @BindView(R.id.clock3Tv_ClockView) TimeTextView clock3Tv;
    @BindView(R.id.clock4Tv_ClockView) TimeTextView clock4Tv;
    @BindView(R.id.pauseCl_LibraryVideoFrag) ConstraintLayout pauseCl;
    @BindView(R.id.playIv_LibraryVideoFrag) ImageView playIv;
    @BindView(R.id.timePb_LibraryVideoFrag) NVProgressBarFull timePb;
    @BindView(R.id.typeTv_LibraryVideoFrag) TextView typeTv;
    @BindView(R.id.titleTv_LibraryVideoFrag) TextView titleTv;
    @BindView(R.id.timeTv_LibraryVideoFrag) TextView timeTv;

    /**
     * Repeating saveRecent timer; null while stopped, which is what startTimer checks to avoid
     * running two at once.
     */
    Timer timer;

    /**
     * Fires every second while left is held, each time seeking a further 600 s back.
     */
    Timer timerScrollLeft;
    Timer timerScrollRight;
    /**
     * One-shot timer armed when a seek key is released; it resumes playback at the seek target.
     */
    Timer timerScrollKeyPressed;
    /**
     * Seek step in ms: 30 s for the first key press, 600 s for each repeat from the hold timers.
     */
    long scrollTime;
    /**
     * scrollLeft and scrollRight are set by the first DOWN of a seek key, so auto-repeated DOWN
     * events don't seek 30 s again or start a second timer.
     */
    boolean scrollLeft;
    boolean scrollRight;

    APPlayerImpl player;

    /**
     * PAUSE_UI while the pause overlay is up; the back key and onBackKeyEvent act on it.
     */
    int activeUI;

    int id;
    String url;
    /**
     * Replaced by the loaded Film when the next episode is played.
     */
    Film item;
    String serialName;
    /**
     * Zero means a film; saveRecent takes any other value as a serial episode.
     */
    int seasonNum;
    /**
     * 1-based position in episodes: episode 3 is episodes.get(2).
     */
    int episodeNum;
    String episodePosterUrl;

    /**
     * Playback position in ms, and also the seek target while the arrow keys are used.
     */
    long videoTime;
    String type;
    int timeCounter;
    String durationStr;
    /**
     * Cached length in ms, refreshed by getDuration; 0 means not yet known, and saving, seeking
     * and time updates stop while it stays at or below zero.
     */
    long duration;
    boolean deleteFromRecentFlag;
    String age;
    String seasonTitle;
    String episodeTitle;
    /**
     * True while the next episode is loading; saveRecent skips its save during that time.
     */
    boolean episodeLoadingFlag;
    String locale;
    /**
     * Set once a film counts as ended, so onStop doesn't save it again.
     */
    boolean isEnding;

    boolean backKeyPressed;
    long lastBackKeyPressedTime;
    long centerKeyDownTime;
    /**
     * Set when playVideoAfterPause has already restarted playback after a seek, so the key-release
     * timer skips its own restart once.
     */
    boolean playArchiveManuallyFlag;
    /**
     * True while paused by setVideoPause; getValidVideoTime then updates the buffered part of the
     * progress bar.
     */
    boolean videoPauseFlag;
    /**
     * scrolledFlag records that a seek happened since the overlay was last hidden; scrollingFlag
     * is true while an arrow key is held, and it stops the timer save and the position read.
     */
    boolean scrolledFlag;
    boolean scrollingFlag;

    /**
     * Episodes of the current season for a serial; null for a film, which makes episodeTitle
     * empty.
     */
    List<Item> episodes;

    /**
     * Creates the player early, resets the watched-time pref that updateStartFromMainTime adds to,
     * and reads the language once for saving and episode loading.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.log(N, "onCreate()", false, false, N, 1);

        // May leave player null if the activity has no player view yet; onViewCreated tries again.
        initializePlayer();

        Utils.putLongPref("library_start_from_main_time", 0L);
        locale = Project.getProject().getDBManager().getSettingsValue("app_language");
    }

    /**
     * No-arg form that the fragment framework can use; every field then has its default, so
     * onViewCreated leaves at once because item is null.
     */
    public LibraryVideoFragment() {
    }

    /**
     * item must not be null, because its id is logged. When episodes is given, episodeNum must be
     * between 1 and its size, or the title lookup throws.
     */
    public LibraryVideoFragment(int id, String url, Film item, String serialName, int seasonNum, int episodeNum, String episodePosterUrl, long videoTime, String type, List<Item> episodes, String age, String seasonTitle) {
        this.id = id;
        this.url = url;
        this.item = item;
        this.serialName = serialName;
        this.seasonNum = seasonNum;
        this.episodeNum = episodeNum;
        this.episodePosterUrl = episodePosterUrl;
        this.videoTime = videoTime;
        this.type = type;
        useDoubleBack = true;
        this.episodes = episodes;
        this.age = age;
        this.seasonTitle = seasonTitle;

        // Converts the 1-based episode number to a list index, e.g. episodeNum 1 reads
        // episodes.get(0).
        episodeTitle = episodes == null ? "" : episodes.get(episodeNum - 1).getTitle();

        L.log(N, "LibraryVideoFragment(): id = " + id + " : item id = " + item.getId() + " : " + serialName + " : seasonNum = " + seasonNum + " : " + episodeNum + " : age = " + age + " : seasonTitle = " + seasonTitle, true, true, "Library");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library_video, container, false);
        // Fills the @BindView fields; until this has run they are null, and several methods check
        // playIv or timeTv for null before using them.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Second attempt for the case where onCreate could not build the player.
        if (player == null) initializePlayer();

        setWindowFlagNoLimits();

        activeUI = PLAY_UI;

        // Resets the secondary and buffered bars; progress3 is later set to the buffered fraction
        // while paused.
        timePb.setShowCursor(true);
        timePb.setMinRadius(0.004f);
        timePb.setMaxRadius(0.997f);
        timePb.setProgress2(0.0f);
        timePb.setProgress3(0.0f);

        Utils.setClock(clockCl, clock1Tv, clock2Tv, clock3Tv, clock4Tv, false, getActivity());

        LibraryManager.shared().clear();
        
        // The first save runs 3 s after this call, then one every 5 s; timeCounter, the flags and
        // the overlay state are reset after it.
        startTimer();
        timeCounter = 1;

        durationStr = "";
        deleteFromRecentFlag = false;

        scrolledFlag = false;
        scrollingFlag = false;
        episodeLoadingFlag = false;

        pauseCl.setVisibility(View.GONE);
        backKeyPressed = false;
        centerKeyDownTime = 0;
        lastBackKeyPressedTime = 0L;
        playArchiveManuallyFlag = false;
        videoPauseFlag = false;

        // Without an underlying player, or without a stream URL below, nothing can be played, so
        // the fragment leaves.
        if (player.getPlayer() == null) {
            L.log(N, "onViewCreated(): Error! : player.getPlayer() = " + player.getPlayer(), "Video Errors", 4);
            back();
            return;
        }

        if (item == null || isEmpty(item.getStreamUrl())) {
            L.log(N, "onViewCreated(): Error! : stream url = null", "Video Errors", 4);
            back();
            return;
        }

        L.log(N, "onViewCreated(): PLAY FROM : vt = " + videoTime + " : url = " + url, false, false, N, 1);
        // The start position goes both to the player's stored time and to playVideo as its start
        // argument.
        player.setVideoTime(videoTime, "LIB onViewCreated()");
        player.setUrlLibrary(item.getStreamUrl());

        player.playVideo("LibraryVideoFragment : onViewCreated()", false, videoTime, true);
    }

    /**
     * Lifecycle hook from BaseFragment; releases the player without stopping it first, unlike
     * onStopPlayer.
     */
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

        if (player != null) {
            if (player.getPlayer() != null) player.getPlayer().stop();
            player.releasePlayer(true);
        }
    }

    @Override
    public void onReInitPlayer() {
        super.onReInitPlayer();

        L.log(N, "onReInitPlayer(): @", false, false, N);
    }

    /**
     * Restarts the stopped stream when BaseFragment asks; all three playStoppedVideo options are
     * off.
     */
    @Override
    public void restartPlayerFromMain() {
        super.restartPlayerFromMain();

        if (player == null) return;

        L.log(N, "restartPlayerFromMain(): -> player.playStoppedVideo()", "ServerUpdating");

        L.log(N, "restartPlayerFromMain()", "Video Errors", 4);

        player.playStoppedVideo(false, false, false);
    }

    /**
     * Pauses playback before passing the pause on to the player.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (player != null) {
            player.pause();
            player.onPause();
        }
    }

    /**
     * Hides the pause overlay (back to PLAY_UI) and shows the spinner until the player callback
     * settles it.
     */
    @Override
    public void onResume() {
        super.onResume();

        hidePauseUI();

        showProgress(true);

        // setCallback runs before the pause() and onResume() calls below, so its player.resume()
        // comes first in this sequence.
        setCallback();

        if (player != null) {
            player.pause();
            player.onResume();
        }
    }

    /**
     * Registers the callback used after a resume. It differs from the one in initializePlayer:
     * closing the error dialog leaves the fragment, and the delay of showProgressWithDelay is
     * ignored. After the app was hidden or closed it may ask for the library password before
     * playback resumes.
     */
    private void setCallback() {
        if (player == null) return;
        player.setCallback(new APPlayerOffline.IAPPlayerCallback() {
            @Override public void showProgress(Boolean isShow) {
                // Once the player is ready the spinner is always hidden, whatever isShow says.
                if (player.isReady()) LibraryVideoFragment.this.showProgress(false);
                else LibraryVideoFragment.this.showProgress(isShow);
            }

            @Override public void showProgressWithDelay(Boolean isShow, long delay) {
                LibraryVideoFragment.this.showProgress(isShow);
            }

            @Override public void showWrongDlg(String title, String message) {
                L.log(N, "setCallback(): setCallback(): showWrongDlg(): Error! : " + title + " : " + message + " : -> showWrongDlg", "Wrong", 4);

                LibraryVideoFragment.this.showWrongDlg(title, message, "LibraryVideo: setCallback(): setCallback(): showWrongDlg()", new WrongDlgFragment.IWrongDlgCallback() {
                    @Override public void onResult() {
                        LibraryVideoFragment.this.showProgress(false);
                        back();
                    }
                });
            }

            @Override public void updateVideoTimeUI(String hintStr) {
            }

            @Override public void showNoInternetDlg(int code) {
                LibraryVideoFragment.this.showNoInternetDlg(result -> {});
            }

            @Override public void onVideoPause() {
                LibraryVideoFragment.this.showProgress(false);
                updateVideoTime("onVideoPause : Callback");
            }

            @Override public void onUpdateCurrentPosition(long position) {

            }

            @Override public void onVideoEnd() {

            }
        });

        // The flag is cleared before it is checked, so the password is asked at most once per hide
        // or close.
        if (Utils.getBooleanPref("app_was_hide_or_close_flag")) {
            Utils.putBooleanPref("app_was_hide_or_close_flag", false);

            String ageLimit = Project.getProject().getDBManager().getSettingsValue("age_limit");
            // A password is needed only when the main password is on and an age limit is set to
            // something other than age_limit_disable.
            boolean restriction = Project.getProject().getDBManager().isNeedPasswordMain() && !isEmpty(ageLimit) && !ageLimit.contentEquals("age_limit_disable");
            L.log(N, "setCallback(): @ : APP_WAS_HIDE_OR_CLOSE = true -> " + "false" + " : ageLimit = " + ageLimit + " : restriction = " + restriction, false, false, N);

            if (restriction) {
                L.log(N, "setCallback(): @ : -> showPasswordLibraryDlg()", false, false, N);
                showPasswordLibraryDlg();
                return;
            }
        }

        player.resume();
    }

    /**
     * With withPassword true and an empty password the dialog result leaves through back(3). Any
     * other result, including withPassword false, records the password time and resumes playback.
     */
    public void showPasswordLibraryDlg() {

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) return;

        PasswordLibraryDlgFragment.newInstance((password, withPassword) -> {
            L.log(N, "onPasswordLibraryDlgResult(): withPassword = " + withPassword + " : password is empty = " + isEmpty(password), false, false, N);
            if (withPassword) {
                if (isEmpty(password)) {
                    L.log(N, "onPasswordLibraryDlgResult(): @ : -> back(3)", false, false, N);
                    back(3);
                    return;
                }
            }

            Project.getProject().getDBManager().setPasswordMainTime();

            L.log(N, "onPasswordLibraryDlgResult(): @ : player.resume()", false, false, N);
            player.resume();
        }).show(fragmentActivity.getSupportFragmentManager(), "PasswordDlgFragment");
    }

    /**
     * Needs an attached activity whose layout has a LinearLayout with id playerView_MainAct;
     * without either it returns and player stays null. The player is sized to the full real
     * display size from getRealMetrics, and the other sizes are only logged. The callback passed
     * to init covers the first playback.
     */
    public void initializePlayer() {
        if (getAct() == null) return;

        LinearLayout frameLayout = (LinearLayout) act.findViewById(R.id.playerView_MainAct);
        if (frameLayout == null) return;

        DisplayMetricsItem dm = Utils.getDisplayMetrics();
        int w = dm.getWidth();
        int h = dm.getHeight();

        // видеоблок
        int videoW = frameLayout.getWidth();
        int videoH = frameLayout.getHeight();

        Display display = act.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        int realW = displayMetrics.widthPixels;
        int realH = displayMetrics.heightPixels;

        L.log(N, "frameLayout - dm.width: " + w + ", dm.height: " + h + "frame: w: " + videoW + ", height: " + videoH + ", width: " + realW + ", height: " + realH, "PlayVideo");

        // Mode 2 is passed to both the constructor and init below.
        player = new APPlayerImpl(getContext(), frameLayout, realW, realH, 2);

        // When the new wrapper already holds an underlying player, init is skipped and the
        // fragment gets its callback only from setCallback.
        if (player.getPlayer() != null) return;

        player.setArchiveScrollFlag(false);

        player.init(2, getActivity(), new APPlayerOffline.IAPPlayerCallback() {
            @Override public void showProgress(Boolean isShow) {
                if (player.isReady()) LibraryVideoFragment.this.showProgress(false);
                else LibraryVideoFragment.this.showProgress(isShow);
            }

            @Override public void showProgressWithDelay(Boolean isShow, long delay) {
                LibraryVideoFragment.this.showProgress(isShow, delay);
            }

            @Override public void showWrongDlg(String title, String message) {
                L.log(N, "initializePlayer(): init(): showWrongDlg(): Error! : " + title + " : " + message + " : -> showWrongDlg", "Wrong", 4);

                LibraryVideoFragment.this.showWrongDlg(title, message, "LibraryVideo: initializePlayer(): init(): showWrongDlg()", new WrongDlgFragment.IWrongDlgCallback() {
                    @Override public void onResult() {
                    }
                });
            }

            @Override public void updateVideoTimeUI(String hintStr) {
            }

            @Override public void showNoInternetDlg(int code) {
                LibraryVideoFragment.this.showNoInternetDlg(result -> {});
            }

            @Override public void onVideoPause() {
                LibraryVideoFragment.this.showProgress(false);
                updateVideoTime("onVideoPause : Initialize");
            }

            @Override public void onUpdateCurrentPosition(long position) {

            }

            @Override public void onVideoEnd() {

            }
        });
    }

    /**
     * BaseFragment, and then uiControlManager (null until setNavigation runs), get the key first.
     * The remaining keys act only on ACTION_UP, except the left and right arrows, which seek on
     * every DOWN as well.
     */
    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        if (super.dispatchKeyEvent(event)) return true;

        if (uiControlManager != null) if (uiControlManager.dispatchKeyEvent(event)) return true;

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                // The back key acts on release only. In PAUSE_UI with a paused player it resumes
                // playback and is consumed; in PAUSE_UI otherwise it is not consumed; in PLAY_UI
                // this method consumes it.
                if (event.getAction() != KeyEvent.ACTION_UP) return false;

                if (activeUI == PAUSE_UI) {
                    if (player.isPause()) {
                        L.log(N, "onBackArchiveMode(): ARCHIVE_MODE_UI : pauseFlag = true : -> playVideoAfterPause()", "Video frag");
                        playVideoAfterPause();
                        return true;
                    }
                    return false;
                }

                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Release ends the hold: the save timer starts again and a resume is scheduled. A
                // press pauses the saves and seeks 30 s forward, or is ignored while a hold is
                // already running.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    scrollingFlag = false;
                    startTimer();
                    scrollArchiveRight(true);
                    return true;
                } else {
                    stopTimer();
                    scrollingFlag = true;
                    scrollArchiveRight(false);
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    scrollingFlag = false;
                    startTimer();
                    scrollArchiveLeft(true);
                    return true;
                } else {
                    scrollingFlag = true;
                    stopTimer();
                    scrollArchiveLeft(false);
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Toggles pause; onCenterKeyPressed ignores it until the duration is known.
                if (event.getAction() != KeyEvent.ACTION_UP) return false;
                onCenterKeyPressed();
                return true;

            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (event.getAction() != KeyEvent.ACTION_UP) return false;
                return runMediaPauseUp();

            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (event.getAction() != KeyEvent.ACTION_UP) return false;
                return runMediaPlayUp();

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (event.getAction() != KeyEvent.ACTION_UP) return false;
                return runMediaPlayPauseUp();

            case KeyEvent.KEYCODE_DPAD_UP:
                if (event.getAction() != KeyEvent.ACTION_UP) return false;
                // The up arrow opens the same settings dialog as the settings icon.
                showVideoSettingsDlg(player);
                return true;
        }

        return false;
    }

    /**
     * Returns false in PAUSE_UI so back isn't taken here. Otherwise it stops the player if it is
     * initialized and leaves the fragment.
     */
    @Override
    protected boolean onBackKeyEvent() {
        if (activeUI == PAUSE_UI) {
            return false;
        }

        clearBackState();

        if (this.player != null && this.player.getPlayer() != null && player.getPlayer().isInitialized()) player.getPlayer().stop();

        showProgress(false);
        back();

        return true;
    }

    /**
     * Builds a two-control focus graph: DOWN moves from PLAY_UI to PAUSE_UI, BACK moves back, and
     * CENTER on PLAY_UI leaves the fragment. Focus on PAUSE_UI shows the pause overlay, and
     * leaving that focus hides it.
     */
    private void setNavigation() {
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            @Override public void onSetFocus(int controlId) {
                if (controlId == PLAY_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): PLAY_UI : " + controlId, false, false, N);

                } else if (controlId == PAUSE_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): CONTINUE_PLAY_UI : " + controlId, false, false, N);

                    pauseCl.setVisibility(View.VISIBLE);
                    showPauseUI();
                }
            }

            @Override public void onKillFocus(int controlId) {
                if (controlId == PLAY_UI) {
                    L.log(N, "setNavigation(): onKillFocus(): PLAY_UI : " + controlId, false, false, N);

                } else if (controlId == PAUSE_UI) {
                    L.log(N, "setNavigation(): onKillFocus(): CONTINUE_PLAY_UI : " + controlId, false, false, N);

                    pauseCl.setVisibility(View.GONE);
                }
            }

            @Override public void onAction(int controlId, IConstants.BUTTON button) {
                if (controlId == PLAY_UI) {
                    L.log(N, "setNavigation(): onAction(): PLAY_UI : " + controlId + " : -> play()", false, false, N);
                    back();
                } else if (controlId == PAUSE_UI) {
                    L.log(N, "setNavigation(): onAction(): PAUSE_UI : " + controlId + " : -> ", false, false, N);

                }
            }
        });

        uiControlManager.addControl(PLAY_UI);
        uiControlManager.addControl(PAUSE_UI);

        uiControlManager.addAction(PLAY_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(PAUSE_UI, IConstants.BUTTON.CENTER);

        uiControlManager.addMotion(PLAY_UI, PAUSE_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(PAUSE_UI, PLAY_UI, IConstants.BUTTON.BACK);

        uiControlManager.start();
    }

    @OnClick(R.id.settingsIv_LibraryVideoFrag)
    void onSettingsIvClick() {
        showVideoSettingsDlg(player);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the clock chosen by setClock has an activity, so the others stay stopped.
        clock1Tv.startTimer();
        clock2Tv.startTimer();
        clock3Tv.startTimer();
        clock4Tv.startTimer();
    }

    /**
     * Stops the save timer and clocks, then makes a last save with hint STOP, which saveRecent
     * needs to remove an ended film's download. The save comes before the player is stopped and
     * released, because saveRecent returns early without an underlying player.
     */
    @Override
    public void onStop() {
        super.onStop();

        stopTimer();
        Utils.stopClock(clock1Tv, clock2Tv, clock3Tv, clock4Tv);

        if (!isEnding) saveRecent("STOP");

        if (player != null && player.getPlayer() != null) {
            player.getPlayer().stop();
            player.releasePlayer(true);
        }
    }

    /**
     * Called from the onVideoPause callbacks. It copies the player's real position into videoTime
     * and the player's stored time, then redraws the overlay on the UI thread. It is skipped while
     * a seek is pending, so the seek target is not overwritten by the old position.
     */
    public void updateVideoTime(String hintStr) {
        String log = "updateVideoTime(): !! : " + hintStr + " : ";

        if (player == null || player.getPlayer() == null) {
            L.log(N, log + "Error! : player = null : -> return", "PlayVideo", 4);
            return;
        }

        if (item == null) {
            L.log(N, log + "Error! : item = null : -> return", "PlayVideo", 4);
            return;
        }

        if (isEmpty(player.getUrlLibrary())) {
            L.log(N, log + "Error! : urlLibrary = null : -> return", "PlayVideo", 4);
            return;
        }

        if (getDuration() <= 0) {
            L.log(N, log + " : duration <= 0 : -> return", false, false, "Video Time", 4);
            return;
        }

        if (player.isArchiveScrollFlag()) {
            L.log(N, log + " : archiveScrollFlag = true : -> return", false, false, "Video Time", 4);
            return;
        }

        long vt = videoTime;

        videoTime = player.getPlayer().getCurrentPosition();

        L.log(N, log + "vt old = " + vt + " -> vt = " + videoTime, false, false, "Video Time", 4);
        player.setVideoTime(videoTime, "LIB updateVideoTime()");

        showPauseUIDo();
    }

    /**
     * Called by the timer (hint "timer"), by onStop ("STOP") and by showPauseUI ("PAUSE"). It
     * computes progress as videoTime / duration, e.g. 1,800,000 of 3,600,000 ms gives 0.5. It then
     * either updates the recent entry or, when Utils.isVideoEnded says the video is over, handles
     * the end: a film leaves, a serial moves on to the next episode.
     */
    private void saveRecent(String hintStr) {
        if (player == null || player.getPlayer() == null || item == null) return;

        String log = "saveRecent(): " + hintStr + " : ";

        if (episodeLoadingFlag) {
            L.log(N, log + "episodeLoadingFlag = true : vt = " + videoTime + " : " + item.getId() + " : " + item.getName() + " : -> return", false, false, "Video Time", 4);
            return;
        }

        // Refreshes the duration field, which the check and the progress below read.
        getDuration();
        if (duration <= 0) {
            L.log(N, log + "Error! : duration = " + duration + " <= 0 : vt = " + videoTime + " : " + item.getId() + " : " + item.getName() + " : -> return", false, false, "Video Time", 4);
            return;
        }

        // Returns the position before this save and updates videoTime from the player when it is
        // playing, so the progress below uses the latest position.
        long vtOld = getValidVideoTime();

        // A position of 0 is never saved, so an unstarted video leaves its recent entry unchanged.
        if (videoTime == 0) {
            L.log(N, log + "Error! : vt old = " + vtOld + " -> vt = 0" + " : " + item.getId() + " : " + item.getName() + " : -> return", false, false, "Video Time", 4);
            return;
        }

        float progress = (float) videoTime / duration;

        boolean isEndingFlag = Utils.isVideoEnded(videoTime, duration, "saveRecent");

        // Ended film: its recent row is deleted and the watched-time pref reset. Only a STOP save
        // also removes its offline download. It then marks isEnding so onStop skips its own save,
        // and leaves.
        if (seasonNum == 0) { // Film
            if (isEndingFlag) {

                if (!deleteFromRecentFlag) {
                    deleteFromRecentFlag = true;

                    Project.getProject().getDBManager().deleteRecentItem(id);
                    Utils.putLongPref("library_start_from_main_time", 0L);
                }

                if (hintStr.contentEquals("STOP")) DownloadService.sendRemoveDownload(IPTVApplication.getAppContext(), OfflineVideoDownloadService.class, item.getStreamUrl(), true);

                deleteFromRecentFlag = false;
                isEnding = true;
                back();
                return;
            }

            deleteFromRecentFlag = false;

            Project.getProject().getDBManager().setSettingsValue("library_checked_recent_pos", "0");

            // Passes isEnded 0, and then adds one timer period to the watched-time pref.
            saveRecentItem(item.getName(), item.getPosterUrl(), progress, 0);

            updateStartFromMainTime();
            return;
        }

        // Serial episode
        if (isEndingFlag) {

            if (!deleteFromRecentFlag) {
                deleteFromRecentFlag = true;

                saveRecentItem(serialName, episodePosterUrl, progress, 1);
                Utils.putLongPref("library_start_from_main_time", 0L);
            }

            DownloadService.sendRemoveDownload(IPTVApplication.getAppContext(), OfflineVideoDownloadService.class, item.getStreamUrl(), true);

            deleteFromRecentFlag = false;
            playNextEpisode();
            return;
        }

        deleteFromRecentFlag = false;

        Project.getProject().getDBManager().setSettingsValue("library_checked_recent_pos", "0");

        saveRecentItem(serialName, episodePosterUrl, progress, 0);

        updateStartFromMainTime();
    }

    /**
     * Negative progress is rejected; otherwise the entry is keyed by id and carries the stream
     * URL, the season and episode numbers, the duration, the language and the age rating.
     */
    private void saveRecentItem(String name, String posterUrl, float progress, int isEnded) {
        if (progress < 0) {
            L.log(N, "saveRecentItem(): Error! : progress < 0.000F : progress = " + progress + " : name = " + name + " : videoTime = " + videoTime + " : streamUrl = " + item.getStreamUrl() + " : -> return", true, true, "Library", 4);
            return;
        }

        Project.getProject().getDBManager().saveRecentItem(id, name, url, posterUrl, item.getStreamUrl(), item.getLength(), seasonNum, episodeNum, duration, progress, isEnded, age, locale);
    }

    /**
     * Adds 5000 ms per call, e.g. three saves after a reset leave the pref at 15000.
     */
    private void updateStartFromMainTime() {
        long startFromMainTime = Utils.getLongPref("library_start_from_main_time");
        startFromMainTime += UPDATE_VIDEO_TIME_INFO_PERIOD;
        Utils.putLongPref("library_start_from_main_time", startFromMainTime);
    }

    /**
     * Returns videoTime as it was on entry and updates the field with the player's position, but
     * only while playing and not during a seek. While paused it also shows the buffered fraction,
     * e.g. 900,000 of 3,600,000 ms sets progress3 to 0.25. Its only caller has checked that
     * duration is positive.
     */
    private long getValidVideoTime() {
        long vt = videoTime;

        if (player == null || player.getPlayer() == null) return vt;

        if (videoPauseFlag) {
            long bufferPos = player.getPlayer().getDownloadedBufferMs();
            if (bufferPos >= 0) timePb.setProgress3((float) bufferPos / duration);
        }

        if (scrollingFlag) {
            L.log(N, "getValidVideoTime(): !! : scrollingFlag = true : SCROLLING : vt = " + videoTime + " : -> return", false, false, "Video Time");
            return vt;
        }

        if (!player.getPlayer().isPlaying()) return vt;

        videoTime = player.getPlayer().getCurrentPosition();

        return vt;
    }

    /**
     * Moves episodeNum to the next 1-based position; e.g. after episode 4 of 4, pos 5 is past the
     * list and the fragment leaves. The next id is stored in the settings, and the player is
     * stopped before the episode's data is loaded.
     */
    private void playNextEpisode() {
        if (player == null || player.getPlayer() == null) return;

        if (episodes == null || episodes.isEmpty()) {
            L.log(N, "playNextEpisode(): Error! : episodes = null || episodes.size() = 0 : season num = " + seasonNum + " : episode num = " + episodeNum + " : -> return", true, true, "Library", 4);
            back();
            return;
        }

        int pos = this.episodeNum + 1;

        if (pos > episodes.size()) {
            L.log(N, "playNextEpisode(): Error! : " + pos + " = pos > episodes.size() = " + episodes.size() + " : episode num = " + episodeNum + " : season num = " + seasonNum + " : -> return", true, true, "Library", 4);
            back();
            return;
        }

        episodeNum = pos;

        Item item = episodes.get(pos - 1);

        episodeTitle = item.getTitle();
        episodePosterUrl = item.getPoster();

        Project.getProject().getDBManager().setSettingsValue("serial_next_episode_id", item.getId());

        L.log(N, "playNextEpisode(): " + item.getId() + " : " + item.getName() + " : size = " + episodes.size() + " : episodeNum = " + this.episodeNum + " : -> getFilmData()", true, true, "Library");

        player.getPlayer().stop();
        getFilmData(item);
    }

    /**
     * Loads the episode's film data asynchronously. episodeLoadingFlag blocks saveRecent until
     * playback of the new stream has begun or the load has failed. The catch handles exceptions
     * thrown by the load call itself.
     */
    private void getFilmData(Item item) {
        try {
            episodeLoadingFlag = true;

            showProgress(true);

            item.load(locale, (film, items, s, ex1, ex) -> {
                showProgress(false);

                if (ex != null) {
                    L.log(N, "getFilmData(): Error! : ex = " + ex.getMessage(), true, true, "Library", 4);
                    episodeLoadingFlag = false;
                    return;
                }

                this.item = film;

                if (film == null) {
                    L.log(N, "getFilmData(): Error! : film = " + film + " || items = null : -> return", true, true, "Library", 4);
                    episodeLoadingFlag = false;
                    return;
                }

                // Resets duration to 0 so getDuration reads the new stream's length, and starts
                // the new episode from 0 on the UI thread.
                act.runOnUiThread(() -> {
                    duration = 0;
                    videoTime = 0;
                    L.log(N, "getFilmData(): " + this.item.getId() + " : " + this.item.getName() + " : episodeLoadingFlag = true -> false : duration = 0 : vt = 0", false, false, "Video Time");
                    player.setVideoTime(videoTime, "LIB getFilmData()");
                    player.setUrlLibrary(this.item.getStreamUrl());
                    player.playVideo("LibraryVideoFragment : getFilmData()", false, 0L, true);
                    episodeLoadingFlag = false;
                });
            });

        } catch (Exception ex2) {
            L.log(N, "getContentData(): Error! : ex2 = " + ex2.getMessage(), true, true, "Library", 4);
        }
    }

    /**
     * Both branches read the duration from the player again whenever it is available. Only the
     * branch for a not-yet-known duration clamps a negative value to 0, e.g. a player value of -1
     * stores 0.
     */
    private long getDuration() {
        if (duration <= 0) {
            if (player == null || player.getPlayer() == null) {
                duration = 0;
                L.log(N, "getDuration(): duration = " + duration, false, false, "Video Time", 4);
            } else {
                duration = player.getDuration();
                duration = Math.max(duration, 0);
                L.log(N, "getDuration(): duration = " + duration, false, false, "Video Time", 4);
            }
        } else {
            if (player == null || player.getPlayer() == null) {
                duration = 0;
                L.log(N, "getDuration(): duration = " + duration, false, false, "Video Time", 4);
            } else {
                duration = player.getDuration();
            }
        }

        return duration;
    }

    /**
     * Synchronized and null-checked so at most one save timer exists. Ticks run on the Timer
     * thread, are skipped while an arrow key is held, and post saveRecent to the UI thread.
     */
    public synchronized void startTimer() {
        if (timer != null) return;

        timer = new Timer();
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        if (getAct() == null) return;
                        if (scrollingFlag) {
                            L.log(N, "startTimer(): run(): scrollingFlag = true : -> return", false, false, "Video Time", 4);
                            return;
                        }
                        act.runOnUiThread(() -> saveRecent("timer"));
                    }
                },
                3000,
                UPDATE_VIDEO_TIME_INFO_PERIOD);
    }

    /**
     * Clears the reference after cancelling, since a cancelled Timer can't be scheduled again and
     * startTimer only builds a new one when the field is null.
     */
    public synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Ignores the key until the player reports a positive duration, then toggles between pause and
     * resume.
     */
    private void onCenterKeyPressed() {
        if (player.getPlayer() == null) return;
        if (player.getPlayer().getDuration() <= 0) return;

        if (!player.isPause()) {
            L.log(N, "onCenterArchiveMode(): ARCHIVE_MODE_UI : pauseFlag = false : -> setVideoPause()", "Video frag");
            setVideoPause();
        } else {
            L.log(N, "onCenterArchiveMode(): ARCHIVE_MODE_UI : pauseFlag = true : -> playVideoAfterPause()", "Video frag");
            playVideoAfterPause();
        }
    }

    /**
     * Play on a running video does nothing but still consumes the key.
     */
    private boolean runMediaPlayUp() {
        if (!player.isPause()) {
            L.log(N, "runMediaPlayUp(): ARCHIVE_MODE_UI : pauseFlag = false : -> return", "Video frag");
            return true;
        }

        L.log(N, "runMediaPlayUp(): ARCHIVE_MODE_UI : -> playVideoAfterPause()", "Video frag");
        playVideoAfterPause();

        return true;
    }

    private boolean runMediaPauseUp() {
        L.log(N, "runMediaPauseUp(): MEDIA_PAUSE : -> setVideoPause()", "Video frag");

        setVideoPause();

        return true;
    }

    /**
     * Chooses pause or play from the player's own pause state, and always consumes the key.
     */
    private boolean runMediaPlayPauseUp() {
        if (!player.isPause()) {
            L.log(N, "runMediaPlayPauseUp(): -> runMediaPauseUp()", "Video frag");
            runMediaPauseUp();
            return true;
        }

        L.log(N, "runMediaPlayPauseUp(): -> runMediaPlayUp()", "Video frag");
        runMediaPlayUp();

        return true;
    }

    /**
     * After a seek, while the player is still in scroll mode, playback restarts at the seek target
     * through playVideoLibrary. playArchiveManuallyFlag then keeps the pending key-release timer
     * from restarting it a second time. Otherwise it is a plain resume.
     */
    private void playVideoAfterPause() {
        if (player == null || player.getPlayer() == null) {
            L.log(N, "playVideoAfterPause(): player = null || player.getPlayer() = null : -> return", "Video frag", 4);
            return;
        }

        if (item == null) {
            L.log(N, "playVideoAfterPause(): item = null : -> return", "Video frag", 4);
            return;
        }

        if (scrolledFlag) {
            if (player.isArchiveScrollFlag()) {
                L.log(N, "playVideoAfterPause(): scrolledFlag = true : archiveScrollFlag = true : -> playLibraryVideo()", "Video frag");
                playArchiveManuallyFlag = true;
                hidePauseUI();

                player.setPauseFlag(false);
                player.playVideoLibrary(player.getVideoTime());
            } else {
                L.log(N, "playVideoAfterPause(): scrolledFlag = true -> setVideoPlay()", "Video frag");
                setVideoPlay();
            }
        } else {
            L.log(N, "playVideoAfterPause(): -> setVideoPlay()", "Video frag");
            setVideoPlay();
        }
    }

    /**
     * Switching to PAUSE_UI makes the back key resume playback, and videoPauseFlag turns on the
     * buffered-bar updates.
     */
    private void setVideoPause() {
        if (player == null) return;
        if (playIv == null) return;

        activeUI = PAUSE_UI;
        playIv.setVisibility(View.VISIBLE);
        pauseCl.setVisibility(View.VISIBLE);
        videoPauseFlag = true;

        player.setVideoPause();
    }

    private void setVideoPlay() {
        hidePauseUI();

        player.setVideoPlay();
    }

    /**
     * Returns to PLAY_UI, clears the seek and pause marks, and leaves the spinner visible only
     * while the player isn't ready.
     */
    public void hidePauseUI() {
        if (playIv == null) return;

        activeUI = PLAY_UI;
        scrolledFlag = false;
        videoPauseFlag = false;
        playIv.setVisibility(View.GONE);
        pauseCl.setVisibility(View.GONE);

        showProgress(!player.isReady());
    }

    /**
     * The first DOWN seeks 30 s back, sets scrollLeft and starts the hold timer, which seeks 600 s
     * more after each second. Release stops the hold and schedules the resume. E.g. holding for
     * about 3 s moves back 30 + 3 × 600 = 1830 s, clamped at 0.
     */
    private void scrollArchiveLeft(boolean isUp) {
        if (isUp) {
            L.log(N, "scrollArchiveLeft(): LEFT : isUp = true", "Video frag");

            scrolledFlag = true;

            stopTimerLeftScroll();
            startTimerScrollKeyPressed(false);
            return;
        }

        if (scrollLeft) {
            L.log(N, "scrollArchiveLeft(): LEFT : isUp = false : scrollUp = true -> return", "Video frag");
            return;
        }

        playIv.setVisibility(player.isPause() ? View.VISIBLE : View.GONE);
        pauseCl.setVisibility(View.VISIBLE);
        stopTimerScrollKeyPressed();
        scrollTime = 30 * 1000;
        scrollVideoTime(false);

        scrollLeft = true;

        startTimerLeftScroll();
    }

    /**
     * Works like scrollArchiveLeft, but release clears scrollRight here, because
     * stopTimerRightScroll does not clear it.
     */
    private void scrollArchiveRight(boolean isUp) {
        if (isUp) {
            scrollRight = false;
            scrolledFlag = true;

            stopTimerRightScroll();
            startTimerScrollKeyPressed(true);
            return;
        }

        if (scrollRight) return;

        playIv.setVisibility(player.isPause() ? View.VISIBLE : View.GONE);
        pauseCl.setVisibility(View.VISIBLE);

        stopTimerScrollKeyPressed();
        scrollTime = 30 * 1000;
        scrollVideoTime(true);

        scrollRight = true;
        startTimerRightScroll();
    }

    /**
     * Moves only the stored target time and shows it in the overlay; playback jumps there later
     * through playVideoLibrary. The scroll flag stops updateVideoTime from overwriting the target
     * meanwhile. Forward is clamped 1 s before the end, e.g. 3,590,000 + 30,000 with duration
     * 3,600,000 gives 3,599,000; backward is clamped at 0.
     */
    public void scrollVideoTime(boolean isRight) {
        String log = "* scrollTvProgramsTime(): ";

        log += isRight ? "RIGHT : " : "LEFT : ";

        if (player == null || player.getPlayer() == null) {
            L.log(N, log + "Error! : player = null : -> return", "PlayVideo", 4);
            return;
        }

        if (item == null) {
            L.log(N, log + "Error! : item == null : -> return", "PlayVideo", 4);
            return;
        }

        if (isEmpty(player.getUrlLibrary())) {
            L.log(N, log + "Error! : urlArchive = null : -> return", "PlayVideo", 4);
            return;
        }

        if (getDuration() <= 0) {
            L.log(N, log + "Error! : duration <= 0 : -> return", false, false, "Video Time", 4);
            return;
        }

        player.setArchiveScrollFlag(true);
        playArchiveManuallyFlag = false;

        if (isRight) {
            videoTime = videoTime + scrollTime;
            if (videoTime >= duration) videoTime = duration - 1000;
        } else {
            videoTime = videoTime - scrollTime;
            if (videoTime <= 0) videoTime = 0;
        }

        player.setVideoTime(videoTime, "LIB scrollVideoTime()");

        showPauseUIDo();
    }

    /**
     * Posts showPauseUI to the UI thread, so player callbacks and timer paths can call it.
     */
    public void showPauseUIDo() {
        if (getAct() == null) return;
        act.runOnUiThread(this::showPauseUI);
    }

    /**
     * Fills the overlay. A film shows its name; a serial shows "serialName | seasonTitle", plus "
     * | episodeTitle" when that is set. The time reads position / duration, and the bar shows
     * videoTime / duration. Each call also saves progress, which can end the film or start the
     * next episode.
     */
    public void showPauseUI() {
        if (player == null || player.getPlayer() == null || timeTv == null) {
            L.log(N, "~ showPauseUI(): Error! : player.getPlayer() = null : -> return", "Video frag", 4);
            return;
        }

        if (item == null) {
            L.log(N, "~ showPauseUI(): Error! : item = null : -> return", false, false, N, 4);
            return;
        }

        typeTv.setText(type);

        String title = isEmpty(seasonTitle) ? item.getName() : Utils.getString("%s | %s", serialName, seasonTitle);
        if (!isEmpty(episodeTitle)) title = Utils.getString("%s | %s", title, episodeTitle);

        titleTv.setText(title);

        String vtStr = videoTime <= 0 ? "00:00:00" : Utils.getTimeStrUI(videoTime);
        durationStr = (Utils.getString("%s / %s", vtStr, Utils.getTimeStrUI(duration)));

        timeTv.setText(durationStr);

        float progress = (float) videoTime / duration;

        L.log(N, "~ showPauseUI(): vt ( " + videoTime + " ) / duration = ( " + duration + " ) = progress = " + Utils.getProgressStr(progress), false, false, N, 1);

        timePb.setProgress(progress);

        saveRecent("PAUSE");

        showProgress(false);
    }

    /**
     * Waits 1 s, then seeks 600 s back every second until stopTimerLeftScroll; the null check
     * keeps repeat DOWN events from starting a second timer.
     */
    public synchronized void startTimerLeftScroll() {
        if (timerScrollLeft != null) return;

        timerScrollLeft = new Timer();
        timerScrollLeft.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        if (getAct() == null) return;
                        act.runOnUiThread(() -> {
                            scrollTime = 600 * 1000;
                            scrollVideoTime(false);
                        });
                    }
                },
                1000,
                1000);
    }

    /**
     * Clears scrollLeft even when no timer is running, so the next press can seek again.
     */
    public synchronized void stopTimerLeftScroll() {
        scrollLeft = false;

        if (timerScrollLeft == null) return;

        timerScrollLeft.cancel();
        timerScrollLeft = null;
    }

    public synchronized void startTimerRightScroll() {
        if (timerScrollRight != null) return;

        timerScrollRight = new Timer();
        timerScrollRight.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        if (getAct() == null) return;
                        act.runOnUiThread(() -> {
                            scrollTime = 600 * 1000;
                            scrollVideoTime(true);
                        });
                    }
                },
                1000,
                1000);
    }

    public synchronized void stopTimerRightScroll() {
        if (timerScrollRight == null) return;

        timerScrollRight.cancel();
        timerScrollRight = null;
    }

    /**
     * Fires 1.5 s after a seek key is released and cancels itself on its first run. It does
     * nothing if playVideoAfterPause already restarted playback or the player is paused, so a seek
     * made while paused waits for play or center. Otherwise it hides the overlay and plays from
     * the stored target time.
     */
    public synchronized void startTimerScrollKeyPressed(boolean isScrollRight) {
        if (timerScrollKeyPressed != null) return;

        timerScrollKeyPressed = new Timer();
        timerScrollKeyPressed.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        if (getAct() == null) return;
                        act.runOnUiThread(() -> {
                            stopTimerScrollKeyPressed();
                            if (playArchiveManuallyFlag) {
                                playArchiveManuallyFlag = false;
                                return;
                            }
                            if (player.isPause()) return;
                            if (player.getPlayer() == null) return;

                            hidePauseUI();

                            player.setPauseFlag(false);
                            player.playVideoLibrary(player.getVideoTime());
                        });
                    }
                },
                1500,
                1000);
    }

    public synchronized void stopTimerScrollKeyPressed() {
        if (timerScrollKeyPressed == null) return;

        timerScrollKeyPressed.cancel();
        timerScrollKeyPressed = null;
    }

    /**
     * Reads the activity again on each call, so act is null after detach and callers can stop
     * there.
     */
    public Activity getAct() {
        act = getActivity();

        return act;
    }
}
