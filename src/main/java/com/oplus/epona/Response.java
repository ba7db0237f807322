/*
 * Parcelable answer to a Request. writeToParcel writes the int code before the message, and
 * CREATOR reads them back in that same order, so the two must change together. Both fields are
 * final, so a Response never changes after construction.
 */
package com.oplus.epona;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer to a Request: a ResultCode value and a message.
 */
public final class Response implements Parcelable {
    public static final Creator<Response> CREATOR = new Creator<Response>() {
        @Override
        public Response createFromParcel(Parcel source) {
            return new Response(source.readInt(), source.readString());
        }

        @Override
        public Response[] newArray(int size) {
            return new Response[size];
        }
    };

    private final int mCode;
    private final String mMessage;

    public Response(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public static Response errorResponse() {
        // Returns a new instance on every call, carrying ResultCode.FAILED's code and a fixed
        // message.
        return new Response(ResultCode.FAILED.getCode(), "no component answered");
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCode);
        dest.writeString(mMessage);
    }

    @Override
    public String toString() {
        return "Response{code=" + mCode + ", message=" + mMessage + "}";
    }
}
