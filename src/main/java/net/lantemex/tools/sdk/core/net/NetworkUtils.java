package net.lantemex.tools.sdk.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.lantemex.tools.sdk.core.checks.NetworkChecks;

public class NetworkUtils {

	/**
	 * 是否可以联网
	 */
	public static boolean isOnline(Context paramContext) {
		if (!NetworkChecks.canUseNetwork(paramContext))
			return false;
		return isNetworkActive(paramContext);
	}

	private static boolean isNetworkActive(Context context) {
		// Without permission to read network state, the network is assumed to be available.
		if (!NetworkChecks.canReadNetworkState(context))
			return true;
		try {
			NetworkInfo localNetworkInfo = getActiveNetworkInfo2(context);

			if ((localNetworkInfo == null) || (!localNetworkInfo.isAvailable())) {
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
	public static int getNetworkType(Context paramContext) {
		// 检查结果不影响返回值
		NetworkChecks.canUseNetwork(paramContext);
		NetworkChecks.canReadNetworkState(paramContext);
		NetworkChecks.canReadPhoneState(paramContext);
		NetworkInfo localNetworkInfo;
		int j;
		try {
			localNetworkInfo = getActiveNetworkInfo2(paramContext);
			if (localNetworkInfo == null)
				return -1;
			if (!localNetworkInfo.isAvailable())
				return -1;
			j = localNetworkInfo.getType();
			// Returns 100 for wifi, 101 for 2g-class, 102 for 3g-class or unknown mobile subtypes,
			// 103 for subtype 13, and -1 otherwise.
			switch (j) {
			case 1:
				return 100;
			case 0:
				try {
					int k = localNetworkInfo.getSubtype();
					switch (k) {
					case 0:
						return -1;
					case 1:
					case 2:
					case 4:
					case 7:
					case 11:
						return 101;
					case 3:
					case 5:
					case 6:
					case 8:
					case 9:
					case 10:
					case 12:
					case 15:
					case 14:
						return 102;
					case 13:
						return 103;
					default:
						return 102;
					}
				} catch (Exception localException) {
					return 102;
				}
			default:
				return -1;
			}
		} catch (Throwable localThrowable) {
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
			NetworkInfo localNetworkInfo = getActiveNetworkInfo2(ctx);
			if ((localNetworkInfo == null) || (!localNetworkInfo.isAvailable())) {
				return "";
			}
			switch (localNetworkInfo.getType()) {
			case 0:
				String name = localNetworkInfo.getExtraInfo();
				if (name == null)
					return "";
				name = name.trim().toLowerCase();
				// Names are cut to at most 25 characters.
				if (name.length() > 25) {
					name = name.substring(0, 25);
				}
				return name;
			case 1:
				return "wifi";
			}
			return "";
		} catch (Throwable paramContext) {
			return "";
		}
	}

	private static NetworkInfo getActiveNetworkInfo2(Context paramContext) {
		try {
			return ((ConnectivityManager) paramContext.getSystemService("connectivity"))
					.getActiveNetworkInfo();
		} catch (Throwable localThrowable) {
		}
		return null;
	}
}
