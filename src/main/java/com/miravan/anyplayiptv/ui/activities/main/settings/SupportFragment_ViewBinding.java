/*
 * Binds the support screen's views onto the fields of a SupportFragment and connects the home
 * button's click to that fragment. The constructor looks up every view by id in the given source
 * view, checks its type and stores it in the matching fragment field. It also keeps a reference to
 * the home button so unbind can later remove the listener. Calling unbind clears the fields and
 * the listener, and calling it twice throws.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;

/**
 * One instance serves one fragment and one inflated view tree; build a new one each time the view
 * is recreated.
 */
public class SupportFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings are already cleared.
   */
  private SupportFragment target;

  /**
   * Kept so unbind can remove the click listener; the fragment field alone is nulled and could not
   * be used for that.
   */
  private View homeBtnClView;

  /**
   * The source must hold views with ids from the fragment, menu settings, home button and header
   * layouts, because each lookup below is required.
   */
  public SupportFragment_ViewBinding(final SupportFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class makes this lookup throw, so a layout change that
    // drops any of these ids fails here, at bind time.
    target.supportTv = Utils.findRequiredViewAsType(source, R.id.supportTv_SupportFrag, "field 'supportTv'", TextView.class);
    target.settingsSupportCl = Utils.findRequiredViewAsType(source, R.id.settingsSupportCl_MenuSettingsView, "field 'settingsSupportCl'", ConstraintLayout.class);
    // Only presence is checked, so the field holds a plain View of any class.
    target.settingsSupportBorderV = Utils.findRequiredView(source, R.id.settingsSupportBorderV_MenuSettingsView, "field 'settingsSupportBorderV'");
    target.settingsUserNameTv = Utils.findRequiredViewAsType(source, R.id.settingsUserNameTv_MenuSettingsView, "field 'settingsUserNameTv'", TextView.class);
    target.settingsLanguageTv = Utils.findRequiredViewAsType(source, R.id.settingsLanguageTv_MenuSettingsView, "field 'settingsLanguageTv'", TextView.class);
    target.settingsAboutAppTv = Utils.findRequiredViewAsType(source, R.id.settingsAboutAppTv_MenuSettingsView, "field 'settingsAboutAppTv'", TextView.class);
    target.appVersionLiveTv = Utils.findRequiredViewAsType(source, R.id.appVersionLiveTv_MenuSettingsView, "field 'appVersionLiveTv'", TextView.class);
    target.appVersionLiveV = Utils.findRequiredView(source, R.id.appVersionLiveV_MenuSettingsView, "field 'appVersionLiveV'");
    // The description names both the field and the click method, so an error for a missing home
    // button points at both users of the id.
    view = Utils.findRequiredView(source, R.id.homeBtnCl_HomeBtnView, "field 'homeBtnCl' and method 'onHomeBtnClClick'");
    // The type check is split from the lookup so the untyped view can also be stored and given a
    // listener.
    target.homeBtnCl = Utils.castView(view, R.id.homeBtnCl_HomeBtnView, "field 'homeBtnCl'", ConstraintLayout.class);
    homeBtnClView = view;
    // Debouncing means a rapid double press calls onHomeBtnClClick once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The final target captured here stays reachable through the listener until unbind removes
        // the listener.
        target.onHomeBtnClClick();
      }
    });
    target.homeIv = Utils.findRequiredViewAsType(source, R.id.homeIv_HomeBtnView, "field 'homeIv'", ImageView.class);
    target.toHomeTv = Utils.findRequiredViewAsType(source, R.id.toHomeTv_HomeBtnView, "field 'toHomeTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
    target.supportSiteCapTv = Utils.findRequiredViewAsType(source, R.id.supportSiteCapTv_SupportFrag, "field 'supportSiteCapTv'", TextView.class);
    target.supportSiteBtnLl = Utils.findRequiredViewAsType(source, R.id.supportSiteBtnLl_SupportFrag, "field 'supportSiteBtnLl'", LinearLayout.class);
    target.supportSiteTv = Utils.findRequiredViewAsType(source, R.id.supportSiteTv_SupportFrag, "field 'supportSiteTv'", TextView.class);
    // Both QR code fields require the custom ImageRView class, so a plain ImageView under these
    // ids fails the type check.
    target.supportSiteQRCodeIv = Utils.findRequiredViewAsType(source, R.id.supportSiteQRCodeIv_SupportFrag, "field 'supportSiteQRCodeIv'", ImageRView.class);
    target.supportTelegramCapTv = Utils.findRequiredViewAsType(source, R.id.supportTelegramCapTv_SupportFrag, "field 'supportTelegramCapTv'", TextView.class);
    target.supportTelegramBtnLl = Utils.findRequiredViewAsType(source, R.id.supportTelegramBtnLl_SupportFrag, "field 'supportTelegramBtnLl'", LinearLayout.class);
    target.supportTelegramTv = Utils.findRequiredViewAsType(source, R.id.supportTelegramTv_SupportFrag, "field 'supportTelegramTv'", TextView.class);
    target.supportTelegramQRCodeIv = Utils.findRequiredViewAsType(source, R.id.supportTelegramQRCodeIv_SupportFrag, "field 'supportTelegramQRCodeIv'", ImageRView.class);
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
    SupportFragment target = this.target;
    // A second call finds the target already nulled and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a later call fails at the check above.
    this.target = null;

    // Nulling every field lets the views be collected while the fragment itself lives on.
    target.supportTv = null;
    target.settingsSupportCl = null;
    target.settingsSupportBorderV = null;
    target.settingsUserNameTv = null;
    target.settingsLanguageTv = null;
    target.settingsAboutAppTv = null;
    target.appVersionLiveTv = null;
    target.appVersionLiveV = null;
    target.homeBtnCl = null;
    target.homeIv = null;
    target.toHomeTv = null;
    target.timeTv = null;
    target.supportSiteCapTv = null;
    target.supportSiteBtnLl = null;
    target.supportSiteTv = null;
    target.supportSiteQRCodeIv = null;
    target.supportTelegramCapTv = null;
    target.supportTelegramBtnLl = null;
    target.supportTelegramTv = null;
    target.supportTelegramQRCodeIv = null;
    target.settingsUserCapTv = null;
    target.settingsAppCapTv = null;
    target.settingsAppTv = null;
    target.settingsLanguageCapTv = null;
    target.settingsSupportCapTv = null;
    target.settingsSupportTv = null;
    target.settingsAboutAppCapTv = null;

    // The anonymous listener holds the fragment, so it is removed before the view reference is
    // dropped.
    homeBtnClView.setOnClickListener(null);
    homeBtnClView = null;
  }
}
