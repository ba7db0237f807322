/*
 * Watches a remote binder and, when its process dies, announces the death through in-app
 * LocalBroadcastManager broadcasts. One broadcast carries the engine service name and the other a
 * service pid, and each is sent only if that value was set. After broadcasting, it unlinks itself
 * and clears its binder reference.
 */
package com.oplus.synergy.callback;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.log.SynergyUtils;

public class ServiceDeathRecipient implements IBinder.DeathRecipient {
    private final static String TAG = "ServiceDeathRecipient";

    private IBinder mServiceIBinder;
    private Context mContext;
    /**
     * Left at 0 unless setServicePid is called, which keeps the client-pid broadcast from firing.
     */
    private int mServicePid;
    private String mEngineServiceName;

    public ServiceDeathRecipient(IBinder binder, Context context) {
        this.mServiceIBinder = binder;
        this.mContext = context;
    }

    private void sendEngineServiceDeathLocalBroadCast() {
        SynergyUtils.logDebug(TAG, "sendBroadCast()  mEngineServiceName: " + mEngineServiceName);
        Intent intent = new Intent();
        intent.setAction("com.oplus.synergy.engine");
        // Receivers get the dead engine's name under this extra key.
        intent.putExtra("action_death_engine_name", mEngineServiceName);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private void sendOPDeathLocalBroadCast() {
        SynergyUtils.logDebug(TAG, "sendOPDeathBroadCast()  mServicePid: " + mServicePid);
        Intent intent = new Intent();
        intent.setAction("com.oplus.synergy.client");
        intent.putExtra("action_death_client_pid", mServicePid);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void binderDied() {
        SynergyUtils.logError(TAG, "binderDied() mServiceIBinder: " + mServiceIBinder + " mServicePid(For UIManager):" + mServicePid + "  mEngineServiceName: " + mEngineServiceName);
        // Both broadcasts can fire for one death: for example, name "X" with pid 1234 sends two
        // intents, while an empty name with pid 0 sends none.
        if (!TextUtils.isEmpty(mEngineServiceName)) {
            sendEngineServiceDeathLocalBroadCast();
        }
        if (mServicePid > 0) {
            sendOPDeathLocalBroadCast();
        }
        if (mServiceIBinder != null) {
            // Afterwards getServiceIBinder returns null; a second call skips this block but still
            // repeats the broadcasts.
            mServiceIBinder.unlinkToDeath(this, 0);
            mServiceIBinder = null;
        }
    }

    public String getEngineServiceName() {
        return mEngineServiceName;
    }

    public IBinder getServiceIBinder() {
        return mServiceIBinder;
    }

    public int getServicePid() {
        return mServicePid;
    }

    public void setEngineServiceName(String engineServiceName) {
        mEngineServiceName = engineServiceName;
    }

    public void setServiceIBinder(IBinder binder) {
        mServiceIBinder = binder;
    }

    /**
     * Only a positive pid makes binderDied send the client-pid broadcast.
     */
    public void setServicePid(int servicePid) {
        mServicePid = servicePid;
    }
}
