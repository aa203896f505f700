/*
 * Wires the views of the other-settings dialog layout into the fields of OtherSettingsDlgFragment,
 * and sends taps on the clock row, the back-button row and the back control to the fragment's
 * click handlers. Each view is looked up by id, and a missing view or a view of the wrong type
 * fails right away with an error that names the field. The three clickable views are kept so that
 * unbind can detach their listeners. unbind clears the fragment's fields and listeners once; a
 * second call throws.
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

public class OtherSettingsDlgFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null target means the bindings are already cleared.
   */
  private OtherSettingsDlgFragment target;

  /**
   * Clickable views are kept only so that unbind can remove the listeners set in the constructor.
   */
  private View clockBtnClView;

  private View backButtonBtnClView;

  private View backBtnClView;

  public OtherSettingsDlgFragment_ViewBinding(final OtherSettingsDlgFragment target, View source) {
    this.target = target;

    View view;
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.headerTv_OtherSettingsDlgFrag, "field 'headerTv'", TextView.class);
    // The back control and the clock use the shared BackBtnView and HeaderView ids, so this layout
    // must include those views.
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
    // The clock row is bound to the field showClockBtnCl and, through the listener below, to
    // onShowClockBtnClClick.
    view = Utils.findRequiredView(source, R.id.clockBtnCl_OtherSettingsDlgFrag, "field 'showClockBtnCl' and method 'onShowClockBtnClClick'");
    target.showClockBtnCl = Utils.castView(view, R.id.clockBtnCl_OtherSettingsDlgFrag, "field 'showClockBtnCl'", ConstraintLayout.class);
    clockBtnClView = view;
    // The debouncing listener ignores a click that comes while a previous one is still pending, so
    // a double tap records the mode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowClockBtnClClick();
      }
    });
    target.clockTv = Utils.findRequiredViewAsType(source, R.id.clockTv_OtherSettingsDlgFrag, "field 'clockTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backButtonBtnCl_OtherSettingsDlgFrag, "field 'backButtonBtnCl' and method 'onBackButtonBtnClClick'");
    target.backButtonBtnCl = Utils.castView(view, R.id.backButtonBtnCl_OtherSettingsDlgFrag, "field 'backButtonBtnCl'", ConstraintLayout.class);
    backButtonBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonBtnClClick();
      }
    });
    target.backButtonCapTv = Utils.findRequiredViewAsType(source, R.id.backButtonCapTv_OtherSettingsDlgFrag, "field 'backButtonCapTv'", TextView.class);
    target.backButtonTv = Utils.findRequiredViewAsType(source, R.id.backButtonTv_OtherSettingsDlgFrag, "field 'backButtonTv'", TextView.class);
    target.backButtonIv = Utils.findRequiredViewAsType(source, R.id.backButtonIv_OtherSettingsDlgFrag, "field 'backButtonIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.backBtnCl_BackBtnView, "field 'backBtnCl' and method 'onBackBtnClClick'");
    target.backBtnCl = Utils.castView(view, R.id.backBtnCl_BackBtnView, "field 'backBtnCl'", ConstraintLayout.class);
    backBtnClView = view;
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
    OtherSettingsDlgFragment target = this.target;
    // The check makes a second unbind fail loudly instead of clearing the fields of a fragment
    // that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
    target.backTv = null;
    target.showClockBtnCl = null;
    target.clockTv = null;
    target.backButtonBtnCl = null;
    target.backButtonCapTv = null;
    target.backButtonTv = null;
    target.backButtonIv = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.timeTv = null;

    // Removing the listeners stops taps from reaching the fragment after its fields have been
    // cleared.
    clockBtnClView.setOnClickListener(null);
    clockBtnClView = null;
    backButtonBtnClView.setOnClickListener(null);
    backButtonBtnClView = null;
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
