package app.log;

import android.app.OplusActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.os.RemoteException;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.Log;

import app.relay2.AppContextHolder;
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

import p.d_2;
import p.h_2;

import platform.PlatformUtil;

import constraint.b_2;

/**
 * Static helpers for prefixed logging, analytics events, engine lookup and string masking. As a
 * Gson ObjectConstructor it also supplies an empty TreeSet.
 */
public final class SynergyUtils implements ObjectConstructor {
    public static int sharedState0;
    public static int sharedState1;
    public static int sharedState2;
    public static int sharedState3;
    public static int sharedState4;
    public static int sharedState5;
    public static int sharedState6;
    public static int sharedState7;
    public static int sharedState8;
    public static int sharedState9;
    public static int sharedState10;
    public static int sharedState11;
    public static int sharedState12;
    public static int sharedState13;
    public static int sharedState14;

    /**
     * Every Synergy log helper prefixes the tag and returns the result of the Log call. For
     * example, tag "EngineUtil" is logged as "Synergy_EngineUtil".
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
        // Each call returns a new, empty TreeSet with no comparator, so elements added to it must
        // implement Comparable.
        return new TreeSet<>();
    }

    /**
     * Both null and "" count as empty. A string of spaces does not.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Reads bytes 0 to 3 as a little-endian int. For example, {1, 0, 0, 0} gives 1 and {0, 1, 0,
     * 0} gives 256. The mask with 255 keeps negative bytes from sign-extending. Bytes after index
     * 3 are ignored, and a shorter array throws.
     */
    public static int readIntLittleEndian(byte[] bytes) {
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
     * The location may be null, and concatenation then prints "null" in front of the message.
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
        while (i <= 0) {
            // The frame depth is fixed at 5. The loop body runs only once, for i == 0. If that
            // frame is native, or belongs to Thread or this class, the method returns null.
            // Calling it through any path other than one ONet wrapper reports a different frame. A
            // stack shorter than six frames throws.
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[i + 5];
            if (!stackTraceElement.isNativeMethod() && !stackTraceElement.getClassName().equals(Thread.class.getName()) && !stackTraceElement.getClassName().equals(SynergyUtils.class.getName())) {
                return "(" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ")";
            }
            i++;
        }
        return null;
    }

    /**
     * delim is a set of single characters, not a substring. Runs of delimiters produce no empty
     * tokens, so "a,,b" with "," gives [a, b]. Null content throws.
     */
    public static List<String> tokenize(String content, String delim) {
        ArrayList arrayList = new ArrayList();
        StringTokenizer stringTokenizer = new StringTokenizer(content, delim);
        while (stringTokenizer.hasMoreTokens()) {
            arrayList.add(stringTokenizer.nextToken());
        }
        return arrayList;
    }

    /**
     * Names are joined with "+" after the prefix, and the countdown keeps a "+" off the end. ["A",
     * "B"] gives the prefix plus "A+B". An empty list sends the prefix alone.
     */
    public static void reportEngineScheduleRequest(List<String> engineNames) {
        int remaining = engineNames.size();
        String engines = "engineName \uff1a ";
        for (String engineName : engineNames) {
            engines = engines.concat(engineName);
            if (--remaining > 0) {
                engines = engines.concat("+");
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("engine_type", engines);
        ChattyEventTracker.trackEvent(AppContextHolder.getContext(), "3007703", "event_engine_schedule_request", map);
    }

    /**
     * A non-empty engineName is reported on its own. Otherwise failedEngines must be non-empty, or
     * nothing is reported. result must not be null, and only the value "0" adds the failure
     * reason.
     */
    public static void reportEngineScheduleResult(String engineName, String result, List<String> failedEngines, String failedReason) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(engineName)) {
            map.put("engine_name", engineName);
        } else {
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
        if (result.equals("0")) {
            map.put("connect_failed_reason", failedReason);
        }
        ChattyEventTracker.trackEvent(AppContextHolder.getContext(), "3007703", "event_engine_schedule_request_result", map);
    }

    public static void reportCastScene(String sceneType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cast_scene_type", sceneType);
        ChattyEventTracker.trackEvent(AppContextHolder.getContext(), "3007702", "cast_scene", map);
    }

    /**
     * A platform string starting with "mt", in any case, gives 0. Any other value gives 1, and so
     * does any exception while reading the platform, a null value included.
     */
    public static int getPlatformCode() {
        boolean z = false;
        try {
            z = PlatformUtil.getPlatform().toLowerCase().startsWith("mt");
        } catch (Exception e) {
            logError("UserModeUtil", " e: " + e);
        }
        if (!z) {
            return 1;
        }
        return 0;
    }

    /**
     * A missing UserManager is treated the same as the system user and gives 1. Only a non-system
     * user gives 0.
     */
    public static int getUserMode(Context context) {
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

    /**
     * Null is ignored. Any Throwable raised by close, including an Error, is logged and not
     * rethrown.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable th) {
                warnWithThrowable("IOUtil", "fail to close", th);
            }
        }
    }

    /**
     * Follows the same rule as closeCursor: null is a no-op and close failures are only logged.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable th) {
            warnWithThrowable("IOUtil", "close fail", th);
        }
    }

    /**
     * The first EngineInfo whose name equals str wins. The result is "" when there is no merged
     * result, no list or no match, so callers never receive null.
     */
    public static String getTargetEngineClsName2(Context context, String str) {
        List<EngineInfo> list;
        EngineXMLInfoResult engineXMLInfoResult = EngineRequestInfoManager.getInstance(context).getEngineXMLInfoResult(EngineInfoHost.engineInfoMerged);
        if (engineXMLInfoResult != null) {
            list = engineXMLInfoResult.getEngineInfoList();
        } else {
            list = null;
        }
        logDebug("EngineUtil", "getTargetEngineClsName()  engineNickName: " + str + " mEngineXMLInfoResult: " + engineXMLInfoResult + "  mEngineInfos: " + list);
        String str2 = "";
        if (list != null) {
            Iterator<EngineInfo> it = list.iterator();
            while (true) {
                if (it.hasNext()) {
                    EngineInfo next = it.next();
                    if (next.getEngineName().equals(str)) {
                        str2 = next.getClsName();
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        logDebug("EngineUtil", "getTargetEngineClsName()  className: " + str2);
        return str2;
    }

    /**
     * Both a RemoteException and an empty list give null rather than an empty list, so callers
     * must check for null.
     */
    public static List getTopAppInfos() {
        List topAppInfos = null;
        try {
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

    public static boolean isTabletDevice2() {
        boolean hasFeature = OplusFeatureConfigManager.getInstance().hasFeature("oplus.hardware.type.tablet");
        logDebug("FeatureConfigUtil", "isTabletDevice(), result : " + hasFeature);
        return hasFeature;
    }

    /**
     * String.split takes a regular expression, and " | " parses as "a space or a space", so the
     * input is cut at every single space. The bars themselves come out as "|" pieces, which the
     * filter below drops. So "a | b" gives [a, b], while "a | b|c" gives [a] because "b|c" still
     * holds a bar.
     */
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
            // Any piece that still contains "|" is discarded, which includes the lone separator
            // bars. Empty pieces from doubled spaces contain no bar, so they are kept.
            for (String str2 : parse) {
                if (!str2.contains("|")) {
                    list.add(str2);
                }
            }
        } else {
            // Without the " | " sequence the whole input becomes one entry, spaces included.
            list.add(engineTypeStr);
        }
        return list;
    }

    /**
     * toSplite is used as a regular expression, not a literal string. Null is returned only when
     * both arguments are empty. A null original with a non-empty separator throws, and trailing
     * empty pieces are dropped by split.
     */
    public static String[] splitString(String original, String toSplite) {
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
            if (length != 1) {
                if (length <= 8) {
                    StringBuilder sb = new StringBuilder();
                    int i = length / 2;
                    int length2 = length - i;
                    for (int i2 = 0; i2 < length; i2++) {
                        if (i2 < length2) {
                            sb.append("*");
                        } else {
                            sb.append(str.charAt(i2));
                        }
                    }
                    str = sb.toString();
                } else {
                    // Values of nine or more characters become "*(hidden count)" plus the last
                    // four characters. For example, "abcdefghij" gives "*(6)ghij".
                    int i3 = length - 4;
                    StringBuilder sb2 = new StringBuilder("*(" + i3 + ")");
                    while (i3 < length) {
                        sb2.append(str.charAt(i3));
                        i3++;
                    }
                    str = sb2.toString();
                }
            }
        }
        return str;
    }

    public static String extractSegment(String packageName) {
        // For inputs of at least 8 characters, returns the four characters at indexes 4 to 7, so
        // "com.example" gives "xamp". Null and shorter values come back unchanged.
        return (packageName == null || packageName.length() < 8) ? packageName : packageName.substring(4, 8);
    }

    // Adds the solver rows for every chain of the container in the given orientation.
    public static void applyChainConstraints(q.e_2 container, d_2 system, int orientation) {
        int offset;
        int chainsSize;
        b_2[] chainsArray;
        if (orientation == 0) {
            chainsSize = container.m0;
            chainsArray = container.p0;
            offset = 0;
        } else {
            chainsSize = container.n0;
            chainsArray = container.o0;
            offset = 2;
        }
        for (int chainIndex = 0; chainIndex < chainsSize; chainIndex++) {
            b_2 chainHead = chainsArray[chainIndex];
            h_2 lastTargetVariable = null;
            // The walk runs only while chainHead.q is false, and q is set true after it. A
            // repeated call therefore reuses the first, last, visible and weighted widgets stored
            // on the first call, and chainHead.h is not rebuilt.
            if (!chainHead.q) {
                int anchorOffset = chainHead.l * 2;
                q.d_2 widget = chainHead.a;
                q.d_2 previous = widget;
                boolean done = false;
                while (!done) {
                    // Every widget increments chainHead.i, hidden or not. Only some widgets
                    // increment chainHead.j, and the spread branches later compare i with j.
                    chainHead.i++;
                    q.d_2[] nextChainWidgets = widget.d0;
                    int chainOrientation = chainHead.l;
                    nextChainWidgets[chainOrientation] = null;
                    widget.c0[chainOrientation] = null;
                    // Widgets whose X is 8 are still linked forward, but they never become the
                    // first or last visible widget and never enter the weighted list.
                    if (widget.X != 8) {
                        if (widget.j(chainOrientation) != 3) {
                            int orientationCopy = chainHead.l;
                        }
                        widget.G[anchorOffset].c();
                        q.c_2[] anchors = widget.G;
                        int endOffset = anchorOffset + 1;
                        anchors[endOffset].c();
                        widget.G[anchorOffset].c();
                        widget.G[endOffset].c();
                        if (chainHead.b == null) {
                            chainHead.b = widget;
                        }
                        chainHead.d = widget;
                        int[] behaviors = widget.J;
                        int currentOrientation = chainHead.l;
                        if (behaviors[currentOrientation] == 3) {
                            int[] matchDefaults = widget.l;
                            if (matchDefaults[currentOrientation] == 0 || matchDefaults[currentOrientation] == 3 || matchDefaults[currentOrientation] == 2) {
                                chainHead.j++;
                                float[] weights = widget.b0;
                                float weight = weights[currentOrientation];
                                if (weight > 0.0F) {
                                    chainHead.k += weights[currentOrientation];
                                }
                                // A negative weight sets chainHead.n and any other weight sets
                                // chainHead.o. Both flags together make chainHead.p true below.
                                if (widget.X != 8 && behaviors[currentOrientation] == 3 && (matchDefaults[currentOrientation] == 0 || matchDefaults[currentOrientation] == 3)) {
                                    if (weight < 0.0F) {
                                        chainHead.n = true;
                                    } else {
                                        chainHead.o = true;
                                    }
                                    if (chainHead.h == null) {
                                        chainHead.h = new ArrayList<>();
                                    }
                                    chainHead.h.add(widget);
                                }
                                if (chainHead.f == null) {
                                    chainHead.f = widget;
                                }
                                q.d_2 lastMatch = chainHead.g;
                                if (lastMatch != null) {
                                    lastMatch.c0[chainHead.l] = widget;
                                }
                                chainHead.g = widget;
                            }
                        }
                    }
                    // This is false only on the first pass, so each visited widget's d0 entry ends
                    // up pointing at the widget after it.
                    if (previous != widget) {
                        previous.d0[chainHead.l] = widget;
                    }
                    q.c_2 nextTarget = widget.G[anchorOffset + 1].d;
                    q.d_2 next;
                    if (nextTarget != null) {
                        next = nextTarget.b;
                        q.c_2[] nextAnchors = next.G;
                        // A neighbour joins the chain only if its begin anchor points back at this
                        // widget. A one-way connection ends the walk at the current widget.
                        if (nextAnchors[anchorOffset].d == null || nextAnchors[anchorOffset].d.b != widget) {
                            next = null;
                        }
                    } else {
                        next = null;
                    }
                    if (next == null) {
                        next = widget;
                        done = true;
                    }
                    previous = widget;
                    widget = next;
                }
                q.d_2 firstVisible = chainHead.b;
                if (firstVisible != null) {
                    firstVisible.G[anchorOffset].c();
                }
                q.d_2 lastVisible = chainHead.d;
                if (lastVisible != null) {
                    q.c_2[] lastAnchors = lastVisible.G;
                    anchorOffset++;
                    lastAnchors[anchorOffset].c();
                }
                chainHead.c = widget;
                // head is the last widget only when chainHead.l is 0 and chainHead.m is set.
                // Otherwise it is the first widget. head also supplies the chain style and bias
                // read below.
                if (chainHead.l == 0 && chainHead.m) {
                    chainHead.e = widget;
                } else {
                    chainHead.e = chainHead.a;
                }
                chainHead.p = chainHead.o && chainHead.n;
            }
            chainHead.q = true;
            q.d_2 first = chainHead.a;
            q.d_2 last = chainHead.c;
            q.d_2 firstVisibleWidget = chainHead.b;
            q.d_2 lastVisibleWidget = chainHead.d;
            q.d_2 head = chainHead.e;
            float totalWeights = chainHead.k;
            boolean isWrapContent = container.J[orientation] == 2;
            boolean isChainSpreadInside;
            boolean isChainSpread;
            boolean isChainPacked;
            if (orientation == 0) {
                int style = head.Z;
                isChainSpread = style == 0;
                isChainSpreadInside = style == 1;
                isChainPacked = style == 2;
            } else {
                int style = head.a0;
                isChainSpread = style == 0;
                isChainSpreadInside = style == 1;
                isChainPacked = style == 2;
            }
            q.d_2 widget = first;
            boolean done = false;
            while (!done) {
                q.c_2 begin = widget.G[offset];
                int strength = isChainPacked ? 1 : 4;
                int margin = begin.c();
                boolean isSpreadOnly = widget.J[orientation] == 3 && widget.l[orientation] == 0;
                q.c_2 beginTarget = begin.d;
                // The first widget uses only its own begin margin. Later widgets add the margin of
                // the anchor they target.
                if (beginTarget != null && widget != first) {
                    margin = beginTarget.c() + margin;
                }
                if (isChainPacked && widget != first && widget != firstVisibleWidget) {
                    strength = 5;
                }
                q.c_2 target = begin.d;
                if (target != null) {
                    if (widget == firstVisibleWidget) {
                        system.f(begin.g, target.g, margin, 6);
                    } else {
                        system.f(begin.g, target.g, margin, 8);
                    }
                    int equalityStrength = isSpreadOnly && !isChainPacked ? 5 : strength;
                    system.d(begin.g, begin.d.g, margin, equalityStrength);
                }
                // When the container's J entry for this orientation is 2, every widget's begin is
                // also tied to the container's begin.
                if (isWrapContent) {
                    if (widget.X != 8 && widget.J[orientation] == 3) {
                        q.c_2[] widgetAnchors = widget.G;
                        system.f(widgetAnchors[offset + 1].g, widgetAnchors[offset].g, 0, 5);
                    }
                    system.f(widget.G[offset].g, container.G[offset].g, 0, 8);
                }
                q.c_2 nextTarget = widget.G[offset + 1].d;
                q.d_2 next;
                if (nextTarget != null) {
                    next = nextTarget.b;
                    q.c_2[] nextAnchors = next.G;
                    if (nextAnchors[offset].d == null || nextAnchors[offset].d.b != widget) {
                        next = null;
                    }
                } else {
                    next = null;
                }
                if (next != null) {
                    widget = next;
                } else {
                    done = true;
                }
            }
            // End rows are added only if some widget is visible and the last widget's end is
            // connected.
            if (lastVisibleWidget != null) {
                q.c_2[] lastAnchors = last.G;
                int endOffset = offset + 1;
                if (lastAnchors[endOffset].d != null) {
                    q.c_2 end = lastVisibleWidget.G[endOffset];
                    q.c_2 endTarget;
                    if (lastVisibleWidget.J[orientation] == 3 && lastVisibleWidget.l[orientation] == 0 && !isChainPacked && (endTarget = end.d).b == container) {
                        system.d(end.g, endTarget.g, -end.c(), 5);
                    } else if (isChainPacked) {
                        q.c_2 packedTarget = end.d;
                        if (packedTarget.b == container) {
                            system.d(end.g, packedTarget.g, -end.c(), 4);
                        }
                    }
                    system.g(end.g, last.G[endOffset].d.g, -end.c(), 6);
                }
            }
            if (isWrapContent) {
                q.c_2[] containerAnchors = container.G;
                int endOffset = offset + 1;
                h_2 containerEnd = containerAnchors[endOffset].g;
                q.c_2[] lastAnchors = last.G;
                system.f(containerEnd, lastAnchors[endOffset].g, lastAnchors[endOffset].c(), 8);
            }
            ArrayList<q.d_2> weightedWidgets = chainHead.h;
            if (weightedWidgets != null) {
                int count = weightedWidgets.size();
                if (count > 1) {
                    if (chainHead.n && !chainHead.p) {
                        // If only negative weights were seen (n without p), the total becomes the
                        // count in chainHead.j. Each negative weight is then read as 1.
                        totalWeights = chainHead.j;
                    }
                    q.d_2 lastMatch = null;
                    float lastWeight = 0.0F;
                    for (int matchIndex = 0; matchIndex < count; matchIndex++) {
                        q.d_2 match = weightedWidgets.get(matchIndex);
                        float weight = match.b0[orientation];
                        if (weight < 0.0F) {
                            // When p is set, negative-weight widgets get their own row and are
                            // skipped. They are not stored as lastMatch, so the next ratio pairs
                            // two non-negative weights.
                            if (chainHead.p) {
                                q.c_2[] matchAnchors = match.G;
                                system.d(matchAnchors[offset + 1].g, matchAnchors[offset].g, 0, 4);
                                continue;
                            }
                            weight = 1.0F;
                        }
                        // Zero-weight widgets are not stored as lastMatch either. The next ratio
                        // row therefore links to the previous non-zero weight.
                        if (weight == 0.0F) {
                            q.c_2[] matchAnchors = match.G;
                            system.d(matchAnchors[offset + 1].g, matchAnchors[offset].g, 0, 8);
                        } else {
                            if (lastMatch != null) {
                                q.c_2[] lastMatchAnchors = lastMatch.G;
                                h_2 begin = lastMatchAnchors[offset].g;
                                int endOffset = offset + 1;
                                h_2 end = lastMatchAnchors[endOffset].g;
                                q.c_2[] matchAnchors = match.G;
                                h_2 nextBegin = matchAnchors[offset].g;
                                h_2 nextEnd = matchAnchors[endOffset].g;
                                p.b_2 row = system.l();
                                row.b = 0.0F;
                                if (totalWeights != 0.0F && lastWeight != weight) {
                                    if (lastWeight == 0.0F) {
                                        row.d.f(begin, 1.0F);
                                        row.d.f(end, -1.0F);
                                    } else if (weight == 0.0F) {
                                        row.d.f(nextBegin, 1.0F);
                                        row.d.f(nextEnd, -1.0F);
                                    } else {
                                        // totalWeights cancels out, leaving ratio = lastWeight /
                                        // weight. For example, weights 1 and 2 give 0.5 whatever
                                        // the non-zero total is. The row gets +1 on begin, -1 on
                                        // end, +ratio on nextEnd and -ratio on nextBegin.
                                        float ratio = lastWeight / totalWeights / (weight / totalWeights);
                                        row.d.f(begin, 1.0F);
                                        row.d.f(end, -1.0F);
                                        row.d.f(nextEnd, ratio);
                                        row.d.f(nextBegin, -ratio);
                                    }
                                } else {
                                    // Equal weights, or a total of 0, produce the same row with
                                    // coefficient 1.
                                    row.d.f(begin, 1.0F);
                                    row.d.f(end, -1.0F);
                                    row.d.f(nextEnd, 1.0F);
                                    row.d.f(nextBegin, -1.0F);
                                }
                                system.c(row);
                            }
                            lastWeight = weight;
                            lastMatch = match;
                        }
                    }
                }
            }
            // A single visible widget, or a packed chain, is placed as one block. The bias comes
            // from head (U or V by orientation), and nothing is added unless both outer targets
            // exist.
            if (firstVisibleWidget != null && (firstVisibleWidget == lastVisibleWidget || isChainPacked)) {
                q.c_2 begin = first.G[offset];
                q.c_2[] lastAnchors = last.G;
                int endOffset = offset + 1;
                q.c_2 end = lastAnchors[endOffset];
                q.c_2 beginTarget = begin.d;
                h_2 beginTargetVariable;
                if (beginTarget != null) {
                    beginTargetVariable = beginTarget.g;
                } else {
                    beginTargetVariable = null;
                }
                q.c_2 endTarget = end.d;
                h_2 endTargetVariable;
                if (endTarget != null) {
                    endTargetVariable = endTarget.g;
                } else {
                    endTargetVariable = null;
                }
                q.c_2 firstVisibleBegin = firstVisibleWidget.G[offset];
                q.c_2 lastVisibleEnd = lastVisibleWidget.G[endOffset];
                if (beginTargetVariable != null && endTargetVariable != null) {
                    float bias = orientation == 0 ? head.U : head.V;
                    int beginMargin = firstVisibleBegin.c();
                    int endMargin = lastVisibleEnd.c();
                    system.b(firstVisibleBegin.g, beginTargetVariable, beginMargin, bias, endTargetVariable, lastVisibleEnd.g, endMargin, 7);
                }
            } else if (isChainSpread && firstVisibleWidget != null) {
                int matchCount = chainHead.j;
                // The fixed-equality strength applies only when every widget counted by i was also
                // counted by j, and at least one was.
                boolean applyFixedEquality = matchCount > 0 && chainHead.i == matchCount;
                q.d_2 previousVisible = firstVisibleWidget;
                q.d_2 next;
                for (q.d_2 current = previousVisible; current != null; current = next) {
                    // This empty loop skips forward past widgets whose X is 8, so next is the
                    // following visible widget or null.
                    for (next = current.d0[orientation]; next != null && next.X == 8; next = next.d0[orientation]) {
                    }
                    if (next != null || current == lastVisibleWidget) {
                        q.c_2 beginAnchor = current.G[offset];
                        h_2 begin = beginAnchor.g;
                        q.c_2 beginTarget = beginAnchor.d;
                        h_2 beginTargetVariable;
                        if (beginTarget != null) {
                            beginTargetVariable = beginTarget.g;
                        } else {
                            beginTargetVariable = null;
                        }
                        // After the first visible widget, each widget's begin is measured from the
                        // previous visible widget's end rather than from its own target.
                        if (previousVisible != current) {
                            beginTargetVariable = previousVisible.G[offset + 1].g;
                        } else if (current == firstVisibleWidget && previousVisible == current) {
                            q.c_2[] firstAnchors = first.G;
                            if (firstAnchors[offset].d != null) {
                                beginTargetVariable = firstAnchors[offset].d.g;
                            } else {
                                beginTargetVariable = null;
                            }
                        }
                        int beginMargin = beginAnchor.c();
                        q.c_2[] currentAnchors = current.G;
                        int endOffset = offset + 1;
                        int endMargin = currentAnchors[endOffset].c();
                        q.c_2 endTargetAnchor;
                        h_2 endTargetVariable;
                        h_2 end;
                        if (next != null) {
                            endTargetAnchor = next.G[offset];
                            endTargetVariable = endTargetAnchor.g;
                            end = current.G[endOffset].g;
                        } else {
                            endTargetAnchor = last.G[endOffset].d;
                            if (endTargetAnchor != null) {
                                endTargetVariable = endTargetAnchor.g;
                            } else {
                                endTargetVariable = null;
                            }
                            end = current.G[endOffset].g;
                        }
                        if (endTargetAnchor != null) {
                            endMargin += endTargetAnchor.c();
                        }
                        if (previousVisible != null) {
                            beginMargin += previousVisible.G[endOffset].c();
                        }
                        if (begin != null && beginTargetVariable != null && endTargetVariable != null && end != null) {
                            if (current == firstVisibleWidget) {
                                beginMargin = firstVisibleWidget.G[offset].c();
                            }
                            system.b(begin, beginTargetVariable, beginMargin, 0.5F, endTargetVariable, end, current == lastVisibleWidget ? lastVisibleWidget.G[endOffset].c() : endMargin, applyFixedEquality ? 8 : 5);
                        }
                    }
                    // Hidden widgets never become previousVisible, so the gap they leave collapses
                    // into the neighbouring rows.
                    if (current.X != 8) {
                        previousVisible = current;
                    }
                }
            } else if (isChainSpreadInside && firstVisibleWidget != null) {
                int matchCount = chainHead.j;
                boolean applyFixedEquality = matchCount > 0 && chainHead.i == matchCount;
                q.d_2 current = firstVisibleWidget;
                q.d_2 previousVisible = current;
                q.d_2 next;
                for (; current != null; current = next) {
                    for (next = current.d0[orientation]; next != null && next.X == 8; next = next.d0[orientation]) {
                    }
                    // The first and last visible widgets are skipped here. Their ends are tied to
                    // the chain's targets after the loop.
                    if (current != firstVisibleWidget && current != lastVisibleWidget && next != null) {
                        if (next == lastVisibleWidget) {
                            next = null;
                        }
                        q.c_2 beginAnchor = current.G[offset];
                        h_2 begin = beginAnchor.g;
                        q.c_2[] previousAnchors = previousVisible.G;
                        int endOffset = offset + 1;
                        h_2 beginTargetVariable = previousAnchors[endOffset].g;
                        int beginMargin = beginAnchor.c();
                        int endMargin = current.G[endOffset].c();
                        q.c_2 endTargetAnchor;
                        h_2 endTargetVariable;
                        h_2 end;
                        if (next != null) {
                            endTargetAnchor = next.G[offset];
                            endTargetVariable = endTargetAnchor.g;
                            q.c_2 nextBeginTarget = endTargetAnchor.d;
                            if (nextBeginTarget != null) {
                                end = nextBeginTarget.g;
                            } else {
                                end = null;
                            }
                        } else {
                            endTargetAnchor = lastVisibleWidget.G[offset];
                            if (endTargetAnchor != null) {
                                endTargetVariable = endTargetAnchor.g;
                            } else {
                                endTargetVariable = null;
                            }
                            end = current.G[endOffset].g;
                        }
                        int totalEndMargin = endTargetAnchor != null ? endTargetAnchor.c() + endMargin : endMargin;
                        int totalBeginMargin = previousVisible.G[endOffset].c() + beginMargin;
                        int strength = applyFixedEquality ? 8 : 4;
                        if (begin != null && beginTargetVariable != null && endTargetVariable != null && end != null) {
                            system.b(begin, beginTargetVariable, totalBeginMargin, 0.5F, endTargetVariable, end, totalEndMargin, strength);
                        }
                    }
                    if (current.X != 8) {
                        previousVisible = current;
                    }
                }
                q.c_2 begin = firstVisibleWidget.G[offset];
                q.c_2 firstTarget = first.G[offset].d;
                q.c_2[] lastVisibleAnchors = lastVisibleWidget.G;
                int endOffset = offset + 1;
                q.c_2 end = lastVisibleAnchors[endOffset];
                q.c_2 lastTarget = last.G[endOffset].d;
                if (firstTarget != null) {
                    if (firstVisibleWidget != lastVisibleWidget) {
                        system.d(begin.g, firstTarget.g, begin.c(), 5);
                    } else if (lastTarget != null) {
                        system.b(begin.g, firstTarget.g, begin.c(), 0.5F, end.g, lastTarget.g, end.c(), 5);
                    }
                }
                if (lastTarget != null && firstVisibleWidget != lastVisibleWidget) {
                    system.d(end.g, lastTarget.g, -end.c(), 5);
                }
            }
            // Runs only with at least two visible widgets. If the trailing widgets are hidden, the
            // end target comes from the last widget's end target instead. If that target is null,
            // no row is added.
            if ((isChainSpread || isChainSpreadInside) && firstVisibleWidget != null && firstVisibleWidget != lastVisibleWidget) {
                q.c_2[] firstVisibleAnchors = firstVisibleWidget.G;
                q.c_2 begin = firstVisibleAnchors[offset];
                q.c_2[] lastVisibleAnchors = lastVisibleWidget.G;
                int endOffset = offset + 1;
                q.c_2 end = lastVisibleAnchors[endOffset];
                q.c_2 beginTarget = begin.d;
                h_2 beginTargetVariable;
                if (beginTarget != null) {
                    beginTargetVariable = beginTarget.g;
                } else {
                    beginTargetVariable = null;
                }
                q.c_2 endTarget = end.d;
                h_2 endTargetVariable;
                if (endTarget != null) {
                    endTargetVariable = endTarget.g;
                } else {
                    endTargetVariable = null;
                }
                if (last != lastVisibleWidget) {
                    q.c_2 lastTarget = last.G[endOffset].d;
                    if (lastTarget != null) {
                        lastTargetVariable = lastTarget.g;
                    }
                    endTargetVariable = lastTargetVariable;
                }
                if (firstVisibleWidget == lastVisibleWidget) {
                    begin = firstVisibleAnchors[offset];
                    end = firstVisibleAnchors[endOffset];
                }
                if (beginTargetVariable != null && endTargetVariable != null) {
                    int beginMargin = begin.c();
                    int endMargin = lastVisibleWidget.G[endOffset].c();
                    system.b(begin.g, beginTargetVariable, beginMargin, 0.5F, endTargetVariable, end.g, endMargin, 5);
                }
            }
        }
    }
}
