package com.norretia.hmp.doctor;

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
import com.norretia.hmp.server.HmpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** HomeActivity: the page the host's item extra names, the three tabs, consult behind login. */
@RunWith(AppTestRunner.class)
public class HomeActivityTest {

	@BeforeClass
	public static void startServer() {
		HmpServer.start();
	}

	@Before
	public void setUp() {
		Hmp.reset();
	}

	@After
	public void leave() {
		Hmp.leaveHome();
	}

	@Test
	public void opensThePageOfTheItemExtraAndTheTabs() throws Exception {
		Hmp.login("zhangsan", "5001");
		String[] titles = {"记录我的饮食", "记录我的运动", "记录我的体重"};
		for (int item = 0; item < 3; item++) {
			HomeActivity home = Hmp.home(item);
			assertEquals(titles[item], Hmp.text(home, R.id.txtTitleText));
			assertEquals(View.GONE, home.findViewById(R.id.bottom_navigation).getVisibility());
			Hmp.leaveHome();
			assertEquals(StepCounterService.class.getName(), shadowOf(home.getApplication()).getNextStoppedService().getComponent().getClassName());
		}
		HomeActivity home = Hmp.home(0);
		Hmp.click(home, R.id.imgTabRecord);
		assertEquals("记录我的数据", Hmp.text(home, R.id.txtTitleText));
		assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_navigation).getVisibility());
		Hmp.click(home, R.id.imgTabConstult);
		assertEquals("常见问题TOP10", Hmp.text(home, R.id.txtTitleText));
		Hmp.click(home, R.id.imgTabData);
		assertEquals("我的数据", Hmp.text(home, R.id.txtTitleText));
	}

	@Test
	public void consultTabAsksToLogInFirst() throws Exception {
		HomeActivity home = Hmp.home(0); // not logged in: the diet page is refused too
		assertEquals("记录我的数据", Hmp.text(home, R.id.txtTitleText));
		Hmp.click(home, R.id.imgTabConstult);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您还未登录，请登录", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
		assertEquals("记录我的数据", Hmp.text(home, R.id.txtTitleText));

		dialog.findViewById(R.id.btn_pos).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
