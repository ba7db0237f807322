package androidx.core.app;

import android.app.Notification;
import android.content.Context;

/**
 * The fields of a notification being built: its title and the notification that carries the
 * time and the small icon.
 */
public final class e_2 {
    public final Context context;
    public CharSequence e;
    public final Notification j = new Notification();

    public e_2(Context context) {
        this.context = context;
    }
}
