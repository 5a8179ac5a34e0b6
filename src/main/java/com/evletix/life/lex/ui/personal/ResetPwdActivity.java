/*
 * Handles resetting a password after a phone or email verification step, with the account, the
 * code and which of the two applies all taken from the launching intent. A successful Form
 * validation calls openRegister2, which checks locally that the new password has at least 8
 * characters and at least three of four character classes. Only then does it send a reset request
 * through TplRequest, whose result comes back to onSucceed or onFailed on this activity. Success
 * shows a toast and closes the screen, while failure shows the server's message.
 */
package com.evletix.life.lex.ui.personal;

import android.widget.TextView;

import com.evletix.common.libs.validator.Form;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.ResetPasswordIn;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Calendar;

public class ResetPwdActivity extends BaseActivity implements TplRequest.RemoteCallListener{

	@ViewInject(R.id.passWord)
	TextView passWord;
	
	/**
	 * Only the exact value "phone" sends userHandphone as the mobile number; any other value,
	 * including null, sends it as the email.
	 */
	String type;//是手机号重置还是邮箱重置
	
	/**
	 * userHandphone holds either a phone number or an email, depending on type, and phoneCode is
	 * sent as the verification code.
	 */
	String phoneCode,userHandphone;

	@Override
	public void initIntent() {
		layoutResID = R.layout.activity_reset_passwd;
		type = getIntent().getStringExtra("type");
		phoneCode = getIntent().getStringExtra("phoneCode");
		userHandphone = getIntent().getStringExtra("userHandphone");
	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		mTitle.setText("密码重置");
	}

	@Override
	public void initVariable() {
	}

	@Override
	public void initObserver() {
		// The validation listener is the only path to the reset request, and it calls
		// openRegister2 only when validation succeeds.
		Form form = new Form(this, true);
		form.setOnValidateListener(new Form.ValidateListener() {
			@Override
			public void onValidate(Form validatedForm, boolean success) {
				if(success){
					openRegister2();
				}
			}
		});

		Calendar.getInstance();
	}

	@Override
	public void saveData() {
	}

	@Override
	public void backBtnFunction() {
	}

	private void openRegister2(){
		String pws=passWord.getText().toString();
		// Length is counted in Java chars, so 8 characters is the lower bound.
		if(pws.length()>=8){
			int i;
			int a=0,b=0,c=0,d=0;

			// 统计数字、小写字母、特殊符号、大写字母中出现的种类
			for(i=0;i<pws.length();i++){
				// Each character is tested against digit, lowercase, special and uppercase in that
				// order, and its flag is set to 1, so repeats of one class still count once; for
				// "Abc12345", A sets d, b sets b and 1 sets a, giving 3. Underscore and whitespace
				// match none of the classes.
				if(pws.substring(i, i+1).matches("[0-9]")){
					a =1;
				}else if(pws.substring(i, i+1).matches("[a-z]")){
					b=1;
				}
				else if(pws.substring(i, i+1).matches("[^\\w\\s]+")){
					c=1;
				}
				else if(pws.substring(i, i+1).matches("[A-Z]")){
					d=1;
				}

				// Stop scanning as soon as three classes have been seen, since more cannot change
				// the outcome.
				if(a+b+c+d>=3){
					break;
				}
			}
			if(a+b+c+d<3){
				ToastShow("密码必须包含大小写，数字，特殊符号中的三项");

				return;
			}

			// call() returns either the server response or the caught exception as its result
			// instead of throwing.
			TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {

				@Override
				public Object call() {
					Object obj = null;
					try {
						LenjoyRequest<ResetPasswordIn> requestParam = new LenjoyRequest<ResetPasswordIn>();
						ResetPasswordIn param1 = new ResetPasswordIn();
						if ("phone".equals(type)) {
							param1.setMobile(userHandphone);
						}else {
							param1.setEmail(userHandphone);
						}
						param1.setVerificationCODE(phoneCode);
						// The password is read again from the view here rather than taken from the
						// already checked pws local.
						param1.setPassWord(passWord.getText().toString());
						requestParam.setObj(param1);

						obj = RemoteService.appApi.resetPassword(requestParam);
					} catch (Exception e) {
						obj = e;
					}
					return obj;
				}
			});
			request.execute();
		}else{
			ToastShow("密码长度不能少于8位");
		}
	}

	@Override
	public void onSucceed(String method, LenjoyResponse<?> lr) {
		ToastShow("修改成功！");
		finish();
	}

	@Override
	public boolean onFailed(String method, LenjoyResponse<?> lr) {
		ToastShow(lr.getMsg());
		return false;
	}

	@Override
	public boolean onLicenseExpired() {
		return false;
	}

	@Override
	public boolean onNoNetworkException() {
		return false;
	}

	@Override
	public boolean onCanceled() {
		return false;
	}
}
