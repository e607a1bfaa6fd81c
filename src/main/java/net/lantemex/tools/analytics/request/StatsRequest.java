/*
 * Extends BaseRequest by adding a fixed "pcv" value of "2" and the app id from AppConfig to the
 * inherited appContext once the base constructor has run.
 */
package net.lantemex.tools.analytics.request;

import android.content.Context;

import net.lantemex.tools.analytics.client.config.AppConfig;
import net.lantemex.tools.analytics.core.http.DataAdapter;
import net.lantemex.tools.sdk.core.net.HttpTask;
import net.lantemex.tools.analytics.core.http.UrlProvider;
import net.lantemex.tools.analytics.core.http.request.BaseRequest;
import net.lantemex.tools.analytics.core.http.request.RequestListener;

public class StatsRequest extends BaseRequest {
	
	public StatsRequest(Context context,
			UrlProvider urlProvider, DataAdapter dataAdapter,
			HttpTask task, RequestListener listener) {
		super(context, urlProvider, dataAdapter, task, listener);
		// add protocol version and app id params
		try {
			appContext.put("pcv",  "2");
			appContext.put("appid", AppConfig.getAppId(context));
		} catch (Exception e) { }
	}
}
