/*
 * Copies each view from the inflated layout into the fragment's fields by id, checking it against
 * the expected type. unbind sets every one of those fields back to null. Each instance serves one
 * bind and one unbind.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.channels.base;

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

public class ChannelsBaseFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, so a null value means the bindings were already
   * cleared.
   */
  private ChannelsBaseFragment target;

  /**
   * ButterKnife's findRequiredViewAsType throws when a view is missing or has the wrong type, so
   * every listed view must exist in the layout.
   */
  public ChannelsBaseFragment_ViewBinding(ChannelsBaseFragment target, View source) {
    this.target = target;

    target.groupsV = Utils.findRequiredViewAsType(source, R.id.groupsV_ChannelsListFrag, "field 'groupsV'", ConstraintLayout.class);
    target.groupsRv = Utils.findRequiredViewAsType(source, R.id.itemsRv_GroupsCategoriesView, "field 'groupsRv'", FastRecyclerView.class);
    target.nothingFoundCategoriesTv = Utils.findRequiredViewAsType(source, R.id.nothingFoundTv_GroupsCategoriesView, "field 'nothingFoundCategoriesTv'", TextView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.searchEt_GroupsCategoriesView, "field 'searchEt'", TVEditText.class);
    target.searchErrorTv = Utils.findRequiredViewAsType(source, R.id.searchErrorTv_GroupsCategoriesView, "field 'searchErrorTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_GroupsCategoriesView, "field 'timeTv'", TimeTextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv_GroupsCategoriesView, "field 'dateTv'", DateTextView.class);
    target.channelEditorCl = Utils.findRequiredViewAsType(source, R.id.channelEditorCl_GroupsCategoriesView, "field 'channelEditorCl'", ConstraintLayout.class);
    target.groupsGradientTopCl = Utils.findRequiredViewAsType(source, R.id.groupsGradientTopCl_GroupsCategoriesView, "field 'groupsGradientTopCl'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before its fields, so a second unbind call throws instead of running
    // again.
    ChannelsBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupsV = null;
    target.groupsRv = null;
    target.nothingFoundCategoriesTv = null;
    target.searchEt = null;
    target.searchErrorTv = null;
    target.timeTv = null;
    target.dateTv = null;
    target.channelEditorCl = null;
    target.groupsGradientTopCl = null;
  }
}
