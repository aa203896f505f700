/*
 * Binds the title, text, back button, back icon and time views of WrongFragment to its inflated
 * layout and routes back button clicks to onBackBtnClClick. unbind clears those fields, throws if
 * it is called a second time, and removes the click listener through the separately kept
 * backBtnClView.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class WrongFragment_ViewBinding implements Unbinder {
  private WrongFragment target;

  private View backBtnClView;

  public WrongFragment_ViewBinding(final WrongFragment target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_WrongFrag, "field 'titleTv'", TextView.class);
    target.textTv = Utils.findRequiredViewAsType(source, R.id.textTv_WrongFrag, "field 'textTv'", TextView.class);
    // One lookup serves both the field and the click handler, so the error text names both if the
    // id is missing.
    View view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
    target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    backBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is declared final in the constructor so the anonymous listener can call back into
        // the fragment.
        target.onBackBtnClClick();
      }
    });
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    WrongFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.textTv = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.timeTv = null;

    // Uses backBtnClView because target.backBtnCl has already been nulled above.
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
