/*
 * Two-way JSONObject conversion; fromJson reports whether reading succeeded.
 */
package net.lantemex.tools.session;

import org.json.JSONObject;

public interface JsonCodec {
	JSONObject toJson();

	boolean fromJson(JSONObject root);
}
