/*
 * Builds and holds, as lazily created process-wide singletons, the Media3 pieces used for cached
 * playback and downloads: an OkHttp-backed HTTP factory, a read-only cache data source over the
 * download cache, a SimpleCache sized from free disk space, a DownloadManager with its tracker,
 * and the notification helper. The cache and its UniversalCacheEvictor are created on the first
 * call that passes a URL and archive mode. Later calls only retarget the evictor. The last URL and
 * mode are saved in preferences so the URL-less getDownloadManager can rebuild the same state.
 * Most of the trailing methods forward player events to the evictor and do nothing when it is
 * absent.
 */
package com.miravan.anyplayiptv.main.player.offline;

import android.content.Context;
import android.os.StatFs;
import android.util.Log;

import androidx.media3.common.PriorityTaskManager;
import androidx.media3.database.DatabaseProvider;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.CacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadNotificationHelper;

import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.player.offline.evictors.BaseCacheEvictor;
import com.miravan.anyplayiptv.main.player.offline.evictors.UniversalCacheEvictor;
import com.miravan.anyplayiptv.main.server.components.OKHTTPConnector;
import com.miravan.anyplayiptv.main.server.components.UserAgentInterceptor;

import java.io.File;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/** Utility methods for offline playback and downloads. */
public final class OfflineUtil {
  private static final boolean USE_CRONET_FOR_NETWORKING = true;

  private static final String TAG = "DemoUtil";
  private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";
  public static final String DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel";

  /**
   * Each of these is created on first use by its getter and then reused by every caller; only
   * releaseCache sets downloadCache and evictorCache back to null.
   */
  private static DataSource.Factory dataSourceFactory;
  private static DataSource.Factory httpDataSourceFactory;
  private static DownloadNotificationHelper downloadNotificationHelper;
  private static DatabaseProvider databaseProvider;
  private static File downloadDirectory;
  private static Cache downloadCache;
  /**
   * Same object as the evictor handed to downloadCache, kept so player events and budget updates
   * can reach it after the cache is built.
   */
  private static CacheEvictor evictorCache;
  /**
   * Only ensureDownloadManagerInitialized assigns these two, so reading them before its first call
   * yields null.
   */
  public static DownloadManager downloadManager;
  public static DownloadTracker downloadTracker;



  /** Returns a {@link RenderersFactory} for the player. */
  public static RenderersFactory buildRenderersFactory(Context context) {
    // Uses the application context and turns extension renderers off, so only the built-in
    // renderers are used.
    return new DefaultRenderersFactory(context.getApplicationContext())
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
  }


  /**
   * Memoized under the class lock, and the context argument is not used. The client adds
   * UserAgentInterceptor to every request and is passed through OKHTTPConnector.addCertificate
   * before being built.
   */
  public static synchronized DataSource.Factory getHttpDataSourceFactory(Context context) {
    if (httpDataSourceFactory == null) {
      OkHttpClient okHttpClient = OKHTTPConnector.addCertificate(new OkHttpClient.Builder()
              .addInterceptor(new UserAgentInterceptor())).build();

      httpDataSourceFactory = new OkHttpDataSource.Factory(okHttpClient);
    }
    return httpDataSourceFactory;
  }

  /** Returns a {@link DataSource.Factory}. */
  public static synchronized DataSource.Factory getDataSourceFactory(Context context) {
    // Built once: the no-argument getDownloadCache is read at this first call, so the cache must
    // already exist, created via getDownloadManager or getDownloadTracker with a URL. Otherwise
    // the memoized factory keeps the null it saw.
    if (dataSourceFactory == null) {
      context = context.getApplicationContext();
      // DefaultDataSource handles local and asset URIs itself and sends network URIs to the OkHttp
      // factory.
      DefaultDataSource.Factory upstreamFactory =
              new DefaultDataSource.Factory(context, getHttpDataSourceFactory(context));
      dataSourceFactory = buildReadOnlyCacheDataSource(upstreamFactory, getDownloadCache());
    }
    return dataSourceFactory;
  }

  public static synchronized DownloadNotificationHelper getDownloadNotificationHelper(Context context) {
    if (downloadNotificationHelper == null) {
      downloadNotificationHelper = new DownloadNotificationHelper(context, DOWNLOAD_NOTIFICATION_CHANNEL_ID);
    }
    return downloadNotificationHelper;
  }

  /**
   * Each call goes through ensureDownloadManagerInitialized, so passing a new URL also retargets
   * the existing evictor and records it in preferences.
   */
  public static synchronized DownloadManager getDownloadManager(Context context,String url,boolean archiveMode) {
    ensureDownloadManagerInitialized(context,url,archiveMode);
    return downloadManager;
  }

  public static synchronized DownloadManager getDownloadManager(Context context) {
        // Restores the URL and archive mode last saved by getDownloadCache or
        // ensureDownloadManagerInitialized, which lets callers such as the download service obtain
        // the manager without knowing them.
        String url = Project.getProject().getPreferences().getString("last_url_downloaded");
        boolean archiveMode = Project.getProject().getPreferences().getBoolean("last_archive_mode_downloaded");
    ensureDownloadManagerInitialized(context,url,archiveMode);
    return downloadManager;
  }

  public static synchronized DownloadTracker getDownloadTracker(Context context,String url,boolean archiveMode) {
    ensureDownloadManagerInitialized(context,url,archiveMode);
    return downloadTracker;
  }

  public static synchronized CacheEvictor getEvictorCachee(){
    return evictorCache;
  }

  public static long getAvialableCache(){
    synchronized (OfflineUtil.class){
    }
    return 0;
  }

  public static synchronized void deleteCache(Context context){

    // Wipes the cache content directory and its index in the shared database provider; the
    // in-memory downloadCache field is left untouched.
    File downloadContentDirectory = new File(getDownloadDirectory(context), DOWNLOAD_CONTENT_DIRECTORY);
    SimpleCache.delete(downloadContentDirectory, getDatabaseProvider(context));
  }


  /**
   * Empties and releases the open cache, then drops both references so the next getDownloadCache
   * with a URL builds a fresh SimpleCache and evictor. The DownloadManager and the data source
   * factory built earlier are left as they are.
   */
  public static synchronized void releaseCache(Context context){
    if (downloadCache!=null) {
      downloadCache.removeAllResource(true,-1);
      downloadCache.release();
      downloadCache = null;
    }
    if (evictorCache!=null){
      evictorCache = null;
    }
  }

  public static synchronized Cache getDownloadCache(){
    return downloadCache;
  }


  /**
   * Depth-first: children are removed before their parent because File.delete only removes an
   * empty directory.
   */
  static void deleteRecursive(File fileOrDirectory) {
    if (fileOrDirectory.isDirectory()) {
      for (File child : fileOrDirectory.listFiles()) {
        deleteRecursive(child);
      }
    }
    fileOrDirectory.delete();
  }


  /**
   * Every call records the URL and archive mode in preferences, but the cache and evictor are
   * built only when none is open. When one is open, it is returned unchanged and its evictor keeps
   * its old URL.
   */
  public static synchronized Cache getDownloadCache(Context context,String url,boolean archiveMode) {
    File downloadContentDirectory = new File(getDownloadDirectory(context), DOWNLOAD_CONTENT_DIRECTORY);
    if (!downloadContentDirectory.exists()){
      // The directory must exist before StatFs is pointed at it.
      downloadContentDirectory.mkdir();
    }
    StatFs statFs = new StatFs(downloadContentDirectory.getPath());
    long bytesAvailable = statFs.getAvailableBytes();
    // Use 60% of the free space, capped at 300 MB unless the cache is dynamic
    long availableBytes =(long)((long)(60*bytesAvailable)/(float)100);
    double gb = (1024*1024*1024);
    if (!IConstants.USE_DYNAMIC_CACHE&&availableBytes>314572800L) {
      availableBytes = 314572800L;
    }
    Project.getProject().getPreferences().putString("last_url_downloaded",url);
    Project.getProject().getPreferences().putBoolean("last_archive_mode_downloaded",archiveMode);
    if (downloadCache == null) {
      // This first budget counts only free space; it is corrected below once the cache has opened
      // and can report what it already holds.
      CacheEvictor evictor = new UniversalCacheEvictor(availableBytes);
      ((UniversalCacheEvictor)evictor).setURL(url);
      ((UniversalCacheEvictor)evictor).setArchiveMode(archiveMode);
      downloadCache = new SimpleCache(downloadContentDirectory, evictor, getDatabaseProvider(context));
      evictorCache = evictor;
      // Cached bytes are added back because that space already belongs to the cache. With
      // 400,000,000 free and 100,000,000 cached, the budget is 60% of 500,000,000, which is
      // 300,000,000 rather than 240,000,000.
      long cache_space = downloadCache.getCacheSpace();
      availableBytes =(long)((long)(60*(bytesAvailable+cache_space))/(float)100);
      if (!IConstants.USE_DYNAMIC_CACHE&&availableBytes>314572800L) {
        availableBytes = 314572800L;
      }
      double available_gb = availableBytes/gb;
      double cache_gb = cache_space/gb;
      Log.i("TEST_AVAILABLE","availableBytes: "+available_gb+", cache_space: "+cache_gb);
      ((BaseCacheEvictor)evictor).setMaxBytes(availableBytes);
    }
    return downloadCache;
  }

  /**
   * Points the existing evictor at a new URL and archive mode without rebuilding the cache; does
   * nothing if no cache has been created.
   */
  static void checkDownloadCache(Context context,String url,boolean archiveMode){
    if (evictorCache!=null){
     ((UniversalCacheEvictor)evictorCache).setURL(url);
     ((UniversalCacheEvictor)evictorCache).setArchiveMode(archiveMode);
    }
  }

  /**
   * Recomputes the budget the same way getDownloadCache does, from current free space plus cached
   * bytes; does nothing when no cache is open.
   */
  public static void updateMaxBytes(Context context){
    if (downloadCache!=null){
      File downloadContentDirectory = new File(getDownloadDirectory(context), DOWNLOAD_CONTENT_DIRECTORY);
      try {
        StatFs statFs = new StatFs(downloadContentDirectory.getPath());
        long bytesAvailable = statFs.getAvailableBytes();
        BaseCacheEvictor evictor = (BaseCacheEvictor) evictorCache;
        long cache_space = downloadCache.getCacheSpace();
        long availableBytes = (long) ((long) (60 * (bytesAvailable + cache_space)) / (float) 100);
      if (!IConstants.USE_DYNAMIC_CACHE&&availableBytes>314572800L) {
        availableBytes = 314572800L;
      }
        double gb = (1024*1024*1024);
        Log.i("TEST_AVAILABLE","update availableBytes: "+availableBytes/gb+", cache_space: "+cache_space/gb);
      evictor.setMaxBytes(availableBytes);
      }catch (Exception e){
        // Any failure here, such as StatFs rejecting the path, falls back to the 314,572,800-byte
        // cap.
        L.log("OfflineUtil","updateMaxBytes crash: "+e.getLocalizedMessage(),true,true,"crash");
        ((BaseCacheEvictor)evictorCache).setMaxBytes(314572800L);
      }
    }
  }

  /**
   * The first call builds the cache, the manager and the tracker together. The manager gets a
   * one-thread executor, so download work runs on a single background thread. Every later call
   * skips construction and only saves and applies the new URL and archive mode.
   */
  private static synchronized void ensureDownloadManagerInitialized(Context context,String url,boolean archiveMode) {
    if (downloadManager == null) {
      downloadManager = new DownloadManager(
              context,
              getDatabaseProvider(context),
              getDownloadCache(context,url,archiveMode),
              getHttpDataSourceFactory(context),
              Executors.newFixedThreadPool(1));
      // The tracker shares the manager and the same memoized HTTP factory.
      downloadTracker = new DownloadTracker(
              context, getHttpDataSourceFactory(context), downloadManager);
    }else {
      Project.getProject().getPreferences().putString("last_url_downloaded",url);
      Project.getProject().getPreferences().putBoolean("last_archive_mode_downloaded",archiveMode);
      checkDownloadCache(context,url,archiveMode);
    }
  }

  /**
   * One StandaloneDatabaseProvider backs the cache index, the download index and deleteCache.
   */
  private static synchronized DatabaseProvider getDatabaseProvider(Context context) {
    if (databaseProvider == null) {
      databaseProvider = new StandaloneDatabaseProvider(context);
    }
    return databaseProvider;
  }

  private static synchronized File getDownloadDirectory(Context context) {
    if (downloadDirectory == null) {
      // Resolved once, so later changes to what Utils.getCacheDir returns are not picked up.
      downloadDirectory = Utils.getCacheDir(context);
    }
    return downloadDirectory;
  }

  /**
   * Cache hits are served from the download cache and misses go upstream. With a null write sink
   * factory, nothing read upstream is written into the cache, so only downloads fill it.
   */
  private static CacheDataSource.Factory buildReadOnlyCacheDataSource(
          DataSource.Factory upstreamFactory, Cache cache) {
    Log.i("TEST_CACHE_DATASOURCE","create");
    // The three priorities are registered and never removed, so 0 stays the highest registered
    // priority on the manager that gates upstream reads.
    PriorityTaskManager priorityTaskManager = new PriorityTaskManager();
    priorityTaskManager.add(-4000);
    priorityTaskManager.add(-1000);
    priorityTaskManager.add(0);
    // FLAG_IGNORE_CACHE_ON_ERROR makes a read that hits a cache error carry on from upstream
    // instead of failing.
    return new CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(upstreamFactory)
            .setCacheWriteDataSinkFactory(null)
            .setUpstreamPriorityTaskManager(priorityTaskManager)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
  }

  private OfflineUtil() {}


  /**
   * This and the methods below are no-ops, or return false, when no BaseCacheEvictor exists, for
   * example before the first cache is built or after releaseCache.
   */
  public static void notifySeekTo(long position) {
    if (evictorCache!=null&&evictorCache instanceof BaseCacheEvictor){
      ((BaseCacheEvictor)evictorCache).notifySeekTo(position);
    }
  }

  public static long getDownloadPosition() {
    return -1;
  }

  public static void beforeStartNewDownload() {
    if (evictorCache!=null&&evictorCache instanceof BaseCacheEvictor){
      ((BaseCacheEvictor)evictorCache).beforeStartNewDownload();
    }
  }

  public static boolean isPause() {
    if (evictorCache!=null&&evictorCache instanceof BaseCacheEvictor){
      return ((BaseCacheEvictor)evictorCache).isPause();
    }
    return false;
  }

  public static boolean needPause(Cache cache) {
    if (evictorCache!=null&&evictorCache instanceof BaseCacheEvictor){
      return ((BaseCacheEvictor)evictorCache).needPause(cache);
    }
    // Reached only when no evictor exists; logs a warning and then reports that no pause is
    // needed.
    L.log("APLayer","WATNING!!!",false,false,"OFFLINE");
    return false;
  }

  public static void loaded(String position,long cacheSpace,long contentLength) {
    if (evictorCache!=null&&evictorCache instanceof BaseCacheEvictor){
      ((BaseCacheEvictor)evictorCache).loaded(position,cacheSpace,contentLength);
    }
  }

  public static void setListener(BaseCacheEvictor.CacheEvictorListener listener) {
    if (evictorCache!=null&&evictorCache instanceof BaseCacheEvictor){
      ((BaseCacheEvictor)evictorCache).setListener(listener);
    }
  }

  public static void setURL(String url) {
    if (evictorCache!=null&&evictorCache instanceof BaseCacheEvictor){
      ((BaseCacheEvictor)evictorCache).setURL(url);
    }
  }
}
