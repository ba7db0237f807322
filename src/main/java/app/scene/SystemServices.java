/*
 * Looks up the application context, ActivityManager and AudioManager once so that scene building
 * can reuse them.
 */
package app.scene;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;

public final class SystemServices {
    public final Context context;
    public final ActivityManager activityManager;
    public final AudioManager audioManager;

    public SystemServices(Context context) {
        this.context = context.getApplicationContext();
        this.activityManager = (ActivityManager) this.context.getSystemService("activity");
        this.audioManager = (AudioManager) this.context.getSystemService("audio");
    }
}
