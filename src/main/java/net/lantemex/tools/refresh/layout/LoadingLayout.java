/*
 * Base class for pull headers. It keeps the current and previous RefreshState and turns each real
 * state change into a call to one of four abstract handlers.
 */
package net.lantemex.tools.refresh.layout;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class LoadingLayout extends RelativeLayout implements PullHeader {
	private RefreshState state = RefreshState.RESET;
	private RefreshState preState = RefreshState.RESET;

	public LoadingLayout(Context context) {
		super(context);
	}

	public void setState(RefreshState state) {
		// Setting the same state again does nothing, so pullBy can set it on every move and the
		// handlers still run only on transitions.
		if (this.state != state) {
			preState = this.state;
			this.state = state;
			onStateChanged(state, preState);
		}
	}

	public RefreshState getState() {
		return this.state;
	}

	/**
	 * Read by handlers to see which state was just left, for example to play a turn-back only when
	 * leaving RELEASE_TO_REFRESH.
	 */
	protected RefreshState getPreState() {
		return this.preState;
	}

	private final void onStateChanged(RefreshState state, RefreshState preState) {
		switch (state) {
		case RESET:
			this.onReset();
			break;
		case PULL_TO_REFRESH:
			this.onPull();
			break;
		case RELEASE_TO_REFRESH:
			this.onRelease();
			break;
		case REFRESHING:
			this.onRefreshing();
			break;
		}
	}

	protected abstract void onReset();

	protected abstract void onPull();

	protected abstract void onRelease();

	protected abstract void onRefreshing();
}
