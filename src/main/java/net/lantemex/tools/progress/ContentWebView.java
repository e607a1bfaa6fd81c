/*
 * A WebView that turns JavaScript on, applies WebViewCompat's settings, and installs page and
 * chrome clients built from a DialogConfig. It also implements WebViewController, reporting
 * loading from page progress and tracking whether destroy has been called.
 */
package net.lantemex.tools.progress;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import net.lantemex.tools.core.sdk.command.bridge.spec.TaskMarker;
import net.lantemex.tools.core.sdk.command.bridge.spec.TaskSpec;
import net.lantemex.tools.progress.dialog.DialogConfig;
import net.lantemex.tools.webview.WebViewCompat;
import net.lantemex.tools.webview2.WebViewController;

/**
 * The web view inside a container: JavaScript on, and the page and chrome clients that report to
 * the config's navigator and page options.
 */
class ContentWebView extends WebView implements WebViewController {
	/**
	 * Only destroy sets this, so once true it stays true.
	 */
	private boolean destroyed = false;

	ContentWebView(Context context, DialogConfig config, TaskSpec spec, TaskMarker marker) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		WebViewCompat.configureSettings(context, getSettings());
		// The page client is built from the config's navigator alone, while the chrome client gets
		// the whole config.
		setWebViewClient(WebViewCompat.createWebViewClient(config.getNavigator()));
		setWebChromeClient(WebViewCompat.createChromeClient(context, config));
	}

	/**
	 * The two-argument form passes a null marker.
	 */
	ContentWebView(Context context, DialogConfig config, TaskSpec spec) {
		this(context, config, spec, null);
	}

	@Override
	public boolean isLoading() {
		// Progress runs from 0 to 100, so any value below 100 counts as still loading.
		return getProgress() < 100;
	}

	@Override
	public boolean isDestroyed() {
		return destroyed;
	}

	@Override
	public View getCurrentView() {
		return this;
	}

	@Override
	public void destroy() {
		// The flag is set before the platform teardown, so isDestroyed reports true even if
		// super.destroy throws.
		destroyed = true;
		super.destroy();
	}
}
