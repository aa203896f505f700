/*
 * Fills the four view fields of a FiltersAdapter.LanguagesViewHolder: row container, flag image,
 * title and selection marker. Each view is found by id under the language row's root. unbind then
 * nulls them all and drops the holder.
 */
package com.miravan.anyplayiptv.ui.activities.main.library.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class FiltersAdapter$LanguagesViewHolder_ViewBinding implements Unbinder {
  private FiltersAdapter.LanguagesViewHolder target;

  public FiltersAdapter$LanguagesViewHolder_ViewBinding(FiltersAdapter.LanguagesViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested type, naming the
    // field in the message.
    target.mainCl = Utils.findRequiredViewAsType(source, R.id.mainCl_LanguageItem, "field 'mainCl'", ConstraintLayout.class);
    target.flagIv = Utils.findRequiredViewAsType(source, R.id.flagIv_LanguageItem, "field 'flagIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_LanguageItem, "field 'titleTv'", TextView.class);
    target.arrowIv = Utils.findRequiredViewAsType(source, R.id.arrowIv_LanguageItem, "field 'arrowIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    FiltersAdapter.LanguagesViewHolder target = this.target;
    // target doubles as the bound flag: null after the first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainCl = null;
    target.flagIv = null;
    target.titleTv = null;
    target.arrowIv = null;
  }
}
