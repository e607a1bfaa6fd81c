package net.lantemex.tools.core.module.webview.callback;

/**
 * Receives the scripts that bridge tasks send back to a web view.
 */
public interface CallbackListener {
	public void dispatch(String target, String script);
}
