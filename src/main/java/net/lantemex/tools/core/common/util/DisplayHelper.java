package net.lantemex.tools.core.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts dp to pixels and reads the screen size from the display metrics.
 */
public class DisplayHelper {
	private final DisplayMetrics metrics;

	private DisplayHelper(Context context) {
		this.metrics = context.getResources().getDisplayMetrics();
	}

	/**
	 * A new helper every call, so metrics reflect the context passed in.
	 */
	public static DisplayHelper getInstance(Context context) {
		return new DisplayHelper(context);
	}

	public int dpToPx(float dp) {
		// At density 2.0, 16 dp is 32 px. At 3.0, 1.5 dp becomes 4.5 and rounds to 5.
		return Math.round(dp * metrics.density);
	}

	public int getScreenWidth() {
		return metrics.widthPixels;
	}

	public int getScreenHeight() {
		return metrics.heightPixels;
	}
}
