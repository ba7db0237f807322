/*
 * Binder stub the system calls when a package data removal ends; it forwards only the fact of
 * completion to a local listener.
 */
package com.oplus.compat.app;

import android.content.pm.IPackageDataObserver;
import listener.PackageDataListener;

class PackageDataObserver extends IPackageDataObserver.Stub {

    private final PackageDataListener mObserverNative;

    public PackageDataObserver(PackageDataListener observerNative) {
        mObserverNative = observerNative;
    }

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
        // A null listener is allowed and makes the callback a no-op. The package name and success
        // flag are dropped, so the listener only learns that a removal finished.
        if (mObserverNative != null) {
            // Runs on a binder thread, so the listener cannot assume it is on the main thread.
            mObserverNative.onRemoveCompleted();
        }
    }

}
