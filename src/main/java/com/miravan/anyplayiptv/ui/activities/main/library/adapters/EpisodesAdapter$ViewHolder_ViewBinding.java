/*
 * Fills the view fields of one EpisodesAdapter.ViewHolder from an episode row and later clears
 * them. The constructor finds each view by its resource id under the row's root view and stores it
 * in the holder, typed as the holder expects. unbind empties the same fields and drops the holder,
 * so each binding can be cleared only once.
 */
package com.miravan.anyplayiptv.ui.activities.main.library.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort;

public class EpisodesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which is how a repeated unbind is detected.
   */
  private EpisodesAdapter.ViewHolder target;

  public EpisodesAdapter$ViewHolder_ViewBinding(EpisodesAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type; the
    // quoted field name appears in that error's message.
    target.mainCl = Utils.findRequiredViewAsType(source, R.id.mainCl_EpisodesSerialLibraryItem, "field 'mainCl'", ConstraintLayout.class);
    target.iconCl = Utils.findRequiredViewAsType(source, R.id.iconCl_EpisodesSerialLibraryItem, "field 'iconCl'", ConstraintLayout.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.iconIv_EpisodesSerialLibraryItem, "field 'iconIv'", ImageRView.class);
    target.playIv = Utils.findRequiredViewAsType(source, R.id.playIv_EpisodesSerialLibraryItem, "field 'playIv'", ImageView.class);
    target.viewedIv = Utils.findRequiredViewAsType(source, R.id.viewedIv_EpisodesSerialLibraryItem, "field 'viewedIv'", ImageView.class);
    target.timePb = Utils.findRequiredViewAsType(source, R.id.timePb_EpisodesSerialLibraryItem, "field 'timePb'", NVProgressBarShort.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_EpisodesSerialLibraryItem, "field 'titleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_EpisodesSerialLibraryItem, "field 'timeTv'", TextView.class);
    target.detailsTv = Utils.findRequiredViewAsType(source, R.id.detailsTv_EpisodesSerialLibraryItem, "field 'detailsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    EpisodesAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the row's views be released even while the holder object is still
    // referenced.
    target.mainCl = null;
    target.iconCl = null;
    target.iconIv = null;
    target.playIv = null;
    target.viewedIv = null;
    target.timePb = null;
    target.titleTv = null;
    target.timeTv = null;
    target.detailsTv = null;
  }
}
