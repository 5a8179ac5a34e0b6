package com.norretia.hmp.doctor.diabetes.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evletix.life.lex.AppTestRunner;
import com.norretia.hmp.doctor.Hmp;
import com.norretia.hmp.doctor.common.utils.Constants;
import com.norretia.hmp.doctor.diabetes.bean.db.HdBsAuthUser;
import com.norretia.hmp.doctor.diabetes.bean.db.TbSport;
import com.norretia.hmp.doctor.diabetes.bean.dto.Response;
import com.norretia.hmp.doctor.diabetes.bean.dto.constult.HotQuestionListDto;
import com.norretia.hmp.doctor.diabetes.bean.dto.diet.DietRecordDescListDto;
import com.norretia.hmp.doctor.diabetes.bean.dto.diet.DietRecordDto;
import com.norretia.hmp.doctor.diabetes.bean.dto.diet.DietRecordListDto;
import com.norretia.hmp.doctor.diabetes.bean.dto.login.RegistDto;
import com.norretia.hmp.doctor.diabetes.bean.dto.login.UserPersonalInfoDto;
import com.norretia.hmp.doctor.diabetes.bean.dto.record.WeightListDto;
import com.norretia.hmp.doctor.diabetes.bean.dto.record.WeightSaveDto;
import com.norretia.hmp.doctor.diabetes.request.method.constult.InformationNet;
import com.norretia.hmp.doctor.diabetes.request.method.login.BasicPersonalInfoNet;
import com.norretia.hmp.doctor.diabetes.request.method.login.LoginNet;
import com.norretia.hmp.doctor.diabetes.request.method.record.DietNet;
import com.norretia.hmp.doctor.diabetes.request.method.record.SportNet;
import com.norretia.hmp.doctor.diabetes.request.method.record.WeightNet;
import com.norretia.hmp.doctor.diabetes.utils.MyUtil;
import com.norretia.hmp.doctor.main.MainApplication;
import com.norretia.hmp.server.HmpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** NetUtil and the request.method classes against the module's stand-in server. */
@RunWith(AppTestRunner.class)
public class DiabetesNetTest extends Hmp {

	/** Keeps the reply; NetUtil's callbacks come on the main looper from a background thread. */
	static class Reply implements NetCallback {
		Response ok, err;

		public void taskSuccess(Response r) { ok = r; }

		public void taskError(Response r) { err = r; }

		Reply await() throws InterruptedException {
			for (long end = System.currentTimeMillis() + 5000; ok == null && err == null && System.currentTimeMillis() < end; ) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(20);
			}
			assertTrue("no reply", ok != null || err != null);
			return this;
		}
	}

	private final String today = Constants.DATE_FORMAT.format(new Date());

	private static Reply login(String code) throws InterruptedException {
		Reply reply = new Reply();
		LoginNet net = new LoginNet();
		net.setCallback(reply);
		net.loginHttpPost(code, "");
		return reply.await();
	}

	@Test
	public void loginByUserNameOpensASessionTheOtherRequestsCarry() throws Exception {
		Reply login = login("zhangsan");
		RegistDto regist = (RegistDto) login.ok;
		assertEquals("5001", regist.getUid());
		assertEquals("5001", store().sessionUser(regist.getSessionid(), "5001"));
		MyUtil.saveUser(regist, "zhangsan", "");

		Reply info = new Reply();
		BasicPersonalInfoNet.getUserInfoList(info);
		assertEquals("0", info.await().ok.getResultCode());
		assertEquals("68", ((UserPersonalInfoDto) info.ok).getWeight());

		Reply hot = new Reply();
		InformationNet.getHotQuestionList(Collections.<Map<String, Object>>singletonList(Collections.<String, Object>singletonMap("pages", "0")), hot);
		HotQuestionListDto dto = (HotQuestionListDto) hot.await().ok;
		assertEquals(10, dto.getResultlist().get(0).getResultlist().size());
		assertEquals("1", dto.getResultlist().get(0).getResultlist().get(0).getId());
	}

	@Test
	public void unknownUserIs1AndExpiredSessionIs2OnTheMappedPathAnd199001OnThePlainOne() throws Exception {
		Reply unknown = login("nobody");
		assertNull(unknown.ok);
		assertEquals("1", unknown.err.getResultCode());

		HdBsAuthUser user = new HdBsAuthUser();
		user.setUserId("5001");
		user.setSessionId("stale");
		MainApplication.getInstance().setUser(user);

		Reply info = new Reply();
		BasicPersonalInfoNet.getUserInfoList(info);
		assertEquals("2", info.await().err.getResultCode());

		Reply hot = new Reply();
		InformationNet.getHotQuestionList(Collections.<Map<String, Object>>emptyList(), hot);
		assertEquals(HmpServer.SESSION_EXPIRED, hot.await().err.getResultCode());
		assertNotNull(hot.err.getResultMsg());
	}

	@Test
	public void savedMealIsListedAndRated() throws Exception {
		MyUtil.saveUser(login("zhangsan").ok, "zhangsan", "");
		Reply reply = new Reply();
		DietNet diet = new DietNet();
		diet.setCallback(reply);
		diet.saveMeal(today + " 12:00", "1", "[{\"mealtypecd\":\"9\",\"value\":\"300\",\"unit\":\"g\"},"
				+ "{\"mealtypecd\":\"7\",\"value\":\"100\",\"unit\":\"g\"},{\"mealtypecd\":\"0\",\"value\":\"\",\"unit\":\"g\"}]");
		assertNotNull(reply.await().ok);

		reply = new Reply();
		diet.setCallback(reply);
		diet.getMealList(today, "1");
		DietRecordListDto meal = (DietRecordListDto) reply.await().ok;
		assertEquals("1", meal.getEattypecd());
		assertEquals("300", JSON.parseObject(meal.getResultList().get(0), DietRecordDto.class).getValue());

		Reply day = new Reply();
		DietNet.getDayMealList(day);
		List<DietRecordDto> rates = JSON.parseArray(((DietRecordDescListDto) day.await().ok).getResultList(), DietRecordDto.class);
		assertEquals("1", rates.get(9).getValue()); // 300 g of the 300 g standard
		assertEquals("3", rates.get(7).getValue()); // 100 g of 400 g
		assertEquals("0", rates.get(0).getValue()); // nothing entered
	}

	@Test
	public void savedWeightIsRatedAndListed() throws Exception {
		MyUtil.saveUser(login("zhangsan").ok, "zhangsan", "");
		Reply reply = new Reply();
		WeightNet weight = new WeightNet();
		weight.setCallback(reply);
		weight.saveWeight(today + " 08:00", "80.0", "kg");
		assertEquals("2", ((WeightSaveDto) reply.await().ok).getResult()); // BMI 26.1 at 175 cm

		reply = new Reply();
		weight.setCallback(reply);
		weight.getWeightList(today, today);
		List<WeightSaveDto> list = ((WeightListDto) reply.await().ok).getResultList();
		assertEquals(1, list.size());
		assertEquals(today + " 08:00", list.get(0).getDate());
		assertEquals("80.0", list.get(0).getValue());
	}

	@Test
	public void savedSportIsKeptForTheUser() throws Exception {
		MyUtil.saveUser(login("zhangsan").ok, "zhangsan", "");
		TbSport sport = new TbSport();
		sport.setStartTime(new Date(System.currentTimeMillis() - 1800000));
		sport.setEndTime(new Date());
		sport.setTypeCd("3");
		sport.setMinutes(30);
		sport.setStep(3000);
		Reply reply = new Reply();
		SportNet.saveSport2(Collections.singletonList(sport), reply);
		assertNotNull(reply.await().ok);

		List<JSONObject> kept = store().sports("5001");
		assertEquals(1, kept.size());
		assertEquals("3", kept.get(0).getString("sporttypecd"));
		assertEquals("30", kept.get(0).getString("value"));
		assertEquals("3000", kept.get(0).getString("stepnum"));
	}
}
