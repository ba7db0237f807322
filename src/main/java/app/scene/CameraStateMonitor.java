/*
 * Tracks camera availability through CameraManager callbacks, delivered on a dedicated handler
 * thread. Each event updates a per-camera entry in a concurrent map and notifies the registered
 * listener. The SceneBuilder listener in turn asks isAllCamerasAvailable for the combined state.
 * The map is filled only as cameras report events, so it holds only the cameras seen so far.
 */
package app.scene;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.log.SynergyUtils;

public final class CameraStateMonitor {
    /**
     * Set by SceneBuilder after construction; while it is null, availability events update the map
     * without notifying anyone.
     */
    public SceneBuilder.CameraStateCallback callback;
    public final ConcurrentHashMap<String, CameraState> cameraStates = new ConcurrentHashMap<>();
    public Handler handler;
    /**
     * Started in the constructor so its looper exists before the handler is created.
     */
    public HandlerThread callbackThread = new HandlerThread("CameraCallbackThread");

    public final CameraManager.AvailabilityCallback availabilityCallback = new CameraManager.AvailabilityCallback() {

        @Override
        public final void onCameraAvailable(String cameraId) {
            super.onCameraAvailable(cameraId);
            if (cameraId == null) {
                return;
            }
            CameraState cameraState = getCameraState(CameraStateMonitor.this, cameraId);
            cameraState.available = true;
            int flags = defaultFlags;
            SynergyUtils.logDebug("c", "onCameraAvailable, cameraId:" + cameraId);
            SceneBuilder.CameraStateCallback cameraStateCallback = CameraStateMonitor.this.callback;
            // The cast means only a SceneBuilder.CameraStateListener works here; any other
            // CameraStateCallback implementation would throw ClassCastException.
            if (cameraStateCallback != null) {
                ((SceneBuilder.CameraStateListener) cameraStateCallback).onCameraStateChange();
            }
        }

        @Override
        public final void onCameraUnavailable(String cameraId) {
            super.onCameraUnavailable(cameraId);
            CameraState cameraState = getCameraState(CameraStateMonitor.this, cameraId);
            cameraState.available = false;
            int flags = defaultFlags;
            SynergyUtils.logDebug("c", "onCameraUnavailable, cameraId:" + cameraId);
            SceneBuilder.CameraStateCallback cameraStateCallback = CameraStateMonitor.this.callback;
            if (cameraStateCallback != null) {
                ((SceneBuilder.CameraStateListener) cameraStateCallback).onCameraStateChange();
            }
        }
    };
    public static final int defaultFlags = 0;

    public static final class CameraState {
        public boolean available = true;
    }


    public CameraStateMonitor(Context context) {
        this.callbackThread.start();
        // Falls back to the main looper if the callback thread's looper is unavailable.
        if (this.handler == null) {
            Looper looper = this.callbackThread.getLooper();
            if (looper == null) {
                looper = Looper.getMainLooper();
            }
            this.handler = new Handler(looper);
        }
        ((CameraManager) context.getSystemService("camera")).registerAvailabilityCallback(this.availabilityCallback, this.handler);
    }

    /**
     * Creates an entry on first use, defaulting to available, so an unknown camera id counts as
     * available until an event says otherwise.
     */
    public static CameraState getCameraState(CameraStateMonitor monitor, String cameraId) {
        CameraState cameraState = monitor.cameraStates.get(cameraId);
        if (cameraState == null) {
            cameraState = new CameraState();
            monitor.cameraStates.put(cameraId, cameraState);
        }
        return cameraState;
    }

    public final boolean isAllCamerasAvailable() {
        boolean allAvailable = true;
        Set<Map.Entry<String, CameraState>> entries = this.cameraStates.entrySet();
        // An empty map is only logged; the loop below then runs no iterations and the method
        // returns true.
        if (this.cameraStates.isEmpty()) {
            SynergyUtils.logError("c", "isAllCameraAreAvailable: mCameraDeviceStateMap is empty!");
        }
        SynergyUtils.logDebug("c", androidx.activity.result.StringHelpers.builder("isAllCameraAreAvailable, mCameraDeviceStateMap size: ")
                .append(this.cameraStates.size()).toString());
        if (entries == null) {
            SynergyUtils.logDebug("c", "isAllCameraAreAvailable: entries is null!");
            return true;
        }
        for (Map.Entry<String, CameraState> entry : entries) {
            String key = entry.getKey();
            CameraState value = entry.getValue();
            SynergyUtils.logDebug("c", androidx.activity.result.StringHelpers.builder("isAllCameraAreAvailable, cameraId:", key, ", cameraAvailable:")
                    .append(value.available).toString());
            // Logical AND across all cameras: once any entry is unavailable the result stays
            // false. For example, {"0": true, "1": false} gives false.
            if (allAvailable && value.available) {
                allAvailable = true;
            } else {
                allAvailable = false;
            }
        }
        SynergyUtils.logDebug("c", "isAllCameraAreAvailable:" + allAvailable);
        return allAvailable;
    }

}
