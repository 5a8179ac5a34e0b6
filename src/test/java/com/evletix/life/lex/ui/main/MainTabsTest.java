/*
 * Drives the main screen under Robolectric. Each test starts MainActivity through startMain,
 * either anonymously (null) or logged in, and clicks one of the four tab buttons to show that
 * tab's page. It then waits for the page's asynchronously loaded widgets, clicks a banner, notice,
 * row or button, and checks the Intent of the activity started next. The helpers tab, tap and text
 * are shared by all tests. HmpServer is started once for the whole class before any test runs.
 */
package com.evletix.life.lex.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.ui.lemi.MyLemiActivity;
import com.evletix.life.lex.ui.manager.InformationActivity;
import com.evletix.life.lex.ui.message.ScrollTopView;
import com.evletix.life.lex.ui.ranking.RankingActivity;
import com.evletix.life.lex.ui.service.HotEventsActivity;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.life.lex.widget.BannerPager;
import com.evletix.life.lex.widget.horizontallistview.HorizontalListView;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.dto.in.QueryPlantMessageCountIn;
import com.evletix.tp.healthy.dto.out.QueryAdvertOut;
import com.evletix.tp.healthy.dto.out.QueryServiceToAppOut;
import com.evletix.tp.healthy.server.LxServer;
import com.evletix.tp.healthy.server.MessageHandler;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;
import com.norretia.hmp.server.HmpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The main screen's four tabs and its sliding menu, filled from the stand-in server. */
@RunWith(AppTestRunner.class)
public class MainTabsTest extends Session {

	@BeforeClass
	public static void startHmpServer() {
		// Started once and not stopped here, so it keeps serving every test in the class,
		// including the one that ends in the diabetes module's HomeActivity.
		HmpServer.start();
	}

	/** Shows the tab; returns its page. */
	private static View tab(MainActivity main, int tab) {
		click(main, tab);
		// Every tab puts its page into the same fragment_container, so the view returned is
		// whichever page the click just placed there; callers look up their widgets inside it.
		return main.findViewById(R.id.fragment_container);
	}

	/**
	 * Rows arrive asynchronously, and a ListView has child views only for visible rows. The helper
	 * therefore waits until the adapter holds the row, scrolls to it, waits until the row falls
	 * inside the visible range, and only then clicks its view.
	 */
	private static void tap(ListView list, int row) {
		await(() -> list.getCount() > row);
		list.setSelection(row);
		await(() -> row >= list.getFirstVisiblePosition() && row <= list.getLastVisiblePosition());
		// getChildAt counts visible children, not adapter positions, hence the subtraction: row 10
		// with first visible position 6 clicks child 4. The row number is passed as the id too.
		list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
	}

	private static String text(View page, int id) {
		// Casts without a check, so id must name a TextView (or subclass) inside page.
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void healthTabOpensAdvertNoticeAndModule() throws Exception {
		// With no login, the health tab's banner, notice scroller and module strip each fill on
		// their own, so each is awaited before it is clicked.
		MainActivity main = startMain(null);
		View page = tab(main, R.id.tab_group_1);
		BannerPager banner = (BannerPager) page.findViewById(R.id.banner);
		await(() -> banner.getChildCount() > 0);
		banner.getChildAt(0).performClick();
		Intent advert = awaitNext();
		// The first banner item opens HotEventsActivity and passes the whole advert object under
		// queryAdvert, not just its id.
		assertEquals(HotEventsActivity.class.getName(), advert.getComponent().getClassName());
		assertEquals("AD01", ((QueryAdvertOut) advert.getSerializableExtra("queryAdvert")).getAdvertId());

		ScrollTopView notices = (ScrollTopView) page.findViewById(R.id.scrolltopview);
		HorizontalListView modules = (HorizontalListView) page.findViewById(R.id.horizon_listview);
		// Two notices and four modules must be present. The first notice is expired and only shows
		// a toast, while the second opens a linked service with type 4 and the service object.
		await(() -> notices.getChildCount() == 2 && modules.getChildCount() == 4);
		notices.getChildAt(0).performClick();
		assertEquals("该信息已失效!", ShadowToast.getTextOfLatestToast());
		notices.getChildAt(1).performClick();
		Intent linked = awaitNext();
		assertEquals("4", linked.getStringExtra("type"));
		assertEquals("S04", ((QueryServiceToAppOut) linked.getSerializableExtra("queryServiceToAppOut")).getServiceId());

		// Module 2 is the news module. Its label is checked before the click, so a reordered strip
		// fails here rather than at the activity check.
		assertEquals("健康资讯", ((TextView) modules.getChildAt(2).findViewById(R.id.healthmodule_text)).getText().toString());
		modules.performItemClick(modules.getChildAt(2), 2, 2);
		assertEquals(InformationActivity.class.getName(), awaitNext().getComponent().getClassName());
	}

	@Test
	public void sportRowLogsIntoTheDiabetesModule() throws Exception {
		MainActivity main = startMain("zhangsan");
		// Logged in, row 1 of the health tab's service list opens the diabetes module's
		// HomeActivity with an item extra of 1.
		tap((ListView) tab(main, R.id.tab_group_1).findViewById(R.id.main_service_list), 1);
		Intent home = awaitNext();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(1, home.getIntExtra("item", -1));
	}

	@Test
	public void serviceTabShowsProfilePointsMessagesAndServices() throws Exception {
		MainActivity main = startMain("zhangsan");
		View page = tab(main, R.id.tab_group_2);
		QueryPlantMessageCountIn in = new QueryPlantMessageCountIn();
		in.setUserId("10001");
		LenjoyRequest<QueryPlantMessageCountIn> req = new LenjoyRequest<QueryPlantMessageCountIn>();
		req.setObj(in);
		// The unread count is asked of the server's MessageHandler directly for user 10001. The
		// expected badge text therefore follows whatever count the server holds instead of a fixed
		// number.
		String unread = LxServer.get().handler(MessageHandler.class).queryPlantMessageCount(req).getObj().getCount_unread();
		// Both the message badge and the lemi_tv points text fill asynchronously, so both are
		// awaited together before the other profile fields are checked.
		await(() -> (unread + "新消息").equals(text(page, R.id.my_message)) && "1200乐米".equals(text(page, R.id.lemi_tv)));
		assertEquals(View.VISIBLE, page.findViewById(R.id.point_icon_1).getVisibility());
		assertEquals("小张", text(page, R.id.nickName));
		assertEquals("北京", text(page, R.id.city));
		// btn_top_right sits in the activity's title bar, outside the tab page, so it is looked up
		// on main.
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_top_right).getVisibility());
		ListView services = (ListView) page.findViewById(R.id.main_service_list);
		// Row 2 of this tab's service list opens a service page of type 10 carrying service S06.
		tap(services, 2);
		Intent service = awaitNext();
		assertEquals("10", service.getStringExtra("type"));
		assertEquals("S06", ((QueryServiceToAppOut) service.getSerializableExtra("queryServiceToAppOut")).getServiceId());
	}

	@Test
	public void productTabOpensAProduct() throws Exception {
		// Logged in as an agent. The product tab also changes the shared title bar, which is read
		// from the decor view because it is not inside the page.
		MainActivity main = startMain("agent01");
		View page = tab(main, R.id.tab_group_3);
		assertEquals("热销保险超市", text(main.getWindow().getDecorView(), R.id.txt_top_title));
		ListView products = (ListView) page.findViewById(R.id.prod_lv);
		// Both the product list and the banner adapter must hold three entries before tapping,
		// since they load separately.
		await(() -> products.getCount() == 3 && ((BannerPager) page.findViewById(R.id.banner)).getAdapter().getCount() == 3);
		tap(products, 2);
		Intent special = awaitNext();
		assertEquals(WebViewActivity.class.getName(), special.getComponent().getClassName());
		// Row 2 opens a local asset page in WebViewActivity. Its share URL carries the agent's
		// recommend number, code, phone and name, then a head URL that is not checked, and ends
		// with the user id.
		assertEquals("file:///android_asset/jksyx.html", special.getStringExtra("url"));
		String share = special.getStringExtra("share_url");
		assertTrue(share, share.contains("jksyx_share.html?recommendNo=R20001&agentCode=A0001&agentPhone=13900000001&agentName=王经理&headUrl="));
		assertTrue(share, share.endsWith("&userId=20001"));
		// Row 0 is an ordinary product and opens HotEventsActivity with type 3 instead of a web
		// page.
		tap(products, 0);
		Intent plain = awaitNext();
		assertEquals(HotEventsActivity.class.getName(), plain.getComponent().getClassName());
		assertEquals("3", plain.getStringExtra("type"));
	}

	@Test
	public void eAnd1TabShowsMyAgentRankingsAndEvents() throws Exception {
		MainActivity main = startMain("zhangsan");
		View page = tab(main, R.id.tab_group_4);
		ListView events = (ListView) page.findViewById(R.id.main_service_list);
		// The bound agent's name, the two event rows and the first ranking entry load
		// independently, so all three are awaited in one condition.
		await(() -> "姓名：王经理(已绑定)".equals(text(page, R.id.agent_name)) && events.getCount() == 2
				&& text(page, R.id.text1).startsWith("NO.1"));
		page.findViewById(R.id.health_ranking).performClick();
		Intent ranking = awaitNext();
		assertEquals(RankingActivity.class.getName(), ranking.getComponent().getClassName());
		// The ranking click passes type 1 and a non-empty serializable list1.
		assertEquals(1, ranking.getIntExtra("type", 0));
		assertTrue(((List<?>) ranking.getSerializableExtra("list1")).size() > 0);
		tap(events, 0);
		// Event rows open their next screen with type 6.
		assertEquals("6", awaitNext().getStringExtra("type"));
	}

	@Test
	public void menuSlidesInOpensRowsAndLogsOut() throws Exception {
		MainActivity main = startMain("zhangsan");
		// The SlidingMenu wraps the activity content as the first child of android.R.id.content,
		// so it is found there rather than by an id.
		SlidingMenu menu = (SlidingMenu) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		main.findViewById(R.id.btn_top_left).performClick();
		assertTrue(menu.isMenuShowing());
		ListView rows = (ListView) main.findViewById(R.id.menu_frame).findViewById(R.id.main_service_list);
		tap(rows, 1);
		assertEquals(MyLemiActivity.class.getName(), awaitNext().getComponent().getClassName());
		// Row 10 is the logout row. It clears the cached user, starts MainActivity again and
		// finishes the current instance.
		tap(rows, 10);
		assertNull(TpDataCache.getDataCache().getUser());
		assertEquals(MainActivity.class.getName(), awaitNext().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
