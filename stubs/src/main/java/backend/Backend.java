package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 that the
 * JVM's proxy setting (http.proxyHost/http.proxyPort) sends every request of the app to, whatever
 * host and port the app names. It answers /Start.aspx by its "act" parameter in the shape that
 * SmallFunction reads ({"Code":"1","Msg":...,"Data":...}; any other Code is a failure), the
 * catalogue's pictures on the image hosts, and 404 for anything else.
 * The catalogue (and the first accounts) come from backend/catalogue.json; what users create
 * lives here for as long as the server runs. Payment is not rebuilt: nothing is ever paid.
 */
public final class Backend {

	private static Backend running;

	final JsonObject catalogue;
	/** accounts by user id, and the id of each phone number */
	final Map<String, JsonObject> accounts = new HashMap<>();
	final Map<String, String> phones = new HashMap<>();
	/** the token of each user's latest login */
	final Map<String, String> tokens = new HashMap<>();
	/** cart rows of each user */
	final Map<String, List<JsonObject>> carts = new HashMap<>();
	/** unread messages of each user, by kind (coupons, pay, shipments, refund), kept by the wallet part */
	final Map<String, int[]> unread = new HashMap<>();

	/** The parts of the backend, each serving the actions of one area of the app. */
	final Shop shop = new Shop(this);
	final Orders orders = new Orders(this);
	final Accounts accountActs = new Accounts(this);
	final Addresses addresses = new Addresses(this);
	final Wallet wallet = new Wallet(this);
	final Learning learning = new Learning(this);
	private final List<Part> parts = List.of(shop, orders, accountActs, addresses, wallet, learning);

	/** The file to download (DownloadService): fixed bytes, sent in pieces at a phone network's pace. */
	static final String DOWNLOAD = "/download/polytb.apk";
	private static final int PIECE = 10 * 1024;
	private final byte[] download = new byte[50 * PIECE];

	/** A part of the backend: answers the actions it serves, null for the others. */
	interface Part {
		JsonObject answer(String act, Map<String, String> p);
	}

	private Backend() {
		catalogue = new Gson().fromJson(new InputStreamReader(
				Backend.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8), JsonObject.class);
		for (JsonElement account : catalogue.getAsJsonArray("accounts")) {
			register(account.getAsJsonObject().get("PhoneNum").getAsString(),
					md5(account.getAsJsonObject().get("password").getAsString()),
					account.getAsJsonObject().get("Username").getAsString());
		}
		new Random(20).nextBytes(download);
		wallet.load();
	}

	/** Starts the server on the proxy port once per JVM; answers whether this call started it. */
	public static synchronized boolean start() throws IOException {
		if (running != null) {
			return false;
		}
		int port = Integer.parseInt(System.getProperty("http.proxyPort", "18009"));
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (BindException e) {
			return false; // already serving this JVM from another class loader
		}
		Backend backend = new Backend();
		server.createContext("/", backend::handle);
		server.setExecutor(Executors.newCachedThreadPool()); // a slow download holds up no one
		server.start();
		running = backend;
		return true;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "text/plain; charset=utf-8";
		int status = 200;
		if (path.equalsIgnoreCase("/Start.aspx")) {
			Map<String, String> params = params(exchange);
			JsonObject reply;
			synchronized (this) {
				reply = answer(params.getOrDefault("act", ""), params);
			}
			body = reply.toString().getBytes(StandardCharsets.UTF_8);
		} else if (catalogue.getAsJsonObject("images").has(path)) {
			body = picture(catalogue.getAsJsonObject("images").get(path).getAsString());
			type = "image/png";
		} else if (path.equals(DOWNLOAD)) {
			sendDownload(exchange);
			return;
		} else if (shop.video(path) != null) {
			body = shop.video(path);
			type = "video/mp4";
		} else if ((body = learning.serve(path, params(exchange))) != null) { // the forum's server, its pictures and the web pages
			type = path.endsWith(".aspx") ? "text/html; charset=utf-8" : path.startsWith("/upload/") ? "image/png" : type;
		} else {
			status = 404;
			body = "not found".getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The answer to one action of Start.aspx. */
	private JsonObject answer(String act, Map<String, String> p) {
		switch (act) {
		case "10002": { // 登录
			String id = phones.get(p.get("phonenum"));
			if (id == null) {
				return fail("账号不存在");
			}
			JsonObject user = accounts.get(id);
			if (!user.get("Password").getAsString().equals(p.get("password"))) {
				return fail("密码错误");
			}
			return signIn(id, "登录成功");
		}
		case "71011": { // 登录状态: 在别处登录后令牌失效
			String id = p.get("userid");
			if (id == null || !accounts.containsKey(id) || p.get("token") == null) {
				return reply("0", "参数错误", "参数错误");
			}
			if (!p.get("token").equals(tokens.get(id))) {
				return reply("-4", "您的账号已在别处登录，请重新登录", "");
			}
			return reply("1", "登录有效", tokens.get(id));
		}
		case "13104": { // 推荐商品列表
			List<JsonObject> recommended = new ArrayList<>();
			for (JsonElement product : catalogue.getAsJsonArray("products")) {
				if (product.getAsJsonObject().get("recommended").getAsBoolean()) {
					recommended.add(product.getAsJsonObject());
				}
			}
			return ok("获取成功", list(page(recommended, p)));
		}
		case "11001": { // 购物车列表
			if (!accounts.containsKey(p.get("userid"))) {
				return fail("用户不存在");
			}
			return ok("获取成功", list(carts.getOrDefault(p.get("userid"), new ArrayList<>())));
		}
		case "71020": { // 首页提醒个数: 消息中心四类未读、新品、抢拍、学艺课堂文章
			int[] counts = unread.getOrDefault(p.get("userid"), new int[4]);
			JsonObject data = list(new ArrayList<>());
			int total = 0;
			for (int count : counts) {
				JsonObject messages = new JsonObject();
				messages.addProperty("MessageCount", String.valueOf(count));
				data.getAsJsonArray("list").add(messages);
				total += count;
			}
			data.addProperty("NewProductCount", String.valueOf(count("products", "isnew")));
			data.addProperty("SnappingCount", String.valueOf(count("products", "snapping")));
			int articles = 0; // the learning class tabs' articles; a page such as the agent's (no typeid) is none
			for (JsonElement article : catalogue.getAsJsonArray("articles")) {
				articles += article.getAsJsonObject().get("typeid").getAsString().isEmpty() ? 0 : 1;
			}
			data.addProperty("ArticleCount", String.valueOf(articles));
			data.addProperty("TotalCount", String.valueOf(total));
			data.addProperty("CurrentTime", now());
			return ok("获取成功", data);
		}
		default:
			for (Part part : parts) {
				JsonObject reply = part.answer(act, p);
				if (reply != null) {
					return reply;
				}
			}
			return fail("未知的操作");
		}
	}

	/** The login answer (also of registering): a new token, which makes the user's older one stale, the user and its level. */
	JsonObject signIn(String id, String msg) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(id, token);
		accounts.get(id).addProperty("LastLoginDate", now());
		JsonObject data = new JsonObject();
		data.addProperty("token", token);
		data.add("userinfo", accounts.get(id));
		JsonArray details = new JsonArray();
		details.add(accountActs.details(id));
		data.add("userdetails", details);
		return ok(msg, data);
	}

	/** A new account; RegType "0" is registered by phone (a third-party account has no phone). */
	String register(String phone, String passwordMd5, String name) {
		String id = String.valueOf(1000 + accounts.size());
		JsonObject user = new JsonObject();
		user.addProperty("ID", id);
		user.addProperty("Username", name);
		user.addProperty("Password", passwordMd5);
		user.addProperty("PhoneNum", phone);
		user.addProperty("HeadUrl", "");
		user.addProperty("RegType", "0");
		user.addProperty("UserStatus", "1");
		user.addProperty("RegDate", now());
		accounts.put(id, user);
		if (!phone.isEmpty()) {
			phones.put(phone, id);
		}
		return id;
	}

	/** The rows of page "pageno" (from 1) of "pagesize" rows. */
	static List<JsonObject> page(List<JsonObject> rows, Map<String, String> p) {
		int size = Math.max(1, Integer.parseInt(p.getOrDefault("pagesize", "10")));
		int from = Math.max(0, Integer.parseInt(p.getOrDefault("pageno", "1")) - 1) * size;
		return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
	}

	int count(String table, String flag) {
		int count = 0;
		for (JsonElement row : catalogue.getAsJsonArray(table)) {
			if (row.getAsJsonObject().has(flag) && row.getAsJsonObject().get(flag).getAsBoolean()) {
				count++;
			}
		}
		return count;
	}

	static JsonObject list(List<JsonObject> rows) {
		JsonArray list = new JsonArray();
		rows.forEach(list::add);
		JsonObject data = new JsonObject();
		data.add("list", list);
		return data;
	}

	/** The first row whose field "key" holds the value, or null. */
	static JsonObject find(Iterable<? extends JsonElement> rows, String key, String value) {
		for (JsonElement row : rows) {
			JsonElement field = row.getAsJsonObject().get(key);
			if (field != null && !field.isJsonNull() && field.getAsString().equals(value)) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonObject ok(String msg, JsonElement data) {
		JsonObject reply = new JsonObject();
		reply.addProperty("Code", "1");
		reply.addProperty("Msg", msg);
		reply.add("Data", data);
		return reply;
	}

	static JsonObject fail(String msg) {
		return reply("0", msg, "");
	}

	static JsonObject reply(String code, String msg, String data) {
		JsonObject reply = new JsonObject();
		reply.addProperty("Code", code);
		reply.addProperty("Msg", msg);
		reply.addProperty("Data", data);
		return reply;
	}

	/** The parameters of a request: its query and its form body. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
		params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		return params;
	}

	private static Map<String, String> form(String encoded) {
		Map<String, String> params = new HashMap<>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sends the download file, or the part that the request's Range (bytes=from-[to]) names, piece by piece. */
	private void sendDownload(HttpExchange exchange) throws IOException {
		int from = 0;
		int to = download.length - 1;
		int status = 200;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.matches("bytes=\\d{1,9}-\\d{0,9}")) {
			String[] ends = range.substring(6).split("-", -1);
			from = Integer.parseInt(ends[0]);
			to = ends[1].isEmpty() ? to : Math.min(to, Integer.parseInt(ends[1]));
			status = 206;
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + download.length);
		}
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (from > to) {
			exchange.getResponseHeaders().set("Content-Range", "bytes */" + download.length);
			exchange.sendResponseHeaders(416, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		exchange.sendResponseHeaders(status, to + 1 - from);
		try (OutputStream out = exchange.getResponseBody()) {
			for (int at = from; at <= to; at += PIECE) {
				out.write(download, at, Math.min(PIECE, to + 1 - at));
				out.flush();
				Thread.sleep(40);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** A catalogue picture: one solid colour. */
	private static byte[] picture(String colour) throws IOException {
		BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(Color.decode(colour));
		g.fillRect(0, 0, 120, 120);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
