/*
 * Base for validators bound to one text field. getMessage returns the field's hint when isUseHint
 * is set, and otherwise the string resource held in mErrorMessage.
 */
package com.evletix.common.libs.validator;

import android.content.Context;
import android.widget.TextView;

import com.evletix.life.tpllex.R;

/**
 * 校验器抽象类
 * 
 */
public abstract class AbstractValidator extends AbstractValidate {
	
	protected Context mContext;
	protected TextView mTextView;
	
	/** 错误提示信息 */
	protected int mErrorMessage = R.string.validator_empty;
	protected boolean isUseHint = true;

	public AbstractValidator(Context c, TextView textView) {
		mContext = c;
		mTextView = textView;
	}
	
	@Override
	public final String getMessage() {
		String message;
		if (isUseHint) {
			CharSequence hint = mTextView.getHint();
			// A field with no hint yields an empty message rather than null.
			message = (hint == null) ? "" : hint.toString();
		} else {
			message = mContext.getString(mErrorMessage);
		}
		return message;
	}
}
