/*
 * Walks the consult tab of HomeActivity and its two separate pages. The pages are web views, so
 * checks compare the shadow's last loaded URL, which carries the logged-in uid 5001 as a query
 * parameter. The hot-question list fills from an asynchronous reply and is awaited until it holds
 * ten rows.
 */
package com.norretia.hmp.doctor;

import static com.evletix.life.lex.Session.await;
import static com.evletix.life.lex.Session.click;
import static com.evletix.life.lex.Session.idle;
import static com.evletix.life.lex.Session.nextStarted;
import static com.evletix.life.lex.Session.start;
import static com.evletix.life.lex.Session.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.tpllex.R;
import com.norretia.hmp.doctor.diabetes.view.consultant.ConstultDoctorActivity;
import com.norretia.hmp.doctor.diabetes.view.consultant.ConstultMoreActivity;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.Callable;

/** 咨询: the ten hot questions, a question's page, the chat and the health manager's page. */
@RunWith(AppTestRunner.class)
public class ConsultTest extends Hmp {

	@Before
	public void logIn() {
		login("zhangsan", "5001");
	}

	/**
	 * Reads the URL that the web view with this id loaded last, through the Robolectric shadow.
	 */
	private static String loaded(Activity activity, int id) {
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
	}

	@Test
	public void listsTheTenHotQuestionsAndOpensOne() throws Exception {
		HomeActivity home = home(0);
		click(home, R.id.imgTabConstult);
		final ListView list = (ListView) home.findViewById(R.id.lvTopList);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 10;
			}
		});
		// Asks the adapter for row 1, the second question, to read its text.
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("空腹血糖多少算正常？", ((TextView) second.findViewById(R.id.tvContent)).getText().toString());

		// Clicking row 1 opens the detail page for informationid=2 once the main looper runs idle.
		list.performItemClick(second, 1, 1);
		idle();
		assertTrue(loaded(home, R.id.hot_detail_wv).endsWith("/info/messagedetail.html?uid=5001&informationid=2"));
		// Back leaves the detail and restores the list's title.
		click(home, R.id.imgTitleBack);
		assertEquals("常见问题TOP10", text(home, R.id.txtTitleText));
	}

	@Test
	public void chatAndHealthManagerPages() throws Exception {
		HomeActivity home = home(0);
		click(home, R.id.imgTabConstult);
		click(home, R.id.btnMoreCon);
		// The more button only starts an intent; the chat activity is then started from it so its
		// extras apply.
		Intent more = nextStarted(home);
		assertEquals(ConstultMoreActivity.class.getName(), more.getComponent().getClassName());

		Activity chat = start(ConstultMoreActivity.class, more);
		assertEquals("健康咨询", text(chat, R.id.txtTitleText));
		assertTrue(loaded(chat, R.id.webView1).endsWith("/html/chat/appindex.html?userid=5001"));

		// The health manager page is started with no extras, and only the presence of its uid
		// parameter is checked.
		Activity doctor = start(ConstultDoctorActivity.class);
		assertEquals("健管师资料", text(doctor, R.id.txtTitleText));
		assertTrue(loaded(doctor, R.id.webView1).contains("/talk/healthManager.html?uid="));
	}
}
