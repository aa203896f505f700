/*
 * Fills and later clears the three view fields of the recents row holder: its root container,
 * header text and inner FastRecyclerView. Each is looked up by id with a required-type check, so a
 * missing or mistyped view throws at construction.
 */
package com.miravan.anyplayiptv.ui.activities.main.library.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;

public class LibraryAdapter$RecentsViewHolder_ViewBinding implements Unbinder {
  private LibraryAdapter.RecentsViewHolder target;

  public LibraryAdapter$RecentsViewHolder_ViewBinding(LibraryAdapter.RecentsViewHolder target,
      View source) {
    this.target = target;

    target.mainCl = Utils.findRequiredViewAsType(source, R.id.mainLl_LibraryItem, "field 'mainCl'", LinearLayout.class);
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.headerTv_RecentLibraryItem, "field 'headerTv'", TextView.class);
    target.recentsRv = Utils.findRequiredViewAsType(source, R.id.recentsRv_LibraryItem, "field 'recentsRv'", FastRecyclerView.class);
  }

  @Override
  public void unbind() {
    // Target is cleared on the first call, so any second unbind throws IllegalStateException
    // instead of clearing the fields again.
    LibraryAdapter.RecentsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainCl = null;
    target.headerTv = null;
    target.recentsRv = null;
  }
}
