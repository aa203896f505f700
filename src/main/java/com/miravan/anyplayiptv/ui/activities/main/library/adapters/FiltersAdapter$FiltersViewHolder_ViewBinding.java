/*
 * Puts the title TextView of a year or genre filter row into
 * FiltersAdapter.FiltersViewHolder.titleTv, throwing if the id is missing or mistyped, and sets it
 * back to null in unbind.
 */
package com.miravan.anyplayiptv.ui.activities.main.library.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class FiltersAdapter$FiltersViewHolder_ViewBinding implements Unbinder {
  private FiltersAdapter.FiltersViewHolder target;

  public FiltersAdapter$FiltersViewHolder_ViewBinding(FiltersAdapter.FiltersViewHolder target,
      View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_FilterItem, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    FiltersAdapter.FiltersViewHolder target = this.target;
    // A second unbind finds target null and throws, so each binding is cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
  }
}
