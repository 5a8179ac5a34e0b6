/*
 * Opens CollectActivity for user 10001 after two collections are added to the server Store, so the
 * list holds three rows, newest first. The tests read row views directly to check each row's type
 * and title. They also search by keyword, remove a collection by long press and confirmation, and
 * open a row's target screen with its extras. The last test also removes the collected news item
 * from the store and searches again, so that row comes back flagged as removed and tapping it only
 * shows a toast.
 */
package com.evletix.life.lex.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.ui.service.ClassroomActivity;
import com.evletix.life.lex.ui.service.HotEventsActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.QueryHealthySubjectListOut;
import com.evletix.tp.healthy.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** My collections as the service tab opens it: list, search, remove one, open one. */
@RunWith(AppTestRunner.class)
public class CollectActivityTest extends Session {

	private Store store;
	private CollectActivity activity;
	private ListView list;

	/** zhangsan has collected product 1 (seed), then lesson K02 and news NW04 (newest first). */
	@Before
	public void open() {
		login("zhangsan");
		store = store();
		// The rows added here have types 11 and 7; below, type 11 (K02) opens ClassroomActivity
		// and type 7 (NW04) opens HotEventsActivity with "7" as its type extra.
		store.addAct("10001", Store.Act.COLLECT, "11", "K02");
		store.addAct("10001", Store.Act.COLLECT, "7", "NW04");
		activity = start(CollectActivity.class);
		list = (ListView) activity.findViewById(R.id.collect_list);
		// The wait is on child views rather than the adapter count because the helpers below read
		// rows through getChildAt, which needs them laid out.
		await(() -> list.getChildCount() == 3);
	}

	/**
	 * Reads one TextView's text from a laid-out row; row indexes follow list order, with the
	 * newest collection at 0.
	 */
	private String text(int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void listsAndSearchesCollections() throws Exception {
		assertEquals("资讯", text(0, R.id.item_project_type));
		assertEquals("高血压的日常管理", text(0, R.id.item_covers_title));
		assertEquals("贱康课", text(1, R.id.item_project_type));
		assertEquals("乐享安康重疾险", text(2, R.id.item_covers_title));

		((EditText) activity.findViewById(R.id.realName)).setText("糖尿病");
		activity.findViewById(R.id.search).performClick();
		await(() -> list.getChildCount() == 1);
		assertEquals("糖尿病的运动处方", text(0, R.id.item_covers_title));
	}

	@Test
	public void longPressRemovesOne() throws Exception {
		// The listener is called directly on row 2, the seeded product collection (type 3, id 1).
		// Removal must be confirmed, then disappear from the store and bring the cached collection
		// count to "0".
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
		confirm();
		await(() -> list.getChildCount() == 2);
		assertFalse(store.has("10001", Store.Act.COLLECT, "3", "1"));
		assertEquals("0", TpDataCache.getDataCache().getUser().getCollectNum());
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapOpensTheItemsScreen() throws Exception {
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = awaitNext();
		assertEquals(ClassroomActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("K02", ((QueryHealthySubjectListOut) next.getSerializableExtra("queryHealthySubjectListOut")).getSubjectId());

		list.performItemClick(list.getChildAt(0), 0, 0);
		next = awaitNext();
		assertEquals(HotEventsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getStringExtra("type"));

		// The test relies on the collected news item sitting at index 3 of store.news. After it is
		// removed, a fresh search returns that row with isRemove "0", and tapping it shows the
		// revoked-content toast instead of opening a screen.
		store.news.remove(3);
		activity.findViewById(R.id.search).performClick();
		await(() -> "0".equals(((com.evletix.tp.healthy.dto.out.QueryCollectOut) list.getItemAtPosition(0)).getIsRemove()));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("该资讯内容已撤销，无法继续查看！", ShadowToast.getTextOfLatestToast());
	}
}
