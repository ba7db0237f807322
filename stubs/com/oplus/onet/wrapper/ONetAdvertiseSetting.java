// Stand-in for the ONet service app's (com.oplus.onet) advertise settings. The tree names none of its
// fields, so it holds none and its CREATOR reads nothing.
package com.oplus.onet.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

public class ONetAdvertiseSetting implements Parcelable {
    public static final Creator<ONetAdvertiseSetting> CREATOR = new Creator<ONetAdvertiseSetting>() {
        @Override
        public ONetAdvertiseSetting createFromParcel(Parcel source) {
            return new ONetAdvertiseSetting();
        }

        @Override
        public ONetAdvertiseSetting[] newArray(int size) {
            return new ONetAdvertiseSetting[size];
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
