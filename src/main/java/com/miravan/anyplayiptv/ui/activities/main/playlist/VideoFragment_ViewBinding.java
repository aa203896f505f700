/*
 * Connects a VideoFragment to the views of its layout and wires one click handler, following
 * ButterKnife's Unbinder contract. The constructor fills the fragment's view fields from source by
 * id. It also attaches a debouncing listener to the settings icon, and that listener forwards
 * clicks to onSettingsIvClick. The icon is kept in a field so unbind can detach that listener
 * later. unbind then clears the fragment reference, every view field and the listener, and it may
 * run only once per binding.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.DateTextView;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarFull;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarShort;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  /**
   * Settings icon that carries the click listener. It is kept only so unbind can remove the
   * listener, which holds a reference to target.
   */
  private View view7f0a054f;

  /**
   * target is final because the anonymous listener below captures it. As in every lookup here, a
   * missing id or a view of another class throws IllegalStateException, and the message contains
   * the quoted field or method name.
   */
  public VideoFragment_ViewBinding(final VideoFragment target, View source) {
    this.target = target;

    View view;
    target.switchChannelsLl = Utils.findRequiredViewAsType(source, R.id.switchChannelsLl_VideoFrag, "field 'switchChannelsLl'", LinearLayout.class);
    target.channelSwitchTv = Utils.findRequiredViewAsType(source, R.id.channelSwitchTv_VideoFrag, "field 'channelSwitchTv'", TextView.class);
    target.tvProgramSwitchTv = Utils.findRequiredViewAsType(source, R.id.tvProgramSwitchTv_VideoFrag, "field 'tvProgramSwitchTv'", TextView.class);
    target.scrollArchiveCl = Utils.findRequiredViewAsType(source, R.id.scrollArchiveCl_VideoFrag, "field 'scrollArchiveCl'", ConstraintLayout.class);
    target.playIv = Utils.findRequiredViewAsType(source, R.id.playIv_VideoFrag, "field 'playIv'", ImageView.class);
    target.channelTv = Utils.findRequiredViewAsType(source, R.id.channelTv_VideoFrag, "field 'channelTv'", TextView.class);
    target.tvProgramTv = Utils.findRequiredViewAsType(source, R.id.tvProgramTv_VideoFrag, "field 'tvProgramTv'", TextView.class);
    // Custom widget types are requested from here on. The layout must therefore use
    // NVProgressBarFull, TimeTextView, DateTextView, ImageRView and NVProgressBarShort, or
    // subclasses of them, at these ids.
    target.timePb = Utils.findRequiredViewAsType(source, R.id.timePb_VideoFrag, "field 'timePb'", NVProgressBarFull.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_VideoFrag, "field 'timeTv'", TextView.class);
    target.tvProgramCl = Utils.findRequiredViewAsType(source, R.id.tvProgramCl_VideoFrag, "field 'tvProgramCl'", ConstraintLayout.class);
    target.channelTvpTv = Utils.findRequiredViewAsType(source, R.id.channelTvpTv_VideoFrag, "field 'channelTvpTv'", TextView.class);
    target.timeTvpTv = Utils.findRequiredViewAsType(source, R.id.timeTvpTv_VideoFrag, "field 'timeTvpTv'", TimeTextView.class);
    target.dateTvpTv = Utils.findRequiredViewAsType(source, R.id.dateTvpTv_VideoFrag, "field 'dateTvpTv'", DateTextView.class);
    target.imageTvpIv = Utils.findRequiredViewAsType(source, R.id.imageTvpIv_VideoFrag, "field 'imageTvpIv'", ImageRView.class);
    target.tvProgramTvpTv = Utils.findRequiredViewAsType(source, R.id.tvProgramTvpTv_VideoFrag, "field 'tvProgramTvpTv'", TextView.class);
    target.startTimeTvpTv = Utils.findRequiredViewAsType(source, R.id.startTimeTvpTv_VideoFrag, "field 'startTimeTvpTv'", TextView.class);
    target.timeTvpPb = Utils.findRequiredViewAsType(source, R.id.timeTvpPb_VideoFrag, "field 'timeTvpPb'", NVProgressBarShort.class);
    target.endTimeTvpTv = Utils.findRequiredViewAsType(source, R.id.endTimeTvpTv_VideoFrag, "field 'endTimeTvpTv'", TextView.class);
    target.nextTvpTv = Utils.findRequiredViewAsType(source, R.id.nextTvpTv_VideoFrag, "field 'nextTvpTv'", TextView.class);
    target.timeNextTvpTv = Utils.findRequiredViewAsType(source, R.id.timeNextTvpTv_VideoFrag, "field 'timeNextTvpTv'", TextView.class);
    target.tvProgramNextTvpTv = Utils.findRequiredViewAsType(source, R.id.tvProgramNextTvpTv_VideoFrag, "field 'tvProgramNextTvpTv'", TextView.class);
    target.tvNoProgramsTvpLl = Utils.findRequiredViewAsType(source, R.id.tvNoProgramsTvpLl_VideoFrag, "field 'tvNoProgramsTvpLl'", LinearLayout.class);
    target.tvProgramLoadingTvpLl = Utils.findRequiredViewAsType(source, R.id.tvProgramLoadingTvpLl_VideoFrag, "field 'tvProgramLoadingTvpLl'", LinearLayout.class);
    target.tvProgramLoadingTvpTv = Utils.findRequiredViewAsType(source, R.id.tvProgramLoadingTvpTv_VideoFrag, "field 'tvProgramLoadingTvpTv'", TextView.class);
    target.tvProgramLoading2TvpTv = Utils.findRequiredViewAsType(source, R.id.tvProgramLoading2TvpTv_VideoFrag, "field 'tvProgramLoading2TvpTv'", TextView.class);
    target.clockCl = Utils.findRequiredViewAsType(source, R.id.clockCl_VideoFrag, "field 'clockCl'", ConstraintLayout.class);
    // The four clock ids end in _ClockView rather than _VideoFrag. They are still searched under
    // the same source view, so they must sit inside this fragment's hierarchy.
    target.clock1Tv = Utils.findRequiredViewAsType(source, R.id.clock1Tv_ClockView, "field 'clock1Tv'", TimeTextView.class);
    target.clock2Tv = Utils.findRequiredViewAsType(source, R.id.clock2Tv_ClockView, "field 'clock2Tv'", TimeTextView.class);
    target.clock3Tv = Utils.findRequiredViewAsType(source, R.id.clock3Tv_ClockView, "field 'clock3Tv'", TimeTextView.class);
    target.clock4Tv = Utils.findRequiredViewAsType(source, R.id.clock4Tv_ClockView, "field 'clock4Tv'", TimeTextView.class);
    // findRequiredView does no cast, because a plain View is enough to attach a listener. If the
    // id is missing, the quoted method name appears in the thrown error.
    view = Utils.findRequiredView(source, R.id.settingsIv_VideoFrag, "method 'onSettingsIvClick'");
    view7f0a054f = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread. A quick double tap therefore calls onSettingsIvClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingsIvClick();
      }
    });
  }

  @Override
  public void unbind() {
    VideoFragment target = this.target;
    // This is the same single-use guard as in the constructor's counterpart. A second unbind
    // throws here before it touches any view or the listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchChannelsLl = null;
    target.channelSwitchTv = null;
    target.tvProgramSwitchTv = null;
    target.scrollArchiveCl = null;
    target.playIv = null;
    target.channelTv = null;
    target.tvProgramTv = null;
    target.timePb = null;
    target.timeTv = null;
    target.tvProgramCl = null;
    target.channelTvpTv = null;
    target.timeTvpTv = null;
    target.dateTvpTv = null;
    target.imageTvpIv = null;
    target.tvProgramTvpTv = null;
    target.startTimeTvpTv = null;
    target.timeTvpPb = null;
    target.endTimeTvpTv = null;
    target.nextTvpTv = null;
    target.timeNextTvpTv = null;
    target.tvProgramNextTvpTv = null;
    target.tvNoProgramsTvpLl = null;
    target.tvProgramLoadingTvpLl = null;
    target.tvProgramLoadingTvpTv = null;
    target.tvProgramLoading2TvpTv = null;
    target.clockCl = null;
    target.clock1Tv = null;
    target.clock2Tv = null;
    target.clock3Tv = null;
    target.clock4Tv = null;

    // Removing the listener breaks the path from the settings view, which may outlive this
    // binding, back to the fragment through the captured target. This step depends on the guard
    // above: view7f0a054f is nulled here, so a repeated pass would otherwise dereference null.
    view7f0a054f.setOnClickListener(null);
    view7f0a054f = null;
  }
}
