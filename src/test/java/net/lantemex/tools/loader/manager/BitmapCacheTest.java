/*
 * Tests AbstractBitmapCache through an empty anonymous subclass that stores files in an images
 * folder under the app cache, with a LocalServer serving a PNG. getBitmap returns null on a miss,
 * and the outcome arrives later through the registered BitmapListener, which pushes each bitmap,
 * or a "failed" or "error" string, into a blocking queue that the tests poll. The cases cover a
 * download followed by a memory hit, a file already on disk, a missing image, a refused connection
 * and a non-http url.
 */
package net.lantemex.tools.loader.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.lantemex.tools.core.common.hash.HashUtil;
import net.lantemex.tools.core.common.loader.cache.CacheDirectory;
import net.lantemex.tools.core.common.loader.callback.BitmapListener;
import net.lantemex.tools.images.ImageResources;
import net.lantemex.tools.test.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {
	/**
	 * Bitmaps from successful loads, or "failed url" and "error url" strings; tests poll with
	 * timeouts because downloads finish on another thread.
	 */
	private final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
	private LocalServer server;
	private File dir;
	private AbstractBitmapCache cache;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		server = new LocalServer();
		server.files.put("/image.png", ImageResources.getArrowPng());
		dir = new File(app.getCacheDir(), "images");
		// An empty anonymous subclass is enough to instantiate the cache.
		cache = new AbstractBitmapCache(app, new CacheDirectory(dir)) {
		};
		cache.register(new BitmapListener() {
			public void onBitmapLoaded(String url, Bitmap bitmap) {
				events.add(bitmap);
			}

			public void onLoadFailed(String url) {
				events.add("failed " + url);
			}

			public void onLoadError(String url) {
				events.add("error " + url);
			}
		});
	}

	@After
	public void tearDown() {
		server.close();
	}

	@Test
	public void aMissDownloadsTheImageThenMemoryServesIt() throws Exception {
		String url = server.url("/image.png");
		assertNull(cache.getBitmap(url));
		Bitmap loaded = (Bitmap) events.poll(10, TimeUnit.SECONDS);
		assertNotNull(loaded);
		// The served arrow PNG is expected to decode 64 pixels wide.
		assertEquals(64, loaded.getWidth());
		// The downloaded file is stored under the url's HashUtil.hash name inside the cache
		// folder.
		assertTrue(new File(dir, HashUtil.hash(url)).exists());
		// A second call returns the same Bitmap instance straight away, and the server count stays
		// at one, so memory served it.
		assertSame(loaded, cache.getBitmap(url));
		assertEquals(1, server.requests.size());
	}

	@Test
	public void aFileOnDiskIsServedWithoutARequest() throws Exception {
		String url = server.url("/on-disk.png");
		// Writes the spinner PNG under the hashed name before any request, so the cache finds it
		// on disk.
		Files.write(new File(dir, HashUtil.hash(url)).toPath(), ImageResources.getSpinnerPng());
		assertNull(cache.getBitmap(url));
		// A plain poll, without waiting, already finds the bitmap, so it was queued by the time
		// getBitmap returned.
		assertTrue(events.poll() instanceof Bitmap);
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void aMissingImageIsReportedAsFailed() throws Exception {
		String url = server.url("/missing.png");
		assertNull(cache.getBitmap(url));
		assertEquals("failed " + url, events.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void aRefusedConnectionIsReportedAsAnError() throws Exception {
		// Port 1 on loopback refuses the connection, which must be reported as an error, unlike a
		// missing image, which is reported as failed.
		assertNull(cache.getBitmap("http://127.0.0.1:1/image.png"));
		assertEquals("error http://127.0.0.1:1/image.png", events.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void aUrlThatIsNotHttpGivesNullAndNoRequest() throws Exception {
		assertNull(cache.getBitmap("ftp://127.0.0.1/image.png"));
		// Waits 300 ms to show that no callback of any kind is ever made.
		assertNull(events.poll(300, TimeUnit.MILLISECONDS));
		assertTrue(server.requests.isEmpty());
	}
}
