/*
 * A basic token named WatchNorneNex. Gson maps its private content bytes and handle to the JSON
 * keys content and handle.
 */
package nornenex;

import com.oplus.synergy.watchunlock.sdk.token.BasicToken;
import com.google.gson.annotations.SerializedName;

public final class WatchEscrow extends BasicToken {
    @SerializedName("content")
    private byte[] mContent;
    @SerializedName("handle")
    private long mHandle;

    @Override
    public String getName() {
        return "WatchNorneNex";
    }
}
