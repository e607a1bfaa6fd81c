/*
 * Builds ExampleActivity under Robolectric with a url from the system property example.url, then
 * inspects the activity window and the dialog that onCreate shows. From each window it reads the
 * url last handed to its web view and, from the dialog, the title text, and it prints these with
 * the visible texts of both windows. It then asserts that both web views got the same url, that
 * the title is "Example" and that the dialog is showing.
 */
package net.lantemex.tools.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import net.lantemex.tools.test.Views;
import net.lantemex.tools.ui.GestureHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts ExampleActivity for the url in the system property example.url and prints what the user
 * sees: the url each web view was asked to load, the texts on screen, and the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {
	@Test
	public void run() {
		// The loopback default applies only when the property is not set.
		String url = System.getProperty("example.url", "http://127.0.0.1/example");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class).putExtra(ExampleActivity.EXTRA_URL, url);
		// setup() drives the activity through create, start and resume, so onCreate has already
		// shown its dialog and getLatestDialog returns it.
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();

		View page = activity.getWindow().getDecorView();
		View window = dialog.getWindow().getDecorView();
		// The shadow records the last url passed to loadUrl, so this reads the request without any
		// page being fetched.
		String pageUrl = shadowOf(Views.find(page, WebView.class)).getLastLoadedUrl();
		String dialogUrl = shadowOf(Views.find(window, WebView.class)).getLastLoadedUrl();
		// The title is taken as the second child of the dialog's GestureHost, so this cast depends
		// on that child order.
		String title = ((TextView) Views.find(window, GestureHost.class).getChildAt(1)).getText().toString();

		System.out.println("page web view loads:   " + pageUrl);
		System.out.println("page shows:            " + texts(page));
		System.out.println("dialog web view loads: " + dialogUrl);
		System.out.println("dialog title:          " + title);
		System.out.println("dialog shows:          " + texts(window));
		System.out.println("dialog showing:        " + dialog.isShowing());

		assertEquals(url, pageUrl);
		assertEquals(url, dialogUrl);
		assertEquals("Example", title);
		assertTrue(dialog.isShowing());
	}

	/** The texts of the visible text views, in screen order. */
	private static String texts(View view) {
		// A hidden view contributes nothing, and neither do its children, so panels that are gone
		// or invisible drop out whole.
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView)
			return ((TextView) view).length() == 0 ? "" : "[" + ((TextView) view).getText() + "] ";
		StringBuilder builder = new StringBuilder();
		// A view that is neither a TextView nor a ViewGroup yields an empty string.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				builder.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return builder.toString();
	}
}
