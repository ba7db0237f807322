/*
 * Lazily built singleton RelayManager with its own CommonDispatcher and task type 2, for which
 * onReceive builds RelayDataRunnable read tasks.
 */
package app.relay;

import android.content.Context;

import app.log.SynergyUtils;

public final class RelayEventPayloadManager extends RelayManager {

    public static volatile RelayEventPayloadManager sInstance = null;

    /**
     * Double-checked locking on the volatile field; only the first Context passed is stored.
     */
    public static RelayEventPayloadManager getInstance(Context c) {
	    if (sInstance == null) {
	       synchronized (RelayEventPayloadManager.class) {
	          if (sInstance == null) {
	             sInstance = new RelayEventPayloadManager(c);
	          }
	       }
	    }
	    return sInstance;
	}
    public RelayEventPayloadManager(Context context) { super(context, new CommonDispatcher(), 2); SynergyUtils.logInfo("RelayEventPayloadManager", " Constructor Initialization."); }
}
