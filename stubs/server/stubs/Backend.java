// 代替快递应用的后台服务（/svc/v、/vkd/v、/app/v、/api/v 各基址）：127.0.0.1:8080 上的内存 HTTP 服务，
// 用户（MD5 密码、短信验证码，验证码打印到 System.out，代替短信网关）、cookie 会话、收件地址、订单及其跟踪、
// 运费、包装附件和附近网点。失败时答非 200 和 {"type","message"}，普通拒绝的 message 为 "null"。
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {

	// delivery.db 中省份的 id
	public static final int SHANGHAI = 25, JIANGSU = 16, ZHEJIANG = 31;

	// 订单列表读取的字段，未设置时为 null
	private static final String[] ORDER_FIELDS = { "userid", "address", "attachment", "category", "cityid",
			"fromname", "frommobile", "toname", "tomobile", "street", "weight", "exactweight", "origfee", "salefee",
			"exactsalefee", "insurance", "insuredfee", "expressid", "num", "sku", "remark" };

	// 快递公司：expressid、首重价、续重价、优惠首重价、优惠续重价、时效、保价费率（null 为不保价）
	private static final Object[][] COMPANIES = { { 1, 20, 6, 16, 5, "3-5天", "0.005" },
			{ 2, 22, 8, 18, 6, "1-2天", "0.005" }, { 3, 12, 5, 9, 4, "2-3天", null }, { 8, 12, 5, 10, 4, "2-3天", null } };

	// 包装：纸箱 1、2，文件袋 4，信封在最后
	private static final String ATTACHMENTS = "[{\"id\":1,\"name\":\"小纸箱\",\"price\":3},"
			+ "{\"id\":2,\"name\":\"大纸箱\",\"price\":5},{\"id\":4,\"name\":\"文件袋\",\"price\":1.2},"
			+ "{\"id\":3,\"name\":\"信封\",\"price\":0.5}]";

	private static final String SITES = "[{\"id\":1,\"name\":\"徐汇站\",\"addr\":\"上海市徐汇区漕溪北路88号\","
			+ "\"phone\":\"021-64000001\",\"time\":\"8:00-20:00\",\"longitude\":121.4365,\"latitude\":31.1885},"
			+ "{\"id\":2,\"name\":\"静安站\",\"addr\":\"上海市静安区南京西路1266号\",\"phone\":\"021-62000002\","
			+ "\"time\":\"9:00-21:00\",\"longitude\":121.4539,\"latitude\":31.2286}]";

	private static final Pattern BASE = Pattern.compile("/(svc|vkd|app|api)/v(/.*)");

	private static HttpServer server;
	private static int nextId = 1;
	private static final Random random = new Random();
	private static final Map<String, JSONObject> users = new HashMap<String, JSONObject>();// 按手机号
	private static final Map<String, String> codes = new HashMap<String, String>();// 手机号 -> 最后发出的验证码
	private static final Map<String, Integer> sessions = new HashMap<String, Integer>();// cookie -> 用户 id
	private static final Map<Integer, JSONObject> orders = new LinkedHashMap<Integer, JSONObject>();
	private static final Map<Integer, List<JSONObject>> traces = new HashMap<Integer, List<JSONObject>>();
	private static final Map<Integer, JSONObject> consignees = new LinkedHashMap<Integer, JSONObject>();

	/** 启动服务，每个 JVM 一次；服务线程是守护线程。 */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
			server.createContext("/", Backend::handle);
			// 服务的分派线程继承启动线程的守护属性
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 单独运行服务（给 CommonHttpClient.main 用），直到进程被结束。 */
	public static void main(String[] args) throws InterruptedException {
		start();
		Thread.currentThread().join();
	}

	/** 最后发给该手机号的验证码，没有为 null。 */
	public static synchronized String lastCode(String mobile) {
		return codes.get(mobile);
	}

	/** 该手机号的用户：id、nickname、mobile、password（MD5），没有为 null。 */
	public static synchronized JSONObject user(String mobile) {
		return users.get(mobile);
	}

	/** 该用户的订单（即 GET /order 的各项）。 */
	public static synchronized List<JSONObject> orders(int userid) {
		return byUser(orders, userid);
	}

	/** 该用户的收件地址。 */
	public static synchronized List<JSONObject> consignees(int userid) {
		return byUser(consignees, userid);
	}

	/** 同 POST /order：按所给字段下单，状态 1。 */
	public static synchronized JSONObject postOrder(JSONObject sent) throws JSONException {
		JSONObject order = new JSONObject();
		for (String field : ORDER_FIELDS) {
			order.put(field, JSONObject.NULL);
		}
		merge(order, sent);
		int id = nextId++;
		order.put("id", id);
		traces.put(id, new ArrayList<JSONObject>());
		orders.put(id, order);
		status(order, 1);
		return order;
	}

	/** 同 PUT /order/{id}：合并字段，状态变化时记一条跟踪；状态 0（已付款订单的取消）存为 99。 */
	public static synchronized JSONObject putOrder(int id, JSONObject sent) throws JSONException {
		JSONObject order = found(orders.get(id));
		int status = sent.optInt("status", order.getInt("status"));
		sent.remove("status");
		merge(order, sent);
		if (status == 0) {
			status = 99;
		}
		if (status != order.getInt("status")) {
			status(order, status);
		}
		return order;
	}

	private static synchronized void handle(HttpExchange ex) {
		int code = 200;
		String reply;
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Matcher m = BASE.matcher(ex.getRequestURI().getPath());
			if (!m.matches()) {
				throw new Refusal(404, "NotFoundException", "null");
			}
			reply = answer(ex, ex.getRequestMethod(), m.group(2), query(ex.getRequestURI().getRawQuery()), body);
		} catch (Refusal r) {
			code = r.code;
			reply = failure(r.type, r.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			code = 400;
			reply = failure(e.getClass().getName(), "null");
		}
		try {
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			ex.sendResponseHeaders(code, bytes.length);
			ex.getResponseBody().write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ex.close();
	}

	private static String answer(HttpExchange ex, String method, String path, Map<String, String> q, String body)
			throws Exception {
		switch (method + " " + path) {
		case "POST /session/user":
			return login(ex, new JSONObject(body));
		case "POST /session/verifycode/registration":
			return sendCode(body.trim(), false);
		case "POST /session/verifycode/validation":
			return sendCode(body.trim(), true);
		case "POST /user":
			return register(new JSONObject(body));
		case "PUT /user/password":
			return resetPassword(new JSONObject(body));
		}
		if (!sessions.containsKey(sessionOf(ex))) {
			throw new Refusal(401, "UnauthenticatedException", "null");
		}
		String route = method + " " + path.replaceAll("/\\d+$", "/{id}");
		int id = route.endsWith("{id}") ? Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)) : 0;
		switch (route) {
		case "GET /order":
			return new JSONArray(orders(Integer.parseInt(q.get("userid")))).toString();
		case "POST /order":
			return postOrder(new JSONObject(body)).toString();
		case "PUT /order/{id}":
			return putOrder(id, new JSONObject(body)).toString();
		case "GET /consignee":
			return new JSONArray(consignees(Integer.parseInt(q.get("userid")))).toString();
		case "POST /consignee":
			JSONObject consignee = new JSONObject(body);
			consignee.put("id", nextId);
			consignees.put(nextId++, consignee);
			return consignee.toString();
		case "PUT /consignee/{id}":
			return merge(found(consignees.get(id)), new JSONObject(body)).toString();
		case "DELETE /consignee/{id}":
			return found(consignees.remove(id)).toString();
		case "GET /kuaidi100/trace":
			return trace(q.get("num"));
		case "GET /express/fee":
			return fees(q.get("cityid"), q.get("dest"));
		case "GET /attachment":
			return ATTACHMENTS;
		case "GET /site":
			return SITES;
		}
		throw new Refusal(404, "NotFoundException", "null");
	}

	// 登录：手机号和 MD5 密码相符时开会话，Set-Cookie 带回，答用户
	private static String login(HttpExchange ex, JSONObject sent) throws JSONException {
		JSONObject user = users.get(sent.optString("mobile"));
		if (user == null || !user.getString("password").equals(sent.optString("password"))) {
			throw new Refusal(400, "AuthenticationException", "null");
		}
		String sid = UUID.randomUUID().toString();
		sessions.put(sid, user.getInt("id"));
		ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
		return shown(user);
	}

	// 短信验证码：注册要求手机号未注册，找回密码要求已注册
	private static String sendCode(String mobile, boolean registered) {
		if (users.containsKey(mobile) != registered) {
			throw new Refusal(400, "VerifyCodeException", registered ? "Mobile not existed" : "Mobile existed");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		System.out.println("SMS to " + mobile + ": " + code);
		return "{}";
	}

	private static String register(JSONObject sent) throws JSONException {
		String mobile = sent.optString("mobile");
		if (users.containsKey(mobile)) {
			throw new Refusal(400, "MobileExistedException", "null");
		}
		checkCode(mobile, sent.optString("verifycode"));
		JSONObject user = new JSONObject();
		user.put("id", nextId++);
		user.put("nickname", sent.optString("nickname"));
		user.put("mobile", mobile);
		user.put("password", sent.getString("password"));
		users.put(mobile, user);
		return shown(user);
	}

	private static String resetPassword(JSONObject sent) throws JSONException {
		JSONObject user = found(users.get(sent.optString("mobile")));
		checkCode(user.getString("mobile"), sent.optString("verifycode"));
		user.put("password", sent.getString("password"));
		return shown(user);
	}

	// 验证码用一次即作废
	private static void checkCode(String mobile, String code) {
		if (!code.equals(codes.get(mobile))) {
			throw new Refusal(400, "VerifyCodeException", "null");
		}
		codes.remove(mobile);
	}

	// 跟踪：按运单号找订单，最新的在前，ftime 为毫秒
	private static String trace(String num) throws JSONException {
		JSONArray lines = new JSONArray();
		for (JSONObject order : orders.values()) {
			if (!order.isNull("num") && order.getString("num").equals(num)) {
				List<JSONObject> trace = traces.get(order.getInt("id"));
				for (int i = trace.size() - 1; i >= 0; i--) {
					lines.put(trace.get(i));
				}
			}
		}
		return lines.toString();
	}

	// 运费：只开通江浙沪，每家公司一对记录，官方价在前、优惠价在后（中通优惠价在前）；跨省首重加 2 元
	private static String fees(String cityid, String dest) throws JSONException {
		JSONArray fees = new JSONArray();
		if (!dest.equals("" + SHANGHAI) && !dest.equals("" + JIANGSU) && !dest.equals("" + ZHEJIANG)) {
			return fees.toString();
		}
		int far = dest.equals(cityid) ? 0 : 2;
		for (Object[] c : COMPANIES) {
			for (int k = 1; k >= 0; k--) {
				int official = c[0].equals(3) ? 1 - k : k;
				JSONObject fee = new JSONObject();
				fee.put("expressid", c[0]);
				fee.put("official", official == 1);
				fee.put("basis", (Integer) c[3 - 2 * official] + far);
				fee.put("step", c[4 - 2 * official]);
				fee.put("effective", c[5]);
				fee.put("rate", c[6] == null ? JSONObject.NULL : c[6]);
				fees.put(fee);
			}
		}
		return fees.toString();
	}

	private static void status(JSONObject order, int status) throws JSONException {
		order.put("status", status);
		JSONObject line = new JSONObject();
		line.put("ftime", System.currentTimeMillis());
		line.put("context", context(status));
		traces.get(order.getInt("id")).add(line);
	}

	private static String context(int status) {
		switch (status) {
		case 1:
			return "订单已提交";
		case 2:
			return "订单已支付";
		case 3:
		case 4:
		case 5:
			return "站点已揽件";
		case 6:
			return "快件运送中";
		case 49:
			return "快件已签收";
		case 99:
			return "订单已取消";
		case 149:
			return "快件异常，请联系站点";
		}
		return "订单状态：" + status;
	}

	private static JSONObject merge(JSONObject into, JSONObject sent) throws JSONException {
		Iterator<String> keys = sent.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			into.put(key, sent.get(key));
		}
		return into;
	}

	private static List<JSONObject> byUser(Map<Integer, JSONObject> all, int userid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject o : all.values()) {
			if (o.optInt("userid") == userid) {
				list.add(o);
			}
		}
		return list;
	}

	private static JSONObject found(JSONObject o) {
		if (o == null) {
			throw new Refusal(404, "NotFoundException", "null");
		}
		return o;
	}

	// 答给客户端的用户，不含密码
	private static String shown(JSONObject user) throws JSONException {
		return new JSONObject(user, new String[] { "id", "nickname", "mobile" }).toString();
	}

	private static String sessionOf(HttpExchange ex) {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		for (String part : cookie == null ? new String[0] : cookie.split(";")) {
			if (part.trim().startsWith("sid=")) {
				return part.trim().substring(4);
			}
		}
		return null;
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	private static String failure(String type, String message) {
		try {
			return new JSONObject().put("type", type).put("message", message).toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	private static class Refusal extends RuntimeException {
		final int code;
		final String type;

		Refusal(int code, String type, String message) {
			super(message);
			this.code = code;
			this.type = type;
		}
	}
}
