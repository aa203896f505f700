/*
 * Binds VideoSettingsFragment's views by resource ID: the video and audio labels, a languages
 * container, three picture-mode buttons each paired with a selection marker, and four fixed
 * audio-track slots, each made of a button container, icon, label and selection marker. All
 * twenty-five lookups are required, so the settings layout must declare every slot; a missing ID
 * or a mismatched type makes construction throw IllegalStateException naming the quoted field.
 * unbind nulls the same twenty-five fields once, and a repeated call throws.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class VideoSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until the first unbind, which sets it to null.
   */
  private VideoSettingsFragment target;

  public VideoSettingsFragment_ViewBinding(VideoSettingsFragment target, View source) {
    this.target = target;

    target.videoTv = Utils.findRequiredViewAsType(source, R.id.videoTv_VideoSettingsFrag, "field 'videoTv'", TextView.class);
    target.audioTv = Utils.findRequiredViewAsType(source, R.id.audioTv_VideoSettingsFrag, "field 'audioTv'", TextView.class);
    // Unlike the other IDs here, languagesLl carries no fragment suffix, so the lookup takes the
    // first view with that ID in the inflated hierarchy.
    target.languagesLl = Utils.findRequiredViewAsType(source, R.id.languagesLl, "field 'languagesLl'", LinearLayout.class);
    // Each picture mode comes as a button container plus an ImageView that marks the selected
    // mode; the three pairs follow the same pattern.
    target.centeredBtnCl = Utils.findRequiredViewAsType(source, R.id.centeredBtnCl_VideoSettingsFrag, "field 'centeredBtnCl'", ConstraintLayout.class);
    target.centeredSelectedIv = Utils.findRequiredViewAsType(source, R.id.centeredSelectedIv_VideoSettingsFrag, "field 'centeredSelectedIv'", ImageView.class);
    target.fullScreenBtnCl = Utils.findRequiredViewAsType(source, R.id.fullScreenBtnCl_VideoSettingsFrag, "field 'fullScreenBtnCl'", ConstraintLayout.class);
    target.fullScreenSelectedIv = Utils.findRequiredViewAsType(source, R.id.fullScreenSelectedIv_VideoSettingsFrag, "field 'fullScreenSelectedIv'", ImageView.class);
    target.stretchBtnCl = Utils.findRequiredViewAsType(source, R.id.stretchBtnCl_VideoSettingsFrag, "field 'stretchBtnCl'", ConstraintLayout.class);
    target.stretchSelectedIv = Utils.findRequiredViewAsType(source, R.id.stretchSelectedIv_VideoSettingsFrag, "field 'stretchSelectedIv'", ImageView.class);
    // Audio tracks fill four numbered slots of identical structure, and these lookups fix that
    // count. A fifth track would need its own views in the layout, fields in the fragment, lookups
    // here and nulling lines in unbind.
    target.audioTrack1BtnCl = Utils.findRequiredViewAsType(source, R.id.audioTrack1BtnCl_VideoSettingsFrag, "field 'audioTrack1BtnCl'", ConstraintLayout.class);
    target.audioTrack1Iv = Utils.findRequiredViewAsType(source, R.id.audioTrack1Iv_VideoSettingsFrag, "field 'audioTrack1Iv'", ImageView.class);
    target.audioTrack1Tv = Utils.findRequiredViewAsType(source, R.id.audioTrack1Tv_VideoSettingsFrag, "field 'audioTrack1Tv'", TextView.class);
    target.audioTrack1SelectedIv = Utils.findRequiredViewAsType(source, R.id.audioTrack1SelectedIv_VideoSettingsFrag, "field 'audioTrack1SelectedIv'", ImageView.class);
    target.audioTrack2BtnCl = Utils.findRequiredViewAsType(source, R.id.audioTrack2BtnCl_VideoSettingsFrag, "field 'audioTrack2BtnCl'", ConstraintLayout.class);
    target.audioTrack2Iv = Utils.findRequiredViewAsType(source, R.id.audioTrack2Iv_VideoSettingsFrag, "field 'audioTrack2Iv'", ImageView.class);
    target.audioTrack2Tv = Utils.findRequiredViewAsType(source, R.id.audioTrack2Tv_VideoSettingsFrag, "field 'audioTrack2Tv'", TextView.class);
    target.audioTrack2SelectedIv = Utils.findRequiredViewAsType(source, R.id.audioTrack2SelectedIv_VideoSettingsFrag, "field 'audioTrack2SelectedIv'", ImageView.class);
    target.audioTrack3BtnCl = Utils.findRequiredViewAsType(source, R.id.audioTrack3BtnCl_VideoSettingsFrag, "field 'audioTrack3BtnCl'", ConstraintLayout.class);
    target.audioTrack3Iv = Utils.findRequiredViewAsType(source, R.id.audioTrack3Iv_VideoSettingsFrag, "field 'audioTrack3Iv'", ImageView.class);
    target.audioTrack3Tv = Utils.findRequiredViewAsType(source, R.id.audioTrack3Tv_VideoSettingsFrag, "field 'audioTrack3Tv'", TextView.class);
    target.audioTrack3SelectedIv = Utils.findRequiredViewAsType(source, R.id.audioTrack3SelectedIv_VideoSettingsFrag, "field 'audioTrack3SelectedIv'", ImageView.class);
    target.audioTrack4BtnCl = Utils.findRequiredViewAsType(source, R.id.audioTrack4BtnCl_VideoSettingsFrag, "field 'audioTrack4BtnCl'", ConstraintLayout.class);
    target.audioTrack4Iv = Utils.findRequiredViewAsType(source, R.id.audioTrack4Iv_VideoSettingsFrag, "field 'audioTrack4Iv'", ImageView.class);
    target.audioTrack4Tv = Utils.findRequiredViewAsType(source, R.id.audioTrack4Tv_VideoSettingsFrag, "field 'audioTrack4Tv'", TextView.class);
    // Last lookup; if an earlier one threw, the fragment keeps only the fields bound before that
    // point.
    target.audioTrack4SelectedIv = Utils.findRequiredViewAsType(source, R.id.audioTrack4SelectedIv_VideoSettingsFrag, "field 'audioTrack4SelectedIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before the fields makes a second unbind throw at the check above instead
    // of repeating the work.
    this.target = null;

    // After these lines every bound field is null, so fragment code that runs after unbind must
    // not use these views.
    target.videoTv = null;
    target.audioTv = null;
    target.languagesLl = null;
    target.centeredBtnCl = null;
    target.centeredSelectedIv = null;
    target.fullScreenBtnCl = null;
    target.fullScreenSelectedIv = null;
    target.stretchBtnCl = null;
    target.stretchSelectedIv = null;
    target.audioTrack1BtnCl = null;
    target.audioTrack1Iv = null;
    target.audioTrack1Tv = null;
    target.audioTrack1SelectedIv = null;
    target.audioTrack2BtnCl = null;
    target.audioTrack2Iv = null;
    target.audioTrack2Tv = null;
    target.audioTrack2SelectedIv = null;
    target.audioTrack3BtnCl = null;
    target.audioTrack3Iv = null;
    target.audioTrack3Tv = null;
    target.audioTrack3SelectedIv = null;
    target.audioTrack4BtnCl = null;
    target.audioTrack4Iv = null;
    target.audioTrack4Tv = null;
    target.audioTrack4SelectedIv = null;
  }
}
