/*
 * Wires ChannelsTableFragment's views for ButterKnife: after the base binding runs, it looks up
 * the grid recycler and the nothing-found text by id and stores them in the fragment's fields.
 * Unbind nulls those fields, then delegates to the base.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.channels;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.activities.main.playlist.channels.base.ChannelsBaseFragment_ViewBinding;
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;

public class ChannelsTableFragment_ViewBinding extends ChannelsBaseFragment_ViewBinding {
    private ChannelsTableFragment target;

    public ChannelsTableFragment_ViewBinding(ChannelsTableFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type.
        target.channelsTableRv = Utils.findRequiredViewAsType(source, R.id.channelsTableRv_ChannelsTableFrag, "field 'channelsTableRv'", FastRecyclerView.class);
        target.nothingFoundTv = Utils.findRequiredViewAsType(source, R.id.nothingFoundTv_ChannelsTableFrag, "field 'nothingFoundTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ChannelsTableFragment target = this.target;
        // target is cleared on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.channelsTableRv = null;
        target.nothingFoundTv = null;

        super.unbind();
    }
}
