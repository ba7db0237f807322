package app.token;

import app.json.JsonKey;
import com.oplus.synergy.watchunlock.sdk.token.BasicToken;

public final class WatchToken extends BasicToken {

    @JsonKey("phonepubkey")
    public String mPhonePublicKey;

    @Override
    public String getName() {
        // Fixed name, distinct from WatchToPhoneTokenRSA and the other token names.
        return "WatchTokenRSA";
    }
}
