/*
 * Replaces the scroller used by RecyclerView.smoothScrollToPosition; everything else comes from
 * LinearLayoutManager.
 */
package com.miravan.anyplayiptv.ui.controls.recycler.layouts;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout manager whose smooth scrolls run with SlowLinearSmoothScroller timing.
 */
public class SlowLinearLayoutManager extends LinearLayoutManager {

    public SlowLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // A new scroller is built for each call. startSmoothScroll stops any smooth scroll still
        // running before it starts this one.
        SlowLinearSmoothScroller smoothScroller = new SlowLinearSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
