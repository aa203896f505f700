/*
 * Finds the thirteen detail-dialog views by id in the inflated root and assigns them to
 * DetailsInfoDlgFragment's bound fields. No listeners are attached, so unbind only nulls those
 * same fields. A missing view or one of the wrong type makes the constructor throw, with the field
 * name in the message.
 */
package com.miravan.anyplayiptv.ui.activities.main.library;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;

public class DetailsInfoDlgFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings have been cleared.
   */
  private DetailsInfoDlgFragment target;

  /**
   * source is the root view inflated in onCreateView; each lookup searches under it and casts to
   * the field's declared type.
   */
  public DetailsInfoDlgFragment_ViewBinding(DetailsInfoDlgFragment target, View source) {
    this.target = target;

    target.typeTv = Utils.findRequiredViewAsType(source, R.id.typeTv_DetailsInfoDlgFrag, "field 'typeTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv_DetailsInfoDlgFrag, "field 'nameTv'", TextView.class);
    target.filmLl = Utils.findRequiredViewAsType(source, R.id.filmLl_DetailsInfoDlgFrag, "field 'filmLl'", LinearLayout.class);
    // posterBgIv uses the project's ImageRView type, which setBlurImage relies on for setUrl.
    target.posterBgIv = Utils.findRequiredViewAsType(source, R.id.posterBgIv_DetailsInfoDlgFrag, "field 'posterBgIv'", ImageRView.class);
    target.blurImageIv = Utils.findRequiredViewAsType(source, R.id.blurImageIv_DetailsInfoDlgFrag, "field 'blurImageIv'", ImageView.class);
    target.detailsInfTv = Utils.findRequiredViewAsType(source, R.id.detailsInfTv_DetailsInfoDlgFrag, "field 'detailsInfTv'", TextView.class);
    target.detailsTv = Utils.findRequiredViewAsType(source, R.id.detailsTv_DetailsInfoDlgFrag, "field 'detailsTv'", TextView.class);
    target.actorsInfTv = Utils.findRequiredViewAsType(source, R.id.actorsInfTv_DetailsInfoDlgFrag, "field 'actorsInfTv'", TextView.class);
    target.actorsTv = Utils.findRequiredViewAsType(source, R.id.actorsTv_DetailsInfoDlgFrag, "field 'actorsTv'", TextView.class);
    target.directorInfTv = Utils.findRequiredViewAsType(source, R.id.directorInfTv_DetailsInfoDlgFrag, "field 'directorInfTv'", TextView.class);
    target.directorTv = Utils.findRequiredViewAsType(source, R.id.directorTv_DetailsInfoDlgFrag, "field 'directorTv'", TextView.class);
    target.audioTracksInfTv = Utils.findRequiredViewAsType(source, R.id.audioTracksInfTv_DetailsInfoDlgFrag, "field 'audioTracksInfTv'", TextView.class);
    target.audioTracksTv = Utils.findRequiredViewAsType(source, R.id.audioTracksTv_DetailsInfoDlgFrag, "field 'audioTracksTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailsInfoDlgFragment target = this.target;
    // A second unbind throws instead of running again on already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a failure in the steps below still leaves the binding marked
    // as used.
    this.target = null;

    // After this point the fragment's view fields are null, which is why its layout listener and
    // onStop check posterBgIv and blurImageIv for null before using them.
    target.typeTv = null;
    target.nameTv = null;
    target.filmLl = null;
    target.posterBgIv = null;
    target.blurImageIv = null;
    target.detailsInfTv = null;
    target.detailsTv = null;
    target.actorsInfTv = null;
    target.actorsTv = null;
    target.directorInfTv = null;
    target.directorTv = null;
    target.audioTracksInfTv = null;
    target.audioTracksTv = null;
  }
}
