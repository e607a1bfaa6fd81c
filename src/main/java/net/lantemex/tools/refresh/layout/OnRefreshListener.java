/*
 * Callback run through a posted task 150 ms after refreshing begins.
 */
package net.lantemex.tools.refresh.layout;

public interface OnRefreshListener {
	public void onRefresh(PullToRefreshBase refreshView);
}
