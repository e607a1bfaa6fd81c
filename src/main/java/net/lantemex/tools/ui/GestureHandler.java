package net.lantemex.tools.ui;

import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;

/**
 * Gesture handling for captured events.
 * Mode 2 maps taps to the alternate callbacks, mode 3 to the regular ones.
 * 
 */
class GestureHandler extends SimpleOnGestureListener {
	final GestureHost host;
	private int mode;
	private float downX = 0, downY = 0, upX = 0, upY = 0;
	public GestureHandler(GestureHost host, int mode) {
		super();
		this.host = host;
		this.mode = mode;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return super.onFling(e1, e2, velocityX, velocityY);
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return super.onSingleTapUp(e);
	}
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Without a callback, fall through to default handling. Modes other than 2 and 3 notify
		// nobody.
		if (host.tapCallback == null) return super.onSingleTapConfirmed(e);
		try {
			switch (mode) {
			case 2:
				host.tapCallback.onSingleTapAlt();
				break;
			case 3:
				host.tapCallback.onSingleTap();
				break;
			}
		} catch (Throwable e1) {} 
		return super.onSingleTapConfirmed(e);
	}
	@Override
	public void onLongPress(MotionEvent e) {
		super.onLongPress(e);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return super.onDown(e);
	}
	@Override
	public void onShowPress(MotionEvent e) {
		super.onShowPress(e);
	}
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return super.onDoubleTap(e);
	}
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		// Called for each event of the second tap; the callback runs once, on its ACTION_UP.
		switch(e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			downY = e.getY();
			break;
		case MotionEvent.ACTION_UP:
			upX = e.getX();
			upY = e.getY();
			break;
		}
		// Only treat it as a double tap when the finger barely moved.
		if (e.getAction() == MotionEvent.ACTION_UP && Math.abs(downX - upX) < 25 && Math.abs(downY - upY) < 25) {
			if (host.tapCallback == null) return false;
			try {
				switch (mode) {
				case 2:
					host.tapCallback.onDoubleTapAlt();
					break;
				case 3:
					host.tapCallback.onDoubleTap();
					break;
				}
			} catch (Throwable e1) {}
		}
		// Always returns false, leaving the event unconsumed whether or not a callback ran.
		return false;
	}	
	
}
