package net.lantemex.tools.analytics.client.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the application's own manifest meta-data, so the id is fixed per build.
 */
public class AppConfig {
	/**
	 * The application's manifest meta-data "appid"; null when absent.
	 */
	public static String getAppId(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// A numeric manifest value comes back as an Integer. String.valueOf turns 12345 into
			// "12345".
			Object value = info.metaData != null ? info.metaData.get("appid") : null;
			return value != null ? String.valueOf(value) : null;
		} catch (Throwable t) {
			return null;
		}
	}
}
