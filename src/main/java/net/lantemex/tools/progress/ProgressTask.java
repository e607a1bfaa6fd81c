/*
 * A timer task that on each tick posts a ProgressUpdater to the main thread, carrying the start
 * time and interpolator that the updater reads and sets.
 */
package net.lantemex.tools.progress;

import android.view.animation.DecelerateInterpolator;

import java.util.TimerTask;

import net.lantemex.tools.util.MainThreadPoster;

final class ProgressTask extends TimerTask {
	final WebViewContainer owner;
	
	/**
	 * A value of -1 means no tick has run yet, and the first ProgressUpdater replaces it with the
	 * current time.
	 */
	long startTime = -1;
	DecelerateInterpolator interpolator = new DecelerateInterpolator();

	public ProgressTask(WebViewContainer owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		MainThreadPoster.getInstance().post(new ProgressUpdater(this));
	}
}
