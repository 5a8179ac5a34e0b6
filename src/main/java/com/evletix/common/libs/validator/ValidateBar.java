/*
 * A linear layout holding the form's submit and cancel buttons. It inflates the layout named by
 * its first styleable attribute into itself and applies optional button labels taken from the next
 * two attributes.
 */
package com.evletix.common.libs.validator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evletix.life.tpllex.R;

@SuppressLint("Recycle")
public class ValidateBar extends LinearLayout {

	private Button submitButton;
	private Button cancelButton;
	private String submitText;
	private String cancelText;
	
	public ValidateBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by index 0, 1 and 2, so the styleable order must be layout, submit
		// text, cancel text. A layout id of zero inflates nothing.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ValidateBar, 0, 0);
		int validatebarResId = array.getResourceId(0, 0);
		if (validatebarResId != 0) {
			LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(validatebarResId, this, true);
		}
		submitText = array.getString(1);
		cancelText = array.getString(2);
		array.recycle();
	}
	
	/**
	 * The buttons are looked up again on every layout pass, so the references and labels track the
	 * current children. Either button stays null if the inflated layout lacks its id.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		initButton();
	}
	
	public void initButton() {
		submitButton = (Button) findViewById(R.id.widget_validatebar_submit);
		if (submitButton != null && submitText != null) {
			submitButton.setText(submitText);
		}
		cancelButton = (Button) findViewById(R.id.widget_validatebar_cancel);
		if (cancelButton != null && cancelText != null) {
			cancelButton.setText(cancelText);
		}
	}
	
	public Button getSubmitButton() {
		return submitButton;
	}
	
	public Button getCancelButton() {
		return cancelButton;
	}
	
}
