/*
 * Walks password recovery. It requests a code by phone and types the code the server recorded as
 * sent. It then starts ResetPwdActivity with the intent ForgotPwdActivity launched, and checks
 * that a weak password is refused before a strong one is stored on the account. A second test
 * switches to the email tab and expects the server's own error for an unregistered address.
 */
package com.evletix.life.lex.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.tpllex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ForgotPwdActivityTest extends Session {

	@Test
	public void codeByPhoneThenNewPassword() {
		ForgotPwdActivity forgot = start(ForgotPwdActivity.class);
		type(forgot, R.id.userHandphone, "13800000001");
		click(forgot, R.id.get_mobile_code);
		awaitToast("发送成功！");
		// After sending, the button turns into a countdown, so only its fixed suffix is compared.
		assertTrue(((Button) forgot.findViewById(R.id.get_mobile_code)).getText().toString().endsWith("秒后重新获取"));

		// accounts().sentCode returns the code issued for that phone, so no fixed code is assumed.
		type(forgot, R.id.phoneCode, accounts().sentCode("13800000001"));
		click(forgot, R.id.widget_validatebar_submit);
		Intent next = nextStarted(forgot);
		assertEquals("phone", next.getStringExtra("type"));

		ResetPwdActivity reset = start(ResetPwdActivity.class, next);
		type(reset, R.id.passWord, "abcdefg1");
		click(reset, R.id.widget_validatebar_submit);
		// abcdefg1 has only lowercase letters and digits, two classes of the three required.
		// Xyz98765! has all four and is accepted.
		assertEquals("密码必须包含大小写，数字，特殊符号中的三项", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.passWord, "Xyz98765!");
		click(reset, R.id.widget_validatebar_submit);
		awaitToast("修改成功！");
		assertEquals("Xyz98765!", store().byId("10001").password);
	}

	@Test
	public void unknownEmailGetsTheServersMessage() {
		ForgotPwdActivity forgot = start(ForgotPwdActivity.class);
		click(forgot, R.id.tab_group_2);
		type(forgot, R.id.userHandphone, "nobody@example.com");
		click(forgot, R.id.get_mobile_code);
		awaitToast("该邮箱未注册");
	}
}
