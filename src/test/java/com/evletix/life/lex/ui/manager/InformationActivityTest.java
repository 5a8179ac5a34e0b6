/*
 * Opens InformationActivity directly, with isManyNews false. It waits for one radio tab per news
 * kind and for the list of the first kind, then switches kind. Clicking items must open either
 * HotEventsActivity with the news object or WebViewActivity on a page under ServerUrl.IMAGE_URL,
 * depending on the item.
 */
package com.evletix.life.lex.ui.manager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.ui.service.HotEventsActivity;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.QueryNewsOut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Health news as the home tab's "more" opens it: one tab per kind that has news, open one. */
@RunWith(AppTestRunner.class)
public class InformationActivityTest extends Session {

	@Test
	public void tabsByKindAndOpenOne() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class);
		intent.putExtra("isManyNews", false);
		InformationActivity a = start(InformationActivity.class, intent);
		final RadioGroup tabs = (RadioGroup) a.findViewById(R.id.showtype_radioGroup);
		final ListView list = (ListView) a.findViewById(R.id.information_list);
		// Tabs and rows come from an asynchronous load, so their counts are awaited before
		// anything is read.
		await(() -> tabs.getChildCount() == 2 && list.getCount() == 2);
		assertEquals("养生", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		assertEquals("NW01", ((QueryNewsOut) list.getItemAtPosition(0)).getNewsId());

		((RadioButton) tabs.getChildAt(1)).setChecked(true);
		// Position 0 is read right after checking the second tab, with no wait. Switching kind
		// must therefore refilter the data already loaded rather than fetch again.
		assertEquals("NW02", ((QueryNewsOut) list.getItemAtPosition(0)).getNewsId());
		// Child views are awaited separately because clicks need laid-out rows, while
		// getItemAtPosition needs only the adapter.
		await(() -> list.getChildCount() == 2);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = nextStarted(a);
		assertEquals(HotEventsActivity.class.getName(), next.getComponent().getClassName());
		// Row 1 (NW04) opens HotEventsActivity with the news object, while row 0 (NW02) opens a
		// web page whose URL is IMAGE_URL plus a news path.
		assertEquals("NW04", ((QueryNewsOut) next.getSerializableExtra("queryNewsOut")).getNewsId());

		list.performItemClick(list.getChildAt(0), 0, 0);
		next = nextStarted(a);
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ServerUrl.IMAGE_URL + "news/nw2.html", next.getStringExtra("url"));
	}
}
