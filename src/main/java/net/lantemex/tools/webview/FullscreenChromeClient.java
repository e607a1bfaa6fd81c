/*
 * The top of the chrome client chain that WebViewCompat hands out. The custom view and video
 * overrides only delegate to WebChromeClient. The app cache quota callback grants twice the
 * required storage, e.g. 3000 bytes required yields a quota of 6000. create returns null instead
 * of throwing if construction fails.
 */
package net.lantemex.tools.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebStorage.QuotaUpdater;

import net.lantemex.tools.progress.dialog.DialogConfig;

class FullscreenChromeClient extends GeoChromeClient {
	static FullscreenChromeClient create(DialogConfig config) {
		try {
			return new FullscreenChromeClient(config);
		} catch (Throwable t) {
			return null;
		}
	}

	FullscreenChromeClient(DialogConfig config) {
		super(config);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
	}

	@Override
	public void onHideCustomView() {
		super.onHideCustomView();
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		return super.getDefaultVideoPoster();
	}

	@Override
	public View getVideoLoadingProgressView() {
		return super.getVideoLoadingProgressView();
	}

	public void onReachedMaxAppCacheSize(long requiredStorage, long quota, QuotaUpdater quotaUpdater) {
		try {
			quotaUpdater.updateQuota(2 * requiredStorage);
		} catch (Throwable t) {
		}
	}
}
