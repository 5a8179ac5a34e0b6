package com.evletix.life.lex.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.server.LxServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** 服务记录查询: criteria, then the result list. */
@RunWith(AppTestRunner.class)
public class ServiceAskForLogTest {

	private ShadowApplication app;
	private ServiceAskForLogSeeActivity see;

	@BeforeClass
	public static void startServer() {
		LxServer.start();
	}

	@Before
	public void login() {
		EventsSession.login("zhangsan", "3");
		app = shadowOf(RuntimeEnvironment.getApplication());
		see = Robolectric.buildActivity(ServiceAskForLogSeeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ServiceAskForLogSeeActivity.class)).setup().get();
	}

	private void search(String start, String end, String name) {
		((TextView) see.findViewById(R.id.tv_start_date)).setText(start);
		((TextView) see.findViewById(R.id.tv_end_date)).setText(end);
		((TextView) see.findViewById(R.id.tv_service_name)).setText(name);
		see.findViewById(R.id.btn_search).performClick();
	}

	@Test
	public void datesMoreThan90DaysApartAreRefused() {
		search("2024-1-1", "2024-6-1", "");
		assertEquals("时间最大跨度最大为90天！", ShadowToast.getTextOfLatestToast());
		assertNull(app.getNextStartedActivity());
	}

	@Test
	public void searchesByDatesAndServiceName() throws Exception {
		search("2024-2-15", "2024-3-15", "电话医生");
		Intent intent = app.getNextStartedActivity();
		assertEquals("2024-2-15", intent.getStringExtra("mStartDate"));
		final ServiceAskForLogActivity log = Robolectric.buildActivity(ServiceAskForLogActivity.class, intent).setup().get();
		final ListView list = (ListView) log.findViewById(R.id.main_service_list);
		EventsSession.await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals("AP0001", app.getNextStartedActivity().getStringExtra("applyNo"));
	}
}
