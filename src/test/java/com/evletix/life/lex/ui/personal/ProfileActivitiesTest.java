/*
 * Covers the personal-data screens: the real-name form that login opens for a flagged account, and
 * the profile screen with its province and city picker. It also covers the read-only view an agent
 * gets of a customer and the head image upload. Each test checks the screen, the account record in
 * store() and, where it matters, the cached user.
 */
package com.evletix.life.lex.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.server.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

@RunWith(AppTestRunner.class)
public class ProfileActivitiesTest extends Session {

	@Test
	public void realNameFormIsConfirmedAndSaved() {
		// wangwu still has to fill the real-name form, so login opens it
		final SetPersonalActivity form = start(SetPersonalActivity.class, nextStarted(login("wangwu", "123456", false)));
		type(form, R.id.realName, "王五");
		type(form, R.id.userCertcode, "110101199001010012");
		View cert = form.findViewById(R.id.userCertcode);
		// The birthday is derived when the ID field loses focus, so the listener is called
		// directly. The digits 19900101 give 1990-01-01. Gender is never typed either, so the M
		// checked below is derived as well.
		cert.getOnFocusChangeListener().onFocusChange(cert, false);
		assertEquals("1990-01-01", text(form, R.id.userBirthday));
		type(form, R.id.nickName, "小王");
		type(form, R.id.height, "170");
		type(form, R.id.weight, "60");
		click(form, R.id.widget_validatebar_submit);

		// Submitting asks for confirmation first, and the save only happens after confirm()
		// answers it.
		confirm();
		awaitToast("修改成功！");
		Account account = store().byId("10003");
		assertEquals("王五", account.realName);
		assertEquals("M", account.gender);
		// Saving clears the flag to 0 so the form is not opened again, and the cached user's
		// usable points become 500.
		assertEquals("0", account.flag);
		assertEquals("500", user().getCanUseJfValue());
		assertTrue(form.isFinishing());
	}

	@Test
	public void profileUpdatesWithTheCityChosen() {
		// a profile that needs an organisation opens the profile screen after login, with the city picker
		store().byId("10001").needSetOrganId = "1";
		final ModifyPersonalActivity profile = start(ModifyPersonalActivity.class, nextStarted(login("zhangsan", "123456", false)));
		// The choose button appears only once the profile has loaded, hence the wait.
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return profile.findViewById(R.id.bt_choose).getVisibility() == View.VISIBLE;
			}
		});
		click(profile, R.id.bt_choose);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Spinner provinces = (Spinner) popup.findViewById(R.id.provinces);
		int guangdong = 0;
		// The province is searched by name, not by index, so a reordered province list does not
		// break the test.
		while (!"广东".equals(provinces.getItemAtPosition(guangdong))) {
			guangdong++;
		}
		// The listener is called directly so the city spinner is refilled for the chosen province
		// before city index 1 is selected.
		provinces.getOnItemSelectedListener().onItemSelected(provinces, null, guangdong, guangdong);
		((Spinner) popup.findViewById(R.id.city)).setSelection(1);
		popup.findViewById(R.id.but_true).performClick();
		// Runs the work posted by the confirm click so the profile's city text is updated.
		idle();
		assertEquals("深圳", text(profile, R.id.city));

		type(profile, R.id.height, "180");
		click(profile, R.id.widget_validatebar_submit);
		awaitToast("修改成功！");
		Account account = store().byId("10001");
		assertEquals("深圳", account.city);
		assertEquals("180", account.height);
		assertEquals("深圳", user().getCity());
	}

	@Test
	public void agentSeesACustomersProfileReadOnly() {
		login("agent01", "123456", true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPersonalActivity.class)
				.putExtra("customerId", "10001").putExtra("customername", "张三");
		final ModifyPersonalActivity profile = start(ModifyPersonalActivity.class, intent);
		// In agent view the title uses the customer's name, submit is hidden and fields are
		// disabled. The customer's values arrive later as hints, not text.
		assertEquals("张三的基本信息", text(profile, R.id.txt_top_title));
		assertEquals(View.GONE, profile.findViewById(R.id.widget_validatebar_submit).getVisibility());
		assertFalse(profile.findViewById(R.id.nickName).isEnabled());
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "小张".equals(String.valueOf(((TextView) profile.findViewById(R.id.nickName)).getHint()));
			}
		});
	}

	@Test
	public void pickedPictureBecomesTheHeadImage() throws Exception {
		login("zhangsan", "123456", false);
		HeadImageSettingActivity head = start(HeadImageSettingActivity.class);
		ListView list = (ListView) head.findViewById(R.id.main_service_list);
		list.performItemClick(null, 0, 0);
		confirm();
		// Row 0 followed by confirmation starts a GET_CONTENT picker.
		Intent pick = nextStarted(head);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		Uri picture = Uri.parse("content://media/external/images/media/1");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 40 by 40 PNG is registered under the content Uri so the activity has actual image
		// bytes to decode.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(head.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		// Delivers the picker's result as if the user had chosen the picture, and tv_top_right
		// then uploads it.
		shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		click(head, R.id.tv_top_right);
		awaitToast("修改成功!");
		String url = store().byId("10001").headFileUrl;
		// The stored key starts with head/ plus the user id and matches the cached user's URL, and
		// store().files holds the uploaded bytes.
		assertTrue(url.startsWith("head/10001"));
		assertEquals(url, user().getHeadFileUrl());
		assertNotNull(store().files.get(url));
	}
}
