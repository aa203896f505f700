/*
 * Connects a ConstructorFragment to the views of its layout through ButterKnife's Unbinder
 * contract. The constructor looks up each required view under source by id, casts it to the
 * declared widget type and stores it directly into the fragment's fields. unbind later clears
 * those same fields. The two calls must run in that order, and unbind may run only once, because
 * the binding keeps the fragment only until unbind clears it.
 */
package com.miravan.anyplayiptv.ui.activities.main.playlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.recycler.FastRecyclerView;

public class ConstructorFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. It stays non-null from construction until the first unbind,
   * and that is how a repeated unbind is detected.
   */
  private ConstructorFragment target;

  /**
   * source must be the root of the inflated layout. Each lookup throws IllegalStateException, with
   * the quoted field name in its message, if the id is absent or the view is not of the requested
   * class. A layout edit that drops or retypes one of these views therefore fails here, not later
   * as a null field.
   */
  public ConstructorFragment_ViewBinding(ConstructorFragment target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_ConstructorFrag, "field 'titleTv'", TextView.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.infoTv_ConstructorFrag, "field 'infoTv'", TextView.class);
    target.selectBtnCl = Utils.findRequiredViewAsType(source, R.id.selectBtnCl_ConstructorFrag, "field 'selectBtnCl'", ConstraintLayout.class);
    target.selectBtnTv = Utils.findRequiredViewAsType(source, R.id.selectBtnTv_ConstructorFrag, "field 'selectBtnTv'", TextView.class);
    target.selectStatusBtnTv = Utils.findRequiredViewAsType(source, R.id.selectStatusBtnTv_ConstructorFrag, "field 'selectStatusBtnTv'", TextView.class);
    target.selectBtnIv = Utils.findRequiredViewAsType(source, R.id.selectBtnIv_ConstructorFrag, "field 'selectBtnIv'", ImageView.class);
    target.saveBtnCl = Utils.findRequiredViewAsType(source, R.id.saveBtnCl_ConstructorFrag, "field 'saveBtnCl'", ConstraintLayout.class);
    target.saveBtnTv = Utils.findRequiredViewAsType(source, R.id.saveBtnTv_ConstructorFrag, "field 'saveBtnTv'", TextView.class);
    target.cancelBtnCl = Utils.findRequiredViewAsType(source, R.id.cancelBtnCl_ConstructorFrag, "field 'cancelBtnCl'", ConstraintLayout.class);
    target.cancelBtnTv = Utils.findRequiredViewAsType(source, R.id.cancelBtnTv_ConstructorFrag, "field 'cancelBtnTv'", TextView.class);
    target.selectDlgCl = Utils.findRequiredViewAsType(source, R.id.selectDlgCl_ConstructorFrag, "field 'selectDlgCl'", ConstraintLayout.class);
    target.allBtnCl = Utils.findRequiredViewAsType(source, R.id.allBtnCl_ConstructorFrag, "field 'allBtnCl'", ConstraintLayout.class);
    target.allBtnTv = Utils.findRequiredViewAsType(source, R.id.allBtnTv_ConstructorFrag, "field 'allBtnTv'", TextView.class);
    target.allBtnIv = Utils.findRequiredViewAsType(source, R.id.allBtnIv_ConstructorFrag, "field 'allBtnIv'", ImageView.class);
    target.visibleBtnCl = Utils.findRequiredViewAsType(source, R.id.visibleBtnCl_ConstructorFrag, "field 'visibleBtnCl'", ConstraintLayout.class);
    target.visibleBtnTv = Utils.findRequiredViewAsType(source, R.id.visibleBtnTv_ConstructorFrag, "field 'visibleBtnTv'", TextView.class);
    target.visibleBtnIv = Utils.findRequiredViewAsType(source, R.id.visibleBtnIv_ConstructorFrag, "field 'visibleBtnIv'", ImageView.class);
    target.invisibleBtnCl = Utils.findRequiredViewAsType(source, R.id.invisibleBtnCl_ConstructorFrag, "field 'invisibleBtnCl'", ConstraintLayout.class);
    target.invisibleBtnTv = Utils.findRequiredViewAsType(source, R.id.invisibleBtnTv_ConstructorFrag, "field 'invisibleBtnTv'", TextView.class);
    target.invisibleBtnIv = Utils.findRequiredViewAsType(source, R.id.invisibleBtnIv_ConstructorFrag, "field 'invisibleBtnIv'", ImageView.class);
    target.groupsTv = Utils.findRequiredViewAsType(source, R.id.groupsTv_ConstructorFrag, "field 'groupsTv'", TextView.class);
    target.selectedGroupTv = Utils.findRequiredViewAsType(source, R.id.selectedGroupTv_ConstructorFrag, "field 'selectedGroupTv'", TextView.class);
    // Both lists are requested as FastRecyclerView, so the layout must declare that class or a
    // subclass at these ids, not a plain RecyclerView.
    target.groupsRv = Utils.findRequiredViewAsType(source, R.id.groupsRv_ConstructorFrag, "field 'groupsRv'", FastRecyclerView.class);
    target.channelsRv = Utils.findRequiredViewAsType(source, R.id.channelsRv_ConstructorFrag, "field 'channelsRv'", FastRecyclerView.class);
    // Unlike the others, this id has no _ConstructorFrag suffix, so the lookup takes the first
    // view with that id found while searching under source.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ConstructorFragment target = this.target;
    // Reading the field into a local and nulling it before any view field is touched makes each
    // binding single-use: every later unbind call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference keeps the fragment from holding on to a view hierarchy it no
    // longer shows. From here on these fields are null until a new binding is built, so code that
    // runs after unbind must not assume they are set.
    target.titleTv = null;
    target.infoTv = null;
    target.selectBtnCl = null;
    target.selectBtnTv = null;
    target.selectStatusBtnTv = null;
    target.selectBtnIv = null;
    target.saveBtnCl = null;
    target.saveBtnTv = null;
    target.cancelBtnCl = null;
    target.cancelBtnTv = null;
    target.selectDlgCl = null;
    target.allBtnCl = null;
    target.allBtnTv = null;
    target.allBtnIv = null;
    target.visibleBtnCl = null;
    target.visibleBtnTv = null;
    target.visibleBtnIv = null;
    target.invisibleBtnCl = null;
    target.invisibleBtnTv = null;
    target.invisibleBtnIv = null;
    target.groupsTv = null;
    target.selectedGroupTv = null;
    target.groupsRv = null;
    target.channelsRv = null;
    target.progressBar = null;
  }
}
