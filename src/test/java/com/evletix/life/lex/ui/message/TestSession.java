package com.evletix.life.lex.ui.message;

import static org.junit.Assert.assertTrue;

import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.dto.in.LoginIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.server.LxServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** A fresh stand-in server with a user logged in through the app's login call, and waiting for replies. */
public final class TestSession {

	private TestSession() {
	}

	/** Resets the server and logs the customer in as LoginActivity does (the reply becomes the cached user). */
	public static LoginOut login(String userName) {
		LxServer.start().reset();
		TplRequest.requestMap.clear();
		TplRequest.requestTimeMap.clear();
		LoginIn in = new LoginIn();
		in.setUserName(userName);
		in.setDrowssap("123456");
		in.setLoginType("3");
		LenjoyRequest<LoginIn> req = new LenjoyRequest<LoginIn>();
		req.setObj(in);
		LoginOut user = (LoginOut) RemoteService.appApi.login(req).getObj();
		TpDataCache.getDataCache().setUser(user);
		return user;
	}

	/** Runs the main looper until the condition holds (background requests answer meanwhile). */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}
}
