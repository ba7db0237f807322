/*
 * A registrable token whose JSON form carries the phone's public key under "phonepubkey" and whose
 * name is "PhoneToWatchTokenRSA".
 */
package app.token;

import com.google.gson.annotations.SerializedName;
import com.oplus.synergy.watchunlock.sdk.token.RegistrableToken;

public final class PhoneToWatchToken extends RegistrableToken {

    @SerializedName("phonepubkey")
    public String mPhonePublicKey;

    @Override
    public String getName() {
        return "PhoneToWatchTokenRSA";
    }
}
