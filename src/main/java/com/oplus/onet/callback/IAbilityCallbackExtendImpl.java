/*
 * Adapter binder stub that forwards onError, with its code and extras, and onInitialized unchanged
 * to the wrapped IAbilityCallback. A RemoteException thrown by the wrapped callback propagates to
 * this stub's caller.
 */
package com.oplus.onet.callback;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Passes an older ONet service's ability events on to the wrapped callback.
 */
public class IAbilityCallbackExtendImpl extends IAbilityCallback.Stub {
    public final IAbilityCallback callback;

    public IAbilityCallbackExtendImpl(IAbilityCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int code, Bundle extra) throws RemoteException {
        callback.onError(code, extra);
    }

    @Override
    public void onInitialized() throws RemoteException {
        callback.onInitialized();
    }
}
