/*
 * Connects the fragment's ten annotated view fields to the inflated layout and releases them for
 * Butter Knife. The constructor finds each view by id in source and assigns it to the fragment,
 * and unbind() sets every field back to null.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.NVProgressBarShort;

public class VideoTVProgramFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(), which uses it both as the fragment to clear and as the
   * already-cleared marker.
   */
  private VideoTVProgramFragment target;

  public VideoTVProgramFragment_ViewBinding(VideoTVProgramFragment target, View source) {
    this.target = target;

    // Butter Knife throws if the id is missing or the view has another type; the quoted field name
    // is put into that error message.
    target.channelNameTv = Utils.findRequiredViewAsType(source, R.id.channelTv_VideoTVProgramFrag, "field 'channelNameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_VideoTVProgramFrag, "field 'timeTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv_VideoTVProgramFrag, "field 'dateTv'", TextView.class);
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.imageIv_VideoTVProgramFrag, "field 'imageIv'", ImageView.class);
    target.tvProgramTv = Utils.findRequiredViewAsType(source, R.id.tvProgramTv_VideoTVProgramFrag, "field 'tvProgramTv'", TextView.class);
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.startTimeTv_VideoTVProgramFrag, "field 'startTimeTv'", TextView.class);
    target.timePb = Utils.findRequiredViewAsType(source, R.id.timePb_VideoTVProgramFrag, "field 'timePb'", NVProgressBarShort.class);
    target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.endTimeTv_VideoTVProgramFrag, "field 'endTimeTv'", TextView.class);
    target.timeNextTv = Utils.findRequiredViewAsType(source, R.id.timeNextTv_VideoTVProgramFrag, "field 'timeNextTv'", TextView.class);
    target.tvProgramNextTv = Utils.findRequiredViewAsType(source, R.id.tvProgramNextTv_VideoTVProgramFrag, "field 'tvProgramNextTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoTVProgramFragment target = this.target;
    // A second unbind() call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call trips the check above.
    this.target = null;

    // Nulling the views lets them be freed with the layout; it is also why the fragment checks
    // timePb, dateTv and timeTv for null.
    target.channelNameTv = null;
    target.timeTv = null;
    target.dateTv = null;
    target.imageIv = null;
    target.tvProgramTv = null;
    target.startTimeTv = null;
    target.timePb = null;
    target.endTimeTv = null;
    target.timeNextTv = null;
    target.tvProgramNextTv = null;
  }
}
