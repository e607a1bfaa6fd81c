/*
 * Runs HttpTask subclasses and HttpUtils against a LocalServer on loopback. The tests check what
 * reaches the server (method, headers, body) and what each task's RequestStats record. setUp
 * grants INTERNET, serves "hello" at /data and chains redirect handlers /r301 → /r302 → /r303 →
 * /r307 → /data. tearDown stops the server, so every test gets its own port. The tests read the
 * server's log through last() right after execute, so they rely on execute completing the exchange
 * before it returns.
 */
package net.lantemex.tools.sdk.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Build;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lantemex.tools.sdk.core.device.DeviceInfo;
import net.lantemex.tools.test.LocalServer;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
	private Application app;
	private LocalServer server;

	/** An app's task: keeps the reply's text. */
	static class TextTask extends HttpTask {
		String text;

		TextTask(Application app, RequestParams params) {
			super(app, params);
			// Installs stats in the constructor, so task.stats is non-null before execute and the
			// tests can configure and read it.
			setStats(new RequestStats());
		}

		@Override
		protected void handleResponse(HttpResponse response) {
			try {
				// Reads the whole entity as text and rethrows any failure unchecked, so a bad body
				// fails the test instead of being swallowed.
				text = EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public long getDataLength() {
			// Returns the length in characters of the kept text, or 0 before any reply; for
			// "hello" it is 5.
			return text == null ? 0 : text.length();
		}
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		server = new LocalServer();
		server.files.put("/data", "hello".getBytes());
		// Each handler answers with its own code, no body (length −1) and a Location pointing to
		// the next code's absolute URL. For example, /r303 points to server.url("/r307"), and
		// /r307 points to the relative "/data".
		final int[] codes = { 301, 302, 303, 307 };
		for (int i = 0; i < codes.length; i++) {
			final int code = codes[i];
			// The last Location is relative, as servers often send it.
			final String next = i + 1 < codes.length ? server.url("/r" + codes[i + 1]) : "/data";
			server.handle("/r" + code, exchange -> {
				exchange.getResponseHeaders().add("Location", next);
				exchange.sendResponseHeaders(code, -1);
				exchange.close();
			});
		}
	}

	@After
	public void tearDown() {
		server.close();
	}

	private LocalServer.Request last() {
		// Returns the most recent recorded request; it throws if the server has recorded none.
		return server.requests.get(server.requests.size() - 1);
	}

	@Test
	public void aGetSendsItsHeadersAndFillsTheStats() {
		RequestParams params = new RequestParams(server.url("/data"));
		params.setHeaders(new ArrayList<Header>(Arrays.asList(new BasicHeader("X-App", "demo"))));
		TextTask task = new TextTask(app, params);
		// Enabling header capture is what makes getRequestHeaders and getResponseHeaders below
		// return values.
		task.stats.setIncludeHeaders(true);
		task.execute();

		assertEquals("hello", task.text);
		assertEquals("GET", last().method);
		assertEquals("demo", last().headers.getFirst("X-App"));
		assertEquals(200, task.stats.getStatusCode());
		// reasonPhrase is read by reflection because no getter is used for it here.
		assertEquals("OK", ReflectionHelpers.getField(task.stats, "reasonPhrase"));
		// The content length is 5, the byte count of "hello".
		assertEquals(5, task.stats.getContentLength());
		assertTrue(task.stats.getElapsedTime() >= 0);
		assertEquals("demo", task.stats.getRequestHeaders()[0].getValue());
		assertTrue(task.stats.getResponseHeaders().length > 0);
	}

	@Test
	public void aReplyWithoutABodyIsHandledAndCounted() {
		// A 204 response with length −1 carries no body. The overriding handleResponse still
		// receives the response, and the retry count stays at 0.
		server.handle("/empty", exchange -> {
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		final List<HttpResponse> handled = new ArrayList<HttpResponse>();
		TextTask task = new TextTask(app, new RequestParams(server.url("/empty"))) {
			@Override
			protected void handleResponse(HttpResponse response) {
				handled.add(response);
			}
		};
		task.execute();
		assertEquals(204, handled.get(0).getStatusLine().getStatusCode());
		assertEquals(204, task.stats.getStatusCode());
		assertEquals(0, task.stats.getRetryCount());
	}

	@Test
	public void formParamsPostUrlEncodedInTheGivenEncoding() throws Exception {
		RequestParams params = new RequestParams(server.url("/form"));
		// With no encoding set, the values encode as UTF-8: é → %C3%A9, ü → %C3%BC and a space →
		// +. With ISO-8859-1, each character is one byte: %E9 and %FC. Setting form params turns
		// the request into a POST.
		params.setFormParams(Arrays.asList(new BasicNameValuePair("name", "\u00e9 \u00fc")));
		new TextTask(app, params).execute();
		assertEquals("POST", last().method);
		assertEquals("name=%C3%A9+%C3%BC", new String(last().body, "US-ASCII"));

		params.setEncoding("ISO-8859-1");
		new TextTask(app, params).execute();
		assertEquals("name=%E9+%FC", new String(last().body, "US-ASCII"));
	}

	@Test
	public void aBodyIsPostedAsItsBytes() {
		RequestParams params = new RequestParams(server.url("/body"));
		// Setting a raw body also makes the request a POST, and the bytes arrive unchanged.
		params.setBody(new byte[] { 1, 2, 3 });
		new TextTask(app, params).execute();
		assertEquals("POST", last().method);
		assertEquals("[1, 2, 3]", Arrays.toString(last().body));
	}

	@Test
	public void theHostHeaderFollowsTheField() {
		RequestParams params = new RequestParams(server.url("/data"));
		// Only the last setHost value is sent, and it is sent as a single Host header.
		params.setHost("first.test");
		params.setHost("second.test");
		new TextTask(app, params).execute();
		assertEquals(Arrays.asList("second.test"), last().headers.get("Host"));
	}

	@Test
	public void aRefusedConnectionStoresMinus104AndTheError() {
		// Nothing normally listens on loopback port 1, so the connection is refused. The stats
		// then hold −104 in the retry count and the ConnectException in their error field.
		TextTask task = new TextTask(app, new RequestParams("http://127.0.0.1:1/data"));
		task.execute();
		assertEquals(-104, task.stats.getRetryCount());
		assertTrue(ReflectionHelpers.getField(task.stats, "error") instanceof ConnectException);
	}

	@Test
	public void redirectsAreFollowedAndEachLocationIsTold() throws Exception {
		TextTask task = new TextTask(app, new RequestParams(server.url("/r301")));
		task.execute();
		assertEquals("hello", task.text);

		List<String> locations = new ArrayList<String>();
		// The callback receives every Location header exactly as sent, four in all. The last is
		// the unresolved relative "/data", which the client still follows to reach the 200.
		HttpResponse response = HttpUtils.createClient(app, locations::add).execute(new HttpGet(server.url("/r301")));
		assertEquals(200, response.getStatusLine().getStatusCode());
		assertEquals(Arrays.asList(server.url("/r302"), server.url("/r303"), server.url("/r307"), "/data"), locations);
	}

	@Test
	public void fetchContentLengthIsMinusOneUnlessTheAnswerIs2xx() {
		// Returns 5 for /data. The 404 that LocalServer gives for /missing and a null URL both
		// yield −1 rather than an exception.
		assertEquals(5, HttpUtils.fetchContentLength(app, server.url("/data")));
		assertEquals(-1, HttpUtils.fetchContentLength(app, server.url("/missing")));
		assertEquals(-1, HttpUtils.fetchContentLength(app, null));
	}

	@Test
	public void urlMatchesOnEqualityOrHostAndPath() {
		// These cases show that matching trims the input and ignores case, query and scheme. A
		// different host, a different path, a non-HTTP URL, an empty string or null do not match.
		assertTrue(HttpUtils.urlMatches(" HTTP://A.test/x ", "http://a.test/x"));
		assertTrue(HttpUtils.urlMatches("http://a.test/x?q=1", "https://a.test/x"));
		assertFalse(HttpUtils.urlMatches("http://b.test/x", "http://a.test/x"));
		assertFalse(HttpUtils.urlMatches("http://a.test/y", "http://a.test/x"));
		assertFalse(HttpUtils.urlMatches("http://a.test/x", "mailto:someone"));
		assertFalse(HttpUtils.urlMatches("", "http://a.test/x"));
		assertFalse(HttpUtils.urlMatches(null, "http://a.test/x"));
	}

	@Test
	public void theUserAgentNamesTheReleaseLocaleAndModel() {
		String agent = HttpUtils.getUserAgent();
		assertTrue(agent, agent.startsWith("Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; "
				+ DeviceInfo.getLocale().toLowerCase() + "; " + Build.MODEL + " Build/"));
	}
}
