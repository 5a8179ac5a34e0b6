package com.evletix.common.libs.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evletix.common.libs.validator.validate.ConfirmValidate;
import com.evletix.common.libs.validator.validate.Validate;
import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.ui.card.CardActivateActivity;
import com.evletix.life.tpllex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The rules the app's forms rest on ("validate empty ...", "confirm id"), on the card form's fields. */
@RunWith(AppTestRunner.class)
public class FormRulesTest {

	private CardActivateActivity activity;
	private EditText cardNo;
	private EditText cardPwd;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(CardActivateActivity.class).setup().get();
		cardNo = (EditText) activity.findViewById(R.id.cardNo);
		cardPwd = (EditText) activity.findViewById(R.id.cardPwd);
	}

	@Test
	public void anEmptyFieldFailsWithItsHintAsTheMessage() {
		Form form = new Form(activity, false);
		cardNo.setHint("卡号");
		cardPwd.setText("886421");
		assertFalse(form.validate());
		assertEquals("请填写卡号", cardNo.getError().toString());
		assertNull(cardPwd.getError());
	}

	@Test
	public void formatRulesSkipEmptyTextAndUseTheirOwnMessage() {
		Form form = new Form(activity);
		Validate email = Validate.newInstance(cardNo, form, new String[] {"validate", "email"});
		assertTrue(email.isValid(""));
		assertFalse(email.isValid("zhangsan@"));
		assertEquals("邮箱格式不正确", email.getMessage());
		assertTrue(email.isValid("zhangsan@example.com"));
		assertFalse(Validate.newInstance(cardNo, form, new String[] {"validate", "regexp:\\d{6}"}).isValid("12a456"));
	}

	@Test
	public void confirmMatchesTheNamedField() {
		Form form = new Form(activity);
		cardNo.setText("886421");
		ConfirmValidate confirm = ConfirmValidate.newInstance(cardPwd, form, new String[] {"confirm", "cardNo"});
		assertFalse(confirm.isValid("886420"));
		assertEquals("两次输入不一致", confirm.getMessage());
		assertTrue(confirm.isValid("886421"));
	}
}
