/*
 * Answers whether the internet, network-state and phone-state permissions are granted, with every
 * check going through one helper that compares against PERMISSION_GRANTED.
 */
package net.lantemex.tools.sdk.core.checks;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class NetworkChecks {
	public static boolean canUseNetwork(Context context) {
		return isGranted(context, Manifest.permission.INTERNET);
	}

	public static boolean canReadNetworkState(Context context) {
		return isGranted(context, Manifest.permission.ACCESS_NETWORK_STATE);
	}

	public static boolean canReadPhoneState(Context context) {
		return isGranted(context, Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * checkCallingOrSelfPermission also passes when this app holds the permission itself, not only
	 * when an IPC caller does.
	 */
	private static boolean isGranted(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
