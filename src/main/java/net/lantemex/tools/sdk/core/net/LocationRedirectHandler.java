/*
 * Decides which responses HttpClient follows as redirects and where they lead, telling an optional
 * listener each raw Location value before it is resolved.
 */
package net.lantemex.tools.sdk.core.net;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

final class LocationRedirectHandler implements RedirectHandler {
	final RedirectListener listener;

	LocationRedirectHandler(RedirectListener listener) { 
		this.listener = listener;
	}

	public boolean isRedirectRequested(HttpResponse response,
			HttpContext context) {
		int statusCode = response.getStatusLine().getStatusCode();
		// Only 301, 302, 303 and 307 redirect. Any other status, 308 included, goes back to the
		// caller as is.
		if ((statusCode == 301) || (statusCode == 302) || (statusCode == 303) || (statusCode == 307))
			return true;
		return false;
	}

	public URI getLocationURI(HttpResponse response, HttpContext context) {
		Header header = response.getFirstHeader("location");
		if (header == null)
			return null;
		String location = header.getValue();
		if (location == null)
			return null;
		// The listener sees the header value as sent, which may still be relative.
		if (listener != null)
			listener.onRedirect(location);
		// A malformed Location makes URI.create throw IllegalArgumentException.
		URI uri = URI.create(location);
		if (!uri.isAbsolute()) {
			// A relative Location is resolved against the request it answers, e.g. "/next" after
			// http://a.test/x gives http://a.test/next.
			HttpHost target = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
			HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
			// Resolving against the request line first keeps that request's path, so "y" after
			// /dir/x becomes /dir/y.
			uri = URIUtils.resolve(URIUtils.resolve(URI.create(target.toURI()), request.getRequestLine().getUri()), uri);
		}
		return uri;
	}
}
