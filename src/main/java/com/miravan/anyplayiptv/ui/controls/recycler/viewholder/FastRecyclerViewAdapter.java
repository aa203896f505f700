/*
 * Base adapter that remembers the RecyclerView it is attached to and, on every bind, signals that
 * view, cast to FastRecyclerView, through responseDone. Subclasses supply the view holders and
 * item count, since the defaults create none and report zero items.
 */
package com.miravan.anyplayiptv.ui.controls.recycler.viewholder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;

public class FastRecyclerViewAdapter <T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T>{

    protected  RecyclerView mRecyclerView;

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Requires onAttachedToRecyclerView to have run with a FastRecyclerView; subclasses that
     * override this should call super to keep the signal.
     */
    @Override
    public void onBindViewHolder(T holder, int position) {

        ((FastRecyclerView)mRecyclerView).responseDone();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
