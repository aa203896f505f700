package com.miravan.anyplayiptv.ui.controls;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * Home's scroll view: scrolls by a row's height with an animation and tells while it runs, so the
 * screen can hold its keys until the scroll ends.
 */
public class ANestedScrollView extends NestedScrollView {

    private static final int SCROLL_DURATION_MS = 250;

    private ValueAnimator animator;

    public ANestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scrolls by dy (negative: up) from the current position; scrollTo keeps it in range.
     */
    public void smoothScroll(int dy) {
        stopAnimation();
        int from = getScrollY();
        animator = ValueAnimator.ofInt(from, from + dy);
        animator.setDuration(SCROLL_DURATION_MS);
        animator.addUpdateListener(animation -> scrollTo(getScrollX(), (Integer) animation.getAnimatedValue()));
        animator.start();
    }

    public boolean isAnimation() {
        return animator != null && animator.isRunning();
    }

    /**
     * Scrolls to y with the same animation.
     */
    public void smoothScrollTo(int y) {
        smoothScroll(y - getScrollY());
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
