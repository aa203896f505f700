/*
 * Shows a two-button prompt for updating the app. Both D-pad key-up callbacks and touch clicks
 * lead to the same two handlers. The activeUI field records which button has focus: Up and Down
 * move focus between the update and update-later buttons, and Center runs the focused button's
 * handler. Choosing update hides the prompt, shows a processing panel and progress bar, sets
 * activeUI to BACK_UI and hands off to the host activity's getNewAppVersion(). Choosing later
 * calls back() with the host activity.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.util.Log;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;

public class AppUpdateFragment extends BaseFragment {

    // LOG
    public static final String N = "AppUpdate: ";

    // WIDGETS

    @BindView(R.id.updateCl_AppUpdateFrag)
    ConstraintLayout updateCl;

    @BindView(R.id.updateBtnCl_AppUpdateFrag)
    ConstraintLayout updateBtnCl;
    @BindView(R.id.updateLaterBtnCl_AppUpdateFrag)
    ConstraintLayout updateLaterBtnCl;

    @BindView(R.id.processingCl_AppUpdateFrag)
    ConstraintLayout processingCl;
    @BindView(R.id.processingIv_AppUpdateFrag)
    ImageView processingIv;

    @BindView(R.id.timeTv_HeaderView)
    TextView timeTv;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    // UI

    public static final int UPDATE_UI = 1;
    public static final int UPDATE_LATER_UI = 2;
    public static final int BACK_UI = 3;

    /**
     * Holds one of the three UI constants. The key handlers act only on UPDATE_UI and
     * UPDATE_LATER_UI, so once BACK_UI is set, Up, Down and Center do nothing here.
     */
    int activeUI;

    MainActivity act;

    /*
     * ESSENTIAL METHODS
     */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(IConstants.SL_OI) { log(N,"onCreate()"); }

        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainActivity; every later callback relies on act being set here.
        act = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_update,container,false);
        // The @BindView fields stay null until this call; the returned Unbinder is kept so those
        // references and click listeners can be cleared later.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(IConstants.SL_OI) { log(N,"onViewCreated()"); }

        // keep the window layout within the screen bounds
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // set time
        act.updateDateTimeUI();

        // default set UI
        activeUI = UPDATE_UI;
        // Focus starts on the update button with only the prompt visible; the processing panel and
        // progress bar appear only after an update is started.
        setActiveBtnCl(updateBtnCl);
        updateCl.setVisibility(View.VISIBLE);
        processingCl.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /*
     * Key Up Events
     */

    @Override
    public void onUpKeyUp() {
        super.onUpKeyUp();

        // Only moves focus from the later button back to update; Up while already on update, or
        // after BACK_UI, has no effect.
        if(activeUI == UPDATE_LATER_UI) {
            log(N,"onUpKeyUp(): UP : UPDATE_LATER_UI -> UPDATE_UI");
            activeUI = UPDATE_UI;
            setInactiveBtnCl(updateLaterBtnCl);
            setActiveBtnCl(updateBtnCl);
        }
    }

    @Override
    public void onDownKeyUp() {
        super.onDownKeyUp();

        // Down likewise only moves from update to later.
        if(activeUI == UPDATE_UI) {
            log(N,"onDownKeyUp(): DOWN : UPDATE_UI -> UPDATE_LATER_UI");
            activeUI = UPDATE_LATER_UI;
            setInactiveBtnCl(updateBtnCl);
            setActiveBtnCl(updateLaterBtnCl);
        }
    }

    @Override
    public void onCenterKeyUp() {
        super.onCenterKeyUp();

        // Center reuses the click handlers, so D-pad and touch follow the same path.
        if(activeUI == UPDATE_UI) {
            onUpdateBtnClClick();
        } else if(activeUI == UPDATE_LATER_UI) {
            onUpdateLaterBtnClClick();
        }
    }

    @Override
    public void onBackKeyUp() {
        super.onBackKeyUp();
    }

    // UPDATE TIME

    @Override
    public void updateTimeUI(String time) {
        super.updateTimeUI(time);
        // timeTv is null before binding and after the binding's unbind() clears it, so a clock
        // tick outside that window is ignored.
        if(timeTv == null) { return; }
        timeTv.setText(time);
    }

    /*
     * ACTION
     */

    // NEW UPDATE

    @OnClick(R.id.updateBtnCl_AppUpdateFrag)
    void onUpdateBtnClClick() {
        Log.i("test", "1");
        // From API 26 an app needs per-app permission to install packages. Without it the user is
        // sent to the unknown-sources settings screen and activeUI stays UPDATE_UI, so pressing
        // Center again after returning retries the check.
        if (Build.VERSION.SDK_INT >= 26) {
            boolean canInstall = act.getPackageManager().canRequestPackageInstalls();
            if (canInstall) {
                log(N, "onCenterKeyUp(): CENTER : UPDATE_UI -> BACK_UI : -> getNewAppVersion()");
                activeUI = BACK_UI;
                updateCl.setVisibility(View.GONE);
                processingCl.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                act.getNewAppVersion();
            } else {
                act.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES));
            }
        } else {
            // Below API 26 there is no per-app check, so the same UI switch and hand-off run
            // directly.
            activeUI = BACK_UI;
            updateCl.setVisibility(View.GONE);
            processingCl.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            act.getNewAppVersion();
        }
    }

    // UPDATE LATER

    @OnClick(R.id.updateLaterBtnCl_AppUpdateFrag)
    void onUpdateLaterBtnClClick() {
        Log.i("test", "1");
        log(N,"onCenterKeyUp(): CENTER : UPDATE_LATER_UI : -> back()");
        back(act);
    }

}
