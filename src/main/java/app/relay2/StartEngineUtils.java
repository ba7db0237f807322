/*
 * Starts synergy engines by name. pullEngines first makes sure the merged engine XML info is
 * loaded, building it from the remote config and the bundled synergycore_engine_info.xml asset
 * when none is available. It then builds one schedule request per engine name, with priority -2
 * and no business request, and enqueues them together in EngineManagerImpl.
 * postUserAgreementStatus queues a user agreement query task on the main handler that reports to
 * the given callback.
 */
package app.relay2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.oplus.synergy.bean.BriefEngineInfo;
import com.oplus.synergy.bean.EngineInfo;
import com.oplus.synergy.bean.EngineInfoHost;
import com.oplus.synergy.bean.EngineRequestInfoManager;
import com.oplus.synergy.bean.EngineXMLInfoResult;
import com.oplus.synergy.bean.RequestWrapper;
import com.oplus.synergy.callback.UserAgreementStatusCallback;
import com.oplus.synergy.enginemanager.BasicScheduleRequest;
import com.oplus.synergy.enginemanager.EngineManagerImpl;

import app.log.SynergyUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class StartEngineUtils {
  /**
   * Only logs when the bundle or context is null or the engine list is null or empty. Every
   * request shares the one bundle, so a value put for one engine stays in the extras of the
   * others.
   */
  public static void pullEngines(List<String> engines, Bundle bundle, Context context) {
    SynergyUtils.logDebug("StartEngineUtils", " engines: " + engines + " bundle: " + bundle + " context: " + context);
    if (bundle != null && engines != null && engines.size() > 0 && context != null) {
      EngineInfoHost engineInfoMerged = EngineInfoHost.engineInfoMerged;
      EngineXMLInfoResult engineXMLInfoResult = EngineRequestInfoManager.getInstance(context.getApplicationContext()).getEngineXMLInfoResult(engineInfoMerged);
      // Order matters: the remote config is loaded, the asset XML parsed, and both merged before
      // the result is read again. If it is still null, mEngineInfoList stays null,
      // createScheduleRequest returns null for every engine, and those nulls are still enqueued.
      if (null == engineXMLInfoResult) {
        EngineRequestInfoManager.getInstance(context.getApplicationContext()).loadRemoteConfigXml();
        String xmlStrFromAssets = EngineRequestInfoManager.getInstance(context).getXmlInfoFromAssets(context, "synergycore_engine_info.xml");
        EngineRequestInfoManager.getInstance(context).parseEngineInfoFromXmlStr(xmlStrFromAssets);
        EngineRequestInfoManager.getInstance(context).mergeEngineXMLInfo();
        engineXMLInfoResult = EngineRequestInfoManager.getInstance(context.getApplicationContext()).getEngineXMLInfoResult(engineInfoMerged);
      }

      ArrayList<BasicScheduleRequest> scheduleRequestList = new ArrayList<>();
      List<EngineInfo> mEngineInfoList = null;
      if (engineXMLInfoResult != null) {
        mEngineInfoList = engineXMLInfoResult.getEngineInfoList();
      }

      SynergyUtils.logDebug("StartEngineUtils", "pullEngine mEngineInfoList: " + mEngineInfoList);
      Iterator iterator = engines.iterator();

      while(iterator.hasNext()) {
        String engine = (String)iterator.next();
        SynergyUtils.logDebug("StartEngineUtils", "pullEngine  engine: " + engine);
        if (engine.equals("PcCastEngine")) {
          // Put before this engine's request is built and never removed, so later engines in the
          // list carry it too.
          bundle.putInt("OAFBackGroundScanDeviceType", 10);
        }

        SynergyUtils.logDebug("StartEngineUtils", "createLSR");
        BriefEngineInfo briefEngineInfo = new BriefEngineInfo();
        briefEngineInfo.setEngineName(engine);
        // With a null business request, createScheduleRequest never writes the scan-device or
        // link-protocol params.
        BasicScheduleRequest r = ScheduleRequests.createScheduleRequest(-2, briefEngineInfo, mEngineInfoList, null, bundle);
        scheduleRequestList.add(r);
        SynergyUtils.logDebug("StartEngineUtils", " pullEngine  bundle: " + bundle.toString());
      }

      SynergyUtils.logDebug("StartEngineUtils", "pullEngine scheduleRequestList: " + scheduleRequestList);
      // The wrapper carries the same -2 used as each request's priority.
      RequestWrapper requestWrapper = new RequestWrapper(scheduleRequestList, -2, null, new ArrayList(), new ArrayList());
      android.content.Context cc = context.getApplicationContext();
      EngineManagerImpl am = EngineManagerImpl.getInstance(cc);
      am.enqueue(requestWrapper, null);

    } else {
      SynergyUtils.logError("StartEngineUtils", "Some Params empty");
    }
  }
  
  /**
   * Nothing is queued when the main handler is not set. The context and callback pass straight to
   * the query task, which runs later on that handler.
   */
  public static void postUserAgreementStatus(Context context, UserAgreementStatusCallback callback) {
    MainHandlerHolder handler = MainHandlerHolder.getInstance();
    com.heytap.accessory.file.UserAgreementQueryTask runnable = new com.heytap.accessory.file.UserAgreementQueryTask(context, callback, 3);
    Objects.requireNonNull(handler);
    Handler mainHandler = (Handler) handler.mainHandler;
    if (mainHandler != null) {
      mainHandler.post(runnable);
    }
  }

}
