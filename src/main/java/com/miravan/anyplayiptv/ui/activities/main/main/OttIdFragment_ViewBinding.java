/*
 * Wires OttIdFragment to its inflated layout: it fills the three view fields, routes the field's
 * editor action to onOttIdEtDone and routes clicks on the next button to onNextBtnTvClick.
 * References to the two views with listeners are kept so unbind can detach those listeners as well
 * as null the fields.
 */
package com.miravan.anyplayiptv.ui.activities.main.main;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class OttIdFragment_ViewBinding implements Unbinder {
  private OttIdFragment target;

  private View ottIdEtView;

  private View nextBtnTvView;

  @UiThread
  public OttIdFragment_ViewBinding(final OttIdFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ottIdEt_OttIdFrag, "field 'ottIdEt' and method 'onOttIdEtDone'");
    target.ottIdEt = Utils.castView(view, R.id.ottIdEt_OttIdFrag, "field 'ottIdEt'", EditText.class);
    ottIdEtView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onOttIdEtDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextBtnTv_OttIdFrag, "field 'nextBtnTv' and method 'onNextBtnTvClick'");
    target.nextBtnTv = Utils.castView(view, R.id.nextBtnTv_OttIdFrag, "field 'nextBtnTv'", TextView.class);
    nextBtnTvView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not start two checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNextBtnTvClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OttIdFragment target = this.target;
    // Calling unbind twice throws; afterwards the fragment's view fields are null and neither view
    // keeps a listener pointing at the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ottIdEt = null;
    target.nextBtnTv = null;
    target.progressBar = null;

    ((TextView) ottIdEtView).setOnEditorActionListener(null);
    ottIdEtView = null;
    nextBtnTvView.setOnClickListener(null);
    nextBtnTvView = null;
  }
}
