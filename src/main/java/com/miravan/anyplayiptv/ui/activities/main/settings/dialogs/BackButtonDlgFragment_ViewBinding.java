/*
 * Connects the back-button dialog's views to its fragment's fields. The constructor does all the
 * work at once: it looks up each view by id in the source view, where the view must exist, and
 * gives three clickable layouts debounced listeners that call the fragment's click handlers.
 * unbind reverses this by nulling the fragment fields and detaching those listeners, and it can
 * succeed only once per binding.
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

public class BackButtonDlgFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind and set to null there, which marks the binding as cleared.
   */
  private BackButtonDlgFragment target;

  /**
   * Stored only so that unbind can detach the listener, because the fragment's bb1BtnCl field is
   * nulled separately.
   */
  private View bb1BtnView;

  private View bb2BtnView;

  private View backBtnView;

  public BackButtonDlgFragment_ViewBinding(final BackButtonDlgFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // that lacks any of these ids fails here, at bind time, and not on first use.
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.headerTv_BackButtonDlg, "field 'headerTv'", TextView.class);
    // The view is looked up once and then used for both the field cast and the click listener, so
    // the two refer to the same object.
    view = Utils.findRequiredView(source, R.id.bb1BtnCl_BackButtonDlg, "field 'bb1BtnCl' and method 'onBb1BtnClClick'");
    target.bb1BtnCl = Utils.castView(view, R.id.bb1BtnCl_BackButtonDlg, "field 'bb1BtnCl'", ConstraintLayout.class);
    bb1BtnView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before it forwards one to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBb1BtnClClick();
      }
    });
    target.bb1Tv = Utils.findRequiredViewAsType(source, R.id.bb1Tv_BackButtonDlg, "field 'bb1Tv'", TextView.class);
    target.bb1Iv = Utils.findRequiredViewAsType(source, R.id.bb1Iv_BackButtonDlg, "field 'bb1Iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bb2BtnCl_BackButtonDlg, "field 'bb2BtnCl' and method 'onBb2BtnClClick'");
    target.bb2BtnCl = Utils.castView(view, R.id.bb2BtnCl_BackButtonDlg, "field 'bb2BtnCl'", ConstraintLayout.class);
    bb2BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBb2BtnClClick();
      }
    });
    target.bb2Tv = Utils.findRequiredViewAsType(source, R.id.bb2Tv_BackButtonDlg, "field 'bb2Tv'", TextView.class);
    target.bb2Iv = Utils.findRequiredViewAsType(source, R.id.bb2Iv_BackButtonDlg, "field 'bb2Iv'", ImageView.class);
    // These ids belong to the shared back-button and header views, not to ids specific to this
    // dialog.
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
    target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClClick();
      }
    });
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
  }

  @Override
  public void unbind() {
    BackButtonDlgFragment target = this.target;
    // A second call throws instead of silently doing nothing, because the first call already
    // nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
    target.bb1BtnCl = null;
    target.bb1Tv = null;
    target.bb1Iv = null;
    target.bb2BtnCl = null;
    target.bb2Tv = null;
    target.bb2Iv = null;
    target.backTv = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.timeTv = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which
    // reference the fragment.
    bb1BtnView.setOnClickListener(null);
    bb1BtnView = null;
    bb2BtnView.setOnClickListener(null);
    bb2BtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
