/*
 * Loads a fixed URL into a web view when run; it does nothing if either is null and discards any
 * error the load throws.
 */
package net.lantemex.tools.progress;

import android.webkit.WebView;

public class LoadUrlTask implements Runnable {
	private String url;
	private WebView webView;

	public LoadUrlTask(WebView webView, String url) {
		this.webView = webView;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			if (webView != null && url != null) {
				webView.loadUrl(url);
			}
		} catch (Throwable ex) {

		}
	}

}
