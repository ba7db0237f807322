/*
 * Binder entry point for app relay; RelayService.RelayBinder extends this Stub. Code 1 registers a
 * payload callback under the caller's package name and defers it through
 * ReceivePayloadRegistration until LinkManager reports ONet initialised. Code 2 sends a JSON
 * message to one of two payload managers, chosen by its payload type. Code 3 replies 1 only when
 * the relay switch is on and a cached online device exists. Code 4 only logs, and code 5 builds a
 * relay request and sends it. Every handler reads the service context through
 * RelayBinder.getService.
 */
package com.oplus.synergy.engine;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.oplus.onet.device.ONetDevice;
import com.oplus.onet.ONetSdkLoader;
import com.oplus.synergy.bean.RelayCallbackType;
import com.oplus.synergy.linkmanager.LinkManager;

import app.log.SynergyUtils;
import app.relay.RelayDataPayloadManager;
import app.relay.RelayEventDataPayloadManager;
import app.relay2.AbilityProfileUtils;
import app.relay2.RelayUtils;

import java.util.List;

public interface IRelayService extends IInterface {
    abstract class Stub extends Binder implements IRelayService {
        private static final String DESCRIPTOR = "com.oplus.synergy.engine.IRelayService";
        private static final int TRANSACTION_checkChannelStatus = 3;
        private static final int TRANSACTION_createP2PConnection = 4;
        private static final int TRANSACTION_registerReceiveDataCallback = 1;
        private static final int TRANSACTION_sendRelayData = 2;
        private static final int TRANSACTION_triggerRelay = 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static class Proxy implements IRelayService {
            @Override
            public final IBinder asBinder() {
                return null;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes are tested from the outside in, and each matched code's block sits right after
            // its if: code 5's block follows the innermost test and code 1's block ends the
            // method.
            if (code != TRANSACTION_registerReceiveDataCallback) {
                if (code != TRANSACTION_sendRelayData) {
                    // This is the int returned for code 3; it stays 0 unless the relay switch is
                    // on and a device is found.
                    int result = 0;
                    if (code != TRANSACTION_checkChannelStatus) {
                        if (code != TRANSACTION_createP2PConnection) {
                            if (code != TRANSACTION_triggerRelay) {
                                if (code != IBinder.INTERFACE_TRANSACTION) {
                                    return super.onTransact(code, data, reply, flags);
                                }
                                reply.writeString(DESCRIPTOR);
                                return true;
                            }
                            data.enforceInterface(DESCRIPTOR);
                            String packageName = data.readString();
                            // Any nonzero int counts as true; createRelayInfo receives the
                            // negation, !action.
                            boolean action = data.readInt() != 0;
                            // this binder is always the one created by RelayService
                            RelayService relayService = ((RelayService.RelayBinder) this).getService();
                            SynergyUtils.logDebug("RelayService", "triggerRelay pkgName: " + packageName + " action: " + action);
                            Bundle bundle = new Bundle();
                            bundle.putString("pkg", packageName);
                            bundle.putString("relay_type", String.valueOf(1));
                            bundle.putString("remind_type", String.valueOf(2));
                            // createRelayInfo takes the bundle (package name, relay_type "1",
                            // remind_type "2"), the action string, !action and 1, and the result
                            // is sent through the service's application context.
                            RelayUtils.sendRelayWithAgreement(relayService.context, RelayUtils.createRelayInfo(bundle, "com.oplus.metis.pad.cast.intent.top.app", !action, 1));
                            reply.writeNoException();
                            return true;
                        }
                        data.enforceInterface(DESCRIPTOR);
                        SynergyUtils.logDebug("RelayService", "createP2PConnection");
                        // createP2PConnection only logs; the reply carries the no-exception header
                        // and nothing else.
                        reply.writeNoException();
                        return true;
                    }
                    data.enforceInterface(DESCRIPTOR);
                    RelayService relayService = ((RelayService.RelayBinder) this).getService();
                    SynergyUtils.logDebug("RelayService", "checkChannelStatus");
                    // With the relay switch off, the device lookup is skipped and result stays 0.
                    if (!RelayUtils.isAppTransferEnabled(relayService.context)) {
                        SynergyUtils.logInfo("RelayService", "checkChannelStatus App Relay Switch Closed.");
                    } else {
                        boolean initFlag = LinkManager.getInstance().getONetInitFlag();
                        SynergyUtils.logDebug("RelayService", "getOnLineDevices ONetInitStatus: " + initFlag);
                        Boolean bool;
                        // If ONet is not initialised the device cache is never queried, and the
                        // case is treated as having no connected device.
                        if (!initFlag) {
                            SynergyUtils.logWarning("RelayService", "ONet Not Initialized");
                            bool = Boolean.FALSE;
                        } else {
                            Bundle bundle = new Bundle();
                            // getCachedDevices gets online-state and account-level keys, both set
                            // to 1; a null or empty list counts as no connected device.
                            bundle.putInt("cached_dev_bundle_key_online_state", 1);
                            bundle.putInt("cached_dev_bundle_key_account_level", 1);
                            List<ONetDevice> devices = ONetSdkLoader.getInstance().getCachedDevices(bundle);
                            if (devices != null && devices.size() != 0) {
                                SynergyUtils.logInfo("RelayService", "Connected Devices\uff1a " + devices.toString());
                                bool = Boolean.TRUE;
                            } else {
                                SynergyUtils.logInfo("RelayService", " No device connected.");
                                bool = Boolean.FALSE;
                            }
                        }
                        if (bool) {
                            SynergyUtils.logInfo("RelayService", "checkChannelStatus APP Relay Switch Opened and Connected Device");
                            result = 1;
                        } else {
                            SynergyUtils.logInfo("RelayService", "checkChannelStatus APP Relay Switch Opened But  No Connected Device");
                        }
                    }
                    reply.writeNoException();
                    // For example, with the switch on, ONet initialised and two cached devices,
                    // the reply is 1; in every other case it is 0.
                    reply.writeInt(result);
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                // Code 2 carries an int channel type, a send-data callback binder and the message
                // string, read in that order.
                int channelType = data.readInt();
                ISendDataCallback sendCallback = ISendDataCallback.Stub.asInterface(data.readStrongBinder());
                String message = data.readString();
                RelayService sendingService = ((RelayService.RelayBinder) this).getService();
                SynergyUtils.logWarning("RelayService", "sendRelayData channelType: " + channelType + " msg: " + message + " callback: " + sendCallback);
                if (1 == channelType) {
                    SynergyUtils.logDebug("RelayService", "getMsgType");
                    // A null or empty message gives type -1 and goes to
                    // RelayEventDataPayloadManager. Otherwise the Relay_Base_Key_Payload_Type
                    // profile value is parsed, and only 0 selects RelayDataPayloadManager, while
                    // "3", say, goes to the event manager. A value that is not an integer makes
                    // Integer.parseInt throw out of onTransact.
                    if ((TextUtils.isEmpty(message) ? -1 : Integer.parseInt(AbilityProfileUtils.getProfileValue("Relay_Base_Key_Payload_Type", AbilityProfileUtils.parseProfiles(message))))
                            == 0) {
                        RelayDataPayloadManager.getInstance(sendingService.context).writeJsonData(message, sendCallback);
                    } else {
                        RelayEventDataPayloadManager.getInstance(sendingService.context).writeJsonData(message, sendCallback);
                    }
                }
                // Channel type 2 only logs, and types other than 1 and 2 do nothing; sendCallback
                // reaches a payload manager only for type 1.
                if (2 == channelType) {
                    SynergyUtils.logDebug("RelayService", "createP2PConnection");
                }
                reply.writeNoException();
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // A null binder gives a null callback: nothing is registered, but the call still
            // succeeds.
            IReceivePayloadCallback receiveCallback = IReceivePayloadCallback.Stub.asInterface(data.readStrongBinder());
            RelayService registeringService = ((RelayService.RelayBinder) this).getService();
            SynergyUtils.logDebug("RelayService", "registerReceiveDataCallback callback: " + receiveCallback);
            if (receiveCallback != null) {
                Context context = registeringService.context;
                // The caller's uid is only valid on the binder thread during this transaction, and
                // it keys the callback by the caller's real package rather than by a value the
                // caller sends.
                int callingUid = Binder.getCallingUid();
                int callingPid = Binder.getCallingPid();
                // getNameForUid can return null for an unknown uid, and that null is then used as
                // the package key.
                String nameForUid = context.getPackageManager().getNameForUid(callingUid);
                Log.d("RelayUtils",
                        "getPkgName callingUid: " + callingUid + " callingPid: " + callingPid + " callingPkgName: "
                        + nameForUid);
                SynergyUtils.logDebug("RelayService", "registerReceiveDataCallback callingPkgName: " + nameForUid);
                // If ONet is not ready, ReceivePayloadRegistration waits for client status and
                // later makes the same two LinkManager calls as the branch below, in the same
                // order.
                if (!LinkManager.getInstance().getONetInitFlag()) {
                    LinkManager.getInstance().registerONetClientStatusCb(new ReceivePayloadRegistration(nameForUid, receiveCallback));
                } else {
                    LinkManager.getInstance().registerReceiveDataCallback(RelayCallbackType.receiveDataCallback, nameForUid, receiveCallback);
                    LinkManager.getInstance().updateClientInitStatus(nameForUid);
                }
            }
            reply.writeNoException();
            return true;
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }
    }

    class Default implements IRelayService {
        @Override
        public final IBinder asBinder() {
            return null;
        }
    }
}
