/*
 * Shows a full-screen dialog for one channel that toggles the channel in favorites and locks or
 * unlocks it with a passcode, driven mostly by remote-control key events. newInstance stores the
 * channel, a flag and the result listener in static fields before the fragment is created, so each
 * shown instance reads whatever the latest newInstance call stored. onViewCreated reads the
 * starting favorites state and channel password from the project's database manager. Up and down
 * keys then move the highlight among three rows tracked in activeUI, and the center key performs
 * the focused row's action. Locking or unlocking may open CreatePasswordDlgFragment or
 * PasswordDlgFragment, whose results come back through callbacks, and on dismiss the listener
 * learns which settings differ from their starting values.
 */
package com.miravan.anyplayiptv.ui.activities.main.passwords;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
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
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.Objects;

//-----------------------------------------------------------------------------------------------------------------------------------------------//
public class FavoritesDlgFragment extends    BaseDialogFragment {

    /**
     * Passed to PasswordDlgFragment as the caller's tag.
     */
    public static final String DLG_TAG      = "FavoritesDlg";
    /**
     * Values of activeUI, one per focusable row. Up moves BACK_UI -> PASSWORD_UI -> FAVORITES_UI,
     * and down moves the other way.
     */
    public static final int BACK_UI         = 1;
    public static final int FAVORITES_UI    = 2;
    public static final int PASSWORD_UI     = 3;

    //--------------------------------------------------------------------------------------//
    @FunctionalInterface public interface IFavoritesDlgFragment {
        /**
         * channelId is 0 when neither setting changed and is this dialog's channel otherwise. The
         * two flags say which setting differs from its starting value, and password is the channel
         * password held at dismissal, which is empty when the channel is unlocked.
         */
        void onFavoritesDlgResult(int channelId, boolean isFavoritesChange, boolean isPasswordChange, String password);
    }

    //--------------------------------------------------------------------------------------//
    static int channelId;
    static String channelName;
    /**
     * When true, the first center-key release after creation is acted on instead of being
     * swallowed (see onCenterKeyUp).
     */
    static boolean constructorFlag;
    /**
     * Cleared after the single result call in onDismiss, so later dismissals report nothing.
     */
    private static IFavoritesDlgFragment listener;

    @BindView(R.id.timeTv_HeaderView)                  TimeTextView timeTv;

    @BindView(R.id.chanelTv_FavoritesDlgFrag)          TextView chanelTv;
    @BindView(R.id.addToFavoritesIv_FavoritesDlgFrag)  ImageView addToFavoritesIv;
    @BindView(R.id.addToFavoritesTv_FavoritesDlgFrag)  TextView addToFavoritesTv;
    @BindView(R.id.addToFavoritesBtnCl_FavoritesDlgFrag) ConstraintLayout addToFavoritesBtnCl;
    @BindView(R.id.setPasswordIv_FavoritesDlgFrag)     ImageView setPasswordIv;
    @BindView(R.id.setPasswordBtnTv_FavoritesDlgFrag)  TextView setPasswordBtnTv;
    @BindView(R.id.setPasswordBtnCl_FavoritesDlgFrag)  ConstraintLayout setPasswordBtnCl;

    @BindView(R.id.backTv_BackBtnView)                 TextView backTv;
    @BindView(R.id.backIv_BackBtnView)                 ImageView backIv;
    @BindView(R.id.backBtnCl_BackBtnView)              ConstraintLayout backBtnCl;

    //----------------------------------------------------//
    int activeUI;
    /**
     * Cleared by the first down-key press or center-key release. While it is set, a center release
     * is ignored unless constructorFlag is true.
     */
    boolean startFlag;

    /**
     * isFavoritesStart and passwordStart snapshot the values from onViewCreated so onDismiss can
     * tell what changed. isPasswordSet records whether a pending passcode prompt is for locking
     * (true) or unlocking (false).
     */
    boolean isFavorites, isFavoritesStart, isPasswordSet;
    /**
     * password is this channel's passcode, and passwordMain is the main passcode from the database
     * manager, which setPassword copies onto the channel.
     */
    String password, passwordMain, passwordStart;

    //--------------------------------------------------------------------------------------//
    public static FavoritesDlgFragment newInstance (int _channelId, String _channelName, IFavoritesDlgFragment _listener) {
        // Defaults constructorFlag to false, so the first center-key release after opening is
        // ignored.
        return newInstance(_channelId, _channelName, false, _listener);
    }

    //-----------------------------------------------------------------------------------------------------------------------------------------------//
    public static FavoritesDlgFragment newInstance (int _channelId, String _channelName, boolean _constructorFlag, IFavoritesDlgFragment _listener) {
        // The static fields are written before the fragment exists. The new instance reads them
        // later in onViewCreated and in the key and result handlers.
        channelId = _channelId;
        channelName = _channelName;
        constructorFlag = _constructorFlag;
        listener = _listener;
        return new FavoritesDlgFragment();
    }

    //--------------------------------------------------------------------------------------//
    @Override public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here rather than in onViewCreated, so it is armed once per fragment creation.
        startFlag = true;
    }

    //--------------------------------------------------------------------------------------//
    @Override public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_favorites, container, false);
        // unbinder is inherited from BaseDialogFragment. ButterKnife fills the @BindView fields
        // and wires the @OnClick methods from this view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    //--------------------------------------------------------------------------------------//
    @Override public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, and in that case none of
        // the setup below runs.
        if (dialog == null) return;

        // A transparent background plus a MATCH_PARENT size make the dialog cover the whole window
        // before setBlur is applied to it.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBlur(dialog.getWindow());

        timeTv.setAct(getActivity());
        backTv.setText(getStringUI(R.string.back));
        chanelTv.setText(Utils.getString("%s: %s", getStringUI(R.string.channel), channelName));

        // Focus starts on the favorites row: both rows are cleared, and then only that one is
        // highlighted.
        activeUI = FAVORITES_UI;
        clearButtons();
        setActiveBtnCl(addToFavoritesBtnCl);

        // The snapshot and the live flag start equal, so onDismiss reports a favorites change only
        // after an odd number of toggles. For example, toggling twice leaves both true or both
        // false.
        isFavoritesStart = isFavorites = Project.getProject().getDBManager().isFavoritesChannel(channelId);
        setFavoritesBtn();

        // setPasswordBtn loads password and passwordMain from the database, so passwordStart must
        // be taken after it.
        setPasswordBtn();
        passwordStart = password;
        isPasswordSet = false;

        // The channel password is logged only as a mask.
        L.log("FavoritesDlg", "onViewCreated(): isFavorites = " + isFavorites + " : password = " + (isEmpty(password) ? "" : "****") + " : " +
                Utils.getCIN(channelId, channelName), "Favorites", 1);
    }

    //--------------------------------------------------------------------------------------//
    private void setFavoritesBtn () {
        if (isFavorites) {
            addToFavoritesIv.setImageDrawable(getDrawable(R.drawable.ic_favorites_active_white));
            addToFavoritesTv.setText(getStringUI(R.string.delete_from_favorites));
        } else {
            addToFavoritesIv.setImageDrawable(getDrawable(R.drawable.ic_favorites_inactive_white));
            addToFavoritesTv.setText(getStringUI(R.string.add_to_favorites));
        }
    }

    //--------------------------------------------------------------------------------------//
    @OnClick(R.id.addToFavoritesBtnCl_FavoritesDlgFrag)
    void onAddToFavoritesBtnClClick () {
        setFavorites();
    }

    //--------------------------------------------------------------------------------------//
    private void setCreatePassword () {
        // To lock a channel when no main passcode exists yet, the user creates one first.
        // Otherwise the main passcode is copied onto the channel, after a passcode prompt if the
        // database manager says one is needed.
        if (isEmpty(passwordMain)) {  // no password is set at all
            createPassword();
        } else {
            if (Project.getProject().getDBManager().isNeedPasswordMain()) {  // needs passwordMain
                // Marks the prompt as locking, so onPasswordDlgResult calls setPassword.
                isPasswordSet = true;
                showPasswordDlg();
            } else {
                setPassword();
            }
        }
    }

    //--------------------------------------------------------------------------------------//
    private void setPassword () {
        password = passwordMain;
        updatePassword();
    }

    //--------------------------------------------------------------------------------------//
    private void deletePassword () {
        password = "";
        updatePassword();
    }

    //--------------------------------------------------------------------------------------//
    private void updatePassword () {
        // Writes the channel password and updates the main-passcode time, then closes. onDismiss
        // compares password with passwordStart to report the change.
        Project.getProject().getDBManager().setPasswordChannel(channelId, channelName, password);
        Project.getProject().getDBManager().setPasswordMainTime();
        dismiss();
    }

    //----------------------------------------------------------------------------------------------------------------------------------//
    public void createPassword () {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) return;
        // The result comes back through onCreatePasswordDlgResult, which only refreshes the
        // password row, and this dialog stays open.
        CreatePasswordDlgFragment.ICreatePasswordDlgFragment iCreatePasswordDlgFragment = this::onCreatePasswordDlgResult;
        CreatePasswordDlgFragment.newInstance(channelId, channelName, true, iCreatePasswordDlgFragment).show(fragmentActivity.getSupportFragmentManager(), "CreatePasswordDlgFragment");
    }

    //----------------------------------------------------------------------------------------------------------------------------------//
    private void onCreatePasswordDlgResult (int channelId) {
        // A 0 id is treated as no result, so the row is left as it was.
        if (channelId == 0) return;
        setPasswordBtn();
    }

    //--------------------------------------------------------------------------------------//
    private void setPasswordBtn () {
        // Returns early when the views are not bound, leaving password and passwordMain unchanged.
        if (setPasswordIv == null || setPasswordBtnTv == null) return;
        password = Project.getProject().getDBManager().getPasswordChannel(channelId);
        passwordMain = Project.getProject().getDBManager().getPasswordMain();
        if (isEmpty(password)) {
            setPasswordIv.setImageDrawable(getDrawable(R.drawable.ic_password_inactive_white));
            // The label depends on the state: an unlocked channel with no main passcode shows
            // create, an unlocked one with a main passcode shows lock, and a locked channel shows
            // unlock.
            setPasswordBtnTv.setText(getStringUI((isEmpty(passwordMain) ? R.string.create_password : R.string.passcode_block)));
        } else {
            setPasswordIv.setImageDrawable(getDrawable(R.drawable.ic_password_active_white));
            setPasswordBtnTv.setText(getStringUI(R.string.passcode_unblock));
        }
    }

    //--------------------------------------------------------------------------------------//
    @OnClick(R.id.setPasswordBtnCl_FavoritesDlgFrag)
    void onSetPasswordBtnClClick () {
    }

    //--------------------------------------------------------------------------------------//
    private void removePassword () {
        // To unlock, the user is prompted for the passcode when the database manager requires it
        // (isPasswordSet false routes the result to deletePassword). Otherwise the channel
        // password is cleared at once, without updating the main-passcode time.
        if (Project.getProject().getDBManager().isNeedPasswordMain()) {  // needs passwordMain
            isPasswordSet = false;
            showPasswordDlg();
        } else {
            password = "";
            Project.getProject().getDBManager().setPasswordChannel(channelId, channelName, "");
            dismiss();
        }
    }

    //----------------------------------------------------------------------------------------------------------------------------------//
    public void showPasswordDlg () {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) return;
        PasswordDlgFragment.IPasswordDlgFragment iPasswordDlgFragment = this::onPasswordDlgResult;
        // The result comes back through onPasswordDlgResult.
        PasswordDlgFragment.newInstance(channelId, channelName, DLG_TAG, iPasswordDlgFragment).show(fragmentActivity.getSupportFragmentManager(), "PasswordDlgFragment");
    }

    //----------------------------------------------------------------------------------------------------------------------------------//
    private void onPasswordDlgResult (int passwordType, String password) {
        // An empty passcode from the prompt closes this dialog without changing anything. A
        // non-empty one applies the pending lock or unlock chosen by isPasswordSet.
        if (isEmpty(password)) {
           dismiss();
        } else {
            if (isPasswordSet) {
                setPassword();
            } else {
               deletePassword();
            }
        }
    }

    //--------------------------------------------------------------------------------------//
    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick () {
    }

    //--------------------------------------------------------------------------------------//
    @Override public void onUpKeyUp (KeyEvent event) {
        // Up moves focus one row up, and on the favorites row it does nothing.
        if (activeUI == BACK_UI) {
            L.log("FavoritesDlg", "onUpKeyUp(): UP : BACK_UI -> PASSWORD_UI", false, false, "UIControlManager");
            activeUI = PASSWORD_UI;
            setInactiveBackBtn(backBtnCl, backIv);
            setActiveBtnCl(setPasswordBtnCl);
        } else if (activeUI == PASSWORD_UI) {
            L.log("FavoritesDlg", "onUpKeyUp(): UP : PASSWORD_UI -> FAVORITES_UI", false, false, "UIControlManager");
            activeUI = FAVORITES_UI;
            changeBtn(setPasswordBtnCl, addToFavoritesBtnCl);
        }
    }

    //--------------------------------------------------------------------------------------//
    @Override public void onDownKeyDown (KeyEvent event) {
        // Clears startFlag on the first down press and has no other effect.
        if (startFlag) {
            startFlag = false;
            L.log("FavoritesDlg", "onDownKeyDown(): DOWN : startFlag = true -> false : -> return", false, false, "UIControlManager");
            return;
        }
    }

    //--------------------------------------------------------------------------------------//
    @Override public void onDownKeyUp (KeyEvent event) {
        // Down moves focus one row down, and on the back row it does nothing.
        if (activeUI == FAVORITES_UI) {
            L.log("FavoritesDlg", "onDownKeyUp(): UP : FAVORITES_UI -> PASSWORD_UI", false, false, "UIControlManager");
            activeUI = PASSWORD_UI;
            changeBtn(addToFavoritesBtnCl, setPasswordBtnCl);
        } else if (activeUI == PASSWORD_UI) {
            L.log("FavoritesDlg", "onDownKeyUp(): UP : PASSWORD_UI -> BACK_UI", false, false, "UIControlManager");
            activeUI = BACK_UI;
            setActiveBackBtn(backBtnCl, backIv);
            setInactiveBtnCl(setPasswordBtnCl);
        }
    }

    //--------------------------------------------------------------------------------------//
    @Override public void onCenterKeyDown (KeyEvent event) {
    }

    //--------------------------------------------------------------------------------------//
    @Override public void onCenterKeyUp (KeyEvent event) {
        // With startFlag set, the first center release is swallowed unless constructorFlag is
        // true, and the flag is cleared either way. For example, newInstance(id, name, listener)
        // passes false, so one center release after opening does nothing.
        if (startFlag) {
            startFlag = false;
            if (!constructorFlag) return;
        }

        // setFavorites does not change activeUI, so the separate PASSWORD_UI check below cannot
        // also run after it.
        if (activeUI == BACK_UI) {
            L.log("FavoritesDlg", "onCenterKeyUp(): CENTER : BACK_UI : back()", false, false, "UIControlManager");
            dismiss();
        } else if (activeUI == FAVORITES_UI) {
            L.log("FavoritesDlg", "onCenterKeyUp(): CENTER : FAVORITES_UI : -> setFavorites()", false, false, "UIControlManager");
            setFavorites();
        }
        if (activeUI == PASSWORD_UI) {
            // The action depends on the channel's current password: with none it locks, and with
            // one it unlocks.
            if (isEmpty(password)) {
                L.log("FavoritesDlg", "onCenterKeyUp(): CENTER : PASSWORD_UI : -> setCreatePassword()", false, false, "UIControlManager");
                setCreatePassword();
            } else {
                L.log("FavoritesDlg", "onCenterKeyUp(): CENTER : PASSWORD_UI : -> removePassword()", false, false, "UIControlManager");
                removePassword();
            }
        }
    }

    //--------------------------------------------------------------------------------------//
    @Override public void onBackKeyUp (KeyEvent event) {
        L.log("FavoritesDlg", "onBackKeyUp(): -> onBackPressed()", false, false, "UIControlManager");
        onBackPressed();
    }

    //--------------------------------------------------------------------------------------//
    private void onBackPressed () {
        L.log("FavoritesDlg", "onBackPressed(): -> dismiss()", false, false, "UIControlManager");
        dismiss();
    }

    //--------------------------------------------------------------------------------------//
    private void clearButtons () {
        setInactiveBtnCl(addToFavoritesBtnCl);
        setInactiveBtnCl(setPasswordBtnCl);
    }

    //--------------------------------------------------------------------------------------//
    private void setFavorites () {
        // Flips the flag first, then writes the matching change to the database and refreshes the
        // row's icon and label, and the dialog stays open.
        isFavorites = !isFavorites;
        if (isFavorites) {
            Project.getProject().getDBManager().setChannelFavorite(channelId, channelName);
        } else {
            Project.getProject().getDBManager().deleteChannelFromFavorites(channelId);
        }
        setFavoritesBtn();
    }

    //--------------------------------------------------------------------------------------//
    @Override public void onDismiss (DialogInterface dialog) {
        // With no listener, because none was given or a result was already delivered, the
        // dismissal proceeds without a result.
        if (listener == null) {
            super.onDismiss(dialog);
            return;
        }

        // Example: if favorites are unchanged but the password went from empty to the main
        // passcode, the listener gets (channelId, false, true, that passcode). If nothing changed,
        // it gets (0, false, false, password).
        int _channelId = 0;
        if (isFavoritesStart != isFavorites || !passwordStart.contentEquals(password)) {
            _channelId = channelId;
        }

        listener.onFavoritesDlgResult(_channelId, isFavoritesStart != isFavorites, !passwordStart.contentEquals(password), password);
        // Cleared so only one result is delivered per listener.
        listener = null;
        super.onDismiss(dialog);
    }

    //--------------------------------------------------------------------------------------//
    @Override public void onStart () {
        super.onStart();
        // The clock timer runs only while the fragment is started, and the null check lets onStart
        // run before the views are bound.
        if (timeTv != null) timeTv.startTimer();
    }

    //--------------------------------------------------------------------------------------//
    @Override public void onStop () {
        super.onStop();
        timeTv.stopTimer();
    }
}
//-----------------------------------------------------------------------------------------------------------------------------------------------//
