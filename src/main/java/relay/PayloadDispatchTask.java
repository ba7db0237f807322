/*
 * Reads a raw relay payload's header, with the app id in the first two bytes and the type in the
 * third. It decodes the whole array to a string and passes it to one registered callback while
 * holding the LinkManager lock. Types 6 and 11 go to the callback under key 503, and all other
 * types go to the callback under their app id. An unclaimed type-11 payload starts the synergy
 * service instead, and null or short payloads are only logged.
 */
package relay;

import android.content.Intent;
import android.os.RemoteException;

import com.oplus.synergy.engine.IReceivePayloadCallback;
import com.oplus.synergy.linkmanager.LinkManager;

import java.util.concurrent.ConcurrentHashMap;

import androidx.activity.result.StringHelpers;
import app.log.SynergyUtils;
import util.AppContext;
import codec.CallbackExecutor;

public final class PayloadDispatchTask extends RelayBaseRunnable {
    public byte[] payload;
    public ConcurrentHashMap<Integer, IReceivePayloadCallback> callbacks;

    public PayloadDispatchTask(byte[] data, ConcurrentHashMap<Integer, IReceivePayloadCallback> callbacks) {
        this.payload = data;
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        byte[] data = this.payload;
        // Seven bytes is the accepted minimum, although only bytes 0 to 2 are read directly here.
        if (data != null && data.length >= 7) {
            var cbs = this.callbacks;
            IReceivePayloadCallback callback = null;
            SynergyUtils.logDebug("RelayManagerUtil", "parseDataAndCallback");
            byte payloadType = data[2];
            // the first two bytes hold the app id, high byte first
            byte highByte = data[0];
            byte lowByte = data[1];
            // Masking with 255 stops sign extension. For example, bytes 0x01 and 0xF7 give (1 <<
            // 8) | 247 = 503.
            int appId = (((highByte & 255) << 8) | (lowByte & 255));
            SynergyUtils.logDebug("RelayManagerUtil", "parseDataAndCallback payloadType: " + ((int) payloadType) + " appId: " + appId + " callbacks: " + cbs);
            String strData = new CallbackExecutor().decodeBytes(data);
            SynergyUtils.logDebug("RelayManagerUtil", "parseDataAndCallback  strData: " + strData);
            for (Integer key : cbs.keySet()) {
                SynergyUtils.logDebug("RelayManagerUtil", "parseDataAndCallback key: " + key + " callback: " + cbs.get(key));
            }
            synchronized (LinkManager.getInstance().mLock) {
                // Types 6 and 11 ignore the app id in the header.
                if (6 == payloadType || 11 == payloadType) {
                    callback = cbs.get(503);
                } else {
                    callback = cbs.get(appId);
                }
                if (callback == null) {
                    SynergyUtils.logWarning("RelayManagerUtil", "parseDataAndCallback cb is null");
                    // Only type 11 is forwarded when no callback claims it, by passing the decoded
                    // string as relay_later_data. Other unclaimed types are dropped.
                    if (11 == payloadType) {
                        SynergyUtils.logInfo("RelayManagerUtil", "parseDataAndCallback Pull SynergyCoreService");
                        Intent intent = new Intent();
                        intent.setPackage("com.oplus.synergy");
                        intent.setAction("com.oplus.synergy.action.application.relay.later");
                        intent.putExtra("relay_later_data", strData);
                        AppContext.getContext().startService(intent);
                    }
                    return;
                }
                try {
                    SynergyUtils.logDebug("RelayManagerUtil", "parseDataAndCallback");
                    callback.onPayloadReceived(strData, payloadType);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        StringBuilder sb = StringHelpers.builder("ReadRunnable dealReceivedMessage  Parameter is invalid  data.length:");
        byte[] payloadData = this.payload;
        // The log reports -1 for a null payload and otherwise the real length.
        SynergyUtils.logError("RelayDataReadRunnable", sb.append((payloadData == null) ? -1 : payloadData.length).toString());
    }
}
