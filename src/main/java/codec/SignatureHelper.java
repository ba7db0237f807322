/*
 * Hashes a package's first signing certificate with the named MessageDigest algorithm and writes
 * each byte as two upper-case hex digits.
 */
package codec;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * The digest of a package's signing certificate, as upper-case hex.
 */
public final class SignatureHelper {
    private SignatureHelper() {
    }

    // "" when the package or the algorithm is unknown.
    public static String getCertHash(Context context, String algorithm, String packageName) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            // Only signatures[0] is hashed, so for a package with several signers the result
            // depends on the first alone.
            byte[] digest = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 255 turns a signed byte such as -1 into 255, which prints as FF.
                hex.append(String.format("%02X", b & 255));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
