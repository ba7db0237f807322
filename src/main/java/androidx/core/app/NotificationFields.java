/*
 * Mutable holder that the notification builder reads: a context, a settable title and a fresh
 * Notification whose when and icon callers fill in.
 */
package androidx.core.app;

import android.app.Notification;
import android.content.Context;

/**
 * The fields of a notification being built: its title and the notification that carries the
 * time and the small icon.
 */
public final class NotificationFields {
    public final Context context;
    public CharSequence title;
    /**
     * A new Notification starts with when set to its creation time and icon 0.
     */
    public final Notification notification = new Notification();

    public NotificationFields(Context context) {
        this.context = context;
    }
}
