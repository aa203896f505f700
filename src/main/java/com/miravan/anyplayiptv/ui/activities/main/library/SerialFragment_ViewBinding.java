/*
 * Binds the view fields of a SerialFragment to views found by id in a given root view, and clears
 * them again on unbind. The constructor looks up each `_SerialFrag` id through ButterKnife's
 * `Utils` and writes the result straight into the fragment's fields, so those fields cannot be
 * private. `unbind()` nulls the same fields and drops the only reference to the fragment, so each
 * binding instance can be unbound once. The order of lookups does not matter, since each field is
 * independent of the others.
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
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;

public class SerialFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are written. It is null once `unbind()` has run, and that null is how
     * a second call is detected.
     */
    private SerialFragment target;

    /**
     * `source` must be the inflated layout that contains every id below. A missing id, or a view
     * of the wrong class, makes the lookup throw during construction. The quoted `field '...'`
     * text names the field in that error, so a failure shows up here rather than later as a null
     * field in the fragment.
     */
    public SerialFragment_ViewBinding(SerialFragment target, View source) {
        this.target = target;

        target.titleCapTv = Utils.findRequiredViewAsType(source, R.id.titleCapTv_SerialFrag, "field 'titleCapTv'", TextView.class);
        target.playTv = Utils.findRequiredViewAsType(source, R.id.playTv_SerialFrag, "field 'playTv'", TextView.class);
        target.playFromStartTv = Utils.findRequiredViewAsType(source, R.id.playFromStartTv_SerialFrag, "field 'playFromStartTv'", TextView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv_SerialFrag, "field 'nameTv'", TextView.class);
        target.ratingTv = Utils.findRequiredViewAsType(source, R.id.ratingTv_SerialFrag, "field 'ratingTv'", TextView.class);
        // The fields ending in `V` are looked up with `findRequiredView`, which does no cast, so
        // any view class at these ids is accepted. The others are cast to the class given as the
        // last argument.
        target.countryV = Utils.findRequiredView(source, R.id.countryV_SerialFrag, "field 'countryV'");
        target.countryTv = Utils.findRequiredViewAsType(source, R.id.countryTv_SerialFrag, "field 'countryTv'", TextView.class);
        target.yearV = Utils.findRequiredView(source, R.id.yearV_SerialFrag, "field 'yearV'");
        target.yearTv = Utils.findRequiredViewAsType(source, R.id.yearTv_SerialFrag, "field 'yearTv'", TextView.class);
        target.lengthV = Utils.findRequiredView(source, R.id.lengthV_SerialFrag, "field 'lengthV'");
        target.lengthTv = Utils.findRequiredViewAsType(source, R.id.lengthTv_SerialFrag, "field 'lengthTv'", TextView.class);
        target.ageV = Utils.findRequiredView(source, R.id.ageV_SerialFrag, "field 'ageV'");
        target.ageTv = Utils.findRequiredViewAsType(source, R.id.ageTv_SerialFrag, "field 'ageTv'", TextView.class);
        target.genresV = Utils.findRequiredView(source, R.id.genresV_SerialFrag, "field 'genresV'");
        target.genresTv = Utils.findRequiredViewAsType(source, R.id.genresTv_SerialFrag, "field 'genresTv'", TextView.class);
        // `seasonsRv` and `episodesRv` are cast to `FastRecyclerView`, so the layout must declare
        // that class (or a subclass) at these ids, not a plain `RecyclerView`.
        target.seasonsRv = Utils.findRequiredViewAsType(source, R.id.seasonsRv_SerialFrag, "field 'seasonsRv'", FastRecyclerView.class);
        target.episodesRv = Utils.findRequiredViewAsType(source, R.id.episodesRv_SerialFrag, "field 'episodesRv'", FastRecyclerView.class);
        target.containerLl = Utils.findRequiredViewAsType(source, R.id.containerLl_SerialFrag, "field 'containerLl'", LinearLayout.class);
        target.container1Cl = Utils.findRequiredViewAsType(source, R.id.container1Cl_SerialFrag, "field 'container1Cl'", ConstraintLayout.class);
        target.container2Ll = Utils.findRequiredViewAsType(source, R.id.container2Ll_SerialFrag, "field 'container2Ll'", LinearLayout.class);
        target.blurImageIv = Utils.findRequiredViewAsType(source, R.id.blurImageIv_SerialFrag, "field 'blurImageIv'", ImageView.class);
        target.gradientCl = Utils.findRequiredViewAsType(source, R.id.gradientCl_SerialFrag, "field 'gradientCl'", ConstraintLayout.class);
        // The poster must be an `ImageRView` in the layout. A plain `ImageView` at this id would
        // fail the cast in the lookup.
        target.posterIv = Utils.findRequiredViewAsType(source, R.id.posterIv_SerialFrag, "field 'posterIv'", ImageRView.class);
        target.playBtnCl = Utils.findRequiredViewAsType(source, R.id.playBtnCl_SerialFrag, "field 'playBtnCl'", ConstraintLayout.class);
        target.continuePlayBtnCl = Utils.findRequiredViewAsType(source, R.id.continuePlayBtnCl_SerialFrag, "field 'continuePlayBtnCl'", ConstraintLayout.class);
        // The progress bar must be declared as `NVProgressBarShort`, because the fragment's field
        // has that type.
        target.timePb = Utils.findRequiredViewAsType(source, R.id.timePb_SerialFrag, "field 'timePb'", NVProgressBarShort.class);
        target.continuePlayBtnTv = Utils.findRequiredViewAsType(source, R.id.continuePlayBtnTv_SerialFrag, "field 'continuePlayBtnTv'", TextView.class);
        target.playFromStartBtnCl = Utils.findRequiredViewAsType(source, R.id.playFromStartBtnCl_SerialFrag, "field 'playFromStartBtnCl'", ConstraintLayout.class);
        target.downIv = Utils.findRequiredViewAsType(source, R.id.downIv_SerialFrag, "field 'downIv'", ImageView.class);
        target.detailsBtnLl = Utils.findRequiredViewAsType(source, R.id.detailsBtnLl_SerialFrag, "field 'detailsBtnLl'", LinearLayout.class);
        target.detailsShortTv = Utils.findRequiredViewAsType(source, R.id.detailsShortTv_SerialFrag, "field 'detailsShortTv'", TextView.class);
        target.detailsBtnTv = Utils.findRequiredViewAsType(source, R.id.detailsBtnTv_SerialFrag, "field 'detailsBtnTv'", TextView.class);
        target.detailsV = Utils.findRequiredView(source, R.id.detailsV_SerialFrag, "field 'detailsV'");
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the nulling below still
        // reaches the fragment after `this.target` is null.
        SerialFragment target = this.target;
        // A null target means `unbind()` already ran. A second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is nulled here, so the fragment holds no views of a
        // layout that is going away. A field added to the constructor needs a matching line in
        // this list.
        target.titleCapTv = null;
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
        target.seasonsRv = null;
        target.episodesRv = null;
        target.containerLl = null;
        target.container1Cl = null;
        target.container2Ll = null;
        target.blurImageIv = null;
        target.gradientCl = null;
        target.posterIv = null;
        target.playBtnCl = null;
        target.continuePlayBtnCl = null;
        target.timePb = null;
        target.continuePlayBtnTv = null;
        target.playFromStartBtnCl = null;
        target.downIv = null;
        target.detailsBtnLl = null;
        target.detailsShortTv = null;
        target.detailsBtnTv = null;
        target.detailsV = null;
    }
}
