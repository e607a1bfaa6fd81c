/*
 * Builds the header shown above pulled content: an arrow image, a spinner image in the same 40dp
 * slot, and a grey status line beneath them. The constructor creates the animations before the
 * views. The inherited state machine then calls one of four handlers, which choose which image
 * shows, run the arrow flip or the spin, and set text from StringProvider. Each builder and
 * handler catches and ignores any Throwable, so a failed build can leave view fields null, which
 * is why the handlers check them before use.
 */
package net.lantemex.tools.refresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import net.lantemex.tools.core.common.util.BitmapUtil;
import net.lantemex.tools.core.common.util.DensityUtil;
import net.lantemex.tools.images.ImageResources;
import net.lantemex.tools.images.StringProvider;

public class ArrowLoadingLayout extends LoadingLayout {
	private ImageView arrowView;
	private ImageView progressView;
	private TextView statusText;
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;
	private Animation loadingAnimation;

	public ArrowLoadingLayout(Context context) {
		super(context);
		this.initAnimations();
		this.initViews(context);
	}

	private void initViews(Context context) {
		try {
			RelativeLayout.LayoutParams params = null;
			this.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			this.setPadding(0, DensityUtil.dipToPx(context, 5),
					0, DensityUtil.dipToPx(context, 8));

			this.arrowView = new ImageView(context);
			// Ids 2 and 3 are the anchors that the status text's BELOW rules refer to.
			this.arrowView.setId(2);
			this.arrowView.setScaleType(ScaleType.FIT_CENTER);
			this.arrowView
					.setImageBitmap(BitmapUtil.toBitmap(ImageResources.getArrowPng()));
			params = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(
					context, 40), DensityUtil.dipToPx(context, 40));
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			this.addView(this.arrowView, params);

			this.progressView = new ImageView(context);
			this.progressView.setId(3);
			// INVISIBLE rather than GONE keeps the spinner's 40dp box in layout, so text anchored
			// below id 3 keeps its place when the images swap.
			this.progressView.setVisibility(View.INVISIBLE);
			this.progressView.setScaleType(ScaleType.FIT_CENTER);
			this.progressView.setImageBitmap(BitmapUtil.toBitmap(ImageResources
					.getSpinnerPng()));
			params = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(
					context, 40), DensityUtil.dipToPx(context, 40));
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			this.addView(this.progressView, params);

			this.statusText = new TextView(context);
			this.statusText.setId(4);
			this.statusText.setGravity(Gravity.CENTER);
			this.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			this.statusText.setTextColor(Color.parseColor("#999999"));
			params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW, 2);
			// A RelativeLayout keeps one anchor per verb, so this rule replaces the BELOW rule for
			// id 2. Both images share the same slot, so the text sits under whichever one is
			// showing.
			params.addRule(RelativeLayout.BELOW, 3);
			this.addView(this.statusText, params);
		} catch (Throwable e) {
		}
	}

	private void initAnimations() {
		try {
			// Flips the arrow from 0 to 180 degrees about its centre in 150 ms; fill-after holds
			// the flipped pose until clearAnimation is called.
			this.rotateUpAnimation = new RotateAnimation(0, 180,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			this.rotateUpAnimation.setDuration(150);
			this.rotateUpAnimation.setFillAfter(true);

			// Starts at -180, the same pose as the flipped arrow, and returns to 0, so the arrow
			// turns back without a visible jump.
			this.rotateDownAnimation = new RotateAnimation(-180, 0,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			this.rotateDownAnimation.setDuration(150);
			this.rotateDownAnimation.setFillAfter(true);

			// One full turn per 1000 ms with a linear interpolator and Integer.MAX_VALUE restarts,
			// giving a steady spin until the animation is cleared.
			this.loadingAnimation = new RotateAnimation(0, 360,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			this.loadingAnimation.setDuration(1000);
			this.loadingAnimation.setRepeatMode(Animation.RESTART);
			this.loadingAnimation.setRepeatCount(Integer.MAX_VALUE);
			this.loadingAnimation.setInterpolator(new LinearInterpolator());
		} catch (Throwable e) {
		}
	}

	@Override
	protected void onReset() {
		try {
			if (this.arrowView != null) {
				// clearAnimation drops any held flip, so the arrow returns to its default
				// direction.
				this.arrowView.clearAnimation();
				this.arrowView.setVisibility(View.VISIBLE);
			}
			if (this.progressView != null) {
				this.progressView.clearAnimation();
				this.progressView.setVisibility(View.INVISIBLE);
			}
			this.setStatusText(StringProvider.getPullText(), false);
		} catch (Throwable e) {
		}
	}

	@Override
	protected void onPull() {
		try {
			if (this.arrowView != null) {
				this.arrowView.setVisibility(View.VISIBLE);
				this.arrowView.clearAnimation();
				// onPull runs only on entry to PULL_TO_REFRESH, because setState ignores repeats.
				// The turn-back plays only when that entry came from RELEASE_TO_REFRESH, which is
				// when the arrow is flipped.
				if (RefreshState.RELEASE_TO_REFRESH == this.getPreState()) {
					this.arrowView.startAnimation(this.rotateDownAnimation);
				}
			}
			if (this.progressView != null) {
				this.progressView.clearAnimation();
				this.progressView.setVisibility(View.INVISIBLE);
			}
			this.setStatusText(StringProvider.getPullText(), false);
		} catch (Throwable e) {
		}
	}

	@Override
	protected void onRelease() {
		try {
			if (this.arrowView != null) {
				// Clearing first makes the flip start again from 0, even if a turn-back is still
				// running.
				this.arrowView.clearAnimation();
				this.arrowView.startAnimation(this.rotateUpAnimation);
			}
			if (this.progressView != null) {
				this.progressView.clearAnimation();
				this.progressView.setVisibility(View.INVISIBLE);
			}
			this.setStatusText(StringProvider.getReleaseText(), false);
		} catch (Throwable e) {
		}
	}

	@Override
	protected void onRefreshing() {
		try {
			if (this.arrowView != null) {
				this.arrowView.clearAnimation();
				// The arrow is hidden and the spinner takes its slot with the endless rotation.
				this.arrowView.setVisibility(View.INVISIBLE);
			}
			if (this.progressView != null) {
				this.progressView.setVisibility(View.VISIBLE);
				this.progressView.startAnimation(this.loadingAnimation);
			}
			this.setStatusText(StringProvider.getRefreshingText(), true);
		} catch (Throwable e) {
		}
	}

	private void setStatusText(String text, boolean interrupt) {
		// The status line may be null if view construction failed before it was created; the text
		// is then dropped.
		if (this.statusText != null) {
			this.statusText.setText(text);
		}
	}
}
