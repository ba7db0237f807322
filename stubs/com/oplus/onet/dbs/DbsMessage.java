// Stand-in for the ONet service app's (com.oplus.onet) DataBus message type.
package com.oplus.onet.dbs;

import android.os.Parcel;
import android.os.Parcelable;

public class DbsMessage implements Parcelable {
    public static final Creator<DbsMessage> CREATOR = new Creator<DbsMessage>() {
        @Override
        public DbsMessage createFromParcel(Parcel source) {
            b_2 builder = new b_2();
            builder.a = source.readString();
            builder.b = source.readInt() != 0 ? ONetTopic.CREATOR.createFromParcel(source) : null;
            builder.c = source.readString();
            return new DbsMessage(builder);
        }

        @Override
        public DbsMessage[] newArray(int size) {
            return new DbsMessage[size];
        }
    };

    /** Topic. */
    public final ONetTopic a;
    /** Message data (Base64 text for the relay topics). */
    public final Object g;
    public final String type;

    public DbsMessage(b_2 builder) {
        this.type = builder.a;
        this.a = builder.b;
        this.g = builder.c;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(a != null ? 1 : 0);
        if (a != null) {
            a.writeToParcel(dest, flags);
        }
        dest.writeString(g == null ? null : g.toString());
    }

    @Override
    public String toString() {
        return "DbsMessage{type=" + type + ", topic=" + a + "}";
    }

    /** Builder: type, topic and data. */
    public static final class b_2 {
        public String a;
        public ONetTopic b;
        public Object c;
    }
}
