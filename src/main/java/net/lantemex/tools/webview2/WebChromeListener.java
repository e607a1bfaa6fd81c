package net.lantemex.tools.webview2;

import android.webkit.WebView;

/**
 * Interface for receiving progress notifications from a WebView.
 * 
 */
public interface WebChromeListener {
	/**
	 * Notify changes in load progress for the specified Web View.
	 * 
	 * @param source
	 * 	The WebView reporting progress.
	 * @param progress
	 * 	Current page loading progress.
	 */
	public void onProgressChanged(WebView source, int progress);
	
	/**
	 * Notify changes to the document title property.
	 * 
	 * @param source
	 * 	The WebView that received a title.
	 * @param title
	 * 	The new document title.
	 */
	public void onReceivedTitle(WebView source, String title);
}
