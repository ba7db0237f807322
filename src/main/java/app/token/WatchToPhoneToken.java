/*
 * A basic token that adds no fields and only names itself "WatchToPhoneTokenRSA".
 */
package app.token;

import com.oplus.synergy.watchunlock.sdk.token.BasicToken;

public final class WatchToPhoneToken extends BasicToken {

    @Override
    public String getName() {
        return "WatchToPhoneTokenRSA";
    }
}
