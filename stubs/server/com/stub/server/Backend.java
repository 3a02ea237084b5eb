/*
 * Serves the app's remote API from a local JDK HTTP server. The constructor loads backend.json
 * into volatile settings and a fixed catalogue, binds an ephemeral port and registers one handler
 * per path on a cached thread pool. Form-posting handlers record feedback, use counts and unlocked
 * tags in concurrent collections, which chartletConfig and chartletList fold into deep copies, so
 * the loaded catalogue stays unchanged when links() rewrites a reply in place. Call route after
 * start; stop shuts the request queue, then the server, then the pool.
 */
package com.stub.server;

import com.App;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (the *.example hosts, which cannot be reached): a JDK HttpServer
 * on 127.0.0.1 with an ephemeral port, working from stubs/server/backend.json and the files in
 * stubs/server/files. Replies are {"code":100, ...fields at the top level}; a refused request gets
 * another code and a "msg". Every "/files/..." link in its data goes out with its own address in
 * front. route(App) points the app's request queue at it.
 */
public class Backend {

	public static final String DIR = "stubs/server";

	// 配置接口的设置，测试可直接修改
	public volatile int versionCode;
	public volatile String download;
	public volatile String description;
	public volatile int isForce;
	public volatile int isMaintenance;
	public volatile String chartletUpdateTime;
	public volatile JsonArray adList;
	public volatile JsonArray launchList;

	// 贴纸目录：config 为 /v2/chartletconfig 的内容，chartlets 为各标签的贴纸
	public final JsonObject config;
	public final JsonArray chartlets;

	// 服务器记下的内容
	public final List<String> feedbacks = new CopyOnWriteArrayList<String>();
	public final Map<Long, Integer> chartletUses = new ConcurrentHashMap<Long, Integer>();
	public final Map<Long, Integer> tagUses = new ConcurrentHashMap<Long, Integer>();
	public final Map<Long, Integer> combinationUses = new ConcurrentHashMap<Long, Integer>();
	public final Set<Long> unlockedTags = ConcurrentHashMap.newKeySet();

	/** http://127.0.0.1:<port> */
	public final String base;

	private final HttpServer mServer;
	private final ExecutorService mExecutor = Executors.newCachedThreadPool();
	private RequestQueue mQueue;

	/**
	 * Reads stubs/server/backend.json (relative to the project base dir) and starts serving.
	 */
	public static Backend start() throws IOException {
		return new Backend();
	}

	private Backend() throws IOException {
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
				new File(DIR, "backend.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		JsonObject version = data.getAsJsonObject("newest_version");
		versionCode = version.get("version_code").getAsInt();
		download = version.get("download").getAsString();
		description = version.get("description").getAsString();
		isForce = data.get("is_force").getAsInt();
		isMaintenance = data.get("is_maintenance").getAsInt();
		chartletUpdateTime = data.get("chartlet_update_time").getAsString();
		adList = data.getAsJsonArray("ad_list");
		launchList = data.getAsJsonArray("launch_list");
		config = data.getAsJsonObject("config");
		chartlets = data.getAsJsonArray("chartlet");

		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + mServer.getAddress().getPort();
		mServer.createContext("/camera/config", ex -> reply(ex, cameraConfig()));
		mServer.createContext("/v1/fnfeedbackadd", ex -> reply(ex, feedback(form(ex))));
		mServer.createContext("/v2/chartletconfig", ex -> reply(ex, chartletConfig()));
		mServer.createContext("/v2/chartletlist", ex -> reply(ex, chartletList(form(ex))));
		mServer.createContext("/v2/chartletuse", ex -> reply(ex, chartletUse(form(ex))));
		mServer.createContext("/v2/chartletcombinationuse", ex -> reply(ex, combinationUse(form(ex))));
		mServer.createContext("/v2/chartlettagunlock", ex -> reply(ex, tagUnlock(form(ex))));
		mServer.createContext("/files/", this::file);
		mServer.setExecutor(mExecutor);
		mServer.start();
	}

	/**
	 * Replaces App's private request queue by one whose HurlStack sends every
	 * http(s)://<host>.example address to this server, so the app's own URLs stay as written.
	 */
	public void route(App app) throws ReflectiveOperationException {
		HurlStack.UrlRewriter rewriter = url -> url.replaceFirst("^https?://[^/]+\\.example(?=/|$)", base);
		Field field = App.class.getDeclaredField("mRequestQueue");
		field.setAccessible(true);
		RequestQueue old = (RequestQueue) field.get(app);
		if (old != null) {
			old.stop();
		}
		mQueue = Volley.newRequestQueue(app, new HurlStack(rewriter));
		field.set(app, mQueue);
	}

	public void stop() {
		if (mQueue != null) {
			mQueue.stop();
		}
		mServer.stop(0);
		mExecutor.shutdownNow();
	}

	// ---------- 接口 ----------

	private JsonObject cameraConfig() {
		JsonObject version = new JsonObject();
		version.addProperty("version_code", versionCode);
		version.addProperty("download", download);
		version.addProperty("description", description);
		JsonObject res = ok();
		res.addProperty("chartlet_update_time", chartletUpdateTime);
		res.add("newest_version", version);
		res.addProperty("is_force", isForce);
		res.addProperty("is_maintenance", isMaintenance);
		res.add("ad_list", adList.deepCopy());
		res.add("launch_list", launchList.deepCopy());
		return res;
	}

	private JsonObject feedback(Map<String, String> form) {
		String content = form.get("content");
		if (content == null || content.trim().isEmpty()) {
			return fail(101, "反馈内容不能为空");
		}
		feedbacks.add(content);
		return ok();
	}

	/** The catalogue with use counts added to use_num and unlocked tags served unlocked. */
	private JsonObject chartletConfig() {
		JsonObject conf = config.deepCopy();
		for (JsonElement e : conf.getAsJsonArray("combination")) {
			addUses(e.getAsJsonObject(), combinationUses);
		}
		for (JsonElement menu : conf.getAsJsonArray("chartlet")) {
			for (JsonElement tag : menu.getAsJsonObject().getAsJsonArray("tag_list")) {
				tagState(tag.getAsJsonObject());
			}
		}
		for (JsonElement tag : conf.getAsJsonObject("series").getAsJsonArray("tag_list")) {
			tagState(tag.getAsJsonObject());
		}
		JsonObject res = ok();
		res.add("config", conf);
		return res;
	}

	private JsonObject chartletList(Map<String, String> form) {
		if (!form.containsKey("chartlet_tag_id")) {
			return fail(101, "缺少参数 chartlet_tag_id");
		}
		long tagId = Long.parseLong(form.get("chartlet_tag_id"));
		JsonArray list = new JsonArray();
		for (JsonElement e : chartlets) {
			JsonObject chartlet = e.getAsJsonObject();
			if (chartlet.get("tag_id").getAsLong() == tagId) {
				chartlet = chartlet.deepCopy();
				if (unlockedTags.contains(tagId)) {
					chartlet.addProperty("is_lock", 0);
				}
				list.add(chartlet);
			}
		}
		JsonObject res = ok();
		res.add("chartlet_list", list);
		return res;
	}

	private JsonObject chartletUse(Map<String, String> form) {
		if (!form.containsKey("chartlet_id") || !form.containsKey("chartlet_tag_id")) {
			return fail(101, "缺少参数 chartlet_id 或 chartlet_tag_id");
		}
		chartletUses.merge(Long.parseLong(form.get("chartlet_id")), 1, Integer::sum);
		tagUses.merge(Long.parseLong(form.get("chartlet_tag_id")), 1, Integer::sum);
		return ok();
	}

	private JsonObject combinationUse(Map<String, String> form) {
		if (!form.containsKey("chartlet_combination_id")) {
			return fail(101, "缺少参数 chartlet_combination_id");
		}
		combinationUses.merge(Long.parseLong(form.get("chartlet_combination_id")), 1, Integer::sum);
		return ok();
	}

	private JsonObject tagUnlock(Map<String, String> form) {
		if (!form.containsKey("chartlet_tag_id")) {
			return fail(101, "缺少参数 chartlet_tag_id");
		}
		long tagId = Long.parseLong(form.get("chartlet_tag_id"));
		if (!tagIds().contains(tagId)) {
			return fail(102, "标签不存在");
		}
		unlockedTags.add(tagId);
		return ok();
	}

	/**
	 * GET /files/<name>: a file of stubs/server/files; every font the catalogue lists is the one
	 * font.ttf. Sent with its length, which the font download's progress needs.
	 */
	private void file(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring("/files/".length());
		File file = new File(DIR + "/files", name);
		for (JsonElement font : config.getAsJsonArray("font")) {
			if (path.equals(font.getAsJsonObject().get("download").getAsString())) {
				file = new File(DIR + "/files", "font.ttf");
			}
		}
		if (name.isEmpty() || name.contains("/") || !file.isFile()) {
			send(ex, 404, "application/json; charset=utf-8",
					fail(404, "文件不存在").toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = name.endsWith(".png") ? "image/png"
				: name.endsWith(".html") ? "text/html; charset=utf-8"
				: name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
		send(ex, 200, type, Files.readAllBytes(file.toPath()));
	}

	// ---------- 工具 ----------

	private void addUses(JsonObject item, Map<Long, Integer> uses) {
		Integer n = uses.get(item.get("id").getAsLong());
		if (n != null) {
			item.addProperty("use_num", String.valueOf(Long.parseLong(item.get("use_num").getAsString()) + n));
		}
	}

	private void tagState(JsonObject tag) {
		addUses(tag, tagUses);
		if (unlockedTags.contains(tag.get("id").getAsLong())) {
			tag.addProperty("is_lock", 0);
		}
	}

	private Set<Long> tagIds() {
		Set<Long> ids = new HashSet<Long>();
		for (JsonElement menu : config.getAsJsonArray("chartlet")) {
			for (JsonElement tag : menu.getAsJsonObject().getAsJsonArray("tag_list")) {
				ids.add(tag.getAsJsonObject().get("id").getAsLong());
			}
		}
		for (JsonElement tag : config.getAsJsonObject("series").getAsJsonArray("tag_list")) {
			ids.add(tag.getAsJsonObject().get("id").getAsLong());
		}
		return ids;
	}

	private static JsonObject ok() {
		JsonObject res = new JsonObject();
		res.addProperty("code", 100);
		return res;
	}

	private static JsonObject fail(int code, String msg) {
		JsonObject res = new JsonObject();
		res.addProperty("code", code);
		res.addProperty("msg", msg);
		return res;
	}

	/** The POST body, a UTF-8 url-encoded form as Volley sends it. */
	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	/** Sends the reply with every "/files/..." string turned into a link on this server. */
	private void reply(HttpExchange ex, JsonObject res) throws IOException {
		send(ex, 200, "application/json; charset=utf-8",
				links(res).toString().getBytes(StandardCharsets.UTF_8));
	}

	private JsonElement links(JsonElement e) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
				entry.setValue(links(entry.getValue()));
			}
		} else if (e.isJsonArray()) {
			JsonArray array = e.getAsJsonArray();
			for (int i = 0; i < array.size(); i++) {
				array.set(i, links(array.get(i)));
			}
		} else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()
				&& e.getAsString().startsWith("/files/")) {
			return new JsonPrimitive(base + e.getAsString());
		}
		return e;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}
