package net.lantemex.tools.core.common.util;

import android.content.Context;

public class DensityUtil {
	/**
	 * Builds a fresh DisplayHelper on each call.
	 */
	public static int dipToPx(Context context, int dip) {
		return DisplayHelper.getInstance(context).dpToPx(dip);
	}
}
