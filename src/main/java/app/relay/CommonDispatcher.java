/*
 * Routes relay runnables onto one single-thread executor per dispatcher. While LinkManager reports
 * the network as not initialised, writes are parked in readyQueue, and executePending later
 * replays them through dispatchWrite. Reads and writes are added to receiveQueue or sendQueue
 * under the instance lock and handed to the executor. A finally block then removes them, so those
 * deques hold an entry only while it is being submitted, not until it has run. Queue changes lock
 * on this, while executor.execute runs outside the lock.
 */
package app.relay;

import com.oplus.synergy.linkmanager.LinkManager;

import app.log.SynergyUtils;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import relay.RelayBaseRunnable;

public final class CommonDispatcher {
    /**
     * Holds writes made before the network flag was set, in arrival order, until executePending
     * drains them.
     */
    public final ArrayDeque readyQueue = new ArrayDeque();
    public final ArrayDeque sendQueue = new ArrayDeque();
    public final ArrayDeque receiveQueue = new ArrayDeque();
    /**
     * Public and non-final, yet only the constructor assigns it, always with a single-thread
     * executor, so the runnables this dispatcher accepts run one at a time in submission order.
     */
    public ExecutorService executor;

    public CommonDispatcher() {
        // The field has no initializer, so it is still null here and a new single-thread executor
        // is always created.
        ExecutorService executorService = this.executor;
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }

        SynergyUtils.logDebug("CommonDispatcher", "executorService mExecutorService: " + executorService);
        this.executor = executorService;
        // Identity hash codes tell apart the queues of the separate dispatchers that each manager
        // creates.
        SynergyUtils.logInfo(
           "CommonDispatcher",
           "showParams mReadySendQueue: "
              + this.readyQueue
              + " addr:"
              + System.identityHashCode(this.readyQueue)
              + " mSendQueue: "
              + this.sendQueue
              + " addr:"
              + System.identityHashCode(this.sendQueue)
              + " mReceiveQueue: "
              + this.receiveQueue
              + "addr: "
              + System.identityHashCode(this.receiveQueue)
              + " mExecutorService: "
              + this.executor
        );
    }

    // Sends the messages that were queued while the link was not ready
    public final void executePending() {
        SynergyUtils.logDebug("CommonDispatcher", "execute");
        // Holding the lock for the whole drain stops other threads from adding to or removing from
        // readyQueue mid-iteration, and the lock is reentrant for dispatchWrite's own synchronized
        // blocks.
        synchronized(this) {
           Iterator iterator = this.readyQueue.iterator();

           while(iterator.hasNext()) {
              SynergyUtils.logDebug("CommonDispatcher", "execute  dispatcher execute");
              RelayBaseRunnable runnable = (RelayBaseRunnable)iterator.next();
              // Removing the entry before dispatching means a runnable that is sent leaves the
              // pending queue exactly once.
              iterator.remove();
              this.dispatchWrite(runnable);
           }
        }
    }

    public final void removeReceived(RelayBaseRunnable relayBaseRunnable) {
        synchronized(this) {
           this.receiveQueue.remove(relayBaseRunnable);
        }
    }

    public final void dispatchRead(RelayBaseRunnable runnable) {
        SynergyUtils.logDebug("CommonDispatcher", "readMsg");
        synchronized(this) {
           this.receiveQueue.add(runnable);
        }

        SynergyUtils.logDebug("CommonDispatcher", "readMsg  Dispatcher ");

        // execute only queues the task on the worker thread; it does not wait for the run to
        // finish.
        try {
           this.executor.execute(runnable);
        } catch (RejectedExecutionException e) {
           e.printStackTrace();
        } finally {
           // Runs even when the executor rejects the task, so a rejected read is logged through
           // the stack trace, then dropped and not retried.
           this.removeReceived(runnable);
        }
    }

    public final void writeFinished(RelayBaseRunnable relayBaseRunnable) {
        synchronized(this) {
           this.sendQueue.remove(relayBaseRunnable);
        }

        // The size is read after the lock is released, so the logged value may already be out of
        // date.
        SynergyUtils.logDebug("CommonDispatcher", "writeFinished  mSendQueue size: " + this.sendQueue.size());
    }

    public final void dispatchWrite(RelayBaseRunnable runnable) {
        SynergyUtils.logDebug("CommonDispatcher", "writeMsg");
        // When the flag is false the write is deferred rather than sent, and stays in readyQueue
        // until executePending runs.
        if (!LinkManager.getInstance().getONetInitFlag()) {
            synchronized(this) {
                this.readyQueue.add(runnable);
            }

            SynergyUtils.logDebug("CommonDispatcher", "writeMsg  ONet not init");
        } else {
            synchronized(this) {
                this.sendQueue.add(runnable);
            }

            SynergyUtils.logDebug("CommonDispatcher", "writeMsg  Dispatcher ");

            try {
                this.executor.execute(runnable);
            } catch (RejectedExecutionException e) {
                e.printStackTrace();
            } finally {
                // As with reads, the entry leaves sendQueue once submission returns or is
                // rejected, not when the runnable completes.
                this.writeFinished(runnable);
            }
        }
    }
}
