/*
 * Shows a details panel for the channel playing in MainActivity: channel number and title, current
 * programme, a large logo, start and stop times, an elapsed-time ring, the next programme and the
 * clock. onViewCreated resets the pause flag preference, sets up the ring, works out archiveExist
 * from the channel, then calls showTVProgramUI. That method reads the player position and the
 * activity's passed-time fields and writes the elapsed total back into act.tvProgramTimePassed. It
 * also calls showNextProgramInfo, which reads the stored schedule and, on a live call with no next
 * item, asks the activity to fetch one. Back, hideFragment and, when an archive exists, the center
 * key close the panel through back(act).
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.TVProgramItem;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;
import com.miravan.anyplayiptv.ui.controls.NVProgressBarShort;

import java.util.List;

public class VideoTVProgramFragment extends BaseFragment {
    /**
     * Prefix put in front of every log message from this class.
     */
    public static final String N = "VideoTVProgram: ";
    /**
     * The only value ever assigned to activeUI in this class.
     */
    public static final int SCROLL_UI = 1;

    @BindView(R.id.channelTv_VideoTVProgramFrag) TextView channelNameTv;
    @BindView(R.id.timeTv_VideoTVProgramFrag) TextView timeTv;
    @BindView(R.id.dateTv_VideoTVProgramFrag) TextView dateTv;
    @BindView(R.id.imageIv_VideoTVProgramFrag) ImageView imageIv;
    @BindView(R.id.tvProgramTv_VideoTVProgramFrag) TextView tvProgramTv;
    @BindView(R.id.startTimeTv_VideoTVProgramFrag) TextView startTimeTv;
    @BindView(R.id.timePb_VideoTVProgramFrag) NVProgressBarShort timePb;
    @BindView(R.id.endTimeTv_VideoTVProgramFrag) TextView endTimeTv;
    @BindView(R.id.timeNextTv_VideoTVProgramFrag) TextView timeNextTv;
    @BindView(R.id.tvProgramNextTv_VideoTVProgramFrag) TextView tvProgramNextTv;

    /**
     * Reset to empty in onViewCreated and not read anywhere else in this class.
     */
    String log;

    int activeUI;
    MainActivity act;
    /**
     * Set when the current channel has a non-zero tvgRec; only the center key reads it.
     */
    boolean archiveExist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Caches the host activity; every other method reaches the player, the channel and logging
        // through act.
        act = (MainActivity) getActivity();
        if (act == null) return;

        if (IConstants.SL_VPR) act.log(N + "onCreate()", true, true, "Play Video");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_tv_program, container, false);
        // The Unbinder is kept in the inherited unbinder field; when its unbind() runs, every
        // field bound here is set back to null.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (IConstants.SL_VPR) act.log(N + "onViewCreated()", true, true, "Play Video");

        // Clears the flag that lets the window extend beyond the screen bounds, so the panel is
        // laid out inside them.
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        act.updateDateTimeUI();

        // Reset to false here; only the center key sets it to true, just before it pauses
        // playback.
        Utils.putBooleanPref("video_pause_frag_flag", false);

        log = "";
        activeUI = SCROLL_UI;

        // Inner and outer radius of the ring, given as fractions of the view size.
        timePb.setMinRadius(0.01F);
        timePb.setMaxRadius(0.99F);

        // False when no channel is selected, so the center key then only closes nothing and
        // returns.
        archiveExist = act.currentChannel != null && act.currentChannel.getTvgRec() != 0;

        showTVProgramUI();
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
    }

    @Override
    public void onDownKeyUp() {
        super.onDownKeyUp();
    }

    @Override
    public void onCenterKeyUp() {
        super.onCenterKeyUp();
        // Without an archive the key does nothing beyond the base handling, and the panel stays
        // open.
        if (!archiveExist) {
            if (IConstants.SL_VI) act.log(N + "onCenterKeyUp(): CENTER : archiveExist = false : -> ", true, true, "Play Video");
            return;
        }

        if (IConstants.SL_VI) act.log(N + "onCenterKeyUp(): CENTER : archiveExist = false : -> act.setVideoPause()", true, true, "Play Video");

        // The flag is written before pausing and closing, so it is already set by the time the
        // panel is gone.
        Utils.putBooleanPref("video_pause_frag_flag", true);
        act.setVideoPause();

        back(act);
    }

    @Override
    public void onBackKeyUp() {
        super.onBackKeyUp();

        if (IConstants.SL_VPR) act.log(N + "onBackKeyUp(): BACK : -> back()", true, true, "Play Video");
        back(act);
    }

    @Override
    public void onLeftKeyDown() {
        super.onLeftKeyDown();
    }

    @Override
    public void onRightKeyDown() {
        super.onRightKeyDown();
    }

    @Override
    public void hideFragment() {
        super.hideFragment();

        if (IConstants.SL_VPR) act.log(N + "hideFragment(): -> back()", true, true, "Play Video");

        back(act);
    }

    public void showTVProgramUI() {
        // Both the player and the channel are needed; otherwise the views keep their inflated
        // content.
        if (act.player == null || act.currentChannel == null) return;
        TVProgramItem tvProgram = act.currentChannel.getTvProgram();
        if (tvProgram == null) {
            if (IConstants.SL_VPR) act.log(N + "~ showTVProgramUI(): Error! : tvProgram = null : -> return", true, true, "Play Video");
            return;
        }

        // For example, number "12" and title "News" give "12. News".
        String channelName = Utils.getString("%s. %s", act.currentChannel.getNumUIStr(), act.currentChannel.getTitle());
        channelNameTv.setText(channelName);

        tvProgramTv.setText(tvProgram.getTitle());
        tvProgramTv.setTextColor(getColor(R.color.white));

        // Request the large variant of the channel image
        String logoUrl = act.currentChannel.getIconUrl().replace("220x132", "1230x660");
        // An empty URL shows the stub image, and so does a URL that is empty after the size swap
        // above.
        if (isEmpty(logoUrl)) {
            imageIv.setImageResource(R.drawable.ic_channel_stub);
        } else {
            // The stub stays visible while Picasso loads the image, and remains if loading fails.
            act.picasso.load(logoUrl).placeholder(R.drawable.ic_channel_stub).into(imageIv);
        }

        long start = tvProgram.getStart();
        long stop = tvProgram.getStop();

        startTimeTv.setText(Utils.getTimeStr(start));
        endTimeTv.setText(Utils.getTimeStr(stop));

        // Passes the real, non-zero times, so showNextProgramInfo treats this call as not live and
        // never triggers a fetch from here.
        showNextProgramInfo(start, stop);

        long duration = stop - start;

        long timeCurrent = System.currentTimeMillis();

        boolean isLive = timeCurrent >= start && timeCurrent < stop;
        // Used only in the log: "ARCHIVE" when the activity holds an archive URL, else "LIVE".
        String url = isEmpty(act.urlArchive) ? "LIVE" : "ARCHIVE";

        if (IConstants.SL_VPR) act.log(N + "~ showTVProgramUI(): isLive = " + isLive + " : " + Utils.getShortTvProgramTitle(tvProgram) +
                " : url = " + url, true, true, "Play Video");

        if (IConstants.SL_VPR) act.log(N + "~ showTVProgramUI(): stop ( " + stop + " ) - start ( " + start + " ) = duration ( " + duration + " )", true, true, "Play Video");
        if (IConstants.SL_VPR) act.log(N + "~ showTVProgramUI(): passed start = " + act.tvProgramTimePassedStart +
                " : old passed = " + act.tvProgramTimePassed, true, true, "Play Video");

        long playerPosition = act.player.getCurrentPosition();
        // Offset at which playback began within the programme, plus the player position; for
        // example 600000 + 300000 = 900000 ms, which is stored back on the activity.
        act.tvProgramTimePassed = act.tvProgramTimePassedStart + playerPosition;

        if (IConstants.SL_VPR) act.log(N + "~ showTVProgramUI(): passed start ( " + act.tvProgramTimePassedStart + " ) + player position ( " + playerPosition + " ) = passed = " + act.tvProgramTimePassed, true, true, "Play Video");
        // Fraction of the programme elapsed; for example 900000 / 3600000 gives 0.25.
        float timeProgress = (float)act.tvProgramTimePassed / (float)duration;

        if (IConstants.SL_VPR) act.log(N + "~ showTVProgramUI(): setProgress = passed ( " + act.tvProgramTimePassed + " ) / duration = ( " + duration + " ) = progress = " +
                timeProgress, true, true, "Play Video");

        timePb.setProgress(timeProgress);
    }

    public void showNextProgramInfo(long start, long stop) {
        // A zero start or stop marks the call as live, and the current programme's own times
        // replace them.
        boolean isLive = false;
        if (start == 0 || stop == 0) {
            isLive = true;

            if (act.currentChannel == null) return;
            TVProgramItem tvProgram = act.currentChannel.getTvProgram();
            if (tvProgram == null) return;

            start = tvProgram.getStart();
            stop = tvProgram.getStop();
        }

        // Schedule for this channel read from the local database by channel id and title.
        List<TVProgramItem> tvPrograms = Project.getProject().getDBManager().getTVPrograms(act.currentChannel.getId(), act.currentChannel.getTitle());

        // With no stored schedule the next-programme views keep whatever they showed before.
        if (tvPrograms.size() == 0) {
            if (IConstants.SL_VPR) act.log(N + "> " + "showNextProgramInfo(): Error! : " + act.currentChannel.getId() +
                    " : " + act.currentChannel.getTitle() + " : " + "tvPrograms.size() = ZERO : -> getTVProgramOnline()", true, true, "Play Video");
            return;
        }

        // The index of the entry that follows the given start and stop, or -1 if none is found.
        int nextProgramPos = act.getNextTVProgramPos(tvPrograms, start, stop);
        if (nextProgramPos == -1) {
            // A non-live call with no next entry leaves the views unchanged.
            if (!isLive) return;

            // One second past the current stop, so the lookup lands in the following slot; for
            // example, a stop at 20:00:00 gives 20:00:01.
            long time = stop + 1000L;
            if (IConstants.SL_VPR) act.log(N + "> " + "showNextProgramInfo(): " + act.currentChannel.getId() +
                    " : " + act.currentChannel.getTitle() + " : " + time  + " : -> getTVProgramOnline()", true, true, "Play Video");

            act.getTVProgramLive(act.currentChannel.getId(), act.currentChannel.getTitle(), act.currentChannel.getTvProgram(), time, true, false);
            return;
        }
        TVProgramItem tvProgramNext = tvPrograms.get(nextProgramPos);
        tvProgramNextTv.setText(tvProgramNext.getTitle());

        // Both times are formatted by Utils.getTimeStr and joined as "<start> - <stop>".
        String time = Utils.getString("%s - %s", Utils.getTimeStr(tvProgramNext.getStart()), Utils.getTimeStr(tvProgramNext.getStop()));
        timeNextTv.setText(time);
    }

    public void setTimePbUI(float progress) {
        // timePb is null after unbind, so calls that arrive once the view is gone do nothing.
        if (timePb == null) return;
        timePb.setProgress(progress);
    }

    public void updateTVProgramUITimeInfo() {
        // showTVProgramUI changes views, so it is posted to the UI thread for callers running on
        // other threads.
        act.runOnUiThread(this::showTVProgramUI);
    }

    @Override
    public void updateTimeUI(String newDate, String newTime) {
        super.updateTimeUI(newDate, newTime);

        // These fields become null after unbind, so the clock update skips a panel whose view has
        // been destroyed.
        if (dateTv == null || timeTv == null) return;
        dateTv.setText(newDate);
        timeTv.setText(newTime);
    }
}
