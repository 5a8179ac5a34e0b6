/*
 * Logs in through the login helper and checks the cached user, the result code and which follow-up
 * screen the server's reply selects. An agent login also loads agent info into TpDataCache
 * asynchronously. A wrong password leaves the cache empty and the login screen open.
 */
package com.evletix.life.lex.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.tpllex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class LoginActivityTest extends Session {

	@Test
	public void customerLoginCachesUserAndOpensTheFormTheReplyAsksFor() {
		// wangwu must still fill the real-name form (flag "1")
		LoginActivity login = login("wangwu", "123456", false);
		assertEquals("10003", user().getEcsId());
		// A successful login sets result code 200 and finishes the screen.
		assertEquals(200, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
		Intent next = nextStarted(login);
		assertEquals(SetPersonalActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("wangwu", next.getStringExtra("username"));

		// an incomplete profile opens the profile screen
		store().byId("10002").nickName = "";
		// Clears the cached user so the second login starts logged out, as the first one did.
		TpDataCache.getDataCache().setUser(null);
		login = login("lisi", "123456", false);
		assertEquals(ModifyPersonalActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void agentLoginLoadsTheAgentsInfo() {
		login("agent01", "123456", true);
		assertEquals("2", user().getUserType());
		await(() -> TpDataCache.getDataCache().getQueryUserInfoOut() != null);
		assertEquals("A0001", TpDataCache.getDataCache().getQueryUserInfoOut().getAgentCode());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.username, "zhangsan");
		type(login, R.id.drowssap, "000000");
		click(login, R.id.btn_login);
		// The agreement check runs before any request. With the box unticked the toast appears at
		// once and nothing is sent.
		assertEquals("请先同意服务协议及隐私条款", ShadowToast.getTextOfLatestToast());

		click(login, R.id.checkbox1);
		click(login, R.id.btn_login);
		// Once the box is ticked, the server's error text is shown. It is awaited because the
		// reply arrives asynchronously.
		awaitToast("用户名或密码错误");
		assertNull(user());
		assertFalse(login.isFinishing());
	}
}
