/*
 * Subclasses supply createCodec; parseOrFallback builds a new codec from the JSON and returns the
 * given fallback when the data is null, fromJson returns false, or anything throws.
 */
package net.lantemex.tools.session;

import org.json.JSONObject;

public abstract class CodecFallback {
	protected abstract JsonCodec createCodec();

	final JsonCodec parseOrFallback(JSONObject codecData, JsonCodec fallback) {
		try {
			if (codecData == null) {
				return fallback;
			}
			JsonCodec codec = createCodec();
			if (!codec.fromJson(codecData)) {
				return fallback;
			}
			return codec;
		} catch (Throwable t) {
		}
		return fallback;
	}
}
