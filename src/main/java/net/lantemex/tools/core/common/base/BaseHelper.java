package net.lantemex.tools.core.common.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of listeners; each object is registered once.
 */
public class BaseHelper {
	/**
	 * List lookup makes register linear in the number of listeners.
	 */
	private final List listeners = new ArrayList();

	public synchronized void register(Object listener) {
		// contains uses equals, so equal listeners count as one. Null is ignored.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Returns a copy, so callers may iterate while others register.
	 */
	public synchronized List getListeners() {
		return new ArrayList(listeners);
	}
}
