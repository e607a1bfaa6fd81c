/*
 * Single no-argument callback run when something is dismissed.
 */
package net.lantemex.tools.listener;

public interface DismissListener {
	public void onDismiss();
}
