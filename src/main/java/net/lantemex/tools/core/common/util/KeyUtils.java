package net.lantemex.tools.core.common.util;

import net.lantemex.tools.core.common.hash.HashUtil;

public class KeyUtils {
	/**
	 * The same input always gives the same 32-character key. Null gives null.
	 */
	public static String toKey(String value) {
		return HashUtil.hash(value);
	}
}
