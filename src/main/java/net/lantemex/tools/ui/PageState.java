package net.lantemex.tools.ui;

import java.io.Serializable;

/**
 * Serializable page state. 
 * 
 */
public class PageState implements Serializable {
	public int position, width, height;
	public boolean visible;
	public String url, title;
	/**
	 * Instantiate the instance.
	 */
	public PageState() {
		super();
		// Object state must account for absent state information:
		position = -1; 		// Position is absent.
		visible = true; 	// Visible by default.
	}
}
