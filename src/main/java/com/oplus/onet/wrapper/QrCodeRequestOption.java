/*
 * Carries the options of a QR code request (protocol type, connect type, device type, model id and
 * an extra Bundle) across a Binder boundary as a Parcelable. A Parcel holds no field names, so
 * writeToParcel and the Parcel constructor must walk the fields in the same order. Unmarshalling
 * code calls CREATOR to rebuild an instance.
 */
package com.oplus.onet.wrapper;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class QrCodeRequestOption implements Parcelable {
    /**
     * The anonymous Creator is raw, so its methods are typed to Object. createFromParcel still
     * yields a QrCodeRequestOption, and newArray yields a QrCodeRequestOption array of the
     * requested length.
     */
    public static final Creator<QrCodeRequestOption> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel parcel) {
            return new QrCodeRequestOption(parcel);
        }

        public final Object[] newArray(int i) {
            return new QrCodeRequestOption[i];
        }
    };
    public Bundle mExtraData;
    public int mDeviceType;
    public String mConnectType;
    public String mModelId;
    public String mProtocolType;

    public final int describeContents() {
        return 0;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("QrCodeRequestOption{");
        sb.append("mProtocolType=");
        sb.append(this.mProtocolType);
        sb.append(", mConnectType=");
        sb.append(this.mConnectType);
        sb.append(", mDeviceType=");
        sb.append(this.mDeviceType);
        sb.append(", mModelId=");
        sb.append(this.mModelId);
        sb.append(", mExtraData=");
        sb.append(this.mExtraData);
        sb.append('}');
        return sb.toString();
    }

    /**
     * The order is protocol, connect, device type, model id, bundle. Changing it here without
     * changing the constructor below would shift every later read.
     */
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mProtocolType);
        parcel.writeString(this.mConnectType);
        parcel.writeInt(this.mDeviceType);
        parcel.writeString(this.mModelId);
        parcel.writeBundle(this.mExtraData);
    }

    public QrCodeRequestOption(Parcel parcel) {
        this.mProtocolType = parcel.readString();
        this.mConnectType = parcel.readString();
        this.mDeviceType = parcel.readInt();
        this.mModelId = parcel.readString();
        this.mExtraData = parcel.readBundle();
    }
}
