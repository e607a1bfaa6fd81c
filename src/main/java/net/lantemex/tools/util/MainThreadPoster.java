/*
 * Lazy singleton wrapping one Handler bound to the main looper. post queues work there, and
 * isMainThread compares the current thread's looper with the main one.
 */
package net.lantemex.tools.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts runnables to the main thread through one shared handler.
 */
public class MainThreadPoster {
	private static MainThreadPoster instance;
	/**
	 * Bound to the main looper explicitly, so it posts there whichever thread first calls
	 * getInstance.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized MainThreadPoster getInstance() {
		if (instance == null) {
			instance = new MainThreadPoster();
		}
		return instance;
	}

	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public boolean post(Runnable runnable) {
		// False means the runnable was not queued, for example when the looper is exiting.
		return handler.post(runnable);
	}
}
