package net.lantemex.tools.cache;

import android.content.Context;

import net.lantemex.tools.core.common.store.PreferenceStore;
import net.lantemex.tools.core.common.util.KeyUtils;
import net.lantemex.tools.storage.StoreRegistry;

/**
 * Content fetched for a url, kept for a given time in the temporary store.
 */
public class TimedCache {
	/**
	 * Returns null when nothing is stored for the url or its time has run out.
	 */
	public static String load(Context context, String url) {
		try {
			PreferenceStore store = StoreRegistry.getTempStore(context);
			String key = KeyUtils.toKey(url);
			String value = store.get(key);
			if (value == null)
				return null;
			// The entry is "until:content". Splitting at the first colon lets the content hold
			// colons of its own.
			int split = value.indexOf(':');
			// With no colon, split is -1 and substring throws, so the catch returns null. An entry
			// is still valid in the very millisecond it expires.
			if (Long.parseLong(value.substring(0, split)) < System.currentTimeMillis()) {
				// Expired entries are deleted when read, not when they expire.
				store.remove(key);
				return null;
			}
			return value.substring(split + 1);
		} catch (Throwable t) {
			return null;
		}
	}

	/**
	 * expiry is the content's lifetime in milliseconds.
	 */
	public static void save(Context context, String url, String content, long expiry) {
		try {
			// Saving at 1,000 with an expiry of 60,000 stores "61000:…". An expiry of 0 or less is
			// stale once a millisecond has passed.
			long until = System.currentTimeMillis() + expiry;
			StoreRegistry.getTempStore(context).put(KeyUtils.toKey(url), until + ":" + content);
		} catch (Throwable t) {
		}
	}
}
