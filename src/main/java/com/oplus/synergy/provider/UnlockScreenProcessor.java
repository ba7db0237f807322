/*
 * Keeps one lazily created UnlockScreenProcessor behind a private constructor, so getInstance is
 * the only way to reach it. Both the constructor and requestAgent only write debug logs.
 */
package com.oplus.synergy.provider;

import android.content.Context;

import app.log.SynergyUtils;

public class UnlockScreenProcessor {
    private static final String TAG = "UnlockScreenProcessor";
    private static volatile UnlockScreenProcessor mInstance;

    private UnlockScreenProcessor(Context context) {
        SynergyUtils.logDebug(TAG, "export version not need assign member value");
    }

    public static UnlockScreenProcessor getInstance(Context context) {
        if (mInstance == null) {
            synchronized (UnlockScreenProcessor.class) {
                // Rechecked under the class lock, so two threads that both saw null on the first
                // check still build only one instance.
                if (mInstance == null) {
                    mInstance = new UnlockScreenProcessor(context);
                }
            }
        }
        return mInstance;
    }

    public void requestAgent() {
        SynergyUtils.logDebug(TAG, "export version not need requestAgent");
    }
}
