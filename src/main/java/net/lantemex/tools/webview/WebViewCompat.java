/*
 * Public entry point that builds the package's WebView clients and settings. The WebViewClient is
 * chosen by SDK version, and the chrome client is a FullscreenChromeClient. Each method returns
 * null or does nothing instead of throwing.
 */
package net.lantemex.tools.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import net.lantemex.tools.sdk.core.device.DeviceInfo;
import net.lantemex.tools.progress.dialog.DialogConfig;
import net.lantemex.tools.webview2.WebClientInterceptor;

public class WebViewCompat {
	public static WebViewClient createWebViewClient(WebClientInterceptor listener) {
		try {
			// If DeviceInfo throws, getSdkVersion reports 1, which is below Froyo, so PageClient
			// is used.
			if (getSdkVersion() >= Build.VERSION_CODES.FROYO) {
				return SecurePageClient.create(listener);
			}
			return PageClient.create(listener);
		} catch (Throwable t) {
			return null;
		}
	}

	public static int getSdkVersion() {
		try {
			return DeviceInfo.getSdkInt();
		} catch (Throwable t) {
			return 1;
		}
	}

	public static WebChromeClient createChromeClient(Context context, DialogConfig config) {
		try {
			return FullscreenChromeClient.create(config);
		} catch (Throwable t) {
			return null;
		}
	}

	public static void configureSettings(Context context, WebSettings settings) {
		try {
			WebSettingsConfigurer.apply(context, settings);
		} catch (Throwable t) {
		}
	}

	// Fade in / fade out system animations
	public static void disableActivityAnimation(Context context) {
		// A context that is not an Activity makes the cast throw, and the call then does nothing.
		try {
			((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} catch (Throwable t) {
		}
	}
}
