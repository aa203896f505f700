/*
 * Connects the clock settings dialog fragment to its inflated layout through ButterKnife. The
 * constructor looks up each required view by id, stores it in the fragment's fields, and wires six
 * clickable containers to the fragment's matching click handlers. unbind reverses this by nulling
 * every field it set and removing the six listeners, and it can run only once per binding. The
 * constructor must run on the UI thread after the layout is inflated, and the fragment must not
 * use its bound fields after unbind.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings.dialogs;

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
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

public class ClockSettingsDlgFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the binding as cleared.
   */
  private ClockSettingsDlgFragment target;

  /**
   * Each of the six view fields keeps a clickable container, so unbind can still detach its
   * listener after the fragment's own field has been nulled.
   */
  private View leftUpBtnClView;

  private View leftDownBtnClView;

  private View rightUpBtnClView;

  private View rightDownBtnClView;

  private View disableBtnClView;

  private View backBtnClView;

  @UiThread
  public ClockSettingsDlgFragment_ViewBinding(final ClockSettingsDlgFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once as a plain View for the listener, then cast
    // for the fragment field.
    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted description is named in the error message. A missing id therefore fails here rather
    // than as a later null.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv_ClockSettingsDlgFrag, "field 'titleTv'", TextView.class);
    // Each button block follows the same four steps: find the view, cast it into the fragment
    // field, keep it for unbind, then attach a listener.
    view = Utils.findRequiredView(source, R.id.leftUpBtnCl_ClockSettingsDlgFrag, "field 'leftUpBtnCl' and method 'onLeftUpBtnClClick'");
    target.leftUpBtnCl = Utils.castView(view, R.id.leftUpBtnCl_ClockSettingsDlgFrag, "field 'leftUpBtnCl'", ConstraintLayout.class);
    leftUpBtnClView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double press calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftUpBtnClClick();
      }
    });
    target.leftUpTv = Utils.findRequiredViewAsType(source, R.id.leftUpTv_ClockSettingsDlgFrag, "field 'leftUpTv'", TextView.class);
    target.leftUpIv = Utils.findRequiredViewAsType(source, R.id.leftUpIv_ClockSettingsDlgFrag, "field 'leftUpIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.leftDownBtnCl_ClockSettingsDlgFrag, "field 'leftDownBtnCl' and method 'onLeftDownBtnClClick'");
    target.leftDownBtnCl = Utils.castView(view, R.id.leftDownBtnCl_ClockSettingsDlgFrag, "field 'leftDownBtnCl'", ConstraintLayout.class);
    leftDownBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftDownBtnClClick();
      }
    });
    target.leftDownTv = Utils.findRequiredViewAsType(source, R.id.leftDownTv_ClockSettingsDlgFrag, "field 'leftDownTv'", TextView.class);
    target.leftDownIv = Utils.findRequiredViewAsType(source, R.id.leftDownIv_ClockSettingsDlgFrag, "field 'leftDownIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rightUpBtnCl_ClockSettingsDlgFrag, "field 'rightUpBtnCl' and method 'onRightUpBtnClClick'");
    target.rightUpBtnCl = Utils.castView(view, R.id.rightUpBtnCl_ClockSettingsDlgFrag, "field 'rightUpBtnCl'", ConstraintLayout.class);
    rightUpBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightUpBtnClClick();
      }
    });
    target.rightUpTv = Utils.findRequiredViewAsType(source, R.id.rightUpTv_ClockSettingsDlgFrag, "field 'rightUpTv'", TextView.class);
    target.rightUpIv = Utils.findRequiredViewAsType(source, R.id.rightUpIv_ClockSettingsDlgFrag, "field 'rightUpIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rightDownBtnCl_ClockSettingsDlgFrag, "field 'rightDownBtnCl' and method 'onRightDownBtnClClick'");
    target.rightDownBtnCl = Utils.castView(view, R.id.rightDownBtnCl_ClockSettingsDlgFrag, "field 'rightDownBtnCl'", ConstraintLayout.class);
    rightDownBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightDownBtnClClick();
      }
    });
    target.rightDownTv = Utils.findRequiredViewAsType(source, R.id.rightDownTv_ClockSettingsDlgFrag, "field 'rightDownTv'", TextView.class);
    target.rightDownIv = Utils.findRequiredViewAsType(source, R.id.rightDownIv_ClockSettingsDlgFrag, "field 'rightDownIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.disableBtnCl_ClockSettingsDlgFrag, "field 'disableBtnCl' and method 'onDisableBtnClClick'");
    target.disableBtnCl = Utils.castView(view, R.id.disableBtnCl_ClockSettingsDlgFrag, "field 'disableBtnCl'", ConstraintLayout.class);
    disableBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDisableBtnClClick();
      }
    });
    target.disableTv = Utils.findRequiredViewAsType(source, R.id.disableTv_ClockSettingsDlgFrag, "field 'disableTv'", TextView.class);
    target.disableIv = Utils.findRequiredViewAsType(source, R.id.disableIv_ClockSettingsDlgFrag, "field 'disableIv'", ImageView.class);
    // The back button, its label and icon, and the header clock use ids with other suffixes. The
    // source view must contain those views as well as the dialog's own ones, or this lookup
    // throws.
    view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
    target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    backBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClClick();
      }
    });
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv_BackBtnView, "field 'backIv'", ImageView.class);
    // timeTv is cast to the app's TimeTextView, so a plain TextView under this id fails the cast.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClockSettingsDlgFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the fragment reachable for the nulling below, while the binding itself
    // already reads as cleared.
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
    target.disableBtnCl = null;
    target.disableTv = null;
    target.disableIv = null;
    target.backBtnCl = null;
    target.backTv = null;
    target.backIv = null;
    target.timeTv = null;

    // Listeners are removed through the stored views, because the fragment fields that also
    // pointed to them were nulled above. Without this step the clicked views would keep
    // referencing the fragment through the target captured by each listener.
    leftUpBtnClView.setOnClickListener(null);
    leftUpBtnClView = null;
    leftDownBtnClView.setOnClickListener(null);
    leftDownBtnClView = null;
    rightUpBtnClView.setOnClickListener(null);
    rightUpBtnClView = null;
    rightDownBtnClView.setOnClickListener(null);
    rightDownBtnClView = null;
    disableBtnClView.setOnClickListener(null);
    disableBtnClView = null;
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
