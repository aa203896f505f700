// Stand-in for androidx.media3.exoplayer.offline.DownloadService (media3, modified build used by the
// app).
package androidx.media3.exoplayer.offline;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.media3.exoplayer.scheduler.Scheduler;

import java.util.List;

/**
 * A service that runs its {@link DownloadManager}: the static {@code send*} methods start it with an
 * intent that it passes to the manager. It stays in the foreground with the notification of
 * {@link #getForegroundNotification}, which it asks for again every update interval while a
 * download is running.
 */
public abstract class DownloadService extends Service {

    public static final long DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL = 1000;

    public static final String ACTION_INIT = "androidx.media3.exoplayer.downloadService.action.INIT";
    public static final String ACTION_ADD_DOWNLOAD = "androidx.media3.exoplayer.downloadService.action.ADD_DOWNLOAD";
    public static final String ACTION_REMOVE_DOWNLOAD = "androidx.media3.exoplayer.downloadService.action.REMOVE_DOWNLOAD";
    public static final String ACTION_REMOVE_ALL_DOWNLOADS = "androidx.media3.exoplayer.downloadService.action.REMOVE_ALL_DOWNLOADS";
    public static final String ACTION_RESUME_DOWNLOADS = "androidx.media3.exoplayer.downloadService.action.RESUME_DOWNLOADS";
    public static final String ACTION_PAUSE_DOWNLOADS = "androidx.media3.exoplayer.downloadService.action.PAUSE_DOWNLOADS";
    public static final String ACTION_SET_STOP_REASON = "androidx.media3.exoplayer.downloadService.action.SET_STOP_REASON";
    public static final String KEY_DOWNLOAD_REQUEST = "download_request";
    public static final String KEY_CONTENT_ID = "content_id";
    public static final String KEY_STOP_REASON = "stop_reason";

    private final int foregroundNotificationId;
    private final long foregroundNotificationUpdateInterval;
    @Nullable private final String channelId;
    private final int channelNameResourceId;
    private final int channelDescriptionResourceId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable updateNotification = this::updateNotification;
    private final DownloadManager.Listener managerListener = new DownloadManager.Listener() {
        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, @Nullable Exception finalException) {
            updateNotification();
        }
    };
    private DownloadManager downloadManager;
    private boolean destroyed;

    protected DownloadService(int foregroundNotificationId, long foregroundNotificationUpdateInterval,
                              @Nullable String channelId, int channelNameResourceId, int channelDescriptionResourceId) {
        this.foregroundNotificationId = foregroundNotificationId;
        this.foregroundNotificationUpdateInterval = foregroundNotificationUpdateInterval;
        this.channelId = channelId;
        this.channelNameResourceId = channelNameResourceId;
        this.channelDescriptionResourceId = channelDescriptionResourceId;
    }

    public static void sendAddDownload(Context context, Class<? extends DownloadService> clazz, DownloadRequest downloadRequest, boolean foreground) {
        start(context, intent(context, clazz, ACTION_ADD_DOWNLOAD).putExtra(KEY_DOWNLOAD_REQUEST, downloadRequest), foreground);
    }

    public static void sendRemoveDownload(Context context, Class<? extends DownloadService> clazz, String id, boolean foreground) {
        start(context, intent(context, clazz, ACTION_REMOVE_DOWNLOAD).putExtra(KEY_CONTENT_ID, id), foreground);
    }

    public static void sendRemoveAllDownloads(Context context, Class<? extends DownloadService> clazz, boolean foreground) {
        start(context, intent(context, clazz, ACTION_REMOVE_ALL_DOWNLOADS), foreground);
    }

    public static void sendResumeDownloads(Context context, Class<? extends DownloadService> clazz, boolean foreground) {
        start(context, intent(context, clazz, ACTION_RESUME_DOWNLOADS), foreground);
    }

    public static void sendPauseDownloads(Context context, Class<? extends DownloadService> clazz, boolean foreground) {
        start(context, intent(context, clazz, ACTION_PAUSE_DOWNLOADS), foreground);
    }

    public static void sendSetStopReason(Context context, Class<? extends DownloadService> clazz, @Nullable String id, int stopReason, boolean foreground) {
        start(context, intent(context, clazz, ACTION_SET_STOP_REASON).putExtra(KEY_CONTENT_ID, id).putExtra(KEY_STOP_REASON, stopReason), foreground);
    }

    private static Intent intent(Context context, Class<? extends DownloadService> clazz, String action) {
        return new Intent(context, clazz).setAction(action);
    }

    /**
     * Unlike media3, no foreground flag is put into the intent; the service here shows its
     * notification on every command instead.
     */
    private static void start(Context context, Intent intent, boolean foreground) {
        if (foreground && Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    protected abstract DownloadManager getDownloadManager();

    @Nullable
    protected abstract Scheduler getScheduler();

    protected abstract Notification getForegroundNotification(List<Download> downloads, int notMetRequirements);

    @Override
    public void onCreate() {
        super.onCreate();
        if (channelId != null && Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(channelId, getString(channelNameResourceId), NotificationManager.IMPORTANCE_LOW);
            if (channelDescriptionResourceId != 0) {
                channel.setDescription(getString(channelDescriptionResourceId));
            }
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        downloadManager = getDownloadManager();
        downloadManager.addListener(managerListener);
        // Downloads here have no requirements, so nothing has to wait for a scheduled restart.
        Scheduler scheduler = getScheduler();
        if (scheduler != null) {
            scheduler.cancel();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        String action = intent == null || intent.getAction() == null ? ACTION_INIT : intent.getAction();
        switch (action) {
            case ACTION_ADD_DOWNLOAD:
                DownloadRequest request = intent.getParcelableExtra(KEY_DOWNLOAD_REQUEST);
                if (request != null) {
                    // Ignores any stop reason, unlike media3, which adds the download with the
                    // stop reason the intent carries.
                    downloadManager.addDownload(request);
                }
                break;
            case ACTION_REMOVE_DOWNLOAD:
                downloadManager.removeDownload(intent.getStringExtra(KEY_CONTENT_ID));
                break;
            case ACTION_REMOVE_ALL_DOWNLOADS:
                downloadManager.removeAllDownloads();
                break;
            case ACTION_RESUME_DOWNLOADS:
                downloadManager.resumeDownloads();
                break;
            case ACTION_PAUSE_DOWNLOADS:
                downloadManager.pauseDownloads();
                break;
            case ACTION_SET_STOP_REASON:
                // A missing stop reason becomes 0 here; media3 logs an error and leaves the
                // download unchanged.
                downloadManager.setStopReason(intent.getStringExtra(KEY_CONTENT_ID), intent.getIntExtra(KEY_STOP_REASON, 0));
                break;
            default:
                break;
        }
        updateNotification();
        // Nothing in this stub stops the service once downloads go idle, unlike media3, which
        // stops itself then.
        return START_STICKY;
    }

    /** Shows the foreground notification; asks again after the update interval while downloading. */
    private void updateNotification() {
        handler.removeCallbacks(updateNotification);
        if (destroyed || foregroundNotificationId == 0) {
            return;
        }
        List<Download> downloads = downloadManager.getCurrentDownloads();
        // Always passes 0 as the unmet requirements, where media3 passes those of the download
        // manager.
        startForeground(foregroundNotificationId, getForegroundNotification(downloads, 0));
        for (Download download : downloads) {
            if (download.state == Download.STATE_DOWNLOADING) {
                handler.postDelayed(updateNotification, foregroundNotificationUpdateInterval);
                break;
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, unlike media3, which throws UnsupportedOperationException on bind.
        return null;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacks(updateNotification);
        downloadManager.removeListener(managerListener);
        super.onDestroy();
    }
}
