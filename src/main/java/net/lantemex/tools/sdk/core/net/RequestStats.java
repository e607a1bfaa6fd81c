/*
 * Mutable record that HttpTask fills during one execute: status and reason, content length,
 * elapsed time, a negative error code with its exception, and both header arrays when
 * includeHeaders was set beforehand.
 */
package net.lantemex.tools.sdk.core.net;

import org.apache.http.Header;

public class RequestStats {
	private int statusCode;
	Header[] requestHeaders;
	/**
	 * HttpTask.reportError stores its negative error code here. It stays 0 when no error was
	 * reported.
	 */
	private int retryCount = 0;
	private long elapsedTime;
	private String reasonPhrase;
	/**
	 * Stays -1 until a response arrives. HttpTask writes 0 when the response has no entity.
	 */
	private long contentLength = -1L;
	private boolean completed = false;
	/**
	 * Must be set before execute for HttpTask to copy the request and response headers.
	 */
	private boolean includeHeaders = false;
	private Header[] responseHeaders;
	private Exception error;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public Header[] getRequestHeaders() {
		return this.requestHeaders;
	}

	public void setRequestHeaders(Header[] headers) {
		this.requestHeaders = headers;
	}

	public int getRetryCount() {
		return this.retryCount;
	}

	public void setRetryCount(int count) {
		this.retryCount = count;
	}

	public void setReasonPhrase(String phrase) {
		this.reasonPhrase = phrase;
	}

	public long getElapsedTime() {
		return this.elapsedTime;
	}

	public void setElapsedTime(long time) {
		this.elapsedTime = time;
	}

	public long getContentLength() {
		return this.contentLength;
	}

	public void setContentLength(long length) {
		this.contentLength = length;
	}

	public boolean isIncludeHeaders() {
		return this.includeHeaders;
	}

	public void setIncludeHeaders(boolean include) {
		this.includeHeaders = include;
	}

	public Header[] getResponseHeaders() {
		return this.responseHeaders;
	}

	public void setResponseHeaders(Header[] headers) {
		this.responseHeaders = headers;
	}

	public void setError(Exception e) {
		this.error = e;
	}
}
