/*
 * Connects UpdateSettingsDlgFragment to its inflated layout. The constructor looks up each view by
 * id, casts it and stores it in the fragment's package-private fields, and it attaches debounced
 * click listeners to the three clickable rows that forward to the fragment's click methods. unbind
 * reverses this by nulling the fields and detaching the listeners, and it may run only once per
 * binding.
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

public class UpdateSettingsDlgFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private UpdateSettingsDlgFragment target;

  /**
   * Kept only so unbind can detach the click listeners it attached.
   */
  private View updateBtnClView;

  private View newVersionNotifyBtnClView;

  private View backBtnClView;

  public UpdateSettingsDlgFragment_ViewBinding(final UpdateSettingsDlgFragment target,
      View source) {
    this.target = target;

    // Fails with an exception naming the field if the id is missing or the view has another type.
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.headerTv_UpdateSettingsDlg, "field 'headerTv'", TextView.class);
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
    View view;
    // Looked up and cast in separate steps because the same view backs both a field and a click
    // method, and the error text names both.
    view = Utils.findRequiredView(source, R.id.updateBtnCl_UpdateSettingsDlg, "field 'updateBtnCl' and method 'onUpdateBtnClClick'");
    target.updateBtnCl = Utils.castView(view, R.id.updateBtnCl_UpdateSettingsDlg, "field 'updateBtnCl'", ConstraintLayout.class);
    updateBtnClView = view;
    // The debouncing listener drops rapid repeated clicks before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateBtnClClick();
      }
    });
    target.updateTv = Utils.findRequiredViewAsType(source, R.id.updateTv_UpdateSettingsDlg, "field 'updateTv'", TextView.class);
    target.updateIv = Utils.findRequiredViewAsType(source, R.id.updateIv_UpdateSettingsDlg, "field 'updateIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.newVersionNotifyBtnCl_UpdateSettingsDlg, "field 'newVersionNotifyBtnCl' and method 'onNewVersionNotifyBtnClClick'");
    target.newVersionNotifyBtnCl = Utils.castView(view, R.id.newVersionNotifyBtnCl_UpdateSettingsDlg, "field 'newVersionNotifyBtnCl'", ConstraintLayout.class);
    newVersionNotifyBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewVersionNotifyBtnClClick();
      }
    });
    target.newVersionNotifyCapTv = Utils.findRequiredViewAsType(source, R.id.newVersionNotifyCapTv_UpdateSettingsDlg, "field 'newVersionNotifyCapTv'", TextView.class);
    target.newVersionNotifyTv = Utils.findRequiredViewAsType(source, R.id.newVersionNotifyTv_UpdateSettingsDlg, "field 'newVersionNotifyTv'", TextView.class);
    target.newVersionNotifyIv = Utils.findRequiredViewAsType(source, R.id.newVersionNotifyIv_UpdateSettingsDlg, "field 'newVersionNotifyIv'", ImageView.class);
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
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
  }

  @Override
  public void unbind() {
    UpdateSettingsDlgFragment target = this.target;
    // A second unbind is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's null checks (onStart, onNewVersionNotifyDlgResult)
    // detect that the views are gone.
    target.headerTv = null;
    target.backTv = null;
    target.updateBtnCl = null;
    target.updateTv = null;
    target.updateIv = null;
    target.newVersionNotifyBtnCl = null;
    target.newVersionNotifyCapTv = null;
    target.newVersionNotifyTv = null;
    target.newVersionNotifyIv = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.timeTv = null;

    // Each listener captured target, so removing it drops the views' reference to the fragment.
    updateBtnClView.setOnClickListener(null);
    updateBtnClView = null;
    newVersionNotifyBtnClView.setOnClickListener(null);
    newVersionNotifyBtnClView = null;
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
