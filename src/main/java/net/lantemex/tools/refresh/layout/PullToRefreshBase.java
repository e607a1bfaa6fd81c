/*
 * Vertical container that stacks a loading header above a subclass-supplied content view and lets
 * the user drag the header into sight. The header is hidden by a negative top padding equal to its
 * height. Pulling scrolls the container to negative scrollY values, and the touch handlers, pullBy
 * and settle move between the four RefreshState values, passing each change to the header.
 * Animated moves go through SmoothScrollRunnable, and small posted task classes carry the delayed
 * steps. Subclasses decide through isReadyToPull whether the content is at its top.
 */
package net.lantemex.tools.refresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase extends LinearLayout {
	private float startY = -1;
	private boolean isPulling = false;
	private int touchSlop;

	/**
	 * The container's own state. The header keeps a separate copy, which on completion is reset
	 * 150 ms later than this one.
	 */
	private RefreshState state = RefreshState.RESET;
	private SmoothScrollRunnable smoothScroller;
	/**
	 * Written by SmoothScrollRunnable; while it is true, both touch handlers consume every event,
	 * so a drag cannot fight the animation.
	 */
	boolean isSmoothScrolling = false;

	OnRefreshListener refreshListener;
	LoadingLayout headerLayout;
	protected View refreshableView;
	private boolean isTouching = false;
	/**
	 * Header height in pixels, read after layout; a pull of at least this many pixels arms the
	 * refresh.
	 */
	int headerHeight;

	public PullToRefreshBase(Context context, Object... args) {
		super(context);
		this.init(context, args);
	}

	private void init(Context context, Object... args) {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.WHITE);

		// Platform minimum movement before a move counts as a drag; onInterceptTouchEvent uses it
		// to tell taps from pulls.
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		this.headerLayout = new ArrowLoadingLayout(context);
		this.addView(this.headerLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		this.refreshableView = this.createRefreshableView(context, args);
		this.addView(this.refreshableView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// The header's height is unknown until the first layout pass, so it is measured from a
		// one-shot listener.
		this.getViewTreeObserver().addOnGlobalLayoutListener(
				new InitLayoutListener(this));
	}

	final void measureHeader() {
		if (this.headerLayout != null) {
			// Example: a 90 px header gives headerHeight 90 and a top padding of -90, so at
			// scrollY 0 the header sits just above the visible area.
			this.headerHeight = this.headerLayout.getHeight();
			this.setPadding(this.getPaddingLeft(),
					-this.headerLayout.getMeasuredHeight(),
					this.getPaddingRight(), this.getPaddingBottom());
		} else {
			this.headerHeight = 0;
		}
	}

	protected void updateContentHeight(int top, int newHeight) {
		if (this.refreshableView != null) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.refreshableView
					.getLayoutParams();
			// Only a changed height triggers requestLayout, so repeated size callbacks with the
			// same height request no new layout.
			if (params.height != newHeight) {
				params.height = newHeight;
				this.refreshableView.requestLayout();
			}
		}
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.measureHeader();
		// Passes h so the content view takes the full container height and fills the view while
		// the header stays hidden above it.
		this.updateContentHeight(w, h);
		this.post(new RequestLayoutTask(this));
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		default:
			// While an animated scroll runs, every event is intercepted and the current touch is
			// dropped.
			if (this.isSmoothScrolling) {
				this.isTouching = false;
				return true;
			}
			if (e.getAction() == MotionEvent.ACTION_CANCEL
					|| e.getAction() == MotionEvent.ACTION_UP) {
				this.isPulling = false;
				return false;
			}
			// Once a pull has started, every later move is taken from the child until the gesture
			// ends.
			if (e.getAction() != MotionEvent.ACTION_DOWN && this.isPulling) {
				return true;
			}
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.startY = e.getY();
				this.isPulling = false;
				this.isTouching = true;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				this.isTouching = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (this.isTouching) {
					float deltaY = e.getY() - startY;
					// Example: with a slop of 8 px, a 12 px downward move exceeds it. If the
					// content is at its top, deltaY 12 > 0.5 starts a pull and the child stops
					// getting events.
					boolean exceedSlop = Math.abs(deltaY) > this.touchSlop;
					// While refreshing, no slop is needed, and the container is already scrolled,
					// so even a small move is intercepted at once.
					if (exceedSlop || this.isRefreshing()) {
						this.startY = e.getY();
						if (this.isReadyToPull()) {
							this.isPulling = Math.abs(this.getScrollY()) > 0
									|| deltaY > 0.5f;
						}
					}
				}
				break;
			}
			return this.isPulling;
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent e) {
		if (this.isSmoothScrolling) {
			this.isTouching = false;
			return true;
		}
		boolean handled = false;
		switch (e.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (this.isTouching) {
				this.isTouching = false;
				if (this.isPulling) {
					this.isPulling = false;
					// beginRefreshing runs before settle, so settle already sees REFRESHING and
					// parks the header at full height instead of hiding it.
					if (this.isReadyToPull()) {
						if (state == RefreshState.RELEASE_TO_REFRESH) {
							this.beginRefreshing();
							handled = true;
						}
						this.settle();
					}
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			this.startY = e.getY();
			this.isPulling = false;
			this.isTouching = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.isTouching) {
				float deltaY = e.getY() - this.startY;
				this.startY = e.getY();
				if (this.isReadyToPull()) {
					// Halving makes the header move at half the finger's speed: a 40 px drag
					// reveals 20 px.
					this.pullBy(deltaY / 2f);
					handled = true;
				} else {
					// When the content is no longer at its top, the pull ends and the move is not
					// consumed.
					this.isPulling = false;
				}
			}
			break;
		}
		return handled;
	}

	public void startRefresh() {
		// Queued on the view: the task scrolls to show the full header and starts refreshing, as a
		// release past the threshold would.
		this.post(new ScrollToRefreshTask(this));
	}

	protected void pullBy(float delta) {
		// scrollY is negative while the header shows. An upward move (delta < 0) that would carry
		// it past 0 is clamped to 0. Example: scrollY -10 and delta -15 give 5 >= 0, so the view
		// snaps to the top.
		if (delta < 0f && this.getScrollY() - delta >= 0f) {
			this.scrollTo(0, 0); // 滑到顶了
			return;
		}
		// Negated because a downward finger move must make scrollY more negative to reveal the
		// header.
		this.scrollBy(0, -(int) delta);
		int absDistance = Math.abs(this.getScrollY());
		if (!this.isRefreshing()) {
			// Example: with headerHeight 90, a scrollY of -95 arms RELEASE_TO_REFRESH and -60
			// gives PULL_TO_REFRESH. While refreshing, the state is left alone.
			if (absDistance >= this.headerHeight) {
				this.state = RefreshState.RELEASE_TO_REFRESH;
			} else {
				this.state = RefreshState.PULL_TO_REFRESH;
			}
			this.headerLayout.setState(this.state);
		}
	}

	protected void settle() {
		int absDistance = Math.abs(this.getScrollY());
		boolean refreshing = this.isRefreshing();
		// If a refreshing header was pushed back below its own height, it is hidden fully; if
		// pulled to it or further, it snaps back to exactly headerHeight.
		if (refreshing && absDistance < this.headerHeight) {
			this.smoothScrollTo(0);
		} else if (refreshing) {
			this.smoothScrollTo(-this.headerHeight);
		} else {
			this.smoothScrollTo(0);
		}
	}

	protected void beginRefreshing() {
		if (this.isRefreshing()) {
			return;
		}
		if (this.headerLayout != null) {
			this.headerLayout.setState(RefreshState.REFRESHING);
		}
		this.state = RefreshState.REFRESHING;

		if (this.refreshListener != null) {
			// The listener is called 150 ms later, the same length as the settle scroll.
			this.postDelayed(new RefreshCallbackTask(this), 150);
		}
	}

	protected boolean isRefreshing() {
		return this.state == RefreshState.REFRESHING;
	}

	void smoothScrollTo(int newScrollValue) {
		this.smoothScrollTo(newScrollValue, 150, 0);
	}

	private void smoothScrollTo(int newScrollValue, long duration,
			long delayMillis) {
		// Any earlier scroll is stopped first, so only one scroller drives scrollY at a time. If
		// the view is already at the target, no new one is started.
		if (this.smoothScroller != null) {
			this.smoothScroller.stop();
		}
		if (this.getScrollY() != newScrollValue) {
			this.smoothScroller = new SmoothScrollRunnable(this,
					this.getScrollY(), newScrollValue, duration);
			this.postDelayed(smoothScroller, delayMillis);
		}
	}

	protected abstract View createRefreshableView(Context context,
			Object... args);

	protected abstract boolean isReadyToPull();

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete() {
		if (this.isRefreshing()) {
			// The state becomes RESET before settle, so settle takes its non-refreshing branch and
			// scrolls back to 0. The header itself is reset 150 ms later, after that scroll.
			this.state = RefreshState.RESET;
			this.postDelayed(new ResetStateTask(this), 150);
			this.settle();
		}
	}

	public View getRefreshableView() {
		return this.refreshableView;
	}

	public LoadingLayout getHeaderLoadingLayout() {
		return this.headerLayout;
	}
}
