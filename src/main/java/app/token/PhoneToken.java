/*
 * A registrable token that carries a private key string, serialized by Gson under "privatekey",
 * and reports its name as "PhoneTokenRSA".
 */
package app.token;

import com.google.gson.annotations.SerializedName;
import com.oplus.synergy.watchunlock.sdk.token.RegistrableToken;

public final class PhoneToken extends RegistrableToken {

    @SerializedName("privatekey")
    public String mPrivateKey;

    @Override
    public String getName() {
        return "PhoneTokenRSA";
    }
}
