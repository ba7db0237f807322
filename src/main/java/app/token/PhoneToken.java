package app.token;

import app.json.JsonKey;
import com.oplus.synergy.watchunlock.sdk.token.RegistrableToken;

public final class PhoneToken extends RegistrableToken {

    @JsonKey("privatekey")
    public String mPrivateKey;

    @Override
    public String getName() {
        // Constant name, distinct from PhoneToWatchTokenRSA and the other token names.
        return "PhoneTokenRSA";
    }
}
