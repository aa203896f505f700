/*
 * Shows the about-app page of the settings screen, with the app version status, the stored cache
 * size and a quit entry, and drives it entirely from remote-control keys. onCreateView binds the
 * views, and onViewCreated then fills the texts from the settings database and the cache manager
 * before setNavigation builds a UIControlManager grid of six numeric control IDs. Key events reach
 * that manager through dispatchKeyEvent, and it calls back onSetFocus, onKillFocus and onAction.
 * The activeUI field and fragCtrl's current control are kept in step by every method that moves
 * focus, including the cache-cleared dialog, which is shown over the page after a successful
 * clear.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.settings.dialogs.UpdateSettingsDlgFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

public class AboutAppFragment extends BaseFragment
{
    public static final String ABOUT_APP_TAG = "AboutApp";

    /**
     * Set once in onViewCreated from the stored version flag and handed to
     * UpdateSettingsDlgFragment.newInstance when the version button is pressed.
     */
    boolean newAppVersionAvailable;

    /**
     * Null until setNavigation runs at the end of onViewCreated, which is why dispatchKeyEvent
     * checks it before use.
     */
    UIControlManager fragCtrl;

    /**
     * Control IDs registered with fragCtrl. CLEAR_CACHE_DLG_UI stands for the cache-cleared
     * overlay rather than a button on the page.
     */
    public static final int
            MENU_UI = 1,
            HOME_UI = 2,
            VERSION_UI = 3,
            CLEAR_CACHE_UI = 4,
            CLEAR_CACHE_DLG_UI = 5,
            QUIT_UI = 6;

    /**
     * Mirrors the control that UIControlManager treats as current. Every method that changes it
     * also calls fragCtrl.setCurrentControl, except the focus callbacks, which only record what
     * the manager already chose.
     */
    int activeUI;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState)
    {
        final View rootView = inflater.inflate(R.layout.fragment_about_app, container, false);

        // The views must be bound here, before onViewCreated, because every field used there is a
        // ButterKnife binding. The unbinder is kept so that the bindings can be released later.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState)
    {
        super.onViewCreated(rootView, savedInstanceState);

        L.log(ABOUT_APP_TAG, "onViewCreated()", "Settings", 1);

        setWindowFlagNoLimits();

        //////////////////////////////////////////////////////
        // Initialization
        timeTv.setAct(getActivity());
        // The clocks need their activity before onStart calls startTimer, and onStart runs after
        // onViewCreated in the fragment lifecycle.
        timeDlgTv.setAct(getActivity());

        // Focus starts on the side menu, and setNavigation passes this value to fragCtrl.start.
        activeUI = MENU_UI;

        appSettingsTv.setText(getStringUI(R.string.settings_about_app));
        clearCacheCapTv.setText(getStringUI(R.string.clear_cache));
        quitCapTv.setText(getStringUI(R.string.quit_the_application));
        cacheHeaderTv.setText(getStringUI(R.string.cache_cleared));
        closeCacheTv.setText(getStringUI(R.string.close));

        settingsAboutAppCl.setBackground(Utils.getDrawable(R.drawable.bg_menu_settings));
        setActiveMenuBtn(settingsAboutAppBorderV);
        // Fills the shared settings side menu, which is common to all settings pages, and marks
        // the about-app entry as the current one.
        setSettingsCommonUI(settingsUserNameTv, settingsLanguageTv, settingsAboutAppTv, appVersionLiveTv, appVersionLiveV, settingsSupportCl, settingsUserCapTv, settingsAppCapTv, settingsAppTv, settingsLanguageCapTv, settingsSupportCapTv, settingsSupportTv, settingsAboutAppCapTv, toHomeTv, ABOUT_APP_TAG);
        // VERSION
        if (Project.getProject().getDBManager().getSettingsValue("app_version_actual").contentEquals("ДА"))
        {
            newAppVersionAvailable = false;
            versionTv.setText(getStringUI(R.string.updating));
        }
        else
        {
            newAppVersionAvailable = true;
            String newVer = Project.getProject().getDBManager().getSettingsValue("app_version_new");
            // Two nested "%s %s" joins build three space-separated parts. For a stored new version
            // "2.1", the result is the update-available text, a space, the version label, a space,
            // and then "2.1".
            versionTv.setText(Utils.getString("%s %s", getStringUI(R.string.new_update_available), Utils.getString("%s %s", getStringUI(R.string.version), newVer)));
        }
        // The cache-cleared overlay stays hidden until clearCache succeeds.
        cacheClearedDlgCl.setVisibility(View.GONE);

        // The stored cache size is formatted as a human-readable file size. After a successful
        // clear it is replaced by the clear_cache_zero string.
        clearCacheTv.setText(Utils.getFileSizeStr(Project.getProject().getCacheManager().getStoredCacheSize()));

        // The quit row shows the stored username_ott_id setting as its value text.
        quitTv.setText(Project.getProject().getDBManager().getSettingsValue("username_ott_id"));

        //////////////////////////////////////////////////////
        // Controller
        setNavigation();
    }

    private void setNavigation()
    {

        // The listener turns control IDs into visual changes. onSetFocus highlights the control
        // and records it in activeUI, onKillFocus reverts its look, and onAction runs the
        // behaviour for a key that was registered with addAction.
        fragCtrl = new UIControlManager(new UIControlManager.ControlListener() {
            @Override
            public void onSetFocus(int uiId)
            {
                if (uiId == MENU_UI)
                {
                    L.log(ABOUT_APP_TAG, "setNavigation(): onSetFocus(): MENU_UI " + uiId + " : activeUI = " + activeUI + " -> " + MENU_UI, false, false, "UIControlManager");
                    // This call also sets activeUI to MENU_UI, clears the right-column highlights
                    // and resyncs fragCtrl, which is why activeUI is not assigned here as it is in
                    // the other branches.
                    setActiveMenuBtn();
                }
                else if (uiId == HOME_UI)
                {
                    L.log(ABOUT_APP_TAG, "setNavigation(): onSetFocus(): HOME_UI " + uiId + " : activeUI = " + activeUI + " -> " + HOME_UI, false, false, "UIControlManager");
                    activeUI = HOME_UI;
                    setActiveHomeBtn(homeBtnCl, homeIv);
                }
                else if (uiId == VERSION_UI)
                {
                    L.log(ABOUT_APP_TAG, "setNavigation(): onSetFocus(): VERSION_UI " + uiId + " : activeUI = " + activeUI + " -> " + VERSION_UI, false, false, "UIControlManager");
                    activeUI = VERSION_UI;
                    setActiveUpdateBtn(versionBtnCl, updateIv);
                }
                else if (uiId == CLEAR_CACHE_UI)
                {
                    L.log(ABOUT_APP_TAG, "setNavigation(): onSetFocus(): CLEAR_CACHE_UI " + uiId + " : activeUI = " + activeUI + " -> " + CLEAR_CACHE_UI, false, false, "UIControlManager");
                    activeUI = CLEAR_CACHE_UI;
                    setActiveBtnCl(clearCacheBtnCl);
                }
                else if (uiId == QUIT_UI)
                {
                    L.log(ABOUT_APP_TAG, "setNavigation(): onSetFocus(): CLEAR_CACHE_UI " + uiId + " : activeUI = " + activeUI + " -> " + QUIT_UI, false, false, "UIControlManager");
                    activeUI = QUIT_UI;
                    setActiveBtnCl(quitBtnCl);
                }
            }

            @Override
            public void onKillFocus(int uiId)
            {
                if (uiId == MENU_UI)
                {
                    L.log(ABOUT_APP_TAG, "setNavigation(): onKillFocus(): MENU_UI " + uiId + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveMenuBtn(settingsAboutAppBorderV);
                }
                else if (uiId == HOME_UI)
                {
                    L.log(ABOUT_APP_TAG, "setNavigation(): onKillFocus(): HOME_UI " + uiId + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveHomeBtn(homeBtnCl, homeIv);
                }
                else if (uiId == VERSION_UI)
                {
                    L.log(ABOUT_APP_TAG, "setNavigation(): onKillFocus(): VERSION_UI " + uiId + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveUpdateBtn(versionBtnCl, updateIv);
                }
                else if (uiId == CLEAR_CACHE_UI)
                {
                    L.log(ABOUT_APP_TAG, "setNavigation(): onKillFocus(): CLEAR_CACHE_UI " + uiId + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnCl(clearCacheBtnCl);
                }
                else if (uiId == QUIT_UI)
                {
                    L.log(ABOUT_APP_TAG, "setNavigation(): onKillFocus(): QUIT_UI " + uiId + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnCl(quitBtnCl);
                }
            }

            @Override
            public void onAction(int selectedUIId, IConstants.BUTTON button) {
                // menu handling
                if (selectedUIId == MENU_UI)
                {
                    // Only UP and BACK are registered for MENU_UI. UP goes back through back(),
                    // while BACK closes the whole page through closeFragment.
                    if (button == IConstants.BUTTON.UP)
                    {
                        L.log(ABOUT_APP_TAG, "onCenterKeyUp(): UP : MENU_UI : -> back()", false, false, "UIControlManager");
                        back();
                    }
                    else
                    {
                        L.log(ABOUT_APP_TAG, "setNavigation(): onAction(): MENU_UI " + selectedUIId + " : " + button.name() + " : -> closeFragment()", false, false, "UIControlManager");
                        closeFragment();
                    }
                }
                else
                // HomeButton
                if (selectedUIId == HOME_UI)
                {
                    L.log(ABOUT_APP_TAG, "setNavigation(): onAction(): HOME_UI " + selectedUIId + " : " + button.name() + " : -> closeFragment()", false, false, "UIControlManager");
                    closeFragment();
                }
                else
                // Update and Version button handling
                if (selectedUIId == VERSION_UI)
                {
                    // The other registered key here is BACK, which returns focus to the side menu
                    // without opening the dialog. The same pattern holds for CLEAR_CACHE_UI and
                    // QUIT_UI.
                    if (button == IConstants.BUTTON.CENTER)
                    {
                        showUpdateSettingsDlg();
                    }
                    else
                    {
                        L.log(ABOUT_APP_TAG, "setNavigation(): onAction(): VERSION_UI " + selectedUIId + " : " + button.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");
                        setActiveMenuBtn();
                    }
                }
                else
                // ClearCache button handling
                if (selectedUIId == CLEAR_CACHE_UI)
                {
                    if (button == IConstants.BUTTON.CENTER)
                    {
                        L.log(ABOUT_APP_TAG, "setNavigation(): onAction(): CLEAR_CACHE_UI " + selectedUIId + " : CENTER : -> clearCache()", false, false, "UIControlManager");
                        clearCache();
                    }
                    else
                    {
                        L.log(ABOUT_APP_TAG, "setNavigation(): onAction(): CLEAR_CACHE_UI " + selectedUIId + " : " + button.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");
                        setActiveMenuBtn();
                    }
                }
                else
                // Dialog Cache
                if (selectedUIId == CLEAR_CACHE_DLG_UI)
                {
                    L.log(ABOUT_APP_TAG, "setNavigation(): onAction(): CLEAR_CACHE_DLG_UI " + selectedUIId + " : " + button.name() + " : -> closeFragment()", false, false, "UIControlManager");
                    // Both registered keys on the overlay, CENTER and BACK, dismiss it and put
                    // focus back on the clear-cache button.
                    setCache();
                }
                else
                // Exit
                if (selectedUIId == QUIT_UI)
                {
                    if (button == IConstants.BUTTON.CENTER)
                    {
                        L.log(ABOUT_APP_TAG, "setNavigation(): onAction(): QUIT_UI " + selectedUIId + " : CENTER : -> showLogoutDlg()", false, false, "UIControlManager");
                        showLogoutDlg();
                    }
                    else
                    {
                        L.log(ABOUT_APP_TAG, "setNavigation(): onAction(): QUIT_UI " + selectedUIId + " : " + button.name() + " : -> setActiveMenuBtn()", false, false, "UIControlManager");
                        setActiveMenuBtn();
                    }
                }
            }
        });

        // Every control ID has to be registered before actions and motions can refer to it.
        fragCtrl.addControl(MENU_UI);
        fragCtrl.addControl(HOME_UI);
        fragCtrl.addControl(VERSION_UI);
        fragCtrl.addControl(CLEAR_CACHE_UI);
        fragCtrl.addControl(CLEAR_CACHE_DLG_UI);
        fragCtrl.addControl(QUIT_UI);

        fragCtrl.addAction(MENU_UI, IConstants.BUTTON.UP);
        fragCtrl.addAction(MENU_UI, IConstants.BUTTON.BACK);

        fragCtrl.addAction(HOME_UI, IConstants.BUTTON.CENTER);
        fragCtrl.addAction(HOME_UI, IConstants.BUTTON.BACK);

        fragCtrl.addAction(VERSION_UI, IConstants.BUTTON.CENTER);
        fragCtrl.addAction(VERSION_UI, IConstants.BUTTON.BACK);

        fragCtrl.addAction(CLEAR_CACHE_UI, IConstants.BUTTON.CENTER);
        fragCtrl.addAction(CLEAR_CACHE_UI, IConstants.BUTTON.BACK);

        fragCtrl.addAction(CLEAR_CACHE_DLG_UI, IConstants.BUTTON.CENTER);
        fragCtrl.addAction(CLEAR_CACHE_DLG_UI, IConstants.BUTTON.BACK);

        fragCtrl.addAction(QUIT_UI, IConstants.BUTTON.CENTER);
        fragCtrl.addAction(QUIT_UI, IConstants.BUTTON.BACK);

        // Layout of the focus grid: the menu sits on the left, and version, clear cache and quit
        // are stacked on the right, with LEFT from any of them returning to the menu. Home sits
        // under the menu. No motion leads into or out of CLEAR_CACHE_DLG_UI, so it is entered only
        // by setCurrentControl in clearCache and left only through setCache.
        fragCtrl.addMotion(MENU_UI, VERSION_UI, IConstants.BUTTON.RIGHT);
        fragCtrl.addMotion(MENU_UI, HOME_UI, IConstants.BUTTON.DOWN);

        fragCtrl.addMotion(HOME_UI, MENU_UI, IConstants.BUTTON.UP);

        fragCtrl.addMotion(VERSION_UI, MENU_UI, IConstants.BUTTON.LEFT);
        fragCtrl.addMotion(VERSION_UI, CLEAR_CACHE_UI, IConstants.BUTTON.DOWN);

        fragCtrl.addMotion(CLEAR_CACHE_UI, MENU_UI, IConstants.BUTTON.LEFT);
        fragCtrl.addMotion(CLEAR_CACHE_UI, VERSION_UI, IConstants.BUTTON.UP);
        fragCtrl.addMotion(CLEAR_CACHE_UI, QUIT_UI, IConstants.BUTTON.DOWN);

        fragCtrl.addMotion(QUIT_UI, MENU_UI, IConstants.BUTTON.LEFT);
        fragCtrl.addMotion(QUIT_UI, CLEAR_CACHE_UI, IConstants.BUTTON.UP);

        fragCtrl.start(activeUI);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Reports a key as unhandled while fragCtrl has not been created yet.
        return fragCtrl != null && fragCtrl.dispatchKeyEvent(event);
    }

    private void setActiveMenuBtn()
    {
        activeUI = MENU_UI;
        fragCtrl.setCurrentControl(activeUI);

        // Only the right-column buttons are reset here. The home button's look is handled by
        // onKillFocus.
        clearButtons();
        setActiveMenuBtn(settingsAboutAppBorderV);
    }

    private void setCache()
    {
        // Closing the overlay returns focus to the button that opened it, so that a further CENTER
        // press there would clear the cache again.
        activeUI = CLEAR_CACHE_UI;
        fragCtrl.setCurrentControl(activeUI);

        cacheClearedDlgCl.setVisibility(View.GONE);
    }

    private void clearButtons()
    {
        setInactiveUpdateBtn(versionBtnCl, updateIv);
        setInactiveBtnCl(clearCacheBtnCl);
        setInactiveBtnCl(quitBtnCl);
    }

    private void closeFragment()
    {
        // Leaves the about-app page. Both the home button and BACK on the menu and home controls
        // lead here.
        back(5);
    }



    public void showUpdateSettingsDlg()
    {
        FragmentActivity act = getActivity();
        // A fragment that is detached has no fragment manager to show the dialog with, so nothing
        // is shown.
        if (act == null) return;

        UpdateSettingsDlgFragment.IUpdateSettingsDlgFragment listener = this::onUpdateSettingsDlgResult;

        UpdateSettingsDlgFragment
                .newInstance(newAppVersionAvailable, listener)
                .show(act.getSupportFragmentManager(), "UpdateSettingsDlgFragment");
    }

    private void onUpdateSettingsDlgResult(boolean result)
    {
    }

    private void clearCache()
    {
        // The callback passes a non-null exception on failure and null on success. Because UI
        // changes on success are posted through runOnUiThread, the callback is treated as possibly
        // arriving off the main thread.
        Project.getProject().getCacheManager().clearCache(e -> {
            if (e != null)
            {
                L.log(ABOUT_APP_TAG, "clearCache(): Error! : ex = " + e.getMessage() + " : -> showWrongDlg()", "Settings", 4);
                showWrongDlg(getStringUI(R.string.clear_cache_error), getStringUI(R.string.to_support), "AboutApp: clearCache(): ", () -> { });
            }
            else
            {
                Activity act = getActivity();
                // The return exits the whole callback, so a detached fragment also skips the
                // updateEPG call below.
                if (act == null) return;
                act.runOnUiThread(() -> {
                    // The posted task can run after the views have been unbound and nulled, so it
                    // stops there instead of touching them.
                    if (clearCacheTv == null) return;
                    // Focus moves onto the overlay so that CENTER or BACK reach the
                    // CLEAR_CACHE_DLG_UI action and close it through setCache.
                    activeUI = CLEAR_CACHE_DLG_UI;
                    fragCtrl.setCurrentControl(activeUI);

                    cacheClearedDlgCl.setVisibility(View.VISIBLE);

                    clearCacheTv.setText(getStringUI(R.string.clear_cache_zero));
                });
                // Also update EPG
                updateEPG();
            }
        });
    }

    @OnClick(R.id.closeCacheBtnCl_AboutAppFrag)
    void onCloseCacheBtnClClick()
    {
        // A touch or click on the overlay's close button takes the same path as the CENTER key on
        // the overlay.
        setCache();
    }

    /**
     * The version button has its own active and inactive styles because it also swaps the arrow
     * icon between white and blue, which the generic setActiveBtnCl and setInactiveBtnCl helpers
     * do not do.
     */
    private void setActiveUpdateBtn(ConstraintLayout btnCl, ImageView arrowIv)
    {
        btnCl.setBackground(getDrawable(R.drawable.btn_active));
        arrowIv.setImageDrawable(getDrawable(R.drawable.ic_arrow_right_white));
    }

    private void setInactiveUpdateBtn(ConstraintLayout updateBtnCl, ImageView arrowIv)
    {
        updateBtnCl.setBackground(getDrawable(R.drawable.btn_inactive));
        arrowIv.setImageDrawable(getDrawable(R.drawable.ic_arrow_right_blue));
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The null checks cover the case where onStart runs without bound views.
        if (timeTv != null) timeTv.startTimer();
        if (timeDlgTv != null) timeDlgTv.startTimer();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        timeTv.stopTimer();
        timeDlgTv.stopTimer();
    }



    /**
     * A click on the shared home button view leaves the page, as CENTER on HOME_UI does.
     */
    @OnClick(R.id.homeBtnCl_HomeBtnView)
    void onHomeBtnClClick()
    {
        closeFragment();
    }

    /**
     * Views from the shared settings side-menu layout, filled by setSettingsCommonUI in
     * onViewCreated.
     */
    @BindView(R.id.settingsAboutAppCl_MenuSettingsView) ConstraintLayout settingsAboutAppCl;
    @BindView(R.id.settingsSupportCl_MenuSettingsView) ConstraintLayout settingsSupportCl;

    @BindView(R.id.settingsUserCapTv_MenuSettingsView)       TextView settingsUserCapTv;
    @BindView(R.id.settingsAppCapTv_MenuSettingsView)        TextView settingsAppCapTv;
    @BindView(R.id.settingsLanguageCapTv_MenuSettingsView)   TextView settingsLanguageCapTv;
    @BindView(R.id.settingsSupportCapTv_MenuSettingsView)    TextView settingsSupportCapTv;
    @BindView(R.id.settingsAboutAppCapTv_MenuSettingsView)   TextView settingsAboutAppCapTv;

    @BindView(R.id.settingsUserNameTv_MenuSettingsView)      TextView settingsUserNameTv;
    @BindView(R.id.settingsAppTv_MenuSettingsView)           TextView settingsAppTv;
    @BindView(R.id.settingsLanguageTv_MenuSettingsView)      TextView settingsLanguageTv;
    @BindView(R.id.settingsSupportTv_MenuSettingsView)       TextView settingsSupportTv;
    @BindView(R.id.settingsAboutAppTv_MenuSettingsView)      TextView settingsAboutAppTv;
    @BindView(R.id.appVersionLiveTv_MenuSettingsView)        TextView appVersionLiveTv;
    @BindView(R.id.appVersionLiveV_MenuSettingsView)        View appVersionLiveV;

    @BindView(R.id.settingsAboutAppBorderV_MenuSettingsView) View settingsAboutAppBorderV;

    /**
     * Views that belong to this page's own layout, including the version, clear-cache and quit
     * buttons and the cache-cleared overlay.
     */
    @BindView(R.id.appSettingsTv_AboutAppFrag)          TextView appSettingsTv;
    @BindView(R.id.clearCacheCapTv_AboutAppFrag)        TextView clearCacheCapTv;
    @BindView(R.id.versionTv_AboutAppFrag)              TextView versionTv;
    @BindView(R.id.clearCacheTv_AboutAppFrag)           TextView clearCacheTv;
    @BindView(R.id.updateIv_AboutAppFrag)               ImageView updateIv;
    @BindView(R.id.clearCacheBtnCl_AboutAppFrag)        ConstraintLayout clearCacheBtnCl;
    @BindView(R.id.versionBtnCl_AboutAppFrag)           ConstraintLayout versionBtnCl;
    @BindView(R.id.cacheHeaderTv_AboutAppFrag)          TextView cacheHeaderTv;
    @BindView(R.id.closeCacheTv_AboutAppFrag)           TextView closeCacheTv;
    @BindView(R.id.cacheClearedDlgCl_AboutAppFrag)      ConstraintLayout cacheClearedDlgCl;

    @BindView(R.id.quitCapTv_AboutAppFrag)              TextView quitCapTv;
    @BindView(R.id.quitTv_AboutAppFrag)                 TextView quitTv;
    @BindView(R.id.quitBtnCl_AboutAppFrag)              ConstraintLayout quitBtnCl;

    /**
     * Views from the shared home-button layout, styled through setActiveHomeBtn and
     * setInactiveHomeBtn.
     */
    @BindView(R.id.homeIv_HomeBtnView)             ImageView homeIv;
    @BindView(R.id.homeBtnCl_HomeBtnView)          ConstraintLayout homeBtnCl;
    @BindView(R.id.toHomeTv_HomeBtnView)           TextView toHomeTv;

    /**
     * Two clocks, one in the page header and one inside the cache-cleared overlay. Both start in
     * onStart and stop in onStop.
     */
    @BindView(R.id.timeTv_HeaderView)              TimeTextView timeTv;
    @BindView(R.id.timeDlgTv_AboutAppFrag)         TimeTextView timeDlgTv;
}
