/*
 * A No/Yes confirmation screen operated with up, down and center keys. Focus starts on No, and
 * center on No returns. Center on Yes resets the "Logout" preference, clears the app parameters,
 * finishes the activity and kills the process 300 ms later. Opening the screen sets the "Logout"
 * preference to true, and only the Yes path sets it back to false. The back key always leaves,
 * whatever has focus.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.ui.activities.base.BaseFragment;
import com.miravan.anyplayiptv.ui.activities.main.MainActivity;

public class LogoutFragment extends BaseFragment {
    public static final String N = "Logout: ";

    MainActivity act;
    /**
     * Set by the one-argument constructor and restored from the arguments in onCreate.
     */
    boolean closeApp;

    public static final int NO_UI = 1;
    public static final int YES_UI = 2;

    @BindView(R.id.noCl_LogoutFrag)
    ConstraintLayout noCl;
    @BindView(R.id.yesCl_LogoutFrag)
    ConstraintLayout yesCl;
    @BindView(R.id.backBtnCl_BackBtnView)
    ConstraintLayout backBtnCl;
    @BindView(R.id.backIv_BackBtnView)
    ImageView backIv;

    int activeUI;

    /**
     * Android needs a public no-argument constructor to recreate the fragment; closeApp is then
     * restored from the arguments.
     */
    public LogoutFragment() {
    }

    public LogoutFragment(boolean closeApp) {
        this.closeApp = closeApp;
        // Kept in the arguments too, so a fragment the system recreates gets them back in onCreate.
        Bundle args = new Bundle();
        args.putBoolean("closeApp", closeApp);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getBoolean yields false if the key is missing.
            closeApp = getArguments().getBoolean("closeApp");
        }
        if (IConstants.SL_OI) log(N, "onCreate()");
        act = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_logout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (IConstants.SL_OI) log(N, "onViewCreated()");

        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        activeUI = NO_UI;

        act.updateDateTimeUI();

        // Focus starts on No, so a center press right after opening returns instead of closing the
        // app.
        setActiveBtnCl(noCl);

        // Stays true if the user leaves through No or back.
        Utils.putBooleanPref("Logout", true);
    }

    @Override
    public void onUpKeyUp() {
        super.onUpKeyUp();
        // Only two rows take focus here, so up from No and down from Yes do nothing.
        if (activeUI == YES_UI) {
            log(N, "onUpKeyUp(): UP : YES_UI -> NO_UI");

            activeUI = NO_UI;
            setInactiveBtnCl(yesCl);
            setActiveBtnCl(noCl);
        }
    }

    @Override
    public void onDownKeyUp() {
        super.onDownKeyUp();
        if (activeUI == NO_UI) {
            log(N, "onUpKeyUp(): UP : NO_UI -> YES_UI");

            activeUI = YES_UI;
            setInactiveBtnCl(noCl);
            setActiveBtnCl(yesCl);
        }
    }

    @Override
    public void onCenterKeyUp() {
        super.onCenterKeyUp();
        if (activeUI == NO_UI) {
            log(N, "onCenterKeyUp(): UP : NO_UI -> back()");

            back(act);
        } else {
            log(N, "onCenterKeyUp(): UP : YES_UI : -> CLOSE APP");

            Utils.putBooleanPref("Logout", false);
            // The order matters: stored state is cleared while the activity is still valid, and
            // only then is the activity finished.
            Project.getProject().getDBManager().clearAppParameters(act);
            act.finish();
            // The Handler posts to the current (main) thread's looper, and the 300 ms delay lets
            // finish() be processed before the process is killed.
            new Handler().postDelayed(() -> {
                android.os.Process.killProcess(android.os.Process.myPid());
            }, 300);
        }
    }

    @Override
    public void onBackKeyUp() {
        super.onBackKeyUp();
        if (IConstants.SL_VI) log(N, "onBackKeyUp(): BACK : -> back()");
        back(act);
    }

    @OnClick(R.id.backBtnCl_BackBtnView)
    void onBackBtnClClick() {

    }
}
