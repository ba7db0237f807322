/*
 * Implements UserAgreementStatusCallback so that its engines are pulled only after the agreement
 * check answers. On true it hands the engine list and bundle to StartEngineUtils.pullEngines. On
 * false it logs an error naming the flag and stops. All fields are final, so one task carries one
 * fixed set of engines and options.
 */
package task;

import android.content.Context;
import android.os.Bundle;

import com.oplus.synergy.callback.UserAgreementStatusCallback;

import java.util.ArrayList;

import app.log.SynergyUtils;
import app.relay2.StartEngineUtils;

/**
 * A Metis scene's engines, pulled once the user has agreed. Flag 0 is file share, 1 SMS and 2
 * clipboard.
 */
public final class SceneTask implements UserAgreementStatusCallback {
    public final ArrayList<String> engines;
    public final Bundle bundle;
    public final Context context;
    public final int flag;

    public SceneTask(ArrayList<String> engines, Bundle bundle, Context context, int flag) {
        this.engines = engines;
        this.bundle = bundle;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public void onResult(Boolean agreed) {
        if (!agreed.booleanValue()) {
            SynergyUtils.logError("SceneTask", "scene " + flag + " not agreed");
            return;
        }
        SynergyUtils.logDebug("SceneTask", "scene " + flag + " pull engines: " + engines);
        // Passes the application context rather than the stored one, so pullEngines is not handed
        // the caller's own context.
        StartEngineUtils.pullEngines(engines, bundle, context.getApplicationContext());
    }
}
