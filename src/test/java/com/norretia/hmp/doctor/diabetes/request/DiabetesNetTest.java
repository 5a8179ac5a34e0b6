package com.norretia.hmp.doctor.diabetes.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evletix.life.lex.AppTestRunner;
import com.norretia.hmp.doctor.Hmp;
import com.norretia.hmp.doctor.diabetes.bean.db.HdBsAuthUser;
import com.norretia.hmp.doctor.diabetes.bean.dto.Response;
import com.norretia.hmp.doctor.diabetes.request.method.constult.InformationNet;
import com.norretia.hmp.doctor.diabetes.request.method.login.BasicPersonalInfoNet;
import com.norretia.hmp.doctor.diabetes.request.method.login.LoginNet;
import com.norretia.hmp.doctor.main.MainApplication;
import com.norretia.hmp.server.HmpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Map;

/** NetUtil's error paths against the module's stand-in server. */
@RunWith(AppTestRunner.class)
public class DiabetesNetTest extends Hmp {

	/** Keeps the reply; NetUtil's callbacks come on the main looper from a background thread. */
	static class Reply implements NetCallback {
		/**
		 * Each Reply serves one request, and whichever of ok or err is set shows which callback
		 * ran.
		 */
		Response ok, err;

		public void taskSuccess(Response r) { ok = r; }

		public void taskError(Response r) { err = r; }

		Reply await() throws InterruptedException {
			// Polls for up to 5000 ms, pumping the main looper and sleeping 20 ms per round, so
			// there are about 250 rounds at most. The loop ends as soon as either field is set.
			for (long end = System.currentTimeMillis() + 5000; ok == null && err == null && System.currentTimeMillis() < end; ) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(20);
			}
			// A timeout fails the test here, rather than returning a reply with both fields null.
			assertTrue("no reply", ok != null || err != null);
			return this;
		}
	}

	private static Reply login(String code) throws InterruptedException {
		Reply reply = new Reply();
		LoginNet net = new LoginNet();
		net.setCallback(reply);
		net.loginHttpPost(code, "");
		return reply.await();
	}

	@Test
	public void unknownUserIs1AndExpiredSessionIs2OnTheMappedPathAnd199001OnThePlainOne() throws Exception {
		Reply unknown = login("nobody");
		assertNull(unknown.ok);
		assertEquals("1", unknown.err.getResultCode());

		HdBsAuthUser user = new HdBsAuthUser();
		user.setUserId("5001");
		// This session id was never handed out by the store after the reset, so the server cannot
		// know it.
		user.setSessionId("stale");
		MainApplication.getInstance().setUser(user);

		Reply info = new Reply();
		BasicPersonalInfoNet.getUserInfoList(info);
		// The mapped path is expected to report the refused session as "2".
		assertEquals("2", info.await().err.getResultCode());

		Reply hot = new Reply();
		InformationNet.getHotQuestionList(Collections.<Map<String, Object>>emptyList(), hot);
		// The plain path is expected to pass the server's own code through, so it is compared
		// against HmpServer.SESSION_EXPIRED.
		assertEquals(HmpServer.SESSION_EXPIRED, hot.await().err.getResultCode());
		assertNotNull(hot.err.getResultMsg());
	}
}
