/*
 * Tests the application detail screen in two of its states. Setup logs in user 10001 and keeps the
 * server's ServiceHandler so the test can file applications directly and inspect the stored ones.
 * open supplies the extras the request list passes and waits until the main list has an adapter,
 * the sign that the details have loaded. The pending case files a fresh S02 application and
 * cancels it. The finished case rates AP0001 through ServiceGradeActivity and follows the screen
 * to the next page.
 */
package com.evletix.life.lex.ui.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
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

import java.util.concurrent.Callable;

/** 申请详情: cancel a pending application, rate a finished one. */
@RunWith(AppTestRunner.class)
public class MyRequestDetailAcivityTest extends Session {

	/**
	 * The stored applications are read from this handler's applies list, so assertions see what
	 * the server recorded rather than what the screen shows.
	 */
	private ServiceHandler service;
	private ShadowApplication app;

	@Before
	public void logIn() {
		login("zhangsan");
		service = LxServer.get().handler(ServiceHandler.class);
		app = shadowOf(RuntimeEnvironment.getApplication());
	}

	/** Opened as MyRequestFragment opens it. */
	private MyRequestDetailAcivity open(String applyNo, String status) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyRequestDetailAcivity.class);
		intent.putExtra("applyNo", applyNo);
		intent.putExtra("status", status);
		intent.putExtra("qualSource", "保单赠送");
		intent.putExtra("isFeedback", "0");
		final MyRequestDetailAcivity activity = start(MyRequestDetailAcivity.class, intent);
		// The adapter is set only after the details arrive, so the screen's text is safe to read
		// once this returns.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) activity.findViewById(R.id.main_service_list)).getAdapter() != null;
			}
		});
		return activity;
	}

	@Test
	public void aPendingApplicationIsCancelled() throws Exception {
		UserApplyIn in = new UserApplyIn();
		in.setUserId("10001");
		in.setServiceId("S02");
		// Finds user 10001's qualification for S02. If there are several, the last one wins; if
		// there is none, the qualification id is never set on the form.
		for (QueryCustQualOut q : store().qualsOf("10001")) {
			if ("S02".equals(q.getServiceId())) {
				in.setQualId(Long.parseLong(q.getQualId()));
			}
		}
		in.setSeeName("张三");
		in.setServiceObj("1");
		LenjoyRequest<UserApplyIn> req = new LenjoyRequest<UserApplyIn>();
		req.setObj(in);
		// The application number comes from the server's reply and is used as the screen's applyNo
		// extra.
		final String applyNo = service.userApply(req).getObj().getAppNo();

		// Status PENDING makes the action button read 服务取消, the cancel choice.
		MyRequestDetailAcivity activity = open(applyNo, ServiceHandler.PENDING);
		assertEquals("24小时电话医生", text(activity, android.R.id.text1));
		ListView info = (ListView) activity.findViewById(R.id.main_service_list_hmag);
		assertEquals("申请号：" + applyNo, info.getAdapter().getItem(0).toString());
		assertEquals("患者姓名：张三", ((ListView) activity.findViewById(R.id.main_service_list)).getAdapter().getItem(0).toString());
		Button action = (Button) activity.findViewById(R.id.btn_req_doing);
		assertEquals("服务取消", action.getText().toString());

		action.performClick();
		// The cancel asks for confirmation first; confirm answers that dialog.
		confirm();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return app.peekNextStartedActivity() != null;
			}
		});
		// The most recently filed application, the one just created, must now carry the CANCELLED
		// status.
		assertEquals(ServiceHandler.CANCELLED, service.applies.get(service.applies.size() - 1).status);
		Intent back = app.getNextStartedActivity();
		assertEquals(ServiceRequestActivity.class.getName(), back.getComponent().getClassName());
		// Masking with FLAG_ACTIVITY_CLEAR_TOP checks only that flag, so any other flags on the
		// intent do not affect the assertion.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void aFinishedApplicationIsRated() throws Exception {
		MyRequestDetailAcivity detail = open("AP0001", "已完成");
		Button action = (Button) detail.findViewById(R.id.btn_req_doing);
		// A finished status turns the same button into 服务评价, the rating choice.
		assertEquals("服务评价", action.getText().toString());
		action.performClick();
		Intent intent = app.getNextStartedActivity();
		assertEquals("24小时电话医生", intent.getStringExtra("serviceName"));

		ServiceGradeActivity grade = start(ServiceGradeActivity.class, intent);
		((SeekBar) grade.findViewById(R.id.seekBar1)).setProgress(4);
		// A progress of 4 on the first bar is shown as 4分.
		assertEquals("4分", text(grade, R.id.seekbar_value1));
		((EditText) grade.findViewById(R.id.feedbacksource)).setText("很及时");
		grade.findViewById(R.id.grade_ing).performClick();
		// The first stored application is the one rated here. Its isFeedback turns to "1" once the
		// rating is saved.
		final ServiceHandler.Apply rated = service.applies.get(0);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(rated.isFeedback);
			}
		});
		assertEquals("4", rated.feedback.getGlobalfeeling());
		// Only the first bar and the advice text are set by the test, so the second rating is
		// expected as 1 just as the screen sends it.
		assertEquals("1", rated.feedback.getAgingfeeling());
		assertEquals("很及时", rated.feedback.getServiceAdvise());

		// The confirm dialog appears only after the rating is saved, so the test waits for its
		// confirm button before answering it.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_confirm) != null;
			}
		});
		confirm();
		// Confirming starts the next screen with an index of 2.
		assertEquals(2, app.getNextStartedActivity().getIntExtra("index", 0));
	}
}
