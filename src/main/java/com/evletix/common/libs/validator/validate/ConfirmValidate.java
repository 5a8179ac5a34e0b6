/*
 * Checks that a field's text equals the text of another field in the same form, which is looked up
 * by id name through the form each time isValid runs.
 */
package com.evletix.common.libs.validator.validate;

import android.widget.TextView;

import com.evletix.common.libs.validator.Form;
import com.evletix.common.libs.validator.ValidatorException;
import com.evletix.life.tpllex.R;

/**
 * 确认校验（如确认密码），tag写法："confirm 另一输入框的id名"：内容须与该输入框一致
 * 
 */
public class ConfirmValidate extends BaseValidate {

	private String confirmId;

	public ConfirmValidate(TextView textView, Form form, String confirmId) {
		super(textView, form);
		this.confirmId = confirmId;
		// Hint use is turned off and the confirm message is set once here, since isValid never
		// changes either.
		isUseHint = false;
		mErrorMessage = R.string.validator_confirm;
	}

	public static ConfirmValidate newInstance(TextView textView, Form form, String[] validators) {
		// validators[1] is the id name after the "confirm" keyword; an array shorter than two
		// throws ArrayIndexOutOfBoundsException.
		return new ConfirmValidate(textView, form, validators[1]);
	}

	@Override
	public boolean isValid(String str) throws ValidatorException {
		TextView other = (TextView) mForm.findViewWithId(confirmId);
		if (other == null) {
			throw new ValidatorException(getName() + ": no field " + confirmId);
		}
		// Exact comparison where case and spaces count, so "abc " does not match "abc".
		return str.equals(other.getText().toString());
	}
}
