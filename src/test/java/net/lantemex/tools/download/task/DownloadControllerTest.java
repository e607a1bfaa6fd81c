/*
 * Robolectric tests of DownloadController, FileDownloader and DownloadTask against a LocalServer
 * that serves a patterned 10000-byte body. They cover the order of listener hooks and their
 * delivery on the main thread, resuming from a partial .ymtf temp file with a Range request, a
 * server that ignores ranges, skipping the request when the target already exists, cleanup after
 * failure, stopping mid-transfer through stage 107 and resuming with a new controller, background
 * start, the temp file's freshness check, FileDownloader's result codes and DownloadTask giving
 * up.
 */
package net.lantemex.tools.download.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lantemex.tools.core.common.download.config.DownloadConfig;
import net.lantemex.tools.core.common.download.model.DownloadInfo;
import net.lantemex.tools.core.module.listener.BaseDownloadListener;
import net.lantemex.tools.test.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadControllerTest {
	/**
	 * setUp fills this with i*7 truncated to a byte, so adjacent bytes always differ and a
	 * misplaced range fails the comparison.
	 */
	private final byte[] body = new byte[10000];
	private Application app;
	private LocalServer server;
	private File target;

	/** Records each hook, and whether it ran on the main thread. */
	static class Recorder extends BaseDownloadListener {
		final List<String> events = new ArrayList<String>();
		/**
		 * Starts true and is ANDed on each event, so a single off-main call makes it false for
		 * good.
		 */
		boolean allOnMain = true;

		Recorder(Application app) {
			super(app);
		}

		private void add(String event) {
			allOnMain &= Looper.myLooper() == Looper.getMainLooper();
			events.add(event);
		}

		protected void onPrepare(DownloadInfo info) { add("prepare"); }
		protected void onStart(DownloadInfo info) { add("start"); }
		protected void onProgress(DownloadInfo info) { add("progress"); }
		protected void onComplete(DownloadInfo info) { add("complete"); }
		protected void onCancel(DownloadInfo info) { add("cancel"); }
		protected void onFailure(DownloadInfo info) { add("failure"); }
	}

	@Before
	public void setUp() throws Exception {
		for (int i = 0; i < body.length; i++)
			body[i] = (byte) (i * 7);
		app = RuntimeEnvironment.getApplication();
		// INTERNET is granted so that any permission check in the code under test passes.
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		server = new LocalServer();
		server.files.put("/file.bin", body);
		// Lives in a dl subfolder of the cache dir. Tests that write files before downloading
		// create that folder first.
		target = new File(app.getCacheDir(), "dl/file.bin");
	}

	@After
	public void tearDown() {
		server.close();
	}

	private List<String> download(String path, Recorder recorder) {
		new DownloadController(app, new DownloadInfo(server.url(path), target), new DownloadConfig(), recorder).run();
		// Hooks posted to the main looper run only when it is idled, so events is complete after
		// this call.
		shadowOf(Looper.getMainLooper()).idle();
		return recorder.events;
	}

	private File temp() {
		// The in-progress file sits beside the target, with .ymtf appended.
		return new File(target.getPath() + ".ymtf");
	}

	@Test
	public void downloadWritesTheServedBytes() throws Exception {
		List<String> events = download("/file.bin", new Recorder(app));
		assertEquals(Arrays.asList("prepare", "start", "progress", "complete"), events);
		assertArrayEquals(body, Files.readAllBytes(target.toPath()));
		// After success the temp file is gone, and only the target holds the bytes.
		assertFalse(temp().exists());
	}

	@Test
	public void hooksRunOnTheMainThreadWhenTheDownloadRunsElsewhere() throws Exception {
		Recorder recorder = new Recorder(app);
		// A null config is passed here, whereas download() passes a new DownloadConfig.
		Thread worker = new Thread(new DownloadController(app, new DownloadInfo(server.url("/file.bin"), target), null, recorder));
		worker.start();
		// Joining the worker and then idling the looper runs the posted hooks on the test's main
		// thread.
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("prepare", "start", "progress", "complete"), recorder.events);
		assertTrue(recorder.allOnMain);
	}

	@Test
	public void aPartialFileResumesWithARangeRequest() throws Exception {
		target.getParentFile().mkdirs();
		// Writes the first 4000 correct bytes as a partial temp file.
		Files.write(temp().toPath(), Arrays.copyOf(body, 4000));
		// Index 3 is the fourth hook, which comes after prepare, start and progress.
		assertEquals("complete", download("/file.bin", new Recorder(app)).get(3));
		// The resume starts at the temp file's length, 4000.
		assertEquals("bytes=4000-", server.requests.get(0).headers.getFirst("Range"));
		assertArrayEquals(body, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void aServerIgnoringTheRangeStillGivesACorrectFile() throws Exception {
		server.ranges = false;
		target.getParentFile().mkdirs();
		// These 4000 zero bytes do not match the body (body[1] is 7, for example), so the target
		// matches only if the bytes from the server replace them.
		Files.write(temp().toPath(), new byte[4000]);
		assertEquals("complete", download("/file.bin", new Recorder(app)).get(3));
		assertArrayEquals(body, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void anExistingTargetFinishesWithoutARequest() throws Exception {
		target.getParentFile().mkdirs();
		Files.write(target.toPath(), body);
		// An existing target counts as done, so start and progress are skipped.
		assertEquals(Arrays.asList("prepare", "complete"), download("/file.bin", new Recorder(app)));
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void aMissingFileFailsAndLeavesNoTarget() {
		assertEquals(Arrays.asList("prepare", "start", "progress", "failure"), download("/missing", new Recorder(app)));
		assertFalse(target.exists());
	}

	@Test
	public void stage107StopsTheTransferAndANewControllerResumes() throws Exception {
		// 40000 bytes patterned with i*13, four times the size of the default body.
		final byte[] big = new byte[40000];
		for (int i = 0; i < big.length; i++)
			big[i] = (byte) (i * 13);
		// A one-element array so that the handler lambda reads a pause the test can later set to
		// 0.
		final int[] pause = {100};
		server.handle("/slow", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			// Strips every non-digit from the header, so "bytes=4000-" gives a start offset of
			// 4000.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			// Sends 206 for a resumed request and 200 from the start, declaring only the remaining
			// length.
			exchange.sendResponseHeaders(from > 0 ? 206 : 200, big.length - from);
			try (OutputStream out = exchange.getResponseBody()) {
				// Sends 2000-byte chunks with a pause after each, so a full transfer takes 20
				// pauses of 100 ms.
				for (int i = from; i < big.length; i += 2000) {
					out.write(big, i, Math.min(2000, big.length - i));
					out.flush();
					Thread.sleep(pause[0]);
				}
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		});
		Recorder recorder = new Recorder(app);
		final DownloadController controller = new DownloadController(app, new DownloadInfo(server.url("/slow"), target), null, recorder);
		Thread worker = new Thread(controller);
		long begun = System.nanoTime();
		worker.start();
		// Spins until at least 4000 bytes, two chunks, have reached the temp file.
		while (temp().length() < 4000)
			Thread.sleep(5);
		// The time the first bytes took, used as the yardstick for how quickly stage 107 must stop
		// the transfer.
		long paced = System.nanoTime() - begun;
		// Called from the test thread while the worker is still transferring.
		controller.runStage(107);
		// Waits at most 10 s, so a transfer that never stops cannot hang the test.
		worker.join(10000);
		long stopped = System.nanoTime() - begun - paced;
		shadowOf(Looper.getMainLooper()).idle();

		List<String> events = recorder.events;
		assertTrue(events.contains("cancel"));
		// Only the hooks from cancel onward are checked; none of them may report complete or
		// failure.
		List<String> afterCancel = events.subList(events.indexOf("cancel"), events.size());
		assertFalse(afterCancel.contains("complete") || afterCancel.contains("failure"));
		assertFalse(target.exists());
		long partial = temp().length();
		// The temp file keeps the partial bytes: at least what was seen, and less than the full
		// size.
		assertTrue(partial >= 4000 && partial < big.length);
		// The rest of the file would take about nine times as long as its first 4000 bytes did.
		assertTrue("stopped after " + stopped + " ns, paced " + paced, stopped < paced * 3);

		// With no pause, the resumed transfer finishes quickly.
		pause[0] = 0;
		// Cleared so that requests.get(0) below is the resumed request.
		server.requests.clear();
		assertEquals("complete", download("/slow", new Recorder(app)).get(3));
		// The new controller resumes at exactly the kept length.
		assertEquals("bytes=" + partial + "-", server.requests.get(0).headers.getFirst("Range"));
		assertArrayEquals(big, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void startRunsTheWorkerInTheBackground() throws Exception {
		// With a null listener, success is read from the worker rather than from hooks.
		DownloadController controller = new DownloadController(app, new DownloadInfo(server.url("/file.bin"), target), null, null);
		assertTrue(controller.start());
		// Polls up to 100 times at 50 ms intervals, about 5 s, while the worker is running.
		for (int i = 0; i < 100 && controller.getWorker().isRunning(); i++)
			Thread.sleep(50);
		assertTrue(controller.getWorker().isSucceeded());
		assertArrayEquals(body, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void isRecentlyModifiedTellsAFreshTempFileFromAnOldOne() throws Exception {
		DownloadController controller = new DownloadController(app, new DownloadInfo(server.url("/file.bin"), target), null, null);
		// With no temp file yet, it is not recent.
		assertFalse(controller.isRecentlyModified());
		Files.write(temp().toPath(), new byte[1]);
		assertTrue(controller.isRecentlyModified());
		// Backdating by 20 s makes the same file count as old, so the recency window is shorter
		// than 20 s.
		temp().setLastModified(System.currentTimeMillis() - 20000);
		assertFalse(controller.isRecentlyModified());
	}

	@Test
	public void fileDownloaderResultCodes() throws Exception {
		server.handle("/unsized", exchange -> {
			// A declared length of 0 makes the JDK's HttpExchange use chunked transfer, so no
			// Content-Length is sent.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		File file = new File(app.getCacheDir(), "part");
		FileDownloader ok = new FileDownloader(app, server.url("/file.bin"), file, 0);
		assertEquals(0, ok.getProgress());
		assertEquals(0, ok.download());
		assertEquals(100, ok.getProgress());
		// The expected codes are -1 for a path the server lacks, -2 for a null url and -4 for a
		// refused connection, against 0 on success.
		assertEquals(-1, new FileDownloader(app, server.url("/missing"), file, 0).download());
		assertEquals(-2, new FileDownloader(app, null, file, 0).download());
		FileDownloader unsized = new FileDownloader(app, server.url("/unsized"), file, 0);
		assertEquals(0, unsized.download());
		// With no length sent, the total comes from the bytes actually received, 10000.
		assertEquals(body.length, unsized.getTotalBytes());
		// Port 1 on loopback normally refuses the connection.
		assertEquals(-4, new FileDownloader(app, "http://127.0.0.1:1/refused", file, 0).download());
	}

	@Test
	public void downloadTaskGivesUpAfterItsAttempts() {
		File temp = new File(app.getCacheDir(), "t.ymtf");
		// The last two arguments are passed as 3 and 1. The refused connection must leave the task
		// given up and no longer running.
		DownloadTask refused = new DownloadTask(app, "http://127.0.0.1:1/refused", 0, temp, target, 3, 1);
		refused.run();
		assertTrue(refused.isGaveUp());
		assertFalse(refused.isRunning());

		// The shorter constructor, used with a path the server lacks, must also end given up.
		DownloadTask missing = new DownloadTask(app, server.url("/missing"), 0, temp, target);
		missing.run();
		assertTrue(missing.isGaveUp());
	}
}
