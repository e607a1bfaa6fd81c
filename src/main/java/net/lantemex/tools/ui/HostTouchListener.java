package net.lantemex.tools.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Forwards touch events to the host's main gesture detector.
 * 
 */
class HostTouchListener implements OnTouchListener {
	final GestureHost host;
	HostTouchListener(GestureHost host) {
		super();
		this.host = host;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		host.hostDetector.onTouchEvent(event);
		// Returning true consumes the event, so the view keeps receiving the rest of the gesture.
		return true;
	}					
}
