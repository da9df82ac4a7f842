/*
 * Stand-in for the remote HTTP servers the code names: the game's server at game.example
 * (CD keys over https, the announcement page, the push messages and their icons, the avatars the data names), Sina's
 * https://m.game.weibo.cn/api/mgp/friend/invite_followers.json, the update's download URL and the
 * page MainActivity's test requests. One local server answers them all from the stand-in data
 * (StandInData; the invite also checks the token against the Sina SDK stand-in's server state):
 * the JVM's proxy settings point every http and https host at it, so the URLs in the
 * code stay as written and no run reaches a real host. A front socket takes the proxied requests:
 * CONNECT is answered and the tunnel is unwrapped with the TLS key kept beside this file
 * (standin-key.p12; standin-trust.p12 is the trust store that javax.net.ssl.trustStore names), and
 * the requests go on to an inner com.sun.net.httpserver.HttpServer. Server state (redeemed keys,
 * invite times) lives in the data object, so StandInData.reload() resets it.
 */
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sina.mgp.sdk.SinaServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StandInServer {

	private static final String DIR = "stubs/standin/";
	private static final char[] PASSWORD = "standin".toCharArray();
	/** The CD-key request's sign secret, shared with the game (MenuLayer). */
	private static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
	private static final int DEFAULT_UPDATE_SIZE = 100000;
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());
	private static int port;
	private static HttpServer inner;
	private static SSLContext tls;

	private StandInServer() {
	}

	/**
	 * Starts once on a free loopback port and returns the port. Every call points the proxy and
	 * trust-store properties at this server: another class loader (another Robolectric sandbox) may
	 * have pointed them at its own copy.
	 */
	public static synchronized int start() {
		if (port == 0) {
			open();
		}
		String p = String.valueOf(port);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", p);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", p);
		System.setProperty("javax.net.ssl.trustStore", new File(DIR + "standin-trust.p12").getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
		return port;
	}

	private static void open() {
		try {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(DIR + "standin-key.p12")) {
				keys.load(in, PASSWORD);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, PASSWORD);
			tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);

			inner = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			inner.createContext("/", StandInServer::handle);
			inner.start();
			ServerSocket front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			daemon(() -> {
				while (true) {
					try {
						Socket client = front.accept();
						daemon(() -> serve(client));
					} catch (IOException e) {
						return;
					}
				}
			});
			port = front.getLocalPort();
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server failed to start", e);
		}
	}

	/** The requests answered so far: "METHOD host/path status[ range]". */
	public static List<String> requests() {
		synchronized (REQUESTS) {
			return new ArrayList<String>(REQUESTS);
		}
	}

	/** The deterministic content served for a download path. */
	public static byte[] fileContent(String path, int size) {
		byte[] content = new byte[size];
		int seed = path.hashCode();
		for (int i = 0; i < size; i++) {
			content[i] = (byte) (seed + i * 31 + (i >> 8));
		}
		return content;
	}

	// ---- front: the proxy side ----

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "stand-in server");
		t.setDaemon(true);
		t.start();
	}

	private static void serve(Socket client) {
		try (Socket c = client) {
			InputStream in = c.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				head.write(b);
			}
			if (head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ")) {
				c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				c.getOutputStream().flush();
				SSLSocket s = (SSLSocket) tls.getSocketFactory().createSocket(c, null, c.getPort(), true);
				s.setUseClientMode(false);
				pipe(s, s.getInputStream(), new byte[0]);
			} else {
				// "GET http://host HTTP/1.1" names no path: the inner server needs "/"
				pipe(c, in, head.toString(StandardCharsets.ISO_8859_1).replaceFirst("^(\\S+ \\w+://[^/\\s]+) ", "$1/ ")
						.getBytes(StandardCharsets.ISO_8859_1));
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	/** Sends what the client already sent and the rest of its stream to the inner server, and the answers back. */
	private static void pipe(Socket client, InputStream clientIn, byte[] already) throws IOException {
		try (Socket back = new Socket(InetAddress.getLoopbackAddress(), inner.getAddress().getPort())) {
			OutputStream backOut = back.getOutputStream();
			backOut.write(already);
			daemon(() -> {
				try {
					clientIn.transferTo(backOut);
					back.shutdownOutput();
				} catch (IOException e) {
					// either side closed
				}
			});
			back.getInputStream().transferTo(client.getOutputStream());
		}
	}

	// ---- inner: the servers' answers ----

	private static void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		String path = uri.getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String range = ex.getRequestHeaders().getFirst("Range");
		JSONObject data = StandInData.get();
		Answer a;
		synchronized (data) {
			try {
				a = answer(data, host, path, uri.getRawQuery(), body, range);
			} catch (JSONException e) {
				a = new Answer(500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		REQUESTS.add(ex.getRequestMethod() + " " + host + path + " " + a.status + (range != null ? " " + range : ""));
		// one request per connection: the front rewrites only a connection's first request
		ex.getResponseHeaders().set("Connection", "close");
		ex.getResponseHeaders().set("Content-Type", a.type);
		for (Map.Entry<String, String> h : a.headers.entrySet()) {
			ex.getResponseHeaders().set(h.getKey(), h.getValue());
		}
		ex.sendResponseHeaders(a.status, a.body.length == 0 ? -1 : a.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(a.body, 0, a.cut < 0 ? a.body.length : Math.min(a.cut, a.body.length));
		}
	}

	private static Answer answer(JSONObject data, String host, String path, String query, String body, String range)
			throws JSONException {
		String where = host + path;
		JSONObject update = data.optJSONObject("update");
		if (update != null && where.equals(hostAndPath(update.optString("downloadurl")))) {
			if (update.optBoolean("refuse")) {
				return new Answer(503, "text/plain", "refused".getBytes(StandardCharsets.UTF_8));
			}
			Answer a = ranged(fileContent(path, update.optInt("size", DEFAULT_UPDATE_SIZE)), "application/vnd.android.package-archive", range);
			// "cut_after": the connection breaks once after that many bytes
			a.cut = update.optInt("cut_after", -1);
			update.remove("cut_after");
			return a;
		}
		switch (where) {
		case "game.example/cdkey/cdkey/cdkeyin.php":
			return cdKey(data, body);
		case "game.example/activity/indexsina.html":
			return new Answer(200, "text/html; charset=utf-8",
					"<html><body><h3>公告</h3><p>消灭星星新版上线，欢迎体验！</p></body></html>".getBytes(StandardCharsets.UTF_8));
		case "game.example/push/messages.json":
			return pushMessages(data);
		case "m.game.weibo.cn/api/mgp/friend/invite_followers.json":
			return invite(data, formParams(query, body));
		case "www.163.com/":
			return new Answer(200, "text/html; charset=utf-8", "<html><body>163</body></html>".getBytes(StandardCharsets.UTF_8));
		default:
			// the avatars of the account and the friends, and the push icons (unless the data marks one missing)
			List<JSONObject> owners = new ArrayList<JSONObject>();
			owners.add(data.getJSONObject("account"));
			for (String list : new String[] { "friends", "push" }) {
				JSONArray items = data.optJSONArray(list);
				for (int i = 0; items != null && i < items.length(); i++) {
					owners.add(items.getJSONObject(i));
				}
			}
			for (JSONObject o : owners) {
				String image = o.has("icon") ? o.getString("icon") : o.optString("profile_image_url");
				if (where.equals(hostAndPath(image)) && !o.optBoolean("icon_missing")) {
					return ranged(icon(o.optString("id", o.optString("uid"))), "image/png", range);
				}
			}
			return new Answer(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A key in the table gives its star count once, then 0; an unknown key or a bad sign gives 0. */
	private static Answer cdKey(JSONObject data, String body) {
		try {
			JSONObject request = new JSONObject(body);
			JSONObject d = request.getJSONObject("data");
			String key = d.getString("cdkey");
			String sign = md5(d.getString("gameID") + d.getString("channelID") + d.getString("device") + key + SIGN_SALT);
			int stars = 0;
			JSONObject keys = data.getJSONObject("cdkeys");
			if (sign.equals(request.getString("sign"))) {
				stars = keys.optInt(key, 0);
				if (stars > 0) {
					keys.put(key, 0);
				}
			}
			return new Answer(200, "text/plain", String.valueOf(stars).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			return new Answer(400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Invites every friend in the data for a token Sina issued, unless the uid invited within the
	 * cooldown: then every invite fails.
	 */
	private static Answer invite(JSONObject data, Map<String, String> params) throws JSONException {
		JSONObject answer = new JSONObject();
		String uid = params.get("uid");
		if (params.get("access_token") == null || params.get("appkey") == null || uid == null) {
			answer.put("error", "miss required parameter").put("error_code", 10016);
		} else if (!params.get("access_token").equals(SinaServer.server().getString("token", null))) {
			// Sina's server knows the tokens it issued (the Sina SDK stand-in keeps them)
			answer.put("error", "invalid_access_token").put("error_code", 21332);
		} else {
			JSONObject invite = data.getJSONObject("invite");
			JSONObject sent = invite.optJSONObject("sent");
			if (sent == null) {
				sent = new JSONObject();
				invite.put("sent", sent);
			}
			long now = System.currentTimeMillis();
			boolean cooling = now - sent.optLong(uid, Long.MIN_VALUE / 2) < invite.optInt("cooldown_days") * 86400000L;
			int friends = data.getJSONArray("friends").length();
			int success = cooling ? 0 : friends;
			if (success > 0) {
				sent.put(uid, now);
			}
			answer.put("error", JSONObject.NULL).put("success_count", success).put("fail_count", friends - success);
		}
		return new Answer(200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Answer pushMessages(JSONObject data) throws JSONException {
		JSONArray messages = new JSONArray();
		JSONArray push = data.optJSONArray("push");
		for (int i = 0; push != null && i < push.length(); i++) {
			JSONObject m = push.getJSONObject(i);
			messages.put(new JSONObject().put("id", m.getString("id")).put("msg", m.getString("msg")).put("icon", m.getString("icon")));
		}
		return new Answer(200, "application/json",
				new JSONObject().put("messages", messages).toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The whole content, or the part a "bytes=start-[end]" Range asks for (416 when it starts at or past the end). */
	private static Answer ranged(byte[] content, String type, String range) {
		Matcher m = range == null ? null : RANGE.matcher(range);
		if (m == null || !m.matches()) {
			Answer a = new Answer(200, type, content);
			a.headers.put("Accept-Ranges", "bytes");
			return a;
		}
		long start = Long.parseLong(m.group(1));
		if (start >= content.length) {
			Answer a = new Answer(416, "text/plain", new byte[0]);
			a.headers.put("Content-Range", "bytes */" + content.length);
			return a;
		}
		int end = m.group(2).isEmpty() ? content.length - 1 : (int) Math.min(Long.parseLong(m.group(2)), content.length - 1);
		byte[] part = new byte[end - (int) start + 1];
		System.arraycopy(content, (int) start, part, 0, part.length);
		Answer a = new Answer(206, type, part);
		a.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + content.length);
		return a;
	}

	/** A small one-colour PNG, its colour taken from the owner's id. */
	private static byte[] icon(String id) {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(new Color(id.hashCode() & 0xffffff));
		g.fillRect(0, 0, 48, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static String hostAndPath(String url) {
		try {
			URL u = new URL(url);
			return u.getHost() + u.getPath();
		} catch (IOException e) {
			return "";
		}
	}

	private static Map<String, String> formParams(String query, String body) {
		Map<String, String> params = new HashMap<String, String>();
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	private static final class Answer {
		final int status;
		final String type;
		final byte[] body;
		final Map<String, String> headers = new HashMap<String, String>();
		int cut = -1;

		Answer(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}
}
