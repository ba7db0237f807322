/*
 * Verifies and unpacks signed key blobs bound to a package name and its signing-certificate hash,
 * and collects small helpers: Parcel size headers, cached version and package checks against a
 * fixed package name, token splitting, string masking and logging. parseSignedKey runs
 * verifySignature first; that rebuilds the signed bytes from the decoded blob plus the package
 * name and its SHA1 cert hash, then tries each "OK" entry from getPublicKeyEntries through
 * verifyWithKey with SHA256withECDSA. The static fields cache the lookups for the life of the
 * process without locking. A lazily created single instance also serves as a Gson
 * ObjectConstructor that yields empty lists.
 */
package app.shield;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.internal.ObjectConstructor;

import ui.ViewCallback;

import app.codec.Base64Decoder;
import app.debug.DebugLog;
import codec.SignatureHelper;

import app.log.SynergyUtils;

import keys.PublicKeyEntry;

import track.MessageSupplier;

import util.AppContext;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class EnvUtils implements ObjectConstructor<Object>, ViewCallback {
    /**
     * Cached version code of the fixed package; -1 means not looked up yet, and 0 is stored when
     * the lookup fails, so a failure is never retried.
     */
    public static int oNetVersionCode = -1;
    /**
     * Stays -1 until isEqualsONetPackage has run once; isOnetPackage is meaningful only after
     * that.
     */
    public static int packageCheckDone = -1;
    public static boolean isOnetPackage = false;
    public static volatile EnvUtils instance;

    /**
     * Call only with the position returned by beginSizeHeader, after the payload is written. It
     * backfills the placeholder int with the payload byte count and restores the position.
     * Example: begin at 0 returns 8, 20 payload bytes move the position to 28, so 20 is written at
     * 4.
     */
    public static void finishSizeHeader(Parcel out, int sizeHeaderPosition) {
        int afterPosition = out.dataPosition();
        out.setDataPosition(sizeHeaderPosition - 4);
        out.writeInt(afterPosition - sizeHeaderPosition);
        out.setDataPosition(afterPosition);
    }

    public static int beginSizeHeader(Parcel out, int itemSize) {
        // OR with -65536 sets the upper 16 bits, so itemSize 5 is written as 0xFFFF0005; the
        // following 0 is the length placeholder.
        out.writeInt(itemSize | -65536);
        out.writeInt(0);
        return out.dataPosition();
    }

    /**
     * pkg: string of package name
     * key: string of key data
     * return keyId(1 byte) keyData keySign(4 bytes)
     * */
    public static byte[][] parseSignedKey(String pkg, String key, Context context) {
        // Failure result is one array holding a single zero byte, told apart from success by its
        // outer length of 1 instead of 3.
        byte[][] retValue = {{0}};
        try {
            boolean isVerify = verifySignature(pkg, key, context);
            if (!isVerify) {
                if (DebugLog.enabled) {
                    Log.i("AppPlatform.Shield", "Signature verify failed.");
                }
                return retValue;
            }
            byte[][] result =  new byte[3][];
            result[0] = new byte[] {1}; // Key ID
            byte[] convertKey = Base64Decoder.decode2(key);
            int intLength = SynergyUtils.readIntLittleEndian(lastFourBytes(convertKey));
            result[1] = new byte[intLength];
            // Key data is the intLength bytes just before the trailing 4-byte length; a length
            // larger than the blob makes arraycopy throw, which the catch turns into retValue.
            System.arraycopy(convertKey, convertKey.length - intLength - 4, result[1], 0, intLength);
            byte[] convertKey2 = Base64Decoder.decode2(key);
            int intLength2 = SynergyUtils.readIntLittleEndian(lastFourBytes(convertKey2));
            result[2] = new byte[4];
            // The 4 bytes just before the key data; with a 100-byte blob and intLength 32 they are
            // bytes 60 to 63.
            System.arraycopy(convertKey2, convertKey2.length - intLength2 - 8, result[2], 0, 4);
            return result;
        } catch (Exception e) {
            DebugLog.error("Check key get exception " + e.getMessage());
        }
        return retValue;
    }

    public static int compareVersion(int param) {
        if (oNetVersionCode < 0) {
            int versionCode;
            try {
                versionCode = AppContext.getContext().getPackageManager().getPackageInfo("com.oplus.onet", 0).versionCode;
            } catch (Exception e) {
                SynergyUtils.warnOnet("EnvUtils", "getVersionCodeByPkgName:Exception:" + e);
                versionCode = 0;
            }
            SynergyUtils.debugOnet("EnvUtils", "setServiceVersionCode:versionCode=" + versionCode);
            oNetVersionCode = versionCode;
        }
        SynergyUtils.debugOnet("EnvUtils", "compareVersion: versionONet=" + oNetVersionCode + ", versionRemote=" + param);
        int i = oNetVersionCode;
        // Returns 0, 1 or -1 like a comparator; with a stored version 3 and param 5 the result is
        // -1.
        if (i == param) {
            return 0;
        }
        return i > param ? 1 : -1;
    }

    /**
     * Double-checked locking; it depends on instance being volatile so no other thread sees a
     * partly built object.
     */
    public static EnvUtils getInstance() {
        EnvUtils utils = instance;
        if (utils == null) {
            synchronized (EnvUtils.class) {
                utils = instance;
                if (utils == null) {
                    utils = new EnvUtils();
                    instance = utils;
                }
            }
        }
        return utils;
    }

    /**
     * Builds a new list on each call with one entry marked "OK", so verifySignature always has
     * exactly one candidate key.
     */
    public static List getPublicKeyEntries() {
        ArrayList arrayList = new ArrayList();
        PublicKeyEntry publicKeyEntry = new PublicKeyEntry();
        publicKeyEntry.key = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEvE0DoqARwzQKOb/b0cx7B0BQ4Ux8mTdND8rX9KHproZAuOP/M049VdcJ53sjVujUF1URD4IGMtkId2QYwXoDHw==";
        publicKeyEntry.status = "OK";
        arrayList.add(publicKeyEntry);
        return arrayList;
    }

    /**
     * StringTokenizer skips empty tokens, so "a,,b" with "," yields [a, b] and an empty text
     * yields an empty list.
     */
    public static List splitTokens(String text, String delimiters) {
        ArrayList arrayList = new ArrayList();
        StringTokenizer stringTokenizer = new StringTokenizer(text, delimiters);
        while (stringTokenizer.hasMoreTokens()) {
            arrayList.add(stringTokenizer.nextToken());
        }
        return arrayList;
    }

    public static boolean isEqualsONetPackage() {
        int i = packageCheckDone;
        SynergyUtils.debugOnet("EnvUtils", "isEqualsONetPackage:sIsEqualed=" + i);
        if (i < 0) {
            String pkgName = AppContext.getContext().getPackageName();
            SynergyUtils.debugOnet("EnvUtils", "isEqualsONetPackage:packageName=" + pkgName);
            if ("com.oplus.onet".equals(pkgName)) {
                isOnetPackage = true;
            } else {
                isOnetPackage = false;
            }
            packageCheckDone = 1;
        }
        boolean result = isOnetPackage;
        SynergyUtils.debugOnet("EnvUtils", "isEqualsONetPackage:sIsEqualsONetPackage=" + result);
        return result;
    }

    /**
     * Expected blob layout after Base64 decoding: 1 version byte, the signature, 4 sign bytes, the
     * key data, then the key length as a little-endian int. Malformed lengths throw from arraycopy
     * here, not caught by this method.
     */
    public static boolean verifySignature(String pkg, String key, Context context) {
        boolean verifySigning = true;
        byte[] convertKey = Base64Decoder.decode2(key);
        byte[] keyVersion = new byte[1];
        System.arraycopy(convertKey, 0, keyVersion, 0, 1);
        byte[] magic = new byte[1];
        magic[0] = 8;
        byte[] keySign = new byte[4];
        System.arraycopy(convertKey, convertKey.length - 4, keySign, 0, 4);
        int intLength = SynergyUtils.readIntLittleEndian(keySign);
        byte[] keyData = new byte[intLength];
        System.arraycopy(convertKey, convertKey.length - intLength - 4, keyData, 0, intLength);
        byte[] sign = new byte[4];
        System.arraycopy(convertKey, convertKey.length - intLength - 8, sign, 0, 4);
        // The signature spans from byte 1 up to the sign bytes; for a 100-byte blob with intLength
        // 32 that is 100 - 32 - 9 = 59 bytes.
        byte[] originSigning = new byte[(convertKey.length - intLength - 9)];
        System.arraycopy(convertKey, 1, originSigning, 0, originSigning.length);
        String certHash = SignatureHelper.getCertHash(context, "SHA1", pkg);
        // Strips colon separators so the hash is appended as continuous hex text after the package
        // name.
        if (certHash.contains(":")) {
            certHash = certHash.replaceAll(":", "");
        }
        byte[] pkgCert = (pkg + certHash).getBytes(StandardCharsets.UTF_8);
        // Signed data: version, magic, package + cert hash, sign, key data, key length (little-endian)
        byte[] signing = new byte[2 + pkgCert.length + 4 + 4 + keyData.length];
        System.arraycopy(keyVersion, 0, signing, 0, 1);
        System.arraycopy(magic, 0, signing, 0 + 1, 1);
        System.arraycopy(pkgCert, 0, signing, 1 + 1, pkgCert.length);
        System.arraycopy(sign, 0, signing, pkgCert.length + 2, 4);
        System.arraycopy(keyData, 0, signing, 2 + pkgCert.length + 4, keyData.length);
        byte[] keyLen = new byte[4];
        // Writes intLength little-endian, matching the blob's trailer; 300 becomes 2C 01 00 00.
        keyLen[3] = (byte) ((intLength >> 24) & 255);
        keyLen[2] = (byte) ((intLength >> 16) & 255);
        keyLen[1] = (byte) ((intLength >> 8) & 255);
        keyLen[0] = (byte) (intLength & 255);
        System.arraycopy(keyLen, 0, signing, pkgCert.length + 2 + 4 + keyData.length, 4);
        try {
            Signature signChecker = Signature.getInstance("SHA256withECDSA");
            List publicKeyEntries = getPublicKeyEntries();
            // Starts false so an empty list or one with no "OK" entries fails; the first key that
            // verifies returns true at once.
            verifySigning = false;
            for (int indexItor = 0; indexItor < publicKeyEntries.size(); indexItor++) {
                if ("OK".equals(((PublicKeyEntry) publicKeyEntries.get(indexItor)).status)) {
                    verifySigning = verifyWithKey(((PublicKeyEntry) publicKeyEntries.get(indexItor)).key, signChecker, signing, originSigning);
                    if (verifySigning) {
                        return true;
                    }
                }
            }
            return verifySigning;
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
            e.printStackTrace();
            DebugLog.error("Verify signing get an exception is " + e.getMessage());
            return false;
        }
    }

    public static boolean verifyWithKey(String publicKeyContent, Signature signChecker, byte[] signing, byte[] sigBytes) throws InvalidKeyException, SignatureException {
        PublicKey pubKey;
        byte[] convertKey = Base64Decoder.decode2(publicKeyContent);
        try {
            // An unparsable key is logged and reported as false rather than thrown, so the caller
            // moves on to the next entry.
            pubKey = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(convertKey));
        } catch (InvalidKeySpecException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            DebugLog.error("convertPublicKey get exception - " + e.getMessage());
            pubKey = null;
        }
        if (pubKey == null) {
            return false;
        }
        // initVerify resets the shared Signature, so the same instance can be reused for each key
        // in turn.
        signChecker.initVerify(pubKey);
        signChecker.update(signing);
        return signChecker.verify(sigBytes);
    }

    /**
     * Throws if data has fewer than 4 bytes; parseSignedKey relies on its catch for that case.
     */
    public static byte[] lastFourBytes(byte[] data) {
        byte[] len = new byte[4];
        System.arraycopy(data, data.length - 4, len, 0, 4);
        return len;
    }

    /**
     * Empty or null input and single characters come back unchanged.
     */
    public static String maskString(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int length = str.length();
        if (length == 1) {
            return str;
        }
        StringBuilder sBuffer = new StringBuilder();
        if (length <= 8) {
            // Masks the first length minus length/2 characters, so "abcde" becomes "***de".
            int half = length / 2;
            int maskCount = length - half;
            for (int index = 0; index < length; index++) {
                if (index < maskCount) {
                    sBuffer.append("*");
                } else {
                    sBuffer.append(str.charAt(index));
                }
            }
            return sBuffer.toString();
        }
        int half = length / 2;
        int visibleStart = length - half;
        // Longer strings keep only the last half behind a count of hidden characters: "0123456789"
        // becomes "*(5)56789".
        StringBuilder masked = new StringBuilder("*(" + visibleStart + ")");
        for (int index = visibleStart; index < length; index++) {
            masked.append(str.charAt(index));
        }
        return masked.toString();
    }

    public static void logWarningLazy(String tag, MessageSupplier messageSupplier) {
        // The supplier runs on every call and its result must be a String, or the cast throws
        // ClassCastException.
        Log.w("ExampleTrack-" + tag, (String) messageSupplier.get());
    }

    public static void logErrorLazy(String tag, MessageSupplier messageSupplier) {
        Log.e("ExampleTrack-" + tag, (String) messageSupplier.get());
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public Object construct() {
        // Gives Gson a fresh, empty, mutable list for each object it constructs.
        return new ArrayList<>();
    }

    @Override
    public void onView(View view) {
    }

    @Override
    public void onEvent() {
    }
}
