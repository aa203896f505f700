/*
 * Shows a full-screen, transparent, blurred dialog whose header reads the language-change string,
 * and closes it one second after closeDlg is called. onCreateView inflates the layout and binds
 * headerTv through ButterKnife, keeping the unbinder in the inherited field. onViewCreated then
 * sizes and styles the window, so the header text is set only after binding has filled headerTv.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.ui.activities.base.BaseDialogFragment;

import java.util.Objects;

public class LanguageChangeDlgFragment extends BaseDialogFragment {

    /**
     * Log tag passed as the first argument to every L.log call here.
     */
    public static final String N = "LanguageChangeDlg";

    @BindView(R.id.headerTv_LanguageChangeDlgFrag)
    TextView headerTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_language_change, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.log(N, "onViewCreated()", "Settings", 1);
        Dialog dlg = getDialog();

        // When there is no dialog, as when the fragment is shown embedded, both the window setup
        // and the header text are skipped.
        if (dlg == null) return;
        Objects.requireNonNull(dlg.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // getWindow() needs no check here because the line above already throws on a null window.
        dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        setBlur(dlg.getWindow());
        headerTv.setText(getStringUI(R.string.language_change));
    }

    public void closeDlg() {
        Activity activity = getActivity();
        // Returns without scheduling anything when the fragment is not attached, so nothing is
        // dismissed in that case.
        if (activity == null) return;

        // The Handler is created inside runOnUiThread, so it uses the main looper and the dismiss
        // runs there 1000 ms later: only while the dialog is still added, and also after the
        // activity has stopped.
        activity.runOnUiThread(() -> new Handler().postDelayed(() -> {
           L.log(N, "closeDlg(): -> dismiss()", "Settings");
            if (isAdded()) dismissAllowingStateLoss();
        }, 1000));
    }
}
