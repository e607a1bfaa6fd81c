package net.lantemex.tools.test;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView, which also records postUrl and answers getProgress with a value a test
 * sets (100, a loaded page, by default).
 */
@Implements(WebView.class)
public class ShadowRecordingWebView extends ShadowWebView {
	public String postedUrl;
	public byte[] postedData;
	/**
	 * Reads as a fully loaded page until a test changes it.
	 */
	public int progress = 100;

	@Implementation
	protected void postUrl(String url, byte[] data) {
		postedUrl = url;
		postedData = data;
	}

	@Implementation
	protected int getProgress() {
		return progress;
	}
}
