package net.lantemex.tools.sdk.core.net;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

/**
 * What an HttpTask sends: form params make a url-encoded POST, a body a POST of its bytes, else a
 * GET.
 */
public class RequestParams {
	private String url;
	private List<NameValuePair> formParams;
	private String encoding;
	private byte[] body;
	private List<Header> headers;
	String host;

	public RequestParams(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<NameValuePair> getFormParams() {
		return formParams;
	}

	public void setFormParams(List<NameValuePair> formParams) {
		this.formParams = formParams;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public List<Header> getHeaders() {
		return headers;
	}

	public void setHeaders(List<Header> headers) {
		this.headers = headers;
	}

	/**
	 * The first call adds a host header, which reads this field whenever it is sent.
	 */
	public void setHost(String host) {
		if (this.host == null) {
			// The list is created when none was set. A later setHeaders call replaces the list and
			// so drops the host header as well.
			if (headers == null)
				headers = new ArrayList<Header>();
			// Added only while the field is null, so changing one host to another keeps a single
			// header.
			headers.add(new HostHeader(this));
		}
		this.host = host;
	}
}
