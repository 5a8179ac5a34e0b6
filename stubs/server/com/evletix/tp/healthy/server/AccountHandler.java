// Stand-in for the lex Hessian server: the account area (login, profile, registration, password,
// lemi points, likes/collections/shares, uploads, gift bag, lemi payments, click statistics).
package com.evletix.tp.healthy.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.CollectProjectIn;
import com.evletix.tp.healthy.dto.in.GetGiftBagIn;
import com.evletix.tp.healthy.dto.in.KeepClickTransIn;
import com.evletix.tp.healthy.dto.in.LemiTradeAgreeDeductIn;
import com.evletix.tp.healthy.dto.in.LoginIn;
import com.evletix.tp.healthy.dto.in.QueryAgentBindNumIn;
import com.evletix.tp.healthy.dto.in.QueryBandCustIn;
import com.evletix.tp.healthy.dto.in.QueryJfTransIn;
import com.evletix.tp.healthy.dto.in.QueryOptInfoIn;
import com.evletix.tp.healthy.dto.in.QueryUserInfoIn;
import com.evletix.tp.healthy.dto.in.Register1In;
import com.evletix.tp.healthy.dto.in.Register2In;
import com.evletix.tp.healthy.dto.in.RegisterCheckUsernameUniqueIn;
import com.evletix.tp.healthy.dto.in.RegisterOfficialIn;
import com.evletix.tp.healthy.dto.in.RegisterPhoneCodeSendIn;
import com.evletix.tp.healthy.dto.in.ResetPasswordIn;
import com.evletix.tp.healthy.dto.in.SendVerificationCodeForRegisterIn;
import com.evletix.tp.healthy.dto.in.SendVerificationCodeIn;
import com.evletix.tp.healthy.dto.in.SetUserInfoIn;
import com.evletix.tp.healthy.dto.in.UpdateUserInfoIn;
import com.evletix.tp.healthy.dto.in.UplodFileIn;
import com.evletix.tp.healthy.dto.in.UserGetJfIn;
import com.evletix.tp.healthy.dto.in.UserLikeIn;
import com.evletix.tp.healthy.dto.in.UserShareIn;
import com.evletix.tp.healthy.dto.in.UserUseJfIn;
import com.evletix.tp.healthy.dto.out.ActInfoOut;
import com.evletix.tp.healthy.dto.out.CollectProjectOut;
import com.evletix.tp.healthy.dto.out.GetGiftBagOut;
import com.evletix.tp.healthy.dto.out.KeepClickTransOut;
import com.evletix.tp.healthy.dto.out.LemiTradeAgreeDeductOut;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryAgentBindNumOut;
import com.evletix.tp.healthy.dto.out.QueryBandCustOut;
import com.evletix.tp.healthy.dto.out.QueryJfTransOut;
import com.evletix.tp.healthy.dto.out.QueryJfTransOutItem;
import com.evletix.tp.healthy.dto.out.QueryOptInfoOut;
import com.evletix.tp.healthy.dto.out.QueryServiceToAppOut;
import com.evletix.tp.healthy.dto.out.QueryUserInfoOut;
import com.evletix.tp.healthy.dto.out.Register1Out;
import com.evletix.tp.healthy.dto.out.Register2Out;
import com.evletix.tp.healthy.dto.out.RegisterCheckUsernameUniqueOut;
import com.evletix.tp.healthy.dto.out.RegisterOfficialOut;
import com.evletix.tp.healthy.dto.out.RegisterPhoneCodeSendOut;
import com.evletix.tp.healthy.dto.out.ResetPasswordOut;
import com.evletix.tp.healthy.dto.out.SendVerificationCodeForRegisterOut;
import com.evletix.tp.healthy.dto.out.SendVerificationCodeOut;
import com.evletix.tp.healthy.dto.out.SetUserInfoOut;
import com.evletix.tp.healthy.dto.out.UpdateUserInfoOut;
import com.evletix.tp.healthy.dto.out.UplodFileOut;
import com.evletix.tp.healthy.dto.out.UserGetJfOut;
import com.evletix.tp.healthy.dto.out.UserLikeOut;
import com.evletix.tp.healthy.dto.out.UserShareOut;
import com.evletix.tp.healthy.dto.out.UserUseJfOut;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountHandler {

	private final Store store;
	private final JSONObject seed;
	/** province → cities, for the city picker */
	private final Map<String, String[]> cities = new LinkedHashMap<String, String[]>();
	/** codes sent by SMS / e-mail, by phone number or e-mail address */
	private final Map<String, String> sentCodes = new ConcurrentHashMap<String, String>();
	/** orders paid with lemi (lemiTradeAgreeDeduct), by orderId */
	public final List<String> paidOrders = new CopyOnWriteArrayList<String>();
	/** click statistics records (keepClickTrans) */
	public final List<Map<String, String>> clicks = new CopyOnWriteArrayList<Map<String, String>>();
	private final Random random = new Random();

	public AccountHandler(Store store) {
		this.store = store;
		seed = JSON.parseObject(Store.seed("account.json"));
		JSONObject c = seed.getJSONObject("cities");
		for (String province : c.keySet()) {
			List<String> list = c.getJSONArray(province).toJavaList(String.class);
			cities.put(province, list.toArray(new String[0]));
		}
	}

	// ---- login and profile ----

	public LenjoyResponse<LoginOut> login(LenjoyRequest<LoginIn> req) {
		LoginIn in = req.getObj();
		Account a = store.byName(in.getUserName());
		if (a == null || !a.password.equals(in.getDrowssap())) {
			return Replies.fail("用户名或密码错误");
		}
		if (in.getLoginType() != null && !in.getLoginType().equals(a.userType)) {
			return Replies.fail("2".equals(in.getLoginType()) ? "该账号不是服务大使账号" : "该账号不是用户账号");
		}
		return Replies.ok(loginOut(a));
	}

	public LenjoyResponse<QueryUserInfoOut> queryUserInfo(LenjoyRequest<QueryUserInfoIn> req) {
		QueryUserInfoIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		// the profile: the account's fields of the same name
		QueryUserInfoOut out = Store.copy(a, QueryUserInfoOut.class);
		out.setProvinceArry(cities.keySet().toArray(new String[0]));
		out.setCityMap(new LinkedHashMap<String, String[]>(cities));
		return Replies.ok(out);
	}

	/** Fills in the real-name profile; the first time (flag "1") it grants the bonus lemi. */
	public LenjoyResponse<SetUserInfoOut> setUserInfo(LenjoyRequest<SetUserInfoIn> req) {
		SetUserInfoIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		Account other = store.byName(in.getPhone());
		if (other != null && other != a) {
			return Replies.fail("该手机号已被其他账号使用");
		}
		a.height = in.getHeight();
		a.weight = in.getWeight();
		a.realName = in.getRealName();
		a.phone = in.getPhone();
		a.nickName = in.getNickName();
		a.birthday = in.getBirthday();
		a.certiCode = in.getCertiCode();
		a.certiType = in.getCertiType();
		a.gender = in.getGender();
		if ("1".equals(a.flag)) {
			a.flag = "0";
			store.grantJf(a, seed.getIntValue("setUserInfoJf"), "完善资料", "完善个人资料奖励");
		}
		SetUserInfoOut out = new SetUserInfoOut();
		out.setO_ecsid(a.ecsId);
		out.setCanUseJfValue(String.valueOf(a.canUseJfValue));
		out.setGender(a.gender);
		out.setCity(a.city);
		out.setRecommendNo(a.recommendNo);
		out.setCertiType(a.certiType);
		out.setCertiCode(a.certiCode);
		out.setNeedSetOrganId(a.needSetOrganId);
		out.setActInfoMap(actInfo(a));
		return Replies.ok(out);
	}

	/** ModifyPersonalActivity sends the phone as telephone and the city as cityName. */
	public LenjoyResponse<UpdateUserInfoOut> updateUserInfo(LenjoyRequest<UpdateUserInfoIn> req) {
		UpdateUserInfoIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		a.height = in.getHeight();
		a.nickName = in.getNickName();
		a.weight = in.getWeight();
		a.phone = in.getTelephone();
		a.city = in.getCityName();
		return Replies.ok(new UpdateUserInfoOut());
	}

	/** Stores the avatar (served by downFileAndShare) and makes it the user's headFileUrl. */
	public LenjoyResponse<UplodFileOut> uplodFile(LenjoyRequest<UplodFileIn> req) {
		UplodFileIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		if (in.getBytes() == null || in.getBytes().length == 0) {
			return Replies.fail("上传文件为空");
		}
		String path = "head/" + in.getFileName();
		if (in.getOldFileUrl() != null) {
			store.files.remove(in.getOldFileUrl());
		}
		store.files.put(path, in.getBytes());
		a.headFileUrl = path;
		UplodFileOut out = new UplodFileOut();
		out.setUrl(path);
		return Replies.ok(out);
	}

	// ---- an agent's customers ----

	/** The agent's bound customers, filtered by name when realName is given. */
	public LenjoyResponse<List<QueryBandCustOut>> queryBandCust(LenjoyRequest<QueryBandCustIn> req) {
		QueryBandCustIn in = req.getObj();
		Account agent = store.user(in);
		if (agent == null) {
			return Replies.noUser(store, in);
		}
		List<QueryBandCustOut> list = new ArrayList<QueryBandCustOut>();
		for (Account c : store.customersOf(agent.ecsId)) {
			if (in.getRealName() == null || c.realName.contains(in.getRealName())) {
				QueryBandCustOut out = new QueryBandCustOut();
				out.setEcsId(c.ecsId);
				out.setCustName(c.realName);
				out.setCustPhone(c.phone);
				out.setGender(c.gender);
				out.setHeadFileUrl(c.headFileUrl);
				list.add(out);
			}
		}
		return Replies.ok(list);
	}

	/** How many customers the agent has: in all, bound today, bound this month. */
	public LenjoyResponse<QueryAgentBindNumOut> queryAgentBindNum(LenjoyRequest<QueryAgentBindNumIn> req) {
		Account agent = store.user(req.getObj());
		if (agent == null) {
			return Replies.noUser(store, req.getObj());
		}
		SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
		Date now = new Date();
		int all = 0;
		int today = 0;
		int thisMonth = 0;
		for (Account c : store.customersOf(agent.ecsId)) {
			all++;
			if (c.bandTime != null && Store.isToday(c.bandTime)) {
				today++;
			}
			if (c.bandTime != null && month.format(c.bandTime).equals(month.format(now))) {
				thisMonth++;
			}
		}
		QueryAgentBindNumOut out = new QueryAgentBindNumOut();
		out.setBindAmount(String.valueOf(all));
		out.setBindDay(String.valueOf(today));
		out.setBindMon(String.valueOf(thisMonth));
		return Replies.ok(out);
	}

	// ---- registration and password ----

	/** Checks that the policy exists for that insured person. */
	public LenjoyResponse<Register1Out> register1(LenjoyRequest<Register1In> req) {
		Register1In in = req.getObj();
		Register1Out out = new Register1Out();
		if (policy(in.getPolicyCode(), in.getCommName(), in.getUserCertcode()) == null) {
			out.setCode("1");
			out.setRtn("保单信息有误，请核对后重新输入");
		} else {
			out.setCode("0");
			out.setRtn("验证成功");
		}
		return Replies.ok(out);
	}

	public LenjoyResponse<RegisterCheckUsernameUniqueOut> registerCheckUsernameUnique(LenjoyRequest<RegisterCheckUsernameUniqueIn> req) {
		RegisterCheckUsernameUniqueOut out = new RegisterCheckUsernameUniqueOut();
		if (store.byName(req.getObj().getUserName()) != null) {
			out.setCode("1");
			out.setRtn("用户名已存在");
		} else {
			out.setCode("0");
			out.setRtn("用户名可以使用");
		}
		return Replies.ok(out);
	}

	/** Issues the SMS code and hands it back (the client compares it itself). */
	public LenjoyResponse<RegisterPhoneCodeSendOut> registerPhoneCodeSend(LenjoyRequest<RegisterPhoneCodeSendIn> req) {
		String phone = req.getObj().getUserHandphone();
		if (phone == null || phone.length() == 0) {
			return Replies.fail("请输入手机号");
		}
		RegisterPhoneCodeSendOut out = new RegisterPhoneCodeSendOut();
		out.setCode("0");
		out.setRtn("验证码已发送");
		out.setCheckCode(issueCode(phone));
		return Replies.ok(out);
	}

	/** Creates the account of the insured person checked by register1. */
	public LenjoyResponse<Register2Out> register2(LenjoyRequest<Register2In> req) {
		Register2In in = req.getObj();
		Register2Out out = new Register2Out();
		out.setCode("1");
		if (policy(in.getPolicyCode(), in.getCommName(), in.getUserCertcode()) == null) {
			out.setRtn("保单信息有误，请核对后重新输入");
		} else if (!takeCode(in.getUserHandphone(), in.getPhoneCode())) {
			out.setRtn("短信验证码不正确");
		} else if (store.byName(in.getUserName()) != null || store.byName(in.getUserHandphone()) != null) {
			out.setRtn("用户名或手机号已注册");
		} else {
			Account a = newCustomer(in.getUserName(), in.getPassWord());
			a.phone = in.getUserHandphone();
			a.realName = in.getCommName();
			a.gender = in.getUserGender();
			a.birthday = in.getUserBirthday();
			a.certiType = in.getUserCerttype();
			a.certiCode = in.getUserCertcode();
			a.isEffectPolicy = "1";
			a.flag = "0";
			store.accounts.add(a);
			out.setCode("0");
			out.setRtn("注册成功");
		}
		return Replies.ok(out);
	}

	public LenjoyResponse<SendVerificationCodeForRegisterOut> sendVerificationCodeForRegister(LenjoyRequest<SendVerificationCodeForRegisterIn> req) {
		SendVerificationCodeForRegisterIn in = req.getObj();
		String to = or(in.getMobile(), in.getEmail());
		if (to == null) {
			return Replies.fail("请输入手机号或邮箱");
		}
		if (store.byName(to) != null) {
			return Replies.fail(in.getMobile() != null ? "该手机号已注册" : "该邮箱已注册");
		}
		issueCode(to);
		return Replies.ok(new SendVerificationCodeForRegisterOut());
	}

	/** Creates an account by phone or e-mail after checking the code from sendVerificationCodeForRegister. */
	public LenjoyResponse<RegisterOfficialOut> registerOfficial(LenjoyRequest<RegisterOfficialIn> req) {
		RegisterOfficialIn in = req.getObj();
		String to = or(in.getMobile(), in.getEmail());
		if (to == null) {
			return Replies.fail("请输入手机号或邮箱");
		}
		if (store.byName(to) != null) {
			return Replies.fail("该账号已注册");
		}
		if (!takeCode(to, in.getVerificationCODE())) {
			return Replies.fail("验证码不正确");
		}
		Account a = newCustomer(to, in.getPassWord());
		a.phone = in.getMobile() != null ? in.getMobile() : "";
		a.email = in.getEmail() != null ? in.getEmail() : "";
		store.accounts.add(a);
		return Replies.ok(new RegisterOfficialOut());
	}

	/** Issues a password-reset code for an existing account. */
	public LenjoyResponse<SendVerificationCodeOut> sendVerificationCode(LenjoyRequest<SendVerificationCodeIn> req) {
		SendVerificationCodeIn in = req.getObj();
		String to = or(in.getMobile(), in.getEmail());
		if (to == null || store.byName(to) == null) {
			return Replies.fail(in.getEmail() != null ? "该邮箱未注册" : "该手机号未注册");
		}
		issueCode(to);
		return Replies.ok(new SendVerificationCodeOut());
	}

	public LenjoyResponse<ResetPasswordOut> resetPassword(LenjoyRequest<ResetPasswordIn> req) {
		ResetPasswordIn in = req.getObj();
		String to = or(in.getMobile(), in.getEmail());
		Account a = store.byName(to);
		if (a == null) {
			return Replies.fail("账号不存在");
		}
		if (!takeCode(to, in.getVerificationCODE())) {
			return Replies.fail("验证码不正确");
		}
		a.password = in.getPassWord();
		return Replies.ok(new ResetPasswordOut());
	}

	// ---- lemi points ----

	/** The balance, the month's earned and spent totals, and that month's transactions of the kind asked (1 earned, 2 spent). */
	public LenjoyResponse<QueryJfTransOut> queryJfTrans(LenjoyRequest<QueryJfTransIn> req) {
		QueryJfTransIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		String month = in.getQueryTime() == null || in.getQueryTime().length() == 0
				? new SimpleDateFormat("yyyy-MM").format(new Date())
				: in.getQueryTime().replace("年", "-").replace("月", "");
		SimpleDateFormat monthOf = new SimpleDateFormat("yyyy-MM");
		int got = 0;
		int used = 0;
		List<QueryJfTransOutItem> items = new ArrayList<QueryJfTransOutItem>();
		for (Store.JfTrans t : store.jfTrans) {
			if (!t.ecsId.equals(a.ecsId) || !monthOf.format(t.time).equals(month)) {
				continue;
			}
			if ("1".equals(t.type)) {
				got += t.value;
			} else {
				used += t.value;
			}
			if (in.getQueryType() == null || in.getQueryType().equals(t.type)) {
				QueryJfTransOutItem item = new QueryJfTransOutItem();
				item.setTransDateForDay(new SimpleDateFormat("yyyy-MM-dd").format(t.time));
				item.setTransDateForSec(new SimpleDateFormat("HH:mm:ss").format(t.time));
				item.setTransProject(t.project);
				item.setTransContext(t.context);
				item.setJfValue(String.valueOf(t.value));
				items.add(item);
			}
		}
		Collections.reverse(items);
		QueryJfTransOut out = new QueryJfTransOut();
		out.setAmount(String.valueOf(a.canUseJfValue));
		out.setMonthGetAmount(String.valueOf(got));
		out.setMonthUesAmount(String.valueOf(used));
		out.setJfTransOutItem(items);
		return Replies.ok(out);
	}

	/** Grants the points of rule busiType, once a day per rule. */
	public LenjoyResponse<UserGetJfOut> userGetJf(LenjoyRequest<UserGetJfIn> req) {
		UserGetJfIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		JSONObject rule = seed.getJSONObject("jfRules").getJSONObject(in.getBusiType());
		if (rule == null) {
			return Replies.fail("无此积分规则");
		}
		int granted = 0;
		if (!bookedToday(a, rule.getString("name"))) {
			granted = rule.getIntValue("value");
			store.grantJf(a, granted, rule.getString("name"), rule.getString("name") + "奖励");
		}
		UserGetJfOut out = new UserGetJfOut();
		out.setConfigJfValue(String.valueOf(granted));
		out.setCanUseJfValue(String.valueOf(a.canUseJfValue));
		return Replies.ok(out);
	}

	/** Exchanges lemi (the preferential price when there is one) for a hot service and gives its qualification. */
	public LenjoyResponse<UserUseJfOut> userUseJf(LenjoyRequest<UserUseJfIn> req) {
		UserUseJfIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		QueryServiceToAppOut s = store.serviceById(in.getServiceId());
		if (s == null || "0".equals(s.getCanExchange())) {
			return Replies.fail("该服务暂不支持兑换");
		}
		if (!"1".equals(a.isEffectPolicy)) {
			return Replies.fail("您还没有有效保单，暂不能兑换服务");
		}
		int price = Integer.parseInt("1".equals(s.getIsPreferential()) ? s.getPreferentialValue() : s.getServiceJfValue());
		if (!store.useJf(a, price, "兑换服务", "兑换" + s.getServiceName())) {
			return Replies.fail("您的乐米不足");
		}
		if ("2".equals(s.getServiceType())) {
			voucher(a, s);
		} else {
			store.grantQual(a, s.getServiceId(), "乐米兑换");
		}
		UserUseJfOut out = new UserUseJfOut();
		out.setCanUseJfValue(String.valueOf(a.canUseJfValue));
		return Replies.ok(out);
	}

	/** An exchanged e-voucher service (serviceType "2") becomes an e-voucher of the user (ShellHandler keeps them). */
	private void voucher(Account a, QueryServiceToAppOut s) {
		ShellHandler.Voucher v = new ShellHandler.Voucher();
		v.ecsId = a.ecsId;
		v.setQualId("E" + store.nextId());
		v.setProjectId(s.getServiceId());
		v.setProjectName(s.getServiceName());
		v.setUseObj("本人");
		v.setQualResource("乐米兑换");
		v.setApplyTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		v.setEndDate(Store.inAYear() + " 00:00:00.0");
		v.setCardId("DZ" + store.nextId());
		v.setPassWord(String.format("%06d", random.nextInt(1000000)));
		v.setImgExplainUrl(s.getContentImg());
		v.setExchangeInfo(s.getContentInfo());
		LxServer.get().handler(ShellHandler.class).vouchers.add(v);
	}

	/** Pays a web order with lemi. */
	public LenjoyResponse<LemiTradeAgreeDeductOut> lemiTradeAgreeDeduct(LenjoyRequest<LemiTradeAgreeDeductIn> req) {
		LemiTradeAgreeDeductIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		JSONObject order = null;
		for (Object o : seed.getJSONArray("orders")) {
			JSONObject x = (JSONObject) o;
			if (x.getString("orderId").equals(in.getOrderId()) && x.getString("appId").equals(in.getAppId())) {
				order = x;
			}
		}
		if (order == null) {
			return Replies.fail("订单不存在");
		}
		if (paidOrders.contains(in.getOrderId())) {
			return Replies.fail("订单已支付");
		}
		if (!store.useJf(a, order.getIntValue("amount"), "乐米支付", order.getString("subject"))) {
			return Replies.fail("您的乐米不足");
		}
		paidOrders.add(in.getOrderId());
		return Replies.ok(new LemiTradeAgreeDeductOut());
	}

	/** Claims the gift of the user's pending activity once: a phone-doctor service ("1") or 1500 lemi. */
	public LenjoyResponse<GetGiftBagOut> getGiftBag(LenjoyRequest<GetGiftBagIn> req) {
		GetGiftBagIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		if (a.actId == null || !a.actId.equals(in.getActId())) {
			return Replies.fail("礼包已领取");
		}
		JSONObject gift = seed.getJSONObject("gifts").getJSONObject(a.actId);
		GetGiftBagOut out = new GetGiftBagOut();
		if ("1".equals(gift.getString("gift"))) {
			store.grantQual(a, "S02", "新人礼包");
			out.setGetGiftBagInfo("1");
		} else {
			store.grantJf(a, 1500, "新人礼包", "领取新人礼包");
			out.setGetGiftBagInfo("2");
		}
		a.actId = null;
		return Replies.ok(out);
	}

	// ---- likes, collections, shares ----

	public LenjoyResponse<QueryOptInfoOut> queryOptInfo(LenjoyRequest<QueryOptInfoIn> req) {
		QueryOptInfoIn in = req.getObj();
		if (store.unknown(in)) {
			return Replies.expired();
		}
		String me = in.getUserId();
		QueryOptInfoOut out = new QueryOptInfoOut();
		out.setIsLike(me != null && store.has(me, Store.Act.LIKE, in.getType(), in.getBusiId()) ? "1" : "0");
		out.setIsCollect(me != null && store.has(me, Store.Act.COLLECT, in.getType(), in.getBusiId()) ? "1" : "0");
		out.setLikeNum(String.valueOf(store.count(Store.Act.LIKE, in.getType(), in.getBusiId())));
		out.setShareNum(String.valueOf(store.count(Store.Act.SHARE, in.getType(), in.getBusiId())));
		out.setCollectNum(String.valueOf(store.count(Store.Act.COLLECT, in.getType(), in.getBusiId())));
		return Replies.ok(out);
	}

	/** Adds the collection (once) and returns the item's collect count. */
	public LenjoyResponse<CollectProjectOut> collectProject(LenjoyRequest<CollectProjectIn> req) {
		CollectProjectIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		if (!store.has(a.ecsId, Store.Act.COLLECT, in.getProjectType(), in.getProjectId())) {
			store.addAct(a.ecsId, Store.Act.COLLECT, in.getProjectType(), in.getProjectId());
		}
		CollectProjectOut out = new CollectProjectOut();
		out.setCollectNum(String.valueOf(store.count(Store.Act.COLLECT, in.getProjectType(), in.getProjectId())));
		return Replies.ok(out);
	}

	/** Records the like (once per item) and grants its points. */
	public LenjoyResponse<UserLikeOut> userLike(LenjoyRequest<UserLikeIn> req) {
		UserLikeIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		int granted = 0;
		if (!store.has(a.ecsId, Store.Act.LIKE, in.getBusiType(), in.getBusiId())) {
			store.addAct(a.ecsId, Store.Act.LIKE, in.getBusiType(), in.getBusiId());
			granted = seed.getIntValue("likeJf");
			store.grantJf(a, granted, "点赞", "点赞奖励");
		}
		UserLikeOut out = new UserLikeOut();
		out.setConfigJfValue(String.valueOf(granted));
		out.setCanUseJfValue(String.valueOf(a.canUseJfValue));
		return Replies.ok(out);
	}

	/** Records the share (every share counts) and grants its points once a day per item. */
	public LenjoyResponse<UserShareOut> userShare(LenjoyRequest<UserShareIn> req) {
		UserShareIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		boolean sharedToday = false;
		for (Store.Act x : store.actsOf(a.ecsId, Store.Act.SHARE)) {
			if (x.busiType.equals(in.getBusiType()) && x.busiId.equals(in.getBusiId()) && Store.isToday(x.time)) {
				sharedToday = true;
			}
		}
		store.addAct(a.ecsId, Store.Act.SHARE, in.getBusiType(), in.getBusiId());
		int granted = 0;
		if (!sharedToday) {
			granted = seed.getIntValue("shareJf");
			store.grantJf(a, granted, "分享", "分享奖励");
		}
		UserShareOut out = new UserShareOut();
		out.setConfigJfValue(String.valueOf(granted));
		out.setCanUseJfValue(String.valueOf(a.canUseJfValue));
		return Replies.ok(out);
	}

	/** Stores the click-statistics records. */
	public LenjoyResponse<KeepClickTransOut> keepClickTrans(LenjoyRequest<KeepClickTransIn> req) {
		List<Map<String, String>> info = req.getObj().getProjectInfo();
		if (info == null) {
			return Replies.fail("无点击记录");
		}
		clicks.addAll(info);
		return Replies.ok(new KeepClickTransOut());
	}

	/** The code last sent to that phone number or e-mail address, or null. */
	public String sentCode(String to) {
		return sentCodes.get(to);
	}

	/** The session user as login hands it out. */
	private LoginOut loginOut(Account a) {
		// profile, lemi balance and flags: the account's fields of the same name
		LoginOut out = Store.copy(a, LoginOut.class);
		out.setCollectNum(String.valueOf(store.actsOf(a.ecsId, Store.Act.COLLECT).size()));
		out.setUnreadMsgNum(String.valueOf(LxServer.get().handler(MessageHandler.class).unread(a.ecsId)));
		out.setLastBandAgentId(a.bandAgentId);
		out.setQueryBandAgentOut(store.bandAgentOut(a));
		out.setActInfoMap(actInfo(a));
		return out;
	}

	/** The user's pending gift activity, or null. */
	private ActInfoOut actInfo(Account a) {
		JSONObject gift = a.actId == null ? null : seed.getJSONObject("gifts").getJSONObject(a.actId);
		if (gift == null) {
			return null;
		}
		ActInfoOut out = new ActInfoOut();
		out.setActId(a.actId);
		out.setShareActTitle(gift.getString("shareActTitle"));
		out.setShareActInfo(gift.getString("shareActInfo"));
		out.setShareUrl(gift.getString("shareUrl"));
		return out;
	}

	private JSONObject policy(String policyCode, String name, String certCode) {
		for (Object o : seed.getJSONArray("policies")) {
			JSONObject p = (JSONObject) o;
			if (p.getString("policyCode").equals(policyCode) && p.getString("commName").equals(name)
					&& p.getString("userCertcode").equalsIgnoreCase(certCode == null ? "" : certCode)) {
				return p;
			}
		}
		return null;
	}

	private Account newCustomer(String userName, String password) {
		Account a = new Account();
		a.ecsId = store.nextId();
		a.userName = userName;
		a.password = password;
		a.userType = "3";
		a.realName = "";
		a.nickName = "";
		a.gender = "";
		a.phone = "";
		a.email = "";
		a.height = "";
		a.weight = "";
		a.city = "";
		a.birthday = "";
		a.certiType = "";
		a.certiCode = "";
		a.headFileUrl = "";
		a.recommendNo = "U" + a.ecsId;
		a.agentIsDimission = "1";
		a.needSetOrganId = "0";
		a.flag = "1";
		a.isEffectPolicy = "0";
		a.createTime = new Date();
		return a;
	}

	private String issueCode(String to) {
		String code = String.format("%06d", random.nextInt(1000000));
		sentCodes.put(to, code);
		return code;
	}

	/** True (and the code is used up) when it is the code sent to that address. */
	private boolean takeCode(String to, String code) {
		if (to == null || code == null || !code.equals(sentCodes.get(to))) {
			return false;
		}
		sentCodes.remove(to);
		return true;
	}

	private boolean bookedToday(Account a, String project) {
		for (Store.JfTrans t : store.jfTrans) {
			if (t.ecsId.equals(a.ecsId) && "1".equals(t.type) && project.equals(t.project) && Store.isToday(t.time)) {
				return true;
			}
		}
		return false;
	}

	private static String or(String a, String b) {
		return a != null && a.length() > 0 ? a : b != null && b.length() > 0 ? b : null;
	}
}
