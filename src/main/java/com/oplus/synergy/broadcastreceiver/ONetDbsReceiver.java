/*
 * Handles DBS static-subscriber broadcasts. When the event state is "state_msg_received", it
 * unparcels a DbsMessage from the bundle and routes it by topic name. Cast-material text goes to
 * RelayManager.readJsonData; the PC relay topic is ignored; any other topic is Base64-decoded and
 * passed to RelayEventPayloadManager. When the ONet link is not initialised, it starts
 * initialisation and stores a listener on LinkManager that delivers the message on onConnected.
 */
package com.oplus.synergy.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.oplus.onet.dbs.DbsMessage;
import com.oplus.onet.dbs.ONetTopic;
import com.oplus.synergy.linkmanager.LinkManager;
import com.oplus.synergy.linkmanager.ONetConnectionListener;

import app.relay.RelayEventPayloadManager;
import app.relay.RelayManager;

import app.log.SynergyUtils;

public class ONetDbsReceiver extends BroadcastReceiver {

    /**
     * Set on every received message. The deferred listener for generic topics delivers only while
     * this is non-null and then clears it, so a second onConnected on that listener logs instead
     * of delivering again.
     */
    public DbsMessage lastMessage;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            SynergyUtils.logError("ONetDbsReceiver", "onReceive() Error intent is null");
            return;
        }

        String action = intent.getAction();
        SynergyUtils.logInfo("ONetDbsReceiver", "onReceive()  action: " + action);

        if ("com.oplus.onet.DBS_STATIC_SUBSCRIBER".equals(action)) {
            String state = null;
            // If reading the extra throws, state stays null, matches no case and the broadcast is
            // dropped.
            try {
                state = intent.getStringExtra("key_broadcast_event");
            } catch (Exception e) {
                SynergyUtils.logError("ONetDbsReceiver", "onReceive " + e.getMessage());
            }
            SynergyUtils.logInfo("ONetDbsReceiver", "onReceive state: " + state);
            if (TextUtils.equals(state, "state_msg_received")) {
                Bundle intentBundle = intent.getBundleExtra("key_broadcast_bundle");
                if (intentBundle == null) {
                    return;
                }
                // The class loader must be set before getParcelable, or the bundle cannot rebuild
                // the DbsMessage type.
                intentBundle.setClassLoader(DbsMessage.class.getClassLoader());
                DbsMessage dbsMessage = intentBundle.getParcelable("key_msg");
                lastMessage = dbsMessage;
                if (dbsMessage != null) {
                    ONetTopic oNetTopic = dbsMessage.topic;
                    if (oNetTopic == null) {
                        SynergyUtils.logError("ONetDbsReceiver","onReceive  oNetTopic is null");
                        return;
                    }

                    String topicName = oNetTopic.name;
                    int topTag = oNetTopic.index;

                    // The payload is handled as text: passed as is to readJsonData for cast
                    // material, or Base64-decoded for the other topics.
                    String data = (String) dbsMessage.data;
                    SynergyUtils.logDebug("ONetDbsReceiver",
                            "onReceive data length: " + data.length() +" topicName: " + topicName +
                            " topTag: " + topTag);
                    if (TextUtils.isEmpty(topicName)) {
                        return;
                    }

                    if (topicName.equals("Oplus_HeySynergy_PadConnect_CastMaterial")) {
                        // With the link ready, the message is handled now. Otherwise init starts
                        // and the message waits in an InitCallback, which replaces any listener
                        // already stored on LinkManager.
                        if (LinkManager.getInstance().getONetInitFlag()) {
                            RelayManager.getInstance(context).readJsonData(data, null,
                                    intentBundle.toString());
                        } else {
                            LinkManager.getInstance().initONet(context.getApplicationContext());
                            LinkManager.getInstance().mConnectionListener =
                                    new InitCallback(context, data, intentBundle);
                        }
                    } else if (topicName.equals("Oplus_HeySynergy_PCConnect_Relay")) {
                        SynergyUtils.logDebug("ONetDbsReceiver", "onReceive, PC Relay topic don't care");
                    } else {
                        // Unlike the cast-material branch, initONet is called before the flag is
                        // checked. If the flag is already true afterwards, the payload is
                        // delivered at once; otherwise the anonymous listener waits for
                        // onConnected.
                        LinkManager.getInstance().initONet(context.getApplicationContext());
                        if (LinkManager.getInstance().getONetInitFlag()) {
                            // Standard Base64 decoding; for example the text "AQI=" yields the two
                            // bytes 1 and 2.
                            byte[] iconMsgData = Base64.decode(data, Base64.DEFAULT);
                            SynergyUtils.logDebug("ONetDbsReceiver",
                                    "onReceive iconMsgData size: " + iconMsgData.length);
                            RelayEventPayloadManager.getInstance(context).onReceive(iconMsgData, null);
                        } else {
                            LinkManager.getInstance().mConnectionListener = new ONetConnectionListener() {
                                @Override
                                public final void onConnected() {
                                    SynergyUtils.logDebug("ONetDbsReceiver",
                                            "onInitSuccess");
                                    // The listener decodes the data string captured from this call
                                    // but checks the shared lastMessage field, which a later
                                    // broadcast may have replaced.
                                    if (lastMessage != null) {
                                        byte[] iconMsgData = Base64.decode(data, Base64.DEFAULT);
                                        SynergyUtils.logDebug("ONetDbsReceiver", "onReceive iconMsgData size: " + iconMsgData.length);
                                        RelayEventPayloadManager.getInstance(context).onReceive(iconMsgData, null);
                                        lastMessage = null;
                                    } else {
                                        SynergyUtils.logInfo("ONetDbsReceiver", "non-first connection,don't show icon.");
                                    }
                                }

                                @Override
                                public final void onDisconnected() {
                                    SynergyUtils.logDebug("ONetDbsReceiver",
                                            "onInitFailed");
                                }
                            };
                        }
                    }
                }
            } else {
                SynergyUtils.logError("ONetDbsReceiver", "onReceive dbsMessage is null");
            }
        }
    }
}
