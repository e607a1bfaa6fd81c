/*
 * Runs one HTTP exchange and records how it went in a RequestStats. execute stamps the start time,
 * then sendRequest builds the client and a POST or GET from RequestParams, reportResponse copies
 * the status, length and optionally the headers into the stats, and the subclass's handleResponse
 * consumes the response. Afterwards the request is aborted, the client's connection manager is
 * shut down and both fields are nulled, so the next execute builds them again. Network failures
 * become negative codes in the stats and a null response, which handleResponse still receives.
 */
package net.lantemex.tools.sdk.core.net;

import android.content.Context;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;

public abstract class HttpTask {
	protected Context appContext;
	protected HttpClient client;
	protected HttpUriRequest request;
	protected RequestParams params;
	protected RequestStats stats;
	/**
	 * Set at the start of each execute and 0 before the first call.
	 */
	protected long startTime = 0;
	/**
	 * Entity length of the last response. It is 0 when the response had no entity and negative
	 * when the entity's length is unknown.
	 */
	protected long contentLength = 0;

	public long getStartTime() {
		return this.startTime;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}

	public void setStats(RequestStats stats) {
		this.stats = stats;
	}

	public HttpTask(Context context, RequestParams params) {
		if ((context == null) || (params == null))
			throw new NullPointerException();
		// Only the application context is kept, not the one passed in.
		this.appContext = context.getApplicationContext();
		this.params = params;
	}

	/**
	 * Synchronized so that two calls on one task cannot interleave their use of the shared client
	 * and request fields.
	 */
	public synchronized void execute() {
		long t = System.currentTimeMillis();
		this.startTime = t;

		try {
			HttpResponse response = sendRequest();
			reportResponse(response, t);
			handleResponse(response);
		} catch (Throwable ignored) {
		} finally {
			// Cleanup runs on every path. Aborting releases the connection even when
			// handleResponse did not read the entity.
			try {
				if (this.request != null)
					this.request.abort();
			} catch (Throwable ignored) {
			}
			this.request = null;
			try {
				if (this.client != null)
					this.client.getConnectionManager().shutdown();
			} catch (Throwable ignored) {
			}
			this.client = null;
			try {
				if (this.stats != null) {
					// Measured after cleanup, so the time includes handleResponse, abort and
					// shutdown, not just the network round trip.
					long elapsed = System.currentTimeMillis() - t;
					this.stats.setElapsedTime(elapsed);
				}
			} catch (Throwable ignored) {
			}
		}
	}

	/**
	 * The request type is chosen in order: non-empty form params give a URL-encoded POST,
	 * otherwise a non-empty body gives a raw byte POST, otherwise a GET. When both form params and
	 * a body are set, only the form is sent.
	 */
	private HttpResponse sendRequest() {
		try {
			if (this.client == null) {
				this.client = HttpUtils.createDefaultClient(this.appContext);
			}
			if (this.request == null) {
				if ((this.params.getFormParams() != null)&& (this.params.getFormParams().size() > 0)){
					HttpPost post = new HttpPost(this.params.getUrl());
					List values = this.params.getFormParams();
					// A missing encoding falls back to UTF-8 for the form entity.
					String encoding = this.params.getEncoding() != null ? this.params.getEncoding(): "UTF-8";
					post.setEntity(new UrlEncodedFormEntity(values, encoding));
					this.request = post;
				}else if ((this.params.getBody() != null)&& (this.params.getBody().length > 0)){
					HttpPost post = new HttpPost(this.params.getUrl());
					post.setEntity(new ByteArrayEntity(this.params.getBody()));
					this.request = post;
				} else {
					this.request = new HttpGet(this.params.getUrl());
				}
			}
			try {
				List headers = this.params.getHeaders();
				if ((headers != null) && (headers.size() > 0)) {
					for (int j = 0; j < headers.size(); j++) {
						// A list entry that is not a Header throws here, and the catch below skips
						// it and every header after it.
						Header header = (Header) headers.get(j);
						this.request.addHeader(header);
					}
				}
			} catch (Throwable ignored) {
			}
			try {
				// Runs after the headers are attached, so a subclass can still change the request.
				// Exceptions from it are ignored.
				onPrepare();
			} catch (Throwable e) {

			}
		} catch (Throwable ignored) {
		}
		try {
			HttpResponse response = this.client.execute(this.request);
			// A reply without an entity, such as 204 No Content, has a length of 0.
			this.contentLength = response.getEntity() != null ? response.getEntity().getContentLength() : 0;
			return response;
		} catch (ConnectionPoolTimeoutException e) {
			reportError(-101, e);
		} catch (ConnectTimeoutException e) {
			reportError(-100, e);
		} catch (SocketTimeoutException e) {
			reportError(-102, e);
		} catch (UnknownHostException e) {
			reportError(-103, e);
		} catch (HttpHostConnectException e) {
			reportError(-104, e);
		} catch (ConnectException e) {
			// httpclient 4.5 reports a refused connection as a plain ConnectException.
			reportError(-104, e);
		} catch (Exception e) {
			// Any other exception is reported as -99.
			reportError(-99, e);
		}
		return null;
	}

	protected void onPrepare() {

	}

	/**
	 * Stores the negative code through setRetryCount, together with the exception. A subclass may
	 * override this to report errors its own way.
	 */
	protected void reportError(int code, Exception error) {
		try {
			if (this.stats != null) {
				this.stats.setRetryCount(code);
				this.stats.setError(error);
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Relies on the request field still being set, which holds because execute clears it only
	 * after this returns.
	 */
	private void reportResponse(HttpResponse response, long t) {
		try {
			if (response == null) {
				return;
			}
			if (this.stats == null) {
				return;
			}
			this.stats.setContentLength(this.contentLength);
			int statusCode = response.getStatusLine().getStatusCode();
			String reason = response.getStatusLine().getReasonPhrase();
			this.stats.setStatusCode(statusCode);
			this.stats.setReasonPhrase(reason);
			// Headers are copied only when the stats asked for them before execute.
			if (this.stats.isIncludeHeaders()) {
				this.stats.setRequestHeaders(this.request.getAllHeaders());
				this.stats.setResponseHeaders(response.getAllHeaders());
			}
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Gets null when sending failed. Any exception it throws is swallowed by execute.
	 */
	protected abstract void handleResponse(HttpResponse response);

	/**
	 * 获取数据的总大小
	 * 
	 * @return Length of data
	 */
	public abstract long getDataLength();
}
