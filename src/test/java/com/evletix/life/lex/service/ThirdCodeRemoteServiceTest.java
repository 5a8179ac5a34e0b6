/*
 * Logs in through the login screen, then calls ThirdCodeRemoteService.openThird with that screen
 * and type "5". It checks that a WebViewActivity starts with the enableLxJsApiBridge flag set and
 * a URL whose code the server maps back to user 10001.
 */
package com.evletix.life.lex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.tp.healthy.server.LxServer;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ThirdCodeRemoteServiceTest extends Session {

	@Test
	public void partnerPageOpensWithTheUsersCode() {
		// callers pass the screen they are on
		Activity screen = login("zhangsan", "123456", false);
		// Starts recorded so far, such as those made during login, are cleared, so awaitNext sees
		// the page start.
		shadowOf(screen).clearNextStartedActivities();
		ThirdCodeRemoteService.openThird(screen, "5");
		Intent page = awaitNext();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getBooleanExtra("enableLxJsApiBridge", false));
		String url = page.getStringExtra("url");
		String prefix = "https://oss.qiuyouzone.com/WXGZPT/booking/statiumList.html?code=";
		assertTrue(url, url.startsWith(prefix));
		// The code after the prefix is resolved by LxServer.userForCode, tying the URL to the
		// logged-in account rather than only checking that a code is present.
		assertEquals("10001", LxServer.userForCode(url.substring(prefix.length())));
	}
}
