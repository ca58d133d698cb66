/*
 * Builds the recording service's notifications on one low-importance channel, created in the
 * constructor on Android 8 and later. showForeground promotes the service with a first
 * notification. buildNotification makes later ones that can be posted through notificationManager.
 * Every notification is ongoing, alerts only once and sends a tap to the same broadcast.
 */
package core.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;

import luo.gpstracker.R;
import luo.service.NotificationClickReceiver;

/**
 * The recording service's notification: shown in the foreground at the start, then replaced under
 * the same id with the recording's state. A tap goes to NotificationClickReceiver.
 */
public class ServiceNotifier {
    private static final String CHANNEL_ID = "recording";

    public final Service service;
    public final NotificationManager notificationManager;

    public ServiceNotifier(Service service) {
        this.service = service;
        this.notificationManager = service.getSystemService(NotificationManager.class);
        // Channels exist only from API 26. Creating one that already exists does not make a second
        // channel.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.background), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void showForeground(int id, String title, String text, String subText, String ticker) {
        // Must be called while the service may still enter the foreground; the id is what later
        // notifications reuse.
        service.startForeground(id, buildNotification(service, title, text, subText, ticker));
    }

    public Notification buildNotification(Service service, String title, String text, String subText, String ticker) {
        // Request code 0 and the same intent on every call give every notification one shared
        // PendingIntent. FLAG_IMMUTABLE is required from Android 12.
        PendingIntent tap = PendingIntent.getBroadcast(service, 0,
                new Intent(service, NotificationClickReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        // The channel-taking builder exists only from API 26; older systems use the plain one.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(service, CHANNEL_ID) : new Notification.Builder(service);
        // Ongoing keeps the notification from being swiped away, and alert-once keeps a repost
        // under the same id silent.
        return builder
                .setSmallIcon(R.drawable.ic_notifications_active_24px)
                .setContentTitle(title)
                .setContentText(text)
                .setSubText(subText)
                .setTicker(ticker)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(tap)
                .build();
    }
}
