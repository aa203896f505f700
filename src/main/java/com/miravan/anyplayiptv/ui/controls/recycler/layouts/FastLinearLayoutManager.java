/*
 * A LinearLayoutManager whose programmatic smooth scrolls are driven by FastLinearSmoothScroller
 * instead of the library's default scroller. The constructors pass their arguments straight to
 * LinearLayoutManager, so layout behaviour is unchanged and only the speed of
 * smoothScrollToPosition differs.
 */
package com.miravan.anyplayiptv.ui.controls.recycler.layouts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class FastLinearLayoutManager extends LinearLayoutManager {

    LinearSmoothScroller linearSmoothScroller;
    /**
     * Holds the scroller from the latest smoothScrollToPosition call and is replaced on each new
     * call.
     */
    FastLinearSmoothScroller smoothScroller;

    public FastLinearLayoutManager(Context context) {
        super(context);
    }

    public FastLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FastLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // A new scroller is built for every request; the state argument is not used.
        smoothScroller = new FastLinearSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
