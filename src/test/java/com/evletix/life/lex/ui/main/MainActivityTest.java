/*
 * Drives MainActivity through Robolectric using Session's helpers. Each test sets up a session,
 * either as a guest or as a named user. It then launches the screen and acts through dialogs,
 * clicks, broadcasts or activity results. Finally it checks what the screen shows, what the
 * LxServer store holds and what the TpDataCache user records. Waits go through await and dialog,
 * which pump the main looper so that background replies land. helpItem opens the service tab's
 * menu and picks an item, and enterCode then fills the code dialog that the second and third items
 * lead to.
 */
package com.evletix.life.lex.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.zxing.activity.CaptureActivity;
import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.lex.cache.StorageUtils;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.ui.message.MessageChatRoomActivity;
import com.evletix.life.lex.ui.personal.SetLocuspasswordActivity;
import com.evletix.life.lex.util.LocationUtil;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.server.ContentHandler;
import com.evletix.tp.healthy.server.LxServer;
import com.evletix.tp.healthy.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;

/** MainActivity's own jobs: version check, notice and gift dialogs, binding an agent, points, gesture lock, location. */
@RunWith(AppTestRunner.class)
public class MainActivityTest extends Session {

	@Test
	public void newVersionIsDownloadedFromTheServerAndInstalled() throws Exception {
		mainSession(null);
		// Sets the version the content handler serves under key "2" before launch, so the check
		// that runs on launch sees 1.1 and the update dialog names it.
		LxServer.get().handler(ContentHandler.class).versions.getJSONObject("2").put("version", "1.1");
		MainActivity main = launchMain().get();
		AlertDialog[] update = new AlertDialog[1];
		// Scans all shown dialogs, not only the latest one, and keeps the match in a one-slot
		// array because a lambda cannot assign a local variable.
		await(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains("APP有新版本1.1")) {
					update[0] = (AlertDialog) d;
				}
			}
			return update[0] != null;
		});
		update[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The install intent is the next activity start recorded for the app. Its data URI is read
		// back through the content resolver and compared byte for byte with the seed file in the
		// test resources.
		Intent install = awaitNext();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		InputStream served = getClass().getResourceAsStream("/seed/files/app/lex.apk");
		byte[] expected = new byte[served.available()];
		served.read(expected);
		byte[] installed = new byte[expected.length];
		new DataInputStream(main.getContentResolver().openInputStream(install.getData())).readFully(installed);
		assertArrayEquals(expected, installed);
		// No copy may remain at TPL/APKFILE/lx.apk on external storage, and the main screen must
		// be finishing once it has handed off the install.
		assertTrue(!new File(android.os.Environment.getExternalStorageDirectory(), "TPL/APKFILE/lx.apk").exists());
		assertTrue(main.isFinishing());
	}

	@Test
	public void noticeShowsOnceThenIsRemembered() throws Exception {
		startMain(null);
		// dialog() waits for any shown dialog that contains informName, so it finds the notice
		// even when other dialogs opened after it.
		Dialog notice = dialog(R.id.informName);
		assertEquals("欢迎使用乐享健康", ((TextView) notice.findViewById(R.id.informName)).getText().toString());
		notice.findViewById(R.id.close_phone_doctor).performClick();
		assertTrue(!notice.isShowing());
		// Closing the notice stores its id, I01, under systemMsg in the tple_tple preferences;
		// that stored value is what this test treats as remembered.
		assertEquals("I01", RuntimeEnvironment.getApplication().getSharedPreferences("tple_tple", Context.MODE_PRIVATE).getString("systemMsg", null));
	}

	@Test
	public void giftBagIsClaimedFromTheGiftDialog() throws Exception {
		startMain("wangwu");
		Dialog gift = dialog(R.id.gift_prompt);
		gift.findViewById(R.id.gift).performClick();
		// The share button turning visible marks the claim reply as handled. After that, the
		// prompt, the cached user's 1500 points and the cleared actId of user 10003 all reflect
		// the grant.
		await(() -> gift.findViewById(R.id.gift_share).getVisibility() == View.VISIBLE);
		assertEquals("恭喜您免费获得1500乐米积分", ((TextView) gift.findViewById(R.id.gift_prompt)).getText().toString());
		assertEquals(null, store().byId("10003").actId);
		assertEquals("1500", TpDataCache.getDataCache().getUser().getCanUseJfValue());
	}

	/** Service tab, "+" at the top right, one of its three items. */
	private static void helpItem(MainActivity main, int item) {
		main.findViewById(R.id.tab_group_2).performClick();
		main.findViewById(R.id.btn_top_right).performClick();
		Dialog help = dialog(R.id.ll_help_dialog);
		help.findViewById(item).performClick();
		// The menu dialog must already be closed once an item is picked, before anything the item
		// starts.
		assertTrue(!help.isShowing());
	}

	private static void enterCode(String code) {
		// The code dialog is recognised by its paste button. The code goes into its code field,
		// confirm submits it, and the caller waits for the server reply.
		Dialog input = dialog(R.id.btn_paste);
		((TextView) input.findViewById(R.id.code)).setText(code);
		input.findViewById(R.id.public_dialog_confirm).performClick();
	}

	@Test
	public void bindingByAgentCodeThenChatWithTheAgent() throws Exception {
		MainActivity main = startMain("lisi");
		helpItem(main, R.id.item_3);
		// A0002 binds lisi (id 10002) to agent 20002, as the store check below shows.
		enterCode("A0002");
		Dialog done = dialog(R.id.dialog_content);
		assertEquals("代理人绑定成功！", ((TextView) done.findViewById(R.id.dialog_content)).getText().toString());
		assertEquals("20002", store().byId("10002").bandAgentId);
		// Confirming the success dialog opens the chat screen with the bound agent, 20002, as
		// receiverId.
		done.findViewById(R.id.public_dialog_confirm).performClick();
		Intent chat = awaitNext();
		assertEquals(MessageChatRoomActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("20002", chat.getStringExtra("receiverId"));
	}

	@Test
	public void bindingByRecommendNumberGivesLemi() throws Exception {
		MainActivity main = startMain("lisi");
		helpItem(main, R.id.item_2);
		// R20001 binds to agent 20001. Afterwards the cached user's points must equal the store's,
		// so the reward reached both.
		enterCode("R20001");
		dialog(R.id.dialog_content);
		assertEquals("20001", store().byId("10002").bandAgentId);
		assertEquals(String.valueOf(store().byId("10002").canUseJfValue), TpDataCache.getDataCache().getUser().getCanUseJfValue());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获得"));
	}

	@Test
	public void bindingByScannedCode() throws Exception {
		MainActivity main = startMain("lisi");
		helpItem(main, R.id.item_1);
		Intent scan = awaitNext();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// The first result, a card.jsp link, is refused with a toast. The second, a scan.jsp link
		// carrying recommendNo=R20002, binds agent 20002.
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://x/card.jsp?id=1"));
		assertEquals("该功能仅供扫描乐享太平服务大使二维码！", ShadowToast.getTextOfLatestToast());
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://x/scan.jsp?id=1&recommendNo=R20002"));
		dialog(R.id.dialog_content);
		assertEquals("20002", store().byId("10002").bandAgentId);
	}

	@Test
	public void pointsForADailyRowAndForSharingTheApp() throws Exception {
		MainActivity main = startMain("zhangsan");
		ListView rows = (ListView) main.findViewById(R.id.fragment_container).findViewById(R.id.main_service_list);
		// Clicking the first row of the home list earns 5 points, so zhangsan's cached total goes
		// from 1200 to 1205.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		await(() -> "获得了5乐米！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1205", TpDataCache.getDataCache().getUser().getCanUseJfValue());

		// One share broadcast is sent before the top-left button is pressed and one after. Exactly
		// one SHARE act is recorded for 10001, with the user's own id as busiId.
		main.sendBroadcast(new Intent("wx_share_action").setPackage(main.getPackageName()));
		main.findViewById(R.id.btn_top_left).performClick();
		main.sendBroadcast(new Intent("wx_share_action").setPackage(main.getPackageName()));
		await(() -> "分享成功获得10乐米!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, store().actsOf("10001", Store.Act.SHARE).size());
		assertEquals("10001", store().actsOf("10001", Store.Act.SHARE).get(0).busiId);
	}

	@Test
	public void gestureLockIsAskedForOnResume() throws Exception {
		mainSession("zhangsan");
		// Deleting the lock file that mainSession wrote leaves user 10001 without a pattern, so
		// the main screen starts SetLocuspasswordActivity on launch.
		new File(StorageUtils.getCacheDirectory(StorageUtils.FILE_TYPE.ROOT), "USER/10001_locuspassword.tmp").delete();
		launchMain();
		assertEquals(SetLocuspasswordActivity.class.getName(), awaitNext().getComponent().getClassName());
	}

	@Test
	public void locationIsMonitoredWhileTheScreenLives() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		mainSession(null);
		// The LocationUtil singleton is cleared by reflection, so this launch builds a fresh one
		// against the shadow LocationManager enabled above.
		Field single = LocationUtil.class.getDeclaredField("locationUtil");
		single.setAccessible(true);
		single.set(null, null);
		ActivityController<MainActivity> c = launchMain();
		shadowOf(lm).simulateLocation(location(31.2, 121.4));
		idle();
		assertEquals(31.2, LocationUtil.getInstance(app).getLocation().getLatitude(), 0.001);
		// After destroy, a new simulated fix must leave the stored latitude at 31.2, so the
		// listener no longer receives updates once the screen is gone.
		c.destroy();
		shadowOf(lm).simulateLocation(location(39.9, 116.4));
		idle();
		assertEquals(31.2, LocationUtil.getInstance(app).getLocation().getLatitude(), 0.001);
	}

	private static Location location(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// Each fix carries the current time and the GPS provider that was enabled for the test.
		l.setTime(System.currentTimeMillis());
		return l;
	}
}
