// Stand-in for the lex Hessian server: the data every handler shares (accounts, lemi ledger,
// likes/collections/shares, uploaded files), rebuilt from /seed/*.json on LxServer.reset().
package com.evletix.tp.healthy.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evletix.tp.healthy.dto.in.BaseIn;
import com.evletix.tp.healthy.dto.out.QueryActToAppOut;
import com.evletix.tp.healthy.dto.out.QueryAdvertOut;
import com.evletix.tp.healthy.dto.out.QueryBandAgentOut;
import com.evletix.tp.healthy.dto.out.QueryCustQualOut;
import com.evletix.tp.healthy.dto.out.QueryNewsOut;
import com.evletix.tp.healthy.dto.out.QueryNoticeColOut;
import com.evletix.tp.healthy.dto.out.QueryProdOut;
import com.evletix.tp.healthy.dto.out.QueryServiceToAppOut;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

public class Store {

	/** A like, collection or share of one item by one user. */
	public static class Act {
		public static final String LIKE = "like";
		public static final String COLLECT = "collect";
		public static final String SHARE = "share";
		public String ecsId;
		public String kind;
		/** item type code (3 product, 4 service, 6 activity, 7 news, 8 advert, 9 notice, 10 e-voucher, 11 class; share "2" the app) */
		public String busiType;
		public String busiId;
		public Date time;
	}

	/** One lemi transaction: type "1" earned, "2" spent. */
	public static class JfTrans {
		public String ecsId;
		public String type;
		public int value;
		public String project;
		public String context;
		public Date time;
	}

	public final List<Account> accounts = new CopyOnWriteArrayList<Account>();
	public final List<Act> acts = new CopyOnWriteArrayList<Act>();
	public final List<JfTrans> jfTrans = new CopyOnWriteArrayList<JfTrans>();
	/** uploads by path, served by GET .../api/web/downFileAndShare?path= */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final AtomicLong seq = new AtomicLong(50000);

	/** Content shown on many screens (/seed/content.json): products, hot services, activities, adverts, notices, news. */
	public final List<QueryProdOut> prods = new CopyOnWriteArrayList<QueryProdOut>();
	public final List<QueryServiceToAppOut> services = new CopyOnWriteArrayList<QueryServiceToAppOut>();
	public final List<QueryActToAppOut> activities = new CopyOnWriteArrayList<QueryActToAppOut>();
	public final List<QueryAdvertOut> adverts = new CopyOnWriteArrayList<QueryAdvertOut>();
	public final List<QueryNoticeColOut> notices = new CopyOnWriteArrayList<QueryNoticeColOut>();
	public final List<QueryNewsOut> news = new CopyOnWriteArrayList<QueryNewsOut>();
	/** What each service is (name, who it serves, apply form, days of notice...), by serviceId (/seed/services.json). */
	public final Map<String, QueryCustQualOut> serviceDefs = new LinkedHashMap<String, QueryCustQualOut>();
	/** The service qualifications each user holds, by ecsId (/seed/quals.json). */
	public final Map<String, List<QueryCustQualOut>> quals = new ConcurrentHashMap<String, List<QueryCustQualOut>>();

	public Store() {
		accounts.addAll(JSON.parseArray(seed("users.json"), Account.class));
		acts.addAll(JSON.parseArray(seed("acts.json"), Act.class));
		jfTrans.addAll(JSON.parseArray(seed("jftrans.json"), JfTrans.class));
		JSONObject content = JSON.parseObject(seed("content.json"));
		prods.addAll(content.getJSONArray("prods").toJavaList(QueryProdOut.class));
		services.addAll(content.getJSONArray("services").toJavaList(QueryServiceToAppOut.class));
		activities.addAll(content.getJSONArray("activities").toJavaList(QueryActToAppOut.class));
		adverts.addAll(content.getJSONArray("adverts").toJavaList(QueryAdvertOut.class));
		notices.addAll(content.getJSONArray("notices").toJavaList(QueryNoticeColOut.class));
		news.addAll(content.getJSONArray("news").toJavaList(QueryNewsOut.class));
		for (QueryCustQualOut def : JSON.parseArray(seed("services.json"), QueryCustQualOut.class)) {
			serviceDefs.put(def.getServiceId(), def);
		}
		JSONArray held = JSON.parseArray(seed("quals.json"));
		for (int i = 0; i < held.size(); i++) {
			JSONObject q = held.getJSONObject(i);
			grantQual(byId(q.getString("ecsId")), q.getString("serviceId"), q.getString("qualSource")).setEndDate(q.getString("endDate"));
		}
	}

	/** Text of /seed/<name> on the test class path. */
	public static String seed(String name) {
		InputStream in = Store.class.getResourceAsStream("/seed/" + name);
		if (in == null) {
			throw new IllegalStateException("no seed file /seed/" + name);
		}
		try {
			return new String(Loopback.read(in), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A copy of the object as the given type: the fields of the same name, through JSON. */
	static <T> T copy(Object from, Class<T> type) {
		return JSON.parseObject(JSON.toJSONString(from), type);
	}

	/** True when the time falls on today's date. */
	static boolean isToday(Date time) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		return day.format(time).equals(day.format(new Date()));
	}

	/** The date one year from today, yyyy-MM-dd (how long a new qualification or e-voucher lasts). */
	static String inAYear() {
		Calendar end = Calendar.getInstance();
		end.add(Calendar.YEAR, 1);
		return new SimpleDateFormat("yyyy-MM-dd").format(end.getTime());
	}

	/** A new unique id (accounts, records...). */
	public String nextId() {
		return String.valueOf(seq.incrementAndGet());
	}

	// ---- content items by id, or null ----

	public QueryProdOut prodById(String id) {
		return byItemId(prods, QueryProdOut::getProdId, id);
	}

	public QueryServiceToAppOut serviceById(String id) {
		return byItemId(services, QueryServiceToAppOut::getServiceId, id);
	}

	public QueryActToAppOut activityById(String id) {
		return byItemId(activities, QueryActToAppOut::getActId, id);
	}

	public QueryNewsOut newsById(String id) {
		return byItemId(news, QueryNewsOut::getNewsId, id);
	}

	public QueryAdvertOut advertById(String id) {
		return byItemId(adverts, QueryAdvertOut::getAdvertId, id);
	}

	public QueryNoticeColOut noticeById(String id) {
		return byItemId(notices, QueryNoticeColOut::getNoticeId, id);
	}

	/** The first item whose id is that id, or null. */
	static <T> T byItemId(List<T> items, Function<T, String> idOf, String id) {
		for (T x : items) {
			if (idOf.apply(x).equals(id)) {
				return x;
			}
		}
		return null;
	}

	// ---- accounts ----

	/** The account whose ecsId is the request's userId, or null. */
	public Account user(BaseIn in) {
		return in == null ? null : byId(in.getUserId());
	}

	/** True when the request carries a user id the store doesn't know (answer Replies.expired()). */
	public boolean unknown(BaseIn in) {
		return in != null && in.getUserId() != null && in.getUserId().length() > 0 && user(in) == null;
	}

	public Account byId(String ecsId) {
		for (Account a : accounts) {
			if (a.ecsId.equals(ecsId)) {
				return a;
			}
		}
		return null;
	}

	/** By login name, phone or e-mail. */
	public Account byName(String name) {
		if (name == null || name.length() == 0) {
			return null;
		}
		for (Account a : accounts) {
			if (name.equals(a.userName) || name.equals(a.phone) || name.equals(a.email)) {
				return a;
			}
		}
		return null;
	}

	public Account agentByCode(String agentCode) {
		for (Account a : accounts) {
			if (a.isAgent() && a.agentCode != null && a.agentCode.equals(agentCode)) {
				return a;
			}
		}
		return null;
	}

	public Account byRecommendNo(String recommendNo) {
		for (Account a : accounts) {
			if (a.recommendNo != null && a.recommendNo.equals(recommendNo)) {
				return a;
			}
		}
		return null;
	}

	/** Customers bound to the agent. */
	public List<Account> customersOf(String agentEcsId) {
		List<Account> list = new ArrayList<Account>();
		for (Account a : accounts) {
			if (agentEcsId != null && agentEcsId.equals(a.bandAgentId)) {
				list.add(a);
			}
		}
		return list;
	}

	/** The customer's bound agent as the app shows it, or null when none is bound. */
	public QueryBandAgentOut bandAgentOut(Account customer) {
		Account agent = customer.bandAgentId == null ? null : byId(customer.bandAgentId);
		if (agent == null) {
			return null;
		}
		QueryBandAgentOut out = new QueryBandAgentOut();
		out.setEcsId(agent.ecsId);
		out.setAgentCode(agent.agentCode);
		out.setAgentName(agent.realName);
		out.setAgentPhone(agent.phone);
		out.setAgentGender(agent.gender);
		out.setHeadFileUrl(agent.headFileUrl);
		out.setIsEffectiveAgent("1".equals(agent.agentIsDimission) ? "1" : "0");
		return out;
	}

	/** The user's qualifications (a live list, never null). */
	public List<QueryCustQualOut> qualsOf(String ecsId) {
		List<QueryCustQualOut> list = quals.get(ecsId);
		if (list == null) {
			list = new CopyOnWriteArrayList<QueryCustQualOut>();
			quals.put(ecsId, list);
		}
		return list;
	}

	/** Gives the user a new qualification for the service, valid one year; returns it (null for an unknown service). */
	public QueryCustQualOut grantQual(Account a, String serviceId, String qualSource) {
		QueryCustQualOut def = serviceDefs.get(serviceId);
		if (def == null) {
			return null;
		}
		QueryCustQualOut q = copy(def, QueryCustQualOut.class);
		q.setQualId(nextId());
		q.setQualSource(qualSource);
		q.setEndDate(inAYear());
		qualsOf(a.ecsId).add(q);
		return q;
	}

	/** Adds lemi to the account and books it; returns the new balance. */
	public int grantJf(Account a, int value, String project, String context) {
		a.canUseJfValue += value;
		book(a, "1", value, project, context);
		return a.canUseJfValue;
	}

	/** Takes lemi from the account and books it; false (nothing taken) when the balance is too low. */
	public boolean useJf(Account a, int value, String project, String context) {
		if (a.canUseJfValue < value) {
			return false;
		}
		a.canUseJfValue -= value;
		book(a, "2", value, project, context);
		return true;
	}

	private void book(Account a, String type, int value, String project, String context) {
		JfTrans t = new JfTrans();
		t.ecsId = a.ecsId;
		t.type = type;
		t.value = value;
		t.project = project;
		t.context = context;
		t.time = new Date();
		jfTrans.add(t);
	}

	public Act act(String ecsId, String kind, String busiType, String busiId) {
		for (Act x : acts) {
			if (x.ecsId.equals(ecsId) && x.kind.equals(kind) && Objects.equals(x.busiType, busiType) && Objects.equals(x.busiId, busiId)) {
				return x;
			}
		}
		return null;
	}

	public boolean has(String ecsId, String kind, String busiType, String busiId) {
		return act(ecsId, kind, busiType, busiId) != null;
	}

	/** Records an act; returns it. */
	public Act addAct(String ecsId, String kind, String busiType, String busiId) {
		Act x = new Act();
		x.ecsId = ecsId;
		x.kind = kind;
		x.busiType = busiType;
		x.busiId = busiId;
		x.time = new Date();
		acts.add(x);
		return x;
	}

	/** How many acts of this kind the item has. */
	public int count(String kind, String busiType, String busiId) {
		int n = 0;
		for (Act x : acts) {
			if (x.kind.equals(kind) && Objects.equals(x.busiType, busiType) && Objects.equals(x.busiId, busiId)) {
				n++;
			}
		}
		return n;
	}

	/** The user's acts of one kind, oldest first. */
	public List<Act> actsOf(String ecsId, String kind) {
		List<Act> list = new ArrayList<Act>();
		for (Act x : acts) {
			if (x.ecsId.equals(ecsId) && x.kind.equals(kind)) {
				list.add(x);
			}
		}
		return list;
	}
}
