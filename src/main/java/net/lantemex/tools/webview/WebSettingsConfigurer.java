/*
 * Turns on DOM storage and the application cache, with the largest possible size, kept in the
 * app's cache directory; any error is ignored.
 */
package net.lantemex.tools.webview;

import android.content.Context;
import android.webkit.WebSettings;

class WebSettingsConfigurer {
	static void apply(Context context, WebSettings settings) {
		try {
			settings.setDomStorageEnabled(true);
			settings.setAppCacheEnabled(true);
			settings.setAppCacheMaxSize(Long.MAX_VALUE);
			settings.setAppCachePath(context.getCacheDir().getAbsolutePath());
		} catch (Throwable t) {
		}
	}
}
