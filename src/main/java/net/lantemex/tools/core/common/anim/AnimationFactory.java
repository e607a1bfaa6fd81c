package net.lantemex.tools.core.common.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationFactory {
	/**
	 * Fades in when display is View.VISIBLE, out otherwise; the end state is kept, since the view's
	 * visibility stays the caller's.
	 */
	public static Animation create(Context context, int duration, int display, int startOffset) {
		// Any value other than View.VISIBLE fades out, including INVISIBLE and GONE.
		Animation animation = display == View.VISIBLE ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
		animation.setDuration(duration);
		animation.setStartOffset(startOffset);
		// Keeps the last frame after the animation ends. Without it the view would snap back to
		// full opacity.
		animation.setFillAfter(true);
		return animation;
	}
}
