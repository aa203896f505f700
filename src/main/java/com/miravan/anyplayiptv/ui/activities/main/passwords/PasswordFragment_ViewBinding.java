/*
 * Binds a PasswordFragment to its inflated layout. The constructor finds each required view by id,
 * casts it into the fragment's fields, and wires the create, delete and back buttons to the
 * fragment's click handlers. unbind nulls all nine bound fields and removes the three listeners,
 * and it may run only once. timeTv is bound from the header layout and is the view that
 * PasswordFragment.updateTimeUI writes the clock into. The clickable views are kept here so their
 * listeners can be removed after the fragment's fields have been cleared.
 */
package com.miravan.anyplayiptv.ui.activities.main.passwords;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class PasswordFragment_ViewBinding implements Unbinder {
  private PasswordFragment target;

  /**
   * Kept so unbind can detach the listener, which holds the fragment through the captured
   * constructor parameter.
   */
  private View createPasswordBtnClView;

  private View deletePasswordBtnClView;

  private View backBtnClView;

  @UiThread
  public PasswordFragment_ViewBinding(PasswordFragment target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_PasswordFrag, "field 'titleTv'", TextView.class);
    // Looked up uncast first because the same view fills the field and receives the listener that
    // calls onCreatePasswordBtnClClick.
    view = Utils.findRequiredView(source, R.id.createPasswordBtnCl_PasswordFrag, "field 'createPasswordBtnCl' and method 'onCreatePasswordBtnClClick'");
    target.createPasswordBtnCl = Utils.castView(view, R.id.createPasswordBtnCl_PasswordFrag, "field 'createPasswordBtnCl'", ConstraintLayout.class);
    createPasswordBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreatePasswordBtnClClick();
      }
    });
    target.createPasswordIv = Utils.findRequiredViewAsType(source, R.id.createPasswordIv_PasswordFrag, "field 'createPasswordIv'", ImageView.class);
    target.createPasswordTv = Utils.findRequiredViewAsType(source, R.id.createPasswordTv_PasswordFrag, "field 'createPasswordTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.deletePasswordBtnCl_PasswordFrag, "field 'deletePasswordBtnCl' and method 'onDeletePasswordBtnClClick'");
    target.deletePasswordBtnCl = Utils.castView(view, R.id.deletePasswordBtnCl_PasswordFrag, "field 'deletePasswordBtnCl'", ConstraintLayout.class);
    deletePasswordBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeletePasswordBtnClClick();
      }
    });
    target.deletePasswordIv = Utils.findRequiredViewAsType(source, R.id.deletePasswordIv_PasswordFrag, "field 'deletePasswordIv'", ImageView.class);
    // The back button's ids come from the shared BackBtnView layout, the same ids the group
    // password binding uses.
    view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
    target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    backBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClClick();
      }
    });
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordFragment target = this.target;
    // A second unbind throws, so the owner must call it exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.createPasswordBtnCl = null;
    target.createPasswordIv = null;
    target.createPasswordTv = null;
    target.deletePasswordBtnCl = null;
    target.deletePasswordIv = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.timeTv = null;

    // Listeners refer to the constructor's target parameter rather than this.target, so they keep
    // the fragment alive until they are detached here.
    createPasswordBtnClView.setOnClickListener(null);
    createPasswordBtnClView = null;
    deletePasswordBtnClView.setOnClickListener(null);
    deletePasswordBtnClView = null;
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
