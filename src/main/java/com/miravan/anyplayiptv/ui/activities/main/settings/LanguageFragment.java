/*
 * Settings screen where the app language is picked from Russian, English and German, driven by
 * remote-control keys or by taps. onViewCreated reads the stored "app_language" setting, marks the
 * matching button and builds a UIControlManager. That manager moves focus between the side-menu
 * entry, the home button and the three language buttons, and routes key presses to the listener in
 * setNavigation. Choosing a language other than the current one runs applyLanguage. It saves the
 * code, updates the language filter and resources, shows a wait dialog and refreshes recents. When
 * the refresh reports back, setLocale detaches and reattaches this fragment so onViewCreated
 * rebuilds every text in the new language.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.RecentsUpdateManager;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;
import com.miravan.anyplayiptv.ui.activities.main.settings.dialogs.LanguageChangeDlgFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

public class  LanguageFragment extends BaseFragment{

	public static final String TAG = "Language";

	/**
	 * Focus-control ids registered with UIControlManager; the last three also serve as the values
	 * of currentLanguage, so a language button is "current" when its control id equals
	 * currentLanguage.
	 */
	public static final int MENU_UI = 1;
	public static final int HOME_UI = 2;
	public static final int RUSSIAN_UI = 3;
	public static final int ENGLISH_UI = 4;
	public static final int DEUTSCH_UI = 5;

	@BindView(R.id.timeTv_HeaderView) TimeTextView timeTv;

	@BindView(R.id.appVersionLiveV_MenuSettingsView) View appVersionLiveV;
	@BindView(R.id.appVersionLiveTv_MenuSettingsView) TextView appVersionLiveTv;
	@BindView(R.id.settingsLanguageCl_MenuSettingsView) ConstraintLayout settingsLanguageCl;
	@BindView(R.id.settingsLanguageV_MenuSettingsView) View settingsLanguageV;
	@BindView(R.id.settingsUserCapTv_MenuSettingsView) TextView settingsUserCapTv;
	@BindView(R.id.settingsUserNameTv_MenuSettingsView) TextView settingsUserNameTv;
	@BindView(R.id.settingsLanguageCapTv_MenuSettingsView) TextView settingsLanguageCapTv;
	@BindView(R.id.settingsLanguageTv_MenuSettingsView) TextView settingsLanguageTv;
	@BindView(R.id.settingsAboutAppCapTv_MenuSettingsView) TextView settingsAboutAppCapTv;
	@BindView(R.id.settingsAboutAppTv_MenuSettingsView) TextView settingsAboutAppTv;
	@BindView(R.id.settingsSupportCapTv_MenuSettingsView) TextView settingsSupportCapTv;
	@BindView(R.id.settingsSupportTv_MenuSettingsView) TextView settingsSupportTv;
	@BindView(R.id.settingsSupportCl_MenuSettingsView) ConstraintLayout settingsSupportCl;
	@BindView(R.id.settingsAppCapTv_MenuSettingsView) TextView settingsAppCapTv;
	@BindView(R.id.settingsAppTv_MenuSettingsView) TextView settingsAppTv;

	@BindView(R.id.appLanguagesTv_LanguageFrag) TextView appLanguagesTv;
	@BindView(R.id.russianBtnCl_LanguageFrag) ConstraintLayout 	russianBtnCl;
	@BindView(R.id.russianTv_LanguageFrag) TextView 			russianTv;
	@BindView(R.id.russianSelectedIv_LanguageFrag) ImageView 	russianSelectedIv;
	@BindView(R.id.englishBtnCl_LanguageFrag) ConstraintLayout 	englishBtnCl;
	@BindView(R.id.englishTv_LanguageFrag) TextView 			englishTv;
	@BindView(R.id.englishSelectedIv_LanguageFrag) ImageView 	englishSelectedIv;
	@BindView(R.id.deutschBtnCl_LanguageFrag) ConstraintLayout 	deutschBtnCl;
	@BindView(R.id.deutschTv_LanguageFrag) TextView 			deutschTv;
	@BindView(R.id.deutschSelectedIv_LanguageFrag) ImageView 	deutschSelectedIv;

	@BindView(R.id.homeBtnCl_HomeBtnView) ConstraintLayout homeBtnCl;
	@BindView(R.id.homeIv_HomeBtnView) ImageView	homeIv;
	@BindView(R.id.toHomeTv_HomeBtnView) TextView	toHomeTv;

	/**
	 * Created by applyLanguage and closed by setLocale after the recents refresh finishes.
	 */
	LanguageChangeDlgFragment languageChangeDlgFragment;
	/**
	 * Set only in applyLanguage; setLocale uses it to reach the fragment manager and does nothing
	 * while it is still null.
	 */
	MainActivity mainActivity;
	UIControlManager uiControlManager;

	/**
	 * True only when the stored "is_dealer" setting is exactly "true"; it changes where DOWN from
	 * the menu entry leads.
	 */
	boolean isDealer;
	/**
	 * Id of the control that last took focus. onCreate runs once per fragment instance, but the
	 * detach/attach in setLocale only rebuilds the view, so this value survives a language change
	 * and setNavigation restarts focus on it.
	 */
	int activeUI;
	int currentLanguage;//3 - Russian, 4 - English, 5 - Deutsch
	String locale;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh fragment always starts with focus on the side-menu entry.
        activeUI = MENU_UI;
        mainActivity = null;
        languageChangeDlgFragment = null;
    }

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_language, container, false);
        unbinder = ButterKnife.bind(this, mainView);
        return mainView;
    }

	@Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        setWindowFlagNoLimits();

		timeTv.setAct(getActivity());
		// The comparison is exact and case-sensitive, so a stored "TRUE" leaves isDealer false.
		isDealer = Project.getProject().getDBManager().getSettingsValue("is_dealer").contentEquals("true");

		settingsLanguageCl.setBackground(Utils.getDrawable(R.drawable.bg_menu_settings));
		setSettingsCommonUI(settingsUserNameTv, settingsLanguageTv, settingsAboutAppTv, appVersionLiveTv, appVersionLiveV, settingsSupportCl, settingsUserCapTv, settingsAppCapTv, settingsAppTv, settingsLanguageCapTv, settingsSupportCapTv, settingsSupportTv, settingsAboutAppCapTv, toHomeTv, TAG);

		// Runs before currentLanguage is read from settings. On the first view currentLanguage is
		// still 0, so no arrow is shown. After a language change it already holds the new language
		// set by applyLanguage.
		clearButtons();
		appLanguagesTv.setText(getStringUI(R.string.settings_language_app));
		russianTv.setText(getStringUI(R.string.russian));
		englishTv.setText(getStringUI(R.string.english));
		deutschTv.setText(getStringUI(R.string.deutsch));
		// Default used when the stored value matches none of the three codes; in that case no
		// button gets the selected arrow even though Russian counts as current.
		currentLanguage = RUSSIAN_UI;
		locale = Project.getProject().getDBManager().getSettingsValue("app_language");
		// Worked case: a stored "en" skips the first and third branches, sets currentLanguage to 4
		// (ENGLISH_UI) and shows the arrow only on the English button.
		if (locale.contentEquals("ru")){
			currentLanguage = RUSSIAN_UI;
			setInactiveBtnArrowSelected(russianBtnCl, russianSelectedIv, true);
			russianBtnCl.setBackground(getDrawable(R.drawable.btn_inactive_selected));
		}
		if (locale.contentEquals("en")){
			currentLanguage = ENGLISH_UI;
			setInactiveBtnArrowSelected(englishBtnCl, englishSelectedIv, true);
			englishBtnCl.setBackground(getDrawable(R.drawable.btn_inactive_selected));
		}
		if (locale.contentEquals("de")){
			currentLanguage = DEUTSCH_UI;
			setInactiveBtnArrowSelected(deutschBtnCl, deutschSelectedIv, true);
			deutschBtnCl.setBackground(getDrawable(R.drawable.btn_inactive_selected));
		}
		L.log(TAG, "onViewCreated(): language = " + locale + " : currentLanguage = " + currentLanguage, "Settings", 1);

        // Must come last, because starting the manager focuses a control and draws on the bound
        // views and on currentLanguage computed above. Each rebuilt view gets a new manager.
        setNavigation();
    }

	private void setNavigation(){
 		// onSetFocus draws the focused state and records activeUI, onKillFocus restores the idle
 		// look, and onAction handles the keys registered with addAction below.
 		uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
			@Override
			public void onSetFocus(int ui_id) {
				if (ui_id == MENU_UI){
					L.log(TAG, "setNavigation(): onSetFocus(): MENU_UI " + ui_id + " : activeUI = " + activeUI + " -> " + MENU_UI, false, false, "UIControlManager");
					setActiveMenuBtn();
				} else if (ui_id == HOME_UI){
					L.log(TAG, "setNavigation(): onSetFocus(): HOME_UI " + ui_id + " : activeUI = " + activeUI + " -> " + HOME_UI, false, false, "UIControlManager");
					activeUI = HOME_UI;
					setActiveHomeBtn(homeBtnCl, homeIv);
				} else if (ui_id == RUSSIAN_UI){
					L.log(TAG, "setNavigation(): onSetFocus(): RUSSIAN_UI " + ui_id + " : activeUI = " + activeUI + " -> " + RUSSIAN_UI, false, false, "UIControlManager");
					activeUI = RUSSIAN_UI;
					// The third argument keeps the selected arrow visible while the button is
					// focused, but only on the button of the current language.
					setActiveBtnArrowSelected(russianBtnCl, russianSelectedIv, currentLanguage == RUSSIAN_UI);
				} else if (ui_id == ENGLISH_UI){
					L.log(TAG, "setNavigation(): onSetFocus(): ENGLISH_UI " + ui_id + " : activeUI = " + activeUI + " -> " + ENGLISH_UI, false, false, "UIControlManager");
					activeUI = ENGLISH_UI;
					setActiveBtnArrowSelected(englishBtnCl, englishSelectedIv, currentLanguage == ENGLISH_UI);
				} else if (ui_id == DEUTSCH_UI){
					L.log(TAG, "setNavigation(): onSetFocus(): DEUTSCH_UI " + ui_id + " : activeUI = " + activeUI + " -> " + DEUTSCH_UI, false, false, "UIControlManager");
					activeUI = DEUTSCH_UI;
					setActiveBtnArrowSelected(deutschBtnCl, deutschSelectedIv, currentLanguage == DEUTSCH_UI);
				}
			}

			@Override
			public void onKillFocus(int ui_id) {
				if (ui_id == MENU_UI){
					L.log(TAG, "setNavigation(): onKillFocus(): MENU_UI " + ui_id + " : activeUI = " + activeUI, false, false, "UIControlManager");
					setInactiveMenuBtn(settingsLanguageV);
				} else if (ui_id == HOME_UI){
					L.log(TAG, "setNavigation(): onKillFocus(): HOME_UI " + ui_id + " : activeUI = " + activeUI, false, false, "UIControlManager");
					setInactiveHomeBtn(homeBtnCl, homeIv);
				} else if (ui_id == RUSSIAN_UI){
					L.log(TAG, "setNavigation(): onKillFocus(): RUSSIAN_UI " + ui_id + " : activeUI = " + activeUI, false, false, "UIControlManager");
					setInactiveBtnArrowSelected(russianBtnCl, russianSelectedIv, currentLanguage == RUSSIAN_UI);
					// Every language button returns to the same inactive background; only the
					// arrow flag tells the current language apart.
					russianBtnCl.setBackground(getDrawable(R.drawable.btn_inactive_selected));
				} else if (ui_id == ENGLISH_UI){
					L.log(TAG, "setNavigation(): onKillFocus(): ENGLISH_UI " + ui_id + " : activeUI = " + activeUI, false, false, "UIControlManager");
					setInactiveBtnArrowSelected(englishBtnCl, englishSelectedIv, currentLanguage == ENGLISH_UI);
					englishBtnCl.setBackground(getDrawable(R.drawable.btn_inactive_selected));
				} else if (ui_id == DEUTSCH_UI){
					L.log(TAG, "setNavigation(): onKillFocus(): DEUTSCH_UI " + ui_id + " : activeUI = " + activeUI, false, false, "UIControlManager");
					setInactiveBtnArrowSelected(deutschBtnCl, deutschSelectedIv, currentLanguage == DEUTSCH_UI);
					deutschBtnCl.setBackground(getDrawable(R.drawable.btn_inactive_selected));
				}
			}

			@Override
			public void onAction(int ui_id, IConstants.BUTTON button) {
				if (ui_id == MENU_UI){
					// UP from the menu entry leaves through back(), while the remaining registered
					// key, BACK, goes through closeFragment.
					if (button == IConstants.BUTTON.UP){
						L.log(TAG, "onCenterKeyUp(): UP : MENU_UI : -> back()", false, false, "UIControlManager");
						back();
					} else if (button == IConstants.BUTTON.DOWN){
						L.log(TAG, "setNavigation(): onAction(): MENU_UI " + ui_id + " : DOWN : -> SupportFragment()", false, false, "UIControlManager");
						// Dealers skip the support screen, so DOWN goes straight to the about-app
						// screen for them.
						if (isDealer) changeFragment(new AboutAppFragment(), "AboutAppFragment");
						else changeFragment(new SupportFragment(), "SupportFragment");
					} else {
						L.log(TAG, "setNavigation(): onAction(): MENU_UI " + ui_id + " : " + button.name() + " : -> closeFragment()", false, false, "UIControlManager");
						closeFragment();
					}

				} else if (ui_id == HOME_UI){
					L.log(TAG, "setNavigation(): onAction(): HOME_UI " + ui_id + " : " + button.name() + " : -> closeFragment()", false, false, "UIControlManager");
					closeFragment();

				} else if (ui_id == RUSSIAN_UI){
					if (button == IConstants.BUTTON.CENTER){
						// Pressing CENTER on the language already in use does nothing, so the
						// fragment is not rebuilt needlessly.
						if (currentLanguage == RUSSIAN_UI){
							L.log(TAG, "onCenterKeyUp(): CENTER : RUSSIAN_UI : RU : currentLanguage = RUSSIAN_UI : -> return", false, false, "UIControlManager");
						} else {
							L.log(TAG, "onCenterKeyUp(): CENTER : RUSSIAN_UI : RU : currentLanguage = RUSSIAN_UI : -> applyLanguage()", false, false, "UIControlManager");
							applyLanguage("ru");
						}
					} else {
						// BACK is the only other key registered for the language controls, so it
						// returns focus to the menu entry instead of leaving the screen.
						L.log(TAG, "setNavigation(): onAction(): RUSSIAN_UI " + ui_id + " : " + button.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");
						setActiveMenuBtn();
					}
				} else if (ui_id == ENGLISH_UI){
					if (button == IConstants.BUTTON.CENTER){
						if (currentLanguage == ENGLISH_UI){
							L.log(TAG, "onCenterKeyUp(): CENTER : ENGLISH_UI : EN : currentLanguage = ENGLISH_UI : -> return", false, false, "UIControlManager");
						} else {
							L.log(TAG, "onCenterKeyUp(): CENTER : ENGLISH_UI : EN : currentLanguage = ENGLISH_UI : -> applyLanguage()", false, false, "UIControlManager");
							applyLanguage("en");
						}
					} else {
						L.log(TAG, "setNavigation(): onAction(): ENGLISH_UI " + ui_id + " : " + button.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");
						setActiveMenuBtn();
					}
				} else if (ui_id == DEUTSCH_UI){
					if (button == IConstants.BUTTON.CENTER){
						if (currentLanguage == DEUTSCH_UI){
							L.log(TAG, "onCenterKeyUp(): CENTER : DEUTSCH_UI : DE : currentLanguage = DEUTSCH_UI : -> return", false, false, "UIControlManager");
						} else {
							L.log(TAG, "onCenterKeyUp(): CENTER : DEUTSCH_UI : DE : currentLanguage = DEUTSCH_UI : -> applyLanguage()", false, false, "UIControlManager");
							applyLanguage("de");
						}
					} else {
						L.log(TAG, "setNavigation(): onAction(): DEUTSCH_UI " + ui_id + " : " + button.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");
						setActiveMenuBtn();
					}
				}
			}
		});

		// Registers all five focusable controls with the manager; actions and motions below refer
		// only to these ids.
		uiControlManager.addControl(MENU_UI);
		uiControlManager.addControl(HOME_UI);
		uiControlManager.addControl(RUSSIAN_UI);
		uiControlManager.addControl(ENGLISH_UI);
		uiControlManager.addControl(DEUTSCH_UI);

		// Only the keys registered here reach onAction; HOME_UI handles both CENTER and BACK by
		// closing the screen.
		uiControlManager.addAction(MENU_UI, IConstants.BUTTON.BACK);
		uiControlManager.addAction(MENU_UI, IConstants.BUTTON.UP);
		uiControlManager.addAction(MENU_UI, IConstants.BUTTON.DOWN);
		uiControlManager.addAction(HOME_UI, IConstants.BUTTON.CENTER);
		uiControlManager.addAction(HOME_UI, IConstants.BUTTON.BACK);
		uiControlManager.addAction(RUSSIAN_UI, IConstants.BUTTON.CENTER);
		uiControlManager.addAction(RUSSIAN_UI, IConstants.BUTTON.BACK);
		uiControlManager.addAction(ENGLISH_UI, IConstants.BUTTON.CENTER);
		uiControlManager.addAction(ENGLISH_UI, IConstants.BUTTON.BACK);
		uiControlManager.addAction(DEUTSCH_UI, IConstants.BUTTON.CENTER);
		uiControlManager.addAction(DEUTSCH_UI, IConstants.BUTTON.BACK);

		// Focus paths: RIGHT from the menu reaches Russian, UP and DOWN walk
		// Russian–English–German, and LEFT from any language returns to the menu. No UP is set
		// from Russian and no DOWN from German, so those keys go nowhere.
		uiControlManager.addMotion(MENU_UI, RUSSIAN_UI, IConstants.BUTTON.RIGHT);
		uiControlManager.addMotion(RUSSIAN_UI, MENU_UI, IConstants.BUTTON.LEFT);
		uiControlManager.addMotion(RUSSIAN_UI, ENGLISH_UI, IConstants.BUTTON.DOWN);
		uiControlManager.addMotion(ENGLISH_UI, MENU_UI, IConstants.BUTTON.LEFT);
		uiControlManager.addMotion(ENGLISH_UI, RUSSIAN_UI, IConstants.BUTTON.UP);
		uiControlManager.addMotion(ENGLISH_UI, DEUTSCH_UI, IConstants.BUTTON.DOWN);
		uiControlManager.addMotion(DEUTSCH_UI, MENU_UI, IConstants.BUTTON.LEFT);
		uiControlManager.addMotion(DEUTSCH_UI, ENGLISH_UI, IConstants.BUTTON.UP);

		// Worked case: after CENTER on English, activeUI is 4 when the rebuilt view calls this, so
		// focus lands back on the English button rather than on the menu.
		uiControlManager.start(activeUI);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Until setNavigation has built the manager, every key is reported as unhandled.
		return uiControlManager != null && uiControlManager.dispatchKeyEvent(event);
	}

	/**
	 * Moves focus back to the menu entry: it records activeUI, tells the manager, resets all
	 * language buttons and highlights the menu's language entry.
	 */
	private void setActiveMenuBtn(){
		activeUI = MENU_UI;
		uiControlManager.setCurrentControl(MENU_UI);
		clearButtons();
		setActiveMenuBtn(settingsLanguageV);
	}

	/**
	 * Resets all three language buttons to idle, keeping the arrow only on the current language.
	 */
	private void clearButtons(){
		setInactiveBtnArrowSelected(russianBtnCl, russianSelectedIv, currentLanguage == RUSSIAN_UI);
		russianBtnCl.setBackground(getDrawable(R.drawable.btn_inactive_selected));
		setInactiveBtnArrowSelected(englishBtnCl, englishSelectedIv, currentLanguage == ENGLISH_UI);
		englishBtnCl.setBackground(getDrawable(R.drawable.btn_inactive_selected));
		setInactiveBtnArrowSelected(deutschBtnCl, deutschSelectedIv, currentLanguage == DEUTSCH_UI);
		deutschBtnCl.setBackground(getDrawable(R.drawable.btn_inactive_selected));
	}

	private void closeFragment(){
		// Shared exit used by HOME_UI actions, BACK on the menu entry and the home button tap.
		back(3);
	}

	private void applyLanguage(String language)
	{
		// Each branch stores the two-letter code in the "app_language" setting and passes the
		// matching English language name to the library filter. A code other than these three
		// changes none of the stored values but still runs the steps below.
		if (language.contentEquals("ru")){
			locale = "ru";
			currentLanguage = RUSSIAN_UI;
			Project.getProject().getDBManager().setSettingsValue("app_language", "ru");
			Utils.addLibraryLanguagesFilter("Russian");
			L.log(TAG, "applyLanguage(): locale = RU", "Settings");
		}
		if (language.contentEquals("en")){
			locale = "en";
			currentLanguage = ENGLISH_UI;
			Project.getProject().getDBManager().setSettingsValue("app_language", "en");
			Utils.addLibraryLanguagesFilter("English");
			L.log(TAG, "applyLanguage(): locale = EN", "Settings");
		}
		if (language.contentEquals("de")){
			locale = "de";
			currentLanguage = DEUTSCH_UI;
			Project.getProject().getDBManager().setSettingsValue("app_language", "de");
			Utils.addLibraryLanguagesFilter("German");
			L.log(TAG, "applyLanguage(): locale = DE", "Settings");
		}
		// Switches the app's language resources after the setting has been stored.
		Utils.setLanguageResource(TAG);

        FragmentActivity activity = getActivity();
        // Without a host activity no dialog is shown and no rebuild is scheduled.
        if (activity == null) return;
		// The host must be a MainActivity; any other activity makes this cast throw
		// ClassCastException.
		mainActivity = (MainActivity) activity;
		languageChangeDlgFragment = new LanguageChangeDlgFragment();
		languageChangeDlgFragment.show(mainActivity.getSupportFragmentManager(), "LanguageChangeDlgFragment");

		// The rebuild waits until the recents data has been fetched again. setLocale moves its
		// work onto the UI thread itself, so it does not matter which thread runs this callback.
		RecentsUpdateManager.shared().getRecentsData(null, new RecentsUpdateManager.RecentsUpdateCallback() {
			@Override
			public void runAfterRecentsUpdate() {
				L.log(TAG, "applyLanguage(): * : size = 0 : -> setLocale()", "Settings");
				setLocale();
			}
		});
    }

	// Closes the progress dialog and re-creates this fragment (detach/attach) so the new language is applied
	private void setLocale(){
		// mainActivity is assigned only in applyLanguage, so without a prior language change there
		// is nothing to rebuild.
		if (mainActivity == null) return;
		// The first 200 ms delay runs on the UI thread. It closes the dialog and then detaches the
		// fragment at once, which destroys the current view.
		mainActivity.runOnUiThread(() -> new Handler().postDelayed(() -> {
			if (languageChangeDlgFragment != null) languageChangeDlgFragment.closeDlg();
			L.log(TAG, "setLocale(): -> detach()", "Settings", 4);
			mainActivity.getSupportFragmentManager().beginTransaction().detach(this).commitNowAllowingStateLoss();

			// A second 200 ms later, attach builds a new view through onCreateView and
			// onViewCreated, which read the new language. The whole rebuild takes about 400 ms
			// after the recents refresh.
			new Handler().postDelayed(() -> {
				L.log(TAG, "setLocale(): -> attach()", "Settings", 4);
				mainActivity.getSupportFragmentManager().beginTransaction().attach(LanguageFragment.this).commitAllowingStateLoss();
			}, 200);
		}, 200));
	}

	//.... Button Clicks ....................................

	@OnClick(R.id.russianBtnCl_LanguageFrag) void onRussianBtnClClick(){
		// Unlike the CENTER key path, a tap does not check currentLanguage, so tapping the
		// language already in use still saves it and rebuilds the fragment.
		applyLanguage("ru");
	}

	@OnClick(R.id.englishBtnCl_LanguageFrag) void onEnglishBtnClClick(){
		applyLanguage("en");
	}

	@OnClick(R.id.deutschBtnCl_LanguageFrag) void onDeutschBtnClClick(){
		applyLanguage("de");
	}

	//.... Time .........................................................

	@Override
	public void onStart() {
		super.onStart();
		// The clock is started only when the header view has been bound.
		if (timeTv != null) timeTv.startTimer();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the clock started in onStart while the fragment is not visible.
		timeTv.stopTimer();
	}

	//................. HOME_UI ...................................
	@OnClick(R.id.homeBtnCl_HomeBtnView) void onHomeBtnClClick() {
		// A tap on the home button leaves the screen in the same way as the CENTER key on HOME_UI.
		closeFragment();
	}
}
