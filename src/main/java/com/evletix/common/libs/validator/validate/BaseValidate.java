/*
 * Base for checking one input field of a Form: it hands the field's context and view to
 * AbstractValidator and keeps the form so subclasses can look up other fields.
 */
package com.evletix.common.libs.validator.validate;

import android.widget.TextView;

import com.evletix.common.libs.validator.AbstractValidator;
import com.evletix.common.libs.validator.Form;

/**
 * 表单中一个输入框的校验
 * 
 */
public abstract class BaseValidate extends AbstractValidator {

	protected Form mForm;

	public BaseValidate(TextView textView, Form form) {
		super(textView.getContext(), textView);
		mForm = form;
	}

	/** 被校验的输入框 */
	public TextView getSource() {
		return mTextView;
	}
}
