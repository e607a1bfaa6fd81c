package net.lantemex.tools.core.common.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One pool shared by all background work.
 */
public class ThreadPool {
	/**
	 * Created on first use. The lock keeps two callers from making two pools.
	 */
	private static ExecutorService executor;

	public static synchronized ExecutorService getExecutor() {
		if (executor == null) {
			// A cached pool grows threads as needed and has no bound.
			executor = Executors.newCachedThreadPool();
		}
		return executor;
	}
}
