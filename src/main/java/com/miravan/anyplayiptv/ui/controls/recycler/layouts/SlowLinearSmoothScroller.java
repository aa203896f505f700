/*
 * Smooth scroller for linear layouts that keeps the library's default speed and deceleration
 * timing and adds only bookkeeping. The target position is mirrored into m_position, and onStart
 * resets two flags, runs the library's start hook and logs each scroll start. It carries the same
 * ChannelInterpolator design as the fast scroller, built on the same ease-in path curve.
 */
package com.miravan.anyplayiptv.ui.controls.recycler.layouts;

import android.content.Context;
import android.util.Log;
import android.view.animation.BaseInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class SlowLinearSmoothScroller extends LinearSmoothScroller {

    private static final float MILLISECONDS_PER_INCH = 10f;
    private static final float MILLISECONDS_PER_INCH_START = 8000f;
    private static final int TARGET_SEEK_SCROLL_DISTANCE_PX = 10000;
    private static final float TARGET_SEEK_EXTRA_SCROLL_RATIO = 1f;

    int m_dy;
    int m_duration;
    int m_position;

    PathInterpolator pathInterpolator = new PathInterpolator(.95f,.1f,.75f,.18f);

    LinearInterpolator linearInterpolator = new LinearInterpolator();

    ChannelInterpolator interpolator = new ChannelInterpolator();


    Boolean m_firstStart = false;
    Boolean m_initLinearSpeed = false;


    public SlowLinearSmoothScroller(Context context){
        super(context);
    }


    @Override
    public void setTargetPosition(int targetPosition) {
        super.setTargetPosition(targetPosition);
        m_position = targetPosition;

    }

    /**
     * Clears the per-run flags before the library's own start hook runs, then logs under the tag
     * SCROLL once per scroll.
     */
    @Override
    protected void onStart() {
        m_firstStart = true;
        m_initLinearSpeed = false;
        super.onStart();

        Log.i("SCROLL","onStart() ");
    }




    /**
     * Eases its input through the path curve in path mode and keeps the current and previous
     * outputs, scaled by duration, along with their inputs; outside path mode it returns the input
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
                // Example: duration 900 with an eased value of 0.2 stores 180, while the old value
                // moves into last_point2.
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
