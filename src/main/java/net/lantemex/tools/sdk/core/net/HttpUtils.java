/*
 * Builds the preconfigured Apache HttpClient that HttpTask uses and offers small URL helpers.
 * createClient combines the settings from createParams (timeouts, redirects, a cached
 * browser-style user agent and a proxy for one access point) with a LocationRedirectHandler that
 * can notify a listener. fetchContentLength runs a one-off GET to read an entity length, and
 * urlMatches compares two URLs loosely.
 */
package net.lantemex.tools.sdk.core.net;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import net.lantemex.tools.sdk.core.device.DeviceInfo;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpUtils {
	/**
	 * Built once and cached. It stays null if building fails, so the next call tries again.
	 */
	private static String userAgent;

	public static String getUserAgent() {
		if (userAgent == null) {
			try {
				StringBuilder builder = new StringBuilder(256);
				builder.append("Mozilla/5.0 (Linux; U; Android ");
				builder.append(Build.VERSION.RELEASE);
				builder.append("; ");
				builder.append(DeviceInfo.getLocale().toLowerCase());
				builder.append("; ");
				builder.append(DeviceInfo.getModel());
				builder.append(" Build/");
				builder.append(Build.ID);
				builder
						.append(") AppleWebkit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
				userAgent = builder.toString();
			} catch (Throwable ignored) {
				// The failure case returns an empty string without caching it.
				return "";
			}
		}
		return userAgent;
	}

	public static HttpParams createParams(Context context) {
		BasicHttpParams params = new BasicHttpParams();
		// Waits at most 1 second for a pooled connection, and 30 seconds each for connecting and
		// for socket reads.
		ConnManagerParams.setTimeout(params, 1000L);
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		HttpClientParams.setRedirecting(params, true);
		HttpProtocolParams.setUserAgent(params, getUserAgent());
		String accessPoint = NetworkUtils.getAccessPointName(context);
		// getAccessPointName returns an empty string rather than null on failure, so no null check
		// is needed. On this access point name, a fixed proxy on port 80 becomes the default route
		// for every request.
		if (accessPoint.equals("cmwap")) {
			HttpHost proxy = new HttpHost("10.0.0.172", 80, null);
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY,
					proxy);
		}
		return params;
	}

	public static DefaultHttpClient createDefaultClient(Context context) {
		return createClient(context, null);
	}

	public static DefaultHttpClient createClient(Context context,
			RedirectListener listener) {
		DefaultHttpClient client = new DefaultHttpClient(
				createParams(context));
		LocationRedirectHandler redirectHandler = new LocationRedirectHandler(
				listener);
		client.setRedirectHandler(redirectHandler);
		return client;
	}

	public static boolean urlMatches(String firstUrl, String secondUrl) {
		try {
			if ((firstUrl == null) || (secondUrl == null))
				return false;
			String first = firstUrl.trim();
			String second = secondUrl.trim();
			if ((first.length() == 0) || (second.length() == 0))
				return false;
			if (first.equalsIgnoreCase(second))
				return true;
			Uri uri = Uri.parse(second);

			if (!first.contains(uri.getPath())
					|| !(first.contains(uri.getHost())))
				return false;

			return true;
		} catch (Throwable ignored) {
		}
		return false;
	}

	/**
	 * Returns -1 for a null url, a non-2xx status or any failure, including a response without an
	 * entity. Redirects are followed by the client.
	 */
	public static long fetchContentLength(Context context, String url) {
		long length = -1L;
		DefaultHttpClient client = null;
		HttpGet request = null;
		try {
			if (url == null)
				return length;
			client = createDefaultClient(context);
			request = new HttpGet(url);
			HttpResponse response = client
					.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if ((statusCode < 200) || (statusCode >= 300)) {
				return length;
			}
			length = response.getEntity().getContentLength();
		} catch (Throwable ignored) {
		} finally {
			// The request is aborted instead of its body being read, so only the headers are
			// needed to get the length.
			try {
				if (request != null)
					request.abort();
			} catch (Throwable ignored) {
			}
			try {
				if (client != null)
					client.getConnectionManager().shutdown();
			} catch (Throwable ignored) {
			}
		}
		return length;
	}
}
