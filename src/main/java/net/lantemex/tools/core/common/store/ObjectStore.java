package net.lantemex.tools.core.common.store;

import android.content.Context;

/**
 * Keeps Persistable objects in a PreferenceStore, each with the time it was saved, under the
 * store's name followed by the object's key.
 */
public class ObjectStore {
	private final String name;
	private final PreferenceStore store;

	public ObjectStore(Context context, String name, PreferenceStore store) {
		this.name = name;
		this.store = store;
	}

	public boolean save(Persistable object) {
		try {
			String data = object.serialize();
			if (data == null)
				return false;
			// Stored as "savedAt:data" under the name plus key, for example "record_" + "ab12". A
			// null serialization is not saved.
			return store.put(name + object.getKey(), System.currentTimeMillis() + ":" + data);
		} catch (Throwable t) {
			return false;
		}
	}

	/**
	 * False when nothing is stored under the key or it was saved longer ago than the object's
	 * time to live; otherwise the object reads the stored text.
	 */
	public boolean load(Persistable object) {
		try {
			String value = store.get(name + object.getKey());
			if (value == null)
				return false;
			// The first colon splits the entry, so data may contain colons. Without one, substring
			// throws and load returns false.
			int split = value.indexOf(':');
			long savedAt = Long.parseLong(value.substring(0, split));
			// An entry exactly TTL old still loads. Stale entries are left in place, not deleted.
			if (System.currentTimeMillis() - savedAt > object.getTtl())
				return false;
			return object.deserialize(value.substring(split + 1));
		} catch (Throwable t) {
			return false;
		}
	}

	/**
	 * Takes the object's key without the prefix; the name is added here.
	 */
	public boolean remove(String key) {
		try {
			return store.remove(name + key);
		} catch (Throwable t) {
			return false;
		}
	}
}
