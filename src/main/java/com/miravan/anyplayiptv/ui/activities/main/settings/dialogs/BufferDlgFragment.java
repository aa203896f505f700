/*
 * Shows a buffer-settings dialog with two entries, buffer size and buffer store, plus a back
 * button, and keeps one of them highlighted as the focused control. Once the view exists, the
 * window is made full screen and transparent, initView fills in the labels and current values, and
 * setNavigation builds a UIControlManager that turns key events into focus moves and actions over
 * the three numbered controls. Choosing an entry opens a child dialog, and that dialog's result
 * callback refreshes the value shown here. The caller's listener is held in a static field; it is
 * told when this dialog is dismissed and is then cleared.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants.BUTTON;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.main.player.APPlayerImpl;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.Objects;

public class BufferDlgFragment extends BaseDialogFragment {
    public static final String TAG = "BufferDlgFragment";
    /**
     * Because the field is static, a newInstance call with a callback replaces any earlier
     * callback for every instance, while the no-argument newInstance leaves it unchanged.
     */
    private static IPlayerSettingsDlgFragment listener;
    /**
     * Control ids given to UIControlManager. The same numbers also serve as currentUpdateMode
     * values, but only BUFFER_SIZE_UI and BUFFER_STORE_UI are ever stored there.
     */
    public static final int BACK_UI = 1;
    public static final int BUFFER_SIZE_UI = 2;
    public static final int BUFFER_STORE_UI = 3;
    /**
     * Passed on to BufferSizeDlgFragment. It is null when the fragment is built through the
     * no-argument newInstance or the empty constructor.
     */
    APPlayerImpl player;

    @BindView(R.id.headerTv_BufferDlgFrag)
    TextView headerTv;
    @BindView(R.id.bufferSizeCapTv_BufferDlgFrag)
    TextView bufferSizeCapTv;
    @BindView(R.id.bufferSizeTv_BufferDlgFrag)
    TextView bufferSizeTv;
    @BindView(R.id.bufferSizeIv_BufferDlgFrag)
    ImageView bufferSizeIv;
    @BindView(R.id.bufferStoreCapTv_BufferDlgFrag)
    TextView bufferStoreCapTv;
    @BindView(R.id.bufferStoreTv_BufferDlgFrag)
    TextView bufferStoreTv;
    @BindView(R.id.bufferStoreIv_BufferDlgFrag)
    ImageView bufferStoreIv;
    @BindView(R.id.bufferSizeBtnCl_BufferDlgFrag)
    ConstraintLayout bufferSizeBtnCl;
    @BindView(R.id.bufferStoreBtnCl_BufferDlgFrag)
    ConstraintLayout bufferStoreBtnCl;

    @BindView(R.id.backTv_BackBtnView)
    TextView backTv;
    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;
    @BindView(R.id.timeTv_HeaderView)
    TimeTextView timeTv;

    UIControlManager uiControlManager;
    /**
     * The control that is currently highlighted. initView and onSetFocus set it, and setNavigation
     * passes it to start() as the initial focus.
     */
    int activeUI;
    /**
     * The entry whose editor was opened last. initView reads it to decide which row to highlight.
     */
    int currentUpdateMode;

    public BufferDlgFragment() {
    }

    public BufferDlgFragment(APPlayerImpl player) {
        this.player = player;
    }

    public static BufferDlgFragment newInstance(APPlayerImpl playerImpl, IPlayerSettingsDlgFragment callback) {
        listener = callback;
        BufferDlgFragment f = new BufferDlgFragment(playerImpl);
        return f;
    }

    public static BufferDlgFragment newInstance() {
        BufferDlgFragment f = new BufferDlgFragment(null);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults the highlight to the buffer size row. Because onCreate runs only once, a later
        // change made when opening a child dialog survives repeated initView calls.
        currentUpdateMode = BUFFER_SIZE_UI;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_buffer, container, false);
        // Binding fills the @BindView fields, which onViewCreated, initView and the focus
        // callbacks all use.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.log(TAG, "onViewCreated()", "Play video type", 1);
        Dialog dialog = getDialog();
        // Without a dialog, the rest of setup is skipped, so uiControlManager stays null and
        // dispatchKeyEvent returns false for every key.
        if (dialog == null) {
            return;
        }
        // The transparent background and match-parent size let the dialog layout cover the whole
        // screen, and the soft keyboard is kept hidden.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setBlur(dialog.getWindow());
        timeTv.setAct(getActivity());

        // initView has to run before setNavigation because it sets activeUI, which start() then
        // receives.
        initView();
        setNavigation();
    }

    private void initView() {
        L.log(TAG, "initView(): currentUpdateMode = " + currentUpdateMode, "Play video type");
        headerTv.setText(getStringUI(R.string.buffer_settings));
        bufferSizeCapTv.setText(getStringUI(R.string.buffer_size));
        bufferStoreCapTv.setText(getStringUI(R.string.buffer_store_));
        backTv.setText(getStringUI(R.string.back));
        // Both entry rows are reset to inactive before one is highlighted, so calling initView
        // again after a child dialog leaves no leftover highlight.
        setInactiveBackBtn(backBtnCl, backIv);
        clearButtons();
        // These are two separate checks. Since currentUpdateMode only ever holds BUFFER_SIZE_UI or
        // BUFFER_STORE_UI, exactly one branch runs.
        if (currentUpdateMode == BUFFER_SIZE_UI) {
            activeUI = BUFFER_SIZE_UI;
            setActiveBtn(bufferSizeBtnCl, bufferSizeIv);
        }
        if (currentUpdateMode == BUFFER_STORE_UI) {
            activeUI = BUFFER_STORE_UI;
            setActiveBtn(bufferStoreBtnCl, bufferStoreIv);
        }
        showBufferSize();
        bufferStoreTv.setText(Utils.getBufferStoreUI());
    }

    private void showBufferSize() {
        // Returns early when the view field is not bound, for example when the size dialog reports
        // back while no views are attached.
        if (bufferSizeTv == null) {
            return;
        }
        // For example, a stored value of "auto" shows the localized "automatically" string, and a
        // stored "500" shows "500" followed by the localized ms unit. Because the check uses
        // contains, any value that includes "auto" counts as automatic.
        String val = Project.getProject().getDBManager().getSettingsValue("buffer_size");
        if (val.contains("auto")) {
            val = getStringUI(R.string.automatically);
        }  else {
            val = Utils.getString("%s %s", val, getStringUI(R.string.ms));
        }
        bufferSizeTv.setText(val);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener always receives true, without any check of whether a setting changed. It is
        // then cleared, so a later dismissal does not call it again.
        if (listener == null) {
            super.onDismiss(dialog);
        } else {
            listener.onPlayerSettingsDlgResult(true);
            listener = null;
            super.onDismiss(dialog);
        }
    }

    private void setNavigation() {
        // onSetFocus highlights the control that gains focus and records it in activeUI.
        // onKillFocus only removes the highlight and leaves activeUI for the next onSetFocus to
        // update.
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            @Override
            public void onSetFocus(int UI) {
                if (UI == BACK_UI) {
                    L.log(TAG, "setNavigation(): onSetFocus(): BACK_UI " + UI + " : activeUI = " + activeUI + " -> " + BACK_UI, false, false, "UIControlManager");
                    setBackBtnActive();
                } else if (UI == BUFFER_SIZE_UI) {
                    L.log(TAG, "setNavigation(): onSetFocus(): BUFFER_SIZE_UI " + UI + " : activeUI = " + activeUI + " -> " + BUFFER_SIZE_UI, false, false, "UIControlManager");
                    activeUI = BUFFER_SIZE_UI;
                    setActiveBtn(bufferSizeBtnCl, bufferSizeIv);
                } else if (UI == BUFFER_STORE_UI) {
                    L.log(TAG, "setNavigation(): onSetFocus(): BUFFER_STORE_UI " + UI + " : activeUI = " + activeUI + " -> " + BUFFER_STORE_UI, false, false, "UIControlManager");
                    activeUI = BUFFER_STORE_UI;
                    setActiveBtn(bufferStoreBtnCl, bufferStoreIv);
                }
            }

            @Override
            public void onKillFocus(int UI) {
                if (UI == BACK_UI) {
                    L.log(TAG, "setNavigation(): onKillFocus(): BACK_UI " + UI + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBackBtn(backBtnCl, backIv);
                } else if (UI == BUFFER_SIZE_UI) {
                    L.log(TAG, "setNavigation(): onKillFocus(): BUFFER_SIZE_UI " + UI + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtn(bufferSizeBtnCl, bufferSizeIv);
                } else if (UI == BUFFER_STORE_UI) {
                    L.log(TAG, "setNavigation(): onKillFocus(): BUFFER_STORE_UI " + UI + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBtn(bufferStoreBtnCl, bufferStoreIv);
                }
            }

            @Override
            public void onAction(int UI, BUTTON button) {
                // On the back control, both CENTER and BACK close the dialog.
                if (UI == BACK_UI) {
                    L.log(TAG, "setNavigation(): onAction(): BACK_UI " + UI + " : " + button.name() + " : -> closeFragment()", false, false, "UIControlManager");
                    dismiss();
                } else if (UI == BUFFER_SIZE_UI) {
                    // On an entry, CENTER records that entry in currentUpdateMode and opens its
                    // editor, while BACK closes this dialog.
                    if (button == BUTTON.CENTER) {
                        L.log(TAG, "onCenterKeyUp(): CENTER : BUFFER_SIZE_UI" + " : -> showChannelsPlaylistViewDlg()", false, false, "UIControlManager");
                        currentUpdateMode = BUFFER_SIZE_UI;
                        showBufferSizeDlgFragment();
                    } else {
                        L.log(TAG, "setNavigation(): onAction(): BUFFER_SIZE_UI " + UI + " : " + button.name() + " : -> dismiss()", false, false, "UIControlManager");
                        dismiss();
                    }
                } else if (UI == BUFFER_STORE_UI) {
                    if (button == BUTTON.CENTER) {
                        L.log(TAG, "setNavigation(): onAction(): BUFFER_STORE_UI " + UI + " : " + "CENTER" + " : -> showPlayerVideobufferStoreDlg()", false, false, "UIControlManager");
                        currentUpdateMode = BUFFER_STORE_UI;
                        showBufferStoreDlg();
                    } else {
                        L.log(TAG, "setNavigation(): onAction(): BUFFER_STORE_UI " + UI + " : " + button.name() + " : -> dismiss()", false, false, "UIControlManager");
                        dismiss();
                    }
                }
            }
        });
        uiControlManager.addControl(BUFFER_SIZE_UI);
        uiControlManager.addControl(BUFFER_STORE_UI);
        uiControlManager.addControl(BACK_UI);

        uiControlManager.addAction(BUFFER_SIZE_UI, BUTTON.CENTER);
        uiControlManager.addAction(BUFFER_SIZE_UI, BUTTON.BACK);

        uiControlManager.addAction(BUFFER_STORE_UI, BUTTON.CENTER);
        uiControlManager.addAction(BUFFER_STORE_UI, BUTTON.BACK);

        uiControlManager.addAction(BACK_UI, BUTTON.CENTER);
        uiControlManager.addAction(BACK_UI, BUTTON.BACK);

        // The moves form a vertical chain: size, then store, then back. There is no direct move
        // between size and back, so reaching back from size takes DOWN twice.
        uiControlManager.addMotion(BUFFER_SIZE_UI, BUFFER_STORE_UI, BUTTON.DOWN);
        uiControlManager.addMotion(BUFFER_STORE_UI, BUFFER_SIZE_UI, BUTTON.UP);

        uiControlManager.addMotion(BUFFER_STORE_UI, BACK_UI, BUTTON.DOWN);
        uiControlManager.addMotion(BACK_UI, BUFFER_STORE_UI, BUTTON.UP);

        // Focus starts on the row that initView highlighted.
        uiControlManager.start(activeUI);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys are handled only through the manager, so before setNavigation has run every event
        // is reported as unhandled.
        return uiControlManager != null && uiControlManager.dispatchKeyEvent(event);
    }

    private void setBackBtnActive() {
        activeUI = BACK_UI;
        setActiveBackBtn(backBtnCl, backIv);
    }

    private void clearButtons() {
        setInactiveBtn(bufferSizeBtnCl, bufferSizeIv);
        setInactiveBtn(bufferStoreBtnCl, bufferStoreIv);
    }

    private void setActiveBtn(ConstraintLayout cl, ImageView iv) {
        cl.setBackground(getDrawable(R.drawable.btn_active));
        iv.setImageDrawable(getDrawable(R.drawable.ic_settings_arrow_white));
    }

    private void setInactiveBtn(ConstraintLayout cl, ImageView iv) {
        cl.setBackground(getDrawable(R.drawable.btn_inactive));
        iv.setImageDrawable(getDrawable(R.drawable.ic_settings_arrow_blue));
    }

    public void showBufferStoreDlg() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // When the store dialog reports true, initView redraws all labels and values and
        // highlights the store row, because the CENTER action set currentUpdateMode to
        // BUFFER_STORE_UI before opening it.
        BufferStoreDlgFragment dlg = BufferStoreDlgFragment.newInstance(this::onBufferStoreDlgFragmentResult);
        dlg.show(activity.getSupportFragmentManager(), "BufferStoreDlgFragment");
    }

    private void onBufferStoreDlgFragmentResult(boolean changed) {
        L.log(TAG, "onBufferStoreDlgFragmentResult(): changed = " + changed, "Play video type");
        // A false result leaves the view unchanged.
        if (changed) {
            initView();
        }
    }

    @OnClick(R.id.bufferSizeBtnCl_BufferDlgFrag)
    void onBufferSizeBtnClClick() {
        currentUpdateMode = BUFFER_SIZE_UI;
        showBufferSizeDlgFragment();
    }

    public void showBufferSizeDlgFragment() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The size dialog's callback carries no changed flag, so whenever it reports back the
        // shown size is read again from the settings store.
        BufferSizeDlgFragment.IBufferSizeDlgFragment callback = this::onBufferSizeDlgFragmentResult;
        BufferSizeDlgFragment dlg = BufferSizeDlgFragment.newInstance(player, callback);
        dlg.show(activity.getSupportFragmentManager(), "BufferSizeDlgFragment");
    }

    private void onBufferSizeDlgFragmentResult() {
        L.log(TAG, "onBufferSizeDlgFragmentResult(): -> showBufferSize()", "Play video type");
        // Only the size text is refreshed here; the highlight stays as it was.
        showBufferSize();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the header clock stopped in onStop.
        if (timeTv != null) {
            timeTv.startTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        timeTv.stopTimer();
    }

    @OnClick(R.id.bufferStoreBtnCl_BufferDlgFrag)
    void onBufferStoreBtnClClick() {

    }

    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {
        // Does the same as the BACK_UI action. dismiss leads to onDismiss, which notifies the
        // listener.
        dismiss();
    }

    /**
     * Implemented by the caller. Given how onDismiss is written, it receives true on each
     * dismissal that happens while it is registered.
     */
    public interface IPlayerSettingsDlgFragment {
        void onPlayerSettingsDlgResult(boolean changed);
    }
}
