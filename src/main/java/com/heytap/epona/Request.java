/*
 * Parcelable with no state: writeToParcel writes nothing and the creator ignores the parcel, so
 * any round trip yields a new, empty Request.
 */
package com.heytap.epona;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The older Epona wire's Request; nothing in the app sends one, so it carries no fields.
 */
public final class Request implements Parcelable {
    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel source) {
            return new Request();
        }

        @Override
        public Request[] newArray(int size) {
            // The array elements start out null; the parcel fills them when it reads a typed
            // array.
            return new Request[size];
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
