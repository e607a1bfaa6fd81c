/*
 * Wraps the host field of a RequestParams as an HttpClient header named "host", read from the
 * params each time getValue is called.
 */
package net.lantemex.tools.sdk.core.net;

import org.apache.http.Header;
import org.apache.http.HeaderElement;

class HostHeader implements Header {
	final RequestParams params;

	HostHeader(RequestParams params) {
		this.params = params;
	}

	public String getValue() {
		return this.params.host;
	}

	public String getName() {
		return "host";
	}

	public HeaderElement[] getElements() {
		return null;
	}
}
