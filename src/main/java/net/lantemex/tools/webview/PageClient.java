/*
 * A WebViewClient that forwards page start, finish and error events to a WebClientInterceptor
 * after the default handling. A null listener is skipped for these events, and any exception it
 * throws is swallowed. shouldOverrideUrlLoading returns whatever the listener decides.
 * WebViewCompat picks this client only when the SDK version is below Froyo.
 */
package net.lantemex.tools.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.lantemex.tools.webview2.WebClientInterceptor;

class PageClient extends WebViewClient {
	private WebClientInterceptor listener;

	PageClient(WebClientInterceptor listener) {
		this.listener = listener;
	}

	/**
	 * Returns null instead of throwing if construction fails.
	 */
	static PageClient create(WebClientInterceptor listener) {
		try {
			return new PageClient(listener);
		} catch (Throwable t) {
		}
		return null;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return listener.shouldOverrideUrl(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		try {
			if (listener != null) {
				listener.onPageFinished(view, url);
			}
		} catch (Throwable t) {
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		try {
			if (listener != null) {
				listener.onPageStarted(view, url, favicon);
			}
		} catch (Throwable t) {
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		try {
			if (listener != null) {
				listener.onReceivedError(view, errorCode, description, failingUrl);
			}
		} catch (Throwable t) {
		}
	}
}
