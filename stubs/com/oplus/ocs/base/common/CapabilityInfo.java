// Stand-in for the capability result that the OCS authentication service sends its listeners;
// the app reads none of its fields, so it holds none.
package com.oplus.ocs.base.common;

import android.os.Parcel;
import android.os.Parcelable;

public class CapabilityInfo implements Parcelable {
    public static final Creator<CapabilityInfo> CREATOR = new Creator<CapabilityInfo>() {
        @Override
        public CapabilityInfo createFromParcel(Parcel source) {
            return new CapabilityInfo();
        }

        @Override
        public CapabilityInfo[] newArray(int size) {
            return new CapabilityInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
