/*
 * Keeps a local SQLite program guide in step with remote zip archives and serves raw queries
 * against it. updateEPG starts an endless hourly thread that sends HEAD requests and compares each
 * response's lastModified value with a stored preference; it then opens the existing database, or
 * downloads one when no load timestamp is stored. A download is unzipped into the db folder as a
 * .tmp file and swapped in for the old database. Its epg table is then renamed and given extra
 * columns, the timestamp is saved, and a local broadcast announces the update. The isLoading and
 * isChecking flags stop a second download or check while one is running. Each URL list is tried in
 * order, moving to the next entry on failure.
 */
package com.miravan.anyplayiptv.main.managers;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.XmlTvParser;
import com.miravan.anyplayiptv.main.dto.TVProgramItem;
import com.miravan.anyplayiptv.main.server.base.ServerBase;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;

public class EPGDatabaseManager {
    public static final String TAG = "EPGDatabaseManager";
    /**
     * Created on the first call to shared and returned by every later call.
     */
    public static EPGDatabaseManager self = null;
    /**
     * Static, so it outlives any single caller; loadDB reports to it only when no database file
     * existed before the download began.
     */
    private static IEPGDatabaseManagerCallback callback = null;

    /**
     * Set before a download starts and cleared on every exit of the download callback, including
     * the retry path, where it is cleared before the recursive call so the guard in loadDB lets
     * the next URL through.
     */
    private boolean isLoading = false;
    private boolean isChecking = false;
    /**
     * Set on the first HEAD failure and never reset, so only that first failure is logged.
     */
    private boolean isSendError;
    SQLiteDatabase database = null;

    /**
     * A null cb keeps the previously registered callback rather than clearing it.
     */
    public static EPGDatabaseManager shared(IEPGDatabaseManagerCallback cb) {
        if (cb != null)
            callback = cb;

        if (self == null) {
            self = new EPGDatabaseManager();
        }

        return self;
    }

    public interface IEPGDatabaseManagerCallback {
        void onEPGNoInternet();
        void onEPGError(String error);
    }

    EPGDatabaseManager() {

    }

    /**
     * Emptying the timestamp makes the next firstLoad read it as 0 and download a fresh database.
     */
    public void clearEPG() {
        Project.getProject().getDBManager().setSettingsValue("epg_db_dt_ver6", "");
    }

    public void updateEPG() {
        List<String> urls = Project.getProject().getConfigManager().getUrls("epg_domain_current",
                "http://epg-server.example/epg.sqlite.zip", "EPG");

        if (urls == null || urls.isEmpty()) {
            L.log(TAG, "updateEPG(): Error! : urls size = 0 : -> return", "EPG", 4);
            return;
        } else {
            L.log(TAG, "updateEPG(): urls size = " + urls.size(), "EPG");
        }

        // The hourly check is started before the first load, so it runs whether the first load
        // opens a file or downloads one.
        startLoop(urls);

        firstLoad(urls);
    }

    private void firstLoad(List<String> urls) {
        // Every pass rereads the same setting rather than using urls.get(i); while a download
        // started by an earlier pass is still in progress, loadDB's isLoading guard returns early.
        for (int i = 0; i < urls.size(); i++) {
            String epgDtStr = Project.getProject().getDBManager().getSettingsValue("epg_db_dt_ver6");
            // An empty setting means never loaded and becomes 0; a non-empty value must parse as a
            // long or parseLong throws.
            long epgDt = Utils.isEmpty(epgDtStr)? 0L: Long.parseLong(epgDtStr);

            if (epgDt == 0L) {
                L.log(TAG, "updateEPG(): epgDt = 0 : -> loadDB()", "EPG");
                // An old file is opened first so queries keep working while the replacement
                // downloads.
                if (isHasDB()) {
                    openDB();
                }

                loadDB(urls);
            } else {
                openEPGDB(urls);
            }
        }
    }

    /**
     * Tries the file already on disk and falls back to a download only when opening it fails.
     */
    private void openEPGDB(List<String> urls) {
        if (isDBOpen()) {
            return;
        } else if (openDB()) {
            L.log(TAG, "openEPGDB(): openDB() = true : -> return", "EPG");
        } else {
            L.log(TAG, "openEPGDB(): openDB() = false : -> loadDB()", "EPG");
            loadDB(urls);
        }
    }

    /**
     * Closes and nulls the handle first so isDBOpen turns false before the file goes; a directory
     * at this path has only its direct children removed before the directory itself.
     */
    private void deleteDatabase(String path) {
        if (database != null) {
            database.close();
        }
        database = null;
        File file = new File(path);

        if (!file.exists()) {
            return;
        }

        if (file.isDirectory()) {
            String [] children = file.list();

            if (children == null) {
                return;
            }

            for (String child: children) {
                new File(file, child).delete();
            }
        }

        file.delete();
    }

    /**
     * Whatever is still at src after the rename is deleted, so the .tmp file does not remain for
     * the next extraction.
     */
    private void moveDatabase(String dst, String src) {
        File file = new File(dst);
        File srcFile = new File(src);

        if (!srcFile.exists()) {
            return;
        }

        srcFile.renameTo(file);

        if (srcFile.exists()) {
            srcFile.delete();
        }
    }

    public void loadDB(List<String> urls) {
        loadDB(urls, 0);
    }

    /**
     * index must be within urls or get throws. hasDB is captured before the download, so the error
     * callbacks fire only when there was no database to fall back on.
     */
    void loadDB(List<String> urls, int index) {
        if (isLoading) {
            L.log(TAG, "loadDB(): LOADING ... : -> return", "EPG");
            return;
        }

        String path;
        String url = urls.get(index);
        boolean hasDB = isHasDB();

        if (!hasDB) {
            Project.getProject().getDBManager().setSettingsValue("epg_first_loading", "ДА");
        }

        String pathZip = Utils.getAppFilesPath() + File.separator + "epg.sqlite.zip";
        path = Utils.getAppFilesPath() + File.separator + "db" + File.separator + "epg.sqlite";
        String pathTmp = Utils.getAppFilesPath() + File.separator + "db" + File.separator + "epg.sqlite.tmp";
        String pathDir = Utils.getAppFilesPath() + File.separator + "db" + File.separator;

        // Both the flag and the stored epg_loading setting are raised here; setEPGLoadingStop
        // clears the setting on the stop paths.
        isLoading = true;
        Project.getProject().getDBManager().setSettingsValue("epg_loading", "ДА");

        L.log(TAG, "loadDB(): #1 : Start : isLoading = true : index = " + index + " : url = " + url + " : path = " + pathZip, "EPG");

        Project.getProject().getServerManager().downloadFile(url, pathZip, (context, status, res, ex) -> {
            if (ex != null) {
                L.log(TAG, "loadDB(): #e1 : Error! : ex = " + ex.getMessage(), "EPG", 4);

                // With three URLs, a failure at index 0 retries index 1, then 2; at index 2, 3 > 3
                // is false, so loading stops and errors are reported.
                if (urls.size() > index + 1) {
                    isLoading = false;

                    loadDB(urls, index + 1);
                    return;
                } else {
                    isLoading = false;

                    setEPGLoadingStop();

                    if (!hasDB) {
                        if (Utils.internetNotAvailable()) {
                            L.log(TAG, "loadDB(): #e2 : Error! : ex = " + ex.getMessage() + " : NO INTERNET : -> showNoInternetDlg(NONE)", "EPG", 4);
                            callback.onEPGNoInternet();
                        } else {
                            callback.onEPGError(ex.getMessage());
                        }
                    }
                }
                return;
            }

            try {
                L.log(TAG, "loadDB(): #2 : loading End -> extract archive Start", "EPG");

                // extract writes each entry as its name plus .tmp, so the archive must hold an
                // entry named epg.sqlite for pathTmp to exist at the move below.
                boolean extractRes = extract(pathDir, pathZip);

                if (!extractRes) {
                    isLoading = false;

                    setEPGLoadingStop();

                    if (!hasDB) {
                        L.log(TAG, "loadDB(): #2_1 : Error! : extract archive : -> loadDB()", "EPG");
                    }
                    return;
                }

                // The old database is closed and removed before the new one is moved into the same
                // path.
                deleteDatabase(path);

                moveDatabase(path, pathTmp);

                L.log(TAG, "extract(): #5 : extract End : openDatabase()", "EPG");

                database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);

                try {
                    // The transaction makes the rename and the four added columns apply together
                    // or not at all; an exception from any statement skips
                    // setTransactionSuccessful, so endTransaction rolls back.
                    database.beginTransaction();

                    database.execSQL("ALTER TABLE epg RENAME to TVPrograms");
                    database.execSQL("ALTER TABLE TVPrograms ADD COLUMN `urlArchive` TEXT");
                    database.execSQL("ALTER TABLE TVPrograms ADD COLUMN `categories` TEXT");
                    database.execSQL("ALTER TABLE TVPrograms ADD COLUMN `selected` integer");
                    database.execSQL("ALTER TABLE TVPrograms ADD COLUMN `stub` integer");

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                Project.getProject().getDBManager().setSettingsValue("epg_domain_current", Utils.getDomainFromUrl(url));
                // A non-zero millisecond timestamp makes later first loads take the openEPGDB path
                // instead of downloading.
                Project.getProject().getDBManager().setSettingsValue("epg_db_dt_ver6", String.valueOf(System.currentTimeMillis()));

                File filezip = new File(pathZip);
                if (filezip.exists())
                    filezip.delete();

                // устанавливаем что все загрузилось
                Project.getProject().getPreferences().putBoolean("needToLoadEpg", false);

                // An empty error extra marks a successful update for listeners.
                parseTVProgramsSendBroadcast("");
            } catch (Exception loadEx) {
                setEPGLoadingStop();
                if (!hasDB) {
                    callback.onEPGError(loadEx.getMessage());
                }
            }

            isLoading = false;
        });
    }

    private void parseTVProgramsSendBroadcast(String error) {
        Intent intent = new Intent("updateEPGBroadcast");
        intent.putExtra("error", error);
        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).sendBroadcast(intent);
    }

    private boolean isHasDB() {
        String path = Utils.getAppFilesPath() + File.separator + "db" + File.separator + "epg.sqlite";
        File file = new File(path);

        return file.exists();
    }

    /**
     * Returns true at once for a handle that is already open; otherwise a leftover closed handle
     * is closed and replaced by a read-write one.
     */
    public Boolean openDB() {

        if (isDBOpen()) {
            return true;
        }

        String path = Utils.getAppFilesPath() + File.separator + "db" + File.separator + "epg.sqlite";

        File file = new File(path);

        if (!file.exists()) {
            L.log(TAG, "openDB(): Error! : !file.exists() : -> false", "EPG", 4);
            return false;
        }

        try {
            if (database != null)
                database.close();
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception ex) {
            L.log(TAG, "loadDB(): Error! : ex = " + ex.getMessage() + " : -> false", "EPG", 4);
            return false;
        }
        L.log(TAG, "openDB(): -> true", "EPG");
        return true;
    }

    /**
     * The cursor comes back positioned on its first row, or null when no database is open or the
     * query throws; the caller must close it.
     */
    public Cursor getCursor(String sql) {
        Cursor cursor = null;

        if (!isDBOpen()) {
            return null;
        }

        try {
            cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();
        } catch (Exception ex1) {
            return null;
        }

        return cursor;
    }

    public Boolean isDBOpen() {
        return database != null && database.isOpen();
    }

    /**
     * Returns true after every entry is written and false on any IOException, including an entry
     * rejected by resolveEntry.
     */
    boolean extract(String path, String pathZip) {
        File file = new File(path);

        if (!file.exists()) {
            file.mkdirs();
        }

        // The first read only sets processedMB to 1; later reads broadcast once processedBytes
        // reaches processedMB mebibytes. With 1024-byte reads, the 1025th read sees 1,048,576
        // bytes, reports, and moves the threshold to 2 MiB.
        long processedMB = 0;
        InputStream is = null;
        ZipInputStream zis = null;
        FileOutputStream fout = null;

        try {
            final int BUFFER_SIZE = 1024;
            byte[] buffer = new byte[BUFFER_SIZE];
            long processedBytes = 0;

            is = new FileInputStream(pathZip);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                String filename = ze.getName();

                // Need to create directories if not exists, or
                // it will generate an Exception...
                if (ze.isDirectory()) {
                    File fmd = resolveEntry(path, filename);
                    fmd.mkdirs();
                    continue;
                }

                // resolveEntry checks the name with the .tmp suffix before the output file is
                // created.
                fout = new FileOutputStream(resolveEntry(path, filename + ".tmp"));

                int count;

                while ((count = zis.read(buffer)) != -1) {
                    // report progress once per extracted megabyte
                    if (processedMB != 0) {
                        if ((processedBytes - (1024L * 1024L * processedMB)) >= 0) {
                            downloadEPGSendBroadcast(138L, (float) processedBytes / 143176452L, "");
                            processedMB++;
                        }
                    } else {
                        processedMB = 1;
                    }

                    processedBytes += count;
                    fout.write(buffer, 0, count);
                }
                /* close the output stream */
                fout.close();
                zis.closeEntry();
            }
            /* close the input stream */
            zis.close();
            is.close();
        } catch (IOException ex) {
            setEPGLoadingStop();
            // The error broadcast passes processedMB as its progress, which
            // downloadEPGSendBroadcast caps at 1.0.
            downloadEPGSendBroadcast(138L, processedMB, ex.getMessage());
            L.log(TAG, "extract(): #e3 Error! : IOException : ex = " + ex.getMessage(), "EPG", 4);
            return false;
        } finally {
            // Runs on both the success and failure paths, releasing whatever streams are still
            // held.
            XmlTvParser.closeQuietly(fout);
            XmlTvParser.closeQuietly(zis);
            XmlTvParser.closeQuietly(is);
        }
        setEPGLoadingStop();
        // A status of -1 with zero progress marks the end of extraction for listeners.
        downloadEPGSendBroadcast(-1, 0, "");

        return true;
    }

    /**
     * path is plain-concatenated with name, so it must end with a separator, as pathDir does. A
     * name such as ../x resolves outside the base directory and throws.
     */
    private static File resolveEntry(String path, String name) throws IOException {
        String basePath = new File(path).getCanonicalPath();
        File target = new File(path + name);
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry is outside of the target folder: " + name);
        }
        return target;
    }

    /**
     * Clears both settings that loadDB raises, marking that no load is in progress.
     */
    private void setEPGLoadingStop() {
        Project.getProject().getDBManager().setSettingsValue("epg_loading", "");
        Project.getProject().getDBManager().setSettingsValue("epg_first_loading", "");
    }

    /**
     * The status argument is sent as the length extra, while the status extra is always 1;
     * progress above 1.0 is capped.
     */
    private static void downloadEPGSendBroadcast(long status, float load, String error) {
        Intent intent = new Intent("downloadEPGBroadcast");
        intent.putExtra("length", status);
        intent.putExtra("progress", (load > 1.0f) ? 1.0f : load);
        intent.putExtra("status", 1);
        intent.putExtra("error", error);
        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Each call starts a thread that never ends; an exception is logged and the loop continues,
     * and a pass is skipped while isChecking is still true.
     */
    public void startLoop(List<String> urls) {
        // Запуск потока
        (new Thread(new ServerBase.RunnableHelper(IPTVApplication.getAppContext(), null) {
            @Override
            public void run() {
                for (;;) {
                    try {
                        if (!isChecking) {
                            checkEPGDatabase(urls);
                        }
                        Thread.sleep(Utils.HOUR);
                    } catch (Exception ex) {
                        L.log(TAG, "startLoop(): Error! : ex = " + ex.getMessage(), "EPG", 4);
                    }
                }
            }
        })).start();
    }

    public void checkEPGDatabase(List<String> urls) {
        isChecking = true;
        checkEPGDatabase(urls, 0);
    }

    /**
     * isChecking stays true while failures move down the URL list and is cleared only when the
     * list runs out or a response is handled.
     */
    public void checkEPGDatabase(List<String> urls, int index) {
        isChecking = true;

        String url = urls.get(index);

        Project.getProject().getServerManager().headRequest(url, ((context1, status, res, ex1) -> {
            if (ex1 != null) {
                if (urls.size() > index + 1) {
                    checkEPGDatabase(urls, index + 1);
                } else {
                    isChecking = false;
                }

                if (!isSendError) {
                    isSendError = true;
                    L.log(TAG, "checkEPGDatabase(): Error! : ex = " + ex1.getMessage(), "EPG", 4);
                }

                return;
            }

            try {
                String lastModified = "";
                if (res != null)
                    lastModified = res.getString("lastModified");

                if (Utils.isEmpty(lastModified)) {
                    L.log(TAG, "checkEPGDatabase(): End : lastModified = null : waiting...", "EPG");
                    // Sleeping here keeps isChecking true for another hour, so the loop's next
                    // pass skips its check.
                    Thread.sleep(Utils.HOUR);

                    isChecking = false;

                    return;
                }

                int slashIndex = url.lastIndexOf("/");
                // For a URL ending in /epg.sqlite.zip, the preference key becomes
                // epg.sqlite.zip_last_modified.
                String filename = url.substring(slashIndex + 1);
                String lastModifiedOld = Utils.getStringPref(filename + "_last_modified");
                // needToLoadEpg is cleared only after a successful load, so a failed download is
                // retried on the next check even when lastModified has not changed.
                Boolean needToLoad = Project.getProject().getPreferences().getBoolean("needToLoadEpg");

                if (Utils.isEmpty(lastModifiedOld) || !lastModifiedOld.equalsIgnoreCase(lastModified)) {
                    L.log(TAG, "checkEPGDatabase(): End : lastModifiedOld = " + lastModifiedOld + " != " + lastModified + " = lastModified : -> loadDB(url)", "EPG");
                    needToLoad = true;
                    Project.getProject().getPreferences().putBoolean("needToLoadEpg", needToLoad);
                }

                if (needToLoad) {
                    // Downloads from the same URL that answered the HEAD request.
                    loadDB(urls, index);
                }

                Thread.sleep(Utils.HOUR);

                isChecking = false;
            } catch (JSONException ex2) {
                isChecking = false;

                L.log(TAG, "checkEPGDatabase(): Error! : ex2 = " + ex2.getMessage(), "EPG", 4);
            } catch (InterruptedException ex3) {
                isChecking = false;

                L.log(TAG, "checkEPGDatabase(): Error! : ex3 = " + ex3.getMessage(), "EPG", 4);
            }
        }));
    }

    /**
     * Writes the title and date of each program returned by TVProgramManager to the TEST_PROGRAM
     * log tag, between start and end markers.
     */
    void checklDB() {

        Log.d("TEST_PROGRAM", "start");

        List<TVProgramItem> progs = TVProgramManager.shared().getTVPrograms(128, "", true, 10000);
        for (int i = 0; i < progs.size(); i++) {
            TVProgramItem p = progs.get(i);
            Log.d("TEST_PROGRAM", "program: "+p.getTitle()+", date: "+p.getDate());
        }

        Log.d("TEST_PROGRAM", "end");
    }
}
