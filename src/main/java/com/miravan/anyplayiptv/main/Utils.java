/*
 * Gathers the app's static helpers: app-private and public storage folders, streaming of update,
 * image and EPG archive downloads with progress sent as local broadcasts, locale-fixed
 * String.format wrappers, parsing and formatting of "yyyy-MM-dd HH:mm:ss" dates with Russian or
 * resource-based day and month names, Russian plural forms for counts, and readers that turn
 * stored settings into normalized codes or UI labels. Settings reads go mostly through
 * Project.getProject(), either to its DBManager settings table or to its preferences store. Shared
 * mutable state is small: the savedPaths list guarded by the synchronized canSave and saved pair,
 * the cached DisplayMetrics, the stored download folder index and the stored encrypted preferences
 * file name. Image saves must call canSave before writing and saved afterwards. saveConfigInfo
 * moves to a new encrypted file name before writing, and getConfigInfo reads whichever name was
 * stored last.
 */
package com.miravan.anyplayiptv.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.security.crypto.EncryptedSharedPreferences;

import com.google.gson.Gson;
import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.dto.ChannelItem;
import com.miravan.anyplayiptv.main.dto.CountryItem;
import com.miravan.anyplayiptv.main.dto.DisplayMetricsItem;
import com.miravan.anyplayiptv.main.dto.KbDigitItem;
import com.miravan.anyplayiptv.main.dto.LangItem;
import com.miravan.anyplayiptv.main.dto.ProgressItem;
import com.miravan.anyplayiptv.main.dto.SeasonsEpisodesItem;
import com.miravan.anyplayiptv.main.dto.TVProgramItem;
import com.miravan.anyplayiptv.main.dto.TimeTvProgramItem;
import com.miravan.anyplayiptv.main.managers.library.objects.Item;
import com.miravan.anyplayiptv.ui.controls.TimeTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;

import javax.crypto.SecretKey;

import okhttp3.ResponseBody;

/**
 * All members are static, so callers reach every helper through the class name, and any state
 * lives in the static fields below, shared by all threads.
 */
public class Utils {

    /**
     * Paths of image files that saveImageFile is currently writing; canSave adds a path and saved
     * removes it, both synchronized on the class, and matches ignore letter case. A path that
     * canSave accepted stays listed until saved runs, so any new early return between those two
     * calls would block later saves of that path for the life of the process.
     */
    static ArrayList<String> savedPaths = new ArrayList<>();

    public static final String N = "Utils";

    /**
     * Names ending in _SEC hold seconds; HOUR, MINUTE, DAY_24, FOUR_HOURS, the MINUTES_ constants
     * and the year constants hold milliseconds derived from them, e.g. HOUR = 3600 × 1000 =
     * 3,600,000.
     */
    public static final long HOUR_SEC = 3600L;
    public static final long HOUR = HOUR_SEC * 1000L;
    public static final long MINUTE_SEC = 60L;
    public static final long MINUTE = MINUTE_SEC * 1000L;
    /**
     * These are int, which tops out at 2,147,483,647: seven days is 604,800,000 ms and fits, but
     * 86,400,000 × 25 = 2,160,000,000 would not, so longer spans must be built in long arithmetic,
     * as getDateStrEngPlusDays does.
     */
    public static final int THREE_DAYS_MS = 86400000 * 3;
    public static final int SEVEN_DAYS_MS = 86400000 * 7;
    public static final int SEC = 1000;
    public static final int SEC_10 = SEC * 10;
    public static final int DAY_MS = 86400000;
    public static final long DAY_SEC = 3600 * 24;
    public static final String UTC = "UTC";
    public static final long MINUTES_10 = MINUTE * 10;
    public static final long MINUTES_30 = MINUTE * 30;
    public static final long DAY_24 = HOUR * 24;
    public static final long FOUR_HOURS = HOUR * 4;
    /**
     * ONE_YEAR and YEAR_MS hold the same 365-day value, 31,536,000,000 ms, which needs long
     * because it exceeds the int range.
     */
    public static final long ONE_YEAR = DAY_24 * 365;
    public static final long YEAR_MS = DAY_24 * 365;

    /**
     * These match the first token of Date.toString(), whose weekday abbreviation is fixed English
     * text independent of the device locale; getDayNameRu and getDayNameLanguages compare against
     * them.
     */
    public static final String FRI = "Fri";
    public static final String MON = "Mon";
    public static final String SAT = "Sat";
    public static final String SUN = "Sun";
    public static final String THUR = "Thu";
    public static final String TUES = "Tue";
    public static final String WED = "Wed";

    /**
     * Relative-day labels returned by getDayShortForUIRuStr; getDateForUIRuStr compares its result
     * with these exact words to decide whether to show the label alone.
     */
    public static final String TODAY_RU = "Сегодня";
    public static final String YESTERDAY_RU = "Вчера";
    public static final String TOMORROW_RU = "Завтра";

    /**
     * Short Russian weekday labels that getDayNameRu returns for the matching English
     * abbreviations above.
     */
    public static final String MONDAY_RU = "Пн";
    public static final String TUESDAY_RU = "Вт";
    public static final String WEDNESDAY_RU = "Ср";
    public static final String THURSDAY_RU = "Чт";
    public static final String FRIDAY_RU = "Пт";
    public static final String SATURDAY_RU = "Сб";
    public static final String SUNDAY_RU = "Вс";

    /**
     * FORMAT1 is the default for every string and Date conversion here that takes no explicit
     * format, and the split helpers below rely on its single space between date and time, '-'
     * inside the date and ':' inside the time.
     */
    public static final String DATE_TIME_FORMAT1 = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_TIME_FORMAT2 = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String DATE_TIME_FORMAT3 = "dd.MM.yyyy HH:mm:ss";

    /**
     * Filled lazily by getDisplayMetricsOrig and then returned as the same object on every later
     * call.
     */
    private static DisplayMetrics displayMetrics;

    /**
     * Draws 20 characters, each from the 36 digits and upper-case letters, so there are 36^20,
     * about 1.3 × 10^31, possible names; a new SecureRandom is created on every call and seeded
     * with the current time.
     */
    public static String generateUniqueName() {
        Random random = new SecureRandom();
        random.setSeed(System.currentTimeMillis());
        String characters = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder randomStringBuilder = new StringBuilder(20);
        int i;
        for (i = 0; i < 20; i++)
            randomStringBuilder.append(characters.charAt(random.nextInt(characters.length())));
        return randomStringBuilder.toString();
    }

    /**
     * Appends text to one fixed log file in the logs folder: blank text or an unavailable folder
     * returns without writing, the file is created when missing, and writeLogsFile then appends.
     */
    public static void saveToLogs(String logs) {
        if (Utils.isEmpty(logs)) {
            L.log(N, "saveToLogs(): Error! : logs = null : -> return", "Logs", 4);
            return;
        }
        String logsPath = getLogsPath();
        if (Utils.isEmpty(logsPath)) {
            L.log(N, "saveToLogs(): Error! : logsPath = null : -> return", "Logs", 4);
            return;
        }
        // getLogsFileAPI looks up this same name and renames the file away, so after an export the
        // next call here starts a new empty file.
        String fileName = logsPath + "AP_IPTV_Logs.txt";
        if (!checkLogsFile(fileName)) {
            L.log(N, "saveToLogs(): Error! : !checkLogsFile(fileName) : -> return", "Logs", 4);
            return;
        }
        writeLogsFile(fileName, logs);
    }

    /**
     * Returns the logs folder with a trailing separator so callers append a file name directly, or
     * "" when storage is not mounted, the app files folder is unavailable or the folder cannot be
     * made.
     */
    public static String getLogsPath() {
        // The check reads external storage state even though the folder itself comes from
        // getAppFiles, which tries the internal files folder first; while storage is unmounted no
        // logs are written at all.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return "";
        String appPath = getAppFilesPath();
        if (appPath == null)
            return "";
        String logsPath = appPath + File.separator + "logs";
        File logsDir = new File(logsPath + File.separator);
        // mkdir creates only the last level; that is enough here because getAppFiles has already
        // made sure the parent exists.
        if (!logsDir.exists() && !logsDir.mkdir())
            return "";
        return logsPath + File.separator;
    }

    /**
     * True when the file already exists or was just created; an IOException from createNewFile
     * yields false and saveToLogs then skips the write.
     */
    private static boolean checkLogsFile(String fileName) {
        if (getFileByPath(fileName) == null) {
            File file = new File(fileName);
            try {
                return file.createNewFile();
            }
            catch (IOException err) {
                L.log(N, "checkLogsFile(): Error! : err = " + err.getMessage(), "Logs", 4);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null for a blank path and for a path that does not exist, so callers need one null
     * check for both cases.
     */
    public static File getFileByPath(String path) {
        if (Utils.isEmpty(path))
            return null;
        File file = new File(path);
        return file.exists() ? file : null;
    }

    /**
     * Opens in append mode, so each call adds to the end of the file; try-with-resources closes
     * the writer even when write throws, and I/O errors are caught here instead of reaching the
     * caller.
     */
    private static void writeLogsFile(String fileName, String logs) {
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(fileName, true))) {
            outputStreamWriter.write(logs);
            outputStreamWriter.flush();
            outputStreamWriter.close();
        }
        catch (FileNotFoundException e) {
            L.log(N, "writeLogsFile(): Error! FileNotFound : ex = " + e.getMessage(), "Logs", 4);
        }
        catch (IOException ex) {
            L.log(N, "writeLogsFile(): Error! IOException : ex2 = " + ex.getMessage(), "Logs", 4);
        }
    }

    /**
     * Hands over the current log: the fixed-name file is renamed inside the same folder to the
     * unique name from getLogsFileName, then looked up again so the caller gets a File for the new
     * path. A missing folder, a missing file or a failed rename returns null.
     */
    public static File getLogsFileAPI() {
        String logsPath = getLogsPath();
        if (Utils.isEmpty(logsPath)) {
            L.log(N, "getLogsFileAPI(): Error! : logsPath = null : -> return", "Logs", 4);
            return null;
        }
        File file = getFileByPath(logsPath + "AP_IPTV_Logs.txt");
        if (file == null) {
            L.log(N, "getLogsFileAPI(): Error! : file = null : " + logsPath + " : -> return", "Logs", 4);
            return null;
        }
        String logsFileName = getLogsFileName();
        if (!renameLogsFile(file, logsFileName)) {
            L.log(N, "getLogsFileAPI(): Error! : renameLogsFile() = false : " + logsFileName + " : -> return", "Logs", 4);
            return null;
        }
        File fileNew = getFileByPath(logsPath + logsFileName);
        if (fileNew == null) {
            L.log(N, "getLogsFileAPI(): Error! : logsFile = null : " + logsFileName + " : -> return", "Logs", 4);
            return null;
        }
        file.delete();
        return fileNew;
    }

    /**
     * The target is built from getLogsPath, so the file is only renamed within the logs folder;
     * renameTo reports failure as false rather than throwing.
     */
    public static boolean renameLogsFile(File file, String name) {
        if (file == null)
            return false;
        String path = getLogsPath() + name;
        return file.renameTo(new File(path));
    }

    /**
     * Streams an update download into the path chosen by getAppDownloadPath, sending progress
     * broadcasts about every 256,000 bytes; after the stream ends it sends length -1, waits 200 ms
     * and sends length -2. On failure it also clears every numbered update folder before the -2
     * broadcast and rethrows the caught exception; a blank path returns quietly with no broadcast.
     */
    public static void saveNewAppVersion(ResponseBody body, String url) throws Exception {
        L.log(N, "saveNewAppVersion(): -> getAppDownloadPath() : url = " + url, "Update");
        String path = getAppDownloadPath(url);
        if (Utils.isEmpty(path)) {
            L.log(N, "saveNewAppVersion(): Error! : NO PATH TO DOWNLOAD : path = null : url = " + url, "Update", 4);
            return;
        }
        long contentLength = body.contentLength();
        long stepSize = 1024 * 250;
        // The number of progress steps plus two, e.g. 1,000,000 bytes gives 1,000,000 / 256,000 =
        // 3 by integer division, plus 2 = 5; it travels as the length extra of every progress
        // broadcast.
        long contentLength2 = (contentLength / stepSize) + 2;
        L.log(N, "saveNewAppVersion(): Start : contentLength full = " + contentLength + " : contentLength = " + contentLength2 + " : stepSize = " + stepSize, "Update");
        Exception error = null;
        // step is the next multiple of stepSize to report, with 0 meaning no chunk has arrived
        // yet; total counts the bytes written before the current chunk.
        long step = 0;
        try (FileOutputStream fileOutputStream = new FileOutputStream(path, false)) {
            byte[] data = new byte[32000];
            InputStream inputStream = body.byteStream();
            int count = inputStream.read(data);
            long total = 0;
            // The first pass only sets step to 1; later passes report once total reaches step ×
            // 256,000 and then advance step. With full 32,000-byte reads of a 1,000,000-byte body,
            // the first report comes at total 256,000 with progress 0.256, then at 512,000 and
            // 768,000.
            while (count > 0) {
                fileOutputStream.write(data, 0, count);
                if (step != 0) {
                    if ((total - (step * stepSize)) >= 0) {
                        float progress = (float)total / contentLength;
                        downloadUpdateSendBroadcast(contentLength2, progress, "");
                        step++;
                    }
                }
                else
                    step = 1;
                total += count;
                count = inputStream.read(data);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
        }
        catch (FileNotFoundException e) {
            // Each failure is kept in error so it can be rethrown after the end broadcasts, and a
            // broadcast carrying the exception message goes out at once.
            error = e;
            L.log(N, "saveNewAppVersion(): Error! : FileNotFound : ex = " + e.getMessage(), "Update");
            downloadUpdateSendBroadcast(contentLength2, step, e.getMessage());
        }
        catch (IOException ex) {
            error = ex;
            L.log(N, "saveNewAppVersion(): Error! : IOException : ex2 = " + ex.getMessage(), "Update");
            downloadUpdateSendBroadcast(contentLength2, step, ex.getMessage());
        }
        catch (Exception ex) {
            error = ex;
            L.log(N, "saveNewAppVersion(): Error! : Exception : ex3 = " + ex.getMessage(), "Update");
            downloadUpdateSendBroadcast(contentLength2, step, ex.getMessage());
        }
        // Sent on success and on failure alike, after try-with-resources has already closed the
        // file stream.
        downloadUpdateSendBroadcast(-1, 0, "");
        // An interrupt during the pause becomes a RuntimeException, which skips both the cleanup
        // and the final -2 broadcast.
        try {
            Thread.sleep(200);
        }
        catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        }
        // Failure path: clearAppUpdateFiles sweeps the numbered folders, which include the folder
        // just written to, before the final broadcast, and the original exception type reaches the
        // caller.
        if (error != null) {
            L.log(N, "saveNewAppVersion(): Error! : clearAppUpdateFiles(): -> return", "Update");
            clearAppUpdateFiles();
            downloadUpdateSendBroadcast(-2, 0, "");
            throw error;
        }
        L.log(N, "saveNewAppVersion(): DONE", "Update");
        downloadUpdateSendBroadcast(-2, 0, "");
    }

    /**
     * Sends in-process through LocalBroadcastManager with action "downloadUpdateBroadcast" and
     * extras length (long), progress (float) and error (String, "" when there is none).
     */
    private static void downloadUpdateSendBroadcast(long contentLength, float progress, String error) {
        Intent intent = new Intent("downloadUpdateBroadcast");
        intent.putExtra("length", contentLength);
        intent.putExtra("progress", progress);
        intent.putExtra("error", error);
        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).sendBroadcast(intent);
    }

    // Finds a free download path, trying the next folder index while an old file cannot be deleted
    public static String getAppDownloadPath(String url) {
        // The starting index comes from preferences, so the folder used last time is tried first.
        // The loop ends only when a path comes back blank, the file is absent or an existing file
        // is deleted; e.g. if folder 1 holds a file that cannot be deleted, folder 2 is tried and
        // 2 is stored.
        int index = getAppVDPIndex();
        while (true) {
            String path = getPublicFilePathFromUrl(url, index);
            if (Utils.isEmpty(path)) {
                L.log(N, "getAppDownloadPath(): Error! : path = null : -> return", "Update");
                return "";
            }
            File file = new File(path);
            if (!file.exists()) {
                L.log(N, "getAppDownloadPath(): INDEX = " + index + " : path = " + path, "Update", 3);
                // The stored index is the upper bound that clearAppUpdateFiles sweeps, so it has
                // to be written whenever a higher folder is used.
                Project.getProject().getPreferences().putInt("app_version_download_path_index", index);
                return path;
            }
            if (file.delete()) {
                L.log(N, "getAppDownloadPath(): b = true : INDEX = " + index + " : path = " + path, "Update", 3);
                Project.getProject().getPreferences().putInt("app_version_download_path_index", index);
                return path;
            }
            index++;
        }
    }

    /**
     * A stored 0 becomes 1, so folder numbers start at 1 and clearAppUpdateFiles always sweeps at
     * least the first folder.
     */
    public static int getAppVDPIndex() {
        int index = Project.getProject().getPreferences().getInt("app_version_download_path_index");
        return (index == 0) ? 1 : index;
    }

    /**
     * Takes the text after the last '/' as the file name and places it in
     * Downloads/AnyplayerIPTV<index>, making that folder when needed; e.g. ".../files/app.bin"
     * with index 2 gives "<Downloads>/AnyplayerIPTV2/app.bin". A blank URL, a URL without '/' or a
     * folder that cannot be made gives "".
     */
    public static String getPublicFilePathFromUrl(String url, int index) {
        if (Utils.isEmpty(url) || !url.contains("/"))
            return "";
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "AnyplayerIPTV" + index;
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdir()) {
            L.log(N, "getPublicFilePathFromUrl(): Error! : directory not created : path = " + dirPath, "Update", 4);
            return "";
        }
        String path = dirPath + File.separator + fileName;
        L.log(N, "getPublicFilePathFromUrl(): index = " + index + " : path = " + path, "Update");
        return path;
    }

    /**
     * Walks folders 1 through the stored index, deleting plain files and then the folder itself; a
     * missing folder is skipped, while a null listing stops the whole sweep and leaves higher
     * folders untouched. A folder that still holds subfolders is not removed, since File.delete
     * fails on a non-empty directory.
     */
    public static void clearAppUpdateFiles() {
        int index = getAppVDPIndex();
        for (int i = 1; i <= index; i++) {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "AnyplayerIPTV" + i;
            File dir = new File(path);
            if (!dir.exists()) {
                L.log(N, "clearAppUpdateFiles(): index = " + i + " : path = " + dir + " : not exist : -> continue", "Update");
                continue;
            }
            File[] filesList = dir.listFiles();
            if (filesList == null) {
                L.log(N, "clearAppUpdateFiles(): index = " + i + " : path = " + dir + " : listFiles = null : -> return", "Update");
                return;
            }
            for (File file : filesList) {
                if (!file.isDirectory())
                    L.log(N, "clearAppUpdateFiles(): index = " + i + " : delete = " + file.delete() + " : file = " + file.getName(), "Update");
            }
            L.log(N, "clearAppUpdateFiles(): index = " + i + " : delete = " + dir.delete() + " : path = " + dir, "Update");
        }
    }

    /**
     * Accepts any non-null path; a null path throws from the File constructor.
     */
    public static boolean isFileExistByPath(String path) {
        return new File(path).exists();
    }

    /**
     * Looks only in the Downloads/anyplayiptv folder from getAppVersionFilesPathDownloads, not in
     * the numbered AnyplayerIPTV folders that saveNewAppVersion writes to.
     */
    public static boolean isFileExistByUrl(String url) {
        String path = getFilePathFromUrl(url);
        if (Utils.isEmpty(path))
            return false;
        return isFileExistByPath(path);
    }

    /**
     * Builds the path without checking that the file exists; the name is everything after the last
     * '/', or the whole URL when it has none.
     */
    public static String getFilePathFromUrl(String url) {
        if (Utils.isEmpty(url))
            return "";
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        String path2 = getAppVersionFilesPathDownloads() + File.separator + fileName;
        L.log(N, "getFilePathFromUrl(): path2 = " + path2, "Update");
        return path2;
    }

    /**
     * Returns Downloads/anyplayiptv without a trailing separator, creating the folder when
     * missing, or "" when the public folder is unavailable or the folder cannot be made.
     */
    public static String getAppVersionFilesPathDownloads() {
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (appDir == null) {
            L.log(N, "$ getAppVersionFilesPathDownloads(): appDir = null -> return", "Update");
            return "";
        }
        String appFilesPath = appDir.getPath() + File.separator + "anyplayiptv";
        L.log(N, "$ getAppVersionFilesPathDownloads(): appFilesPath = " + appFilesPath, "Update");
        File dir = new File(appFilesPath);
        if (!dir.exists() && !dir.mkdir()) {
            L.log(N, "$ getAppVersionFilesPathDownloads(): !dir.exists() -> return", "Update");
            return "";
        }
        return appFilesPath;
    }

    /**
     * Prefers the app's external files folder and falls back to internal storage;
     * getAppVersionFilesPathPhone below always uses internal storage.
     */
    public static String getAppVersionFilesPath(Context context) {
        File appDir = context.getExternalFilesDir(null);
        if (appDir == null)
            appDir = context.getFilesDir();
        if (appDir == null)
            return "";
        String path = appDir.getPath();
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdir())
            return "";
        return path;
    }

    public static String getAppVersionFilesPathPhone(Context context) {
        File appDir = context.getFilesDir();
        if (appDir == null)
            return "";
        String path = appDir.getPath();
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdir())
            return "";
        return path;
    }

    /**
     * Chooses the unit by raw byte thresholds and formats with a '.' decimal mark on any device
     * locale; e.g. 1,536 bytes is 1.5 KB and prints "2" with the KB label because "%.0f" rounds
     * half up, and 5,242,880 bytes prints "5.00" with the MB label. Zero returns its own resource
     * string.
     */
    public static String getFileSizeStr(long size) {
        if (size == 0)
            return IPTVApplication.getStringUI(R.string.clear_cache_zero);
        double kb = size / 1024.0;
        double mb = kb / 1024.0;
        double gb = mb / 1024.0;
        if (size < 1024)
            return size + " " + getSizeName("байт");
        if (size < 1048576)
            return String.format(Locale.ENGLISH, "%.0f %s", kb, getSizeName("Кб"));
        if (size < 1073741824)
            return String.format(Locale.ENGLISH, "%.2f %s", mb, getSizeName("Мб"));
        return String.format(Locale.ENGLISH, "%.2f %s", gb, getSizeName("Гб"));
    }

    /**
     * Maps the Russian unit keys used by getFileSizeStr to localized resource strings; any other
     * key returns the zero-size label.
     */
    public static String getSizeName(String sizeName) {
        if (sizeName.contentEquals("байт"))
            return IPTVApplication.getStringUI(R.string.b);
        if (sizeName.contentEquals("Кб"))
            return IPTVApplication.getStringUI(R.string.kb);
        if (sizeName.contentEquals("Мб"))
            return IPTVApplication.getStringUI(R.string.mb);
        if (sizeName.contentEquals("Гб"))
            return IPTVApplication.getStringUI(R.string.gb);
        return IPTVApplication.getStringUI(R.string.clear_cache_zero);
    }

    /**
     * Same thresholds as getFileSizeStr but with fixed English unit names and no special case for
     * zero, which prints "0 Bytes".
     */
    public static String getSizeFromBytes(long size) {
        double kb = size / 1024.0;
        double mb = kb / 1024.0;
        double gb = mb / 1024.0;
        if (size < 1024)
            return size + " Bytes";
        if (size < 1048576)
            return String.format(Locale.ENGLISH, "%.0f KB", kb);
        if (size < 1073741824)
            return String.format(Locale.ENGLISH, "%.2f MB", mb);
        return String.format(Locale.ENGLISH, "%.2f GB", gb);
    }

    /**
     * Russian unit names with the same thresholds; the number still uses '.' as its decimal mark
     * because of Locale.ENGLISH.
     */
    public static String getSizeFromBytesRu(long size) {
        double kb = size / 1024.0;
        double mb = kb / 1024.0;
        double gb = mb / 1024.0;
        if (size < 1024)
            return size + " байт";
        if (size < 1048576)
            return String.format(Locale.ENGLISH, "%.0f Кб", kb);
        if (size < 1073741824)
            return String.format(Locale.ENGLISH, "%.2f Мб", mb);
        return String.format(Locale.ENGLISH, "%.2f Гб", gb);
    }

    public static String getAppImagesPath() {
        return getAppFilesImagesPath();
    }

    /**
     * null when no storage folder is available; getLogsPath turns that null into "", and the path
     * helpers below pass it on.
     */
    public static String getAppFilesPath() {
        File appFiles = getAppFiles(IPTVApplication.getAppContext());
        if (appFiles == null)
            return null;
        return appFiles.getPath();
    }

    /**
     * Tries cache, then internal files, then external files, making each in turn and returning the
     * first that exists; getAppFiles uses the same three folders but starts with internal files.
     */
    public static File getCacheDir(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir != null) {
            if (!cacheDir.exists())
                cacheDir.mkdir();
            if (cacheDir.exists())
                return cacheDir;
        }
        File filesDir = context.getFilesDir();
        if (filesDir != null) {
            if (!filesDir.exists())
                filesDir.mkdir();
            if (filesDir.exists())
                return filesDir;
        }
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            if (!externalFilesDir.exists())
                externalFilesDir.mkdir();
            if (externalFilesDir.exists())
                return externalFilesDir;
        }
        return null;
    }

    /**
     * Same fallback chain as getCacheDir with the files folder first, so app data stays in the
     * files folder whenever that folder exists.
     */
    public static File getAppFiles(Context context) {
        File filesDir = context.getFilesDir();
        if (filesDir != null) {
            if (!filesDir.exists())
                filesDir.mkdir();
            if (filesDir.exists())
                return filesDir;
        }
        File cacheDir = context.getCacheDir();
        if (cacheDir != null) {
            if (!cacheDir.exists())
                cacheDir.mkdir();
            if (cacheDir.exists())
                return cacheDir;
        }
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            if (!externalFilesDir.exists())
                externalFilesDir.mkdir();
            if (externalFilesDir.exists())
                return externalFilesDir;
        }
        return null;
    }

    /**
     * Returns a fixed hidden folder path inside the app files folder, with a trailing separator,
     * without creating the folder.
     */
    public static String getFirebasePath() {
        String appFilesPath = getAppFilesPath();
        if (appFilesPath == null)
            return null;
        return appFilesPath + File.separator + ".com.google.firebase.crashlytics.files.v1" + File.separator;
    }

    /**
     * Ends in a separator so file names can be appended directly; mkdir runs only when the folder
     * is missing, and the path is returned whatever its outcome.
     */
    public static String getAppFilesImagesPath() {
        String appFilesPath = getAppFilesPath();
        if (appFilesPath == null)
            return null;
        String path = appFilesPath + File.separator + "images" + File.separator;
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdir();
        return path;
    }

    /**
     * Only builds the File; the downloads folder is not created here.
     */
    public static File getDownloadsFile() {
        String appFilesPath = getAppFilesPath();
        if (appFilesPath == null)
            return null;
        String path = appFilesPath + File.separator + "downloads" + File.separator;
        return new File(path);
    }

    /**
     * Plain concatenation onto the images path, which already ends in a separator; the file's
     * existence is not checked.
     */
    public static String getPathToImageUnchecked(String name) {
        return getAppImagesPath() + name;
    }

    /**
     * Returns the full path only when the image is already on disk, otherwise ""; a blank name
     * also gives "".
     */
    public static String getPathToImage(String name) {
        if (isEmpty(name))
            return "";
        String path = getPathToImageUnchecked(name);
        return new File(path).exists() ? path : "";
    }

    // Registers the path as being saved; false if another save of it is in progress
    static synchronized Boolean canSave(String path) {
        // Linear scan with equalsIgnoreCase, so "A.png" and "a.png" count as the same save; the
        // check and the add happen under one class lock, so two threads cannot both be accepted
        // for one path.
        for (int i = 0; i < savedPaths.size(); i++) {
            if (savedPaths.get(i).equalsIgnoreCase(path))
                return false;
        }
        savedPaths.add(path);
        return true;
    }

    /**
     * Removes only the first match; canSave never adds a path that is already listed, so there is
     * at most one.
     */
    static synchronized void saved(String path) {
        for (int i = 0; i < savedPaths.size(); i++) {
            if (savedPaths.get(i).equalsIgnoreCase(path)) {
                savedPaths.remove(i);
                break;
            }
        }
    }

    /**
     * Writes an image download to path once: a blank path, a path already being saved by another
     * thread, or a file already on disk returns without reading the body. After canSave accepts a
     * path, the exists shortcut, the normal path and both caught exceptions all end in saved.
     */
    public static void saveImageFile(ResponseBody body, String path) {
        if (isEmpty(path))
            return;
        if (!canSave(path))
            return;
        if (new File(path).exists()) {
            saved(path);
            return;
        }
        InputStream inputStream = body.byteStream();
        try (FileOutputStream fileOutputStream = new FileOutputStream(path)) {
            byte[] data = new byte[16000];
            int count;
            while ((count = inputStream.read(data)) != -1)
                fileOutputStream.write(data, 0, count);
            fileOutputStream.flush();
        }
        catch (FileNotFoundException e) {
            L.log(N, "saveImageFile(): Error! : FileNotFound : ex = " + e.getMessage(), "EPG", 4);
        }
        catch (IOException ex) {
            L.log(N, "saveImageFile(): Error! : IOException : ex2 = " + ex.getMessage(), "EPG", 4);
            // A failed write deletes the partial file, so getPathToImage will not later report a
            // truncated image as present.
            new File(path).delete();
        }
        saved(path);
    }

    /**
     * Streams an EPG archive to path with the same 256,000-byte progress steps as
     * saveNewAppVersion, but errors are only broadcast, never thrown, and a length -1 broadcast
     * follows whenever the path is not blank; a caller learns of failure only from an error
     * broadcast. Here each chunk is written after the progress check instead of before it.
     */
    public static void saveZipFile(ResponseBody body, String path) {
        if (Utils.isEmpty(path)) {
            L.log(N, "saveZipFile(): Error! : path = null : -> return", "EPG", 4);
            return;
        }
        long contentLength = body.contentLength();
        long stepSize = 1024 * 250;
        long contentLength2 = (contentLength / stepSize) + 2;
        L.log(N, "saveZipFile(): Загрузка 0% : contentLength full = " + contentLength + " : contentLength = " + contentLength2 + " : stepSize = " + stepSize, "EPG");
        InputStream inputStream = body.byteStream();
        long step = 0;
        try (FileOutputStream fileOutputStream = new FileOutputStream(path)) {
            byte[] data = new byte[16000];
            long total = 0;
            int count;
            while ((count = inputStream.read(data)) != -1) {
                if (step != 0) {
                    if ((total - (step * stepSize)) >= 0) {
                        float progress = (float)total / contentLength;
                        downloadEPGSendBroadcast(contentLength2, progress, "");
                        step++;
                    }
                }
                else
                    step = 1;
                total += count;
                fileOutputStream.write(data, 0, count);
            }
            fileOutputStream.flush();
        }
        catch (FileNotFoundException e) {
            L.log(N, "saveZipFile(): Error! : FileNotFound : ex = " + e.getMessage(), "EPG", 4);
            downloadEPGSendBroadcast(contentLength2, step, e.getMessage());
        }
        catch (IOException ex) {
            downloadEPGSendBroadcast(contentLength2, step, ex.getMessage());
            L.log(N, "saveZipFile(): Error! : IOException : ex2 = " + ex.getMessage(), "EPG", 4);
        }
        catch (Exception ex) {
            L.log(N, "saveZipFile(): Error! : Exception : ex3 = " + ex.getMessage(), "EPG", 4);
            downloadEPGSendBroadcast(contentLength2, step, ex.getMessage());
        }
        L.log(N, "saveZipFile(): Загрузка 100% : path = " + path, "EPG");
        downloadEPGSendBroadcast(-1, 0, "");
    }

    /**
     * Action "downloadEPGBroadcast" with a fixed status of 0; progress is capped at 1, so e.g.
     * 1.02 is sent as 1.0.
     */
    private static void downloadEPGSendBroadcast(long contentLength, float progress, String error) {
        Intent intent = new Intent("downloadEPGBroadcast");
        intent.putExtra("length", contentLength);

        if (progress > 1)
            progress = 1;

        intent.putExtra("progress", progress);
        intent.putExtra("status", 0);
        intent.putExtra("error", error);
        LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Returns Resources for the stored app language; when none is stored it derives one from the
     * device locale and saves it, so later calls take the stored value. The tag only labels the
     * log entry.
     */
    public static Resources setLanguageResource(String tag) {
        String appLanguage = getLanguage();
        L.log(N, "setLanguageResource(): " + tag + " : appLanguage = " + appLanguage, "Utils");
        if (Utils.isEmpty(appLanguage)) {
            String defLanguage = Locale.getDefault().getLanguage();
            // Only "en" and "de" are kept; every other device language, and a blank one, becomes
            // "ru", e.g. "fr" gives "ru".
            String language = Utils.isEmpty(defLanguage) ? "ru" : defLanguage;

            if (language.contentEquals("en"))
                appLanguage = "en";
            else if (language.contentEquals("de"))
                appLanguage = "de";
            else
                appLanguage = "ru";

            L.log(N, "setLanguageResource(): " + tag + " : defLanguage = " + defLanguage + " : appLanguage = null -> " + appLanguage, "Utils", 1);

            Project.getProject().getDBManager().setSettingsValue("app_language", appLanguage);
        }
        Project.getProject().getDBManager().clearLanguagesSetValue();

        return setLngResource(appLanguage);
    }

    /**
     * Copies the current configuration before changing its locale and builds a separate Resources
     * object, so the application's own Resources and configuration stay as they were; callers must
     * use the returned object to get strings in that language.
     */
    public static Resources setLngResource(String language) {
        Context appContext = IPTVApplication.getAppContext();
        Resources appResources = appContext.getResources();

        Configuration configuration = new Configuration(appResources.getConfiguration());
        configuration.locale = new Locale(language);
        return new Resources(appResources.getAssets(), appResources.getDisplayMetrics(), configuration);
    }

    /**
     * Returns the stored code only when it is "ru", "en" or "de", otherwise "";
     * setLanguageResource treats "" as no language chosen yet.
     */
    public static String getLanguage() {
        String appLanguage = Project.getProject().getDBManager().getSettingsValue("app_language");
        if (appLanguage.contentEquals("ru") || appLanguage.contentEquals("en") || appLanguage.contentEquals("de"))
            return appLanguage;
        else
            return "";
    }

    /**
     * Same check as getLanguage but falls back to "ru" instead of "".
     */
    public static String getLanguage2() {
        String appLanguage = Project.getProject().getDBManager().getSettingsValue("app_language");
        if (appLanguage.contentEquals("ru") || appLanguage.contentEquals("en") || appLanguage.contentEquals("de"))
            return appLanguage;
        else
            return "ru";
    }

    /**
     * Always returns the same three-letter code whatever language is stored.
     */
    public static String getLanguage3() {
        return "rus";
    }

    /**
     * Maps the stored code to a localized language name; any other value, including nothing
     * stored, gives "".
     */
    public static String getLanguageUI() {
        String appLanguage = Project.getProject().getDBManager().getSettingsValue("app_language");
        if (appLanguage.contentEquals("ru")) {
            return IPTVApplication.getStringUI(R.string.russian);
        }
        else if (appLanguage.contentEquals("en")) {
            return IPTVApplication.getStringUI(R.string.english);
        }
        else if (appLanguage.contentEquals("de")) {
            return IPTVApplication.getStringUI(R.string.deutsch);
        }
        return "";
    }

    /**
     * Leaves the languages filter holding exactly the given value: the setting is blanked, then
     * rewritten from a one-item list, which updateStringsList stores without any separator. The
     * sorting, year and genre filters are then reset to "" as well.
     */
    public static void addLibraryLanguagesFilter(String languagesFilter) {
        Project.getProject().getDBManager().setSettingsValue("languages_filter", "");
        List<String> list = new ArrayList<>();
        list.add(languagesFilter);

        updateStringsList("languages_filter", list);

        clearFilters();
    }

    private static void clearFilters() {
        Project.getProject().getDBManager().setSettingsValue("library_sorting_info", "");
        Project.getProject().getDBManager().setSettingsValue("years_filter", "");
        Project.getProject().getDBManager().setSettingsValue("genres_filter", "");
    }

    /**
     * Returns {versionName, versionCode, "versionName_versionCode"}, e.g. {"2.1", "45", "2.1_45"},
     * or three empty strings when package info cannot be read.
     */
    public static String[] getAppVersion() {
        try {
            Context appContext = IPTVApplication.getAppContext();
            PackageManager packageManager = appContext.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
                if (packageInfo != null) {
                    String[] appVersion = new String[3];
                    appVersion[0] = packageInfo.versionName;
                    appVersion[1] = String.valueOf(packageInfo.versionCode);
                    appVersion[2] = appVersion[0] + "_" + appVersion[1];
                    return appVersion;
                }
            }
        }
        catch (PackageManager.NameNotFoundException ignored) { }
        return new String[]{"", "", ""};
    }

    /**
     * Joins name and code with a dot, e.g. "2.1" and 45 give "2.1.45", which
     * getAppVersionIntValueFromString turns back into 45; "" on failure.
     */
    public static String getAppVersionUI() {
        String temp = "";
        try {
            Context appContext = IPTVApplication.getAppContext();
            PackageManager packageManager = appContext.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
                if (packageInfo != null)
                    temp = packageInfo.versionName + "." + packageInfo.versionCode;
            }
        }
        catch (PackageManager.NameNotFoundException ignored) { }
        return temp;
    }

    /**
     * The integer version code, or 0 when package info cannot be read.
     */
    public static int getAppVersionIntValue() {
        int temp = 0;
        try {
            Context appContext = IPTVApplication.getAppContext();
            PackageManager packageManager = appContext.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
                if (packageInfo != null)
                    temp = packageInfo.versionCode;
            }
        }
        catch (PackageManager.NameNotFoundException ignored) { }
        return temp;
    }

    /**
     * Parses the part after the last dot, e.g. "2.1.45" gives 45; input made only of dots splits
     * to an empty array and gives 0, while a non-numeric last part throws NumberFormatException.
     */
    public static int getAppVersionIntValueFromString(String appVersionName) {
        if (Utils.isEmpty(appVersionName))
            return 0;
        String[] data = appVersionName.split("\\.");
        if (data.length == 0)
            return 0;
        return Integer.parseInt(data[data.length - 1]);
    }

    /**
     * Reads the platform's ANDROID_ID secure setting, which can be null; getLogsFileName replaces
     * a blank value with a fixed word.
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(IPTVApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Builds "<epochSeconds>_<androidId>___<dd.MM.yyyy__HH-mm-ss>__<last5>.txt"; the local time
     * part falls back to epoch milliseconds and missing ids become fixed words. A stored ott_id is
     * cut to its last five characters, so it must be at least five long.
     */
    public static String getLogsFileName() {
        String timeFileName;
        String dateTimeNowStrForFileName = getDateTimeNowStrForFileName();
        if (Utils.isEmpty(dateTimeNowStrForFileName))
            timeFileName = String.valueOf(System.currentTimeMillis());
        else
            timeFileName = dateTimeNowStrForFileName;

        String androidId = Settings.Secure.getString(IPTVApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (Utils.isEmpty(androidId))
            androidId = "androidId";

        String ottId = Utils.getStringPref("ott_id");
        if (Utils.isEmpty(ottId))
            ottId = "ottId";
        else
            ottId = ottId.substring(ottId.length() - 5);

        return getString("%s___%s__%s.txt", getString("%s_%s", String.valueOf(System.currentTimeMillis() / 1000), androidId), timeFileName, ottId);
    }

    /**
     * Treats null and whitespace-only text as empty, e.g. "  " gives true, whereas isEmptyOrig
     * below counts "  " as not empty.
     */
    public static Boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Same rule as gvs: blank text, including whitespace only, becomes "", anything else is
     * returned unchanged.
     */
    public static String getNotNull(String s) {
        if (s == null || s.trim().isEmpty())
            return "";
        return s;
    }

    public static Boolean isEmptyOrig(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Every getString overload formats with Locale.ENGLISH, so "%f" prints '.' and digits stay
     * ASCII on any device locale; this one returns "" when the format or the value is blank. The
     * getStringEmpt overloads below skip all blank checks.
     */
    public static String getString(String value, String data) {
        if (isEmpty(value) || isEmpty(data))
            return "";
        return String.format(Locale.ENGLISH, value, data);
    }

    public static String getStringEmpt(String value, String data) {
        return String.format(Locale.ENGLISH, value, data);
    }

    public static String getStringEmpt(String value, String data1, int data2) {
        return String.format(Locale.ENGLISH, value, data1, data2);
    }

    public static String getStringEmpt(String value, String data1, String data2) {
        return String.format(Locale.ENGLISH, value, data1, data2);
    }

    /**
     * Returns "" only when both values are blank; a single blank value is replaced by "" so the
     * other still prints, e.g. ("%s|%s", "a", " ") gives "a|".
     */
    public static String getString(String value, String data1, String data2) {
        if (isEmpty(value) || (isEmpty(data1) & isEmpty(data2)))
            return "";
        if (isEmpty(data1))
            data1 = "";
        if (isEmpty(data2))
            data2 = "";
        return String.format(Locale.ENGLISH, value, data1, data2);
    }

    /**
     * Any blank argument makes the whole result "", so one missing part drops the entire text
     * rather than leaving a gap.
     */
    public static String getString(String value, String data1, String data2, String data3) {
        if (isEmpty(value) || isEmpty(data1) || isEmpty(data2) || isEmpty(data3))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3);
    }

    /**
     * Only the format and the last string are checked; data2 and data3 may be blank or null, and a
     * null prints as "null" through %s.
     */
    public static String getString(String value, int data1, String data2, String data3, String data4) {
        if (isEmpty(value) || isEmpty(data4))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4);
    }

    public static String getStringEmpt(String value, String data1, String data2, String data3) {
        return String.format(Locale.ENGLISH, value, data1, data2, data3);
    }

    public static String getStringEmpt(String value, String data1, Integer data2, String data3) {
        return String.format(Locale.ENGLISH, value, data1, data2, data3);
    }

    public static String getStringEmpt(String value, String data1, Integer data2, Integer data3) {
        return String.format(Locale.ENGLISH, value, data1, data2, data3);
    }

    public static String getStringEmpt(String value, String data1, String data2, String data3, int data4) {
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4);
    }

    public static String getStringEmpt(String value, String data1, Integer data2, Integer data3, Integer data4) {
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4);
    }

    public static String getString(String value, String data1, String data2, String data3, String data4) {
        if (isEmpty(value) || isEmpty(data1) || isEmpty(data2) || isEmpty(data3) || isEmpty(data4))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4);
    }

    public static String getString(String value, String data1, String data2, String data3, int data4) {
        if (isEmpty(value) || isEmpty(data1) || isEmpty(data2) || isEmpty(data3))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4);
    }

    public static String getString(String value, String data1, String data2, String data3, String data4, String data5, int data6) {
        if (isEmpty(value) || isEmpty(data1) || isEmpty(data2) || isEmpty(data3) || isEmpty(data4) || isEmpty(data5))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4, data5, data6);
    }

    public static String getString(String value, int data1, String data2, String data3, String data4, String data5, String data6) {
        if (isEmpty(value) || isEmpty(data6))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4, data5, data6);
    }

    /**
     * The numeric overloads from here on check only the format; a null boxed number prints as
     * "null" through %s.
     */
    public static String getString(String value, Integer data) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data);
    }

    public static String getString(String value, Integer data1, Integer data2) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2);
    }

    public static String getString(String value, Long data) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data);
    }

    public static String getString(String value, Integer data1, Long data2) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2);
    }

    public static String getString(String value, Integer data1, Integer data2, Integer data3) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3);
    }

    public static String getString(String value, Integer data1, Integer data2, Integer data3, Integer data4) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4);
    }

    public static String getString(String value, Integer data1, Integer data2, Integer data3, Integer data4, Integer data5) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4, data5);
    }

    public static String getString(String value, long data1, long data2) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2);
    }

    public static String getString(String value, long data1, String data2) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2);
    }

    public static String getString(String value, long data1, long data2, String data3) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3);
    }

    public static String getString(String value, long data1, long data2, long data3, String data4) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4);
    }

    public static String getString(String value, long data1, long data2, long data3, String data4, long data5) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4, data5);
    }

    public static String getString(String value, long data1, long data2, long data3, String data4, String data5, long data6) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4, data5, data6);
    }

    public static String getString(String value, long data1, long data2, long data3, long data4, String data5) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4, data5);
    }

    public static String getString(String value, long data1, long data2, long data3, String data4, String data5) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4, data5);
    }

    public static String getString(String value, long data1, long data2, long data3, String data4, String data5, String data6) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4, data5, data6);
    }

    public static String getString(String value, long data1, long data2, int data3, String data4) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4);
    }

    public static String getString(String value, long data1, long data2, int data3, long data4, String data5) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4, data5);
    }

    public static String getString(String value, long data1, long data2, int data3, long data4, String data5, String data6) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4, data5, data6);
    }

    public static String getString(String value, long data1, long data2, int data3, long data4, String data5, String data6, String data7) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4, data5, data6, data7);
    }

    public static String getString(String value, String data1, long data2, float data3, int data4, long data5, String data6, String data7) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4, data5, data6, data7);
    }

    public static String getString(String value, float data1, String data2, int data3, int data4) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4);
    }

    public static String getString(String value, String data1, long data2, long data3) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3);
    }

    public static String getString(String value, long data1, long data2, long data3) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3);
    }

    public static String getString(String value, Integer data1, Integer data2, String data3) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3);
    }

    public static String getString(String value, String data1, Integer data2, String data3) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3);
    }

    public static String getString(String value, String data1, Integer data2, String data3, String data4) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4);
    }

    public static String getString(String value, Integer data1, String data2, Integer data3) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3);
    }

    public static String getString(String value, Integer data1, String data2, Integer data3, String data4) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3, data4);
    }

    public static String getString(String value, Integer data1, String data2, String data3) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3);
    }

    public static String getString(String value, Integer data1, String data2) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2);
    }

    public static String getString(String value, Float data) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data);
    }

    public static String getString(String value, Float data1, Float data2) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2);
    }

    public static String getString(String value, Float data1, Integer data2) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2);
    }

    public static String getString(String value, Double data) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data);
    }

    public static String getString(String value, Double data1, Double data2) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2);
    }

    public static String getString(String value, String data1, Double data2, Double data3) {
        if (isEmpty(value) || isEmpty(data1))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2, data3);
    }

    public static String getString(String value, String data1, Integer data2) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2);
    }

    public static String getString(String value, String data1, Float data2) {
        if (isEmpty(value))
            return "";
        return String.format(Locale.ENGLISH, value, data1, data2);
    }

    /**
     * Same rule as getNotNull: null or whitespace-only text becomes "".
     */
    public static String gvs(String text) {
        return (isEmpty(text)) ? "" : text;
    }

    /**
     * Any parse failure, including null and text such as "12a", yields 0, which callers cannot
     * tell apart from a real "0".
     */
    public static int getValidIntFromString(String val) {
        try {
            return Integer.parseInt(val);
        }
        catch (Exception ignored) { }

        return 0;
    }

    /**
     * Parses in the device's time zone with FORMAT1; blank input gives null.
     */
    public static Date getDateTimeFromString(String dateTime) {
        if (isEmpty(dateTime))
            return null;
        return getDateTimeFromString(dateTime, DATE_TIME_FORMAT1);
    }

    /**
     * A fresh formatter per call keeps SimpleDateFormat's mutable state out of shared use. Parsing
     * is lenient by default, so an out-of-range field such as month 13 rolls into the next year
     * instead of failing; text that does not fit the pattern gives null.
     */
    @SuppressLint("SimpleDateFormat")
    public static Date getDateTimeFromString(String dateTime, String format) {
        if (isEmpty(dateTime) || isEmpty(format))
            return null;

        DateFormat dateFormat = new SimpleDateFormat(format, Locale.US);

        try {
            return dateFormat.parse(dateTime);
        }
        catch (ParseException ignored) { }

        return null;
    }

    public static String getStringUtcFromDateTimeNow() {
        return getStringUtcFromDateTime(new Date(), DATE_TIME_FORMAT1);
    }

    /**
     * Reads the same text as UTC instead of local time; in a zone three hours ahead of UTC the
     * result is 10,800,000 ms later than getDateTimeFromString returns for the same string.
     */
    public static Date getDateTimeFromStringUtc(String dateTime) {
        if (isEmpty(dateTime))
            return null;
        return getDateTimeFromStringUtc(dateTime, DATE_TIME_FORMAT1);
    }

    @SuppressLint("SimpleDateFormat")
    public static Date getDateTimeFromStringUtc(String dateTime, String format) {
        if (isEmpty(dateTime) || isEmpty(format))
            return null;

        DateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone(UTC));

        try {
            return dateFormat.parse(dateTime);
        }
        catch (ParseException ignored) { }

        return null;
    }

    /**
     * Current local time as FORMAT1 text, the form most split helpers below start from.
     */
    public static String getStringFromDateTimeNow() {
        return getStringFromDateTime(new Date(), DATE_TIME_FORMAT1);
    }

    public static String getStringFromDateTime(Date dateTime) {
        if (dateTime == null)
            return "";

        return getStringFromDateTime(dateTime, DATE_TIME_FORMAT1);
    }

    /**
     * Locale.US keeps digits ASCII; the time zone is the device's.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getStringFromDateTime(Date dateTime, String format) {
        if (dateTime == null || isEmpty(format))
            return "";

        DateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        return dateFormat.format(dateTime);
    }

    public static String getStringUtcFromDateTime(Date dateTime) {
        if (dateTime == null)
            return "";

        return getStringUtcFromDateTime(dateTime, DATE_TIME_FORMAT1);
    }

    /**
     * Same pattern, but the wall time written is UTC.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getStringUtcFromDateTime(Date dateTime, String format) {
        if (dateTime == null || isEmpty(format))
            return "";

        DateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone(UTC));

        return dateFormat.format(dateTime);
    }

    /**
     * Rewrites the current local time as "dd <month> yyyy год HH:mm:ss", with the month from
     * getMonthNameLowCaseByDigitRu; any part that does not split as expected gives "".
     */
    public static String getDateTimeRUStr() {
        String dateTime = getStringFromDateTimeNow();
        if (isEmpty(dateTime))
            return "";
        String[] dateTimeArr = dateTime.split(" ");
        if (dateTimeArr.length != 2)
            return "";
        String[] dateArr = dateTimeArr[0].split("-");
        if (dateArr.length != 3)
            return "";
        String monthName = getMonthNameLowCaseByDigitRu(dateArr[1]);
        return getString("%s год %s", getString("%s %s %s", dateArr[2], monthName, dateArr[0]), dateTimeArr[1]);
    }

    /**
     * Same layout for a given FORMAT1 string; fractional seconds stay attached to the time part.
     */
    public static String getDateTimeRUStr(String datatime) {
        if (isEmpty(datatime))
            return "";
        String[] dateTimeArr = datatime.split(" ");
        if (dateTimeArr.length != 2)
            return "";
        String[] dateArr = dateTimeArr[0].split("-");
        if (dateArr.length != 3)
            return "";
        String monthName = getMonthNameLowCaseByDigitRu(dateArr[1]);
        return getString("%s год %s", getString("%s %s %s", dateArr[2], monthName, dateArr[0]), dateTimeArr[1]);
    }

    /**
     * Reads minutes, seconds and milliseconds around the last '.', ignoring hours; e.g.
     * "12:34:56.789" gives 34 × 60,000 + 56 × 1,000 + 789 = 2,096,789. The text needs at least
     * five characters before the dot and three after it, otherwise substring throws.
     */
    public static long getMsFromDtStr(String dtStr) {
        if (isEmpty(dtStr))
            return 0;

        int index = dtStr.lastIndexOf(".");
        String minStr = dtStr.substring(index - 5, index - 3);
        String secStr = dtStr.substring(index - 2, index);
        String msStr = dtStr.substring(index + 1, index + 4);

        return Integer.parseInt(minStr) * 60 * 1000L + Integer.parseInt(secStr) * 1000L + Integer.parseInt(msStr);
    }

    /**
     * Splits into minutes, seconds and leftover milliseconds, e.g. 125,340 ms gives "02:05:340";
     * minutes are not folded into hours and milliseconds are not padded, so 5 ms prints "5". Zero
     * gives "".
     */
    public static String getTimeMsStrUI(long time) {
        if (time == 0)
            return "";

        long time2 = time / 1000;
        long min = time2 / 60;
        long sec = time2 - (min * 60);
        long ms = time - ((min * 60 * 1000) + (sec * 1000));

        return getString("%s:%s:%s", (min < 10) ? "0" + min : String.valueOf(min), (sec < 10) ? "0" + sec : String.valueOf(sec), String.valueOf(ms));
    }

    /**
     * Hours and minutes of a duration up to one day, e.g. 3,780,000 ms gives "01:03"; more than
     * 86,400 seconds gives "", while exactly 86,400 gives "24:00".
     */
    public static String getTimeShortStrUI(long time) {
        if (time == 0)
            return "";

        time /= 1000;

        if (time > Utils.DAY_SEC)
            return "";

        long hours = time / 3600;
        long min = (time - (hours * 3600)) / 60;

        return getString("%s:%s", (hours < 10) ? "0" + hours : String.valueOf(hours), (min < 10) ? "0" + min : String.valueOf(min));
    }

    /**
     * Full HH:mm:ss of a duration, e.g. 3,723,000 ms is 3,723 s and gives "01:02:03"; zero or more
     * than a day gives "".
     */
    public static String getTimeStrUI(long time) {
        if (time == 0)
            return "";

        time /= 1000;
        if (time > DAY_SEC)
            return "";

        long hours = time / 3600;
        long min = (time - (hours * 3600)) / 60;
        long sec = time - ((hours * 3600) + (min * 60));

        return getString("%s:%s:%s", (hours < 10) ? "0" + hours : String.valueOf(hours), (min < 10) ? "0" + min : String.valueOf(min), (sec < 10) ? "0" + sec : String.valueOf(sec));
    }

    /**
     * HH:mm of the local wall-clock time at ms, cut from the FORMAT1 text.
     */
    public static String getTimeStr(long ms) {
        String dateTime = Utils.getStringFromDateTime(new Date(ms));
        if (isEmpty(dateTime))
            return "";

        String[] dateTimeArr = dateTime.split(" ");
        if (dateTimeArr.length != 2)
            return "";

        String[] timeArr = dateTimeArr[1].split(":");
        if (timeArr.length != 3)
            return "";

        return getString("%s:%s", timeArr[0], timeArr[1]);
    }

    /**
     * Same HH:mm cut from a FORMAT1 string; the seconds must be present so the time splits into
     * three pieces.
     */
    public static String getTimeStr(String dateTime) {
        if (isEmpty(dateTime))
            return "";

        String[] dateTimeArr = dateTime.split(" ");
        if (dateTimeArr.length != 2)
            return "";

        String[] timeArr = dateTimeArr[1].split(":");
        if (timeArr.length != 3)
            return "";

        return getString("%s:%s", timeArr[0], timeArr[1]);
    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" into "dd.MM.yyyy"; any other shape gives "".
     */
    public static String getDateStr(String dateTime) {
        if (isEmpty(dateTime))
            return "";

        String[] dateTimeArr = dateTime.split(" ");
        if (dateTimeArr.length != 2)
            return "";

        String[] dateArr = dateTimeArr[0].split("-");
        if (dateArr.length != 3)
            return "";

        return getString("%s.%s.%s", dateArr[2], dateArr[1], dateArr[0]);
    }

    /**
     * Turns "yyyy-MM-dd" into "ddMMyyyy" with no separators.
     */
    public static String getDateStrFromEngDateStr(String date) {
        if (isEmpty(date))
            return "";

        String[] data = date.split("-");
        if (data.length != 3)
            return "";

        return getString("%s%s%s", data[2], data[1], data[0]);
    }

    /*
        yyyy-MM-dd HH:mm:ss -> dd.MM.yyyy__HH-mm-ss
     */
    public static String getDateTimeNowStrForFileName() {
        // getLogsFileName uses this and falls back to epoch milliseconds when it returns "".
        String dateTime = getStringFromDateTime(new Date());
        if (isEmpty(dateTime))
            return "";

        String[] dateTimeArr = dateTime.split(" ");
        if (dateTimeArr.length != 2)
            return "";

        String[] dateArr = dateTimeArr[0].split("-");
        if (dateArr.length != 3)
            return "";

        String date = dateArr[2] + "." + dateArr[1] + "." + dateArr[0];
        String time = dateTimeArr[1].replace(":", "-");

        return getString("%s__%s", date, time);
    }

    /*
        yyyy-MM-dd HH:mm:ss -> ddMMyyyy_HHmmss
     */
    public static String getDateTimeNowStrForFileNameOld() {
        // Same steps as getDateTimeNowStrForFileName, with every separator removed except one
        // underscore.
        String dateTime = getStringFromDateTime(new Date());
        if (isEmpty(dateTime))
            return "";

        String[] dateTimeArr = dateTime.split(" ");
        if (dateTimeArr.length != 2)
            return "";

        String[] dateArr = dateTimeArr[0].split("-");
        if (dateArr.length != 3)
            return "";

        String date = getString("%s%s%s", dateArr[2], dateArr[1], dateArr[0]);
        String time = dateTimeArr[1].replace(":", "");

        return getString("%s_%s", date, time);
    }

    /**
     * Local time with milliseconds for log lines; the UTC twin below differs only in its time
     * zone.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDateTimeNowStrForLogs() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS", Locale.US);
        return simpleDateFormat.format(new Date());
    }

    @SuppressLint("SimpleDateFormat")
    public static String getDateTimeUTCNowStrForLogs() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(UTC));
        return simpleDateFormat.format(new Date());
    }

    /**
     * The local "yyyy-MM-dd" date of an epoch-millisecond value.
     */
    public static String getDateStrEng(long date) {
        String dateTime = getStringFromDateTime(new Date(date));
        if (isEmpty(dateTime))
            return "";

        String[] dateTimeArr = dateTime.split(" ");
        if (dateTimeArr.length != 2)
            return "";

        return dateTimeArr[0];
    }

    public static String getDateStrEngNow() {
        String dateTime = getStringFromDateTime(new Date());
        if (isEmpty(dateTime))
            return "";

        String[] dateTimeArr = dateTime.split(" ");
        if (dateTimeArr.length != 2)
            return "";

        return dateTimeArr[0];
    }

    /**
     * days is widened to long before multiplying, since 25 × 86,400,000 = 2,160,000,000 would
     * overflow int; the result is the local "yyyy-MM-dd" that many whole 86,400,000 ms steps from
     * now.
     */
    public static String getDateStrEngPlusDays(int days) {
        Date date = new Date();
        long ms = date.getTime() + (days * (long)DAY_MS);
        String dateTime = getStringFromDateTime(new Date(ms));
        if (isEmpty(dateTime))
            return "";

        String[] dateTimeArr = dateTime.split(" ");
        if (dateTimeArr.length != 2)
            return "";

        return dateTimeArr[0];
    }

    /**
     * Subtracts whole 86,400,000 ms days from now and returns the local "yyyy-MM-dd".
     */
    public static String getDateStrEngMinusDays(int days) {
        Date date = new Date();
        long ms = date.getTime() - (days * (long)DAY_MS);
        String dateTime = getStringFromDateTime(new Date(ms));
        if (isEmpty(dateTime))
            return "";

        String[] dateTimeArr = dateTime.split(" ");
        if (dateTimeArr.length != 2)
            return "";

        return dateTimeArr[0];
    }

    /**
     * Same as getDateStrEngMinusDays but returns only "dd.MM".
     */
    public static String getDateStrEngMinusDays2(int days) {
        Date date = new Date();
        long ms = date.getTime() - (days * (long)DAY_MS);
        String dateTime = getStringFromDateTime(new Date(ms));
        if (isEmpty(dateTime))
            return "";

        String[] dateTimeArr = dateTime.split(" ");
        if (dateTimeArr.length != 2)
            return "";

        String[] dateArr = dateTimeArr[0].split("-");
        if (dateArr.length != 3)
            return "";

        return getString("%s.%s", dateArr[2], dateArr[1]);
    }

    /**
     * Epoch ms of local midnight for a "yyyy-MM-dd" date, or 0 when blank or unparseable.
     */
    public static long getStartDateMs(String date) {
        if (isEmpty(date))
            return 0;
        Date startDt = Utils.getDateTimeFromString(getString("%s 00:00:00", date));
        if (startDt == null)
            return 0;
        return startDt.getTime();
    }

    /**
     * One minute after local midnight, i.e. getStartDateMs(date) + 60,000 on a normal day.
     */
    public static long getDateMsStartShift1Min(String date) {
        if (isEmpty(date))
            return 0;
        Date startDt = Utils.getDateTimeFromString(getString("%s 00:01:00", date));
        if (startDt == null)
            return 0;
        return startDt.getTime();
    }

    /**
     * Average of 00:00:00 and 23:59:59 of the day; on a 24-hour day that is start + (0 +
     * 86,399,000) / 2 = start + 43,199,500 ms, half a second before noon.
     */
    public static long getMiddleDateMs(String date) {
        if (isEmpty(date))
            return 0;
        Date startDt = Utils.getDateTimeFromString(getString("%s 00:00:00", date));
        if (startDt == null)
            return 0;
        Date stopDt = Utils.getDateTimeFromString(getString("%s 23:59:59", date));
        if (stopDt == null)
            return 0;
        return (startDt.getTime()+stopDt.getTime())/2;
    }

    /**
     * Returns {start, stop} for 00:00:00 and 23:59:59 local time; if either parse fails both
     * entries stay 0.
     */
    public static long[] getStartStopMsFromDate(String date) {
        long[] result = new long[2];
        if (isEmpty(date))
            return result;
        Date startDt = Utils.getDateTimeFromString(getString("%s 00:00:00", date));
        if (startDt == null)
            return result;
        Date stopDt = Utils.getDateTimeFromString(getString("%s 23:59:59", date));
        if (stopDt == null)
            return result;
        result[0] = startDt.getTime();
        result[1] = stopDt.getTime();
        return result;
    }

    /**
     * Today's local date as "yyyy-MM-dd".
     */
    public static String getDateStrForTVProgramRequest() {
        String dateTime = getStringFromDateTime(new Date());
        if (isEmpty(dateTime))
            return "";

        String[] dateTimeArr = dateTime.split(" ");
        if (dateTimeArr.length != 2)
            return "";

        return dateTimeArr[0];
    }

    /**
     * Same result as getStartDateMs for a "yyyy-MM-dd" date.
     */
    public static long getDateMs(String date) {
        if (isEmpty(date))
            return 0;

        Date startDt = Utils.getDateTimeFromString(getString("%s 00:00:00", date));
        if (startDt == null)
            return 0;

        return startDt.getTime();
    }

    /**
     * Reads "dd.MM.yyyy", reorders it to "yyyy-MM-dd" and returns that day's local midnight in ms;
     * anything without exactly three dot-separated parts gives 0.
     */
    public static long getDateMsFromDateRu(String dateRuStr) {
        if (isEmpty(dateRuStr))
            return 0;

        String[] dateArr = dateRuStr.split("\\.");
        if (dateArr.length != 3)
            return 0;

        String date = getString("%s-%s-%s", dateArr[2], dateArr[1], dateArr[0]);

        Date startDt = Utils.getDateTimeFromString(getString("%s 00:00:00", date));
        if (startDt == null)
            return 0;

        return startDt.getTime();
    }

    /**
     * Local midnight of the day holding date, found by formatting it and reparsing the date part
     * with the time set to zero.
     */
    public static long getDateMs(Date date) {
        String dateTime = getStringFromDateTime(date);
        if (isEmpty(dateTime))
            return 0;

        String[] dateTimeArr = dateTime.split(" ");
        Date startDt = Utils.getDateTimeFromString(getString("%s 00:00:00", dateTimeArr[0]));
        if (startDt == null)
            return 0;

        return startDt.getTime();
    }

    /**
     * Local midnight of today; getDateNowMs() below computes the same value.
     */
    public static long getDateTodayStartMs() {
        String dateTime = getStringFromDateTime(new Date(), Utils.DATE_TIME_FORMAT1);
        if (isEmpty(dateTime))
            return 0;

        String[] dateTimeArr = dateTime.split(" ");
        Date startDt = Utils.getDateTimeFromString(getString("%s 00:00:00", dateTimeArr[0]));
        if (startDt == null)
            return 0;

        return startDt.getTime();
    }

    public static long getDateNowMs() {
        String dateTime = getStringFromDateTime(new Date(), Utils.DATE_TIME_FORMAT1);
        if (isEmpty(dateTime))
            return 0;

        String[] dateTimeArr = dateTime.split(" ");
        Date startDt = Utils.getDateTimeFromString(getString("%s 00:00:00", dateTimeArr[0]));
        if (startDt == null)
            return 0;

        return startDt.getTime();
    }

    /**
     * Local midnight of the date part of a FORMAT1 string, i.e. the text before the first space;
     * the getDateForUIRuStr overloads use it as their reference point.
     */
    public static long getDateNowMs(String dateTimeNow) {
        if (isEmpty(dateTimeNow))
            return 0;

        Date startDt = Utils.getDateTimeFromString(getString("%s 00:00:00", dateTimeNow.split(" ")[0]));
        if (startDt == null)
            return 0;

        return startDt.getTime();
    }

    /**
     * Same HH:mm extraction as getTimeStr(String).
     */
    public static String getTimeStrUI(String dateTime) {
        if (isEmpty(dateTime))
            return "";

        String[] dateTimeArr = dateTime.split(" ");
        if (dateTimeArr.length != 2)
            return "";

        String[] timeArr = dateTimeArr[1].split(":");
        if (timeArr.length != 3)
            return "";

        return getString("%s:%s", timeArr[0], timeArr[1]);
    }

    /**
     * Builds "<short Russian weekday>, dd <month>"; the weekday comes from dateTime and the day
     * and month from dateStr, so both must describe the same moment.
     */
    public static String getDateForUIRuStr2(Date dateTime, String dateStr) {
        if (isEmpty(dateStr))
            return "";

        String dayName = getDayNameRu(dateTime.toString().split(" ")[0]);
        String dateTimeMonth = getDateMonthShortForUIRuStr(dateStr);

        return getString("%s, %s", dayName, dateTimeMonth);
    }

    /**
     * Same shape with the weekday and month taken from string resources in the app language.
     */
    public static String getDateForUILanguagesStr(Date dateTime, String dateStr) {
        if (isEmpty(dateStr))
            return "";

        String dayName = getDayNameLanguages(dateTime.toString().split(" ")[0]);
        String dateTimeMonth = getDateMonthShortForUILanguagesStr(dateStr);

        return getString("%s, %s", dayName, dateTimeMonth);
    }

    /**
     * With hint set it returns both forms joined by '|', e.g. "Сегодня|Сегодня, dd <month>";
     * without hint it behaves like the four-argument overload.
     */
    public static String getDateForUIRuStr(String currentDate, String dateStr, Date dateTime, boolean insertTodayName, boolean hint) {
        long ms1 = getDateNowMs(currentDate);
        String dayPref = getDayShortForUIRuStr(ms1, dateTime, insertTodayName);

        if (!hint) {
            if (insertTodayName && (dayPref.contentEquals("Вчера") || dayPref.contentEquals("Сегодня") || dayPref.contentEquals("Завтра"))) {
                return dayPref;
            }
            else {
                String dateTimeMonth = getDateMonthShortForUIRuStr(dateStr);
                return getString("%s, %s", dayPref, dateTimeMonth);
            }
        }
        return getString("%s|%s", dayPref, getString("%s, %s", dayPref, getDateMonthShortForUIRuStr(dateStr)));
    }

    /**
     * When insertTodayName is on and the day is yesterday, today or tomorrow, only that word is
     * returned; otherwise the result is "<weekday or word>, dd <month>".
     */
    public static String getDateForUIRuStr(String currentDate, String dateStr, Date dateTime, boolean insertTodayName) {
        long ms1 = getDateNowMs(currentDate);
        String dayPref = getDayShortForUIRuStr(ms1, dateTime, insertTodayName);
        if (insertTodayName && (dayPref.contentEquals("Вчера") || dayPref.contentEquals("Сегодня") || dayPref.contentEquals("Завтра"))) {
            return dayPref;
        }
        else {
            String dateTimeMonth = getDateMonthShortForUIRuStr(dateStr);
            return getString("%s, %s", dayPref, dateTimeMonth);
        }
    }

    /**
     * Cuts "dd <month>" from a FORMAT1 string, with the month from the fixed Russian names.
     */
    public static String getDateMonthShortForUIRuStr(String date) {
        if (isEmpty(date))
            return "";

        String[] dateTimeArr = date.split(" ");
        if (dateTimeArr.length != 2)
            return "";

        String[] dateArr = dateTimeArr[0].split("-");
        if (dateArr.length != 3)
            return "";

        String monthName = getMonthNameLowCaseByDigitRu(dateArr[1]);

        return getString("%s %s", dateArr[2], monthName);
    }

    public static String getDateMonthShortForUILanguagesStr(String date) {
        if (isEmpty(date))
            return "";

        String[] dateTimeArr = date.split(" ");
        if (dateTimeArr.length != 2)
            return "";

        String[] dateArr = dateTimeArr[0].split("-");
        if (dateArr.length != 3)
            return "";

        String monthName = getMonthNameLowCaseByDigitLanguages(dateArr[1]);

        return getString("%s %s", dateArr[2], monthName);
    }

    /**
     * currentDate is a local midnight in ms; with insertTodayName the windows are [midnight −
     * 86,400,000, midnight) for yesterday, [midnight, midnight + 86,400,000) for today and the
     * next 86,400,000 ms for tomorrow. Any other moment, or insertTodayName off, gives the Russian
     * weekday from Date.toString().
     */
    public static String getDayShortForUIRuStr(long currentDate, Date date, boolean insertTodayName) {
        if (date == null)
            return "";

        long ms = date.getTime();

        if (insertTodayName) {
            if (ms < currentDate && ms >= (currentDate - DAY_MS))
                return YESTERDAY_RU;
            else if (ms >= currentDate && ms < (currentDate + DAY_MS))
                return TODAY_RU;
            else if (ms >= (currentDate + DAY_MS) && ms < (currentDate + (2 * DAY_MS)))
                return TOMORROW_RU;
        }

        return getDayNameRu(date.toString().split(" ")[0]);
    }

    /**
     * Maps an English weekday abbreviation to its resource string in the app language; anything
     * else gives "".
     */
    public static String getDayNameLanguages(String day) {
        if (isEmpty(day))
            return "";
        if (day.contentEquals(Utils.MON))
            return IPTVApplication.getStringUI(R.string.mon);
        if (day.contentEquals(Utils.TUES))
            return IPTVApplication.getStringUI(R.string.tue);
        if (day.contentEquals(Utils.WED))
            return IPTVApplication.getStringUI(R.string.wed);
        if (day.contentEquals(Utils.THUR))
            return IPTVApplication.getStringUI(R.string.thu);
        if (day.contentEquals(Utils.FRI))
            return IPTVApplication.getStringUI(R.string.fri);
        if (day.contentEquals(Utils.SAT))
            return IPTVApplication.getStringUI(R.string.sat);
        if (day.contentEquals(Utils.SUN))
            return IPTVApplication.getStringUI(R.string.sun);
        return "";
    }

    public static String getDayNameRu(String day) {
        if (isEmpty(day))
            return "";
        if (day.contentEquals(Utils.MON))
            return MONDAY_RU;
        if (day.contentEquals(Utils.TUES))
            return TUESDAY_RU;
        if (day.contentEquals(Utils.WED))
            return WEDNESDAY_RU;
        if (day.contentEquals(Utils.THUR))
            return THURSDAY_RU;
        if (day.contentEquals(Utils.FRI))
            return FRIDAY_RU;
        if (day.contentEquals(Utils.SAT))
            return SATURDAY_RU;
        if (day.contentEquals(Utils.SUN))
            return SUNDAY_RU;
        return "";
    }

    /**
     * Maps a month number "01" to "12" to its Russian name in the form used after a day number;
     * blank or any other value, such as "1" without a leading zero, falls back to January.
     */
    public static String getMonthNameLowCaseByDigitRu(String month) {
        if (isEmpty(month))
            return "января";
        if (month.contentEquals("01"))
            return "января";
        else if (month.contentEquals("02"))
            return "февраля";
        else if (month.contentEquals("03"))
            return "марта";
        else if (month.contentEquals("04"))
            return "апреля";
        else if (month.contentEquals("05"))
            return "мая";
        else if (month.contentEquals("06"))
            return "июня";
        else if (month.contentEquals("07"))
            return "июля";
        else if (month.contentEquals("08"))
            return "августа";
        else if (month.contentEquals("09"))
            return "сентября";
        else if (month.contentEquals("10"))
            return "октября";
        else if (month.contentEquals("11"))
            return "ноября";
        else if (month.contentEquals("12"))
            return "декабря";
        return "января";
    }

    /**
     * Resource-based counterpart of getMonthNameLowCaseByDigitRu with the same January fallback.
     */
    public static String getMonthNameLowCaseByDigitLanguages(String month) {
        if (isEmpty(month))
            return IPTVApplication.getStringUI(R.string.january_);
        if (month.contentEquals("01"))
            return IPTVApplication.getStringUI(R.string.january_);
        else if (month.contentEquals("02"))
            return IPTVApplication.getStringUI(R.string.february_);
        else if (month.contentEquals("03"))
            return IPTVApplication.getStringUI(R.string.march_);
        else if (month.contentEquals("04"))
            return IPTVApplication.getStringUI(R.string.april_);
        else if (month.contentEquals("05"))
            return IPTVApplication.getStringUI(R.string.may_);
        else if (month.contentEquals("06"))
            return IPTVApplication.getStringUI(R.string.june_);
        else if (month.contentEquals("07"))
            return IPTVApplication.getStringUI(R.string.july_);
        else if (month.contentEquals("08"))
            return IPTVApplication.getStringUI(R.string.august_);
        else if (month.contentEquals("09"))
            return IPTVApplication.getStringUI(R.string.september_);
        else if (month.contentEquals("10"))
            return IPTVApplication.getStringUI(R.string.october_);
        else if (month.contentEquals("11"))
            return IPTVApplication.getStringUI(R.string.november_);
        else if (month.contentEquals("12"))
            return IPTVApplication.getStringUI(R.string.december_);
        return IPTVApplication.getStringUI(R.string.january_);
    }

    /**
     * Picks the largest unit strictly exceeded, so exactly 86,400 seconds is reported as 24 hours,
     * 90,000 seconds as one day, and 1 to 60 seconds as zero minutes. Counts come from integer
     * division, e.g. 7,199 seconds is 1 hour.
     */
    public static String getValidDateStrFromSec(long sec) {
        if (sec == 0)
            return getValidDaysQtyStr(0);
        else if (sec > DAY_SEC)
            return getValidDaysQtyStr((int)(sec / DAY_SEC));
        else if (sec > HOUR_SEC)
            return getValidHoursQtyStr((int)(sec / HOUR_SEC));
        else if (sec > MINUTE_SEC)
            return getValidMinutesQtyStr((int)(sec / MINUTE_SEC));
        return getValidMinutesQtyStr(0);
    }

    /**
     * Russian plural choice by last digit: 1 takes "день", 2 to 4 take "дня", 0 and 5 to 9 take
     * "дней", and 11 to 14 of every hundred are forced to "дней"; e.g. 21 gives "21 день", 23
     * gives "23 дня", 112 gives "112 дней". Zero or negative returns "0 дней".
     */
    public static String getValidDaysQtyStr(int count) {
        if (count <= 0)
            return "0 дней";
        String countStr = String.valueOf(count);
        int lastDig = getLastDigit(countStr);
        if (lastDig == 0 || (count % 100 >= 11 && count % 100 <= 14))
            return getString("%s дней", countStr);
        else if (lastDig == 1)
            return getString("%s день", countStr);
        else if (lastDig >= 2 && lastDig <= 4)
            return getString("%s дня", countStr);
        else if (lastDig >= 5)
            return getString("%s дней", countStr);

        if (countStr.length() > 0) {
            if (countStr.contains("1") && countStr.lastIndexOf("1") != -1)
                getString("%s день", countStr);
        }
        return getString("%s дней", countStr);
    }

    /**
     * Same plural rule for hours, e.g. 1 gives "1 час", 3 gives "3 часа", 11 gives "11 часов".
     */
    public static String getValidHoursQtyStr(int count) {
        if (count <= 0)
            return "0 часов";
        String countStr = String.valueOf(count);
        int lastDig = getLastDigit(countStr);
        if (lastDig == 0 || (count % 100 >= 11 && count % 100 <= 14))
            return getString("%s часов", countStr);
        else if (lastDig == 1)
            return getString("%s час", countStr);
        else if (lastDig >= 2 && lastDig <= 4)
            return getString("%s часа", countStr);
        else if (lastDig >= 5)
            return getString("%s часов", countStr);

        if (!countStr.isEmpty()) {
            if (countStr.contains("1") && countStr.lastIndexOf("1") != -1)
                getString("%s час", countStr);
        }
        return getString("%s часов", countStr);
    }

    /**
     * Same rule for minutes, e.g. 31 gives "31 минута" and 42 gives "42 минуты".
     */
    public static String getValidMinutesQtyStr(int count) {
        if (count <= 0)
            return "0 минут";

        String countStr = String.valueOf(count);
        int lastDig = getLastDigit(countStr);
        if (lastDig == 0 || (count % 100 >= 11 && count % 100 <= 14))
            return getString("%s минут", countStr);
        else if (lastDig == 1)
            return getString("%s минута", countStr);
        else if (lastDig >= 2 && lastDig <= 4)
            return getString("%s минуты", countStr);
        else if (lastDig == 11)
            return getString("%s минут", countStr);
        else if (lastDig >= 5)
            return getString("%s минут", countStr);

        if (!countStr.isEmpty()) {
            if (countStr.contains("1") && countStr.lastIndexOf("1") != -1)
                getString("%s минута", countStr);
        }
        return getString("%s минут", countStr);
    }

    /**
     * Same rule with the noun forms taken from string resources: channels2 for a last digit of 1,
     * channels3 for 2 to 4, channels1 otherwise; zero or less returns channels0 on its own.
     */
    public static String getValidChannelsQtyStr(int count) {
        if (count <= 0)
            return IPTVApplication.getStringUI(R.string.channels0);

        String countStr = String.valueOf(count);
        int lastDig = getLastDigit(countStr);
        if (lastDig == 0 || (count % 100 >= 11 && count % 100 <= 14))
            return getString("%s %s", countStr, IPTVApplication.getStringUI(R.string.channels1));
        else if (lastDig == 1)
            return getString("%s %s", countStr, IPTVApplication.getStringUI(R.string.channels2));
        else if (lastDig >= 2 && lastDig <= 4)
            return getString("%s %s", countStr, IPTVApplication.getStringUI(R.string.channels3));
        else if (lastDig >= 5)
            return getString("%s %s", countStr, IPTVApplication.getStringUI(R.string.channels1));

        if (countStr.contains("1") && countStr.lastIndexOf("1") != -1)
            getString("%s %s", countStr, IPTVApplication.getStringUI(R.string.channels2));

        return getString("%s %s", countStr, IPTVApplication.getStringUI(R.string.channels1));
    }

    /**
     * Same rule for seasons, e.g. 2 gives "2 сезона" and 5 gives "5 сезонов".
     */
    public static String getValidSeasonsQtyStr(int count) {
        if (count <= 0)
            return "0 сезонов";

        String countStr = String.valueOf(count);
        int lastDig = getLastDigit(countStr);
        if (lastDig == 0 || (count % 100 >= 11 && count % 100 <= 14))
            return getString("%s сезонов", countStr);
        else if (lastDig == 1)
            return getString("%s сезон", countStr);
        else if (lastDig >= 2 && lastDig <= 4)
            return getString("%s сезона", countStr);
        else if (lastDig >= 5)
            return getString("%s сезонов", countStr);

        if (!countStr.isEmpty()) {
            if (countStr.contains("1") && countStr.lastIndexOf("1") != -1)
                getString("%s сезон", countStr);
        }
        return getString("%s сезонов", countStr);
    }

    /**
     * Parses the last character of s, e.g. "123" gives 3; a non-digit last character or blank text
     * gives 0.
     */
    public static int getLastDigit(String s) {
        try {
            if (isEmpty(s))
                return 0;

            if (isEmpty(s.trim()))
                return 0;

            if (s.length() == 1)
                return Integer.parseInt(s);

            s = s.substring(s.length() - 1);
            return Integer.parseInt(s);
        }
        catch (Exception ignored) { }

        return 0;
    }

    /**
     * Builds the display state of one TV programme at the moment currentTime; the two text flags
     * choose how the start label is worded and whether a compact upper-case variant is also
     * produced.
     */
    public static TimeTvProgramItem getTimeTvProgramItem(String currentDate, long currentTime, long startTime, long stopTime, boolean isCurrentSelected, boolean combinedText, boolean combinedText2) {
        long duration = stopTime - startTime;
        boolean isInProgress = (currentTime >= startTime) && currentTime < stopTime;
        // Share of the programme already shown, e.g. start 0, stop 3,600,000 and current 900,000
        // give 0.25; outside the programme it is 0.9999. A zero-length programme never counts as
        // in progress, so the division by its duration is not reached.
        float progress = (isInProgress) ? (float)(currentTime-startTime)/duration : 0.9999f;
        isCurrentSelected = isInProgress || isCurrentSelected;
        // 2 while running, 3 before the start, 1 after the end.
        int programState = (isInProgress) ? 2 : ((currentTime < startTime) ? 3 : 1);

        Date dateTime = new Date(startTime);

        String startDateTime = getStringFromDateTime(dateTime);
        String startTimeEng = Utils.getDateForUIRuStr(currentDate, startDateTime, dateTime, combinedText);
        String startTimeStr = Utils.getTimeStr(startDateTime);

        String startDateTime2 = "";
        // Upper-cases "<day>, dd <month>" and shortens the month to three letters, e.g. "Пн, dd
        // января" becomes "ПН, dd ЯНВ HH:mm"; a label that does not split into exactly three words
        // leaves this field "".
        if (combinedText2) {
            String[] dateArrTemp = Utils.getDateForUIRuStr(currentDate, startDateTime, dateTime, false).toUpperCase().split(" ");
            if (dateArrTemp.length == 3) {
                String day = (dateArrTemp[2].length() <= 3) ? dateArrTemp[2] : dateArrTemp[2].substring(0, 3);
                startDateTime2 = dateArrTemp[0] + " " + dateArrTemp[1] + " " + day + " " + startTimeStr;
            }
        }

        // With combinedText off the label is built without relative-day words, so it normally
        // splits into three words and is rewritten into the same compact form.
        if (!combinedText) {
            String[] dateArrTemp = startTimeEng.toUpperCase().split(" ");
            if (dateArrTemp.length == 3) {
                String day = (dateArrTemp[2].length() <= 3) ? dateArrTemp[2] : dateArrTemp[2].substring(0, 3);
                startTimeEng = dateArrTemp[0] + " " + dateArrTemp[1] + " " + day + " " + startTimeStr;
            }
        }

        return new TimeTvProgramItem(startTime,
                stopTime,
                progress,
                isInProgress,
                startTimeEng,
                startTimeStr,
                isCurrentSelected,
                programState,
                startDateTime2);
    }

    /**
     * Writes the text into a new encrypted preferences file: getSpConfig(true) first deletes the
     * current file and moves the stored name to the next number. If that file cannot be opened the
     * text is dropped.
     */
    public static void saveConfigInfo(String configInfo) {
        SharedPreferences sp = getSpConfig(true);
        if (sp == null) {
            L.log(N, "saveConfigInfo(): Error! : sp = null", "Config", 4);
            return;
        }
        sp.edit().putString("config_info", configInfo).apply();
    }

    /**
     * Reads from the file whose name was stored last, "shared_prefs__0" when no name is stored;
     * any failure gives "".
     */
    public static String getConfigInfo() {
        SharedPreferences sp = getSpConfig(false);
        if (sp == null) {
            L.log(N, "getConfigInfo(): Error! : sp = null", "Config", 4);
            return "";
        }
        return Utils.gvs(sp.getString("config_info", ""));
    }

    /**
     * The second argument of this EncryptedSharedPreferences.create overload is the master key
     * alias, taken here from gs(); with deleteOldFile the file name is rotated before opening.
     * Keystore, I/O and state errors give null, so callers must check for it.
     */
    public static SharedPreferences getSpConfig(boolean deleteOldFile) {
        String signatureHash = Utils.gs();
        String fileName = deleteOldFile ? updateSharedPrefsFileName() : getSharedPrefsFileName();
        try {
            return (EncryptedSharedPreferences.create(fileName,
                    Utils.gvs(signatureHash),
                    IPTVApplication.getAppContext(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM));
        }
        catch (GeneralSecurityException | SecurityException | IOException | IllegalStateException ex) {
            L.log(N, "getSpConfig(): Error! : ex = " + ex.getMessage(), "Config", 4);
            return null;
        }
    }

    // Part of the Base64 digest of the app signing certificate
    public static String gs() {
        // Uses only the first signing signature; Base64.DEFAULT ends its text with a newline,
        // which trim removes, and characters 3 to 18 are kept, 16 in all. An exception, an empty
        // signature array or a hash shorter than 19 characters gives null.
        try {
            Context appContext = IPTVApplication.getAppContext();
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                MessageDigest md = MessageDigest.getInstance(IPTVApplication.getStringUI(R.string.sha));
                md.update(signature.toByteArray());
                String signatureHash = Base64.encodeToString(md.digest(), Base64.DEFAULT).trim();
                if (!Utils.isEmpty(signatureHash) && signatureHash.length() >= 19) {
                    return signatureHash.substring(3, 19);
                }
            }
        }
        catch (Exception ex) {
            L.log(N, "gs(): Error! : ex = " + ex.getMessage(), "Config", 4);
            return null;
        }
        return null;
    }

    /**
     * The stored name, or "shared_prefs__0" when none is stored.
     */
    private static String getSharedPrefsFileName() {
        String fileName = Utils.getStringPref("shared_prefs_file_name");
        if (Utils.isEmpty(fileName))
            fileName = "shared_prefs__0";
        return fileName;
    }

    /**
     * Deletes "<current>.xml" and stores the next name, e.g. "shared_prefs__3" deletes
     * "shared_prefs__3.xml" and stores "shared_prefs__4". The part after "__" must parse as an
     * int; the default and every name this method stores satisfy that.
     */
    private static String updateSharedPrefsFileName() {
        String fileName = Utils.getStringPref("shared_prefs_file_name");
        if (Utils.isEmpty(fileName))
            fileName = "shared_prefs__0";
        String[] data = fileName.split("__");
        deleteSharedPrefsFile(fileName + ".xml");
        fileName = Utils.getString("shared_prefs__%d", Integer.parseInt(data[1]) + 1);
        Utils.putStringPref("shared_prefs_file_name", fileName);
        return fileName;
    }

    /**
     * Deletes one file from the shared_prefs folder; a failed delete is ignored.
     */
    public static void deleteSharedPrefsFile(String fileName) {
        if (Utils.isEmpty(fileName))
            return;
        String fullFileName = getSharedPrefsAppPath() + File.separator + fileName;
        new File(fullFileName).delete();
    }

    /**
     * Removes every plain file whose lower-cased name contains "shared_prefs", which covers all
     * rotated config files; other files in the folder stay.
     */
    public static void deleteSharedPrefsFiles() {
        File dir = new File(getSharedPrefsAppPath());
        if (!dir.exists()) {
            L.log(N, "deleteSharedPrefsFiles(): Error! : !dir.exists() : -> return", "Config", 4);
            return;
        }

        File[] filesList = dir.listFiles();
        if (filesList == null) {
            L.log(N, "deleteSharedPrefsFiles(): Error! : filesList = null", "Config", 4);
            return;
        }

        for (File file : filesList) {
            if (!file.isDirectory()) {
                String fileName = file.getName().toLowerCase();
                if (fileName.contains("shared_prefs".toLowerCase())) {
                    boolean deleted = file.delete();
                    L.log(N, "deleteSharedPrefsFiles(): deleted = " + deleted + " : fileName -> " + fileName, "Config", 1);
                }
            }
        }
    }

    /**
     * Derives the platform's shared_prefs folder by replacing "/files" in the internal files path,
     * e.g. "<data>/files" becomes "<data>/shared_prefs"; the folder is created when missing and ""
     * is returned on failure.
     */
    public static String getSharedPrefsAppPath() {
        File file = IPTVApplication.getAppContext().getFilesDir();
        if (file == null)
            return "";
        String path = file.getPath().replace("/files", "/shared_prefs");
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdir())
            return "";
        return path;
    }

    /**
     * MD5 of the text's bytes in the platform default charset, as 32 lower-case hex characters;
     * null text gives "".
     */
    public static String getMD5FromString(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] messageDigest = md.digest(text.getBytes());

            StringBuilder hexString = new StringBuilder();

            // 0xFF & b drops the sign and OR-ing 0x100 forces three hex digits, of which the last
            // two are kept; e.g. byte 0x0A becomes 0x10A, "10a", then "0a", so every byte prints
            // as exactly two digits.
            for (byte b : messageDigest)
                hexString.append(Integer.toHexString(0xFF & b | 0x100).substring(1, 3));
            return hexString.toString();
        }
        catch (NoSuchAlgorithmException | NullPointerException ex) {
            L.log(N, "getMD5FromString(): Error! : ex = " + ex.getMessage(), "Config", 4);
        }
        return "";
    }

    // Decrypts the settings_stub14 resource with a key derived from the signature hash
    public static String getDecryptedStub() {
        // Returns "" when gs() yields null or when any step throws; the resource text goes through
        // the DBManager calls sToB and then ds, with the key from gk, in that order.
        try {
            String coderH = gs();
            if (coderH == null)
                return "";

            SecretKey key = Project.getProject().getDBManager().gk(coderH);
            String k = IPTVApplication.getStringUI(R.string.settings_stub14);
            byte[] kb = Project.getProject().getDBManager().sToB(k);
            String kd = Project.getProject().getDBManager().ds(kb, key);
            L.log(N, "getDecryptedStub(): DONE", false, "Config");
            return kd;
        }
        catch (Exception ex) {
            L.log(N, "getDecryptedStub(): Error! : ex = " + ex.getMessage(), "Config", 4);
        }
        return "";
    }

    /**
     * Marks first launch as done and stores a masked id that shows only its last four characters,
     * e.g. "abcdefgh" gives "****efgh"; ids shorter than six characters leave the stored masked
     * value unchanged.
     */
    public static void setFirstLaunchDone(String ottId) {
        Project.getProject().getDBManager().setSettingsValue("first_launch_app", "НЕТ");
        Project.getProject().getDBManager().setSettingsValue("app_language_start", "ДА");
        Project.getProject().getDBManager().setSettingsValue("new_version_notify", "nvn_no");
        if (!Utils.isEmpty(ottId) && ottId.length() >= 6) {
            ottId = ottId.substring(ottId.length() - 4);
            Project.getProject().getDBManager().setSettingsValue("username_ott_id", getString("****%s", ottId));
        }
        else
            L.log(N, "setFirstLaunchDone(): Error! : ottId = " + ottId, "OttId", 4);
    }

    public static String getDomainFromUrl(String url) {
        if (Utils.isEmpty(url))
            return "";
        url = url.replace("http://", "").replace("https://", "");
        String domain = url.contains("/") ? url.substring(0, url.indexOf("/")) : url;
        return domain;
    }

    /**
     * Blocks the calling thread for one second; an interrupt ends the sleep early and is not
     * passed on, and Thread.sleep has already cleared the thread's interrupt status when it
     * throws.
     */
    public static void sleepForAPI(String tag) {
        try {
            Thread.sleep(1000);
        }
        catch (InterruptedException ex) {
            L.log(N, "sleepForAPI(): " + tag + " : Error! : ex = " + ex.getMessage(), "Utils", 4);
        }
    }

    /**
     * Joins with ';' and drops the trailing one, e.g. ["a", "b"] gives "a;b", which getListFromStr
     * splits back.
     */
    public static String getStrFromList(List<String> list) {
        if (list == null || list.isEmpty())
            return "";
        StringBuilder strBuilder = new StringBuilder();
        for (String item : list)
            strBuilder.append(item).append(";");
        return getClearSBStr(strBuilder);
    }

    /**
     * Always removes the last character, so the builder must end with exactly one one-character
     * separator; a blank builder gives "".
     */
    public static String getClearSBStr(StringBuilder strBuilder) {
        if (strBuilder == null)
            return "";
        String sb = strBuilder.toString();
        if (Utils.isEmpty(sb))
            return "";
        return sb.substring(0, sb.length()-1);
    }

    /**
     * Replaces the last character with tr, e.g. "a,b," with ")" gives "a,b)".
     */
    public static String getValidSBString(StringBuilder strBuilder, String tr) {
        if (strBuilder == null)
            return "";
        String sb = strBuilder.toString();
        if (Utils.isEmpty(sb))
            return "";
        return sb.substring(0, sb.length()-1) + tr;
    }

    /**
     * Removes exclude characters from the end before appending tr, e.g. "a, b, " with 2 and ""
     * gives "a, b"; exclude larger than the length makes substring throw.
     */
    public static String getValidSBString(StringBuilder strBuilder, int exclude, String tr) {
        if (strBuilder == null)
            return "";
        String sb = strBuilder.toString();
        if (Utils.isEmpty(sb))
            return "";
        return sb.substring(0, sb.length()-exclude) + tr;
    }

    /**
     * Splits on ';' without trimming, and String.split drops trailing empty parts, so "a;b;" gives
     * ["a", "b"]; the result is a new ArrayList the caller may change.
     */
    public static List<String> getListFromStr(String str) {
        List<String> data = new ArrayList<>();
        if (isEmpty(str))
            return data;
        data.addAll(Arrays.asList(str.split(";")));
        return data;
    }

    /**
     * These pref helpers pass straight to Project.getProject().getPreferences(); defaults for
     * missing keys are decided there.
     */
    public static String getStringPref(String param) {
        return Project.getProject().getPreferences().getString(param);
    }

    public static void putStringPref(String param, String value) {
        Project.getProject().getPreferences().putString(param, value);
    }

    public static Integer getIntPref(String param) {
        return Project.getProject().getPreferences().getInt(param);
    }

    public static Integer getInt2Pref(String param) {
        return Project.getProject().getPreferences().getInt2(param);
    }

    public static void putIntPref(String param, Integer value) {
        Project.getProject().getPreferences().putInt(param, value);
    }

    public static Boolean getBooleanPref(String param) {
        return Project.getProject().getPreferences().getBoolean(param);
    }

    public static void putBooleanPref(String param, Boolean value) {
        Project.getProject().getPreferences().putBoolean(param, value);
    }

    public static Long getLongPref(String param) {
        return Project.getProject().getPreferences().getLong(param);
    }

    public static void putLongPref(String param, Long value) {
        Project.getProject().getPreferences().putLong(param, value);
    }

    public static Float getFloatPref(String param) {
        return Project.getProject().getPreferences().getFloat(param);
    }

    public static void putFloatPref(String param, Float value) {
        Project.getProject().getPreferences().putFloat(param, value);
    }

    public static void removePref(String param) {
        Project.getProject().getPreferences().removePreference(param);
    }

    public static void clearPref() {
        Project.getProject().getPreferences().clearPreference();
    }

    /**
     * Splits the stored value on ':' and trims each part, which undoes the ": " separator written
     * by updateListPref.
     */
    public static List<String> getListPref(String param) {
        List<String> data = new ArrayList<>();
        String str = Utils.getStringPref(param);
        if (!Utils.isEmpty(str)) {
            String[] dataArr = str.split(":");
            for (String item : dataArr)
                data.add(item.trim());
        }
        return data;
    }

    /**
     * Joins with ": ", e.g. ["a", "b"] becomes "a: b", and an empty list stores ""; items that
     * contain ':' would be split apart when read back.
     */
    public static void updateListPref(String param, List<String> data) {
        StringBuilder strBuilder = new StringBuilder("");
        boolean isFirst = true;
        for (String item : data) {
            if (isFirst) {
                isFirst = false;
                strBuilder = new StringBuilder(item);
            }
            else
                strBuilder.append(":").append(" ").append(item);
        }
        Utils.putStringPref(param, strBuilder.toString());
    }

    /**
     * requireNonNull turns a missing drawable into an exception that the catch maps to null along
     * with resource errors, so callers get null rather than an exception.
     */
    public static Drawable getDrawable(int resId) {
        try {
            return Objects.requireNonNull(ResourcesCompat.getDrawable(IPTVApplication.getAppContext().getResources(), resId, IConstants.THEME));
        }
        catch (Exception ignored) { }
        return null;
    }

    /**
     * Resolves the colour against the theme in IConstants.THEME.
     */
    public static int getColor(int colorId) {
        return IPTVApplication.getAppContext().getResources().getColor(colorId, IConstants.THEME);
    }

    /**
     * The button helpers below swap between the btn_active and btn_inactive backgrounds; each
     * returns early only when the container is null, so any icon views passed with it must be
     * non-null.
     */
    public static void setActiveBtnTv(TextView btnTv) {
        if (btnTv == null)
            return;
        btnTv.setBackground(getDrawable(R.drawable.btn_active));
    }

    public static void setInactiveBtnTv(TextView btnTv) {
        if (btnTv == null)
            return;
        btnTv.setBackground(getDrawable(R.drawable.btn_inactive));
    }

    public static void setActiveBtnCl(ConstraintLayout btnCl) {
        if (btnCl == null)
            return;
        btnCl.setBackground(getDrawable(R.drawable.btn_active));
    }

    public static void setInactiveBtnCl(ConstraintLayout btnCl) {
        if (btnCl == null)
            return;
        btnCl.setBackground(getDrawable(R.drawable.btn_inactive));
    }

    public static void setActiveBtnArrow(ConstraintLayout btnCl, ImageView arrowIv) {
        if (btnCl == null)
            return;
        btnCl.setBackground(getDrawable(R.drawable.btn_active));
        arrowIv.setImageDrawable(getDrawable(R.drawable.ic_settings_arrow_white));
    }

    public static void setInactiveBtnArrow(ConstraintLayout btnCl, ImageView arrowIv) {
        if (btnCl == null)
            return;
        btnCl.setBackground(getDrawable(R.drawable.btn_inactive));
        arrowIv.setImageDrawable(getDrawable(R.drawable.ic_settings_arrow_blue));
    }

    /**
     * The white tick image is set only when selected, while the tick's visibility follows selected
     * in both cases.
     */
    public static void setActiveBtnArrowSelected(ConstraintLayout btnCl, ImageView selectedIv, boolean selected) {
        if (btnCl == null)
            return;

        btnCl.setBackground(getDrawable(R.drawable.btn_active));
        if (selected)
            selectedIv.setImageDrawable(getDrawable(R.drawable.ic_arrow_selected_white));
        selectedIv.setVisibility((selected) ? View.VISIBLE :  View.GONE);
    }

    /**
     * Selected items use the bordered inactive background and the blue tick; unselected ones use
     * the plain background and hide the tick.
     */
    public static void setInactiveBtnArrowSelected(ConstraintLayout btnCl, ImageView selectedIv, boolean selected) {
        if (btnCl == null)
            return;

        if (selected) {
            btnCl.setBackground(getDrawable(R.drawable.btn_inactive_selected_border));
            selectedIv.setImageDrawable(getDrawable(R.drawable.ic_arrow_selected_blue));
            selectedIv.setVisibility(View.VISIBLE);
        }
        else {
            btnCl.setBackground(getDrawable(R.drawable.btn_inactive));
            selectedIv.setVisibility(View.GONE);
        }
    }

    /**
     * Like setActiveBtnArrowSelected, and also sets the main image from imgId.
     */
    public static void setActiveBtnImageArrowSelected(ConstraintLayout btnCl, ImageView imgIv, ImageView selectedIv, int imgId, boolean selected) {
        if (btnCl == null)
            return;

        btnCl.setBackground(getDrawable(R.drawable.btn_active));

        imgIv.setImageDrawable(getDrawable(imgId));
        if (selected)
            selectedIv.setImageDrawable(getDrawable(R.drawable.ic_arrow_selected_white));
        selectedIv.setVisibility((selected) ? View.VISIBLE :  View.GONE);
    }

    /**
     * Inactive counterpart: the main image is set first, then background and tick follow the same
     * rule as setInactiveBtnArrowSelected.
     */
    public static void setInactiveBtnImageArrowSelected(ConstraintLayout btnCl, ImageView imgIv, ImageView selectedIv, int imgId, boolean selected) {
        if (btnCl == null)
            return;

        imgIv.setImageDrawable(getDrawable(imgId));

        if (selected) {
            btnCl.setBackground(getDrawable(R.drawable.btn_inactive_selected_border));
            selectedIv.setImageDrawable(getDrawable(R.drawable.ic_arrow_selected_blue));
            selectedIv.setVisibility(View.VISIBLE);
        }
        else {
            btnCl.setBackground(getDrawable(R.drawable.btn_inactive));
            selectedIv.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the background and the icon from imgId; the same id is used in both states, so the
     * caller picks the icon colour that fits.
     */
    public static void setActiveBtnImage(ConstraintLayout btnCl, ImageView imgIv, int imgId) {
        if (btnCl == null)
            return;
        btnCl.setBackground(getDrawable(R.drawable.btn_active));

        imgIv.setImageDrawable(getDrawable(imgId));
    }

    public static void setInactiveBtnImage(ConstraintLayout btnCl, ImageView imgIv, int imgId) {
        if (btnCl == null)
            return;
        btnCl.setBackground(getDrawable(R.drawable.btn_inactive));

        imgIv.setImageDrawable(getDrawable(imgId));
    }

    /**
     * Home and back buttons show white icons on the active background and blue ones on the
     * inactive background.
     */
    public static void setActiveHomeBtn(ConstraintLayout btnCl, ImageView btnIv) {
        if (btnCl == null)
            return;
        btnCl.setBackground(getDrawable(R.drawable.btn_active));

        btnIv.setImageDrawable(getDrawable(R.drawable.ic_home_btn_white));
    }

    public static void setInactiveHomeBtn(ConstraintLayout btnCl, ImageView btnIv) {
        if (btnCl == null)
            return;
        btnCl.setBackground(getDrawable(R.drawable.btn_inactive));

        btnIv.setImageDrawable(getDrawable(R.drawable.ic_home_btn_blue));
    }

    public static void setActiveBackBtn(ConstraintLayout btnCl, ImageView btnIv) {
        if (btnCl == null)
            return;
        btnCl.setBackground(getDrawable(R.drawable.btn_active));

        btnIv.setImageDrawable(getDrawable(R.drawable.ic_settings_arrow_back_white));
    }

    public static void setInactiveBackBtn(ConstraintLayout btnCl, ImageView btnIv) {
        if (btnCl == null)
            return;
        btnCl.setBackground(getDrawable(R.drawable.btn_inactive));

        btnIv.setImageDrawable(getDrawable(R.drawable.ic_settings_arrow_back_blue));
    }

    /**
     * Caches the app's DisplayMetrics object on the first call; later calls return that same
     * object.
     */
    public static DisplayMetrics getDisplayMetricsOrig() {
        if (displayMetrics != null)
            return displayMetrics;
        displayMetrics = IPTVApplication.getAppContext().getResources().getDisplayMetrics();
        return displayMetrics;
    }

    /**
     * Copies width and height in pixels into a new item on each call.
     */
    public static DisplayMetricsItem getDisplayMetrics() {
        DisplayMetrics displayMetrics = getDisplayMetricsOrig();
        return new DisplayMetricsItem(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    /**
     * The dp helpers scale by densityDpi / 160, and int results are truncated toward zero, e.g. 5
     * px at 240 dpi is 3.33 dp and becomes 3.
     */
    public static int pixelsToDp(int px) {
        return (int)pixelsToDpFloat(px);
    }

    public static int pixelsToDpFInt(float f) {
        return (int)pixelsToDpFloat(f);
    }

    /**
     * Divides by the scale, e.g. 100 px at 320 dpi is 100 / 2 = 50 dp.
     */
    public static float pixelsToDpFloat(float f) {
        Resources resources = IPTVApplication.getAppContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return f / (displayMetrics.densityDpi / 160f);
    }

    /**
     * Multiplies by the scale, e.g. 10 dp at 480 dpi gives 30 px.
     */
    public static int dpToPixels(int dp) {
        return (int)dpToPixelsFloat(dp);
    }

    public static float dpToPixelsFloat(float dp) {
        Resources resources = IPTVApplication.getAppContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return dp * (displayMetrics.densityDpi / 160f);
    }

    /**
     * Same formulas with a caller-supplied context instead of the application context.
     */
    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return dp * (displayMetrics.densityDpi / 160f);
    }

    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return px / (displayMetrics.densityDpi / 160f);
    }

    /**
     * Reads the countries JSON array resource with Gson; the result is a fixed-size list backed by
     * the parsed array, so add and remove throw. The stream is passed to closeQuietly in finally
     * whether parsing succeeds or throws.
     */
    public static List<CountryItem> getCountriesFromJSON() {
        InputStream is = IPTVApplication.getAppContext().getResources().openRawResource(R.raw.countries);
        InputStreamReader inputStreamReader = new InputStreamReader(is);

        try {
            Gson gson = new Gson();
            return Arrays.asList(gson.fromJson(inputStreamReader, CountryItem[].class));
        }
        finally {
            XmlTvParser.closeQuietly(is);
        }
    }

    /**
     * Same pattern for the languages JSON resource.
     */
    public static List<LangItem> getLanguagesFromJSON() {
        InputStream is = IPTVApplication.getAppContext().getResources().openRawResource(R.raw.languages_ru);
        InputStreamReader inputStreamReader = new InputStreamReader(is);

        try {
            Gson gson = new Gson();
            return Arrays.asList(gson.fromJson(inputStreamReader, LangItem[].class));
        }
        finally {
            XmlTvParser.closeQuietly(is);
        }
    }

    /**
     * Registers the 12 keypad views under "<column><row>" keys for a 3 × 4 grid; "23" is added
     * last, which setKeyboardDigit relies on because it stops at that key.
     */
    public static void initKeyboardDigit(List<KbDigitItem> list, View v00, View v10, View v20, View v01, View v11, View v21, View v02, View v12, View v22, View v03, View v13, View v23) {
        list.add(new KbDigitItem("00", v00));
        list.add(new KbDigitItem("10", v10));
        list.add(new KbDigitItem("20", v20));

        list.add(new KbDigitItem("01", v01));
        list.add(new KbDigitItem("11", v11));
        list.add(new KbDigitItem("21", v21));

        list.add(new KbDigitItem("02", v02));
        list.add(new KbDigitItem("12", v12));
        list.add(new KbDigitItem("22", v22));

        list.add(new KbDigitItem("03", v03));
        list.add(new KbDigitItem("13", v13));
        list.add(new KbDigitItem("23", v23));
    }

    /**
     * Turns a focus position into a key value, e.g. x = 1, y = 2 makes "12", which gives "8"; row
     * 3 holds "0", "delete" and "enter". A position not registered in list gives "".
     */
    public static String getKeyboardDigit(List<KbDigitItem> list, int x, int y) {
        String sv = getString("%s%s", x, y);
        for (KbDigitItem item : list) {
            if (item.getKey().contentEquals(sv)) {
                if (item.getKey().contentEquals("00"))
                    return "1";
                else if (item.getKey().contentEquals("10"))
                    return "2";
                else if (item.getKey().contentEquals("20"))
                    return "3";

                else if (item.getKey().contentEquals("01"))
                    return "4";
                else if (item.getKey().contentEquals("11"))
                    return "5";
                else if (item.getKey().contentEquals("21"))
                    return "6";

                else if (item.getKey().contentEquals("02"))
                    return "7";
                else if (item.getKey().contentEquals("12"))
                    return "8";
                else if (item.getKey().contentEquals("22"))
                    return "9";

                else if (item.getKey().contentEquals("03"))
                    return "0";
                else if (item.getKey().contentEquals("13"))
                    return "delete";
                else if (item.getKey().contentEquals("23"))
                    return "enter";
            }
        }
        return "";
    }

    /**
     * Paints the key at (x, y) active and every other key inactive; the enter key keeps its own
     * background when not focused, and the loop returns on reaching it, so views after it in the
     * list are not repainted.
     */
    public static void setKeyboardDigit(List<KbDigitItem> list, int x, int y) {
        String sv = getString("%s%s", x, y);
        for (KbDigitItem item : list) {
            if (item.getKey().contentEquals("23")) {
                item.getView().setBackground(getDrawable(item.getKey().contentEquals(sv) ? R.drawable.btn_keyboard_digit_key_active : R.drawable.btn_keyboard_digit_key_enter));
                return;
            }
            else
                item.getView().setBackground(getDrawable(!item.getKey().contentEquals(sv) ? R.drawable.btn_keyboard_digit_key_inactive : R.drawable.btn_keyboard_digit_key_active));
        }
    }

    /**
     * Same painting with the pressed variant of the active background.
     */
    public static void setKeyboardDigitPressed(List<KbDigitItem> list, int x, int y) {
        String sv = getString("%s%s", x, y);
        for (KbDigitItem item : list) {
            if (item.getKey().contentEquals("23")) {
                item.getView().setBackground(getDrawable(item.getKey().contentEquals(sv) ? R.drawable.btn_keyboard_digit_key_active_pressed : R.drawable.btn_keyboard_digit_key_enter));
                return;
            }
            else
                item.getView().setBackground(getDrawable(!item.getKey().contentEquals(sv) ? R.drawable.btn_keyboard_digit_key_inactive : R.drawable.btn_keyboard_digit_key_active_pressed));
        }
    }

    public static List<String> getStringsList(String param) {
        return getStringsList(param, ";");
    }

    /**
     * Reads a DBManager setting and splits it; suffix is a regular expression for split but plain
     * text for updateStringsList, so only separators without regex meaning round-trip. Each part
     * is trimmed, and a blank setting gives an empty list.
     */
    public static List<String> getStringsList(String param, String suffix) {
        List<String> list = new ArrayList<>();

        String newValues = Project.getProject().getDBManager().getSettingsValue(param);
        if (Utils.isEmpty(newValues))
            return list;

        String[] drm = newValues.split(suffix);
        for (String dr : drm)
            list.add(dr.trim());

        return list;
    }

    public static void updateStringsList(String param, List<String> list) {
        updateStringsList(param, list, ";");
    }

    /**
     * Joins with suffix between items, with no trailing copy, and writes the result; an empty list
     * stores "".
     */
    public static void updateStringsList(String param, List<String> list, String suffix) {
        StringBuilder drmNew = new StringBuilder("");
        boolean first = true;

        for (String drm : list) {
            if (first) {
                first = false;
                drmNew = new StringBuilder(drm);
            }
            else {
                drmNew.append(suffix);
                drmNew.append(drm);
            }
        }

        Project.getProject().getDBManager().setSettingsValue(param, drmNew.toString());
    }

    /**
     * Maps age_1 to age_6 onto "5", "11", "12", "15", "16" and "17"; anything else, including the
     * disable key, gives null.
     */
    public static String getAgeAPI(String ageLimitStr) {
        if (Utils.isEmpty(ageLimitStr))
            return null;

        if (ageLimitStr.contentEquals("age_1"))
            return "5";
        else if (ageLimitStr.contentEquals("age_2"))
            return "11";
        else if (ageLimitStr.contentEquals("age_3"))
            return "12";
        else if (ageLimitStr.contentEquals("age_4"))
            return "15";
        else if (ageLimitStr.contentEquals("age_5"))
            return "16";
        else if (ageLimitStr.contentEquals("age_6"))
            return "17";
        else
            return null;
    }

    /**
     * A blank limit means not restricted, and any non-blank limit makes a blank rating restricted.
     * Otherwise the rating must appear, with exact case, in that level's list, e.g. age_2 with
     * "12+" is restricted because only "PG", "G" and "6+" are allowed; an unrecognised limit gives
     * false. A null list is rebuilt on each call, so callers checking many items can pass one
     * built list.
     */
    public static boolean isAgeRestricted(String raiting, String age_limit, List<List<String>> ageRestrictions) {
        if (Utils.isEmpty(age_limit))
            return false;

        if (Utils.isEmpty(raiting))
            return true;

        if (ageRestrictions == null)
            ageRestrictions = Utils.getAgeRestrictions();

        if (age_limit.contentEquals("age_1"))
            return !ageRestrictions.get(0).contains(raiting);
        else if (age_limit.contentEquals("age_2"))
            return !ageRestrictions.get(1).contains(raiting);
        else if (age_limit.contentEquals("age_3"))
            return !ageRestrictions.get(2).contains(raiting);
        else if (age_limit.contentEquals("age_4"))
            return !ageRestrictions.get(3).contains(raiting);
        else if (age_limit.contentEquals("age_5"))
            return !ageRestrictions.get(4).contains(raiting);
        else if (age_limit.contentEquals("age_6"))
            return !ageRestrictions.get(5).contains(raiting);

        return false;
    }

    // Ratings allowed for each age limit, from age_1 to age_6
    public static List<List<String>> getAgeRestrictions() {
        // Each level copies the previous one and adds one rating: "6+", then "12+", "PG13", "16+"
        // and "R"; index 0 serves age_1.
        List<List<String>> result = new ArrayList<>();

        List<String> list1 = new ArrayList<>();
        list1.add("PG");
        list1.add("G");

        result.add(list1);

        List<String> list2 = new ArrayList<>();
        list2.add("PG");
        list2.add("G");
        list2.add("6+");

        result.add(list2);

        List<String> list3 = new ArrayList<>();
        list3.add("PG");
        list3.add("G");
        list3.add("6+");
        list3.add("12+");

        result.add(list3);

        List<String> list4 = new ArrayList<>();
        list4.add("PG");
        list4.add("G");
        list4.add("6+");
        list4.add("12+");
        list4.add("PG13");

        result.add(list4);

        List<String> list5 = new ArrayList<>();
        list5.add("PG");
        list5.add("G");
        list5.add("6+");
        list5.add("12+");
        list5.add("PG13");
        list5.add("16+");

        result.add(list5);

        List<String> list6 = new ArrayList<>();
        list6.add("PG");
        list6.add("G");
        list6.add("6+");
        list6.add("12+");
        list6.add("PG13");
        list6.add("16+");
        list6.add("R");

        result.add(list6);

        return result;
    }

    /**
     * A null or empty list gives 0, an index outside the list gives -1, and a valid index is
     * returned as is.
     */
    public static int checkSelectedItemIndex(List<Item> itemsList, int selectedItemIndex) {
        if (itemsList == null || itemsList.isEmpty())
            return 0;

        if (selectedItemIndex < 0 || selectedItemIndex >= itemsList.size())
            selectedItemIndex = -1;

        return selectedItemIndex;
    }

    /**
     * null for a missing list or an index outside it, otherwise the item at that index.
     */
    public static Item getSelectedItem(List<Item> itemsList, int selectedItemIndex) {
        if (itemsList == null || itemsList.isEmpty())
            return null;

        if (selectedItemIndex < 0 || selectedItemIndex >= itemsList.size())
            return null;

        return itemsList.get(selectedItemIndex);
    }

    /**
     * Numbers items from 1, e.g. title "Season" gives "Season 1", "Season 2" and so on,
     * overwriting the previous titles.
     */
    public static void setSerialItemsTitle(List<Item> itemsList, String mainTitle) {
        if (itemsList == null || itemsList.isEmpty() || mainTitle.isEmpty())
            return;

        int count = 0;
        for (Item item : itemsList) {
            count++;
            item.setTitle(getString("%s %d", mainTitle, count));
        }
    }

    /**
     * Same numbering as setSerialItemsTitle, returned as new strings; null for an empty list or an
     * empty title.
     */
    public static List<String> getSerialSeasonsList(List<Item> itemsList, String mainTitle) {
        if (itemsList == null || itemsList.isEmpty() || mainTitle.isEmpty())
            return null;
        List<String> data = new ArrayList<>();
        for (int i=1; i<=itemsList.size(); i++)
            data.add(getString("%s %d", mainTitle, i));
        return data;
    }

    /**
     * Episodes of the chosen season, or null for a missing list or an index outside it.
     */
    public static List<Item> getEpisodes(List<SeasonsEpisodesItem> seasonsEpisodesList, int selectedItemIndex) {
        if (seasonsEpisodesList == null || seasonsEpisodesList.isEmpty())
            return null;

        if (selectedItemIndex == -1 || selectedItemIndex < 0 || selectedItemIndex >= seasonsEpisodesList.size())
            return null;

        return seasonsEpisodesList.get(selectedItemIndex).getEpisodes();
    }

    /**
     * First item whose id matches exactly; items with a blank id are skipped.
     */
    public static Item getEpisodeById(List<Item> episodesList, String episodeId) {
        if (episodesList == null || episodesList.isEmpty())
            return null;

        for (Item item : episodesList) {
            if (Utils.isEmpty(item.getId()))
                continue;
            if (item.getId().contentEquals(episodeId))
                return item;
        }
        return null;
    }

    /**
     * Index of that item under the same matching, or -1.
     */
    public static int getEpisodePosBy(List<Item> episodesList, String episodeId) {
        if (episodesList == null || episodesList.isEmpty())
            return -1;

        for (int i=0; i<episodesList.size(); i++) {
            Item item = episodesList.get(i);
            if (Utils.isEmpty(item.getId()))
                continue;
            if (item.getId().contentEquals(episodeId))
                return i;
        }
        return -1;
    }

    public static String checkPosterUrl(String url) {
        if (url == null)
            return null;
        if (url.contentEquals("https://"))
            return null;
        if (url.contentEquals("https://None"))
            return null;
        return url;
    }

    /**
     * First usable poster of the three in order, after checkPosterUrl and a blank check; null when
     * none is usable.
     */
    public static String getValidPoster(String poster1, String poster2, String poster3) {
        poster1 = checkPosterUrl(poster1);
        if (!isEmpty(poster1))
            return poster1;

        poster2 = checkPosterUrl(poster2);
        if (!isEmpty(poster2))
            return poster2;

        poster3 = checkPosterUrl(poster3);
        if (!isEmpty(poster3))
            return poster3;

        return null;
    }

    /**
     * First non-blank description of the two, or null.
     */
    public static String getValidDescription(String description1, String description2) {
        if (!isEmpty(description1))
            return description1;

        if (!isEmpty(description2))
            return description2;

        return null;
    }

    /**
     * Counts the video as finished once playback is within 30,000 ms of the end, e.g. end
     * 3,600,000 and position 3,575,000 ≥ 3,570,000 gives true.
     */
    public static boolean isVideoEnded(long videoTime, long endTime, String tag) {
        long time = endTime - 30000;
        if (videoTime >= time) {
            L.log(N, "isVideoEnded(): " + tag + " : VIDEO ENDED : videoTime = " + videoTime + " >= " + time + " = endTime", "Video Time", 4);
            return true;
        }
        return false;
    }

    /**
     * Like getValidIntFromString but returns -1 on failure, so 0 stays a valid position.
     */
    public static int getValidEpisodePos(String posting) {
        try {
            return Integer.parseInt(posting);
        }
        catch (Exception ignored) { }
        return -1;
    }

    /**
     * Rewrites whichever of "Season", "Staffel" or "Сезон" appears into the word for appLang;
     * other languages leave the text unchanged, and blank input gives "Сезон".
     */
    public static String getValidSeasonName(String tempSeasonStr, String appLang) {
        if (tempSeasonStr == null || Utils.isEmpty(tempSeasonStr))
            return "Сезон";
        if (appLang.contentEquals("ru"))
            tempSeasonStr = (tempSeasonStr.replace("Season", "Сезон").replace("Staffel", "Сезон"));
        else if (appLang.contentEquals("en"))
            tempSeasonStr = (tempSeasonStr.replace("Сезон", "Season").replace("Staffel", "Season"));
        else if (appLang.contentEquals("de"))
            tempSeasonStr = (tempSeasonStr.replace("Сезон", "Staffel").replace("Season", "Staffel"));
        return tempSeasonStr;
    }

    /**
     * Removes each prefix together with its trailing space and parses the rest, e.g. "Season 3"
     * gives 3; "Season3" or extra words fail to parse and give 0.
     */
    public static int getSeasonNum(String tempSeasonStr) {
        if (tempSeasonStr == null || Utils.isEmpty(tempSeasonStr))
            return 0;
        try {
            tempSeasonStr = tempSeasonStr.replace("Сезон ", "")
                    .replace("Season ", "")
                    .replace("Staffel ", "");
            return Integer.parseInt(tempSeasonStr);
        }
        catch (Exception ignored) {}
        return 0;
    }

    /**
     * Same for episode words, e.g. "Serie 7" gives 7.
     */
    public static int getEpisodeNum(String tempEpisodeStr) {
        if (tempEpisodeStr == null || Utils.isEmpty(tempEpisodeStr))
            return 0;
        try {
            tempEpisodeStr = tempEpisodeStr.replace("Серия ", "")
                    .replace("Series ", "")
                    .replace("Serie ", "");
            return Integer.parseInt(tempEpisodeStr);
        }
        catch (Exception ignored) {}
        return 0;
    }

    /**
     * Asks the platform for this process's current importance; any value other than foreground,
     * including merely visible, counts as background.
     */
    public static boolean isApplicationInTheBackground() {
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        return myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * Formats ms as zero-padded hours, minutes and seconds with the default locale, e.g. 3,725,000
     * gives "01:02:05"; hours are not limited to 24.
     */
    public static String getSV(long ms) {
        long seconds = ms / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, ((seconds % 3600) / 60), (seconds % 60));
    }

    /**
     * Returns Date.toString() for ms, which prints local time with weekday and zone rather than an
     * epoch number.
     */
    public static String getUnixTime(long ms) {
        Date date = new Date(ms);
        return date.toString();
    }

    /**
     * Elapsed time runs from startTime to currentTime when currentTime is at or after the start,
     * otherwise to the wall clock; e.g. start 0, stop 7,200,000 and current 1,800,000 give
     * 1,800,000 elapsed, "00:30:00" and 0.25. nowProgress uses the wall clock only and is 0.9999
     * outside the programme.
     */
    public static ProgressItem getProgressInfo(long startTime, long stopTime, long currentTime) {
        long dateNow = System.currentTimeMillis();
        long duration = stopTime - startTime;
        long currentTime2 = (currentTime >= startTime) ? (currentTime-startTime) : (dateNow-startTime);
        float currentProgress = (float)currentTime2 / duration;
        float nowProgress = ((dateNow >= startTime) && dateNow < stopTime) ? (float)(dateNow-startTime)/duration : 0.9999f;
        String currentTimeStr = (currentTime2 <= 0) ? "00:00:00" : getTimeStrUI(currentTime2);
        return new ProgressItem(
                dateNow,
                duration,
                currentTime2,
                currentTimeStr,
                currentProgress,
                getProgressStr(currentProgress),
                nowProgress,
                getProgressStr(nowProgress));
    }

    /**
     * Multiplies by 100 and keeps at most four characters of the float text, e.g. 0.25 gives
     * "25.0%" and 0.123456 gives "12.3%".
     */
    public static String getProgressStr(float progress) {
        String progressStr = String.valueOf(progress*100);
        progressStr = (progressStr.length() < 4) ? progressStr : progressStr.substring(0, 4);
        return progressStr+"%";
    }

    /**
     * One '*' per character, so only the length is shown.
     */
    public static String getStars(String password) {
        if (Utils.isEmpty(password))
            return "";
        StringBuilder password2 = new StringBuilder("");
        for (char a : password.toCharArray())
            password2.append("*");
        return password2.toString();
    }

    /**
     * Label of a player type code for logs; unknown codes read as auto.
     */
    public static String getPTStr(int playerType) {
        switch (playerType) {
            case 0: return "PLAYER_AUTO";
            case 1: return "PLAYER_EXO";
            case 2: return "PLAYER_VLC";
        }
        return "PLAYER_AUTO";
    }

    /**
     * Reads a stored "0", "1" or "2" under the given key; anything else, including blank, gives 0.
     */
    public static int getPlayerType(String param) {
        String playerTypeStr = Project.getProject().getDBManager().getSettingsValue(param);
        if (Utils.isEmpty(playerTypeStr))
            return 0;
        if (playerTypeStr.contentEquals(String.valueOf(0)))
            return 0;
        else if (playerTypeStr.contentEquals(String.valueOf(1)))
            return 1;
        else if (playerTypeStr.contentEquals(String.valueOf(2)))
            return 2;
        return 0;
    }

    /**
     * UI name for a player code, with auto for unknown codes.
     */
    public static String getPlayerUI(int playerType) {
        switch (playerType) {
            case 0: return IPTVApplication.getStringUI(R.string.automatically);
            case 1: return IPTVApplication.getStringUI(R.string.select_player_exo_player);
            case 2: return IPTVApplication.getStringUI(R.string.select_player_vlc_player);
        }
        return IPTVApplication.getStringUI(R.string.automatically);
    }

    /**
     * Same labels read straight from the "player_settings" value.
     */
    public static String getPlayerUI() {
        String playerTypeStr = Project.getProject().getDBManager().getSettingsValue("player_settings");
        if (Utils.isEmpty(playerTypeStr))
            return IPTVApplication.getStringUI(R.string.automatically);
        if (playerTypeStr.contentEquals(String.valueOf(0)) || playerTypeStr.contentEquals(String.valueOf(1)) || playerTypeStr.contentEquals(String.valueOf(2))) {
            if (playerTypeStr.contentEquals(String.valueOf(0)))
                return IPTVApplication.getStringUI(R.string.automatically);
            else if (playerTypeStr.contentEquals(String.valueOf(1)))
                return IPTVApplication.getStringUI(R.string.select_player_exo_player);
            else if (playerTypeStr.contentEquals(String.valueOf(2)))
                return IPTVApplication.getStringUI(R.string.select_player_vlc_player);
            else
                return IPTVApplication.getStringUI(R.string.automatically);
        }
        return IPTVApplication.getStringUI(R.string.automatically);
    }

    /**
     * Normalizes the view mode to "sidebar", "list" or "tile", defaulting to "sidebar".
     */
    public static String getPlaylistView() {
        String playlistView = Project.getProject().getDBManager().getSettingsValue("playlist_view");
        if (Utils.isEmpty(playlistView))
            return "sidebar";
        if (playlistView.contentEquals("sidebar") || playlistView.contentEquals("list") || playlistView.contentEquals("tile"))
            return playlistView;
        else
            return "sidebar";
    }

    /**
     * Normalizes the update interval key, defaulting to the 24-hour key.
     */
    public static String getPlaylistUpdateTimeName() {
        String playlistUpdateTimeName = Project.getProject().getDBManager().getSettingsValue("playlist_update_time");
        if (Utils.isEmpty(playlistUpdateTimeName))
            return "playlist_update_time_24";
        if (playlistUpdateTimeName.contentEquals("playlist_update_time_24") || playlistUpdateTimeName.contentEquals("playlist_update_time_48") || playlistUpdateTimeName.contentEquals("playlist_update_time_96") || playlistUpdateTimeName.contentEquals("playlist_update_time_disable"))
            return playlistUpdateTimeName;
        else
            return "playlist_update_time_24";
    }

    /**
     * Label for the interval; the disable key maps to the turn_on string resource.
     */
    public static String getPlaylistUpdateTimeStr() {
        String playlistUpdateTime = Project.getProject().getDBManager().getSettingsValue("playlist_update_time");
        if (Utils.isEmpty(playlistUpdateTime))
            return IPTVApplication.getStringUI(R.string.hours_24);
        if (playlistUpdateTime.contentEquals("playlist_update_time_24") || playlistUpdateTime.contentEquals("playlist_update_time_48") || playlistUpdateTime.contentEquals("playlist_update_time_96") || playlistUpdateTime.contentEquals("playlist_update_time_disable")) {
            if (playlistUpdateTime.contentEquals("playlist_update_time_48"))
                return IPTVApplication.getStringUI(R.string.hours_48);
            else if (playlistUpdateTime.contentEquals("playlist_update_time_96"))
                return IPTVApplication.getStringUI(R.string.hours_96);
            else if (playlistUpdateTime.contentEquals("playlist_update_time_disable"))
                return IPTVApplication.getStringUI(R.string.turn_on);
            else
                return IPTVApplication.getStringUI(R.string.hours_24);
        }
        return IPTVApplication.getStringUI(R.string.hours_24);
    }

    /**
     * Interval in ms: 86,400,000, 172,800,000 or 345,600,000; the disable key returns 0.
     */
    public static long getPlaylistUpdateTime() {
        String playlistUpdateTimeName = getPlaylistUpdateTimeName();
        if (playlistUpdateTimeName.contentEquals("playlist_update_time_24"))
            return DAY_MS;
        else if (playlistUpdateTimeName.contentEquals("playlist_update_time_48"))
            return 2 * DAY_MS;
        else if (playlistUpdateTimeName.contentEquals("playlist_update_time_96"))
            return 4 * DAY_MS;
        else if (playlistUpdateTimeName.contentEquals("playlist_update_time_disable"))
            return 0;
        return 0;
    }

    /**
     * Codec choice 0, 1 or 2 from "player_video_codec", 0 for anything else;
     * getPlayerVideoCodecsTypeNic computes the same value.
     */
    public static int getPlayerVideoCodecsType() {
        String playerVideoCodecsStr = Project.getProject().getDBManager().getSettingsValue("player_video_codec");
        if (Utils.isEmpty(playerVideoCodecsStr))
            return 0;
        if (playerVideoCodecsStr.contentEquals(String.valueOf(0)))
            return 0;
        else if (playerVideoCodecsStr.contentEquals(String.valueOf(1)))
            return 1;
        else if (playerVideoCodecsStr.contentEquals(String.valueOf(2)))
            return 2;
        return 0;
    }

    /**
     * Labels: 0 auto, 1 software, 2 hardware, auto for anything else.
     */
    public static String getPlayerVideoCodecsUI() {
        String playerVideoCodecsStr = Project.getProject().getDBManager().getSettingsValue("player_video_codec");
        if (Utils.isEmpty(playerVideoCodecsStr))
            return IPTVApplication.getStringUI(R.string.automatically);
        if (playerVideoCodecsStr.contentEquals(String.valueOf(0)))
            return IPTVApplication.getStringUI(R.string.automatically);
        else if (playerVideoCodecsStr.contentEquals(String.valueOf(1)))
            return IPTVApplication.getStringUI(R.string.software);
        else if (playerVideoCodecsStr.contentEquals(String.valueOf(2)))
            return IPTVApplication.getStringUI(R.string.hardware);
        return IPTVApplication.getStringUI(R.string.automatically);
    }

    public static int getPlayerVideoCodecsTypeNic() {
        String playerVideoCodecsStr = Project.getProject().getDBManager().getSettingsValue("player_video_codec");
        if (Utils.isEmpty(playerVideoCodecsStr))
            return 0;
        if (playerVideoCodecsStr.contentEquals(String.valueOf(0)))
            return 0;
        else if (playerVideoCodecsStr.contentEquals(String.valueOf(1)))
            return 1;
        else if (playerVideoCodecsStr.contentEquals(String.valueOf(2)))
            return 2;
        return 0;
    }

    /**
     * Only a stored "0" gives 0; blank or any other value gives 1.
     */
    public static int getBufferStoreType() {
        String buffer = Project.getProject().getDBManager().getSettingsValue("buffer_store");
        if (Utils.isEmpty(buffer))
            return 1;
        if (buffer.contentEquals(String.valueOf(0)))
            return 0;
        return 1;
    }

    /**
     * "1" or blank shows the yes label, every other value shows no.
     */
    public static String getBufferStoreUI() {
        String buffer = Project.getProject().getDBManager().getSettingsValue("buffer_store");
        if (Utils.isEmpty(buffer) || buffer.contentEquals(String.valueOf(1)))
            return IPTVApplication.getStringUI(R.string.yes_);
        return IPTVApplication.getStringUI(R.string.no_);
    }

    /**
     * "bb_double" for blank or "bb_double", "bb_single" for any other stored value.
     */
    public static String getBackButton() {
        String vBackButton = Project.getProject().getDBManager().getSettingsValue("back_button");
        if (Utils.isEmpty(vBackButton) || vBackButton.contentEquals("bb_double"))
            return "bb_double";
        return "bb_single";
    }

    /**
     * Label for the stored value; blank and unknown values use the back_button2 string.
     */
    public static String getBackButtonStr() {
        String vBackButton = Project.getProject().getDBManager().getSettingsValue("back_button");
        if (Utils.isEmpty(vBackButton))
            return IPTVApplication.getStringUI(R.string.back_button2);
        if (vBackButton.contentEquals("bb_single"))
            return IPTVApplication.getStringUI(R.string.back_button1);
        else if (vBackButton.contentEquals("bb_double"))
            return IPTVApplication.getStringUI(R.string.back_button2);
        return IPTVApplication.getStringUI(R.string.back_button2);
    }

    /**
     * "nvn_no" for blank or "nvn_no", "nvn_yes" for any other stored value.
     */
    public static String getNewVersionNotify() {
        String newVersionNotify = Project.getProject().getDBManager().getSettingsValue("new_version_notify");
        if (Utils.isEmpty(newVersionNotify) || newVersionNotify.contentEquals("nvn_no"))
            return "nvn_no";
        return "nvn_yes";
    }

    /**
     * Yes label only for "nvn_yes", no label otherwise.
     */
    public static String getNewVersionNotifyStr() {
        String newVersionNotify = Project.getProject().getDBManager().getSettingsValue("new_version_notify");
        if (Utils.isEmpty(newVersionNotify))
            return IPTVApplication.getStringUI(R.string.no_);
        if (newVersionNotify.contentEquals("nvn_yes"))
            return IPTVApplication.getStringUI(R.string.yes_);
        else if (newVersionNotify.contentEquals("nvn_no"))
            return IPTVApplication.getStringUI(R.string.no_);
        return IPTVApplication.getStringUI(R.string.no_);
    }

    /**
     * Returns a known age key or "age_limit_disable".
     */
    public static String getAgeLimit() {
        String ageLimit = Project.getProject().getDBManager().getSettingsValue("age_limit");
        if (Utils.isEmpty(ageLimit))
            return "age_limit_disable";
        if (ageLimit.contentEquals("age_1") ||
                ageLimit.contentEquals("age_2") ||
                ageLimit.contentEquals("age_3") ||
                ageLimit.contentEquals("age_4") ||
                ageLimit.contentEquals("age_5") ||
                ageLimit.contentEquals("age_6") ||
                ageLimit.contentEquals("age_limit_disable"))
            return ageLimit;
        return "age_limit_disable";
    }

    /**
     * Label for the age key; blank, disabled and unknown values all use the create string.
     */
    public static String getAgeLimitStr() {
        String ageLimit = Project.getProject().getDBManager().getSettingsValue("age_limit");
        if (Utils.isEmpty(ageLimit))
            return IPTVApplication.getStringUI(R.string.create);
        if (ageLimit.contentEquals("age_1") ||
                ageLimit.contentEquals("age_2") ||
                ageLimit.contentEquals("age_3") ||
                ageLimit.contentEquals("age_4") ||
                ageLimit.contentEquals("age_5") ||
                ageLimit.contentEquals("age_6") ||
                ageLimit.contentEquals("age_limit_disable")) {
            if (ageLimit.contentEquals("age_1"))
                return IPTVApplication.getStringUI(R.string.age_1);
            else if (ageLimit.contentEquals("age_2"))
                return IPTVApplication.getStringUI(R.string.age_2);
            else if (ageLimit.contentEquals("age_3"))
                return IPTVApplication.getStringUI(R.string.age_3);
            else if (ageLimit.contentEquals("age_4"))
                return IPTVApplication.getStringUI(R.string.age_4);
            else if (ageLimit.contentEquals("age_5"))
                return IPTVApplication.getStringUI(R.string.age_5);
            else if (ageLimit.contentEquals("age_6"))
                return IPTVApplication.getStringUI(R.string.age_6);
            else if (ageLimit.contentEquals("age_limit_disable"))
                return IPTVApplication.getStringUI(R.string.create);
            return IPTVApplication.getStringUI(R.string.create);
        }
        return IPTVApplication.getStringUI(R.string.create);
    }

    /**
     * Position label for the TV or library clock setting; blank, "sc_disable" and unknown values
     * use the turn_on string.
     */
    public static String getClockSettingsName(boolean tv) {
        String clockSettings = Project.getProject().getDBManager().getSettingsValue((tv) ? "clock_settings_tv" : "clock_settings_library");
        if (Utils.isEmpty(clockSettings))
            return IPTVApplication.getStringUI(R.string.turn_on);
        if (clockSettings.contentEquals("cs_left_up") ||
                clockSettings.contentEquals("cs_left_down") ||
                clockSettings.contentEquals("cs_right_up") ||
                clockSettings.contentEquals("cs_right_down") ||
                clockSettings.contentEquals("sc_disable"))
        {
            if (clockSettings.contentEquals("cs_left_up"))
                return IPTVApplication.getStringUI(R.string.left_up);
            else if (clockSettings.contentEquals("cs_left_down"))
                return IPTVApplication.getStringUI(R.string.left_down);
            else if (clockSettings.contentEquals("cs_right_up"))
                return IPTVApplication.getStringUI(R.string.right_up);
            else if (clockSettings.contentEquals("cs_right_down"))
                return IPTVApplication.getStringUI(R.string.right_down);
            return IPTVApplication.getStringUI(R.string.turn_on);
        }
        return IPTVApplication.getStringUI(R.string.turn_on);
    }

    /**
     * Size label; blank and unknown values use the standard label.
     */
    public static String getClockSettingsSize() {
        String clockSettings = Project.getProject().getDBManager().getSettingsValue("clock_settings_size");
        if (Utils.isEmpty(clockSettings))
            return IPTVApplication.getStringUI(R.string.clock_standard);
        if (clockSettings.contentEquals("cs_standard") ||
                clockSettings.contentEquals("cs_small") ||
                clockSettings.contentEquals("cs_large") ||
                clockSettings.contentEquals("cs_very_large"))
        {
            if (clockSettings.contentEquals("cs_standard"))
                return IPTVApplication.getStringUI(R.string.clock_standard);
            else if (clockSettings.contentEquals("cs_small"))
                return IPTVApplication.getStringUI(R.string.clock_small);
            else if (clockSettings.contentEquals("cs_large"))
                return IPTVApplication.getStringUI(R.string.clock_large);
            else if (clockSettings.contentEquals("cs_very_large"))
                return IPTVApplication.getStringUI(R.string.clock_very_large);
            return IPTVApplication.getStringUI(R.string.clock_standard);
        }
        return IPTVApplication.getStringUI(R.string.clock_standard);
    }

    /**
     * Background label; blank and unknown values use the standard label.
     */
    public static String getClockSettingsBackground() {
        String clockSettings = Project.getProject().getDBManager().getSettingsValue("clock_settings_background");
        if (Utils.isEmpty(clockSettings))
            return IPTVApplication.getStringUI(R.string.clock_standard);
        if (clockSettings.contentEquals("cs_standard") ||
                clockSettings.contentEquals("cs_dark") ||
                clockSettings.contentEquals("cs_no_background") ||
                clockSettings.contentEquals("cs_no_background_bright"))
        {
            if (clockSettings.contentEquals("cs_standard"))
                return IPTVApplication.getStringUI(R.string.clock_standard);
            else if (clockSettings.contentEquals("cs_dark"))
                return IPTVApplication.getStringUI(R.string.clock_dark);
            else if (clockSettings.contentEquals("cs_no_background"))
                return IPTVApplication.getStringUI(R.string.clock_no_background);
            else if (clockSettings.contentEquals("cs_no_background_bright"))
                return IPTVApplication.getStringUI(R.string.clock_bright_background);
            return IPTVApplication.getStringUI(R.string.clock_standard);
        }
        return IPTVApplication.getStringUI(R.string.clock_standard);
    }

    /**
     * Shows at most one of the four clocks: the container is hidden for blank or "sc_disable";
     * otherwise all four are hidden first and the one named by the setting gets the activity, is
     * shown, sized and styled. An unknown value leaves the container visible with no clock.
     */
    public static void setClock(ConstraintLayout mainCl, TimeTextView leftUpClock, TimeTextView leftDownClock, TimeTextView rightUpClock, TimeTextView rightDownClock, boolean tv, Activity act) {
        String clockSettings = Project.getProject().getDBManager().getSettingsValue((tv) ? "clock_settings_tv" : "clock_settings_library");
        if (Utils.isEmpty(clockSettings) || clockSettings.contentEquals("sc_disable")) {
            mainCl.setVisibility(View.GONE);
            return;
        }

        mainCl.setVisibility(View.VISIBLE);
        leftUpClock.setVisibility(View.GONE);
        leftDownClock.setVisibility(View.GONE);
        rightUpClock.setVisibility(View.GONE);
        rightDownClock.setVisibility(View.GONE);

        if (clockSettings.contentEquals("cs_left_up")) {
            leftUpClock.setAct(act);
            leftUpClock.setVisibility(View.VISIBLE);
            setClockSize(leftUpClock);
            setClockBackground(leftUpClock);
        }

        if (clockSettings.contentEquals("cs_left_down")) {
            leftDownClock.setAct(act);
            leftDownClock.setVisibility(View.VISIBLE);
            setClockSize(leftDownClock);
            setClockBackground(leftDownClock);
        }

        if (clockSettings.contentEquals("cs_right_up")) {
            rightUpClock.setAct(act);
            rightUpClock.setVisibility(View.VISIBLE);
            setClockSize(rightUpClock);
            setClockBackground(rightUpClock);
        }

        if (clockSettings.contentEquals("cs_right_down")) {
            rightDownClock.setAct(act);
            rightDownClock.setVisibility(View.VISIBLE);
            setClockSize(rightDownClock);
            setClockBackground(rightDownClock);
        }
    }

    /**
     * Scales the view's current size by 0.85, 1.0, 1.15 or 1.3; since it starts from the size
     * already set, a second call on the same view multiplies again, e.g. 1.15 × 1.15 ≈ 1.32.
     */
    private static void setClockSize(TimeTextView clockTv) {
        String clockSettings = Project.getProject().getDBManager().getSettingsValue("clock_settings_size");
        if (clockSettings.contentEquals("cs_standard"))
            setFontSize(clockTv, 1.0f);
        else if (clockSettings.contentEquals("cs_small"))
            setFontSize(clockTv, 0.85f);
        else if (clockSettings.contentEquals("cs_large"))
            setFontSize(clockTv, 1.15f);
        else if (clockSettings.contentEquals("cs_very_large"))
            setFontSize(clockTv, 1.3f);
    }

    /**
     * Standard and dark use background drawables; the two no-background options clear the
     * background and set only the text colour. Unknown values change nothing.
     */
    private static void setClockBackground(TimeTextView clockTv) {
        String clockSettings = Project.getProject().getDBManager().getSettingsValue("clock_settings_background");
        if (clockSettings.contentEquals("cs_standard")) {
            clockTv.setBackground(Utils.getDrawable(R.drawable.bg_clock1));
            clockTv.setTextColor(Utils.getColor(R.color.clock_white1));
        }
        else if (clockSettings.contentEquals("cs_dark")) {
            clockTv.setBackground(Utils.getDrawable(R.drawable.bg_clock2));
            clockTv.setTextColor(Utils.getColor(R.color.clock_white1));
        }
        else if (clockSettings.contentEquals("cs_no_background")) {
            clockTv.setBackground(null);
            clockTv.setTextColor(Utils.getColor(R.color.clock_white3));
        }
        else if (clockSettings.contentEquals("cs_no_background_bright")) {
            clockTv.setBackground(null);
            clockTv.setTextColor(Utils.getColor(R.color.clock_white4));
        }
    }

    /**
     * getTextSize reports pixels while setTextSize(float) takes sp, so the size is converted
     * first; e.g. 48 px with scaledDensity 2 is 24 sp, and a factor of 1.15 gives 27.6 sp.
     */
    private static void setFontSize(TimeTextView clockTv, float value) {
        if (value == 0)
            return;

        float f = pxToSp(clockTv.getTextSize());
        float f1 = f * value;
        clockTv.setTextSize(f1);
    }

    /**
     * Uses the cached metrics' scaledDensity, which also carries the user's font scale.
     */
    public static float pxToSp(float px) {
        DisplayMetrics dm = getDisplayMetricsOrig();
        return px / dm.scaledDensity;
    }

    /**
     * Stops all four timers, whether their clocks are shown or not.
     */
    public static void stopClock(TimeTextView leftUpClock, TimeTextView leftDownClock, TimeTextView rightUpClock, TimeTextView rightDownClock) {
        leftUpClock.stopTimer();
        leftDownClock.stopTimer();
        rightUpClock.stopTimer();
        rightDownClock.stopTimer();
    }

    /**
     * Always returns "".
     */
    public static String getShortChannelInfo() {
        return "";
    }

    /**
     * Titles of 35 characters or more are cut to their first 34, e.g. 40 characters become 34.
     */
    public static String getShortTvProgramTitle(TVProgramItem tvProgramItem) {
        if (tvProgramItem == null)
            return "";
        int len = tvProgramItem.getTitle().length();
        String temp = tvProgramItem.getTitle();
        return (len >= 35) ? temp.substring(0, 34) : temp;
    }

    /**
     * "<id> : <title>" text for log lines.
     */
    public static String getCIN(int channelId, String channelTitle) {
        return channelId + " : " + channelTitle;
    }

    public static String getCIN(ChannelItem channelItem) {
        if (channelItem == null)
            return "";
        return channelItem.getId() + " : " + channelItem.getTitle();
    }

    /**
     * Names the navigation keys for logs, e.g. up pressed gives " : btn = UP : ON"; other keys
     * print an empty name, and any action other than down prints "OFF".
     */
    public static String getKeyInfo(KeyEvent event) {
        int keyCode = event.getKeyCode();
        String vd = "";

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                vd = "BACK";
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                vd = "UP";
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                vd = "DOWN";
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                vd = "LEFT";
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                vd = "RIGHT";
                break;

            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                vd = "ENTER";
                break;
        }

        return " : btn = " + vd + " : " + ((event.getAction() == KeyEvent.ACTION_DOWN) ? "ON" : "OFF");
    }

    /**
     * Uses external files storage when available, else internal, makes the logs folder and returns
     * a new "log_yyyy-MM-dd_HH_mm_ss.txt" path there; the file itself is not created.
     */
    public static String getLogFilePath(Context context) {
        File dir = (context.getExternalFilesDir(null) == null) ? context.getFilesDir() : context.getExternalFilesDir(null);
        if (dir == null)
            return "";

        String path = dir.getPath() + File.separator + "logs";
        File rootDir = new File(dir.getPath());
        if (!rootDir.exists() && !rootDir.mkdir())
            return "";
        File dirNew = new File(dir.getPath() + File.separator + "logs");
        if (!dirNew.exists() && !dirNew.mkdir())
            return "";

        Date date = new Date();
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.US);
        return path + File.separator + "log_" + dateFormat.format(date) + ".txt";
    }

    /**
     * Does nothing unless IConstants.CHECK_THREAD_SHOW is on; then it writes a platform log line
     * when called on the main thread.
     */
    public static void checkThread(String test) {
        if (!IConstants.CHECK_THREAD_SHOW)
            return;
        Looper looper = Looper.myLooper();
        if (looper == Looper.getMainLooper())
            Log.i("MainThread", "is main tread " + test);
    }

    public static String getCacheXML(String url) {
        File dir = IPTVApplication.getAppContext().getCacheDir();
        if (dir == null)
            return null;
        if (!dir.exists())
            dir.mkdir();
        if (!dir.exists())
            return null;

        String fileName = url.replace("https://", "")
                .replace("http://", "")
                .replace("/", "_")
                .replace("app.provider.example", "media");
        return dir.getAbsolutePath() + File.separator + fileName + ".xml";
    }

    /**
     * Replaces the calling thread's StrictMode policy with one that permits network, so the lookup
     * may run on any thread, and that policy stays set. A resolved address prints as
     * "name/address", never blank, so success gives false and a failed lookup keeps the initial
     * true.
     */
    public static boolean internetNotAvailable() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
        StrictMode.setThreadPolicy(policy);

        boolean connAvailable = true;
        try {
            InetAddress ip = InetAddress.getByName("google.com");
            connAvailable = Utils.isEmpty(ip.toString());
        }
        catch (Exception ignored) { }
        return connAvailable;
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so halves a double cannot store exactly
     * may round down, e.g. 2.675 is stored just below 2.675 and gives 2.67 at two places.
     */
    public static Double getRoundedValue(Double value, int count) {
        return new BigDecimal(value).setScale(count, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The float is widened to double first, so the same exact-binary rounding applies.
     */
    public static Float getRoundedValue(Float value, int count) {
        return new BigDecimal(value).setScale(count, RoundingMode.HALF_UP).floatValue();
    }
}
