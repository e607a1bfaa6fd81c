/*
 * A WebChromeClient base that forwards title and progress events to the page options of a
 * DialogConfig and guards JavaScript dialogs. When the config reports no Activity, alert, confirm
 * and prompt requests are cancelled and reported as handled by returning true. Otherwise they fall
 * through to the default WebChromeClient handling. If that default handling throws, the result is
 * also cancelled and true is returned, so the page is not left waiting on a dialog.
 */
package net.lantemex.tools.webview;

import android.app.Activity;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import net.lantemex.tools.progress.dialog.DialogConfig;

class ChromeClientDelegate extends WebChromeClient {
	protected DialogConfig config;

	ChromeClientDelegate(DialogConfig config) {
		this.config = config;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		try {
			// Both the config and its page options may be null; either case skips forwarding.
			if (config == null || config.getPageOptions() == null) {
				return;
			}
			config.getPageOptions().onReceivedTitle(view, title);
		} catch (Throwable t) {
		}
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		try {
			if (config == null || config.getPageOptions() == null) {
				return;
			}
			config.getPageOptions().onProgressChanged(view, newProgress);
		} catch (Throwable t) {
		}
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		try {
			// A null config throws here and the exception is swallowed, so the call still goes on
			// to the default handling below.
			Activity activity = config.getActivity();
			if (activity == null) {
				result.cancel();
				return true;
			}
		} catch (Throwable t) {
		}
		try {
			return super.onJsAlert(view, url, message, result);
		} catch (Throwable t) {
			try {
				result.cancel();
			} catch (Throwable t2) {
			}
			return true;
		}
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		try {
			Activity activity = config.getActivity();
			if (activity == null) {
				result.cancel();
				return true;
			}
		} catch (Throwable t) {
		}
		try {
			return super.onJsConfirm(view, url, message, result);
		} catch (Throwable t) {
			try {
				result.cancel();
			} catch (Throwable t2) {
			}
			return true;
		}
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		try {
			Activity activity = config.getActivity();
			if (activity == null) {
				try {
					result.cancel();
				} catch (Throwable t) {
				}
				return true;
			}
		} catch (Throwable t) {
		}
		try {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		} catch (Throwable t) {
			try {
				result.cancel();
			} catch (Throwable t2) {
			}
			return true;
		}
	}
}
