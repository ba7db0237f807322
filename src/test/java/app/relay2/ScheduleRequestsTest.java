/*
 * Tests ScheduleRequests.createScheduleRequest. The call unpacks fields of a SynergyRequest's
 * request type into the Bundle, but only for the params the BriefEngineInfo lists. It also builds
 * a BasicScheduleRequest from the matching EngineInfo and the given priority.
 */
package app.relay2;

import android.os.Bundle;

import com.oplus.synergy.bean.BriefEngineInfo;
import com.oplus.synergy.bean.EngineInfo;
import com.oplus.synergy.bean.SynergyRequest;
import com.oplus.synergy.enginemanager.BasicScheduleRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ScheduleRequestsTest {
    @Test
    public void requestTypeBitsGoIntoTheBundleForTheParamsTheEngineAsksFor() {
        EngineInfo engine = new EngineInfo();
        engine.setEngineName("FileShareEngine");
        engine.setPkgName("com.oplus.linker");
        engine.setClsName("com.oplus.linker.FileShare");
        BriefEngineInfo brief = new BriefEngineInfo();
        brief.setEngineName("FileShareEngine");
        brief.setEngineParams(Arrays.asList("ONETScanDeviceType", "LinkProtocolType"));
        SynergyRequest request = new SynergyRequest();
        // Packs 3 at bit 20, 5 at bit 10 and 1 in the low bits, which gives 3145728 + 5120 + 1 =
        // 3150849. The asserts below show that the field at bit 10 becomes ONETScanDeviceType (5)
        // and the field at bit 20 becomes LinkProtocolType (3).
        request.setRequestType((3L << 20) | (5L << 10) | 1);
        Bundle bundle = new Bundle();

        BasicScheduleRequest scheduled = ScheduleRequests.createScheduleRequest(42, brief, Collections.singletonList(engine), request, bundle);
        assertEquals(5, bundle.getInt("ONETScanDeviceType"));
        assertEquals(3, bundle.getInt("LinkProtocolType"));
        // As the asserts show, the request id comes from the engine's package name and the package
        // name comes from its class name.
        assertEquals("com.oplus.linker", scheduled.getRequestId());
        assertEquals("com.oplus.linker.FileShare", scheduled.getPackageName());
        assertEquals(42, scheduled.getPriority());

        // Without params nothing is added.
        brief.setEngineParams(null);
        Bundle plain = new Bundle();
        ScheduleRequests.createScheduleRequest(42, brief, Collections.singletonList(engine), request, plain);
        assertFalse(plain.containsKey("ONETScanDeviceType"));
    }
}
