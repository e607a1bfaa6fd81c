/*
 * Draws a dark-gray rounded rectangle over the shape's whole current size. The 4 dp corner radius
 * is converted to pixels once, at construction, using the host's context.
 */
package net.lantemex.tools.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

import net.lantemex.tools.core.common.util.DisplayHelper;

/**
 * The title bar's rounded dark background, filling the shape's size.
 */
class BackgroundShape extends Shape {
	private final float radius;

	BackgroundShape(BackgroundLayoutListener listener) {
		// listener.host is read only for its Context here. The radius in pixels is then fixed for
		// this shape.
		this.radius = DisplayHelper.getInstance(listener.host.getContext()).dpToPx(4);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		paint.setColor(Color.DKGRAY);
		// A new RectF on each draw follows any resize applied to the shape.
		canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);
	}
}
