/*
 * Formats log messages and sends them to Android Logcat and, when asked, to the app's LogsManager,
 * through a chain of overloads that all end in the six-argument log method. Each message gets a
 * timestamp, has any stored ottId text masked, and carries its category. A priority from 0 to 4
 * picks the level. It also writes a startup banner and installs a crash handler that logs the
 * stack trace before handing the crash on.
 */
package com.miravan.anyplayiptv.main;

import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.main.managers.LogsManager;

import java.io.PrintWriter;
import java.io.StringWriter;

public class L {

    /**
     * Set through setOttId; while it is non-blank, every occurrence of it in a message is replaced
     * by the literal text "ottId" before anything is written.
     */
    static String ottId;

    public static void connect(){}

    /**
     * The short overloads default priority to 0 (info) and innerLog and saveInDbLogs to true
     * unless passed; they differ mainly in argument order, so check which slot a boolean lands in
     * when adding a call.
     */
    public static void log(String tag ,String logs , String categoryLogs) {
        log(tag ,logs , true , categoryLogs ,0);
    }

    public static void log(String tag ,String logs , String categoryLogs , int priority) {
        log(tag ,logs , true , categoryLogs ,priority);
    }

    public static void log(String tag ,String logs ,  String categoryLogs , boolean saveInDbLogs) {
        log(tag ,logs, saveInDbLogs ,categoryLogs, 0);
    }

    public static void log(String tag ,String logs ,  String categoryLogs , boolean saveInDbLogs,int priority) {
        log(tag ,logs, saveInDbLogs ,categoryLogs, priority );
    }

    public static void log(String tag ,String logs , boolean saveInDbLogs , String categoryLogs) {
        log(tag ,logs , true ,saveInDbLogs ,categoryLogs,0);
    }

    public static void log(String tag ,String logs , boolean saveInDbLogs , String categoryLogs ,int priority) {
        log(tag ,logs , true ,saveInDbLogs ,categoryLogs ,priority);
    }

    public static void log(String tag, String logs, boolean innerLog ,boolean saveInDbLogs , String categoryLogs) {
        log(tag, logs, innerLog, saveInDbLogs, categoryLogs,0);
    }

    /**
     * Precondition: when saveInDbLogs is true, Project.init must already have run, since the log
     * manager is fetched from the Project singleton. Priorities 0 to 4 map to info, warn, verbose,
     * debug and error; any other value writes nothing to Logcat or the level methods, yet saveLog
     * still stores the message.
     */
    public static void log(String tag, String logs, boolean innerLog ,boolean saveInDbLogs , String categoryLogs , int priority) {

        String date = Utils.getDateTimeNowStrForLogs();

        if(!isEmpty(ottId)) logs = logs.replace(ottId ,"ottId");

        // With tag and category equal the category is not repeated: tag "APP", category "APP",
        // text "x" gives "APP | x", while category "CRASH" would give "APP | CRASH | x".
        String message = tag.contentEquals(categoryLogs) ? tag + " | " + logs : tag + " | " + categoryLogs + " | " + logs;

        String logParams = date + " | " + message;
        // The copy passed to the level methods starts with an extra " | " separator ahead of the
        // date.
        String dbLogParams = " | " + date + " | " + message;

        if(innerLog) {
            if(priority == 0) Log.i("MyLogs", logParams);
            if(priority == 1) Log.w("MyLogs", logParams);
            if(priority == 2) Log.v("MyLogs", logParams);
            if(priority == 3) Log.d("MyLogs", logParams);
            if(priority == 4) Log.e("MyLogs", logParams);

        }

        if(saveInDbLogs) {
            Project.getProject().getLogManager().saveLog(date ,message);
            if(priority == 0) LogsManager.i(tag , categoryLogs , dbLogParams);
            if(priority == 1) LogsManager.w(tag , categoryLogs , dbLogParams);
            if(priority == 2) LogsManager.v(tag , categoryLogs , dbLogParams);
            if(priority == 3) LogsManager.d(tag , categoryLogs , dbLogParams);
            if(priority == 4) LogsManager.e(tag , categoryLogs , dbLogParams);

        }
    }

    public static void showAppStartLog(){

        String androidId = Settings.Secure.getString(IPTVApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Keeps the banner from printing "null" when the id is missing.
        if(Utils.isEmpty(androidId)) androidId = "";

        // A blank warn-level line first sets the banner apart in Logcat and the stored logs.
        log("APP" , " ","APP", 1);
        log("APP" , "********************************* | " +
                        "onCreate(): androidId = "+androidId+
                        " : Android = "+ Build.VERSION.RELEASE+
                        " : sdk = "+Build.VERSION.SDK_INT+
                        " : RELEASE = "+Utils.getAppVersion()[2]+
                        " | ******************************",
                "APP", 1);
    }

    public static void setOttId(String ottId){
        L.ottId = ottId;
    }

    public static Boolean isEmpty(String msg){
        return  msg == null || msg.trim().isEmpty();
    }

    public static void setExceptionHandler(){
        // The existing handler is captured so the crash still reaches it after logging; when there
        // is none, the process is killed directly.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, ex) -> {
            try {
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                // Both innerLog and saveInDbLogs are true, so the trace goes to Logcat and the
                // stored logs at priority 0.
                L.log("Error!", "ex = " + errors, true, true, "CRASH");
            } finally {
                // LogsManager stores its queue every 3 s and sends syslog on a pool thread, so the
                // crash trace gets that long before the process ends.
                try {
                    Thread.sleep(3500);
                } catch (InterruptedException ignored) {
                }
                // An interrupt during the wait is ignored and the crash is still handed on.
                if (previousHandler != null) {
                    previousHandler.uncaughtException(t, ex);
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }
}
