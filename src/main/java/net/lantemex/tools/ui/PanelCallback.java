package net.lantemex.tools.ui;

/**
 * Callback interface for panel transition events.
 * 
 */
public interface PanelCallback {
	/**
	 * Handle the event corresponding to a hide transition.
	 */
	public void onHide();
	/**
	 * Handle the event corresponding to a show transition.
	 */
	public void onShow();
	/**
	 * Handle the event corresponding to a collapse transition.
	 */
	public void onCollapse();
	/**
	 * Handle the event corresponding to an expand transition.
	 */
	public void onExpand();
	/**
	 * Handle the event corresponding to a dismissal transition.
	 */
	public void onDismiss();	
}
