// Stand-in for the lex Hessian server: the data every handler shares (accounts, lemi ledger,
// likes/collections/shares, uploaded files), rebuilt from /seed/*.json on LxServer.reset().
package com.evletix.tp.healthy.server;

import com.alibaba.fastjson.JSON;
import com.evletix.tp.healthy.dto.in.BaseIn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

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

	public Store() {
		accounts.addAll(JSON.parseArray(seed("users.json"), Account.class));
		acts.addAll(JSON.parseArray(seed("acts.json"), Act.class));
		jfTrans.addAll(JSON.parseArray(seed("jftrans.json"), JfTrans.class));
	}

	/** Text of /seed/<name> on the test class path. */
	public static String seed(String name) {
		InputStream in = Store.class.getResourceAsStream("/seed/" + name);
		if (in == null) {
			throw new IllegalStateException("no seed file /seed/" + name);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A new unique id (accounts, records...). */
	public String nextId() {
		return String.valueOf(seq.incrementAndGet());
	}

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
			if (x.ecsId.equals(ecsId) && x.kind.equals(kind) && eq(x.busiType, busiType) && eq(x.busiId, busiId)) {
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
			if (x.kind.equals(kind) && eq(x.busiType, busiType) && eq(x.busiId, busiId)) {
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

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
