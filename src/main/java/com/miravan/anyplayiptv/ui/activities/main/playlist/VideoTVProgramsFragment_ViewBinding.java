/*
 * A ButterKnife binder that connects VideoTVProgramsFragment to its inflated layout. The
 * constructor looks up each view by ID in the source view and stores it in the matching fragment
 * field, and the lookup throws if a view is missing or of the wrong type. unbind() nulls those
 * fields and breaks the link to the fragment, so it works only once. The fragment gets this object
 * through ButterKnife.bind in onCreateView.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;

public class VideoTVProgramsFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null means the bindings are already cleared.
   */
  private VideoTVProgramsFragment target;

  /**
   * The field-name string in each lookup only serves to name the field in the exception thrown
   * when the view is missing or has another type.
   */
  public VideoTVProgramsFragment_ViewBinding(VideoTVProgramsFragment target, View source) {
    this.target = target;

    target.tvProgramsRv = Utils.findRequiredViewAsType(source, R.id.tvProgramsRv_VideoTVProgramsFrag, "field 'tvProgramsRv'", FastRecyclerView.class);
    target.tvNoProgramsLl = Utils.findRequiredViewAsType(source, R.id.tvNoProgramsLl_VideoTVProgramsFrag, "field 'tvNoProgramsLl'", LinearLayout.class);
    target.tvProgramLoadingLl = Utils.findRequiredViewAsType(source, R.id.tvProgramLoadingLl_VideoTVProgramsFrag, "field 'tvProgramLoadingLl'", LinearLayout.class);
    target.tvProgramLoadingTv = Utils.findRequiredViewAsType(source, R.id.tvProgramLoadingTv_VideoTVProgramsFrag, "field 'tvProgramLoadingTv'", TextView.class);
    target.tvProgramLoading2Tv = Utils.findRequiredViewAsType(source, R.id.tvProgramLoading2Tv_VideoTVProgramsFrag, "field 'tvProgramLoading2Tv'", TextView.class);
    target.tvProgramDetailsSv = Utils.findRequiredViewAsType(source, R.id.tvProgramDetailsSv_VideoTVProgramsFrag, "field 'tvProgramDetailsSv'", NestedScrollView.class);
    target.imageTvpCv = Utils.findRequiredViewAsType(source, R.id.imageTvpCv_VideoTVProgramsFrag, "field 'imageTvpCv'", CardView.class);
    target.imageTvpIv = Utils.findRequiredViewAsType(source, R.id.imageTvpIv_VideoTVProgramsFrag, "field 'imageTvpIv'", ImageRView.class);
    target.dateTimeTvpTv = Utils.findRequiredViewAsType(source, R.id.dateTimeTvpTv_VideoTVProgramsFrag, "field 'dateTimeTvpTv'", TextView.class);
    target.channelTvpTv = Utils.findRequiredViewAsType(source, R.id.channelTvpTv_VideoTVProgramsFrag, "field 'channelTvpTv'", TextView.class);
    target.liveTvpCl = Utils.findRequiredViewAsType(source, R.id.liveTvpCl_VideoTVProgramsFrag, "field 'liveTvpCl'", ConstraintLayout.class);
    target.liveTvpTv = Utils.findRequiredViewAsType(source, R.id.liveTvpTv_VideoTVProgramsFrag, "field 'liveTvpTv'", TextView.class);
    target.titleTvpTv = Utils.findRequiredViewAsType(source, R.id.titleTvpTv_VideoTVProgramsFrag, "field 'titleTvpTv'", TextView.class);
    target.detailsInfTvpTv = Utils.findRequiredViewAsType(source, R.id.detailsInfTvpTv_VideoTVProgramsFrag, "field 'detailsInfTvpTv'", TextView.class);
    target.detailsTvpTv = Utils.findRequiredViewAsType(source, R.id.detailsTvpTv_VideoTVProgramsFrag, "field 'detailsTvpTv'", TextView.class);
    target.tvNoProgramsTv = Utils.findRequiredViewAsType(source, R.id.tvNoProgramsTv_VideoTVProgramsFrag, "field 'tvNoProgramsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is nulled before the views are cleared, so a second unbind hits the null check and
    // throws instead of clearing again.
    VideoTVProgramsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here until onCreateView binds again, each of the fragment's view fields is null.
    target.tvProgramsRv = null;
    target.tvNoProgramsLl = null;
    target.tvProgramLoadingLl = null;
    target.tvProgramLoadingTv = null;
    target.tvProgramLoading2Tv = null;
    target.tvProgramDetailsSv = null;
    target.imageTvpCv = null;
    target.imageTvpIv = null;
    target.dateTimeTvpTv = null;
    target.channelTvpTv = null;
    target.liveTvpCl = null;
    target.liveTvpTv = null;
    target.titleTvpTv = null;
    target.detailsInfTvpTv = null;
    target.detailsTvpTv = null;
    target.tvNoProgramsTv = null;
  }
}
