/*
 * Fills a group row holder's fields with the nine views of its inflated layout and releases them
 * again. The constructor fetches each view by id. unbind nulls every field and the holder
 * reference, and may be called only once.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class ConstructorGroupsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConstructorGroupsAdapter.ViewHolder target;

  public ConstructorGroupsAdapter$ViewHolder_ViewBinding(ConstructorGroupsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each typed lookup throws if the id is missing from source or the view has another class, and
    // the error names the field.
    target.titleBtnCl = Utils.findRequiredViewAsType(source, R.id.titleBtnCl_ConstructorGroupItem, "field 'titleBtnCl'", ConstraintLayout.class);
    target.checkedIv = Utils.findRequiredViewAsType(source, R.id.checkedIv_ConstructorGroupItem, "field 'checkedIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_ConstructorGroupItem, "field 'titleTv'", TextView.class);
    target.selectedIv = Utils.findRequiredViewAsType(source, R.id.selectedIv_ConstructorGroupItem, "field 'selectedIv'", ImageView.class);
    target.passwordBtnCl = Utils.findRequiredViewAsType(source, R.id.passwordBtnCl_ConstructorGroupItem, "field 'passwordBtnCl'", ConstraintLayout.class);
    target.passwordBtnIv = Utils.findRequiredViewAsType(source, R.id.passwordBtnIv_ConstructorGroupItem, "field 'passwordBtnIv'", ImageView.class);
    target.showBtnCl = Utils.findRequiredViewAsType(source, R.id.showBtnCl_ConstructorGroupItem, "field 'showBtnCl'", ConstraintLayout.class);
    target.showIv = Utils.findRequiredViewAsType(source, R.id.showIv_ConstructorGroupItem, "field 'showIv'", ImageView.class);
    // lineV is fetched without a type check because the holder declares it as a plain View.
    target.lineV = Utils.findRequiredView(source, R.id.lineV_ConstructorGroupItem, "field 'lineV'");
  }

  @Override
  public void unbind() {
    ConstructorGroupsAdapter.ViewHolder target = this.target;
    // A repeated unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBtnCl = null;
    target.checkedIv = null;
    target.titleTv = null;
    target.selectedIv = null;
    target.passwordBtnCl = null;
    target.passwordBtnIv = null;
    target.showBtnCl = null;
    target.showIv = null;
    target.lineV = null;
  }
}
