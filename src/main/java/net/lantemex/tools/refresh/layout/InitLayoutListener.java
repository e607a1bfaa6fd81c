/*
 * Runs the container's header measurement on the first global layout, when the header has a real
 * size, then unregisters itself so it runs once.
 */
package net.lantemex.tools.refresh.layout;

import android.view.ViewTreeObserver;

class InitLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PullToRefreshBase parent;

	InitLayoutListener(PullToRefreshBase parent) {
		this.parent = parent;
	}

	@Override
	public void onGlobalLayout() {
		this.parent.measureHeader();
		this.parent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
