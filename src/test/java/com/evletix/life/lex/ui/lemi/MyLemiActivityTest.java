/*
 * Checks MyLemiActivity's points (乐米) totals and its month filter for a logged-in user, along with
 * the two links to the points pages. Picking January 2024 in the date dialog must update the month
 * label, the earned total and the list. Switching to the consumption view must empty the list and
 * show a spent total of zero.
 */
package com.evletix.life.lex.ui.lemi;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.life.tpllex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class MyLemiActivityTest extends Session {

	@Before
	public void logIn() {
		login("zhangsan", "123456", false);
	}

	@Test
	public void pointsEarnedAndSpentByMonth() {
		final MyLemiActivity lemi = start(MyLemiActivity.class);
		awaitText(lemi, R.id.lemi_tv_total, "累计可用乐米值：1200");

		click(lemi, R.id.lem_time);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so 0 is January, matching the 2024年1月 label
		// checked next.
		picker.updateDate(2024, 0, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the date callback, so the label and the reload are triggered before they are
		// checked.
		idle();
		assertEquals("2024年1月", text(lemi, R.id.lem_time));
		awaitText(lemi, R.id.lemi_tv, "当月赚取乐米值：1200");
		final ListView list = (ListView) lemi.findViewById(R.id.main_service_list);
		assertEquals(2, list.getAdapter().getCount());

		click(lemi, R.id.consume_lem);
		awaitCount(list, 0);
		assertEquals("当月消费乐米值：0", text(lemi, R.id.lemi_tv_pay));
	}

	@Test
	public void linksOpenThePointsPages() {
		MyLemiActivity lemi = start(MyLemiActivity.class);
		click(lemi, R.id.lemi_tv_1);
		// The first link passes an asset page in the url extra; the second is checked only for
		// starting WebViewActivity.
		assertEquals("file:///android_asset/lmzq_kh.html", nextStarted(lemi).getStringExtra("url"));
		click(lemi, R.id.lemi_tv_2);
		assertEquals(WebViewActivity.class.getName(), nextStarted(lemi).getComponent().getClassName());
	}
}
