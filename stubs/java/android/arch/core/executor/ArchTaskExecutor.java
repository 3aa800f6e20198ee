// Stands in for android.arch.core:runtime's ArchTaskExecutor (android.arch.core.executor.ArchTaskExecutor),
// which no registry serves. Only the members Room 1.1.1 calls: getInstance(), executeOnDiskIO(Runnable)
// (InvalidationTracker, after write transactions) and isMainThread() (RoomDatabase.assertNotMainThread).
package android.arch.core.executor;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ArchTaskExecutor {

    private static volatile ArchTaskExecutor sInstance;

    /**
     * Unlike the library, which passes disk I/O to a replaceable delegate executor, this stub
     * always runs it on its own single daemon thread.
     */
    private final ExecutorService mDiskIO = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "arch_disk_io");
            thread.setDaemon(true);
            return thread;
        }
    });

    private ArchTaskExecutor() {
    }

    public static ArchTaskExecutor getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (ArchTaskExecutor.class) {
            if (sInstance == null) {
                sInstance = new ArchTaskExecutor();
            }
        }
        return sInstance;
    }

    public void executeOnDiskIO(Runnable runnable) {
        mDiskIO.execute(runnable);
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
