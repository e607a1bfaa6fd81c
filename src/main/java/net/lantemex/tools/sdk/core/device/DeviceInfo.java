/*
 * Static reads of the default locale, the device model and the platform SDK level, computed afresh
 * on each call.
 */
package net.lantemex.tools.sdk.core.device;

import android.os.Build;

import java.util.Locale;

public class DeviceInfo {
	/**
	 * For example zh_CN.
	 */
	public static String getLocale() {
		return Locale.getDefault().toString();
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}
}
