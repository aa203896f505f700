/*
 * Wires an AppSettingsFragment to its views with ButterKnife. The constructor resolves every
 * required view by id from the source hierarchy, type-checks it and writes it into the matching
 * fragment field. It also installs debounced listeners that route home-button and
 * playlist/EPG-update clicks to the fragment's handlers. Views come from the fragment layout plus
 * the shared menu, home-button and header layouts, so all of them must be present under source.
 * unbind, called once after construction, reverses this by nulling the fragment fields and
 * detaching both listeners, and throws if called again.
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

public class AppSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fragment. It becomes null on the first unbind, which marks the
   * binding as cleared.
   */
  private AppSettingsFragment target;

  /**
   * Retained because its listener holds the fragment and has to be removed from this exact view
   * during unbind.
   */
  private View homeBtnClView;

  /**
   * Retained for the same reason as the home button. It lets unbind detach the playlist/EPG update
   * listener even though the fragment field is cleared first.
   */
  private View playlistEpgUpdateBtnClView;

  /**
   * A missing id or a view of the wrong class makes the lookup throw IllegalStateException whose
   * message includes the quoted field or method description. Construction therefore either binds
   * everything or fails outright.
   */
  public AppSettingsFragment_ViewBinding(final AppSettingsFragment target, View source) {
    this.target = target;

    View view;
    // Lookups run in the order written. The first missing id stops the binding with an exception,
    // and fields after it stay unset.
    target.settingsSupportCl = Utils.findRequiredViewAsType(source, R.id.settingsSupportCl_MenuSettingsView, "field 'settingsSupportCl'", ConstraintLayout.class);
    target.settingsAppCl = Utils.findRequiredViewAsType(source, R.id.settingsAppCl_MenuSettingsView, "field 'settingsAppCl'", ConstraintLayout.class);
    // Bound as a plain View with no cast, so any view class under this id is accepted.
    target.settingsAppBorderV = Utils.findRequiredView(source, R.id.settingsAppBorderV_MenuSettingsView, "field 'settingsAppBorderV'");
    target.settingsUserNameTv = Utils.findRequiredViewAsType(source, R.id.settingsUserNameTv_MenuSettingsView, "field 'settingsUserNameTv'", TextView.class);
    target.settingsLanguageTv = Utils.findRequiredViewAsType(source, R.id.settingsLanguageTv_MenuSettingsView, "field 'settingsLanguageTv'", TextView.class);
    target.settingsAboutAppTv = Utils.findRequiredViewAsType(source, R.id.settingsAboutAppTv_MenuSettingsView, "field 'settingsAboutAppTv'", TextView.class);
    target.appVersionLiveTv = Utils.findRequiredViewAsType(source, R.id.appVersionLiveTv_MenuSettingsView, "field 'appVersionLiveTv'", TextView.class);
    target.appVersionLiveV = Utils.findRequiredView(source, R.id.appVersionLiveV_MenuSettingsView, "field 'appVersionLiveV'");
    // The raw View is fetched once so that the cast field and the click listener refer to the same
    // instance.
    view = Utils.findRequiredView(source, R.id.homeBtnCl_HomeBtnView, "field 'homeBtnCl' and method 'onHomeBtnClClick'");
    target.homeBtnCl = Utils.castView(view, R.id.homeBtnCl_HomeBtnView, "field 'homeBtnCl'", ConstraintLayout.class);
    homeBtnClView = view;
    // The debouncing wrapper ignores clicks that arrive before it re-enables itself on the main
    // thread, which keeps a quick double press from running onHomeBtnClClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeBtnClClick();
      }
    });
    target.homeIv = Utils.findRequiredViewAsType(source, R.id.homeIv_HomeBtnView, "field 'homeIv'", ImageView.class);
    target.toHomeTv = Utils.findRequiredViewAsType(source, R.id.toHomeTv_HomeBtnView, "field 'toHomeTv'", TextView.class);
    // The header view must be the app's TimeTextView; any other class under timeTv_HeaderView
    // makes the cast fail here.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv_HeaderView, "field 'timeTv'", TimeTextView.class);
    target.appSettingsTv = Utils.findRequiredViewAsType(source, R.id.appSettingsTv_AppSettingsFrag, "field 'appSettingsTv'", TextView.class);
    target.channelsListQtyTv = Utils.findRequiredViewAsType(source, R.id.channelsListQtyTv_AppSettingsFrag, "field 'channelsListQtyTv'", TextView.class);
    // Only the home button and the playlist/EPG update button get listeners from this class.
    // channelsListBtnCl, the two password buttons, playerBtnCl and otherSettingsBtnCl are bound as
    // fields only, with no listener attached here.
    target.channelsListBtnCl = Utils.findRequiredViewAsType(source, R.id.channelsListBtnCl_AppSettingsFrag, "field 'channelsListBtnCl'", ConstraintLayout.class);
    target.channelsListTv = Utils.findRequiredViewAsType(source, R.id.channelsListTv_AppSettingsFrag, "field 'channelsListTv'", TextView.class);
    target.channelsListIv = Utils.findRequiredViewAsType(source, R.id.channelsListIv_AppSettingsFrag, "field 'channelsListIv'", ImageView.class);
    target.channelsPasswordTv = Utils.findRequiredViewAsType(source, R.id.channelsPasswordTv_AppSettingsFrag, "field 'channelsPasswordTv'", TextView.class);
    target.channelsPasswordBtnCl = Utils.findRequiredViewAsType(source, R.id.channelsPasswordBtnCl_AppSettingsFrag, "field 'channelsPasswordBtnCl'", ConstraintLayout.class);
    target.channelsPasswordStatusTv = Utils.findRequiredViewAsType(source, R.id.channelsPasswordStatusTv_AppSettingsFrag, "field 'channelsPasswordStatusTv'", TextView.class);
    target.channelsPasswordIv = Utils.findRequiredViewAsType(source, R.id.channelsPasswordIv_AppSettingsFrag, "field 'channelsPasswordIv'", ImageView.class);
    target.libraryPasswordTv = Utils.findRequiredViewAsType(source, R.id.libraryPasswordTv_AppSettingsFrag, "field 'libraryPasswordTv'", TextView.class);
    target.libraryPasswordBtnCl = Utils.findRequiredViewAsType(source, R.id.libraryPasswordBtnCl_AppSettingsFrag, "field 'libraryPasswordBtnCl'", ConstraintLayout.class);
    target.libraryPasswordStatusTv = Utils.findRequiredViewAsType(source, R.id.libraryPasswordStatusTv_AppSettingsFrag, "field 'libraryPasswordStatusTv'", TextView.class);
    target.libraryPasswordIv = Utils.findRequiredViewAsType(source, R.id.libraryPasswordIv_AppSettingsFrag, "field 'libraryPasswordIv'", ImageView.class);
    target.playerQtyTv = Utils.findRequiredViewAsType(source, R.id.playerQtyTv_AppSettingsFrag, "field 'playerQtyTv'", TextView.class);
    target.playerBtnCl = Utils.findRequiredViewAsType(source, R.id.playerBtnCl_AppSettingsFrag, "field 'playerBtnCl'", ConstraintLayout.class);
    target.playerIv = Utils.findRequiredViewAsType(source, R.id.playerIv_AppSettingsFrag, "field 'playerIv'", ImageView.class);
    target.playlistEpgUpdateTv = Utils.findRequiredViewAsType(source, R.id.playlistEpgUpdateTv_AppSettingsFrag, "field 'playlistEpgUpdateTv'", TextView.class);
    // Unlike the other fragment buttons, this one is bound both as a field and as a click source,
    // hence the combined description used in failure messages.
    view = Utils.findRequiredView(source, R.id.playlistEpgUpdateBtnCl_AppSettingsFrag, "field 'playlistEpgUpdateBtnCl' and method 'onPlaylistEpgUpdateBtnClClick'");
    target.playlistEpgUpdateBtnCl = Utils.castView(view, R.id.playlistEpgUpdateBtnCl_AppSettingsFrag, "field 'playlistEpgUpdateBtnCl'", ConstraintLayout.class);
    playlistEpgUpdateBtnClView = view;
    // Forwards through the captured fragment instance, so this listener keeps the fragment
    // reachable from the view until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlaylistEpgUpdateBtnClClick();
      }
    });
    target.settingsUserCapTv = Utils.findRequiredViewAsType(source, R.id.settingsUserCapTv_MenuSettingsView, "field 'settingsUserCapTv'", TextView.class);
    target.settingsAppCapTv = Utils.findRequiredViewAsType(source, R.id.settingsAppCapTv_MenuSettingsView, "field 'settingsAppCapTv'", TextView.class);
    target.settingsAppTv = Utils.findRequiredViewAsType(source, R.id.settingsAppTv_MenuSettingsView, "field 'settingsAppTv'", TextView.class);
    target.settingsLanguageCapTv = Utils.findRequiredViewAsType(source, R.id.settingsLanguageCapTv_MenuSettingsView, "field 'settingsLanguageCapTv'", TextView.class);
    target.settingsSupportCapTv = Utils.findRequiredViewAsType(source, R.id.settingsSupportCapTv_MenuSettingsView, "field 'settingsSupportCapTv'", TextView.class);
    target.settingsSupportTv = Utils.findRequiredViewAsType(source, R.id.settingsSupportTv_MenuSettingsView, "field 'settingsSupportTv'", TextView.class);
    target.settingsAboutAppCapTv = Utils.findRequiredViewAsType(source, R.id.settingsAboutAppCapTv_MenuSettingsView, "field 'settingsAboutAppCapTv'", TextView.class);
    // The last lookup; reaching past it means every required view was found with the expected
    // type.
    target.otherSettingsBtnCl = Utils.findRequiredViewAsType(source, R.id.otherSettingsBtnCl_AppSettingsFrag, "field 'otherSettingsBtnCl'", ConstraintLayout.class);
    target.otherSettingsTv = Utils.findRequiredViewAsType(source, R.id.otherSettingsTv_AppSettingsFrag, "field 'otherSettingsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AppSettingsFragment target = this.target;
    // Clearing this.target first means a second unbind finds null here and throws rather than
    // repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field the constructor set is nulled, so the fragment no longer holds views from a
    // hierarchy it may have outlived.
    target.settingsSupportCl = null;
    target.settingsAppCl = null;
    target.settingsAppBorderV = null;
    target.settingsUserNameTv = null;
    target.settingsLanguageTv = null;
    target.settingsAboutAppTv = null;
    target.appVersionLiveTv = null;
    target.appVersionLiveV = null;
    target.homeBtnCl = null;
    target.homeIv = null;
    target.toHomeTv = null;
    target.timeTv = null;
    target.appSettingsTv = null;
    target.channelsListQtyTv = null;
    target.channelsListBtnCl = null;
    target.channelsListTv = null;
    target.channelsListIv = null;
    target.channelsPasswordTv = null;
    target.channelsPasswordBtnCl = null;
    target.channelsPasswordStatusTv = null;
    target.channelsPasswordIv = null;
    target.libraryPasswordTv = null;
    target.libraryPasswordBtnCl = null;
    target.libraryPasswordStatusTv = null;
    target.libraryPasswordIv = null;
    target.playerQtyTv = null;
    target.playerBtnCl = null;
    target.playerIv = null;
    target.playlistEpgUpdateTv = null;
    // Clearing this field does not detach its listener; that happens below through
    // playlistEpgUpdateBtnClView, which still points at the same view.
    target.playlistEpgUpdateBtnCl = null;
    target.settingsUserCapTv = null;
    target.settingsAppCapTv = null;
    target.settingsAppTv = null;
    target.settingsLanguageCapTv = null;
    target.settingsSupportCapTv = null;
    target.settingsSupportTv = null;
    target.settingsAboutAppCapTv = null;
    target.otherSettingsBtnCl = null;
    target.otherSettingsTv = null;

    // Removing the listeners drops the view-to-fragment references held by the anonymous classes.
    // The stored views are then released so this binding keeps nothing alive.
    homeBtnClView.setOnClickListener(null);
    homeBtnClView = null;
    playlistEpgUpdateBtnClView.setOnClickListener(null);
    playlistEpgUpdateBtnClView = null;
  }
}
