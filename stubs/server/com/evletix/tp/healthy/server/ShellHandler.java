// Stand-in for the lex Hessian server: consultations (联系我们 / 我的咨询), service-card activation and
// e-vouchers, seeded from /seed/shell.json.
package com.evletix.tp.healthy.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.CreateConnectUsIn;
import com.evletix.tp.healthy.dto.in.QueryConnectUsListIn;
import com.evletix.tp.healthy.dto.in.QueryConnectUsTransIn;
import com.evletix.tp.healthy.dto.in.QueryElectronicQualsListIn;
import com.evletix.tp.healthy.dto.in.UserEffectCardIn;
import com.evletix.tp.healthy.dto.out.CreateConnectUsOut;
import com.evletix.tp.healthy.dto.out.QueryConnectUsListOut;
import com.evletix.tp.healthy.dto.out.QueryConnectUsTransOut;
import com.evletix.tp.healthy.dto.out.QueryElectronicQualsListOut;
import com.evletix.tp.healthy.dto.out.UserEffectCardOut;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShellHandler {

	/** One consultation; status "1" waiting, "2" replied. */
	public static class Consult {
		public String consultId;
		public String ecsId;
		public String consultType;
		public String consultTitle;
		public String consultConment;
		public String consultStatus;
		public String fcd;
		public String lud;
		public String responseConment;
	}

	/** One service card; ecsId is set once a user has activated it. */
	public static class Card {
		public String cardNo;
		public String cardPwd;
		public String serviceId;
		public String ecsId;
	}

	/** One e-voucher of a user; endDate "yyyy-MM-dd HH:mm:ss.0". */
	public static class Voucher extends QueryElectronicQualsListOut {
		private static final long serialVersionUID = 1L;
		public String ecsId;
	}

	private final Store store;
	public final List<Consult> consults = new CopyOnWriteArrayList<Consult>();
	public final List<Card> cards = new CopyOnWriteArrayList<Card>();
	public final List<Voucher> vouchers = new CopyOnWriteArrayList<Voucher>();

	public ShellHandler(Store store) {
		this.store = store;
		JSONObject seed = JSON.parseObject(Store.seed("shell.json"));
		consults.addAll(seed.getJSONArray("consults").toJavaList(Consult.class));
		cards.addAll(seed.getJSONArray("cards").toJavaList(Card.class));
		vouchers.addAll(seed.getJSONArray("vouchers").toJavaList(Voucher.class));
	}

	public LenjoyResponse<CreateConnectUsOut> createConnectUs(LenjoyRequest<CreateConnectUsIn> req) {
		CreateConnectUsIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		if (empty(in.getConnectTitle()) || empty(in.getConnectInfo())) {
			return Replies.fail("请填写标题和内容");
		}
		Consult c = new Consult();
		c.consultId = "C" + store.nextId();
		c.ecsId = a.ecsId;
		c.consultType = in.getConnectType();
		c.consultTitle = in.getConnectTitle();
		c.consultConment = in.getConnectInfo();
		c.consultStatus = "1";
		c.fcd = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		consults.add(c);
		return Replies.ok(new CreateConnectUsOut());
	}

	/** The user's consultations, newest first. */
	public LenjoyResponse<List<QueryConnectUsListOut>> queryConnectUsList(LenjoyRequest<QueryConnectUsListIn> req) {
		QueryConnectUsListIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		List<QueryConnectUsListOut> list = new ArrayList<QueryConnectUsListOut>();
		for (Consult c : consults) {
			if (c.ecsId.equals(a.ecsId)) {
				QueryConnectUsListOut out = new QueryConnectUsListOut();
				out.setConsultId(c.consultId);
				out.setConsultType(c.consultType);
				out.setConsultTitle(c.consultTitle);
				out.setConsultStatus(c.consultStatus);
				out.setFcd(c.fcd);
				out.setLud(c.lud);
				list.add(0, out);
			}
		}
		return Replies.ok(list);
	}

	public LenjoyResponse<QueryConnectUsTransOut> queryConnectUsTrans(LenjoyRequest<QueryConnectUsTransIn> req) {
		QueryConnectUsTransIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		for (Consult c : consults) {
			if (c.ecsId.equals(a.ecsId) && c.consultId.equals(in.getConsultId())) {
				QueryConnectUsTransOut out = new QueryConnectUsTransOut();
				out.setConsultTitle(c.consultTitle);
				out.setConsultConment(c.consultConment);
				out.setConsultStatus(c.consultStatus);
				out.setResponseConment(c.responseConment);
				return Replies.ok(out);
			}
		}
		return Replies.fail("该咨询不存在");
	}

	/** Activates an unused card whose password matches and gives the user the card's service. */
	public LenjoyResponse<UserEffectCardOut> userEffectCard(LenjoyRequest<UserEffectCardIn> req) {
		UserEffectCardIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		for (Card card : cards) {
			if (card.cardNo.equals(in.getCardNo())) {
				if (!card.cardPwd.equals(in.getCardPwd())) {
					return Replies.fail("卡号或密码错误");
				}
				if (card.ecsId != null) {
					return Replies.fail("该卡已激活");
				}
				card.ecsId = a.ecsId;
				store.grantQual(a, card.serviceId, "体验卡激活");
				return Replies.ok(new UserEffectCardOut());
			}
		}
		return Replies.fail("卡号或密码错误");
	}

	/** The user's e-vouchers; isExpire "1" once the end date has passed. */
	public LenjoyResponse<List<QueryElectronicQualsListOut>> queryElectronicQualsList(LenjoyRequest<QueryElectronicQualsListIn> req) {
		QueryElectronicQualsListIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		List<QueryElectronicQualsListOut> list = new ArrayList<QueryElectronicQualsListOut>();
		for (Voucher v : vouchers) {
			if (v.ecsId.equals(a.ecsId)) {
				QueryElectronicQualsListOut out = Store.copy(v, QueryElectronicQualsListOut.class);
				out.setIsExpire(v.getEndDate() != null && v.getEndDate().compareTo(now) < 0 ? "1" : "0");
				list.add(out);
			}
		}
		return Replies.ok(list);
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
