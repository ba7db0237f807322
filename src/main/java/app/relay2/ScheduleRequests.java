/*
 * Turns engine descriptions into BasicScheduleRequest objects. Each BriefEngineInfo's engine name
 * is looked up in an EngineInfo list to find the package and class to start. When the brief info
 * lists the matching param types, the caller's Bundle receives scan-device and link-protocol
 * values decoded from ten-bit fields of the request type. The bundle and pid then become the
 * request's extras and priority.
 */
package app.relay2;

import android.os.Bundle;
import android.text.TextUtils;

import com.oplus.synergy.bean.BriefEngineInfo;
import com.oplus.synergy.bean.EngineInfo;
import com.oplus.synergy.bean.SynergyRequest;
import com.oplus.synergy.enginemanager.BasicScheduleRequest;

import app.log.SynergyUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ScheduleRequests {
  /**
   * Returns null when the engine name is empty or bundle, briefEngineInfo or engineInfoList is
   * null. If no EngineInfo name matches, pkgName and className stay empty strings and a request is
   * still built. The bundle is written to and then used as extras, so requests sharing one bundle
   * see each other's writes.
   */
  public static BasicScheduleRequest createScheduleRequest(int pid, BriefEngineInfo briefEngineInfo, List<EngineInfo> engineInfoList, SynergyRequest businessRequest, Bundle bundle) {
    String engineType = null;
    if (briefEngineInfo != null) {
      engineType = briefEngineInfo.getEngineName();
    }

    SynergyUtils.logDebug("k", "createScheduleRequestNew() engineType: " + engineType);
    if (!TextUtils.isEmpty(engineType) && bundle != null && briefEngineInfo != null && engineInfoList != null) {
      List<String> paramTypeList = briefEngineInfo.getEngineParams();
      String pkgName = "";
      String className = "";

      for (Iterator<EngineInfo> request = engineInfoList.iterator(); request.hasNext();) {
        EngineInfo engineInfo = (EngineInfo) request.next();
        String engineName = engineInfo.getEngineName();
        SynergyUtils.logDebug("k", " engineName: " + engineName);
        if (engineType.equals(engineName)) {
          pkgName = engineInfo.getPkgName();
          className = engineInfo.getClsName();
          break;
        }
      }

      SynergyUtils.logDebug("k", "pkgName: " + pkgName + " className: " + className);
      // The params are filled only when a business request is present, so callers passing null get
      // the bundle without these two values.
      if (paramTypeList != null && paramTypeList.size() > 0 && businessRequest != null) {
        SynergyUtils.logDebug("k", "paramTypeList: " + SynergyUtils.maskString(paramTypeList.toString()) + " bundle: " + SynergyUtils.maskString(bundle.toString()) + " businessRequest: " + businessRequest.toString());
        Iterator paramTypeListIterator = paramTypeList.iterator();

        while (paramTypeListIterator.hasNext()) {
          String paramType = (String) paramTypeListIterator.next();
          if (paramType.equals("ONETScanDeviceType")) {
            bundle.putInt("ONETScanDeviceType", getScanDeviceType(businessRequest.getRequestType()));
          }

          if (paramType.equals("LinkProtocolType")) {
            bundle.putInt("LinkProtocolType", getLinkProtocolType(businessRequest.getRequestType()));
          }
        }
      } else {
        SynergyUtils.logInfo("k", "paramTypeList is null or size is 0 or bundle is null or businessRequest is null");
      }

      BasicScheduleRequest.Builder builder = new BasicScheduleRequest.Builder(pkgName, className);
      builder.extras = bundle;
      builder.priority = pid;
      BasicScheduleRequest mRequest = new BasicScheduleRequest(builder);
      SynergyUtils.logDebug("k", "mRequest.pid: " + mRequest.priority);
      return mRequest;
    } else {
      SynergyUtils.logError("k", "createScheduleRequestNew() invalid Params  engineType: " + engineType);
      return null;
    }
  }

  /**
   * Builds one request per brief info, in order, all sharing the same bundle. A null from
   * createScheduleRequest is still added, so the list may hold nulls. Returns null when
   * briefEngineInfos is null or empty or engineInfos is empty. engineInfos must not be null, since
   * its size is read.
   */
  public static List<BasicScheduleRequest> createScheduleRequests(int pid, List<BriefEngineInfo> briefEngineInfos, List<EngineInfo> engineInfos, SynergyRequest businessRequest, Bundle bundle) {
    SynergyUtils.logDebug("k", "createScheduleRequestsNew()");
    ArrayList<BasicScheduleRequest> list = new ArrayList<BasicScheduleRequest>();
    if (briefEngineInfos != null && briefEngineInfos.size() > 0 && engineInfos.size() > 0) {
      BasicScheduleRequest f;
      // list.add(f) runs in the update clause, after each body run.
      for(Iterator<BriefEngineInfo> iterator = briefEngineInfos.iterator(); iterator.hasNext(); list.add(f)) {
        BriefEngineInfo info = iterator.next();
        f = createScheduleRequest(pid, info, engineInfos, businessRequest, bundle);
      }
    } else {
      list = null;
      SynergyUtils.logError("k", "createScheduleRequestsNew() error.");
    }

    SynergyUtils.logDebug("k", "createScheduleRequestsNew()");
    return list;
  }

  /**
   * Bits 10 to 19 of the request type. Example: 7168 (0x1C00) gives (7168 >> 10) & 1023 = 7.
   * Negative types yield 0.
   */
  public static int getScanDeviceType(long requestType) {
    if (requestType < 0L) {
      SynergyUtils.logError("k", "getScanType() InValid requestType: " + requestType);
      return 0;
    }
    return (int) (requestType >> 10 & 1023L);
  }

  /**
   * Bits 20 to 29. Example: 3145728 (3 << 20) gives 3. Negative types yield 0, and bits above 29
   * are ignored.
   */
  public static int getLinkProtocolType(long requestType) {
    if (requestType < 0L) {
      SynergyUtils.logError("k", "getScanType() InValid requestType: " + requestType);
      return 0;
    }
    return (int) (requestType >> 20 & 1023L);
  }
}
