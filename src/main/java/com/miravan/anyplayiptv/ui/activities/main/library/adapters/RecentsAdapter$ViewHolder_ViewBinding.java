/*
 * Connects the six views of a recent-items row to a RecentsAdapter.ViewHolder. The constructor
 * finds each view by id in the row view, checks its type, and stores it in the matching holder
 * field. unbind sets every field back to null. The target is cleared first, so unbinding works
 * once and a second call throws IllegalStateException.
 */
package com.miravan.anyplayiptv.ui.activities.main.library.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort;

public class RecentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecentsAdapter.ViewHolder target;

  public RecentsAdapter$ViewHolder_ViewBinding(RecentsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row or the view has a different class than
    // the one given, and the quoted field name appears in that error.
    target.mainCl = Utils.findRequiredViewAsType(source, R.id.mainCl_RecentLibraryItem, "field 'mainCl'", ConstraintLayout.class);
    target.iconCv = Utils.findRequiredViewAsType(source, R.id.iconCv_RecentLibraryItem, "field 'iconCv'", CardView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.iconIv_RecentLibraryItem, "field 'iconIv'", ImageRView.class);
    target.timePb = Utils.findRequiredViewAsType(source, R.id.timePb_RecentLibraryItem, "field 'timePb'", NVProgressBarShort.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_RecentLibraryItem, "field 'titleTv'", TextView.class);
    target.detailsTv = Utils.findRequiredViewAsType(source, R.id.detailsTv_RecentLibraryItem, "field 'detailsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RecentsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainCl = null;
    target.iconCv = null;
    target.iconIv = null;
    target.timePb = null;
    target.titleTv = null;
    target.detailsTv = null;
  }
}
