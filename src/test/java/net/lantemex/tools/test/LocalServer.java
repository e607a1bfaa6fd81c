/*
 * Backs the HTTP tests with a JDK HttpServer on an ephemeral loopback port. A request reaches the
 * catch-all "/" context unless handle has registered a longer matching path, and both routes call
 * record first. As a result, requests lists every request in arrival order, including those a
 * custom handler answers. The server thread reads files, requests and ranges while the test thread
 * writes them, hence the concurrent collections and the volatile flag.
 */
package net.lantemex.tools.test;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An HTTP server on 127.0.0.1 for tests: serves the bytes put in files (honouring "Range: bytes=N-"
 * while ranges is true, 404 for other paths), takes extra handlers, and records every request.
 */
public class LocalServer implements AutoCloseable {
	public static class Request {
		public String method;
		public String path;
		public Headers headers;
		public byte[] body;
	}

	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	public final List<Request> requests = new CopyOnWriteArrayList<Request>();
	public volatile boolean ranges = true;
	private final HttpServer server;

	public LocalServer() throws IOException {
		// Port 0 lets the system choose a free port, which url() reads back; a backlog of 0 means
		// the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			record(exchange);
			// The lookup uses the path only, so a query string does not change which file is
			// served.
			byte[] body = files.get(exchange.getRequestURI().getPath());
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			String range = exchange.getRequestHeaders().getFirst("Range");
			// Only the digits of the Range header are kept, so "bytes=2-" gives 2. For "hello"
			// that sends a 206 with the 3 bytes "llo". A start of 0, or ranges set to false, sends
			// a 200 with the whole body.
			int from = ranges && range != null ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
			exchange.sendResponseHeaders(from > 0 ? 206 : 200, body.length - from);
			exchange.getResponseBody().write(body, from, body.length - from);
			exchange.close();
		});
		server.start();
	}

	/** Serves path with a handler of the test's own; its requests are recorded too. */
	public void handle(String path, final HttpHandler handler) {
		server.createContext(path, exchange -> {
			record(exchange);
			handler.handle(exchange);
		});
	}

	/**
	 * Reads and closes the request body here, so a handler called afterwards finds it already
	 * consumed. The headers object is kept by reference.
	 */
	private void record(HttpExchange exchange) throws IOException {
		Request request = new Request();
		request.method = exchange.getRequestMethod();
		request.path = exchange.getRequestURI().getPath();
		request.headers = exchange.getRequestHeaders();
		try (InputStream in = exchange.getRequestBody()) {
			request.body = in.readAllBytes();
		}
		requests.add(request);
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Override
	public void close() {
		// A delay of 0 stops the server without waiting for open exchanges to finish.
		server.stop(0);
	}
}
