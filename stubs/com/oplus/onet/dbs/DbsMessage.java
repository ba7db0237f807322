// Stand-in for the ONet service app's (com.oplus.onet) DataBus message type.
package com.oplus.onet.dbs;

import android.os.Parcel;
import android.os.Parcelable;

public class DbsMessage implements Parcelable {
    public static final Creator<DbsMessage> CREATOR = new Creator<DbsMessage>() {
        @Override
        public DbsMessage createFromParcel(Parcel source) {
            Builder builder = new Builder();
            builder.type = source.readString();
            builder.topic = source.readInt() != 0 ? ONetTopic.CREATOR.createFromParcel(source) : null;
            builder.data = source.readString();
            return new DbsMessage(builder);
        }

        @Override
        public DbsMessage[] newArray(int size) {
            return new DbsMessage[size];
        }
    };

    public final ONetTopic topic;
    /** Message data (Base64 text for the relay topics). */
    public final Object data;
    public final String type;

    public DbsMessage(Builder builder) {
        this.type = builder.type;
        this.topic = builder.topic;
        this.data = builder.data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(topic != null ? 1 : 0);
        if (topic != null) {
            topic.writeToParcel(dest, flags);
        }
        dest.writeString(data == null ? null : data.toString());
    }

    @Override
    public String toString() {
        return "DbsMessage{type=" + type + ", topic=" + topic + "}";
    }

    public static final class Builder {
        public String type;
        public ONetTopic topic;
        public Object data;
    }
}
