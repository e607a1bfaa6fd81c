package net.lantemex.tools.webview2;

import net.lantemex.tools.core.common.base.BaseHelper;
import net.lantemex.tools.progress.WebViewContainer;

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
	 * Starts false, like ready, until setEnabled changes it.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Turning it on lets every registered container run the request it held back.
	 */
	public void setEnabled(boolean enabled) {
		boolean turnedOn = enabled && !this.enabled;
		this.enabled = enabled;
		if (turnedOn) {
			for (Object listener : getListeners()) {
				((WebViewContainer) listener).runPendingTask();
			}
		}
	}
}
