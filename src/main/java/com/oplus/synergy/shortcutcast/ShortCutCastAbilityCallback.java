/*
 * Binder stub whose final methods only log. onError writes the error code at error level and
 * ignores its Bundle, and onInitialized writes a debug line; neither changes any state.
 */
package com.oplus.synergy.shortcutcast;

import android.os.Bundle;

import com.oplus.onet.callback.IAbilityCallback;

import app.log.SynergyUtils;

/**
 * Binder callback for ONet ability events. Each method logs under this service's tag.
 */
class ShortCutCastAbilityCallback extends IAbilityCallback.Stub {
    @Override
    public final void onError(int errorCode, Bundle bundle) {
        SynergyUtils.logError("ShortCutCastService", "IONetSdkDelegate() onError(), errorCode = " + errorCode);
    }

    @Override
    public final void onInitialized() {
        SynergyUtils.logDebug("ShortCutCastService", "IONetSdkDelegate() onInitialized()");
    }
}
