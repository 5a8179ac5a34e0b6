/*
 * Logs in as an agent and waits for MyCustomerAcivity's customer list and its running total. It
 * follows the one row to an SMS intent and to a services intent carrying the customer's ecsId.
 * ServiceRequestActivity is started by hand from that captured intent and must hide the apply
 * buttons and the self-service entry for a customer's qualifications. Finally the test types a
 * name filter into realName, uses head_image as the search trigger, and expects no rows.
 */
package com.evletix.life.lex.ui.agent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.lex.ui.service.ServiceRequestActivity;
import com.evletix.life.tpllex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

/** 我的客户 of an agent, and a customer's services opened from it. */
@RunWith(AppTestRunner.class)
public class MyCustomerAcivityTest extends Session {

	@Test
	public void listsSearchesAndOpensACustomersServices() throws Exception {
		login("agent01");
		final MyCustomerAcivity activity = start(MyCustomerAcivity.class);
		final ListView list = (ListView) activity.findViewById(R.id.main_service_list);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The row count and the total text fill in separately, so both are waited on
				// before either is asserted.
				return list.getAdapter().getCount() == 1 && ((TextView) activity.findViewById(R.id.count_1)).length() > 0;
			}
		});
		assertEquals("累计：1人", text(activity, R.id.count_1));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张三", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

		// Starts made from the row's views are recorded on the application shadow, so the next
		// started activity is read there rather than on the activity.
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		row.findViewById(R.id.item_sms_image).performClick();
		assertEquals("smsto:13800000001", app.getNextStartedActivity().getData().toString());
		row.findViewById(R.id.open_service).performClick();
		// The ecsId extra, 10001, is what the next screen uses to load that customer's
		// qualifications.
		Intent services = app.getNextStartedActivity();
		assertEquals("10001", services.getStringExtra("ecsId"));

		// the customer's qualifications, without apply buttons or the self-service entry
		final ServiceRequestActivity request = start(ServiceRequestActivity.class, services);
		assertEquals("张三的服务资格及申请", text(request, R.id.txt_top_title));
		// tab_group_1 switches to the qualifications list; the list view may not exist before the
		// switch, hence the null check inside the wait.
		request.findViewById(R.id.tab_group_1).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				ListView quals = (ListView) request.findViewById(R.id.main_service_list);
				return quals != null && quals.getAdapter().getCount() == 4;
			}
		});
		ListView quals = (ListView) request.findViewById(R.id.main_service_list);
		// Row 1 must have no visible apply button because the screen is opened on a customer's
		// behalf.
		assertEquals(View.GONE, quals.getAdapter().getView(1, null, quals).findViewById(R.id.btn_service_request).getVisibility());
		assertEquals(View.GONE, request.findViewById(R.id.self_request).getVisibility());

		// Filtering by 李 leaves no match for this agent's one customer, so the list must empty.
		type(activity, R.id.realName, "李");
		activity.findViewById(R.id.head_image).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 0;
			}
		});
	}
}
