/*
 * Connects a group row's holder to the views in its layout. The constructor looks up each of the
 * five required views by id and stores it in the matching holder field. unbind later drops all
 * five references, so the holder's fields are usable only between these two calls.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class GroupsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled. unbind sets this to null, which makes a second unbind
   * call throw.
   */
  private GroupsAdapter.ViewHolder target;

  public GroupsAdapter$ViewHolder_ViewBinding(GroupsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup casts to the field's type. The quoted field name only labels the error raised
    // when the id is absent or the view has another type.
    target.lineTopCl = Utils.findRequiredViewAsType(source, R.id.lineTopCl_GroupCategoryItem, "field 'lineTopCl'", ConstraintLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_GroupCategoryItem, "field 'titleTv'", TextView.class);
    target.filterTv = Utils.findRequiredViewAsType(source, R.id.filterTv_GroupCategoryItem, "field 'filterTv'", TextView.class);
    target.passwordIv = Utils.findRequiredViewAsType(source, R.id.passwordIv_GroupCategoryItem, "field 'passwordIv'", ImageView.class);
    target.lineCl = Utils.findRequiredViewAsType(source, R.id.lineCl_GroupCategoryItem, "field 'lineCl'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    GroupsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineTopCl = null;
    target.titleTv = null;
    target.filterTv = null;
    target.passwordIv = null;
    target.lineCl = null;
  }
}
