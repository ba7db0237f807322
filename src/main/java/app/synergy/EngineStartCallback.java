/*
 * Stores two untyped objects plus a mode, and reads them as different types depending on the entry
 * point. onResult treats them as a List and Bundle, or as a RelayInfo and Context, and acts only
 * when authority is granted. The relay path either writes combined base and icon-extension
 * profiles as JSON or hands the work to a RelayIconTask thread. get() treats the same pair as an
 * AtomTask and Context and builds an error message from them.
 */
package app.synergy;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.oplus.synergy.bean.AbilityProfile;
import com.oplus.synergy.bean.RelayInfo;
import com.oplus.synergy.callback.UserAgreementStatusCallback;

import java.util.ArrayList;
import java.util.List;

import app.relay.RelayEventPayloadManager;
import app.relay.RelayPCEventManager;

import util.AppContext;
import app.relay2.RelayIconTask;
import app.relay2.RelayUtils;
import app.relay2.StartEngineUtils;

import app.log.SynergyUtils;

import event.AtomTask;
import track.MessageSupplier;

public final class EngineStartCallback implements MessageSupplier, UserAgreementStatusCallback {
  public final int mode;
  public final Object first;
  public final Object second;
  @Override
  public final void onResult(Boolean isAuthority) {
    // mode 1 handles the clipboard engine start, every other mode the relay start
    switch (this.mode) {
      case 1:
        List list = (List) this.first;
        Bundle bundle = (Bundle) this.second;
        if (!isAuthority.booleanValue()) {
          SynergyUtils.logError("CastMaterialReadRunnable", "startEngine clipboard fail!");
        } else {
          StartEngineUtils.pullEngines(list, bundle, AppContext.getContext());
        }
        break;
      default:
        RelayInfo relayInfo = (RelayInfo) this.first;
        Context context = (Context) this.second;
        ArrayList relayPackages = RelayUtils.relayPackages;
        if (isAuthority.booleanValue()) {
          String pkgName = relayInfo.getPkgName();
          String appIntentStatus = relayInfo.getAppIntentStatus();
          int deviceType = relayInfo.getDeviceType();
          // Any status other than exactly "show" takes the hidden-icon path.
          boolean iconHidden = !appIntentStatus.equals("show");
          ArrayList<AbilityProfile> createBaseProfiles =
              RelayUtils.createBaseProfiles(context, pkgName, -1, 2);
          ArrayList arrayList = new ArrayList();
          Gson gson = new Gson();
          if (iconHidden) {
            ArrayList<AbilityProfile> createIconExtendProfiles =
                RelayUtils.createIconExtendProfiles("", relayInfo);
            arrayList.addAll(createBaseProfiles);
            arrayList.addAll(createIconExtendProfiles);
            SynergyUtils.logDebug(
                "RelayUtils", "sendRelayAppIcon Icon Hide, fullJsonList: " + gson.toJson(arrayList));
            // Device type 2 goes to RelayPCEventManager and every other type to
            // RelayEventPayloadManager. Both receive the same JSON list.
            if (2 == deviceType) {
              RelayPCEventManager.getInstance(context.getApplicationContext())
                  .writeJsonData(gson.toJson(arrayList), null);
            } else {
              RelayEventPayloadManager.getInstance(context.getApplicationContext())
                  .writeJsonData(gson.toJson(arrayList), null);
            }
          } else {
            // When the icon is shown, the still-empty arrayList and the base profiles are passed
            // to RelayIconTask on a new thread.
            new Thread(new RelayIconTask(context, pkgName, relayInfo, arrayList, createBaseProfiles, deviceType, gson))
                .start();
          }
        } else {
          SynergyUtils.logError("RelayUtils", "startEngine relay fail!");
        }
    }
  }

  @Override
  public final Object get() {
    // Throws ClassCastException if the object was built with other types. Null values print as
    // "null" in the message.
    AtomTask taskGarbage = (AtomTask) this.first;
    Context context = (Context) this.second;
    return "AtomAgent add Task error -- bean or context is null--"
        + taskGarbage
        + ","
        + context;
  }

  /**
   * The mode comes last, yet it decides how first and second are cast.
   */
  public EngineStartCallback(Object obj, Object obj2, int i) {
    this.mode = i;
    this.first = obj;
    this.second = obj2;
  }

}
