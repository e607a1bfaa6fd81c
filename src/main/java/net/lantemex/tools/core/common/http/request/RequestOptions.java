package net.lantemex.tools.core.common.http.request;

/**
 * Options of one fetch: a request header written as "Name: value", and flags.
 */
public class RequestOptions {
	private String header;
	private int flags;

	/**
	 * ContentFetcher splits this at the first colon. A header with no name before a colon is not
	 * sent.
	 */
	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}
