/*
 * Holds the app's managers in one lazily created singleton: init builds and starts them in a fixed
 * order, and the getters hand them out afterwards. Before init runs, the getters return null
 * except getCacheManager, which builds its manager on first request. Loading the class also loads
 * the native library behind keyNative, which getKey calls with the application context.
 */
package com.miravan.anyplayiptv.main;

import android.content.Context;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.main.autoupdate.AutoUpdateManager;
import com.miravan.anyplayiptv.main.db.DatabaseManager;
import com.miravan.anyplayiptv.main.managers.APIManager;
import com.miravan.anyplayiptv.main.managers.CacheManager;
import com.miravan.anyplayiptv.main.managers.ConfigManager;
import com.miravan.anyplayiptv.main.managers.DBManager;
import com.miravan.anyplayiptv.main.managers.ImageManager;
import com.miravan.anyplayiptv.main.managers.LogsManager;
import com.miravan.anyplayiptv.main.managers.VolumeManager;
import com.miravan.anyplayiptv.main.server.ServerManager;
import com.miravan.anyplayiptv.main.speedtest.SpeedTestManager;

import java.util.Calendar;
import java.util.Date;

public class Project {

	/**
	 * Created on the first getProject call and returned for every later call.
	 */
	public static Project project = null;
	Date startDate = null;

	private Preferences preferences = null;
	private DatabaseManager databaseManager = null;
	private DBManager dbManager = null;
	private ServerManager serverManager = null;
	private APIManager apiManager = null;
	private LogsManager logsManager = null;
	private ConfigManager configManager = null;
	private AutoUpdateManager autoUpdateManager = null;
	private ImageManager imageManager = null;
	private VolumeManager volumeManager = null;
	private CacheManager cacheManager = null;
	private SpeedTestManager speedTestManager = null;
	public static int appMode;

	static {
		// Runs once when the class is first loaded; if the library cannot be loaded, class
		// initialisation fails and no Project can be obtained.
		System.loadLibrary("myapplication");
	}

	public static Project getProject() {
		if (project == null){
			project = new Project();
		}
		return project;
	}

	/**
	 * Call once before any logging that saves to the database, because L.log fetches the log
	 * manager through this singleton.
	 */
	public void init() {

		preferences = new Preferences();
		databaseManager = new DatabaseManager();
		dbManager = new DBManager();

		serverManager = new ServerManager();
		serverManager.start();

		apiManager = new APIManager();

		// The log manager is created and started before showAppStartLog and createSysLog, because
		// both route through it; moving it later would make those calls reach a null manager.
		logsManager = new LogsManager();
		logsManager.start();

		L.showAppStartLog();

		configManager = new ConfigManager();

		logsManager.createSysLog("Init");

		autoUpdateManager = new AutoUpdateManager();
		imageManager = new ImageManager();
		volumeManager = new VolumeManager();
		speedTestManager = new SpeedTestManager();
		speedTestManager.fetchIP(false);

	}

	public Preferences getPreferences() {
		return preferences;
	}

	public DatabaseManager getDatabase() {
		return databaseManager;
	}

	public DBManager getDBManager() {
		return dbManager;
	}

	public ServerManager getServerManager() {
		return serverManager;
	}

	public APIManager getAPIManager() {
		return apiManager;
	}

	public LogsManager getLogManager() {
		return logsManager;
	}

	public ConfigManager getConfigManager() {
		return configManager;
	}

	public AutoUpdateManager getAutoUpdateManager() {
		return autoUpdateManager;
	}

	public CacheManager getCacheManager() {
		// Built on first request, so it works even before init.
		if (cacheManager == null)
			cacheManager = new CacheManager();
		return cacheManager;
	}

	/**
	 * Milliseconds elapsed since startDate, or 0 while startDate is null.
	 */
	public long timeRunning() {
		return startDate != null ? Calendar.getInstance().getTimeInMillis() - startDate.getTime() : 0L;
	}


	/**
	 * The returned string comes from the native library loaded in the static block.
	 */
	public String getKey(){
		return keyNative(IPTVApplication.getAppContext());
	}

	public native String keyNative(Context context );

	public ImageManager getImageManager() {
		return imageManager;
	}

	public VolumeManager getVolumeManager(){
		return volumeManager;
	}

	public SpeedTestManager getSpeedTestManager(){ return speedTestManager;}
}
