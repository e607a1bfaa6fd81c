/*
 * The two outcomes a TaskExecutor reports.
 */
package net.lantemex.tools.task;

public enum ResultCode {
	Success, Exception
}
