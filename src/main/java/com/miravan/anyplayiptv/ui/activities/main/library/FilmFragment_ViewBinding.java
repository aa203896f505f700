/*
 * Finds each view of the film screen by resource id and stores it in the matching field of the
 * given FilmFragment, then clears those fields again in unbind. The constructor needs a finished
 * view tree, because every lookup is required: an id absent from source, or a view of the wrong
 * class, throws at bind time. The target reference is the only state the two methods share, and
 * unbind nulls it first so that a second call can be detected.
 */
package com.miravan.anyplayiptv.ui.activities.main.library;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort;

public class FilmFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value afterwards marks this binding as already used.
   */
  private FilmFragment target;

  /**
   * source must be the root view that contains every _FilmFrag id. A missing id throws
   * IllegalStateException, and the message uses the "field '…'" description, so a field added here
   * needs the same id in the layout. Fields are assigned in the listed order, so a failure partway
   * leaves the earlier fields already set on the fragment.
   */
  public FilmFragment_ViewBinding(FilmFragment target, View source) {
    this.target = target;

    target.headerCapTv = Utils.findRequiredViewAsType(source, R.id.headerCapTv_FilmFrag, "field 'headerCapTv'", TextView.class);
    target.playTv = Utils.findRequiredViewAsType(source, R.id.playTv_FilmFrag, "field 'playTv'", TextView.class);
    target.playFromStartTv = Utils.findRequiredViewAsType(source, R.id.playFromStartTv_FilmFrag, "field 'playFromStartTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv_FilmFrag, "field 'nameTv'", TextView.class);
    target.ratingTv = Utils.findRequiredViewAsType(source, R.id.ratingTv_FilmFrag, "field 'ratingTv'", TextView.class);
    // countryV, yearV, lengthV, ageV, genresV and detailsV are looked up without a type check, so
    // the layout may use any View subclass for them, unlike the Tv fields, which must be TextView.
    target.countryV = Utils.findRequiredView(source, R.id.countryV_FilmFrag, "field 'countryV'");
    target.countryTv = Utils.findRequiredViewAsType(source, R.id.countryTv_FilmFrag, "field 'countryTv'", TextView.class);
    target.yearV = Utils.findRequiredView(source, R.id.yearV_FilmFrag, "field 'yearV'");
    target.yearTv = Utils.findRequiredViewAsType(source, R.id.yearTv_FilmFrag, "field 'yearTv'", TextView.class);
    target.lengthV = Utils.findRequiredView(source, R.id.lengthV_FilmFrag, "field 'lengthV'");
    target.lengthTv = Utils.findRequiredViewAsType(source, R.id.lengthTv_FilmFrag, "field 'lengthTv'", TextView.class);
    target.ageV = Utils.findRequiredView(source, R.id.ageV_FilmFrag, "field 'ageV'");
    target.ageTv = Utils.findRequiredViewAsType(source, R.id.ageTv_FilmFrag, "field 'ageTv'", TextView.class);
    target.genresV = Utils.findRequiredView(source, R.id.genresV_FilmFrag, "field 'genresV'");
    target.genresTv = Utils.findRequiredViewAsType(source, R.id.genresTv_FilmFrag, "field 'genresTv'", TextView.class);
    target.filmLl = Utils.findRequiredViewAsType(source, R.id.filmLl_FilmFrag, "field 'filmLl'", LinearLayout.class);
    target.blurImageIv = Utils.findRequiredViewAsType(source, R.id.blurImageIv_FilmFrag, "field 'blurImageIv'", ImageView.class);
    target.gradientCl = Utils.findRequiredViewAsType(source, R.id.gradientCl_FilmFrag, "field 'gradientCl'", ConstraintLayout.class);
    // posterIv and timePb need the project's own ImageRView and NVProgressBarShort classes, or
    // subclasses of them; a standard ImageView or ProgressBar under these ids fails the cast when
    // the binding is built.
    target.posterIv = Utils.findRequiredViewAsType(source, R.id.posterIv_FilmFrag, "field 'posterIv'", ImageRView.class);
    target.playBtnCl = Utils.findRequiredViewAsType(source, R.id.playBtnCl_FilmFrag, "field 'playBtnCl'", ConstraintLayout.class);
    target.continuePlayBtnCl = Utils.findRequiredViewAsType(source, R.id.continuePlayBtnCl_FilmFrag, "field 'continuePlayBtnCl'", ConstraintLayout.class);
    target.timePb = Utils.findRequiredViewAsType(source, R.id.timePb_FilmFrag, "field 'timePb'", NVProgressBarShort.class);
    target.continuePlayBtnTv = Utils.findRequiredViewAsType(source, R.id.continuePlayBtnTv_FilmFrag, "field 'continuePlayBtnTv'", TextView.class);
    target.playFromStartBtnCl = Utils.findRequiredViewAsType(source, R.id.playFromStartBtnCl_FilmFrag, "field 'playFromStartBtnCl'", ConstraintLayout.class);
    target.detailsBtnLl = Utils.findRequiredViewAsType(source, R.id.detailsBtnLl_FilmFrag, "field 'detailsBtnLl'", LinearLayout.class);
    target.detailsShortTv = Utils.findRequiredViewAsType(source, R.id.detailsShortTv_FilmFrag, "field 'detailsShortTv'", TextView.class);
    target.detailsBtnTv = Utils.findRequiredViewAsType(source, R.id.detailsBtnTv_FilmFrag, "field 'detailsBtnTv'", TextView.class);
    target.detailsV = Utils.findRequiredView(source, R.id.detailsV_FilmFrag, "field 'detailsV'");
  }

  @Override
  public void unbind() {
    FilmFragment target = this.target;
    // The target is copied to a local and the field is nulled before any clearing, so a repeated
    // unbind throws instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's hold on the view tree. Any fragment code that runs
    // after unbind must therefore expect these fields to be null.
    target.headerCapTv = null;
    target.playTv = null;
    target.playFromStartTv = null;
    target.nameTv = null;
    target.ratingTv = null;
    target.countryV = null;
    target.countryTv = null;
    target.yearV = null;
    target.yearTv = null;
    target.lengthV = null;
    target.lengthTv = null;
    target.ageV = null;
    target.ageTv = null;
    target.genresV = null;
    target.genresTv = null;
    target.filmLl = null;
    target.blurImageIv = null;
    target.gradientCl = null;
    target.posterIv = null;
    target.playBtnCl = null;
    target.continuePlayBtnCl = null;
    target.timePb = null;
    target.continuePlayBtnTv = null;
    target.playFromStartBtnCl = null;
    target.detailsBtnLl = null;
    target.detailsShortTv = null;
    target.detailsBtnTv = null;
    target.detailsV = null;
  }
}
