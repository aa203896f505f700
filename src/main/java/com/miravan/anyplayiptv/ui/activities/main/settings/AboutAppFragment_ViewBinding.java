/*
 * Connects an AboutAppFragment to its inflated views through ButterKnife. The constructor looks up
 * each required view in the source hierarchy by id, casts it and stores it in a fragment field. It
 * also attaches debounced click listeners that forward home-button and close-cache clicks to the
 * fragment. The ids come from the fragment's own layout and from shared menu, home-button and
 * header layouts, so the source view must contain all of them. unbind must be called once after
 * construction to null those fields and detach both listeners; a second call throws.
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

public class AboutAppFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fragment. It is set to null on the first unbind, which is
   * how a second call is detected.
   */
  private AboutAppFragment target;

  /**
   * Kept because the listener set on this view captures the fragment and must be removed from this
   * same view in unbind.
   */
  private View homeBtnClView;

  /**
   * The close-cache button has no field on the fragment, so this reference is the only handle
   * unbind has for clearing its listener.
   */
  private View closeCacheBtnClView;

  /**
   * Each required lookup throws IllegalStateException naming the quoted field or method when the
   * id is absent from source. Each typed lookup also fails when the view is not of the requested
   * class. A layout missing any of these views therefore fails here rather than leaving a null
   * field to fail later.
   */
  public AboutAppFragment_ViewBinding(final AboutAppFragment target, View source) {
    this.target = target;

    // Reused for the two views that take a click listener, where the raw View is needed both for
    // the cast and as the listener owner kept for unbind.
    View view;
    target.appSettingsTv = Utils.findRequiredViewAsType(source, R.id.appSettingsTv_AboutAppFrag, "field 'appSettingsTv'", TextView.class);
    target.settingsSupportCl = Utils.findRequiredViewAsType(source, R.id.settingsSupportCl_MenuSettingsView, "field 'settingsSupportCl'", ConstraintLayout.class);
    target.settingsAboutAppCl = Utils.findRequiredViewAsType(source, R.id.settingsAboutAppCl_MenuSettingsView, "field 'settingsAboutAppCl'", ConstraintLayout.class);
    // Bound as a plain View, so no class check is made for this one.
    target.settingsAboutAppBorderV = Utils.findRequiredView(source, R.id.settingsAboutAppBorderV_MenuSettingsView, "field 'settingsAboutAppBorderV'");
    target.settingsUserNameTv = Utils.findRequiredViewAsType(source, R.id.settingsUserNameTv_MenuSettingsView, "field 'settingsUserNameTv'", TextView.class);
    target.settingsLanguageTv = Utils.findRequiredViewAsType(source, R.id.settingsLanguageTv_MenuSettingsView, "field 'settingsLanguageTv'", TextView.class);
    target.settingsAboutAppTv = Utils.findRequiredViewAsType(source, R.id.settingsAboutAppTv_MenuSettingsView, "field 'settingsAboutAppTv'", TextView.class);
    target.appVersionLiveTv = Utils.findRequiredViewAsType(source, R.id.appVersionLiveTv_MenuSettingsView, "field 'appVersionLiveTv'", TextView.class);
    target.appVersionLiveV = Utils.findRequiredView(source, R.id.appVersionLiveV_MenuSettingsView, "field 'appVersionLiveV'");
    // Looked up once as a raw View so the same instance receives both the cast field assignment
    // and the click listener.
    view = Utils.findRequiredView(source, R.id.homeBtnCl_HomeBtnView, "field 'homeBtnCl' and method 'onHomeBtnClClick'");
    target.homeBtnCl = Utils.castView(view, R.id.homeBtnCl_HomeBtnView, "field 'homeBtnCl'", ConstraintLayout.class);
    homeBtnClView = view;
    // The debouncing listener ignores repeat clicks delivered before it re-enables itself on the
    // main thread, so a rapid double press normally reaches onHomeBtnClClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeBtnClClick();
      }
    });
    target.homeIv = Utils.findRequiredViewAsType(source, R.id.homeIv_HomeBtnView, "field 'homeIv'", ImageView.class);
    target.toHomeTv = Utils.findRequiredViewAsType(source, R.id.toHomeTv_HomeBtnView, "field 'toHomeTv'", TextView.class);
    // TimeTextView is the app's own control class; the cast fails if the header layout supplies a
    // different view class under this id.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
    target.settingsUserCapTv = Utils.findRequiredViewAsType(source, R.id.settingsUserCapTv_MenuSettingsView, "field 'settingsUserCapTv'", TextView.class);
    target.settingsAppCapTv = Utils.findRequiredViewAsType(source, R.id.settingsAppCapTv_MenuSettingsView, "field 'settingsAppCapTv'", TextView.class);
    target.settingsAppTv = Utils.findRequiredViewAsType(source, R.id.settingsAppTv_MenuSettingsView, "field 'settingsAppTv'", TextView.class);
    target.settingsLanguageCapTv = Utils.findRequiredViewAsType(source, R.id.settingsLanguageCapTv_MenuSettingsView, "field 'settingsLanguageCapTv'", TextView.class);
    target.settingsSupportCapTv = Utils.findRequiredViewAsType(source, R.id.settingsSupportCapTv_MenuSettingsView, "field 'settingsSupportCapTv'", TextView.class);
    target.settingsSupportTv = Utils.findRequiredViewAsType(source, R.id.settingsSupportTv_MenuSettingsView, "field 'settingsSupportTv'", TextView.class);
    target.settingsAboutAppCapTv = Utils.findRequiredViewAsType(source, R.id.settingsAboutAppCapTv_MenuSettingsView, "field 'settingsAboutAppCapTv'", TextView.class);
    target.versionBtnCl = Utils.findRequiredViewAsType(source, R.id.versionBtnCl_AboutAppFrag, "field 'versionBtnCl'", ConstraintLayout.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.versionTv_AboutAppFrag, "field 'versionTv'", TextView.class);
    target.updateIv = Utils.findRequiredViewAsType(source, R.id.updateIv_AboutAppFrag, "field 'updateIv'", ImageView.class);
    target.clearCacheCapTv = Utils.findRequiredViewAsType(source, R.id.clearCacheCapTv_AboutAppFrag, "field 'clearCacheCapTv'", TextView.class);
    // clearCacheBtnCl is a different id from closeCacheBtnCl below; only the latter gets a click
    // handler from this class.
    target.clearCacheBtnCl = Utils.findRequiredViewAsType(source, R.id.clearCacheBtnCl_AboutAppFrag, "field 'clearCacheBtnCl'", ConstraintLayout.class);
    target.quitCapTv = Utils.findRequiredViewAsType(source, R.id.quitCapTv_AboutAppFrag, "field 'quitCapTv'", TextView.class);
    target.clearCacheTv = Utils.findRequiredViewAsType(source, R.id.clearCacheTv_AboutAppFrag, "field 'clearCacheTv'", TextView.class);
    target.cacheHeaderTv = Utils.findRequiredViewAsType(source, R.id.cacheHeaderTv_AboutAppFrag, "field 'cacheHeaderTv'", TextView.class);
    target.closeCacheTv = Utils.findRequiredViewAsType(source, R.id.closeCacheTv_AboutAppFrag, "field 'closeCacheTv'", TextView.class);
    target.quitBtnCl = Utils.findRequiredViewAsType(source, R.id.quitBtnCl_AboutAppFrag, "field 'quitBtnCl'", ConstraintLayout.class);
    target.quitTv = Utils.findRequiredViewAsType(source, R.id.quitTv_AboutAppFrag, "field 'quitTv'", TextView.class);
    target.cacheClearedDlgCl = Utils.findRequiredViewAsType(source, R.id.cacheClearedDlgCl_AboutAppFrag, "field 'cacheClearedDlgCl'", ConstraintLayout.class);
    target.timeDlgTv = Utils.findRequiredViewAsType(source, R.id.timeDlgTv_AboutAppFrag, "field 'timeDlgTv'", TimeTextView.class);
    // The description names only the method, because this view is bound for its click handler and
    // is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.closeCacheBtnCl_AboutAppFrag, "method 'onCloseCacheBtnClClick'");
    closeCacheBtnClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseCacheBtnClClick();
      }
    });
  }

  @Override
  public void unbind() {
    AboutAppFragment target = this.target;
    // Because this.target is cleared before any field is touched, a repeated unbind hits this
    // check and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the fragment outlive its view hierarchy without keeping those
    // views reachable.
    target.appSettingsTv = null;
    target.settingsSupportCl = null;
    target.settingsAboutAppCl = null;
    target.settingsAboutAppBorderV = null;
    target.settingsUserNameTv = null;
    target.settingsLanguageTv = null;
    target.settingsAboutAppTv = null;
    target.appVersionLiveTv = null;
    target.appVersionLiveV = null;
    target.homeBtnCl = null;
    target.homeIv = null;
    target.toHomeTv = null;
    target.timeTv = null;
    target.settingsUserCapTv = null;
    target.settingsAppCapTv = null;
    target.settingsAppTv = null;
    target.settingsLanguageCapTv = null;
    target.settingsSupportCapTv = null;
    target.settingsSupportTv = null;
    target.settingsAboutAppCapTv = null;
    target.versionBtnCl = null;
    target.versionTv = null;
    target.updateIv = null;
    target.clearCacheCapTv = null;
    target.clearCacheBtnCl = null;
    target.quitCapTv = null;
    target.clearCacheTv = null;
    target.cacheHeaderTv = null;
    target.closeCacheTv = null;
    target.quitBtnCl = null;
    target.quitTv = null;
    target.cacheClearedDlgCl = null;
    target.timeDlgTv = null;

    // The anonymous listeners capture the fragment, so removing them breaks the reference from
    // these views back to it. The held view references are then dropped as well.
    homeBtnClView.setOnClickListener(null);
    homeBtnClView = null;
    closeCacheBtnClView.setOnClickListener(null);
    closeCacheBtnClView = null;
  }
}
