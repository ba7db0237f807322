/*
 * Identifies something by a pid and a UUID, and is Parcelable: it writes the pid as an int and the
 * UUID as a Serializable.
 */
package com.oplus.synergy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.log.SynergyUtils;

import java.util.UUID;

public class UniqueIdentifier implements Parcelable {

    private int mPid;

    private UUID mUUID;

    /**
     * Hands each Parcel to the Parcel constructor; newArray returns an array whose slots are all
     * null.
     */
    public static final Creator<UniqueIdentifier> CREATOR = new Creator<UniqueIdentifier>() {
        @Override
        public UniqueIdentifier createFromParcel(Parcel in) {
            return new UniqueIdentifier(in);
        }

        @Override
        public UniqueIdentifier[] newArray(int size) {
            return new UniqueIdentifier[size];
        }
    };

    @Override
    public String toString() {
        // A null UUID reaches SynergyUtils.extractSegment as null rather than being dereferenced,
        // so an unset identifier still prints; the UUID appears under the label mU.
        return "UniqueIdentifier{" + "mU=" + SynergyUtils.extractSegment(mUUID != null ? mUUID.toString() : null) + ", mPid=" + mPid
                + '}';
    }

    public UniqueIdentifier() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPid);
        // Parcel.writeSerializable accepts null, so an unset UUID is written as null and is read
        // back as null.
        dest.writeSerializable(mUUID);
    }

    /**
     * Reads the pid and the UUID in the order writeToParcel writes them. Adding a field means
     * changing both methods in the same order.
     */
    public UniqueIdentifier(Parcel in) {
        mPid = in.readInt();
        mUUID = (UUID) in.readSerializable();
    }

    public int getPid() {
        return mPid;
    }

    public UUID getUUID() {
        return mUUID;
    }

    public void setPid(int pid) {
        this.mPid = pid;
    }

    public void setUUID(UUID uuid) {
        this.mUUID = uuid;
    }
}
