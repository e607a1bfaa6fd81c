/*
 * Feeds each touch event to the host's secondary gesture detector, then returns true to consume
 * the event whatever the detector did with it.
 */
package net.lantemex.tools.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Forwards touch events to the host's secondary gesture detector.
 * 
 */
class SecondaryTouchListener implements OnTouchListener {
	final GestureHost host;
	SecondaryTouchListener(GestureHost host) {
		super();
		this.host = host;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		host.secondaryDetector.onTouchEvent(event);
		return true;
	}	
}
