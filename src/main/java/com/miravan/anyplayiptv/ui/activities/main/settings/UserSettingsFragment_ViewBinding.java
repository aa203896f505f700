/*
 * Connects a UserSettingsFragment to the views of its layout using the ButterKnife library. The
 * constructor looks up each required view in the given root by resource id, stores it in the
 * matching fragment field, and wires the home button's click to the fragment's onHomeBtnClClick.
 * unbind undoes all of this, clearing every field and the click listener so the fragment holds no
 * views once its layout is gone. The constructor must run before the fragment touches any of these
 * fields, and unbind may succeed only once per binding.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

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

public class UserSettingsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled in. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private UserSettingsFragment target;

  /**
   * The home button is kept here so unbind can still reach it to remove its click listener after
   * the fragment's own field has been cleared.
   */
  private View homeBtnView;

  /**
   * Runs on the UI thread, as annotated. ButterKnife's findRequiredView throws an
   * IllegalStateException naming the quoted field when the id is absent from source.
   * findRequiredViewAsType also throws when the view is not of the given class. A layout change
   * that drops or retypes one of these views therefore fails here rather than leaving a null
   * field.
   */
  @UiThread
  public UserSettingsFragment_ViewBinding(final UserSettingsFragment target, View source) {
    this.target = target;

    View view;
    target.settingsSupportCl = Utils.findRequiredViewAsType(source, R.id.settingsSupportCl_MenuSettingsView, "field 'settingsSupportCl'", ConstraintLayout.class);
    target.settingsUserCl = Utils.findRequiredViewAsType(source, R.id.settingsUserCl_MenuSettingsView, "field 'settingsUserCl'", ConstraintLayout.class);
    target.settingsUserBorderV = Utils.findRequiredView(source, R.id.settingsUserBorderV_MenuSettingsView, "field 'settingsUserBorderV'");
    target.settingsUserNameTv = Utils.findRequiredViewAsType(source, R.id.settingsUserNameTv_MenuSettingsView, "field 'settingsUserNameTv'", TextView.class);
    target.settingsLanguageTv = Utils.findRequiredViewAsType(source, R.id.settingsLanguageTv_MenuSettingsView, "field 'settingsLanguageTv'", TextView.class);
    target.settingsAboutAppTv = Utils.findRequiredViewAsType(source, R.id.settingsAboutAppTv_MenuSettingsView, "field 'settingsAboutAppTv'", TextView.class);
    target.appVersionLiveTv = Utils.findRequiredViewAsType(source, R.id.appVersionLiveTv_MenuSettingsView, "field 'appVersionLiveTv'", TextView.class);
    target.appVersionLiveV = Utils.findRequiredView(source, R.id.appVersionLiveV_MenuSettingsView, "field 'appVersionLiveV'");
    // The home button is first fetched as a plain View because that one reference is used three
    // times: it is cast into the fragment's ConstraintLayout field, kept in homeBtnView and given
    // the listener. The description names both the field and the method, so a missing view reports
    // both.
    view = Utils.findRequiredView(source, R.id.homeBtnCl_HomeBtnView, "field 'homeBtnCl' and method 'onHomeBtnClClick'");
    target.homeBtnCl = Utils.castView(view, R.id.homeBtnCl_HomeBtnView, "field 'homeBtnCl'", ConstraintLayout.class);
    homeBtnView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a rapid double tap reaches onHomeBtnClClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeBtnClClick();
      }
    });
    target.homeIv = Utils.findRequiredViewAsType(source, R.id.homeIv_HomeBtnView, "field 'homeIv'", ImageView.class);
    target.toHomeTv = Utils.findRequiredViewAsType(source, R.id.toHomeTv_HomeBtnView, "field 'toHomeTv'", TextView.class);
    target.personalAreaTv = Utils.findRequiredViewAsType(source, R.id.personalAreaTv_UserSettingsFrag, "field 'personalAreaTv'", TextView.class);
    target.subscriptionBtnCl = Utils.findRequiredViewAsType(source, R.id.subscriptionBtnCl_UserSettingsFrag, "field 'subscriptionBtnCl'", ConstraintLayout.class);
    target.subscriptionCapTv = Utils.findRequiredViewAsType(source, R.id.subscriptionCapTv_UserSettingsFrag, "field 'subscriptionCapTv'", TextView.class);
    target.subscriptionTv = Utils.findRequiredViewAsType(source, R.id.subscriptionTv_UserSettingsFrag, "field 'subscriptionTv'", TextView.class);
    target.subscriptionRenewalCapIv = Utils.findRequiredViewAsType(source, R.id.subscriptionRenewalCapIv_UserSettingsFrag, "field 'subscriptionRenewalCapIv'", TextView.class);
    target.subscriptionRenewalBtnCl = Utils.findRequiredViewAsType(source, R.id.subscriptionRenewalBtnCl_UserSettingsFrag, "field 'subscriptionRenewalBtnCl'", ConstraintLayout.class);
    target.subscriptionRenewalIv = Utils.findRequiredViewAsType(source, R.id.subscriptionRenewalIv_UserSettingsFrag, "field 'subscriptionRenewalIv'", ImageView.class);
    target.serverCapTv = Utils.findRequiredViewAsType(source, R.id.serverCapTv_UserSettingsFrag, "field 'serverCapTv'", TextView.class);
    target.serverBtnCl = Utils.findRequiredViewAsType(source, R.id.serverBtnCl_UserSettingsFrag, "field 'serverBtnCl'", ConstraintLayout.class);
    target.serverTv = Utils.findRequiredViewAsType(source, R.id.serverTv_UserSettingsFrag, "field 'serverTv'", TextView.class);
    target.serverIv = Utils.findRequiredViewAsType(source, R.id.serverIv_UserSettingsFrag, "field 'serverIv'", ImageView.class);
    target.financeCapTv = Utils.findRequiredViewAsType(source, R.id.financeCapTv_UserSettingsFrag, "field 'financeCapTv'", TextView.class);
    target.financeBtnCl = Utils.findRequiredViewAsType(source, R.id.financeBtnCl_UserSettingsFrag, "field 'financeBtnCl'", ConstraintLayout.class);
    target.financeTv = Utils.findRequiredViewAsType(source, R.id.financeTv_UserSettingsFrag, "field 'financeTv'", TextView.class);
    target.financeIv = Utils.findRequiredViewAsType(source, R.id.financeIv_UserSettingsFrag, "field 'financeIv'", ImageView.class);
    // The header clock must be the app's TimeTextView control, not a plain TextView, or the type
    // check fails.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
    target.settingsUserCapTv = Utils.findRequiredViewAsType(source, R.id.settingsUserCapTv_MenuSettingsView, "field 'settingsUserCapTv'", TextView.class);
    target.settingsAppCapTv = Utils.findRequiredViewAsType(source, R.id.settingsAppCapTv_MenuSettingsView, "field 'settingsAppCapTv'", TextView.class);
    target.settingsAppTv = Utils.findRequiredViewAsType(source, R.id.settingsAppTv_MenuSettingsView, "field 'settingsAppTv'", TextView.class);
    target.settingsLanguageCapTv = Utils.findRequiredViewAsType(source, R.id.settingsLanguageCapTv_MenuSettingsView, "field 'settingsLanguageCapTv'", TextView.class);
    target.settingsSupportCapTv = Utils.findRequiredViewAsType(source, R.id.settingsSupportCapTv_MenuSettingsView, "field 'settingsSupportCapTv'", TextView.class);
    target.settingsSupportTv = Utils.findRequiredViewAsType(source, R.id.settingsSupportTv_MenuSettingsView, "field 'settingsSupportTv'", TextView.class);
    target.settingsAboutAppCapTv = Utils.findRequiredViewAsType(source, R.id.settingsAboutAppCapTv_MenuSettingsView, "field 'settingsAboutAppCapTv'", TextView.class);
  }

  /**
   * Copies target to a local and nulls the field before clearing views. A second call therefore
   * sees null and throws "Bindings already cleared." instead of repeating. Every bound field is
   * set to null so the fragment neither touches nor keeps views of a destroyed layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingsSupportCl = null;
    target.settingsUserCl = null;
    target.settingsUserBorderV = null;
    target.settingsUserNameTv = null;
    target.settingsLanguageTv = null;
    target.settingsAboutAppTv = null;
    target.appVersionLiveTv = null;
    target.appVersionLiveV = null;
    target.homeBtnCl = null;
    target.homeIv = null;
    target.toHomeTv = null;
    target.personalAreaTv = null;
    target.subscriptionBtnCl = null;
    target.subscriptionCapTv = null;
    target.subscriptionTv = null;
    target.subscriptionRenewalCapIv = null;
    target.subscriptionRenewalBtnCl = null;
    target.subscriptionRenewalIv = null;
    target.serverCapTv = null;
    target.serverBtnCl = null;
    target.serverTv = null;
    target.serverIv = null;
    target.financeCapTv = null;
    target.financeBtnCl = null;
    target.financeTv = null;
    target.financeIv = null;
    target.timeTv = null;
    target.settingsUserCapTv = null;
    target.settingsAppCapTv = null;
    target.settingsAppTv = null;
    target.settingsLanguageCapTv = null;
    target.settingsSupportCapTv = null;
    target.settingsSupportTv = null;
    target.settingsAboutAppCapTv = null;

    // The anonymous listener captured the constructor's target parameter, not this.target. Without
    // removing it, the home button would keep calling onHomeBtnClClick and keep the fragment
    // reachable after unbind.
    homeBtnView.setOnClickListener(null);
    homeBtnView = null;
  }
}
