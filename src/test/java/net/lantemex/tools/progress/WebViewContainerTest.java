package net.lantemex.tools.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import net.lantemex.tools.images.StringProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewContainerTest {
	@Test
	public void loadUrlReachesTheWebViewAndShowsLoadingText() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WebViewContainer container = new WebViewContainer(activity, null, 0, null, null, null, 0, null, null);
		activity.setContentView(container.getCurrentView());

		container.loadUrl("http://127.0.0.1/page");

		ContentWebView webView = (ContentWebView) ((android.view.ViewGroup) container.getCurrentView()).getChildAt(0);
		assertEquals("http://127.0.0.1/page", shadowOf(webView).getLastLoadedUrl());
		shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://127.0.0.1/page", null);
		assertEquals(View.VISIBLE, container.progressView.getVisibility());
		TextView message = (TextView) container.progressView.getChildAt(1);
		assertTrue(message.getText().toString().startsWith(StringProvider.getLoadingText() + " "));
	}
}
