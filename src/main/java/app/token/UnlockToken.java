package app.token;

import app.json.JsonKey;
import com.oplus.synergy.watchunlock.sdk.token.PlainToken;

public final class UnlockToken extends PlainToken {

    @JsonKey("content")
    private byte[] mRandomContent;

    @JsonKey("sign")
    private byte[] mSign;

    @Override
    public String getName() {
        // Fixed name, distinct from every other token class in this package.
        return "UnlockTokenRSA";
    }
}
