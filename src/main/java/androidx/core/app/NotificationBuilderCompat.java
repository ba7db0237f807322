/*
 * Builds a platform Notification.Builder on a fixed channel id, copying the title, timestamp and
 * small icon from the NotificationFields it is given.
 */
package androidx.core.app;

import android.app.Notification;

/**
 * Turns the NotificationFields into a platform builder on the cast service's channel.
 */
public final class NotificationBuilderCompat {
    public final Notification.Builder builder;

    public NotificationBuilderCompat(NotificationFields fields) {
        // On Android 8 and later this channel must exist before a notification built here is
        // posted, or the system does not show it.
        builder = new Notification.Builder(fields.context, "com.heytap.synergy.service")
                .setContentTitle(fields.title)
                .setWhen(fields.notification.when)
                .setSmallIcon(fields.notification.icon);
    }
}
