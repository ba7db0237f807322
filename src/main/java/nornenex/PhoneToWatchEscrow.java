/*
 * A registrable token with no fields of its own, identified by the name PhoneToWatchNorneNex.
 */
package nornenex;

import com.oplus.synergy.watchunlock.sdk.token.RegistrableToken;

public final class PhoneToWatchEscrow extends RegistrableToken {
    @Override
    public String getName() {
        return "PhoneToWatchNorneNex";
    }
}
