/*
 * Looks up every view BufferStoreDlgFragment needs in a source view hierarchy, stores each into
 * the fragment's fields, and routes clicks on three containers (yes, no, back) to the fragment's
 * handlers. The three clickable views are also kept in this object so unbind can detach their
 * listeners. Construction does all lookups at once, and unbind may run only once afterwards: it
 * clears the fragment's fields and this object's own references, and a second call throws.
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

public class BufferStoreDlgFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected.
   */
  private BufferStoreDlgFragment target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the same holds for the two
   * fields below.
   */
  private View yesBtnClView;

  private View noBtnClView;

  private View backBtnClView;

  public BufferStoreDlgFragment_ViewBinding(final BufferStoreDlgFragment target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_BufferStoreDlgFrag, "field 'titleTv'", TextView.class);
    // findRequiredView fails at once if the id is absent from source. The description string names
    // the field and the handler so that failure points at the right member.
    view = Utils.findRequiredView(source, R.id.yesBtnCl_BufferStoreDlgFrag, "field 'yesBtnCl' and method 'onYesBtnClClick'");
    target.yesBtnCl = Utils.castView(view, R.id.yesBtnCl_BufferStoreDlgFrag, "field 'yesBtnCl'", ConstraintLayout.class);
    yesBtnClView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap calls onYesBtnClClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onYesBtnClClick();
      }
    });
    target.yesIv = Utils.findRequiredViewAsType(source, R.id.yesIv_BufferStoreDlgFrag, "field 'yesIv'", ImageView.class);
    target.yesTv = Utils.findRequiredViewAsType(source, R.id.yesTv_BufferStoreDlgFrag, "field 'yesTv'", TextView.class);
    target.yesSelectedIv = Utils.findRequiredViewAsType(source, R.id.yesSelectedIv_BufferStoreDlgFrag, "field 'yesSelectedIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.noBtnCl_BufferStoreDlgFrag, "field 'noBtnCl' and method 'onNoBtnClClick'");
    target.noBtnCl = Utils.castView(view, R.id.noBtnCl_BufferStoreDlgFrag, "field 'noBtnCl'", ConstraintLayout.class);
    noBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNoBtnClClick();
      }
    });
    target.noIv = Utils.findRequiredViewAsType(source, R.id.noIv_BufferStoreDlgFrag, "field 'noIv'", ImageView.class);
    target.noTv = Utils.findRequiredViewAsType(source, R.id.noTv_BufferStoreDlgFrag, "field 'noTv'", TextView.class);
    target.noSelectedIv = Utils.findRequiredViewAsType(source, R.id.noSelectedIv_BufferStoreDlgFrag, "field 'noSelectedIv'", ImageView.class);
    // The back button and the clock below are found by ids from shared back-button and header
    // layouts, not this dialog's own ids, so source must include those layouts.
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
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
  }

  @Override
  public void unbind() {
    BufferStoreDlgFragment target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.yesBtnCl = null;
    target.yesIv = null;
    target.yesTv = null;
    target.yesSelectedIv = null;
    target.noBtnCl = null;
    target.noIv = null;
    target.noTv = null;
    target.noSelectedIv = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.backTv = null;
    target.timeTv = null;

    // Removing the listeners drops the anonymous objects that hold target, so the views no longer
    // reach the fragment.
    yesBtnClView.setOnClickListener(null);
    yesBtnClView = null;
    noBtnClView.setOnClickListener(null);
    noBtnClView = null;
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
