/*
 * Lazily creates one shared AirplaneModeProcessor with double-checked locking. Its constructor and
 * requestAgent only write debug logs and keep no state, so every caller gets the same object that
 * does nothing else.
 */
package com.oplus.synergy.provider;

import android.content.Context;

import app.log.SynergyUtils;

public class AirplaneModeProcessor {
    private static final String TAG = "AirplaneModeProcessor";
    /**
     * Volatile, so a thread that sees a non-null value on the unlocked first check also sees a
     * fully constructed object.
     */
    private static volatile AirplaneModeProcessor mAirplaneModeProcessor;

    public AirplaneModeProcessor(Context context) {
        SynergyUtils.logDebug(TAG, "export version not need assign member value");
    }

    public static AirplaneModeProcessor getInstance(Context context) {
        if (mAirplaneModeProcessor == null) {
            synchronized (AirplaneModeProcessor.class) {
                if (mAirplaneModeProcessor == null) {
                    mAirplaneModeProcessor = new AirplaneModeProcessor(context);
                }
            }
        }
        return mAirplaneModeProcessor;
    }

    public void requestAgent() {
        SynergyUtils.logDebug(TAG, "export version not need requestAgent");
    }
}
