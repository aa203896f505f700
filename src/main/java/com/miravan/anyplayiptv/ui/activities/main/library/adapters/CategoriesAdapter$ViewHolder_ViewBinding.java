/*
 * Binds the five view fields of a `CategoriesAdapter.ViewHolder` to the views of one category row,
 * found by id in that row's view, and nulls them again on unbind. The holder's constructor reaches
 * this class through `ButterKnife.bind`, so each row holder gets its own instance. All five
 * lookups must succeed or construction throws.
 */
package com.miravan.anyplayiptv.ui.activities.main.library.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class CategoriesAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CategoriesAdapter.ViewHolder target;

    public CategoriesAdapter$ViewHolder_ViewBinding(CategoriesAdapter.ViewHolder target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_LibraryCategoryItem, "field 'titleTv'", TextView.class);
        target.filterTv = Utils.findRequiredViewAsType(source, R.id.filterTv_LibraryCategoryItem, "field 'filterTv'", TextView.class);
        target.passwordIv = Utils.findRequiredViewAsType(source, R.id.passwordIv_LibraryCategoryItem, "field 'passwordIv'", ImageView.class);
        target.lineCl = Utils.findRequiredViewAsType(source, R.id.lineCl_LibraryCategoryItem, "field 'lineCl'", ConstraintLayout.class);
        target.line2Cl = Utils.findRequiredViewAsType(source, R.id.line2Cl_LibraryCategoryItem, "field 'line2Cl'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        CategoriesAdapter.ViewHolder target = this.target;
        // A null target means this binding was already cleared, so a second `unbind()` throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.filterTv = null;
        target.passwordIv = null;
        target.lineCl = null;
        target.line2Cl = null;
    }
}
