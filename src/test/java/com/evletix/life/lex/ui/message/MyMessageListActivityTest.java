/*
 * Covers the message centre. MyMessageListActivity opens on system messages. Its second tab lists
 * conversations followed by a system-messages entry, and rows open a chat or
 * SystemMessageListActivity. Context-menu deletes are checked against MessageHandler's messages. A
 * message counts as deleted for a user when its deletedBy contains that user's id, here 10001.
 */
package com.evletix.life.lex.ui.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.QueryPlantMessageDialogOut;
import com.evletix.tp.healthy.dto.out.QueryPlantMessageOut;
import com.evletix.tp.healthy.server.LxServer;
import com.evletix.tp.healthy.server.MessageHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenuItem;

import java.util.concurrent.Callable;

/** My messages (as the side menu opens it) and the system message list it opens. */
@RunWith(AppTestRunner.class)
public class MyMessageListActivityTest extends Session {

	@Before
	public void logIn() {
		// Every test runs as the same logged-in customer, whose id 10001 is what the deletion
		// checks look for.
		login("zhangsan");
	}

	@Test
	public void showsSystemMessagesConversationsAndUnreadCount() throws Exception {
		MyMessageListActivity activity = start(MyMessageListActivity.class);
		final ListView list = (ListView) activity.findViewById(R.id.main_service_list);
		final TextView badge = (TextView) activity.findViewById(R.id.count_unread);
		// reading the system messages marks them read: the conversations' two remain unread
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 3 && "2".equals(badge.getText().toString());
			}
		});
		assertEquals("本月乐米已到账", ((QueryPlantMessageDialogOut) list.getAdapter().getItem(0)).getContent());

		// Both tabs share one list, and both hold three rows. Waiting for a QueryPlantMessageOut
		// at position 0 is what tells the conversation list apart from the system messages.
		activity.findViewById(R.id.tab_group_2).performClick();
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 3 && list.getAdapter().getItem(0) instanceof QueryPlantMessageOut;
			}
		});
		// Conversations come first, and the system-messages entry is last.
		assertEquals("王经理", name(list, 0));
		assertEquals("赵顾问", name(list, 1));
		assertEquals("系统消息", name(list, 2));

		// Row 0 opens a chat carrying the other party's id and display name, while row 2 opens the
		// system message list instead.
		list.performItemClick(null, 0, 0);
		Intent chat = nextStarted(activity);
		assertEquals(MessageChatRoomActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("20001", chat.getStringExtra("receiverId"));
		assertEquals("王经理", chat.getStringExtra("name"));
		list.performItemClick(null, 2, 0);
		assertEquals(SystemMessageListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void deletesAConversationFromTheContextMenu() throws Exception {
		MyMessageListActivity activity = start(MyMessageListActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.main_service_list);
		activity.findViewById(R.id.tab_group_2).performClick();
		awaitCount(list, 3);
		// Position 1 is the second conversation. Deleting it marks only m004 for this user and
		// leaves two rows, with the system entry moved up to index 1.
		activity.onContextItemSelected(menuItem(1));
		awaitCount(list, 2);
		assertEquals("系统消息", name(list, 1));
		for (MessageHandler.Msg m : LxServer.get().handler(MessageHandler.class).messages) {
			assertEquals(m.messageId, "m004".equals(m.messageId), m.deletedBy.contains("10001"));
		}
	}

	@Test
	public void systemMessageListLoadsAndDeletes() throws Exception {
		SystemMessageListActivity activity = start(SystemMessageListActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.main_service_list);
		awaitCount(list, 3);
		assertEquals("系统消息", text(activity, R.id.txt_top_title));
		// The server update and the list reload are awaited separately: m003 first gains 10001 in
		// deletedBy, and then the list shrinks.
		activity.onContextItemSelected(menuItem(0));
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (MessageHandler.Msg m : LxServer.get().handler(MessageHandler.class).messages) {
					if ("m003".equals(m.messageId)) {
						// Stops at m003; returning false keeps the await polling.
						return m.deletedBy.contains("10001");
					}
				}
				return false;
			}
		});
		awaitCount(list, 2); // the list is reloaded without the deleted message
	}

	private static String name(ListView list, int i) {
		// Casts to QueryPlantMessageOut, so it is only valid on the conversation tab.
		return ((QueryPlantMessageOut) list.getAdapter().getItem(i)).getDisplayName();
	}

	/** The "删除" item of a row's context menu, as the list hands it to the screen. */
	private static RoboMenuItem menuItem(final int position) {
		return new RoboMenuItem(0) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// Only getMenuInfo is overridden, because the screen takes the row position from
				// the AdapterContextMenuInfo. The view is null and the id is 0.
				return new AdapterView.AdapterContextMenuInfo(null, position, 0);
			}
		};
	}
}
