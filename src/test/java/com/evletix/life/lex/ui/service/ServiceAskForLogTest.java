/*
 * Drives the service-log query screen as a logged-in user. Each test fills the start date, end
 * date and service name, presses search, then checks either the refusal toast or the intent handed
 * to the result list. The result activity is started from that intent, and the test waits for its
 * list to fill before clicking the only row.
 */
package com.evletix.life.lex.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.tpllex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** 服务记录查询: criteria, then the result list. */
@RunWith(AppTestRunner.class)
public class ServiceAskForLogTest extends Session {

	/**
	 * Records activities the screens start, so tests read them with getNextStartedActivity.
	 */
	private ShadowApplication app;
	private ServiceAskForLogSeeActivity see;

	@Before
	public void logIn() {
		login("zhangsan");
		app = shadowOf(RuntimeEnvironment.getApplication());
		see = start(ServiceAskForLogSeeActivity.class);
	}

	/**
	 * Only fills and clicks; callers read the outcome from the latest toast or the next started
	 * activity.
	 */
	private void search(String start, String end, String name) {
		type(see, R.id.tv_start_date, start);
		type(see, R.id.tv_end_date, end);
		type(see, R.id.tv_service_name, name);
		see.findViewById(R.id.btn_search).performClick();
	}

	@Test
	public void datesMoreThan90DaysApartAreRefused() {
		// The two dates are about five months apart, wider than the screen accepts, so only a
		// toast appears and nothing is started.
		search("2024-1-1", "2024-6-1", "");
		assertEquals("时间最大跨度最大为90天！", ShadowToast.getTextOfLatestToast());
		assertNull(app.getNextStartedActivity());
	}

	@Test
	public void searchesByDatesAndServiceName() throws Exception {
		// A range of about one month passes the check, and the start date reaches the result
		// screen unchanged in the mStartDate extra.
		search("2024-2-15", "2024-3-15", "电话医生");
		Intent intent = app.getNextStartedActivity();
		assertEquals("2024-2-15", intent.getStringExtra("mStartDate"));
		ServiceAskForLogActivity log = start(ServiceAskForLogActivity.class, intent);
		final ListView list = (ListView) log.findViewById(R.id.main_service_list);
		// The list fills from an asynchronous reply, so the count is only trusted once it turns
		// positive.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		assertEquals(1, list.getAdapter().getCount());
		// Clicking row 0 starts a detail activity carrying that record's applyNo.
		list.performItemClick(null, 0, 0);
		assertEquals("AP0001", app.getNextStartedActivity().getStringExtra("applyNo"));
	}
}
