/*
 * Binds the dialog's views to its fields and sends clicks on the three language rows to its click
 * methods, then undoes both in unbind. The constructor looks up each view by id and fails if one
 * is missing or of the wrong type. It keeps the three row views so their listeners can be removed
 * later. unbind nulls target first, so a second call throws instead of clearing twice.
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

/**
 * ButterKnife.bind in the fragment builds one of these for the inflated view, and the fragment
 * keeps it as its unbinder.
 */
public class LanguageSetDlgFragment_ViewBinding implements Unbinder {
  private LanguageSetDlgFragment target;

  /**
   * Kept here because unbind nulls the fragment's fields first, yet still needs the row views to
   * remove their click listeners.
   */
  private View russianBtnClView;
  private View englishBtnClView;
  private View deutschBtnClView;

  public LanguageSetDlgFragment_ViewBinding(final LanguageSetDlgFragment target, View source) {
    this.target = target;

    target.appLanguagesTv = Utils.findRequiredViewAsType(source, R.id.appLanguagesTv_LanguageSetDlgFrag, "field 'appLanguagesTv'", TextView.class);
    View view;
    // The description names both the field and the click method, so an error for a missing view
    // reports every binding that needed it.
    view = Utils.findRequiredView(source, R.id.russianBtnCl_LanguageSetDlgFrag, "field 'russianBtnCl' and method 'onRussianBtnClClick'");
    target.russianBtnCl = Utils.castView(view, R.id.russianBtnCl_LanguageSetDlgFrag, "field 'russianBtnCl'", ConstraintLayout.class);
    russianBtnClView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so a
    // quick double tap calls the click method, and thus applyLanguage, once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRussianBtnClClick();
      }
    });
    target.russianSelectedIv = Utils.findRequiredViewAsType(source, R.id.russianSelectedIv_LanguageSetDlgFrag, "field 'russianSelectedIv'", ImageView.class);
    target.russianTv = Utils.findRequiredViewAsType(source, R.id.russianTv_LanguageSetDlgFrag, "field 'russianTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.englishBtnCl_LanguageSetDlgFrag, "field 'englishBtnCl' and method 'onEnglishBtnClClick'");
    target.englishBtnCl = Utils.castView(view, R.id.englishBtnCl_LanguageSetDlgFrag, "field 'englishBtnCl'", ConstraintLayout.class);
    englishBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEnglishBtnClClick();
      }
    });
    target.englishSelectedIv = Utils.findRequiredViewAsType(source, R.id.englishSelectedIv_LanguageSetDlgFrag, "field 'englishSelectedIv'", ImageView.class);
    target.englishTv = Utils.findRequiredViewAsType(source, R.id.englishTv_LanguageSetDlgFrag, "field 'englishTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.deutschBtnCl_LanguageSetDlgFrag, "field 'deutschBtnCl' and method 'onDeutschBtnClClick'");
    target.deutschBtnCl = Utils.castView(view, R.id.deutschBtnCl_LanguageSetDlgFrag, "field 'deutschBtnCl'", ConstraintLayout.class);
    deutschBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeutschBtnClClick();
      }
    });
    target.deutschSelectedIv = Utils.findRequiredViewAsType(source, R.id.deutschSelectedIv_LanguageSetDlgFrag, "field 'deutschSelectedIv'", ImageView.class);
    target.deutschTv = Utils.findRequiredViewAsType(source, R.id.deutschTv_LanguageSetDlgFrag, "field 'deutschTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
  }

  @Override
  public void unbind() {
    LanguageSetDlgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared first, a second unbind hits the check above and throws.
    this.target = null;

    target.appLanguagesTv = null;
    target.russianBtnCl = null;
    target.russianSelectedIv = null;
    target.russianTv = null;
    target.englishBtnCl = null;
    target.englishSelectedIv = null;
    target.englishTv = null;
    target.deutschBtnCl = null;
    target.deutschSelectedIv = null;
    target.deutschTv = null;
    target.timeTv = null;

    // Removing the listeners drops the views' references to the anonymous listeners, each of which
    // holds the fragment through the captured target.
    russianBtnClView.setOnClickListener(null);
    russianBtnClView = null;
    englishBtnClView.setOnClickListener(null);
    englishBtnClView = null;
    deutschBtnClView.setOnClickListener(null);
    deutschBtnClView = null;
  }
}
