package net.lantemex.tools.core.common.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in a private preferences file named by the store's name and mode.
 */
public class PreferenceStore {
	private SharedPreferences preferences;

	public PreferenceStore() {
	}

	public PreferenceStore(Context context, String name, int mode) {
		// The mode only becomes part of the file name: "cache" and 1 make "cache1". The file is
		// always opened private.
		this.preferences = context.getSharedPreferences(name + mode, Context.MODE_PRIVATE);
	}

	public String get(String key) {
		return preferences.getString(key, null);
	}

	public boolean put(String key, String value) {
		// commit writes before returning and reports whether the write succeeded.
		return preferences.edit().putString(key, value).commit();
	}

	public boolean remove(String key) {
		return preferences.edit().remove(key).commit();
	}
}
