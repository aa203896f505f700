/*
 * Connects a PlaylistUpdatingDlgFragment to the views of its layout, then undoes those links on
 * request. The constructor finds each required view under source by id and stores it, cast to the
 * field's type, in a field of the fragment. The close and back containers also get click listeners
 * that call onCloseBtnClClick and onBackBtnClClick on the fragment. unbind clears every field and
 * both listeners, and may run only once per binding.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

public class PlaylistUpdatingDlgFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind sets it to null, and that null
   * is how a second unbind call is detected.
   */
  private PlaylistUpdatingDlgFragment target;

  /**
   * Kept so that unbind can detach the click listener from this view after the fragment's own
   * field has been cleared.
   */
  private View closeBtnClView;

  /**
   * Same role as closeBtnClView, for the back container.
   */
  private View backBtnClView;

  public PlaylistUpdatingDlgFragment_ViewBinding(final PlaylistUpdatingDlgFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has the wrong type, and the
    // message names the field. So the inflated layout must contain every id bound here, including
    // the ones with the BackBtnView and HeaderView suffixes.
    target.updatingTv = Utils.findRequiredViewAsType(source, R.id.updatingTv_PlaylistUpdatingDlgFrag, "field 'updatingTv'", TextView.class);
    target.doneTv = Utils.findRequiredViewAsType(source, R.id.doneTv_PlaylistUpdatingDlgFrag, "field 'doneTv'", TextView.class);
    target.done2Tv = Utils.findRequiredViewAsType(source, R.id.done2Tv_PlaylistUpdatingDlgFrag, "field 'done2Tv'", TextView.class);
    target.closeTv = Utils.findRequiredViewAsType(source, R.id.closeTv_PlaylistUpdatingDlgFrag, "field 'closeTv'", TextView.class);
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
    target.updateCl = Utils.findRequiredViewAsType(source, R.id.updateCl_PlaylistUpdatingDlgFrag, "field 'updateCl'", ConstraintLayout.class);
    target.updateIv = Utils.findRequiredViewAsType(source, R.id.updateIv_PlaylistUpdatingDlgFrag, "field 'updateIv'", ImageView.class);
    target.updateTv = Utils.findRequiredViewAsType(source, R.id.updateTv_PlaylistUpdatingDlgFrag, "field 'updateTv'", TextView.class);
    target.nextBtnCl = Utils.findRequiredViewAsType(source, R.id.nextBtnCl_PlaylistUpdatingDlgFrag, "field 'nextBtnCl'", ConstraintLayout.class);
    target.nextBtnTv = Utils.findRequiredViewAsType(source, R.id.nextBtnTv_PlaylistUpdatingDlgFrag, "field 'nextBtnTv'", TextView.class);
    target.updatingCl = Utils.findRequiredViewAsType(source, R.id.updatingCl_PlaylistUpdatingDlgFrag, "field 'updatingCl'", ConstraintLayout.class);
    target.doneCl = Utils.findRequiredViewAsType(source, R.id.doneCl_PlaylistUpdatingDlgFrag, "field 'doneCl'", ConstraintLayout.class);
    // The close container is fetched once as a plain View, so one reference fills the field,
    // receives the listener and is kept in closeBtnClView.
    view = Utils.findRequiredView(source, R.id.closeBtnCl_PlaylistUpdatingDlgFrag, "field 'closeBtnCl' and method 'onCloseBtnClClick'");
    target.closeBtnCl = Utils.castView(view, R.id.closeBtnCl_PlaylistUpdatingDlgFrag, "field 'closeBtnCl'", ConstraintLayout.class);
    closeBtnClView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so one quick double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseBtnClClick();
      }
    });
    // Built the same way as the close button, with the view reused for the field, the listener and
    // backBtnClView.
    view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
    target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    backBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackBtnClClick();
      }
    });
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
  }

  @Override
  public void unbind() {
    PlaylistUpdatingDlgFragment target = this.target;
    // Throws instead of doing nothing, so a second unbind of the same binding is caught at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updatingTv = null;
    target.doneTv = null;
    target.done2Tv = null;
    target.closeTv = null;
    target.backTv = null;
    target.updateCl = null;
    target.updateIv = null;
    target.updateTv = null;
    target.nextBtnCl = null;
    target.nextBtnTv = null;
    target.updatingCl = null;
    target.doneCl = null;
    target.closeBtnCl = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.timeTv = null;

    // Besides dropping the references, the listeners are removed, so a click after unbinding no
    // longer reaches the fragment.
    closeBtnClView.setOnClickListener(null);
    closeBtnClView = null;
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
