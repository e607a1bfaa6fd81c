/*
 * Posted task that requests a new layout of the container after a size change.
 */
package net.lantemex.tools.refresh.layout;

class RequestLayoutTask implements Runnable {
	final PullToRefreshBase parent;

	RequestLayoutTask(PullToRefreshBase parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		this.parent.requestLayout();
	}
}
