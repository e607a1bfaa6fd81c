/*
 * Wraps a Context so that a StatBuilder's row can be saved to CacheDatabase as a one-element
 * batch. Any exception becomes a false result.
 */
package net.lantemex.tools.storage2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues analytics entries in the app's CacheDatabase.
 */
public class StatContext {
	private final Context context;

	public StatContext(Context context) {
		this.context = context;
	}

	public boolean send(StatBuilder builder) {
		try {
			// saveAll takes a list, so the single row is wrapped in one.
			List list = new ArrayList();
			list.add(builder.build(this));
			return CacheDatabase.getInstance(context).saveAll(list);
		} catch (Throwable t) {
			return false;
		}
	}
}
