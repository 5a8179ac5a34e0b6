/*
 * Logs in user 10001 and opens the voucher list, waiting until the adapter holds two entries and
 * then checking that there are exactly two. The list is measured and laid out by hand so its row
 * views exist. The test reads the valid voucher's title, end date and card number from the first
 * row. It then checks that the second row's button only shows an expiry toast, and that the first
 * row's button starts HotMessageActivity with type "10". That screen is started from the intent to
 * check its title and body text and that its name field is hidden.
 */
package com.evletix.life.lex.ui.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.lex.ui.message.HotMessageActivity;
import com.evletix.life.tpllex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** 我的电子券 against the stand-in server. */
@RunWith(AppTestRunner.class)
public class MyElectronicCertificateActivityTest extends Session {

	@Before
	public void logIn() {
		login("zhangsan");
	}

	@Test
	public void listsMyVouchersAndOpensOnlyAValidOne() throws Exception {
		MyElectronicCertificateActivity activity = start(MyElectronicCertificateActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.electronic_liatview);
		// Waiting for at least two entries and then asserting exactly two means a third voucher
		// would fail the test rather than be ignored.
		await(() -> list.getAdapter().getCount() >= 2);
		assertEquals(2, list.getAdapter().getCount());
		// A ListView creates its child views only when it is laid out, so without these calls
		// getChildAt would return null.
		list.measure(0, 0);
		list.layout(0, 0, 480, 1600);
		View valid = list.getChildAt(0);
		assertEquals("口腔洁牙券", ((TextView) valid.findViewById(R.id.certificate_Title)).getText().toString());
		assertEquals("2030-12-31 00:00:00", ((TextView) valid.findViewById(R.id.certificate_endDate)).getText().toString());
		assertEquals("JY8800123", ((TextView) valid.findViewById(R.id.certificate_cardnumber)).getText().toString());

		list.getChildAt(1).findViewById(R.id.btn_certificate_request).performClick();
		assertEquals("该券已过期！", ShadowToast.getTextOfLatestToast());
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// The check runs on the application shadow, so no activity may have been started from any
		// context after the expired voucher was clicked.
		assertEquals(null, app.getNextStartedActivity());

		valid.findViewById(R.id.btn_certificate_request).performClick();
		Intent open = app.getNextStartedActivity();
		assertEquals(HotMessageActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("10", open.getStringExtra("type"));
		// The started intent is used as-is, so the detail screen is built only from the extras the
		// list put on it.
		HotMessageActivity message = start(HotMessageActivity.class, open);
		assertEquals("口腔洁牙券", text(message, R.id.txt_top_title));
		assertEquals("凭卡号和密码到合作门店洁牙一次。", text(message, R.id.noticeBaseInfo));
		assertEquals(View.GONE, message.findViewById(R.id.noticeName).getVisibility());
	}
}
