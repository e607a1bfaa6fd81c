/*
 * Pairs a view transition on a target view with an animation built once in create; start plays
 * that animation and catches anything thrown, so start never throws.
 */
package net.lantemex.tools.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import net.lantemex.tools.core.common.anim.AnimationFactory;
import net.lantemex.tools.core.common.widget.ViewTransition;

/**
 * Plays an animation on a target view.
 * 
 */
public class FadeAnimator {
	private Animation animation;
	private ViewTransition animator;
	private FadeAnimator(Context context, View target, int display, Animation animation) {
		super();
		this.animator = new ViewTransition(context, target, display);
		this.animation = animation;
	}
	/**
	 * The caller's display value goes to the animation factory, while the transition itself
	 * receives Gravity.CENTER as its display argument.
	 */
	public static FadeAnimator create(Context context, View target, int display) {
		return new FadeAnimator(context, target, 
			Gravity.CENTER,
				AnimationFactory.create(context, 
					420,
					display, 
					230));
	}
	public void start() {
		try {
			this.animator.play(animation);
		} catch (Throwable e1) {}
	}
}
