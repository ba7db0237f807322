package com.oplus.synergy.shortcutcast;

import android.os.Bundle;

import com.oplus.onet.callback.IAbilityCallback;

import app.log.SynergyUtils;

/**
 * Binder callback for ONet ability events. Each method reads DEFAULT_CODE and logs under this
 * service's tag.
 */
class ShortCutCastService$1$1 extends IAbilityCallback.Stub {
    @Override
    public final void onError(int errorCode, Bundle bundle) {
        int defaultCode = ShortCutCastService.DEFAULT_CODE;
        SynergyUtils.logError("ShortCutCastService", "IONetSdkDelegate() onError(), errorCode = " + errorCode);
    }

    @Override
    public final void onInitialized() {
        int defaultCode = ShortCutCastService.DEFAULT_CODE;
        SynergyUtils.logDebug("ShortCutCastService", "IONetSdkDelegate() onInitialized()");
    }
}
