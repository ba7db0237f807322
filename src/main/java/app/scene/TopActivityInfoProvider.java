/*
 * Lists the top activities on display 0, tagging each with its windowing mode and the current
 * zoom-window type, which is read by reflection from the zoom-window state.
 */
package app.scene;

import com.oplus.app.OplusAppInfo;
import com.oplus.zoomwindow.OplusZoomWindowInfo;
import com.oplus.zoomwindow.OplusZoomWindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.common.CallbackExecutor;
import app.log.SynergyUtils;

public final class TopActivityInfoProvider {

    /**
     * Equality and hashing use only className, so two entries for the same class but with
     * different package or modes compare equal and collapse in hash-based collections.
     */
    public static final class TopActivityInfo {
        public String className;
        public String packageName;
        public int windowType;
        public int windowingMode;

        /**
         * Parameter order is windowingMode before windowType, the reverse of the field
         * declarations; callers must pass them in this order.
         */
        public TopActivityInfo(String className, String packageName, int windowingMode, int windowType) {
            this.className = className;
            this.packageName = packageName;
            this.windowingMode = windowingMode;
            this.windowType = windowType;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || TopActivityInfo.class != obj.getClass()) {
                return false;
            }
            return Objects.equals(this.className, ((TopActivityInfo) obj).className);
        }

        @Override
        public final String toString() {
            StringBuilder sb = androidx.activity.result.StringHelpers.builder("TopActivityInfo{topActivityName='");
            androidx.activity.result.StringHelpers.append(sb, this.className, '\'', ", pkgName='");
            androidx.activity.result.StringHelpers.append(sb, this.packageName, '\'', ", windowType=");
            return androidx.activity.result.StringHelpers.finish(sb.append(this.windowingMode).append(", currentWindowMode="), this.windowType, '}');
        }

        @Override
        public final int hashCode() {
            return Objects.hash(this.className);
        }
    }

    public final ArrayList<TopActivityInfo> listTopActivities() {
        SynergyUtils.logDebug("a", "getTopActivityInfoList");
        ArrayList<TopActivityInfo> result = new ArrayList<>();
        List<OplusAppInfo> topAppInfos = SynergyUtils.getTopAppInfos();
        Integer windowType = null;
        // Returns null rather than an empty list when there is no top-app information; callers
        // must handle null.
        if (topAppInfos == null || topAppInfos.isEmpty()) {
            SynergyUtils.logDebug("a", "getTopActivityInfoList: null!");
            return null;
        }
        OplusZoomWindowInfo currentZoomWindowState = OplusZoomWindowManager.getInstance().getCurrentZoomWindowState();
        try {
            // If reflection throws, the error is only logged and windowType stays null, which the
            // entries below take as 0, no zoom window.
            windowType = (Integer) CallbackExecutor.getReflectedValue(currentZoomWindowState, OplusZoomWindowInfo.class);
        } catch (Exception e) {
            SynergyUtils.logError("a", androidx.activity.result.StringHelpers.builder("getTopActivityInfoList,reflect exception: ")
                    .append(e.getMessage()).toString());
        }
        SynergyUtils.logDebug("a", "getTopActivityInfoList, windowType: " + windowType);
        for (int i = 0; i < topAppInfos.size(); i++) {
            SynergyUtils.logDebug("a", androidx.activity.result.StringHelpers.builder("getTopActivityInfoList, peer displayId :")
                    .append(topAppInfos.get(i).displayId).toString());
            // Only entries on display 0 are kept; top apps on other displays are skipped.
            if (topAppInfos.get(i).displayId == 0) {
                result.add(new TopActivityInfo(topAppInfos.get(i).topActivity.getClassName(), topAppInfos.get(i).topActivity.getPackageName(), topAppInfos.get(i).windowingMode, windowType != null ? windowType.intValue() : 0));
            }
        }
        return result;
    }
}
