/*
 * Covers the consultation screens for a logged-in user, reading and editing the ShellHandler's
 * consults list that the server serves. ContaceUsActivity must reject an empty form without
 * sending it. It must then submit a filled form whose type comes from the spinner, and finish with
 * result 1002 after its success dialog. MyConsultActivity must list the user's consultations and
 * open ConsultReplyActivity for a replied one. It must also start ContaceUsActivity for result
 * with request code 1001, and reload its list when 1002 comes back.
 */
package com.evletix.life.lex.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.lex.widget.dialog.BandAgentSuccessfulDialog;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.server.LxServer;
import com.evletix.tp.healthy.server.ShellHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** 联系我们 / 我的咨询 / 咨询回复 against the stand-in server. */
@RunWith(AppTestRunner.class)
public class ConsultTest extends Session {

	private ShellHandler shell;

	@Before
	public void logIn() {
		login("zhangsan");
		shell = LxServer.get().handler(ShellHandler.class);
	}

	@Test
	public void submitsAConsultationAndRefusesAnEmptyOne() throws Exception {
		ContaceUsActivity activity = start(ContaceUsActivity.class);
		EditText title = (EditText) activity.findViewById(R.id.consultation_title);
		EditText content = (EditText) activity.findViewById(R.id.consultation_content);

		click(activity, R.id.commit);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.error_title).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.error_content).getVisibility());
		// Three consults exist beforehand; the size staying 3 shows the empty form never reached
		// the server, and it makes index 3 the new record read below.
		assertEquals(3, shell.consults.size());

		((Spinner) activity.findViewById(R.id.consultation_type)).setSelection(7);
		// Idling lets the spinner's selection callback run, so consultation_value is updated
		// before it is read.
		idle();
		assertEquals("投诉", text(activity, R.id.consultation_value));
		title.setText("服务太慢");
		content.setText("预约三天没有回音。");
		activity.findViewById(R.id.commit).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The success dialog is a BandAgentSuccessfulDialog, so its appearance marks the
				// end of the submit request.
				return ShadowDialog.getLatestDialog() instanceof BandAgentSuccessfulDialog;
			}
		});
		ShellHandler.Consult c = shell.consults.get(3);
		assertEquals("10001", c.ecsId);
		assertEquals("8", c.consultType);
		assertEquals("服务太慢", c.consultTitle);
		assertEquals("预约三天没有回音。", c.consultConment);
		assertEquals("1", c.consultStatus);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("提交成功", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		// Confirming the dialog finishes the screen with result code 1002, the code the list
		// screen reloads on.
		dialog.findViewById(R.id.public_dialog_confirm).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(1002, shadowOf(activity).getResultCode());
	}

	@Test
	public void listsMyConsultationsOpensTheReplyAndStartsANewOne() throws Exception {
		MyConsultActivity activity = start(MyConsultActivity.class);
		final ListView list = (ListView) activity.findViewById(R.id.myconsult_list);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
		// The list is measured and laid out by hand so that getChildAt returns real rows; without
		// a layout pass it has no child views.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		View first = list.getChildAt(0);
		assertEquals("无法上传头像", ((TextView) first.findViewById(R.id.item_consultTitle)).getText().toString());
		assertEquals("未回复", ((TextView) first.findViewById(R.id.item_status)).getText().toString());
		View second = list.getChildAt(1);
		assertEquals("健康服务", ((TextView) second.findViewById(R.id.item_consult_type)).getText().toString());
		assertEquals("已回复", ((TextView) second.findViewById(R.id.item_status)).getText().toString());
		assertEquals("2024-03-02 09:00", ((TextView) second.findViewById(R.id.item_fcd)).getText().toString());

		// Clicking the replied row starts ConsultReplyActivity, which is then started here from
		// the captured intent.
		list.performItemClick(second, 1, 1);
		Intent open = nextStarted(activity);
		assertEquals(ConsultReplyActivity.class.getName(), open.getComponent().getClassName());
		final ConsultReplyActivity reply = start(ConsultReplyActivity.class, open);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// reply_content becomes visible only once the reply has loaded, so the texts are
				// read after it.
				return reply.findViewById(R.id.reply_content).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("体检预约", text(reply, R.id.consultation_title));
		assertEquals("可以，周六上午均可预约。", text(reply, R.id.reply_responseConment));

		TextView start = (TextView) activity.findViewById(R.id.tv_top_right);
		assertEquals("发起", start.getText().toString());
		start.performClick();
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ContaceUsActivity.class.getName(), next.intent.getComponent().getClassName());
		// 1001 is the request code the 发起 button uses, and the result below must come back under
		// it.
		assertEquals(1001, next.requestCode);
		// 提交成功后（result 1002）列表重新加载
		ShellHandler.Consult added = new ShellHandler.Consult();
		added.consultId = "C9";
		added.ecsId = "10001";
		added.consultTitle = "新咨询";
		shell.consults.add(added);
		shadowOf(activity).receiveResult(next.intent, 1002, new Intent());
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 3;
			}
		});
	}
}
