/*
 * Connects each view field of a TVProgramsAdapter.ViewHolder to the matching child of an inflated
 * program row, and clears those fields again on unbind. The constructor looks up every view by its
 * id and casts it to the field's declared type. ButterKnife's findRequiredViewAsType throws if a
 * view is missing or has another type, and the quoted field name appears in that error. unbind may
 * run only once per binding, because it clears target before it clears the fields.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort;

public class TVProgramsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept until unbind so that unbind can reach the holder's fields; a null value marks the
   * bindings as already cleared.
   */
  private TVProgramsAdapter.ViewHolder target;

  public TVProgramsAdapter$ViewHolder_ViewBinding(TVProgramsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The field is named mainCl but is bound to the mainLl id as a LinearLayout, so the layout
    // view must be a LinearLayout for this cast to pass.
    target.mainCl = Utils.findRequiredViewAsType(source, R.id.mainLl_TVProgramItem, "field 'mainCl'", LinearLayout.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv_TVProgramItem, "field 'dateTv'", TextView.class);
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.startTimeTv_TVProgramItem, "field 'startTimeTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_TVProgramItem, "field 'titleTv'", TextView.class);
    target.liveCl = Utils.findRequiredViewAsType(source, R.id.liveCl_TVProgramItem, "field 'liveCl'", ConstraintLayout.class);
    target.liveTv = Utils.findRequiredViewAsType(source, R.id.liveTv_TVProgramItem, "field 'liveTv'", TextView.class);
    target.detailsLl = Utils.findRequiredViewAsType(source, R.id.detailsLl_TVProgramItem, "field 'detailsLl'", LinearLayout.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView_TVProgramItem, "field 'cardView'", CardView.class);
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.imageIv_TVProgramItem, "field 'imageIv'", ImageRView.class);
    target.detailsTv = Utils.findRequiredViewAsType(source, R.id.detailsTv_TVProgramItem, "field 'detailsTv'", TextView.class);
    target.rightIv = Utils.findRequiredViewAsType(source, R.id.rightIv_TVProgramItem, "field 'rightIv'", ImageView.class);
    target.timePb = Utils.findRequiredViewAsType(source, R.id.timePb_TVProgramItem, "field 'timePb'", NVProgressBarShort.class);
  }

  @Override
  public void unbind() {
    TVProgramsAdapter.ViewHolder target = this.target;
    // Clearing this.target before nulling the fields makes a second unbind throw instead of
    // running silently again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainCl = null;
    target.dateTv = null;
    target.startTimeTv = null;
    target.titleTv = null;
    target.liveCl = null;
    target.liveTv = null;
    target.detailsLl = null;
    target.cardView = null;
    target.imageIv = null;
    target.detailsTv = null;
    target.rightIv = null;
    target.timePb = null;
  }
}
