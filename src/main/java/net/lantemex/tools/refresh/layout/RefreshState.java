package net.lantemex.tools.refresh.layout;

/**
 * Header states in the order a pull normally passes through them before returning to RESET.
 */
public enum RefreshState {
	RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
}
