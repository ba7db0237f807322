/*
 * Parcelable request that crosses processes as three strings. writeToParcel writes the component,
 * the action and the caller package in that order, and CREATOR reads them back in the same order
 * straight into the constructor. The two sides must change together, or one field reads another's
 * value. All fields are final, so a Request never changes after it is built.
 */
package com.oplus.epona;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A call for an action of a named component, made by a caller package.
 */
public final class Request implements Parcelable {
    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel source) {
            return new Request(source.readString(), source.readString(), source.readString());
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };

    private final String mComponentName;
    private final String mActionName;
    private final String mCallerPackageName;

    public Request(String componentName, String actionName, String callerPackageName) {
        mComponentName = componentName;
        mActionName = actionName;
        mCallerPackageName = callerPackageName;
    }

    public String getComponentName() {
        return mComponentName;
    }

    public String getActionName() {
        return mActionName;
    }

    public String getCallerPackageName() {
        return mCallerPackageName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mComponentName);
        dest.writeString(mActionName);
        dest.writeString(mCallerPackageName);
    }

    @Override
    public String toString() {
        // For caller com.a, component Auth and action check, this gives Request{com.a ->
        // Auth#check}.
        return "Request{" + mCallerPackageName + " -> " + mComponentName + "#" + mActionName + "}";
    }
}
