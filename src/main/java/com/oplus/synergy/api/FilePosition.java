/*
 * Parcelable pair of int positions, start and end, sent between processes. Start is always written
 * and read first, so both sides must keep that order.
 */
package com.oplus.synergy.api;

import android.os.Parcel;
import android.os.Parcelable;

public class FilePosition implements Parcelable {
    public static final Creator<FilePosition> CREATOR = new Creator<FilePosition>() {
        @Override
        public final FilePosition createFromParcel(Parcel in) {
            return new FilePosition(in);
        }

        @Override
        public final FilePosition[] newArray(int size) {
            return new FilePosition[size];
        }
    };
    /**
     * Both fields default to 0 when the no-argument constructor is used.
     */
    public int end;
    public int start;

    public FilePosition() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(start);
        dest.writeInt(end);
    }

    public FilePosition(Parcel in) {
        start = in.readInt();
        end = in.readInt();
    }
}
