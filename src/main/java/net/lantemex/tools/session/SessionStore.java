/*
 * A process-wide ObjectStore backed by the primary preference store that saves, loads and removes
 * CacheEntry records. createSession builds an entry for a URL and returns it only if load fills
 * it. removeSession finds the record by hashing the normalized URL exactly as CacheEntry computes
 * its key.
 */
package net.lantemex.tools.session;

import android.content.Context;

import net.lantemex.tools.core.common.hash.HashUtil;
import net.lantemex.tools.core.common.parse.UrlNormalizer;
import net.lantemex.tools.core.common.store.ObjectStore;
import net.lantemex.tools.storage.StoreRegistry;

public class SessionStore extends ObjectStore {
	private static SessionStore instance;

	/**
	 * If construction throws, the error is swallowed and null is returned; instance stays null, so
	 * a later call tries again.
	 */
	public static synchronized SessionStore getInstance(Context context) {
		try {
			if (instance == null) {
				instance = new SessionStore(context);
			}
		} catch (Throwable t) {
		}
		return instance;
	}

	public SessionStore(Context context) {
		super(context, "", StoreRegistry.getPrimaryStore(context));
	}

	public CacheEntry createSession(Context context, String url, CodecFallback fallback) {
		try {
			CacheEntry entry = new CacheEntry(url, fallback);
			if (!load(entry)) {
				return null;
			}
			return entry;
		} catch (Throwable t) {
			return null;
		}
	}

	public boolean register(Context context, CacheEntry entry) {
		return save(entry);
	}

	public boolean removeSession(String url) {
		return remove(HashUtil.hash(UrlNormalizer.normalize(url)));
	}
}
