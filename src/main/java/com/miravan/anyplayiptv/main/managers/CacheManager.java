/*
 * Measures or clears the app's on-disk caches: the logs folder, the images folder, the EPG
 * database folder, the offline player's download cache and the app cache directory. One walk,
 * getCacheSize, either sums file sizes or deletes files, depending on its flag. calculateCacheSize
 * and clearCache run that walk on new threads while holding this manager's lock, so a measurement
 * and a deletion never overlap. The last measured total is kept in the "storedCacheSize"
 * preference and read lazily by getStoredCacheSize.
 */
package com.miravan.anyplayiptv.main.managers;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.player.APPlayerOffline;
import com.miravan.anyplayiptv.main.player.offline.OfflineUtil;
import com.miravan.anyplayiptv.main.server.base.ServerBase;

import java.io.File;

public class CacheManager {
    public static final String TAG = "CacheManager";
    /**
     * Zero means "not loaded yet", so getStoredCacheSize rereads the preference for as long as it
     * stays zero.
     */
    volatile long cacheSize = 0;

    public interface Callback {
        void done(Exception e);
    }

    /**
     * The callback is invoked on the worker thread, not the caller's thread, with null on success
     * or the caught exception.
     */
    public void clearCache(Callback callback) {
        Thread thread = new Thread(new ServerBase.RunnableHelper(IPTVApplication.getAppContext(), null) {
            @Override
            public void run() {
                try {
                    clearCache();
                    callback.done(null);
                } catch (Exception e) {
                    callback.done(e);
                }
            }
        });
        thread.start();
    }

    private synchronized void clearCache()
    {
        // The stored size is logged first because getCacheSize(true) below resets it to 0.
        L.log(TAG, "clearCache(): size = " + Utils.getFileSizeStr(Project.getProject().getCacheManager().getStoredCacheSize()), "Settings", 1);
        // Run in delete mode; the returned size is ignored.
        getCacheSize(true);
        Utils.clearAppUpdateFiles();
        clearMediaLibraryCaches();
        OfflineUtil.deleteCache(IPTVApplication.getAppContext());
    }

    public long getStoredCacheSize()
    {
        // If the preference also holds 0, every call reads the preference again.
        if(this.cacheSize == 0)
            this.cacheSize = Utils.getLongPref("storedCacheSize");
        return this.cacheSize;
    }

    public void calculateCacheSize()
    {
        Thread thread = new Thread(new ServerBase.RunnableHelper(IPTVApplication.getAppContext(), null) {
            @Override
            public void run() {
                // The lock is the same one clearCache() holds, so the measured total cannot be
                // taken halfway through a deletion.
                synchronized (CacheManager.this) {
                    cacheSize = getCacheSize(false);
                    Utils.putLongPref("storedCacheSize", cacheSize);
                }
            }
        });
        thread.start();
    }

    /**
     * With bDelete set, the stored size is reset before anything is deleted. Deleted files add
     * nothing to the sum, so delete mode returns 0. Only the cache directory is walked into
     * subfolders.
     */
    public long getCacheSize(boolean bDelete)
    {
        long size = 0;
        if(bDelete) {
            this.cacheSize = 0;
            Utils.putLongPref("storedCacheSize", 0L);
        }

        String logsPath = Utils.getLogsPath();
        if(logsPath != null &&  !Utils.isEmpty(logsPath))
            size += getSizeOrDelete(new File(logsPath), bDelete, false);

        String imagesPath = Utils.getAppFilesImagesPath();
        if(imagesPath != null &&  !Utils.isEmpty(imagesPath))
            size += getSizeOrDelete(new File(imagesPath), bDelete, false);

        String epgLoading = Project.getProject().getDBManager().getSettingsValue("epg_loading");
        // The EPG database folder is counted or deleted only when the epg_loading setting is
        // empty.
        if(Utils.isEmpty(epgLoading))
        {
            String epgDBPath = Utils.getAppFilesPath() + File.separator + "db";
            size += getSizeOrDelete(new File(epgDBPath), bDelete, false);
        }

        // Delete mode removes the offline buffers, while measure mode adds the download cache's
        // space instead.
        if(bDelete)
            APPlayerOffline.removeBuffers(IPTVApplication.getAppContext());
        else {
            size += OfflineUtil.getDownloadCache(IPTVApplication.getAppContext(), null, false).getCacheSpace();
        }

        File cache = IPTVApplication.getAppContext().getCacheDir();
        if(cache != null)
            size += getSizeOrDelete(cache, bDelete, true);
        return size;
    }

    // Sums the sizes of the files in the directory, or deletes them when bDelete is set;
    // subdirectories are only entered when subDirs is set.
    private long getSizeOrDelete(File file, Boolean bDelete, Boolean subDirs) {
        long size = 0;

        if(file == null)
            return size;

        File[] subFiles = file.listFiles();
        if(subFiles == null)
            return size;

        for(File file1 : subFiles)
        {
            // Directories are recursed into, but the directory entries themselves are never
            // deleted, only the files in them.
            if(subDirs && file1.isDirectory())
            {
                long subSize = getSizeOrDelete(file1, bDelete, true);
                size += subSize;
                continue;
            }
            else
            {
                if(bDelete) {
                    file1.delete();
                    continue;
                }
                else {
                    size += file1.length();
                }
            }
        }
        return size;
    }

    // Deletes the .xml files directly inside the app cache directory.
    public void clearMediaLibraryCaches()
    {
        File dir = IPTVApplication.getAppContext().getCacheDir();
        if(dir == null)
            return;
        File[] files = dir.listFiles();
        if(files == null)
            return;

        for (File file : files) {
            File sub = file;
            String filePath = sub.getAbsolutePath();
            // The extension is taken from the full path, so "/data/cache/feed.xml" gives "xml".
            // Only top-level entries are checked.
            int index = filePath.lastIndexOf('.');
            String ext = "";
            if(index > 0)
            {
                ext = filePath.substring(index + 1);
            }
            if(ext.equals("xml"))
            {
                sub.delete();
            }
        }
    }
}
