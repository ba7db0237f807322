/*
 * Finishes handling a DBS message that arrived before the ONet link was ready. ONetDbsReceiver
 * stores an instance as LinkManager's connection listener, and onConnected then replays the saved
 * message text through RelayManager; onDisconnected only logs.
 */
package com.oplus.synergy.broadcastreceiver;

import android.content.Context;
import android.os.Bundle;

import com.oplus.synergy.linkmanager.ONetConnectionListener;

import app.relay.RelayManager;

import app.log.SynergyUtils;

public final class InitCallback implements ONetConnectionListener {
    public final Context context;
    public final String data;
    public final Bundle bundle;

    public InitCallback(Context context, String data, Bundle bundle) {
        this.context = context;
        this.data = data;
        this.bundle = bundle;
    }

    @Override
    public final void onConnected() {
        SynergyUtils.logDebug("ONetDbsReceiver",
                "onInitSuccess");
        // data and bundle are captured at construction, so this replays the message that started
        // initialisation, passing the bundle as its toString() text.
        RelayManager.getInstance(context).readJsonData(data, null,
                bundle.toString());
    }

    @Override
    public final void onDisconnected() {
        SynergyUtils.logDebug("ONetDbsReceiver",
                "onInitFailed");
    }
}
