package net.lantemex.tools.core.common.hash;

import java.security.MessageDigest;

public class HashUtil {
	/**
	 * Lowercase hex MD5 of the UTF-8 bytes; null when the value is null.
	 */
	public static String hash(String value) {
		try {
			// A null value throws here, and the catch turns that into null.
			byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
			// MD5 gives 16 bytes, so 32 hex characters.
			StringBuilder builder = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Masking keeps negative bytes as two digits: -1 prints as "ff".
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Throwable t) {
			return null;
		}
	}
}
