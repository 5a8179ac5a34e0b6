package com.evletix.life.lex.ui.agent;

import static com.evletix.life.lex.ui.message.TestSession.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.ui.message.TestSession;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.server.LxServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** My service ambassadors, opened as the side menu opens it for a customer. */
@RunWith(AppTestRunner.class)
public class MyAgentListAcivityTest {

	private MyAgentListAcivity activity;
	private ListView list;

	@BeforeClass
	public static void startServer() {
		LxServer.start();
	}

	@Test
	public void bindsAnAgentOfMyPolicies() throws Exception {
		open("lisi");
		assertEquals(View.GONE, activity.findViewById(R.id.layout_e_1_agent).getVisibility());
		await(count(1));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("姓名：赵顾问", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		row.findViewById(R.id.item_2).performClick();
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "姓名：赵顾问(已绑定)".equals(text(R.id.agent_name));
			}
		});
		assertEquals("20002", LxServer.get().store().byId("10002").bandAgentId);
		assertEquals("绑定成功,获得100积分！", ShadowToast.getTextOfLatestToast());
		assertEquals("400", TpDataCache.getDataCache().getUser().getCanUseJfValue());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_e_1_agent).getVisibility());
		assertEquals("个人代码：A0002", text(R.id.agent_code));
		await(count(1));
	}

	@Test
	public void showsTheBoundAgentAndRefusesOneWhoLeft() throws Exception {
		open("zhangsan");
		await(count(3));
		assertEquals("姓名：王经理(已绑定)", text(R.id.agent_name));
		assertEquals(View.GONE, activity.findViewById(R.id.item_2).getVisibility());
		list.getAdapter().getView(2, null, list).findViewById(R.id.item_2).performClick();
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "该服务大使已离职，无法绑定".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("20001", LxServer.get().store().byId("10001").bandAgentId);
	}

	private void open(String userName) {
		TestSession.login(userName);
		activity = Robolectric.buildActivity(MyAgentListAcivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyAgentListAcivity.class)).setup().get();
		list = (ListView) activity.findViewById(R.id.main_service_list);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private Callable<Boolean> count(final int n) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == n;
			}
		};
	}
}
