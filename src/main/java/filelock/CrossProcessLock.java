/*
 * Pairs a lock-file name ending in ".lck" with a thread lock shared by every instance built for
 * the same absolute path, through the static map. release closes the file channel if one is set,
 * then unlocks that shared thread lock.
 */
package filelock;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import androidx.activity.result.StringHelpers;

public final class CrossProcessLock {
    public static final HashMap locks = new HashMap<>();
    public FileChannel channel;
    public final File lockFile;
    public final Lock threadLock;
    public final boolean shared;

    public CrossProcessLock(String name, File directory, boolean shared) {
        this.lockFile = new File(directory, StringHelpers.concat(name, ".lck"));
        String path = lockFile.getAbsolutePath();
        HashMap offset = locks;
        // Holding the map's monitor makes the lookup and the insert one step, so two instances for
        // the same path cannot end up with different locks.
        synchronized (offset) {
            var lock =
                    (Lock) offset.get(path);
            if (lock == null) {
                lock = new ReentrantLock();
                offset.put(path, lock);
            }
            threadLock = lock;
        }
        this.shared = shared;
    }

    public final void release() {
        FileChannel fc = this.channel;
        if (fc != null) {
            try {
                fc.close();
            } catch (IOException e) {
                // closing failed; the thread lock is released anyway
            }
        }
        // ReentrantLock.unlock throws IllegalMonitorStateException if the calling thread does not
        // hold the lock.
        threadLock.unlock();
    }
}
