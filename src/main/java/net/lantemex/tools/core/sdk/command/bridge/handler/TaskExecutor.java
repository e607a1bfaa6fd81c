/*
 * Contract for accepting runnables for execution and reporting a ResultCode.
 */
package net.lantemex.tools.core.sdk.command.bridge.handler;

import net.lantemex.tools.task.ResultCode;

public interface TaskExecutor {
	public boolean submit(Runnable runnable);

	public ResultCode getResult();
}
