/*
 * Runs the shared Media3 DownloadManager from OfflineUtil as a foreground service. Each foreground
 * notification refresh also broadcasts the first download's progress locally as a
 * "downloadedEvent" intent. A listener added to the manager tells the download cache when a
 * download starts or completes, broadcasts completion or failure, and posts a separate
 * notification for each completed or failed download. The manager comes from the URL-less
 * OfflineUtil getter, so it uses the URL and archive mode last saved in preferences.
 */
package com.miravan.anyplayiptv.main.player.offline;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.util.NotificationUtil;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadNotificationHelper;
import androidx.media3.exoplayer.offline.DownloadService;
import androidx.media3.exoplayer.scheduler.PlatformScheduler;
import androidx.media3.exoplayer.scheduler.Scheduler;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.L;

import java.util.List;

public class OfflineVideoDownloadService extends DownloadService {
	private static final int FOREGROUND_NOTIFICATION_ID = 1;
    private static final int JOB_ID = 1;
	public OfflineVideoDownloadService(){
		// Foreground notification ID 1 with the default refresh interval, on OfflineUtil's channel
		// named after the app; 0 means the channel gets no description resource.
		super(FOREGROUND_NOTIFICATION_ID,DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,OfflineUtil.DOWNLOAD_NOTIFICATION_CHANNEL_ID, R.string.app_name,0);
	}



	@Override
	protected DownloadManager getDownloadManager()
	{
		DownloadManager downloadManager= OfflineUtil.getDownloadManager(this);
		DownloadNotificationHelper downloadNotificationHelper = OfflineUtil.getDownloadNotificationHelper(this);
		// Terminal-state notifications start at ID 2, one above the foreground notification, so
		// they never replace it.
		downloadManager.addListener(new TerminalStateNotificationHelper(this,downloadNotificationHelper,FOREGROUND_NOTIFICATION_ID+1));
		return downloadManager;
	}

	@Override
	protected Scheduler getScheduler()
	{
		// PlatformScheduler with job ID 1 on API 21 and above; below that it returns null and no
		// scheduler is used.
		return 21<=Util.SDK_INT?new PlatformScheduler(this,JOB_ID):null;
	}

	
	@Override
	protected Notification getForegroundNotification(List<Download> downloads, int taskCount) {
		// Only downloads.get(0) is broadcast, so with several downloads the others' progress
		// appears only in the notification. An empty list sends nothing, but a progress
		// notification is still built.
		if (!downloads.isEmpty()){

			Download download = downloads.get(0);
			// Broadcast progress of the first download
			Intent intent = new Intent("downloadedEvent");
			intent.putExtra("percent",download.getPercentDownloaded());
			intent.putExtra("bytes",download.getBytesDownloaded());
			intent.putExtra("position",download.getPosition());
			intent.putExtra("state",download.state);
			LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).sendBroadcast(intent);
		}
		return OfflineUtil.getDownloadNotificationHelper(this)
				.buildProgressNotification(this, R.mipmap.ic_launcher, null, null, downloads, taskCount);
	}

	private static final class TerminalStateNotificationHelper implements DownloadManager.Listener {
		private final Context context;
		private final DownloadNotificationHelper notificationHelper;

		/**
		 * Incremented after each posted notification, so each completed or failed download gets
		 * its own notification instead of replacing the previous one.
		 */
		private int nextNotificationId;

		public TerminalStateNotificationHelper(Context context, DownloadNotificationHelper notificationHelper,int firstNotificationId) {
			this.context = context.getApplicationContext();
			this.notificationHelper = notificationHelper;
			nextNotificationId = firstNotificationId;
		}

		@Override
		public void onDownloadChanged(DownloadManager manager, Download download, @Nullable Exception finalException) {
			L.log("APLayer", "onDownloadChanged: "+download.state+", percent: "+download.getPercentDownloaded()+", bytes: "+download.getBytesDownloaded()+", position: "+download.getPosition(), false, false, "OFFLINE");
			// The download cache is signalled on entering STATE_DOWNLOADING and STATE_COMPLETED;
			// both calls use the cache currently held by OfflineUtil.
			if (download.state==Download.STATE_DOWNLOADING) {
				OfflineUtil.getDownloadCache().notifyStart();
			} else if (download.state==Download.STATE_COMPLETED) {
				OfflineUtil.getDownloadCache().notifyEnd();
				// The completion and failure broadcasts carry only the state extra, without the
				// progress extras that the foreground notification sends.
				Intent intent = new Intent("downloadedEvent");
				intent.putExtra("state",Download.STATE_COMPLETED);
				LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).sendBroadcast(intent);
			} else if (download.state==Download.STATE_FAILED) {
				Intent intent = new Intent("downloadedEvent");
				intent.putExtra("state",Download.STATE_FAILED);
				LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).sendBroadcast(intent);
				if (finalException!=null) {
					L.log(OfflineVideoDownloadService.class.getSimpleName(), "STATE_FAILED "+finalException.getLocalizedMessage(), "Video Errors", 4);
				}else {
					L.log(OfflineVideoDownloadService.class.getSimpleName(), "STATE_FAILED", "Video Errors", 4);
				}
			}
			DownloadManager.Listener.super.onDownloadChanged(manager, download, finalException);
			Notification notification;
			// The notification text is the request's custom data decoded as UTF-8. States other
			// than completed and failed return below without posting anything.
			if (download.state == Download.STATE_COMPLETED) {
				notification =
						notificationHelper.buildDownloadCompletedNotification(
								context,
								R.mipmap.ic_launcher,
								/* contentIntent= */ null,
								Util.fromUtf8Bytes(download.request.data));
			} else if (download.state == Download.STATE_FAILED) {
				notification =
						notificationHelper.buildDownloadFailedNotification(
								context,
								R.mipmap.ic_launcher,
								/* contentIntent= */ null,
								Util.fromUtf8Bytes(download.request.data));
			} else {
				return;
			}
			NotificationUtil.setNotification(context, nextNotificationId++, notification);
		}
	}

}
