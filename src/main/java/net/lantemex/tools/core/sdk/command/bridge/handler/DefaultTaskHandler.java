package net.lantemex.tools.core.sdk.command.bridge.handler;

import android.app.Activity;
import android.content.Context;

import net.lantemex.tools.core.web.engine.request.DialogRequest;

/**
 * Links a dialog's request to the executor that runs it; the activity is the context when that is
 * an Activity, else null.
 */
public class DefaultTaskHandler implements TaskHandler {
	private Context context;
	private TaskExecutor connection;
	private DialogRequest request;

	public DefaultTaskHandler(Context context, TaskExecutor connection, DialogRequest request) {
		this.context = context;
		this.connection = connection;
		this.request = request;
	}

	@Override
	public Activity getActivity() {
		// Null for an application or service context. Callers must check before using it as an
		// Activity.
		return context instanceof Activity ? (Activity) context : null;
	}

	@Override
	public void setConnection(TaskExecutor connection) {
		// Replaces the executor given to the constructor.
		this.connection = connection;
	}
}
