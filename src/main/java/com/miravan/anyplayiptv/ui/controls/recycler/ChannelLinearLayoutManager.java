/*
 * Routes every smooth scroll request through a new ChannelLinearSmoothScroller, so the channel
 * list moves with that scroller's two-speed timing instead of the default one. The constructors
 * only pass their arguments on to LinearLayoutManager.
 */
package com.miravan.anyplayiptv.ui.controls.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ChannelLinearLayoutManager extends LinearLayoutManager {

    public ChannelLinearLayoutManager(Context context) {
        super(context);
    }

    public ChannelLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ChannelLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        // A new scroller for each call gives each scroll its own first-leg flag and its own
        // interpolator samples.
        smoothScroller = new ChannelLinearSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    ChannelLinearSmoothScroller smoothScroller;
}
