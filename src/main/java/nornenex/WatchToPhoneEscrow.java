package nornenex;

import com.oplus.synergy.watchunlock.sdk.token.BasicToken;
import serialization.FieldName;

/**
 * Public content bytes plus a long handle, which stays 0 until it is assigned.
 */
public final class WatchToPhoneEscrow extends BasicToken {
    @FieldName("content")
    public byte[] mContent;

    @FieldName("handle")
    public long mHandle;

    @Override
    public String getName() {
        return "WatchToPhoneNorneNex";
    }
}
