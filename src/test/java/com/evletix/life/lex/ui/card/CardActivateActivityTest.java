/*
 * Drives CardActivateActivity for a logged-in user against the server's ShellHandler, whose cards
 * list holds the card being activated. An empty submit must be stopped by a field error without
 * touching the card. A correct number and password must link the card to ecsId 10001 and append a
 * qualification to that user's list in Store. A wrong password must show the server's message and
 * leave the card unlinked.
 */
package com.evletix.life.lex.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.QueryCustQualOut;
import com.evletix.tp.healthy.server.LxServer;
import com.evletix.tp.healthy.server.ShellHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 卡激活 against the stand-in server. */
@RunWith(AppTestRunner.class)
public class CardActivateActivityTest extends Session {

	private ShellHandler shell;
	private CardActivateActivity activity;

	@Before
	public void setUp() {
		login("zhangsan");
		// The handler is fetched once so that both tests can read its cards list directly after
		// the request.
		shell = LxServer.get().handler(ShellHandler.class);
		activity = start(CardActivateActivity.class);
	}

	@Test
	public void activatesACardAfterTheFormIsFilled() throws Exception {
		EditText cardNo = (EditText) activity.findViewById(R.id.cardNo);
		EditText cardPwd = (EditText) activity.findViewById(R.id.cardPwd);
		click(activity, R.id.widget_validatebar_submit);
		// An empty submit fails on the card number first, and the first card's ecsId staying null
		// shows that no request changed it.
		assertEquals("请输入卡号", cardNo.getError().toString());
		assertNull(shell.cards.get(0).ecsId);

		cardNo.setText("TY20240001");
		cardPwd.setText("886421");
		activity.findViewById(R.id.widget_validatebar_submit).performClick();
		// The toast appears only once the server has answered, so its presence marks the end of
		// the request.
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("激活成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("10001", shell.cards.get(0).ecsId);
		List<QueryCustQualOut> quals = store().qualsOf("10001");
		// The granted qualification is taken as the last entry of the user's list, so activation
		// is expected to append rather than insert.
		QueryCustQualOut granted = quals.get(quals.size() - 1);
		assertEquals("S03", granted.getServiceId());
		assertEquals("体验卡激活", granted.getQualSource());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		((EditText) activity.findViewById(R.id.cardNo)).setText("TY20240001");
		((EditText) activity.findViewById(R.id.cardPwd)).setText("000000");
		activity.findViewById(R.id.widget_validatebar_submit).performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("卡号或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shell.cards.get(0).ecsId);
	}
}
