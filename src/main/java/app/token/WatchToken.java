/*
 * A basic token that carries the phone's public key under the JSON key "phonepubkey" and is named
 * "WatchTokenRSA".
 */
package app.token;

import com.google.gson.annotations.SerializedName;
import com.oplus.synergy.watchunlock.sdk.token.BasicToken;

public final class WatchToken extends BasicToken {

    @SerializedName("phonepubkey")
    public String mPhonePublicKey;

    @Override
    public String getName() {
        return "WatchTokenRSA";
    }
}
