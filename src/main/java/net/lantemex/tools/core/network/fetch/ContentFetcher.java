package net.lantemex.tools.core.network.fetch;

import android.content.Context;

import net.lantemex.tools.core.common.http.request.RequestOptions;
import net.lantemex.tools.sdk.core.net.HttpUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ContentFetcher {
	/**
	 * GETs the url, with the options' header when one is given; the body text on a 2xx answer,
	 * else null.
	 */
	public static String fetch(Context context, String url, RequestOptions options) {
		DefaultHttpClient client = null;
		try {
			client = HttpUtils.createDefaultClient(context);
			HttpGet request = new HttpGet(url);
			String header = options != null ? options.getHeader() : null;
			// "Accept: text/html" sends "Accept" with "text/html". The value keeps any later
			// colons, so "X: a:b" sends "a:b".
			int colon = header != null ? header.indexOf(':') : -1;
			// A header starting with a colon or lacking one is skipped.
			if (colon > 0) {
				request.addHeader(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
			}
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			// Any answer outside 200–299, redirects included, gives null.
			if (status < 200 || status >= 300) {
				return null;
			}
			// A reply without a body, such as 204 No Content, gives empty text.
			return response.getEntity() != null ? EntityUtils.toString(response.getEntity(), "UTF-8") : "";
		} catch (Throwable t) {
			return null;
		} finally {
			try {
				// Runs on every path, including the early null return, so each call releases its
				// own client.
				if (client != null)
					client.getConnectionManager().shutdown();
			} catch (Throwable t) {
			}
		}
	}
}
