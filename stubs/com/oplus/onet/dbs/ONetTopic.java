// Stand-in for the ONet service app's (com.oplus.onet) DataBus topic type.
package com.oplus.onet.dbs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Objects;

public class ONetTopic implements Parcelable {
    public static final Creator<ONetTopic> CREATOR = new Creator<ONetTopic>() {
        @Override
        @SuppressWarnings("unchecked")
        public ONetTopic createFromParcel(Parcel source) {
            return new ONetTopic(source.readString(), source.readInt(), (HashMap<String, String>) source.readSerializable());
        }

        @Override
        public ONetTopic[] newArray(int size) {
            return new ONetTopic[size];
        }
    };

    public final String name;
    public final int index;
    public final HashMap<String, String> options;

    public ONetTopic(String name, int index, HashMap<String, String> options) {
        this.name = name;
        this.index = index;
        this.options = options;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ONetTopic && ((ONetTopic) other).name.equals(name) && ((ONetTopic) other).index == index;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(index);
        dest.writeSerializable(options == null ? null : new HashMap<>(options));
    }

    @Override
    public String toString() {
        return "ONetTopic{" + name + ", " + index + "}";
    }
}
