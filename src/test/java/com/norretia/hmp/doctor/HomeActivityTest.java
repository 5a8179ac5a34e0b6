/*
 * Drives HomeActivity through Robolectric, with the shared fixture supplying login, the page start
 * and the server reset. The @After hook destroys only the activity home() built; the second
 * activity, made from nextStarted, is torn down inside the test itself. The first test follows the
 * intent HomeActivity sends when the home icon is pressed and builds a fresh activity from it. The
 * second test checks the login dialog and the intent its positive button sends.
 */
package com.norretia.hmp.doctor;

import static com.evletix.life.lex.Session.click;
import static com.evletix.life.lex.Session.idle;
import static com.evletix.life.lex.Session.nextStarted;
import static com.evletix.life.lex.Session.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.tpllex.R;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;
import com.norretia.hmp.doctor.diabetes.view.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** HomeActivity: the page the host's item extra names, the record page without it, the three tabs, consult behind login. */
@RunWith(AppTestRunner.class)
public class HomeActivityTest extends Hmp {

	@After
	public void leave() {
		leaveHome();
	}

	@Test
	public void opensThePageOfTheItemExtraAndWithoutItTheRecordPageAndTabs() throws Exception {
		login("zhangsan", "5001");
		// Item 1 opens straight on the sport page, and the next assertion expects the bottom tabs
		// to be hidden in that mode.
		HomeActivity home = home(1); // lex's sport row
		assertEquals("记录我的运动", text(home, R.id.txtTitleText));
		assertEquals(View.GONE, home.findViewById(R.id.bottom_navigation).getVisibility());

		click(home, R.id.imgTitleHome); // starts the module's home without "item"
		// Robolectric records a started activity but does not launch it; nextStarted returns the
		// intent home sent, and a second controller is built from it by hand.
		ActivityController<HomeActivity> plain = Robolectric.buildActivity(HomeActivity.class, nextStarted(home)).setup();
		HomeActivity record = plain.get();
		idle();
		assertEquals("记录我的数据", text(record, R.id.txtTitleText));
		assertEquals(View.VISIBLE, record.findViewById(R.id.bottom_navigation).getVisibility());
		click(record, R.id.imgTabConstult);
		assertEquals("常见问题TOP10", text(record, R.id.txtTitleText));
		click(record, R.id.imgTabData);
		assertEquals("我的数据", text(record, R.id.txtTitleText));
		click(record, R.id.imgTabRecord);
		// Back on the record tab, the weight entry is expected to switch this same activity to the
		// weight page, judging by the title.
		click(record, R.id.recordWeight);
		assertEquals("记录我的体重", text(record, R.id.txtTitleText));
		// This controller is not lastHome, so leaveHome would not destroy it; the test has to.
		plain.pause().stop().destroy();
	}

	@Test
	public void consultTabAsksToLogInFirst() throws Exception {
		HomeActivity home = home(0); // not logged in: the diet page is refused too
		assertEquals("记录我的数据", text(home, R.id.txtTitleText));
		click(home, R.id.imgTabConstult);
		// This is the dialog the refused tab click showed, read right after the click.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您还未登录，请登录", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
		// The unchanged title shows that the refused tab switch left the record page in place.
		assertEquals("记录我的数据", text(home, R.id.txtTitleText));

		// The positive button is expected to send an intent for LoginActivity, which nextStarted
		// reads back.
		dialog.findViewById(R.id.btn_pos).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}
}
