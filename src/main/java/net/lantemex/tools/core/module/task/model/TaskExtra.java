package net.lantemex.tools.core.module.task.model;

/**
 * A value the caller attaches to a task and gets back in its report.
 */
public class TaskExtra {
	private final String value;

	/**
	 * Stored as given. Null is allowed.
	 */
	public TaskExtra(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
