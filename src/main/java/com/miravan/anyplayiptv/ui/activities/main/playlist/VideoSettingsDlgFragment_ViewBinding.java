/*
 * Wires the views of a video settings dialog fragment to that fragment's fields, and later
 * releases them. The constructor takes the fragment and the root view of its inflated layout,
 * looks up each view by resource id, checks it has the expected type, and stores it in the
 * matching fragment field. unbind() reverses this by nulling every field the constructor set. The
 * two must be called in that order and only once each: the constructor must run after the layout
 * exists, and unbind() may run only once per binding.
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
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;

/**
 * Implements ButterKnife's Unbinder so the owning fragment can keep this object and release its
 * view references through the common unbind() call.
 */
public class VideoSettingsDlgFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set in the constructor and nulled by the first unbind(),
   * which is how a second unbind() call is detected.
   */
  private VideoSettingsDlgFragment target;

  /**
   * Assigns straight to the fragment's fields, so those fields cannot be private and must belong
   * to the same package. The source view must already contain every listed id, so call this after
   * inflating the layout and before the fragment reads any of these fields.
   */
  public VideoSettingsDlgFragment_ViewBinding(VideoSettingsDlgFragment target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from source or the view found is not of the
    // given class, ButterKnife throws IllegalStateException, and the quoted text names the field
    // in that message. Because the lookups run in order, a failure here leaves the fields after
    // the failing one unset.
    target.videoCl = Utils.findRequiredViewAsType(source, R.id.videoCl_VideoSettingsFrag, "field 'videoCl'", ConstraintLayout.class);
    target.videoCapTv = Utils.findRequiredViewAsType(source, R.id.videoCapTv_VideoSettingsFrag, "field 'videoCapTv'", TextView.class);
    target.videoTv = Utils.findRequiredViewAsType(source, R.id.videoTv_VideoSettingsFrag, "field 'videoTv'", TextView.class);
    // The caption and value text views read below come in pairs, such as audioCaptionTv with
    // audioTv, so a layout change that removes one view of a pair breaks binding for the whole
    // fragment.
    target.audioCaptionTv = Utils.findRequiredViewAsType(source, R.id.audioCaptionTv_VideoSettingsFrag, "field 'audioCaptionTv'", TextView.class);
    target.audioTv = Utils.findRequiredViewAsType(source, R.id.audioTv_VideoSettingsFrag, "field 'audioTv'", TextView.class);
    target.videoStatisticsCl = Utils.findRequiredViewAsType(source, R.id.videoStatisticsCl_VideoSettingsFrag, "field 'videoStatisticsCl'", ConstraintLayout.class);
    target.languagesLl = Utils.findRequiredViewAsType(source, R.id.languagesLl, "field 'languagesLl'", LinearLayout.class);
    target.noVideoLl = Utils.findRequiredViewAsType(source, R.id.noVideoLl_VideoSettingsFrag, "field 'noVideoLl'", LinearLayout.class);
    target.screenSizeLl = Utils.findRequiredViewAsType(source, R.id.screenSizeLl_VideoSettingsFrag, "field 'screenSizeLl'", LinearLayout.class);
    // Each screen size option (centered, full screen, stretch) is a container holding an icon, a
    // label and a selection marker image; all of them are bound here so the fragment can show
    // which option is chosen.
    target.centeredBtnCl = Utils.findRequiredViewAsType(source, R.id.centeredBtnCl_VideoSettingsFrag, "field 'centeredBtnCl'", ConstraintLayout.class);
    target.centeredIv = Utils.findRequiredViewAsType(source, R.id.centeredIv_VideoSettingsFrag, "field 'centeredIv'", ImageView.class);
    target.centeredTv = Utils.findRequiredViewAsType(source, R.id.centeredTv_VideoSettingsFrag, "field 'centeredTv'", TextView.class);
    target.centeredSelectedIv = Utils.findRequiredViewAsType(source, R.id.centeredSelectedIv_VideoSettingsFrag, "field 'centeredSelectedIv'", ImageView.class);
    target.fullScreenBtnCl = Utils.findRequiredViewAsType(source, R.id.fullScreenBtnCl_VideoSettingsFrag, "field 'fullScreenBtnCl'", ConstraintLayout.class);
    target.fullScreenIv = Utils.findRequiredViewAsType(source, R.id.fullScreenIv_VideoSettingsFrag, "field 'fullScreenIv'", ImageView.class);
    target.fullScreenTv = Utils.findRequiredViewAsType(source, R.id.fullScreenTv_VideoSettingsFrag, "field 'fullScreenTv'", TextView.class);
    target.fullScreenSelectedIv = Utils.findRequiredViewAsType(source, R.id.fullScreenSelectedIv_VideoSettingsFrag, "field 'fullScreenSelectedIv'", ImageView.class);
    target.stretchBtnCl = Utils.findRequiredViewAsType(source, R.id.stretchBtnCl_VideoSettingsFrag, "field 'stretchBtnCl'", ConstraintLayout.class);
    target.stretchIv = Utils.findRequiredViewAsType(source, R.id.stretchIv_VideoSettingsFrag, "field 'stretchIv'", ImageView.class);
    target.stretchTv = Utils.findRequiredViewAsType(source, R.id.stretchTv_VideoSettingsFrag, "field 'stretchTv'", TextView.class);
    target.stretchSelectedIv = Utils.findRequiredViewAsType(source, R.id.stretchSelectedIv_VideoSettingsFrag, "field 'stretchSelectedIv'", ImageView.class);
    // The list is bound as the project's own FastRecyclerView class, so the layout must declare
    // that exact class or a subclass; a plain RecyclerView in the XML would fail the type check.
    target.languagesRv = Utils.findRequiredViewAsType(source, R.id.languagesRv_VideoSettingsFrag, "field 'languagesRv'", FastRecyclerView.class);
    target.downIv = Utils.findRequiredViewAsType(source, R.id.downIv_VideoSettingsFrag, "field 'downIv'", ImageView.class);
    target.videoStatisticsTv = Utils.findRequiredViewAsType(source, R.id.videoStatisticsTv_VideoSettingsFrag, "field 'videoStatisticsTv'", TextView.class);
    target.videoStatisticsBtnIv = Utils.findRequiredViewAsType(source, R.id.videoStatisticsBtnIv_VideoSettingsFrag, "field 'videoStatisticsBtnIv'", ImageView.class);
    target.videoStatisticsLl = Utils.findRequiredViewAsType(source, R.id.videoStatisticsLl_VideoSettingsFrag, "field 'videoStatisticsLl'", LinearLayout.class);
    // From here to the end of the caption group, the views are static captions for the statistics
    // panel; their values are bound separately below, with one value view for each caption.
    target.enterCapTv = Utils.findRequiredViewAsType(source, R.id.enterCapTv_VideoSettingsFrag, "field 'enterCapTv'", TextView.class);
    target.videoStatCapTv = Utils.findRequiredViewAsType(source, R.id.videoStatCapTv_VideoSettingsFrag, "field 'videoStatCapTv'", TextView.class);
    target.audioStatCapTv = Utils.findRequiredViewAsType(source, R.id.audioStatCapTv_VideoSettingsFrag, "field 'audioStatCapTv'", TextView.class);
    target.readCapTv = Utils.findRequiredViewAsType(source, R.id.readCapTv_VideoSettingsFrag, "field 'readCapTv'", TextView.class);
    target.inputBitrateCapTv = Utils.findRequiredViewAsType(source, R.id.inputBitrateCapTv_VideoSettingsFrag, "field 'inputBitrateCapTv'", TextView.class);
    target.streamBitrateCapTv = Utils.findRequiredViewAsType(source, R.id.streamBitrateCapTv_VideoSettingsFrag, "field 'streamBitrateCapTv'", TextView.class);
    target.videoBlocksDecodedCapTv = Utils.findRequiredViewAsType(source, R.id.videoBlocksDecodedCapTv_VideoSettingsFrag, "field 'videoBlocksDecodedCapTv'", TextView.class);
    target.videoFramesShownCapTv = Utils.findRequiredViewAsType(source, R.id.videoFramesShownCapTv_VideoSettingsFrag, "field 'videoFramesShownCapTv'", TextView.class);
    target.videoFramesLostCapTv = Utils.findRequiredViewAsType(source, R.id.videoFramesLostCapTv_VideoSettingsFrag, "field 'videoFramesLostCapTv'", TextView.class);
    target.rebufferingAmountCapTv = Utils.findRequiredViewAsType(source, R.id.rebufferingAmountCapTv_VideoSettingsFrag, "field 'rebufferingAmountCapTv'", TextView.class);
    target.audioBlocksDecodedCapTv = Utils.findRequiredViewAsType(source, R.id.audioBlocksDecodedCapTv_VideoSettingsFrag, "field 'audioBlocksDecodedCapTv'", TextView.class);
    target.audioPlayedBuffersCapTv = Utils.findRequiredViewAsType(source, R.id.audioPlayedBuffersCapTv_VideoSettingsFrag, "field 'audioPlayedBuffersCapTv'", TextView.class);
    target.audioLostBuffersCapTv = Utils.findRequiredViewAsType(source, R.id.audioLostBuffersCapTv_VideoSettingsFrag, "field 'audioLostBuffersCapTv'", TextView.class);
    // Value views for the statistics panel; these are the views the fragment rewrites as playback
    // figures change, while the captions above stay fixed.
    target.readTv = Utils.findRequiredViewAsType(source, R.id.readTv_VideoSettingsFrag, "field 'readTv'", TextView.class);
    target.inputBitrateTv = Utils.findRequiredViewAsType(source, R.id.inputBitrateTv_VideoSettingsFrag, "field 'inputBitrateTv'", TextView.class);
    target.streamBitrateTv = Utils.findRequiredViewAsType(source, R.id.streamBitrateTv_VideoSettingsFrag, "field 'streamBitrateTv'", TextView.class);
    target.videoBlocksDecodedTv = Utils.findRequiredViewAsType(source, R.id.videoBlocksDecodedTv_VideoSettingsFrag, "field 'videoBlocksDecodedTv'", TextView.class);
    target.videoFramesShownTv = Utils.findRequiredViewAsType(source, R.id.videoFramesShownTv_VideoSettingsFrag, "field 'videoFramesShownTv'", TextView.class);
    target.videoFramesLostTv = Utils.findRequiredViewAsType(source, R.id.videoFramesLostTv_VideoSettingsFrag, "field 'videoFramesLostTv'", TextView.class);
    target.rebufferingAmountTv = Utils.findRequiredViewAsType(source, R.id.rebufferingAmountTv_VideoSettingsFrag, "field 'rebufferingAmountTv'", TextView.class);
    target.audioBlocksDecodedTv = Utils.findRequiredViewAsType(source, R.id.audioBlocksDecodedTv_VideoSettingsFrag, "field 'audioBlocksDecodedTv'", TextView.class);
    target.audioFramesShownTv = Utils.findRequiredViewAsType(source, R.id.audioFramesShownTv_VideoSettingsFrag, "field 'audioFramesShownTv'", TextView.class);
    target.audioFramesLostTv = Utils.findRequiredViewAsType(source, R.id.audioFramesLostTv_VideoSettingsFrag, "field 'audioFramesLostTv'", TextView.class);
  }

  /**
   * Releases the fragment's view references so the views can be collected once the fragment's view
   * is destroyed while the fragment itself lives on.
   */
  @Override
  public void unbind() {
    // The target is copied to a local first, so this.target can be cleared before the fields are
    // nulled and the local is still usable for that work.
    VideoSettingsDlgFragment target = this.target;
    // A null target means unbind() already ran, so a second call fails fast instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that any later unbind() call takes the exception path
    // above, even if a reset below throws partway through.
    this.target = null;

    // Every field set in the constructor is nulled here in the same order. A field added to the
    // constructor must also be added here, or the fragment will keep a reference to a view that no
    // longer exists.
    target.videoCl = null;
    target.videoCapTv = null;
    target.videoTv = null;
    target.audioCaptionTv = null;
    target.audioTv = null;
    target.videoStatisticsCl = null;
    target.languagesLl = null;
    target.noVideoLl = null;
    target.screenSizeLl = null;
    target.centeredBtnCl = null;
    target.centeredIv = null;
    target.centeredTv = null;
    target.centeredSelectedIv = null;
    target.fullScreenBtnCl = null;
    target.fullScreenIv = null;
    target.fullScreenTv = null;
    target.fullScreenSelectedIv = null;
    target.stretchBtnCl = null;
    target.stretchIv = null;
    target.stretchTv = null;
    target.stretchSelectedIv = null;
    target.languagesRv = null;
    target.downIv = null;
    target.videoStatisticsTv = null;
    target.videoStatisticsBtnIv = null;
    target.videoStatisticsLl = null;
    target.enterCapTv = null;
    target.videoStatCapTv = null;
    target.audioStatCapTv = null;
    target.readCapTv = null;
    target.inputBitrateCapTv = null;
    target.streamBitrateCapTv = null;
    target.videoBlocksDecodedCapTv = null;
    target.videoFramesShownCapTv = null;
    target.videoFramesLostCapTv = null;
    target.rebufferingAmountCapTv = null;
    target.audioBlocksDecodedCapTv = null;
    target.audioPlayedBuffersCapTv = null;
    target.audioLostBuffersCapTv = null;
    target.readTv = null;
    target.inputBitrateTv = null;
    target.streamBitrateTv = null;
    target.videoBlocksDecodedTv = null;
    target.videoFramesShownTv = null;
    target.videoFramesLostTv = null;
    target.rebufferingAmountTv = null;
    target.audioBlocksDecodedTv = null;
    target.audioFramesShownTv = null;
    target.audioFramesLostTv = null;
  }
}
