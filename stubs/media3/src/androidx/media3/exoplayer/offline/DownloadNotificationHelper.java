// Stand-in for androidx.media3.exoplayer.offline.DownloadNotificationHelper (media3, modified build
// used by the app).
package androidx.media3.exoplayer.offline;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.util.List;

/** Builds the download notifications on one channel. */
public final class DownloadNotificationHelper {

    private final String channelId;

    public DownloadNotificationHelper(Context context, String channelId) {
        this.channelId = channelId;
    }

    /** Progress of the running downloads (indeterminate while a percentage is unknown). */
    public Notification buildProgressNotification(Context context, int smallIcon, @Nullable PendingIntent contentIntent,
                                                  @Nullable String message, List<Download> downloads, int notMetRequirements) {
        float percentSum = 0;
        int known = 0;
        boolean downloading = false;
        for (Download download : downloads) {
            if (download.state == Download.STATE_DOWNLOADING) {
                downloading = true;
                if (download.getPercentDownloaded() >= 0) {
                    percentSum += download.getPercentDownloaded();
                    known++;
                }
            }
        }
        // notMetRequirements is ignored here, unlike media3, which uses it to show a waiting
        // message when nothing is downloading.
        NotificationCompat.Builder builder = builder(context, smallIcon, contentIntent, message).setOngoing(true);
        if (downloading) {
            builder.setProgress(100, known == 0 ? 0 : (int) (percentSum / known), known == 0);
        }
        return builder.build();
    }

    public Notification buildDownloadCompletedNotification(Context context, int smallIcon, @Nullable PendingIntent contentIntent, @Nullable String message) {
        // Sets no title, unlike media3, whose completed and failed notifications carry a title
        // saying so.
        return builder(context, smallIcon, contentIntent, message).build();
    }

    public Notification buildDownloadFailedNotification(Context context, int smallIcon, @Nullable PendingIntent contentIntent, @Nullable String message) {
        return builder(context, smallIcon, contentIntent, message).build();
    }

    private NotificationCompat.Builder builder(Context context, int smallIcon, @Nullable PendingIntent contentIntent, @Nullable String message) {
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setContentIntent(contentIntent)
                .setContentText(message);
    }
}
