/*
 * Static helpers for the synergy code: logging under prefixed tags, event reports, device and user
 * checks, engine class lookup, string splitting and masking, and closing resources without
 * throwing. The report methods build a HashMap of string fields and pass it to ChattyEventTracker
 * with the context from AppContext. The ONet log methods add a caller location found by walking
 * the current thread's stack. Nothing in this class reads or writes the public static int fields.
 * The class also acts as a Gson ObjectConstructor that yields an empty TreeSet.
 */
package app.log;

import android.app.OplusActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.os.RemoteException;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.Log;

import util.AppContext;
import app.tracking.ChattyEventTracker;

import com.google.gson.internal.ObjectConstructor;
import com.oplus.content.OplusFeatureConfigManager;
import com.oplus.synergy.bean.EngineInfo;
import com.oplus.synergy.bean.EngineInfoHost;
import com.oplus.synergy.bean.EngineRequestInfoManager;
import com.oplus.synergy.bean.EngineXMLInfoResult;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;


import platform.PlatformUtil;


public final class SynergyUtils implements ObjectConstructor {
    /**
     * These non-final static ints have no initializer, so each starts at zero until some code
     * assigns it.
     */
    public static int mirrorRelayCount;
    public static int dataRelayCount;
    public static int stateConnecting;
    public static int stateFailed;
    public static int stateRunning;
    public static int stateIdle;
    public static int stateReady;
    public static int stateTimeout;
    public static int stateSuspended;
    public static int stateBusy;
    public static int stateReleased;
    public static int stateResumed;
    public static int stateConnected;
    public static int stateDisconnected;
    public static int stateStopped;

    /**
     * Every Synergy log helper adds the "Synergy_" prefix to the tag and returns the int that the
     * matching android.util.Log call returns.
     */
    public static int logDebug(String tag, String msg) {
        return Log.d("Synergy_" + tag, msg);
    }

    public static int logError(String tag, String msg) {
        return Log.e("Synergy_" + tag, msg);
    }

    public static int logInfo(String tag, String msg) {
        return Log.i("Synergy_" + tag, msg);
    }

    @Override
    public Object construct() {
        // Each call returns a new, empty, naturally ordered TreeSet, so sets built by Gson through
        // this constructor never share storage.
        return new TreeSet<>();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static int readIntLittleEndian(byte[] bytes) {
        // Masking each byte with 255 stops sign extension before the shift; bytes {1,0,0,0} give
        // 1, and four 0xFF bytes give -1. The array must hold at least four bytes.
        return (bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
    }

    public static int logVerbose(String tag, String msg) {
        return Log.v("Synergy_" + tag, msg);
    }

    public static int logWarning(String tag, String msg) {
        return Log.w("Synergy_" + tag, msg);
    }

    public static int warnWithThrowable(String tag, String msg, Throwable t) {
        return Log.w("Synergy_" + tag, msg, t);
    }

    /**
     * The ONet helpers use an "ONet:" tag prefix and put the caller location in front of the
     * message text.
     */
    public static int debugOnet(String tag, String msg) {
        String location = getCallerLocation();
        return Log.d("ONet:" + tag, location + msg);
    }

    public static int errorOnet(String tag, String msg) {
        String location = getCallerLocation();
        return Log.e("ONet:" + tag, location + msg);
    }

    public static int warnOnet(String tag, String msg) {
        String location = getCallerLocation();
        return Log.w("ONet:" + tag, location + msg);
    }

    public static int infoOnet(String tag, String msg) {
        String location = getCallerLocation();
        return Log.i("ONet:" + tag, location + msg);
    }

    // Returns "(File.java:line)" of the frame that called the ONet log method.
    public static String getCallerLocation() {
        if (Thread.currentThread().getStackTrace() == null) {
            return null;
        }
        int i = 0;
        // The loop runs once, with i = 0, so only the stack element at index 5 is checked. If that
        // element is native, Thread or this class, the method returns null, and string
        // concatenation adds that as the text "null".
        while (i <= 0) {
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[i + 5];
            if (!stackTraceElement.isNativeMethod() && !stackTraceElement.getClassName().equals(Thread.class.getName()) && !stackTraceElement.getClassName().equals(SynergyUtils.class.getName())) {
                return "(" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ")";
            }
            i++;
        }
        return null;
    }

    public static List<String> tokenize(String content, String delim) {
        ArrayList arrayList = new ArrayList();
        // StringTokenizer treats each character of delim as its own separator and skips empty
        // tokens, so "a,,b" with "," gives [a, b].
        StringTokenizer stringTokenizer = new StringTokenizer(content, delim);
        while (stringTokenizer.hasMoreTokens()) {
            arrayList.add(stringTokenizer.nextToken());
        }
        return arrayList;
    }

    public static void reportEngineScheduleRequest(List<String> engineNames) {
        int remaining = engineNames.size();
        String engines = "engineName \uff1a ";
        // The countdown adds "+" after every name except the last, so ["x", "y"] becomes the
        // prefix followed by "x+y". An empty list sends only the prefix.
        for (String engineName : engineNames) {
            engines = engines.concat(engineName);
            if (--remaining > 0) {
                engines = engines.concat("+");
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("engine_type", engines);
        ChattyEventTracker.track(AppContext.getContext(), "3007703", "event_engine_schedule_request", map);
    }

    public static void reportEngineStatistic(String engineName, String result, List<String> failedEngines, String failedReason) {
        HashMap<String, String> map = new HashMap<>();
        // A non-empty engineName takes priority, and failedEngines is then ignored.
        if (!TextUtils.isEmpty(engineName)) {
            map.put("engine_name", engineName);
        } else {
            // With no engine name and no failed engines, nothing is tracked; the method logs and
            // returns early.
            if (failedEngines == null || failedEngines.size() <= 0) {
                logError("SynergyStatistic", "input parameter error");
                return;
            }
            int remaining = failedEngines.size();
            String engines = "engineName \uff1a ";
            for (String failedEngine : failedEngines) {
                engines = engines.concat(failedEngine);
                if (--remaining > 0) {
                    engines = engines.concat("+");
                }
            }
            map.put("connect_failed_engine", engines);
        }
        map.put("connect_result", result);
        // The failure reason is only recorded when result is the string "0".
        if (result.equals("0")) {
            map.put("connect_failed_reason", failedReason);
        }
        ChattyEventTracker.track(AppContext.getContext(), "3007703", "event_engine_schedule_request_result", map);
    }

    public static void reportCastScene(String sceneType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cast_scene_type", sceneType);
        ChattyEventTracker.track(AppContext.getContext(), "3007702", "cast_scene", map);
    }

    public static int getPlatformCode() {
        boolean isMtk = false;
        try {
            // The check ignores case, so a platform string such as "MT6789" gives 0. Any other
            // value, or an exception from the lookup, gives 1.
            isMtk = PlatformUtil.getPlatform().toLowerCase().startsWith("mt");
        } catch (Exception e) {
            logError("UserModeUtil", " e: " + e);
        }
        if (!isMtk) {
            return 1;
        }
        return 0;
    }

    public static int getUserMode(Context context) {
        // "user" is the UserManager system service name. When that service is unavailable, the
        // method falls back to the main-user answer of 1.
        UserManager userManager = (UserManager) context.getSystemService("user");
        if (userManager == null) {
            logError("UserModeUtil", "checkUserMode() Default System main User");
            return 1;
        } else if (userManager.isSystemUser()) {
            logDebug("UserModeUtil", "checkUserMode() System main User");
            return 1;
        } else {
            logDebug("UserModeUtil", "checkUserMode() System Sub User");
            return 0;
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                // Any Throwable from close, errors included, is logged as a warning and not
                // rethrown. A null cursor is ignored.
                cursor.close();
            } catch (Throwable th) {
                warnWithThrowable("IOUtil", "fail to close", th);
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Like closeCursor, this swallows every Throwable after logging it, so callers can use
            // it in finally blocks without masking an earlier exception.
            closeable.close();
        } catch (Throwable th) {
            warnWithThrowable("IOUtil", "close fail", th);
        }
    }

    /**
     * The first EngineInfo whose name equals engineNickName wins. The result is "" when there is no
     * merged result, no list or no match, so callers never receive null.
     */
    public static String getTargetEngineClsName(Context context, String engineNickName) {
        List<EngineInfo> list;
        // The lookup only reads the merged engine info. A missing result and a missing list both
        // leave className as "".
        EngineXMLInfoResult engineXMLInfoResult = EngineRequestInfoManager.getInstance(context).getEngineXMLInfoResult(EngineInfoHost.engineInfoMerged);
        if (engineXMLInfoResult != null) {
            list = engineXMLInfoResult.getEngineInfoList();
        } else {
            list = null;
        }
        logDebug("EngineUtil", "getTargetEngineClsName()  engineNickName: " + engineNickName + " mEngineXMLInfoResult: " + engineXMLInfoResult + "  mEngineInfos: " + list);
        String className = "";
        if (list != null) {
            Iterator<EngineInfo> it = list.iterator();
            while (true) {
                if (it.hasNext()) {
                    EngineInfo next = it.next();
                    if (next.getEngineName().equals(engineNickName)) {
                        className = next.getClsName();
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        logDebug("EngineUtil", "getTargetEngineClsName()  className: " + className);
        return className;
    }

    public static List getTopAppInfos() {
        List topAppInfos = null;
        try {
            // A RemoteException leaves topAppInfos null. That case and an empty list both return
            // null, so callers must check for null, never for an empty list.
            topAppInfos = new OplusActivityManager().getAllTopAppInfos();
            logDebug("AppInfoUtil", "getTopAppInfo is " + topAppInfos);
        } catch (RemoteException e) {
            logError("AppInfoUtil", "getTopAppInfoList, " + e.getMessage());
        }
        if (topAppInfos == null || topAppInfos.size() <= 0) {
            return null;
        }
        return topAppInfos;
    }

    public static boolean isTabletDevice() {
        // The result is logged on every call and not cached, so each call asks
        // OplusFeatureConfigManager again.
        boolean hasFeature = OplusFeatureConfigManager.getInstance().hasFeature("oplus.hardware.type.tablet");
        logDebug("FeatureConfigUtil", "isTabletDevice(), result : " + hasFeature);
        return hasFeature;
    }

    public static ArrayList parseEngineTypes(String engineTypeStr) {
        ArrayList list = new ArrayList();
        if (TextUtils.isEmpty(engineTypeStr)) {
            logError("StringUtil", "parseTypeList() engineTypeStr is empty");
        } else if (engineTypeStr.contains(" | ")) {
            String[] parse = splitString(engineTypeStr, " | ");
            if (parse == null) {
                logError("StringUtil", "engineTypes==null");
                return list;
            }
            for (String str2 : parse) {
                if (!str2.contains("|")) {
                    list.add(str2);
                }
            }
        } else {
            // Input without the " | " separator is kept whole as a single entry.
            list.add(engineTypeStr);
        }
        return list;
    }

    public static String[] splitString(String original, String toSplite) {
        // null comes back only when both arguments are empty. An empty original with a non-empty
        // separator gives [""]. The separator is read as a regular expression.
        if (TextUtils.isEmpty(original) && TextUtils.isEmpty(toSplite)) {
            return null;
        }
        return original.split(toSplite);
    }

    // Short values keep their second half, longer ones only the last four characters.
    public static String maskString(String sensitiveData) {
        String str = sensitiveData;
        if (!TextUtils.isEmpty(sensitiveData)) {
            int length = str.length();
            // A single character, a null value and an empty string are all returned unchanged.
            if (length != 1) {
                if (length <= 8) {
                    StringBuilder sb = new StringBuilder();
                    // For length 6, i = 3 and length2 = 3, so "abcdef" becomes "***def". For odd
                    // length 5, length2 = 3, so "abcde" becomes "***de", and more than half is
                    // hidden.
                    int i = length / 2;
                    int length2 = length - i;
                    for (int index = 0; index < length; index++) {
                        if (index < length2) {
                            sb.append("*");
                        } else {
                            sb.append(str.charAt(index));
                        }
                    }
                    str = sb.toString();
                } else {
                    int visibleStart = length - 4;
                    // The prefix records how many characters are hidden. "0123456789" gives
                    // visibleStart 6 and becomes "*(6)6789".
                    StringBuilder sb2 = new StringBuilder("*(" + visibleStart + ")");
                    while (visibleStart < length) {
                        sb2.append(str.charAt(visibleStart));
                        visibleStart++;
                    }
                    str = sb2.toString();
                }
            }
        }
        return str;
    }

    public static String extractSegment(String packageName) {
        // Returns the four characters at indexes 4 to 7; "com.example" gives "exam". Null input or
        // input shorter than eight characters is returned as is.
        return (packageName == null || packageName.length() < 8) ? packageName : packageName.substring(4, 8);
    }
}
