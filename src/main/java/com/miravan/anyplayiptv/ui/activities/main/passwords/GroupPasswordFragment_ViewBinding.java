/*
 * Binds a GroupPasswordFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it, and stores it in the fragment's fields. It also attaches click listeners
 * that call the fragment's handlers for the set-password and back buttons. unbind reverses this by
 * nulling the fragment's fields and detaching both listeners; a second call throws. The two
 * clickable views are also kept here so their listeners can still be removed after the fragment's
 * fields are cleared.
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

public class GroupPasswordFragment_ViewBinding implements Unbinder {
  private GroupPasswordFragment target;

  /**
   * Held only so unbind can detach the listener after the fragment's own field has been nulled.
   */
  private View setPasswordBtnClView;

  private View backBtnClView;

  @UiThread
  public GroupPasswordFragment_ViewBinding(GroupPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.groupTv = Utils.findRequiredViewAsType(source, R.id.groupTv_GroupPasswordFrag, "field 'groupTv'", TextView.class);
    // Looked up as a plain View first because the same view both fills the field and receives the
    // listener that calls onSetPasswordBtnClClick.
    view = Utils.findRequiredView(source, R.id.setPasswordBtnCl_GroupPasswordFrag, "field 'setPasswordBtnCl' and method 'onSetPasswordBtnClClick'");
    target.setPasswordBtnCl = Utils.castView(view, R.id.setPasswordBtnCl_GroupPasswordFrag, "field 'setPasswordBtnCl'", ConstraintLayout.class);
    setPasswordBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetPasswordBtnClClick();
      }
    });
    target.setPasswordBtnTv = Utils.findRequiredViewAsType(source, R.id.setPasswordBtnTv_GroupPasswordFrag, "field 'setPasswordBtnTv'", TextView.class);
    // The back button comes from the shared BackBtnView layout, so its ids carry that suffix
    // rather than _GroupPasswordFrag.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupPasswordFragment target = this.target;
    // A second unbind throws, so the owner must call it once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupTv = null;
    target.setPasswordBtnCl = null;
    target.setPasswordBtnTv = null;
    target.backBtnCl = null;
    target.backIv = null;

    // Each listener captured the constructor's target parameter, not this.target, so it keeps the
    // fragment reachable until it is detached here.
    setPasswordBtnClView.setOnClickListener(null);
    setPasswordBtnClView = null;
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
