package net.lantemex.tools.core.common.parse;

public class UrlNormalizer {
	/**
	 * The url trimmed; null when it is null or empty.
	 */
	public static String normalize(String url) {
		if (url == null)
			return null;
		url = url.trim();
		// Whitespace-only input such as " " also becomes null.
		return url.length() == 0 ? null : url;
	}
}
