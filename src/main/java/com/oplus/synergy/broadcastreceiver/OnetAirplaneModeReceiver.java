/*
 * Accepts any broadcast delivered to it and only writes a debug log line; the intent is never read
 * and no state changes.
 */
package com.oplus.synergy.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.SynergyUtils;

public class OnetAirplaneModeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        SynergyUtils.logDebug("OnetAirplaneModeReceiver", "export version not need response");
    }
}
