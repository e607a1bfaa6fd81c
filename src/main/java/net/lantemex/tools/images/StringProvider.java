/*
 * Returns fixed display texts for the reload, network-settings, loading, error and pull-to-refresh
 * states. Each text is a string literal written as Unicode escapes, which keeps the source file
 * ASCII-only.
 */
package net.lantemex.tools.images;

/**
 * Texts shown by the loading, error and pull-to-refresh views.
 */
public class StringProvider {
	/**
	 * Each getter returns the same literal on every call, and no locale lookup is done.
	 */
	public static String getReloadText() {
		return "\u91cd\u65b0\u52a0\u8f7d";
	}

	public static String getOpenText() {
		return "\u8bbe\u7f6e\u7f51\u7edc";
	}

	public static String getLoadingText() {
		return "\u52a0\u8f7d\u4e2d";
	}

	public static String getErrorMessage() {
		return "\u52a0\u8f7d\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc";
	}

	public static String getPullText() {
		return "\u4e0b\u62c9\u5237\u65b0";
	}

	public static String getReleaseText() {
		return "\u677e\u5f00\u5237\u65b0";
	}

	public static String getRefreshingText() {
		return "\u6b63\u5728\u5237\u65b0";
	}
}
