// Stand-in for the lex Hessian server: the service area (qualifications, applications with their
// detail, cancel and rating, date check, places and exam packages, insured persons).
package com.evletix.tp.healthy.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.CheckTimeIn;
import com.evletix.tp.healthy.dto.in.QueryApplyDtlByNoIn;
import com.evletix.tp.healthy.dto.in.QueryCustQualIn;
import com.evletix.tp.healthy.dto.in.QueryPhysicalMealIn;
import com.evletix.tp.healthy.dto.in.QuerySpInfoIn;
import com.evletix.tp.healthy.dto.in.QueryUserApplyIn;
import com.evletix.tp.healthy.dto.in.UoCustQueryIn;
import com.evletix.tp.healthy.dto.in.UserApplyCancleIn;
import com.evletix.tp.healthy.dto.in.UserApplyIn;
import com.evletix.tp.healthy.dto.in.UserFeedBackIn;
import com.evletix.tp.healthy.dto.out.CheckTimeOut;
import com.evletix.tp.healthy.dto.out.QueryApplyDtlByNoOut;
import com.evletix.tp.healthy.dto.out.QueryCustQualOut;
import com.evletix.tp.healthy.dto.out.QueryPhysicalMealOut;
import com.evletix.tp.healthy.dto.out.QuerySpInfoOut;
import com.evletix.tp.healthy.dto.out.QueryUserApplyOut;
import com.evletix.tp.healthy.dto.out.UoCustQueryOut;
import com.evletix.tp.healthy.dto.out.UserApplyCancleOut;
import com.evletix.tp.healthy.dto.out.UserApplyOut;
import com.evletix.tp.healthy.dto.out.UserFeedBackOut;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServiceHandler {

	/** One service application. */
	public static class Apply {
		public String ecsId;
		public String applyNo;
		public String servicePwd;
		public String serviceId;
		public String serviceName;
		public String qualSource;
		public Long qualId;
		/** 待处理 / 取消 / 已完成 ... */
		public String status;
		public String isFeedback;
		public Date recDate;
		public Date completeTime;
		public Date cancelTime;
		public UserApplyIn form;
		public UserFeedBackIn feedback;
	}

	public static final String PENDING = "待处理";
	public static final String CANCELLED = "取消";

	private final Store store;
	private final JSONObject seed;
	public final List<Apply> applies = new CopyOnWriteArrayList<Apply>();

	public ServiceHandler(Store store) {
		this.store = store;
		seed = JSON.parseObject(Store.seed("service.json"));
		applies.addAll(seed.getJSONArray("applies").toJavaList(Apply.class));
	}

	/** The qualifications the user (or the customer an agent looks at) holds. */
	public LenjoyResponse<List<QueryCustQualOut>> queryCustQual(LenjoyRequest<QueryCustQualIn> req) {
		Account a = store.user(req.getObj());
		if (a == null) {
			return Replies.noUser(store, req.getObj());
		}
		return Replies.ok(new ArrayList<QueryCustQualOut>(store.qualsOf(a.ecsId)));
	}

	/** Files an application against a qualification. 1000: refused with a message; 201: call the centre. */
	public LenjoyResponse<UserApplyOut> userApply(LenjoyRequest<UserApplyIn> req) {
		UserApplyIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		QueryCustQualOut qual = null;
		for (QueryCustQualOut q : store.qualsOf(a.ecsId)) {
			if (in.getQualId() != null && q.getQualId().equals(String.valueOf(in.getQualId()))) {
				qual = q;
			}
		}
		if (qual == null || !qual.getServiceId().equals(in.getServiceId())) {
			return Replies.status(1000, "您没有该服务的资格");
		}
		if (qual.getEndDate() != null && qual.getEndDate().compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
			return Replies.status(201, "服务资格已过期");
		}
		for (Apply x : applies) {
			if (in.getQualId().equals(x.qualId) && PENDING.equals(x.status)) {
				return Replies.status(1000, "该服务已有申请正在处理中，请勿重复申请");
			}
		}
		if (in.getSdate() != null && in.getSdate().length() > 0 && !dateAllowed(qual.getApplyLimit(), in.getSdate())) {
			return Replies.status(1000, "请至少提前" + qual.getApplyLimit() + "个工作日预约");
		}
		Apply x = new Apply();
		x.ecsId = a.ecsId;
		x.applyNo = "AP" + store.nextId();
		x.servicePwd = String.valueOf(100000 + (int) (Math.random() * 900000));
		x.serviceId = qual.getServiceId();
		x.serviceName = qual.getServiceName();
		x.qualSource = qual.getQualSource();
		x.qualId = in.getQualId();
		x.status = PENDING;
		x.isFeedback = "0";
		x.recDate = new Date();
		x.form = in;
		applies.add(x);
		UserApplyOut out = new UserApplyOut();
		out.setAppNo(x.applyNo);
		out.setServicePwd(x.servicePwd);
		return Replies.ok(out);
	}

	/** The user's applications, newest first, filtered by day range (yyyy-M-d) and service name. */
	public LenjoyResponse<List<QueryUserApplyOut>> queryUserApply(LenjoyRequest<QueryUserApplyIn> req) {
		QueryUserApplyIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		Date from = day(in.getStartDate(), 0);
		Date to = day(in.getEndDate(), 1);
		List<QueryUserApplyOut> list = new ArrayList<QueryUserApplyOut>();
		for (Apply x : applies) {
			if (!x.ecsId.equals(a.ecsId) || (from != null && x.recDate.before(from)) || (to != null && !x.recDate.before(to))
					|| (in.getServiceName() != null && !x.serviceName.contains(in.getServiceName()))) {
				continue;
			}
			QueryUserApplyOut out = new QueryUserApplyOut();
			out.setApplyNo(x.applyNo);
			out.setRecDate(new Timestamp(x.recDate.getTime()).toString());
			out.setServiceName(x.serviceName);
			out.setApplyChannelDesc("APP");
			out.setQualSource(x.qualSource);
			out.setLcd(new Timestamp((x.cancelTime != null ? x.cancelTime : x.completeTime != null ? x.completeTime : x.recDate).getTime()).toString());
			out.setStatus(x.status);
			out.setIsFeedback(x.isFeedback);
			list.add(0, out);
		}
		return Replies.ok(list);
	}

	public LenjoyResponse<QueryApplyDtlByNoOut> queryApplyDtlByNo(LenjoyRequest<QueryApplyDtlByNoIn> req) {
		QueryApplyDtlByNoIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		Apply x = apply(a, in.getApplyNo());
		if (x == null) {
			return Replies.fail("申请不存在");
		}
		QueryCustQualOut def = store.serviceDefs.get(x.serviceId);
		UserApplyIn f = x.form;
		QueryApplyDtlByNoOut out = new QueryApplyDtlByNoOut();
		out.setApplyNo(x.applyNo);
		out.setServiceName(x.serviceName);
		out.setServicePwd(x.servicePwd);
		out.setCancelLimit(String.valueOf(def.getApplyLimit()));
		out.setCompleteTime(x.completeTime == null ? null : new Timestamp(x.completeTime.getTime()).toString());
		out.setIsPhysical(def.getIsPhysical());
		out.setCity(f.getCity());
		out.setHospital(f.getHospital());
		out.setSubject(f.getSubject());
		out.setSdate(f.getSdate());
		out.setSeeAddress(f.getSeeAddress());
		out.setDescribe(f.getDescribe());
		out.setCertiType(f.getCertiType());
		out.setSeeName(f.getSeeName());
		out.setUserGender(f.getUserGender());
		out.setSeeiIdCardno(f.getSeeiIdCardno());
		out.setServiceObj(f.getServiceObj());
		out.setContactName(f.getContactName());
		out.setContactGender(f.getContactGender());
		out.setContacPhone(f.getContacPhone());
		out.setServiceFactoPhone(f.getServiceFactoPhone());
		out.setServiceApplyMap(def.getServiceApplyMap() == null ? null : new LinkedHashMap<String, String>(def.getServiceApplyMap()));
		return Replies.ok(out);
	}

	/** Cancels a pending application (the app sends its number as applyNp). */
	public LenjoyResponse<UserApplyCancleOut> userApplyCancle(LenjoyRequest<UserApplyCancleIn> req) {
		UserApplyCancleIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		Apply x = apply(a, in.getApplyNp());
		if (x == null) {
			return Replies.fail("申请不存在");
		}
		if (!PENDING.equals(x.status)) {
			return Replies.fail("该申请已" + x.status + "，不能取消");
		}
		x.status = CANCELLED;
		x.cancelTime = new Date();
		return Replies.ok(new UserApplyCancleOut());
	}

	/** Stores the rating of an application (the app sends its number as applyno). */
	public LenjoyResponse<UserFeedBackOut> userFeedBack(LenjoyRequest<UserFeedBackIn> req) {
		UserFeedBackIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		Apply x = apply(a, in.getApplyno());
		if (x == null) {
			return Replies.fail("申请不存在");
		}
		if ("1".equals(x.isFeedback)) {
			return Replies.fail("该申请已评价");
		}
		x.feedback = in;
		x.isFeedback = "1";
		return Replies.ok(new UserFeedBackOut());
	}

	/** "1" when the date keeps the service's notice of applyLimit working days. */
	public LenjoyResponse<CheckTimeOut> checkTime(LenjoyRequest<CheckTimeIn> req) {
		CheckTimeIn in = req.getObj();
		QueryCustQualOut def = store.serviceDefs.get(in.getServiceId());
		if (def == null) {
			return Replies.fail("服务不存在");
		}
		CheckTimeOut out = new CheckTimeOut();
		out.setCheckStatus(dateAllowed(def.getApplyLimit(), in.getsDate()) ? "1" : "0");
		return Replies.ok(out);
	}

	/** Where the service can be used: provinces, their cities, and each city's hospitals as "name,,id". */
	public LenjoyResponse<QuerySpInfoOut> querySpInfo(LenjoyRequest<QuerySpInfoIn> req) {
		JSONObject sp = seed.getJSONObject("spInfo").getJSONObject(req.getObj().getServiceId());
		if (sp == null) {
			return Replies.fail("该服务暂无服务网点");
		}
		QuerySpInfoOut out = new QuerySpInfoOut();
		out.setChinaProvince(strings(sp.getJSONArray("chinaProvince")));
		out.setUnChinaProvince(strings(sp.getJSONArray("unChinaProvince")));
		out.setCity(arrays(sp.getJSONObject("city")));
		out.setHospital(arrays(sp.getJSONObject("hospital")));
		return Replies.ok(out);
	}

	/** The exam packages of a hospital (by id). */
	public LenjoyResponse<List<QueryPhysicalMealOut>> queryPhysicalMeal(LenjoyRequest<QueryPhysicalMealIn> req) {
		JSONArray meals = seed.getJSONObject("meals").getJSONArray(req.getObj().getHospital());
		List<QueryPhysicalMealOut> list = meals == null ? new ArrayList<QueryPhysicalMealOut>() : meals.toJavaList(QueryPhysicalMealOut.class);
		return Replies.ok(list);
	}

	/** The insured persons the user may apply for. */
	public LenjoyResponse<List<UoCustQueryOut>> uoCustQuery(LenjoyRequest<UoCustQueryIn> req) {
		Account a = store.user(req.getObj());
		if (a == null) {
			return Replies.noUser(store, req.getObj());
		}
		JSONArray people = seed.getJSONObject("insured").getJSONArray(a.ecsId);
		List<UoCustQueryOut> list = people == null ? new ArrayList<UoCustQueryOut>() : people.toJavaList(UoCustQueryOut.class);
		return Replies.ok(list);
	}

	private Apply apply(Account a, String applyNo) {
		for (Apply x : applies) {
			if (x.ecsId.equals(a.ecsId) && x.applyNo.equals(applyNo)) {
				return x;
			}
		}
		return null;
	}

	/** The date (yyyy-M-d) is at least limit working days after today (today itself when limit is 0). */
	private static boolean dateAllowed(long limit, String date) {
		Date wanted = day(date, 0);
		if (wanted == null) {
			return false;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(day(new SimpleDateFormat("yyyy-M-d").format(new Date()), 0));
		for (long n = 0; n < limit; ) {
			c.add(Calendar.DAY_OF_MONTH, 1);
			int d = c.get(Calendar.DAY_OF_WEEK);
			if (d != Calendar.SATURDAY && d != Calendar.SUNDAY) {
				n++;
			}
		}
		return !wanted.before(c.getTime());
	}

	/** Start of the day (yyyy-M-d) plus the given days, or null when empty or not a date. */
	private static Date day(String date, int plus) {
		if (date == null || date.length() == 0) {
			return null;
		}
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-M-d").parse(date));
			c.add(Calendar.DAY_OF_MONTH, plus);
			return c.getTime();
		} catch (ParseException e) {
			return null;
		}
	}

	private static String[] strings(JSONArray a) {
		return a.toJavaList(String.class).toArray(new String[0]);
	}

	private static Map<String, String[]> arrays(JSONObject o) {
		Map<String, String[]> map = new LinkedHashMap<String, String[]>();
		for (String k : o.keySet()) {
			map.put(k, strings(o.getJSONArray(k)));
		}
		return map;
	}
}
