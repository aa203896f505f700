/*
 * Binds the views of a language settings screen onto a LanguageFragment as a ButterKnife Unbinder.
 * The constructor looks up each required view by resource id inside the source view, stores it in
 * the fragment's fields, and sends clicks on the home row and the three language rows to the
 * fragment's handlers. The binding keeps its own references to those four clickable views so that
 * unbind() can remove their listeners after the fragment's fields are cleared. unbind() may run
 * only once; a second call throws.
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
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

public class LanguageFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(). Because of this, the field doubles as the "already unbound" flag.
   */
  private LanguageFragment target;

  /**
   * Kept apart from target.homeBtnCl because unbind() nulls the fragment's field before it removes
   * this view's click listener. The same reason applies to the other three view fields.
   */
  private View homeBtnCl;

  private View russianBtnCl;

  private View englishBtnCl;

  private View deutschBtnCl;

  /**
   * Each lookup fails with an exception that carries its description string if the id is absent
   * under source or the view has another type. A failure stops the constructor and leaves every
   * field assigned before it already set on the fragment.
   */
  public LanguageFragment_ViewBinding(final LanguageFragment target, View source) {
    this.target = target;

    // Reused for the four clickable views, each of which must be held both as a field and as a
    // listener owner.
    View view;
    target.settingsSupportCl = Utils.findRequiredViewAsType(source, R.id.settingsSupportCl_MenuSettingsView, "field 'settingsSupportCl'", ConstraintLayout.class);
    target.settingsLanguageCl = Utils.findRequiredViewAsType(source, R.id.settingsLanguageCl_MenuSettingsView, "field 'settingsLanguageCl'", ConstraintLayout.class);
    target.settingsLanguageV = Utils.findRequiredView(source, R.id.settingsLanguageV_MenuSettingsView, "field 'settingsLanguageV'");
    target.settingsUserNameTv = Utils.findRequiredViewAsType(source, R.id.settingsUserNameTv_MenuSettingsView, "field 'settingsUserNameTv'", TextView.class);
    target.settingsLanguageTv = Utils.findRequiredViewAsType(source, R.id.settingsLanguageTv_MenuSettingsView, "field 'settingsLanguageTv'", TextView.class);
    target.settingsAboutAppTv = Utils.findRequiredViewAsType(source, R.id.settingsAboutAppTv_MenuSettingsView, "field 'settingsAboutAppTv'", TextView.class);
    target.appVersionLiveTv = Utils.findRequiredViewAsType(source, R.id.appVersionLiveTv_MenuSettingsView, "field 'appVersionLiveTv'", TextView.class);
    target.appVersionLiveV = Utils.findRequiredView(source, R.id.appVersionLiveV_MenuSettingsView, "field 'appVersionLiveV'");
    // The clickable view is fetched as a plain View first and then type-checked with castView.
    // This keeps the untyped reference for the listener and for this binding's own field, and the
    // description names both the field and the handler it feeds.
    view = Utils.findRequiredView(source, R.id.homeBtnCl_HomeBtnView, "field 'homeBtnCl' and method 'onHomeBtnClClick'");
    target.homeBtnCl = Utils.castView(view, R.id.homeBtnCl_HomeBtnView, "field 'homeBtnCl'", ConstraintLayout.class);
    homeBtnCl = view;
    // DebouncingOnClickListener holds back extra clicks that arrive before its reset runs, so a
    // quick double tap calls onHomeBtnClClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the constructor's final target parameter, not this.target, so the call does not
        // depend on the binding's field. unbind() removes the listener itself.
        target.onHomeBtnClClick();
      }
    });
    target.homeIv = Utils.findRequiredViewAsType(source, R.id.homeIv_HomeBtnView, "field 'homeIv'", ImageView.class);
    target.toHomeTv = Utils.findRequiredViewAsType(source, R.id.toHomeTv_HomeBtnView, "field 'toHomeTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
    target.appLanguagesTv = Utils.findRequiredViewAsType(source, R.id.appLanguagesTv_LanguageFrag, "field 'appLanguagesTv'", TextView.class);
    // The Russian, English and Deutsch rows follow the same pattern as the home row. Each gets a
    // typed fragment field, a raw reference kept here and a debounced click handler.
    view = Utils.findRequiredView(source, R.id.russianBtnCl_LanguageFrag, "field 'russianBtnCl' and method 'onRussianBtnClClick'");
    target.russianBtnCl = Utils.castView(view, R.id.russianBtnCl_LanguageFrag, "field 'russianBtnCl'", ConstraintLayout.class);
    russianBtnCl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRussianBtnClClick();
      }
    });
    target.russianSelectedIv = Utils.findRequiredViewAsType(source, R.id.russianSelectedIv_LanguageFrag, "field 'russianSelectedIv'", ImageView.class);
    target.russianTv = Utils.findRequiredViewAsType(source, R.id.russianTv_LanguageFrag, "field 'russianTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.englishBtnCl_LanguageFrag, "field 'englishBtnCl' and method 'onEnglishBtnClClick'");
    target.englishBtnCl = Utils.castView(view, R.id.englishBtnCl_LanguageFrag, "field 'englishBtnCl'", ConstraintLayout.class);
    englishBtnCl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEnglishBtnClClick();
      }
    });
    target.englishSelectedIv = Utils.findRequiredViewAsType(source, R.id.englishSelectedIv_LanguageFrag, "field 'englishSelectedIv'", ImageView.class);
    target.englishTv = Utils.findRequiredViewAsType(source, R.id.englishTv_LanguageFrag, "field 'englishTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.deutschBtnCl_LanguageFrag, "field 'deutschBtnCl' and method 'onDeutschBtnClClick'");
    target.deutschBtnCl = Utils.castView(view, R.id.deutschBtnCl_LanguageFrag, "field 'deutschBtnCl'", ConstraintLayout.class);
    deutschBtnCl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeutschBtnClClick();
      }
    });
    target.deutschSelectedIv = Utils.findRequiredViewAsType(source, R.id.deutschSelectedIv_LanguageFrag, "field 'deutschSelectedIv'", ImageView.class);
    target.deutschTv = Utils.findRequiredViewAsType(source, R.id.deutschTv_LanguageFrag, "field 'deutschTv'", TextView.class);
    // The remaining menu captions and values are bound last. They have no click handling, so they
    // are only looked up and cast.
    target.settingsUserCapTv = Utils.findRequiredViewAsType(source, R.id.settingsUserCapTv_MenuSettingsView, "field 'settingsUserCapTv'", TextView.class);
    target.settingsAppCapTv = Utils.findRequiredViewAsType(source, R.id.settingsAppCapTv_MenuSettingsView, "field 'settingsAppCapTv'", TextView.class);
    target.settingsAppTv = Utils.findRequiredViewAsType(source, R.id.settingsAppTv_MenuSettingsView, "field 'settingsAppTv'", TextView.class);
    target.settingsLanguageCapTv = Utils.findRequiredViewAsType(source, R.id.settingsLanguageCapTv_MenuSettingsView, "field 'settingsLanguageCapTv'", TextView.class);
    target.settingsSupportCapTv = Utils.findRequiredViewAsType(source, R.id.settingsSupportCapTv_MenuSettingsView, "field 'settingsSupportCapTv'", TextView.class);
    target.settingsSupportTv = Utils.findRequiredViewAsType(source, R.id.settingsSupportTv_MenuSettingsView, "field 'settingsSupportTv'", TextView.class);
    target.settingsAboutAppCapTv = Utils.findRequiredViewAsType(source, R.id.settingsAboutAppCapTv_MenuSettingsView, "field 'settingsAboutAppCapTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LanguageFragment target = this.target;
    // Reading target into a local and then clearing this.target means a repeated unbind() hits
    // this exception instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every fragment field set in the constructor is reset to null, so the fragment no longer
    // points at views from the destroyed layout.
    target.settingsSupportCl = null;
    target.settingsLanguageCl = null;
    target.settingsLanguageV = null;
    target.settingsUserNameTv = null;
    target.settingsLanguageTv = null;
    target.settingsAboutAppTv = null;
    target.appVersionLiveTv = null;
    target.appVersionLiveV = null;
    target.homeBtnCl = null;
    target.homeIv = null;
    target.toHomeTv = null;
    target.timeTv = null;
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
    target.settingsUserCapTv = null;
    target.settingsAppCapTv = null;
    target.settingsAppTv = null;
    target.settingsLanguageCapTv = null;
    target.settingsSupportCapTv = null;
    target.settingsSupportTv = null;
    target.settingsAboutAppCapTv = null;

    // Listener removal goes through the binding's own copies, because the matching fragment fields
    // were nulled just above.
    homeBtnCl.setOnClickListener(null);
    homeBtnCl = null;
    russianBtnCl.setOnClickListener(null);
    russianBtnCl = null;
    englishBtnCl.setOnClickListener(null);
    englishBtnCl = null;
    deutschBtnCl.setOnClickListener(null);
    deutschBtnCl = null;
  }
}
