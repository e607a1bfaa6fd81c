/*
 * Dialog button handler that refuses geolocation for one origin, calling the callback with allow
 * and retain both false, then cancels the dialog; an exception in either step is swallowed.
 */
package net.lantemex.tools.webview;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.webkit.GeolocationPermissions.Callback;

class DenyGeoListener implements OnClickListener {
	GeoChromeClient owner;
	final Callback callback;
	final String origin;

	DenyGeoListener(GeoChromeClient owner, Callback callback, String origin) {
		this.owner = owner;
		this.callback = callback;
		this.origin = origin;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			callback.invoke(origin, false, false);
			dialog.cancel();
		} catch (Throwable t) {
		}
	}
}
