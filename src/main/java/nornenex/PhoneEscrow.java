/*
 * A registrable token named PhoneNorneNex. Gson maps its public content bytes and handle to the
 * JSON keys content and handle.
 */
package nornenex;

import com.oplus.synergy.watchunlock.sdk.token.RegistrableToken;
import com.google.gson.annotations.SerializedName;

public final class PhoneEscrow extends RegistrableToken {
    @SerializedName("content")
    public byte[] mContent;

    @SerializedName("handle")
    public long mHandle;

    @Override
    public String getName() {
        return "PhoneNorneNex";
    }
}
