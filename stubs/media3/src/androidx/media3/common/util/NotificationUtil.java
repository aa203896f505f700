// Stand-in for androidx.media3.common.util.NotificationUtil (modified media3 build, not
// served): posts or cancels a notification.
package androidx.media3.common.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.Nullable;

public final class NotificationUtil {

    private NotificationUtil() {
    }

    /** Posts the notification under the id, or cancels the id when it is null. */
    public static void setNotification(Context context, int id, @Nullable Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notification != null) {
            manager.notify(id, notification);
        } else {
            manager.cancel(id);
        }
    }
}
