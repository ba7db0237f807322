// Stand-in for the device's user-agreement state (its owner is not named in the app): not agreed
// until the user, played by a test or the start, agrees.
package useragreement;

import android.content.Context;

public final class UserAgreementState {
    private static volatile boolean sAgreed = false;

    public static boolean isAgreed(Context context) {
        return sAgreed;
    }

    public static void setAgreed(boolean agreed) {
        sAgreed = agreed;
    }
}
