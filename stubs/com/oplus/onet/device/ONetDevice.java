// Stand-in for the ONet service app's (com.oplus.onet) device type, as the client SDK names it.
package com.oplus.onet.device;

import android.os.Parcel;
import android.os.Parcelable;

public class ONetDevice implements Parcelable {
    public static final Creator<ONetDevice> CREATOR = new Creator<ONetDevice>() {
        @Override
        public ONetDevice createFromParcel(Parcel source) {
            return new ONetDevice(source.readString(), source.readInt(), source.readInt(), source.readInt());
        }

        @Override
        public ONetDevice[] newArray(int size) {
            return new ONetDevice[size];
        }
    };

    private final String mId;
    /** 6 is a PC. */
    public int deviceType;
    public int connectType;
    /** 2 is still connected on another link. */
    public int connectState;

    public ONetDevice() {
        this("", 0, 0, 0);
    }

    public ONetDevice(String id, int deviceType, int connectType, int connectState) {
        mId = id;
        this.deviceType = deviceType;
        this.connectType = connectType;
        this.connectState = connectState;
    }

    public String getDeviceId() {
        return mId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeInt(deviceType);
        dest.writeInt(connectType);
        dest.writeInt(connectState);
    }

    @Override
    public String toString() {
        return "ONetDevice{id=" + mId + ", type=" + deviceType + ", connectType=" + connectType + ", connectState=" + connectState + "}";
    }
}
