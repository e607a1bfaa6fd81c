package net.lantemex.tools.ui;

import android.graphics.drawable.ShapeDrawable;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

/**
 * Layout callback that sets a shape background on the host's content view
 * once it has been laid out.
 * 
 */
class BackgroundLayoutListener implements OnGlobalLayoutListener {
	final GestureHost host;
	final int index;
	BackgroundLayoutListener(GestureHost host, int index) {
		super();
		this.host = host;
		this.index = index;
	}
	@Override
	public void onGlobalLayout() {
		// Detach first so the background is built once, not on every later layout pass of the
		// content view.
		host.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// Runs after layout, so the shape can use the view's measured size.
		BackgroundShape shape = new BackgroundShape(this);
		ShapeDrawable background = new ShapeDrawable(shape);
		host.contentView.setBackgroundDrawable(background);
	}						
}
