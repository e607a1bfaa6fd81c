/*
 * Adds database quota and geolocation prompt handling on top of ChromeClientDelegate. The database
 * quota callback grants double the estimated size, e.g. an estimate of 4096 gives 8192. A
 * geolocation request opens an AlertDialog with allow-once, allow-and-remember and deny buttons
 * when the config has an Activity, and is refused at once when it does not.
 */
package net.lantemex.tools.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.GeolocationPermissions.Callback;
import android.webkit.WebStorage.QuotaUpdater;

import net.lantemex.tools.progress.dialog.DialogConfig;

class GeoChromeClient extends ChromeClientDelegate {
	GeoChromeClient(DialogConfig config) {
		super(config);
	}

	public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
			long totalUsedQuota, QuotaUpdater quotaUpdater) {
		try {
			quotaUpdater.updateQuota(2 * estimatedSize);
		} catch (Throwable t) {
		}
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin, final Callback callback) {
		try {
			Activity activity = config.getActivity();
			try {
				if (activity != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setIcon(android.R.drawable.ic_dialog_info);
					builder.setTitle("");
					// The message is formatted with the requesting origin in place of %s.
					builder.setMessage(String.format("\u7ad9\u70b9 %s \u60f3\u83b7\u5f97\u60a8\u7684\u4f4d\u7f6e\u4fe1\u606f,\u662f\u5426\u5141\u8bb8?", origin));
					builder.setPositiveButton("", new AllowOnceListener(this, callback, origin));
					builder.setNeutralButton("", new AllowPersistentListener(this, callback, origin));
					builder.setNegativeButton("", new DenyGeoListener(this, callback, origin));
					builder.create().show();
				} else {
					callback.invoke(origin, false, false);
				}
			} catch (Throwable t2) {
				// The prompt could not be shown, so the request is refused rather than left open.
				callback.invoke(origin, false, false);
			}
			// The default handler still runs after the dialog is shown or the request is refused.
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		} catch (Throwable t) {
		}
	}
}
