/*
 * Fills the title and sorting-arrow fields of a FiltersAdapter.SortViewHolder from a sort row, and
 * nulls both in unbind. A second unbind throws because the holder reference is already cleared.
 */
package com.miravan.anyplayiptv.ui.activities.main.library.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class FiltersAdapter$SortViewHolder_ViewBinding implements Unbinder {
  private FiltersAdapter.SortViewHolder target;

  public FiltersAdapter$SortViewHolder_ViewBinding(FiltersAdapter.SortViewHolder target,
      View source) {
    this.target = target;

    // Uses the same title id as the year/genre row, so the item_sort layout must also contain
    // titleTv_FilterItem.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_FilterItem, "field 'titleTv'", TextView.class);
    target.sortingIv = Utils.findRequiredViewAsType(source, R.id.sortingIv_FilterItem, "field 'sortingIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    FiltersAdapter.SortViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.sortingIv = null;
  }
}
