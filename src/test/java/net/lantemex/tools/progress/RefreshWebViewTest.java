/*
 * Drives the pull-to-refresh web view inside WebViewContainer with synthetic touch events,
 * stepping the main looper's clock by hand. A refresh listener passed to the container records
 * each refresh in refreshed, and the header's state and status text are checked at each step. The
 * cases cover a long pull that refreshes until the page finishes, a short pull that does not, a
 * refresh started from code and ended by an error, and an error that arrives before the header has
 * moved.
 */
package net.lantemex.tools.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.lantemex.tools.images.StringProvider;
import net.lantemex.tools.refresh.layout.LoadingLayout;
import net.lantemex.tools.refresh.layout.PullToRefreshBase;
import net.lantemex.tools.refresh.layout.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class RefreshWebViewTest {
	private static final String URL = "http://127.0.0.1/page";
	/**
	 * Receives the view passed to the refresh callback via refreshed::add, so its size counts
	 * refreshes.
	 */
	private final List<PullToRefreshBase> refreshed = new ArrayList<PullToRefreshBase>();
	private Activity activity;
	private WebViewContainer container;
	private RefreshWebView refresh;
	private LoadingLayout header;

	private void open() {
		// Frames follow the clock, so the endless refreshing spin cannot keep the looper busy.
		ShadowChoreographer.setPaused(true);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new WebViewContainer(activity, null, 0x20, null, null, null, 0, null, refreshed::add);
		activity.setContentView(container.getCurrentView());
		refresh = container.getRefreshView();
		// The refresh view stays hidden until a url is loaded.
		assertEquals(View.GONE, refresh.getVisibility());
		container.loadUrl(URL);
		assertEquals(View.VISIBLE, refresh.getVisibility());
		// Gives layout 100 ms of looper time so the header has a height for the drag distances.
		later(100);
		header = refresh.getHeaderLoadingLayout();
		assertTrue(header.getHeight() > 0);
	}

	private void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private String status() {
		// The status text is the header's third child; the arrow and spinner are the first two.
		return ((TextView) header.getChildAt(2)).getText().toString();
	}

	/** Drags down by the given distance, as the framework delivers it when the page takes the touch. */
	private void drag(float distance) {
		long t = SystemClock.uptimeMillis();
		// One pixel past the touch slop, so the second move is taken as a drag and
		// onInterceptTouchEvent must return true.
		float slop = ViewConfiguration.get(activity).getScaledTouchSlop() + 1;
		refresh.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(refresh.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10 + slop, 0)));
		// The pull distance is measured from the point where interception began, so distance adds
		// to 10 + slop.
		refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10 + slop + distance, 0));
	}

	private void release() {
		long t = SystemClock.uptimeMillis();
		refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void pullPastTheHeaderRefreshesUntilThePageFinishes() {
		open();
		ImageView arrow = (ImageView) header.getChildAt(0);
		ImageView spinner = (ImageView) header.getChildAt(1);
		assertTrue(arrow.getDrawable() instanceof BitmapDrawable);
		assertTrue(spinner.getDrawable() instanceof BitmapDrawable);

		// Twice the header height plus 10, e.g. 130 px for a 60 px header, must reach
		// RELEASE_TO_REFRESH.
		drag(2 * header.getHeight() + 10);
		assertEquals(RefreshState.RELEASE_TO_REFRESH, header.getState());
		assertEquals(StringProvider.getReleaseText(), status());

		release();
		assertEquals(RefreshState.REFRESHING, header.getState());
		assertEquals(StringProvider.getRefreshingText(), status());
		assertEquals(View.VISIBLE, spinner.getVisibility());
		assertEquals(View.INVISIBLE, arrow.getVisibility());
		// The listener is not called at release but within the next 150 ms of looper time.
		assertTrue(refreshed.isEmpty());
		later(150);
		assertEquals(1, refreshed.size());

		// Reports the page as finished through the web view's own client, which must bring the
		// header back to RESET.
		shadowOf((ContentWebView) refresh.getRefreshableView()).getWebViewClient().onPageFinished((ContentWebView) refresh.getRefreshableView(), URL);
		later(150);
		assertEquals(RefreshState.RESET, header.getState());
		assertEquals(StringProvider.getPullText(), status());
	}

	@Test
	public void shortPullDoesNotRefresh() {
		open();
		// Half the header height stays in PULL_TO_REFRESH, and after release and 300 ms no refresh
		// has happened.
		drag(header.getHeight() / 2);
		assertEquals(RefreshState.PULL_TO_REFRESH, header.getState());
		assertEquals(StringProvider.getPullText(), status());
		release();
		later(300);
		assertEquals(RefreshState.PULL_TO_REFRESH, header.getState());
		assertTrue(refreshed.isEmpty());
	}

	@Test
	public void startRefreshRefreshesWithoutATouchAndAnErrorEndsIt() {
		open();
		refresh.startRefresh();
		// A refresh started from code reaches REFRESHING after 50 ms and calls the listener within
		// another 150 ms.
		later(50);
		assertEquals(RefreshState.REFRESHING, header.getState());
		later(150);
		assertEquals(1, refreshed.size());

		ContentWebView webView = (ContentWebView) refresh.getRefreshableView();
		// A load error (code -2) ends the refresh just as a finished page does.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "failed", URL);
		later(150);
		assertEquals(RefreshState.RESET, header.getState());
	}

	@Test
	public void anErrorBeforeTheHeaderMovesLeavesThePullWorking() {
		open();
		refresh.startRefresh();
		// Steps one millisecond at a time, up to 100 steps, to catch REFRESHING before the header
		// has scrolled, which the next line confirms.
		for (int i = 0; i < 100 && header.getState() != RefreshState.REFRESHING; i++)
			later(1);
		assertEquals(0, refresh.getScrollY());
		ContentWebView webView = (ContentWebView) refresh.getRefreshableView();
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "failed", URL);
		later(300);
		// A pull after the error must still move the header normally.
		drag(header.getHeight() / 2);
		assertEquals(RefreshState.PULL_TO_REFRESH, header.getState());
	}
}
