/*
 * Reads length-prefixed fields from a Parcel and checks that an int field is exactly 4 bytes long.
 */
package app.parcel;

import android.os.Parcel;

public final class ParcelReader {

    public static final class SizeMismatchException extends RuntimeException {

        public SizeMismatchException(String message) {
            super(message);
        }
    }

    public static int readFieldSize(Parcel parcel, int i) {
        // When the upper 16 bits of the header are not all ones, they hold the size: header
        // 0x00040003 gives 4. When they are all ones (0xFFFF....), the size is stored as the next
        // int in the parcel.
        return (i & -65536) != -65536 ? (i >> 16) & 65535 : parcel.readInt();
    }

    /**
     * Throws SizeMismatchException unless the header declares exactly 4 bytes, and only then
     * consumes the int value.
     */
    public static int readSizedInt(Parcel parcel, int i) {
        int readFieldSize = readFieldSize(parcel, i);
        if (readFieldSize == 4) {
            return parcel.readInt();
        }
        throw new SizeMismatchException("Expected size 4 got " + readFieldSize + " (0x" + Integer.toHexString(readFieldSize) + ")");
    }
}
