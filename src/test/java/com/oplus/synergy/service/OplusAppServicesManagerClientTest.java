/*
 * Checks that OplusAppServicesManagerClient binds a service in its own app when it is bound, and
 * releases that binding when it is unbound. Robolectric records binds and unbinds on the shadow
 * application, so one bound connection after onBind and one unbound connection after onUnbind show
 * the pairing.
 */
package com.oplus.synergy.service;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OplusAppServicesManagerClientTest {
    @Test
    public void bindingBindsTheAppsOwnServiceAndUnbindingReleasesIt() {
        Application app = RuntimeEnvironment.getApplication();
        OplusAppServicesManagerClient client = Robolectric.buildService(OplusAppServicesManagerClient.class).create().get();
        IBinder binder = client.onBind(new Intent());
        assertNotNull(binder);
        ShadowApplication shadow = shadowOf(app);
        assertEquals(1, shadow.getBoundServiceConnections().size());
        // Robolectric connects any bind: the bind intent must name a service in the manifest.
        Intent bind = shadow.getNextStartedService();
        assertEquals("com.oplus.synergy.action.bind", bind.getAction());
        // resolveService must find SynergyCoreService in this app's manifest for the bind action;
        // with no match it returns null and this line throws.
        assertEquals(SynergyCoreService.class.getName(), app.getPackageManager().resolveService(bind, 0).serviceInfo.name);
        client.onUnbind(new Intent());
        assertEquals(1, shadow.getUnboundServiceConnections().size());
    }
}
