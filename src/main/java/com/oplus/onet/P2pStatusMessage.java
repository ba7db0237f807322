/*
 * Serves two roles. As the IP2pCallback passed to P2pManager.init, onStateChange only logs the
 * state pair. As a MessageSupplier, get maps the kind code to a fixed message text.
 */
package com.oplus.onet;

import com.heytap.accessory.bean.DeviceInfo;
import com.heytap.accessory.discovery.IP2pCallback;

import app.log.SynergyUtils;
import app.tracking.TrackerRegistry;
import firewall.TaskExecutor;
import support.AppPackageUtils;
import track.MessageSupplier;

import java.util.HashMap;

public final class P2pStatusMessage implements IP2pCallback, MessageSupplier {
    /**
     * KIND_NONE is the instance OafTask passes to P2pManager.init as the P2P callback.
     */
    public static final P2pStatusMessage KIND_NONE = new P2pStatusMessage(0);
    public static final P2pStatusMessage KIND_APP_ID_EMPTY = new P2pStatusMessage(2);
    public static final P2pStatusMessage KIND_NO_PROVIDER = new P2pStatusMessage(3);
    public static final P2pStatusMessage KIND_CONTEXT_EMPTY = new P2pStatusMessage(6);
    public static final P2pStatusMessage KIND_LOOPER_NULL = new P2pStatusMessage(7);
    public static final P2pStatusMessage KIND_APP_CODE_UNSET = new P2pStatusMessage(8);
    /**
     * Kinds 1, 4 and 5 have a text in get but no constant here. Kinds 0 and 8, and any other value
     * without a case, return the AppCode text.
     */
    public final int kind;

    public P2pStatusMessage(int kind) {
        this.kind = kind;
    }

    @Override // track.MessageSupplier
    public final Object get() {
        switch (kind) {
            case 1: {
                HashMap entries = TrackerRegistry.cache;
                return "createDefaultConfig PackageManager.NameNotFoundException.";
            }
            case 2:
                return "appId is empty";
            case 3:
                return "not support content provider";
            case 4:
                return "get resolver failed.";
            case 5:
                return "get provider client failed.";
            case 6:
                return "context is empty.";
            case 7: {
                int n = TaskExecutor.sentinel;
                return "onLooperPrepared, but looper is null";
            }
            default: {
                HashMap entries = AppPackageUtils.entries;
                return "AppCode not set. please read the document of OplusTrack SDK.";
            }
        }
    }

    @Override
    public final void onStateChange(DeviceInfo deviceInfo, int preState, int nowState) {
        int n = AccessorySdkImpl.sentinel;
        // Both states are logged as raw ints, and nothing else here reacts to a P2P state change.
        SynergyUtils.debugOnet("n", "P2pManager onStateChange preState=" + preState + ",nowState=" + nowState);
    }
}
