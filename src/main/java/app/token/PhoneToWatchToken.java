package app.token;

import app.json.JsonKey;
import com.oplus.synergy.watchunlock.sdk.token.RegistrableToken;

public final class PhoneToWatchToken extends RegistrableToken {

    @JsonKey("phonepubkey")
    public String mPhonePublicKey;

    @Override
    public String getName() {
        // Fixed name; each token class in this package returns a different one.
        return "PhoneToWatchTokenRSA";
    }
}
