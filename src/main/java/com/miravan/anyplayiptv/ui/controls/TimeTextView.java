package com.miravan.anyplayiptv.ui.controls;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.miravan.anyplayiptv.main.Utils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A clock: shows the current time ("HH:mm") and refreshes it on the activity's UI thread while its
 * timer runs. Utils.setClock sizes and colours it.
 */
public class TimeTextView extends TextView {

    private Activity act;
    private Timer timer;

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts showing the current time, updated on act's UI thread until stopTimer().
     */
    public void setAct(Activity act) {
        this.act = act;
        startTimer();
    }

    /**
     * Shows the text at once and then refreshes it every period; a running timer is replaced.
     * Without an activity there is no UI thread to update on, so nothing starts.
     */
    public void startTimer() {
        stopTimer();
        final Activity activity = act;
        if (activity == null)
            return;
        activity.runOnUiThread(this::updateText);
        // A daemon timer: a clock nobody stopped does not keep the process alive.
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(TimeTextView.this::updateText);
            }
        }, getPeriodMs(), getPeriodMs());
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    protected long getPeriodMs() {
        return 1000;
    }

    protected String getCurrentText(Date now) {
        return Utils.getStringFromDateTime(now, "HH:mm");
    }

    private void updateText() {
        String text = getCurrentText(new Date());
        // setText relayouts the view, so it is called only when the text changes.
        if (!text.contentEquals(getText()))
            setText(text);
    }
}
