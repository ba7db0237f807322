/*
 * Robolectric tests of AuthCodeVerifier.isAuthorized. setUp installs two packages with auth codes
 * in their metadata and runs AuthCodeInsertTask synchronously, inserting a one-day grant for the
 * client only. It builds the verifier only after that. Each test seeds the verifier's cache with a
 * ServiceEntry whose source is "token". The tests check the token match, the two-hour expiry, and
 * that a cached entry with no inserted grant is refused.
 */
package app.auth;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.registry.ServiceEntry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthCodeVerifierTest {
    private static final String CLIENT = "com.example.client";
    private static final byte[] PERMISSION = {1, 2, 3};
    private Application mApp;
    private AuthCodeVerifier mVerifier;

    /**
     * Installs a package in Robolectric's shadow PackageManager with the given uid and an
     * auth_code meta-data string.
     */
    private void install(String packageName, int uid, String authCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("auth_code", authCode);
        shadowOf(mApp.getPackageManager()).installPackage(info);
    }

    // The grant as the client's cached service entry holds it.
    private void cache(String packageName, long age) {
        ServiceEntry entry = new ServiceEntry(packageName, 1001, PERMISSION);
        // age is subtracted from now, so 0 means fresh and larger values backdate the entry.
        entry.updateTime = System.currentTimeMillis() - age;
        entry.source = "token";
        mVerifier.cache.put(packageName, entry);
    }

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        install(CLIENT, 10077, "AC-1");
        install("com.example.other", 10078, "AC-2");
        Calendar expiration = Calendar.getInstance();
        // The grant expires one day after setup, long after any test here finishes.
        expiration.add(Calendar.DAY_OF_YEAR, 1);
        // The task's first argument fills the auth code, the third the package.
        new AuthCodeInsertTask("AC-1", 10077, CLIENT, expiration, PERMISSION, mApp).run();
        mVerifier = new AuthCodeVerifier(mApp, 0);
    }

    @Test
    public void insertedGrantIsValidWithItsToken() {
        cache(CLIENT, 0);
        assertTrue(mVerifier.isAuthorized(CLIENT, "token"));
        assertFalse(mVerifier.isAuthorized(CLIENT, "other-token"));
    }

    @Test
    public void grantCachedOverTwoHoursAgoHasExpired() {
        // 7200000 ms is two hours; the extra 1000 ms keeps the entry clearly past the limit, so
        // timing jitter cannot make it pass.
        cache(CLIENT, 7200000L + 1000L);
        assertFalse(mVerifier.isAuthorized(CLIENT, "token"));
    }

    @Test
    public void grantOfAnotherPackageDoesNotCount() {
        cache("com.example.other", 0);
        // The other package is installed and cached but has no inserted grant, so a matching token
        // alone is not enough.
        assertFalse(mVerifier.isAuthorized("com.example.other", "token"));
    }
}
