package com.dv.get;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An HTTP server on 127.0.0.1 for the tests: serves the files and answers it is given, honours
 * Range (206) unless told not to, and records every request's method, path and headers.
 */
public class TestServer implements AutoCloseable {

	/** What one path answers. */
	public static class Answer {
		/**
		 * Empty by default, so an answer made only for its status, as redirect makes one, is sent
		 * without a body.
		 */
		byte[] body = new byte[0];
		int status = 200;
		boolean ranges = true;
		String type = "application/octet-stream";
		/**
		 * Copied onto the response before Content-Type is set, so a Content-Type given here is
		 * replaced by type.
		 */
		final Map<String, String> headers = new ConcurrentHashMap<>();
		String login; // "user:password" that Basic auth must give, or null

		public Answer status(int status) { this.status = status; return this; }
		public Answer noRanges() { ranges = false; return this; }
		public Answer type(String type) { this.type = type; return this; }
		public Answer header(String name, String value) { headers.put(name, value); return this; }
		public Answer login(String userAndPassword) { login = userAndPassword; return this; }
	}

	/** One request as the server saw it. */
	public static class Request {
		/**
		 * path keeps the query string, while handle looks answers up by the path alone.
		 */
		public final String method, path;
		public final Map<String, List<String>> headers;

		Request(HttpExchange ex) {
			method = ex.getRequestMethod();
			path = ex.getRequestURI().toString();
			headers = ex.getRequestHeaders();
		}

		public String header(String name) {
			List<String> v = headers.get(name);
			// Gives only the first value of a repeated header, and null when the header is absent.
			return v == null ? null : v.get(0);
		}
	}

	final HttpServer server;
	final Map<String, Answer> answers = new ConcurrentHashMap<>();
	public final List<Request> requests = new CopyOnWriteArrayList<>();

	public TestServer() throws IOException {
		// Port 0 lets the system pick a free port, and url reads that port back. A backlog of 0
		// takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		// Without an executor the JDK server runs every exchange on its single dispatcher thread,
		// so a slow download would hold up other requests.
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Serves body at path. */
	public Answer serve(String path, byte[] body) {
		Answer a = new Answer();
		a.body = body;
		answers.put(path, a);
		return a;
	}

	/** Answers path with a redirect to another path. */
	public Answer redirect(String path, String to) {
		// Location is an absolute address on this same server, and the 302 is sent with no body.
		return serve(path, new byte[0]).status(302).header("Location", url(to));
	}

	/** Bytes that differ at every offset for a while, so a misplaced block shows. */
	public static byte[] data(int size) {
		byte[] b = new byte[size];
		// i * 31 alone repeats every 256 bytes once cast to a byte; the i / 251 term shifts the
		// pattern by one after each 251 bytes, so nearby blocks never match. For example, offsets
		// 0, 1 and 2 hold 0, 31 and 62.
		for (int i = 0; i < size; i++) b[i] = (byte) (i * 31 + i / 251);
		return b;
	}

	void handle(HttpExchange ex) throws IOException {
		// Recorded before the 404 and login checks, so requests that are refused also appear in
		// requests.
		requests.add(new Request(ex));
		// The query is dropped for the lookup, so "/a.html?x" gets the answer registered for
		// "/a.html".
		Answer a = answers.get(ex.getRequestURI().getPath());
		try (OutputStream out = ex.getResponseBody()) {
			if (a == null) {
				// A length of -1 means no body; the try-with-resources still closes the response
				// stream.
				ex.sendResponseHeaders(404, -1);
				return;
			}
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			// The header must equal "Basic " followed by the Base64 of login exactly; a missing or
			// different header gets 401 with a Basic challenge.
			if (a.login != null && (auth == null || !auth.equals("Basic "
					+ java.util.Base64.getEncoder().encodeToString(a.login.getBytes())))) {
				ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"test\"");
				ex.sendResponseHeaders(401, -1);
				return;
			}
			a.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
			ex.getResponseHeaders().set("Content-Type", a.type);
			// Any status other than 200, such as a redirect, skips Range handling and sends the
			// whole body, with -1 as the length when the body is empty.
			if (a.status != 200) {
				ex.sendResponseHeaders(a.status, a.body.length == 0 ? -1 : a.body.length);
				out.write(a.body);
				return;
			}
			// Defaults to the whole body: for 5000 bytes, from 0 to 4999.
			long from = 0, to = a.body.length - 1;
			String range = ex.getRequestHeaders().getFirst("Range");
			// Example: "bytes=1000-" leaves to at 4999 and gives 206 with Content-Range "bytes
			// 1000-4999/5000" and 4000 bytes, while "bytes=0-99" sends 100 bytes. An end past the
			// body is clipped to the last byte.
			Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
			int status = 200;
			// With noRanges, a Range header is ignored and the full body goes out with 200 and no
			// Accept-Ranges.
			if (a.ranges) {
				ex.getResponseHeaders().set("Accept-Ranges", "bytes");
				if (m != null && m.find()) {
					from = Long.parseLong(m.group(1));
					if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
					status = 206;
					ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + a.body.length);
				}
			}
			if ("HEAD".equals(ex.getRequestMethod())) {
				// HEAD reports the length a GET would send but sends no body, hence -1 in
				// sendResponseHeaders.
				ex.getResponseHeaders().set("Content-Length", String.valueOf(to - from + 1));
				ex.sendResponseHeaders(status, -1);
				return;
			}
			ex.sendResponseHeaders(status, to - from + 1);
			try {
				out.write(a.body, (int) from, (int) (to - from + 1));
			} catch (IOException closedByClient) {
				// the app stopped reading: a stop, or a segment that ends early
			}
		}
	}

	@Override
	public void close() {
		server.stop(0);
	}

	/** A server on a given port, e.g. to come back where a closed one was. */
	public TestServer(int port) throws IOException {
		// Binding a chosen port lets a test close one server and open another at the same address,
		// so downloads can resume against it.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
	}
}
