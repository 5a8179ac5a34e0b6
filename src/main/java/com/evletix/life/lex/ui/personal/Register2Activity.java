/*
 * Completes the second registration step with phone number, SMS code, user name and password,
 * combined with the Register1In passed from Register1Activity. A successful Form validation first
 * asks the server whether the user name is unique. Only a code "0" reply leads to openRegister,
 * which compares the typed SMS code with the one last returned by registerPhoneCodeSend and, on a
 * match, submits every field as Register2In. Each TplRequest carries a method name, and onSucceed
 * dispatches on that name, so all three calls share one callback. The register1 and checkCode
 * fields are the state that links these steps.
 */
package com.evletix.life.lex.ui.personal;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evletix.common.libs.validator.Form;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.Register1In;
import com.evletix.tp.healthy.dto.in.Register2In;
import com.evletix.tp.healthy.dto.in.RegisterCheckUsernameUniqueIn;
import com.evletix.tp.healthy.dto.in.RegisterPhoneCodeSendIn;
import com.evletix.tp.healthy.dto.out.Register2Out;
import com.evletix.tp.healthy.dto.out.RegisterCheckUsernameUniqueOut;
import com.evletix.tp.healthy.dto.out.RegisterPhoneCodeSendOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 用户注册
 */
public class Register2Activity extends BaseActivity implements TplRequest.RemoteCallListener{

	@Override
	protected void mSetTitleText(TextView mTitle) {
		mTitle.setText("用户注册");
		// register1 comes from the bundle filled by Register1Activity; openRegister later reads
		// the name, policy, birthday, ID and gender values from it.
		register1 = (Register1In) getIntent().getBundleExtra("bundle").getSerializable("register1");
	}
	/**
	 * 手机号
	 */
	@ViewInject(R.id.userHandphone) TextView userHandphone;
	/**
	 * 短信验证码
	 */
	@ViewInject(R.id.phoneCode) TextView phoneCode;
	/**
	 * 用户名
	 */
	@ViewInject(R.id.userName) TextView userName;
	/**
	 * 密码
	 */
	@ViewInject(R.id.passWord) TextView passWord;
	
	Register1In register1;
	@Override
	public void initIntent() {
		layoutResID = R.layout.activity_register2;
	}

	@Override
	public void initVariable() {
	}

	@Override
	public void initObserver() {
		Form mForm = new Form(this, true);
		mForm.setOnValidateListener(new Form.ValidateListener() {
			@Override
			public void onValidate(Form form, boolean success) {
				if(success){
					checkUserName();//检查用户名
				}
			}
		});
	}

	@Override
	public void saveData() {
		
	}

	@Override
	public void backBtnFunction() {
		
	}
	/**
	 * Holds the code from the latest registerPhoneCodeSend reply and stays empty until one
	 * arrives; openRegister compares the typed code against it.
	 */
	String checkCode = "";
	/**
	 * 检查用户名是否冲突
	 */
	private void checkUserName() {
		final LenjoyRequest<RegisterCheckUsernameUniqueIn> param = new LenjoyRequest<RegisterCheckUsernameUniqueIn>();
		RegisterCheckUsernameUniqueIn obj = new RegisterCheckUsernameUniqueIn();
		obj.setUserName(userName.getText().toString());
		param.setObj(obj);
		// The name registerCheckUsernameUnique given to this request is the key that onSucceed
		// matches to route the reply.
		TplRequest payRquest = new TplRequest(this, true, this,new TplRequest.RemoteCall() {
			@Override
			public Object call() throws Exception {
					return RemoteService.appApi.registerCheckUsernameUnique(param);
			}
		}, "registerCheckUsernameUnique");
		payRquest.execute();
	}
	/**
	 * 发送短信验证码
	 */
	@OnClick({R.id.get_mobile_code})
	private void registerPhoneCodeSend(View v) {
		final LenjoyRequest<RegisterPhoneCodeSendIn> param = new LenjoyRequest<RegisterPhoneCodeSendIn>();
		RegisterPhoneCodeSendIn obj = new RegisterPhoneCodeSendIn();
		obj.setUserHandphone(userHandphone.getText().toString());
		param.setObj(obj);
		TplRequest payRquest = new TplRequest(this, true, this,new TplRequest.RemoteCall() {
			@Override
			public Object call() throws Exception {
					return RemoteService.appApi.registerPhoneCodeSend(param);
			}
		}, "registerPhoneCodeSend");
		payRquest.execute();
	}
	private void openRegister() {
		// On a mismatch the method stops here with a toast, and no request is sent.
		if(!checkCode.equals(phoneCode.getText().toString())){
			ToastShow("短信验证码不正确！");
		}else{
			final LenjoyRequest<Register2In> in = new LenjoyRequest<Register2In>();
			Register2In obj = new Register2In();
			obj.setCommName(register1.getCommName());
			obj.setPassWord(passWord.getText().toString());
			obj.setPhoneCode(phoneCode.getText().toString());
			obj.setPolicyCode(register1.getPolicyCode());
			obj.setUserBirthday(register1.getUserBirthday());
			obj.setUserCertcode(register1.getUserCertcode());
			obj.setUserGender(register1.getUserGender());
			obj.setUserHandphone(userHandphone.getText().toString());
			obj.setUserName(userName.getText().toString());
			// The certificate type is the 1-based string chosen on the previous screen.
			obj.setUserCerttype(register1.getUserCerttype());
			in.setObj(obj);
			TplRequest payRquest = new TplRequest(this, true, this,new TplRequest.RemoteCall() {
				@Override
				public Object call() throws Exception {
						return RemoteService.appApi.register2(in);
				}
			}, "register2");
			payRquest.execute();
		}
	}
	/**
	 * 取消注册
	 * @param v
	 */
	@OnClick({R.id.cancelRegister})
	private void cancelRegister(View v) {
		finish();
	}
	@Override
	public void onSucceed(String method, LenjoyResponse<?> response) {
		// Replies are routed by the method name each TplRequest was created with; a name not
		// listed here is ignored.
		if("registerCheckUsernameUnique".equals(method)){
		RegisterCheckUsernameUniqueOut out =	(RegisterCheckUsernameUniqueOut) response.getObj();
		if("0".equals(out.getCode())){//如果成功
			openRegister();
		}else{
			ToastShow(out.getRtn());
		}
		}else if("registerPhoneCodeSend".equals(method)){
		RegisterPhoneCodeSendOut out =	(RegisterPhoneCodeSendOut) response.getObj();
		// No code check happens here; the value is only stored for openRegister.
		checkCode = out.getCheckCode();//获取短信验证码
		}else if("register2".equals(method)){
		Register2Out out =	(Register2Out) response.getObj();
		// Only code "0" counts as success; any other code shows the server's rtn text and keeps
		// the screen open.
		if("0".equals(out.getCode())){//如果成功
			ToastShow("注册成功！");
			finish();
		}else{
			ToastShow(out.getRtn());
		}
		}
	}

	@Override
	public boolean onFailed(String method, LenjoyResponse<?> response) {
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
	/**
	 * 用户协议
	 * @param v
	 */
	@OnClick( R.id.check2)
	private void openLmly(View v){
		Intent intent = new Intent(this, WebViewActivity.class);
		// Opens the user agreement bundled in the app assets inside WebViewActivity.
		intent.putExtra("url", "file:///android_asset/yhxy.html");
		startActivity(intent);
	}
}
