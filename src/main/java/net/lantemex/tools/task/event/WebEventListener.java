package net.lantemex.tools.task.event;

/**
 * One callback that receives a status text.
 */
public interface WebEventListener {
	public void onStatusChanged(String status);
}
