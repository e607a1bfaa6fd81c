/*
 * Drives ShowDialogTask under Robolectric and checks the ClosableWebDialog it shows: window size
 * and gravity, whether the page is loaded or posted, the title bar's back button and double-tap
 * reload, the close button and the back key. Each test builds a request with request(flags),
 * adjusts it, and then calls show. show must run before any assertion because it sets the
 * activity, dialog and webView fields that the assertions and px read. The WebView is inspected
 * through ShadowRecordingWebView, and the cast in show assumes that shadow is in place.
 */
package net.lantemex.tools.progress.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.lantemex.tools.core.web.engine.request.DialogRequest;
import net.lantemex.tools.test.ShadowRecordingWebView;
import net.lantemex.tools.test.Views;
import net.lantemex.tools.ui.GestureHost;
import net.lantemex.tools.ui.ItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebDialogTest {
	/**
	 * A loopback address that the tests only compare with what the shadow recorded; the tests
	 * never check any content from it.
	 */
	private static final String URL = "http://127.0.0.1/dialog";
	private Activity activity;
	private ClosableWebDialog dialog;
	private ShadowRecordingWebView webView;

	/**
	 * flags is passed through unchanged: tests that expect a title bar pass 0x10, and the others
	 * pass 0. titleBarBackGoesBackThenCloses reads the title "Hello" back from the bar.
	 */
	private DialogRequest request(int flags) {
		DialogRequest request = new DialogRequest();
		request.setUrl(URL);
		request.setFlags(flags);
		request.setTitle("Hello");
		return request;
	}

	private void show(DialogRequest request) {
		// Each call gets a fresh activity, so a dialog never shares a window with one from an
		// earlier test.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		new ShowDialogTask(activity, request).run();
		// The cast assumes the task shows a ClosableWebDialog; getLatestDialog returns the one
		// just shown.
		dialog = (ClosableWebDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		webView = Shadow.extract(Views.find(dialog.getWindow().getDecorView(), WebView.class));
	}

	/**
	 * Converts dp to pixels with the display density, rounded. For example, 16 dp at density 1.5
	 * gives 24 px.
	 */
	private int px(int dp) {
		return Math.round(dp * activity.getResources().getDisplayMetrics().density);
	}

	@Test
	public void showsThePageInTheRequestedSizeAndPlace() {
		DialogRequest request = request(0);
		request.setSize(200, 150);
		// With x far off screen, the assertions expect the window to be centred horizontally,
		// while the y value of 40 is kept as the offset from the top.
		request.setPosition(-9999, 40);
		show(request);

		assertEquals(URL, webView.getLastLoadedUrl());
		WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
		// The dialog window is the requested size plus 16 dp on each axis. At density 1, 200 dp
		// becomes 216 px.
		assertEquals(px(200) + px(16), attrs.width);
		assertEquals(px(150) + px(16), attrs.height);
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, attrs.gravity);
		assertEquals(40, attrs.y);
	}

	@Test
	public void anOversizedDialogIsClampedToTheScreen() {
		DialogRequest request = request(0);
		// 5000 dp exceeds the test screen, so the window is expected to fill the display exactly
		// rather than be px(5000) + px(16).
		request.setSize(5000, 5000);
		show(request);
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		assertEquals(metrics.widthPixels, dialog.getWindow().getAttributes().width);
		assertEquals(metrics.heightPixels, dialog.getWindow().getAttributes().height);
	}

	@Test
	public void method2PostsTheData() {
		DialogRequest request = request(0);
		// Method 2 must send the page through postUrl with the body bytes and must never call
		// loadUrl, which the null last-loaded URL confirms.
		request.setMethod(2);
		request.setPostData("a=1");
		show(request);
		assertEquals(URL, webView.postedUrl);
		assertArrayEquals("a=1".getBytes(), webView.postedData);
		assertNull(webView.getLastLoadedUrl());
	}

	@Test
	public void titleBarBackGoesBackThenCloses() {
		// Flag 0x10 produces a GestureHost title bar. Child 0 is the back control and child 1 is
		// the title text.
		show(request(0x10));
		GestureHost bar = Views.find(dialog.getWindow().getDecorView(), GestureHost.class);
		assertEquals("Hello", ((TextView) bar.getChildAt(1)).getText().toString());

		// While the page has history, back navigates the WebView and the dialog stays open. Once
		// canGoBack is false, the same click dismisses the dialog.
		webView.setCanGoBack(true);
		bar.getChildAt(0).performClick();
		assertEquals(1, webView.getGoBackInvocations());
		assertTrue(dialog.isShowing());

		webView.setCanGoBack(false);
		bar.getChildAt(0).performClick();
		assertFalse(dialog.isShowing());
	}

	/**
	 * Dispatches a down and an up at the same point (100, 10), so one call is a single tap lasting
	 * up − down ms.
	 */
	private static void tap(View view, long down, long up) {
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 100, 10, 0));
	}

	@Test
	public void eachDoubleTapOnTheTitleReloadsOnce() {
		show(request(0x10));
		View title = Views.find(dialog.getWindow().getDecorView(), GestureHost.class).getChildAt(1);
		// The first two taps are 100 ms apart (from up to down) and count as one double tap. The
		// next pair starts 800 ms after the last up, so it forms a second double tap rather than
		// extending the first, and the reload count reaches exactly 2.
		long t = android.os.SystemClock.uptimeMillis();
		tap(title, t, t + 50);
		tap(title, t + 150, t + 200);
		assertEquals(1, webView.getReloadInvocations());
		tap(title, t + 1000, t + 1050);
		tap(title, t + 1150, t + 1200);
		assertEquals(2, webView.getReloadInvocations());
	}

	@Test
	public void closeButtonStandsInItsCornerAndCloses() {
		DialogRequest request = request(0);
		// The assertion below shows that corner 3 places the button at TOP|RIGHT.
		request.setCloseButton(true, 3);
		show(request);
		ItemAdapter close = Views.find(dialog.getWindow().getDecorView(), ItemAdapter.class);
		assertEquals(Gravity.TOP | Gravity.RIGHT, ((FrameLayout.LayoutParams) close.getLayoutParams()).gravity);
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backKeyClosesOnlyWhenThePageIsNotLoading() {
		show(request(0));
		// A progress below 100 means the page is still loading, and back is ignored; at 100, back
		// dismisses the dialog.
		webView.progress = 40;
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		webView.progress = 100;
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
	}
}
