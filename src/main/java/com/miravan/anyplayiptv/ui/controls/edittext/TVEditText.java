package com.miravan.anyplayiptv.ui.controls.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The search field for the remote. The screens hand it their keys while it is active; it gives
 * back, search/enter and down to its listener and types the rest.
 */
public class TVEditText extends EditText {

    public interface TVEditTextListener {
        void onBackKey();
        void onSearchKey();
        void onDownKey();
    }

    private TVEditTextListener listener;

    public TVEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(TVEditTextListener listener) {
        this.listener = listener;
    }

    /**
     * With false the field takes focus without the soft keyboard, so the remote's keys reach the
     * listener; a shown keyboard is closed.
     */
    public void setKeyboardOpen(boolean open) {
        setShowSoftInputOnFocus(open);
        if (!open) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * The listener's keys are taken on down and handed over on up, so the up does not reach the
     * screen that the listener switches to.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean back = keyCode == KeyEvent.KEYCODE_BACK;
        boolean search = keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER;
        boolean down = keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
        if (listener == null || !(back || search || down))
            return super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (back)
                listener.onBackKey();
            else if (search)
                listener.onSearchKey();
            else
                listener.onDownKey();
        }
        return true;
    }

    /**
     * The soft keyboard's search/done key runs the search too.
     */
    @Override
    public void onEditorAction(int actionCode) {
        if (listener != null)
            listener.onSearchKey();
        else
            super.onEditorAction(actionCode);
    }
}
