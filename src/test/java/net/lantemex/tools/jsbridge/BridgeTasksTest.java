/*
 * Tests LoadCallbackTask, BatchReportTask and CallbackDispatcher against a LocalServer. Each test
 * registers a listener with the dispatcher that records every delivered script together with the
 * thread it arrived on. The tasks run on a worker thread and the main looper is drained only
 * afterwards, so an expected entry beginning with "main" shows that the delivery was posted to the
 * main thread. The cases cover escaped content, cached answers and their expiry, failed and
 * bodiless replies, batch reports parsed as JSON arrays, and listener changes racing with
 * dispatches.
 */
package net.lantemex.tools.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lantemex.tools.core.common.download.model.DownloadInfo;
import net.lantemex.tools.core.module.task.model.TaskExtra;
import net.lantemex.tools.core.module.task.model.TaskItem;
import net.lantemex.tools.core.module.webview.callback.CallbackListener;
import net.lantemex.tools.test.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BridgeTasksTest {
	/**
	 * Filled by the listener and cleared by runInBackground, so each run's list holds only that
	 * run's deliveries.
	 */
	private final List<String> calls = new ArrayList<String>();
	/**
	 * The prefix records whether the listener ran on the main looper, which the expected strings
	 * check.
	 */
	private final CallbackListener listener = (target, script) ->
			calls.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + target + " " + script);
	private Application app;
	private LocalServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		server = new LocalServer();
		// The body has an apostrophe, angle brackets, a newline and a percent sign, and the
		// expected callbacks show them as \' \x3c \x3e \n and \x25.
		server.files.put("/data", "it's <b>\n50%".getBytes("UTF-8"));
		// 3000 zero bytes, whose length the batch test checks on the downloaded file.
		server.files.put("/file.bin", new byte[3000]);
		// Added here and removed in tearDown, so a listener from one test never records calls in
		// another.
		CallbackDispatcher.getInstance().addListener(listener);
	}

	@After
	public void tearDown() {
		CallbackDispatcher.getInstance().removeListener(listener);
		server.close();
	}

	/** Runs the task off the main thread, as a bridge does, then lets the main thread deliver. */
	private List<String> runInBackground(Runnable task) throws Exception {
		calls.clear();
		Thread thread = new Thread(task);
		thread.start();
		thread.join();
		// Nothing may have arrived before the main looper runs, which proves the task posted its
		// callback rather than calling the listener from the worker thread.
		assertTrue(calls.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		return calls;
	}

	private String callback(long id, int code, String content) {
		// Expected script: the id, the result code, the requested url and the escaped content in
		// single quotes, delivered on the main thread to view1.
		return "main view1 javascript:cb(" + id + "," + code + ",'" + server.url("/data") + "','" + content + "')";
	}

	@Test
	public void loadCallbackTaskFetchesWithItsHeaderAndCallsBack() throws Exception {
		List<String> got = runInBackground(new LoadCallbackTask(app, "view1", "cb", server.url("/data"), 7, false, "X-Token: abc", 0));
		assertEquals(Arrays.asList(callback(7, 0, "it\\'s \\x3cb\\x3e\\n50\\x25")), got);
		// The header string given to the task must reach the server as a real request header.
		assertEquals("abc", server.requests.get(0).headers.getFirst("X-Token"));
	}

	@Test
	public void cachedContentAnswersWithCode1UntilItExpires() throws Exception {
		String escaped = "it\\'s \\x3cb\\x3e\\n50\\x25";
		String url = server.url("/data");
		// The first call, which carries the extra 400, fetches and answers with code 0; the
		// second, with the cache flag on, answers with code 1 and the server still counts one
		// request.
		assertEquals(callback(1, 0, escaped), runInBackground(new LoadCallbackTask(app, "view1", "cb", url, 1, 400, true, "", 0)).get(0));
		assertEquals(callback(2, 1, escaped), runInBackground(new LoadCallbackTask(app, "view1", "cb", url, 2, true, "", 0)).get(0));
		assertEquals(1, server.requests.size());

		// With the cache flag off the task fetches again and answers with code 0, even though a
		// cached copy exists.
		assertEquals(callback(3, 0, escaped), runInBackground(new LoadCallbackTask(app, "view1", "cb", url, 3, false, "", 0)).get(0));
		assertEquals(2, server.requests.size());

		// Sleeping 500 ms outlives the 400 given on the first call, so a cached call fetches
		// afresh (request 3) and answers with code 0.
		Thread.sleep(500);
		assertEquals(callback(4, 0, escaped), runInBackground(new LoadCallbackTask(app, "view1", "cb", url, 4, true, "", 0)).get(0));
		assertEquals(3, server.requests.size());
	}

	@Test
	public void aFailedFetchGivesCode2AndEmptyContent() throws Exception {
		// With the file removed the fetch fails, and the callback carries code 2 and empty
		// content.
		server.files.remove("/data");
		assertEquals(Arrays.asList(callback(5, 2, "")), runInBackground(new LoadCallbackTask(app, "view1", "cb", server.url("/data"), 5, false, null, 0)));
	}

	@Test
	public void aReplyWithoutABodyGivesCode0AndEmptyContent() throws Exception {
		server.handle("/data", exchange -> {
			// A length of -1 makes the HttpServer send no body; the task still answers with code
			// 0, with empty content.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		assertEquals(Arrays.asList(callback(6, 0, "")), runInBackground(new LoadCallbackTask(app, "view1", "cb", server.url("/data"), 6, false, null, 0)));
	}

	@Test
	public void batchReportTaskDownloadsAndReportsEachItem() throws Exception {
		File target = new File(app.getCacheDir(), "batch/file.bin");
		// Deleted first so the length check at the end proves a fresh download.
		target.delete();
		ArrayList<TaskItem> items = new ArrayList<TaskItem>();
		items.add(new TaskItem(11, new DownloadInfo(server.url("/file.bin"), target), new TaskExtra("x")));
		// An item with a null url; only one result is expected, so it does not appear in the
		// report.
		items.add(new TaskItem(12, new DownloadInfo(null, target), null));
		List<String> got = runInBackground(new BatchReportTask(app, null, items, "cb", 9, "view2"));

		assertEquals(1, got.size());
		String prefix = "main view2 javascript:cb(9,";
		assertTrue(got.get(0), got.get(0).startsWith(prefix));
		// Drops the prefix and the closing parenthesis to leave the JSON array argument.
		JSONArray results = new JSONArray(got.get(0).substring(prefix.length(), got.get(0).length() - 1));
		assertEquals(1, results.length());
		JSONObject item = results.getJSONObject(0);
		assertEquals(server.url("/file.bin"), item.getString("a"));
		assertEquals(11, item.getLong("b"));
		assertEquals(1, item.getInt("c"));
		assertEquals(0, item.getInt("d"));
		assertEquals(100, item.getInt("e"));
		assertEquals("x", item.getString("f"));
		assertEquals(0, item.getInt("g"));
		assertEquals(1, item.getInt("h"));
		// This field is compared with the clock and must lie within 60 seconds of now.
		assertTrue(System.currentTimeMillis() - item.getLong("i") < 60000);
		assertEquals(3000, target.length());
	}

	@Test
	public void batchReportOfAFailedDownloadCarriesItsStatus() throws Exception {
		ArrayList<TaskItem> items = new ArrayList<TaskItem>();
		// /missing is not among the served files, so the download fails.
		items.add(new TaskItem(13, new DownloadInfo(server.url("/missing"), new File(app.getCacheDir(), "m")), null));
		String script = runInBackground(new BatchReportTask(app, null, items, "cb", 9, "view2")).get(0);
		// Cutting from the first '[' drops the prefix without rebuilding it.
		JSONObject item = new JSONArray(script.substring(script.indexOf('['), script.length() - 1)).getJSONObject(0);
		assertEquals(0, item.getInt("c"));
		// Where the successful download reported 1 and 1, the failed one reports 0 and 3.
		assertEquals(3, item.getInt("h"));
	}

	@Test
	public void anEmptyBatchSendsNothing() throws Exception {
		// An empty list produces no callback at all, not even an empty array.
		assertTrue(runInBackground(new BatchReportTask(app, null, new ArrayList(), "cb", 9, "view2")).isEmpty());
	}

	@Test
	public void dispatcherCallsDirectlyOnTheMainThreadAndNotARemovedListener() {
		// On the main thread the dispatcher calls the listener at once, so the entry exists
		// without idling the looper.
		CallbackDispatcher.getInstance().dispatch("v", "s");
		assertEquals(Arrays.asList("main v s"), calls);
		CallbackDispatcher.getInstance().removeListener(listener);
		// After removal nothing more arrives, even once the looper has run.
		CallbackDispatcher.getInstance().dispatch("v", "t");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, calls.size());
	}

	@Test
	public void aWorkerDispatchReachesTheListenerWhileOthersAreAddedAndRemoved() throws Exception {
		// The worker dispatches 2000 times while this thread keeps adding and removing another
		// listener; every dispatch must still reach the recorded listener.
		final int rounds = 2000;
		Thread worker = new Thread(() -> {
			for (int i = 0; i < rounds; i++)
				CallbackDispatcher.getInstance().dispatch("v", "s");
		});
		// A daemon thread cannot keep the JVM alive if it hangs.
		worker.setDaemon(true);
		worker.start();
		// The churn loop stops after 10 seconds at most, and the assertion that follows fails if
		// the worker has not finished by then.
		long end = System.currentTimeMillis() + 10000;
		while (worker.isAlive() && System.currentTimeMillis() < end) {
			CallbackListener other = (target, script) -> {};
			CallbackDispatcher.getInstance().addListener(other);
			CallbackDispatcher.getInstance().removeListener(other);
		}
		assertFalse(worker.isAlive());
		shadowOf(Looper.getMainLooper()).idle();
		// Each worker dispatch was posted, so all 2000 appear only after the main looper is
		// drained.
		assertEquals(rounds, calls.size());
	}
}
