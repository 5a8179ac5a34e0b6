/*
 * Opens MyAgentListAcivity for a logged-in customer, whose list shows the agents linked to that
 * customer's policies. The first test uses a user with no bound agent and binds the only listed
 * agent. It checks the header panel appears, the server record changes, the reward toast shows and
 * the cached points rise. The second test uses a user whose bound agent appears in the header and
 * checks that an agent who has left cannot be bound.
 */
package com.evletix.life.lex.ui.agent;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.tpllex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** My service ambassadors, opened as the side menu opens it for a customer. */
@RunWith(AppTestRunner.class)
public class MyAgentListAcivityTest extends Session {

	private MyAgentListAcivity activity;
	private ListView list;

	@Test
	public void bindsAnAgentOfMyPolicies() throws Exception {
		open("lisi");
		// With no agent bound, the header panel for the bound agent starts hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.layout_e_1_agent).getVisibility());
		awaitCount(list, 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("姓名：赵顾问", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		row.findViewById(R.id.item_2).performClick();
		// After binding, the header shows the agent with 已绑定 appended, and the cached points read
		// 400 once the 100-point reward is applied.
		awaitText(activity, R.id.agent_name, "姓名：赵顾问(已绑定)");
		assertEquals("20002", store().byId("10002").bandAgentId);
		assertEquals("绑定成功,获得100积分！", ShadowToast.getTextOfLatestToast());
		assertEquals("400", TpDataCache.getDataCache().getUser().getCanUseJfValue());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_e_1_agent).getVisibility());
		assertEquals("个人代码：A0002", text(activity, R.id.agent_code));
		// The list still holds exactly one row, so binding neither adds nor drops rows.
		awaitCount(list, 1);
	}

	@Test
	public void showsTheBoundAgentAndRefusesOneWhoLeft() throws Exception {
		open("zhangsan");
		awaitCount(list, 3);
		assertEquals("姓名：王经理(已绑定)", text(activity, R.id.agent_name));
		assertEquals(View.GONE, activity.findViewById(R.id.item_2).getVisibility());
		// Row 2 is an agent who has left: the server refuses the bind, and user 10001 stays bound
		// to 20001.
		list.getAdapter().getView(2, null, list).findViewById(R.id.item_2).performClick();
		awaitToast("该服务大使已离职，无法绑定");
		assertEquals("20001", store().byId("10001").bandAgentId);
	}

	/**
	 * Logs in before starting the screen, since the screen loads the current user's agents when it
	 * starts; sets the activity and list fields the tests read.
	 */
	private void open(String userName) {
		login(userName);
		activity = start(MyAgentListAcivity.class);
		list = (ListView) activity.findViewById(R.id.main_service_list);
	}
}
