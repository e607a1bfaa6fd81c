package net.lantemex.tools.webview2;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Interface for handling notifications from a WebViewClient.
 * 
 */
public interface WebClientListener {
	/**
	 * Notify that a page has started loading.
	 * 
	 * @param source
	 * 	The WebView that is updating.
	 * @param location
	 * 	The URL corresponding to the page navigated to.
	 * @param favicon
	 * 	The favicon for this page.
	 */
	public void onPageStarted(WebView source, String location, Bitmap favicon);
	
	/**
	 * Notify that an error has occurred while attempting to load a page.
	 * 
	 * @param source
	 * 	The WebView that received the error notification.
	 * @param code
	 * 	The error code corresponding to the error.
	 * @param description
	 * 	A description of the error.
	 * @param url
	 * 	The URL being loaded when the error occurred.
	 */
	public void onReceivedError(WebView source, int code, String description, String url);
	
	/**
	 * Notify that a page has finished loading.
	 * 
	 * @param source
	 * 	The WebView that is finishing.
	 * @param location
	 * 	The URL corresponding to the page navigated to.
	 */
	public void onPageFinished(WebView source, String location);	
}
