/*
 * Shows a full-screen dialog for choosing the app language from three rows, by touch or by remote
 * keys. initView reads the stored "app_language" setting to mark and focus the current row.
 * setNavigation then wires the rows into a UIControlManager, which moves focus up and down and
 * reports focus changes and key presses through a listener. Touch clicks and CENTER presses both
 * end in applyLanguage, which stores the choice, refreshes resources, notifies the static callback
 * set by newInstance and closes the dialog. The header clock runs while the dialog is started and
 * stops in onStop.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.Objects;

/**
 * The three *_UI values serve both as control ids registered with UIControlManager and as the
 * values held in activeUI and currentLanguage, so each row's look is decided by comparing against
 * them.
 */
public class LanguageSetDlgFragment extends BaseDialogFragment {
    public static final int RUSSIAN_UI = 1;
    public static final int ENGLISH_UI = 2;
    public static final int DEUTSCH_UI = 3;
    public static final String TAG = "LanguageSetDlg";

    public interface ILanguageSetDlgFragment {
        void onLanguageSetDlg ();
    }

    /**
     * Static, so every instance shares it and the most recent newInstance call wins. applyLanguage
     * dereferences it, so it must be set before a language is chosen; a restored dialog, which
     * has none, closes in onCreate.
     */
    private static ILanguageSetDlgFragment callback;
    MainActivity mainActivity;
    UIControlManager uiControlManager;
    /**
     * Id of the row that holds focus: RUSSIAN_UI from onCreate, then set from the stored language
     * in initView, passed to uiControlManager.start, and updated in onSetFocus.
     */
    int activeUI;
    /**
     * Id of the language in force, read from settings in initView or set in applyLanguage; rows
     * compare against it to decide whether to show the selected arrow.
     */
    int currentLanguage;
    /**
     * Two-letter code "ru", "en" or "de", matching the value stored under app_language.
     */
    String locale;
    /**
     * Set in onStop so that onStart restarts the clock only after a real stop.
     */
    boolean timerStopped;

    @BindView(R.id.appLanguagesTv_LanguageSetDlgFrag)
    TextView appLanguagesTv;

    @BindView(R.id.russianBtnCl_LanguageSetDlgFrag)
    ConstraintLayout russianBtnCl;

    @BindView(R.id.russianSelectedIv_LanguageSetDlgFrag)
    ImageView russianSelectedIv;

    @BindView(R.id.russianTv_LanguageSetDlgFrag)
    TextView russianTv;

    @BindView(R.id.englishBtnCl_LanguageSetDlgFrag)
    ConstraintLayout englishBtnCl;

    @BindView(R.id.englishSelectedIv_LanguageSetDlgFrag)
    ImageView englishSelectedIv;

    @BindView(R.id.englishTv_LanguageSetDlgFrag)
    TextView englishTv;

    @BindView(R.id.deutschBtnCl_LanguageSetDlgFrag)
    ConstraintLayout deutschBtnCl;

    @BindView(R.id.deutschSelectedIv_LanguageSetDlgFrag)
    ImageView deutschSelectedIv;

    @BindView(R.id.deutschTv_LanguageSetDlgFrag)
    TextView deutschTv;

    @BindView(R.id.timeTv_HeaderView)
    TimeTextView timeTv;

    /**
     * The callback goes into the static field before the fragment is built, so callers must use
     * this factory rather than the constructor for applyLanguage to have a listener to notify.
     */
    public static LanguageSetDlgFragment newInstance(ILanguageSetDlgFragment callback) {
        LanguageSetDlgFragment.callback = callback;

        return new LanguageSetDlgFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the system restores has no callback of its own: the activity's start shows a
        // new one, so this one closes.
        if (savedInstanceState != null)
            dismiss();

        activeUI = RUSSIAN_UI;
        mainActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_language_set, container, false);
        // unbinder is inherited from the base class; after this call every @BindView field is
        // filled, so the views can be used from onViewCreated on.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Dialog dialog = getDialog();
        // With no dialog, no window setup, clock or navigation is started.
        if (dialog == null)
            return;

        // A transparent background and MATCH_PARENT size let the layout cover the whole screen,
        // and the soft keyboard is kept hidden.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // setBlur
        setBlur(dialog.getWindow());

        // setTime
        timeTv.setAct(getActivity());

        // setView
        initView();

        // setNavigation
        setNavigation();
    }

    /**
     * Sets the row texts, resets all rows to the inactive look, then gives the active look and
     * arrow to the row for the stored language. If the stored code is none of "ru", "en" or "de",
     * no row is marked, currentLanguage stays RUSSIAN_UI and activeUI keeps its earlier value.
     */
    private void initView () {
        appLanguagesTv.setText(getStringUI(R.string.settings_language_app));

        russianTv.setText(getStringUI(R.string.russian_orig));
        englishTv.setText(getStringUI(R.string.english_orig));
        deutschTv.setText(getStringUI(R.string.deutsch_orig));

        // This runs before currentLanguage is assigned below, so on first display it is still 0,
        // no row matches, and every arrow is cleared.
        clearButtons();

        currentLanguage = RUSSIAN_UI;
        // The result is compared with contentEquals below, so it must be non-null here.
        locale = Project.getProject().getDBManager().getSettingsValue("app_language");

        if (locale.contentEquals("ru")) {
            activeUI = RUSSIAN_UI;
            currentLanguage = RUSSIAN_UI;

            setActiveBtnArrowSelected(russianBtnCl, russianSelectedIv, true);
        }

        if (locale.contentEquals("en")) {
            activeUI = ENGLISH_UI;
            currentLanguage = ENGLISH_UI;

            setActiveBtnArrowSelected(englishBtnCl, englishSelectedIv, true);
        }

        if (locale.contentEquals("de")) {
            activeUI = DEUTSCH_UI;
            currentLanguage = DEUTSCH_UI;

            setActiveBtnArrowSelected(deutschBtnCl, deutschSelectedIv, true);
        }

        L.log(
                TAG,
                "onViewCreated(): language = " + locale + " : currentLanguage = " + currentLanguage,
                "Settings",
                1
        );

        setNavigation();
    }

    /**
     * Builds a new UIControlManager on each call, registers the three rows with CENTER and BACK
     * actions, links them into a vertical chain and focuses activeUI.
     */
    private void setNavigation () {
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {

            @Override
            public void onSetFocus(int ui) {
                // Records the newly focused row in activeUI and gives it the active look. The
                // arrow flag is true only if that row is also the current language: moving DOWN
                // from a stored "ru" (currentLanguage 1) focuses English with the flag false.
                if (ui == RUSSIAN_UI) {
                    L.log(
                            TAG,
                            "setNavigation(): onSetFocus(): RUSSIAN_UI " + ui + " : activeUI = " + activeUI + " -> " + RUSSIAN_UI,
                            false,
                            false,
                            "UIControlManager"
                    );

                    activeUI = RUSSIAN_UI;
                    setActiveBtnArrowSelected(russianBtnCl, russianSelectedIv, currentLanguage == RUSSIAN_UI);

                    return;
                }

                if (ui == ENGLISH_UI) {
                    L.log(
                            TAG,
                            "setNavigation(): onSetFocus(): ENGLISH_UI " + ui + " : activeUI = " + activeUI + " -> " + ENGLISH_UI,
                            false,
                            false,
                            "UIControlManager"
                    );

                    activeUI = ENGLISH_UI;
                    setActiveBtnArrowSelected(englishBtnCl, englishSelectedIv, currentLanguage == ENGLISH_UI);

                    return;
                }

                if (ui == DEUTSCH_UI) {
                    L.log(
                            TAG,
                            "setNavigation(): onSetFocus(): DEUTSCH_UI " + ui + " : activeUI = " + activeUI + " -> " + DEUTSCH_UI,
                            false,
                            false,
                            "UIControlManager"
                    );

                    activeUI = DEUTSCH_UI;
                    setActiveBtnArrowSelected(deutschBtnCl, deutschSelectedIv, currentLanguage == DEUTSCH_UI);
                }
            }

            @Override
            public void onKillFocus(int ui) {
                // Returns the row that lost focus to the inactive look and background, keeping its
                // arrow only if it is the current language.
                if (ui == RUSSIAN_UI) {
                    L.log(
                            TAG,
                            "setNavigation(): onKillFocus(): RUSSIAN_UI " + ui + " : activeUI = " + activeUI,
                            false,
                            false,
                            "UIControlManager"
                    );

                    setInactiveBtnArrowSelected(russianBtnCl, russianSelectedIv, currentLanguage == RUSSIAN_UI);
                    russianBtnCl.setBackground(getDrawable(R.drawable.btn_inactive_selected));
                    return;
                }

                if (ui == ENGLISH_UI) {
                    L.log(
                            TAG,
                            "setNavigation(): onKillFocus(): ENGLISH_UI " + ui + " : activeUI = " + activeUI,
                            false,
                            false,
                            "UIControlManager"
                    );

                    setInactiveBtnArrowSelected(englishBtnCl, englishSelectedIv, currentLanguage == ENGLISH_UI);
                    englishBtnCl.setBackground(getDrawable(R.drawable.btn_inactive_selected));
                    return;
                }

                if (ui == DEUTSCH_UI) {
                    L.log(
                            TAG,
                            "setNavigation(): onKillFocus(): DEUTSCH_UI " + ui + " : activeUI = " + activeUI,
                            false,
                            false,
                            "UIControlManager"
                    );

                    setInactiveBtnArrowSelected(deutschBtnCl, deutschSelectedIv, currentLanguage == DEUTSCH_UI);
                    deutschBtnCl.setBackground(getDrawable(R.drawable.btn_inactive_selected));
                }
            }

            @Override
            public void onAction(int ui, IConstants.BUTTON action) {
                // Only CENTER applies a language; BACK and any other action reaching this listener
                // return without effect here.
                if (ui == RUSSIAN_UI) {
                    if (action != IConstants.BUTTON.CENTER)
                        return;

                    applyLanguage("ru");
                }

                if (ui == ENGLISH_UI) {
                    if (action != IConstants.BUTTON.CENTER)
                        return;

                    applyLanguage("en");
                }

                if (ui == DEUTSCH_UI) {
                    if (action != IConstants.BUTTON.CENTER)
                        return;

                    applyLanguage("de");
                }
            }
        });

        // ui - defines
        uiControlManager.addControl(RUSSIAN_UI);
        uiControlManager.addControl(ENGLISH_UI);
        uiControlManager.addControl(DEUTSCH_UI);

        // action
        uiControlManager.addAction(RUSSIAN_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(RUSSIAN_UI, IConstants.BUTTON.BACK);

        uiControlManager.addAction(ENGLISH_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(ENGLISH_UI, IConstants.BUTTON.BACK);

        uiControlManager.addAction(DEUTSCH_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(DEUTSCH_UI, IConstants.BUTTON.BACK);

        // motion - from/to
        uiControlManager.addMotion(RUSSIAN_UI, ENGLISH_UI, IConstants.BUTTON.DOWN);

        uiControlManager.addMotion(ENGLISH_UI, RUSSIAN_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(ENGLISH_UI, DEUTSCH_UI, IConstants.BUTTON.DOWN);

        uiControlManager.addMotion(DEUTSCH_UI, ENGLISH_UI, IConstants.BUTTON.UP);

        // set first control
        uiControlManager.start(activeUI);
    }

    /**
     * Returns true only when the manager exists and consumed the key. Before setNavigation has
     * run, or for keys the manager does not handle, false reports the event as unhandled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (uiControlManager == null || !uiControlManager.dispatchKeyEvent(event))
            return false;

        return true;
    }

    /**
     * Gives all three rows the inactive background; each keeps its arrow only if it matches
     * currentLanguage.
     */
    private void clearButtons () {
        setInactiveBtnArrowSelected(russianBtnCl, russianSelectedIv, currentLanguage == RUSSIAN_UI);
        russianBtnCl.setBackground(getDrawable(R.drawable.btn_inactive_selected));

        setInactiveBtnArrowSelected(englishBtnCl, englishSelectedIv, currentLanguage == ENGLISH_UI);
        englishBtnCl.setBackground(getDrawable(R.drawable.btn_inactive_selected));

        setInactiveBtnArrowSelected(deutschBtnCl, deutschSelectedIv, currentLanguage == DEUTSCH_UI);
        deutschBtnCl.setBackground(getDrawable(R.drawable.btn_inactive_selected));
    }

    /**
     * For "ru", "en" or "de", stores the code under app_language, updates locale and
     * currentLanguage, and adds the matching library language filter. The resource refresh, the
     * two flag settings, the callback and dismiss then run for every call, including a choice of
     * the language already in force.
     */
    private void applyLanguage (String language) {
        if (language.contentEquals("ru")) {
            locale = "ru";
            currentLanguage = RUSSIAN_UI;
            Project.getProject().getDBManager().setSettingsValue("app_language", "ru");
            Utils.addLibraryLanguagesFilter("Russian");
        }

        if (language.contentEquals("en")) {
            locale = "en";
            currentLanguage = ENGLISH_UI;
            Project.getProject().getDBManager().setSettingsValue("app_language", "en");
            Utils.addLibraryLanguagesFilter("English");
        }

        if (language.contentEquals("de")) {
            locale = "de";
            currentLanguage = DEUTSCH_UI;
            Project.getProject().getDBManager().setSettingsValue("app_language", "de");
            Utils.addLibraryLanguagesFilter("German");
        }

        // update resource
        Utils.setLanguageResource("Language Start");

        // Both flags are written only after the resource update has run.
        Project.getProject().getDBManager().setSettingsValue("app_language_start", "\u0414\u0410");
        Project.getProject().getDBManager().setSettingsValue("app_language_selected", "\u0414\u0410");

        // notify and dismiss dlg
        callback.onLanguageSetDlg();
        // The callback fires once and is then cleared, so the next dialog needs a new newInstance
        // call to get a listener.
        callback = null;
        dismiss();
    }

    /**
     * A touch click takes the same path as a CENTER press on the focused row.
     */
    @OnClick(R.id.russianBtnCl_LanguageSetDlgFrag)
    void onRussianBtnClClick () {
        applyLanguage("ru");
    }

    @OnClick(R.id.englishBtnCl_LanguageSetDlgFrag)
    void onEnglishBtnClClick () {
        applyLanguage("en");
    }

    @OnClick(R.id.deutschBtnCl_LanguageSetDlgFrag)
    void onDeutschBtnClClick () {
        applyLanguage("de");
    }

    @Override
    public void onStart() {
        super.onStart();

        // Restarts the header clock stopped in onStop when the dialog returns to the foreground.
        if (timerStopped) {
            timerStopped = false;
            timeTv.setAct(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Because the flag is only set here, the first onStart skips setAct, which onViewCreated
        // has already called.
        timeTv.stopTimer();
        timerStopped = true;
    }
}
