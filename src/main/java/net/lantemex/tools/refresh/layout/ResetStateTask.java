/*
 * Posted task that returns the header to RESET after refresh completion, once the scroll back has
 * run.
 */
package net.lantemex.tools.refresh.layout;

class ResetStateTask implements Runnable {
	final PullToRefreshBase parent;

	ResetStateTask(PullToRefreshBase parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		this.parent.headerLayout.setState(RefreshState.RESET);
	}
}
