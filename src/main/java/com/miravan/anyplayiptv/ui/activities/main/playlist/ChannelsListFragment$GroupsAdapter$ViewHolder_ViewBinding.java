/*
 * Binds the title text and line container of a group row to a GroupsAdapter view holder, and nulls
 * both when unbind is called; a second unbind throws IllegalStateException.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class ChannelsListFragment$GroupsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChannelsListFragment.GroupsAdapter.ViewHolder target;

  public ChannelsListFragment$GroupsAdapter$ViewHolder_ViewBinding(
      ChannelsListFragment.GroupsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_GroupChannelsItem, "field 'titleTv'", TextView.class);
    target.lineCl = Utils.findRequiredViewAsType(source, R.id.lineCl_GroupChannelsItem, "field 'lineCl'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    ChannelsListFragment.GroupsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what makes any later unbind hit the null check and
    // throw.
    this.target = null;

    target.titleTv = null;
    target.lineCl = null;
  }
}
