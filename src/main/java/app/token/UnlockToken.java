/*
 * A plain token with two private byte-array fields that Gson maps to the JSON keys "content" and
 * "sign"; its name is "UnlockTokenRSA".
 */
package app.token;

import com.google.gson.annotations.SerializedName;
import com.oplus.synergy.watchunlock.sdk.token.PlainToken;

public final class UnlockToken extends PlainToken {

    @SerializedName("content")
    private byte[] mRandomContent;

    @SerializedName("sign")
    private byte[] mSign;

    @Override
    public String getName() {
        return "UnlockTokenRSA";
    }
}
