package com.evletix.life.lex.ui.service;

import static org.junit.Assert.assertTrue;

import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.dto.in.LoginIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.server.LxServer;
import com.evletix.tp.healthy.server.Store;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** A fresh stand-in server, a user logged in through the app's own login call, and waiting for replies. */
public final class EventsSession {

	private EventsSession() {
	}

	/** Resets the server; nobody is logged in. */
	public static Store guest() {
		Store store = LxServer.start().reset().store();
		TplRequest.requestMap.clear();
		TplRequest.requestTimeMap.clear();
		TpDataCache.getDataCache().setUser(null);
		return store;
	}

	/** Resets the server and logs in as LoginActivity does (the reply becomes the cached user). */
	public static LoginOut login(String userName, String loginType) {
		guest();
		LoginIn in = new LoginIn();
		in.setUserName(userName);
		in.setDrowssap("123456");
		in.setLoginType(loginType);
		LenjoyRequest<LoginIn> req = new LenjoyRequest<LoginIn>();
		req.setObj(in);
		LoginOut user = (LoginOut) RemoteService.appApi.login(req).getObj();
		TpDataCache.getDataCache().setUser(user);
		return user;
	}

	/** Runs the main looper (20 ms a turn, so layout passes run) until the condition holds; background requests answer meanwhile. */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}
}
