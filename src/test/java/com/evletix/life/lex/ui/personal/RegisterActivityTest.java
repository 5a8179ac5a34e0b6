/*
 * Covers registration. RegisterActivity signs up by phone with the code the server recorded, and
 * its client-side checks are exercised in the order they fire. In the two-step policy-holder path,
 * Register1Activity finishes and passes its data by intent to Register2Activity. Success is
 * checked by looking the new account up in store() by user name.
 */
package com.evletix.life.lex.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.server.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class RegisterActivityTest extends Session {

	@Test
	public void registersByPhoneWithTheSentCode() {
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.userHandphone, "13800000009");
		click(register, R.id.get_mobile_code);
		awaitToast("发送成功！");
		// The password must be accepted by the strength rule, and fill enters it in both password
		// fields.
		fill(register, accounts().sentCode("13800000009"), "Abc12345");
		((CheckBox) register.findViewById(R.id.checkbox1)).setChecked(true);
		click(register, R.id.widget_validatebar_submit);
		awaitToast("注册成功！");
		assertTrue(register.isFinishing());
		Account account = store().byName("13800000009");
		// For phone registration, the phone number becomes the account's user name.
		assertEquals("Abc12345", account.password);
	}

	@Test
	public void formRulesRefuseWeakPasswordAndUntickedAgreement() {
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.userHandphone, "13800000009");
		fill(register, "123456", "abcdefgh");
		type(register, R.id.truePwd, "abcdefgx");
		// The mismatch is reported as a field error with no toast, which shows that it is checked
		// before the agreement.
		click(register, R.id.widget_validatebar_submit);
		assertEquals("两次输入不一致", ((TextView) register.findViewById(R.id.truePwd)).getError().toString());
		assertNull(ShadowToast.getLatestToast());

		type(register, R.id.truePwd, "abcdefgh");
		click(register, R.id.widget_validatebar_submit);
		// With matching passwords, the unticked agreement is refused next.
		assertEquals("请先同意服务协议及隐私条款", ShadowToast.getTextOfLatestToast());

		((CheckBox) register.findViewById(R.id.checkbox1)).setChecked(true);
		click(register, R.id.widget_validatebar_submit);
		// The strength rule runs last, and no account is created at any of the three steps.
		assertEquals("密码必须包含大小写，数字，特殊符号中的三项", ShadowToast.getTextOfLatestToast());
		assertNull(store().byName("13800000009"));
	}

	@Test
	public void policyHolderRegistersInTwoSteps() {
		final Register1Activity step1 = start(Register1Activity.class);
		click(step1, R.id.widget_validatebar_submit);
		// an empty field shows its hint as the message
		assertEquals("请填写被保人姓名", ((TextView) step1.findViewById(R.id.commName)).getError().toString());
		type(step1, R.id.commName, "周六");
		type(step1, R.id.policyCode, "P2024000001");
		type(step1, R.id.userCertcode, "110101198806060077");
		type(step1, R.id.userBirthday, "1988-6-6");
		click(step1, R.id.widget_validatebar_submit);
		// Step 1 finishes only after its data is accepted, so the test waits for that before
		// taking the intent it started.
		await(() -> step1.isFinishing());

		Intent next = nextStarted(step1);
		final Register2Activity step2 = start(Register2Activity.class, next);
		type(step2, R.id.userHandphone, "13800000010");
		click(step2, R.id.get_mobile_code);
		// The code is sent asynchronously, so the test waits until the server has recorded one.
		await(() -> accounts().sentCode("13800000010") != null);
		type(step2, R.id.phoneCode, accounts().sentCode("13800000010"));
		type(step2, R.id.userName, "zhouliu");
		type(step2, R.id.passWord, "Abc12345");
		click(step2, R.id.widget_validatebar_submit);
		awaitToast("注册成功！");
		Account account = store().byName("zhouliu");
		assertEquals("13800000010", account.phone);
		// The certificate code typed in step 1 ends up on the account, so it must travel through
		// the intent to step 2.
		assertEquals("110101198806060077", account.certiCode);
	}

	/**
	 * Types the code and the same password into both password fields, so the mismatch rule passes
	 * unless a test overrides truePwd afterwards.
	 */
	private static void fill(RegisterActivity register, String code, String password) {
		type(register, R.id.phoneCode, code);
		type(register, R.id.passWord, password);
		type(register, R.id.truePwd, password);
	}
}
