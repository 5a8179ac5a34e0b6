/*
 * Runs TplRequest against calls with a forced outcome: a user-info query for an unknown id, and a
 * login to a port where nothing listens. A recording Listener captures which callback fired, with
 * the method name and response. Its await turns the main looper until any outcome arrives. The
 * first test expects onLicenseExpired and a cleared user cache. The second expects the failure
 * status and message for a connection that cannot be made.
 */
package com.evletix.life.lex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.caucho.hessian.client.HessianProxyFactory;
import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.tp.healthy.api.LxAppApi;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.LoginIn;
import com.evletix.tp.healthy.dto.in.QueryUserInfoIn;
import com.evletix.tp.healthy.dto.out.LoginOut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;

/** Remote calls through TplRequest against the stand-in lex server: 403, no server. */
@RunWith(AppTestRunner.class)
public class TplRequestTest extends Session {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void unknownUserClearsTheStoredUser() throws Exception {
		// A non-null user is cached first, so its clearing can be observed.
		TpDataCache.getDataCache().setUser(new LoginOut());
		QueryUserInfoIn in = new QueryUserInfoIn();
		in.setUserId("99999");
		in.setUserType("3");
		final LenjoyRequest<QueryUserInfoIn> req = new LenjoyRequest<QueryUserInfoIn>();
		req.setObj(in);
		Listener l = new Listener();
		new TplRequest(context, false, l, new TplRequest.RemoteCall() {
			@Override
			public Object call() throws Exception {
				return RemoteService.appApi.queryUserInfo(req);
			}
		}).execute();
		// execute() is followed by this wait, which keeps turning the main looper so the reply can
		// reach the listener.
		l.await();
		assertEquals(true, l.expired);
		assertNull(TpDataCache.getDataCache().getUser());
	}

	@Test
	public void unreachableServerFailsWithNetworkMessage() throws Exception {
		// Binding port 0 takes a free port from the OS. Closing it at once leaves a port with
		// nothing listening, so connecting fails.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		// A separate Hessian proxy aims only this call at the dead port; RemoteService.appApi is
		// untouched.
		final LxAppApi api = (LxAppApi) new HessianProxyFactory().create(LxAppApi.class,
				"http://127.0.0.1:" + port + "/healthy//api/hessian/healthyApi");
		final LenjoyRequest<LoginIn> req = login("zhangsan", "123456");
		Listener l = new Listener();
		new TplRequest(context, false, l, new TplRequest.RemoteCall() {
			@Override
			public Object call() throws Exception {
				return api.login(req);
			}
		}, "login").execute();
		l.await();
		assertEquals("login", l.method);
		assertEquals(-1, l.failed.getStatus());
		assertEquals("网络连接暂时不通，请稍后再试", l.failed.getMsg());
	}

	/**
	 * Only builds the request and sends nothing. The two-argument call resolves here rather than
	 * to Session's one- or three-argument login.
	 */
	private static LenjoyRequest<LoginIn> login(String name, String password) {
		LoginIn in = new LoginIn();
		in.setUserName(name);
		in.setDrowssap(password);
		in.setLoginType("3");
		LenjoyRequest<LoginIn> req = new LenjoyRequest<LoginIn>();
		req.setObj(in);
		return req;
	}

	private static class Listener implements TplRequest.RemoteCallListener {
		String method;
		LenjoyResponse<?> succeeded;
		LenjoyResponse<?> failed;
		boolean expired;

		/**
		 * Up to 500 turns, each idling the main looper and sleeping 20 ms, about 10 s of real
		 * time; it stops at the first outcome. assertNotNull receives "" when an outcome arrived
		 * and null otherwise, so a timeout fails with "no answer".
		 */
		void await() throws InterruptedException {
			for (int i = 0; i < 500 && succeeded == null && failed == null && !expired; i++) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(20);
			}
			assertNotNull("no answer", succeeded != null || failed != null || expired ? "" : null);
		}

		@Override
		public boolean onNoNetworkException() {
			return false;
		}

		@Override
		public boolean onLicenseExpired() {
			expired = true;
			return false;
		}

		@Override
		public boolean onCanceled() {
			return false;
		}

		@Override
		public void onSucceed(String method, LenjoyResponse<?> response) {
			this.method = method;
			succeeded = response;
		}

		@Override
		public boolean onFailed(String method, LenjoyResponse<?> response) {
			this.method = method;
			failed = response;
			return false;
		}
	}
}
