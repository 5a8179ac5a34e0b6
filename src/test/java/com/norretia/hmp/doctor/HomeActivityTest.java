package com.norretia.hmp.doctor;

import static com.evletix.life.lex.Session.click;
import static com.evletix.life.lex.Session.nextStarted;
import static com.evletix.life.lex.Session.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.tpllex.R;
import com.norretia.hmp.doctor.diabetes.service.StepCounterService;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;
import com.norretia.hmp.doctor.diabetes.view.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** HomeActivity: the page the host's item extra names, the three tabs, consult behind login. */
@RunWith(AppTestRunner.class)
public class HomeActivityTest extends Hmp {

	@After
	public void leave() {
		leaveHome();
	}

	@Test
	public void opensThePageOfTheItemExtraAndTheTabs() throws Exception {
		login("zhangsan", "5001");
		String[] titles = {"记录我的饮食", "记录我的运动", "记录我的体重"};
		for (int item = 0; item < 3; item++) {
			HomeActivity home = home(item);
			assertEquals(titles[item], text(home, R.id.txtTitleText));
			assertEquals(View.GONE, home.findViewById(R.id.bottom_navigation).getVisibility());
			leaveHome();
			assertEquals(StepCounterService.class.getName(), shadowOf(home.getApplication()).getNextStoppedService().getComponent().getClassName());
		}
		HomeActivity home = home(0);
		click(home, R.id.imgTabRecord);
		assertEquals("记录我的数据", text(home, R.id.txtTitleText));
		assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_navigation).getVisibility());
		click(home, R.id.imgTabConstult);
		assertEquals("常见问题TOP10", text(home, R.id.txtTitleText));
		click(home, R.id.imgTabData);
		assertEquals("我的数据", text(home, R.id.txtTitleText));
	}

	@Test
	public void consultTabAsksToLogInFirst() throws Exception {
		HomeActivity home = home(0); // not logged in: the diet page is refused too
		assertEquals("记录我的数据", text(home, R.id.txtTitleText));
		click(home, R.id.imgTabConstult);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您还未登录，请登录", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
		assertEquals("记录我的数据", text(home, R.id.txtTitleText));

		dialog.findViewById(R.id.btn_pos).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}
}
