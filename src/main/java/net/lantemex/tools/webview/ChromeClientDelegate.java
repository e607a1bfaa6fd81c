package net.lantemex.tools.webview;

import android.app.Activity;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import net.lantemex.tools.progress.dialog.DialogConfig;

class ChromeClientDelegate extends WebChromeClient {
	protected DialogConfig handler;

	ChromeClientDelegate(DialogConfig handler) {
		this.handler = handler;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		try {
			if (handler == null || handler.getPageOptions() == null) {
				return;
			}
			handler.getPageOptions().onReceivedTitle(view, title);
		} catch (Throwable t) {
		}
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		try {
			if (handler == null || handler.getPageOptions() == null) {
				return;
			}
			handler.getPageOptions().onProgressChanged(view, newProgress);
		} catch (Throwable t) {
		}
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		try {
			Activity activity = handler.getActivity();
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
			Activity activity = handler.getActivity();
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
			Activity activity = handler.getActivity();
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
