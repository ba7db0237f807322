package com.oplus.onet;

import android.os.Bundle;

import app.log.SynergyUtils;

import com.oplus.onet.callback.ILinkManager;
import com.oplus.onet.device.ONetDevice;
import com.oplus.synergy.linkmanager.LinkManager$4;
import com.oplus.synergy.linkmanager.LinkManagerCallback;

/**
 * owner.linkCallback has to be a LinkManagerCallback, or the casts below fail.
 */
class SdkONetLinkCallback extends ILinkManager.Stub {
    public final SdkONetClient owner;

    @Override
    public final void onReset() {
    }

    public SdkONetLinkCallback(SdkONetClient owner) {
        this.owner = owner;
    }

    @Override
    public final void onPairTypeReceived(int linkContext) {
        SynergyUtils.logSynergy("LinkManager_Synergy", "mLinkCallback onPairTypeReceived");
    }

    @Override
    public final void onError(ONetDevice device, int linkContext) {
        // Any exception, including a failed cast, is logged here and not rethrown.
        try {
            LinkManagerCallback callback = (LinkManagerCallback) this.owner.linkCallback;
            new Bundle();
            SynergyUtils.logSynergy("LinkManager_Synergy", "mLinkCallback onError");
            callback.this$0.handleLinkError();
        } catch (Exception e) {
            SynergyUtils.debugOnet("j", "onError: Exception:" + e.toString());
        }
    }

    /**
     * Unlike onError, a failed cast or a null callback here is not caught.
     */
    @Override
    public final void onDeviceConnected(ONetDevice device) {
        new Bundle();
        ((LinkManagerCallback) this.owner.linkCallback).onDeviceConnected(device);
    }

    @Override
    public final void onLinkManagerReady() {
        // Only notify when the owner is active and a ready listener is set
        if (this.owner.active && this.owner.readyListener != null) {
            try {
                ((LinkManager$4) this.owner.readyListener).notifyReady();
            } catch (Exception e) {
                SynergyUtils.debugOnet("j", "onLinkManagerReady: Exception:" + e.toString());
            }
        }
    }

    @Override
    public final byte[] onPairData(int pairType, int extra) {
        new Bundle();
        SynergyUtils.logSynergy("LinkManager_Synergy", "mLinkCallback onPairData");
        // Always an empty array, whatever pairType and extra are.
        return new byte[0];
    }

    @Override
    public final void onDeviceUpdated(ONetDevice device) {
        // A new empty Bundle is passed on every update.
        Bundle bundle = new Bundle();
        ((LinkManagerCallback) this.owner.linkCallback).onDeviceUpdated(device, bundle);
    }
}
