/*
 * Fills a channel row holder's fields with the eleven views of its inflated layout, and later
 * releases them. The constructor looks up each view by resource id and stores it on the holder.
 * unbind clears the same fields and drops the holder reference, so it can run only once per
 * binding.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;

public class ConstructorChannelsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, and that null also marks the bindings as
   * cleared.
   */
  private ConstructorChannelsAdapter.ViewHolder target;

  public ConstructorChannelsAdapter$ViewHolder_ViewBinding(ConstructorChannelsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each typed lookup throws if the id is absent from source or the view is not of the given
    // class, and the quoted field description names the culprit. So a layout missing any of these
    // views fails when the holder is created rather than later when a row is bound.
    target.titleBtnCl = Utils.findRequiredViewAsType(source, R.id.titleBtnCl_ConstructorChannelsItem, "field 'titleBtnCl'", ConstraintLayout.class);
    target.checkedIv = Utils.findRequiredViewAsType(source, R.id.checkedIv_ConstructorChannelsItem, "field 'checkedIv'", ImageView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.iconIv_ConstructorChannelsItem, "field 'iconIv'", ImageRView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_ConstructorChannelsItem, "field 'titleTv'", TextView.class);
    target.favoritesBtnCl = Utils.findRequiredViewAsType(source, R.id.favoritesBtnCl_ConstructorChannelsItem, "field 'favoritesBtnCl'", ConstraintLayout.class);
    target.favoritesBtnIv = Utils.findRequiredViewAsType(source, R.id.favoritesBtnIv_ConstructorChannelsItem, "field 'favoritesBtnIv'", ImageView.class);
    target.passwordBtnCl = Utils.findRequiredViewAsType(source, R.id.passwordBtnCl_ConstructorChannelsItem, "field 'passwordBtnCl'", ConstraintLayout.class);
    target.passwordBtnIv = Utils.findRequiredViewAsType(source, R.id.passwordBtnIv_ConstructorChannelsItem, "field 'passwordBtnIv'", ImageView.class);
    target.showBtnCl = Utils.findRequiredViewAsType(source, R.id.showBtnCl_ConstructorChannelsItem, "field 'showBtnCl'", ConstraintLayout.class);
    target.selectedIv = Utils.findRequiredViewAsType(source, R.id.selectedIv_ConstructorChannelsItem, "field 'selectedIv'", ImageView.class);
    target.showIv = Utils.findRequiredViewAsType(source, R.id.showIv_ConstructorChannelsItem, "field 'showIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    ConstructorChannelsAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBtnCl = null;
    target.checkedIv = null;
    target.iconIv = null;
    target.titleTv = null;
    target.favoritesBtnCl = null;
    target.favoritesBtnIv = null;
    target.passwordBtnCl = null;
    target.passwordBtnIv = null;
    target.showBtnCl = null;
    target.selectedIv = null;
    target.showIv = null;
  }
}
