package net.lantemex.tools.core.common.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

/**
 * Plays animations on one target view.
 */
public class ViewTransition {
	private final View target;

	public ViewTransition(Context context, View target, int gravity) {
		this.target = target;
	}

	public void play(Animation animation) {
		// startAnimation replaces any animation already running on the target.
		target.startAnimation(animation);
	}
}
