package com.eldatia.stubs;

import com.eldatia.gamesdk.model.ConfigModleKey;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's server (configuration, pages, accounts and reports), which can't be had
 * here. It listens on 127.0.0.1 and is reached through the JVM's http.proxyHost/http.proxyPort
 * settings, so the fixed hosts the SDK names (http://api.example/, http://sdk.example, ...) reach
 * it unchanged. Accounts and sessions live in memory; the pages zip is built from a few small pages.
 */
public class SdkServerStub {
	public static final String SDK_SERVER = "http://sdk.example";
	public static final String HTML_VERSION = "2";
	private static final String[] LOCAL_PAGES = {
			ConfigModleKey.PAGE_LOGIN, ConfigModleKey.PAGE_CENTER, ConfigModleKey.PAGE_CUSTOMER_SERVICE,
			ConfigModleKey.PAGE_HOME, ConfigModleKey.PAGE_PAY_NORMAL, ConfigModleKey.PAGE_PAY_CUSTOM,
			ConfigModleKey.PAGE_PAY_HISTROY, ConfigModleKey.PAGE_UPDATEPWD, ConfigModleKey.PAGE_FINDPWD,
			ConfigModleKey.PAGE_WALLET, ConfigModleKey.PAGE_SECURITY, ConfigModleKey.PAGE_ACTIVITY,
			ConfigModleKey.PAGE_OTHERLOGIN };

	private final Set<String> appIds;
	private final Map<String, String> passwords = new ConcurrentHashMap<>();
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	private final Map<String, Map<String, String>> lastRequests = new ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();
	private HttpServer server;

	/** @param appIds the games the server knows; configuration for any other is refused */
	public SdkServerStub(String... appIds) {
		this.appIds = new HashSet<>(Arrays.asList(appIds));
	}

	/** Starts on a free loopback port and points the JVM's HTTP proxy at it. */
	public SdkServerStub start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return this;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The parameters of the last request to a path, or null. */
	public Map<String, String> lastRequest(String path) {
		return lastRequests.get(path);
	}

	/** An account the server already holds, as one registered earlier. */
	public void addAccount(String username, String password) {
		passwords.put(username, password);
	}

	public boolean hasAccount(String username, String password) {
		return password != null && password.equals(passwords.get(username));
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		lastRequests.put(path, params);
		try {
			if (path.startsWith("/html/")) {
				reply(exchange, 200, pagesZip());
				return;
			}
			Object body = answer(path, params);
			if (body == null) {
				reply(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				reply(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException e) {
			reply(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Object answer(String path, Map<String, String> p) throws JSONException {
		String username = p.get("username");
		switch (path) {
		case "/v/conf":
			if (!appIds.contains(p.get("appid"))) {
				return new JSONObject().put(ConfigModleKey.STATUS, "1002");
			}
			if (HTML_VERSION.equals(p.get("htmlversion"))) {
				return new JSONObject().put(ConfigModleKey.STATUS, "1000");
			}
			return config();
		case "/sys/token":
			return token();
		case "/account/register":
			if (username == null || passwords.containsKey(username)) {
				return code("0102");
			}
			passwords.put(username, p.get("password"));
			return login(username, null);
		case "/account/register/quick":
			String name;
			do {
				name = "qk" + (100000 + random.nextInt(900000));
			} while (passwords.containsKey(name));
			String password = token().substring(0, 8);
			passwords.put(name, password);
			return login(name, password);
		case "/account/login":
			if (username == null || !hasAccount(username, p.get("password"))) {
				return code("0201");
			}
			return login(username, null);
		case "/user/login/cp":
			passwords.putIfAbsent(username, token());
			return login(username, null);
		case "/account/password":
			if (username == null || !username.equals(sessions.get(String.valueOf(p.get("sessionid"))))) {
				return code("0301");
			}
			passwords.put(username, p.get("password"));
			return code("0100");
		case "/account/logout":
			sessions.remove(String.valueOf(p.get("sessionid")));
			return code("0200");
		case "/sys/online":
		case "/sys/access":
		case "/sys/role":
			return code(sessions.containsKey(String.valueOf(p.get("sessionid"))) ? "0200" : "0230");
		default:
			return null;
		}
	}

	private JSONObject login(String username, String password) throws JSONException {
		String sessionid = token();
		sessions.put(sessionid, username);
		JSONObject obj = new JSONObject()
				.put("sessionid", sessionid)
				.put("uid", Math.abs((long) username.hashCode()))
				.put("username", username)
				.put("nickname", username)
				.put("logintime", String.valueOf(System.currentTimeMillis()))
				.put("bindStatus", "0");
		if (password != null) {
			obj.put("password", password);
		}
		return code("0200").put("obj", obj);
	}

	private static JSONObject code(String code) throws JSONException {
		return new JSONObject().put("code", code);
	}

	private JSONObject config() throws JSONException {
		JSONObject config = new JSONObject()
				.put(ConfigModleKey.STATUS, "1001")
				.put(ConfigModleKey.SDK_SERVER, SDK_SERVER)
				.put(ConfigModleKey.HTML_URL, "http://files.example/html/" + HTML_VERSION + ".zip")
				.put(ConfigModleKey.HTML_VERSION, HTML_VERSION)
				.put(ConfigModleKey.HOME_SERVER, "http://home.example")
				.put(ConfigModleKey.FORUM_SERVER, "http://forum.example")
				.put(ConfigModleKey.SECURITY_SERVER, SDK_SERVER)
				.put(ConfigModleKey.PAGE_GIFT, SDK_SERVER + "/gift?appid=")
				.put(ConfigModleKey.PAGE_GUIDE, SDK_SERVER + "/guide?appid=")
				.put(ConfigModleKey.PAGE_FORUM, "http://forum.example/?appid=")
				.put(ConfigModleKey.PAGE_DISCUZ, "http://forum.example/")
				.put(ConfigModleKey.RECHARGE_CHANNEL_REMOVE, new org.json.JSONArray())
				.put(ConfigModleKey.APP_CURRENCYNAME, "gold")
				.put(ConfigModleKey.APP_CURRENCYRATE, "10")
				.put(ConfigModleKey.SMS_TEMPLATES, "")
				.put(ConfigModleKey.CONTACT, "support@sdk.example");
		for (String key : LOCAL_PAGES) {
			config.put(key, page(key));
		}
		return config;
	}

	private static String page(String key) {
		return key.toLowerCase().replace("page_", "") + ".html";
	}

	private byte[] pagesZip() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			Map<String, String> pages = new HashMap<>();
			pages.put("index.html", "index");
			for (String key : LOCAL_PAGES) {
				pages.put(page(key), key);
			}
			for (Map.Entry<String, String> page : pages.entrySet()) {
				zip.putNextEntry(new ZipEntry(page.getKey()));
				zip.write(("<html><head><title>" + page.getValue() + "</title></head><body>"
						+ page.getValue() + "</body></html>").getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	private String token() {
		return String.format("%016x%016x", random.nextLong(), random.nextLong());
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> params = new HashMap<>();
		if (form == null || form.isEmpty()) {
			return params;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
