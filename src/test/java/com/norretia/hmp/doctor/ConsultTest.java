package com.norretia.hmp.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.tpllex.R;
import com.norretia.hmp.doctor.diabetes.view.consultant.ConstultDoctorActivity;
import com.norretia.hmp.doctor.diabetes.view.consultant.ConstultMoreActivity;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;
import com.norretia.hmp.server.HmpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** 咨询: the ten hot questions, a question's page, the chat and the health manager's page. */
@RunWith(AppTestRunner.class)
public class ConsultTest {

	@BeforeClass
	public static void startServer() {
		HmpServer.start();
	}

	@Before
	public void setUp() {
		Hmp.reset();
		Hmp.login("zhangsan", "5001");
	}

	private static String loaded(Activity activity, int id) {
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
	}

	@Test
	public void listsTheTenHotQuestionsAndOpensOne() throws Exception {
		HomeActivity home = Hmp.home(0);
		Hmp.click(home, R.id.imgTabConstult);
		final ListView list = (ListView) home.findViewById(R.id.lvTopList);
		Hmp.await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 10;
			}
		});
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("空腹血糖多少算正常？", ((TextView) second.findViewById(R.id.tvContent)).getText().toString());

		list.performItemClick(second, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(loaded(home, R.id.hot_detail_wv).endsWith("/info/messagedetail.html?uid=5001&informationid=2"));
		Hmp.click(home, R.id.imgTitleBack);
		assertEquals("常见问题TOP10", Hmp.text(home, R.id.txtTitleText));
	}

	@Test
	public void chatAndHealthManagerPages() throws Exception {
		HomeActivity home = Hmp.home(0);
		Hmp.click(home, R.id.imgTabConstult);
		Hmp.click(home, R.id.btnMoreCon);
		Intent more = shadowOf(home).getNextStartedActivity();
		assertEquals(ConstultMoreActivity.class.getName(), more.getComponent().getClassName());

		Activity chat = Robolectric.buildActivity(ConstultMoreActivity.class, more).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("健康咨询", Hmp.text(chat, R.id.txtTitleText));
		assertTrue(loaded(chat, R.id.webView1).endsWith("/html/chat/appindex.html?userid=5001"));

		Activity doctor = Robolectric.buildActivity(ConstultDoctorActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("健管师资料", Hmp.text(doctor, R.id.txtTitleText));
		assertTrue(loaded(doctor, R.id.webView1).contains("/talk/healthManager.html?uid="));
	}
}
