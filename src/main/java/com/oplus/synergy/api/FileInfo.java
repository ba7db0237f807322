/*
 * Parcelable description of one file to transfer: name, size, path, content Uri, MIME type and
 * checksum. The receiver reads values by position only, so writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.oplus.synergy.api;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class FileInfo implements Parcelable {
    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public final FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public final FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
    public String checksum;
    public String fileName;
    public String filePath;
    public long fileSize;
    public Uri fileUri;
    public String mimeType;

    public FileInfo() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        dest.writeString(filePath);
        // writeParcelable records the class and accepts a null Uri, which the constructor reads
        // back as null. The constructor passes the Uri class loader so the platform Uri class can
        // be found.
        dest.writeParcelable(fileUri, flags);
        dest.writeString(mimeType);
        dest.writeString(checksum);
    }

    public FileInfo(Parcel in) {
        fileName = in.readString();
        fileSize = in.readLong();
        filePath = in.readString();
        fileUri = (Uri) in.readParcelable(Uri.class.getClassLoader());
        mimeType = in.readString();
        checksum = in.readString();
    }
}
