/*
 * Registers a user with either a phone number or an email address, chosen by a two-tab RadioGroup
 * that reuses the same input fields. sendCode requests a verification code for the entered
 * contact, and a successful reply starts a countdown on the code button. A successful Form
 * validation plus a checked agreement box lead to openRegister2, which checks phone length and
 * password strength before sending RegisterOfficialIn. onSucceed tells the two calls apart by the
 * method name, which only the code request carries, and the tab listener resets isPhone and
 * countUtil.
 */
package com.evletix.life.lex.ui.personal;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evletix.common.libs.validator.Form;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.life.lex.util.TimeCountUtil;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.RegisterOfficialIn;
import com.evletix.tp.healthy.dto.in.SendVerificationCodeForRegisterIn;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 用户注册
 */
public class RegisterActivity extends BaseActivity implements TplRequest.RemoteCallListener{

	/**
	 * Countdown on the code button, created after a code is sent; the tab listener cancels and
	 * clears it, so switching tabs unlocks the button at once.
	 */
	private TimeCountUtil countUtil;
	@Override
	public void initIntent() {
		layoutResID = R.layout.activity_register;
	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		mTitle.setText("用户注册");
	}
	
	/**
	 * 切换选项组
	 */
	@ViewInject(R.id.main_service_tab_group) RadioGroup tabGroup;
	/**
	 * 手机号
	 */
	@ViewInject(R.id.userHandphone) TextView userHandphone;
	/**
	 * 短信验证码
	 */
	@ViewInject(R.id.phoneCode) TextView phoneCode;
	/**
	 * 密码
	 */
	@ViewInject(R.id.passWord) TextView passWord;
	@ViewInject(R.id.truePwd) TextView truePwd;
	/**
	 * 获取验证码
	 */
	@ViewInject(R.id.get_mobile_code) Button getMobileCode;
	@ViewInject(R.id.commName) TextView commName;
	@ViewInject(R.id.checkbox1) CheckBox checkbox1;
	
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
					if(!checkbox1.isChecked()){
						ToastShow("请先同意服务协议及隐私条款");
					}else
						openRegister2();
				}
			}
		});
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching tabs wipes every typed value and restores the code button, so nothing
				// entered under one tab carries over to the other.
				userHandphone.setText("");
				phoneCode.setText("");
				passWord.setText("");
				truePwd.setText("");
				getMobileCode.setText("获取验证码");
				getMobileCode.setBackground(getResources().getDrawable(R.drawable.button_shape_default));
				getMobileCode.setClickable(true);
				if(countUtil!=null){
					countUtil.cancel();
					countUtil = null;
				}
				if(checkedId == R.id.tab_group_1){
					userHandphone.setHint("请输入您的手机号");
					userHandphone.setInputType(InputType.TYPE_CLASS_PHONE);
					phoneCode.setHint("请输入短信验证码");
					isPhone = 0;
				}else{
					userHandphone.setHint("请输入邮箱地址");
					// The email tab changes the hints and keyboard and sets isPhone to 1, which
					// turns off the 11-character phone check.
					userHandphone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
					phoneCode.setHint("请输入邮箱验证码");
					isPhone = 1;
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
	 * Mirrors the checked tab for the length checks in openRegister2 and sendCode; the request
	 * bodies read the tab directly.
	 */
	private int isPhone=0;//0表示手机，1表示邮箱
	private void openRegister2() {
		// Phone mode accepts exactly 11 characters; length is the only thing checked here.
		if(isPhone==0&&11!=userHandphone.getText().toString().length()){
			ToastShow("手机输入不正确！");
			return ;
		}
		//检验密码是否符合规则（大写字母、小写字母、数字、特殊字符中至少三项）
        String regex = "[0-9]";//数字
        String regex2 = "[a-z]";//小写字母
        // Any character that is neither a word character nor whitespace counts as special; an
        // underscore matches none of the four patterns and adds no class.
        String regex3 = "[^\\w\\s]+";//特殊字符
        String regex4 = "[A-Z]";//大写字母
        String newpwd = passWord.getText().toString();
        // A password under 8 characters only shows a toast; the strength test below runs only for
        // length 8 and up.
        if(newpwd.length()<8){
    		ToastShow("密码长度不能少于8位");
        }
        else{
        int num = 0;
        int num2 = 0;
        int num3 = 0;
        int num4 = 0;
        // Each character sets at most one of the four flags, and the loop stops early once three
        // classes are seen. For example, abcD1234 sets lowercase at a, uppercase at D and digit at
        // 1, then breaks, while abcdefgh reaches only one class and is rejected.
        for(int i=0;i<newpwd.length();i++){
	        if (newpwd.substring(i,i+1).matches(regex)) {//密码为数字
		          num = 1;
		    }else if (newpwd.substring(i,i+1).matches(regex2)) {//密码为小写字母
		      num2 = 1;
		    }else if (newpwd.substring(i,i+1).matches(regex3)) {//密码为特殊字符
		  	  num3 = 1;
	    	}else if (newpwd.substring(i,i+1).matches(regex4)) {//密码为大写
		  	  num4 = 1;
	    	}
	        if(num+num2+num3+num4>=3)
	        	break;
        }
        if(num+num2+num3+num4>=3){
			TplRequest payRquest = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
				@Override
				public Object call() {
					try{
						LenjoyRequest<RegisterOfficialIn> requestParam = new LenjoyRequest<RegisterOfficialIn>();
						RegisterOfficialIn obj = new RegisterOfficialIn();
						// The checked tab decides whether mobile or email is filled, and only one
						// of the two is set.
						if(tabGroup.getCheckedRadioButtonId()==R.id.tab_group_1){//手机号注册
							obj.setMobile(userHandphone.getText().toString());
						}else{
							obj.setEmail(userHandphone.getText().toString());
						}
						obj.setPassWord(passWord.getText().toString());
						obj.setVerificationCODE(phoneCode.getText().toString());
						requestParam.setObj(obj);
						return RemoteService.appApi.registerOfficial(requestParam);
					}catch(Exception e){
						return e;
					}
				}
			});
			payRquest.execute();
        }else{
        	ToastShow("密码必须包含大小写，数字，特殊符号中的三项");
        }
        }
	}

	@Override
	public void onSucceed(String method, LenjoyResponse<?> response) {
		// Only the code request passes a method name and the registration request passes none, so
		// every other success counts as a completed registration and closes the screen.
		if("sendVerificationCodeForRegister".equals(method)){
			// The countdown is given 60*1000 and 1000 and drives getMobileCode; it starts only
			// after the server accepts the send.
			countUtil = new TimeCountUtil(this, 60*1000, 1000, getMobileCode);
			countUtil.start();
			ToastShow("发送成功！");
		}else{
			ToastShow("注册成功！");
			finish();
		}
	}

	@Override
	public boolean onFailed(String method, LenjoyResponse<?> response) {
		ToastShow(response.getMsg());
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
	
	@OnClick({R.id.get_mobile_code})
	private void sendCode(View v) {
		// Applies the same 11-character rule as openRegister2 before asking for a code; email mode
		// skips it.
		if(isPhone==0&&11!=userHandphone.getText().toString().length()){
			ToastShow("手机输入不正确！");
			return ;
		}
		TplRequest payRquest = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
			@Override
			public Object call() {
				try{
					LenjoyRequest<SendVerificationCodeForRegisterIn> requestParam = new LenjoyRequest<SendVerificationCodeForRegisterIn>();
					SendVerificationCodeForRegisterIn obj = new SendVerificationCodeForRegisterIn();
					if(tabGroup.getCheckedRadioButtonId()==R.id.tab_group_1){//手机号注册
						obj.setMobile(userHandphone.getText().toString());
					}else{
						obj.setEmail(userHandphone.getText().toString());
					}
					requestParam.setObj(obj);
					return RemoteService.appApi.sendVerificationCodeForRegister(requestParam);
				}catch(Exception e){
					return e;
				}
			}
		}, "sendVerificationCodeForRegister");

		payRquest.execute();
		
	}

	@OnClick( R.id.check2)
	private void openLmly(View v){
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", "file:///android_asset/yhxy.html");
		startActivity(intent);
	}
}
