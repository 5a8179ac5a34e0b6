/*
 * Opens the monthly health-ambassador ranking the way a guest reaches it. Setup records a
 * 300-point transaction for agent 20002 in the store. It then calls queryHealthAmbByM directly to
 * obtain the same list the tab would pass, takes the month from the first entry's end date, and
 * starts RankingActivity with type, rankingMonth and list1. One test checks the title, the first
 * row and the rules dialog. The other checks that clicking a row as a guest goes through login and
 * then to that agent's card.
 */
package com.evletix.life.lex.ui.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.agent.AgentCardAcivity;
import com.evletix.life.lex.ui.personal.LoginActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.dto.in.QueryHealthAmbByMIn;
import com.evletix.tp.healthy.dto.out.QueryHealthAmbByMOut;
import com.evletix.tp.healthy.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The monthly health-ambassador ranking as the e+1 tab opens it for a guest. */
@RunWith(AppTestRunner.class)
public class RankingActivityTest extends Session {

	private RankingActivity activity;
	private String month;

	/** Agent 20002 earned 300 lemi yesterday; the guest's ranking (agents) is fetched as the tab does. */
	@SuppressWarnings("unchecked")
	@Before
	public void open() {
		Store store = store();
		Store.JfTrans t = new Store.JfTrans();
		t.ecsId = "20002";
		t.type = "1";
		t.value = 300;
		// The transaction is dated one day back from the current clock. Its value of 300 is what
		// the first row later shows as 300乐米.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		t.time = yesterday.getTime();
		store.jfTrans.add(t);
		LenjoyRequest<QueryHealthAmbByMIn> req = new LenjoyRequest<QueryHealthAmbByMIn>();
		req.setObj(new QueryHealthAmbByMIn());
		List<QueryHealthAmbByMOut> list1 = (List<QueryHealthAmbByMOut>) RemoteService.appApi.queryHealthAmbByM(req).getObj();
		// The month is the text before the first 月 of the end date. An end date written as "5月31日"
		// would give "5", and the title would then read 5月份健康大使排名.
		month = list1.get(0).getEndDate().split("月")[0];

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("rankingMonth", month);
		// The list is copied into an ArrayList because putExtra needs a Serializable type, and the
		// List interface is not one.
		intent.putExtra("list1", new ArrayList<QueryHealthAmbByMOut>(list1));
		activity = start(RankingActivity.class, intent);
	}

	@Test
	public void showsTheRankingAndItsRules() throws Exception {
		assertEquals(month + "月份健康大使排名", text(activity, R.id.txt_top_title));
		final ListView list = (ListView) activity.findViewById(R.id.main_service_list);
		// Rows appear after the activity starts, so the test waits for exactly three children
		// before reading the first one.
		await(() -> list.getChildCount() == 3);
		assertEquals("No.1赵顾问", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
		assertEquals("300乐米", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());

		activity.findViewById(R.id.tv_top_right).performClick();
		Dialog rules = ShadowDialog.getLatestDialog();
		assertTrue(rules.isShowing());
		assertEquals("健康大使排名规则", ((TextView) rules.findViewById(R.id.ranking_name)).getText().toString());
		rules.findViewById(R.id.close_ranking_hint).performClick();
		assertFalse(rules.isShowing());
	}

	@Test
	public void guestLogsInFirstThenSeesTheAgentsCard() throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.main_service_list);
		await(() -> list.getChildCount() == 3);
		// A guest clicking a row gets LoginActivity started for a result. The test then logs in
		// and feeds RESULT_OK back, and only after that does the screen open the card of the
		// clicked row's agent, 20002.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		login("zhangsan");
		shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
		Intent card = nextStarted(activity);
		assertEquals(AgentCardAcivity.class.getName(), card.getComponent().getClassName());
		assertEquals("20002", card.getStringExtra("agent_id"));
	}
}
