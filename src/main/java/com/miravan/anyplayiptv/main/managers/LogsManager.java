/*
 * Keeps two logging paths. Log lines passed to saveLog are buffered in memory under mutex, and a
 * background thread writes them into the Logs table in batches. The thread from start() wakes on a
 * timer, copies up to 1000 stored rows into the logs file, uploads that file and deletes the rows
 * it sent. isSendingLog stops a new round from starting while an upload is still running.
 * Separately, the static i/w/v/d/e methods send RFC 5424 syslog messages over UDP on a small
 * worker pool, using the sender and the static fields that createSysLog sets up, so createSysLog
 * must run first.
 */
package com.miravan.anyplayiptv.main.managers;

import android.database.Cursor;
import android.provider.Settings;
import android.util.Log;

import com.cloudbees.syslog.Facility;
import com.cloudbees.syslog.MessageFormat;
import com.cloudbees.syslog.SDElement;
import com.cloudbees.syslog.SDParam;
import com.cloudbees.syslog.Severity;
import com.cloudbees.syslog.SyslogMessage;
import com.cloudbees.syslog.sender.UdpSyslogMessageSender;
import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.LogItem;
import com.miravan.anyplayiptv.main.server.base.ServerBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class LogsManager {
    public static final String N = "LogManager";
    /**
     * Created when the class loads, with 3 worker threads and room for 10 queued tasks, and shared
     * by every static sendLog call.
     */
    public static final ThreadPool threadPool = new ThreadPool(3, 10);

    /**
     * Guards logsList, which saveLog appends to while the flush thread reads and clears it.
     */
    final Object mutex = new Object();

    Thread saveLogsThread;
    List<String> logsList;
    /**
     * True from the moment an upload is handed to the server manager until its result arrives or a
     * step fails. The timer loop skips its round while it is set.
     */
    boolean isSendingLog;

    /**
     * Creates logsList and clears saveLogsThread, so saveLog buffers nothing before this runs and
     * the next saveLog call starts a fresh flush thread.
     */
    public void start() {
        isSendingLog = false;
        saveLogsThread = null;
        logsList = new ArrayList<>();

        new Thread() {
            public void run() {
                while (true) {
                    try {
                        if (!isSendingLog) {
                            // The upload path reads the config manager, so when it is not ready
                            // yet the loop waits 1.25 s once before trying.
                            if (Project.getProject().getConfigManager() == null) {
                                Thread.sleep(1250);
                            }
                            sendLogsToServer();
                        }

                        // The wait between upload rounds is Utils.MINUTES_10. Rows keep building
                        // up in the table in between.
                        Thread.sleep(Utils.MINUTES_10);
                    } catch (Exception ex) {
                        L.log(N, "start(): Error! : ex = " + ex.getMessage(), "Logs", 4);
                        break;
                    }
                }
            }
        }.start();
    }

    /**
     * Synchronized so that two callers cannot both see a null saveLogsThread and start two flush
     * threads.
     */
    public synchronized void saveLog(String time, String text) {
        if (saveLogsThread == null) {
            saveLogsThread = getSaveLogsThread();

            if (saveLogsThread != null) {
                saveLogsThread.start();
            }
        }

        // Builds one SQL value tuple. Single quotes in text become double quotes so they cannot
        // close the string literal. Example: time 12:00 and text it's give '12:00','it"s'. time is
        // used as given.
        String text2 = "'" + time + "','" + text.replace("'", "\"") + "'";

        synchronized (mutex) {
            if (logsList != null) {
                logsList.add(text2);
            }
        }
    }

    /**
     * Holds mutex while it builds one multi-row INSERT from every buffered line, runs it and
     * clears the buffer, so saveLog blocks for the length of the write. It sleeps 3 s only after a
     * pass that found nothing. Any exception ends the thread, and saveLogsThread stays non-null,
     * so no new flush thread starts until start() runs again.
     */
    private Thread getSaveLogsThread() {
        return new Thread() {
            public void run() {
                try {
                    while (true) {
                        boolean r = false;

                        synchronized (mutex) {
                            if (!logsList.isEmpty()) {
                                StringBuilder sb = new StringBuilder();

                                sb.append("INSERT INTO Logs (time, text) VALUES ");

                                // Every tuple gets the same tail of ",\n", the last one included.
                                for (String log : logsList) {
                                    sb.append("(");
                                    sb.append(log);
                                    sb.append("),\n");
                                }

                                String sql = Utils.getValidSBString(sb, 2, ";");
                                Project.getProject().getDatabase().executeSQL(sql);
                                logsList.clear();

                                r = true;
                            }
                        }

                        if (!r) {
                            Thread.sleep(3 * 1000);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        };
    }

    /**
     * Reads the Logs table oldest pk first and takes at most one batch. It writes the batch as
     * text through Utils.saveToLogs and then uploads it through the overload. When the table is
     * empty it clears isSendingLog and returns.
     */
    private void sendLogsToServer() {
        List<LogItem> list = new ArrayList<>();

        Project project = Project.getProject();
        Cursor cursor = project.getDatabase().getCursor("SELECT l.pk _id, l.id, l.time, l.text FROM Logs l ORDER BY l.pk ASC");

        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            isSendingLog = false;
            return;
        }

        int count = 0;
        int pkLast = 0;

        // The pre-increment counts 1 to 1000, so a batch holds at most 1000 rows. The loop stops
        // early when the cursor runs out. pkLast ends as the pk of the last row read. Example:
        // 2500 rows upload as 1000, 1000 and 500, each later batch started from the upload result.
        while (++count <= 1000) {
            pkLast = cursor.getInt(0);
            list.add(new LogItem(pkLast, cursor.getInt(1), getValidString(cursor.getString(2)), getValidString(cursor.getString(3))));

            if (!cursor.moveToNext()) {
                break;
            }
        }
        cursor.close();

        if (!list.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            // Each file line has the form "time| text".
            for (LogItem log : list) {
                sb.append(log.getTime());
                sb.append("| ");
                sb.append(log.getText());
                sb.append("\n");
            }

            Utils.saveToLogs(sb.toString());

            sendLogsToServer(pkLast);
        } else {
            isSendingLog = false;
        }
    }

    /**
     * isSendingLog is set only once an upload actually starts. The early returns clear it.
     */
    private void sendLogsToServer(final int pk) {
        try {
            // With no file, or an empty one, there is nothing to upload, so the flag is cleared
            // and the rows stay for the next round.
            final File file = Utils.getLogsFileAPI();
            if (file == null) {
                isSendingLog = false;
                return;
            }

            if (file.length() == 0) {
                isSendingLog = false;
                return;
            }

            String urlGet = Project.getProject().getConfigManager().getUrlByDefaultDomain("https://new.anyplayerandroid.net/api/android/upload_log", "Logs");
            if (Utils.isEmpty(urlGet)) {
                isSendingLog = false;
                return;
            }

            // Set only here, just before the upload call, so the timer loop skips its rounds while
            // the upload is running.
            isSendingLog = true;

            Project.getProject().getServerManager().uploadLogsFile(urlGet, file, new ServerBase.MRunnable() {
                @Override
                public void run() {
                }

                @Override
                public void result(Exception ex) {
                    // On success it deletes only rows up to the last pk sent and goes straight on
                    // to the next batch. Rows with a larger pk stay in the table. On failure every
                    // row is kept and is sent again on a later timer round.
                    if (ex == null) {
                        Project.getProject().getDatabase().executeSQL("DELETE FROM Logs WHERE pk<=" + pk);
                        sendLogsToServer();
                    } else {
                        isSendingLog = false;
                    }
                }
            });
        } catch (Exception ignored) {
            isSendingLog = false;
        }
    }

    private String getValidString(String str) {
        return (Utils.isEmpty(str)) ? "" : str;
    }

    private String getSyslogHost() {
        return Project.getProject().getConfigManager().getUrlByDefaultDomain("syslog.new.anyplayerandroid.net", "SysLogs");
    }

    /**
     * These statics are set by createSysLog and the update methods. sendLog reads them on pool
     * threads each time a message is built.
     */
    private static UdpSyslogMessageSender messageSender;
    private static String sessionId = "";

    private static String androidId;
    private static String ottIdStr;
    private static String appVersion;
    private static String syslogHost;

    /**
     * Must run before any i/w/v/d/e call. Until it does, messageSender is null and each queued
     * send fails inside its task and is only logged. The id, version and session fields are always
     * refreshed. The sender is created only when a syslog host is configured. Its hostname is
     * "guest:" plus the Android id when no ott_id is stored, otherwise the ott_id, a colon and the
     * Android id. Messages go over UDP to port 514.
     */
    public void createSysLog(String appVer) {
        ottIdStr = Utils.getStringPref("ott_id");

        appVersion = Project.getProject().getDBManager().getSettingsValue("app_version");
        androidId = Settings.Secure.getString(IPTVApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        sessionId = Utils.generateUniqueName();

        syslogHost = getSyslogHost();

        if (Utils.isEmpty(syslogHost)) {
            return;
        }

        messageSender = new UdpSyslogMessageSender();

        messageSender.setDefaultAppName("AnyPlayer");
        messageSender.setDefaultMessageHostname((Utils.isEmpty(ottIdStr) ? "guest:" : (ottIdStr + ":")) + androidId);

        messageSender.setDefaultFacility(Facility.USER);
        messageSender.setDefaultSeverity(Severity.INFORMATIONAL);

        messageSender.setSyslogServerHostname(syslogHost);
        messageSender.setSyslogServerPort(514);
        messageSender.setMessageFormat(MessageFormat.RFC_5424);
    }

    /**
     * Always stores the new host in the static field, but changes the sender only when the host is
     * non-empty and createSysLog has already created a sender.
     */
    public void updateSyslogHost() {
        syslogHost = getSyslogHost();

        if (Utils.isEmpty(syslogHost)) {
            return;
        }

        if (messageSender == null) {
            return;
        }

        messageSender.setSyslogServerHostname(syslogHost);
    }

    /**
     * ottIdStr is always refreshed, so the ott_id parameter in later messages changes at once. The
     * sender hostname is rebuilt only for a non-empty id and an existing sender.
     */
    public void updateSyslogOttId() {
        ottIdStr = Utils.getStringPref("ott_id");

        if (Utils.isEmpty(ottIdStr)) {
            return;
        }

        if (messageSender == null) {
            return;
        }

        messageSender.setDefaultMessageHostname((Utils.isEmpty(ottIdStr) ? "guest:" : (ottIdStr + ":")) + androidId);
    }

    /**
     * Queues the send and returns at once. The message is built on a pool thread from the static
     * fields as they are when it runs. Facility is fixed at USER. Tag3 becomes the message body,
     * and tag1 and tag2 go into the structured-data element keyed by the session id. A queue
     * already holding 10 tasks means this message is not sent.
     */
    private static void sendLog(String tag1, String tag2, String Tag3, Severity severity) {
        try {
            threadPool.execute(() -> {
                try {
                    SyslogMessage message = new SyslogMessage()
                            .withAppName(messageSender.getDefaultAppName())
                            .withFacility(Facility.USER)
                            .withHostname(messageSender.getDefaultMessageHostname())
                            .withSeverity(severity)
                            .withMsg(Tag3)
                            .withSDElement(new SDElement("session@" + sessionId,
                                    new SDParam("ott_id", ottIdStr),
                                    new SDParam("device_id", androidId),
                                    new SDParam("app_ver", appVersion),
                                    new SDParam("process", tag1),
                                    new SDParam("tag", tag2)));

                    messageSender.sendMessage(message);
                } catch (Exception ex) {
                    Log.e(N, "sendLog(): Error! : ex = " + ex.getMessage());
                }
            });
        } catch (Exception ex2) {
            Log.e(N, "sendLog(): Error! : ex2 = " + ex2.getMessage());
        }
    }

    public static void i(String tag1, String tag2, String Tag3) {
        sendLog(tag1, tag2, Tag3, Severity.INFORMATIONAL);
    }

    public static void w(String tag1, String tag2, String Tag3) {
        sendLog(tag1, tag2, Tag3, Severity.WARNING);
    }

    /**
     * v maps to NOTICE severity.
     */
    public static void v(String tag1, String tag2, String Tag3) {
        sendLog(tag1, tag2, Tag3, Severity.NOTICE);
    }

    public static void d(String tag1, String tag2, String Tag3) {
        sendLog(tag1, tag2, Tag3, Severity.DEBUG);
    }

    public static void e(String tag1, String tag2, String Tag3) {
        sendLog(tag1, tag2, Tag3, Severity.ERROR);
    }

    /**
     * A fixed set of worker threads that take tasks from one bounded queue. The workers start in
     * the constructor.
     */
    public static class ThreadPool {
        private BlockingQueue taskQueue;
        private final List<PoolThreadRunnable> runnables = new ArrayList<>();
        private boolean isStopped = false;

        public ThreadPool(int noOfThreads, int maxNoOfTasks) {
            taskQueue = new ArrayBlockingQueue(maxNoOfTasks);

            for (int i = 0; i < noOfThreads; i++) {
                runnables.add(new PoolThreadRunnable(taskQueue));
            }
            for (PoolThreadRunnable runnable : runnables) {
                new Thread(runnable).start();
            }
        }

        /**
         * offer does not block. When the queue already holds its maximum of tasks it returns
         * false, the result is ignored, and the task never runs.
         */
        public synchronized void execute(Runnable task) throws Exception {
            if (this.isStopped) throw new IllegalStateException("ThreadPool is stopped");

            this.taskQueue.offer(task);
        }

        /**
         * Marks the pool and every worker as stopped and interrupts each worker out of take().
         * Later execute calls throw IllegalStateException.
         */
        public synchronized void stop() {
            this.isStopped = true;
            for (PoolThreadRunnable runnable : runnables) {
                runnable.doStop();
            }
        }

        /**
         * Returns once the queue is empty, checking every millisecond. Tasks already taken by
         * workers may still be running. It holds the pool lock throughout, so execute and stop
         * wait meanwhile.
         */
        public synchronized void waitUntilAllTasksFinished() {
            while (this.taskQueue.size() > 0) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each worker takes one task at a time and runs it on its own thread. Exceptions from a task,
     * and interrupts, are swallowed, and the loop goes on until doStop sets the flag.
     */
    public static class PoolThreadRunnable implements Runnable {

        private Thread thread = null;
        private BlockingQueue taskQueue = null;
        private boolean isStopped = false;

        public PoolThreadRunnable(BlockingQueue queue) {
            taskQueue = queue;
        }

        public void run() {
            // Records the worker thread so that doStop can interrupt a blocked take().
            this.thread = Thread.currentThread();

            while (!isStopped()) {
                try {
                    Runnable runnable = (Runnable) taskQueue.take();
                    runnable.run();
                } catch (Exception ignored) {
                }
            }
        }

        public synchronized void doStop() {
            isStopped = true;
            this.thread.interrupt(); // break pool thread out of take() call.
        }

        public synchronized boolean isStopped() {
            return isStopped;
        }
    }
}
