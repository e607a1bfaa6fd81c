/*
 * Posted task that passes the container to its refresh listener after refreshing has begun.
 */
package net.lantemex.tools.refresh.layout;

class RefreshCallbackTask implements Runnable {
	final PullToRefreshBase parent;

	RefreshCallbackTask(PullToRefreshBase parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		this.parent.refreshListener.onRefresh(this.parent);
	}
}
