package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in launcher: starts the SDK server, the pay gateway and the game host once,
 * and resets their state between tests. Also holds the small HTTP helpers they share.
 */
public final class Servers {

	private Servers() {
	}

	/** Starts the three servers; one already running is left as it is. */
	public static synchronized void start() {
		try {
			GameHost.start();
			PayGateway.start();
			SdkServer.start();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Puts every server back into its initial state. */
	public static void reset() {
		GameHost.reset();
		PayGateway.reset();
		SdkServer.reset();
	}

	/**
	 * Serves handler under context on 127.0.0.1:port, started from a daemon thread: the
	 * dispatcher thread inherits the daemon flag, so the servers never keep the JVM alive.
	 */
	static HttpServer launch(int port, String context, HttpHandler handler) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(context, handler);
		Thread t = new Thread(server::start, "stub-launch");
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return server;
	}

	/** Parses form text {@code k=v&k=v}; values are URL-decoded (UTF-8), empty pieces ignored. */
	static Map<String, String> parseForm(String text) {
		Map<String, String> map = new LinkedHashMap<>();
		if (text == null) {
			return map;
		}
		for (String piece : text.split("&")) {
			if (piece.isEmpty()) {
				continue;
			}
			int eq = piece.indexOf('=');
			String key = eq < 0 ? piece : piece.substring(0, eq);
			String value = eq < 0 ? "" : piece.substring(eq + 1);
			map.put(decode(key), decode(value));
		}
		return map;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** Builds form text {@code k=v&k=v} from alternating keys and values, URL-encoding the values. */
	static String form(String... kv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
		}
		return sb.toString();
	}

	static String readBody(HttpExchange ex) throws IOException {
		return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	static String nz(String s) {
		return s == null ? "" : s;
	}
}
