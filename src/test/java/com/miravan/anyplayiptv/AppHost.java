package com.miravan.anyplayiptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.miravan.anyplayiptv.ui.activities.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric, shared by StartApp and the tests: it
 * launches MainActivity, sends remote keys to the top window, lets the looper follow real time
 * while the app's threads work, starts and ends activities and runs the services the app starts
 * as the system would, sends the system's broadcasts, and writes the screen as text.
 */
public class AppHost {
    /** Real time given to the app after each key. */
    public static final long STEP_MS = 400;

    private ActivityController<MainActivity> controller;
    public MainActivity activity;
    /** The services the app started, by class: each is created once and stays. */
    public final Map<Class<?>, Service> services = new HashMap<>();
    private int lastStartId;
    /**
     * A start of MainActivity seen before the activity that asked for it finished: after a login
     * the app starts it and then finishes from a worker thread, and a settle can come between.
     */
    private Intent pendingStart;

    public void launch() {
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private void launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    /** Closes the app's screen, as leaving the app does; the device data stays. */
    public void close() {
        if (activity != null && !activity.isDestroyed())
            controller.pause().stop().destroy();
        activity = null;
    }

    /**
     * Runs one step of a key script: a key name, a digit, text:..., wait:seconds, hold:KEY (a long
     * press), restart, recreate (the system rebuilds the activity from its saved state), leave
     * and return (the remote's Home key, then the app again),
     * allow-installs (what the system's "install unknown apps" screen does for this app) or
     * hdmi:off and hdmi:on (the system's HDMI_PLUGGED broadcast when the TV is switched off or on).
     */
    public void step(String step) {
        if (step.startsWith("wait:")) {
            settle((long) (Double.parseDouble(step.substring(5)) * 1000));
            return;
        }
        if (step.startsWith("hold:")) {
            hold(keyCode(step.substring(5)), 700);
            return;
        }
        if (step.equals("leave")) {
            background();
            return;
        }
        if (step.equals("return")) {
            foreground();
            return;
        }
        if (step.startsWith("hdmi:")) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.HDMI_PLUGGED")
                    .putExtra("state", step.equals("hdmi:on")));
        } else if (step.equals("allow-installs")) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        } else if (step.equals("restart")) {
            close();
            launch();
        } else if (step.equals("recreate")) {
            controller.recreate();
            activity = controller.get();
        } else if (step.startsWith("text:")) {
            View focus = topRoot() == null ? null : topRoot().findFocus();
            if (focus instanceof EditText)
                ((EditText) focus).append(step.substring(5));
        } else {
            key(keyCode(step));
        }
        settle(STEP_MS);
    }

    private static int keyCode(String name) {
        try {
            return KeyEvent.class.getField("KEYCODE_" + name).getInt(null);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException("unknown key " + name);
        }
    }

    /** A press and release, as a remote sends them, to the shown dialog on top or else the activity. */
    public void key(int code) {
        if (activity == null)
            return;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
            send(new KeyEvent(t, SystemClock.uptimeMillis(), action, code, 0));
    }

    /** Runs the steps of a comma-separated key script, as step() runs each. */
    public void steps(String keys) {
        for (String step : keys.split(","))
            step(step);
    }

    /** Lets the app run until the condition holds, for at most the given seconds. */
    public boolean waitFor(BooleanSupplier condition, int seconds) {
        for (int i = 0; i < seconds * 5 && !condition.getAsBoolean(); i++)
            settle(200);
        return condition.getAsBoolean();
    }

    /** Lets the app run until the screen holds the text, for at most the given seconds. */
    public String until(String text, int seconds) {
        waitFor(() -> screen().contains(text), seconds);
        return screen();
    }

    /** Lets ms of real time pass, running the main looper's work as its clock reaches it. */
    public void settle(long ms) {
        long end = System.nanoTime() + ms * 1_000_000;
        long last = System.nanoTime();
        while (true) {
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;
            followActivities();
            followServices();
            if (now >= end)
                return;
            try {
                Thread.sleep(Math.min(20, Math.max(1, (end - now) / 1_000_000)));
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Starts the activity the app asked for and ends the one that finished. */
    private void followActivities() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && MainActivity.class.getName().equals(next.getComponent().getClassName()))
            pendingStart = next;
        if (activity != null && activity.isFinishing() && !activity.isDestroyed()) {
            controller.pause();
            ActivityController<MainActivity> old = controller;
            activity = null;
            Intent start = pendingStart;
            pendingStart = null;
            if (start != null)
                launch(start);
            old.stop().destroy();
        }
    }

    /** Runs each service start the app asked for, in order: the first start of a class creates it. */
    private void followServices() {
        Intent start;
        while ((start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type;
            try {
                type = Class.forName(start.getComponent().getClassName()).asSubclass(Service.class);
            } catch (ClassNotFoundException ex) {
                throw new IllegalStateException(ex);
            }
            Service service = services.get(type);
            if (service == null) {
                service = Robolectric.buildService(type, start).get();
                service.onCreate();
                services.put(type, service);
            }
            service.onStartCommand(start, 0, ++lastStartId);
        }
    }

    public Dialog topDialog() {
        Dialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing())
                top = d;
        return top;
    }

    private View topRoot() {
        Dialog dialog = topDialog();
        if (dialog != null)
            return dialog.getWindow().getDecorView();
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    /** The screen as text: screens, shown texts with their ids, the focused view, the dialogs. */
    public String screen() {
        if (activity == null)
            return "(app closed)\n";
        StringBuilder sb = new StringBuilder("screen:");
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (!(f instanceof DialogFragment))
                sb.append(' ').append(f.getClass().getSimpleName());
        sb.append('\n');
        texts(activity.getWindow().getDecorView(), sb);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                sb.append("dialog: ").append(f.getClass().getSimpleName()).append('\n');
                texts(((DialogFragment) f).getDialog().getWindow().getDecorView(), sb);
            }
        }
        StringBuilder marked = new StringBuilder();
        drawnFocused(topRoot(), marked);
        View focus = topRoot().findFocus();
        sb.append("focus:").append(marked.length() > 0 ? marked : " " + (focus == null ? "-" : idName(focus))).append('\n');
        return sb.toString();
    }

    /** The views drawn as focused: the app marks its focus with "active" or border drawables. */
    private static void drawnFocused(View v, StringBuilder sb) {
        if (!v.isShown())
            return;
        if (focusDrawable(v.getBackground()) || focusDrawable(v.getForeground()))
            sb.append(' ').append(idName(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                drawnFocused(((ViewGroup) v).getChildAt(i), sb);
    }

    private static boolean focusDrawable(Drawable d) {
        int res = d == null ? 0 : shadowOf(d).getCreatedFromResId();
        if (res <= 0)
            return false;
        String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(res);
        return !name.contains("inactive") && (name.contains("active") || name.contains("border"));
    }

    private static void texts(View v, StringBuilder sb) {
        if (!v.isShown())
            return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String text = tv.getText().toString().trim();
            if (text.isEmpty() && v instanceof EditText && tv.getHint() != null)
                text = "(" + tv.getHint() + ")";
            if (!text.isEmpty())
                sb.append("  ").append(idName(v)).append(": ").append(text.replace('\n', ' ')).append('\n');
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), sb);
    }

    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException ex) {
            return "#" + Integer.toHexString(v.getId());
        }
    }

    // Added for the update and background jobs: the user leaves the app (Home key) and comes back
    // to it, as the system stops and restarts the activity.
    public void background() {
        if (activity != null)
            controller.pause().stop();
        settle(STEP_MS);
    }

    public void foreground() {
        if (activity != null)
            controller.restart().resume();
        settle(STEP_MS);
    }

    /** A key held down for ms (the remote repeats it once more), then released; the library's long OK. */
    public void hold(int code, long ms) {
        long t = SystemClock.uptimeMillis();
        send(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0));
        settle(ms);
        send(new KeyEvent(t, SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, code, 1));
        send(new KeyEvent(t, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
        settle(STEP_MS);
    }

    private void send(KeyEvent event) {
        Dialog dialog = topDialog();
        if (dialog != null)
            dialog.dispatchKeyEvent(event);
        else if (activity != null)
            activity.dispatchKeyEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
