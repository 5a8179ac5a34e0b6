/*
 * Validates the form in an activity's window. It scans the views tagged for validation and turns
 * each tag entry into a validator through reflection. It runs all of them when the ValidateBar's
 * submit button is clicked. Each failing field gets an error text and focus, and the per-item and
 * overall listeners are told the outcome. The layout must contain the bar with id validate_bar,
 * since the constructor dereferences it without a null check.
 */
package com.evletix.common.libs.validator;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.evletix.common.libs.validator.validate.BaseValidate;
import com.evletix.common.libs.validator.validate.ConfirmValidate;
import com.evletix.common.libs.validator.validate.Validate;
import com.evletix.life.lex.util.UiUtils;
import com.evletix.life.tpllex.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class Form implements OnClickListener {

	protected static final String validate = "validate";
	/**
	 * Maps the first word of a tag entry to the validator class built for it; entries with any
	 * other first word are skipped.
	 */
	protected static final Map<String, Class<? extends BaseValidate>> validateMap = new HashMap<String, Class<? extends BaseValidate>>();

	static {
		validateMap.put(validate, Validate.class);
		validateMap.put("confirm", ConfirmValidate.class);
	}

	protected Activity mActivity;

	protected View rootView;

	protected ArrayList<BaseValidate> _validates = new ArrayList<BaseValidate>();

	protected LinkedHashSet<View> validatesView = new LinkedHashSet<View>();

	/**
	 * When true, validate() stops at the first visible field that fails.
	 */
	protected boolean singleError;

	protected ValidateBar validateBar;
	
	
	Handler handler = new Handler();

	public Form(Activity activity) {
		this(activity, true);
	}

	/**
	 * Validators are loaded before the bar's buttons are looked up and the submit listener is
	 * attached. Any failure while loading is printed and swallowed, so the form keeps only the
	 * validators created before the failure.
	 */
	public Form(Activity activity, boolean singleError) {
		this.singleError = singleError;
		mActivity = activity;
		rootView = activity.getWindow().getDecorView();
		validateBar = (ValidateBar) rootView.findViewById(R.id.validate_bar);
		try {
			loadValidates();
		} catch (Throwable th) {
			th.printStackTrace();
		}
		validateBar.initButton();
		Button submitButton = validateBar.getSubmitButton();
		if (submitButton != null) {
			submitButton.setOnClickListener(this);
		}
	}

	public Activity getActivity() {
		return mActivity;
	}

	/**
	 * A tag holds comma-separated entries, each a space-separated word list. The first word picks
	 * the class, and the whole array goes to that class's static newInstance(TextView, Form,
	 * String[]). For example, "validate a,confirm b c" yields one Validate and one
	 * ConfirmValidate. Single-word entries are ignored.
	 */
	protected void loadValidates() throws Exception {
		validatesView = UiUtils.findViewWithTag(rootView, validate);
		for (View view : validatesView) {
			Object tag = view.getTag();
			String[] vList = tag.toString().split(",");
			for (String v : vList) {
				String[] validators = v.split(" ");
				if (validators.length > 1) {
					Class<? extends BaseValidate> clasz = validateMap.get(validators[0]);
					if (clasz == null) {
						continue;
					}
					Method m = clasz.getMethod("newInstance", TextView.class, Form.class, String[].class);
					BaseValidate baseValidate = (BaseValidate) m.invoke(null, view, this, validators);
					this.addValidates(baseValidate);
				}
			}
		}
	}

	/**
	 * 由id得到相应的view对象
	 */
	public View findViewWithId(String id) {
		// Returns null when the id name cannot be resolved, because any exception during the
		// lookup is swallowed.
		View view = null;
		try {
			view = rootView.findViewById(UiUtils.getId(mActivity, id));
		} catch (Exception th) {
		}
		return view;
	}

	/**
	 * 添加校验
	 */
	public void addValidates(BaseValidate validate) {
		_validates.add(validate);
	}

	/**
	 * 进行校验
	 */
	public boolean validate() {
		// Fields that are not VISIBLE are skipped entirely, and result turns false as soon as any
		// visible field fails.
		boolean result = true;
		for (BaseValidate validator : _validates) {
			TextView field = validator.getSource();
			if (field.getVisibility() == View.VISIBLE) {
				if (validator.isValid(field.getText().toString()) == false) {
					result = false;
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
					CharSequence  errMsg = validator.getMessage();
					String err_msg = "";
					if(!TextUtils.isEmpty(errMsg)){
						err_msg = errMsg.toString();
						// Messages that contain neither 请 nor 输入 get the 请填写 prefix, so a hint of
						// 姓名 becomes 请填写姓名.
						if(err_msg.indexOf("请")==-1 && err_msg.indexOf("输入")==-1){
							err_msg = "请填写"+err_msg;
						}
					}
					// The message is wrapped in a black foreground span covering its full length;
					// an empty message gives an empty span.
					SpannableStringBuilder span = new SpannableStringBuilder(String.valueOf(err_msg));
					span.setSpan(colorSpan, 0, err_msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					field.setError(span);
					field.requestFocus();
					// 将失败消息的错误提示给ui
					if (null != mValidateItemListener) {
						// This listener is called only for failures, so it always receives false
						// for result.
						mValidateItemListener.onValidate(this, field, err_msg.toString(), result);
					}
					if (singleError) {
						break;
					}
				}else {
					field.setError(null);
				}
				// With singleError, the break above skips this line, so the failing field keeps
				// its focus. Otherwise every checked field, failed or not, loses focus here.
				field.clearFocus();
			}
		}
		// Called once per run, after the loop, with the combined result.
		if (null != mValidateListener) {
			mValidateListener.onValidate(this, result);
		}
		return result;
	}

	/**
	 * 校验监听器
	 */
	public interface ValidateListener {
		public void onValidate(Form form, boolean result);
	}

	protected ValidateListener mValidateListener;

	public void setOnValidateListener(ValidateListener listener) {
		mValidateListener = listener;
	}

	/**
	 * 校验单项监听器
	 */
	public interface ValidateItemListener {
		public void onValidate(Form form, TextView field, String message,
				boolean result);
	}

	protected ValidateItemListener mValidateItemListener;

	public void setValidateItemListener(ValidateItemListener validateItemListener) {
		mValidateItemListener = validateItemListener;
	}

	/**
	 * Registered on the submit button. The boolean from validate() is dropped here, so callers
	 * learn the outcome only through the listeners.
	 */
	@Override
	public void onClick(View v) {
		validate();
	}

	public View getRootView() {
		return rootView;
	}

}
