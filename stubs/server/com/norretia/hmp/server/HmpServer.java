// Stand-in for the diabetes module's server (hmp): takes the form POSTs jsonStr/checkStr the
// module's NetUtil sends to login.do, user.do, meal.do, weight.do, sport.do, information.do and
// talk.do on a loopback port (com.sun.net.httpserver), and answers {resultcode, resultmsg,
// resultlist} computed from the HmpStore. A request with an unknown session gets 199001.
// The web pages the module shows in WebViews are not served.
package com.norretia.hmp.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evletix.tp.healthy.server.Loopback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HmpServer {

	public static final String SESSION_EXPIRED = "199001";

	private static HmpServer instance;

	private volatile HmpStore store;

	/** Starts the server once per JVM (class loader) and sets the property "hmp.server" to it. */
	public static synchronized HmpServer start() {
		if (instance == null) {
			try {
				instance = new HmpServer();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	private HmpServer() throws IOException {
		reset();
		HttpServer http = Loopback.start("/hdhealth/", "hmp-server", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		System.setProperty("hmp.server", "http://127.0.0.1:" + http.getAddress().getPort() + "/hdhealth/");
	}

	/** Reloads the store from the seed; every session is dropped. */
	public synchronized HmpServer reset() {
		store = new HmpStore();
		return this;
	}

	public HmpStore store() {
		return store;
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			String urlType = path.substring(path.lastIndexOf('/') + 1);
			boolean api = path.startsWith("/hdhealth/app/doctor/diabetes/") || path.startsWith("/hdhealth/server/doctor/diabetes/");
			if (!api || !"POST".equals(ex.getRequestMethod())) {
				Loopback.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String jsonStr = Loopback.form(new String(Loopback.read(ex.getRequestBody()), StandardCharsets.UTF_8)).get("jsonStr");
			JSONObject reply;
			try {
				reply = handle(urlType, JSON.parseObject(jsonStr));
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = reply("1", "请求有误", null);
			}
			Loopback.send(ex, 200, "application/json;charset=UTF-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private JSONObject handle(String urlType, JSONObject req) {
		String method = req.getString("method");
		JSONArray requestlist = req.getJSONArray("requestlist");
		JSONObject p = requestlist == null || requestlist.isEmpty() ? null : requestlist.getJSONObject(0);
		if (p == null) {
			p = new JSONObject();
		}
		HmpStore s = store;
		if ("login.do".equals(urlType)) {
			if ("taipinglogin".equals(method)) {
				JSONObject user = s.userForCode(p.getString("code"));
				if (user == null) {
					return reply("1", "用户不存在", null);
				}
				JSONObject r = reply("0", "", null);
				r.put("uid", user.getString("uid"));
				r.put("sessionid", s.openSession(user.getString("uid")));
				return r;
			}
			return unknown(method);
		}
		String uid = s.sessionUser(req.getString("sessionid"), req.getString("uid"));
		if (uid == null) {
			return reply(SESSION_EXPIRED, "登录已过期，请重新登录", null);
		}
		if ("user.do".equals(urlType) && "getBaseinfo".equals(method)) {
			return ok("weight", s.weightOf(uid));
		}
		if ("meal.do".equals(urlType)) {
			return meal(s, uid, method, p);
		}
		if ("weight.do".equals(urlType)) {
			if ("getWeightList".equals(method)) {
				JSONArray list = new JSONArray();
				for (JSONObject w : s.weights(uid, p.getString("startDate"), p.getString("endDate"))) {
					list.add(copy(w, "date", "value", "unit", "result"));
				}
				return ok("resultList", list);
			}
			if ("saveWeight".equals(method)) {
				JSONObject w = s.saveWeight(uid, p.getString("date"), p.getString("value"), p.getString("unit"));
				return reply("0", "", copy(w, "date", "value", "unit", "result"));
			}
		}
		if ("sport.do".equals(urlType) && "saveSport".equals(method)) {
			JSONArray list = p.getJSONArray("sportlist");
			for (int i = 0; list != null && i < list.size(); i++) {
				s.saveSport(uid, list.getJSONObject(i));
			}
			return reply("0", "", null);
		}
		if ("information.do".equals(urlType)) {
			JSONArray questions = new JSONArray();
			if ("getHotQuestionList".equals(method)) {
				String pages = p.getString("pages");
				for (JSONObject q : s.hotQuestions(pages == null || pages.length() == 0 ? 0 : Integer.parseInt(pages))) {
					questions.add(copy(q, "id", "title"));
				}
			} else if ("getHotQuestionDetail".equals(method)) {
				JSONObject q = s.hotQuestion(p.getString("informationid"));
				if (q != null) {
					questions.add(copy(q, "id", "title", "content"));
				}
			} else {
				return unknown(method);
			}
			return ok("resultlist", questions);
		}
		if ("talk.do".equals(urlType)) {
			JSONArray result = new JSONArray();
			if ("getTalkList".equals(method)) {
				result.addAll(s.talks(uid, p.getString("bdate"), p.getString("edate")));
			} else if ("sendTalkInfo".equals(method)) {
				result.add(s.sendTalk(uid, p.getString("recieveuserid"), p.getString("content")));
			} else {
				return unknown(method);
			}
			return ok("result", result);
		}
		return unknown(method);
	}

	private JSONObject meal(HmpStore s, String uid, String method, JSONObject p) {
		String day = p.getString("date");
		if ("getDayStandardMealList".equals(method)) {
			JSONArray list = new JSONArray();
			for (int code = 0; code <= 9; code++) {
				list.add(dietRecord(String.valueOf(code), s.standardMeal.getString(String.valueOf(code))).toJSONString());
			}
			return ok("resultList", list);
		}
		if ("getDayMealList".equals(method)) {
			Map<String, Double> intake = s.dayIntake(uid, day);
			JSONArray list = new JSONArray();
			for (int code = 0; code <= 9; code++) {
				String c = String.valueOf(code);
				list.add(dietRecord(c, s.rate(c, intake.get(c))));
			}
			return ok("resultList", list.toJSONString());
		}
		if ("getMealList".equals(method)) {
			JSONObject m = s.meal(uid, day, p.getString("eattypecd"));
			JSONArray list = new JSONArray();
			JSONObject o = new JSONObject();
			if (m != null) {
				JSONArray detail = m.getJSONArray("mealdetail");
				for (int i = 0; i < detail.size(); i++) {
					JSONObject d = detail.getJSONObject(i);
					list.add(dietRecord(d.getString("mealtypecd"), d.getString("value")).toJSONString());
				}
				o.put("eattypecd", m.getString("eattypecd"));
			}
			o.put("resultList", list);
			return reply("0", "", o);
		}
		if ("saveMeal".equals(method)) {
			s.saveMeal(uid, day, p.getString("eattypecd"), p.getJSONArray("mealdetail"));
			return ok("result", String.valueOf(s.meals.size()));
		}
		return unknown(method);
	}

	/** One food group entry {mealtypecd, value}. */
	private static JSONObject dietRecord(String mealtypecd, String value) {
		JSONObject o = new JSONObject();
		o.put("mealtypecd", mealtypecd);
		o.put("value", value);
		return o;
	}

	private static JSONObject copy(JSONObject from, String... keys) {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			o.put(k, from.get(k));
		}
		return o;
	}

	private static JSONObject unknown(String method) {
		return reply("1", "未知的方法：" + method, null);
	}

	/** Success whose payload is the one field. */
	private static JSONObject ok(String key, Object value) {
		JSONObject o = new JSONObject();
		o.put(key, value);
		return reply("0", "", o);
	}

	/** {resultcode, resultmsg, resultlist:[payload]} (resultlist left out when there is no payload). */
	private static JSONObject reply(String resultcode, String resultmsg, JSONObject payload) {
		JSONObject r = new JSONObject();
		r.put("resultcode", resultcode);
		r.put("resultmsg", resultmsg);
		if (payload != null) {
			JSONArray list = new JSONArray();
			list.add(payload);
			r.put("resultlist", list);
		}
		return r;
	}
}
