/*
 * Carries an engine name, a binder and a binder type string across processes as a Parcelable.
 */
package com.oplus.synergy.bean;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class ManagerSessionWrapper implements Parcelable {

    /**
     * Lets Parcel rebuild instances through the parcel constructor; newArray only allocates the
     * array.
     */
    public static final Creator<ManagerSessionWrapper> CREATOR = new Creator<ManagerSessionWrapper>() {
        @Override
        public ManagerSessionWrapper createFromParcel(Parcel in) {
            return new ManagerSessionWrapper(in);
        }

        @Override
        public ManagerSessionWrapper[] newArray(int size) {
            return new ManagerSessionWrapper[size];
        }
    };

    private String engineName;

    private IBinder iBinder;

    private String mBinderType;

    public ManagerSessionWrapper() {
    }

    /**
     * Writes the three fields in a fixed order that the parcel constructor reads back in the same
     * order; changing one side without the other mixes up the fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.engineName);
        // The binder travels as a live reference, so the receiver gets a handle to the same remote
        // object.
        parcel.writeStrongBinder(this.iBinder);
        parcel.writeString(this.mBinderType);
    }

    public ManagerSessionWrapper(Parcel parcel) {
        this.engineName = parcel.readString();
        this.iBinder = parcel.readStrongBinder();
        this.mBinderType = parcel.readString();
    }

    /**
     * Zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    public String getBinderType() {
        return mBinderType;
    }

    public String getEngineName() {
        return this.engineName;
    }

    public IBinder getiBinder() {
        return this.iBinder;
    }

    public void setBinderType(String binderType) {
        this.mBinderType = binderType;
    }

    public void setEngineName(String engineName) {
        this.engineName = engineName;
    }

    public void setiBinder(IBinder iBinder) {
        this.iBinder = iBinder;
    }

}
