/*
 * Logs in as a customer and opens AgentCardAcivity for agent 20002 with the extras agent_name,
 * agent_type and agent_id. It then waits until the agent's name has been filled in from the
 * server. The tests check the fields and the QR code the card shows, and the share panel both
 * without and with WeChat installed. They also check that binding the shown agent is written both
 * to the server Store and to TpDataCache.
 */
package com.evletix.life.lex.ui.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.lex.TpleApplication;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.tpllex.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An agent's card, opened from the ranking as RankingActivity builds the intent. */
@RunWith(AppTestRunner.class)
public class AgentCardAcivityTest extends Session {

	private AgentCardAcivity activity;

	@Before
	public void openCard() {
		login("zhangsan");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgentCardAcivity.class);
		intent.putExtra("agent_name", "赵顾问");
		intent.putExtra("agent_type", "2");
		intent.putExtra("agent_id", "20002");
		activity = start(AgentCardAcivity.class, intent);
		// Every test below starts from this point, so its findViewById calls only see the card
		// after the server data has arrived.
		await(() -> text(activity, R.id.agent_name).length() > 0);
	}

	@Test
	public void showsTheCardWithItsQrCode() {
		assertEquals("赵顾问的名片", text(activity, R.id.txt_top_title));
		assertEquals("个人代码：A0002", text(activity, R.id.agent_code));
		assertEquals("手机号：13900000002", text(activity, R.id.agent_phone));
		assertEquals("推荐码：R20002", text(activity, R.id.recommendNo));
		// The QR code is checked only by its drawable type, not by its content.
		assertTrue(((ImageView) activity.findViewById(R.id.qrcode)).getDrawable() instanceof BitmapDrawable);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.band_button).getVisibility());
	}

	@Test
	public void sharesOnlyThroughAnInstalledWeChat() {
		View panel = activity.findViewById(R.id.weixinView);
		activity.findViewById(R.id.btn_top_right).performClick();
		// btn_top_right opens the share panel; choosing WeChat while the package is absent shows
		// the not-installed toast and hides the panel again.
		assertEquals(View.VISIBLE, panel.getVisibility());
		activity.findViewById(R.id.weixin).performClick();
		assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, panel.getVisibility());

		// Registering a package under WXApi.WECHAT_PACKAGE with the shadow package manager is what
		// lets the second share attempt go through.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = WXApi.WECHAT_PACKAGE;
		shadowOf(activity.getPackageManager()).installPackage(wechat);
		activity.findViewById(R.id.btn_top_right).performClick();
		activity.findViewById(R.id.timeline).performClick();
		// The request is read back through getLastReq on the application's api field. The timeline
		// button produces scene 1, and the shared URL must carry the agent's recommend number and
		// agent code.
		SendMessageToWX.Req req = (SendMessageToWX.Req) ((WXApi) TpleApplication.getContext().api).getLastReq();
		assertNotNull(req);
		assertEquals(1, req.scene);
		assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.contains("agentInfo.jsp?recommendNo=R20002&agentCode=A0002"));
	}

	@Test
	public void bindsThisAgentAfterConfirming() throws Exception {
		activity.findViewById(R.id.band_button).performClick();
		// Binding waits on a confirmation dialog, which confirm() accepts before the toast is
		// awaited. The bound id is then checked on user 10001's server record and on the cached
		// user, so both must be updated.
		confirm();
		awaitToast("绑定成功!");
		assertEquals("20002", store().byId("10001").bandAgentId);
		assertEquals("20002", TpDataCache.getDataCache().getUser().getLastBandAgentId());
	}
}
