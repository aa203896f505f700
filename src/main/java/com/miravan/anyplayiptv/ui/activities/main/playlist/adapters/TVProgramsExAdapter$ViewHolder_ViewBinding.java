/*
 * Connects each view of one TV-program row to a field of TVProgramsExAdapter.ViewHolder, and later
 * detaches them. The constructor finds every view by its id in the row's inflated view and stores
 * it in the matching holder field. unbind() sets those fields back to null and can run only once
 * per binding object. It fills in the same seventeen fields that ViewHolder declares with
 * @BindView, so a field or id added there must also be added here.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;

public class TVProgramsExAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled in; it is set to null by unbind() so that a second call can
   * be detected.
   */
  private TVProgramsExAdapter.ViewHolder target;

  public TVProgramsExAdapter$ViewHolder_ViewBinding(TVProgramsExAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from source or the view has another type, and
    // the quoted text names the field in that error; mainCl is bound as a LinearLayout because the
    // field is declared that way.
    target.mainCl = Utils.findRequiredViewAsType(source, R.id.mainLl_VideoTVProgramItem, "field 'mainCl'", LinearLayout.class);
    target.liveCl = Utils.findRequiredViewAsType(source, R.id.liveCl_VideoTVProgramItem, "field 'liveCl'", ConstraintLayout.class);
    target.liveTv = Utils.findRequiredViewAsType(source, R.id.liveTv_VideoTVProgramItem, "field 'liveTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.statusTv_VideoTVProgramItem, "field 'statusTv'", TextView.class);
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.imageIv_VideoTVProgramItem, "field 'imageIv'", ImageRView.class);
    target.dateTimeTv = Utils.findRequiredViewAsType(source, R.id.dateTimeTv_VideoTVProgramItem, "field 'dateTimeTv'", TextView.class);
    target.channelTv = Utils.findRequiredViewAsType(source, R.id.channelTv_VideoTVProgramItem, "field 'channelTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_VideoTVProgramItem, "field 'titleTv'", TextView.class);
    target.lineLl = Utils.findRequiredViewAsType(source, R.id.lineLl_VideoTVProgramItem, "field 'lineLl'", LinearLayout.class);
    target.countryTv = Utils.findRequiredViewAsType(source, R.id.countryTv_VideoTVProgramItem, "field 'countryTv'", TextView.class);
    target.yearTv = Utils.findRequiredViewAsType(source, R.id.yearTv_VideoTVProgramItem, "field 'yearTv'", TextView.class);
    target.categoryTv = Utils.findRequiredViewAsType(source, R.id.categoryTv_VideoTVProgramItem, "field 'categoryTv'", TextView.class);
    target.ageTv = Utils.findRequiredViewAsType(source, R.id.ageTv_VideoTVProgramItem, "field 'ageTv'", TextView.class);
    target.detailsInfTv = Utils.findRequiredViewAsType(source, R.id.detailsInfTv_VideoTVProgramItem, "field 'detailsInfTv'", TextView.class);
    target.detailsTv = Utils.findRequiredViewAsType(source, R.id.detailsTv_VideoTVProgramItem, "field 'detailsTv'", TextView.class);
    target.watchFirstTv = Utils.findRequiredViewAsType(source, R.id.watchFirstTv_VideoTVProgramItem, "field 'watchFirstTv'", TextView.class);
    // lineV is a plain View field, so the lookup needs no cast type.
    target.lineV = Utils.findRequiredView(source, R.id.lineV_VideoTVProgramItem, "field 'lineV'");
  }

  @Override
  public void unbind() {
    // Reading the target into a local and clearing this.target first means a repeated unbind()
    // throws instead of clearing fields twice.
    TVProgramsExAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null stops the holder keeping references to views of a row that is no
    // longer bound.
    target.mainCl = null;
    target.liveCl = null;
    target.liveTv = null;
    target.statusTv = null;
    target.imageIv = null;
    target.dateTimeTv = null;
    target.channelTv = null;
    target.titleTv = null;
    target.lineLl = null;
    target.countryTv = null;
    target.yearTv = null;
    target.categoryTv = null;
    target.ageTv = null;
    target.detailsInfTv = null;
    target.detailsTv = null;
    target.watchFirstTv = null;
    target.lineV = null;
  }
}
