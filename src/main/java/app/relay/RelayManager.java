/*
 * Turns relay requests into runnables and passes them to a CommonDispatcher. writeJsonData builds
 * RelayDataRunnable writes, readJsonData builds CastMaterialReadTask reads, and onReceive chooses
 * a read task by taskType. The one-argument constructor, used by getInstance, sets mode 0 and type
 * 5. The three-argument constructor used by the subclasses sets mode 1 and the caller's type. Each
 * subclass keeps its own singleton field, apart from sCastMaterialManager.
 */
package app.relay;

import android.content.Context;

import app.log.SynergyUtils;

import com.oplus.synergy.engine.ISendDataCallback;

import java.util.concurrent.ConcurrentHashMap;

import relay.CastMaterialReadTask;
import relay.PayloadDispatchTask;
import relay.RelayDataRunnable;

public class RelayManager {
   public CommonDispatcher dispatcher;
   public Context context = null;
   public int taskType = 0;
   /**
    * Only init reads this, and both of its branches call executePending, so the mode changes only
    * the log text.
    */
   public final int mode;
   public static volatile RelayManager sCastMaterialManager = null;

   public static RelayManager getInstance(Context context) {
      // Double-checked locking on the volatile field; the first Context passed is kept for the
      // life of the singleton.
      if (sCastMaterialManager == null) {
         synchronized(RelayManager.class) {
            if (sCastMaterialManager == null) {
               sCastMaterialManager = new RelayManager(context);
            }
         }
      }

      SynergyUtils.logDebug("CastMaterialManager", "getInstance sCastMaterialManager: " + sCastMaterialManager);
      return sCastMaterialManager;
   }

   public RelayManager(Context c, CommonDispatcher d, int type) {
      this.mode = 1;
      this.context = c;
      this.dispatcher = d;
      this.taskType = type;
      SynergyUtils.logInfo(
         "RelayPayloadManager",
         "mContext: " + this.context + " taskType: " + androidx.activity.result.StringHelpers.taskTypeName(this.taskType) + " mCommonDispatcher: " + this.dispatcher
      );
   }

   public RelayManager(Context c) {
      // Each base instance gets a fresh dispatcher, so its pending and send queues are separate
      // from those of the subclass singletons.
      this.mode = 0;
      CommonDispatcher commonDispatcher = new CommonDispatcher();
      this.context = c;
      this.dispatcher = commonDispatcher;
      // Type 5 has no case in onReceive, so this instance takes its reads through readJsonData
      // instead.
      this.taskType = 5;
      SynergyUtils.logInfo(
         "RelayJsonDataManager",
         "mContext: " + this.context + " taskType: " + androidx.activity.result.StringHelpers.taskTypeName(this.taskType) + " mCommonDispatcher: " + this.dispatcher
      );
      SynergyUtils.logInfo("CastMaterialManager", " Constructor Initialization.");
   }

   /**
    * Call once the network flag is set; otherwise executePending sends each write straight back
    * into readyQueue.
    */
   public void init(){
      switch(this.mode) {
         case 0:
            SynergyUtils.logDebug("RelayJsonDataManager", "cast material execute");
            this.dispatcher.executePending();
            break;
         default:
            SynergyUtils.logDebug("RelayPayloadManager", "execute  mTaskType: " + androidx.activity.result.StringHelpers.taskTypeName(this.taskType));
            this.dispatcher.executePending();
            break;
      }
   }

   public void readJsonData(String uri, ConcurrentHashMap callbacks, String protocolVersion) {
      SynergyUtils.logDebug("RelayJsonDataManager", "readJsonData jsonData: " + uri + " callbacks: " + callbacks);
      CastMaterialReadTask readTask = new CastMaterialReadTask(uri, protocolVersion);
      this.dispatcher.dispatchRead(readTask);
   }

   public void writeJsonData(String uri, ISendDataCallback callback) {
      SynergyUtils.logDebug("RelayPayloadManager", "writeJsonData  mTaskType: " + androidx.activity.result.StringHelpers.taskTypeName(this.taskType));
      // Write tasks pass 1 as the last argument, while the reads built in onReceive pass 0.
      RelayDataRunnable writeTask = new RelayDataRunnable(uri, callback, this.taskType, 1);
      this.dispatcher.dispatchWrite(writeTask);
   }

   public void onReceive(byte[] data, ConcurrentHashMap callbacks) {
      SynergyUtils.logDebug("RelayPayloadManager", "readJsonData  mTaskType: " + androidx.activity.result.StringHelpers.taskTypeName(this.taskType));
      // Trace: RelayPCEventManager (1) and RelayEventPayloadManager (2) get RelayDataRunnable;
      // RelayEventDataPayloadManager (3) and RelayDataPayloadManager (4) get PayloadDispatchTask;
      // the base singleton (5) logs an error and drops the bytes.
      switch (this.taskType) {
         case 1:
         case 2:
            RelayDataRunnable readTask = new RelayDataRunnable(data, callbacks, this.taskType, 0);
            this.dispatcher.dispatchRead(readTask);
            return;
         case 3:
         case 4:
            PayloadDispatchTask dispatchTask = new PayloadDispatchTask(data, callbacks);
            this.dispatcher.dispatchRead(dispatchTask);
            return;
         default:
            SynergyUtils.logError("RelayPayloadManager", "readJsonData  Unsupported TaskType.");
      }
   }
}
