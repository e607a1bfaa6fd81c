/*
 * Holds one lazily created instance, handed out by a synchronized getter so that concurrent first
 * calls create only one.
 */
package net.lantemex.tools.refresh.singleton;

import net.lantemex.tools.core.common.base.BaseHelper;

public class RefreshSingleton extends BaseHelper {
	private static RefreshSingleton instance;

	public synchronized static RefreshSingleton getInstance() {
		if (instance == null) {
			instance = new RefreshSingleton();
		}
		return instance;
	}
}
