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
    /** Device type; 6 is a PC. */
    public int c;
    /** Connect type. */
    public int e;
    /** Connect state; 2 is still connected on another link. */
    public int o;

    public ONetDevice() {
        this("", 0, 0, 0);
    }

    public ONetDevice(String id, int deviceType, int connectType, int connectState) {
        mId = id;
        c = deviceType;
        e = connectType;
        o = connectState;
    }

    /** The device id. */
    public String j() {
        return mId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeInt(c);
        dest.writeInt(e);
        dest.writeInt(o);
    }

    @Override
    public String toString() {
        return "ONetDevice{id=" + mId + ", type=" + c + ", connectType=" + e + ", connectState=" + o + "}";
    }
}
