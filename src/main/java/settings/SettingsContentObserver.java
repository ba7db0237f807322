/*
 * ContentObserver whose onChange runs on the given Handler's thread, or on a binder thread when
 * the Handler is null. onChange only logs the selfChange flag and changes no state.
 */
package settings;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import app.log.SynergyUtils;

/**
 * Observes the app-relay switch smart_connection_app_transfer.
 */
public class SettingsContentObserver extends ContentObserver {
    public Context context;

    public SettingsContentObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        SynergyUtils.logDebug("SettingsContentObserver", "onChange selfChange: " + selfChange);
    }
}
