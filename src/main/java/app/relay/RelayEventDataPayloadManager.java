/*
 * Lazily built singleton RelayManager with its own CommonDispatcher and task type 3, so onReceive
 * wraps incoming bytes in PayloadDispatchTask reads. Writes still go through RelayDataRunnable
 * carrying type 3.
 */
package app.relay;

import android.content.Context;

import app.log.SynergyUtils;

import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RelayEventDataPayloadManager extends RelayManager {

	    public static volatile RelayEventDataPayloadManager sInstance = null;
	    /**
	     * The volatile field with a second check inside the class lock gives a single instance
	     * even under concurrent first calls; later Context arguments are ignored.
	     */
	    public static RelayEventDataPayloadManager getInstance(Context c) {
	       if (sInstance == null) {
	          synchronized (RelayEventDataPayloadManager.class) {
	             if (sInstance == null) {
	                sInstance = new RelayEventDataPayloadManager(c);
	             }
	          }
	       }
	       return sInstance;
	    }
	   public RelayEventDataPayloadManager(Context context) {
	      // The dispatcher built here is the one all reads and writes use, and the three-argument
	      // constructor sets mode 1.
	      super(context, new CommonDispatcher(), 3);
	      SynergyUtils.logInfo("RelayEventDataPayloadManager", " Constructor Initialization.");
	      // These deques and this executor are local to the constructor; only their descriptions
	      // reach the log.
	      ArrayDeque readyQueue = new ArrayDeque<>();
	      ArrayDeque sendQueue = new ArrayDeque<>();
	      ArrayDeque receiveQueue = new ArrayDeque<>();
	      ExecutorService executorService = Executors.newSingleThreadExecutor();
	      SynergyUtils.logDebug("CommonDispatcher", "executorService mExecutorService: " + executorService);
	      SynergyUtils.logInfo("CommonDispatcher",
	            "showParams mReadySendQueue: " + readyQueue + " addr:" + System.identityHashCode(readyQueue) + " mSendQueue: "
	            + sendQueue + " addr:" + System.identityHashCode(sendQueue) + " mReceiveQueue: " + receiveQueue + "addr: "
	            + System.identityHashCode(receiveQueue) + " mExecutorService: " + executorService);
	   }
	}
