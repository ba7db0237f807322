/*
 * Parcelable with no state: nothing is written, and reading never touches the parcel, so every
 * unparcelled Response is a new, empty object.
 */
package com.heytap.epona;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The older Epona wire's Response; nothing in the app sends one, so it carries no fields.
 */
public final class Response implements Parcelable {
    public static final Creator<Response> CREATOR = new Creator<Response>() {
        @Override
        public Response createFromParcel(Parcel source) {
            return new Response();
        }

        @Override
        public Response[] newArray(int size) {
            // The array elements start out null; the parcel fills them when it reads a typed
            // array.
            return new Response[size];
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
