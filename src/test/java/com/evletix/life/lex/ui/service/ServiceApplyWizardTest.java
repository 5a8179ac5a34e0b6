/*
 * Walks zhangsan through the three-screen service application, starting from the qualification
 * list. The start screen takes city, hospital, department, description and date, the end screen
 * takes the patient, and the execute screen reviews and submits. Each next screen is started by
 * hand from the intent its predecessor recorded, found with nextOf. The form the ServiceHandler
 * received is then checked field by field. A second test opens the review screen with the
 * application cleared from TpDataCache and expects no list adapter.
 */
package com.evletix.life.lex.ui.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.ui.personal.SetLocuspasswordActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.in.UserApplyIn;
import com.evletix.tp.healthy.dto.out.QueryCustQualOut;
import com.evletix.tp.healthy.server.LxServer;
import com.evletix.tp.healthy.server.ServiceHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

/** The application wizard (start → end → execute) for 重疾国内二次诊疗, from its button on 我的服务. */
@RunWith(AppTestRunner.class)
public class ServiceApplyWizardTest extends Session {

	/**
	 * Shadow of the application, read for the latest popup window and the next started activity.
	 */
	private ShadowApplication app;

	@Before
	public void logIn() {
		login("zhangsan");
		app = shadowOf(RuntimeEnvironment.getApplication());
	}

	@Test
	public void anApplicationIsFiledThroughTheWizard() throws Exception {
		ServiceRequestActivity request = start(ServiceRequestActivity.class);
		final ListView quals = (ListView) request.findViewById(R.id.main_service_list);
		// Waits for the server reply to fill the qualification list before searching it.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return quals.getAdapter().getCount() > 0;
			}
		});
		for (int i = 0; i < quals.getAdapter().getCount(); i++) {
			if ("S05".equals(((QueryCustQualOut) quals.getAdapter().getItem(i)).getServiceId())) {
				// The row for service S05 is built through the adapter, and its apply button is
				// clicked directly.
				quals.getAdapter().getView(i, null, quals).findViewById(R.id.btn_service_request).performClick();
			}
		}
		final ServiceAskForStartActivity start = start(ServiceAskForStartActivity.class, nextOf(ServiceAskForStartActivity.class));
		// The lock screen's start is recorded after the wizard's start and is consumed here, so a
		// later nextOf does not have to pass over it.
		nextOf(SetLocuspasswordActivity.class);
		assertEquals("就诊科室:", text(start, R.id.lable_subject));

		// city and hospital from the popup, once the places have arrived
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Clicks the city button on every turn until a popup exists.
				start.findViewById(R.id.cityChose).performClick();
				return app.getLatestPopupWindow() != null;
			}
		});
		PopupWindow pop = app.getLatestPopupWindow();
		final View content = pop.getContentView();
		// The popup content is measured and laid out at 480×800 by hand, and laid out again on
		// each turn so that its city spinner gets a selected item.
		content.measure(0, 0);
		content.layout(0, 0, 480, 800);
		await(new Callable<Boolean>() {
			public Boolean call() {
				content.layout(0, 0, 480, 800);
				return ((android.widget.Spinner) content.findViewById(R.id.city)).getSelectedItem() != null;
			}
		});
		content.findViewById(R.id.but_true).performClick();
		// Confirming fills the city at once, while the hospital field fills only after a reply,
		// hence the wait.
		assertEquals("上海", text(start, R.id.edit_city));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "上海瑞金医院".equals(text(start, R.id.edit_hospital));
			}
		});

		// a required field left empty is refused
		start.findViewById(R.id.widget_validatebar_submit).performClick();
		assertEquals("请填写就诊科室!", ShadowToast.getTextOfLatestToast());
		// The refusal starts no next screen.
		assertEquals(null, app.getNextStartedActivity());

		type(start, R.id.edit_subject, "心内科");
		type(start, R.id.edit_describe, "胸闷");
		start.findViewById(R.id.layout_sdate).performClick();
		final Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 14);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The expected text has no zero padding and a 1-based month; for example, day 5 of month
		// index 2 shows as year-3-5.
		final String sdate = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return sdate.equals(text(start, R.id.edit_sdate));
			}
		});
		start.findViewById(R.id.widget_validatebar_submit).performClick();

		// patient and contact: the applicant is the user himself
		final ServiceAskForEndActivity end = start(ServiceAskForEndActivity.class, nextOf(ServiceAskForEndActivity.class));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ((android.widget.Spinner) end.findViewById(R.id.seeName_type)).getAdapter() != null;
			}
		});
		assertEquals("张三", text(end, R.id.edit_seeName));
		end.findViewById(R.id.btn_next_to).performClick();

		// review and submit
		ServiceAskForExecuteActivity execute = start(ServiceAskForExecuteActivity.class, nextOf(ServiceAskForExecuteActivity.class));
		ListView review = (ListView) execute.findViewById(R.id.main_service_list_hmag);
		// Row 1 of the review list is the city line.
		assertEquals("就诊城市：上海", review.getAdapter().getItem(1).toString());
		final ServiceHandler service = LxServer.get().handler(ServiceHandler.class);
		final int before = service.applies.size();
		execute.findViewById(R.id.service_check_submit).performClick();
		// Waits until the handler has recorded a new application and the confirm dialog is up. The
		// form checked is the first one added after the count taken before submitting.
		await(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return service.applies.size() > before && d.findViewById(R.id.public_dialog_confirm) != null;
			}
		});
		UserApplyIn filed = service.applies.get(before).form;
		assertEquals("S05", filed.getServiceId());
		assertEquals("上海瑞金医院", filed.getHospital());
		assertEquals("心内科", filed.getSubject());
		assertEquals(sdate, filed.getSdate());
		assertEquals("13800000001", filed.getContacPhone());
		// With the user as the patient, the form carries serviceObj 1, an empty seeName and
		// 13800000001 as the contact phone.
		assertEquals("1", filed.getServiceObj());
		assertEquals("", filed.getSeeName());
		confirm();
		// Confirming the done dialog returns to the service list screen.
		nextOf(ServiceRequestActivity.class);
	}

	@Test
	public void reviewOpensEmptyOnceTheServiceListHasClearedTheApplication() {
		// An empty qualification and a null application make the review screen open without
		// filling its list.
		TpDataCache.getDataCache().setQueryCustQualOut(new QueryCustQualOut());
		TpDataCache.getDataCache().setUserApplyIn(null);
		ServiceAskForExecuteActivity execute = start(ServiceAskForExecuteActivity.class);
		assertEquals(null, ((ListView) execute.findViewById(R.id.main_service_list_hmag)).getAdapter());
	}
}
