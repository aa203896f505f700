/*
 * Binds the channel table's RecyclerView and the header clock to ChannelsTableFragment, and clears
 * both on unbind, which may run only once.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class ChannelsTableFragment_ViewBinding implements Unbinder {
  private ChannelsTableFragment target;

  public ChannelsTableFragment_ViewBinding(ChannelsTableFragment target, View source) {
    this.target = target;

    target.channelsTableRv = Utils.findRequiredViewAsType(source, R.id.channelsTableRv_ChannelsTVAct, "field 'channelsTableRv'", RecyclerView.class);
    // The clock uses the header view's ID, so the fragment layout must include that header or this
    // lookup throws IllegalStateException.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderChannelsView, "field 'timeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ChannelsTableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelsTableRv = null;
    target.timeTv = null;
  }
}
