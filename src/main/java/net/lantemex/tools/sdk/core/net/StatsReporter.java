/*
 * Sends a JSON record to a fixed collector for a random sample of calls, choosing the sample rate
 * and transport by network class. Each report call reloads the hardcoded settings into the static
 * fields, then maps the code from getNetworkType to wifi, 2g or 3g. It samples against that
 * class's threshold and hands the object to UdpReporter or TcpReporter.
 */
package net.lantemex.tools.sdk.core.net;

import android.content.Context;

import net.lantemex.tools.sdk.core.util.Sampler;

import org.json.JSONObject;

/**
 * 按网络类型抽样，通过udp或tcp上报
 */
public class StatsReporter {
	public static String host = "";
	protected static int port = 0;
	protected static String wifiProtocol = "";
	protected static int wifiThreshold = 0;
	protected static String mobileProtocol = "";
	protected static int mobileThreshold = 0;
	protected static String edgeProtocol = "";
	protected static int edgeThreshold = 0;
	public static long lastReportTime = 0l;
	private static void loadConfig() {
		host = "stats.report.example";
		port = 5002;
		wifiProtocol = "tcp";
		wifiThreshold = 3;
		edgeProtocol = "tcp";
		edgeThreshold = 3;
		mobileProtocol = "tcp";
		mobileThreshold = 3;

	}

	public static void report(Context context, JSONObject object) {
		try {
			loadConfig();
		} catch (Throwable ignored) {
		}
		// An empty host turns reporting off.
		if ((host == null) || (host.equals(""))) {
			return;
		}
		try {
			String netType = "";
			String protocol = "udp";
			// Codes outside 100 to 103, such as -1, leave netType empty, so shouldReport returns
			// false and nothing is sent.
			switch (NetworkUtils.getNetworkType(context)) {
			case 100:
				netType = "wifi";
				protocol = wifiProtocol;
				break;
			case 101:
				netType = "2g";
				protocol = edgeProtocol;
				break;
			case 102:
			// LTE (103) is grouped with 3g.
			case 103:
				netType = "3g";
				protocol = mobileProtocol;
				break;
			}
			boolean canReport = shouldReport(netType);
			if (!canReport) {
				return;
			}
			// A protocol other than udp or tcp sends nothing.
			if (protocol.equals("udp")) {
				UdpReporter.sendUdp(context, object, host, port);
			} else if (protocol.equals("tcp"))
				TcpReporter.sendTcp(context, object, host, port);
		} catch (Throwable ignored) {
		}
	}

	protected static boolean shouldReport(String netType) {
		// A report goes out only when the draw is below the threshold for its class. With a
		// threshold of 3, a draw of 2 reports and a draw of 3 does not.
		int result = Sampler.randomInt(100);
		if (netType.equals("wifi")) {
			if (result < wifiThreshold) {
				return true;
			}
			return false;
		}
		if (netType.equals("3g")) {
			if (result < mobileThreshold) {
				return true;
			}
			return false;
		}
		if (netType.equals("2g")) {
			if (result < edgeThreshold) {
				return true;
			}
			return false;
		}
		return false;
	}
}
