/*
 * Stand-in for the servers the app calls, started in-process by the tests and by the start
 * command: the catalogue server (http://www.videoportal.example), the sign-in service
 * (https://api.company.example/api/, a plain stand-in) and the subscription server
 * (https://www.sample-site.example/api/). It answers from stubs/data.json; stubs/hosts points
 * the host names at this machine and stubs/stub.p12 holds the HTTPS key.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {

	public static final File DATA = new File("stubs/data.json");
	/** The data served; tests may change it, and load() reads the file again. */
	public static JSONObject data;
	/** When the data last changed, answered by date.php. */
	public static long changed;
	private static HttpServer http;
	private static HttpsServer https;

	public static synchronized void load(File file) throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		changed = file.lastModified();
	}

	public static synchronized void start() throws Exception {
		load(DATA);
		http = HttpServer.create(new InetSocketAddress(80), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) {
				catalogue(ex);
			}
		});
		http.start();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream("stubs/stub.p12"), "changeit".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress(443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) {
				api(ex);
			}
		});
		https.start();
	}

	public static synchronized void stop() {
		if (http != null)
			http.stop(0);
		if (https != null)
			https.stop(0);
		http = null;
		https = null;
	}

	static synchronized void catalogue(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/get-list/") && ex.getRequestMethod().equals("POST")) {
				JSONArray list = new JSONArray();
				JSONArray specialties = data.getJSONArray("catalogue");
				for (int i = 0; i < specialties.length(); i++) {
					JSONObject spe = new JSONObject(specialties.getJSONObject(i).toString());
					// count is the number of named sub-specialties; the topics of a specialty with
					// none stand under one unnamed entry.
					int count = 0;
					JSONArray subs = spe.getJSONArray("subspecilaty");
					for (int j = 0; j < subs.length(); j++)
						if (subs.getJSONObject(j).getString("subspecilaty_name").length() > 0)
							count++;
					list.put(spe.put("count", String.valueOf(count)));
				}
				reply(ex, 200, list.toString());
			} else if (path.equals("/appapi/date.php")) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				reply(ex, 200, new JSONArray().put(new JSONObject().put("date", format.format(new Date(changed)))).toString());
			} else {
				reply(ex, 404, "");
			}
		} catch (Exception e) {
			reply(ex, 500, e.toString());
		}
	}

	static synchronized void api(HttpExchange ex) {
		try {
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2)
					form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
			String host = ex.getRequestHeaders().getFirst("Host").split(":")[0];
			String func = String.valueOf(form.get("func"));
			boolean api = ex.getRequestURI().getPath().equals("/api/");
			JSONObject answer = null;
			if (api && host.equals("api.company.example")) {
				answer = signIn(func, form);
			} else if (api && host.equals("www.sample-site.example")) {
				answer = subscription(func, form);
			}
			if (answer == null)
				reply(ex, 404, "");
			else
				reply(ex, 200, answer.toString());
		} catch (Exception e) {
			reply(ex, 500, e.toString());
		}
	}

	static JSONObject signIn(String func, Map<String, String> form) throws Exception {
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			if (func.equals("login") && user.getString("username").equals(form.get("username"))
					&& user.getString("password").equals(form.get("password"))) {
				return new JSONObject().put("success", true).put("user_id", user.getString("user_id"))
						.put("name_user", user.getString("name_user")).put("user_mail", user.getString("user_mail"))
						.put("access_level", user.getString("access_level"));
			}
			if (func.equals("forgot-password") && user.getString("user_mail").equals(form.get("user_email")))
				return new JSONObject().put("success", true);
			if (func.equals("change-password") && user.getString("user_id").equals(form.get("user_id"))) {
				if (!user.getString("password").equals(form.get("old_password")))
					return failure("The old password is not correct");
				if (!String.valueOf(form.get("password")).equals(form.get("new_password")))
					return failure("The new passwords do not match");
				user.put("password", form.get("password"));
				return new JSONObject().put("success", true).put("message", "Your password has been changed");
			}
		}
		if (func.equals("login"))
			return failure("Wrong username or password");
		if (func.equals("forgot-password"))
			return failure("No user has this e-mail");
		if (func.equals("change-password"))
			return failure("Unknown user");
		return null;
	}

	static JSONObject subscription(String func, Map<String, String> form) throws Exception {
		JSONObject subscriptions = data.getJSONObject("subscriptions");
		String user = String.valueOf(form.get("user_id"));
		List<Object> ids = jsonList(subscriptions.has(user) ? subscriptions.getJSONArray(user) : new JSONArray());
		if (func.equals("get-user-specilaty")) {
			return new JSONObject().put("specilaty", select(data.getJSONArray("specialties"), "id", ids))
					.put("category", select(data.getJSONArray("categories"), "spea_id", ids));
		}
		if (func.equals("get-user-videos")) {
			JSONArray videos = select(data.getJSONArray("videos"), "category_id", ids);
			JSONArray answer = new JSONArray();
			for (int i = 0; i < videos.length(); i++) {
				JSONObject video = videos.getJSONObject(i);
				if (matches(video, "category_id", form) && matches(video, "sub_category_id", form))
					answer.put(video);
			}
			return new JSONObject().put("videos", answer);
		}
		return null;
	}

	/** An empty or missing filter matches every video. */
	static boolean matches(JSONObject video, String key, Map<String, String> form) throws Exception {
		String wanted = form.get(key);
		return wanted == null || wanted.length() == 0 || wanted.equals(video.getString(key));
	}

	static JSONArray select(JSONArray rows, String key, List<Object> values) throws Exception {
		JSONArray picked = new JSONArray();
		for (int i = 0; i < rows.length(); i++)
			if (values.contains(rows.getJSONObject(i).getString(key)))
				picked.put(rows.getJSONObject(i));
		return picked;
	}

	static List<Object> jsonList(JSONArray array) throws Exception {
		List<Object> list = new java.util.ArrayList<Object>();
		for (int i = 0; i < array.length(); i++)
			list.add(array.get(i));
		return list;
	}

	static JSONObject failure(String message) throws Exception {
		return new JSONObject().put("success", false).put("message", message);
	}

	static void reply(HttpExchange ex, int status, String body) {
		try {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json");
			ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			OutputStream out = ex.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}
}
