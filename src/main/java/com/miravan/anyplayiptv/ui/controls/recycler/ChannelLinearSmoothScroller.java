/*
 * Times a RecyclerView smooth scroll in two phases. The first leg is slow and eases in along a
 * path curve. Later legs are fast and linear, with their length scaled so they carry on at the
 * speed the eased leg ended with. onStart marks the first leg, calculateSpeedPerPixel reads that
 * flag, and updateActionForInterimTarget clears it after queuing the first leg. One inner
 * interpolator serves every leg: in path mode it records its last two samples, and later legs read
 * them to size their distance.
 */
package com.miravan.anyplayiptv.ui.controls.recycler;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.animation.BaseInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ChannelLinearSmoothScroller extends LinearSmoothScroller {
    /**
     * Per-inch rates become per-pixel rates by dividing by densityDpi, and the start rate is ten
     * times slower than the running rate.
     */
    private static final float MILLISECONDS_PER_INCH = 10f;
    private static final float MILLISECONDS_PER_INCH_START = 100f;
    /**
     * Each interim leg aims this many pixels along the unit scroll vector, before the eased leg's
     * scale is applied.
     */
    private static final int TARGET_SEEK_SCROLL_DISTANCE_PX = 10000;
    private static final float TARGET_SEEK_EXTRA_SCROLL_RATIO = 1f;


    PathInterpolator pathInterpolator = new PathInterpolator(0.95f, 0.1f, 0.75f, 0.18f);
    LinearInterpolator linearInterpolator = new LinearInterpolator();

    ChannelInterpolator interpolator = new ChannelInterpolator();

    DisplayMetrics displayMetrics;

    public ChannelLinearSmoothScroller(Context context) {
        super(context);
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public void setTargetPosition(int targetPosition) {
        super.setTargetPosition(targetPosition);
    }

    Boolean m_firstStart = false;

    @Override
    protected void onStart() {
        m_firstStart = true;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {

        PointF result = super.computeScrollVectorForPosition(targetPosition);
        return result;

    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // At densityDpi 320 the first leg takes 100/320 = 0.3125 ms per pixel and later legs take
        // 10/320 = 0.03125 ms per pixel.
        float result = m_firstStart ? MILLISECONDS_PER_INCH_START / displayMetrics.densityDpi : MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
        return result;
    }

    /**
     * The base class keeps the speed of its first call; here each leg takes the rate of
     * calculateSpeedPerPixel for that leg.
     */
    @Override
    protected int calculateTimeForScrolling(int dx) {
        return (int) Math.ceil(Math.abs(dx) * calculateSpeedPerPixel(displayMetrics));
    }

    @Override
    protected int calculateTimeForDeceleration(int dx) {
        // Deceleration takes the scrolling time divided by 0.3356, about three times longer; 313
        // ms gives ceil(932.65) = 933 ms.
        int c = (int) Math.ceil(calculateTimeForScrolling(dx) / 0.3356);
        return c;
    }


    @Override
    protected void updateActionForInterimTarget(Action action) {
        PointF scrollVector = computeScrollVectorForPosition(getTargetPosition());
        // A missing or zero vector gives no direction to scroll in, so the scroller jumps straight
        // to the target and ends.
        if (scrollVector == null || (scrollVector.x == 0 && scrollVector.y == 0)) {
            final int target = getTargetPosition();
            action.jumpTo(target);
            stop();
            return;
        }

        normalize(scrollVector);
        mTargetVector = scrollVector;

        mInterimTargetDx = (int) (TARGET_SEEK_SCROLL_DISTANCE_PX * scrollVector.x);
        mInterimTargetDy = (int) (TARGET_SEEK_SCROLL_DISTANCE_PX * scrollVector.y);

        // This is timed before m_firstStart is cleared, so the first leg uses the slow start rate:
        // at 320 dpi that is 3125 ms, and later legs take 313 ms.
        final int time = calculateTimeForScrolling(TARGET_SEEK_SCROLL_DISTANCE_PX);

        double scale = 1;
        if (m_firstStart) {
            // First step eases in along the path curve.
            m_firstStart = false;
            interpolator.pathMode = true;
            // duration holds the leg's pixel distance here, because the interpolator multiplies it
            // by the curve fraction to record positions; it is negative when scrolling up.
            interpolator.duration = (int) (mInterimTargetDy * TARGET_SEEK_EXTRA_SCROLL_RATIO);
        } else {
            // Later steps continue linearly at the speed reached by the last eased step.
            interpolator.pathMode = false;
            // Only path mode updates these samples, so every linear leg reads the same two samples
            // from the end of the eased leg.
            float dys = interpolator.last_point - interpolator.last_point2;
            float dts = interpolator.last_time - interpolator.last_time2;
            // scale is the eased leg's final slope, in pixels per unit of fraction, divided by
            // this leg's distance. For example, samples 9800 and 9900 at 0.98 and 0.99 give 100 /
            // 0.01 / 10000 = 1, a full 10000 px leg. When scrolling up, the signs cancel.
            scale = dys / dts / (TARGET_SEEK_EXTRA_SCROLL_RATIO * mInterimTargetDy * dts / dts);
            interpolator.duration = (int) (mInterimTargetDy * TARGET_SEEK_EXTRA_SCROLL_RATIO * scale);
        }

        // Distances are scaled but the time is not, so a larger scale covers more pixels in the
        // same time.
        action.update((int) (mInterimTargetDx * TARGET_SEEK_EXTRA_SCROLL_RATIO * scale), (int) (mInterimTargetDy * TARGET_SEEK_EXTRA_SCROLL_RATIO * scale), (int) (time * TARGET_SEEK_EXTRA_SCROLL_RATIO), interpolator);

    }

    /**
     * Serves as the interpolator of every leg's Action and delegates to the outer class's path and
     * linear interpolators.
     */
    public class ChannelInterpolator extends BaseInterpolator {
        Boolean pathMode = true;
        int duration = 0;
        float last_point = 0;
        float last_point2 = 0;
        float last_time = 0;
        float last_time2 = 0;


        public float getInterpolation(float time) {
            if (pathMode) {
                // Remember the last two samples so the next step can match the current speed.
                float p = pathInterpolator.getInterpolation(time);
                last_point2 = last_point;
                last_point = duration * p;
                last_time2 = last_time;
                last_time = time;
                return p;
            } else {
                float p = linearInterpolator.getInterpolation(time);
                return p;
            }

        }

    }
}
