package nornenex;

import com.oplus.synergy.watchunlock.sdk.token.BasicToken;
import serialization.FieldName;

/**
 * Same private field pair as UnlockEscrow, on a basic token instead of a plain one.
 */
public final class WatchEscrow extends BasicToken {
    @FieldName("content")
    private byte[] mContent;
    @FieldName("handle")
    private long mHandle;

    @Override
    public String getName() {
        return "WatchNorneNex";
    }
}
