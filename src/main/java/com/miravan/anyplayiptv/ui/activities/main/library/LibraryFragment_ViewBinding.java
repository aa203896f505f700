/*
 * Binds the library screen's views to fields of a LibraryFragment and clears them in unbind. The
 * ids fall into three suffix groups, _LibraryFrag, _GroupsCategoriesView and _LibraryFiltersView,
 * so source must be a tree that holds the categories panel and the filters panel as well as the
 * fragment's own list. Every lookup is required and type-checked, so a missing or mismatched view
 * stops binding with an IllegalStateException. Unbind works only once.
 */
package com.miravan.anyplayiptv.ui.activities.main.library;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.DateTextView;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;
import com.miravan.anyplayiptv.ui.controls.edittext.TVEditText;
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;

public class LibraryFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind nulls it; a null value marks the binding as already cleared.
   */
  private LibraryFragment target;

  public LibraryFragment_ViewBinding(LibraryFragment target, View source) {
    this.target = target;

    target.categoriesV = Utils.findRequiredViewAsType(source, R.id.categoriesV_LibraryFrag, "field 'categoriesV'", ConstraintLayout.class);
    // categoriesRv and itemsRv are both FastRecyclerView but come from different ids; swapping the
    // ids would bind each field to the other list without any error.
    target.categoriesRv = Utils.findRequiredViewAsType(source, R.id.itemsRv_GroupsCategoriesView, "field 'categoriesRv'", FastRecyclerView.class);
    target.nothingFoundCategoriesTv = Utils.findRequiredViewAsType(source, R.id.nothingFoundTv_GroupsCategoriesView, "field 'nothingFoundCategoriesTv'", TextView.class);
    // timeTv and dateTv must be TimeTextView and DateTextView, or subclasses; a plain TextView
    // under these ids fails the cast at bind time.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_GroupsCategoriesView, "field 'timeTv'", TimeTextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv_GroupsCategoriesView, "field 'dateTv'", DateTextView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.searchEt_GroupsCategoriesView, "field 'searchEt'", TVEditText.class);
    target.searchErrorTv = Utils.findRequiredViewAsType(source, R.id.searchErrorTv_GroupsCategoriesView, "field 'searchErrorTv'", TextView.class);
    target.channelEditorCl = Utils.findRequiredViewAsType(source, R.id.channelEditorCl_GroupsCategoriesView, "field 'channelEditorCl'", ConstraintLayout.class);
    target.groupsGradientTopCl = Utils.findRequiredViewAsType(source, R.id.groupsGradientTopCl_GroupsCategoriesView, "field 'groupsGradientTopCl'", ConstraintLayout.class);
    target.itemsRv = Utils.findRequiredViewAsType(source, R.id.itemsRv_LibraryFrag, "field 'itemsRv'", FastRecyclerView.class);
    target.nothingFoundTv = Utils.findRequiredViewAsType(source, R.id.nothingFoundTv_LibraryFrag, "field 'nothingFoundTv'", TextView.class);
    target.filtersCl = Utils.findRequiredViewAsType(source, R.id.filtersCl_LibraryFiltersView, "field 'filtersCl'", ConstraintLayout.class);
    target.titleFiltersTv = Utils.findRequiredViewAsType(source, R.id.titleFiltersTv_LibraryFiltersView, "field 'titleFiltersTv'", TextView.class);
    target.filtersRv = Utils.findRequiredViewAsType(source, R.id.filtersRv_LibraryFiltersView, "field 'filtersRv'", FastRecyclerView.class);
  }

  @Override
  public void unbind() {
    LibraryFragment target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no view references, so code that runs after unbind must check
    // these fields for null.
    target.categoriesV = null;
    target.categoriesRv = null;
    target.nothingFoundCategoriesTv = null;
    target.timeTv = null;
    target.dateTv = null;
    target.searchEt = null;
    target.searchErrorTv = null;
    target.channelEditorCl = null;
    target.groupsGradientTopCl = null;
    target.itemsRv = null;
    target.nothingFoundTv = null;
    target.filtersCl = null;
    target.titleFiltersTv = null;
    target.filtersRv = null;
  }
}
