/*
 * Static helpers for app relay. They decide whether a package may relay, using a fixed allow-list
 * or a local ability query, and build a RelayInfo from a Bundle. They also assemble AbilityProfile
 * key/value lists in two groups: base (package, app name, app id, payload type) and extend (icon
 * data, activity, status, relay type, remind type, peer device type). onPeerDisconnected joins
 * both groups into a hide request for the dock icon updater. createDeepLink turns a profile list
 * into a query string, and exitIcon clears the launcher dock item through a content provider call.
 */
package app.relay2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.oplus.app.OplusAppInfo;
import com.oplus.onet.AbilityClient;
import com.oplus.onet.ONetSdkLoader;
import com.oplus.synergy.bean.AbilityProfile;
import com.oplus.synergy.bean.RelayInfo;
import com.oplus.synergy.callback.UserAgreementStatusCallback;

import app.dock.DockIconUpdater;
import app.log.SynergyUtils;
import app.settings.SettingsCompat;
import app.synergy.EngineStartCallback;
import util.AppContext;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RelayUtils {
  /**
   * Package names accepted by isRelayPackage. Matching is exact, through contains, so no prefix or
   * case-insensitive match applies.
   */
  public static final ArrayList<String> relayPackages = new ArrayList<String>() {
    {
      add("cn.wps.moffice_eng");
      add("com.youku.phone");
      add("com.heytap.yoli");
      add("com.heytap.browser");
    }
  };
  /**
   * Returns true only for a non-empty name that equals one of relayPackages. Null and "" return
   * false before the list is consulted.
   */
  public static boolean isRelayPackage(String pkgName) {
    if (TextUtils.isEmpty(pkgName)) {
      SynergyUtils.logInfo("RelayUtils", "checkExist()  pkgName is empty, return false");
      return false;
    }

    if (RelayUtils.relayPackages.contains(pkgName)) {
      SynergyUtils.logDebug("RelayUtils", "checkIsExist() , true");
      return true;
    }
    return false;
  }

  /**
   * Asks the ONet ability client whether the package has local ability 256. If the SDK loader
   * yields no client, the result stays false, so a missing client reads the same as an unsupported
   * package.
   */
  public static boolean isLocalAbilityRelay(String appPackageName) {
    boolean isSupportFileExt = false;
    int type = 256;

    AbilityClient abilityClient = ONetSdkLoader.getInstance().getAbilityClient();
    if (abilityClient != null) {
      isSupportFileExt = abilityClient.checkLocalAbility(appPackageName, type);
      SynergyUtils.logDebug("RelayUtils", "checkLocalAbility() , isRelay:" + isSupportFileExt);
    } else {
      SynergyUtils.logError("RelayUtils", "check local ability, but ability client is null");
    }
    return isSupportFileExt;
  }

  /**
   * Loads the package's icon from that package's own resources, using the icon resource id in its
   * ApplicationInfo. Returns null for a null name or an uninstalled package, where the lookup
   * exception is printed rather than thrown.
   */
  public static Drawable getAppIcon(Context context, String pkgName) {
    Drawable drawable = null;
    if (pkgName != null) {
      try {
        PackageManager packageMgr = context.getPackageManager();
        ApplicationInfo apkInfo = packageMgr.getApplicationInfo(pkgName, 0);
        Resources resources = packageMgr.getResourcesForApplication(pkgName);
        drawable = resources.getDrawable(apkInfo.icon, null);
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    }

    return drawable;
  }

  /**
   * Nothing is sent directly here. The posting uses AppContext's context, not the one passed
   * in.
   */
  public static void sendRelayWithAgreement(Context context, RelayInfo relayInfo) {
    // postUserAgreementStatus only queues the agreement query on the main handler. The callback
    // therefore runs after this method returns, and nothing runs at all if that handler is not
    // set.
    UserAgreementStatusCallback callback = new EngineStartCallback(relayInfo, context, 2);
    StartEngineUtils.postUserAgreementStatus(AppContext.getContext(), callback);
  }

  /**
   * Builds the base group in a fixed order: package name, app label, app id, payload type. Package
   * and label are added only for a non-empty pkgName, and the label only if the package is found
   * and its label is non-empty. The app id is added only when positive, and the payload type
   * always. Example: pkgName "", appId 0, relayType 2 gives a single entry,
   * Relay_Base_Key_Payload_Type=2.
   */
  public static ArrayList<AbilityProfile> createBaseProfiles(Context context, String pkgName, int appId, int relayType) {
    SynergyUtils.logDebug("RelayUtils", "pkgName: " + pkgName + " appId: " + appId + " payloadType: " + relayType);
    ArrayList<AbilityProfile> baseInfo = new ArrayList<>();
    if (!TextUtils.isEmpty(pkgName)) {
      AbilityProfile abilityProfile = new AbilityProfile();
      abilityProfile.setKey("Relay_Base_Key_Pkg_Name");
      abilityProfile.setValue(pkgName);
      baseInfo.add(abilityProfile);
      PackageItemInfo packageInfo = null;
      PackageManager packageManager = context.getPackageManager();

      try {
        // 128 is PackageManager.GET_META_DATA. If the package is missing, packageInfo stays null
        // and only the package name entry is kept.
        packageInfo = packageManager.getApplicationInfo(pkgName, 128);
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }

      if (packageInfo != null) {
        String appName = packageInfo.loadLabel(packageManager).toString();
        SynergyUtils.logDebug("RelayUtils", "createBaseJsonInfo  appName: " + appName);
        if (!TextUtils.isEmpty(appName)) {
          AbilityProfile appNameInfo = new AbilityProfile();
          appNameInfo.setKey("Relay_Base_Key_APP_Name");
          appNameInfo.setValue(appName);
          baseInfo.add(appNameInfo);
        }
      }
    }

    if (appId > 0) {
      String strAppId = String.valueOf(appId);
      AbilityProfile abilityProfile = new AbilityProfile();
      abilityProfile.setKey("Relay_Base_Key_AppId");
      abilityProfile.setValue(strAppId);
      baseInfo.add(abilityProfile);
    }

    String strPayloadType = String.valueOf(relayType);
    AbilityProfile abilityProfile = new AbilityProfile();
    abilityProfile.setKey("Relay_Base_Key_Payload_Type");
    abilityProfile.setValue(strPayloadType);
    baseInfo.add(abilityProfile);
    return baseInfo;
  }

  public static String createDeepLink(ArrayList<AbilityProfile> dpInfo) {
    String dpStr = null;
    if (dpInfo != null && dpInfo.size() > 0) {
      SynergyUtils.logDebug("RelayUtils", "createDeepLink dpInfo: " + dpInfo.toString());
      String baseDpStr = AbilityProfileUtils.getProfileValue("Application_Relay_Dp_Header", dpInfo);
      SynergyUtils.logDebug("RelayUtils", "createDeepLink baseDpStr: " + baseDpStr);
      if (TextUtils.isEmpty(baseDpStr)) {
        return null;
      }

      // Removes the first header entry from dpInfo itself, so the caller's list changes and the
      // header is not appended as a parameter.
      for (Iterator<AbilityProfile> iterator = dpInfo.iterator(); iterator.hasNext();) {
        AbilityProfile item = (AbilityProfile) iterator.next();
        if (item.getKey().equals("Application_Relay_Dp_Header")) {
          iterator.remove();
          break;
        }
      }
      SynergyUtils.logDebug("RelayUtils", "createDeepLink after remove, dpInfo: " + dpInfo);
      dpStr = baseDpStr;

      for (int i = 0; i < dpInfo.size(); ++i) {
        if (i == 0) {
          dpStr = dpStr + "?" + ((AbilityProfile) dpInfo.get(i)).getKey() + "=" + ((AbilityProfile) dpInfo.get(i)).getValue();
        } else {
          dpStr = dpStr + "&" + ((AbilityProfile) dpInfo.get(i)).getKey() + "=" + ((AbilityProfile) dpInfo.get(i)).getValue();
        }
      }

      SynergyUtils.logDebug("RelayUtils", "createDeepLink, dpStr: " + dpStr);
    }

    return dpStr;
  }

  /**
   * Strips, in place, every entry keyed by one of the four base keys that createBaseProfiles
   * writes, and returns the same list object. fullInfo must not be null, since it is logged before
   * the loop.
   */
  public static ArrayList<AbilityProfile> removeBaseProfiles(ArrayList<AbilityProfile> fullInfo) {
    SynergyUtils.logDebug("RelayUtils", "removeBaseJsonInfo fullInfo: " + fullInfo.toString());
    Iterator<AbilityProfile> iterator = fullInfo.iterator();

    while (iterator.hasNext()) {
      AbilityProfile item = (AbilityProfile) iterator.next();
      if (item.getKey().equals("Relay_Base_Key_Pkg_Name") || item.getKey().equals("Relay_Base_Key_AppId") || item.getKey().equals("Relay_Base_Key_Payload_Type") || item.getKey().equals("Relay_Base_Key_APP_Name")) {
        iterator.remove();
        SynergyUtils.logDebug("RelayUtils", "removeBaseJsonInfo Will remove item: " + item.toString());
      }
    }

    SynergyUtils.logDebug("RelayUtils", "removeBaseJsonInfo  After fullInfo: " + fullInfo.toString());
    return fullInfo;
  }

  /**
   * Builds the extend group. iconString and each string field of relayInfo are added only when
   * non-empty, in this order: icon data, activity name, status, relay type, remind type. The peer
   * device type is always appended last as a decimal string. relayInfo must not be null because it
   * is logged first.
   */
  public static ArrayList<AbilityProfile> createIconExtendProfiles(String iconString, RelayInfo relayInfo) {
    SynergyUtils.logInfo("RelayUtils", "createIconExtendJsonInfo relayInfo: " + relayInfo.toString());
    ArrayList<AbilityProfile> extendInfo = new ArrayList<>();
    if (!TextUtils.isEmpty(iconString)) {
      AbilityProfile abilityProfile = new AbilityProfile();
      abilityProfile.setKey("Relay_Extend_Key_Icon_Data");
      abilityProfile.setValue(iconString);
      extendInfo.add(abilityProfile);
    }

    if (!TextUtils.isEmpty(relayInfo.getActivityName())) {
      AbilityProfile abilityProfile = new AbilityProfile();
      abilityProfile.setKey("Relay_Extend_Key_Activity_Name");
      abilityProfile.setValue(relayInfo.getActivityName());
      extendInfo.add(abilityProfile);
    }

    if (!TextUtils.isEmpty(relayInfo.getAppIntentStatus())) {
      AbilityProfile abilityProfile = new AbilityProfile();
      abilityProfile.setKey("Relay_Extend_Key_Icon_Status");
      abilityProfile.setValue(relayInfo.getAppIntentStatus());
      extendInfo.add(abilityProfile);
    }

    if (!TextUtils.isEmpty(relayInfo.getRelayType())) {
      AbilityProfile abilityProfile = new AbilityProfile();
      abilityProfile.setKey("Relay_Extend_Key_Relay_Type");
      abilityProfile.setValue(relayInfo.getRelayType());
      extendInfo.add(abilityProfile);
    }

    if (!TextUtils.isEmpty(relayInfo.getRemindType())) {
      AbilityProfile abilityProfile = new AbilityProfile();
      abilityProfile.setKey("Relay_Extend_Key_Remind_Type");
      abilityProfile.setValue(relayInfo.getRemindType());
      extendInfo.add(abilityProfile);
    }

    // Added unconditionally, so even a RelayInfo with no other fields set yields at least this one
    // entry.
    int deviceType = relayInfo.getDeviceType();
    AbilityProfile abilityProfile = new AbilityProfile();
    abilityProfile.setKey("Relay_Extend_Key_Peer_Device_Type");
    abilityProfile.setValue(Integer.toString(deviceType));
    extendInfo.add(abilityProfile);
    return extendInfo;
  }

  /**
   * Fills a RelayInfo from the bundle keys pkg, relay_type and remind_type, with status "hide" or
   * "show" taken from isHide. Returns null for a null bundle. The activity name is set only when
   * peerDeviceType is 1.
   */
  public static RelayInfo createRelayInfo(Bundle bundle, String topActivity, boolean isHide, int peerDeviceType) {
    RelayInfo relayInfo = null;
    if (bundle == null) {
      SynergyUtils.logError("RelayUtils", "createRelayInfo  bundle is empty.");
    } else {
      String pkgName = bundle.getString("pkg");
      String relayType = bundle.getString("relay_type");
      String appIntentStatus = isHide ? "hide" : "show";
      String remindType = bundle.getString("remind_type");
      SynergyUtils.logInfo("RelayUtils", "createRelayInfo pkgName: " + pkgName + " relayType: " + relayType + " remindType: " + remindType);
      relayInfo = new RelayInfo();
      relayInfo.setPkgName(pkgName);
      relayInfo.setAppIntentStatus(appIntentStatus);
      relayInfo.setRelayType(relayType);
      relayInfo.setDeviceType(peerDeviceType);
      relayInfo.setRemindType(remindType);
      if (1 == peerDeviceType) {
        String activityName = bundle.getString("activity");
        // The top apps are examined only for this top-activity value, a hidden state, and a
        // non-empty package other than the two demo names. topActivity must be non-null when
        // peerDeviceType is 1, since equals is called on it.
        if (topActivity.equals("com.oplus.metis.pad.cast.intent.top.activity") && appIntentStatus.equals("hide") && !TextUtils.isEmpty(pkgName) && !pkgName.equals("com.example.datarelaydemo") && !pkgName.equals("com.example.datarelaydemo01")) {
          List<OplusAppInfo> appInfos = SynergyUtils.getTopAppInfos();
          if (appInfos != null) {
            for (int i = 0; i < appInfos.size(); ++i) {
              SynergyUtils.logDebug("RelayUtils", "createRelayInfo(), displayId :" + ((OplusAppInfo) appInfos.get(i)).displayId);
              // Display 0 is the default display. If the activity shown there is one of the two
              // listed classes, the status flips back to "show" and the activity name is cleared.
              // Every entry is checked, not only the first.
              if (((OplusAppInfo) appInfos.get(i)).displayId == 0) {
                String currentActivity = ((OplusAppInfo) appInfos.get(i)).topActivity.getClassName();
                SynergyUtils.logDebug("RelayUtils", "ReChange ICON Status to Show and clear ActivityInfo! className:" + currentActivity);
                if (currentActivity.equals("com.heytap.yoli.maintabact.MainTabActivity") || currentActivity.equals("com.youku.v2.HomePageEntry")) {

                  relayInfo.setAppIntentStatus("show");
                  activityName = "";
                }
              }
            }
          }
        }

        relayInfo.setActivityName(activityName);
      }

      SynergyUtils.logDebug("RelayUtils", "createRelayInfo  relayInfo: " + relayInfo.toString());
    }

    return relayInfo;
  }

  /**
   * Renders the drawable at its intrinsic size and measures its PNG encoding. For non-local icons
   * it returns a scaled copy: above 65000 bytes up to 150000 it is halved, and above 150000 it is
   * scaled by 0.23. Smaller icons, and all local ones, keep full size. Example: a 200x200 icon
   * encoding to 80000 bytes comes back 100x100. The drawable needs a positive intrinsic size for
   * createBitmap.
   */
  public static Bitmap drawableToBitmap(Drawable drawable, boolean local) {
    SynergyUtils.logDebug("RelayUtils", "drawableToBitmap() , isLocalIcon:" + local);
    int intrinsicWidth = drawable.getIntrinsicWidth();
    int intrinsicHeight = drawable.getIntrinsicHeight();
    drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
    // Opacity -1 is PixelFormat.OPAQUE, so opaque drawables use RGB_565 with no alpha, and any
    // other opacity keeps alpha through ARGB_8888.
    Bitmap.Config config = drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
    Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, config);
    Canvas canvas = new Canvas(bitmap);
    drawable.draw(canvas);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
    byte[] bytes = baos.toByteArray();
    SynergyUtils.logDebug("RelayUtils", "icon size :" + bytes.length);
    Matrix matrix = new Matrix();
    if (!local) {
      if (bytes.length > 65000 && bytes.length <= 150000) {
        SynergyUtils.logDebug("RelayUtils", "major compression icon. ");
        matrix.setScale(0.5F, 0.5F);
      } else if (bytes.length > 150000) {
        SynergyUtils.logDebug("RelayUtils", "max compression icon. ");
        matrix.setScale(0.23F, 0.23F);
      }
    }

    // Applies the matrix to the whole source with filtering. An untouched identity matrix gives an
    // unscaled bitmap.
    Bitmap finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, intrinsicWidth, intrinsicHeight, matrix, true);
    return finalBitmap;
  }

  /**
   * Sends the dock icon updater a hide request built from base profiles for com.oplus.synergy plus
   * extend profiles whose only set field is status "hide". Because -503 is not positive,
   * createBaseProfiles drops the app id, and the empty icon string adds no icon data.
   */
  public static void onPeerDisconnected() {
    SynergyUtils.logDebug("RelayUtils", "hideAppIcon");
    ArrayList<AbilityProfile> abilityProfileList = new ArrayList<>();
    ArrayList<AbilityProfile> baseProfiles = createBaseProfiles(AppContext.getContext(), "com.oplus.synergy", -503, 2);
    abilityProfileList.addAll(baseProfiles);
    RelayInfo relayInfo = new RelayInfo();
    relayInfo.setAppIntentStatus("hide");
    abilityProfileList.addAll(createIconExtendProfiles("", relayInfo));
    Context context = AppContext.getContext();
    (new DockIconUpdater()).updateIcon(context, abilityProfileList);
  }

  /**
   * Turns keep-alive off if it was on, then asks the launcher favorites provider to run
   * update_docker_extra_item. The call carries JSON with source 2, an empty tip and an empty data
   * array, plus an empty Intent under intent_key.
   */
  public static void exitIcon(Context context, ContentResolver contentResolver) {
    int keepAliveStatus = KeepAliveSettings.getKeepLiveStatus(context.getApplicationContext());
    SynergyUtils.logDebug("RelayUtils", "updateUI Current Keep Alive Status : " + keepAliveStatus);
    // Any non-zero status counts as on, and protection is removed only in that case. A status of 0
    // leaves SelfProtectUtils untouched.
    if (keepAliveStatus != 0) {
      KeepAliveSettings.setKeepLiveStatus(context.getApplicationContext(), 0);
      SelfProtectUtils aNetSelfProtectUtils = SelfProtectUtils.getInstance(context.getApplicationContext());
      aNetSelfProtectUtils.removeProtect();
    }

    // Exit Icon
    JSONObject iconJsonObject = new JSONObject();

    try {
      iconJsonObject.put("source", 2);
      iconJsonObject.put("guid_tip_res", "");
      JSONArray jsonArray = new JSONArray();
      iconJsonObject.put("data", jsonArray);
      String iconStr = iconJsonObject.toString();
      Intent iconIntent = new Intent();
      Bundle iconBundle = new Bundle();
      iconBundle.putParcelable("intent_key", iconIntent);
      Uri imagePath = Uri.parse("content://com.android.launcher.OplusFavoritesProvider");
      contentResolver.call(imagePath, "update_docker_extra_item", iconStr, iconBundle);
      SynergyUtils.logDebug("RelayUtils", "exitIcon(), call  argJson:" + iconStr);
    } catch (JSONException e) {
      // Rethrown unchecked, so callers need no throws clause and a failure surfaces as a
      // RuntimeException.
      throw new RuntimeException(e);
    }
  }

  /**
   * pad_mirror_state defaults to 0, so an unset key counts as mirror off.
   */
  public static boolean isPadMirrorOff(Context context) {
    int status = SettingsCompat.getInt(context.getContentResolver(), "pad_mirror_state", 0);
    SynergyUtils.logDebug("RelayUtils", "getMirrorStatus key:pad_mirror_state  status:" + status);
    return status == 0;
  }

  /**
   * smart_connection_app_transfer defaults to -1 when unset. Both -1 and 1 count as enabled, and
   * any other value, such as 0, is disabled.
   */
  public static boolean isAppTransferEnabled(Context context) {
    int status = SettingsCompat.getInt(context.getContentResolver(), "smart_connection_app_transfer", -1);
    SynergyUtils.logDebug("RelayUtils", "getSwitchStatus key:smart_connection_app_transfer  status:" + status);
    return status == 1 || status == -1;
  }
}
