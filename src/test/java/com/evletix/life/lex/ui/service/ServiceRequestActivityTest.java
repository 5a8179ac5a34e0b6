/*
 * Opens the service request screen on a tab chosen by the index extra and checks each
 * qualification row against the server's ServiceHandler, whose applies list records every
 * application. open starts the activity and blocks until the list has rows. row finds a row by a
 * substring of its service name and asks the adapter for that row's view. Tests note the applies
 * size before a click and await one more entry after it. Some tests change the store's
 * qualifications before opening, so the screen reads the changed state.
 */
package com.evletix.life.lex.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.lex.ui.lemi.MyLemiActivity;
import com.evletix.life.lex.ui.message.HotMessageActivity;
import com.evletix.life.lex.ui.personal.SetLocuspasswordActivity;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.QueryCustQualOut;
import com.evletix.tp.healthy.dto.out.QueryServiceToAppOut;
import com.evletix.tp.healthy.server.LxServer;
import com.evletix.tp.healthy.server.ServiceHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

/** 服务申请 (我的服务 / 我的申请) against the stand-in server, as the side menu opens it. */
@RunWith(AppTestRunner.class)
public class ServiceRequestActivityTest extends Session {

	/**
	 * Server-side handler shared across tests; its applies list only grows, so tests note its size
	 * first instead of assuming it is empty.
	 */
	private ServiceHandler service;
	private ShadowApplication app;

	@Before
	public void logIn() {
		login("zhangsan");
		service = LxServer.get().handler(ServiceHandler.class);
		app = shadowOf(RuntimeEnvironment.getApplication());
	}

	/**
	 * index picks the tab: 1 is used here for the qualification list, 2 for the user's own
	 * applications.
	 */
	private ListView open(int index) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceRequestActivity.class);
		intent.putExtra("index", index);
		final ServiceRequestActivity activity = start(ServiceRequestActivity.class, intent);
		// The list view may not exist before the fragment is attached, hence the null check before
		// its adapter is read.
		await(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) activity.findViewById(R.id.main_service_list);
				return list != null && list.getAdapter().getCount() > 0;
			}
		});
		// Looks the list up again, because the one found inside the callable is local to it.
		return (ListView) activity.findViewById(R.id.main_service_list);
	}

	/** Row of the qualification whose name holds the text. */
	private static View row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Matches by substring, so the first row whose name contains the text wins; getView is
			// given no view to reuse, so buttons are read from the view the adapter returns.
			if (((QueryCustQualOut) list.getAdapter().getItem(i)).getServiceName().contains(name)) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		// The searched text becomes the failure message when no row matches.
		throw new AssertionError(name);
	}

	@Test
	public void phoneDoctorIsAppliedForAndTheCallPlaced() throws Exception {
		ListView list = open(1);
		assertEquals(4, list.getAdapter().getCount());
		// In the seeded state this row's request button is hidden, while the phone-doctor row
		// still offers one.
		assertEquals(View.GONE, row(list, "慢病管理").findViewById(R.id.btn_service_request).getVisibility());
		// The new apply is expected at exactly this index once it arrives.
		final int before = service.applies.size();

		row(list, "24小时电话医生").findViewById(R.id.btn_service_request).performClick();
		// The request first leads to SetLocuspasswordActivity and then to a confirmation dialog.
		nextOf(SetLocuspasswordActivity.class);
		confirm();
		// The dial intent is checked at once, while the recorded apply is awaited because it
		// arrives asynchronously.
		assertEquals("tel:01000000000", app.getNextStartedActivity().getData().toString());
		await(new Callable<Boolean>() {
			public Boolean call() {
				return service.applies.size() == before + 1;
			}
		});
		ServiceHandler.Apply apply = service.applies.get(before);
		assertEquals("S02", apply.serviceId);
		assertEquals("10001", apply.ecsId);
		assertEquals("张三", apply.form.getContactName());
	}

	@Test
	public void chronicCareOpensThePartnerPageWithTheUsersCode() throws Exception {
		// Marking every qualification of user 10001 as applied before opening changes what this
		// row's button does.
		for (QueryCustQualOut q : store().qualsOf("10001")) {
			q.setIsApply("1");
		}
		ListView list = open(1);
		row(list, "慢病管理").findViewById(R.id.btn_service_request).performClick();
		confirm();
		final Intent[] web = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Drains started intents until one targets WebViewActivity, skipping any others;
				// web is a one-slot array so the anonymous class can write to it.
				for (Intent i; web[0] == null && (i = app.getNextStartedActivity()) != null; ) {
					web[0] = i.getComponent().getClassName().equals(WebViewActivity.class.getName()) ? i : null;
				}
				return web[0] != null;
			}
		});
		String url = web[0].getStringExtra("url");
		assertTrue(url, url.contains("over_index.html?code="));
		// indexOf gives the position of the c in code=, so adding 5 skips those five characters
		// and leaves the code, which the server maps back to its user.
		assertEquals("10001", LxServer.userForCode(url.substring(url.indexOf("code=") + 5)));
		// The click also stores a per-user flag in shared preferences, keyed self_ followed by the
		// user id.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("tple_tple", 0).getBoolean("self_10001", false));
	}

	@Test
	public void tappingAQualificationOpensItsNotice() throws Exception {
		ListView list = open(1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Clicks every row whose service id is S02 rather than stopping at the first.
			if ("S02".equals(((QueryCustQualOut) list.getAdapter().getItem(i)).getServiceId())) {
				list.performItemClick(null, i, i);
			}
		}
		Intent notice = awaitNext();
		assertEquals(HotMessageActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("S02", ((QueryServiceToAppOut) notice.getSerializableExtra("queryServiceToAppOut")).getServiceId());
	}

	@Test
	public void myApplicationsAreListedAndOpen() throws Exception {
		// Tab 2 lists the user's applications, and the seeded data holds exactly one.
		ListView list = open(2);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent detail = nextOf(MyRequestDetailAcivity.class);
		assertEquals("AP0001", detail.getStringExtra("applyNo"));
		assertEquals("已完成", detail.getStringExtra("status"));

		// The list's parent is the fragment root holding the two buttons clicked below.
		View fragment = (View) list.getParent();
		fragment.findViewById(R.id.btn_open_msgs_request).performClick();
		nextOf(ServiceAskForLogSeeActivity.class);
		fragment.findViewById(R.id.lemi_tv).performClick();
		nextOf(MyLemiActivity.class);
	}
}
