/*
 * Connects the four views of a library home row to a LibraryHomeAdapter.ViewHolder. The
 * constructor looks up each view by id in the row view and stores it in the holder's field, and
 * unbind sets those fields back to null. The binding can be cleared only once.
 */
package com.miravan.anyplayiptv.ui.activities.main.library.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;

public class LibraryHomeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LibraryHomeAdapter.ViewHolder target;

  public LibraryHomeAdapter$ViewHolder_ViewBinding(LibraryHomeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view has a different
    // class, and its error message names the quoted field.
    target.iconCv = Utils.findRequiredViewAsType(source, R.id.iconCv_LibraryHomeItem, "field 'iconCv'", CardView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.iconIv_LibraryHomeItem, "field 'iconIv'", ImageRView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.typeTv_LibraryHomeItem, "field 'typeTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_LibraryHomeItem, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LibraryHomeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields, so a repeated unbind call hits the check above and
    // throws.
    this.target = null;

    target.iconCv = null;
    target.iconIv = null;
    target.typeTv = null;
    target.titleTv = null;
  }
}
