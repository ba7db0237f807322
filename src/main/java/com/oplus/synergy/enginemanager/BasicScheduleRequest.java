/*
 * Holds one schedule request's id, package name, extras bundle and priority. The constructor
 * copies these from a Builder, and the ScheduleRequest getters expose them. clone makes a shallow
 * copy, so the original and the copy share one extras Bundle.
 */
package com.oplus.synergy.enginemanager;

import android.os.Bundle;

public final class BasicScheduleRequest extends ScheduleRequest implements Cloneable {
    public String requestId;
    public String packageName;
    public Bundle extras;
    public int priority;

    @Override
    public Object clone() {
        BasicScheduleRequest request = null;

        try {
            // The class implements Cloneable, so Object.clone should not throw here; if it did,
            // the trace is printed and null is returned.
            request = (BasicScheduleRequest) super.clone();
        } catch (CloneNotSupportedException exception) {
            exception.printStackTrace();
        }
        return request;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    /**
     * Builder extras stay null and priority stays 0 unless set on the builder before this runs.
     */
    public BasicScheduleRequest(Builder builder) {
        requestId = builder.requestId;
        packageName = builder.packageName;
        extras = builder.extras;
        priority = builder.priority;
    }

    public static final class Builder {
        public Bundle extras;
        public int priority;
        public String requestId;
        public String packageName;

        public Builder(String id, String pkgName) {
            requestId = id;
            packageName = pkgName;
        }
    }
}
