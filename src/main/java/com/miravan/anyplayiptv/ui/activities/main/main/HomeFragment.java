/*
 * Drives the home screen through remote-control keys: arrow, center and back callbacks from
 * BaseFragment move a selection between the settings button and the playlist tile, tracked in
 * activeUI, and swap the highlight drawables to match. Center on settings opens user settings; on
 * the playlist tile a short press shows the progress bar and then runs playlistClick, while
 * holding the key opens the playlist update screen. playlistClick sends the user to a no-internet
 * screen, the video list or the activity's start flow, depending on connectivity and a stored
 * config flag. Selection and timers are reset each time the view is created, and two quick back
 * presses finish the host activity.
 */
package com.miravan.anyplayiptv.ui.activities.main.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;
import com.miravan.anyplayiptv.ui.activities.main.playlist.VideoFragment;
import com.miravan.anyplayiptv.ui.activities.main.settings.NoInternetFragment;
import com.miravan.anyplayiptv.ui.activities.main.settings.PlaylistUpdatingFragment;
import com.miravan.anyplayiptv.ui.activities.main.settings.UserSettingsFragment;

public class HomeFragment extends BaseFragment {

    /**
     * Values for activeUI; onViewCreated sets PLAYLIST_UI, and the key handlers here only assign
     * SETTINGS_UI and PLAYLIST_UI.
     */
    public final static int SETTINGS_UI = 1, PLAYLIST_UI = 2, LIBRARY_UI = 3, KARAOKE_UI = 4, FAVORITES_UI = 5, RECENT_UI = 6, LIBRARY_NEWS_UI = 7, LOGOUT_UI = 8;
    public static final String N = "Home: ";
    MainActivity act;
    int activeUI;
    /**
     * Time of the previous back press in ms, 0 meaning none yet; onBackKeyUp reads it to detect a
     * double press.
     */
    long lastBackKeyPressedTime;
    /**
     * Time the center key first went down on the playlist tile, 0 when no press is being timed;
     * onCenterKeyUp compares the elapsed time against 600 ms.
     */
    long centerKeyDownTime;

    @BindView(R.id.settingsBtnCl_HomeFrag) ConstraintLayout settingsBtnCl;
    @BindView(R.id.playlistsCl_HomeFrag) ConstraintLayout playlistsCl;
    @BindView(R.id.liveV_HomeFrag)View liveV;
    @BindView(R.id.channelsQtyTv_HomeFrag) TextView channelsQtyTv;
    @BindView(R.id.libraryCl_HomeFrag) ConstraintLayout libraryCl;
    @BindView(R.id.karaokeCl_HomeFrag) ConstraintLayout karaokeCl;
    @BindView(R.id.favoritesCl_HomeFrag) ConstraintLayout favoritesCl;
    @BindView(R.id.favoritesRv_HomeFrag) RecyclerView favoritesRv;
    @BindView(R.id.recentCl_HomeFrag) ConstraintLayout recentCl;
    @BindView(R.id.recentRv_HomeFrag) RecyclerView recentRv;
    @BindView(R.id.libraryNewCl_HomeFrag) ConstraintLayout libraryNewCl;
    @BindView(R.id.libraryNewRv_HomeFrag) RecyclerView libraryNewRv;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        act = (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // The binder is kept in the inherited unbinder field so the bound views can be released
        // later.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (IConstants.SL_OI) log(N, "onViewCreated()");
        // Clears FLAG_LAYOUT_NO_LIMITS so this screen is laid out within the normal window bounds.
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Timers and selection are reset on every view creation, so a press that began on an
        // earlier screen is not timed here.
        centerKeyDownTime = 0;
        activeUI = PLAYLIST_UI;
        act.videoPlayListMode = false;
        lastBackKeyPressedTime = 0;
        // Settings starts unhighlighted; the favorites, recent and new-library sections and the
        // spinner are hidden, and the library and karaoke tiles are disabled.
        settingsBtnCl.setBackground(null);
        favoritesCl.setVisibility(View.GONE);
        recentCl.setVisibility(View.GONE);
        libraryNewCl.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        libraryCl.setEnabled(false);
        karaokeCl.setEnabled(false);
        showChannelsQty();
    }

    public void showChannelsQty() {
        int qty = Project.getProject().getDBManager().getChannelsQty();
        // A count of 0 shows an empty label instead of a number; any other count is formatted by
        // Utils.getValidChannelsQtyStr.
        String available = (qty == 0) ? "" : Utils.getValidChannelsQtyStr(qty);
        channelsQtyTv.setText(available);
    }

    @Override
    public void onLeftKeyUp() {
        super.onLeftKeyUp();
    }

    @Override
    public void onRightKeyUp() {
        super.onRightKeyUp();
    }

    @Override
    public void onUpKeyUp() {
        super.onUpKeyUp();
        if (activeUI == PLAYLIST_UI || activeUI == LIBRARY_UI || activeUI == KARAOKE_UI) {
            log(N, "onUpKeyUp(): UP : ? -> SETTINGS_UI");
            activeUI = SETTINGS_UI;
            // activeUI has already moved to settings; the view fields are null once the bindings
            // are cleared, and returning here keeps the drawable calls below from hitting a
            // NullPointerException.
            if (playlistsCl == null) return;
            playlistsCl.setBackground(null);
            libraryCl.setBackground(null);
            karaokeCl.setBackground(null);
            settingsBtnCl.setBackground(Utils.getDrawable(R.drawable.bg_home_settings_active));
        }
    }

    @Override
    public void onDownKeyUp() {
        super.onDownKeyUp();
        // Down only acts from settings, returning the highlight to the playlist tile; from the
        // playlist tile it does nothing.
        if (activeUI == SETTINGS_UI) {
            log(N, "onDownKeyUp(): DOWN : SETTINGS_UI -> PLAYLIST_UI");
            activeUI = PLAYLIST_UI;
            settingsBtnCl.setBackground(null);
            playlistsCl.setBackground(Utils.getDrawable(R.drawable.bg_home_menu_active));
        }
    }

    @Override
    public void onCenterKeyUp() {
        super.onCenterKeyUp();
        if (activeUI == SETTINGS_UI) {
            log(N, "onCenterKeyUp(): CENTER : SETTINGS_UI : -> UserSettingsFragment()");
            act.changeFragment(new UserSettingsFragment(), "UserSettingsFragment");
        } else if (activeUI == PLAYLIST_UI) {
            // A long press on the playlist button opens the playlist update screen
            if (centerKeyDownTime != 0 && System.currentTimeMillis() - centerKeyDownTime > 600) {
                // Example: key down at t=10000 and up at t=10700 gives 700 > 600, a long press; up
                // at t=10400 gives 400, a short press. A zero start time always counts as short.
                if (IConstants.SL_VI) log(N, "onCenterKeyUp(): CENTER : PLAYLIST_UI : -> PlaylistUpdatingFragment()");
                centerKeyDownTime = 0;
                act.changeFragment(new PlaylistUpdatingFragment(), "PlaylistUpdatingFragment");
            } else {
                if (IConstants.SL_VI) log(N, "onCenterKeyUp(): CENTER : PLAYLIST_UI : -> playlistClick()");
                // Resetting to 0 lets the next onCenterKeyDown start timing a new press.
                centerKeyDownTime = 0;
                progressBar.setVisibility(View.VISIBLE);
                // Running playlistClick 10 ms later, rather than inline, gives the progress bar a
                // chance to be drawn before the click work runs.
                new Handler().postDelayed(()-> act.runOnUiThread(this::playlistClick), 10);
            }
        } else if (activeUI == LIBRARY_UI) {
            log(N, "onCenterKeyUp(): CENTER : LIBRARY_UI : -> back()");
        } else if (activeUI == KARAOKE_UI) {
            log(N, "onCenterKeyUp(): CENTER : KARAOKE_UI : -> back()");
        }
    }

    @Override
    public void onCenterKeyDown() {
        super.onCenterKeyDown();
        if (activeUI == PLAYLIST_UI) {
            if (IConstants.SL_VI) log(N, "onCenterKeyDown(): CENTER : PLAYLIST_UI");
            // Holding a key can deliver repeated down events; this keeps the time of the first
            // one, so the hold is measured from its start.
            if (centerKeyDownTime != 0) return;
            centerKeyDownTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onBackKeyUp() {
        super.onBackKeyUp();
        // Two back presses within a second close the activity
        if (lastBackKeyPressedTime != 0 && System.currentTimeMillis() - lastBackKeyPressedTime < 1000) {
            // Example: a press at t=5000 stores 5000; a second at t=5600 is 600 ms later and
            // finishes; one at t=6200 would instead become the new reference time.
            if (IConstants.SL_CL) log(N, "onBackKeyUp(): BACK -> finish");
            act.finish();
        } else {
            lastBackKeyPressedTime = System.currentTimeMillis();
            log(N, "onBackKeyUp(): BACK : lastBackKeyPressedTime = " + lastBackKeyPressedTime);
        }
    }

    @Override
    public void doAfterPrevFragment() {
        super.doAfterPrevFragment();
        log(N, "doAfterPrevFragment()");
    }

    // ----------------------------------------------------------------------------------- MY_FUNCTIONS

    private void playlistClick() {
        // Both outcomes hide the spinner shown in onCenterKeyUp; without internet the no-internet
        // screen is given PLAYLIST_UI as its argument.
        if (act.internetNotAvailable()) {
            log(N, "playlistClick(): PLAYLIST_UI : NO INTERNET : -> NoInternetFragment()");
            progressBar.setVisibility(View.GONE);
            act.changeFragment(new NoInternetFragment(PLAYLIST_UI), "NoInternetFragment");
        } else {
            progressBar.setVisibility(View.GONE);
            // The stored "config_received" flag picks the route: when set the video list opens,
            // otherwise control passes to act.start(); back(act) is called first in either case.
            if (Utils.getBooleanPref("config_received")) {
                log(N, "playlistClick(): PLAYLIST_UI : back() : -> VideoFragment()");
                back(act);
                act.changeFragment(new VideoFragment(), "VideoFragment");
            } else {
                log(N, "playlistClick(): PLAYLIST_UI : !CONFIG_RECEIVED : back() : -> act.start()");
                back(act);
                act.start();
            }
        }
    }
}
