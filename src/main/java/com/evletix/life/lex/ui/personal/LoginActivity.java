/*
 * Runs the login screen: credentials and account type are prefilled from the "tple_tple"
 * preferences, the login button sends a "login" request through TplRequest with this activity as
 * listener, and onSucceed branches on the method name it gets back. A successful login caches the
 * LoginOut in dataCache, keeps or drops the remembered credentials according to checkbox2, returns
 * result 200, may open a profile screen and broadcasts the login. For user type "2" it then starts
 * a "queryUserInfo" request whose answer also lands in onSucceed.
 */
package com.evletix.life.lex.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.LoginIn;
import com.evletix.tp.healthy.dto.in.QueryUserInfoIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryUserInfoOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class LoginActivity extends BaseActivity implements TplRequest.RemoteCallListener {

	@ViewInject(R.id.username)
	private EditText username;

	@ViewInject(R.id.drowssap)
	private EditText drowssap;

	@ViewInject(R.id.radio_1)
	private RadioButton userType;

	@ViewInject(R.id.radio_2)
	private RadioButton agentType;
	@ViewInject(R.id.checkbox1)
	private CheckBox checkbox1;

	@ViewInject(R.id.checkbox2)
	private CheckBox checkbox2;
	/**
	 * Set from the "isRestLoging" intent extra; true hides the back button and keeps the
	 * "isLoginPage" preference true until a login succeeds.
	 */
	private boolean isRestLoging;
	/**
	 * One editor is created in initObserver and shared by doLogin and onSucceed, so values staged
	 * on a login click are only written by the commit after a successful login.
	 */
	SharedPreferences.Editor edit;

	SharedPreferences preferences;

	@Override
	public void initIntent() {
		layoutResID = R.layout.activity_login;
		isRestLoging = getIntent().getBooleanExtra("isRestLoging", false);
	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		mTitle.setText("用户登录");
	}

	@Override
	public void initVariable() {
	}

	@Override
	public void initObserver() {
		preferences = getSharedPreferences("tple_tple", Context.MODE_APPEND);
		username.setText(preferences.getString("edit_user_name", ""));
		drowssap.setText(preferences.getString("edit_password", ""));
		edit = preferences.edit();

		if (isRestLoging) {
			findViewById(R.id.btn_top_left).setVisibility(View.GONE);// 隐藏返回按钮。
			// Committed at once so the flag is stored while the page is open; onSucceed writes
			// false before opening SetLocuspasswordActivity.
			edit.putBoolean("isLoginPage", true).commit();
		}

		// Stored type "2" selects the agent radio; any other value, including the missing-key
		// default "3", selects the user radio, matching the codes written in doLogin.
		String type = preferences.getString("type", "3");
		if ("2".equals(type)) {
			agentType.setChecked(true);
		} else {
			userType.setChecked(true);
		}
		// Registered after the initial setChecked, so only later toggles change the hint; the
		// first hint comes from the layout.
		userType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					username.setHint("请输入用户名/手机号/邮箱地址");
				} else {
					username.setHint("请输入奔驰用户账号");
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

	@OnClick(R.id.register)
	private void openRegister(View view) {
		openActivity(RegisterActivity.class);
	}

	@OnClick(R.id.forgetpwd)
	private void openForgotPwd(View view) {
		openActivity(ForgotPwdActivity.class);
	}

	@OnClick(R.id.btn_login)
	private void doLogin(View view) {
		// checkbox1 is the agreement box; nothing is staged or sent until it is ticked.
		if (!checkbox1.isChecked()) {
			ToastShow("请先同意服务协议及隐私条款");
			return;
		}
		edit.putString("edit_user_name", username.getText().toString());
		edit.putString("edit_password", drowssap.getText().toString());
		// "3" means the user radio is checked and "2" the agent radio; the same mapping is sent as
		// the login type and reused as a fallback in onSucceed.
		edit.putString("type", userType.isChecked() ? "3" : "2");

		LenjoyRequest<LoginIn> requestParam = new LenjoyRequest<LoginIn>();
		LoginIn obj = new LoginIn();
		obj.setDrowssap(drowssap.getText().toString());
		obj.setUserName(username.getText().toString());
		obj.setLoginType(userType.isChecked() ? "3" : "2");
		requestParam.setObj(obj);

		// "login" is the method name handed back to onSucceed, whose else branch treats every name
		// but "queryUserInfo" as this login.
		TplRequest request = new TplRequest(this, true, this, RemoteService.appApi, "login", requestParam);
		request.execute();
	}

	private void openQueryUserInfo() {
		TplRequest.RemoteCall call = new TplRequest.RemoteCall() {

			@Override
			public Object call() {
				try {
					LenjoyRequest<QueryUserInfoIn> requestParam = new LenjoyRequest<QueryUserInfoIn>();
					QueryUserInfoIn obj = new QueryUserInfoIn();

					// Reads the user that onSucceed cached just before calling this, so it must
					// only run after dataCache.setUser.
					LoginOut user = dataCache.getUser();

					obj.setUserType(user.getUserType());
					obj.setUserId(user.getEcsId());

					requestParam.setObj(obj);
					LenjoyResponse<QueryUserInfoOut> res = RemoteService.appApi.queryUserInfo(requestParam);
					return res;
				} catch (Exception e) {
					return e;
				}
			}
		};

		TplRequest request = new TplRequest(this, false, this, call, "queryUserInfo");
		request.execute();
	}

	@Override
	public void onSucceed(String method, LenjoyResponse<?> response) {
		if ("queryUserInfo".equals(method)) {
			QueryUserInfoOut obj = (QueryUserInfoOut) response.getObj();
			if (obj != null) {
				dataCache.setQueryUserInfoOut(obj);
			}
		} else {
			if (isRestLoging) {
				Intent intent = new Intent(this, SetLocuspasswordActivity.class);
				edit.putBoolean("isLoginPage", false).commit();
				startActivity(intent);
			}
			ToastShow("登录成功！");
			final LoginOut user = (LoginOut) response.getObj();
			// Falls back to the selected radio when the response has no user type, so the type "2"
			// check further down has a value to compare.
			if (user.getUserType() == null) {
				user.setUserType(userType.isChecked() ? "3" : "2");
			}
			dataCache.setUser(user);

			if (!StringUtils.hasText(user.getLastBandAgentId())) {
				dataCache.showAgent = true;
			}

			// save user data
			if (!checkbox2.isChecked()) {
				edit.remove("edit_user_name");
				edit.remove("edit_password");
				edit.remove("type");
				edit.clear();
			}
			edit.commit();
			setResult(200);
			finish();

			// Flag "1" opens SetPersonalActivity; otherwise an empty nickname, height, weight or
			// phone, or a NeedSetOrganId other than "0", opens ModifyPersonalActivity, whose
			// hideBack extra blocks leaving until its update succeeds.
			if ("1".equals(user.getFlag())) {
				Intent intent = new Intent(LoginActivity.this, SetPersonalActivity.class);
				intent.putExtra("username", username.getText().toString());
				intent.putExtra("hideBack", true);
				startActivity(intent);
			} else if (!StringUtils.hasText(user.getNickName()) || !StringUtils.hasText(user.getHeight())
					|| !StringUtils.hasText(user.getWeight()) || !StringUtils.hasText(user.getPhone())
					|| !"0".equals(user.getNeedSetOrganId())) {
				Intent intent = new Intent(LoginActivity.this, ModifyPersonalActivity.class);
				intent.putExtra("username", username.getText().toString());
				intent.putExtra("hideBack", true);
				startActivity(intent);
			}

			// 发送登录广播
			Intent intent = new Intent("tpl_app_login_action");
			sendBroadcast(intent);

			if ("2".equals(dataCache.getUser().getUserType())) {
				openQueryUserInfo();
			}
		}
	}

	@Override
	public boolean onFailed(String method, LenjoyResponse<?> response) {
		// Shows the server message for both the login and the follow-up user query.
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

	@OnClick(R.id.tv_youhui)
	private void openLmly(View view) {
		Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
		intent.putExtra("url", "file:///android_asset/yhxy.html");
		startActivity(intent);
	}

}
