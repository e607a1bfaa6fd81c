/*
 * Reads the active network from ConnectivityManager, gated by permission checks in NetworkChecks,
 * and reduces it to an online flag, a numeric class code or a lowercase access point name. Failed
 * lookups yield false, -1 or an empty string rather than an exception.
 */
package net.lantemex.tools.sdk.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import net.lantemex.tools.sdk.core.checks.NetworkChecks;

public class NetworkUtils {

	/**
	 * 是否可以联网
	 */
	public static boolean isOnline(Context context) {
		if (!NetworkChecks.canUseNetwork(context))
			return false;
		return isNetworkActive(context);
	}

	private static boolean isNetworkActive(Context context) {
		// Without permission to read the network state, the network is assumed to be up, so
		// isOnline then depends only on canUseNetwork.
		if (!NetworkChecks.canReadNetworkState(context))
			return true;
		try {
			NetworkInfo networkInfo = getActiveNetworkInfo(context);

			if ((networkInfo == null) || (!networkInfo.isAvailable())) {
				return false;
			}
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * 获取网络联接概况
	 * 
	 * @return unknown, wifi, 2g, 3g
	 */
	public static int getNetworkType(Context context) {
		// 检查结果不影响返回值
		NetworkChecks.canUseNetwork(context);
		NetworkChecks.canReadNetworkState(context);
		NetworkChecks.canReadPhoneState(context);
		NetworkInfo networkInfo;
		int type;
		try {
			networkInfo = getActiveNetworkInfo(context);
			// Both no active network and an unavailable one give -1.
			if (networkInfo == null)
				return -1;
			if (!networkInfo.isAvailable())
				return -1;
			type = networkInfo.getType();
			// Returns 100 for wifi, 101 for 2g-class, 102 for 3g-class or unknown mobile subtypes,
			// 103 for LTE, and -1 otherwise.
			switch (type) {
			case ConnectivityManager.TYPE_WIFI:
				return 100;
			case ConnectivityManager.TYPE_MOBILE:
				try {
					int subtype = networkInfo.getSubtype();
					switch (subtype) {
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
						return -1;
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN:
						return 101;
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
						return 102;
					case TelephonyManager.NETWORK_TYPE_LTE:
						return 103;
					// Subtypes not listed above, including newer ones, count as 102.
					default:
						return 102;
					}
				} catch (Exception ignored) {
					// If reading the subtype throws, a mobile network is still reported as 102.
					return 102;
				}
			default:
				// Other transports, such as ethernet or bluetooth, give -1.
				return -1;
			}
		} catch (Throwable ignored) {
			return -1;
		}
	}

	/**
	 * 返回应用程序联网的方式
	 * @return 小写的接入点名称（最多25个字符）、wifi 或空串
	 */
	public static String getAccessPointName(Context ctx) {
		try {
			if (!NetworkChecks.canReadNetworkState(ctx))
				return "";
			NetworkInfo networkInfo = getActiveNetworkInfo(ctx);
			if ((networkInfo == null) || (!networkInfo.isAvailable())) {
				return "";
			}
			switch (networkInfo.getType()) {
			case ConnectivityManager.TYPE_MOBILE:
				// On a mobile network the extra info carries the access point name. Null gives an
				// empty string.
				String name = networkInfo.getExtraInfo();
				if (name == null)
					return "";
				name = name.trim().toLowerCase();
				if (name.length() > 25) {
					// For example, a 30-character name keeps only its first 25 characters.
					name = name.substring(0, 25);
				}
				return name;
			case ConnectivityManager.TYPE_WIFI:
				return "wifi";
			}
			return "";
		} catch (Throwable ignored) {
			return "";
		}
	}

	/**
	 * Returns null when the service is missing or the call throws. Callers treat null as having no
	 * network.
	 */
	private static NetworkInfo getActiveNetworkInfo(Context context) {
		try {
			return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
		} catch (Throwable ignored) {
		}
		return null;
	}
}
