// Stand-in for the lex Hessian server: the events area (health class, collections, news by tab,
// item details by business type, the monthly rankings). Lessons and news tabs come from
// /seed/events.json; items, accounts, likes/collections/shares and lemi from the Store.
package com.evletix.tp.healthy.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.BaseIn;
import com.evletix.tp.healthy.dto.in.CancleCollectIn;
import com.evletix.tp.healthy.dto.in.QueryAgentStarByMIn;
import com.evletix.tp.healthy.dto.in.QueryBusinessInfoIn;
import com.evletix.tp.healthy.dto.in.QueryCdAmbByMIn;
import com.evletix.tp.healthy.dto.in.QueryCollectIn;
import com.evletix.tp.healthy.dto.in.QueryHealthAmbByMIn;
import com.evletix.tp.healthy.dto.in.QueryHealthySubjectListIn;
import com.evletix.tp.healthy.dto.in.QueryNewsIn;
import com.evletix.tp.healthy.dto.out.CancleCollectOut;
import com.evletix.tp.healthy.dto.out.NewQueryNewsOut;
import com.evletix.tp.healthy.dto.out.QueryActToAppOut;
import com.evletix.tp.healthy.dto.out.QueryAdvertOut;
import com.evletix.tp.healthy.dto.out.QueryAgentStarByMOut;
import com.evletix.tp.healthy.dto.out.QueryBusinessInfoOut;
import com.evletix.tp.healthy.dto.out.QueryCdAmbByMOut;
import com.evletix.tp.healthy.dto.out.QueryCollectOut;
import com.evletix.tp.healthy.dto.out.QueryHealthAmbByMOut;
import com.evletix.tp.healthy.dto.out.QueryHealthySubjectListOut;
import com.evletix.tp.healthy.dto.out.QueryNewsOut;
import com.evletix.tp.healthy.dto.out.QueryNoticeColOut;
import com.evletix.tp.healthy.dto.out.QueryProdOut;
import com.evletix.tp.healthy.dto.out.QueryServiceToAppOut;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class EventsHandler {

	/** How many rows a monthly ranking holds. */
	private static final int RANKING_SIZE = 10;

	private final Store store;
	/** health-class lessons; subjectAddress is a path on the server's file GET */
	private final List<QueryHealthySubjectListOut> subjects;
	/** the news tabs, in order */
	private final String[] showTypes;

	public EventsHandler(Store store) {
		this.store = store;
		JSONObject seed = JSON.parseObject(Store.seed("events.json"));
		subjects = seed.getJSONArray("subjects").toJavaList(QueryHealthySubjectListOut.class);
		showTypes = seed.getJSONArray("showTypes").toJavaList(String.class).toArray(new String[0]);
	}

	public LenjoyResponse<List<QueryHealthySubjectListOut>> queryHealthySubjectList(LenjoyRequest<QueryHealthySubjectListIn> req) {
		QueryHealthySubjectListIn in = req.getObj();
		if (store.unknown(in)) {
			return Replies.expired();
		}
		Account a = store.user(in);
		List<QueryHealthySubjectListOut> list = new ArrayList<QueryHealthySubjectListOut>();
		for (QueryHealthySubjectListOut s : subjects) {
			list.add(subject(s, a));
		}
		return Replies.ok(list);
	}

	public LenjoyResponse<List<QueryCollectOut>> queryCollect(LenjoyRequest<QueryCollectIn> req) {
		QueryCollectIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		String search = in.getSearchValue() == null ? "" : in.getSearchValue().trim();
		List<Store.Act> acts = store.actsOf(a.ecsId, Store.Act.COLLECT);
		List<QueryCollectOut> list = new ArrayList<QueryCollectOut>();
		for (int i = acts.size() - 1; i >= 0; i--) {
			QueryCollectOut out = collectOut(acts.get(i));
			if (out != null && (search.length() == 0 || (out.getCoversTitle() != null && out.getCoversTitle().contains(search)))) {
				list.add(out);
			}
		}
		return Replies.ok(list);
	}

	public LenjoyResponse<CancleCollectOut> cancleCollect(LenjoyRequest<CancleCollectIn> req) {
		CancleCollectIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		Store.Act act = store.act(a.ecsId, Store.Act.COLLECT, in.getProjectType(), in.getProjectId());
		if (act == null) {
			return Replies.fail("该收藏不存在");
		}
		store.acts.remove(act);
		return Replies.ok(new CancleCollectOut());
	}

	public LenjoyResponse<NewQueryNewsOut> newQueryNews(LenjoyRequest<QueryNewsIn> req) {
		if (store.unknown(req.getObj())) {
			return Replies.expired();
		}
		NewQueryNewsOut out = new NewQueryNewsOut();
		out.setShowTypeArray(showTypes.clone());
		out.setNewsList(new ArrayList<QueryNewsOut>(store.news));
		return Replies.ok(out);
	}

	/** businessType: 1 service (and e-voucher), 2 product, 3 activity, 4 news, 5 advert, 6 notice, 7 health class. */
	public LenjoyResponse<QueryBusinessInfoOut> queryBusinessInfo(LenjoyRequest<QueryBusinessInfoIn> req) {
		QueryBusinessInfoIn in = req.getObj();
		if (store.unknown(in)) {
			return Replies.expired();
		}
		String id = in.getBusinessId();
		QueryBusinessInfoOut out = new QueryBusinessInfoOut();
		String type = in.getBusinessType() == null ? "" : in.getBusinessType();
		if ("1".equals(type)) {
			out.setQueryServiceToAppOut(store.serviceById(id));
		} else if ("2".equals(type)) {
			out.setQueryProdOut(store.prodById(id));
		} else if ("3".equals(type)) {
			out.setQueryActToAppOut(store.activityById(id));
		} else if ("4".equals(type)) {
			out.setQueryNewsOut(store.newsById(id));
		} else if ("5".equals(type)) {
			out.setQueryAdvertOut(store.advertById(id));
		} else if ("6".equals(type)) {
			out.setQueryNoticeColOut(store.noticeById(id));
		} else if ("7".equals(type)) {
			QueryHealthySubjectListOut s = subjectById(id);
			out.setQueryHealthySubjectListOut(s == null ? null : subject(s, store.user(in)));
		}
		if (out.getQueryServiceToAppOut() == null && out.getQueryProdOut() == null && out.getQueryActToAppOut() == null
				&& out.getQueryNewsOut() == null && out.getQueryAdvertOut() == null && out.getQueryNoticeColOut() == null
				&& out.getQueryHealthySubjectListOut() == null) {
			return Replies.fail("该内容已下架");
		}
		return Replies.ok(out);
	}

	/** Health ambassadors: lemi earned minus spent in the period, highest first. */
	public LenjoyResponse<List<QueryHealthAmbByMOut>> queryHealthAmbByM(LenjoyRequest<QueryHealthAmbByMIn> req) {
		QueryHealthAmbByMIn in = req.getObj();
		if (store.unknown(in)) {
			return Replies.expired();
		}
		Date[] period = period();
		final List<Account> ranked = ranked(in);
		final int[] month = new int[ranked.size()];
		for (int i = 0; i < ranked.size(); i++) {
			for (Store.JfTrans t : store.jfTrans) {
				if (t.ecsId.equals(ranked.get(i).ecsId) && within(t.time, period)) {
					month[i] += "2".equals(t.type) ? -t.value : t.value;
				}
			}
		}
		List<Integer> order = order(month);
		String endDate = new SimpleDateFormat("M月d日").format(new Date(period[1].getTime() - 1));
		List<QueryHealthAmbByMOut> list = new ArrayList<QueryHealthAmbByMOut>();
		for (int i : order) {
			Account a = ranked.get(i);
			QueryHealthAmbByMOut out = row(a, QueryHealthAmbByMOut.class);
			out.setEndDate(endDate);
			out.setNo(String.valueOf(list.size() + 1));
			out.setCanUseJfValue(String.valueOf(a.canUseJfValue));
			out.setMonthJfValue(String.valueOf(month[i]));
			list.add(out);
		}
		return Replies.ok(list);
	}

	/** Publicity ambassadors: shares in the period, highest first. */
	public LenjoyResponse<List<QueryCdAmbByMOut>> queryCdAmbByM(LenjoyRequest<QueryCdAmbByMIn> req) {
		QueryCdAmbByMIn in = req.getObj();
		if (store.unknown(in)) {
			return Replies.expired();
		}
		Date[] period = period();
		List<Account> ranked = ranked(in);
		int[] month = new int[ranked.size()];
		int[] total = new int[ranked.size()];
		for (int i = 0; i < ranked.size(); i++) {
			for (Store.Act x : store.actsOf(ranked.get(i).ecsId, Store.Act.SHARE)) {
				tally(x.time, period, month, total, i);
			}
		}
		List<QueryCdAmbByMOut> list = new ArrayList<QueryCdAmbByMOut>();
		for (int i : order(month)) {
			Account a = ranked.get(i);
			QueryCdAmbByMOut out = row(a, QueryCdAmbByMOut.class);
			out.setShareNum(String.valueOf(month[i]));
			out.setAmountShareNum(String.valueOf(total[i]));
			list.add(out);
		}
		return Replies.ok(list);
	}

	/** Service stars: customers bound up to the end of the period, highest first. */
	public LenjoyResponse<List<QueryAgentStarByMOut>> queryAgentStarByM(LenjoyRequest<QueryAgentStarByMIn> req) {
		QueryAgentStarByMIn in = req.getObj();
		if (store.unknown(in)) {
			return Replies.expired();
		}
		Date[] period = period();
		List<Account> ranked = ranked(in);
		int[] month = new int[ranked.size()];
		int[] total = new int[ranked.size()];
		for (int i = 0; i < ranked.size(); i++) {
			for (Account c : store.customersOf(ranked.get(i).ecsId)) {
				tally(c.bandTime, period, month, total, i);
			}
		}
		List<QueryAgentStarByMOut> list = new ArrayList<QueryAgentStarByMOut>();
		for (int i : order(total)) {
			Account a = ranked.get(i);
			QueryAgentStarByMOut out = row(a, QueryAgentStarByMOut.class);
			out.setMsgNum(String.valueOf(month[i]));
			out.setAmountMsgNum(String.valueOf(total[i]));
			list.add(out);
		}
		return Replies.ok(list);
	}

	/** A lesson with the user's like/collect marks, the item's counts and a full audio address. */
	private QueryHealthySubjectListOut subject(QueryHealthySubjectListOut s, Account a) {
		QueryHealthySubjectListOut out = Store.copy(s, QueryHealthySubjectListOut.class);
		String id = s.getSubjectId();
		out.setSubjectAddress(LxServer.get().fileUrl(s.getSubjectAddress()));
		out.setIsLike(a != null && store.has(a.ecsId, Store.Act.LIKE, "11", id) ? "1" : "0");
		out.setIsCollect(a != null && store.has(a.ecsId, Store.Act.COLLECT, "11", id) ? "1" : "0");
		out.setLikeNum(String.valueOf(store.count(Store.Act.LIKE, "11", id)));
		out.setCollectNum(String.valueOf(store.count(Store.Act.COLLECT, "11", id)));
		out.setShareNum(String.valueOf(store.count(Store.Act.SHARE, "11", id)));
		return out;
	}

	/** One collection as "我的收藏" lists it; projectType is the kind's display text. */
	private QueryCollectOut collectOut(Store.Act act) {
		QueryCollectOut out = new QueryCollectOut();
		out.setProjectId(act.busiId);
		out.setCanShow("1");
		out.setIsRemove("0");
		out.setCollectTime(act.time == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(act.time));
		String code = act.busiType == null ? "" : act.busiType;
		if ("3".equals(code)) {
			out.setProjectType("产品");
			QueryProdOut p = store.prodById(act.busiId);
			if (p != null) {
				cover(out, p.getProdListImg(), p.getProdName(), p.getTitleInfo());
			}
		} else if ("4".equals(code) || "10".equals(code)) {
			out.setProjectType("4".equals(code) ? "服务" : "电子劵");
			QueryServiceToAppOut s = store.serviceById(act.busiId);
			if (s != null) {
				cover(out, s.getServiceImgUrl(), s.getServiceName(), s.getServiceBaseInfo());
			}
		} else if ("6".equals(code)) {
			out.setProjectType("活动");
			QueryActToAppOut x = store.activityById(act.busiId);
			if (x != null) {
				cover(out, x.getLocalImgUrl(), x.getActName(), x.getShareInfo());
			}
		} else if ("7".equals(code)) {
			out.setProjectType("资讯");
			QueryNewsOut n = store.newsById(act.busiId);
			if (n != null) {
				cover(out, n.getCoversImg(), n.getCoversTitle(), n.getCoversInfo());
			}
		} else if ("8".equals(code)) {
			out.setProjectType("广告");
			QueryAdvertOut ad = store.advertById(act.busiId);
			if (ad != null) {
				cover(out, ad.getCoversImg(), ad.getAdvertName(), ad.getContentInfo());
			}
		} else if ("9".equals(code)) {
			out.setProjectType("系统通知栏");
			QueryNoticeColOut n = store.noticeById(act.busiId);
			if (n != null) {
				cover(out, n.getNoticeImgUrl(), n.getNoticeName(), n.getNoticeBaseInfo());
			}
		} else if ("11".equals(code)) {
			// the app matches this exact text (CollectActivity, QueryCollectAdapter)
			out.setProjectType("\u8d31\u5eb7\u8bfe");
			QueryHealthySubjectListOut s = subjectById(act.busiId);
			if (s != null) {
				cover(out, null, s.getSubjectName(), s.getSubjectInfo());
			}
		} else {
			return null;
		}
		return out;
	}

	/** Fills the cover of a collected item that is still there. */
	private static void cover(QueryCollectOut out, String img, String title, String info) {
		out.setIsRemove("1");
		out.setCoversImg(img == null || img.length() == 0 ? null : img);
		out.setCoversTitle(title);
		out.setCoversInfo(info);
	}

	private QueryHealthySubjectListOut subjectById(String id) {
		return Store.byItemId(subjects, QueryHealthySubjectListOut::getSubjectId, id);
	}

	/** The accounts of the requested type ("2" agents when none is given), in store order. */
	private List<Account> ranked(BaseIn in) {
		String type = in == null || in.getUserType() == null || in.getUserType().length() == 0 ? "2" : in.getUserType();
		List<Account> list = new ArrayList<Account>();
		for (Account a : store.accounts) {
			if (type.equals(a.userType)) {
				list.add(a);
			}
		}
		return list;
	}

	/** Indexes by value, highest first (ties keep store order), at most RANKING_SIZE. */
	private static List<Integer> order(final int[] values) {
		List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < values.length; i++) {
			order.add(i);
		}
		Collections.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return values[b] - values[a];
			}
		});
		return order.size() > RANKING_SIZE ? order.subList(0, RANKING_SIZE) : order;
	}

	/**
	 * The counted period: from the 1st of the month up to the start of today (the day before the
	 * ranking is viewed); on the 1st that is the whole previous month.
	 */
	private static Date[] period() {
		Calendar end = Calendar.getInstance();
		end.set(Calendar.HOUR_OF_DAY, 0);
		end.set(Calendar.MINUTE, 0);
		end.set(Calendar.SECOND, 0);
		end.set(Calendar.MILLISECOND, 0);
		Calendar start = (Calendar) end.clone();
		start.add(Calendar.DATE, -1);
		start.set(Calendar.DATE, 1);
		return new Date[] {start.getTime(), end.getTime()};
	}

	/** Counts a dated event of row i: in total when it lies before the period's end (or has no time), in month when within the period. */
	private static void tally(Date time, Date[] period, int[] month, int[] total, int i) {
		if (time == null || time.before(period[1])) {
			total[i]++;
			if (within(time, period)) {
				month[i]++;
			}
		}
	}

	private static boolean within(Date time, Date[] period) {
		return time != null && !time.before(period[0]) && time.before(period[1]);
	}

	/** A ranking row naming the account (who, where, avatar); the ranking fills in its numbers. */
	private static <T> T row(Account a, Class<T> type) {
		JSONObject o = new JSONObject();
		o.put("ecsId", a.ecsId);
		o.put("userType", a.userType);
		o.put("name", name(a));
		o.put("userCity", a.city);
		o.put("headFileUrl", a.head());
		o.put("gender", a.gender);
		return o.toJavaObject(type);
	}

	private static String name(Account a) {
		return a.realName == null || a.realName.length() == 0 ? a.nickName : a.realName;
	}
}
