/*
 * A plain token named UnlockNorneNex. Gson maps its private content bytes and handle to the JSON
 * keys content and handle.
 */
package nornenex;

import com.oplus.synergy.watchunlock.sdk.token.PlainToken;
import com.google.gson.annotations.SerializedName;

public final class UnlockEscrow extends PlainToken {
    @SerializedName("content")
    private byte[] mContent;
    @SerializedName("handle")
    private long mHandle;

    @Override
    public String getName() {
        return "UnlockNorneNex";
    }
}
