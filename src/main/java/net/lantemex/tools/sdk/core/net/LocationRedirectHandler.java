package net.lantemex.tools.sdk.core.net;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

final class LocationRedirectHandler implements RedirectHandler {
	final RedirectListener listener;

	LocationRedirectHandler(RedirectListener paramRedirectListener) { 
		listener = paramRedirectListener;
	}

	public boolean isRedirectRequested(HttpResponse paramHttpResponse,
			HttpContext paramHttpContext) {
		int i = paramHttpResponse.getStatusLine().getStatusCode();
		// 304 and 308 are not followed.
		if ((i == 301) || (i == 302) || (i == 303) || (i == 307))
			return true;
		return false;
	}

	public URI getLocationURI(HttpResponse paramHttpResponse, HttpContext arg2) {
		Header localHeader = paramHttpResponse.getFirstHeader("location");
		if (localHeader == null)
			return null;
		String location = localHeader.getValue();
		if (location == null)
			return null;
		if (listener != null)
			listener.onRedirect(location);
		// Throws IllegalArgumentException for a Location value that is not a valid URI.
		return URI.create(location);
	}
}
