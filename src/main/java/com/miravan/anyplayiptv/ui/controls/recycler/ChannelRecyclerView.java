/*
 * Makes the channel list a hold-to-scroll control. Holding the D-pad down or up starts a smooth
 * scroll toward the end or the start, and releasing a key asks for a short scroll to the item
 * after the first visible one. dispatchKeyEvent drives startMoving and stopMoving, which share the
 * isMoving flag, and a ChannelLinearLayoutManager must be attached for the casts.
 */
package com.miravan.anyplayiptv.ui.controls.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ChannelRecyclerView extends RecyclerView {
    public ChannelRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ChannelRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Logs the one-based index of the first visible item after each scroll step.
                Log.i("scroll", String.format("firstVisiblePosition - %d", 1 + ((ChannelLinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition()));
            }
        });
    }

    public ChannelRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Releasing any key stops the scroll.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                startMoving(true);
            else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
                startMoving(false);
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            stopMoving();
        }
        // Every key event is consumed and none reaches the superclass, so keys other than the
        // D-pad arrows do nothing here.
        return true;
    }

    boolean isMoving = false;

    public int currentRow() {
        int childIndex = ((ChannelLinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        // Rows are one-based: first visible position 0 is row 1.
        return childIndex + 1;
    }

    public void startMoving(Boolean down) {
        // A held key repeats ACTION_DOWN, and this guard keeps the repeats from restarting the
        // scroll.
        if (!isMoving) {
            isMoving = true;
            if (down)
                smoothScrollToPosition(((LinearLayoutManager) getLayoutManager()).getItemCount());
            else
                smoothScrollToPosition(0);
        }
    }

    public void stopMoving() {

        if (isMoving) {
            ChannelLinearLayoutManager mlm = (ChannelLinearLayoutManager) getLayoutManager();
            int childIndex = mlm.findFirstVisibleItemPosition();
            int target = childIndex + 1;
            // Requesting a new target replaces the running scroll, so the list settles one item
            // past the first visible; with position 4 first visible it goes to 5.
            smoothScrollToPosition(target);
        }
        isMoving = false;
    }
}
