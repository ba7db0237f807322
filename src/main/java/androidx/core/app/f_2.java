package androidx.core.app;

import android.app.Notification;

/**
 * Turns e_2's fields into a platform builder on the cast service's channel.
 */
public final class f_2 {
    public final Notification.Builder a;

    public f_2(e_2 fields) {
        a = new Notification.Builder(fields.context, "com.heytap.synergy.service")
                .setContentTitle(fields.e)
                .setWhen(fields.j.when)
                .setSmallIcon(fields.j.icon);
    }
}
