/*
 * Reacts to the fast-discovered NFC broadcast by reading the tag ID bytes and formatting them as
 * an uppercase hex string for the log. It then rebuilds the current scene in SceneBuilder and
 * loads SceneConfigManager's config, setting ready and configLoaded after each call. A null
 * intent, another action, or a missing or empty tag ID ends with only a log line.
 */
package com.oplus.synergy.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.scene.SceneBuilder;
import app.scene.SceneConfigManager;

import app.log.SynergyUtils;

public class NfcFastDiscoverReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, Intent intent) {
        if (intent == null) {
            SynergyUtils.logDebug("NfcFastDiscoverReceiver", "onReceive() intent is null");
            return;
        }
        String action = intent.getAction();
        SynergyUtils.logDebug("NfcFastDiscoverReceiver", "onReceive() intent action = " + action);
        if ("com.oplus.nfc.action.FAST_DISCOVERED".equals(action)) {
            String tagUID = null;
            byte[] tagId = null;
            // The read is wrapped so that a malformed extra leaves tagId null and returns below
            // instead of throwing out of onReceive.
            try {
                tagId = intent.getByteArrayExtra("android.nfc.extra.ID");
            } catch (Exception e) {
                SynergyUtils.logDebug("g", e.toString());
            }
            if ((tagId == null) || (tagId.length == 0)) {
                SynergyUtils.logError("NfcFastDiscoverReceiver",
                        "onReceive() nfc tagId is null, direct return");
                return;
            }
            if (tagId.length != 0) {
                StringBuilder buf = new StringBuilder(tagId.length * 2);
                for (byte b : tagId) {
                    // Masking with 0xFF maps signed bytes to 0–255, and single digits get a
                    // leading zero: byte 10 becomes "0A" and byte -1 becomes "FF".
                    String tempStr = Integer.toHexString(b & 0xFF).toUpperCase();
                    if ((tempStr.length() < 2)) {
                        buf.append(0);
                    }
                    buf.append(tempStr);
                }
                tagUID = buf.toString();
            } else {
                tagUID = "";
            }

            SynergyUtils.logDebug("NfcFastDiscoverReceiver", "onReceive() tagUID(str): " + tagUID);

            SceneBuilder.getInstance(context).buildCurrentScene();
            // Each flag is set only after its build or load call has returned.
            SceneBuilder.getInstance(context).ready = true;

            //load configs
            SceneConfigManager.getInstance(context).loadConfig();
            SceneConfigManager.getInstance(context).configLoaded = true;
        }
    }
}
