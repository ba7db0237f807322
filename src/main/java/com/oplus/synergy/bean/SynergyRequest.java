/*
 * Carries two long values, requestType and requestTypeExtra, and is Parcelable so it can cross a
 * Binder call. writeToParcel writes the two values in that order. The Parcel constructor, reached
 * through CREATOR, reads them back in the same order.
 */
package com.oplus.synergy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SynergyRequest implements Parcelable {

    /**
     * Used by the Parcelable machinery to rebuild instances; newArray only allocates the array,
     * leaving every slot null.
     */
    public static final Creator<SynergyRequest> CREATOR = new Creator<SynergyRequest>() {
        @Override
        public SynergyRequest createFromParcel(Parcel in) {
            return new SynergyRequest(in);
        }

        @Override
        public SynergyRequest[] newArray(int size) {
            return new SynergyRequest[size];
        }
    };

    private long requestType;

    private long requestTypeExtra;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "SynergyRequest{" + "requestType=" + requestType + ", requestTypeExtra=" + requestTypeExtra + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(requestType);
        dest.writeLong(requestTypeExtra);
    }

    /**
     * The two reads must stay in writeToParcel's order; because both values are longs, swapping
     * them would silently swap requestType and requestTypeExtra without any error.
     */
    public SynergyRequest(Parcel parcel) {
        this.requestType = parcel.readLong();
        this.requestTypeExtra = parcel.readLong();
    }

    public SynergyRequest() {}

    public long getRequestType() {
        return requestType;
    }

    public long getRequestTypeExtra() {
        return requestTypeExtra;
    }

    public void setRequestType(long requestType) {
        this.requestType = requestType;
    }

    public void setRequestTypeExtra(long requestTypeExtra) {
        this.requestTypeExtra = requestTypeExtra;
    }
}
