package nornenex;

import com.oplus.synergy.watchunlock.sdk.token.PlainToken;
import serialization.FieldName;

/**
 * The fields are private with no accessors here, so only inherited or annotation-driven code
 * reaches them.
 */
public final class UnlockEscrow extends PlainToken {
    @FieldName("content")
    private byte[] mContent;
    @FieldName("handle")
    private long mHandle;

    @Override
    public String getName() {
        return "UnlockNorneNex";
    }
}
