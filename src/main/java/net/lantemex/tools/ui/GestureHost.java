/*
 * Builds a horizontal title bar holding a back arrow and a centred title with weight 1. A click on
 * the arrow calls TapCallback.onGestureStart. The title and the bar each get their own touch
 * listener, and two GestureDetectors are built over GestureHandlers that differ only in the codes
 * 3 and 2. The callback, the title view and both detectors are package-visible fields, and every
 * listener and handler is given this bar, so they share that state. A global-layout listener is
 * also attached to the title.
 */
package net.lantemex.tools.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lantemex.tools.core.common.util.DisplayHelper;

/**
 * Title bar of the web dialog: a back control and the title. Taps on the title go to the host
 * detector (regular callbacks), taps elsewhere on the bar to the secondary one (alternate
 * callbacks).
 */
public class GestureHost extends LinearLayout implements View.OnClickListener {
	/**
	 * Can be null; onClick checks it before use.
	 */
	final TapCallback tapCallback;
	final TextView contentView;
	final GestureDetector hostDetector;
	final GestureDetector secondaryDetector;
	private final TextView backView;

	public GestureHost(Context context, String title, TapCallback tapCallback, boolean isMinimizable) {
		super(context);
		this.tapCallback = tapCallback;
		setOrientation(LinearLayout.HORIZONTAL);
		// A single 8 dp padding, converted to pixels, is used on every side of both texts.
		int padding = DisplayHelper.getInstance(context).dpToPx(8);

		backView = new TextView(context);
		backView.setText("<");
		backView.setTextColor(Color.BLACK);
		backView.setTextSize(18);
		backView.setPadding(padding, padding, padding, padding);
		backView.setOnClickListener(this);
		addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		contentView = new TextView(context);
		contentView.setText(title);
		contentView.setTextColor(Color.WHITE);
		contentView.setTextSize(16);
		contentView.setGravity(Gravity.CENTER);
		contentView.setPadding(padding, padding, padding, padding);
		// A width of 0 with weight 1 lets the title fill all the space the back arrow leaves.
		addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		// Code 3 goes with the title's detector and code 2 with the bar's.
		hostDetector = new GestureDetector(context, new GestureHandler(this, 3));
		secondaryDetector = new GestureDetector(context, new GestureHandler(this, 2));
		contentView.setOnTouchListener(new HostTouchListener(this));
		// If the title's listener returns true for a touch, the bar's own listener does not
		// receive that touch.
		setOnTouchListener(new SecondaryTouchListener(this));
		// Registered on the title's tree observer, so it runs after each global layout pass of
		// that tree.
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new BackgroundLayoutListener(this, 0));
	}

	@Override
	public void onClick(View v) {
		// Guards against a bar built with a null callback.
		if (tapCallback != null) {
			tapCallback.onGestureStart();
		}
	}
}
