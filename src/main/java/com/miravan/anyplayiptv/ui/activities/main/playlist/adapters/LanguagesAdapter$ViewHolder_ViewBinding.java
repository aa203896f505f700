/*
 * Connects a language row's holder to its four views. The constructor finds each required view by
 * id and stores it in the holder, and unbind clears them again. A second unbind throws, because
 * the target reference is already null.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class LanguagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LanguagesAdapter.ViewHolder target;

  public LanguagesAdapter$ViewHolder_ViewBinding(LanguagesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of another type, fails at this point, with the quoted field name in
    // the message.
    target.mainCl = Utils.findRequiredViewAsType(source, R.id.mainCl_LanguageItem, "field 'mainCl'", ConstraintLayout.class);
    target.flagIv = Utils.findRequiredViewAsType(source, R.id.flagIv_LanguageItem, "field 'flagIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_LanguageItem, "field 'titleTv'", TextView.class);
    target.arrowIv = Utils.findRequiredViewAsType(source, R.id.arrowIv_LanguageItem, "field 'arrowIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    LanguagesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainCl = null;
    target.flagIv = null;
    target.titleTv = null;
    target.arrowIv = null;
  }
}
