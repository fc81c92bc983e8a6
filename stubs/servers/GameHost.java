package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for game-host.example:8081: /host/ answers the backup game server address. A request
 * sent to it as a proxy (an absolute target) is answered the same, as a cmwap gateway would pass it on.
 */
public final class GameHost {

	public static final int PORT = 8081;
	public static final String DEFAULT_BACKUP_IP = "127.0.0.1";

	public static volatile String backupIp = DEFAULT_BACKUP_IP;
	public static final AtomicInteger hits = new AtomicInteger();
	/** The last request's target as sent: a path, or a whole URL when sent through a proxy. */
	public static volatile String lastTarget = "";

	private static HttpServer server;

	private GameHost() {
	}

	static synchronized void start() throws IOException {
		if (server == null) {
			server = Servers.launch(PORT, "/host/", GameHost::handle);
		}
	}

	public static void reset() {
		backupIp = DEFAULT_BACKUP_IP;
		hits.set(0);
		lastTarget = "";
	}

	private static void handle(HttpExchange ex) throws IOException {
		hits.incrementAndGet();
		lastTarget = ex.getRequestURI().toString();
		Servers.readBody(ex);
		Servers.send(ex, 200, "text/plain; charset=utf-8", backupIp + "\r\n");
	}
}
