// Stand-in for the diabetes module's server (hmp): its data - users, sessions, meals, weights,
// sports, hot questions and talk messages - loaded from /seed/hmp.json, and the rules that compute
// every reply from what was saved.
package com.norretia.hmp.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evletix.tp.healthy.server.LxServer;
import com.evletix.tp.healthy.server.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HmpStore {

	/** Users: uid, userName, ecsId (the lex account), height (cm), weight (kg). */
	public final List<JSONObject> users = new ArrayList<JSONObject>();
	/** sessionid to uid. */
	public final Map<String, String> sessions = new HashMap<String, String>();
	/** Daily standard grams per food group code "0"-"9". */
	public final JSONObject standardMeal;
	/** Saved meals: uid, date "yyyy-MM-dd HH:mm", eattypecd, mealdetail [{mealtypecd, value, unit}]. */
	public final List<JSONObject> meals = new ArrayList<JSONObject>();
	/** Saved weights: uid, date "yyyy-MM-dd HH:mm", value, unit, result. */
	public final List<JSONObject> weights = new ArrayList<JSONObject>();
	/** Saved sports: uid, startdate, enddate, sporttypecd, value (minutes), stepnum. */
	public final List<JSONObject> sports = new ArrayList<JSONObject>();
	/** Hot questions: id, title, content, hits. */
	public final List<JSONObject> hotQuestions = new ArrayList<JSONObject>();
	/** Talk messages: id, senduserid, recieveuserid, content, sendtime "yyyy-MM-dd HH:mm:ss". */
	public final List<JSONObject> talks = new ArrayList<JSONObject>();

	public HmpStore() {
		JSONObject seed = JSON.parseObject(Store.seed("hmp.json"));
		users.addAll(objects(seed.getJSONArray("users")));
		standardMeal = seed.getJSONObject("standardMeal");
		meals.addAll(objects(seed.getJSONArray("meals")));
		weights.addAll(objects(seed.getJSONArray("weights")));
		sports.addAll(objects(seed.getJSONArray("sports")));
		hotQuestions.addAll(objects(seed.getJSONArray("hotQuestions")));
		talks.addAll(objects(seed.getJSONArray("talks")));
	}

	private static List<JSONObject> objects(JSONArray array) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.size(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	// ---- users and sessions ----

	public synchronized JSONObject user(String uid) {
		return find(users, "uid", uid);
	}

	/**
	 * The user a login code names: a user name, or a code the lex server's authorizeIn handed out
	 * for that user's ecsId. Null when the store knows neither.
	 */
	public synchronized JSONObject userForCode(String code) {
		if (code == null || code.length() == 0) {
			return null;
		}
		JSONObject user = find(users, "userName", code);
		if (user == null) {
			String ecsId = LxServer.userForCode(code);
			user = ecsId == null ? null : find(users, "ecsId", ecsId);
		}
		return user;
	}

	/** Opens a session for the user and returns its id. */
	public synchronized String openSession(String uid) {
		String sessionid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sessionid, uid);
		return sessionid;
	}

	/** The uid of a known session held by that uid, or null. */
	public synchronized String sessionUser(String sessionid, String uid) {
		String owner = sessionid == null ? null : sessions.get(sessionid);
		return owner != null && owner.equals(uid) ? owner : null;
	}

	/** The latest saved weight, else the profile weight. */
	public synchronized String weightOf(String uid) {
		List<JSONObject> list = weights(uid, "", "9999-99-99");
		return list.isEmpty() ? user(uid).getString("weight") : list.get(0).getString("value");
	}

	// ---- meals ----

	public synchronized void saveMeal(String uid, String date, String eattypecd, JSONArray mealdetail) {
		JSONObject meal = new JSONObject();
		meal.put("uid", uid);
		meal.put("date", date);
		meal.put("eattypecd", eattypecd);
		meal.put("mealdetail", mealdetail == null ? new JSONArray() : mealdetail);
		meals.add(meal);
	}

	/**
	 * The last meal saved for the day (yyyy-MM-dd) and meal type; with an empty type, the last meal
	 * of the day of any type. Null when there is none.
	 */
	public synchronized JSONObject meal(String uid, String day, String eattypecd) {
		for (int i = meals.size() - 1; i >= 0; i--) {
			JSONObject m = meals.get(i);
			if (uid.equals(m.getString("uid")) && day(m.getString("date")).equals(day)
					&& (eattypecd == null || eattypecd.length() == 0 || eattypecd.equals(m.getString("eattypecd")))) {
				return m;
			}
		}
		return null;
	}

	/**
	 * The day's grams per food group "0"-"9", summed over the last meal of each meal type; a group
	 * with no value entered in any of them is absent.
	 */
	public synchronized Map<String, Double> dayIntake(String uid, String day) {
		Map<String, Double> intake = new HashMap<String, Double>();
		for (String type : new String[] {"0", "1", "2", "3"}) {
			JSONObject m = meal(uid, day, type);
			JSONArray detail = m == null ? null : m.getJSONArray("mealdetail");
			for (int i = 0; detail != null && i < detail.size(); i++) {
				JSONObject d = detail.getJSONObject(i);
				String value = d.getString("value");
				if (value != null && value.trim().length() > 0) {
					String code = d.getString("mealtypecd");
					Double sum = intake.get(code);
					intake.put(code, (sum == null ? 0 : sum) + Double.parseDouble(value.trim()));
				}
			}
		}
		return intake;
	}

	/**
	 * The rating of a group's day total against its standard: "0" nothing entered, "1" reasonable
	 * (within 20 %), "2" fairly reasonable (within 40 %), "3" not reasonable.
	 */
	public String rate(String code, Double grams) {
		if (grams == null) {
			return "0";
		}
		double standard = standardMeal.getDoubleValue(code);
		double off = Math.abs(grams - standard) / standard;
		return off <= 0.2 ? "1" : off <= 0.4 ? "2" : "3";
	}

	// ---- weights ----

	/** Saves a weight, rated by BMI from the profile height; returns the saved record. */
	public synchronized JSONObject saveWeight(String uid, String date, String value, String unit) {
		JSONObject w = new JSONObject();
		w.put("uid", uid);
		w.put("date", date);
		w.put("value", value);
		w.put("unit", unit);
		w.put("result", bmiResult(user(uid).getString("height"), value));
		weights.add(w);
		return w;
	}

	/** "1" low (BMI under 18.5), "0" normal, "2" slightly high (24 and over), "3" high (28 and over). */
	static String bmiResult(String heightCm, String weightKg) {
		if (heightCm == null || heightCm.trim().length() == 0) {
			return "0";
		}
		double m = Double.parseDouble(heightCm) / 100;
		double bmi = Double.parseDouble(weightKg) / (m * m);
		return bmi < 18.5 ? "1" : bmi < 24 ? "0" : bmi < 28 ? "2" : "3";
	}

	/** The user's weights whose day lies in [startDay, endDay], newest first. */
	public synchronized List<JSONObject> weights(String uid, String startDay, String endDay) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject w : weights) {
			String day = day(w.getString("date"));
			if (uid.equals(w.getString("uid")) && day.compareTo(startDay) >= 0 && day.compareTo(endDay) <= 0) {
				list.add(0, w);
			}
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.getString("date").compareTo(a.getString("date"));
			}
		});
		return list;
	}

	// ---- sports ----

	public synchronized void saveSport(String uid, JSONObject sport) {
		JSONObject s = new JSONObject(sport);
		s.put("uid", uid);
		sports.add(s);
	}

	public synchronized List<JSONObject> sports(String uid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject s : sports) {
			if (uid.equals(s.getString("uid"))) {
				list.add(s);
			}
		}
		return list;
	}

	// ---- hot questions ----

	/** Page (from 0) of ten hot questions, most read first. */
	public synchronized List<JSONObject> hotQuestions(int page) {
		List<JSONObject> list = new ArrayList<JSONObject>(hotQuestions);
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.getIntValue("hits") - a.getIntValue("hits");
			}
		});
		return list.subList(Math.min(page * 10, list.size()), Math.min(page * 10 + 10, list.size()));
	}

	public synchronized JSONObject hotQuestion(String id) {
		return find(hotQuestions, "id", id);
	}

	// ---- talk ----

	/** Keeps a message sent now; returns it. */
	public synchronized JSONObject sendTalk(String senduserid, String recieveuserid, String content) {
		JSONObject t = new JSONObject();
		t.put("id", String.valueOf(talks.size() + 1));
		t.put("senduserid", senduserid);
		t.put("recieveuserid", recieveuserid);
		t.put("content", content);
		t.put("sendtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		talks.add(t);
		return t;
	}

	/** The user's sent and received messages sent from bdate up to edate (either may be null). */
	public synchronized List<JSONObject> talks(String uid, String bdate, String edate) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject t : talks) {
			String time = t.getString("sendtime");
			if ((uid.equals(t.getString("senduserid")) || uid.equals(t.getString("recieveuserid")))
					&& (bdate == null || time.compareTo(bdate) >= 0) && (edate == null || time.compareTo(edate) <= 0)) {
				list.add(t);
			}
		}
		return list;
	}

	private static JSONObject find(List<JSONObject> list, String key, String value) {
		for (JSONObject o : list) {
			if (value != null && value.equals(o.getString(key))) {
				return o;
			}
		}
		return null;
	}

	/** The day part of "yyyy-MM-dd HH:mm". */
	private static String day(String date) {
		return date == null ? "" : date.trim().split(" ")[0];
	}
}
