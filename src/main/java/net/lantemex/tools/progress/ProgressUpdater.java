/*
 * Runs on the main thread and turns the time since the first tick into a decelerating percentage
 * on the owner's loading view.
 */
package net.lantemex.tools.progress;

import net.lantemex.tools.images.StringProvider;

class ProgressUpdater implements Runnable {
	final ProgressTask task;
	
	ProgressUpdater(ProgressTask task) {
    	super();
    	
    	this.task = task;
    }

	@Override
	public void run() {
		if (task.startTime == -1)
			task.startTime = System.currentTimeMillis();

		long duration = System.currentTimeMillis() - task.startTime;

		// After 10 s the updater returns without writing, so the message stays at its last value.
		if (duration >= 10000)
			return;

		// At 5000 ms, ratio = 0.5 and the default DecelerateInterpolator gives 1 - (1 - 0.5)^2 =
		// 0.75, which shows as 75%.
		float ratio = (float) duration / 10000.0f;
		float rate = task.interpolator.getInterpolation(ratio);
		int value = Math.round(100.0f * rate);
		// The value is capped at 99, so 100% is never shown while the page is still loading.
		value = Math.min(value, 99);
		
		if (task.owner.progressView != null) {
			task.owner.progressView.setMessage(StringProvider.getLoadingText() + " " + value + "%");
		}
	}
}
