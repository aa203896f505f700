/*
 * Shows the user's personal settings page: subscription expiry, the selected streaming server and
 * a finance entry, beside the shared settings side menu. onViewCreated fills the labels, reads the
 * "is_dealer" and "subscription_expires" values from the settings database, starts an asynchronous
 * lookup of the selected server and then builds the D-pad navigation graph. Key events reach
 * UIControlManager, which calls back into the anonymous listener to move the highlight, update
 * activeUI or open a dialog. activeUI, isServerBtnEnabled and serverUpdatingItem are shared
 * between the navigation callbacks, the server lookup callback and the server-updating progress
 * notifications.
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
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.ServerUpdatingItem;
import com.miravan.anyplayiptv.main.managers.ServerUpdatingManager;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;
import com.miravan.anyplayiptv.ui.activities.main.settings.dialogs.PaySubscriptionDlgFragment;
import com.miravan.anyplayiptv.ui.activities.main.settings.dialogs.ServerUpdatingDlgFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

public class UserSettingsFragment extends BaseFragment {
    public static final String LOG_TAG = "UserSettings";

    /**
     * Created in setNavigation, so it stays null until onViewCreated has run; dispatchKeyEvent
     * checks for that.
     */
    UIControlManager uiControlManager;
    /**
     * Control ids registered with uiControlManager and compared in the listener callbacks;
     * activeUI always holds one of them.
     */
    public static final int MENU_UI = 1;
    public static final int HOME_UI = 2;
    public static final int SUBSCRIPTION_UI = 3;
    public static final int SERVER_UI = 5;
    public static final int FINANCE_UI = 6;
    /**
     * Set by onSetFocus and setActiveMenuBtn. setServerBtnBg reads it so the server button keeps
     * its active background while focused.
     */
    int activeUI;

    @BindView(R.id.settingsUserBorderV_MenuSettingsView) View settingsUserBorderV;
    @BindView(R.id.settingsUserCl_MenuSettingsView) ConstraintLayout settingsUserCl;
    @BindView(R.id.settingsUserCapTv_MenuSettingsView) TextView settingsUserCapTv;
    @BindView(R.id.settingsUserNameTv_MenuSettingsView) TextView settingsUserNameTv;
    @BindView(R.id.settingsSupportCl_MenuSettingsView) ConstraintLayout settingsSupportCl;
    @BindView(R.id.settingsAppCapTv_MenuSettingsView) TextView settingsAppCapTv;
    @BindView(R.id.settingsAppTv_MenuSettingsView) TextView settingsAppTv;
    @BindView(R.id.settingsLanguageCapTv_MenuSettingsView) TextView settingsLanguageCapTv;
    @BindView(R.id.settingsLanguageTv_MenuSettingsView) TextView settingsLanguageTv;
    @BindView(R.id.settingsSupportCapTv_MenuSettingsView) TextView settingsSupportCapTv;
    @BindView(R.id.settingsSupportTv_MenuSettingsView) TextView settingsSupportTv;
    @BindView(R.id.settingsAboutAppCapTv_MenuSettingsView) TextView settingsAboutAppCapTv;
    @BindView(R.id.settingsAboutAppTv_MenuSettingsView) TextView settingsAboutAppTv;
    @BindView(R.id.appVersionLiveTv_MenuSettingsView) TextView appVersionLiveTv;
    @BindView(R.id.appVersionLiveV_MenuSettingsView) View appVersionLiveV;
    @BindView(R.id.timeTv_HeaderView) TimeTextView timeTv;
    @BindView(R.id.homeBtnCl_HomeBtnView) ConstraintLayout homeBtnCl;
    @BindView(R.id.homeIv_HomeBtnView) ImageView homeIv;
    @BindView(R.id.toHomeTv_HomeBtnView) TextView toHomeTv;

    @BindView(R.id.personalAreaTv_UserSettingsFrag) TextView personalAreaTv;
    @BindView(R.id.subscriptionCapTv_UserSettingsFrag) TextView subscriptionCapTv;
    @BindView(R.id.subscriptionTv_UserSettingsFrag) TextView subscriptionTv;
    @BindView(R.id.subscriptionBtnCl_UserSettingsFrag) ConstraintLayout subscriptionBtnCl;
    @BindView(R.id.subscriptionRenewalBtnCl_UserSettingsFrag) ConstraintLayout subscriptionRenewalBtnCl;
    @BindView(R.id.subscriptionRenewalCapIv_UserSettingsFrag) TextView subscriptionRenewalCapIv;
    @BindView(R.id.subscriptionRenewalIv_UserSettingsFrag) ImageView subscriptionRenewalIv;
    @BindView(R.id.serverBtnCl_UserSettingsFrag) ConstraintLayout serverBtnCl;
    @BindView(R.id.serverCapTv_UserSettingsFrag) TextView serverCapTv;
    @BindView(R.id.serverTv_UserSettingsFrag) TextView serverTv;
    @BindView(R.id.serverIv_UserSettingsFrag) ImageView serverIv;
    @BindView(R.id.financeBtnCl_UserSettingsFrag) ConstraintLayout financeBtnCl;
    @BindView(R.id.financeCapTv_UserSettingsFrag) TextView financeCapTv;
    @BindView(R.id.financeTv_UserSettingsFrag) TextView financeTv;
    @BindView(R.id.financeIv_UserSettingsFrag) ImageView financeIv;

    /**
     * Assigned in the getSelectedServer callback; its server and cdn values are passed to the
     * server dialog.
     */
    ServerUpdatingItem serverUpdatingItem;
    /**
     * Set to true in onViewCreated and read only to choose the renewal toggle drawable.
     */
    boolean subscriptionRenewalFlag;
    /**
     * Recomputed by setServerBtnBg from the manager's loading state. It is false while a server
     * update is loading, and then showServerUpdatingDlg returns without opening anything.
     */
    boolean isServerBtnEnabled;

    /**
     * True only when the stored "is_dealer" value is exactly "true". It hides the renewal toggle
     * and removes the finance control from navigation.
     */
    boolean isDealer;

    public UserSettingsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_user_settings, container, false);
        // The binder is kept in the inherited unbinder field so the bound views can be released
        // later.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setWindowFlagNoLimits();

        // The header clock needs the activity; its timer runs between onStart and onStop.
        timeTv.setAct(getActivity());

        // Must be set before setNavigation, because uiControlManager.start(activeUI) gives initial
        // focus to the side menu.
        activeUI = MENU_UI;

        personalAreaTv.setText(getStringUI(R.string.settings_user));

        subscriptionCapTv.setText(getStringUI(R.string.subscription));
        subscriptionRenewalCapIv.setText(getStringUI(R.string.automatic_renewal_subscription));
        serverCapTv.setText(getStringUI(R.string.selected_server));
        financeCapTv.setText(getStringUI(R.string.finance));
        financeTv.setText(getStringUI(R.string.payment_details));


        // contentEquals is case-sensitive, so a stored "TRUE" or "yes" counts as not a dealer.
        isDealer = Project.getProject().getDBManager().getSettingsValue("is_dealer").contentEquals("true");
        if (isDealer) {
            subscriptionRenewalBtnCl.setVisibility(View.GONE);
        }

        settingsUserCl.setBackground(Utils.getDrawable(R.drawable.bg_menu_settings));
        // Marks the user entry as current in the shared side menu.
        setActiveMenuBtn(settingsUserBorderV);

        setSettingsCommonUI(settingsUserNameTv, settingsLanguageTv, settingsAboutAppTv, appVersionLiveTv,
                appVersionLiveV, settingsSupportCl, settingsUserCapTv, settingsAppCapTv, settingsAppTv,
                settingsLanguageCapTv, settingsSupportCapTv, settingsSupportTv, settingsAboutAppCapTv,
                toHomeTv, LOG_TAG);

        // Fixed to true here, so the renewal toggle is drawn in its active state.
        subscriptionRenewalFlag = true;
        String subscriptionExpires = Project.getProject().getDBManager().getSettingsValue("subscription_expires");
        // The expiry line is only replaced when a value is stored. For a stored value V the text
        // becomes the localized "expires" string, a space, then V. Otherwise the layout's default
        // text stays.
        if (!Utils.isEmpty(subscriptionExpires)) {
            subscriptionTv.setText(Utils.getString("%s %s",
                    getStringUI(R.string.expires), subscriptionExpires));
        }

        L.log(LOG_TAG,
                "onViewCreated(): isDealer = " + isDealer,
                "Settings", 1);

        // Asynchronous: serverTv gets the server title later, from the manager's callback.
        getSelectedServer();

        // Runs after isDealer is known, because the navigation graph includes the finance control
        // only for non-dealers.
        setNavigation();

        Project.getProject().getConfigManager().loadSupportImages();
        Project.getProject().getCacheManager().calculateCacheSize();
    }

    /**
     * Builds the focus graph: RIGHT from the menu goes to subscription, DOWN from subscription
     * goes to server, and DOWN from server goes to finance for non-dealers. LEFT from any content
     * control returns to the menu, and UP moves back up the column. Registered actions cover the
     * remaining buttons. HOME_UI gets actions but no motion in this method.
     */
    private void setNavigation() {
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            @Override
            public void onSetFocus(int uiId) {
                // Each branch records the new activeUI before highlighting its view. The MENU_UI
                // branch uses setActiveMenuBtn, which also resets the content buttons and resyncs
                // the manager's current control.
                if (uiId == MENU_UI) {
                    L.log(LOG_TAG,
                            "setNavigation(): onSetFocus(): MENU_UI " + uiId + " : activeUI = " + activeUI + " -> " + MENU_UI,
                            false, false, "UIControlManager");
                    setActiveMenuBtn();
                } else if (uiId == HOME_UI) {
                    L.log(LOG_TAG,
                            "setNavigation(): onSetFocus(): HOME_UI " + uiId + " : activeUI = " + activeUI + " -> " + HOME_UI,
                            false, false, "UIControlManager");
                    activeUI = HOME_UI;

                    setActiveHomeBtn(homeBtnCl, homeIv);
                } else if (uiId == SUBSCRIPTION_UI) {
                    L.log(LOG_TAG,
                            "setNavigation(): onSetFocus(): SUBSCRIPTION_UI " + uiId + " : activeUI = " + activeUI + " -> " + SUBSCRIPTION_UI,
                            false, false, "UIControlManager");
                    activeUI = SUBSCRIPTION_UI;

                    setActiveBtnCl(subscriptionBtnCl);
                } else if (uiId == SERVER_UI) {
                    L.log(LOG_TAG,
                            "setNavigation(): onSetFocus(): SERVER_UI " + uiId + " : activeUI = " + activeUI + " -> " + SERVER_UI,
                            false, false, "UIControlManager");
                    activeUI = SERVER_UI;

                    setActiveBtnArrow(serverBtnCl, serverIv);
                } else if (uiId == FINANCE_UI) {
                    L.log(LOG_TAG,
                            "setNavigation(): onSetFocus(): FINANCE_UI " + uiId + " : activeUI = " + activeUI + " -> " + FINANCE_UI,
                            false, false, "UIControlManager");
                    activeUI = FINANCE_UI;

                    setActiveBtnArrow(financeBtnCl, financeIv);
                }
            }

            @Override
            public void onKillFocus(int uiId) {
                // Only removes the highlight; activeUI is left for the following onSetFocus to
                // overwrite.
                if (uiId == MENU_UI) {
                    L.log(LOG_TAG,
                            "setNavigation(): onKillFocus(): MENU_UI " + uiId + " : activeUI = " + activeUI,
                            false, false, "UIControlManager");
                    setInactiveMenuBtn(settingsUserBorderV);
                } else if (uiId == HOME_UI) {
                    L.log(LOG_TAG,
                            "setNavigation(): onKillFocus(): HOME_UI " + uiId + " : activeUI = " + activeUI,
                            false, false, "UIControlManager");
                    setInactiveHomeBtn(homeBtnCl, homeIv);
                } else if (uiId == SUBSCRIPTION_UI) {
                    L.log(LOG_TAG,
                            "setNavigation(): onKillFocus(): SUBSCRIPTION_UI " + uiId + " : activeUI = " + activeUI,
                            false, false, "UIControlManager");
                    setInactiveBtnCl(subscriptionBtnCl);
                } else if (uiId == SERVER_UI) {
                    L.log(LOG_TAG,
                            "setNavigation(): onKillFocus(): SERVER_UI " + uiId + " : activeUI = " + activeUI,
                            false, false, "UIControlManager");
                    setInactiveBtnArrow(serverBtnCl, serverIv);
                } else if (uiId == FINANCE_UI) {
                    L.log(LOG_TAG,
                            "setNavigation(): onKillFocus(): FINANCE_UI " + uiId + " : activeUI = " + activeUI,
                            false, false, "UIControlManager");
                    setInactiveBtnArrow(financeBtnCl, financeIv);
                }
            }

            @Override
            public void onAction(int uiId, IConstants.BUTTON action) {
                // MENU_UI has only BACK and DOWN registered. DOWN swaps in AppSettingsFragment,
                // the next settings page, and anything else goes back.
                if (uiId == MENU_UI) {
                    if (action == IConstants.BUTTON.DOWN) {
                        L.log(LOG_TAG,
                                "setNavigation(): onAction(): MENU_UI " + uiId + " : DOWN : -> AppSettingsFragment()",
                                false, false, "UIControlManager");
                        changeFragment(new AppSettingsFragment(), "AppSettingsFragment");
                    } else {
                        L.log(LOG_TAG,
                                "setNavigation(): onAction(): MENU_UI " + uiId + " : " + action.name() + " : -> back()",
                                false, false, "UIControlManager");
                        back();
                    }
                } else if (uiId == HOME_UI) {
                    L.log(LOG_TAG,
                            "setNavigation(): onAction(): HOME_UI " + uiId + " : " + action.name() + " : -> back()",
                            false, false, "UIControlManager");
                    back();
                } else if (uiId == SUBSCRIPTION_UI) {
                    L.log(LOG_TAG,
                            "setNavigation(): onAction(): SUBSCRIPTION_UI " + uiId + " : " + action.name() + " : -> setActiveMenuBtn()",
                            false, false, "UIControlManager");
                    setActiveMenuBtn();
                } else if (uiId == SERVER_UI) {
                    // CENTER opens the server dialog; BACK, the only other registered action,
                    // returns focus to the menu.
                    if (action == IConstants.BUTTON.CENTER) {
                        L.log(LOG_TAG,
                                "setNavigation(): onAction(): SERVER_UI " + uiId + " : CENTER : -> showServerUpdatingDlg()",
                                false, false, "UIControlManager");
                        showServerUpdatingDlg();
                    } else {
                        L.log(LOG_TAG,
                                "setNavigation(): onAction(): SERVER_UI " + uiId + " : " + action.name() + " : -> setActiveMenuBtn()",
                                false, false, "UIControlManager");
                        setActiveMenuBtn();
                    }
                } else if (uiId == FINANCE_UI) {
                    // Reached only for non-dealers, since FINANCE_UI is registered only when
                    // isDealer is false.
                    if (action == IConstants.BUTTON.CENTER) {
                        L.log(LOG_TAG,
                                "setNavigation(): onAction(): FINANCE_UI " + uiId + " : CENTER : -> showPaySubscriptionDlgDlg()",
                                false, false, "UIControlManager");
                        showPaySubscriptionDlgDlg();
                    } else {
                        L.log(LOG_TAG,
                                "setNavigation(): onAction(): FINANCE_UI " + uiId + " : " + action.name() + " : -> setActiveMenuBtn()",
                                false, false, "UIControlManager");
                        setActiveMenuBtn();
                    }
                }
            }
        });

        uiControlManager.addControl(MENU_UI);
        uiControlManager.addControl(HOME_UI);
        uiControlManager.addControl(SUBSCRIPTION_UI);
        uiControlManager.addControl(SERVER_UI);
        // For dealers the finance button is hidden and no DOWN motion out of SERVER_UI is added,
        // so the server button ends the column.
        if (!isDealer) {
            uiControlManager.addControl(FINANCE_UI);
            uiControlManager.addAction(FINANCE_UI, IConstants.BUTTON.CENTER);
            uiControlManager.addAction(FINANCE_UI, IConstants.BUTTON.BACK);

            uiControlManager.addMotion(FINANCE_UI, MENU_UI, IConstants.BUTTON.LEFT);
            uiControlManager.addMotion(FINANCE_UI, SERVER_UI, IConstants.BUTTON.UP);
            uiControlManager.addMotion(SERVER_UI, FINANCE_UI, IConstants.BUTTON.DOWN);
        } else {
            financeBtnCl.setVisibility(View.GONE);
        }

        uiControlManager.addAction(MENU_UI, IConstants.BUTTON.BACK);
        // DOWN on the menu is an action, not a motion, so it switches fragments instead of moving
        // focus.
        uiControlManager.addAction(MENU_UI, IConstants.BUTTON.DOWN);

        uiControlManager.addAction(HOME_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(HOME_UI, IConstants.BUTTON.BACK);

        uiControlManager.addAction(SUBSCRIPTION_UI, IConstants.BUTTON.BACK);

        uiControlManager.addAction(SERVER_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(SERVER_UI, IConstants.BUTTON.BACK);

        uiControlManager.addMotion(MENU_UI, SUBSCRIPTION_UI, IConstants.BUTTON.RIGHT);
        uiControlManager.addMotion(SUBSCRIPTION_UI, MENU_UI, IConstants.BUTTON.LEFT);
        uiControlManager.addMotion(SUBSCRIPTION_UI, SERVER_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(SERVER_UI, SUBSCRIPTION_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(SERVER_UI, MENU_UI, IConstants.BUTTON.LEFT);

        // Starts focus on activeUI, which onViewCreated set to MENU_UI.
        uiControlManager.start(activeUI);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns false when navigation has not been built yet.
        return uiControlManager != null && uiControlManager.dispatchKeyEvent(event);
    }

    /**
     * Sends logical focus back to the side menu. The manager's current control is updated first,
     * then every content button is un-highlighted so no stale highlight remains.
     */
    private void setActiveMenuBtn() {
        activeUI = MENU_UI;
        uiControlManager.setCurrentControl(activeUI);

        clearButtons();
        setActiveMenuBtn(settingsUserBorderV);
    }

    /**
     * Also resets the finance button, even though it is hidden for dealers.
     */
    private void clearButtons() {
        setInactiveBtnCl(subscriptionBtnCl);
        setInactiveBtnArrow(serverBtnCl, serverIv);
        setInactiveBtnArrow(financeBtnCl, financeIv);
    }

    /**
     * Unfocused toggle: the plain active drawable when the flag is set, otherwise the inactive
     * one.
     */
    private void setInactiveSubscriptionRenewalBtn() {
        setInactiveBtnCl(subscriptionRenewalBtnCl);
        subscriptionRenewalIv.setImageDrawable(Utils.getDrawable(subscriptionRenewalFlag ?
                R.drawable.ic_settings_toggle_active : R.drawable.ic_settings_toggle_inactive));
    }

    /**
     * Focused toggle: uses the white active drawable so it stays visible on the active background.
     */
    private void setActiveSubscriptionRenewalBtn() {
        setActiveBtnCl(subscriptionRenewalBtnCl);
        subscriptionRenewalIv.setImageDrawable(Utils.getDrawable(subscriptionRenewalFlag ?
                R.drawable.ic_settings_toggle_active_white : R.drawable.ic_settings_toggle_inactive));
    }

    /**
     * Refreshes isServerBtnEnabled before checking it, so a press during an ongoing update is
     * ignored and the button is redrawn as disabled.
     */
    public void showServerUpdatingDlg() {
        setServerBtnBg();

        if (!isServerBtnEnabled) {
            return;
        }

        String currentServer = serverUpdatingItem.getServer();
        String cdn = serverUpdatingItem.getCdn();

        // Both the current server and the cdn are needed by the dialog; if either is empty an
        // error dialog is shown instead.
        if (isEmpty(currentServer) || isEmpty(cdn)) {
            L.log(LOG_TAG,
                    "showServerUpdatingDlg(): Error! : currentServer = " + currentServer + " : cdn = " + cdn + " : showWrongDlg()",
                    "ServerUpdating", 4);

            // The dismiss callback is empty, so after the error nothing more happens and focus
            // stays on the server button.
            showWrongDlg(getStringUI(R.string.server_wrong_dlg_title),
                    getStringUI(R.string.server_wrong_dlg_text),
                    UserSettingsFragment.LOG_TAG + ": showServerUpdatingDlg()", () -> {
                    });
        } else {
            FragmentActivity act = getActivity();
            if (act == null) {
                return;
            }

            // When the dialog reports a result, onServerUpdatingDlgResult fetches the selected
            // server again so serverTv shows the new choice.
            ServerUpdatingDlgFragment.newInstance(
                    currentServer,
                    cdn,
                    this::onServerUpdatingDlgResult
            ).show(act.getSupportFragmentManager(),
                    "ServerUpdatingDlgFragment");
        }
    }

    private void onServerUpdatingDlgResult() {
        getSelectedServer();
    }

    /**
     * Refreshes the button background, then asks the shared manager for the current item. The
     * callback may arrive off the main thread, which is why the text update is posted with
     * runOnUiThread.
     */
    private void getSelectedServer() {
        setServerBtnBg();

        ServerUpdatingManager.shared().getServerUpdatingItem(true, new ServerUpdatingManager.ServerUpdatingManagerCallback() {
            @Override
            public void done(ServerUpdatingItem _serverUpdatingItem) {
                // Stored before the activity check, so the item is kept even if the fragment has
                // already detached.
                serverUpdatingItem = _serverUpdatingItem;

                MainActivity act = (MainActivity) getActivity();
                if (act == null) {
                    return;
                }

                act.runOnUiThread(() -> {
                    // The view may have been unbound while the request was pending; ButterKnife
                    // sets bound fields to null on unbind.
                    if (serverTv == null) {
                        return;
                    }

                    serverTv.setText(_serverUpdatingItem.getTitle());
                });
            }

            // Empty, so lookup failures leave serverTv with its previous text.
            @Override
            public void showWrongDlg(String title, String msg) {

            }
        });
    }

    /**
     * Focused: btn_active. Unfocused: btn_inactive, or btn_disabled while loading. For example,
     * isLoading() true gives isServerBtnEnabled false, so an unfocused button shows btn_disabled
     * and a CENTER press opens nothing.
     */
    private void setServerBtnBg() {
        // Null before binding or after the views are released; the enabled flag is then left
        // unchanged.
        if (serverBtnCl == null) {
            return;
        }

        isServerBtnEnabled = !ServerUpdatingManager.shared().isLoading();

        MainActivity act = (MainActivity) getActivity();
        if (act == null) {
            return;
        }

        act.runOnUiThread(() -> {
            if (activeUI == SERVER_UI) {
                serverBtnCl.setBackground(getDrawable(R.drawable.btn_active));
            } else {
                serverBtnCl.setBackground(getDrawable(isServerBtnEnabled ?
                        R.drawable.btn_inactive : R.drawable.btn_disabled));
            }
        });
    }

    @Override
    public void serverUpdatingProgressNotify(int progress) {
        super.serverUpdatingProgressNotify(progress);

        if (serverBtnCl == null) {
            return;
        }

        // 2: server updating finished
        if (progress == 2) {
            getSelectedServer();
        } else {
            setServerBtnBg();
        }
    }

    /**
     * Opens the payment dialog. Its result callback is empty, so closing it changes nothing on
     * this screen.
     */
    public void showPaySubscriptionDlgDlg() {
        FragmentActivity act = getActivity();
        if (act == null) {
            return;
        }

        PaySubscriptionDlgFragment.newInstance(
                this::onPaySubscriptionDlgResult
        ).show(act.getSupportFragmentManager(),
                "PaySubscriptionDlgFragment");
    }

    private void onPaySubscriptionDlgResult() {
    }

    /**
     * Touch path that matches the HOME_UI key actions: both go back.
     */
    @OnClick(R.id.homeBtnCl_HomeBtnView)
    void onHomeBtnClClick() {
        back();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The clock ticks only while the fragment is started; onStop stops it again.
        if (timeTv != null) timeTv.startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();

        timeTv.stopTimer();
    }
}
