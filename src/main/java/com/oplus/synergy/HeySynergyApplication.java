/*
 * Application entry point that, on a phone, asks the airplane-mode and unlock-screen processors
 * for their agents and then reports a start event carrying the process id. On a tablet, onCreate
 * returns right after super.onCreate(), so neither processor is touched and no event is tracked.
 */
package com.oplus.synergy;

import android.app.Application;

import com.oplus.synergy.provider.AirplaneModeProcessor;
import com.oplus.synergy.provider.UnlockScreenProcessor;

import app.tracking.ChattyEventTracker;

import java.util.HashMap;

import util.AppContext;

import app.log.SynergyUtils;

public class HeySynergyApplication extends Application {
    @Override
    public final void onCreate() {
        SynergyUtils.logDebug("HeySynergyApplication", "Application onCreate");
        super.onCreate();
        if (SynergyUtils.isTabletDevice()) {
            SynergyUtils.logDebug("HeySynergyApplication", "onCreate(), This is Pad");
            return;
        }
        AirplaneModeProcessor.getInstance(getApplicationContext()).requestAgent();
        UnlockScreenProcessor.getInstance(getApplicationContext()).requestAgent();
        // The pid goes in as a decimal string, so pid 4321 becomes "4321", and it is the only
        // entry of the map passed to the tracker.
        int myPid = android.os.Process.myPid();
        SynergyUtils.logDebug("SynergyStatistic", "HeySynergyStart(), pid: " + myPid);
        HashMap hashMap = new HashMap();
        hashMap.put("heysynergy_start_result", Integer.toString(myPid));
        ChattyEventTracker.track(AppContext.getContext(), "3007703", "event_heysynergy_start", hashMap);
    }

    @Override
    public final void onTerminate() {
        SynergyUtils.logDebug("HeySynergyApplication", "Application onTerminate");
        super.onTerminate();
    }
}
