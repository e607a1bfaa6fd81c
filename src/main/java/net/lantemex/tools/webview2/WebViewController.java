/*
 * Controls a web view through one interface: checks on loading, destruction and back or forward
 * history, navigation commands, and getCurrentView for the view itself.
 */
package net.lantemex.tools.webview2;

import android.view.View;

/**
 * Controller interface for WebView instances.
 * 
 */
public interface WebViewController {
	public boolean isLoading();
	public boolean isDestroyed();
	public boolean canGoBack();
	public boolean canGoForward();
	public void loadUrl(String url);
	public void clearHistory();
	public View getCurrentView();
	public void reload();
	public void stopLoading();
	public void goBack();
	public void goForward();
	public void postUrl(String url, byte[] data);
}
