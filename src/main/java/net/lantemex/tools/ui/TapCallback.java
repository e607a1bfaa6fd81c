/*
 * GestureHandler calls the Alt taps in mode 2, plain taps in mode 3.
 */
package net.lantemex.tools.ui;

/**
 * Interface for tap mapping.
 * 
 */
public interface TapCallback {
	public void onGestureStart();
	public void onSingleTap();
	public void onDoubleTap();
	public void onSingleTapAlt();
	public void onDoubleTapAlt();
}
