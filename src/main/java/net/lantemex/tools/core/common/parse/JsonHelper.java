package net.lantemex.tools.core.common.parse;

import org.json.JSONObject;

public class JsonHelper {
	/**
	 * Returns null when the text is not a JSON object.
	 */
	public static JSONObject parse(String text) {
		try {
			return new JSONObject(text);
		} catch (Throwable t) {
			return null;
		}
	}

	/**
	 * JSON null counts as missing. Without the check, optString would return the text "null"
	 * instead of the fallback.
	 */
	public static String optString(JSONObject root, String key, String fallback) {
		return root.has(key) && !root.isNull(key) ? root.optString(key, fallback) : fallback;
	}

	public static boolean optBoolean(JSONObject root, String key, boolean fallback) {
		return root.optBoolean(key, fallback);
	}

	public static long optLong(JSONObject root, String key, long fallback) {
		return root.optLong(key, fallback);
	}

	/**
	 * A key holding something other than an object also gives the fallback.
	 */
	public static JSONObject optJSONObject(JSONObject root, String key, JSONObject fallback) {
		JSONObject value = root.optJSONObject(key);
		return value != null ? value : fallback;
	}
}
