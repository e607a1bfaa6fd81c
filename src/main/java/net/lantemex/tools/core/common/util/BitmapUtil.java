package net.lantemex.tools.core.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {
	/**
	 * Returns null when the bytes are missing or do not decode.
	 */
	public static Bitmap toBitmap(byte[] data) {
		if (data == null) {
			return null;
		}
		// Empty or undecodable bytes also give null.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
