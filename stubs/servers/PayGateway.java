package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for uac.paygate.example:7003 /account/pay/: creates orders, accepts CMCC
 * transfers as bills and answers whether a good may be billed again. Signs are not checked.
 */
public final class PayGateway {

	public static final int PORT = 7003;
	public static final String CONTEXT = "/account/pay/";
	private static final String TYPE = "text/plain; utf-8";

	/** Every request as "&lt;endpoint&gt;?&lt;body&gt;". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

	/** orderId → {uid, goodId}. */
	private static final Map<String, String[]> orders = new ConcurrentHashMap<>();
	/** uid + "|" + goodId → time of the last bill (millis). */
	private static final Map<String, Long> bills = new ConcurrentHashMap<>();

	private static HttpServer server;

	private PayGateway() {
	}

	static synchronized void start() throws IOException {
		if (server == null) {
			server = Servers.launch(PORT, CONTEXT, PayGateway::handle);
		}
	}

	public static void reset() {
		orders.clear();
		bills.clear();
		calls.clear();
	}

	private static void handle(HttpExchange ex) throws IOException {
		String endpoint = ex.getRequestURI().getPath().substring(CONTEXT.length());
		String body = Servers.readBody(ex);
		calls.add(endpoint + "?" + body);
		Map<String, String> p = Servers.parseForm(ex.getRequestURI().getRawQuery());
		p.putAll(Servers.parseForm(body));
		String answer;
		switch (endpoint) {
			case "createOrder":
				answer = createOrder(p);
				break;
			case "cmccTransfer":
				answer = cmccTransfer(p);
				break;
			case "checkBill":
				answer = checkBill(p);
				break;
			default:
				Servers.send(ex, 404, TYPE, "");
				return;
		}
		Servers.send(ex, 200, TYPE, answer);
	}

	private static String createOrder(Map<String, String> p) {
		if (Servers.nz(p.get("uid")).isEmpty() || Servers.nz(p.get("session")).isEmpty()
				|| Servers.nz(p.get("appId")).isEmpty()) {
			return json("ret", "0");
		}
		String id = UUID.randomUUID().toString().replace("-", "");
		orders.put(id, new String[] {p.get("uid"), Servers.nz(p.get("goodId"))});
		return json(p.containsKey("goodId") ? "orderId" : "order_id", id, "ret", "1");
	}

	private static String cmccTransfer(Map<String, String> p) {
		String[] order = orders.get(Servers.nz(p.get("orderId")));
		if (order == null) {
			return json("ret", "0");
		}
		// the request names the bill; the order fills in what it leaves out
		String uid = Servers.nz(p.get("uid"));
		String goodId = Servers.nz(p.get("goodId"));
		bills.put((uid.isEmpty() ? order[0] : uid) + "|" + (goodId.isEmpty() ? order[1] : goodId),
				System.currentTimeMillis());
		return json("ret", "1");
	}

	private static String checkBill(Map<String, String> p) {
		long interval;
		try {
			interval = Long.parseLong(Servers.nz(p.get("interval")).trim());
		} catch (NumberFormatException e) {
			return json("ret", "-1");
		}
		Long last = bills.get(Servers.nz(p.get("uid")) + "|" + Servers.nz(p.get("goodId")));
		boolean free = last == null || System.currentTimeMillis() - last > interval * 1000L;
		return json("ret", free ? "1" : "0");
	}

	/** {"k":"v","k":"v"} from alternating keys and values. */
	private static String json(String... kv) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i + 1 < kv.length; i += 2) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append('"').append(esc(kv[i])).append("\":\"").append(esc(kv[i + 1])).append('"');
		}
		return sb.append('}').toString();
	}

	private static String esc(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
