// Stand-in for the ONet service app's (com.oplus.onet) connect options. The tree names none of its
// fields, so it holds none and its CREATOR reads nothing.
package com.oplus.onet.link;

import android.os.Parcel;
import android.os.Parcelable;

public class ONetConnectOption implements Parcelable {
    public static final Creator<ONetConnectOption> CREATOR = new Creator<ONetConnectOption>() {
        @Override
        public ONetConnectOption createFromParcel(Parcel source) {
            return new ONetConnectOption();
        }

        @Override
        public ONetConnectOption[] newArray(int size) {
            return new ONetConnectOption[size];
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
