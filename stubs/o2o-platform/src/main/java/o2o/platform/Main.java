/*
 * Serves four JSON POST paths on the loopback address. handle treats a body that is not an object
 * as an empty object, runs each action while holding the merchants map's lock, and always answers
 * with status 200. register refuses an empty or already taken login name with 01; otherwise it
 * numbers merchants in order (the third becomes M000003) and gives each a random six-digit
 * authCode. login answers 02 on a wrong password, getData answers 03 for an unknown merchantId,
 * and every success carries retCode 00.
 */
package o2o.platform;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the maker's online platform: registers merchants, logs them in, gives their shop
 * data and the category list (categories.json), as JSON over HTTP POST on a loopback port.
 * Merchants live in memory while it runs.
 * Usage: java -cp o2o-platform.jar:gson.jar o2o.platform.Main [port, default 18080]
 */
public class Main {
	private static final Gson gson = new Gson();
	private static final SecureRandom random = new SecureRandom();
	/** the registered shops by login name; each holds its merchantId and authCode beside the shop data */
	private static final Map<String, JsonObject> merchants = new HashMap<String, JsonObject>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		handle(server, "/merchant/register.rest", Main::register);
		handle(server, "/merchant/login.rest", Main::login);
		handle(server, "/merchant/getData.rest", Main::getData);
		handle(server, "/commodity/getPromotionCategory.rest", request -> categories());
		server.start();
		System.out.println("[o2o] listening on http://localhost:" + port);
	}

	private static void handle(HttpServer server, String path, Function<JsonObject, JsonObject> action) {
		server.createContext(path, exchange -> {
			try (HttpExchange ex = exchange) {
				JsonElement body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
				JsonObject answer;
				synchronized (merchants) {
					answer = action.apply(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
				}
				byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				ex.sendResponseHeaders(200, bytes.length);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(bytes);
				}
			}
		});
	}

	/** The login name must be free; the merchant gets a new merchantId and authCode. */
	static JsonObject register(JsonObject request) {
		JsonObject shop = shopData(request);
		String username = text(shop, "username");
		if (username.isEmpty()) {
			return refusal("01", "登录名不能为空");
		}
		if (merchants.containsKey(username)) {
			return refusal("01", "登录名已被注册");
		}
		JsonObject merchant = new JsonObject();
		merchant.addProperty("merchantId", String.format("M%06d", merchants.size() + 1));
		merchant.addProperty("authCode", String.format("%06d", random.nextInt(1000000)));
		merchant.add("shopData", shop);
		merchants.put(username, merchant);
		return success(merchant, "merchantId", "authCode");
	}

	/** The login name and password of a registered shop give its merchantId and authCode. */
	static JsonObject login(JsonObject request) {
		JsonObject shop = shopData(request);
		JsonObject merchant = merchants.get(text(shop, "username"));
		if (merchant == null || !text(merchant.getAsJsonObject("shopData"), "password").equals(text(shop, "password"))) {
			return refusal("02", "用户名或密码错误");
		}
		return success(merchant, "merchantId", "authCode");
	}

	static JsonObject getData(JsonObject request) {
		for (JsonObject merchant : merchants.values()) {
			if (text(merchant, "merchantId").equals(text(request, "merchantId"))) {
				return success(merchant, "shopData");
			}
		}
		return refusal("03", "商户不存在");
	}

	static JsonObject categories() {
		JsonObject answer = JsonParser.parseReader(new InputStreamReader(
				Main.class.getResourceAsStream("categories.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		answer.addProperty("retCode", "00");
		return answer;
	}

	private static JsonObject shopData(JsonObject request) {
		return request.has("shopData") ? request.getAsJsonObject("shopData") : new JsonObject();
	}

	private static String text(JsonObject object, String name) {
		return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
	}

	private static JsonObject success(JsonObject merchant, String... names) {
		JsonObject answer = new JsonObject();
		answer.addProperty("retCode", "00");
		for (String name : names) {
			answer.add(name, merchant.get(name));
		}
		return answer;
	}

	private static JsonObject refusal(String code, String desc) {
		JsonObject answer = new JsonObject();
		answer.addProperty("retCode", code);
		answer.addProperty("retDesc", desc);
		return answer;
	}
}
