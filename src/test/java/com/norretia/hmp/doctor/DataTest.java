/*
 * Clicks through every tab and range of the data page and checks that each loads a URL with the
 * user's uid and session. Three tabs times three ranges give nine trend charts, and the same nine
 * choices in list view give nine tables, eighteen pages in all.
 */
package com.norretia.hmp.doctor;

import static com.evletix.life.lex.Session.click;
import static com.evletix.life.lex.Session.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.tpllex.R;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;
import com.norretia.hmp.doctor.main.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** 我的数据: the 18 trend and list pages, each loaded for the logged-in user. */
@RunWith(AppTestRunner.class)
public class DataTest extends Hmp {

	@Before
	public void logIn() {
		login("zhangsan", "5001");
	}

	/**
	 * The last URL the page's single web view loaded, read through the shadow.
	 */
	private static String loaded(HomeActivity home) {
		return shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void eachPageLoadsTheUsersTrendOrList() throws Exception {
		HomeActivity home = home(0);
		click(home, R.id.imgTabData);
		assertEquals("我的数据", text(home, R.id.txtTitleText));
		// Query prefix every page URL must carry, built from the current session.
		String who = "uid=5001&sessionid=" + MainApplication.getInstance().getUser_2().getSessionId();
		assertTrue(loaded(home), loaded(home).contains("/measure/weight/sevenDayTrendChart.html?" + who)); // first shown

		// Parallel arrays: entries at the same index go together, e.g. tabs[1] with sport,
		// ranges[2] with thirtyDay and Day=30.
		int[] tabs = {R.id.tab_group_1, R.id.tab_group_2, R.id.tab_group_3};
		String[] areas = {"meal", "sport", "weight"};
		int[] ranges = {R.id.txtFirstDay, R.id.txtSevenDay, R.id.txtThirtyDay};
		String[] charts = {"oneDay", "sevenDay", "thirtyDay"};
		String[] days = {"1", "7", "30"};
		for (int t = 0; t < 3; t++) {
			click(home, tabs[t]);
			String area = "/measure/" + areas[t] + "/";
			for (int r = 0; r < 3; r++) {
				click(home, ranges[r]);
				String url = loaded(home);
				assertTrue(url, url.contains(area + charts[r] + "TrendChart.html?" + who));
			}
			// Switches to the list view, where the same range buttons load trendTable with a Day
			// parameter.
			click(home, R.id.txtLookList);
			for (int r = 0; r < 3; r++) {
				click(home, ranges[r]);
				String url = loaded(home);
				assertTrue(url, url.contains(area + "trendTable.html?" + who) && url.endsWith("&Day=" + days[r]));
			}
			// Back to the trend view, so the next tab starts from its charts.
			click(home, R.id.txtLookQuShi);
		}
	}
}
