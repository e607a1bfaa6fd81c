package net.lantemex.tools.core.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import net.lantemex.tools.core.common.util.BitmapUtil;

/**
 * Shows a PNG, or the framework drawable fallbackResId when the PNG does not decode.
 */
public class IconView extends ImageView {
	public IconView(Context context, byte[] png, int fallbackResId) {
		super(context);
		// Null bytes fall back too, since toBitmap returns null for them.
		Bitmap bitmap = BitmapUtil.toBitmap(png);
		if (bitmap != null) {
			setImageBitmap(bitmap);
		} else {
			setImageResource(fallbackResId);
		}
	}
}
