package net.lantemex.tools.core.module.stats.data.store;

import android.content.Context;

import net.lantemex.tools.core.common.store.ObjectStore;
import net.lantemex.tools.core.module.stats.data.entity.StatsRecord;
import net.lantemex.tools.storage.StoreRegistry;

/**
 * Task outcomes, kept in the registry's small store.
 */
public class RecordStore extends ObjectStore {
	private static RecordStore instance;

	private RecordStore(Context context) {
		// Entries are prefixed "record_" in the small store.
		super(context, "record_", StoreRegistry.getSmallStore(context));
	}

	public static synchronized RecordStore getInstance(Context context) {
		if (instance == null) {
			// Holds the application context so the single instance does not keep an Activity
			// alive.
			instance = new RecordStore(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The record saved under the key, or an empty one.
	 */
	public StatsRecord find(String key) {
		StatsRecord record = new StatsRecord();
		record.setKey(key);
		// On a miss the result is a fresh record with no key, status 0 and time 0.
		return load(record) ? record : new StatsRecord();
	}
}
