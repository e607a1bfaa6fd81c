/*
 * Contract for a handler that exposes its Activity and receives a TaskExecutor.
 */
package net.lantemex.tools.core.sdk.command.bridge.handler;

import android.app.Activity;

public interface TaskHandler {
	public Activity getActivity();

	public void setConnection(TaskExecutor connection);
}
