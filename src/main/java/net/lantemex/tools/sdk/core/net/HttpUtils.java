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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpUtils {
	private static String userAgent;

	/**
	 * Caches the agent string after the first success. A failure returns an empty string and
	 * retries on the next call.
	 */
	public static String getUserAgent() {
		if (userAgent == null) {
			try {
				StringBuilder localStringBuilder = new StringBuilder(256);
				localStringBuilder.append("Mozilla/5.0 (Linux; U; Android ");
				localStringBuilder.append(Build.VERSION.RELEASE);
				localStringBuilder.append("; ");
				localStringBuilder.append(DeviceInfo.getLocale().toLowerCase());
				localStringBuilder.append("; ");
				localStringBuilder.append(DeviceInfo.getModel());
				localStringBuilder.append(" Build/");
				localStringBuilder.append(Build.ID);
				localStringBuilder
						.append(") AppleWebkit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
				userAgent = localStringBuilder.toString();
			} catch (Throwable localThrowable) {
				return "";
			}
		}
		return userAgent;
	}

	public static HttpParams createParams(Context paramContext) {
		BasicHttpParams localBasicHttpParams = new BasicHttpParams();
		// The connection-pool wait is 1 second, and both connect and read timeouts are 30 seconds.
		ConnManagerParams.setTimeout(localBasicHttpParams, 1000L);
		HttpConnectionParams.setConnectionTimeout(localBasicHttpParams, 30000);
		HttpConnectionParams.setSoTimeout(localBasicHttpParams, 30000);
		HttpClientParams.setRedirecting(localBasicHttpParams, true);
		HttpProtocolParams.setUserAgent(localBasicHttpParams, getUserAgent());
		String mProxy = NetworkUtils.getAccessPointName(paramContext);
		// On the cmwap access point, traffic is routed through a fixed HTTP proxy.
		if (mProxy.equals("cmwap")) {
			HttpHost localHttpHost = new HttpHost("10.0.0.172", 80, null);
			localBasicHttpParams.setParameter("http.route.default-proxy",
					localHttpHost);
		}
		return localBasicHttpParams;
	}

	public static DefaultHttpClient createDefaultClient(Context paramContext) {
		return createClient(paramContext, null);
	}

	public static DefaultHttpClient createClient(Context paramContext,
			RedirectListener paramRedirectListener) {
		DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient(
				createParams(paramContext));
		LocationRedirectHandler localLocationRedirectHandler = new LocationRedirectHandler(
				paramRedirectListener);
		localDefaultHttpClient.setRedirectHandler(localLocationRedirectHandler);
		return localDefaultHttpClient;
	}

	/**
	 * Matches on equality ignoring case, or when the first URL contains both the path and the host
	 * of the second. A null path or host throws and yields false.
	 */
	public static boolean urlMatches(String paramString1, String paramString2) {
		try {
			if ((paramString1 == null) || (paramString2 == null))
				return false;
			String str1 = paramString1.trim();
			String str2 = paramString2.trim();
			if ((str1.length() == 0) || (str2.length() == 0))
				return false;
			if (str1.equalsIgnoreCase(str2))
				return true;
			Uri localUri = Uri.parse(str2);

			if (!str1.contains(localUri.getPath())
					|| !(str1.contains(localUri.getHost())))
				return false;

			return true;
		} catch (Throwable localThrowable) {
		}
		return false;
	}

	/**
	 * Returns -1 for null input, non-2xx status or any error. This can also be -1 when the server
	 * sends no length.
	 */
	public static long fetchContentLength(Context paramContext, String paramString) {
		long l = -1L;
		DefaultHttpClient localDefaultHttpClient = null;
		HttpGet localHttpGet = null;
		try {
			if (paramString == null)
				return l;
			localDefaultHttpClient = createDefaultClient(paramContext);
			localHttpGet = new HttpGet(paramString);
			HttpResponse localHttpResponse = localDefaultHttpClient
					.execute(localHttpGet);
			int i = localHttpResponse.getStatusLine().getStatusCode();
			// Status codes 200 through 299 count as success.
			if ((i < 200) || (i >= 300)) {
				return l;
			}
			l = localHttpResponse.getEntity().getContentLength();
		} catch (Throwable localThrowable3) {
		} finally {
			try {
				if (localHttpGet != null)
					localHttpGet.abort();
			} catch (Throwable localThrowable5) {
			}
			try {
				if (localDefaultHttpClient != null)
					localDefaultHttpClient.getConnectionManager().shutdown();
			} catch (Throwable localThrowable6) {
			}
		}
		return l;
	}
}
