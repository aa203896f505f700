/*
 * Binds a ClockSettings2DlgFragment's view fields to views found in a source view, and routes
 * clicks on five containers (four corner buttons and a back button) to the fragment's handler
 * methods. The constructor looks up each view by id, casts it to the field's type, assigns it to
 * the target, and attaches a click listener where a handler exists. Each clickable container is
 * also kept in this object's own fields, so unbind can detach its listener after the target's
 * fields are gone. unbind works once per instance; a second call throws.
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

public class ClockSettings2DlgFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as "already unbound".
   */
  private ClockSettings2DlgFragment target;

  /**
   * Held here as well as on the target because unbind nulls the target's fields before it removes
   * listeners.
   */
  private View leftUpBtnView;

  private View leftDownBtnView;

  private View rightUpBtnView;

  private View rightDownBtnView;

  private View backBtnView;

  public ClockSettings2DlgFragment_ViewBinding(final ClockSettings2DlgFragment target, View source) {
    this.target = target;

    // Every lookup is required: if the id is absent from source or the view has the wrong type,
    // the library throws, and the quoted description names the field in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_ClockSettings2DlgFrag, "field 'titleTv'", TextView.class);
    View view;
    // One lookup serves both the field and the listener, so the stored container is exactly the
    // view that reports clicks.
    view = Utils.findRequiredView(source, R.id.leftUpBtnCl_ClockSettings2DlgFrag, "field 'leftUpBtnCl' and method 'onLeftUpBtnClClick'");
    target.leftUpBtnCl = Utils.castView(view, R.id.leftUpBtnCl_ClockSettings2DlgFrag, "field 'leftUpBtnCl'", ConstraintLayout.class);
    leftUpBtnView = view;
    // The debouncing listener swallows clicks that come in quick succession, so a double tap calls
    // onLeftUpBtnClClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftUpBtnClClick();
      }
    });
    target.leftUpTv = Utils.findRequiredViewAsType(source, R.id.leftUpTv_ClockSettings2DlgFrag, "field 'leftUpTv'", TextView.class);
    target.leftUpIv = Utils.findRequiredViewAsType(source, R.id.leftUpIv_ClockSettings2DlgFrag, "field 'leftUpIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.leftDownBtnCl_ClockSettings2DlgFrag, "field 'leftDownBtnCl' and method 'onLeftDownBtnClClick'");
    target.leftDownBtnCl = Utils.castView(view, R.id.leftDownBtnCl_ClockSettings2DlgFrag, "field 'leftDownBtnCl'", ConstraintLayout.class);
    leftDownBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftDownBtnClClick();
      }
    });
    target.leftDownTv = Utils.findRequiredViewAsType(source, R.id.leftDownTv_ClockSettings2DlgFrag, "field 'leftDownTv'", TextView.class);
    target.leftDownIv = Utils.findRequiredViewAsType(source, R.id.leftDownIv_ClockSettings2DlgFrag, "field 'leftDownIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rightUpBtnCl_ClockSettings2DlgFrag, "field 'rightUpBtnCl' and method 'onRightUpBtnClClick'");
    target.rightUpBtnCl = Utils.castView(view, R.id.rightUpBtnCl_ClockSettings2DlgFrag, "field 'rightUpBtnCl'", ConstraintLayout.class);
    rightUpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightUpBtnClClick();
      }
    });
    target.rightUpTv = Utils.findRequiredViewAsType(source, R.id.rightUpTv_ClockSettings2DlgFrag, "field 'rightUpTv'", TextView.class);
    target.rightUpIv = Utils.findRequiredViewAsType(source, R.id.rightUpIv_ClockSettings2DlgFrag, "field 'rightUpIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rightDownBtnCl_ClockSettings2DlgFrag, "field 'rightDownBtnCl' and method 'onRightDownBtnClClick'");
    target.rightDownBtnCl = Utils.castView(view, R.id.rightDownBtnCl_ClockSettings2DlgFrag, "field 'rightDownBtnCl'", ConstraintLayout.class);
    rightDownBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightDownBtnClClick();
      }
    });
    target.rightDownTv = Utils.findRequiredViewAsType(source, R.id.rightDownTv_ClockSettings2DlgFrag, "field 'rightDownTv'", TextView.class);
    target.rightDownIv = Utils.findRequiredViewAsType(source, R.id.rightDownIv_ClockSettings2DlgFrag, "field 'rightDownIv'", ImageView.class);
    // Unlike the corner buttons, the back button and its label and icon use ids with a different
    // suffix, but source must still contain them.
    view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
    target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClClick();
      }
    });
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
    // The clock view must be a TimeTextView, so a plain TextView under this id fails the type
    // check here.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
  }

  @Override
  public void unbind() {
    ClockSettings2DlgFragment target = this.target;
    // Guards against a second unbind, which would otherwise throw a NullPointerException on the
    // already-nulled button views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer refers to the fragment even though the remaining
    // steps still use the local copy.
    this.target = null;

    target.titleTv = null;
    target.leftUpBtnCl = null;
    target.leftUpTv = null;
    target.leftUpIv = null;
    target.leftDownBtnCl = null;
    target.leftDownTv = null;
    target.leftDownIv = null;
    target.rightUpBtnCl = null;
    target.rightUpTv = null;
    target.rightUpIv = null;
    target.rightDownBtnCl = null;
    target.rightDownTv = null;
    target.rightDownIv = null;
    target.backBtnCl = null;
    target.backTv = null;
    target.backIv = null;
    target.timeTv = null;

    // Removing each listener means a click on a container that is still attached no longer calls
    // the fragment's handler after unbind.
    leftUpBtnView.setOnClickListener(null);
    leftUpBtnView = null;
    leftDownBtnView.setOnClickListener(null);
    leftDownBtnView = null;
    rightUpBtnView.setOnClickListener(null);
    rightUpBtnView = null;
    rightDownBtnView.setOnClickListener(null);
    rightDownBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
