package net.lantemex.tools.core.common.loader.callback;

import android.graphics.Bitmap;

/**
 * Every call carries the url, so one listener can serve several loads.
 */
public interface BitmapListener {
	void onBitmapLoaded(String url, Bitmap bitmap);

	void onLoadFailed(String url);

	void onLoadError(String url);
}
