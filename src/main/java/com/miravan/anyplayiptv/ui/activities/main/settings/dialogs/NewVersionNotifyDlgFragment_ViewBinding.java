/*
 * Wires the views of the new-version notification dialog layout into the fields of
 * NewVersionNotifyDlgFragment, and sends clicks on its two buttons and its back control to the
 * fragment's handler methods. The constructor looks up each view by id and fails at once if a view
 * is missing or has the wrong type. It keeps the three clickable views so that unbind can take
 * their listeners off again. unbind is meant to run once after the constructor: it clears the
 * fragment's fields and listeners, and a second call throws.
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

public class NewVersionNotifyDlgFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as cleared, which makes a later unbind
   * throw.
   */
  private NewVersionNotifyDlgFragment target;

  /**
   * Kept only so that unbind can remove the click listener the constructor sets on this view.
   */
  private View btn1BtnClView;

  private View btn2BtnClView;

  private View backBtnClView;

  public NewVersionNotifyDlgFragment_ViewBinding(final NewVersionNotifyDlgFragment target,
      View source) {
    this.target = target;

    View view;
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.headerTv_NewVersionNotifyDlg, "field 'headerTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn1BtnCl_NewVersionNotifyDlg, "field 'btn1BtnCl' and method 'onBtn1BtnClClick'");
    target.btn1BtnCl = Utils.castView(view, R.id.btn1BtnCl_NewVersionNotifyDlg, "field 'btn1BtnCl'", ConstraintLayout.class);
    btn1BtnClView = view;
    // DebouncingOnClickListener drops a click that comes while an earlier click is still pending,
    // so a fast double tap calls onBtn1BtnClClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtn1BtnClClick();
      }
    });
    target.btn1Tv = Utils.findRequiredViewAsType(source, R.id.btn1Tv_NewVersionNotifyDlg, "field 'btn1Tv'", TextView.class);
    target.btn1Iv = Utils.findRequiredViewAsType(source, R.id.btn1Iv_NewVersionNotifyDlg, "field 'btn1Iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn2BtnCl_NewVersionNotifyDlg, "field 'btn2BtnCl' and method 'onBtn2BtnClClick'");
    target.btn2BtnCl = Utils.castView(view, R.id.btn2BtnCl_NewVersionNotifyDlg, "field 'btn2BtnCl'", ConstraintLayout.class);
    btn2BtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtn2BtnClClick();
      }
    });
    target.btn2Tv = Utils.findRequiredViewAsType(source, R.id.btn2Tv_NewVersionNotifyDlg, "field 'btn2Tv'", TextView.class);
    target.btn2Iv = Utils.findRequiredViewAsType(source, R.id.btn2Iv_NewVersionNotifyDlg, "field 'btn2Iv'", ImageView.class);
    // The back control and the clock come from the shared BackBtnView and HeaderView ids, not from
    // ids specific to this dialog.
    target.backTv = Utils.findRequiredViewAsType(source, R.id.backTv_BackBtnView, "field 'backTv'", TextView.class);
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
    NewVersionNotifyDlgFragment target = this.target;
    // The local copy lets the fields be cleared after this.target is nulled, so the object is
    // marked as unbound before anything else happens.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
    target.btn1BtnCl = null;
    target.btn1Tv = null;
    target.btn1Iv = null;
    target.btn2BtnCl = null;
    target.btn2Tv = null;
    target.btn2Iv = null;
    target.backTv = null;
    target.backBtnCl = null;
    target.backIv = null;
    target.timeTv = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment, so the views no
    // longer call into it after unbinding.
    btn1BtnClView.setOnClickListener(null);
    btn1BtnClView = null;
    btn2BtnClView.setOnClickListener(null);
    btn2BtnClView = null;
    backBtnClView.setOnClickListener(null);
    backBtnClView = null;
  }
}
