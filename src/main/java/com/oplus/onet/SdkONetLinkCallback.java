/*
 * Receives ILinkManager Binder callbacks and hands them to the owning SdkONetImpl: connected and
 * updated devices go to its linkCallback cast to LinkManagerCallback, errors go to the LinkManager
 * singleton, and readiness reaches its delegate cast to LinkManagerImpl. Pair type, pair data and
 * reset callbacks only log, return a fixed value or do nothing.
 */
package com.oplus.onet;

import android.os.Bundle;

import app.log.SynergyUtils;

import com.oplus.onet.callback.ILinkManager;
import com.oplus.onet.device.ONetDevice;
import com.oplus.synergy.linkmanager.LinkManager;
import com.oplus.synergy.linkmanager.LinkManagerCallback;
import com.oplus.synergy.linkmanager.LinkManagerImpl;

class SdkONetLinkCallback extends ILinkManager.Stub {
    public final SdkONetImpl owner;

    @Override
    public final void onReset() {
    }

    public SdkONetLinkCallback(SdkONetImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void onPairTypeReceived(int linkContext) {
        SynergyUtils.logDebug("LinkManager_Synergy", "mLinkCallback onPairTypeReceived");
    }

    @Override
    public final void onError(ONetDevice device, int linkContext) {
        // Any exception, including a failed cast of linkCallback, is caught and logged, so
        // handleLinkError is then skipped and the binder call still returns normally.
        try {
            LinkManagerCallback callback = (LinkManagerCallback) this.owner.linkCallback;
            new Bundle();
            SynergyUtils.logDebug("LinkManager_Synergy", "mLinkCallback onError");
            LinkManager.getInstance().handleLinkError();
        } catch (Exception e) {
            SynergyUtils.debugOnet("j", "onError: Exception:" + e.toString());
        }
    }

    /**
     * Unlike onError, exceptions from the cast or from linkCallback are not caught here.
     */
    @Override
    public final void onDeviceConnected(ONetDevice device) {
        new Bundle();
        ((LinkManagerCallback) this.owner.linkCallback).onDeviceConnected(device);
    }

    @Override
    public final void onLinkManagerReady() {
        // Only notify when the owner is initialized and a delegate is set
        if (this.owner.initialized && this.owner.delegate != null) {
            // Exceptions from onOpen are logged rather than thrown back to the binder caller.
            try {
                ((LinkManagerImpl) this.owner.delegate).onOpen();
            } catch (Exception e) {
                SynergyUtils.debugOnet("j", "onLinkManagerReady: Exception:" + e.toString());
            }
        }
    }

    @Override
    public final byte[] onPairData(int pairType, int extra) {
        new Bundle();
        SynergyUtils.logDebug("LinkManager_Synergy", "mLinkCallback onPairData");
        // Always answers with an empty byte array, whatever pairType and extra are.
        return new byte[0];
    }

    @Override
    public final void onDeviceUpdated(ONetDevice device) {
        Bundle bundle = new Bundle();
        ((LinkManagerCallback) this.owner.linkCallback).onDeviceUpdated(device, bundle);
    }
}
