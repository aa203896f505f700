/*
 * Binds the library video screen's views to the fragment's fields and wires the settings icon so
 * that a click calls onSettingsIvClick. Unlike the fields, the click wiring keeps its own
 * reference to the icon view, so unbind can remove the listener. unbind must be called exactly
 * once; a second call throws.
 */
package com.miravan.anyplayiptv.ui.activities.main.library;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;
import com.miravan.anyplayiptv.ui.controls.progressbar.NVProgressBarFull;

public class LibraryVideoFragment_ViewBinding implements Unbinder {
  private LibraryVideoFragment target;

  /**
   * Kept only so unbind can detach the click listener; the fragment has no field for this view.
   */
  private View settingsIvView;

  public LibraryVideoFragment_ViewBinding(final LibraryVideoFragment target, View source) {
    this.target = target;

    target.pauseCl = Utils.findRequiredViewAsType(source, R.id.pauseCl_LibraryVideoFrag, "field 'pauseCl'", ConstraintLayout.class);
    target.playIv = Utils.findRequiredViewAsType(source, R.id.playIv_LibraryVideoFrag, "field 'playIv'", ImageView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.typeTv_LibraryVideoFrag, "field 'typeTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_LibraryVideoFrag, "field 'titleTv'", TextView.class);
    target.timePb = Utils.findRequiredViewAsType(source, R.id.timePb_LibraryVideoFrag, "field 'timePb'", NVProgressBarFull.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_LibraryVideoFrag, "field 'timeTv'", TextView.class);
    target.clockCl = Utils.findRequiredViewAsType(source, R.id.clockCl_LibraryVideoFrag, "field 'clockCl'", ConstraintLayout.class);
    // The four clock fields use _ClockView ids, so the source tree must include that clock layout,
    // and each view must be a TimeTextView.
    target.clock1Tv = Utils.findRequiredViewAsType(source, R.id.clock1Tv_ClockView, "field 'clock1Tv'", TimeTextView.class);
    target.clock2Tv = Utils.findRequiredViewAsType(source, R.id.clock2Tv_ClockView, "field 'clock2Tv'", TimeTextView.class);
    target.clock3Tv = Utils.findRequiredViewAsType(source, R.id.clock3Tv_ClockView, "field 'clock3Tv'", TimeTextView.class);
    target.clock4Tv = Utils.findRequiredViewAsType(source, R.id.clock4Tv_ClockView, "field 'clock4Tv'", TimeTextView.class);
    // The description names the method rather than a field, so the error for a missing id points
    // at the click handler.
    View view = Utils.findRequiredView(source, R.id.settingsIv_LibraryVideoFrag, "method 'onSettingsIvClick'");
    settingsIvView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before its posted re-enable has
    // run, so a quick double press calls onSettingsIvClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This uses the final constructor parameter, not this.target, so the listener would keep
        // reaching the fragment after unbind. That is why unbind removes it.
        target.onSettingsIvClick();
      }
    });
  }

  @Override
  public void unbind() {
    LibraryVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pauseCl = null;
    target.playIv = null;
    target.typeTv = null;
    target.titleTv = null;
    target.timePb = null;
    target.timeTv = null;
    target.clockCl = null;
    target.clock1Tv = null;
    target.clock2Tv = null;
    target.clock3Tv = null;
    target.clock4Tv = null;

    // Detaching the listener before dropping the reference stops a late click from calling a
    // fragment whose view fields are now null.
    settingsIvView.setOnClickListener(null);
    settingsIvView = null;
  }
}
