/*
 * Carries a single string, content, across Binder. writeToParcel writes it and the Parcel
 * constructor reads it back, so both must keep the same one-field layout.
 */
package com.oplus.synergy.api;

import android.os.Parcel;
import android.os.Parcelable;

public class Response implements Parcelable
{

    public String content;

    public Response() {
    }

    public Response(Parcel in) {
        // content may come back null, since Parcel strings can be null.
        content = in.readString();
    }

    /**
     * ISynergyResponseCallback's Stub uses this CREATOR to rebuild a Response from an incoming
     * parcel.
     */
    public static final Parcelable.Creator<Response> CREATOR = new Parcelable.Creator<Response>()
    {

        @Override
        public Response createFromParcel(Parcel source)
        {
            return new Response(source);
        }

        @Override
        public Response[] newArray(int size)
        {
            return new Response[size];
        }

    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(content);
    }
}
