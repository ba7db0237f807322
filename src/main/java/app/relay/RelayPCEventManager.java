/*
 * Lazily built singleton RelayManager with its own CommonDispatcher and task type 1, so incoming
 * bytes become RelayDataRunnable read tasks.
 */
package app.relay;

import android.content.Context;

import app.log.SynergyUtils;

public final class RelayPCEventManager extends RelayManager {

     public static volatile RelayPCEventManager sInstance = null;
     /**
      * Double-checked locking on the volatile field; later calls return the first instance
      * whatever Context they pass.
      */
     public static RelayPCEventManager getInstance(Context c) {
	    if (sInstance == null) {
	       synchronized (RelayPCEventManager.class) {
	          if (sInstance == null) {
	             sInstance = new RelayPCEventManager(c);
	          }
	       }
	    }
	    return sInstance;
    }

    public RelayPCEventManager(Context context) { super(context, new CommonDispatcher(), 1); SynergyUtils.logInfo("RelayPCEventManager", " Constructor Initialization."); }

}
