/*
 * Binds the season label of a season row into SeasonsAdapter.ViewHolder.seasonTv by id lookup.
 * unbind clears that field and the target, so a second unbind throws IllegalStateException.
 */
package com.miravan.anyplayiptv.ui.activities.main.library.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class SeasonsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SeasonsAdapter.ViewHolder target;

  public SeasonsAdapter$ViewHolder_ViewBinding(SeasonsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing from the row or the view is not a TextView.
    target.seasonTv = Utils.findRequiredViewAsType(source, R.id.seasonTv_SeasonSerialLibraryItem, "field 'seasonTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SeasonsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seasonTv = null;
  }
}
