// Stand-in for com.zz.sdk.framework.thread.ThreadExecutorProxy of the DSP ad SDK (no registry
// serves it): runs tasks on background threads.
package com.zz.sdk.framework.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadExecutorProxy {

    private static ExecutorService sExecutor;

    /**
     * Makes the pool if there is none yet.
     */
    public static synchronized void buildInstance() {
        if (sExecutor == null || sExecutor.isShutdown()) {
            sExecutor = Executors.newCachedThreadPool();
        }
    }

    /**
     * Runs the task on a background thread, never on the caller's.
     */
    public static void execute(Runnable task) {
        buildInstance();
        sExecutor.execute(task);
    }
}
