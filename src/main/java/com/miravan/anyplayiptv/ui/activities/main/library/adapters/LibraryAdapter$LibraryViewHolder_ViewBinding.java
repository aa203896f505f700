/*
 * Fills the view fields of a library grid row holder from an inflated row view and later clears
 * them. The constructor looks up each view by id and stores it on the holder. unbind nulls those
 * same fields and may run only once per binding object; a second call throws.
 */
package com.miravan.anyplayiptv.ui.activities.main.library.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;

/**
 * Implements ButterKnife's Unbinder; one instance serves exactly one holder, the one passed to its
 * constructor.
 */
public class LibraryAdapter$LibraryViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; its null value is what marks the bindings
   * as already cleared.
   */
  private LibraryAdapter.LibraryViewHolder target;

  /**
   * Each lookup uses ButterKnife's findRequiredViewAsType, which throws an exception naming the
   * quoted field if the id is absent from source or the view has another type. The row layout must
   * therefore contain all 38 views: the root container, the header text and six views for each of
   * the six cells.
   */
  public LibraryAdapter$LibraryViewHolder_ViewBinding(LibraryAdapter.LibraryViewHolder target,
      View source) {
    this.target = target;

    target.mainCl = Utils.findRequiredViewAsType(source, R.id.mainLl_LibraryItem, "field 'mainCl'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_LibraryItem, "field 'titleTv'", TextView.class);
    // The six cells follow one pattern: container, card, image, large title, title and type. Cell
    // 2 looks up its card before its container, which changes nothing because each lookup is
    // independent of the others.
    target.pos1Cl = Utils.findRequiredViewAsType(source, R.id.pos1Cl_LibraryItem, "field 'pos1Cl'", LinearLayout.class);
    target.icon1Cv = Utils.findRequiredViewAsType(source, R.id.icon1Cv_LibraryItem, "field 'icon1Cv'", CardView.class);
    target.icon1Iv = Utils.findRequiredViewAsType(source, R.id.icon1Iv_LibraryItem, "field 'icon1Iv'", ImageRView.class);
    target.titleBig1Tv = Utils.findRequiredViewAsType(source, R.id.titleBig1Tv_LibraryItem, "field 'titleBig1Tv'", TextView.class);
    target.title1Tv = Utils.findRequiredViewAsType(source, R.id.title1Tv_LibraryItem, "field 'title1Tv'", TextView.class);
    target.type1Tv = Utils.findRequiredViewAsType(source, R.id.type1Tv_LibraryItem, "field 'type1Tv'", TextView.class);
    target.icon2Cv = Utils.findRequiredViewAsType(source, R.id.icon2Cv_LibraryItem, "field 'icon2Cv'", CardView.class);
    target.pos2Cl = Utils.findRequiredViewAsType(source, R.id.pos2Cl_LibraryItem, "field 'pos2Cl'", LinearLayout.class);
    target.icon2Iv = Utils.findRequiredViewAsType(source, R.id.icon2Iv_LibraryItem, "field 'icon2Iv'", ImageRView.class);
    target.titleBig2Tv = Utils.findRequiredViewAsType(source, R.id.titleBig2Tv_LibraryItem, "field 'titleBig2Tv'", TextView.class);
    target.title2Tv = Utils.findRequiredViewAsType(source, R.id.title2Tv_LibraryItem, "field 'title2Tv'", TextView.class);
    target.type2Tv = Utils.findRequiredViewAsType(source, R.id.type2Tv_LibraryItem, "field 'type2Tv'", TextView.class);
    target.pos3Cl = Utils.findRequiredViewAsType(source, R.id.pos3Cl_LibraryItem, "field 'pos3Cl'", LinearLayout.class);
    target.icon3Cv = Utils.findRequiredViewAsType(source, R.id.icon3Cv_LibraryItem, "field 'icon3Cv'", CardView.class);
    target.icon3Iv = Utils.findRequiredViewAsType(source, R.id.icon3Iv_LibraryItem, "field 'icon3Iv'", ImageRView.class);
    target.titleBig3Tv = Utils.findRequiredViewAsType(source, R.id.titleBig3Tv_LibraryItem, "field 'titleBig3Tv'", TextView.class);
    target.title3Tv = Utils.findRequiredViewAsType(source, R.id.title3Tv_LibraryItem, "field 'title3Tv'", TextView.class);
    target.type3Tv = Utils.findRequiredViewAsType(source, R.id.type3Tv_LibraryItem, "field 'type3Tv'", TextView.class);
    target.pos4Cl = Utils.findRequiredViewAsType(source, R.id.pos4Cl_LibraryItem, "field 'pos4Cl'", LinearLayout.class);
    target.icon4Cv = Utils.findRequiredViewAsType(source, R.id.icon4Cv_LibraryItem, "field 'icon4Cv'", CardView.class);
    target.icon4Iv = Utils.findRequiredViewAsType(source, R.id.icon4Iv_LibraryItem, "field 'icon4Iv'", ImageRView.class);
    target.titleBig4Tv = Utils.findRequiredViewAsType(source, R.id.titleBig4Tv_LibraryItem, "field 'titleBig4Tv'", TextView.class);
    target.title4Tv = Utils.findRequiredViewAsType(source, R.id.title4Tv_LibraryItem, "field 'title4Tv'", TextView.class);
    target.type4Tv = Utils.findRequiredViewAsType(source, R.id.type4Tv_LibraryItem, "field 'type4Tv'", TextView.class);
    target.pos5Cl = Utils.findRequiredViewAsType(source, R.id.pos5Cl_LibraryItem, "field 'pos5Cl'", LinearLayout.class);
    target.icon5Cv = Utils.findRequiredViewAsType(source, R.id.icon5Cv_LibraryItem, "field 'icon5Cv'", CardView.class);
    target.icon5Iv = Utils.findRequiredViewAsType(source, R.id.icon5Iv_LibraryItem, "field 'icon5Iv'", ImageRView.class);
    target.titleBig5Tv = Utils.findRequiredViewAsType(source, R.id.titleBig5Tv_LibraryItem, "field 'titleBig5Tv'", TextView.class);
    target.title5Tv = Utils.findRequiredViewAsType(source, R.id.title5Tv_LibraryItem, "field 'title5Tv'", TextView.class);
    target.type5Tv = Utils.findRequiredViewAsType(source, R.id.type5Tv_LibraryItem, "field 'type5Tv'", TextView.class);
    target.pos6Cl = Utils.findRequiredViewAsType(source, R.id.pos6Cl_LibraryItem, "field 'pos6Cl'", LinearLayout.class);
    target.icon6Cv = Utils.findRequiredViewAsType(source, R.id.icon6Cv_LibraryItem, "field 'icon6Cv'", CardView.class);
    target.icon6Iv = Utils.findRequiredViewAsType(source, R.id.icon6Iv_LibraryItem, "field 'icon6Iv'", ImageRView.class);
    target.titleBig6Tv = Utils.findRequiredViewAsType(source, R.id.titleBig6Tv_LibraryItem, "field 'titleBig6Tv'", TextView.class);
    target.title6Tv = Utils.findRequiredViewAsType(source, R.id.title6Tv_LibraryItem, "field 'title6Tv'", TextView.class);
    target.type6Tv = Utils.findRequiredViewAsType(source, R.id.type6Tv_LibraryItem, "field 'type6Tv'", TextView.class);
  }

  @Override
  public void unbind() {
    LibraryAdapter.LibraryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every reference the constructor set, so the holder stops keeping the row's views
    // reachable after unbinding.
    target.mainCl = null;
    target.titleTv = null;
    target.pos1Cl = null;
    target.icon1Cv = null;
    target.icon1Iv = null;
    target.titleBig1Tv = null;
    target.title1Tv = null;
    target.type1Tv = null;
    target.icon2Cv = null;
    target.pos2Cl = null;
    target.icon2Iv = null;
    target.titleBig2Tv = null;
    target.title2Tv = null;
    target.type2Tv = null;
    target.pos3Cl = null;
    target.icon3Cv = null;
    target.icon3Iv = null;
    target.titleBig3Tv = null;
    target.title3Tv = null;
    target.type3Tv = null;
    target.pos4Cl = null;
    target.icon4Cv = null;
    target.icon4Iv = null;
    target.titleBig4Tv = null;
    target.title4Tv = null;
    target.type4Tv = null;
    target.pos5Cl = null;
    target.icon5Cv = null;
    target.icon5Iv = null;
    target.titleBig5Tv = null;
    target.title5Tv = null;
    target.type5Tv = null;
    target.pos6Cl = null;
    target.icon6Cv = null;
    target.icon6Iv = null;
    target.titleBig6Tv = null;
    target.title6Tv = null;
    target.type6Tv = null;
  }
}
