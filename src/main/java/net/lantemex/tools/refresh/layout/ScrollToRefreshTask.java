/*
 * Posted by startRefresh. It scrolls the container to show the full header, then begins
 * refreshing, as a release past the threshold would.
 */
package net.lantemex.tools.refresh.layout;

class ScrollToRefreshTask implements Runnable {
	final PullToRefreshBase parent;

	ScrollToRefreshTask(PullToRefreshBase parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (this.parent.headerLayout != null) {
			this.parent.smoothScrollTo(-this.parent.headerHeight);
		}
		this.parent.beginRefreshing();
	}
}
