/*
 * Lazily built singleton RelayManager that owns a dedicated CommonDispatcher with task type 4,
 * which RelayManager.onReceive turns into PayloadDispatchTask reads.
 */
package app.relay;

import android.content.Context;

import app.log.SynergyUtils;

public final class RelayDataPayloadManager extends RelayManager {

   public static volatile RelayDataPayloadManager sInstance = null;

   /**
    * Double-checked locking on the volatile field creates at most one instance, and the first
    * caller's Context is the one kept.
    */
   public static RelayDataPayloadManager getInstance(Context c) {
      if (sInstance == null) {
         synchronized(RelayDataPayloadManager.class) {
            if (sInstance == null) {
               sInstance = new RelayDataPayloadManager(c);
            }
         }
      }

      return sInstance;
   }

   public RelayDataPayloadManager(Context context) { super(context, new CommonDispatcher(), 4); SynergyUtils.logInfo("RelayDataPayloadManager", " Constructor Initialization."); }
}
