package net.lantemex.tools.core.module.task.model;

public class TaskState {
	private boolean finished;
	private boolean running;
	/**
	 * A percentage. The runner sets 100 once the target exists.
	 */
	private int progress;
	private boolean paused;

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public boolean isPaused() {
		return paused;
	}
}
