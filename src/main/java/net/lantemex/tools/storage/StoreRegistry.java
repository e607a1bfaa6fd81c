/*
 * Lazily creates and caches five PreferenceStore instances, one per getter; each is built on the
 * first call and reused afterwards. Every getter is synchronized on the class, so concurrent first
 * calls create only one instance. A constructor failure is swallowed and the getter returns null,
 * leaving the field empty so the next call retries. The primary, backup and large stores are built
 * on the application context; the small and temp stores use the context passed in.
 */
package net.lantemex.tools.storage;

import android.content.Context;

import net.lantemex.tools.core.common.store.PreferenceStore;

public class StoreRegistry extends PreferenceStore {
	private static PreferenceStore primaryStore;
	private static PreferenceStore backupStore;
	private static PreferenceStore smallStore;
	private static PreferenceStore largeStore;
	private static PreferenceStore tempStore;

	public static synchronized PreferenceStore getPrimaryStore(Context context) {
		try {
			if (primaryStore == null) {
				primaryStore = new PreferenceStore(context.getApplicationContext(), "", 1);
			}
		} catch (Throwable t) {
		}
		return primaryStore;
	}

	public static synchronized PreferenceStore getBackupStore(Context context) {
		try {
			if (backupStore == null) {
				backupStore = new PreferenceStore(context.getApplicationContext(), "", 1);
			}
		} catch (Throwable t) {
		}
		return backupStore;
	}

	public static synchronized PreferenceStore getLargeStore(Context context) {
		try {
			if (largeStore == null) {
				largeStore = new PreferenceStore(context.getApplicationContext(), "", 5);
			}
		} catch (Throwable t) {
		}
		return largeStore;
	}

	public static synchronized PreferenceStore getSmallStore(Context context) {
		try {
			if (smallStore == null) {
				smallStore = new PreferenceStore(context, "", 2);
			}
		} catch (Throwable t) {
		}
		return smallStore;
	}

	public static synchronized PreferenceStore getTempStore(Context context) {
		try {
			if (tempStore == null) {
				tempStore = new PreferenceStore(context, "", 3);
			}
		} catch (Throwable t) {
		}
		return tempStore;
	}
}
