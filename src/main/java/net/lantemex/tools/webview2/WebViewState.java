package net.lantemex.tools.webview2;

import net.lantemex.tools.core.common.base.BaseHelper;

/**
 * Shared singleton state for the web view components.
 * 
 */
public class WebViewState extends BaseHelper {
	private static WebViewState instance = null;
	/**
	 * Lazily created on first call; synchronized so concurrent first callers all get the same
	 * instance.
	 */
	public static synchronized WebViewState getInstance() {
		if (instance == null) {
			instance = new WebViewState();
		}
		return instance;
	}
	private boolean enabled = false, ready = false;
	
	/**
	 * Starts false, like ready, until changed elsewhere.
	 */
	public boolean isEnabled() {
		return enabled;
	}
}
