/*
 * Runs a remote-control settings screen with a side menu, a home button and six setting rows, each
 * row opening its own dialog. Key events enter through dispatchKeyEvent and go to a
 * UIControlManager built in setNavigation. Its callbacks move the highlight, keep activeUI in step
 * and, on CENTER, open the row's dialog. Dialog results return through method references that
 * reread values from the project's DB manager and refresh the row texts. Two stored settings link
 * this screen to others: "buffer_size_from", which is cleared on create and consumed on start to
 * reopen the player dialog, and "playlist_loading", which blocks the playlist/EPG dialog while an
 * update runs.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.passwords.CreatePasswordDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.passwords.EditPasswordDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.settings.dialogs.ChannelsPlaylistViewDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.settings.dialogs.LibraryAgeDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.settings.dialogs.OtherSettingsDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.settings.dialogs.PlayerSettingsDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.settings.dialogs.PlaylistEpgUpdateDlgFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

public class AppSettingsFragment extends BaseFragment {
	/**
	 * Control ids registered with UIControlManager and compared in every focus and action
	 * callback; no id 4 is defined here.
	 */
	public static final int MENU_UI = 1;
	public static final int HOME_UI = 2;
	public static final int CHANNELS_LIST_UI = 3;
	public static final int CHANNELS_PASSWORD_UI = 5;
	public static final int LIBRARY_PASSWORD_UI = 6;
	public static final int PLAYER_UI = 7;
	public static final int PLAYLIST_EPG_UPDATE_UI = 8;
	public static final int OTHER_SETTINGS_UI = 9;
	/**
	 * Log tag for this screen, also passed to setSettingsCommonUI.
	 */
	public static final String N = "AppSettings";

	@BindView (R.id.timeTv_HeaderView)
	TimeTextView timeTv;

	@BindView (R.id.homeBtnCl_HomeBtnView)
	ConstraintLayout homeBtnCl;

	@BindView (R.id.homeIv_HomeBtnView)
	ImageView homeIv;

	@BindView (R.id.toHomeTv_HomeBtnView)
	TextView toHomeTv;

	@BindView (R.id.settingsAppCl_MenuSettingsView)
	ConstraintLayout settingsAppCl;


	@BindView (R.id.settingsUserCapTv_MenuSettingsView)
	TextView settingsUserCapTv;

	@BindView (R.id.settingsUserNameTv_MenuSettingsView)
	TextView settingsUserNameTv;

	@BindView (R.id.settingsAppCapTv_MenuSettingsView)
	TextView settingsAppCapTv;

	@BindView (R.id.settingsAppBorderV_MenuSettingsView)
	View settingsAppBorderV;

	@BindView (R.id.settingsAppTv_MenuSettingsView)
	TextView settingsAppTv;

	@BindView (R.id.settingsLanguageCapTv_MenuSettingsView)
	TextView settingsLanguageCapTv;

	@BindView (R.id.settingsLanguageTv_MenuSettingsView)
	TextView settingsLanguageTv;

	@BindView (R.id.settingsSupportCl_MenuSettingsView)
	ConstraintLayout settingsSupportCl;

	@BindView (R.id.settingsSupportCapTv_MenuSettingsView)
	TextView settingsSupportCapTv;

	@BindView (R.id.settingsSupportTv_MenuSettingsView)
	TextView settingsSupportTv;

	@BindView (R.id.settingsAboutAppCapTv_MenuSettingsView)
	TextView settingsAboutAppCapTv;

	@BindView (R.id.settingsAboutAppTv_MenuSettingsView)
	TextView settingsAboutAppTv;

	@BindView (R.id.appVersionLiveTv_MenuSettingsView)
	TextView appVersionLiveTv;

	@BindView (R.id.appVersionLiveV_MenuSettingsView)
	View appVersionLiveV;

	@BindView (R.id.appSettingsTv_AppSettingsFrag)
	TextView appSettingsTv;

	@BindView (R.id.channelsListBtnCl_AppSettingsFrag)
	ConstraintLayout channelsListBtnCl;

	@BindView (R.id.channelsListIv_AppSettingsFrag)
	ImageView channelsListIv;

	@BindView (R.id.channelsListTv_AppSettingsFrag)
	TextView channelsListTv;

	@BindView (R.id.channelsListQtyTv_AppSettingsFrag)
	TextView channelsListQtyTv;

	@BindView (R.id.channelsPasswordBtnCl_AppSettingsFrag)
	ConstraintLayout channelsPasswordBtnCl;

	@BindView (R.id.channelsPasswordIv_AppSettingsFrag)
	ImageView channelsPasswordIv;

	@BindView (R.id.channelsPasswordTv_AppSettingsFrag)
	TextView channelsPasswordTv;

	@BindView (R.id.channelsPasswordStatusTv_AppSettingsFrag)
	TextView channelsPasswordStatusTv;

	@BindView (R.id.libraryPasswordBtnCl_AppSettingsFrag)
	ConstraintLayout libraryPasswordBtnCl;

	@BindView (R.id.libraryPasswordIv_AppSettingsFrag)
	ImageView libraryPasswordIv;

	@BindView (R.id.libraryPasswordTv_AppSettingsFrag)
	TextView libraryPasswordTv;

	@BindView (R.id.libraryPasswordStatusTv_AppSettingsFrag)
	TextView libraryPasswordStatusTv;

	@BindView (R.id.playerBtnCl_AppSettingsFrag)
	ConstraintLayout playerBtnCl;

	@BindView (R.id.playerIv_AppSettingsFrag)
	ImageView playerIv;

	@BindView (R.id.playerQtyTv_AppSettingsFrag)
	TextView playerQtyTv;

	@BindView (R.id.playlistEpgUpdateBtnCl_AppSettingsFrag)
	ConstraintLayout playlistEpgUpdateBtnCl;

	@BindView (R.id.playlistEpgUpdateTv_AppSettingsFrag)
	TextView playlistEpgUpdateTv;

	@BindView (R.id.otherSettingsBtnCl_AppSettingsFrag)
	ConstraintLayout otherSettingsBtnCl;

	@BindView (R.id.otherSettingsTv_AppSettingsFrag)
	TextView otherSettingsTv;

	/**
	 * Null until setNavigation runs in onViewCreated; dispatchKeyEvent checks for that.
	 */
	UIControlManager uiControlManager;
	/**
	 * Id of the highlighted control. Focus callbacks set it for the row and home controls, and
	 * setActiveMenuBtn sets it for the menu. It starts as MENU_UI so that start(activeUI) opens on
	 * the menu.
	 */
	int activeUI;
	/**
	 * Selects the password the create and edit dialogs work on, and which status text their
	 * results refresh. It is reset to false in onViewCreated and set to true just before the
	 * channels password dialogs open.
	 */
	boolean isChannels;
	/**
	 * True while the stored "playlist_loading" value is non-empty. While set, CENTER on the
	 * playlist/EPG row opens nothing, and the update-done and update-error callbacks clear it.
	 */
	boolean playlistLoading;

	public AppSettingsFragment () {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Project.getProject().getDBManager().setSettingsValue("buffer_size_from","");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view. Binding
		// fills every @BindView field; before it runs they are null, which is why initView and the
		// status helpers check for null.
		View view = inflater.inflate(R.layout.fragment_app_settings, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		L.log(N, "onViewCreated()", "Settings", 1);

		setWindowFlagNoLimits();

		// The clock gets its activity here, before onStart starts its timer, because onViewCreated
		// runs before onStart.
		timeTv.setAct(getActivity());

		// Both fields are reset on each view creation, so a rebuilt view always starts on the menu
		// with isChannels false.
		activeUI = MENU_UI;
		isChannels = false;

		settingsAppCl.setBackground(Utils.getDrawable(R.drawable.bg_menu_settings));

		// The menu texts, version views and home label shared with other settings screens are
		// filled by the base class helper.
		setSettingsCommonUI(settingsUserNameTv, settingsLanguageTv, settingsAboutAppTv, appVersionLiveTv,
				appVersionLiveV ,settingsSupportCl, settingsUserCapTv, settingsAppCapTv, settingsAppTv,
				settingsLanguageCapTv, settingsSupportCapTv, settingsSupportTv, settingsAboutAppCapTv,
				toHomeTv, N);

		// Row texts are filled before navigation starts, so the first focus highlight lands on a
		// complete layout.
		initView();

		setNavigation();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Restarts the clock stopped in onStop when the view was kept.
		if(timeTv != null) timeTv.startTimer();
		// A pending buffer size request reopens the player settings dialog
		if(!isEmpty(Project.getProject().getDBManager().getSettingsValue("buffer_size_from"))) {
			// Clearing the value before showing the dialog consumes the request once, so later
			// onStart calls do not reopen the dialog.
			Project.getProject().getDBManager().setSettingsValue("buffer_size_from","");
			showPlayerSettingsDlg();
		}
	}

	private void initView() {
		// appSettingsTv stands for all bound views: if it is null, binding has not run and every
		// setText below would fail.
		if(appSettingsTv == null) return;

		appSettingsTv.setText(getStringUI(R.string.settings_app));
		channelsListQtyTv.setText(getStringUI(R.string.default_channels_list_view));
		channelsPasswordTv.setText(getStringUI(R.string.password_code_for_channels));
		libraryPasswordTv.setText(getStringUI(R.string.age_limit));
		playerQtyTv.setText(getStringUI(R.string.player_cap));
		playlistEpgUpdateTv.setText(getStringUI(R.string.playlist_auto_update));
		otherSettingsTv.setText(getStringUI(R.string.other_settings));

		// Any non-empty stored value counts as loading. An empty value keeps the auto-update
		// caption, a non-empty one swaps in the updating caption.
		String playlistLoadingKey = Project.getProject().getDBManager().getSettingsValue("playlist_loading");

		if(isEmpty(playlistLoadingKey))
			playlistLoading = false;
		else playlistLoading = true;

		if(playlistLoading)
			playlistEpgUpdateTv.setText(getStringUI(R.string.playlist_updating_settings_btn));

		// Maps the stored view mode to a caption: "sidebar" gives sidebar_, "list" gives list, and
		// any other value, for example "grid", falls through to tile.
		String playlistView = Utils.getPlaylistView();
		String playlistViewUI = getStringUI(playlistView.contentEquals("sidebar") ? R.string.sidebar_ :
				                  (playlistView.contentEquals("list") ? R.string.list : R.string.tile));
		channelsListTv.setText(playlistViewUI);
		showPasswordTv();
		// The library row's status view shows the age-limit text, not a create/edit label as the
		// channels row does.
		libraryPasswordStatusTv.setText(Utils.getAgeLimitStr());
	}

	private void setNavigation() {
		// The listener turns manager events into UI changes. onSetFocus highlights, onKillFocus
		// un-highlights, and onAction runs the behaviour of the focused control for a pressed
		// button.
		uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
			@Override
			public void onSetFocus(int uid) {
				// Menu focus goes through setActiveMenuBtn, which also syncs the manager and
				// clears every row. The other branches only set activeUI and highlight their own
				// row.
				if(uid == MENU_UI) {
					L.log("AppSettings", "setNavigation(): onSetFocus(): MENU_UI " + uid +
									" : activeUI = " + activeUI + " -> " + MENU_UI, false, false,
									"UIControlManager");
					setActiveMenuBtn();
				} else if(uid == HOME_UI) {
					L.log("AppSettings", "setNavigation(): onSetFocus(): HOME_UI " + uid +
							" : activeUI = " + activeUI + " -> " + HOME_UI, false, false,
							"UIControlManager");
					activeUI = HOME_UI;
					BaseFragment.setActiveHomeBtn(homeBtnCl, homeIv);
				} else if(uid == CHANNELS_LIST_UI) {
					L.log("AppSettings", "setNavigation(): onSetFocus(): CHANNELS_LIST_UI " + uid +
							" : activeUI = " + activeUI + " -> " + CHANNELS_LIST_UI, false, false,
							"UIControlManager");
					activeUI = CHANNELS_LIST_UI;
					BaseFragment.setActiveBtnArrow(channelsListBtnCl, channelsListIv);
				} else if(uid == CHANNELS_PASSWORD_UI) {
					L.log("AppSettings", "setNavigation(): onSetFocus(): CHANNELS_PASSWORD_UI " + uid +
							" : activeUI = " + activeUI + " -> " + CHANNELS_PASSWORD_UI, false, false,
							"UIControlManager");
					activeUI = CHANNELS_PASSWORD_UI;
					BaseFragment.setActiveBtnArrow(channelsPasswordBtnCl, channelsPasswordIv);
				} else if(uid == LIBRARY_PASSWORD_UI) {
					L.log("AppSettings", "setNavigation(): onSetFocus(): LIBRARY_PASSWORD_UI " + uid +
							" : activeUI = " + activeUI + " -> " + LIBRARY_PASSWORD_UI, false, false,
							"UIControlManager");
					activeUI = LIBRARY_PASSWORD_UI;
					BaseFragment.setActiveBtnArrow(libraryPasswordBtnCl, libraryPasswordIv);
				} else if(uid == PLAYER_UI) {
					L.log("AppSettings", "setNavigation(): onSetFocus(): CHANNELS_PASSWORD_UI " + uid +
							" : activeUI = " + activeUI + " -> " + PLAYER_UI, false, false,
							"UIControlManager");
					// The player row and the last two rows are highlighted with setActiveBtnCl,
					// without an arrow icon, while the three rows above use setActiveBtnArrow with
					// their icon.
					activeUI = PLAYER_UI;
					BaseFragment.setActiveBtnCl(playerBtnCl);
				} else if(uid == PLAYLIST_EPG_UPDATE_UI) {
					L.log("AppSettings", "setNavigation(): onSetFocus(): PLAYLIST_EPG_UPDATE_UI " + uid +
							" : activeUI = " + activeUI + " -> " + PLAYER_UI, false, false,
							"UIControlManager");
					activeUI = PLAYLIST_EPG_UPDATE_UI;
					BaseFragment.setActiveBtnCl(playlistEpgUpdateBtnCl);
				} if(uid == OTHER_SETTINGS_UI) {
					L.log("AppSettings", "setNavigation(): onSetFocus(): OTHER_SETTINGS_UI " + uid +
							" : activeUI = " + activeUI + " -> " + PLAYER_UI, false, false,
							"UIControlManager");
					activeUI = OTHER_SETTINGS_UI;
					BaseFragment.setActiveBtnCl(otherSettingsBtnCl);
				}
			}

			@Override
			public void onKillFocus(int uid) {
				// activeUI is left unchanged on kill focus; the onSetFocus call for the next
				// control updates it.
				if(uid == MENU_UI) {
					L.log("AppSettings", "setNavigation(): onKillFocus(): MENU_UI " + uid +
									" : activeUI = " + activeUI, false, false,
									"UIControlManager");
					// The menu's inactive state is drawn on its border view, the same view
					// setActiveMenuBtn highlights.
					setInactiveMenuBtn(settingsAppBorderV);
				} else if(uid == HOME_UI) {
					L.log("AppSettings", "setNavigation(): onKillFocus(): HOME_UI " + uid +
							" : activeUI = " + activeUI, false, false,
							"UIControlManager");
					BaseFragment.setInactiveHomeBtn(homeBtnCl, homeIv);
				} else if(uid == CHANNELS_LIST_UI) {
					L.log("AppSettings", "setNavigation(): onKillFocus(): CHANNELS_LIST_UI " + uid +
							" : activeUI = " + activeUI, false, false,
							"UIControlManager");
					BaseFragment.setInactiveBtnArrow(channelsListBtnCl, channelsListIv);
				} else if(uid == CHANNELS_PASSWORD_UI) {
					L.log("AppSettings", "setNavigation(): onKillFocus(): CHANNELS_PASSWORD_UI " + uid +
							" : activeUI = " + activeUI, false, false,
							"UIControlManager");
					BaseFragment.setInactiveBtnArrow(channelsPasswordBtnCl, channelsPasswordIv);
				} else if(uid == LIBRARY_PASSWORD_UI) {
					L.log("AppSettings", "setNavigation(): onKillFocus(): LIBRARY_PASSWORD_UI " + uid +
							" : activeUI = " + activeUI, false, false,
							"UIControlManager");
					BaseFragment.setInactiveBtnArrow(libraryPasswordBtnCl, libraryPasswordIv);
				} else if(uid == PLAYER_UI) {
					L.log("AppSettings", "setNavigation(): onKillFocus(): PLAYER_UI " + uid +
							" : activeUI = " + activeUI, false, false,
							"UIControlManager");
					BaseFragment.setInactiveBtnCl(playerBtnCl);
				} else if(uid == PLAYLIST_EPG_UPDATE_UI) {
					L.log("AppSettings", "setNavigation(): onKillFocus(): PLAYLIST_EPG_UPDATE_UI " + uid +
							" : activeUI = " + activeUI, false, false,
							"UIControlManager");
					BaseFragment.setInactiveBtnCl(playlistEpgUpdateBtnCl);
				} if(uid == OTHER_SETTINGS_UI) {
					L.log("AppSettings", "setNavigation(): onKillFocus(): OTHER_SETTINGS_UI " + uid +
							" : activeUI = " + activeUI, false, false,
							"UIControlManager");
					BaseFragment.setInactiveBtnCl(otherSettingsBtnCl);
				}
			}

			@Override
			public void onAction(int uid, IConstants.BUTTON action) {
				// The menu has UP, DOWN and BACK registered below. UP calls back() with no
				// argument, DOWN opens the language screen, and any other button, which here can
				// only be BACK, leaves through closeFragment.
				if(uid == MENU_UI) {
					if(action == IConstants.BUTTON.UP) {
						L.log("AppSettings", "onCenterKeyUp(): UP : MENU_UI : -> back()",
										false, false, "UIControlManager");
						back();
					} else if(action == IConstants.BUTTON.DOWN) {
						L.log("AppSettings", "setNavigation(): onAction(): MENU_UI " + uid +
										" : DOWN : -> LanguageFragment()", false, false,
										"UIControlManager");
						changeFragment(new LanguageFragment(), "LanguageFragment");
					} else {
						L.log("AppSettings", "setNavigation(): onAction(): MENU_UI " + uid +
										" : " + action.name() + " : -> closeFragment()", false, false,
										"UIControlManager");
						closeFragment();
					}
				} else if(uid == HOME_UI) {
					// Any action on the home control, CENTER or BACK, closes the screen toward
					// home.
					L.log("AppSettings", "setNavigation(): onAction(): HOME_UI " + uid +
									" : " + action.name() + " : -> closeFragment()", false, false,
									"UIControlManager");
					closeFragment();
				} else if(uid == CHANNELS_LIST_UI) {
					// Every row follows one pattern: CENTER opens that row's dialog, and any other
					// button, which here is BACK, returns focus to the menu.
					if(action == IConstants.BUTTON.CENTER) {
						L.log("AppSettings", "onCenterKeyUp(): CENTER : CHANNELS_LIST_UI : -> showChannelsPlaylistViewDlg()",
										false, false, "UIControlManager");
						showChannelsPlaylistViewDlg();
					} else {
						L.log("AppSettings", "setNavigation(): onAction(): CHANNELS_LIST_UI " + uid +
										" : " + action.name() + " : -> setActiveMenuBtn()", false, false,
										"UIControlManager");
						setActiveMenuBtn();
					}
				} else if(uid == CHANNELS_PASSWORD_UI) {
					if(action == IConstants.BUTTON.CENTER) {
						// Set before either dialog opens, so the dialog and its result handler act
						// on the main (channels) password.
						isChannels = true; // Main
						// With no main password stored, the create dialog opens; once one exists,
						// the edit dialog opens instead.
						if (isEmpty(Project.getProject().getDBManager().getPasswordMain())) {
							L.log("AppSettings", "setNavigation(): onAction(): CHANNELS_PASSWORD_UI " + uid +
											" : CENTER : -> createPassword()", false, false,
											"UIControlManager");
							createPassword();
						} else {
							L.log("AppSettings", "setNavigation(): onAction(): CHANNELS_PASSWORD_UI " + uid +
											" : CENTER : -> editPassword()", false, false,
											"UIControlManager");
							editPassword();
						}
					} else {
						L.log("AppSettings", "setNavigation(): onAction(): CHANNELS_PASSWORD_UI " + uid +
										" : " + action.name() + " : -> setActiveMenuBtn()", false, false,
										"UIControlManager");
						setActiveMenuBtn();
					}
				} else if(uid == LIBRARY_PASSWORD_UI) {
					if(action == IConstants.BUTTON.CENTER) {
						L.log("AppSettings", "setNavigation(): onAction(): LIBRARY_PASSWORD_UI " + uid +
										" : CENTER : -> showLibraryAgeDlg()", false, false,
										"UIControlManager");
						showLibraryAgeDlg();
					} else {
						L.log("AppSettings", "setNavigation(): onAction(): LIBRARY_PASSWORD_UI " + uid +
										" : " + action.name() + " : -> setActiveMenuBtn()", false, false,
										"UIControlManager");
						setActiveMenuBtn();
					}
				} else if(uid == PLAYER_UI) {
					if(action == IConstants.BUTTON.CENTER) {
						L.log("AppSettings", "setNavigation(): onAction(): PLAYER_UI " + uid +
										" : CENTER : -> showPlayerSettingsDlg()", false, false,
										"UIControlManager");
						showPlayerSettingsDlg();
					} else {
						L.log("AppSettings", "setNavigation(): onAction(): PLAYER_UI " + uid +
										" : " + action.name() + " : -> setActiveMenuBtn()", false, false,
										"UIControlManager");
						setActiveMenuBtn();
					}
				} else if(uid == PLAYLIST_EPG_UPDATE_UI) {
					if(action == IConstants.BUTTON.CENTER) {
						// While a playlist update runs, the button shows the updating caption and
						// CENTER is ignored until channelsUpdatingDone or
						// channelsUpdatingErrorShow clears the flag.
						if (playlistLoading) {
							L.log("AppSettings", "setNavigation(): onAction(): PLAYLIST_EPG_UPDATE_UI " + uid +
											" : CENTER : playlistLoading = true : -> return", false, false,
											"UIControlManager");
							return;
						} else {
							L.log("AppSettings", "setNavigation(): onAction(): PLAYLIST_EPG_UPDATE_UI " + uid +
											" : CENTER : -> showPlaylistEpgUpdateDlg()", false, false,
											"UIControlManager");
							showPlaylistEpgUpdateDlg();
						}
					} else {
						L.log("AppSettings", "setNavigation(): onAction(): PLAYLIST_EPG_UPDATE_UI " + uid +
										" : " + action.name() + " : -> setActiveMenuBtn()", false, false,
										"UIControlManager");
						setActiveMenuBtn();
					}
				} if(uid == OTHER_SETTINGS_UI) {
					if(action == IConstants.BUTTON.CENTER) {
						L.log("AppSettings", "setNavigation(): onAction(): OTHER_SETTINGS_UI " + uid +
										" : CENTER : -> showOtherSettingsDlg()", false, false,
										"UIControlManager");
						showOtherSettingsDlg();
					} else {
						L.log("AppSettings", "setNavigation(): onAction(): OTHER_SETTINGS_UI " + uid +
										" : " + action.name() + " : -> setActiveMenuBtn()", false, false,
										"UIControlManager");
						setActiveMenuBtn();
					}
				}

			}
		});
		// All controls are registered first, then the buttons each one handles, then the moves
		// between them; start is called last so the graph is complete before the first focus
		// event.
		uiControlManager.addControl(MENU_UI);
		uiControlManager.addControl(HOME_UI);
		uiControlManager.addControl(CHANNELS_LIST_UI);
		uiControlManager.addControl(CHANNELS_PASSWORD_UI);
		uiControlManager.addControl(LIBRARY_PASSWORD_UI);
		uiControlManager.addControl(PLAYER_UI);
		uiControlManager.addControl(PLAYLIST_EPG_UPDATE_UI);
		uiControlManager.addControl(OTHER_SETTINGS_UI);
		uiControlManager.addAction(MENU_UI, IConstants.BUTTON.BACK);
		uiControlManager.addAction(MENU_UI, IConstants.BUTTON.UP);
		uiControlManager.addAction(MENU_UI, IConstants.BUTTON.DOWN);
		uiControlManager.addAction(HOME_UI, IConstants.BUTTON.CENTER);
		uiControlManager.addAction(HOME_UI, IConstants.BUTTON.BACK);
		uiControlManager.addAction(CHANNELS_LIST_UI, IConstants.BUTTON.CENTER);
		uiControlManager.addAction(CHANNELS_LIST_UI, IConstants.BUTTON.BACK);
		uiControlManager.addAction(CHANNELS_PASSWORD_UI, IConstants.BUTTON.CENTER);
		uiControlManager.addAction(CHANNELS_PASSWORD_UI, IConstants.BUTTON.BACK);
		uiControlManager.addAction(LIBRARY_PASSWORD_UI, IConstants.BUTTON.CENTER);
		uiControlManager.addAction(LIBRARY_PASSWORD_UI, IConstants.BUTTON.BACK);
		uiControlManager.addAction(PLAYER_UI, IConstants.BUTTON.CENTER);
		uiControlManager.addAction(PLAYER_UI, IConstants.BUTTON.BACK);
		uiControlManager.addAction(PLAYLIST_EPG_UPDATE_UI, IConstants.BUTTON.CENTER);
		uiControlManager.addAction(PLAYLIST_EPG_UPDATE_UI, IConstants.BUTTON.BACK);
		uiControlManager.addAction(OTHER_SETTINGS_UI, IConstants.BUTTON.CENTER);
		uiControlManager.addAction(OTHER_SETTINGS_UI, IConstants.BUTTON.BACK);
		// The rows form one vertical chain, from the channels list down to other settings, with no
		// wrap at either end. RIGHT from the menu enters the top row, and LEFT from any row
		// returns to the menu. For example, menu RIGHT, DOWN, DOWN lands on the library row, and
		// LEFT from there goes back to the menu. No move here leads into or out of HOME_UI.
		uiControlManager.addMotion(MENU_UI, CHANNELS_LIST_UI, IConstants.BUTTON.RIGHT);
		uiControlManager.addMotion(CHANNELS_LIST_UI, MENU_UI, IConstants.BUTTON.LEFT);
		uiControlManager.addMotion(CHANNELS_LIST_UI, CHANNELS_PASSWORD_UI, IConstants.BUTTON.DOWN);
		uiControlManager.addMotion(CHANNELS_PASSWORD_UI, MENU_UI, IConstants.BUTTON.LEFT);
		uiControlManager.addMotion(CHANNELS_PASSWORD_UI, CHANNELS_LIST_UI, IConstants.BUTTON.UP);
		uiControlManager.addMotion(CHANNELS_PASSWORD_UI, LIBRARY_PASSWORD_UI, IConstants.BUTTON.DOWN);
		uiControlManager.addMotion(LIBRARY_PASSWORD_UI, MENU_UI, IConstants.BUTTON.LEFT);
		uiControlManager.addMotion(LIBRARY_PASSWORD_UI, CHANNELS_PASSWORD_UI, IConstants.BUTTON.UP);
		uiControlManager.addMotion(LIBRARY_PASSWORD_UI, PLAYER_UI, IConstants.BUTTON.DOWN);
		uiControlManager.addMotion(PLAYER_UI, MENU_UI, IConstants.BUTTON.LEFT);
		uiControlManager.addMotion(PLAYER_UI, LIBRARY_PASSWORD_UI, IConstants.BUTTON.UP);
		uiControlManager.addMotion(PLAYER_UI, PLAYLIST_EPG_UPDATE_UI, IConstants.BUTTON.DOWN);
		uiControlManager.addMotion(PLAYLIST_EPG_UPDATE_UI, MENU_UI, IConstants.BUTTON.LEFT);
		uiControlManager.addMotion(PLAYLIST_EPG_UPDATE_UI, PLAYER_UI, IConstants.BUTTON.UP);
		uiControlManager.addMotion(PLAYLIST_EPG_UPDATE_UI, OTHER_SETTINGS_UI, IConstants.BUTTON.DOWN);
		uiControlManager.addMotion(OTHER_SETTINGS_UI, MENU_UI, IConstants.BUTTON.LEFT);
		uiControlManager.addMotion(OTHER_SETTINGS_UI, PLAYLIST_EPG_UPDATE_UI, IConstants.BUTTON.UP);
		// Begins on activeUI, which onViewCreated set to MENU_UI.
		uiControlManager.start(activeUI);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returns false while the manager is missing, so the caller handles the key; otherwise the
		// manager's own result is returned.
		return uiControlManager != null && uiControlManager.dispatchKeyEvent(event);
	}

	/**
	 * Syncs the manager's current control as well as activeUI, so the next key press moves from
	 * the menu. The rows are cleared directly here instead of through a kill-focus callback.
	 */
	private void setActiveMenuBtn() {
		activeUI = MENU_UI;
		uiControlManager.setCurrentControl(activeUI);
		clearButtons();
		BaseFragment.setActiveMenuBtn(settingsAppBorderV);
	}

	/**
	 * Resets all six row highlights; the home button and the menu border are left alone.
	 */
	private void clearButtons() {
		BaseFragment.setInactiveBtnArrow(channelsListBtnCl, channelsListIv);
		BaseFragment.setInactiveBtnArrow(channelsPasswordBtnCl, channelsPasswordIv);
		BaseFragment.setInactiveBtnArrow(libraryPasswordBtnCl, libraryPasswordIv);
		BaseFragment.setInactiveBtnArrow(playerBtnCl, playerIv);
		BaseFragment.setInactiveBtnCl(playlistEpgUpdateBtnCl);
		BaseFragment.setInactiveBtnCl(otherSettingsBtnCl);
	}

	/**
	 * A touch on the home button does the same as an action on HOME_UI.
	 */
	@OnClick (R.id.homeBtnCl_HomeBtnView)
	void onHomeBtnClClick() {
		closeFragment();
	}

	/**
	 * Each show method follows one pattern. It returns without effect when the fragment is
	 * detached, passes a method reference as the result callback, and shows the dialog under its
	 * class name as tag.
	 */
	public void showLibraryAgeDlg() {
		FragmentActivity act = getActivity();

		if (act == null) return;

		LibraryAgeDlgFragment.ILibraryAgeDlgFragment iDialogDlgFragment = this::onLibraryAgeDlgResult;
		DialogFragment dialog = LibraryAgeDlgFragment.newInstance(iDialogDlgFragment);
		dialog.show(act.getSupportFragmentManager(), "LibraryAgeDlgFragment");
	}

	/**
	 * The result flag is ignored: the age-limit text and the channels password label are both
	 * reread from storage.
	 */
	private void onLibraryAgeDlgResult(boolean result) {
		libraryPasswordStatusTv.setText(Utils.getAgeLimitStr());
		showPasswordTv();
	}

	public void showChannelsPlaylistViewDlg() {
		FragmentActivity act = getActivity();

		if (act == null) return;

		ChannelsPlaylistViewDlgFragment.IChannelsPlaylistViewDlgFragment iChannelsViewDlgFragment = this::onChannelsPlaylistViewDlgResult;
		DialogFragment dialog = ChannelsPlaylistViewDlgFragment.newInstance(iChannelsViewDlgFragment);
		dialog.show(act.getSupportFragmentManager(), "ChannelsPlaylistViewDlgFragment");
	}

	private void onChannelsPlaylistViewDlgResult(int result) {
		// initView rereads the stored view mode and resets every row caption, so the channels list
		// row shows the newly chosen view.
		initView();
	}

	public void showPlaylistEpgUpdateDlg() {
		FragmentActivity act = getActivity();

		if (act == null) return;

		PlaylistEpgUpdateDlgFragment.IPlaylistEpgUpdateDlgFragment iPlaylistEpgUpdateDlgFragment = this::onPlaylistEpgUpdateDlgResult;
		DialogFragment dialog = PlaylistEpgUpdateDlgFragment.newInstance(iPlaylistEpgUpdateDlgFragment);
		dialog.show(act.getSupportFragmentManager(), "PlaylistEpgUpdateDlgFragment");
	}

	/**
	 * The result is not used; nothing on this screen is refreshed after this dialog.
	 */
	private void onPlaylistEpgUpdateDlgResult(boolean result) {
	}

	@Override
	public void channelsUpdatingDone() {
		// Clears the loading state and restores the auto-update caption, so CENTER on that row
		// opens its dialog again.
		super.channelsUpdatingDone();
		playlistLoading = false;
		playlistEpgUpdateTv.setText(getStringUI(R.string.playlist_auto_update));
	}

	@Override
	public void channelsUpdatingErrorShow(String urlStr, String message) {
		// A failed update ends loading the same way a finished one does, so the row becomes usable
		// again.
		super.channelsUpdatingErrorShow(urlStr, message);
		playlistLoading = false;
		playlistEpgUpdateTv.setText(getStringUI(R.string.playlist_auto_update));
	}

	@OnClick (R.id.playlistEpgUpdateBtnCl_AppSettingsFrag)
	void onPlaylistEpgUpdateBtnClClick() {
	}

	public void showOtherSettingsDlg() {
		FragmentActivity act = getActivity();

		if (act == null) return;

		OtherSettingsDlgFragment.IOtherSettingsDlgFragment iOtherSettingsDlgFragment = this::onOtherSettingsDlgResult;
		DialogFragment dialog = OtherSettingsDlgFragment.newInstance(iOtherSettingsDlgFragment);
		dialog.show(act.getSupportFragmentManager(), "OtherSettingsDlgFragment");
	}

	/**
	 * The result is not used; no row text depends on this dialog.
	 */
	private void onOtherSettingsDlgResult(boolean result) {
	}

	public void createPassword() {
		FragmentActivity act = getActivity();

		if (act == null) return;

		CreatePasswordDlgFragment.ICreatePasswordDlgFragment iDialogDlgFragment = this::onCreatePasswordDlgResult;
		// isChannels is passed through so the dialog knows which password to create.
		DialogFragment dialog = CreatePasswordDlgFragment.newInstance(0, "", isChannels, iDialogDlgFragment);
		dialog.show(act.getSupportFragmentManager(), "CreatePasswordDlgFragment");
	}

	private void onCreatePasswordDlgResult(int result) {
		// For the channels password, the DB manager's clearPasswordMainTime runs before the label
		// switches to edit. Otherwise the library status view gets the create/edit label.
		if(isChannels) {
			Project.getProject().getDBManager().clearPasswordMainTime();
			showPasswordTv();
		} else showPasswordLibraryTv();
	}

	private void editPassword() {
		FragmentActivity act = getActivity();

		if (act == null) return;

		EditPasswordDlgFragment.IEditPasswordDlgFragment iDialogDlgFragment = this::onEditPasswordDlgResult;
		DialogFragment dialog = EditPasswordDlgFragment.newInstance(0, "", isChannels, iDialogDlgFragment);
		dialog.show(act.getSupportFragmentManager(), "EditPasswordDlgFragment");
	}

	private void onEditPasswordDlgResult(int result) {
		// After a channels edit, both the channels label and the age-limit text are refreshed. The
		// library status view is written by both getAgeLimitStr and showPasswordLibraryTv, so
		// whichever runs last decides what it shows.
		if(isChannels) {
			showPasswordTv();
			libraryPasswordStatusTv.setText(Utils.getAgeLimitStr());
		} else showPasswordLibraryTv();
	}

	private void showPasswordTv() {
		// An empty stored password shows create and a non-empty one shows edit. The null check
		// lets this run before binding or after the view is gone.
		String password = Project.getProject().getDBManager().getPasswordMain();
		if(channelsPasswordStatusTv != null)
			channelsPasswordStatusTv.setText(getStringUI(isEmpty(password) ? R.string.create : R.string.edit));
	}

	private void showPasswordLibraryTv() {
		// Same create/edit rule as showPasswordTv, applied to the library password and the library
		// status view.
		String password = Project.getProject().getDBManager().getPasswordLibrary();
		if(libraryPasswordStatusTv != null)
			libraryPasswordStatusTv.setText(getStringUI(isEmpty(password) ? R.string.create : R.string.edit));
	}

	public void showPlayerSettingsDlg() {
		FragmentActivity act = getActivity();

		if (act == null) return;

		PlayerSettingsDlgFragment.IPlayerSettingsDlgFragment iPlayerSettingsDlgFragment = this::onPlayerSettingsDlgResult;
		// The result callback is the only non-null argument; onStart also opens this dialog when a
		// buffer size request is pending.
		DialogFragment dialog = PlayerSettingsDlgFragment.newInstance(null, iPlayerSettingsDlgFragment);
		dialog.show(act.getSupportFragmentManager(), "PlayerSettingsDlgFragment");
	}

	private void onPlayerSettingsDlgResult(boolean result) {
	}

	/**
	 * Leaves toward home by passing HOME_UI to back(), unlike the menu's UP action, which calls
	 * back() with no argument.
	 */
	private void closeFragment() {
		back(HOME_UI);
	}

	@Override
	public void onStop() {
		// Stops the clock started in onStart, so it does not run while the screen is not visible.
		super.onStop();
		timeTv.stopTimer();
	}

}
