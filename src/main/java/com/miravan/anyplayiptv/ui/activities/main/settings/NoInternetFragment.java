/*
 * Runs the offline screen as a small D-pad state machine: activeUI records whether the repeat
 * button or the back button is highlighted, and the arrow key handlers switch between those two
 * states. The action given at construction decides what center and back do. PLAY_VIDEO and HOME
 * send both keys to runPlayVideo or runHome, which branch on activeUI. Any other action, such as 0
 * from the no-argument constructor, lets center retry or go back and makes back go back. The retry
 * and back paths read the config_received, playlist_received and all_tv_programs_received
 * preferences to choose how many back(act) calls to make and which MainActivity step follows.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;
import com.miravan.anyplayiptv.ui.activities.main.playlist.VideoFragment;

public class NoInternetFragment extends BaseFragment {

    /**
     * Prefix for every log line written by this fragment.
     */
    public static final String N = "NoInternet: ";
    /**
     * Values for activeUI. They share numbers with the action values, but the two are never
     * compared with each other.
     */
    public static final int REPEAT_UI = 1, BACK_UI = 2;
    /**
     * Values for action. With 0, the value the no-argument constructor leaves, no case matches in
     * onCenterKeyUp or onBackKeyUp, and those methods use the default paths.
     */
    public static final int PLAY_VIDEO = 1, HOME = 2;

    MainActivity act;
    int activeUI, action;

    @BindView(R.id.repeatBtnCl_NoInternetFrag) ConstraintLayout repeatBtnCl;
    @BindView(R.id.backBtnCl_BackBtnView) ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView) ImageView backIv;
    @BindView(R.id.timeTv_HeaderView) TextView timeTv;

    public NoInternetFragment() {
    }

    public NoInternetFragment(int action) {
        super();
        this.action = action;
        // Kept in the arguments too, so a fragment the system recreates gets them back in onCreate.
        Bundle args = new Bundle();
        args.putInt("action", action);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments bundle, action keeps its current field value, which is 0 for the
        // no-argument constructor.
        if (getArguments() != null) {
            action = getArguments().getInt("action");
        }
        if (IConstants.SL_OI) {
            log(N, "onCreate()");
        }
        // Every handler below dereferences act. The cast throws ClassCastException if the host is
        // any other activity.
        act = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_internet, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (IConstants.SL_OI) {
            log(N, "onViewCreated()");
        }
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        act.updateDateTimeUI();
        // Each new view starts with repeat highlighted and back dimmed, so a recreated view
        // forgets the earlier focus.
        activeUI = REPEAT_UI;
        setActiveBtnCl(repeatBtnCl);
        setInactiveBackBtn(backBtnCl, backIv);
    }

    @Override
    public void onLeftKeyUp() {
        super.onLeftKeyUp();
        // Left only acts on REPEAT_UI and is a no-op on BACK_UI. Down does the same. Right and up
        // do the reverse move.
        switch (activeUI) {
            case REPEAT_UI:
                log(N, "onLeftKeyUp(): LEFT : activeUI = REPEAT_UI -> BACK_UI");
                activeUI = BACK_UI;
                setInactiveBtnCl(repeatBtnCl);
                setActiveBackBtn(backBtnCl, backIv);
                break;
        }
    }

    @Override
    public void onRightKeyUp() {
        super.onRightKeyUp();
        switch (activeUI) {
            case BACK_UI:
                log(N, "onLeftKeyUp(): RIGHT : activeUI = BACK_UI -> REPEAT_UI");
                activeUI = REPEAT_UI;
                setActiveBtnCl(repeatBtnCl);
                setInactiveBackBtn(backBtnCl, backIv);
                break;
        }
    }

    @Override
    public void onUpKeyUp() {
        super.onUpKeyUp();
        switch (activeUI) {
            case BACK_UI:
                log(N, "onLeftKeyUp(): UP : activeUI = BACK_UI -> REPEAT_UI");
                activeUI = REPEAT_UI;
                setActiveBtnCl(repeatBtnCl);
                setInactiveBackBtn(backBtnCl, backIv);
                break;
        }
    }

    @Override
    public void onDownKeyUp() {
        super.onDownKeyUp();
        switch (activeUI) {
            case REPEAT_UI:
                log(N, "onLeftKeyUp(): DOWN : activeUI = REPEAT_UI -> BACK_UI");
                activeUI = BACK_UI;
                setInactiveBtnCl(repeatBtnCl);
                setActiveBackBtn(backBtnCl, backIv);
                break;
        }
    }

    @Override
    public void onCenterKeyUp() {
        super.onCenterKeyUp();
        // A HOME or PLAY_VIDEO action takes priority, and the return skips the activeUI switch
        // below. Those routines read activeUI themselves.
        switch (action) {
            case HOME:
                log(N, "onCenterKeyUp(): CENTER : HOME : -> runHome()");
                runHome();
                return;
            case PLAY_VIDEO:
                log(N, "onCenterKeyUp(): CENTER : PLAY_VIDEO : -> runPlayVideo()");
                runPlayVideo();
                return;
        }
        switch (activeUI) {
            case BACK_UI:
                runBack();
                break;
            case REPEAT_UI:
                log(N, "onCenterKeyUp(): CENTER : REPEAT_UI : NONE -> runCenterKeyUp()");
                runCenterKeyUp("NONE");
                break;
        }
    }

    /**
     * Retries from the state the preferences describe, checking the flags in this order. If config
     * is received but the playlist is not, it opens VideoFragment. If the playlist is received but
     * TV programs are not, it refetches the programs. Any other combination, including config not
     * yet received, ends in act.start(). Example: config true, playlist true, programs false takes
     * the second branch. Each branch calls back(act) exactly once first. The from argument only
     * labels the log line.
     */
    private void runCenterKeyUp(String from) {
        if (Utils.getBooleanPref("config_received") && !Utils.getBooleanPref("playlist_received")) {
            log(N, "runCenterKeyUp(): CENTER : REPEAT_UI : " + from
                    + " : !PLAYLIST_RECEIVED : back() : -> VideoFragment()");
            back(act);
            act.changeFragment(new VideoFragment(), "VideoFragment");
        } else if (Utils.getBooleanPref("playlist_received") && !Utils.getBooleanPref("all_tv_programs_received")) {
            log(N, "runCenterKeyUp(): CENTER : REPEAT_UI : " + from
                    + " : !ALL_TV_PROGRAMS_RECEIVED : -> act.getAllChannelsTVProgramsLive()");
            back(act);
            act.getAllChannelsTVProgramsLive();
        } else {
            log(N, "runCenterKeyUp(): CENTER : REPEAT_UI : " + from
                    + " : -> act.start()");
            back(act);
            act.start();
        }
    }

    @Override
    public void onBackKeyUp() {
        super.onBackKeyUp();
        // Same action priority as the center key. With no action, back runs runBack whichever
        // button is highlighted.
        switch (action) {
            case HOME:
                log(N, "onCenterKeyUp(): CENTER : BACK_UI : HOME : -> runHome()");
                runHome();
                return;
            case PLAY_VIDEO:
                log(N, "onBackKeyUp(): BACK : BACK_UI : PLAY_VIDEO : -> runPlayVideo()");
                runPlayVideo();
                return;
        }
        log(N, "onCenterKeyUp(): BACK : BACK_UI : NONE : -> runBack()");
        runBack();
    }

    /**
     * The number of back(act) calls depends on the flags. Config received with no playlist makes
     * two calls and then openStartFragment. A playlist without programs makes two calls and
     * nothing else. Every other case makes one call, then openStartFragment.
     */
    private void runBack() {
        if (Utils.getBooleanPref("config_received") && !Utils.getBooleanPref("playlist_received")) {
            log(N, "runBack(): BACK_UI : !PLAYLIST_RECEIVED : back() : -> act.openStartFragment()");
            back(act);
            back(act);
            act.openStartFragment();
        } else if (Utils.getBooleanPref("playlist_received") && !Utils.getBooleanPref("all_tv_programs_received")) {
            log(N, "runBack(): BACK_UI : !ALL_TV_PROGRAMS_RECEIVED : -> back()");
            back(act);
            back(act);
        } else {
            log(N, "runBack(): BACK_UI -> act.openStartFragment()");
            back(act);
            act.openStartFragment();
        }
    }

    /**
     * Back goes through runBackPlayVideo with two back(act) calls. Repeat makes one back(act) call
     * and then restarts the player with the no-Internet message.
     */
    private void runPlayVideo() {
        switch (activeUI) {
            case BACK_UI:
                act.log(N + "runPlayVideo(): BACK_UI : -> runBackPlayVideo()", true, true, "Play Video");
                runBackPlayVideo();
                break;
            case REPEAT_UI:
                act.log(N + "runPlayVideo(): REPEAT_UI : -> act.playVideoPlayer()", true, true, "Play Video");
                back(act);
                act.playVideoPlayer("onPlayerError! : no Internet", true);
        }
    }

    private void runBackPlayVideo() {
        act.log(N + "runBackPlayVideo(): -> HomeFragment()", true, true, "Play Video");
        back(act);
        back(act);
    }

    private void runHome() {
        switch (activeUI) {
            case BACK_UI:
                act.log(N + "runHome(): BACK_UI : -> back()", true, true, "Play Video");
                back(act);
                break;
            case REPEAT_UI:
                // Repeat with still no connection only logs. The screen stays up and activeUI is
                // unchanged.
                if (act.internetNotAvailable()) {
                    act.log(N + "runHome(): REPEAT_UI : no Internet", true, true, "Play Video");
                } else {
                    act.log(N + "runHome(): REPEAT_UI : -> runCenterKeyUp()", true, true, "Play Video");
                    runCenterKeyUp("HOME");
                }
                break;
        }
    }

    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
    }

    @Override
    public void updateTimeUI(String formattedTime) {
        super.updateTimeUI(formattedTime);
        // timeTv is null before binding and after unbind clears it, so clock ticks outside the
        // view's lifetime are ignored.
        if (timeTv == null) {
            return;
        }
        timeTv.setText(formattedTime);
    }
}
