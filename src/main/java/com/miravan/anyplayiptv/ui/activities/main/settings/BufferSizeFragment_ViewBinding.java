/*
 * Assigns all 21 @BindView fields of BufferSizeFragment from the inflated layout. It attaches a
 * debounced click listener to the back-button container only, routing taps to onBackBtnClClick().
 * ButterKnife.bind in the fragment's onCreateView creates it and hands it back as the Unbinder.
 * unbind() then nulls every field and detaches that listener, after which only null-checked uses
 * such as updateTimeUI stay valid.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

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

public class BufferSizeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); clearing it is what makes a second unbind() throw.
   */
  private BufferSizeFragment target;

  /**
   * Only the back button gets a click listener, so this is the one view reference kept for
   * detaching it.
   */
  private View backBtnClView;

  @UiThread
  public BufferSizeFragment_ViewBinding(final BufferSizeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, if the id is missing
    // or the view is not of the given class. The layout must therefore contain all nine option
    // rows with both their container and icon.
    target.automaticallyBtnCl = Utils.findRequiredViewAsType(source, R.id.automaticallyBtnCl_BufferSizeFrag, "field 'automaticallyBtnCl'", ConstraintLayout.class);
    target.automaticallyIv = Utils.findRequiredViewAsType(source, R.id.automaticallyIv_BufferSizeFrag, "field 'automaticallyIv'", ImageView.class);
    target.ms500BtnCl = Utils.findRequiredViewAsType(source, R.id.ms500BtnCl_BufferSizeFrag, "field 'ms500BtnCl'", ConstraintLayout.class);
    target.ms500Iv = Utils.findRequiredViewAsType(source, R.id.ms500Iv_BufferSizeFrag, "field 'ms500Iv'", ImageView.class);
    target.ms700BtnCl = Utils.findRequiredViewAsType(source, R.id.ms700BtnCl_BufferSizeFrag, "field 'ms700BtnCl'", ConstraintLayout.class);
    target.ms700Iv = Utils.findRequiredViewAsType(source, R.id.ms700Iv_BufferSizeFrag, "field 'ms700Iv'", ImageView.class);
    target.ms1000BtnCl = Utils.findRequiredViewAsType(source, R.id.ms1000BtnCl_BufferSizeFrag, "field 'ms1000BtnCl'", ConstraintLayout.class);
    target.ms1000Iv = Utils.findRequiredViewAsType(source, R.id.ms1000Iv_BufferSizeFrag, "field 'ms1000Iv'", ImageView.class);
    target.ms2000BtnCl = Utils.findRequiredViewAsType(source, R.id.ms2000BtnCl_BufferSizeFrag, "field 'ms2000BtnCl'", ConstraintLayout.class);
    target.ms2000Iv = Utils.findRequiredViewAsType(source, R.id.ms2000Iv_BufferSizeFrag, "field 'ms2000Iv'", ImageView.class);
    target.ms3000BtnCl = Utils.findRequiredViewAsType(source, R.id.ms3000BtnCl_BufferSizeFrag, "field 'ms3000BtnCl'", ConstraintLayout.class);
    target.ms3000Iv = Utils.findRequiredViewAsType(source, R.id.ms3000Iv_BufferSizeFrag, "field 'ms3000Iv'", ImageView.class);
    target.ms4000BtnCl = Utils.findRequiredViewAsType(source, R.id.ms4000BtnCl_BufferSizeFrag, "field 'ms4000BtnCl'", ConstraintLayout.class);
    target.ms4000Iv = Utils.findRequiredViewAsType(source, R.id.ms4000Iv_BufferSizeFrag, "field 'ms4000Iv'", ImageView.class);
    target.ms5000BtnCl = Utils.findRequiredViewAsType(source, R.id.ms5000BtnCl_BufferSizeFrag, "field 'ms5000BtnCl'", ConstraintLayout.class);
    target.ms5000Iv = Utils.findRequiredViewAsType(source, R.id.ms5000Iv_BufferSizeFrag, "field 'ms5000Iv'", ImageView.class);
    target.ms10000BtnCl = Utils.findRequiredViewAsType(source, R.id.ms10000BtnCl_BufferSizeFrag, "field 'ms10000BtnCl'", ConstraintLayout.class);
    target.ms10000Iv = Utils.findRequiredViewAsType(source, R.id.ms10000Iv_BufferSizeFrag, "field 'ms10000Iv'", ImageView.class);
    // The lookup and cast are split here because the untyped view is also needed to attach the
    // listener and is kept in backBtnClView.
    view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
    target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    backBtnClView = view;
    // The debouncing listener ignores a repeat click delivered before the previous one has been
    // reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackBtnClClick();
      }
    });
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
    // timeTv uses the shared header id that AppUpdateFragment also binds, so each layout must
    // contain a TextView with that id.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BufferSizeFragment target = this.target;
    // The target is copied to a local and the field cleared before anything else, so a repeated
    // call fails fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.automaticallyBtnCl = null;
    target.automaticallyIv = null;
    target.ms500BtnCl = null;
    target.ms500Iv = null;
    target.ms700BtnCl = null;
    target.ms700Iv = null;
    target.ms1000BtnCl = null;
    target.ms1000Iv = null;
    target.ms2000BtnCl = null;
    target.ms2000Iv = null;
    target.ms3000BtnCl = null;
    target.ms3000Iv = null;
    target.ms4000BtnCl = null;
    target.ms4000Iv = null;
    target.ms5000BtnCl = null;
    target.ms5000Iv = null;
    target.ms10000BtnCl = null;
    target.ms10000Iv = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.timeTv = null;

    // Clearing the listener drops the view's hold on the anonymous listener and, through it, on
    // the fragment.
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
