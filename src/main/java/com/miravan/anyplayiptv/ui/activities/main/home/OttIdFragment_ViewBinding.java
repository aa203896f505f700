/*
 * Looks up OttIdFragment's views in a root view and stores them in the fragment's fields. It also
 * routes the ID field's editor actions to onOttIdEtDone and the next button's clicks to
 * onNextBtnTvClick. unbind undoes this: it clears every field and both listeners, and it may run
 * only once per binding.
 */
package com.miravan.anyplayiptv.ui.activities.main.home;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class OttIdFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the bindings as already cleared.
   */
  private OttIdFragment target;

  /**
   * The edit text and the next button are kept as plain Views so unbind can detach their listeners
   * after the fragment's fields are nulled.
   */
  private View ottIdEtView;

  private View nextBtnTvView;

  public OttIdFragment_ViewBinding(final OttIdFragment target, View source) {
    this.target = target;

    View view;
    target.welcomeTv = Utils.findRequiredViewAsType(source, R.id.welcomeTv_OttIdFrag, "field 'welcomeTv'", TextView.class);
    target.ottIdCodeTv = Utils.findRequiredViewAsType(source, R.id.ottIdCodeTv_OttIdFrag, "field 'ottIdCodeTv'", TextView.class);
    // The view is fetched once as a View, so the same reference can be cast to the field type,
    // stored for unbinding, and given a listener.
    view = Utils.findRequiredView(source, R.id.ottIdEt_OttIdFrag, "field 'ottIdEt' and method 'onOttIdEtDone'");
    target.ottIdEt = Utils.castView(view, R.id.ottIdEt_OttIdFrag, "field 'ottIdEt'", EditText.class);
    ottIdEtView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Every editor action, whatever its actionId, reaches onOttIdEtDone, and its return value
        // decides whether the action counts as consumed.
        return target.onOttIdEtDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextBtnTv_OttIdFrag, "field 'nextBtnTv' and method 'onNextBtnTvClick'");
    target.nextBtnTv = Utils.castView(view, R.id.nextBtnTv_OttIdFrag, "field 'nextBtnTv'", TextView.class);
    nextBtnTvView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a quick double tap calls onNextBtnTvClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextBtnTvClick();
      }
    });
    target.synchronizationIv = Utils.findRequiredViewAsType(source, R.id.synchronizationIv_WelcomeAct, "field 'synchronizationIv'", ImageView.class);
    target.synchronizationTv = Utils.findRequiredViewAsType(source, R.id.synchronizationTv_WelcomeAct, "field 'synchronizationTv'", TextView.class);
    target.synchronizationV = Utils.findRequiredView(source, R.id.synchronizationV_WelcomeAct, "field 'synchronizationV'");
  }

  @Override
  public void unbind() {
    OttIdFragment target = this.target;
    // A second unbind fails loudly instead of silently running again on already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcomeTv = null;
    target.ottIdCodeTv = null;
    target.ottIdEt = null;
    target.nextBtnTv = null;
    target.synchronizationIv = null;
    target.synchronizationTv = null;
    target.synchronizationV = null;

    ((TextView) ottIdEtView).setOnEditorActionListener(null);
    ottIdEtView = null;
    nextBtnTvView.setOnClickListener(null);
    nextBtnTvView = null;
  }
}
