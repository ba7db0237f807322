// Stand-in for the accessory framework's (com.heytap.accessory) scan service, bound in process: its
// OOBK sub-service keeps the registered listeners and records what the app sends; a test plays the
// peer by calling the listeners.
package com.heytap.accessory;

import com.heytap.accessory.api.IDiscoveryNativeService;
import com.heytap.accessory.api.IOOBKAidlCallback;
import com.heytap.accessory.api.IOOBKService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScanServiceStandIn extends IDiscoveryNativeService.Stub {
    public final List<IOOBKAidlCallback> listeners = new CopyOnWriteArrayList<>();
    public final List<byte[]> negos = new CopyOnWriteArrayList<>();
    public final List<byte[]> setups = new CopyOnWriteArrayList<>();

    private final IOOBKService mOOBKService = new IOOBKService.Stub() {
        @Override
        public void registerOOBKListener(IOOBKAidlCallback listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterOOBKListener(IOOBKAidlCallback listener) {
            listeners.remove(listener);
        }

        @Override
        public void sendOOBKNego(int role, byte[] data) {
            negos.add(data);
        }

        @Override
        public void setupOOBK(byte[] data) {
            setups.add(data);
        }
    };

    @Override
    public IOOBKService getOOBKService() {
        return mOOBKService;
    }
}
