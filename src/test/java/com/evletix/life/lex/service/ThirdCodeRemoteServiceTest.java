package com.evletix.life.lex.service;

import static com.evletix.life.lex.ui.personal.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.tp.healthy.server.LxServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.Callable;

@RunWith(AppTestRunner.class)
public class ThirdCodeRemoteServiceTest {

	@BeforeClass
	public static void startServer() {
		LxServer.start();
	}

	@Before
	public void setUp() {
		reset();
	}

	@Test
	public void partnerPageOpensWithTheUsersCode() {
		// callers pass the screen they are on
		final Activity screen = login("zhangsan", "123456", false);
		shadowOf(screen).clearNextStartedActivities();
		ThirdCodeRemoteService.openThird(screen, "5");
		final Intent[] page = new Intent[1];
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				page[0] = shadowOf(screen).getNextStartedActivity();
				return page[0] != null;
			}
		});
		assertEquals(WebViewActivity.class.getName(), page[0].getComponent().getClassName());
		assertTrue(page[0].getBooleanExtra("enableLxJsApiBridge", false));
		String url = page[0].getStringExtra("url");
		String prefix = "https://oss.qiuyouzone.com/WXGZPT/booking/statiumList.html?code=";
		assertTrue(url, url.startsWith(prefix));
		assertEquals("10001", LxServer.userForCode(url.substring(prefix.length())));
	}
}
