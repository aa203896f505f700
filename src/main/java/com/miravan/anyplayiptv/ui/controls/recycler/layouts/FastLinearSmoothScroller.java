/*
 * Smooth scroller for linear layouts that covers distance far faster than the library default by
 * reporting a very small time per pixel, while giving the final approach to the target a fixed 900
 * ms. setTargetPosition mirrors the target into m_position beside the library's own copy, and
 * onStart resets two flags at the start of each run. The inner ChannelInterpolator wraps an
 * ease-in path curve and records its latest outputs and inputs.
 */
package com.miravan.anyplayiptv.ui.controls.recycler.layouts;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.animation.BaseInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class FastLinearSmoothScroller extends LinearSmoothScroller {

    private static final float MILLISECONDS_PER_INCH = 10f;
    private static final int TARGET_SEEK_SCROLL_DISTANCE_PX = 10000;
    private static final float TARGET_SEEK_EXTRA_SCROLL_RATIO = 1f;

    int m_dy;
    int m_duration;
    int m_position;

    /**
     * Cubic curve with control points (.95, .1) and (.75, .18): progress stays low for most of the
     * time and rises sharply near the end.
     */
    PathInterpolator pathInterpolator = new PathInterpolator(.95f,.1f,.75f,.18f);

    LinearInterpolator linearInterpolator = new LinearInterpolator();

    ChannelInterpolator interpolator = new ChannelInterpolator();


    Boolean m_firstStart = false;
    Boolean m_initLinearSpeed = false;


    public FastLinearSmoothScroller(Context context){
        super(context);
    }




    @Override
    public void setTargetPosition(int targetPosition) {
        super.setTargetPosition(targetPosition);
        m_position = targetPosition;

    }

    /**
     * Runs as each scroll begins and puts both flags back to their starting values, so a reused
     * scroller does not carry state from an earlier run.
     */
    @Override
    protected void onStart() {
        m_firstStart = true;
        m_initLinearSpeed = false;

    }

    /**
     * Delegates to the library, which asks the layout manager for the direction toward the target;
     * the sign of each component gives the scroll direction.
     */
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return super.computeScrollVectorForPosition(targetPosition);

    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel, scaled by screen density: at 320 dpi, 10 / 320 = 0.03125 ms per
        // pixel, so 100 px takes about 3 ms.
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
    }


    /**
     * Ignores dx: the library uses this time for the final scroll once the target view is laid
     * out, so that last step always takes 900 ms however short it is.
     */
    @Override
    protected int calculateTimeForDeceleration(int dx) {
        return 900;
    }


    /**
     * In path mode returns the eased value and shifts the previous output and input into the "2"
     * fields, so the two most recent steps can be compared; otherwise it returns its input
     * unchanged.
     */
    public class ChannelInterpolator extends BaseInterpolator {

        Boolean pathMode = true;

        int duration = 0;

        float last_point = 0;
        float last_point2 = 0;

        float last_time = 0;
        float last_time2 = 0;

        @Override
        public float getInterpolation(float v) {
            if(pathMode)
            {
                float res = pathInterpolator.getInterpolation(v);

                last_point2 = last_point;
                // Output scaled by duration; with duration 900 and an eased value of 0.5 this
                // stores 450, and with duration still 0 it stays 0.
                last_point = duration * res;

                last_time2 = last_time;
                last_time = v;


                return res;
            }
            else
            {
                return linearInterpolator.getInterpolation(v);
            }
        }
    }


}
