/*
 * Wraps one Parcelable payload for Binder transfer. writeToParcel writes the payload's class name
 * and then the payload itself. The Parcel constructor reads the name back, loads that class to get
 * its class loader, and uses the loader to read the payload.
 */
package com.oplus.synergy.api;

import android.os.Parcel;
import android.os.Parcelable;

public class Request<T extends Parcelable> extends Header implements Parcelable
{

    public T payload;

    public Request() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // payload must be non-null, since getClass is called on it.
        dest.writeString(payload.getClass().getName());
        dest.writeParcelable(payload, flags);
    }

    public Request(Parcel in) {
        String name = in.readString();
        try {
            // If the named class cannot be loaded, the stack trace is printed and payload stays
            // null.
            payload = in.readParcelable(Class.forName(name).getClassLoader());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<Request> CREATOR = new Parcelable.Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            return new Request(in);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };
}
