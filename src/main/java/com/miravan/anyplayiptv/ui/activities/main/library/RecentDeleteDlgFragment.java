/*
 * Shows a full-screen, transparent, blurred dialog that asks whether to delete one recent item or
 * all of them, and reports the choice to a listener when it closes. newInstance keeps the item id,
 * title, type and listener in static fields. onViewCreated fills the texts and builds the
 * remote-key navigation. Both the touch path and the key path end in dismiss, after deleteFlag or
 * deleteAllFlag has been set, and onDismiss reads those flags to call the listener once. Focus
 * starts on the single-delete button.
 */
package com.miravan.anyplayiptv.ui.activities.main.library;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.Objects;

public class RecentDeleteDlgFragment extends BaseDialogFragment {
    public static final String N = "RecentDeleteDlg";
    @BindView(R.id.titleTv_RecentDeleteDlgFrag)
    TextView titleTv;
    @BindView(R.id.deleteRecentBtnCl_RecentDeleteDlgFrag)
    ConstraintLayout deleteRecentBtnCl;
    @BindView(R.id.deleteRecentIv_RecentDeleteDlgFrag)
    ImageView deleteRecentIv;
    @BindView(R.id.deleteRecentTv_RecentDeleteDlgFrag)
    TextView deleteRecentTv;
    @BindView(R.id.deleteAllBtnCl_RecentDeleteDlgFrag)
    ConstraintLayout deleteAllBtnCl;
    @BindView(R.id.deleteAllIv_RecentDeleteDlgFrag)
    ImageView deleteAllIv;
    @BindView(R.id.deleteAllTv_RecentDeleteDlgFrag)
    TextView deleteAllTv;
    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;
    @BindView(R.id.timeTv_HeaderView)
    TimeTextView timeTv;
    @BindView(R.id.backTv_BackBtnView)
    TextView backTv;

    /**
     * These are static, so every instance reads the values from the latest newInstance call, and
     * they outlive a recreated fragment as long as the process lives.
     */
    static int id;
    static String title;
    static String type;
    /**
     * Per-instance choice flags; both start false, and onDismiss turns them into the listener's
     * arguments.
     */
    boolean deleteAllFlag;
    boolean deleteFlag;

    /**
     * Static like the arguments, so a fragment recreated after a configuration change still finds
     * it; onDismiss clears it otherwise.
     */
    private static IRecentDeleteDlgFragment listener;
    UIControlManager uiControlManager;

    /**
     * Control ids handed to UIControlManager; activeUI holds one of them and is passed to start()
     * as the first focus.
     */
    public static final int BACK_UI = 1;
    public static final int RECENT_DELETE_UI = 2;
    public static final int RECENT_DELETE_ALL_UI = 3;
    int activeUI;
    /**
     * Set in onCreate; the first onAction on either delete control clears it and is otherwise
     * ignored.
     */
    boolean startFlag;

    /**
     * No fragment arguments are used: the values go into static fields before construction. With
     * newInstance(42, "Matrix", "Movies", l), a later delete reports 42 to l.
     */
    public static RecentDeleteDlgFragment newInstance(int id, String title, String type, IRecentDeleteDlgFragment listener) {

        RecentDeleteDlgFragment.id = id;
        RecentDeleteDlgFragment.title = title;
        RecentDeleteDlgFragment.type = type;
        RecentDeleteDlgFragment.listener = listener;
        return new RecentDeleteDlgFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startFlag = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_recent_delete, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        L.log(N, "onViewCreated(): type = " + type + " : title = " + title, true, true,"Library", 1);

        // With no dialog, nothing below runs: no texts, no blur and no navigation, so
        // uiControlManager stays null and dispatchKeyEvent returns false.
        Dialog dialog = getDialog();
        if (dialog == null)
            return;

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        setBlur(dialog.getWindow());
        timeTv.setAct(getActivity());

        deleteAllFlag = false;
        deleteRecentTv.setText(getStringUI(R.string.recent_delete));
        deleteAllTv.setText(getStringUI(R.string.delete_all));
        backTv.setText(getStringUI(R.string.back));

        // If type is empty the title stands alone; otherwise type "Movies" and title "Matrix" give
        // "Movies: Matrix".
        String sTitle = isEmpty(type) ? title : Utils.getString("%s: %s", type, title);
        titleTv.setText(sTitle);

        // The Handler binds to this thread's looper. The null check is needed because unbind may
        // have cleared titleTv before the 2000 ms pass.
        new Handler().postDelayed(() -> {
            if (titleTv != null)
                titleTv.setSelected(true);
        }, 2000L);

        // The styling must match the start focus given to uiControlManager.start(activeUI) in
        // setNavigation: back inactive, single delete active.
        activeUI = RECENT_DELETE_UI;
        setInactiveBackBtn(backBtnCl, backIv);
        setActiveBtnCl(deleteRecentBtnCl);
        deleteRecentIv.setImageDrawable(getDrawable(R.drawable.ic_delete_white));

        setNavigation();
    }

    @OnClick(R.id.deleteRecentBtnCl_RecentDeleteDlgFrag)
    void onDeleteRecentBtnClClick() {
        deleteRecent();
    }

    @OnClick(R.id.deleteAllBtnCl_RecentDeleteDlgFrag)
    void onDeleteAllBtnClClick() {
        deleteRecentAll();
    }

    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
        onBackPressed();
    }

    private void deleteRecentAll() {
        L.log(N, "deleteRecentAll()", true, true,"Library");
        deleteAllFlag = true;
        deleteRecent();
    }

    /**
     * The flag must be set before dismiss, because onDismiss reads it to decide between the stored
     * id and 0.
     */
    private void deleteRecent() {
        L.log(N, "deleteRecent()", true, true,"Library");
        deleteFlag = true;
        dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (listener == null) {
            super.onDismiss(dialog);
            return;
        }
        // deleteAllFlag is false unless deleteRecentAll ran. id is reported as 0 when the dialog
        // closed without a delete button.
        listener.onRecentDeleteDlgResult(deleteFlag ? id : 0, deleteAllFlag);
        // The listener is kept only while the activity is changing configurations, so the
        // recreated dialog can still report; any other close drops it.
        if (getActivity() == null || !getActivity().isChangingConfigurations())
            listener = null;
        super.onDismiss(dialog);
    }

    /**
     * Builds the key model: three controls, CENTER and BACK actions on each, and DOWN/UP moves
     * that chain delete-recent, delete-all and back in that order.
     */
    private void setNavigation() {
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            @Override
            public void onSetFocus(int controlId) {
                // Focus styling only; activeUI is updated here just for BACK_UI (through
                // setBackBtnActive), not for the delete controls.
                if (controlId == BACK_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): BACK_UI " + controlId + " : activeUI = " + activeUI + " -> " + BACK_UI, false, false, "UIControlManager");
                    setBackBtnActive();
                }

                if (controlId == RECENT_DELETE_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): RECENT_DELETE_UI " + controlId + " : activeUI = " + activeUI + " -> " + RECENT_DELETE_UI, false, false, "UIControlManager");
                    setActiveBtnCl(deleteRecentBtnCl);
                    deleteRecentIv.setImageDrawable(getDrawable(R.drawable.ic_delete_white));
                }

                if (controlId == RECENT_DELETE_ALL_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): RECENT_DELETE_ALL_UI " + controlId + " : activeUI = " + activeUI + " -> " + RECENT_DELETE_ALL_UI, false, false, "UIControlManager");
                    setActiveBtnCl(deleteAllBtnCl);
                    deleteAllIv.setImageDrawable(getDrawable(R.drawable.ic_delete_white));
                }
            }

            @Override
            public void onKillFocus(int controlId) {
                if (controlId == BACK_UI) {
                    L.log(N, "setNavigation(): onKillFocus(): BACK_UI " + controlId + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBackBtn(backBtnCl, backIv);
                }

                // Unfocused delete icons differ: blue for the single delete, red for delete-all,
                // while both use the white icon when focused.
                if (controlId == RECENT_DELETE_UI) {
                    L.log(N, "setNavigation(): onKillFocus(): RECENT_DELETE_UI " + controlId + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnCl(deleteRecentBtnCl);
                    deleteRecentIv.setImageDrawable(getDrawable(R.drawable.ic_delete_blue));
                }

                if (controlId == RECENT_DELETE_ALL_UI) {
                    L.log(N, "setNavigation(): onKillFocus(): RECENT_DELETE_ALL_UI " + controlId + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtnCl(deleteAllBtnCl);
                    deleteAllIv.setImageDrawable(getDrawable(R.drawable.ic_delete_red));
                }
            }

            @Override
            public void onAction(int controlId, IConstants.BUTTON button) {
                if (controlId == BACK_UI) {
                    L.log(N, "setNavigation(): onAction(): BACK_UI " + controlId + " : " + button.name() + " : -> closeDlg()", false, false, "UIControlManager");
                    onBackPressed();
                }

                if (controlId == RECENT_DELETE_UI) {
                    // The first action that reaches a delete control after onCreate is swallowed.
                    // For example, a first CENTER does nothing and only a second CENTER deletes.
                    // BACK_UI is not gated this way.
                    if (startFlag) {
                        startFlag = false;
                        L.log(N, "setNavigation(): onAction(): RECENT_DELETE_UI " + controlId + " : " + button.name() + " startFlag = true -> false : -> return", false, false, "UIControlManager", 4);
                        return;
                    }
                    if (button == IConstants.BUTTON.CENTER) {
                        L.log(N, "setNavigation(): onAction(): RECENT_DELETE_UI " + controlId + " : " + button.name() + " : -> deleteRecent()", false, false, "UIControlManager", 4);
                        deleteRecent();
                    }else {
                        L.log(N, "setNavigation(): onAction(): RECENT_DELETE_UI " + controlId + " : " + button.name() + " : -> onBackPressed()", false, false, "UIControlManager");
                        onBackPressed();
                    }
                }

                if (controlId == RECENT_DELETE_ALL_UI) {
                    if (startFlag) {
                        startFlag = false;
                        L.log(N, "setNavigation(): onAction(): RECENT_DELETE_ALL_UI " + controlId + " : " + button.name() + " startFlag = true -> false : -> return", false, false, "UIControlManager", 4);
                        return;
                    }
                    if (button == IConstants.BUTTON.CENTER) {
                        L.log(N, "setNavigation(): onAction(): RECENT_DELETE_ALL_UI " + controlId + " : " + button.name() + " : -> deleteRecent()", false, false, "UIControlManager", 4);
                        deleteRecentAll();
                    }else {
                        L.log(N, "setNavigation(): onAction(): RECENT_DELETE_ALL_UI " + controlId + " : " + button.name() + " : -> onBackPressed()", false, false, "UIControlManager");
                        onBackPressed();
                    }
                }
            }
        });
        uiControlManager.addControl(BACK_UI);
        uiControlManager.addControl(RECENT_DELETE_UI);
        uiControlManager.addControl(RECENT_DELETE_ALL_UI);

        uiControlManager.addAction(RECENT_DELETE_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(RECENT_DELETE_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(RECENT_DELETE_ALL_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(RECENT_DELETE_ALL_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.BACK);

        uiControlManager.addMotion(RECENT_DELETE_UI, RECENT_DELETE_ALL_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(RECENT_DELETE_ALL_UI, BACK_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addMotion(RECENT_DELETE_ALL_UI, RECENT_DELETE_UI, IConstants.BUTTON.UP);
        uiControlManager.addMotion(BACK_UI, RECENT_DELETE_ALL_UI, IConstants.BUTTON.UP);
        uiControlManager.start(activeUI);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns false, leaving the key unhandled, until setNavigation has created the manager.
        return uiControlManager != null && uiControlManager.dispatchKeyEvent(event);
    }

    private void setBackBtnActive() {
        activeUI = BACK_UI;
        setActiveBackBtn(backBtnCl, backIv);
    }

    private void onBackPressed() {
        L.log(N, "onBackPressed(): -> dismiss()", true, true,"Library");
        // Zeroes the static id before closing; deleteFlag is still false, so onDismiss reports 0
        // with deleteAll false.
        id = 0;
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run before the view is bound or after it is unbound, hence the null check
        // before the clock starts.
        if (timeTv != null) timeTv.startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        timeTv.stopTimer();
    }

    public interface IRecentDeleteDlgFragment {
        /**
         * id is the stored item id after either delete button, otherwise 0. For example, with id
         * 42: delete-all gives (42, true), delete gives (42, false), back gives (0, false).
         */
        void onRecentDeleteDlgResult(int id, boolean deleteAll);
    }
}
