package net.lantemex.tools.example;

import android.app.Activity;
import android.os.Bundle;

import net.lantemex.tools.core.web.engine.request.DialogRequest;
import net.lantemex.tools.progress.WebViewContainer;
import net.lantemex.tools.progress.dialog.ShowDialogTask;

/**
 * An app's part: a pull-to-refresh web view for the given url, and a web dialog with a title bar
 * and a close button on top of it.
 */
public class ExampleActivity extends Activity {
	public static final String EXTRA_URL = "url";
	WebViewContainer container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra(EXTRA_URL);

		// The lambda reads the field when a pull fires, and by then it holds this container, so
		// the reload reaches the view that was just built.
		container = new WebViewContainer(this, null, 0x20, null, null, null, 0, null, refreshView -> container.reload());
		setContentView(container.getCurrentView());
		container.loadUrl(url);

		DialogRequest request = new DialogRequest();
		request.setUrl(url);
		request.setFlags(0x10);
		request.setTitle("Example");
		request.setSize(280, 360);
		request.setCloseButton(true, 3);
		// The dialog is shown while onCreate runs, so the runner can read it as the latest dialog.
		new ShowDialogTask(this, request).run();
	}
}
