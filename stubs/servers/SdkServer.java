package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for update.sdk.example:80 /index.php?gameparam=...: the payment SDK's server
 * (file updates with binary patches, init, SMS/card/UnionPay orders, order query,
 * activation and bug reports).
 */
public final class SdkServer {

	public static final int PORT = 80;
	public static final String SHIPPED_DIR = "src/main/assets/makebeans";
	public static final List<String> SHIPPED_NAMES = List.of("logic.lua", "res.pak");
	private static final String TYPE = "text/plain; charset=utf-8";
	private static final long TN_BASE = 201612150000L;

	/** The billing answer: unpaid unless a test sets it. */
	public static volatile boolean paid = false;
	public static volatile int ruleCount = 2;
	/** Activation rule interval in ms. */
	public static volatile int ruleInterval = 100;
	/** The SDK's files now on the server, name → bytes. */
	public static final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<>());
	/** Every request's parameters plus "gameparam". */
	public static final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
	/** Texts sent with submitbug. */
	public static final List<String> bugs = Collections.synchronizedList(new ArrayList<>());
	/** orderId → {status (paid/unpaid), amount, custominfo}. */
	public static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
	/** Activated codes. */
	public static final Set<String> activated = ConcurrentHashMap.newKeySet();
	/** Successful activation logins (cmd 3). */
	public static final AtomicInteger logins = new AtomicInteger();
	/** Registered games: gameid → gamekey. */
	public static final Map<String, String> games = Map.of("YOUR_GAME_ID", "YOUR_GAME_KEY");

	/** The shipped (base) versions of the files, read at reset. */
	private static final Map<String, byte[]> base = new ConcurrentHashMap<>();
	private static final AtomicLong tn = new AtomicLong(TN_BASE);
	private static HttpServer server;

	static {
		reset();
	}

	private SdkServer() {
	}

	static synchronized void start() throws IOException {
		if (server == null) {
			server = Servers.launch(PORT, "/index.php", SdkServer::handle);
		}
	}

	/** Takes the server down, as if it were unreachable, until Servers.start(). */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static synchronized void reset() {
		paid = false;
		ruleCount = 2;
		ruleInterval = 100;
		base.clear();
		for (String name : SHIPPED_NAMES) {
			Path f = Paths.get(SHIPPED_DIR, name);
			if (Files.isRegularFile(f)) {
				try {
					base.put(name, Files.readAllBytes(f));
				} catch (IOException e) {
					// unreadable counts as missing
				}
			}
		}
		synchronized (files) {
			files.clear();
			for (String name : SHIPPED_NAMES) {
				if (base.containsKey(name)) {
					files.put(name, base.get(name).clone());
				}
			}
		}
		requests.clear();
		bugs.clear();
		orders.clear();
		activated.clear();
		logins.set(0);
		tn.set(TN_BASE);
	}

	private static void handle(HttpExchange ex) throws IOException {
		String body = Servers.readBody(ex);
		if (!"/index.php".equals(ex.getRequestURI().getPath())) {
			Servers.send(ex, 404, TYPE, "");
			return;
		}
		Map<String, String> query = Servers.parseForm(ex.getRequestURI().getRawQuery());
		Map<String, String> p = new LinkedHashMap<>(query);
		p.putAll(Servers.parseForm(body));
		String action = Servers.nz(query.get("gameparam"));
		p.put("gameparam", action);
		requests.add(p);
		String answer;
		switch (action) {
			case "update":
				answer = update();
				break;
			case "patch":
				answer = patch(p);
				break;
			case "init":
				answer = init(p);
				break;
			case "smspay":
				answer = smspay(p);
				break;
			case "cardpay":
				answer = cardpay(p);
				break;
			case "unipay":
				answer = unipay(p);
				break;
			case "query":
				answer = query(p);
				break;
			case "activate":
				answer = activate(p);
				break;
			case "submitbug":
				bugs.add(get(p, "errorinfo"));
				answer = "ret=1";
				break;
			default:
				answer = "";
		}
		Servers.send(ex, 200, TYPE, answer);
	}

	private static String update() {
		StringBuilder sb = new StringBuilder();
		synchronized (files) {
			for (Map.Entry<String, byte[]> e : files.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(Servers.form(e.getKey(), md5(e.getValue())));
			}
		}
		return sb.toString();
	}

	private static String patch(Map<String, String> p) {
		byte[] current = files.get(get(p, "file"));
		if (current == null) {
			return "";
		}
		byte[] old = base.getOrDefault(get(p, "file"), new byte[0]);
		return Base64.getEncoder().encodeToString(makePatch(old, current));
	}

	private static String init(Map<String, String> p) {
		String id = get(p, "gameid");
		String key = get(p, "gamekey");
		String code;
		if (id.isEmpty() || key.isEmpty()) {
			code = "4";
		} else if (!games.containsKey(id)) {
			code = "1";
		} else if (!games.get(id).equals(key)) {
			code = "2";
		} else {
			code = "0";
		}
		return Servers.form("code", code);
	}

	private static String smspay(Map<String, String> p) {
		String id = get(p, "orderid");
		int amount;
		try {
			amount = Integer.parseInt(get(p, "amount").trim());
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (id.isEmpty() || amount < 1 || amount > 3000) {
			return Servers.form("status", "1", "orderid", id);
		}
		record(id, "unpaid", String.valueOf(amount), get(p, "custominfo"));
		return Servers.form("status", "0", "orderid", id, "spname", "示例信息技术有限公司",
				"phone", "4000000000", "port", "1065800000", "text", "PAY" + id);
	}

	private static String cardpay(Map<String, String> p) {
		if (get(p, "cardno").isEmpty() || get(p, "cardpwd").isEmpty()) {
			return Servers.form("code", "2", "msg", "卡号或密码为空");
		}
		String id = get(p, "orderid");
		boolean ok = paid;
		record(id, ok ? "paid" : "unpaid", get(p, "amount"), get(p, "custominfo"));
		return ok ? Servers.form("code", "0", "msg", "支付成功", "orderid", id)
				: Servers.form("code", "1", "msg", "支付失败", "orderid", id);
	}

	private static String unipay(Map<String, String> p) {
		String id = get(p, "orderid");
		if (id.isEmpty()) {
			return "";
		}
		record(id, "unpaid", get(p, "amount"), get(p, "custominfo"));
		return Servers.form("tn", String.format("%012d", tn.incrementAndGet()));
	}

	private static String query(Map<String, String> p) {
		String id = get(p, "orderid");
		Map<String, String> o = orders.get(id);
		if (o == null) {
			return Servers.form("status", "none", "orderid", id);
		}
		return Servers.form("status", o.get("status"), "amount", o.get("amount"),
				"custominfo", o.get("custominfo"), "orderid", id);
	}

	private static String activate(Map<String, String> p) {
		String code = get(p, "code");
		switch (get(p, "cmd").trim()) {
			case "1":
				return Servers.form("count", String.valueOf(ruleCount), "interval", String.valueOf(ruleInterval));
			case "2":
				activated.add(code);
				return Servers.form("ret", "1");
			case "3":
				if (activated.contains(code)) {
					logins.incrementAndGet();
					return Servers.form("ret", "1");
				}
				return Servers.form("ret", "0");
			default:
				return Servers.form("ret", "0");
		}
	}

	private static void record(String id, String status, String amount, String custominfo) {
		Map<String, String> o = new LinkedHashMap<>();
		o.put("status", status);
		o.put("amount", amount);
		o.put("custominfo", custominfo);
		orders.put(id, o);
	}

	private static String get(Map<String, String> p, String key) {
		return Servers.nz(p.get(key));
	}

	/**
	 * A patch turning oldBytes into newBytes: header (new length, old length), then the
	 * common prefix as a copy block, the differing middle as literal bytes, the common
	 * suffix as a copy block. Ints are 4-byte little-endian.
	 */
	public static byte[] makePatch(byte[] oldBytes, byte[] newBytes) {
		int min = Math.min(oldBytes.length, newBytes.length);
		int prefix = 0;
		while (prefix < min && oldBytes[prefix] == newBytes[prefix]) {
			prefix++;
		}
		int suffix = 0;
		while (suffix < min - prefix
				&& oldBytes[oldBytes.length - 1 - suffix] == newBytes[newBytes.length - 1 - suffix]) {
			suffix++;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeInt(out, newBytes.length);
		writeInt(out, oldBytes.length);
		if (prefix > 0) {
			out.write(2);
			writeInt(out, 0);
			writeInt(out, prefix);
		}
		int middle = newBytes.length - prefix - suffix;
		if (middle > 0 && middle <= 255) {
			out.write(1);
			out.write(middle);
			out.write(newBytes, prefix, middle);
		} else if (middle > 0) {
			out.write(3);
			writeInt(out, middle);
			out.write(newBytes, prefix, middle);
		}
		if (suffix > 0) {
			out.write(2);
			writeInt(out, oldBytes.length - suffix);
			writeInt(out, suffix);
		}
		return out.toByteArray();
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v);
		out.write(v >>> 8);
		out.write(v >>> 16);
		out.write(v >>> 24);
	}

	private static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
