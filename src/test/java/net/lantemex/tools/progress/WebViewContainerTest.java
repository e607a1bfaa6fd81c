/*
 * Tests WebViewContainer and its ContentWebView by calling the clients that Robolectric's shadow
 * recorded, as the platform would. It covers the loading panel and its percent text, the
 * ProgressTask and ProgressUpdater cap, posting, the error panel and its buttons, title
 * forwarding, submit's thread, LoadUrlTask, and the hold-back path driven by the process-wide
 * WebViewState. It also covers how the chrome and view clients answer JS dialogs, SSL errors,
 * navigation and geolocation, plus FadeAnimator's end states.
 */
package net.lantemex.tools.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.lantemex.tools.images.StringProvider;
import net.lantemex.tools.test.ShadowRecordingWebView;
import net.lantemex.tools.test.Views;
import net.lantemex.tools.ui.FadeAnimator;
import net.lantemex.tools.webview2.WebViewState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class WebViewContainerTest {
	private static final String URL = "http://127.0.0.1/page";
	/**
	 * Filled via statuses::add, the listener passed to the container; the title test reads it.
	 */
	private final List<String> statuses = new ArrayList<String>();
	private Activity activity;
	private WebViewContainer container;
	private ContentWebView webView;

	private void open(int style) {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The style is passed through unchanged; the hold-back tests open with 0x40, the rest with
		// 0.
		container = new WebViewContainer(activity, null, style, statuses::add, null, null, 0, null, null);
		activity.setContentView(container.getCurrentView());
		webView = Views.find(container.getCurrentView(), ContentWebView.class);
	}

	private String loadingText() {
		// The loading text is the second child of the progress panel.
		return ((TextView) container.progressView.getChildAt(1)).getText().toString();
	}

	@Test
	public void loadUrlReachesTheWebViewAndShowsLoadingText() {
		open(0);
		container.loadUrl(URL);

		assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
		shadowOf(webView).getWebViewClient().onPageStarted(webView, URL, null);
		assertEquals(View.VISIBLE, container.progressView.getVisibility());
		// The text must be the loading string followed by a space and then the percent.
		assertTrue(loadingText().startsWith(StringProvider.getLoadingText() + " "));
	}

	@Test
	public void loadingPanelCountsUpAndHidesWhenThePageFinishes() throws Exception {
		open(0);
		container.loadUrl(URL);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageStarted(webView, URL, null);
		shadowOf(Looper.getMainLooper()).idle();
		// A real 400 ms sleep between two looper drains, so the percent must be above 0 and still
		// below 100.
		Thread.sleep(400);
		shadowOf(Looper.getMainLooper()).idle();

		Matcher m = Pattern.compile(Pattern.quote(StringProvider.getLoadingText()) + " (\\d+)%").matcher(loadingText());
		assertTrue(loadingText(), m.matches());
		int percent = Integer.parseInt(m.group(1));
		assertTrue(loadingText(), percent > 0 && percent < 100);

		client.onPageFinished(webView, URL);
		assertEquals(View.GONE, container.progressView.getVisibility());
	}

	@Test
	public void progressStopsShortOf100() {
		open(0);
		ProgressTask task = new ProgressTask(container);
		// Back-dating the start by 5000 ms gives 75%, and by 9990 ms gives 99%, so the text stops
		// short of 100 even near 10 seconds.
		task.startTime = System.currentTimeMillis() - 5000;
		new ProgressUpdater(task).run();
		assertEquals(StringProvider.getLoadingText() + " 75%", loadingText());
		task.startTime = System.currentTimeMillis() - 9990;
		new ProgressUpdater(task).run();
		assertEquals(StringProvider.getLoadingText() + " 99%", loadingText());
	}

	@Test
	public void postUrlReachesTheWebView() {
		open(0);
		container.postUrl(URL, new byte[] { 1, 2 });
		// The recording shadow keeps the url and data passed to postUrl.
		ShadowRecordingWebView shadow = Shadow.extract(webView);
		assertEquals(URL, shadow.postedUrl);
		assertEquals(2, shadow.postedData.length);
	}

	@Test
	public void errorPanelOffersReloadAndNetworkSettings() {
		open(0);
		container.loadUrl(URL);
		// A load error hides the web view and shows the error panel in its place.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "failed", URL);

		ErrorView error = Views.find(container.getCurrentView(), ErrorView.class);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(View.GONE, webView.getVisibility());
		assertFirstText(error, StringProvider.getErrorMessage());
		assertEquals(StringProvider.getReloadText(), error.getReloadButton().getText().toString());
		assertEquals(StringProvider.getOpenText(), error.getOpenButton().getText().toString());

		// Reload calls the web view's reload once and swaps the panels back.
		error.getReloadButton().performClick();
		assertEquals(1, shadowOf(webView).getReloadInvocations());
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(View.VISIBLE, webView.getVisibility());

		error.getOpenButton().performClick();
		// The second button must start the wireless settings screen.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	private static void assertFirstText(View root, String text) {
		// Checks only the first TextView that Views.find returns in the given view.
		TextView view = Views.find(root, TextView.class);
		assertEquals(text, view.getText().toString());
	}

	@Test
	public void titleReachesTheListener() {
		open(0);
		shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Title");
		assertEquals("[Title]", statuses.toString());
	}

	@Test
	public void submitRunsOnTheMainThread() throws Exception {
		open(0);
		final List<Boolean> onMain = new ArrayList<Boolean>();
		// submit is called from a worker, and the runnable runs only once the main looper is
		// idled, on the main thread.
		Thread worker = new Thread(() -> container.submit(() -> onMain.add(Looper.myLooper() == Looper.getMainLooper())));
		worker.start();
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[true]", onMain.toString());
		// A null runnable is refused with false.
		assertFalse(container.submit(null));
	}

	@Test
	public void loadUrlTaskLoadsItsUrl() {
		open(0);
		new LoadUrlTask(webView, URL).run();
		assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void holdBackRunsOnlyTheLatestRequestOnceEnabled() {
		// WebViewState is shared by the whole process, so each hold-back test disables it before
		// opening the container.
		WebViewState.getInstance().setEnabled(false);
		open(0x40);
		container.loadUrl("http://127.0.0.1/first");
		container.postUrl(URL, new byte[] { 7 });
		ShadowRecordingWebView shadow = Shadow.extract(webView);
		// While disabled, neither the load nor the post reaches the web view, but the progress
		// panel already shows.
		assertNull(shadow.getLastLoadedUrl());
		assertNull(shadow.postedUrl);
		assertEquals(View.VISIBLE, container.progressView.getVisibility());

		// Enabling runs only the latest request, the post, and drops the earlier load.
		WebViewState.getInstance().setEnabled(true);
		assertEquals(URL, shadow.postedUrl);
		assertNull(shadow.getLastLoadedUrl());

		shadow.postedUrl = null;
		// Enabling again does not replay the post that has already run.
		WebViewState.getInstance().setEnabled(true);
		assertNull(shadow.postedUrl);
		// Once enabled, a reload goes straight to the web view.
		container.reload();
		assertEquals(1, shadow.getReloadInvocations());
	}

	@Test
	public void holdBackKeepsAReloadUntilEnabled() {
		WebViewState.getInstance().setEnabled(false);
		open(0x40);
		// A reload made while disabled is held and runs exactly once on enabling.
		container.reload();
		assertEquals(0, shadowOf(webView).getReloadInvocations());
		WebViewState.getInstance().setEnabled(true);
		assertEquals(1, shadowOf(webView).getReloadInvocations());
	}

	@Test
	public void jsDialogsWithoutAnActivityAreCancelled() {
		open(0);
		WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
		// Results built with a null receiver, whose shadows record whether cancel was called.
		JsResult alert = new JsResult(null);
		JsResult confirm = new JsResult(null);
		JsPromptResult prompt = new JsPromptResult(null);

		// Each handler returns true, taking the dialog over, and cancels it.
		assertTrue(chrome.onJsAlert(webView, URL, "a", alert));
		assertTrue(chrome.onJsConfirm(webView, URL, "c", confirm));
		assertTrue(chrome.onJsPrompt(webView, URL, "p", "d", prompt));
		assertTrue(shadowOf(alert).wasCancelled());
		assertTrue(shadowOf(confirm).wasCancelled());
		assertTrue(shadowOf(prompt).wasCancelled());
	}

	@Test
	public void sslErrorsAreCancelledAndNavigationAsksTheContainer() {
		open(0);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		final List<String> calls = new ArrayList<String>();
		// Records which of proceed or cancel the client calls; only cancel is expected.
		client.onReceivedSslError(webView, new SslErrorHandler() {
			@Override
			public void proceed() {
				calls.add("proceed");
			}

			@Override
			public void cancel() {
				calls.add("cancel");
			}
		}, null);
		assertEquals("[cancel]", calls.toString());
		// Returns false for the page's url, so the web view loads it itself.
		assertFalse(client.shouldOverrideUrlLoading(webView, URL));
	}

	@Test
	public void geolocationWithoutAnActivityIsRefused() {
		open(0);
		final List<String> answers = new ArrayList<String>();
		shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1",
				(origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain));
		assertEquals("[http://127.0.0.1 false false]", answers.toString());
	}

	private static float alphaAtTheEnd(View view) {
		Transformation transformation = new Transformation();
		// Samples the view's animation at the current animation time, after the clock has moved
		// past its end.
		view.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
		return transformation.getAlpha();
	}

	@Test
	public void fadeAnimatorKeepsTheFadedOutStateAndFadesIn() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		View gone = new View(activity);
		View invisible = new View(activity);
		View shown = new View(activity);
		for (View view : new View[] {gone, invisible, shown})
			root.addView(view, new LinearLayout.LayoutParams(40, 40));
		activity.setContentView(root);
		// Lets layout run before the fades start.
		shadowOf(Looper.getMainLooper()).idle();

		FadeAnimator.create(activity, gone, View.GONE).start();
		FadeAnimator.create(activity, invisible, View.INVISIBLE).start();
		FadeAnimator.create(activity, shown, View.VISIBLE).start();
		// A second of looper time for all three animations to finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertTrue(gone.getAnimation().hasEnded());
		// Fades to GONE and to INVISIBLE both end fully transparent, while a fade to VISIBLE ends
		// opaque.
		assertEquals(0f, alphaAtTheEnd(gone), 0f);
		assertEquals(0f, alphaAtTheEnd(invisible), 0f);
		assertEquals(1f, alphaAtTheEnd(shown), 0f);
	}
}
