/*
 * A basic token named WatchToPhoneNorneNex. Gson maps its public content bytes and handle to the
 * JSON keys content and handle.
 */
package nornenex;

import com.oplus.synergy.watchunlock.sdk.token.BasicToken;
import com.google.gson.annotations.SerializedName;

public final class WatchToPhoneEscrow extends BasicToken {
    @SerializedName("content")
    public byte[] mContent;

    @SerializedName("handle")
    public long mHandle;

    @Override
    public String getName() {
        return "WatchToPhoneNorneNex";
    }
}
