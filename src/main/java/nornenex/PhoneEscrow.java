package nornenex;

import com.oplus.synergy.watchunlock.sdk.token.RegistrableToken;
import serialization.FieldName;

/**
 * Same public content and handle pair as WatchToPhoneEscrow, but registrable rather than basic.
 */
public final class PhoneEscrow extends RegistrableToken {
    @FieldName("content")
    public byte[] mContent;

    @FieldName("handle")
    public long mHandle;

    @Override
    public String getName() {
        return "PhoneNorneNex";
    }
}
