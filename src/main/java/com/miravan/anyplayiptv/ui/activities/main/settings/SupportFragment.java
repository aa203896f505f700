/*
 * Shows a technical-support page inside the settings menu. It inflates its layout, binds views
 * with ButterKnife, fills the shared settings menu through setSettingsCommonUI, and for each of
 * two configured support items sets its text and loads a QR image from a configured URL. Key
 * events reach dispatchKeyEvent and are handed to a UIControlManager built in setNavigation, which
 * switches focus between the menu entry (MENU_UI) and the home button (HOME_UI). The manager calls
 * back into the listener to restyle those views or to navigate away. setNavigation must run after
 * binding because its callbacks touch bound views, and activeUI tells the manager which control
 * starts focused.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.SupportItem;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;

public class SupportFragment extends BaseFragment {
	/**
	 * Used as the log tag and also passed to setSettingsCommonUI.
	 */
	public static final String N = "Support";

	/**
	 * Ids of the two focusable controls registered with the UIControlManager. They are also the
	 * only values that activeUI takes.
	 */
	public static final int MENU_UI = 1;
	public static final int HOME_UI = 2;

	/**
	 * Whichever control last took focus through the listener. It is set to MENU_UI in
	 * onViewCreated before setNavigation passes it to start().
	 */
	int activeUI;
	/**
	 * Null until onViewCreated runs setNavigation. dispatchKeyEvent checks for that case.
	 */
	UIControlManager uiControlManager;

	@BindView(R.id.settingsSupportCl_MenuSettingsView)        ConstraintLayout settingsSupportCl;
	@BindView(R.id.settingsSupportBorderV_MenuSettingsView) View      settingsSupportBorderV;

	@BindView(R.id.settingsUserNameTv_MenuSettingsView)    TextView settingsUserNameTv;
	@BindView(R.id.settingsLanguageTv_MenuSettingsView)    TextView settingsLanguageTv;
	@BindView(R.id.settingsAboutAppTv_MenuSettingsView)    TextView settingsAboutAppTv;
	@BindView(R.id.appVersionLiveTv_MenuSettingsView) TextView appVersionLiveTv;
	@BindView(R.id.appVersionLiveV_MenuSettingsView)  View     appVersionLiveV;

	@BindView(R.id.timeTv_HeaderView) TimeTextView timeTv;

	@BindView(R.id.homeBtnCl_HomeBtnView) ConstraintLayout homeBtnCl;
	@BindView(R.id.homeIv_HomeBtnView)    ImageView        homeIv;
	@BindView(R.id.toHomeTv_HomeBtnView)  TextView         toHomeTv;

	@BindView(R.id.settingsUserCapTv_MenuSettingsView) TextView settingsUserCapTv;
	@BindView(R.id.settingsAppCapTv_MenuSettingsView) TextView settingsAppCapTv;
	@BindView(R.id.settingsAppTv_MenuSettingsView)    TextView settingsAppTv;
	@BindView(R.id.settingsLanguageCapTv_MenuSettingsView)
	TextView settingsLanguageCapTv;
	@BindView(R.id.settingsSupportCapTv_MenuSettingsView)
	TextView settingsSupportCapTv;
	@BindView(R.id.settingsSupportTv_MenuSettingsView)
	TextView settingsSupportTv;
	@BindView(R.id.settingsAboutAppCapTv_MenuSettingsView)
	TextView settingsAboutAppCapTv;

	@BindView(R.id.supportTv_SupportFrag)            TextView supportTv;
	@BindView(R.id.supportTelegramBtnLl_SupportFrag) LinearLayout supportTelegramBtnLl;
	@BindView(R.id.supportTelegramTv_SupportFrag)                 TextView     supportTelegramTv;
	@BindView(R.id.supportTelegramQRCodeIv_SupportFrag) ImageRView supportTelegramQRCodeIv;
	@BindView(R.id.supportTelegramCapTv_SupportFrag)              TextView     supportTelegramCapTv;
	@BindView(R.id.supportSiteBtnLl_SupportFrag) LinearLayout supportSiteBtnLl;
	@BindView(R.id.supportSiteTv_SupportFrag)             TextView  supportSiteTv;
	@BindView(R.id.supportSiteQRCodeIv_SupportFrag) ImageRView supportSiteQRCodeIv;
	@BindView(R.id.supportSiteCapTv_SupportFrag)          TextView  supportSiteCapTv;

	//===== OverRide Methods ===============================================

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_support, container, false);
		// The Unbinder goes into the inherited unbinder field rather than a local.
		unbinder = ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		L.log(N, "onViewCreated()", N, 1);

		setWindowFlagNoLimits();

		timeTv.setAct(getActivity());

		// The menu entry is the starting control; start(activeUI) in setNavigation relies on this
		// assignment coming first.
		activeUI = MENU_UI;

		supportTv.setText(getStringUI(R.string.technical_support));
		supportSiteCapTv.setText(getStringUI(R.string.personal_area));
		supportTelegramCapTv.setText(getStringUI(R.string.telegram_support));

		// Gives the support entry of the shared menu its own background, which marks it as the
		// current page.
		settingsSupportCl.setBackground(Utils.getDrawable(R.drawable.bg_menu_settings));

		setSettingsCommonUI(settingsUserNameTv, settingsLanguageTv, settingsAboutAppTv,
				appVersionLiveTv, appVersionLiveV, settingsSupportCl, settingsUserCapTv, settingsAppCapTv,
				settingsAppTv, settingsLanguageCapTv, settingsSupportCapTv, settingsSupportTv,
				settingsAboutAppCapTv, toHomeTv,
				N);

		setNavigation();

		// If the config has no item under this key, the text view and QR image keep whatever the
		// layout shows.
		SupportItem supportTelegram = Project.getProject().getConfigManager().getSupportItem("support");
		if (supportTelegram != null) {
			supportTelegramTv.setText(supportTelegram.getText());
			// A default URL and a config key are both supplied. Because the result may still be
			// empty, it is checked before use.
			String tspUrl = Project.getProject().getConfigManager()
					.getUrlByDefaultDomain("https://cdn.iptvapp.example/app/support.png", "support_qr");
			if (!isEmpty(tspUrl)) {
				// setUrl and putImage receive the same 160 by 160 size for the image view.
				supportTelegramQRCodeIv.setUrl(tspUrl, 160, 160);
				Project.getProject().getImageManager().putImage(supportTelegramQRCodeIv, 160,
						160); // w, h
			}
		}
		// Same sequence as above for the item stored under "lk", with its own QR key.
		SupportItem supportSite = Project.getProject().getConfigManager().getSupportItem("lk");
		if (supportSite != null) {
			supportSiteTv.setText(supportSite.getText());
			String siteUrl = Project.getProject().getConfigManager()
					.getUrlByDefaultDomain("https://cdn.iptvapp.example/app/lk.png", "lk_qr");
			if (!isEmpty(siteUrl)) {
				supportSiteQRCodeIv.setUrl(siteUrl, 160, 160);
				Project.getProject().getImageManager().putImage(supportSiteQRCodeIv, 160,
						160); // w, h
			}
		}
	}

	private void setNavigation()
	{
		uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
			
			@Override
			public void onSetFocus(int ui) {

				switch(ui) {
					
					// Focus on the menu entry goes through setActiveMenuBtn, which also updates
					// activeUI and the manager's current control.
					case MENU_UI:
						L.log(N, "setNavigation(): onSetFocus(): MENU_UI " + ui + " : activeUI = " + activeUI + " -> " + MENU_UI, false, false, "UIControlManager");
						setActiveMenuBtn();
						break;
						
					case HOME_UI:
						L.log(N, "setNavigation(): onSetFocus(): HOME_UI " + ui + " : activeUI = " + activeUI + " -> " + HOME_UI, false, false, "UIControlManager");
						// Losing focus does not change activeUI. It changes only when a control
						// gains focus.
						activeUI = HOME_UI;
						setActiveHomeBtn(homeBtnCl, homeIv);
						break;
				}
			}

			@Override
			public void onKillFocus(int ui) {

				switch(ui) {
					case MENU_UI:
						L.log(N, "setNavigation(): onKillFocus(): MENU_UI " + ui + " : activeUI = " + activeUI, false, false, "UIControlManager");
						setInactiveMenuBtn(settingsSupportBorderV);
						break;
						
					case HOME_UI:
						L.log(N, "setNavigation(): onKillFocus(): HOME_UI " + ui + " : activeUI = " + activeUI, false, false, "UIControlManager");
						setInactiveHomeBtn(homeBtnCl, homeIv);
						break;
				}	
			}

			@Override
			public void onAction(int ui, IConstants.BUTTON btn) {

				switch(ui) {
					
					case MENU_UI:

						// On the menu entry, UP calls back() and DOWN opens AboutAppFragment. Any
						// other button, such as the registered BACK, pops the settings screens
						// through closeFragment.
						if(btn == IConstants.BUTTON.UP)
						{
							L.log(N, "onCenterKeyUp(): UP : MENU_UI : -> back()", false, false, "UIControlManager");

							back();
						}
						else
							if (btn == IConstants.BUTTON.DOWN) {
								L.log(N, "setNavigation(): onAction(): MENU_UI " + ui + " : DOWN : -> AboutAppFragment()", false, false, "UIControlManager");

								changeFragment(new AboutAppFragment(), "AboutAppFragment");
							} else {
								L.log(N, "setNavigation(): onAction(): MENU_UI " + ui + " : " + btn.name() + " : -> closeFragment()", false, false, "UIControlManager");

								closeFragment();
							}

						break;

					case HOME_UI:
						// Both CENTER and BACK on the home button end in closeFragment.
						L.log(N, "setNavigation(): onAction(): HOME_UI " + ui + " : " + btn.name() + " : -> closeFragment()", false, false, "UIControlManager");

						closeFragment();

						break;
				}
			}
		});

		uiControlManager.addControl(MENU_UI);
		uiControlManager.addControl(HOME_UI);

		// For each control this lists the buttons that the switch in onAction handles: BACK, UP
		// and DOWN on the menu entry, CENTER and BACK on the home button.
		uiControlManager.addAction(MENU_UI, IConstants.BUTTON.BACK);
		uiControlManager.addAction(MENU_UI, IConstants.BUTTON.UP);
		uiControlManager.addAction(MENU_UI, IConstants.BUTTON.DOWN);

		uiControlManager.addAction(HOME_UI, IConstants.BUTTON.CENTER);
		uiControlManager.addAction(HOME_UI, IConstants.BUTTON.BACK);
		
		// activeUI is MENU_UI at this point, so the menu entry gets the first focus.
		uiControlManager.start(activeUI);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Returns false, leaving the key unconsumed, when a key arrives before setNavigation has
		// created the manager.
		boolean keyEventConsumed = false;

		if(uiControlManager != null)
		{
			keyEventConsumed = uiControlManager.dispatchKeyEvent(event);
		}

		return keyEventConsumed;
	}

	//===== Private Methods ================================================

	private void setActiveMenuBtn()
	{
		activeUI = MENU_UI;

		// The manager's current control is synced here, so focus set from outside the manager also
		// matches its state.
		uiControlManager.setCurrentControl(MENU_UI);

		setActiveMenuBtn(settingsSupportBorderV);
	}

	private void closeFragment()
	{
		// A fixed count of 4 is handed to back(int). The home click, the home button keys and the
		// menu keys other than UP and DOWN all use this same count.
		int popSteps = 4;

		back(popSteps);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Null-checked because onStart can run when the view is not bound.
		if (timeTv != null) timeTv.startTimer();
	}

	@Override
	public void onStop()
	{
		super.onStop();

		timeTv.stopTimer();
	}

	/**
	 * A click on the home button uses the same exit as the key-driven HOME_UI actions.
	 */
	@OnClick(R.id.homeBtnCl_HomeBtnView)
	void onHomeBtnClClick() {
		closeFragment();
	}
}
