// Stand-in for the ONet service app's (com.oplus.onet) scan options. The tree names none of its
// fields, so it holds none and its CREATOR reads nothing.
package com.oplus.onet.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

public class ONetScanOption implements Parcelable {
    public static final Creator<ONetScanOption> CREATOR = new Creator<ONetScanOption>() {
        @Override
        public ONetScanOption createFromParcel(Parcel source) {
            return new ONetScanOption();
        }

        @Override
        public ONetScanOption[] newArray(int size) {
            return new ONetScanOption[size];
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
