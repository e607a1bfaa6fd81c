package net.lantemex.tools.analytics.core.http.request;

import android.content.Context;

import net.lantemex.tools.analytics.core.http.DataAdapter;
import net.lantemex.tools.analytics.core.http.UrlProvider;
import net.lantemex.tools.sdk.core.net.HttpTask;

import org.json.JSONObject;

/**
 * An analytics request: what the caller handed in, and the parameters it sends (appContext).
 */
public class BaseRequest {
	/**
	 * The fields hold what the caller handed in, unchecked. Any of them may be null.
	 */
	protected Context context;
	protected UrlProvider urlProvider;
	protected DataAdapter dataAdapter;
	protected HttpTask task;
	protected RequestListener listener;
	/**
	 * Starts empty and is never null, so subclasses can put parameters without a check.
	 */
	protected JSONObject appContext = new JSONObject();

	public BaseRequest(Context context, UrlProvider urlProvider, DataAdapter dataAdapter, HttpTask task,
			RequestListener listener) {
		this.context = context;
		this.urlProvider = urlProvider;
		this.dataAdapter = dataAdapter;
		this.task = task;
		this.listener = listener;
	}
}
