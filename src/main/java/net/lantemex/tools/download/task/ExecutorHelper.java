/*
 * Hands a runnable to the shared ThreadPool executor and drops any Exception the submission
 * throws.
 */
package net.lantemex.tools.download.task;

import net.lantemex.tools.core.common.concurrent.ThreadPool;

public class ExecutorHelper {
    public static void runInBackground(final Runnable runnable) {
        try {
            ThreadPool.getExecutor().execute(runnable);
        } catch (Exception ignored) {
        }
    }
}
