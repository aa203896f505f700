/*
 * Base dialog for a key-driven UI. It turns raw dialog key events into per-direction down and up
 * hooks, and relays two local broadcasts, download progress and channel updating, into overridable
 * callbacks while the dialog is started. Every hook here is empty, so subclasses override only the
 * ones they need. Broadcast receivers are registered in onStart and dropped in onStop, while the
 * blur layout listener from setBlur and the ButterKnife binder are released in onDestroy. The
 * remaining members help with fragment swapping, progress and error display, keyboard control,
 * button highlight states delegated to Utils, and a delayed EPG refresh.
 */
package com.miravan.anyplayiptv.ui.activities.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.Unbinder;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.managers.EPGDatabaseManager;
import com.miravan.anyplayiptv.ui.activities.main.dialogs.WrongDlgFragment;
import com.miravan.anyplayiptv.ui.controls.BlurBuilder;

import java.util.Objects;

public abstract class BaseDialogFragment extends DialogFragment {

    public static final String TAG = "BD";
    /**
     * Set by subclasses when they bind views with ButterKnife; onDestroy unbinds it when it is
     * non-null.
     */
    protected Unbinder unbinder;
    /**
     * The listener setBlur last registered on the activity root view, kept so it can be replaced
     * by a later setBlur call or removed in onDestroy.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * The last blur rendered by the layout listener, which setBlur reuses while the root view has
     * no width yet. The immediate blur path does not store its result here.
     */
    Bitmap blurImage;

    /**
     * Both receivers exist only between onStart and onStop and are null while unregistered.
     */
    BroadcastReceiver downloadUpdateBr;
    BroadcastReceiver channelsUpdatingBr;

    public BaseDialogFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog is null when the fragment is not shown as a dialog, and then no key routing is
        // installed.
        if (getDialog() == null) {
            return;
        }
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // dispatchKeyEvent gets the first look, then down and up events go to the
                // direction hooks. Any other action is consumed with no hook called.
                int action = event.getAction();
                if (dispatchKeyEvent(event)) {
                    return true;
                }
                if (action == KeyEvent.ACTION_DOWN || action == KeyEvent.ACTION_UP) {
                    return showKeyPressed(keyCode, action == KeyEvent.ACTION_UP, event);
                }
                return true;
            }
        });
    }

    /**
     * Override and return true to take a key event before the direction hooks see it. The default
     * passes every event on to showKeyPressed.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Maps a key code to its hook pair and always returns true, so the dialog's own handling,
     * including back-key dismissal, never runs; closing on back is up to onBackKeyUp. Keys not
     * listed are consumed as well. Example: releasing KEYCODE_DPAD_UP_LEFT calls onUpKeyUp.
     */
    private boolean showKeyPressed(int keyCode, boolean keyUp, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (keyUp) {
                onLeftKeyUp(event);
                return true;
            } else {
                onLeftKeyDown(event);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (keyUp) {
                onRightKeyUp(event);
                return true;
            } else {
                onRightKeyDown(event);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_UP_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP_RIGHT) {
            if (keyUp) {
                onUpKeyUp(event);
                return true;
            } else {
                onUpKeyDown(event);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_RIGHT) {
            if (keyUp) {
                onDownKeyUp(event);
                return true;
            } else {
                onDownKeyDown(event);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (keyUp) {
                onCenterKeyUp(event);
                return true;
            } else {
                onCenterKeyDown(event);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (keyUp) {
                onBackKeyUp(event);
                return true;
            } else {
                onBackKeyDown(event);
                return true;
            }
        }
        return true;
    }

    /**
     * Empty hooks, one down and one up per direction, for subclasses to override. A held key can
     * deliver several down events before its single up.
     */
    public void onLeftKeyDown(KeyEvent event) {
    }

    public void onLeftKeyUp(KeyEvent event) {
    }

    public void onRightKeyDown(KeyEvent event) {
    }

    public void onRightKeyUp(KeyEvent event) {
    }

    public void onUpKeyDown(KeyEvent event) {
    }

    public void onUpKeyUp(KeyEvent event) {
    }

    public void onDownKeyDown(KeyEvent event) {
    }

    public void onDownKeyUp(KeyEvent event) {
    }

    public void onCenterKeyDown(KeyEvent event) {
    }

    public void onCenterKeyUp(KeyEvent event) {
    }

    public void onBackKeyDown(KeyEvent event) {
    }

    public void onBackKeyUp(KeyEvent event) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering on every start and unregistering on every stop keeps the receivers active
        // only while the dialog is started, so broadcasts sent while it is stopped never reach it.
        downloadUpdateBroadcastRegister();
        channelsUpdatingBroadcastRegister();
    }

    @Override
    public void onStop() {
        super.onStop();
        downloadUpdateBroadcastUnregister();
        channelsUpdatingBroadcastUnregister();
    }

    /**
     * Paints a blur of the activity's root view as the window background. If the view is already
     * laid out, it blurs at once; otherwise it reuses the cached blurImage, and failing that waits
     * for a layout pass.
     */
    public void setBlur(Window window) {

        final Activity act = getActivity();
        if (act == null) {
            return;
        }

        View v = act.findViewById(android.R.id.content).getRootView();
        final View content = v;

        // A zero width means the view has not been measured yet, so blurring now would have
        // nothing to draw.
        if (content.getWidth() > 0) {

            Bitmap image = BlurBuilder.blur(content);
            // A null result from BlurBuilder leaves the current window background unchanged.
            if (image != null) {
                Drawable d = new BitmapDrawable(act.getResources(), image);
                window.setBackgroundDrawable(d);

            }

        } else {

            if (blurImage != null) {
                Drawable d = new BitmapDrawable(act.getResources(), blurImage);
                window.setBackgroundDrawable(d);

            } else {

                // Any earlier listener is removed first so repeated calls do not stack several
                // blurs on each layout pass.
                if (globalLayoutListener != null) {
                    content.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                }
                globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener stays until onDestroy, so the blur is redone and
                        // blurImage replaced on every global layout pass until then.
                        Bitmap image = BlurBuilder.blur(content);
                        if (image != null) {
                            Drawable d = new BitmapDrawable(act.getResources(), image);
                            window.setBackgroundDrawable(d);
                        }
                        // This is stored even when null, so a later setBlur call before a
                        // successful pass registers a new listener again.
                        blurImage = image;

                    }
                };

                content.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            }
        }

    }

    /**
     * Replaces whatever is in the activity's R.id.fragmentContainerRl, not a container inside this
     * dialog, and puts the change on the back stack under the same tag. A null fragment or a
     * missing activity makes this a no-op.
     */
    public void changeFragment(Fragment fragment, String tag) {

        if (fragment == null) {
            return;
        }

        FragmentActivity act = getActivity();
        if (act == null) {
            return;
        }

        FragmentManager fragmentManager = act.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragmentContainerRl, fragment, tag);
        fragmentTransaction.addToBackStack(tag);
        // Lets the fragment manager reorder and merge the operations of this transaction with
        // others run alongside it.
        fragmentTransaction.setReorderingAllowed(true);
        try {
            // commit() throws once the activity has saved its state, so the state-loss variant is
            // used then. A failure of the state-loss variant is silently dropped.
            if (fragmentManager.isStateSaved()) {
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                fragmentTransaction.commit();
            }
        } catch (Exception e) {
            // If commit threw anyway, the transaction is retried once with state loss allowed.
            try {
                fragmentTransaction.commitAllowingStateLoss();
            } catch (IllegalStateException ex) {
            }
        }
    }

    /**
     * Reads from the Resources supplied by IPTVApplication.getLanguageResources rather than from
     * this fragment's context.
     */
    public String getStringUI(int resId) {
        Resources res = IPTVApplication.getLanguageResources();
        return res.getString(resId);
    }

    /**
     * Toggles the activity's R.id.progressBar on the UI thread, so it can be called from worker
     * threads. The value must not be null, because the comparison unboxes it inside the posted
     * task. It does nothing if the activity has no such view.
     */
    public void showProgress(Boolean show) {

        final Activity act = getActivity();
        if (act == null) {
            return;
        }

        final Boolean progress = show;

        act.runOnUiThread(() -> {

            ProgressBar pb = act.findViewById(R.id.progressBar);
            if (pb == null) {
                return;
            }

            pb.setVisibility(progress == true ? View.VISIBLE : View.GONE);

        });
    }

    /**
     * Shows the error dialog on the activity's fragment manager under a fixed tag. Any exception
     * from creating or showing it, such as showing after state is saved, is logged and the call
     * returns normally.
     */
    public void showWrongDlg(String title, String text, String btnOkText, WrongDlgFragment.IWrongDlgCallback callback) {
        try {

            FragmentActivity act = getActivity();
            if (act == null) {
                return;
            }

            WrongDlgFragment dialog = WrongDlgFragment.newInstance(title, text, btnOkText, callback);
            dialog.show(act.getSupportFragmentManager(), "WrongDlgFragmentNew");
        } catch (Exception e) {
            L.log(TAG, "showWrongDlg(): Error! : ex = " + e.getMessage(), "Wrong", 4);
        }

    }

    /**
     * Listens for the "downloadUpdateBroadcast" action on the app-wide LocalBroadcastManager. Each
     * call creates a new receiver and overwrites the field, so register and unregister are paired,
     * as onStart and onStop do.
     */
    public void downloadUpdateBroadcastRegister() {

        downloadUpdateBr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent == null || intent.getExtras() == null) {
                    return;
                }

                Bundle extras = intent.getExtras();
                // Missing keys default to 0 for both progress and length; their units come from
                // the sender.
                float progress = extras.getFloat("progress", 0);
                long length = extras.getLong("length", 0);
                String error = extras.getString("error");

                // A non-blank error takes priority, so an intent that carries both an error and
                // progress reports only the error. A whitespace-only error counts as no error.
                if (!isEmpty(error)) {
                    showProgressErrorShow(error);

                } else {
                    showProgressNotify(length, progress);
                }
            }
        };

        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).registerReceiver(downloadUpdateBr, new IntentFilter("downloadUpdateBroadcast"));
    }

    public void downloadUpdateBroadcastUnregister() {

        if (downloadUpdateBr != null) {
            LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).unregisterReceiver(downloadUpdateBr);
        }
        // Cleared so that a second unregister call does nothing.
        downloadUpdateBr = null;
    }

    /**
     * Hooks for subclasses; neither does anything here.
     */
    public void showProgressNotify(long length, float progress) {
    }

    public void showProgressErrorShow(String error) {
    }

    /**
     * Same pattern for "channelsUpdatingBroadcast". A blank title and a blank text together mean
     * success, while a non-blank value in either means an error to show. Example: title null and
     * text " " calls channelsUpdatingDone; title null and text "timeout" calls
     * channelsUpdatingErrorShow(null, "timeout").
     */
    public void channelsUpdatingBroadcastRegister() {
        channelsUpdatingBr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent == null || intent.getExtras() == null) {
                    return;
                }

                Bundle extras = intent.getExtras();
                String title = extras.getString("title");
                String text = extras.getString("text");

                if (isEmpty(title) && isEmpty(text)) {
                    channelsUpdatingDone();
                } else {
                    channelsUpdatingErrorShow(title, text);
                }
            }
        };

        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).registerReceiver(channelsUpdatingBr, new IntentFilter("channelsUpdatingBroadcast"));
    }

    public void channelsUpdatingBroadcastUnregister() {

        if (channelsUpdatingBr != null) {
            LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).unregisterReceiver(channelsUpdatingBr);
        }
        channelsUpdatingBr = null;
    }

    public void channelsUpdatingDone() {
    }

    public void channelsUpdatingErrorShow(String title, String text) {
    }

    /**
     * Resolves the drawable against the application context with IConstants.THEME. requireNonNull
     * throws NullPointerException instead of returning null when the lookup yields nothing.
     */
    public static Drawable getDrawable(int res) {
        return Objects.requireNonNull(ResourcesCompat.getDrawable(IPTVApplication.getAppContext().getResources(), res, IConstants.THEME));
    }

    /**
     * Theme-aware color lookup using the same theme; an unknown id throws
     * Resources.NotFoundException.
     */
    public static int getColor(int res) {
        return IPTVApplication.getAppContext().getResources().getColor(res, IConstants.THEME);
    }

    /**
     * Static wrappers over Utils, so subclasses can call the highlight helpers directly.
     */
    public static void setActiveBtnCl(ConstraintLayout cl) {
        Utils.setActiveBtnCl(cl);
    }

    public static void setInactiveBtnCl(ConstraintLayout cl) {
        Utils.setInactiveBtnCl(cl);
    }

    public static void setActiveBtnImage(ConstraintLayout cl, ImageView iv, int drawable) {
        Utils.setActiveBtnImage(cl, iv, drawable);
    }

    public static void setInactiveBtnImage(ConstraintLayout cl, ImageView iv, int drawable) {
        Utils.setInactiveBtnImage(cl, iv, drawable);
    }

    /**
     * Each change method deactivates the old control before activating the new one, so the
     * highlight moves from one to the other. Old and new may be different kinds of view.
     */
    public static void changeBtnClTv(ConstraintLayout oldCl, TextView newTv) {
        Utils.setInactiveBtnCl(oldCl);
        Utils.setActiveBtnTv(newTv);
    }

    public static void changeBtnTvCl(TextView oldTv, ConstraintLayout newCl) {
        Utils.setInactiveBtnTv(oldTv);
        Utils.setActiveBtnCl(newCl);
    }

    public static void changeBtn(ConstraintLayout oldCl, ConstraintLayout newCl) {
        Utils.setInactiveBtnCl(oldCl);
        Utils.setActiveBtnCl(newCl);
    }

    public static void changeBtnArrow(ConstraintLayout oldCl, ImageView oldIvArrow, ConstraintLayout newCl, ImageView newIvArrow) {
        setInactiveBtnArrow(oldCl, oldIvArrow);
        setActiveBtnArrow(newCl, newIvArrow);
    }

    public static void setActiveBtnArrow(ConstraintLayout cl, ImageView iv) {
        Utils.setActiveBtnArrow(cl, iv);
    }

    public static void setInactiveBtnArrow(ConstraintLayout cl, ImageView iv) {
        Utils.setInactiveBtnArrow(cl, iv);
    }

    /**
     * Each button's own selected flag is passed through to Utils along with its active or inactive
     * state.
     */
    public static void changeBtnArrowSelected(ConstraintLayout oldCl, ImageView oldIvArrow, boolean oldSelected, ConstraintLayout newCl, ImageView newIvArrow, boolean newSelected) {
        setInactiveBtnArrowSelected(oldCl, oldIvArrow, oldSelected);
        setActiveBtnArrowSelected(newCl, newIvArrow, newSelected);
    }

    public static void setActiveBtnArrowSelected(ConstraintLayout cl, ImageView arrow, boolean selected) {
        Utils.setActiveBtnArrowSelected(cl, arrow, selected);
    }

    public static void setInactiveBtnArrowSelected(ConstraintLayout cl, ImageView arrow, boolean selected) {
        Utils.setInactiveBtnArrowSelected(cl, arrow, selected);
    }

    public static void setActiveBtnImageArrowSelected(ConstraintLayout cl, ImageView iv, ImageView arrow, int drawableRes, boolean selected) {
        Utils.setActiveBtnImageArrowSelected(cl, iv, arrow, drawableRes, selected);

    }

    public static void setInactiveBtnImageArrowSelected(ConstraintLayout cl, ImageView iv, ImageView arrow, int drawableRes, boolean selected) {

        Utils.setInactiveBtnImageArrowSelected(cl, iv, arrow, drawableRes, selected);
    }

    public static void setActiveBackBtn(ConstraintLayout cl, ImageView iv) {

        Utils.setActiveBackBtn(cl, iv);
    }

    public static void setInactiveBackBtn(ConstraintLayout cl, ImageView iv) {

        Utils.setInactiveBackBtn(cl, iv);
    }

    /**
     * Focus is requested first so the input method targets this field. A null field or a missing
     * input method service makes this do nothing.
     */
    public void showKeyboard(EditText et) {

        if (et == null) {
            return;
        }

        et.requestFocus();

        InputMethodManager imm = (InputMethodManager) IPTVApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        imm.showSoftInput(et, 0);
    }

    /**
     * Unlike the one-argument version this has no null checks, so et, lv and lv's adapter at run
     * time must all be non-null. Half a second after showing the keyboard it selects one past the
     * adapter's count, aiming at the end of the list.
     */
    public void showKeyboard(EditText et, ListView lv) {
        et.requestFocus();

        InputMethodManager imm = (InputMethodManager) IPTVApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        imm.showSoftInput(et, 0);

        lv.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv.setSelection(lv.getAdapter().getCount() + 1);
            }
        }, 500);
    }

    /**
     * Any view in the window works, because only its window token is used.
     */
    public void hideKeyboard(View et) {

        if (et == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) IPTVApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * Logs at info level under the fixed tag "MyLogs".
     */
    public void log(String text) {
        Log.i("MyLogs", text);
    }

    public void log(String text1, String text2) {
        // The two parts are joined through Utils.getString with a "%s%s" pattern before logging.
        Log.i("MyLogs", Utils.getString("%s%s", text1, text2));
    }

    /**
     * True for null and for strings made only of whitespace: "  " gives true, " a " gives false.
     */
    public static boolean isEmpty(String text) {
        if (text == null || text.trim().isEmpty()) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * Schedules an EPG refresh one second later on the main thread. The first shared(null) call is
     * used only to clear stored EPG data. The second passes a callback whose no-internet and error
     * handlers are empty, so those outcomes do not reach this dialog. The task still runs if the
     * dialog has been dismissed meanwhile.
     */
    public void updateEPG() {

        final Activity act = getActivity();
        if (act == null) {
            return;
        }

        Handler h = new Handler(act.getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                EPGDatabaseManager epgManager = EPGDatabaseManager.shared(null);
                epgManager.clearEPG();

                epgManager = EPGDatabaseManager.shared(new EPGDatabaseManager.IEPGDatabaseManagerCallback() {
                    @Override
                    public void onEPGNoInternet() {
                    }

                    @Override
                    public void onEPGError(String error) {
                    }
                });

                epgManager.updateEPG();
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Activity act = getActivity();
        // The listener is removed from the root view's observer, the same view setBlur registered
        // on, so blurring stops once the dialog is destroyed.
        if (act != null && globalLayoutListener != null) {
            act.findViewById(android.R.id.content).getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        globalLayoutListener = null;

        // Subclasses that never bound views leave unbinder null.
        if (unbinder == null) {
            return;
        }

        unbinder.unbind();
    }
}
