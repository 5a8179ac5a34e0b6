package com.evletix.life.lex.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.dto.in.LoginIn;
import com.evletix.tp.healthy.dto.out.QueryCustQualOut;
import com.evletix.tp.healthy.server.AccountHandler;
import com.evletix.tp.healthy.server.LxServer;
import com.evletix.tp.healthy.server.ShellHandler;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 卡激活 against the stand-in server. */
@RunWith(AppTestRunner.class)
public class CardActivateActivityTest {

	private ShellHandler shell;
	private CardActivateActivity activity;

	@BeforeClass
	public static void startServer() {
		LxServer.start();
	}

	@Before
	public void setUp() {
		shell = LxServer.get().reset().handler(ShellHandler.class);
		TplRequest.requestMap.clear();
		TplRequest.requestTimeMap.clear();
		LoginIn in = new LoginIn();
		in.setUserName("zhangsan");
		in.setDrowssap("123456");
		LenjoyRequest<LoginIn> req = new LenjoyRequest<LoginIn>();
		req.setObj(in);
		TpDataCache.getDataCache().setUser(LxServer.get().handler(AccountHandler.class).login(req).getObj());
		activity = Robolectric.buildActivity(CardActivateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CardActivateActivity.class)).setup().get();
	}

	@Test
	public void activatesACardAfterTheFormIsFilled() throws Exception {
		EditText cardNo = (EditText) activity.findViewById(R.id.cardNo);
		EditText cardPwd = (EditText) activity.findViewById(R.id.cardPwd);
		activity.findViewById(R.id.widget_validatebar_submit).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("请输入卡号", cardNo.getError().toString());
		assertNull(shell.cards.get(0).ecsId);

		cardNo.setText("TY20240001");
		cardPwd.setText("886421");
		activity.findViewById(R.id.widget_validatebar_submit).performClick();
		waitForToast();
		assertEquals("激活成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("10001", shell.cards.get(0).ecsId);
		List<QueryCustQualOut> quals = LxServer.get().store().qualsOf("10001");
		QueryCustQualOut granted = quals.get(quals.size() - 1);
		assertEquals("S03", granted.getServiceId());
		assertEquals("体验卡激活", granted.getQualSource());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		((EditText) activity.findViewById(R.id.cardNo)).setText("TY20240001");
		((EditText) activity.findViewById(R.id.cardPwd)).setText("000000");
		activity.findViewById(R.id.widget_validatebar_submit).performClick();
		waitForToast();
		assertEquals("卡号或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shell.cards.get(0).ecsId);
	}

	private static void waitForToast() throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}
}
