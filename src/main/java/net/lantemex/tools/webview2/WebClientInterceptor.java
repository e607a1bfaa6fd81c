package net.lantemex.tools.webview2;

import android.webkit.WebView;

/**
 * Interface for intercepting notifications from a WebViewClient.
 * 
 */
public interface WebClientInterceptor extends WebClientListener {
	/**
	 * Returns whether short-circuit navigation was handled.
	 * 
	 * @param source
	 * 	The WebView that is navigating.
	 * @param url
	 * 	The URL corresponding to the page navigated to.
	 * @return
	 * 	True, if handled.
	 */
	public boolean shouldOverrideUrl(WebView source, String url);
}
