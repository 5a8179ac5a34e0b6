/*
 * Exercises the chat screen with one agent. openChat logs in and starts MessageChatRoomActivity
 * with the receiverId and name extras. It then waits for the first page of ten messages. The tests
 * pull down for older messages, send a message, and delete selected messages. Each checks both the
 * adapter's rows and the message list kept by the server's MessageHandler, which is read directly
 * through LxServer.
 */
package com.evletix.life.lex.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.QueryPlantMessageDialogOut;
import com.evletix.tp.healthy.server.LxServer;
import com.evletix.tp.healthy.server.MessageHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The chat with the bound agent, opened as the agent list opens it. */
@RunWith(AppTestRunner.class)
public class MessageChatRoomActivityTest extends Session {

	/**
	 * Both fields are set again by openChat before every test.
	 */
	private MessageChatRoomActivity activity;
	private ListView list;

	@Before
	public void openChat() {
		login("zhangsan");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageChatRoomActivity.class);
		intent.putExtra("receiverId", "20001");
		intent.putExtra("name", "王经理");
		activity = start(MessageChatRoomActivity.class, intent);
		list = (ListView) activity.findViewById(R.id.main_service_list);
		// The newest page holds ten rows, and the tests index from that known count, with row 9 as
		// the newest.
		awaitCount(list, 10);
	}

	@Test
	public void loadsNewestPageThenOlderOnPull() throws Exception {
		assertEquals("与王经理的对话", text(activity, R.id.txt_top_title));
		assertEquals("祝您健康", row(9).getContent());
		// time_view shows the time of the newest message, row 9.
		assertEquals("2024-03-10 09:11:00", text(activity, R.id.time_view));

		// The pull gesture only refreshes when the list cannot scroll further up, so the test
		// scrolls to row 0 and lets layout settle first.
		list.setSelection(0);
		idle();
		View pull = activity.findViewById(R.id.swipeRefreshLayout);
		long t = SystemClock.uptimeMillis();
		// A synthetic down, move and up sequence moves 295 px downward in 100 ms, from y 5 to y
		// 300, which is enough to start a refresh.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 150, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300, 0));
		// Advances the main looper by one second so the refresh's delayed work runs before the
		// count is awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// Older messages are prepended. The two earliest go to the top and the newest message
		// moves from index 9 to 11.
		awaitCount(list, 12);
		assertEquals("您好，我是您的服务大使", row(0).getContent());
		assertEquals("祝您健康", row(11).getContent());
	}

	@Test
	public void sendsAMessageAndReloads() throws Exception {
		TextView input = (TextView) activity.findViewById(R.id.message);
		input.setText("明天见");
		activity.findViewById(R.id.message_send).performClick();
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Sending reloads the list, so the new text must become its last row.
				return "明天见".equals(row(list.getCount() - 1).getContent());
			}
		});
		// The server's last stored message must record sender 10001, receiver 20001 and the typed
		// content.
		MessageHandler.Msg sent = server().messages.get(server().messages.size() - 1);
		assertEquals("10001", sent.senderId);
		assertEquals("20001", sent.receiverId);
		assertEquals("明天见", sent.content);
		assertEquals("", input.getText().toString());
		// The send is rewarded. The toast names five points, and the cached user's usable balance
		// reads 1205 afterwards.
		assertEquals("获得5积分！", ShadowToast.getTextOfLatestToast());
		assertEquals("1205", TpDataCache.getDataCache().getUser().getCanUseJfValue());
	}

	@Test
	public void deletesTheSelectedMessages() throws Exception {
		TextView edit = (TextView) activity.findViewById(R.id.tv_top_right);
		// tv_top_right toggles edit mode, and its label changes while editing and returns once the
		// deletion completes.
		edit.performClick();
		assertEquals("取消", edit.getText().toString());
		// In edit mode a row click toggles selection. No view is needed, and rows 9 and 8 are the
		// two newest messages, held by the server as m112 and m111.
		list.performItemClick(null, 9, 0);
		list.performItemClick(null, 8, 0);
		activity.findViewById(R.id.message_delete).performClick();
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "编辑".equals(text(activity, R.id.tv_top_right))
						&& "好的".equals(row(list.getCount() - 1).getContent());
			}
		});
		// Deletion is per user. Only the selected messages gain 10001 in deletedBy, and 20001 is
		// never added, so the other party keeps them.
		for (MessageHandler.Msg m : server().messages) {
			boolean selected = m.messageId.equals("m112") || m.messageId.equals("m111");
			assertEquals(m.messageId, selected, m.deletedBy.contains("10001"));
			assertFalse(m.deletedBy.contains("20001"));
		}
		// Finishing the deletion leaves edit mode and shows the send bar again.
		assertTrue(activity.findViewById(R.id.message_send_ll).getVisibility() == View.VISIBLE);
	}

	private QueryPlantMessageDialogOut row(int i) {
		// Reads the adapter's item rather than a view, so rows need not be laid out or visible.
		return (QueryPlantMessageDialogOut) list.getAdapter().getItem(i);
	}

	private static MessageHandler server() {
		return LxServer.get().handler(MessageHandler.class);
	}
}
