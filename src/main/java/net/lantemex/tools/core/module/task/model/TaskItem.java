package net.lantemex.tools.core.module.task.model;

import net.lantemex.tools.core.common.download.model.DownloadInfo;

/**
 * One download that a bridge task runs and reports on.
 */
public class TaskItem {
	private final long id;
	private final DownloadInfo source;
	private final TaskExtra extra;
	/**
	 * Null until a runner attaches one.
	 */
	private TaskState state;

	public TaskItem(long id, DownloadInfo source, TaskExtra extra) {
		this.id = id;
		this.source = source;
		this.extra = extra;
	}

	public long getId() {
		return id;
	}

	public DownloadInfo getSource() {
		return source;
	}

	public TaskExtra getExtra() {
		return extra;
	}

	public TaskState getState() {
		return state;
	}

	public void setState(TaskState state) {
		this.state = state;
	}
}
