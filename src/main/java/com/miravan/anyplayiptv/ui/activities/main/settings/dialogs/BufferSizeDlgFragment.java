/*
 * Shows a full-screen dialog for choosing the player buffer size from a 3×3 grid of nine cells
 * (automatic plus eight millisecond values), driven by directional keys. onViewCreated reads the
 * stored "buffer_size" setting, builds one BufferSizeItem per cell keyed by column digit then line
 * digit, puts the cursor on the stored value's cell and then starts a UIControlManager with two
 * focus areas, the grid and the back button. Key actions move columnPos and linePos with
 * wrap-around, or hand focus to the back button below the last row. Confirming a cell saves its
 * value, restarts the player if the value differs from the one at opening, and dismisses, after
 * which onDismiss notifies the static listener once.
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
import android.widget.LinearLayout;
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
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.BufferSizeItem;
import com.miravan.anyplayiptv.main.managers.UIControlManager;
import com.miravan.anyplayiptv.main.player.APPlayerImpl;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BufferSizeDlgFragment extends BaseDialogFragment {
    public static final String N = "BufferSizeDlg";

    /**
     * Focus-area ids registered with uiControlManager; activeUI holds one of them.
     */
    public static final int BACK_UI = 1;
    public static final int BUTTONS_UI = 2;

    @BindView(R.id.backBtnCl_BackBtnView)       ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView)          ImageView  backIv;
    @BindView(R.id.backTv_BackBtnView)          TextView   backTv;

    @BindView(R.id.headerTv_BufferSizeFrag)     TextView   headerTv;
    @BindView(R.id.timeTv_HeaderView)           TimeTextView timeTv;

    @BindView(R.id.autoBtnCl_BufferSizeFrag)    ConstraintLayout autoBtnCl;
    @BindView(R.id.autoIv_BufferSizeFrag)       ImageView        autoIv;
    @BindView(R.id.autoTv_BufferSizeFrag)       TextView         autoTv;

    @BindView(R.id.ms500BtnCl_BufferSizeFrag)   ConstraintLayout ms500BtnCl;
    @BindView(R.id.ms500Iv_BufferSizeFrag)      ImageView        ms500Iv;
    @BindView(R.id.ms500Tv_BufferSizeFrag)      TextView         ms500Tv;

    @BindView(R.id.ms700BtnCl_BufferSizeFrag)   ConstraintLayout ms700BtnCl;
    @BindView(R.id.ms700Iv_BufferSizeFrag)      ImageView        ms700Iv;
    @BindView(R.id.ms700Tv_BufferSizeFrag)      TextView         ms700Tv;

    @BindView(R.id.ms1000BtnCl_BufferSizeFrag)  ConstraintLayout ms1000BtnCl;
    @BindView(R.id.ms1000Iv_BufferSizeFrag)     ImageView        ms1000Iv;
    @BindView(R.id.ms1000Tv_BufferSizeFrag)     TextView         ms1000Tv;

    @BindView(R.id.ms2000BtnCl_BufferSizeFrag)  ConstraintLayout ms2000BtnCl;
    @BindView(R.id.ms2000Iv_BufferSizeFrag)     ImageView        ms2000Iv;
    @BindView(R.id.ms2000Tv_BufferSizeFrag)     TextView         ms2000Tv;

    @BindView(R.id.ms3000BtnCl_BufferSizeFrag)  ConstraintLayout ms3000BtnCl;
    @BindView(R.id.ms3000Iv_BufferSizeFrag)     ImageView        ms3000Iv;
    @BindView(R.id.ms3000Tv_BufferSizeFrag)     TextView         ms3000Tv;

    @BindView(R.id.ms4000BtnCl_BufferSizeFrag)  ConstraintLayout ms4000BtnCl;
    @BindView(R.id.ms4000Iv_BufferSizeFrag)     ImageView        ms4000Iv;
    @BindView(R.id.ms4000Tv_BufferSizeFrag)     TextView         ms4000Tv;

    @BindView(R.id.ms5000BtnCl_BufferSizeFrag)  ConstraintLayout ms5000BtnCl;
    @BindView(R.id.ms5000Iv_BufferSizeFrag)     ImageView        ms5000Iv;
    @BindView(R.id.ms5000Tv_BufferSizeFrag)     TextView         ms5000Tv;

    @BindView(R.id.ms10000BtnCl_BufferSizeFrag) ConstraintLayout ms10000BtnCl;
    @BindView(R.id.ms10000Iv_BufferSizeFrag)    ImageView        ms10000Iv;
    @BindView(R.id.ms10000Tv_BufferSizeFrag)    TextView         ms10000Tv;

    /**
     * Static, so it is shared by every instance: each newInstance call replaces it, and onDismiss
     * clears it after the first notification.
     */
    private static IBufferSizeDlgFragment listener;

    /**
     * Null when the no-argument constructor was used; the confirm path then saves the setting
     * without restarting any player.
     */
    APPlayerImpl player;
    int activeUI;
    /**
     * Candidate position before wrap-around is applied.
     */
    int nextPos;
    /**
     * Grid cursor, each in 0..2: column picks left, middle or right, line picks the row, as laid
     * out in setStartPositions.
     */
    int columnPos;
    int linePos;
    /**
     * bufferSize is the working value; bufferSizeStart keeps the value read when the view was
     * created, so confirming can tell whether anything changed.
     */
    String bufferSize;
    String bufferSizeStart;

    List<BufferSizeItem> bufferSizeList;
    UIControlManager uiControlManager;

    public BufferSizeDlgFragment() {
    }

    public BufferSizeDlgFragment(APPlayerImpl player) {
        this.player = player;
    }

    /**
     * Sets the shared listener before building the instance, so a later call overwrites the
     * listener of an earlier dialog that has not yet been dismissed.
     */
    public static BufferSizeDlgFragment newInstance(APPlayerImpl player, IBufferSizeDlgFragment listener) {
        BufferSizeDlgFragment.listener = listener;
        return new BufferSizeDlgFragment(player);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_buffer_size, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.log(N, "onViewCreated()", "BufferSize", 1);
        Dialog dlg = getDialog();
        // Without a dialog nothing below runs, so uiControlManager stays null and dispatchKeyEvent
        // returns false for every key.
        if(dlg == null) return;
        Objects.requireNonNull(dlg.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setBlur(dlg.getWindow());

        timeTv.setAct(getActivity());
        headerTv.setText(getStringUI(R.string.buffer_size));
        autoTv.setText(getStringUI(R.string.automatically));
        ms500Tv.setText(getStringUI(R.string.ms500));
        ms700Tv.setText(getStringUI(R.string.ms700));
        ms1000Tv.setText(getStringUI(R.string.ms1000));
        ms2000Tv.setText(getStringUI(R.string.ms2000));
        ms3000Tv.setText(getStringUI(R.string.ms3000));
        ms4000Tv.setText(getStringUI(R.string.ms4000));
        ms5000Tv.setText(getStringUI(R.string.ms5000));
        ms10000Tv.setText(getStringUI(R.string.ms10000));
        backTv.setText(getStringUI(R.string.back));

        activeUI = BUTTONS_UI;
        nextPos = 0;
        linePos = 0;
        columnPos = 0;
        // The list must exist before clearButtons and setButtonUI iterate it; at this point it is
        // still empty, so the clearButtons call below styles nothing.
        bufferSizeList = new ArrayList<>();
        bufferSizeStart = Project.getProject().getDBManager().getSettingsValue("buffer_size");
        // Must be set before initBufferSizeButtons, which compares each cell's value with it to
        // mark the selected cell, and before setStartPositions.
        bufferSize = bufferSizeStart;
        clearButtons();
        initBufferSizeButtons(autoBtnCl, autoIv,
                              ms500BtnCl, ms500Iv,
                              ms700BtnCl, ms700Iv,
                              ms1000BtnCl, ms1000Iv,
                              ms2000BtnCl, ms2000Iv,
                              ms3000BtnCl, ms3000Iv,
                              ms4000BtnCl, ms4000Iv,
                              ms5000BtnCl, ms5000Iv,
                              ms10000BtnCl, ms10000Iv);
        setStartPositions();
        L.log(N, "onViewCreated(): " +
                "bufferSize = " + bufferSize + " : " +
                "columnPos = " + columnPos + " : " +
                "linePos = " + linePos, "BufferSize", 1);

        // Highlights the cell under the cursor; the stored cell keeps its selected style only when
        // the cursor is elsewhere.
        setButtonUI(columnPos, linePos);

        setNavigation();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if(listener == null){
            super.onDismiss(dialog);
            return;
        }
        // Listener is notified, then nulled, so a second dismissal of the same dialog calls super
        // only.
        listener.onBufferSizeDlgResult();
        listener = null;
        super.onDismiss(dialog);
    }

    // ----- NAVIGATION ------------------------------------------------------------------
    // with UIControlManager "uiControlManager"
    private void setNavigation() {
        uiControlManager = new UIControlManager(new UIControlManager.ControlListener() {
            @Override
            public void onSetFocus(final int control) {
                if (control==BACK_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): BACK_UI " + control + " : activeUI = " + activeUI+ " -> "+BACK_UI, false, false, "UIControlManager");
                    // Entering the back-button area goes through setBackBtnActive, which also sets
                    // activeUI to BACK_UI.
                    setBackBtnActive();
                } else
                if (control==BUTTONS_UI) {
                    L.log(N, "setNavigation(): onSetFocus(): BUTTONS_UI " + control + " : activeUI = " + activeUI+ " -> "+BUTTONS_UI, false, false, "UIControlManager");
                    activeUI=BUTTONS_UI;
                }
            }

            @Override
            public void onKillFocus(final int control) {
                if (control==BACK_UI) {
                    L.log(N, "setNavigation(): onKillFocus(): BACK_UI " + control + " : activeUI = " + activeUI, false, false, "UIControlManager");
                    setInactiveBackBtn(backBtnCl, backIv);
                } else
                if (control==BUTTONS_UI) {
                    L.log(N, "setNavigation(): onKillFocus(): BUTTONS_UI " + control + " : activeUI = " + activeUI, false, false, "UIControlManager");
                }
            }

            @Override
            public void onAction(final int control, final IConstants.BUTTON button) {
                if(control==BACK_UI) {
                    // From the back button only UP returns to the grid; any other action reaching
                    // this branch (CENTER or BACK are registered) closes the dialog.
                    if (button == IConstants.BUTTON.UP) {
                        // action
                        L.log(N, "setNavigation(): onAction(): BACK_UI " + control + " : " + button.name() + " : -> BUTTONS_UI", false, false, "UIControlManager");
                        activeUI=BUTTONS_UI;
                        setInactiveBackBtn(backBtnCl, backIv);
                        uiControlManager.setCurrentControl(activeUI);
                        // refresh
                        setButtonUI(columnPos, linePos);
                    } else {
                        L.log(N, "setNavigation(): onAction(): BACK_UI " + control + " : " + button.name() + " : -> closeDlg()", false, false, "UIControlManager");
                        dismiss();
                    }
                } else
                if(control==BUTTONS_UI) {
                    if (button == IConstants.BUTTON.LEFT) {
                        // action + refresh
                        nextPos = columnPos-1;
                        // Wraps left: from column 0, nextPos is -1, so the cursor jumps to column
                        // 2; from column 2 it goes to 1.
                        columnPos = nextPos >= 0 ? nextPos : 2;
                        L.log(N, "onLeftKeyDown(): LEFT : BUTTONS_UI : "+ columnPos + " -> " + nextPos, false, false, "UIControlManager");
                        setButtonUI(columnPos, linePos);

                    } else
                    if (button == IConstants.BUTTON.RIGHT) {
                        // action
                        nextPos = columnPos+1;
                        // Wraps right: from column 2, nextPos is 3 and the cursor returns to
                        // column 0.
                        columnPos = nextPos > 2 ? 0 : nextPos;
                        L.log(N, "onRightKeyDown(): RIGHT : BUTTONS_UI : "+ columnPos + " -> " + nextPos, false, false, "UIControlManager");
                        // refresh
                        setButtonUI(columnPos, linePos);

                    } else
                    if (button == IConstants.BUTTON.UP) {
                        // action
                        nextPos = linePos-1;
                        linePos = nextPos >= 0 ? nextPos : 2;
                        L.log(N, "onUpKeyUp(): UP : BUTTONS_UI : " + linePos + " -> " + nextPos, false, false, "UIControlManager");
                        // refresh
                        setButtonUI(columnPos, linePos);

                    } else
                    if (button == IConstants.BUTTON.DOWN) {
                        if(linePos+1 > 2) {
                            // action
                            L.log(N, "onDownKeyUp(): DOWN : BUTTONS_UI : " + linePos + " -> " + nextPos, false, false, "UIControlManager");
                            activeUI = BACK_UI;
                            setActiveBackBtn(backBtnCl, backIv);
                            uiControlManager.setCurrentControl(activeUI);
                            clearButtons();
                        }else{
                            // action + refresh
                            nextPos = linePos+1;
                            linePos = nextPos;
                            L.log(N, "onDownKeyUp(): DOWN : BUTTONS_UI : " + linePos + " -> " + nextPos, false, false, "UIControlManager");
                            setButtonUI(columnPos, linePos);
                        }
                    } else
                    if (button == IConstants.BUTTON.CENTER) {
                        // action
                        L.log(N, "setNavigation(): onAction(): BUTTONS_UI " + control + " : CENTER : -> " + "bufferSize", false, false, "UIControlManager");
                        // refresh
                        setButtonUI(columnPos, linePos);
                        bufferSize = getBufferSizeValue(columnPos, linePos);
                        L.log(N, "onCenterKeyUp(): CENTER : BUTTONS_UI : "+
                                "columnPos = " + columnPos + " : "+
                                "linePos = " + linePos + " : "+
                                "bufferSize = " + bufferSize, false, false, "UIControlManager");

                        // The setting is written even when the value equals the one at opening.
                        Project.getProject().getDBManager().setSettingsValue("buffer_size", bufferSize);
                        // Compares with the value at opening, not with the value saved a moment
                        // earlier; choosing the cell already stored skips the player restart.
                        if(!bufferSizeStart.contentEquals(bufferSize)){
                            L.log(N, "bufferSizeStart = "+ bufferSizeStart +" != "+bufferSize+" : bufferSize", false, false, "UIControlManager", 4);
                            if(player != null){
                                L.log(N, "onBuffer", "PlayVideo");
                                // Release runs before init so the player is rebuilt and picks up
                                // the new buffer setting on its next start.
                                player.releasePlayer(true);
                                player.init();
                        }
                        }


                        // dismiss leads to onDismiss, which fires the listener after the new value
                        // is already stored.
                        dismiss();
                    } else {
                        // action
                        L.log(N, "setNavigation(): onAction(): BUTTONS_UI " + control + " : " + button.name()+" : -> dismiss()", false, false, "UIControlManager");
                        // Any other grid action (BACK is the one registered besides the arrows and
                        // CENTER) closes without saving.
                        dismiss();
                    }

                }
            }
        });
        // Both focus areas are added first; each addAction call then registers one key for one
        // area. BACK_UI has no LEFT, RIGHT or DOWN entry, and start opens on activeUI, which
        // onViewCreated set to BUTTONS_UI.
        uiControlManager.addControl(BACK_UI);
        uiControlManager.addControl(BUTTONS_UI);
        uiControlManager.addAction(BUTTONS_UI, IConstants.BUTTON.LEFT);
        uiControlManager.addAction(BUTTONS_UI, IConstants.BUTTON.RIGHT);
        uiControlManager.addAction(BUTTONS_UI, IConstants.BUTTON.UP);
        uiControlManager.addAction(BUTTONS_UI, IConstants.BUTTON.DOWN);
        uiControlManager.addAction(BUTTONS_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BUTTONS_UI, IConstants.BUTTON.BACK);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.UP);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.CENTER);
        uiControlManager.addAction(BACK_UI, IConstants.BUTTON.BACK);
        uiControlManager.start(activeUI);
    }

    /**
     * Returns false until setNavigation has created the manager, so keys arriving earlier are not
     * consumed here.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) { return uiControlManager != null && uiControlManager.dispatchKeyEvent(event); }

    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {

    }

    // ----- BACK BUTTON ------------------------------------------------------------------

    private void setBackBtnActive() {
        // Sets activeUI here as well as styling, because onSetFocus for BACK_UI relies on this
        // call to update it.
        activeUI = BACK_UI;
        setActiveBackBtn(backBtnCl, backIv);
    }

    // ----- BUFFER SIZE LIST ------------------------------------------------------------------

    private void initBufferSizeButtons(ConstraintLayout autoBtnCl, ImageView autoIv,
                                       ConstraintLayout ms500BtnCl, ImageView ms500Iv, ConstraintLayout ms700BtnCl, ImageView ms700Iv,
                                       ConstraintLayout ms1000BtnCl, ImageView ms1000Iv, ConstraintLayout ms2000BtnCl, ImageView ms2000Iv,
                                       ConstraintLayout ms3000BtnCl, ImageView ms3000Iv, ConstraintLayout ms4000BtnCl, ImageView ms4000Iv,
                                       ConstraintLayout ms5000BtnCl, ImageView ms5000Iv, ConstraintLayout ms10000BtnCl, ImageView ms10000Iv) {
        bufferSizeList.add(new BufferSizeItem("00", autoBtnCl, autoIv, bufferSize.contentEquals("auto")));
        bufferSizeList.add(new BufferSizeItem("10", ms500BtnCl, ms500Iv, bufferSize.contentEquals("500")));
        bufferSizeList.add(new BufferSizeItem("20", ms700BtnCl, ms700Iv, bufferSize.contentEquals("700")));
        bufferSizeList.add(new BufferSizeItem("01", ms1000BtnCl, ms1000Iv, bufferSize.contentEquals("1000")));
        bufferSizeList.add(new BufferSizeItem("11", ms2000BtnCl, ms2000Iv, bufferSize.contentEquals("2000")));
        bufferSizeList.add(new BufferSizeItem("21", ms3000BtnCl, ms3000Iv, bufferSize.contentEquals("3000")));
        bufferSizeList.add(new BufferSizeItem("02", ms4000BtnCl, ms4000Iv, bufferSize.contentEquals("4000")));
        bufferSizeList.add(new BufferSizeItem("12", ms5000BtnCl, ms5000Iv, bufferSize.contentEquals("5000")));
        bufferSizeList.add(new BufferSizeItem("22", ms10000BtnCl, ms10000Iv, bufferSize.contentEquals("10000")));
    }

    // ----- SET MOVE POSITIONS AND FOCUS

    private void setStartPositions() {
        // Inverse of getBufferSizeValue. A stored value matching no case leaves both positions at
        // 0, the automatic cell set in onViewCreated, and no cell is marked selected.
        switch (bufferSize) {
            case "auto":
                linePos = 0;
                columnPos = 0;
                break;
            case "500":
                linePos = 0;
                columnPos = 1;
                break;
            case "700":
                linePos = 0;
                columnPos = 2;
                break;
            case "1000":
                linePos = 1;
                columnPos = 0;
                break;
            case "2000":
                linePos = 1;
                columnPos = 1;
                break;
            case "3000":
                linePos = 1;
                columnPos = 2;
                break;
            case "4000":
                linePos = 2;
                columnPos = 0;
                break;
            case "5000":
                linePos = 2;
                columnPos = 1;
                break;
            case "10000":
                linePos = 2;
                columnPos = 2;
                break;
            default:
                break;
        }
    }

    private void setButtonUI(int columnPos, int linePos) {
        String key = Utils.getString("%s%s", columnPos, linePos);
        L.log(N, "setKeyboardDigit(): " +
                "columnPos = " + columnPos + " : "+
                "linePos = " + linePos + " : "+
                "key = " + key, "BufferSize");
        // Every item is restyled on each call, so a former cursor cell falls back to selected or
        // plain inactive without the previous position having to be remembered.
        for(BufferSizeItem item : bufferSizeList) {
            if (item.getKey().contentEquals(key)) {
                setActiveBtnArrow(item.getCl(), item.getIv());
            }else {
                // The blue selected style follows the flag set when the list was built, so it
                // stays on the value stored at opening while the cursor moves.
                if (item.getSelected()) {
                    setInactiveSelectedBtnArrow(item.getCl(), item.getIv());
                } else {
                    setInactiveBtnArrow(item.getCl(), item.getIv());
                }
            }
        }
    }

    private void clearButtons() {
        L.log(N, "clearButtons()", "BufferSize");
        // Same styling as setButtonUI except that no cell gets the active cursor style; used when
        // focus leaves the grid.
        for(BufferSizeItem item : bufferSizeList) {
            if (item.getSelected()) {
                setInactiveSelectedBtnArrow(item.getCl(), item.getIv());
            } else {
                setInactiveBtnArrow(item.getCl(), item.getIv());
            }
        }
    }

    /**
     * The three styles a cell can take: cursor (active background, white arrow), plain inactive
     * (no arrow), and inactive but holding the stored value (blue arrow).
     */
    public static void setActiveBtnArrow(final ConstraintLayout cl, final ImageView arrow) {
        cl.setBackground(getDrawable(R.drawable.btn_buffer_size_active));
        arrow.setImageDrawable(getDrawable(R.drawable.ic_arrow_selected_white));
    }

    public static void setInactiveBtnArrow(final ConstraintLayout cl, final ImageView arrow) {
        cl.setBackground(getDrawable(R.drawable.btn_buffer_size_inactive));
        // Clearing the image removes any arrow left from an earlier style.
        arrow.setImageDrawable(null);
    }

    public static void setInactiveSelectedBtnArrow(final ConstraintLayout cl, final ImageView arrow) {
        cl.setBackground(getDrawable(R.drawable.btn_buffer_size_inactive_selected));
        arrow.setImageDrawable(getDrawable(R.drawable.ic_arrow_selected_blue));
    }

    private String getBufferSizeValue(int columnPos, int linePos){
        String key = Utils.getString("%s%s", columnPos, linePos);
        // Finds the item with the cursor key, then maps that key to its value; only keys built in
        // initBufferSizeButtons can match, and a position outside 0..2 falls through to the final
        // return.
        for(BufferSizeItem item : bufferSizeList) {
            if (item.getKey().contentEquals(key)) {
                if(item.getKey().contentEquals("00"))
                    return "auto";
                if(item.getKey().contentEquals("10"))
                    return "500";
                if(item.getKey().contentEquals("20"))
                    return "700";
                if(item.getKey().contentEquals("01"))
                    return "1000";
                if(item.getKey().contentEquals("11"))
                    return "2000";
                if(item.getKey().contentEquals("21"))
                    return "3000";
                if(item.getKey().contentEquals("02"))
                    return "4000";
                if(item.getKey().contentEquals("12"))
                    return "5000";
                if(item.getKey().contentEquals("22"))
                    return "10000";
            }
        }
        return "";
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the header clock stopped in onStop.
        if(timeTv != null) timeTv.startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, whether or not a value was confirmed, and stores the literal string
        // "buffer_size" under the "buffer_size_from" setting.
        Project.getProject().getDBManager().setSettingsValue("buffer_size_from", "buffer_size");
        // Paired with onStart, which restarts this timer.
        timeTv.stopTimer();
    }

    // ----- INTERFACE ----------------------------------------------------------------

    public interface IBufferSizeDlgFragment{
        /**
         * Takes no arguments; the chosen value reaches other code only through the "buffer_size"
         * setting written before dismissal.
         */
        void onBufferSizeDlgResult();
    }

}
