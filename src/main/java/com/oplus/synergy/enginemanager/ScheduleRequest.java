/*
 * Declares the getters for a schedule request's id, priority, package name and extras bundle.
 */
package com.oplus.synergy.enginemanager;

import android.os.Bundle;

public abstract class ScheduleRequest {
     public abstract String getRequestId();

     public abstract int getPriority();

     public abstract String getPackageName();

     public abstract Bundle getExtras();
}
